package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * LB command provides an alphanumeric printer command for transmitting the
 * character string to be drawn as a label. This alphanumeric string must be
 * terminated with a defined terminator character to indicate to the interpreter
 * the end of the string or label.
 */
public class LabelCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "LB"; //$NON-NLS-1$

    /** Alphanumeric data that forms the label characters. */
    private String label;

    /** The label terminator. */
    private LabelTerminator terminator;

    @Override
    public int parse(String input) {
        // Everything after the two-letter prefix is kept, including any terminator. The terminator
        // must be set before parsing, because its mode is read here.
        this.label = input.substring(2);
        // In mode 0, the terminator character is added to the stored text.
        if (this.terminator.getMode() == 0) {
            this.label += (char) this.terminator.getTerminator();
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        composer.getResources().setLabel(this.label);
    }

    @Override
    public String toString() {
        // This avoids writing the terminator twice when mode 0 has already added it to the label.
        if ((this.terminator.getMode() == 0) && (this.label.endsWith(String.valueOf((char) this.terminator.getTerminator())))) {
            return PREFIX + this.label;
        }
        return PREFIX + this.label + (char) this.terminator.getTerminator();
    }

    /**
     * Returns the prefix of the command.
     *
     * @return Returns the prefix of the command.
     */
    @Override
    public String getKeyword() {
        return PREFIX;
    }

    /**
     * Gets the alphanumeric data that forms the label characters.
     *
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Sets the alphanumeric data that forms the label characters.
     *
     * @param label
     *            the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the label terminator.
     *
     * @return Returns the label terminator.
     */
    public LabelTerminator getTerminator() {
        return this.terminator;
    }

    /**
     * Sets the label terminator.
     *
     * @param terminator
     *            the terminator to set.
     */
    public void setTerminator(LabelTerminator terminator) {
        this.terminator = terminator;
    }
}
