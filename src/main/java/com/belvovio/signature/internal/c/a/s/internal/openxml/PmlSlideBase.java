/*
 * Abstract base that holds one schema set, loaded from the slide schema file at class
 * initialisation; getSchema is final, so every subclass reports that same set.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.xmlschema.Schema;

public abstract class PmlSlideBase extends AbstractPartType {
    public static final String[] schemaPaths = new String[]{"pml-slide.xsd"};

    public static final Schema schemaSet = loadSchema(schemaPaths);

    public PmlSlideBase() {
    }

    @Override
    public final Schema getSchema() {
        return schemaSet;
    }
}
