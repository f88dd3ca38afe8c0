// Stand-in for the maker's framework (not served by any registry): the base of every screen.
package com.monkeytechy.ui.activities;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
