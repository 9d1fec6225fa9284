/*
 * Text style record with a bold flag at bit position 15 and values that describe text: line and
 * column indexes, a length, point and code arrays, a string, flags and a font matrix. Each value
 * lives in its own field, and each setter stores its argument as given.
 */
package com.belvovio.signature.internal.c.a.s.internal.records7;

import com.belvovio.signature.internal.c.a.s.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.s.internal.imaging.PointF;

public class TextStyle extends StyleBase {
    
    public TextStyle(RecordBase store) {
        super(store);
    }
    
    private int lineIndex;
    
    public final int getLineIndex() {
        return this.lineIndex;
    }
    
    public final void setLineIndex(int value) {
        this.lineIndex = value;
    }
    
    private int columnIndex;
    
    public final int getColumnIndex() {
        return this.columnIndex;
    }
    
    public final void setColumnIndex(int value) {
        this.columnIndex = value;
    }
    
    /**
     * Not checked against the text, runs or codes. Nothing here keeps these lengths in agreement.
     */
    private int length;
    
    public final int getLength() {
        return this.length;
    }
    
    public final void setLength(int value) {
        this.length = value;
    }
    
    /**
     * Arrays are kept by reference: getRuns and getCodes return the stored arrays, so element
     * changes a caller makes are seen here.
     */
    private PointF[] runs;
    
    public final PointF[] getRuns() {
        return this.runs;
    }
    
    public final void setRuns(PointF[] value) {
        this.runs = value;
    }
    
    private short[] codes;
    
    public final short[] getCodes() {
        return this.codes;
    }
    
    public final void setCodes(short[] value) {
        this.codes = value;
    }
    
    private String text;
    
    public final String getText() {
        return this.text;
    }
    
    public final void setText(String value) {
        this.text = value;
    }
    
    /**
     * Reads bit position 15 of the inherited bits, separate from the int flags field below.
     */
    public final boolean isBold() { return isBitSet(15); }
    
    private int flags;
    
    public final int getFlags() {
        return this.flags;
    }
    
    public final void setFlags(int value) {
        this.flags = value;
    }
    
    private Matrix font;
    
    public final Matrix getFont() {
        return this.font;
    }
    
    public final void setFont(Matrix value) {
        this.font = value;
    }
}
