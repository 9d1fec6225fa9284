/*
 * Wraps an ImageFormatInfo that identifies an image format by GUID, built either from a GUID
 * string or from one of the predefined formats the static getters return. Every query, including
 * the GUID text, the bitmap, metafile and unknown type tests, hashing, equality and the string
 * form, is forwarded to the wrapped info, which is set once at construction and never replaced.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.c.a.t.private_.imaging.ImageFormatInfo;
import com.belvovio.signature.internal.c.a.t.private_.ms.System.Guid;

public final class ImageFormat {
    private ImageFormatInfo format;

    public ImageFormat(String guid) {
        // The GUID text becomes a Guid and then a fresh info object; the wrapper keeps no copy of
        // the string.
        this.format = new ImageFormatInfo(new Guid(guid));
    }

    private ImageFormat(ImageFormatInfo format) {
        this.format = format;
    }

    @Override
    public boolean equals(Object obj) {
        return this.format.equals(obj);
    }

    /**
     * Each predefined getter builds a new wrapper on every call, so two results are never the same
     * instance; compare them with equals rather than ==.
     */
    public static ImageFormat getBmp() {
        return new ImageFormat(ImageFormatInfo.getBmp());
    }

    public static ImageFormat getEmf() {
        return new ImageFormat(ImageFormatInfo.getEmf());
    }

    public static ImageFormat getExif() {
        return new ImageFormat(ImageFormatInfo.getExif());
    }

    public static ImageFormat getGif() {
        return new ImageFormat(ImageFormatInfo.getGif());
    }

    /**
     * Gives the text form of the wrapped Guid, so a wrapper built from a string reports it in
     * Guid's own formatting.
     */
    public String getGuid() {
        return this.format.getGuid().toString();
    }

    public static ImageFormat getIcon() {
        return new ImageFormat(ImageFormatInfo.getIcon());
    }

    public static ImageFormat getJpeg() {
        return new ImageFormat(ImageFormatInfo.getJpeg());
    }

    public static ImageFormat getMemoryBmp() {
        return new ImageFormat(ImageFormatInfo.getMemoryBmp());
    }

    public static ImageFormat getPng() {
        return new ImageFormat(ImageFormatInfo.getPng());
    }

    public static ImageFormat getTiff() {
        return new ImageFormat(ImageFormatInfo.getTiff());
    }

    public static ImageFormat getWmf() {
        return new ImageFormat(ImageFormatInfo.getWmf());
    }

    @Override
    public int hashCode() {
        return this.format.hashCode();
    }

    public boolean isBitmapType() {
        return this.format.isBitmapType();
    }

    public boolean isMetafileType() {
        return this.format.isMetafileType();
    }

    public boolean isUnknownType() {
        return this.format.isUnknownType();
    }

    @Override
    public String toString() {
        return this.format.toString();
    }
}
