/*
 * Holds one image entry: a URL plus name, age and description strings, or empty fields through the
 * no-argument constructor.
 */
package com.jallerio.thebestwomensturky.Objet;

public class Images {
    public String imgurl;
    public String name;
    public String age;
    public String descrip;
    public Images(String imgurl,String name,String age,String descrip){
        this.imgurl=imgurl;
        this.name=name;
        this.age=age;
        this.descrip=descrip;
    }
    public Images(){

    }
}
