/*
 * Exposes a ParagraphFormat as an IPathSource: the flags are the paragraph depth, and the path
 * wraps its ql() result.
 */
package com.belvovio.signature.internal.slides;

class ParagraphFormatAdapter implements IPathSource {
    public final ParagraphFormat paragraphFormat;

    public ParagraphFormatAdapter(ParagraphFormat paragraphFormat) {
        this.paragraphFormat = paragraphFormat;
    }

    @Override
    public final short getFlags() {
        return paragraphFormat.getDepth();
    }

    @Override
    public final NumberingLevel getPath() {
        // Each call builds a new adapter.
        return new BulletFormatAdapter(paragraphFormat.ql());
    }
}
