/*
 * Maps function names to definition objects and runs them. The evaluate method looks the name up,
 * builds an EvaluationContext from the descriptor and resolver, gives the definition the call's
 * argument count, has it evaluate the raw arguments, and then runs it on the results. The name
 * table is built on the first evaluate call and kept for that thread's instance, so all calls on
 * one thread share the same definition objects. reset discards the calling thread's instance, and
 * the next getInstance builds a fresh one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssfunction;

import com.belvovio.signature.internal.c.a.pd.internal.cssvalue.LayoutValue;
import com.belvovio.signature.internal.c.a.pd.internal.descriptor.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.ids.EvaluationContext;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ThreadStaticAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.FunctionValue;

/// <summary>
/// Registry of functions which are known to the CSS component.
/// </summary>

public class FunctionRegistry {

    /**
     * Each thread holds its own registry, so the definition objects in its table are never shared
     * between threads.
     */
    @ThreadStaticAttribute
    private static ThreadLocal<FunctionRegistry> instance = new ThreadLocal<FunctionRegistry>();
    /**
     * Null until the first evaluate call, which fills it from createFunctionTable.
     */
    private Dictionary2<String, FunctionDefinition> functions;

    private FunctionRegistry() {
    }

    public static FunctionRegistry getInstance() {
        // Creates the instance on first use in the calling thread; later calls on that thread
        // return the same object.
        if (instance.get() == null)
            instance.set(new FunctionRegistry());
        return instance.get();
    }

    public static void reset() {
        instance.remove();
    }


    /// <summary>
    /// Evaluates a specified Function invocation.
    /// </summary>
    /// <param name="function">The function object representing the Function invocation in the style sheet</param>
    /// <param name="resolver">The property resolver to resolve any properties referenced in the function's arguments.</param>
    /// <param name="descriptor">The Descriptor of the property in which the function invocation appeared.</param>
    /// <returns>The result value of evaluating the function and its arguments.</returns>
    public LayoutValue evaluate(FunctionValue function, PropertyResolver resolver, PropertyDescriptor2 descriptor) {
        if (functions == null)
            functions = createFunctionTable();

        if (functions.containsKey(function.getName())) {
            FunctionDefinition definition = functions.get_Item(function.getName());
            EvaluationContext context = new EvaluationContext(descriptor, resolver);
            // The count comes from the parsed call, not from getArgumentCount. It is passed again
            // on each evaluation because the same definition object serves every call with this
            // name on the thread.
            definition.setArgumentCount(function.getArguments().length);

            // The property's own name is passed along so that a variadic definition can supply it
            // for a missing argument.
            LayoutValue[] arguments = definition.evaluateArguments(function.getArguments(), resolver, descriptor.getName());
            return definition.evaluate(arguments, context);
        } else
            throw new PropertyException(StringHelper.concat(new String[]{"no such function: ", function.getName()}));
    }

    private Dictionary2<String, FunctionDefinition> createFunctionTable() {
        // Each name maps to a single new definition instance; a name not added here makes evaluate
        // throw "no such function".
        Dictionary2<String, FunctionDefinition> table = new Dictionary2<String, FunctionDefinition>();
        table.addItem("ceiling", new CeilingFunction());
        table.addItem("abs", new AbsFunction());
        table.addItem("floor", new FloorFunction());
        table.addItem("round", new RoundFunction());

        table.addItem("min", new MinFunction());
        table.addItem("max", new MaxFunction());
        table.addItem("rgb", new RgbFunction());

        table.addItem("com.aspose.pdf.internal.html.internal.system-color", new SystemColorFunction());

        table.addItem("from-table-column", new FromTableColumnFunction());

        table.addItem("from-parent", new FromParentFunction());

        table.addItem("proportional-column-width", new ProportionalColumnWidthFunction());

        table.addItem("label-end", new LabelEndFunction());
        table.addItem("body-start", new BodyStartFunction());

        table.addItem("rgb-icc", new RgbIccFunction());
        table.addItem("rgb-named-color", new RgbNamedColorFunction());
        table.addItem("cie-lab-color", new CieLabColorFunction());

        table.addItem("cmyk", new CmykFunction());

        table.addItem("rect", new RectFunction());

        return table;
    }


}
