/*
 * A MathNode built with code 4 that holds a mark token list and a mark index, writes itself
 * through ContentWriter, and can be copied.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Stores the "\mark{marks}" instruction's tokens.
 */
class MarkOperation extends MathNode {
    private GenericList<Token> marks;
    private short markIndex;

    MarkOperation() {
        super(4);
    }

    GenericList<Token> getMarks() {
        return marks;
    }

    void setMarks(GenericList<Token> value) {
        marks = value;
    }

    short getMarkIndex() {
        return markIndex;
    }

    void setMarkIndex(short value) {
        markIndex = value;
    }

    @Override
    void write(ContentWriter writer) {
        writer.writeName("mark");
        // Index 0 writes plain "mark". Any other index adds 's' and the number, so index 3 writes
        // "mark", 's', 3 before the tokens.
        if (markIndex != 0) {
            writer.writeChar('s').writeShort(markIndex);
        }

        writer.writeTokens(marks);
    }

    @Override
    public void dispose() {
        marks = null;
    }

    @Override
    MathNode copy() {
        MarkOperation mo = new MarkOperation();
        // The copy shares this token list rather than holding its own, so changes to the list show
        // in both nodes.
        mo.marks = marks;
        mo.markIndex = markIndex;

        return mo;
    }
}
