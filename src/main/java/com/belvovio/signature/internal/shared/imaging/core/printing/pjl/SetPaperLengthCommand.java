/*
 * PJL token for SET PAPERLENGTH. indexOf parses the integer after '=', and emit, for positive
 * values only, sets the page height to a tenth of it and shifts the top margin by the same change.
 * It then stores a paper size scaled by the resolution currently held in the context margin, so
 * any SET RESOLUTION token must be emitted first to take effect here.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.pjl;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageDimensions;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PaperSize;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class SetPaperLengthCommand extends AbstractToken {
    private int paperLength;

    @Override
    public String getText() {
        return "SET PAPERLENGTH";
    }

    @Override
    public int indexOf(String lexems) {
        int startIndex = StringUtils.indexOf(lexems, '=') + 1;
        String str = StringUtils.substringFrom(lexems, startIndex);
        paperLength = NumberFormatter.parseInt(StringUtils.trim(str));
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
        if (paperLength > 0) {
            PageDimensions page = ctx.getBounds();
            // Float division keeps tenths: a length of 2975 with a height of 210 gives a delta of
            // 87.5, so the height becomes 297.5 and the top margin grows by 87.5.
            float delta = paperLength / 10F - page.getHeight();
            page.setHeight(page.getHeight() + delta);
            page.setMarginTop(page.getMarginTop() + delta);
            ctx.setPaperSize((PaperSize) page.scale(TypeUtils.toScaleFactor(ctx.getMargin().getResolution())));
        }
    }

    @Override
    public String toString() {
        return StringUtils.replace("@PJL SET PAPERLENGTH=#", "#", NumberFormatter.intToString(paperLength));
    }
}
