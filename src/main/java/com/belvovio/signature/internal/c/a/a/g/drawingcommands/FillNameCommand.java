/*
 * FN token: it parses its index and looks up its font as FI does, but applies the font with the
 * filled flag off.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

/**
 * FN command.
 */
public class FillNameCommand extends IndexedCommand {
    @Override
    public String getText() {
        return "FN";
    }

    @Override
    public boolean isFilled() {
        return false;
    }

    @Override
    public String toString() {
        return super.formatWithIndex("FN");
    }
}
