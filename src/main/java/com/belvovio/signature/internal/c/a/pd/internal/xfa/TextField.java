/*
 * Holds the literal text of a text element, read from the XML node when attributes are applied and
 * returned unchanged for any culture. setText ignores null, so neither a null read nor duplicating
 * a node that has no text clears an existing value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class TextField extends TemplateElement implements TextValueHolder {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        if (value == null) {
            return;
        }
        this.text = value;
    }

    public TextField() {
        PropertyFactory.createInt(this, "maxChars", 0);
    }

    /**
     * Sets parent and text directly, bypassing the null check in setText, so this is the one path
     * that can leave text null.
     */
    public TextField(TemplateElement parent, String text) {
        PropertyFactory.createInt(this, "maxChars", 0);
        this.setParent((XslNodeBase) parent);
        this.text = text;
    }

    @Override
    public Object duplicate() {
        TextField newNode = (TextField) super.duplicate();
        newNode.setText(this.getText());
        return newNode;
    }

    @Override
    void applyAttributes(RenderContext2 context, XmlNode xfaNode) {
        this.setText(context.readText(xfaNode));
        super.applyAttributes(context, xfaNode);
    }

    @Override
    public TemplateElement createCopy() {
        return new TextField();
    }

    @Override
    public String getTagName() {
        return TEXT_TYPE;
    }

    static final String TEXT_TYPE = "text";

    @Override
    public String getTextFor(CultureInfo2 culture) {
        return text;
    }

    /**
     * Returns false for null text instead of passing null on to StringHelper.matches.
     */
    @Override
    public boolean isApplicable(String tag) {
        if (this.text == null) {
            return false;
        }
        return StringHelper.matches(this.text, tag);
    }
}
