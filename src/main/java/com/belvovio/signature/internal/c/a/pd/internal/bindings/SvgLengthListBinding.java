/*
 * Makes an SVGLengthList usable from script under the name SVGLengthList, with two count
 * properties and a set of list operations. registerMembers wires each member to a private helper.
 * Helpers that take an index convert the script argument to long through ValueConverter and
 * TypeConverter.cast, while item arguments are cast straight to SVGLength. Item results are
 * converted to DOMObject and wrapped through ObjectBinding with the browsing context, and a null
 * conversion reaches script as null. Every helper reads its arguments by fixed position, so
 * callers must pass all the arguments it expects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLength;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLengthList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SvgLengthListBinding extends ElementBinding2<SVGLengthList> {

    public SvgLengthListBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGLengthList";
    }

    @Override
    protected void registerMembers(MemberRegistry registry) {
        // length and numberOfItems are separate getter-only accessors, and each reads its own
        // getter on the list.
        registry.addAccessor("length", 1, new ValueGetter<SVGLengthList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLengthList recv) {
                return wrapLength(recv);
            }
        }, null);
        registry.addAccessor("numberOfItems", 1, new ValueGetter<SVGLengthList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLengthList recv) {
                return wrapNumberOfItems(recv);
            }
        }, null);
        // clear is registered through addFunction with a ValueSetter, so it returns nothing to
        // script. The other list operations use addMethod and return the wrapped result.
        registry.addFunction("clear", new ValueSetter<SVGLengthList, ScriptValue[]>() {
            @Override
            public void set(SVGLengthList recv, ScriptValue[] values) {
                clearList(recv, values);
            }
        });
        registry.addMethod("initialize", new MethodInvoker<SVGLengthList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGLengthList recv, ScriptValue[] args) {
                return initializeItem(recv, args);
            }
        });
        registry.addMethod("getItem", new MethodInvoker<SVGLengthList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGLengthList recv, ScriptValue[] args) {
                return getItem(recv, args);
            }
        });
        registry.addMethod("insertItemBefore", new MethodInvoker<SVGLengthList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGLengthList recv, ScriptValue[] args) {
                return insertItemBefore(recv, args);
            }
        });
        registry.addMethod("replaceItem", new MethodInvoker<SVGLengthList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGLengthList recv, ScriptValue[] args) {
                return replaceItem(recv, args);
            }
        });
        registry.addMethod("removeItem", new MethodInvoker<SVGLengthList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGLengthList recv, ScriptValue[] args) {
                return removeItem(recv, args);
            }
        });
        registry.addMethod("appendItem", new MethodInvoker<SVGLengthList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGLengthList recv, ScriptValue[] args) {
                return appendItem(recv, args);
            }
        });
    }

    /**
     * Counts are returned as plain script values through toScriptValue and wrapValue, not wrapped
     * as DOM objects.
     */
    private ScriptValue wrapLength(SVGLengthList recv) {
        return wrapValue(TypeConverter.toScriptValue(recv.getLength()));
    }

    private ScriptValue wrapNumberOfItems(SVGLengthList recv) {
        return wrapValue(TypeConverter.toScriptValue(recv.getNumberOfItems()));
    }


    /**
     * The script arguments are not read; the call empties the list in place.
     */
    private void clearList(SVGLengthList recv, ScriptValue[] args) {
        recv.clear();
    }


    /**
     * args[0] must hold an SVGLength. Its value is cast directly, without ValueConverter, so any
     * other value type fails with ClassCastException before the list is touched.
     */
    private ScriptValue initializeItem(SVGLengthList recv, ScriptValue[] args) {
        DOMObject object = TypeConverter.convertTo(recv.initialize((SVGLength) args[0].getValue()), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }


    /**
     * The value of args[0] goes through ValueConverter to the long type and is cast to long, so
     * getItem(2) from script calls recv.getItem(2L). The returned item is wrapped like the others,
     * or is null.
     */
    private ScriptValue getItem(SVGLengthList recv, ScriptValue[] args) {
        DOMObject object = TypeConverter.convertTo(recv.getItem((long) TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.typeOf(long.class)), long.class)), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }


    /**
     * Takes the new item from args[0], cast directly to SVGLength, and the index from args[1],
     * converted to long as in getItem. Both arguments must be present.
     */
    private ScriptValue insertItemBefore(SVGLengthList recv, ScriptValue[] args) {
        DOMObject object = TypeConverter.convertTo(recv.insertItemBefore((SVGLength) args[0].getValue(), (long) TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.typeOf(long.class)), long.class)), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }


    /**
     * Uses the same argument order as insertItemBefore: the replacement item first, then the index
     * of the slot to replace.
     */
    private ScriptValue replaceItem(SVGLengthList recv, ScriptValue[] args) {
        DOMObject object = TypeConverter.convertTo(recv.replaceItem((SVGLength) args[0].getValue(), (long) TypeConverter.cast(ValueConverter.convert(args[1].getValue(), TypeConverter.typeOf(long.class)), long.class)), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }


    /**
     * Only the index argument is read, and whatever removeItem returns is converted and wrapped
     * for script.
     */
    private ScriptValue removeItem(SVGLengthList recv, ScriptValue[] args) {
        DOMObject object = TypeConverter.convertTo(recv.removeItem((long) TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.typeOf(long.class)), long.class)), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }


    /**
     * Needs only the item argument, which is cast directly to SVGLength as in initialize and
     * insertItemBefore.
     */
    private ScriptValue appendItem(SVGLengthList recv, ScriptValue[] args) {
        DOMObject object = TypeConverter.convertTo(recv.appendItem((SVGLength) args[0].getValue()), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }
}
