/*
 * Builds a one-button alert with fixed Chinese text asking the user to leave a message for the
 * support account; the button only closes it, and newInstance takes no arguments.
 */
package com.galverel.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 和客服账号（1000）聊天时的提示
 */
public class GeiLiKeFuDialog extends DialogFragment {

    public static GeiLiKeFuDialog newInstance() {
        return new GeiLiKeFuDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("客服")
                .setMessage("您好，这里是客服账号。请直接留言说明您的问题，客服会尽快回复您。")
                .setPositiveButton("知道了", null)
                .create();
    }
}
