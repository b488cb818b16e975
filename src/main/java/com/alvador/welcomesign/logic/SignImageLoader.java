/*
 * Stores the user's sign picture as one private file and shows it scaled down in an ImageView.
 * saveImage copies bytes from a content URI into signImage.jpg in the app files directory, 1024
 * bytes at a time through ReadStreamTask. showImage decodes that file in two passes: first bounds
 * only, then with a sample size fitted to the view. A missing file, a failed decode or any
 * exception shows the no_image drawable instead. The file path is built when the class loads, so
 * App.instance must already be set.
 */
package com.alvador.welcomesign.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.alvador.welcomesign.R;
import com.crashlytics.android.Crashlytics;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class SignImageLoader {
    public static final SignImageLoader INSTANCE = new SignImageLoader();
    private static final File imageFile = new File(App.Companion.getInstance().getFilesDir(), "signImage.jpg");

    private SignImageLoader() {
    }

    /**
     * Picks a whole-number downscale factor: 1 if the image fits, otherwise the larger of the
     * rounded width and height ratios. A view size of 0, as before layout, counts as 1000.
     * Example: a 3000x2000 image in a 1000x1000 view gives ratios 3 and 2, so the result is 3. A
     * 2.4 ratio rounds to 2, so the decoded image can still be larger than the view.
     */
    private final int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        float round;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        float maxWidth = width == 0 ? 1000.0f : width;
        float maxHeight = height == 0 ? 1000.0f : height;
        if (outHeight <= maxHeight && outWidth <= maxWidth) {
            round = 1.0f;
        } else {
            float widthRatio = (float) Math.round((float) (outWidth / maxWidth));
            float heightRatio = (float) Math.round((float) (outHeight / maxHeight));
            if (widthRatio <= heightRatio) {
                widthRatio = heightRatio;
            }
            round = widthRatio;
        }
        return (int) round;
    }

    public final int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public final void showImage(Activity activity, ImageView imageView) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(imageView, "imageView");
        try {
            if (imageFile.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass only fills outWidth and outHeight and allocates no pixels, so
                // the sample size can be chosen before the real decode.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                // A view that has not been laid out yet reports 0 here, which calculateSampleSize
                // replaces with 1000.
                options.inSampleSize = calculateSampleSize(options, imageView.getWidth(), imageView.getHeight());
                // Must be reset, or the second decode would again return no bitmap.
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                // decodeFile returns null for a file it cannot decode, and that case falls through
                // to the placeholder.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    return;
                }
            }
            imageView.setImageResource(R.drawable.no_image);
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.no_image);
        }
    }

    /**
     * Replaces signImage.jpg with the image behind imageUri. Opening the FileOutputStream
     * truncates the old file right away. If an Exception occurs, it is logged, both streams are
     * closed, the partial file is deleted when the output was opened, and the caller sees nothing.
     */
    public final void saveImage(Uri imageUri) {
        Intrinsics.checkParameterIsNotNull(imageUri, "imageUri");
        Ref.ObjectRef inputRef = new Ref.ObjectRef();
        inputRef.element = null;
        OutputStream output = null;
        try {
            inputRef.element = App.Companion.getInstance().getContentResolver().openInputStream(imageUri);
            output = new FileOutputStream(imageFile);
            byte[] buffer = new byte[1024];
            Ref.IntRef readCount = new Ref.IntRef();
            // -1 until the first read, so the IntRef never holds a stale count.
            readCount.element = -1;
            ReadStreamTask readTask = new ReadStreamTask(readCount, inputRef, buffer);
            // Each invoke performs one read, and the loop ends on -1. Exactly readCount bytes are
            // written, which can be fewer than 1024 on the last chunk.
            while (((Number) readTask.invoke()).intValue() != -1) {
                output.write(buffer, 0, readCount.element);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            try {
                InputStream input = (InputStream) inputRef.element;
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception closeError) {
            }
            // Once the copy has begun the old image is gone: drop the part written so the
            // placeholder shows, not a broken image.
            if (output != null) {
                imageFile.delete();
            }
            return;
        } catch (Throwable th) {
            try {
                InputStream input = (InputStream) inputRef.element;
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (Exception closeError) {
            }
            throw th;
        }
        // Success path: the input is closed first, then the output, and errors from closing are
        // not reported.
        try {
            InputStream input = (InputStream) inputRef.element;
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
            return;
        }
        try {
            output.close();
        } catch (Exception e) {
        }
    }
}
