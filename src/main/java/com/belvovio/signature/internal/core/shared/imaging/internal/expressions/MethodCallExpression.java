/*
 * Renders a call on a named JavaScript object as name.method(arguments). The arguments are
 * formatted by the base class's array formatting, which separates them with commas.
 */
package com.belvovio.signature.internal.core.shared.imaging.internal.expressions;

import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.core.shared.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.core.shared.imaging.internal.common.StringExtensions;

/// Represents call of a JavaScript object's method.
public class MethodCallExpression extends NamedExpression
{
    private final String methodName;

    /**
     * Kept as passed; an empty array is allowed and renders as ().
     */
    private final Object[] arguments;

    /// Initializes a new instance of the class.
    ///<param name="instanceName">The name.</param>
    ///<param name="methodName">The method.</param>
    ///<param name="arguments">The arguments.</param>
    public MethodCallExpression(String instanceName, String methodName, Object... arguments)
    {
        super(instanceName);
        if (StringExtensions.isNullOrEmpty(methodName))
        {
            throw new ArgumentException("method");
        }
        if (null == arguments)
        {
            throw new ArgumentNullException("arguments");
        }

        this.methodName = methodName;
        this.arguments = arguments;
    }

    @Override
    public String toString()
    {
        // For the instance ctx, the method fillText and the arguments "Hi" and true, this gives
        // ctx.fillText('Hi',true).
        return StringExtensions.format("{0}.{1}({2})", this.getName(), this.methodName, formatArray(BaseArray.wrapArray((Object) this.arguments)));
    }
}
