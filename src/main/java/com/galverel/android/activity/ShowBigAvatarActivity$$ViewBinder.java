/*
 * Assigns the activity's avatar image field from the required view with id avatar_imageview when
 * bound. On unbind it clears that field, so the activity no longer holds the view.
 */
package com.galverel.android.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galverel.android.full.expert.R;

public class ShowBigAvatarActivity$$ViewBinder<T extends ShowBigAvatarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar_imageview, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.avatar_imageview, "field 'avatarImageView'");
  }

  @Override public void unbind(T target) {
    target.avatarImageView = null;
  }
}
