/*
 * Keeps the raw text of an exData node alongside its contentType, maxLength, transferEncoding,
 * href, use and usehref attributes. applyAttributes captures the text, getValue and matches read
 * it back, and duplicate carries it over to the copy.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class ExDataElement extends TemplateElement implements TextValueHolder {
    private String data;

    @Override
    public Object duplicate() {
        // The cast assumes super.duplicate returns an ExDataElement. The text is set afterwards
        // because it lives in a field of this class rather than among the registered attributes.
        ExDataElement ec = (ExDataElement) super.duplicate();
        ec.setData(getData());
        return ec;
    }

    static final String ELEMENT_NAME = "exData";

    public ExDataElement() {
        PropertyFactory.createString(this, "contentType", StringHelper.EMPTY);
        PropertyFactory.createInt(this, "maxLength", -1);
        PropertyFactory.createObject(this, "transferEncoding", TypeConverter.convertValue(FormValueMapper.CaptionPosition2.DEFAULT));
        PropertyFactory.createString(this, "href", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    void applyAttributes(RenderContext2 r, XmlNode n) {
        this.data = r.getText(n);
        super.applyAttributes(r, n);
    }

    public String getContentType() {
        return (String) this.getAttribute("contentType").getValue();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public TemplateElement createCopy() {
        return new ExDataElement();
    }

    @Override
    public String getTagName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getValue(CultureInfo2 culture) {
        // The culture argument is ignored. The stored text is returned as read, or null if neither
        // applyAttributes nor setData has set it.
        return this.data;
    }

    @Override
    public boolean matches(String text) {
        // A node with no text matches nothing, not even a null argument.
        if (this.data == null) {
            return false;
        }

        return StringHelper.equals(this.data, text);
    }
}
