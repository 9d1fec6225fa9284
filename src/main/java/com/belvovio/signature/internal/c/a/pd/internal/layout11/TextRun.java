/*
 * A line item for a word or blank run. Its width is the measured text converted from points to
 * EMU, plus a fixed spacing for each character.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.TextContainer;

public class TextRun extends LayoutElement {
    public TextRun(RenderContext context2, TextContainer run2, TextElementEnumerator tokenizer2) {
        super(context2, run2, tokenizer2);
        initialize();
    }

    @Override
    protected String getText() {
        return this.title;
    }

    @Override
    protected void prepare() {
        // Example: if measure returns 12 points for "abc" and the char width is 500, the width is
        // pointsToEmu(12) + 1500.
        this.width = UnitConverter.pointsToEmu(this.style.measure(this.title));
        this.width += getSettings().getSpacing().getCharWidth() * this.title.length();
    }
}
