/*
 * Writes each fixture to a new temporary file and returns its file URI, so every call yields a
 * distinct file. The PNG is a blank 7 by 5 RGB image whose size ContentFactoryTest checks, and the
 * text fixtures are written as US-ASCII bytes.
 */
package com.dalbevan.android.magazine;

import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Small files that the tests make, by their file URIs: a 7x5 PNG, a one-page PDF and an HTML page.
 */
public final class TestFiles {
    private TestFiles() {
    }

    public static Uri png() throws Exception {
        File file = File.createTempFile("tile", ".png");
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    public static Uri pdf() throws Exception {
        return write(".pdf", "%PDF-1.4\n1 0 obj<</Type/Catalog>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n");
    }

    public static Uri html() throws Exception {
        // The anchor named a2 matches the anchor of the article that ContentFactoryTest builds.
        return write(".html", "<html><body><a name=\"a2\">Two</a></body></html>");
    }

    private static Uri write(String suffix, String text) throws Exception {
        File file = File.createTempFile("tile", suffix);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return Uri.fromFile(file);
    }
}
