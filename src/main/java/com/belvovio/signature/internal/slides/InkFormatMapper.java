/*
 * Moves three strings between a TypedContent and a QualifiedName in both directions: type pairs
 * with namespace URI, encoding with local name, and value with prefix.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.TypedContent;

class InkFormatMapper {
    public static void loadFromModel(Ink ink, QualifiedName format, TypedContent shapeFormat) {
        // A null source leaves the format as it was; saveToModel has no such check.
        if (shapeFormat != null) {
            format.setNamespaceUri(shapeFormat.getType());
            format.setLocalName(shapeFormat.getEncoding());
            format.setPrefix(shapeFormat.getValue());
        }
    }

    public static void saveToModel(QualifiedName format, TypedContent fileFormat) {
        fileFormat.setType(format.getNamespaceUri());
        fileFormat.setEncoding(format.getLocalName());
        fileFormat.setValue(format.getPrefix());
    }
}
