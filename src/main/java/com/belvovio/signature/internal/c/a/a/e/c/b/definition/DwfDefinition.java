/*
 * Underlay definition variant with a DWF owner tag and fixed type code 0x85.
 */
package com.belvovio.signature.internal.c.a.a.e.c.b.definition;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;

/// DWF underlay definition object.
public class DwfDefinition extends UnderlayDefinition {
    public DwfDefinition() {
        // Runs after the base constructor, overwriting the generic owner tag it set.
        this.setOwner(DwgObjectType.DWFDEFINITION);
    }

    @Override
    public int getTypeCode() {
        return 0x85;
    }
}
