/*
 * Serializable holder for a list of image path strings, null until setImagePath assigns one.
 */
package com.obrelix.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageListModel implements Serializable{
    private ArrayList<String> imagePath;

    public ArrayList<String> getImagePath() {
        return imagePath;
    }

    public void setImagePath(ArrayList<String> imagePath) {
        this.imagePath = imagePath;
    }
}
