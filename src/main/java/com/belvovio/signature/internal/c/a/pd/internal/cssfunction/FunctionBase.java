package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.layout.length.KeywordValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;
import com.belvovio.signature.internal.c.a.pd.internal.descriptor.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;

/**
 * Argument descriptors are added in order, and argument i of a call is computed with descriptor i.
 */
public abstract class FunctionBase implements FunctionDefinition {
    /**
     * Must hold a descriptor for every argument position a call can pass.
     */
    private GenericList<PropertyDescriptor2> arguments = new GenericList<PropertyDescriptor2>();

    /// <summary>
    /// Gets the number of arguments required for the function.
    /// </summary>
    @Override
    public abstract int getArgumentCount();


    /// <summary>
    /// Evaluates the function given a set of evaluated arguments.
    /// </summary>
    /// <param name="args">The arguments to the function after they have been evaluated.</param>
    /// <param name="context">The context in which the evaluation takes place.</param>
    /// <returns>The result of the function evaluation.</returns>
    @Override
    public abstract LayoutValue evaluate(LayoutValue[] args, EvaluationContext context);

    @Override
    public abstract void setArgumentCount(int length);

    @Override
    public boolean isVariadic() {
        return false;
    }

    @Override
    public void addArgument(PropertyDescriptor2 arg) {
        this.arguments.addItem(arg);
    }

    @Override
    public LayoutValue[] evaluateArguments(CSSValue[] args, PropertyResolver resolver, String descriptorName) {
        LayoutValue[] values;
        // If the function supports variable numbers of arguments and one is missing, then pass the
        // property name into the evaluation handler as a keyword value (used by from-parent()).
        if (isVariadic() && (args.length == (getArgumentCount() - 1))) {
            // The extra last slot holds the property name. For example, from-parent() with zero
            // arguments against a count of 1 yields one value: the current property's name as a
            // keyword.
            values = new LayoutValue[args.length + 1];
            values[args.length] = KeywordValue.intern(descriptorName);
        } else {
            values = new LayoutValue[args.length];
        }
        // Only the supplied arguments are computed; the appended keyword is kept as it is.
        for (int index = 0; index < args.length; index++) {
            // Each argument is computed against the resolver's own context.
            values[index] = arguments.get_Item(index).computeValue(resolver, args[index], resolver.getContext());
        }
        return values;
    }
}
