package com.jallerio.thebestwomensturky.Shared;

import com.jallerio.thebestwomensturky.Objet.Images;
import com.jallerio.thebestwomensturky.Objet.MyApps;
import com.jallerio.thebestwomensturky.Objet.Simple_wall;

import java.util.ArrayList;

/**
 * Static state shared across screens; it lives as long as the app process.
 */
public class Shared {
    public final static String DatabaseName="MandL";
    public static ArrayList<Images> SharedImages=new ArrayList<>();
    public static int sharedPosition=0;
    public static int which=0;
    /**
     * Filled by the Home listener and cleared each time the Home view is created.
     */
    public static ArrayList<MyApps> apps=new ArrayList<>();
    public static ArrayList<MyApps> app=new ArrayList<>();
    /**
     * Request code used for the storage permission; Home and the pager match it when the result
     * comes back.
     */
    public static final int RequestCode=1000;
    public static ArrayList<Simple_wall> simple=new ArrayList<>();
    public static String State="";
    public static String simplename="";// this take simple wallpaper for which one

}
