/*
 * Runs a three-page introduction in a ViewPager whose pages come from TutorialPagerAdapter. Each
 * page change goes through onPageSelected, which sets the matching background and filled indicator
 * dot, and shows the enter button, sliding up, only on the last page. Pressing enter opens
 * MainActivity for a registered user; otherwise it clears the first-time flag and opens
 * NewMoveActivity. The tutorial closes in both cases.
 */
package de.com.ixletec.tapetenwechsel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.monkeytechy.ui.activities.BaseActivity;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.ui.fragments.abs.BaseFragment;
import de.com.ixletec.tapetenwechsel.ui.fragments.tutorialFragments.Tutorial1Frag;
import de.com.ixletec.tapetenwechsel.ui.fragments.tutorialFragments.Tutorial2Frag;
import de.com.ixletec.tapetenwechsel.ui.fragments.tutorialFragments.Tutorial3Frag;

public class TutorialActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TutorialPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        initUi();
    }

    private void initUi() {
        TextView enterBtn = (TextView) findViewById(R.id.tutorial_act_enter_btn);
        enterBtn.setOnClickListener(this);
        // Starts hidden; INVISIBLE keeps its space in the layout, so showing it later moves
        // nothing else.
        hideEnterBtn();

        //init pager
        viewPager = ((ViewPager) findViewById(R.id.tutorial_act_pager));
        adapter = new TutorialPagerAdapter(getSupportFragmentManager());
        // A limit of 3 keeps all three pages loaded at once, since at most two lie beside the
        // current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Sets page 0's background and dots right away, before any page change event arrives.
        setIndicatorsAndBackground(0);


        // Added after setCurrentItem(0), so that first selection raises no callback here.
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tutorial_act_enter_btn:
                Intent i;

                // A registered user goes straight to MainActivity; otherwise the first-time flag
                // is cleared before NewMoveActivity opens.
                if (UserManager.getInstance().isRegistered()) {
                    i = new Intent(this, MainActivity.class);
                } else {
                    UserManager.getInstance().setIsFirstTime(false);
                    i = new Intent(this, NewMoveActivity.class);
                }
                startActivity(i);
                // Finishing removes the tutorial from the back stack, so pressing back on the next
                // screen doesn't return here.
                finish();

                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setIndicatorsAndBackground(position);

        // Index 2 is the last of the three pages counted by getCount.
        if (viewPager.getCurrentItem() == 2) {
            showEnterBtn();
            startAnimation();
        } else {
            hideEnterBtn();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void showEnterBtn() {
        // Checks the page again, so a call on any other page leaves the button hidden.
        if (viewPager.getCurrentItem() == 2)
            findViewById(R.id.tutorial_act_enter_btn).setVisibility(View.VISIBLE);
    }

    private void hideEnterBtn() {
        findViewById(R.id.tutorial_act_enter_btn).setVisibility(View.INVISIBLE);
    }

    public void setIndicatorsAndBackground(int position) {
        RelativeLayout mainLayout = ((RelativeLayout) findViewById(R.id.tutorial_act_background));

        ImageView indicator1 = ((ImageView) findViewById(R.id.tutorial_act_indicator_1));
        ImageView indicator2 = ((ImageView) findViewById(R.id.tutorial_act_indicator_2));
        ImageView indicator3 = ((ImageView) findViewById(R.id.tutorial_act_indicator_3));

        // Ignores positions other than the shown page. The adapter calls this from getItem for
        // each page it builds; with the pager on page 0, getItem(1) and getItem(2) return here and
        // leave page 0's look in place.
        if (position != viewPager.getCurrentItem())
            return;
        switch (position) {
            case 0:
                mainLayout.setBackgroundResource(R.drawable.img_easy_tut);
                setCurrentIndicator(indicator1);
                setOtherIndicators(indicator2, indicator3);
                break;
            case 1:
                mainLayout.setBackgroundResource(R.drawable.img_hassle_tut);
                setCurrentIndicator(indicator2);
                setOtherIndicators(indicator1, indicator3);
                break;
            case 2:
                mainLayout.setBackgroundResource(R.drawable.img_cost_tut);
                setCurrentIndicator(indicator3);
                setOtherIndicators(indicator1, indicator2);
                break;
        }
    }

    /**
     * The parameter names are only slots: callers pass whichever two dots aren't current.
     */
    private void setOtherIndicators(ImageView indicator2, ImageView indicator3) {
        indicator2.setImageResource(R.drawable.tutorial_white_stroke_circle);
        indicator3.setImageResource(R.drawable.tutorial_white_stroke_circle);

    }

    private void setCurrentIndicator(ImageView indicator) {
        indicator.setImageResource(R.drawable.tutorial_full_white_circle);
    }

    public void startAnimation() {
        // Moves the button from one parent height below its place (y from 1 to 0, relative to the
        // parent) back into place, with no horizontal motion.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0.0f);
        // A tension of 1.0 lets the button pass a little above its place before it settles.
        animation.setInterpolator(new OvershootInterpolator(1.f)); // overshoot
        // After the 100 ms start offset the slide runs for 700 ms; fillBefore holds the button at
        // the lower start during the offset, and fillAfter keeps it at the end position.
        animation.setDuration(700);
        animation.setFillBefore(true);
        animation.setFillAfter(true);
        animation.setStartOffset(100);

        findViewById(R.id.tutorial_act_enter_btn).startAnimation(animation);

    }

    /**
     * Builds the three tutorial fragments by position; getCount must match the cases in getItem,
     * because any other position returns null.
     */
    public class TutorialPagerAdapter extends FragmentPagerAdapter {
        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            BaseFragment frag = null;
            switch (position) {
                case 0:
                    setIndicatorsAndBackground(position);
                    frag = Tutorial1Frag.newInstance();
                    break;
                case 1:
                    setIndicatorsAndBackground(position);
                    frag = Tutorial2Frag.newInstance();
                    break;

                case 2:
                    setIndicatorsAndBackground(position);
                    frag = Tutorial3Frag.newInstance();
                    break;
            }
            return frag;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Pages have no titles, so an empty string is returned for every position.
            return "";
        }
    }
}
