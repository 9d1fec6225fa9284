/*
 * Represents an object-reference leaf of the tagged structure tree whose dictionary's Obj entry
 * points to the referenced object. It never accepts children, and its text form shows that
 * object's ID for diagnostics, with a dash when there is no reference.
 */
package com.belvovio.signature.internal.c.a.pd.tagged.logicalstructure.elements;

import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.tagged.TaggedContext;

public final class OBJRElement extends Element {
    /**
     * Returns null when the element has no dictionary or its dictionary has no Obj key.
     */
    final ContentStream getObjectReference() {
        ContentStream obj = null;
        if (getElementEngine().getEngineDictionary() != null && getElementEngine().getEngineDictionary().containsKey("Obj")) {
            obj = getElementEngine().getEngineDictionary().get("Obj").toContentStream();
        }

        return obj;
    }

    public OBJRElement(TaggedContext taggedContext, PdfObject primitive) {
        super(taggedContext, new PdfName("OBJR"), primitive);
    }

    @Override
    protected boolean acceptsChild(Element element) {
        return false;
    }

    @Override
    public String toString() {
        // Calls getObjectReference twice and prints '-' instead of an ID when it returns null.
        return StringHelper.format("[Obj.ObjectID: '{0}' | {1}]", new Object[]{this.getObjectReference() != null ? IntParser.format(this.getObjectReference().getObjectId()) : "-", super.toString()});
    }
}
