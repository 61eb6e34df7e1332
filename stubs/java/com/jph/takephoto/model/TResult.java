/* Replacement for the TakePhoto library (see TakePhoto): what a pick gives back. */
package com.jph.takephoto.model;

public class TResult {
    private final TImage image;

    /**
     * This holds one image only; TakePhoto's TResult can also carry a list of images.
     */
    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
