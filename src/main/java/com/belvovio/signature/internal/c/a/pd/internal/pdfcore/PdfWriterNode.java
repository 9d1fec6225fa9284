package com.belvovio.signature.internal.c.a.pd.internal.pdfcore;

import com.belvovio.signature.internal.c.a.pd.internal.stream.PdfSerializable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;

class PdfWriterNode extends AbstractChainNode {
    private PdfWriter writer;

    /**
     * Creates new instance of <see cref="PdfWriterNode"/>
     * @param writer <see cref="PdfWriter"/> with stream.
     * @param serializable The serializable instance handled by this node.
     */
    public PdfWriterNode(PdfWriter writer, PdfSerializable serializable) {
        // The serializable is null-checked before the writer, so a null serializable is reported
        // first.
        super(serializable);

        if (writer == null)
            throw new ArgumentNullException("writer");

        this.writer = writer;
    }

    /**
     * Returns the sub-type code of the <see cref=" PdfSerializable"/> implementation that matches the writer.
     * iterates through collection of nodes to go through parsers chain with help of recursive calls
     * @return Code found, 0 if no handlers available
     */
    @Override
    public int readValue() {
        if (getSerializable() != null && getSerializable().matches(this.writer))
            return getSerializable().getSubTypeCode();

        // Walks the chain recursively in link order, and the first node whose serializable matches
        // its writer wins. Recursion depth grows with chain length.
        if (getSuccessor() != null)
            return getSuccessor().readValue();

        return 0;
    }

    /**
     * Frees resources associated with this instance of <see cref="PdfWriterNode"/>.
     */
    @Override
    public void dispose() {
        // Links are released first, then this node disposes the writer it was given, even if other
        // nodes share it.
        super.dispose();
        if (writer != null) {
            writer.dispose();
            writer = null;
        }
    }
}
