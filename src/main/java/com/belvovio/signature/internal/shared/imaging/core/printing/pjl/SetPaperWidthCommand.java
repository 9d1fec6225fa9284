/*
 * PJL token for SET PAPERWIDTH. indexOf parses the integer after '=', and emit, for positive
 * values only, sets the page width to a tenth of it and shifts the left margin by the same change.
 * It then stores a paper size scaled by the resolution currently in the context margin, so any SET
 * RESOLUTION token must be emitted first to take effect here.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.pjl;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PageDimensions;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PaperSize;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class SetPaperWidthCommand extends AbstractToken {
    private int paperWidth;

    @Override
    public String getText() {
        return "SET PAPERWIDTH";
    }

    @Override
    public int indexOf(String lexems) {
        int startIndex = StringUtils.indexOf(lexems, '=') + 1;
        String str = StringUtils.substringFrom(lexems, startIndex);
        paperWidth = NumberFormatter.parseInt(StringUtils.trim(str));
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
        if (paperWidth > 0) {
            PageDimensions page = ctx.getBounds();
            // A width of 2100 against a current width of 297 gives a delta of -87, so the width
            // becomes 210 and the left margin drops by 87.
            float delta = paperWidth / 10f - page.getWidth();
            page.setWidth(page.getWidth() + delta);
            page.setMarginLeft(page.getMarginLeft() + delta);
            ctx.setPaperSize((PaperSize) page.scale(TypeUtils.toScaleFactor(ctx.getMargin().getResolution())));
        }
    }

    @Override
    public String toString() {
        return StringUtils.replace("@PJL SET PAPERWIDTH=#", "#", NumberFormatter.intToString(paperWidth));
    }
}
