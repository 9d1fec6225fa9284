/*
 * Parses a "(#X" or ")#X" escape into a font index; when applied, it fetches that font from the
 * composer's font manager and copies its draw state into the font selection. The leading
 * parenthesis also decides the inherited enabled flag, which apply passes along.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.c.a.pd.internal.exceptions.InvalidCommandException;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;

public class FontSymbolCommand extends FormatCode {
    // Fields
    public static final String CODE = "(X";
    public static final String TEMPLATE = "(#X";

    private int index = -1;

    @Override
    public int parse(String code) {
        // Only '(' and ')' are accepted as the first character; anything else raises
        // InvalidCommandException before the index is read.
        if (!code.startsWith("(") && !code.startsWith(")")) {
            throw new InvalidCommandException(code.substring(0, 0));
        } else {
            if (code.charAt(0) == ')') enabled = false;
            // The index sits between the one-character prefix and the terminator, e.g. ")12X"
            // gives 12 with enabled cleared.
            index = Integer.parseInt(code.substring(1, code.length() - 1));
        }
        return 0;
    }

    @Override
    public void apply(PclComposer composer) {
        // Index -1, the unset default, and anything above 32767 skip the lookup.
        if (index > -1 && index < 32768) {
            DrawState state = composer.getFontManager().getFont(index).getDrawState();
            composer.getFontSelection().applyDrawState(state, enabled);
        }
    }

    @Override
    public String toString() {
        return applyFlag(Prefix + TEMPLATE.replace("#", String.valueOf(index)));
    }

    @Override
    public String getCode() {
        return CODE;
    }

    // Properties
    public int getIndex() {
        return this.index;
    }

    public void setIndex(int value) {
        this.index = value;
    }
}
