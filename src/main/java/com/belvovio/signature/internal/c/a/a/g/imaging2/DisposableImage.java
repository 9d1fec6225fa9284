/*
 * Wraps an image and disposes of it only when marked as its owner.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

class DisposableImage implements Disposable
{
    private Image2 image;
    private boolean ownsImage;

    private DisposableImage(Image2 image, boolean ownsImage)
    {
        this.image = image;
        this.setOwnsImage(ownsImage);
    }

    /**
     * Instances made here do not own the image, so dispose does nothing until setOwnsImage(true)
     * is called.
     */
    public static DisposableImage of(Image2 image)
    {
        return new DisposableImage(image, false);
    }

    public final boolean isOwnsImage() {
        return ownsImage;
    }

    public final void setOwnsImage(boolean value) {
        ownsImage = value;
    }

    public final Image2 getImage() {
        return this.image;
    }

    @Override
    public final void dispose()
    {
        // A null image is skipped even when owned.
        if (isOwnsImage() && this.image != null)
            this.image.dispose();
    }

}
