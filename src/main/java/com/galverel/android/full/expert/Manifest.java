/*
 * Holds the app's custom permission name as a string constant.
 */
package com.galverel.android.full.expert;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.galverel.android.full.expert.permission.JPUSH_MESSAGE";
  }
}
