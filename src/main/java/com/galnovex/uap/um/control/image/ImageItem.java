/*
 * Holds the file path of one image shown by the image selector grid.
 */
package com.galnovex.uap.um.control.image;

/** One image of the selector. */
public class ImageItem {
    public String imagePath;

    public ImageItem(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
