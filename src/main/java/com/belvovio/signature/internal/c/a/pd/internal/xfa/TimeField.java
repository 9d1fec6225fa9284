/*
 * Holds the raw value of a time element as a string, read from the XML node when attributes are
 * applied, copied on duplicate, and returned unchanged for any culture. Unlike the text element,
 * setValue stores null as given, and applyAttributes overwrites the value even when the read
 * yields null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class TimeField extends TemplateElement implements TextValueHolder {
    private String value;

    public String getValue() {
        return this.value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public TimeField()
    {
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    @Override
    public Object duplicate() {
        TimeField newNode = (TimeField) super.duplicate();
        // Copies the field directly rather than through setValue; the result of super.duplicate is
        // cast to TimeField, so it must produce an instance of this class.
        newNode.value = value;
        return newNode;
    }

    @Override
    void applyAttributes(RenderContext2 context, XmlNode xfaNode) {
        this.value = context.readValue(xfaNode);
        super.applyAttributes(context, xfaNode);
    }

    @Override
    public TemplateElement createCopy() {
        return new TimeField();
    }

    @Override
    public String getTagName() {
        return TYPE_NAME;
    }

    static final String TYPE_NAME = "time";

    String getUse() {
        return (String) getProperty("use").getValue();
    }

    void setUse(String value) {
        getProperty("use").setValue(value);
    }

    String getUseHref() {
        return (String) getProperty("usehref").getValue();
    }

    void setUseHref(String value) {
        getProperty("usehref").setValue(value);
    }

    @Override
    public String getTextFor(CultureInfo2 culture) {
        return value;
    }

    /**
     * A null value never matches any tag.
     */
    @Override
    public boolean isApplicable(String tag) {
        if (this.value == null) {
            return false;
        }
        return StringHelper.matches(this.value, tag);
    }
}
