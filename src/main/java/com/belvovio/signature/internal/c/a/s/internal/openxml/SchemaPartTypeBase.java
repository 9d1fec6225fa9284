/*
 * Abstract part type whose schema is built once at class load from SCHEMA_FILES, which holds a
 * single empty name, and which a final getSchema returns unchanged to every subclass.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public abstract class SchemaPartTypeBase extends PresentationNamespaces {
    public static final String[] SCHEMA_FILES = new String[]{""};
    public static final Schema SCHEMA = loadSchema(SCHEMA_FILES);

    @Override
    public final Schema getSchema() {
        return SCHEMA;
    }
}
