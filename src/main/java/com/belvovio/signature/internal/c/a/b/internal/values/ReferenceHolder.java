/*
 * Holds a qualified-name reference mapped under the name refer. The field starts as
 * XmlQualifiedName.EMPTY and the setter maps null to EMPTY, so getReference never returns null.
 */
package com.belvovio.signature.internal.c.a.b.internal.values;

import com.belvovio.signature.internal.c.a.b.internal.metadata.ElementMeta;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlQualifiedName;

public class ReferenceHolder extends ReferenceBase {
    private XmlQualifiedName reference = XmlQualifiedName.EMPTY;

    @ElementMeta(name = "refer")
    public final XmlQualifiedName getReference() {
        return reference;
    }

    @ElementMeta(name = "refer")
    public final void setReference(XmlQualifiedName value) {
        reference = value == null
                ? XmlQualifiedName.EMPTY
                : value;
    }
}
