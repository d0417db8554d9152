/*
 * Shows a two-choice dialog for getting a new picture and turns each tap into one of two abstract
 * callbacks: the album row calls doGoToImg and the camera row calls doGoToPhone. A subclass
 * supplies both actions, and this class never dismisses the dialog itself.
 */
package com.galverel.android.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galverel.android.full.expert.R;

/**
 * 选择图片的对话框：从相册选择 → doGoToImg()，拍照 → doGoToPhone()
 */
public abstract class ModifyAvatarDialog extends Dialog implements View.OnClickListener {

    public ModifyAvatarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_modify_avatar);
        // Both rows share this dialog as their listener, so onClick has to tell them apart by view
        // id.
        findViewById(R.id.avatar_from_album).setOnClickListener(this);
        findViewById(R.id.avatar_from_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.avatar_from_album) {
            doGoToImg();
        } else if (v.getId() == R.id.avatar_from_camera) {
            doGoToPhone();
        }
    }

    /** 从相册选择 */
    public abstract void doGoToImg();

    /** 拍照 */
    public abstract void doGoToPhone();
}
