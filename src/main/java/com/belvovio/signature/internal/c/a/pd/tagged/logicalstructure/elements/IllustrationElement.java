/*
 * Base for structure elements that carry an image, built with the Layout attribute owner. Each
 * setImage overload passes resolution, width and height to TaggedElements.setImage as one-element
 * boxed arrays, leaving a null element in any array it does not set.
 */
package com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.tagging.TaggedElements;
import com.belvovio.signature.internal.c.a.pd.tagged.TaggedContext;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.AttributeOwnerStandard;
import com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.StructureTypeStandard;

public abstract class IllustrationElement extends StructureElement {
    IllustrationElement(TaggedContext context, StructureTypeStandard standard, PdfObject pdfObject) {
        super(context, standard, pdfObject, AttributeOwnerStandard.Layout);
    }

    public void setImage(String imageFilePath) {
        // Uses a resolution of 300 when the caller gives none.
        setImage(imageFilePath, 300.0);
    }

    public void setImage(String imageFilePath, double imageResolution) {
        TaggedElements.setImage(this, imageFilePath, new Double[]{imageResolution}, new Double[1], new Double[1]);
    }

    public void setImage(String imageFilePath, double imageWidth, double imageHeight) {
        // The resolution array keeps its null element, so the caller's width and height are the
        // only size values passed on.
        TaggedElements.setImage(this, imageFilePath, new Double[1], new Double[]{imageWidth}, new Double[]{imageHeight});
    }
}
