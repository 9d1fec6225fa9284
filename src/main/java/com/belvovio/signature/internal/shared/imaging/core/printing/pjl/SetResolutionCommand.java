/*
 * PJL token for SET RESOLUTION. indexOf parses the integer after '=', emit stores it as a float in
 * the context margin, and toString rebuilds the line, so a value of 600 gives "@PJL SET
 * RESOLUTION=600".
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.pjl;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class SetResolutionCommand extends AbstractToken {
    private int resolution;

    @Override
    public String getText() {
        return "SET RESOLUTION";
    }

    @Override
    public int indexOf(String lexems) {
        int startIndex = StringUtils.indexOf(lexems, '=') + 1;
        String str = StringUtils.substringFrom(lexems, startIndex);
        resolution = NumberFormatter.parseInt(StringUtils.trim(str));
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
        // There is no range check. The paper size and rectangle size tokens read this value when
        // they emit, so they use whichever resolution was stored before them.
        ctx.getMargin().setResolution((float) resolution);
    }

    @Override
    public String toString() {
        return StringUtils.replace("@PJL SET RESOLUTION=#", "#", NumberFormatter.intToString(resolution));
    }
}
