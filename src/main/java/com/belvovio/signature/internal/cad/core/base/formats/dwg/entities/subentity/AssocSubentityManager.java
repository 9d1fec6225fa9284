/*
 * Specializes SubentityManager. Its constructor runs the superclass constructor first, which
 * creates the handle list and passes ACDBPERSSUBENTMANAGER to setOwner, then overwrites that value
 * with ACDBASSOCPERSSUBENTMANAGER.
 */
package com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.subentity;

import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;
import com.belvovio.signature.internal.cad.dwg.DwgObjectType;

public class AssocSubentityManager extends SubentityManager {
    private Boolean attribute290 = null;

    public AssocSubentityManager() {
        this.setOwner(DwgObjectType.ACDBASSOCPERSSUBENTMANAGER);
    }

    @EntityLabel(name = "getAttribute290")
    public final Boolean getAttribute290() {
        return attribute290;
    }

    /// <summary>
    /// Gets the type code of this object.
    /// </summary>
    @Override
    public int getTypeCode() {
        // Replaces the parent's type code.
        return 117;
    }
}
