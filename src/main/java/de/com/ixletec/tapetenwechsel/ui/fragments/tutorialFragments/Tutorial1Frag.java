/*
 * One page of the tutorial: it only inflates its layout.
 */
package de.com.ixletec.tapetenwechsel.ui.fragments.tutorialFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.ui.fragments.abs.BaseFragment;

/**
 * Page 1 of the tutorial: its text over the background that TutorialActivity sets.
 */
public class Tutorial1Frag extends BaseFragment {

    /**
     * Takes no arguments and puts nothing in a Bundle, so the page needs no state to be rebuilt.
     */
    public static Tutorial1Frag newInstance() {
        return new Tutorial1Frag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself; attaching
        // here would add it twice.
        return inflater.inflate(R.layout.fragment_tutorial1, container, false);
    }
}
