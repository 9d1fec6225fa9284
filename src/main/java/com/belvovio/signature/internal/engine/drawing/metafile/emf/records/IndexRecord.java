/*
 * Record on SimpleBase holding one caller-set index, 0 until set; any int is accepted.
 */
package com.belvovio.signature.internal.engine.drawing.metafile.emf.records;

public class IndexRecord extends SimpleBase {
    private int index;

    public IndexRecord(Record source) {
        super(source);
    }

    public final int getIndex() {
        return index;
    }


    public final void setIndex(int value) {
        index = value;
    }

}
