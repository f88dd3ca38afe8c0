/*
 * Custom keypad view that inflates its digit and backspace buttons and edits the text of an
 * attached EditText. Each digit button appends its digit, and backspace drops the last character.
 * Until setInputEditText supplies a field, input goes to a detached EditText created in init that
 * is not shown anywhere.
 */
package de.com.ixletec.tapetenwechsel.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.com.ixletec.tapetenwechsel.R;

public class NumPadView extends LinearLayout {
    Context context;
    /**
     * The field is read at each click, not captured at init, so setInputEditText can redirect
     * input at any time after construction.
     */
    EditText inputEditText;

    public EditText getInputEditText() {
        return inputEditText;
    }

    /**
     * Sets the field that receives the keypad's input; the previous field keeps whatever was typed
     * into it.
     */
    public void setInputEditText(EditText inputEditText) {
        this.inputEditText = inputEditText;
    }

    public NumPadView(Context context) {
        super(context);
        // Both constructors run the same init, so creating the view in code and inflating it from
        // XML give the same wiring.
        init(context);
    }

    public NumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (null != inflater) {
            // Inflates into this layout itself, so the button ids below are found among its
            // children.
            inflater.inflate(R.layout.view_numpad, this);
        }

        // Default target, so that clicks before setInputEditText do not hit a null field.
        inputEditText = new EditText(context);

        // connecting buttons to listeners to types
        findViewById(R.id.numpad_btn_0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // append adds to the end of the text; for example, pressing 4 and then 2 on empty
                // text gives 42.
                inputEditText.append("0");
            }
        });

        findViewById(R.id.numpad_btn_1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("1");
            }
        });

        findViewById(R.id.numpad_btn_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("2");
            }
        });

        findViewById(R.id.numpad_btn_3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("3");
            }
        });

        findViewById(R.id.numpad_btn_4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("4");
            }
        });

        findViewById(R.id.numpad_btn_5).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("5");
            }
        });

        findViewById(R.id.numpad_btn_6).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("6");
            }
        });

        findViewById(R.id.numpad_btn_7).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("7");
            }
        });

        findViewById(R.id.numpad_btn_8).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("8");
            }
        });

        findViewById(R.id.numpad_btn_9).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditText.append("9");
            }
        });

        findViewById(R.id.numpad_btn_backspace).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check keeps substring(0, -1) from throwing. For example, "123" becomes
                // "12", and empty text is left as it is.
                if (!inputEditText.getText().toString().isEmpty()) {
                    inputEditText.setText(inputEditText.getText().toString().substring(0, inputEditText.getText().toString().length() - 1));
                }
            }
        });

    }
}
