/*
 * Base type for a font description built from CSS values: the constructor stores the family list,
 * style and variant as given and the size as an int. Stretch and weight become integers through
 * FontStretchConverter and FontWeightConverter, and either can throw for a value it does not
 * recognise. The src list is then scanned once to set two flags describing its entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts6;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public abstract class FontDescriptorBase {
    public int stretch;
    public CSSValue style;
    public int weight;
    public int size;
    public boolean hasKeywordValue;
    public boolean hasOtherValue;
    public CSSValue variant;
    public CSSValueList families;

    protected FontDescriptorBase(CSSValueList families, CSSValue stretch, CSSValue style, CSSValue weight, int size, CSSValueList src, CSSValue variant) {
        this.families = families;
        this.stretch = FontStretchConverter.parseStretch(stretch);
        this.style = style;
        this.weight = FontWeightConverter.parseWeight(weight);
        this.size = size;
        // Both flags start false; an entry equal to SRC_KEYWORD sets hasKeywordValue and any other
        // entry sets hasOtherValue, so a mixed list sets both and an empty list sets neither.
        Iterator iterator = src.iterator();
        try {
            while (iterator.hasNext()) {
                CSSValue value = (CSSValue) iterator.next();
                if (CSSValue.op_Equality(value, CssKeywords.Values.SRC_KEYWORD))
                    this.hasKeywordValue = true;
                else
                    this.hasOtherValue = true;
            }
        } finally {
            // Runs even if a cast inside the loop throws, so a disposable iterator is released on
            // every path.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        this.variant = variant;
    }
}
