package com.belvovio.signature.handlers2;

import com.belvovio.signature.internal.c.a.i.Image;

/**
 * Interface to simplify acquisition and disposal of image in context class.
 */
public interface ImageHolder {
    /**
     * Gets image instance.
     */
    Image getImage();

    /**
     * Setting null after disposal lets release skip an image that is already gone.
     */
    void setImage(Image value);

    com.belvovio.signature.internal.c.a.ms.System.Drawing.Image renderImage(boolean disableTransparency) throws Exception;
}
