/* Stand-in for the image-chooser library (ChosenImage): the copied image file. */
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String filePathOriginal;

    ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    // no thumbnail is made: the original stands for it
    public String getFileThumbnail() {
        return filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
