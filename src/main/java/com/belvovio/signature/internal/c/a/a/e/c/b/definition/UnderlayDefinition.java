package com.belvovio.signature.internal.c.a.a.e.c.b.definition;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.cad.entities.OwnedObjectEntity;

/// Underlay definition object.
public class UnderlayDefinition extends OwnedObjectEntity {
    /// Underlay file path and name.
    private String pathAndFileName;
    /// Underlay name.
    private String underlayName;

    public UnderlayDefinition() {
        // Subclass constructors run after this one and replace this owner with their own.
        this.setOwner(DwgObjectType.UNDERLAYDEFINITION);
    }

    /// Underlay file path and name.
    @EntityLabel(value = "getUnderlayPathAndFileName")
    public final String getUnderlayPathAndFileName() {
        // Returns null until the field is assigned. No default path is set.
        return this.pathAndFileName;
    }

    /// Underlay name.
    @EntityLabel(value = "getUnderlayName")
    public final String getUnderlayName() {
        // Returns null until the field is assigned.
        return this.underlayName;
    }
}
