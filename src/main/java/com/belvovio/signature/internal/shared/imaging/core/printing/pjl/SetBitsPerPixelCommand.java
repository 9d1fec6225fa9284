/*
 * PJL token for SET BITSPERPIXEL. indexOf parses the integer after '=', and emit, for 1 or 2 only,
 * installs a monochrome or a four-colour palette as the colour list of both the context border's
 * style and its output. Other values leave the context unchanged, and toString rebuilds the PJL
 * line from the stored number.
 */
package com.belvovio.signature.internal.shared.imaging.core.printing.pjl;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.c.a.a.g.palette2.FourColorPalette;
import com.belvovio.signature.internal.c.a.a.g.palette2.MonochromePalette;
import com.belvovio.signature.internal.c.a.a.g.palette2.ShapeStyle;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.core.common.lib.imaging.tokens.AbstractToken;

public class SetBitsPerPixelCommand extends AbstractToken {
    private int bitsPerPixel;

    @Override
    public String getText() {
        return "SET BITSPERPIXEL";
    }

    @Override
    public int indexOf(String lexems) {
        // Parses the trimmed text after the first '=', so "@PJL SET BITSPERPIXEL=2" stores 2;
        // always returns 0.
        int startIndex = StringUtils.indexOf(lexems, '=') + 1;
        String str = StringUtils.substringFrom(lexems, startIndex);
        bitsPerPixel = NumberFormatter.parseInt(StringUtils.trim(str));
        return 0;
    }

    @Override
    public void emit(TaskContext ctx) {
        // Only 1 and 2 pass; a value such as 4 or 0 returns before the border style is even read.
        if (bitsPerPixel > 2 || bitsPerPixel < 1) {
            return;
        }

        ShapeStyle style = ctx.getBorder().getStyle();
        PointPath path = null;
        if (bitsPerPixel == 1) {
            path = new MonochromePalette();
        }
        if (bitsPerPixel == 2) {
            path = new FourColorPalette();
        }

        // The same palette instance goes to both the style and the output, so the two share one
        // colour list.
        style.setColorList(path);
        ctx.getBorder().getOutput().setColorList(path);
    }

    @Override
    public String toString() {
        return StringUtils.replace("@PJL SET BITSPERPIXEL=#", "#", NumberFormatter.intToString(bitsPerPixel));
    }
}
