package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;

/**
 * Base for commands that apply an indexed draw state
 */
public abstract class AbstractIndexedCommand extends com.belvovio.signature.internal.c.a.pd.internal.hpglbase.HpglCommand {
    /**
     * -1 means no index was given. render then does nothing, and withIndex returns an empty
     * string.
     */
    protected int index = -1;

    public abstract boolean hasDrawState();

    /**
     * Parses parameters.
     *
     * @param command - Command string
     */
    @Override
    public int parse(String command) {
        // This assumes a two-character keyword. The whole remainder must be a single integer, or
        // NumberFormatException is thrown.
        if (command.length() > 2) {
            index = Integer.parseInt(command.substring(2));
        }
        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // Only indices 0..32767 look up a draw state. Others are skipped.
        if ((index > -1) && (index < 32768)) {
            DrawState drawState = composer.getDrawStates().getDrawState(index);
            composer.getPlotter().applyDrawState(drawState, hasDrawState());
        }
    }

    /**
     * Convert command to string
     */
    @Override
    public abstract String toString();

    /**
     * Appends the index and ';' to the given keyword, so index 5 yields the keyword followed by
     * "5;".
     */
    public String withIndex(String command) {
        if (index > -1) {
            StringBuilder sb = new StringBuilder(command);
            sb.append(index);
            sb.append(';');
            return sb.toString();
        }
        return "";
    }

    /**
     * Get keyword for command
     *
     * @return Command keyword
     */
    @Override
    public abstract String getKeyword();

    /**
     * Gets the index.
     *
     * @return the index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     *
     * @param value the new index
     */
    public void setIndex(int value) {
        this.index = value;
    }
}
