/*
 * Walks the user through a three-page move setup in a ViewPager, with one button reading Next that
 * turns into Done on the last page and three labels marking the current page. The button checks
 * the first fragment's date before moving on, saves the second fragment's data when leaving it,
 * and on the last page shows a progress bar and posts the third fragment's data; on success the
 * user is marked registered and MainActivity replaces this screen. The adapter stores the three
 * fragments in activity fields that the button and a scroll listener read, and that listener pulls
 * the pager back to the first page while its date is empty.
 */
package de.com.ixletec.tapetenwechsel.ui.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.monkeytechy.framework.interfaces.Action;
import com.monkeytechy.ui.activities.BaseActivity;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.ui.fragments.abs.BaseFragment;
import de.com.ixletec.tapetenwechsel.ui.fragments.newMoveFragments.NewMoveFrag1;
import de.com.ixletec.tapetenwechsel.ui.fragments.newMoveFragments.NewMoveFrag2;
import de.com.ixletec.tapetenwechsel.ui.fragments.newMoveFragments.NewMoveFrag3;

public class NewMoveActivity extends BaseActivity implements ViewPager.OnClickListener, ViewPager.OnPageChangeListener {

    private TutorialPagerAdapter adapter;
    private ViewPager viewPager;
    private NewMoveFrag1 newMoveFrag1;
    private NewMoveFrag2 newMoveFrag2;
    private NewMoveFrag3 newMoveFrag3;
    /**
     * Lets the first onPageScrolled report at position 0 pass without the date check; every later
     * one runs it.
     */
    private boolean firstTime = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_move);
        initUi();
    }

    private void initUi() {
        TextView nextBtn = (TextView) findViewById(R.id.new_move_act_next_btn);
        nextBtn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.tutorial_act_pager);
        adapter = new TutorialPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Set directly because the page change listener is only added on the next line.
        setIndicatorsAndBackground(0);
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left-hand page during a drag, so dragging from page 0 toward
                // page 1 reports 0 and is pulled back while the date is empty; dragging from page
                // 1 back toward 0 also reports 0.
                if (position == 0 && !firstTime) {
                    if (newMoveFrag1 != null && !newMoveFrag1.isDateFilled()) {
                        viewPager.setCurrentItem(0);
                    }
                } else if (position == 0 && firstTime) {
                    firstTime = false;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_move_act_next_btn:
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        // Stays on the first page while its date is empty.
                        if (newMoveFrag1.isDateFilled()) {
                            viewPager.setCurrentItem(1);
                        }
                        break;
                    case 1:
                        // Data is saved only by this button; swiping past the second page does not
                        // call saveData.
                        newMoveFrag2.saveData();
                        viewPager.setCurrentItem(2);
                        break;
                    case 2:
                        // The screen moves on only through the success action handed to
                        // postDataToServer.
                        findViewById(R.id.new_move_pb).setVisibility(View.VISIBLE);
                        updateServer();
                        break;
                }
                break;
        }
    }

    private void updateServer() {
        newMoveFrag3.postDataToServer(new Action() {
            @Override
            public void execute() {
                // The registered flag is set before MainActivity starts, and finish removes this
                // screen from the back stack.
                UserManager.getInstance().setIsRegistered(true);
                Intent intent = new Intent(NewMoveActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setIndicatorsAndBackground(position);
        // Index 2 is the last of the three pages, so only there does the button read Done.
        if (viewPager.getCurrentItem() == 2) {
            showDoneBtn();
        } else {
            showNextBtn();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void showDoneBtn() {
        if (viewPager.getCurrentItem() == 2) {
            TextView doneBtn = (TextView) findViewById(R.id.new_move_act_next_btn);
            doneBtn.setText(getResources().getString(R.string.common_string_done));
        }
    }

    private void showNextBtn() {
        TextView doneBtn = (TextView) findViewById(R.id.new_move_act_next_btn);
        doneBtn.setText(getResources().getString(R.string.common_string_next));
    }

    public void setIndicatorsAndBackground(int position) {
        TextView indicator1 = (TextView) findViewById(R.id.new_move_act_indicator_1);
        TextView indicator2 = (TextView) findViewById(R.id.new_move_act_indicator_2);
        TextView indicator3 = (TextView) findViewById(R.id.new_move_act_indicator_3);

        // getItem also calls this for neighbouring pages the pager builds ahead, for example page
        // 1 while page 0 shows; the check keeps those calls from moving the marker.
        if (position == viewPager.getCurrentItem()) {
            switch (position) {
                case 0:
                    setCurrentIndicator(indicator1);
                    setOtherIndicators(indicator2, indicator3);
                    break;
                case 1:
                    setCurrentIndicator(indicator2);
                    setOtherIndicators(indicator1, indicator3);
                    break;
                case 2:
                    setCurrentIndicator(indicator3);
                    setOtherIndicators(indicator1, indicator2);
                    break;
            }
        }
    }

    private void setOtherIndicators(TextView indicator2, TextView indicator3) {
        indicator2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Loaded from assets on every call; createFromAsset throws if the font file is missing
        // under assets.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/SourceSansPro-Light.otf");
        indicator2.setTypeface(tf, Typeface.NORMAL);
        indicator3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        indicator3.setTypeface(tf, Typeface.NORMAL);
    }

    private void setCurrentIndicator(TextView indicator) {
        // The bottom compound drawable draws the underline; setOtherIndicators clears it on the
        // other two labels.
        indicator.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.new_act_line_indicator);
        // Bold is laid over the label's current typeface, which may be the light font set when it
        // was not current.
        indicator.setTypeface(indicator.getTypeface(), Typeface.BOLD);
    }

    /**
     * Fixed at three pages. getItem makes a new fragment and stores it in the activity field that
     * onClick and the scroll check read; instantiateItem stores the pages that the fragment manager
     * restores without getItem after the activity is recreated.
     */
    public class TutorialPagerAdapter extends FragmentPagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            // Has to match the three cases in getItem and instantiateItem; a larger count would
            // make getItem return null.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }


        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    setIndicatorsAndBackground(position);
                    newMoveFrag1 = new NewMoveFrag1();
                    fragment = newMoveFrag1;
                    break;
                case 1:
                    setIndicatorsAndBackground(position);
                    newMoveFrag2 = new NewMoveFrag2();
                    fragment = newMoveFrag2;
                    break;
                case 2:
                    setIndicatorsAndBackground(position);
                    newMoveFrag3 = new NewMoveFrag3();
                    fragment = newMoveFrag3;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast depends on each position holding the fragment type getItem creates for it.
            Object fragment = super.instantiateItem(container, position);
            if (position == 0) newMoveFrag1 = (NewMoveFrag1) fragment;
            else if (position == 1) newMoveFrag2 = (NewMoveFrag2) fragment;
            else if (position == 2) newMoveFrag3 = (NewMoveFrag3) fragment;
            return fragment;
        }

    }
}
