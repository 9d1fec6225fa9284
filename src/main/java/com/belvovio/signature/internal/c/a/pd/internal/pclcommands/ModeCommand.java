package com.belvovio.signature.internal.c.a.pd.internal.pclcommands;

import com.belvovio.signature.internal.c.a.pd.internal.command.BaseCommand;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.StringTokenizer;

/**
 * MC command selects the palette slot used when rendering.
 */
public class ModeCommand extends BaseCommand {

    /** The prefix of the command. */
    public static final String PREFIX = "MC"; //$NON-NLS-1$

    /** The unset value of the parameter. */
    public static final int UNSET = -1;

    /** The primary mode value; 0 or unset selects the default slot. */
    private int primary = UNSET;

    /** The secondary value, used as the palette slot when set. */
    private int secondary = UNSET;

    @Override
    public int parse(String input) {
        if (input.length() > 2) {
            // '+' is a delimiter, so "+5" is read as 5. The first token is required: "MC," alone
            // throws NoSuchElementException.
            StringTokenizer stringTokenizer = new StringTokenizer(input.substring(2), ", +"); //$NON-NLS-1$

            this.primary = Integer.parseInt(stringTokenizer.nextToken());

            if (stringTokenizer.hasMoreTokens()) {
                this.secondary = Integer.parseInt(stringTokenizer.nextToken());
            }

            this.parsed = true;
        }

        return 0;
    }

    @Override
    public void render(PclComposer composer) {
        // Slot 252 is used unless primary is a nonzero set value and secondary is also given. In
        // that case secondary is the slot.
        if ((this.primary == 0) || (this.primary == UNSET)) {
            composer.getResources().setPaletteSlot(252);
        } else {
            if (this.secondary == UNSET) {
                composer.getResources().setPaletteSlot(252);
            } else {
                composer.getResources().setPaletteSlot(this.secondary);
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder output = new StringBuilder(PREFIX);
        if (this.parsed) {
            if (this.primary != UNSET) {
                output.append(this.primary);
            }

            if (this.secondary != UNSET) {
                output.append(',');
                output.append(this.secondary);
            }
        }

        output.append(';');

        return output.toString();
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
     * @return the primary
     */
    public int getPrimary() {
        return this.primary;
    }

    /**
     * @param primary
     *            the primary to set
     */
    public void setPrimary(int primary) {
        this.primary = primary;
    }

    /**
     * @return the secondary
     */
    public float getSecondary() {
        return this.secondary;
    }

    /**
     * @param secondary
     *            the secondary to set
     */
    public void setSecondary(int secondary) {
        this.secondary = secondary;
    }
}
