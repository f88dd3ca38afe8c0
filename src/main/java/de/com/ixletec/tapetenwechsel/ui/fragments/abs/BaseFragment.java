package de.com.ixletec.tapetenwechsel.ui.fragments.abs;

import android.support.v4.app.Fragment;

/**
 * Base of the pages of the tutorial and of the new-move steps.
 */
public class BaseFragment extends Fragment {
}
