/*
 * CSS unit holding a text value and linked after the given unit; getText returns the text, and
 * when the text is null it falls back to the base method, which throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.props;

/**
 * CSS unit carrying a text value.
 */
public class StringCssUnit extends AbstractCssUnit
{

    private String value;

    public StringCssUnit(short unitType, String name, CssValue value)
    {
        super(unitType, value);
        this.value = name;
    }

    @Override
    public String getText()
    {
        if (value != null)
            return value;
        return super.getText();
    }

}
