/*
 * Stand-in for the ImagePicker library, which no package registry serves: starts the system camera
 * or gallery for a picture, and reads the picked file's path from the answer.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {
    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;
    public static final Companion Companion = new Companion();

    public static class Companion {

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        /**
         * Unlike the library, which returns the path of the file it saved from an extra, this
         * reads the path part of the result's data URI.
         */
        public String getFilePath(Intent data) {
            return data == null || data.getData() == null ? null : data.getData().getPath();
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra("extra.error");
            return error == null ? "Unknown Error!" : error;
        }
    }

    public static class Builder {
        private final Activity activity;
        private boolean camera;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder cameraOnly() {
            camera = true;
            return this;
        }

        public Builder galleryOnly() {
            camera = false;
            return this;
        }

        public void start() {
            Intent intent = camera ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE) : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
