/*
 * Dialog where the user turns push notifications on or off and picks how many days they apply for.
 * loadUI fills a spinner from the pushForDays string array and seeds the spinner and the switch
 * from UserManager. It also wires listeners that only restyle the views while the user edits.
 * Nothing reaches UserManager until the update button is tapped, which writes the spinner position
 * plus one and the switch state, then dismisses. Spinner positions start at zero while UserManager
 * stores day counts starting at one, so the code converts by one in both directions.
 */
package de.com.ixletec.tapetenwechsel.ui.dialogs;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import de.com.ixletec.tapetenwechsel.R;
import de.com.ixletec.tapetenwechsel.framework.managers.UserManager;
import de.com.ixletec.tapetenwechsel.ui.dialogs.abs.TransparentDialog;

public class SettingsDialog extends TransparentDialog {

    /**
     * Day count from the latest spinner selection (position plus one), written by the selection
     * listener.
     */
    int pushFor = 0;
    public Context context;



    public SettingsDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_setting;
    }

    @Override
    protected void loadUI() {
        // Created on the thread running loadUI, so posted runnables run later on that thread's
        // looper rather than inside the selection callback.
        final Handler handler = new Handler();
        final Spinner spinner = (Spinner) findViewById(R.id.dialog_setting_days_spinner);

        String[] pushForStrings = context.getResources().getStringArray(R.array.pushForDays);
        spinner.setAdapter(new MyAdapter(context, R.layout.spinner_rows, pushForStrings));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                // Positions start at 0, so the first entry means 1 day.
                pushFor = position + 1;

                    // The view can be null when the selection has no row view; the recolour is
                    // posted so it runs after the current callback has returned.
                    if (view != null) handler.post(new Runnable() {
                        @Override
                        public void run() {
                            TextView days = (TextView) (view.findViewById(R.id.text));
                            days.setTextColor(context.getResources().getColor(R.color.dark_blue));
                        }
                    });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    final    TextView updateBtn =(TextView) findViewById(R.id.settings_update);
    final    TextView isCheckedText =(TextView) findViewById(R.id.dialog_setting_push_text);



        final Switch isPushOn =(Switch) findViewById(R.id.dialog_setting_switch);
        // The initial text comes from the stored flag; the text colour is only set once the switch
        // changes.
        boolean isChecked = UserManager.getInstance().isPushEnable();
        if (isChecked){
            isPushOn.setChecked(true);
            isCheckedText.setText(R.string.common_string_on);
        }
        else {
            isPushOn.setChecked(false);
            isCheckedText.setText(R.string.common_string_off);
        }

        isPushOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            ((TextView)findViewById(R.id.dialog_setting_push_text)).setText(isPushOn.isChecked()? context.getResources().getString(R.string.common_string_on):context.getResources().getString(R.string.common_string_off));
                ((TextView) findViewById(R.id.dialog_setting_push_text)).setTextColor(isPushOn.isChecked()?context.getResources().getColor(R.color.turquoise):context.getResources().getColor(R.color.grey_text));
            }
        });
        // Stored days start at 1, so a stored 3 selects position 2.
        spinner.setSelection(UserManager.getInstance().getDaysForPush()-1);


        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the spinner at tap time, so position 2 is saved as 3 days.
                UserManager.getInstance().setDaysForPush(spinner.getSelectedItemPosition()+1);
                UserManager.getInstance().setIsPushEnable(isPushOn.isChecked());
                dismiss();
            }
        });


    }



    public class MyAdapter extends ArrayAdapter {

        private final String[] days;

        public MyAdapter(Context context, int textViewResourceId,
                         String[] objects) {
            super(context, textViewResourceId, objects);
            this.days = objects;
        }


        /**
         * Inflates a new spinner_rows view on each call, ignoring convertView, and sets its text
         * to days[position]; getLayoutInflater resolves to the enclosing dialog's method.
         */
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View mySpinner = inflater.inflate(R.layout.spinner_rows, parent,
                    false);
            TextView day = (TextView) mySpinner
                    .findViewById(R.id.text);

            day.setText(days[position]);

            return mySpinner;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            // Drop-down rows and the closed spinner share the same row layout.
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }

}
