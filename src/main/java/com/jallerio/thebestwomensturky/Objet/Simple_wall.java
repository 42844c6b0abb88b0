/*
 * Wraps a single link string, set through either constructor or directly.
 */
package com.jallerio.thebestwomensturky.Objet;

public class Simple_wall {
    public String link;
    public Simple_wall(){

    }

    public Simple_wall(String link) {
        this.link = link;
    }
}
