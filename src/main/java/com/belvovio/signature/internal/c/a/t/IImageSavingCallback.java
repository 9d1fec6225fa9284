/*
 * Callback whose one method receives an ImageSavingArgs object.
 */
package com.belvovio.signature.internal.c.a.t;

public interface IImageSavingCallback {
    void imageSaving(ImageSavingArgs args);
}
