package com.dalbevan.android.magazine;

import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/**
 * Small files that the tests make: a 7x5 PNG, a one-page PDF and an HTML page.
 */
public final class TestFiles {
    private TestFiles() {
    }

    public static File png() throws Exception {
        File file = File.createTempFile("tile", ".png");
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    public static File pdf() throws Exception {
        return write(".pdf", "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 30 40]>>endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF\n");
    }

    public static File html() throws Exception {
        return write(".html", "<html><body><a name=\"a2\">Two</a></body></html>");
    }

    public static Uri uri(File file) {
        return Uri.fromFile(file);
    }

    private static File write(String suffix, String text) throws Exception {
        File file = File.createTempFile("tile", suffix);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        return file;
    }
}
