/*
 * Underlay definition variant with a PDF owner tag and fixed type code 0x87.
 */
package com.belvovio.signature.internal.c.a.a.e.c.b.definition;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;

/// PDF underlay definition object.
public class PdfDefinition extends UnderlayDefinition {
    public PdfDefinition() {
        // Runs after the base constructor, overwriting the generic owner tag it set.
        this.setOwner(DwgObjectType.PDFDEFINITION);
    }

    @Override
    public int getTypeCode() {
        return 0x87;
    }
}
