/*
 * Base for package parts that adds namespace, schema and serialization hooks. As shown here,
 * getNamespaces returns null, isSerializable returns false and loadSchema returns null. Subclasses
 * must supply getSchema.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.xmlschema.Schema;

public abstract class PackagePartBase extends MimePart {
    public PackagePartBase() {
    }

    public SortedList<String, String> getNamespaces() {
        return null;
    }

    public abstract Schema getSchema();

    public boolean isSerializable() {
        return false;
    }

    public static Schema loadSchema(String[] schemaNames) {
        return null;
    }
}
