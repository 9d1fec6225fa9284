/*
 * Base for stream objects that write a PDF function dictionary. The constructor checks and keeps
 * the domain and range arrays. writeDictionaryEntries emits /FunctionType as given by the
 * subclass, then /Domain and /Range, then the parent's entries.
 */
package com.belvovio.signature.internal.c.a.i.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;

abstract class CffFdSelectReader extends PdfStreamObject {
    private final int inputCount;
    private final int outputCount;
    private final float[] domain;
    private final float[] range;

    CffFdSelectReader(DocumentContext context, int inputCount, int outputCount, float[] domain, float[] range) {
        super(context);
        this.inputCount = inputCount;
        this.outputCount = outputCount;
        validateRanges(domain, this.inputCount);
        this.domain = domain;
        validateRanges(range, this.outputCount);
        this.range = range;
    }

    /**
     * Throws unless the length is a multiple of count, then checks the first count pairs at
     * indices 2i and 2i+1; with count 1, {0, 1} passes and {1, 0} throws. A count of 0 makes the
     * modulo throw ArithmeticException, and a null array throws NullPointerException.
     */
    private static void validateRanges(float[] ranges, int count) {
        if (ranges.length % count != 0) {
            throw new ArgumentException("Incorrect array dimension.");
        }

        for (int i = 0; i < count; i++) {
            if (ranges[i * 2] > ranges[i * 2 + 1]) {
                throw new ArgumentException("Min is greater than Max.");
            }
        }
    }

    @Override
    void writeDictionaryEntries(PdfWriter writer) {
        writer.writeNameInt("/FunctionType", getFunctionType());
        writer.writeNameFloatArray("/Domain", domain);
        writer.writeNameFloatArray("/Range", range);
        super.writeDictionaryEntries(writer);
    }

    float[] getDomain() {
        return domain;
    }

    float[] getRange() {
        return range;
    }

    int getInputCount() {
        return inputCount;
    }

    int getOutputCount() {
        return outputCount;
    }

    protected abstract int getFunctionType();
}
