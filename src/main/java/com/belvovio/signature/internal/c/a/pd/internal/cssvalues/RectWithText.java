/*
 * Extends ColorValue with four components and a text that getName returns in place of the base
 * name. The three-component constructor puts a default constant in the first slot and shifts the
 * given components to the last three slots.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssvalues;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CssConstants;

public class RectWithText extends ColorValue {
    private final String text;

    /**
     * Creates the value with a predefined first component.
     */
    public RectWithText(CSSPrimitiveValue m_red, CSSPrimitiveValue m_green, CSSPrimitiveValue m_blue, String m_text) {

        // The arguments shift by one: m_red fills the second slot, m_green the third and m_blue
        // the fourth.
        this(CssConstants.Values.DEFAULT_FIRST_COMPONENT, m_red, m_green, m_blue, m_text);
    }

    /**
     * Creates the value from four components and a text.
     */
    public RectWithText(CSSPrimitiveValue m_red, CSSPrimitiveValue m_green,
                        CSSPrimitiveValue m_blue, CSSPrimitiveValue m_a1, String m_text) {
        super(m_red, m_green, m_blue, m_a1);
        this.text = m_text;
    }

    @Override
    public String getName() {
        // Returns the text given at construction unchanged, which is null if null was passed.
        return this.text;
    }
}
