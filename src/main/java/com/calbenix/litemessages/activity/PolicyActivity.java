/*
 * Fills the title view and the WebView from the intent. getStringExtra returns null for a missing
 * extra, and both values are passed on without a check.
 */
package com.calbenix.litemessages.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.liteforface.litemessenger.allmessenger.R;

/**
 * Shows the page in the "link" extra under the "title" extra.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or the findViewById calls below have no views to find.
        setContentView(R.layout.activity_policy);
        ((TextView) findViewById(R.id.policyTitle)).setText(getIntent().getStringExtra("title"));
        ((WebView) findViewById(R.id.policyWebView)).loadUrl(getIntent().getStringExtra("link"));
    }
}
