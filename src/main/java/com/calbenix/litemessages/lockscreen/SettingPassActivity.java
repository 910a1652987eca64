/*
 * Ties a switch and two buttons to the passcode preferences in Prefs. The switch writes
 * PasscodeEnable and opens CreatePassActivity when it is turned on with no stored PASSCODE. The
 * buttons open the create and change screens. onResume re-reads the state every time the screen
 * returns, so the screen reflects a passcode that was just created.
 */
package com.calbenix.litemessages.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.liteforface.litemessenger.allmessenger.R;
import com.calbenix.litemessages.util.Prefs;

/**
 * Turns the passcode on or off and opens the screens that set or change it
 * */
public class SettingPassActivity extends Activity {

    CompoundButton passcodeSwitch;
    View createButton;
    View changeButton;

    private boolean hasPasscode() {
        // A PASSCODE that is empty, including the default when none is stored, counts as no
        // passcode.
        return !((String) Prefs.get("PASSCODE", "")).equals("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_pass);
        passcodeSwitch = (CompoundButton) findViewById(R.id.switchPasscode);
        createButton = findViewById(R.id.buttonCreatePass);
        changeButton = findViewById(R.id.buttonChangePass);
        passcodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Prefs.put("PasscodeEnable", checked);
                // PasscodeEnable is set to true before any passcode exists. If creation is
                // abandoned, onResume unchecks the switch.
                if (checked && !hasPasscode())
                    startActivity(new Intent(SettingPassActivity.this, CreatePassActivity.class));
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingPassActivity.this, CreatePassActivity.class));
            }
        });
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingPassActivity.this, ChangePassActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean hasPass = hasPasscode();
        createButton.setVisibility(hasPass ? View.GONE : View.VISIBLE);
        changeButton.setVisibility(hasPass ? View.VISIBLE : View.GONE);
        // The switch is on only when both a passcode and the flag exist. setChecked fires the
        // listener above whenever the state changes, so unchecking the switch here also stores
        // PasscodeEnable as false.
        passcodeSwitch.setChecked(hasPass && (Boolean) Prefs.get("PasscodeEnable", false));
    }
}
