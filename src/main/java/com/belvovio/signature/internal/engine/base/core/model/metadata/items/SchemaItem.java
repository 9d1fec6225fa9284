/*
 * MetadataItem holding a typed list of schema identifier strings, exposed only through a getter.
 */
package com.belvovio.signature.internal.engine.base.core.model.metadata.items;

import com.belvovio.signature.internal.core.common.framework.formats.entities.TypedList;
import com.belvovio.signature.internal.lib.cad.core.drawing.annotations.Dispatch;
import com.belvovio.signature.internal.ifc.model.MethodOrder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.EntityLabel;

public class SchemaItem implements MetadataItem {
    /**
     * Returns the field's own list reference, not a copy, and this class declares no setter.
     */
    @MethodOrder(sortIndex = 0)
    @EntityLabel(name = "getSchemaIdentifiers")
    @Dispatch(targetClass = String.class)
    public final TypedList<String> getSchemaIdentifiers() {
        return this.schemaIdentifiers;
    }

    private TypedList<String> schemaIdentifiers;
}
