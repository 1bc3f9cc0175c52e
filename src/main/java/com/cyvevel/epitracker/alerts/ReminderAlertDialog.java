/*
 * Builds a dialog-styled screen entirely in code: a vertical layout with the reminder text from
 * the "message" extra, rendered from HTML, above a full-width OK button whose only job is to
 * finish the activity.
 */
package com.cyvevel.epitracker.alerts;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown with the dialog theme: the reminder's "message" (a name that may hold HTML) and an OK
 * button that closes it.
 */
public class ReminderAlertDialog extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Reminder");

        // 15 dp turned into pixels, e.g. 30 px at density 2.0; the same value pads the layout and
        // sets the gap above the button.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(this);
        message.setId(1);
        message.setTextSize(18);
        String text = getIntent().getStringExtra("message");
        // Without a "message" extra the text view stays empty, and Html.fromHtml is never called
        // with null.
        if (text != null) {
            message.setText(Html.fromHtml(text));
        }
        layout.addView(message);

        Button ok = new Button(this);
        ok.setId(2);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Full width and its own height, so the button spans the dialog, one pad below the text.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad;
        layout.addView(ok, params);

        setContentView(layout);
    }
}
