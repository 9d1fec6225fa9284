/*
 * Holds a kind, a flags integer and an ImageFrame colour as one content record, with no matrix,
 * unlike most records beside it; built from a header or from a fixed value passed to PdfContent,
 * and its fields stay 0 and null until set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ImageFrame;

public final class LineStyle extends PdfContent {

    private int kind;
    private int flags;
    private ImageFrame color;

    public LineStyle(BlockHeader header) {
        super(header);
    }

    public LineStyle() {
        super(75);
    }

    public int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    public int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public ImageFrame getColor() {
        return color;
    }

    public final void setColor(ImageFrame value) {
        color = value;
    }

}
