/*
 * Holds one optional integer for an XFA template element tagged "integer": applyAttributes fills
 * it by parsing the bound XML node, format renders it for a culture, and isApplicable tests
 * whether given text denotes the same number. A null value means no number is set, and then format
 * returns null and isApplicable returns false.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

/**
 Single integer value XmlElement
 */
class IntegerValue extends TemplateElement implements TextValueHolder {

    private Integer value = null;
    static final String TYPE_NAME = "integer";

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    String getUse() {
        return (String) findAttribute("use").getValue();
    }

    void setUse(String value) {
        findAttribute("use").setValue(value);
    }

    String getUseHref() {
        return (String) findAttribute("usehref").getValue();
    }

    void setUseHref(String value) {
        findAttribute("usehref").setValue(value);
    }

    @Override
    public Object duplicate() {
        // The base copy is extended by copying the held number, so the duplicate reports the same
        // value.
        final IntegerValue copy = (IntegerValue) super.duplicate();
        copy.value = value;
        return copy;
    }

    @Override
    void applyAttributes(RenderContext2 context, XmlNode binding) {
        // The number is read from the binding before the base class applies the remaining
        // attributes.
        value = context.parseInteger(binding);
        super.applyAttributes(context, binding);
    }

    /**
     Creates a new, empty instance of this element
     */
    @Override
    public TemplateElement createCopy() {
        return new IntegerValue();
    }

    @Override
    public String getTagName() {
        return TYPE_NAME;
    }

    @Override
    public String format(CultureInfo2 culture) {
        if (value == null)
            return null;

        return IntParser.format(value.intValue(), culture);
    }

    @Override
    public boolean isApplicable(String value) {
        if (this.value == null)
            return false;

        // Text is parsed with the invariant culture, not a display culture, and any runtime
        // exception ends in false; with value 5, "5" gives true, while "abc" gives false when
        // parsing throws.
        try {
            return IntParser.isEqual(IntParser.parse(value, CultureInfo2.getInvariant()), this.value.intValue());
        } catch (RuntimeException e) {
            return false;
        }
    }
}
