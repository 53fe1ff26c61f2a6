package com.ixredor.security.antivirus.lock;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.PassLockView;

/**
 * Hosts the PIN view: with "create_password" it sets a new PIN, with "extra_password" it asks for
 * the saved one. The view sets the result and finishes.
 */
public class PassLockActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PassLockView(this, this, null, getIntent(), -1));
    }
}
