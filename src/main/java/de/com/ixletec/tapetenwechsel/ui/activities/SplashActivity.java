package de.com.ixletec.tapetenwechsel.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.monkeytechy.ui.activities.BaseActivity;

import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;

/**
 * Launcher screen without a layout: a first run goes to the tutorial, a registered user to the
 * task list, anyone else to the setup of a new move.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next;
        if (UserManager.getInstance().isFirstTime()) {
            next = TutorialActivity.class;
        } else if (UserManager.getInstance().isRegistered()) {
            next = MainActivity.class;
        } else {
            next = NewMoveActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}
