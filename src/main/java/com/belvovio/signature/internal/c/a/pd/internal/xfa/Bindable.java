/*
 * Base for a field-like object that has an enabled flag (initially true) and a default value. load
 * reads one named attribute from an XML element and disables the field when that text is non-empty
 * and the subclass's isApplicable accepts it. Subclasses also supply getName, and createInstance,
 * which copy uses to make the duplicate.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public abstract class Bindable {

	private boolean fieldEnabled = true;
	private Object defaultValue;

	/**
     * Indicates if field is enabled.
     */
    public boolean isEnabled() {
        return this.fieldEnabled;
    }
    /**
     * Indicates if field is enabled.
     */
    public void setEnabled(boolean value) {
        this.fieldEnabled = value;
    }
    /**
     * Default value for field.
     */
    public Object getValue() {
        return this.defaultValue;
    }
    /**
     * Default value for field.
     */
    public void setValue(Object value) {
        this.defaultValue = value;
    }

    static String lookupText(XmlNode itemElm, String name) {
        // Returns null both when the attribute is missing and when its text is empty, so callers
        // treat the two cases alike.
        XmlNode locked = itemElm.getAttributes().getNamedItem(name);
        return 
            locked == null || StringHelper.isNullOrEmpty(locked.getTextContent()) ?
                null :
                locked.getTextContent();
    }

    public void load(XmlNode itemElm, String activeAttr) {
    	String activity = lookupText(itemElm, activeAttr);
        this.getName();
        // load only ever clears the flag and never sets it back to true, so a field disabled
        // earlier stays disabled.
        if (!StringHelper.isNullOrEmpty(activity) && isApplicable(activity)) {
            this.setEnabled(false);
        }
    }
    
    public abstract boolean isApplicable(String state);

    /**
     * Field name.
     */
    public abstract String getName();
    protected abstract Bindable createInstance();

    /**
     * Creates an object that is a copy of the Bindable object.
     */
    public Object copy() {
    	// Only the value is carried over. The enabled state is whatever createInstance gives the
    	// new object.
    	Bindable j = this.createInstance();
        j.setValue(this.getValue());
        return j;
    }

    public static XfaButton.ButtonShape convert(Bindable popupButton)
    {
        // Throws NotSupportedException3 for every argument.
        throw new NotSupportedException3();
    }
}
