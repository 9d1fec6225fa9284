/*
 * Identifies an image format by a ClassType handle plus an optional display name, and hands out
 * lazily created shared instances for the named formats. Equality and hashing use only the handle
 * through ClassType.equals and hashCode, not object identity or the name. Every static accessor
 * takes the same class-wide lock, creates its instance on the first call and returns that same
 * object on later calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging4;

import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

public final class ImageFormat2 {
    
    /**
     * Starts as a fresh ClassType so the public constructor has a target to copy into; the private
     * constructor replaces it with a new handle built from the id.
     */
    private ClassType handle = new ClassType();
    private String name;
    /**
     * Single monitor shared by all the lazy accessors, so two threads cannot each create a
     * separate instance for the same format field.
     */
    private static final Object c_Lock = new Object();
    private static ImageFormat2 bmpFormat;
    private static ImageFormat2 unknownFormat;
    private static ImageFormat2 exifFormat;
    private static ImageFormat2 gifFormat;
    private static ImageFormat2 iconFormat;
    private static ImageFormat2 jpegFormat;
    private static ImageFormat2 memoryBmpFormat;
    private static ImageFormat2 pngFormat;
    private static ImageFormat2 tiffFormat;
    private static ImageFormat2 undefinedFormat;

    /**
     * Copies the given handle into this object's own handle instead of keeping the caller's
     * reference; name stays null, so toString falls back to the bracketed handle text.
     */
    public ImageFormat2(ClassType entity) {
        entity.copyTo(handle);
    }

    private ImageFormat2(String name, String id) {
        this.name = name;
        this.handle = new ClassType(id);
    }

    @Override
    public boolean equals(Object obj) {
        // Arguments that are not ImageFormat2, including null, become null here and make equals
        // return false; the name plays no part in the comparison.
        ImageFormat2 format = (((obj) instanceof ImageFormat2) ? ((ImageFormat2)(obj)) : null);
        return (format != null) && (format.getHandle().equals(this.handle));
    }

    @Override
    public int hashCode() {
        return this.handle.hashCode();
    }

    @Override
    public String toString() {
        return this.name != null ? this.name : "[ImageFormat: " + this.handle.toString() + "]";
    }

    public ClassType getHandle() {
        return this.handle;
    }

    /**
     * Compares by handle against the cached unknown and undefined instances, so calling it creates
     * those two instances if they do not exist yet.
     */
    public boolean isUnknownOrUndefined() {
        return this.equals(unknownFormat) || this.equals(undefinedFormat);
    }

    public static ImageFormat2 bmp() {
        synchronized (c_Lock) {
            // Assigns and returns in one expression: the first call stores the new instance, and
            // later calls reassign the existing one to itself and return it.
            return bmpFormat = bmpFormat == null ? new ImageFormat2("Bmp", "") : bmpFormat;
        }
    }

    public static ImageFormat2 unknown() {
        synchronized (c_Lock) {
            return unknownFormat = unknownFormat == null ? new ImageFormat2("", "") : unknownFormat;
        }
    }

    public static ImageFormat2 exif() {
        synchronized (c_Lock) {
            return exifFormat = exifFormat == null ? new ImageFormat2("Exif", "") : exifFormat;
        }
    }

    public static ImageFormat2 gif() {
        synchronized (c_Lock) {
            return gifFormat = gifFormat == null ? new ImageFormat2("Gif", "") : gifFormat;
        }
    }

    public static ImageFormat2 icon() {
        synchronized (c_Lock) {
            return iconFormat = iconFormat == null ? new ImageFormat2("Icon", "") : iconFormat;
        }
    }

    public static ImageFormat2 jpeg() {
        synchronized (c_Lock) {
            return jpegFormat = jpegFormat == null ? new ImageFormat2("Jpeg", "") : jpegFormat;
        }
    }

    public static ImageFormat2 memoryBmp() {
        synchronized (c_Lock) {
            return memoryBmpFormat = memoryBmpFormat == null ? new ImageFormat2("MemoryBMP", "") : memoryBmpFormat;
        }
    }

    public static ImageFormat2 png() {
        synchronized (c_Lock) {
            return pngFormat = pngFormat == null ? new ImageFormat2("Png", "") : pngFormat;
        }
    }

    public static ImageFormat2 tiff() {
        synchronized (c_Lock) {
            return tiffFormat = tiffFormat == null ? new ImageFormat2("Tiff", "") : tiffFormat;
        }
    }

    public static ImageFormat2 undefined() {
        synchronized (c_Lock) {
            return undefinedFormat = undefinedFormat == null ? new ImageFormat2("", "") : undefinedFormat;
        }
    }
}
