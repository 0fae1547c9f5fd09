/*
 * Shows a confirmation dialog for one bearing: its designations, diameters, thickness and model
 * name, with a caller-chosen title and confirm label. The caller must call show() first, which
 * runs onCreate to inflate the layout and find the views. Only then should it call setInfo, which
 * fills those views; an earlier call would hit view fields that are still unset. Pressing the
 * confirm button passes the bearing to the stored consumer and shows a success toast. Both buttons
 * end by closing the dialog.
 */
package com.ralrerix.a2_bearingsearch_free;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Consumer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class MyDialogFragment extends Dialog implements View.OnClickListener {

    // title name
    private TextView textView_title_dialog;
    private TextView textView_type1_dialog;
    private TextView textView_type2_dialog;
    private TextView textView_outsideDiameter_dialog;
    private TextView textView_innerDiameter_dialog;
    private TextView textView_thickness_dialog;
    private TextView textView_model_dialog;
    // buttons
    public Button button_yes;
    public Button button_cancel;

    // Gear object
    private BearingProperties gear;

    private String title;
    private String yesButton;

    /**
     * Kept for reading resources in setInfo and for the toast in onClick.
     */
    private Context context;

    public MyDialogFragment(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting dialog view

        setContentView(R.layout.my_dialog);

        // Getting component id's
        findViews();

        // Setting onclick listener to buttons
        button_yes.setOnClickListener(this);
        // Both buttons route to onClick below, which tells them apart by view id.
        button_cancel.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, otherwise every lookup finds nothing and returns null.
     */
    private void findViews()
    {
        button_yes = findViewById(R.id.button_yes);
        button_cancel = findViewById(R.id.button_cancel);

        textView_title_dialog = findViewById(R.id.title_dialog);
        textView_type1_dialog = findViewById(R.id.textView_type1);
        textView_type2_dialog = findViewById(R.id.textView_type2);
        textView_outsideDiameter_dialog = findViewById(R.id.textView_outsideDiameter_dialog);
        textView_innerDiameter_dialog = findViewById(R.id.textView_innerDiameter_dialog);
        textView_thickness_dialog = findViewById(R.id.textView_thickness_dialog);
        textView_model_dialog = findViewById(R.id.text_first_dialog);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_yes:
                // The consumer runs before the toast and before the dialog closes; it has to be
                // supplied through setConsumer or the four-argument setInfo.
                func.accept(gear);
                Toast.makeText(context, context.getText(R.string.successfully), Toast.LENGTH_SHORT).show();
                break;
            case R.id.button_cancel:
                dismiss();
                break;
            default:
                break;
        }
        // Every click path reaches this line, so the dialog closes after confirming as well.
        dismiss();
    }

    /**
     * Copies the stored fields into the views. Numbers use Java's double text, so a diameter of 25
     * shows as 25.0.
     */
    private void setInfo() {
        textView_title_dialog.setText(title,TextView.BufferType.EDITABLE);
        textView_type1_dialog.setText(gear.type1);
        textView_type2_dialog.setText(gear.type2);
        textView_innerDiameter_dialog.setText(String.valueOf(gear.innerDiameter));
        textView_outsideDiameter_dialog.setText(String.valueOf(gear.outsideDiameter));
        textView_thickness_dialog.setText(String.valueOf(gear.thickness));

        String[] arrayTypeBearings = context.getResources().getStringArray(R.array.typeBearings_stringArray);
        String[] keyChars = context.getResources().getStringArray(R.array.keyChars_stringArray);

        // The model key is looked up in keyChars and the name is taken from the same index in
        // typeBearings, so the two arrays must stay parallel. With no match the model view is left
        // as it was, and with a repeated key the last match wins.
        for(int i = 0; i < keyChars.length; i++)
        {
            if(gear.model.equals(keyChars[i]))
            {
                textView_model_dialog.setText(arrayTypeBearings[i]);
            }
        }

        button_yes.setText(yesButton);
    }
    /**
     * Stores the inputs first, because the private overload reads only the fields.
     */
    public void setInfo(String title, String yesButton, BearingProperties gear) {
        this.title = title;
        this.yesButton = yesButton;
        this.gear = gear;
        setInfo();
    }
    /**
     * The consumer is stored first, then the three-argument form fills the views.
     */
    public void setInfo(String title, String yesButton, BearingProperties gear, Consumer<BearingProperties> func) {
        setConsumer(func);
        setInfo(title, yesButton, gear);
    }

    /**
     * Receives the bearing when the confirm button is pressed.
     */
    private Consumer<BearingProperties> func;

    public void setConsumer(Consumer<BearingProperties> func)
    {
        this.func = func;
    }
}
