/*
 * Shows the landing layout, then a background thread waits about two seconds and opens MainWomens,
 * finishing this screen so Back does not return to it.
 */
package com.jallerio.thebestwomensturky;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class LandingPage extends AppCompatActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing_page);
        Thread timer=new Thread(){
            @Override
            public void run() {
                int counter=0;
                try {
                    // Twenty sleeps of 100 ms add up to 2000 ms; because the next screen is opened
                    // in finally, it still opens if a sleep is interrupted early.
                    while (counter<2000){
                        sleep(100);
                        counter+=100;
                    }

                }
                catch (Exception e){

                }
                finally {
                    startActivity(new Intent(getApplicationContext(),MainWomens.class));
                    finish();
                }
            }
        };

        timer.start();
    }
}
