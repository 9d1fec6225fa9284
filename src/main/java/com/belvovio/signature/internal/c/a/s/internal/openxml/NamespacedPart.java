/*
 * Abstract part whose final getSchema returns one schema, built once at class initialization from
 * a single-entry path array.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public abstract class NamespacedPart extends PresentationNamespaces {
    public final static String[] namespacePath = {""};
    public final static Schema namespaceNames = loadSchema(namespacePath);

    @Override
    public final Schema getSchema() {
        return namespaceNames;
    }


}
