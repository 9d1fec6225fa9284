/*
 * Holds a number, a generation and a DataBlock dictionary for one node built from a BlockHeader;
 * number and generation are plain ints with no range check, so negative or duplicate values are
 * stored as given.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.DataBlock;

public final class ObjectHeader extends PdfNode {

    private int number;
    private int generation;
    private DataBlock dict;

    public ObjectHeader(BlockHeader header) {
        super(header);
    }

    public int getNumber() {
        return number;
    }

    public final void setNumber(int value) {
        number = value;
    }

    public int getGeneration() {
        return generation;
    }

    public final void setGeneration(int value) {
        generation = value;
    }

    public DataBlock getDict() {
        return dict;
    }

    public final void setDict(DataBlock value) {
        dict = value;
    }
}
