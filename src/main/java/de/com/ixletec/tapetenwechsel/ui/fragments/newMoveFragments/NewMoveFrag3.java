/*
 * Third step of the new-move form, with two yes/no choices: whether help is wanted and whether
 * renovations are planned. Each tap restyles the pair so the chosen option looks active, and
 * records the answer in DataManager. postDataToServer then gathers everything the earlier steps
 * stored in DataManager into a User and hands it to ApiPostUser. Like the other steps, newInstance
 * returns one shared static instance.
 */
package de.com.ixletec.tapetenwechsel.ui.fragments.newMoveFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.monkeytechy.framework.interfaces.Action;
import com.monkeytechy.framework.interfaces.TAction;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.managers.DataManager;
import de.com.ixletec.tapetenwechsel.framework.models.User;
import de.com.ixletec.tapetenwechsel.framework.serverapi.users.ApiPostUser;
import de.com.ixletec.tapetenwechsel.ui.fragments.abs.BaseFragment;

import java.util.Date;

public class NewMoveFrag3 extends BaseFragment {

    public static NewMoveFrag3 instance;

    public static NewMoveFrag3 newInstance() {
        if(instance==null)instance = new NewMoveFrag3();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_move_frag3,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are bound in onResume, after onCreateView has produced the view that getView()
        // returns; each resume binds them again, replacing the previous ones.
        initUi();
    }

    private void initUi() {

        // Each question has a layout to tap and a check image shown only for the chosen side.
        final LinearLayout yesHelpLayout = (LinearLayout) getView().findViewById(R.id.new_move_3_frag_help_yes_layout);
        final LinearLayout noHelpLayout = (LinearLayout) getView().findViewById(R.id.new_move_3_frag_help_no_layout);
        final ImageView yesHelpBtn = (ImageView) getView().findViewById(R.id.new_move_3_frag_help_yes_btn);
        final ImageView noHelpBtn = (ImageView) getView().findViewById(R.id.new_move_3_frag_help_no_btn);

        final LinearLayout yesRenovationsLayout = (LinearLayout) getView().findViewById(R.id.new_move_3_frag_renovation_yes_layout);
        final LinearLayout noRenovationsLayout = (LinearLayout) getView().findViewById(R.id.new_move_3_frag_renovation_no_layout);
        final ImageView yesRenovationsBtn = (ImageView) getView().findViewById(R.id.new_move_3_frag_renovation_yes_btn);
        final ImageView noRenovationsBtn = (ImageView) getView().findViewById(R.id.new_move_3_frag_renovation_no_btn);


        // The UI change and the DataManager flag are updated together, so the screen matches what
        // will be posted.
        yesHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonsUi(yesHelpLayout,yesHelpBtn,noHelpLayout,noHelpBtn);
                DataManager.getInstance().setIsWithHelp(true);
            }
        });

        noHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonsUi(noHelpLayout,noHelpBtn,yesHelpLayout,yesHelpBtn);
                DataManager.getInstance().setIsWithHelp(false);
            }
        });

        yesRenovationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonsUi(yesRenovationsLayout, yesRenovationsBtn, noRenovationsLayout, noRenovationsBtn);
                DataManager.getInstance().setIsWithRenovations(true);
            }
        });

        noRenovationsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setButtonsUi(noRenovationsLayout,noRenovationsBtn,yesRenovationsLayout,yesRenovationsBtn);
                DataManager.getInstance().setIsWithRenovations(false);
            }
        });
    }

    /**
     * The chosen option becomes fully opaque with its check visible; the other drops to half alpha
     * with its check GONE, so it takes no space.
     */
    private void setButtonsUi(LinearLayout chosenLayout, ImageView chosenBtn, LinearLayout disabledLayout, ImageView disabledBtn){
        chosenLayout.setAlpha(1f);
        chosenBtn.setVisibility(View.VISIBLE);
        disabledLayout.setAlpha(.5f);
        disabledBtn.setVisibility(View.GONE);
    }

    /**
     * Reads DataManager at call time, so the earlier steps' saveData and the choices here must
     * already have happened for the user to carry them.
     */
    public void postDataToServer(Action onFinish) {
        User user = new User();
        // getMoveDate is passed to Date(long), so it is taken as milliseconds since the epoch.
        user.setMovingDate(new Date(DataManager.getInstance().getMoveDate()));
        user.setMovingFrom(DataManager.getInstance().getMoveFrom());
        user.setMovingTo(DataManager.getInstance().getMoveTo());
        user.setCurrentSqm(DataManager.getInstance().getCurrentSqm());
        user.setNewSqm(DataManager.getInstance().getNewSqm());
        // The creation time is the moment of posting.
        user.setCreatedAt(new Date());
        user.setIsWithHelp(DataManager.getInstance().isWithHelp());
        user.setIsWithRenovations(DataManager.getInstance().isWithRenovations());

        // onFinish is handed to ApiPostUser unchanged; the second callback receives a String and
        // does nothing with it.
        new ApiPostUser(getActivity()).postMe(user, onFinish, new TAction<String>() {
            @Override
            public void execute(String s) {

            }
        });

    }
}
