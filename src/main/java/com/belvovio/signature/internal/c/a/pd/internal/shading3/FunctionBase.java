/*
 * Base for PDF function stream objects. The constructor checks the domain and range arrays against
 * the declared input and output counts and keeps both arrays. writeDictionary then writes the
 * subclass's /FunctionType, /Domain and /Range before the stream's own dictionary entries.
 * Subclasses supply only getFunctionType.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.StreamObject;

public abstract class FunctionBase extends StreamObject {
    private final int domainSize;
    private final int rangeSize;

    private final float[] domain;
    private final float[] range;

    public FunctionBase(PdfDocument document, int domainSize, int rangeSize, float[] domain, float[] range) {
        super(document);

        this.domainSize = domainSize;
        this.rangeSize = rangeSize;

        // The sizes are assigned first because checkBounds reads them through the getters. Run
        // earlier, the checks would see 0 and refuse any non-empty array.
        checkBounds(domain, getDomainSize());
        this.domain = domain;
        checkBounds(range, getRangeSize());
        this.range = range;
    }

    /**
     * Each dimension needs exactly one min,max pair. For example, count 2 needs length 4, such as
     * [0,1,0,1], and [1,0,0,1] throws because min 1 exceeds max 0. An equal min and max passes.
     * Count 0 accepts only an empty array, and a null array fails on its length.
     */
    private static void checkBounds(float[] bounds, int count) {
        if (bounds.length != count * 2)
            throw new ArgumentException3("Incorrect array dimension.");

        for (int i = 0; i < count; ++i) {
            if (bounds[i * 2] > bounds[i * 2 + 1])
                throw new ArgumentException3("Min is greater than Max.");
        }
    }

    @Override
    public void writeDictionary(PdfWriter writer) {
        writer.writeIntEntry("/FunctionType", getFunctionType());
        writer.writeFloatArray("/Domain", domain);
        writer.writeFloatArray("/Range", range);
        // super is called last, so the function keys come before the base stream entries.
        super.writeDictionary(writer);
    }

    /**
     * The stored array is returned itself, so changes made by a caller show up in what
     * writeDictionary writes later.
     */
    public float[] getDomain() {
        return domain;
    }

    public float[] getRange() {
        return range;
    }

    public int getDomainSize() {
        return domainSize;
    }

    public int getRangeSize() {
        return rangeSize;
    }

    protected abstract int getFunctionType();
}
