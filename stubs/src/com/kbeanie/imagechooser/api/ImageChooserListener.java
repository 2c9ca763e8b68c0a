/* Stand-in for the image-chooser library (ImageChooserListener): result of ImageChooserManager.submit. */
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}
