/*
 * Contract for writing resources through an XrefWriter from name-keyed font and XObject
 * destination dictionaries.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.shaded.thirdparty.runtime.Collections.Generic.IGenericDictionary;

public interface ResourceEmitter {
    void emit(XrefWriter xref, IGenericDictionary<String, XyzDestination> fonts, IGenericDictionary<String, XyzDestination> xobjects);
}
