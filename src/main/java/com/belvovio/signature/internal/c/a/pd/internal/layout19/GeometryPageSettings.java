/*
 * Parses key=value options, taking the trimmed text after '=' as a length and matching each option
 * by its leading key. Paper sizes are written as they are found. margin, top and left are only
 * collected, and if any of them was given, the text area and the margins are recomputed after the
 * loop from the paper size minus twice the margin.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout19;

import com.belvovio.signature.internal.c.a.pd.internal.latex3.TextLayoutUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;

class GeometryPageSettings extends DocumentPageSettings {
    GeometryPageSettings(MathStyle style, List<String> options) {
        super(style);

        // -1 marks a value as unset; a parsed length of exactly -1 counts as unset too.
        float margin = -1.0f;
        float top = -1.0f;
        for (String option : options) {
            int index = StringHelper.indexOf(option, "=", (short) 2) + 1;
            String value = StringHelper.substring(option, index);
            value = StringHelper.trim(value);

            if (StringHelper.startsWith(option, "paperwidth")) {
                setPaperWidth(TextLayoutUtils.parseLength(value));
            } else if (StringHelper.startsWith(option, "paperheight")) {
                setPaperHeight(TextLayoutUtils.parseLength(value));
            } else if (StringHelper.startsWith(option, "margin")) {
                // margin sets both left and top; options apply in order, so a later top or left
                // option overrides it.
                top = margin = TextLayoutUtils.parseLength(value);
            } else if (StringHelper.startsWith(option, "top")) {
                top = TextLayoutUtils.parseLength(value);
            } else if (StringHelper.startsWith(option, "left")) {
                margin = TextLayoutUtils.parseLength(value);
            }
        }

        // Margin has been changed.
        if ((margin >= 0) || (top >= 0)) {
            // left margin
            if (FloatUtil.areEqual(margin, -1.0f)) {
                // Falls back to the current margins; with the defaults that is 72.27 + 0 + 62 =
                // 134.27 horizontally, and 72.27 + 0 + 12 + 25 + 16 = 125.27 vertically for top.
                margin = getHorizontalMargins();
            }

            // top margin
            if (FloatUtil.areEqual(top, -1.0f)) {
                top = getVerticalMargins();
            }

            // Recalculate new sizes.
            setHSize(getPaperWidth() - 2 * margin);
            setVSize(getPaperHeight() - 2 * top);
            setTextWidth(getHSize());
            setTextHeight(getVSize());
            setOddSideMargin(margin - 72.27F);
            setTopMargin(top - 72.27F - getHeadHeight() - getHeadSep());
        }
    }
}
