/*
 * Holds one BoxData child under the Photoshop key and re-raises its changes on this object through
 * a ChangeHandler. Built from a dictionary, the child wraps the nested Photoshop entry. Otherwise
 * it is built from a clone of the given rectangle, or of a new Rectangle for the no-argument
 * constructor, and its entries are stored.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.pdf.serialization.ChangeHandler;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;

public class PhotoshopSettings extends PdfObject {
    public PhotoshopSettings(Dictionary<String, Object> entries) {
        super(entries);
        photoshop = new BoxData((Dictionary) entries.get_Item("Photoshop"));
        attachListener();
    }

    public PhotoshopSettings() {
        this(new Rectangle());
    }

    public PhotoshopSettings(Rectangle rectangle) {
        photoshop = new BoxData(rectangle.Clone());
        setValue("Photoshop", photoshop.getEntries());
        attachListener();
    }
    private final BoxData photoshop;

    public final BoxData getPhotoshop() {
        return photoshop;
    }

    private void attachListener() {
        photoshop.changeEvents.add(new ChangeHandler(this));
    }
}
