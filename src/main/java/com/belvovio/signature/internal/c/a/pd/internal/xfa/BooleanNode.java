package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * XFA Node containing boolean value.
 *
 */
class BooleanNode extends TemplateElement implements TextValueHolder {
    
    /** The Constant TYPE_NAME. */
    final static String TYPE_NAME = "boolean"; //$NON-NLS-1$
    
    /** The value. */
    private boolean value = false;

    /**
     * Initializes a new instance of the BooleanNode class.
     */
    public BooleanNode() {
        PropertyFactory.createString(this, "use", //$NON-NLS-1$
                StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", //$NON-NLS-1$
                StringHelper.Empty);
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    boolean getValue() {
        return value;
    }

    /**
     * Sets the value.
     *
     * @param value the new value
     */
    void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public Object duplicate() {
        BooleanNode clone = (BooleanNode) super.duplicate();
        clone.value = this.value;
        return clone;
    }

    @Override
    void applyAttributes(RenderContext2 context, XmlNode srcElement) {
        this.value = context.parseBoolean(srcElement);

        super.applyAttributes(context, srcElement);
    }

    /**
     * Creates the copy.
     *
     * @return the xfa element
     */
    @Override
    public TemplateElement createCopy() {
        return new BooleanNode();
    }

    /**
     * Gets the tag name.
     *
     * @return the tag name
     */
    @Override
    public String getTagName() {
        return TYPE_NAME;
    }

    // "use" attribute
    /**
     * Gets the use.
     *
     * @return the use
     */
    String getUse() {
        return (String) findAttribute("use").getValue(); //$NON-NLS-1$
    }

    /**
     * Sets the use.
     *
     * @param value the new use
     */
    void setUse(String value) {
        findAttribute("use").setValue(value); //$NON-NLS-1$
    }

    // "usehref" attribute
    /**
     * Gets the use href.
     *
     * @return the use href
     */
    String getUseHref() {
        return (String) findAttribute("usehref").getValue(); //$NON-NLS-1$
    }

    /**
     * Sets the use href.
     *
     * @param value the new use href
     */
    void setUseHref(String value) {
        findAttribute("usehref").setValue(value); //$NON-NLS-1$
    }

    @Override
    public String format(CultureInfo2 culture) {
        return value ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    @Override
    public boolean parse(String s) {
        if (!StringHelper.areEqual(s, "1") && !StringHelper.areEqual(s, "0")) { //$NON-NLS-1$ //$NON-NLS-2$
            return false;
        }
        boolean newValue = StringHelper.areEqual(s, "1"); //$NON-NLS-1$
        boolean changed = Boolean.notEquals(value, newValue);

        return changed;
    }
}
