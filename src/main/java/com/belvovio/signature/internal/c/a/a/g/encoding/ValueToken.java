package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

/**
 * Generic value token
 */
public class ValueToken extends AbstractBitWriter {
    /**
     * Gets the document encoding
     *
     * @return Encoding for document
     */
    private Document2 encoding;

    /**
     * ReferenceToken passes this to StringOperand, whose writeString reads it.
     */
    protected final Document2 getEncoding() {
        return encoding;
    }

    protected final void setEncoding(Document2 value) {
        this.encoding = value;
    }

    /**
     * Token index
     */
    private Integer index = null;

    /**
     * Null means no index was assigned. ReferenceToken.finish then writes 0.
     */
    public final Integer getIndex() {
        return this.index;
    }

    public final void setIndex(Integer value) {
        this.index = value;
    }

    /**
     * Value name
     */
    private String name;

    final String getName() {
        return this.name;
    }

    /**
     * Value name
     */
    public final void setName(String value) {
        // A null or empty name sets no flag bit and writes no text in ReferenceToken.finish.
        this.name = value;
    }

    /**
     * Value label
     */
    private String label;

    final String getLabel() {
        return this.label;
    }

    /**
     * Value label
     */
    public final void setLabel(String value) {
        // A null or empty label sets no flag bit and writes no text in ReferenceToken.finish.
        this.label = value;
    }

    /**
     * Ctor
     *
     * @param data     Buffer for writing
     * @param offset   Offset in buffer where to write
     * @param encoding Document encoding
     */
    public ValueToken(BitArray2 data, long offset, Document2 encoding) {
        super(data, offset);
        // The encoding may be null here, but writeText in ReferenceToken needs it.
        setEncoding(encoding);
    }

    /**
     * Writes header
     *
     * @param code Code
     */
    public void writeLength(short code) {
        (new ShortCountOperand(getTarget())).writeCount(code);
    }

    /**
     * Finishes writing process
     */
    public void finish() {
    }
}
