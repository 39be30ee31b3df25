/*
 * Scales a bitmap down to fit inside a box while keeping its aspect ratio, and never scales it up.
 */
package com.fenrarex.image;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static Bitmap resizeBitmap(Bitmap input, int destWidth, int destHeight) {

        int srcWidth = input.getWidth();

        int srcHeight = input.getHeight();

        boolean needsResize = false;

        float p;

        if (srcWidth > destWidth || srcHeight > destHeight) {

            needsResize = true;

            // The smaller ratio sets the scale. For 800x600 into 400x400, 0.5 is below 0.667, so
            // the result is 400x300; the int cast truncates.
            if ((float) destWidth / srcWidth < (float) destHeight / srcHeight) {

                p = (float) destWidth / (float) srcWidth;

                destHeight = (int) (srcHeight * p);

            } else {

                p = (float) destHeight / (float) srcHeight;

                destWidth = (int) (srcWidth * p);

            }

        } else {

            destWidth = srcWidth;

            destHeight = srcHeight;

        }

        if (needsResize) {

            Bitmap output = Bitmap.createScaledBitmap(input, destWidth, destHeight, true);

            return output;

        } else {

            // Returns the same object, not a copy.
            return input;

        }

    }

}
