/*
 * Plain holder for an image's bytes, width, height, file name, MIME type and alt text, with
 * get/set pairs that store values as given, without checks.
 */
package com.belvovio.signature.internal.slides;

class ImageData2 {
    private byte[] data;
    private int width;
    private int height;
    private String fileName;
    private String mimeType;
    private String altText;

    /**
     * Returns the stored array itself, and setData keeps the caller's array, so edits through
     * either reference show up here.
     */
    public final byte[] getData() {
        return this.data;
    }

    public final void setData(byte[] value) {
        this.data = value;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final void setFileName(String value) {
        this.fileName = value;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final void setMimeType(String value) {
        this.mimeType = value;
    }

    public final String getAltText() {
        return this.altText;
    }

    public final void setAltText(String value) {
        this.altText = value;
    }
}
