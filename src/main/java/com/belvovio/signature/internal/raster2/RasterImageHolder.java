/*
 * Declares get and set pairs for a raster image, background and foreground object references, and
 * a transparency flag.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.reference.ObjectReference;

public interface RasterImageHolder
{
    RasterImageBase getImage();

    void setImage(RasterImageBase value);

    ObjectReference getBackground();

    void setBackground(ObjectReference value);

    ObjectReference getForeground();

    void setForeground(ObjectReference value);

    boolean isTransparent();

    void setTransparent(boolean value);
}
