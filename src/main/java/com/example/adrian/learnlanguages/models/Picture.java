/*
 * Plain holder for a picture: IllustratedWord exposes its title as content and its imageName as
 * file name.
 */
package com.example.adrian.learnlanguages.models;

import java.io.Serializable;

public class Picture implements Serializable {
    public String title;
    public String imageName;
    public int index;

    public Picture() {
    }

    public Picture(String title, String imageName, int index) {
        this.title = title;
        this.imageName = imageName;
        this.index = index;
    }
}
