/*
 * Shows any stored move date in dd-MM-yyyy form and opens a date picker on a tap. The chosen date
 * is saved to DataManager as epoch milliseconds and shown in the same form. Because DataManager
 * holds the value, a recreated fragment shows it again.
 */
package de.com.ixletec.tapetenwechsel.ui.fragments.newMoveFragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.managers.DataManager;
import de.com.ixletec.tapetenwechsel.ui.fragments.abs.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * First step of a new move: the move date, picked in a DatePickerDialog and stored in DataManager.
 */
public class NewMoveFrag1 extends BaseFragment {

    /**
     * Locale.US keeps the digits ASCII whatever the phone's language is. The formatter is not
     * thread-safe, and it is used here only from view callbacks on the main thread.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_move_frag1, container, false);
        final TextView dateView = (TextView) view.findViewById(R.id.new_move_frag_1_date);
        // With nothing stored, the layout's own text stays.
        if (isDateFilled()) {
            dateView.setText(dateFormatter.format(new Date(DataManager.getInstance().getMoveDate())));
        }
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on a stored date.
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Starts from now, and set replaces only year, month and day, so the
                        // stored time keeps the current hour and minute. monthOfYear is 0-based as
                        // Calendar expects: picking 15 June 2027 gives 5 and shows 15-06-2027.
                        Calendar moveDate = Calendar.getInstance();
                        moveDate.set(year, monthOfYear, dayOfMonth);
                        DataManager.getInstance().setMoveDate(moveDate.getTimeInMillis());
                        dateView.setText(dateFormatter.format(moveDate.getTime()));
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    /**
     * True once a move date is stored; 0 means none.
     */
    public boolean isDateFilled() {
        // A stored value of exactly 0 (the epoch) reads as no date.
        return DataManager.getInstance().getMoveDate() != 0;
    }
}
