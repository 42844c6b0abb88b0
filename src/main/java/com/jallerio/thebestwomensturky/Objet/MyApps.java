/*
 * Pairs an app link with an image link, filled from Firebase records by Home.
 */
package com.jallerio.thebestwomensturky.Objet;

public class MyApps {
    public MyApps(String linkapp, String linkimg) {
    }
    public MyApps(){

    }

    public String linkapp;
    public String linkimg;
}
