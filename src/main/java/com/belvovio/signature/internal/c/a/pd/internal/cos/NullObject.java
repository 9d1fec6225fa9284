/*
 * PDF null object, type and subtype code 1. It carries no value, so it ignores setValue. Its
 * nested handler writes the keyword "null" and, when reading, only checks for and consumes that
 * keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.stream.PdfSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.stream.StreamException;

/**
 * Null type object.
 */
public final class NullObject extends AbstractPdfObject implements PdfSerializable, PdfObjectList {

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * Setting a value is ignored, because a PDF null holds nothing.
     */
    @Override
    public void setValue(Object value) {
    }

    @Override
    public int getTypeCode() {
        return 1;
    }

    /**
     * Returning true sends the base toString to Object.toString for this type.
     */
    @Override
    public boolean isIndirect() {
        return true;
    }

    @Override
    public PdfObjectList asStream() {
        return this;
    }

    @Override
    public int getSubTypeCode() {
        return 1;
    }

    @Override
    public ProcessorContext getWriter() {
        // A new handler is created on each call. The handler has no state, so instances are
        // interchangeable.
        return new NullHandler();
    }

    @Override
    protected PdfObject createEmpty() {
        return PdfObjectFactory.createNullObject();
    }

    @Override
    public boolean matches(TokenSource str) {
        return str.matchString("null");
    }

    @Override
    public boolean startsWith(byte[] buf) {
        return CharClassifier.startsWith(buf, "null");
    }

    @Override
    public boolean writeTo(TokenWriter writer) {
        return true;
    }

    /**
     * Null type object writer and reader.
     */
    private static class NullHandler implements ProcessorContext {

        @Override
        public final long write(TokenWriter writer, PdfObject obj) {
            // Position tracking is on by default.
            return write(writer, obj, true);
        }

        public long write(TokenWriter writer, PdfObject obj, boolean withPosition) {
            long offset = 0;
            if (withPosition) {
                // The returned offset is where "null" starts, or 0 when withPosition is false.
                offset = writer.getPosition();
            }
            writer.writeString("null");
            return offset;
        }

        @Override
        public void read(TokenSource str, PdfObject[] dataBlock) {
            char[] cs;
            if (str.matchString("null")) {
                cs = new char["null".length()];
                // Consumes exactly the four keyword characters. dataBlock is left as is, since
                // there is nothing to fill.
                str.readChars(cs, 0, "null".length());
            } else {
                // Any other input at this position fails the read.
                throw new StreamException();
            }
        }
    }
}
