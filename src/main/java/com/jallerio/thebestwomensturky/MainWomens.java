package com.jallerio.thebestwomensturky;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jallerio.thebestwomensturky.Fragments.Home;

/**
 * Main screen: hosts Home in R.id.cont, where Home swaps in the other screens.
 */
public class MainWomens extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_womens);
        getSupportFragmentManager().beginTransaction().replace(R.id.cont,new Home()).commit();
    }
}
