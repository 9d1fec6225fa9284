/*
 * Bundles image width, height and scale with flags recording which of them were set, plus a saving
 * callback. copy yields a field-by-field duplicate that shares the same callback object.
 */
package com.belvovio.signature.internal.layout5;

/**
 * Stores image saving options as a copyable value.
 */
final class ImageSaveOptions2 implements Cloneable {
    int width;
    int height;
    float scale;
    boolean widthSpecified;
    boolean heightSpecified;
    boolean scaleSpecified;
    boolean optionsChanged;
    IImageSavingCallback callback;

    final ImageSaveOptions2 copy() {
        return (ImageSaveOptions2) this.MemberwiseClone();
    }

    private Object MemberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
