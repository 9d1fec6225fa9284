package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.hpgl.Label;
import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * The command specifies the fill rule to be used when filling.
 */
public class FillRuleCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "FP"; //$NON-NLS-1$

    /** The value of the fill rule. */
    private Label fillRule = Label.evenodd;

    @Override
    public int parse(String input) {
        // Only the single character at index 2 is read, so "FP1" selects Label.getValues()[1] and
        // "FP12" also selects index 1. A non-digit there throws NumberFormatException, and a digit
        // past the end of the array throws ArrayIndexOutOfBoundsException.
        if (input.length() > 2) {
            int value = Integer.parseInt(String.valueOf(input.charAt(2)));
            fillRule = Label.getValues()[value];
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        composer.getResources().applyFillRule(true, fillRule);
    }

    @Override
    public String toString() {
        // Writes ordinal(), so a parse of this output gives back the same rule only if getValues()
        // lists the constants in ordinal order.
        return PREFIX + String.valueOf(fillRule.ordinal()) + ';';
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

    public Label getFillRule() {
        return fillRule;
    }

    /**
     * Sets the fill rule.
     *
     * @param fillRule
     *            the fill rule to set.
     */
    public void setFillRule(Label fillRule) {
        this.fillRule = fillRule;
    }
}
