/*
 * Pairs a StringBuilderHolder for gathered text with an optional list of TextLayoutInfo lines. The
 * text holder is fixed at construction and never null. lines stays null until setLines is called.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

class TextResultHolder
{
    private StringBuilderHolder textResult;
    private List<TextLayoutInfo> lines;

    public TextResultHolder()
    {
        this.textResult = new StringBuilderHolder();
    }

    public TextResultHolder(StringBuilderHolder result)
    {
        // Rejecting null here keeps getTextResult from ever returning null.
        if (result == null) {
            throw new ArgumentNullException("textResult");
        }
        this.textResult = result;
    }

    public final StringBuilderHolder getTextResult()
    {
        return this.textResult;
    }

    public final List<TextLayoutInfo> getLines()
    {
        return this.lines;
    }

    public final void setLines(List<TextLayoutInfo> list)
    {
        this.lines = list;
    }

}
