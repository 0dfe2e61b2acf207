/*
 * Stores a version as an array of integer parts, built from major and minor or parsed from dotted
 * text. Versions are ordered part by part, and absent trailing parts are read as zero.
 */
package com.dalbevan.android.magazine.utils;

/**
 * A dotted version number such as 1.2.3; missing parts count as 0.
 */
public class Version implements Comparable<Version> {
    private final int[] _parts;

    public Version(int major, int minor) {
        this(new int[] { major, minor });
    }

    private Version(int[] parts) {
        _parts = parts;
    }

    public static Version fromString(String version) {
        String[] strings = version.split("\\.");
        int[] parts = new int[strings.length];
        for (int i = 0; i < strings.length; i++) {
            // Each dot-separated piece is trimmed and then parsed, so a non-numeric or empty piece
            // makes parseInt throw NumberFormatException.
            parts[i] = Integer.parseInt(strings[i].trim());
        }
        return new Version(parts);
    }

    private int part(int index) {
        return index < _parts.length ? _parts[index] : 0;
    }

    @Override
    public int compareTo(Version other) {
        // Walking the longer of the two lengths makes 1.2 equal to 1.2.0, while 1.2 sorts before
        // 1.10 because 2 is less than 10.
        int length = Math.max(_parts.length, other._parts.length);
        for (int i = 0; i < length; i++) {
            int difference = Integer.compare(part(i), other.part(i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int part : _parts) {
            builder.append(builder.length() == 0 ? "" : ".").append(part);
        }
        return builder.toString();
    }
}
