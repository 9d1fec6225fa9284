/*
 * Underlay definition variant with a DGN owner tag and fixed type code 0x83.
 */
package com.belvovio.signature.internal.c.a.a.e.c.b.definition;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;

/// DGN underlay definition object.
public class DgnDefinition extends UnderlayDefinition {
    public DgnDefinition() {
        // Runs after the base constructor, overwriting the generic owner tag it set.
        this.setOwner(DwgObjectType.DGNDEFINITION);
    }

    @Override
    public int getTypeCode() {
        return 0x83;
    }
}
