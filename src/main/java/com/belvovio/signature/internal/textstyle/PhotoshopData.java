/*
 * Holds a BoxProperties object built from given or default bounds, stores its dictionary under
 * Photoshop and forwards its change events to this object.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.ChangeForwarder;

/// <summary>
/// <para>Holds the Photoshop properties.</para>
/// </summary>
public class PhotoshopData extends PdfObject {
    private final BoxProperties photoshop;

    public PhotoshopData() {
        this(new Rectangle2());
    }

    public PhotoshopData(Rectangle2 bounds) {
        // Builds the BoxProperties from bounds.copy() rather than from the caller's rectangle
        // itself.
        photoshop = new BoxProperties(bounds.copy());
        setValue("Photoshop", photoshop.getDict());
        bindListener();
    }

    public final BoxProperties getPhotoshop() {
        return photoshop;
    }

    private void bindListener() {
        photoshop.changeEvent.addListener(new ChangeForwarder(this));
    }
}
