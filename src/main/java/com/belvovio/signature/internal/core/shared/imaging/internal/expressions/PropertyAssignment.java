package com.belvovio.signature.internal.core.shared.imaging.internal.expressions;

import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.core.shared.imaging.internal.common.StringExtensions;

/// Represents assignment of a JavaScript object's property.
public class PropertyAssignment extends NamedExpression
{
    private final String propertyName;

    private final Object value;

    /// Initializes a new instance of the class.
    ///<param name="instanceName">Name (or path to) the JavaScript object.</param>
    ///<param name="propertyName">Name of the JavaScript object property to be set.</param>
    ///<param name="value">Value to be assigned to the property.</param>
    public PropertyAssignment(String instanceName, String propertyName, Object value)
    {
        super(instanceName);
        if (StringExtensions.isNullOrEmpty(propertyName))
        {
            throw new ArgumentException("property");
        }
        // Null is rejected here. Otherwise formatValue would throw later, only when the script is
        // built.
        if (null == value)
        {
            throw new ArgumentNullException("value");
        }

        this.propertyName = propertyName;
        this.value = value;
    }

    @Override
    public String toString()
    {
        // For example, instance ctx, property fillStyle and value "red" give ctx.fillStyle='red'.
        // The value goes through formatValue.
        return StringExtensions.format("{0}.{1}={2}", this.getName(), this.propertyName, formatValue(this.value));
    }
}
