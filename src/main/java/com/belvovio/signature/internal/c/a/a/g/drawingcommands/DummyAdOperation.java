/*
 * Gives AbstractPenCommand the "AD" name, reports the pen as up, and prints through the base
 * class's toCommandString.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

public class DummyAdOperation extends AbstractPenCommand {
    @Override
    public String getText() {
        return "AD";
    }

    @Override
    public boolean isPenDown() {
        // Always false, whatever the command text held.
        return false;
    }

    @Override
    public String toString() {
        return super.toCommandString("AD");
    }
}
