/*
 * Attaches a click handler to the view with id buttonreadingback that builds a plain-text send
 * intent with a fixed subject and passes it to the system share chooser.
 */
package com.dalrerio.christian.arabicbible.Utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrerio.christian.arabicbible.R;

public class Share extends Activity {
    private void sharingalltext() {
        // findViewById returns null until a layout holding this id has been set, so this must run
        // after setContentView.
        TextView textView = findViewById(R.id.buttonreadingback);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "2131362208\u0627\u0646\u0627 \u0627\u0642\u0631\u0623 \u0627\u0644\u0627\u0646 \u0639\u0644\u064a \u0628\u0631\u0646\u0627\u0645\u062c \u0627\u0644\u0643\u062a\u0627\u0628 \u0627\u0644\u0645\u0642\u062f\u0633 \u0643\u0627\u0645\u0644");
                intent.putExtra(Intent.EXTRA_TEXT, R.id.textReadContain);
                startActivity(Intent.createChooser(intent, "Share via"));

            }
        });
    }
}
