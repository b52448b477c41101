/*
 * When Send is tapped, builds a mailto intent. Its body is the trimmed request, a blank line, then
 * the device detail read from default shared preferences under detailOfDevice; its subject is the
 * app name.
 */
package com.example.dildar.myapplication.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

/**
 * Icon request: sends the typed text, with the device detail MainActivity saved, by e-mail to
 * MainActivity.emailAddress.
 */
public class RequestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        final EditText requestText = findViewById(R.id.requestText);
        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only whitespace counts as empty and is refused.
                String text = requestText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(RequestActivity.this, "Please write your request first",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                String detail = PreferenceManager.getDefaultSharedPreferences(RequestActivity.this)
                        .getString("detailOfDevice", "");
                // ACTION_SENDTO with a mailto URI is offered only to mail apps. The address is
                // read from MainActivity's static field at the moment of the tap.
                Intent email = new Intent(Intent.ACTION_SENDTO,
                        Uri.parse("mailto:" + MainActivity.emailAddress));
                email.putExtra(Intent.EXTRA_SUBJECT, MainActivity.appName);
                email.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + detail);
                startActivity(email);
            }
        });
    }
}
