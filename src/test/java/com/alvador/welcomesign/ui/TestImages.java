/*
 * Writes real PNG files of a given size to disk, so tests can load an image from a file URI.
 */
package com.alvador.welcomesign.ui;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Writes real PNG files for the image tests. */
public final class TestImages {
    private TestImages() {
    }

    public static File png(File dir, int width, int height) throws IOException {
        // createTempFile gives each call a unique name inside dir.
        File file = File.createTempFile("image", ".png", dir);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
