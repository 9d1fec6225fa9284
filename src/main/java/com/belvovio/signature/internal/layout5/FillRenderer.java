/*
 * Contract for a fill that draws onto a graphics canvas for a shape and image, copies itself,
 * reports an integer fill type and writes itself through a word-processing XML writer.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.GraphicsCanvas;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;

interface FillRenderer
{
    void render(GraphicsCanvas graphics, ShapeContext2 context, ImageInfo imageInfo);

    FillRenderer copy();

    int getFillType();

    void applyTo(WordprocessingXmlWriter xmlWriter);
}
