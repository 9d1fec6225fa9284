/*
 * Declares the contract shared by PDF objects here: an owning stream, type tests and typed views,
 * copying, a numeric type code, a text form and the ProcessorContext that writes and reads the
 * object. The boolean and comment classes show the pattern: getWriter returns a handler whose
 * process writes the object and whose dispatch fills an existing instance from tokens.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

/**
 * Class represents properties of all PDF objects.
 *
 */
public interface PdfObject {
    ContentStream getOwner();

    void setOwner(ContentStream owner);

    Stream toStream();

    String getTypeName();

    boolean isNumeric();

    boolean isName();

    boolean isArray();

    boolean isStream();

    boolean isNull();

    boolean isIndirect();

    boolean isDocument();

    boolean isNumber();

    boolean isInteger();

    boolean isString();

    CMapTable asNumber();

    NameObject asReal();

    PdfName2 asName();

    PdfDictionary2 asHexString();

    PdfObjectList asStream();

    PdfBoolean asNullable();

    PdfDictionary asPdfDictionary();

    ContentStream getDocumentRef();

    PdfTrailer asPdfTrailer();

    PdfNumber asPdfNumber();

    PdfObject copy();

    /**
     * The shown implementations return 5 for booleans and 4 for comments.
     */
    int getTypeCode();

    ProcessorContext getWriter();

    @Override
    String toString();
}
