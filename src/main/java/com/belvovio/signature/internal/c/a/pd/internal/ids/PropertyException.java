/*
 * An exception about a property value that can carry the name of the property concerned and adds
 * it to its message. The name is set directly through setPropertyName or taken from a locator's
 * node through setLocation, and getMessage reads it each time it is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ids;

import com.belvovio.signature.internal.c.a.pd.internal.fop.LocatedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * PropertyException class.
 */
public class PropertyException extends LocatedException {
    private String propertyName;

    /**
     * Initializes a new instance of class PropertyException.
     *
     * @param message A message.
     */
    public PropertyException(String message) {
        super(message);
    }

    /**
     * Sets the location.
     *
     * @param locator The locator.
     */
    public void setLocation(Locator locator) {
        this.setPropertyName(locator.getContext().getNode().getName());
        // The locator's own node name is the value that getMessage will report.
        propertyName = locator.getNode().getName();
    }

    public void setPropertyName(String name) {
        propertyName = name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getMessage() {
        // With a name set, a base message such as bad value becomes bad value; property:'width';
        // with no name the base message is returned unchanged.
        if (propertyName != null) {
            return StringHelper.concat(new String[]{super.getMessage(), "; property:'", propertyName, "'"});
        }
        return super.getMessage();
    }
}
