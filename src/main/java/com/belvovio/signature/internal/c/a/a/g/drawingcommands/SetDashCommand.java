/*
 * SD token built on the pen command base; it reports the pen as down and prints through
 * toCommandString with its name.
 */
package com.belvovio.signature.internal.c.a.a.g.drawingcommands;

/**
 * SD command.
 */
public class SetDashCommand extends AbstractPenCommand {
    @Override
    public String getText() {
        return "SD";
    }

    @Override
    public boolean isPenDown() {
        return true;
    }

    @Override
    public String toString() {
        return super.toCommandString("SD");
    }
}
