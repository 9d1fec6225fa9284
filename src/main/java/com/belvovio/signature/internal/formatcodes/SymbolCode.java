/*
 * Reads the integer of an "&l…H" code into value and, on emit, sets the task context's Y to
 * whatever PaperSizes.mapRotation returns for it; toString writes the number back as "&l#H".
 */
package com.belvovio.signature.internal.formatcodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PaperSizes;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class SymbolCode extends AbstractToken {
    private int value;

    @Override
    public String getText() {
        return "&lH";
    }

    @Override
    public int indexOf(String channel) {
        value = NumberFormatter.parse(StringUtils.substring(channel, 2, (channel.length() - 1) - 2));
        return 0;
    }

    @Override
    public void emit(TaskContext tc) {
        // Unlike AlignCode there is no range check here; every parsed value is passed to
        // mapRotation.
        tc.setY(PaperSizes.mapRotation(value));
    }

    @Override
    public String toString() {
        return StringUtils.concat(new String[]{emptyString, StringUtils.replace("&l#H", "#", NumberFormatter.format(value))});
    }
}
