/*
 * Builds an ItemListRecord2 from the given bit buffer, definition and document, and passes the
 * fixed code 131 to the base constructor instead of taking it from the caller.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.b.definition.DgnDefinition;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ExtensionBase extends ItemListRecord2 {
    public ExtensionBase(BitBuffer stream, DgnDefinition dictionary, Document2 document) {
        super(stream, dictionary, 131, document);
    }
}
