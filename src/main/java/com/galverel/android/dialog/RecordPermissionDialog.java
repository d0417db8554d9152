/*
 * Builds a one-button alert with fixed Chinese text saying recording failed and asking the user to
 * allow microphone access in system settings; the button only dismisses it.
 */
package com.galverel.android.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 录音失败时提示打开麦克风权限
 */
public class RecordPermissionDialog extends DialogFragment {

    public static RecordPermissionDialog newInstance() {
        return new RecordPermissionDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("无法录音")
                .setMessage("录音失败，请在系统设置中允许本应用使用麦克风（录音权限）后再试。")
                .setPositiveButton("知道了", null)
                .create();
    }
}
