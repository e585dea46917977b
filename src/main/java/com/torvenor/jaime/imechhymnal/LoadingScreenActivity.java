/*
 * Shows a splash layout with a visible spinner, then opens MainActivity from a background thread
 * and finishes itself.
 */
package com.torvenor.jaime.imechhymnal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class LoadingScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_screen);

        View progressBar = findViewById(R.id.mainSpinner1);
        progressBar.setVisibility(View.VISIBLE);

        // The thread's body only calls Thread.run. Its finally block then starts MainActivity and
        // finishes this activity, so Back does not return to the splash.
        Thread timer = new Thread(){
            public void run(){
                try {
                    super.run();
                } catch(Exception e) {
                    // continue to the main screen regardless
                } finally{
                    Intent intent = new Intent(LoadingScreenActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timer.start();
    }
}
