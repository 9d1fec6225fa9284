/*
 * Binds an integer index to an ArrayInfo font and a DataBlock encoding as one node; the values are
 * plain references set one by one, with nothing checking that they agree.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics6.ArrayInfo;
import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;

public final class FontRef extends PdfNode {
    private int index;
    private ArrayInfo font;
    private DataBlock encoding;

    public FontRef(BlockHeader header) {
        super(header);
    }

    public FontRef() {
        // Uses a fixed value for the base class instead of a header read from input.
        super(95);
    }

    public int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public ArrayInfo getFont() {
        return font;
    }

    public final void setFont(ArrayInfo value) {
        font = value;
    }

    public DataBlock getEncoding() {
        return encoding;
    }

    public final void setEncoding(DataBlock value) {
        encoding = value;
    }

}
