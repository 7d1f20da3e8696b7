// Small stand-in for Android-Image-Cropper's CropImageView, written for this app: only the
// guidelines setting the app passes (the stand-in has no crop view).
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines { ON }
}
