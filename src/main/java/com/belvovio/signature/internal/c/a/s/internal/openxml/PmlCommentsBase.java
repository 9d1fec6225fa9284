/*
 * Abstract base that gives presentation comment parts, such as AuthorsType and PptCommentsType,
 * one shared schema set; getSchema is final, so subclasses vary only their content and
 * relationship types.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public abstract class PmlCommentsBase extends AbstractPartType {
    public static final String[] schemaPaths = new String[]{"pml-comments.xsd"};

    public static final Schema schemaSet = loadSchema(schemaPaths);

    public PmlCommentsBase() {
    }

    @Override
    public final Schema getSchema() {
        return schemaSet;
    }
}
