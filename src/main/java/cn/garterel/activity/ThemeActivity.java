package cn.garterel.activity;

import android.app.Activity;

/**
 * Base of the call screen. It sets no content: the subclass requests its window features and
 * sets its content after super.onCreate, then calls initViews itself.
 */
public abstract class ThemeActivity extends Activity {

    public abstract void initViews(android.os.Bundle savedInstanceState);

    /** Called when the app's theme changes. */
    public abstract void themeChanged();
}
