/*
 * Maps script calls on an SVG string list onto the Java list's own methods. defineMembers
 * registers two read-only count accessors and one entry per list operation. The anonymous wrappers
 * forward the raw argument array to private helpers. Those helpers read string arguments by
 * casting each ScriptValue's value, and read index arguments by converting to Long and coercing to
 * long. Results from the Java list are cast to Object and passed to toScriptValue. The binding
 * holds no list state itself, so every read and edit goes straight to the target.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGStringList;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class SVGStringListBinding extends ElementBinding2<SVGStringList> {
    public SVGStringListBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /** {@inheritDoc} */
    @Override
    public String getClassName() {
        return "SVGStringList";
    }

    /** {@inheritDoc} */
    @Override
    protected void defineMembers(MemberRegistry registry) {
        // length and numberOfItems are registered separately, and each reads its own getter on the
        // list and boxes the result into a script value.
        registry.addAccessor("length", 1, new ValueGetter<SVGStringList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGStringList target) {
                return getLengthValue(target);
            }
        }, null);
        registry.addAccessor("numberOfItems", 1, new ValueGetter<SVGStringList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGStringList target) {
                return getNumberOfItemsValue(target);
            }
        }, null);
        // clear is registered through addFunction with a ValueSetter, so it produces no return
        // value. Every other operation uses addMethod with a MethodInvoker that returns one.
        registry.addFunction("clear", new ValueSetter<SVGStringList, ScriptValue[]>() {
            @Override
            public void set(SVGStringList target, ScriptValue[] arguments) {
                clearList(target, arguments);
            }
        });
        registry.addMethod("initialize", new MethodInvoker<SVGStringList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGStringList target, ScriptValue[] arguments) {
                return initializeList(target, arguments);
            }
        });
        registry.addMethod("getItem", new MethodInvoker<SVGStringList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGStringList target, ScriptValue[] arguments) {
                return getItemAt(target, arguments);
            }
        });
        registry.addMethod("insertItemBefore", new MethodInvoker<SVGStringList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGStringList target, ScriptValue[] arguments) {
                return insertItemBefore(target, arguments);
            }
        });
        registry.addMethod("replaceItem", new MethodInvoker<SVGStringList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGStringList target, ScriptValue[] arguments) {
                return replaceItem(target, arguments);
            }
        });
        registry.addMethod("removeItem", new MethodInvoker<SVGStringList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGStringList target, ScriptValue[] arguments) {
                return removeItem(target, arguments);
            }
        });
        registry.addMethod("appendItem", new MethodInvoker<SVGStringList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGStringList target, ScriptValue[] arguments) {
                return appendItem(target, arguments);
            }
        });
    }

    private ScriptValue getLengthValue(SVGStringList target) {
        return toScriptValue(TypeConverter.box(target.getLength()));
    }

    private ScriptValue getNumberOfItemsValue(SVGStringList target) {
        return toScriptValue(TypeConverter.box(target.getNumberOfItems()));
    }

    /**
     * The arguments array is accepted to fit the setter shape but is never read, so any script
     * arguments are ignored.
     */
    private void clearList(SVGStringList target, ScriptValue[] arguments) {
        target.clear();
    }

    /**
     * Expects at least one argument whose value is a Java String. An empty array throws
     * ArrayIndexOutOfBoundsException, and any other value type fails the cast with
     * ClassCastException before the list is touched.
     */
    private ScriptValue initializeList(SVGStringList target, ScriptValue[] arguments) {
        return toScriptValue((Object) target.initialize((String) arguments[0].getValue()));
    }

    /**
     * The index comes from getValue, not getPrimitive as in the rect setters. It is converted to
     * the Long wrapper and then coerced to long, and any range check is left to the list's
     * getItem.
     */
    private ScriptValue getItemAt(SVGStringList target, ScriptValue[] arguments) {
        return toScriptValue((Object) target.getItem((long) TypeConverter.coerce(
                ValueConverter.convert(arguments[0].getValue(), TypeConverter.wrapperOf(long.class)),
                long.class)));
    }

    /**
     * Argument order follows the script call: the new string comes first and the index second.
     * Both are read before the list call, so an argument that fails its cast or conversion leaves
     * the list unchanged.
     */
    private ScriptValue insertItemBefore(SVGStringList target, ScriptValue[] arguments) {
        return toScriptValue((Object) target.insertItemBefore((String) arguments[0].getValue(), (long) TypeConverter.coerce(
                ValueConverter.convert(arguments[1].getValue(), TypeConverter.wrapperOf(long.class)),
                long.class)));
    }

    /**
     * Uses the same argument order and conversion as insertItemBefore.
     */
    private ScriptValue replaceItem(SVGStringList target, ScriptValue[] arguments) {
        return toScriptValue((Object) target.replaceItem((String) arguments[0].getValue(), (long) TypeConverter.coerce(
                ValueConverter.convert(arguments[1].getValue(), TypeConverter.wrapperOf(long.class)),
                long.class)));
    }

    /**
     * Takes only an index, converted the same way as in getItemAt, and returns the list's result
     * wrapped by toScriptValue.
     */
    private ScriptValue removeItem(SVGStringList target, ScriptValue[] arguments) {
        return toScriptValue((Object) target.removeItem((long) TypeConverter.coerce(ValueConverter.convert(arguments[0].getValue(),
                TypeConverter.wrapperOf(long.class)), long.class)));
    }

    /**
     * Takes only a string, cast the same way as in initializeList, and returns the list's result
     * wrapped by toScriptValue.
     */
    private ScriptValue appendItem(SVGStringList target, ScriptValue[] arguments) {
        return toScriptValue((Object) target.appendItem((String) arguments[0].getValue()));
    }
}
