/*
 * Represents a PDF boolean that holds one flag, and supplies a nested handler that writes it as
 * the keyword true or false and parses those keywords back into an existing instance. Changes made
 * through the setters mark the object modified, while parsing assigns the field directly. The two
 * matches overloads let callers test whether the upcoming bytes could begin a boolean.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cos;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BooleanHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenSource;
import com.belvovio.signature.internal.c.a.pd.internal.pdfcore.TokenWriter;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ObjectMatcher;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessingException;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Object representation for BooleanObject object.
 */
public final class BooleanObject extends AbstractPdfObject implements ObjectMatcher, PdfDictionary {
    private static final Logger LOGGER = DebugLog.getLogger(BooleanObject.class.getName());
    /**
     * Held flag; the no-argument constructor starts it at false.
     */
    private boolean value;

    public BooleanObject() {
        this(false);
    }

    public BooleanObject(boolean value) {
        this.value = value;
    }

    @Override
    public boolean getValue() {
        return this.value;
    }

    @Override
    public void setValue(boolean value) {
        this.value = value;
        // Flags the change so the object counts as modified. BooleanHandler.dispatch skips this
        // step because it assigns the field directly.
        markModified(true);
    }

    @Override
    public int getTypeCode() {
        /*
         * Type code 5 marks a boolean.
         */
        return 5;
    }

    @Override
    public boolean isInteger() {
        return true;
    }

    @Override
    public PdfDictionary asPdfDictionary() {
        return this;
    }

    @Override
    protected PdfObject createEmpty() {
        // Builds a fresh boolean through the factory that carries the current flag, so the new
        // object keeps the same value.
        return PdfObjectFactory.createBoolean(value);
    }

    /**
     * Reads the private field directly for the nested handler; a null argument throws
     * NullPointerException.
     */
    public static boolean getValue(BooleanObject boolObj) {
        return boolObj.value;
    }

    public static BooleanObject of(boolean value) {
        return new BooleanObject(value);
    }

    @Override
    public boolean matches(TokenSource tokens) {
        // Views this object as an ObjectMatcher and passes the result of readPadded(4) to the
        // byte-array overload below.
        return TypeConverter.convert(this, ObjectMatcher.class).matches(tokens.readPadded(4));
    }

    @Override
    public boolean matches(byte[] bytes) {
        int currentOffset = 0;
        for (int i = 0; i < 4; i++) {
            // Packs the first four bytes big-endian into one int. Masking with 0xff stops sign
            // extension, so byte 0x80 adds 128 rather than -128. For bytes 01 02 03 04 the result
            // is 0x01020304. An array shorter than four bytes throws
            // ArrayIndexOutOfBoundsException.
            currentOffset = (currentOffset << 8) + (bytes[i] & 0xff);
        }
        // Accepts only the two fixed four-byte patterns; every other prefix fails.
        return currentOffset == 0x74727565 || currentOffset == 0x66616c73;
    }

    @Override
    public boolean canWriteTo(TokenWriter out) {
        return true;
    }

    @Override
    public int getTypeCode2() {
        return 5;
    }

    public boolean isTrue() {
        return getValue();
    }

    public void setTrue(boolean value) {
        // Goes through setValue, so unlike a direct field write it marks the object modified.
        setValue(value);
    }

    @Override
    public ProcessorContext getWriter() {
        return new BooleanHandler();
    }

    @Override
    public String toString() {
        return BooleanHelper.toText(value);
    }

    private static class BooleanHandler implements ProcessorContext {
        @Override
        public final long process(TokenWriter out, PdfObject obj) {
            // Always asks for the start position.
            return processWithResult(out, obj, true);
        }

        public long processWithResult(TokenWriter out, PdfObject obj, boolean storePos) {
            BooleanObject value = (BooleanObject)obj;
            long offset = 0;
            if (storePos) {
                // Takes the writer position before any output, so the caller gets the offset where
                // the keyword begins; with storePos false the result is 0.
                offset = out.getPosition();
            }
            if (BooleanObject.getValue(value)) {
                out.write("true");
            }
            else {
                out.write("false");
            }
            return offset;
        }

        @Override
        public void dispatch(TokenSource tokens, PdfObject[] ref) {
            // Leading whitespace is skipped so that the keyword test sees the first significant
            // character.
            tokens.skipWhitespace();
            try {
                BooleanObject value = (BooleanObject)ref[0];
                if (tokens.matchString("true")) {
                    value.value = true;
                    // After the match, as many characters as the keyword has are read into a
                    // scratch buffer to move past it.
                    tokens.readChars(new char["true".length()], 0, "true".length());
                }
                else {
                    if (!tokens.matchString("false")) {
                        // Input that is neither keyword is rejected, and the target keeps its
                        // previous value.
                        throw new ProcessingException();
                    }
                    value.value = false;
                    tokens.readChars(new char["false".length()], 0, "false".length());
                }
            }
            catch (ClassCastException e) {
                // A ref[0] that is not a BooleanObject surfaces as ClassCastException, which is
                // logged and rethrown as ProcessingException.
                LOGGER.log(Level.INFO, "Exception occur", e);
                throw new ProcessingException(e.getMessage());
            }
        }
    }
}
