package com.belvovio.signature.handlers2;

import com.belvovio.signature.handlers.LoadResult;
import com.belvovio.signature.internal.c.a.i.Image;

/**
 * Represents load result that contains single image.
 */
class SingleImageDocument implements LoadResult {

    private Image image;
    public final Image getImage() {
        return this.image;
    }

    final void setImage(Image value) {
        this.image = value;
    }

    /**
     * Gets the loaded image.
     */
    @Override
    public final Object getDocument() {
        // The content is the loaded image itself and may be null.
        return this.getImage();
    }

    /**
     * Gets document pages count.
     */
    @Override
    public final int getPages() {
        // This always returns 1, even for multi-frame images. The real count is set on the task by
        // the loader.
        return 1;
    }


    @Override
    public final Object getPage(int pageNumber) {
            // This returns null for every page number. The image is reached through getDocument.
            return null;
    }

    /**
     * Initializes a new instance of the {@link SingleImageDocument} class.
     *
     * @param image The image.
     */
    SingleImageDocument(Image image) {
        this.setImage(image);
    }
}
