/*
 * Second step of a new-move form: it collects the origin and destination and the current and new
 * square metres, and saveData copies them into the shared DataManager. newInstance keeps one
 * static instance, so the same fragment object is returned every time.
 */
package de.com.ixletec.tapetenwechsel.ui.fragments.newMoveFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.common.utils.KeyboardUtil;
import de.com.ixletec.tapetenwechsel.framework.managers.DataManager;
import de.com.ixletec.tapetenwechsel.ui.fragments.abs.BaseFragment;

public class NewMoveFrag2 extends BaseFragment {

    public static NewMoveFrag2 instance;

    public static NewMoveFrag2 newInstance() {
        if(instance==null)instance = new NewMoveFrag2();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_move_frag2, container, false);
        final LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.new_move_frag_2_main_layout);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background dismisses the soft keyboard.
                KeyboardUtil.closeKeyboard(getActivity(),mainLayout);
            }
        });
        return view;
    }

    /**
     * Must run while the fragment has a view, since getView() is dereferenced for each field.
     */
    public void saveData() {
        EditText moveFrom = (EditText) getView().findViewById(R.id.new_move_frag_2_move_from);
        EditText moveTo = (EditText) getView().findViewById(R.id.new_move_frag_2_move_to);
        EditText currentSqmView = (EditText) getView().findViewById(R.id.new_move_frag_2_current_sqm);
        EditText newSqmView = (EditText) getView().findViewById(R.id.new_move_frag_2_new_sqm);

        DataManager.getInstance().setMoveFrom(moveFrom.getText().toString());
        DataManager.getInstance().setMoveTo(moveTo.getText().toString());

        String curSqmStr = currentSqmView.getText().toString();
        String newSqmStr = newSqmView.getText().toString();

        // An empty field leaves the previous DataManager value in place; text such as "12a" makes
        // parseInt throw NumberFormatException, which is not caught here.
        if(!curSqmStr.equals("")) DataManager.getInstance().setCurrentSqm(Integer.parseInt(curSqmStr));
        if(!newSqmStr.equals("")) DataManager.getInstance().setNewSqm(Integer.parseInt(newSqmStr));
    }

}
