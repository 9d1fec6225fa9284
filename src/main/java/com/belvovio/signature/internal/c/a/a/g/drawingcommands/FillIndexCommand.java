/*
 * FI token: an indexed command whose font lookup is applied to the border as filled, and which
 * prints as FI plus its index.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

/**
 * FI command.
 */
public class FillIndexCommand extends IndexedCommand {
    @Override
    public String getText() {
        return "FI";
    }

    @Override
    public boolean isFilled() {
        return true;
    }

    @Override
    public String toString() {
        return super.formatWithIndex("FI");
    }
}
