/*
 * Holds per-part state on top of ShapeFormatData2: a VmlDocumentPart and a ShapeExtensionList,
 * both null until their setters run, plus two lookup tables created once with the object. The
 * tables are final, and their getters hand out the same live Dictionary instances, so callers fill
 * and read them in place rather than replacing them. Entries added through one getter call are
 * seen by every later call.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.internal.markup2.IdentifiedElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeExtensionList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlDocumentPart;
import com.belvovio.signature.internal.c.a.s.internal.markup2.VmlShape2;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;

class PartContext extends ShapeFormatData2 {
    private VmlDocumentPart document;
    private ShapeExtensionList relationshipSet;

    private final Dictionary<VmlShape2, RelationshipPart> fontMap = new Dictionary<VmlShape2, RelationshipPart>();

    private final Dictionary<IdentifiedElement, byte[]> imageData = new Dictionary<IdentifiedElement, byte[]>();

    public final VmlDocumentPart getDocument() {
        return document;
    }

    public final void setDocument(VmlDocumentPart value) {
        document = value;
    }

    public final Dictionary<IdentifiedElement, byte[]> getImageData() {
        return imageData;
    }

    public final ShapeExtensionList getRelationshipSet() {
        return relationshipSet;
    }

    public final void setRelationshipSet(ShapeExtensionList value) {
        relationshipSet = value;
    }

    public final Dictionary<VmlShape2, RelationshipPart> getFontMap() {
        return fontMap;
    }
}
