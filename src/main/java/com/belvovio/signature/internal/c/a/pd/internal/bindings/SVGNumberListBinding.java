/*
 * Exposes an SVGNumberList to the script runtime under the interface name SVGNumberList.
 * defineMembers registers two read-only counters and seven operations, and each is an anonymous
 * delegate that forwards to a private method of this binding. The private methods convert script
 * arguments into the Java types the list expects, call the list, and turn its result back into a
 * script value. Index arguments pass through ValueConverter.changeType to the long type and are
 * then unboxed, while number arguments are taken as the SVGNumber held by the script value.
 * Results that are DOM objects are wrapped through ObjectBinding with this binding's browsing
 * context, so scripts receive a runtime binding rather than the Java object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumberList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Relies on ElementBinding2 for toScriptValue and getContext, which the private methods below call
 * without defining them here.
 */
public class SVGNumberListBinding extends ElementBinding2<SVGNumberList> {
    public SVGNumberListBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Unlike SVGPathSegArcAbsBinding, this class does not override getParentName, so the inherited
     * behaviour applies.
     */
    @Override
    public String getInterfaceName() {
        return "SVGNumberList";
    }

    @Override
    protected void defineMembers(MemberRegistry members) {
        // Both length and numberOfItems pass null as the setter, so scripts can read them but this
        // binding gives no way to write them.
        members.addAccessor("length", 1, new ValueGetter<SVGNumberList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGNumberList obj) {
                return SVGNumberListBinding.this.getLength(obj);
            }
        }, null);
        members.addAccessor("numberOfItems", 1, new ValueGetter<SVGNumberList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGNumberList obj) {
                return SVGNumberListBinding.this.getNumberOfItems(obj);
            }
        }, null);
        // clear is registered through addFunction with a ValueSetter rather than addMethod with a
        // MethodInvoker, so it yields no return value; its argument array is passed along but
        // never read.
        members.addFunction("clear", new ValueSetter<SVGNumberList, ScriptValue[]>() {
            @Override
            public void set(SVGNumberList obj, ScriptValue[] value) {
                SVGNumberListBinding.this.clear(obj, value);
            }
        });
        // Each remaining operation uses a MethodInvoker that hands the raw argument array straight
        // through; the argument count is not checked here, so the private methods index into it
        // directly.
        members.addMethod("initialize", new MethodInvoker<SVGNumberList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGNumberList obj, ScriptValue[] parameters) {
                return SVGNumberListBinding.this.initialize(obj, parameters);
            }
        });
        members.addMethod("getItem", new MethodInvoker<SVGNumberList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGNumberList obj, ScriptValue[] parameters) {
                return SVGNumberListBinding.this.getItem(obj, parameters);
            }
        });
        members.addMethod("insertItemBefore", new MethodInvoker<SVGNumberList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGNumberList obj, ScriptValue[] parameters) {
                return SVGNumberListBinding.this.insertItemBefore(obj, parameters);
            }
        });
        members.addMethod("replaceItem", new MethodInvoker<SVGNumberList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGNumberList obj, ScriptValue[] parameters) {
                return SVGNumberListBinding.this.replaceItem(obj, parameters);
            }
        });
        members.addMethod("removeItem", new MethodInvoker<SVGNumberList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGNumberList obj, ScriptValue[] parameters) {
                return SVGNumberListBinding.this.removeItem(obj, parameters);
            }
        });
        members.addMethod("appendItem", new MethodInvoker<SVGNumberList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGNumberList obj, ScriptValue[] parameters) {
                return SVGNumberListBinding.this.appendItem(obj, parameters);
            }
        });
    }

    private ScriptValue getLength(SVGNumberList obj) {
        // The count is boxed as Long, passed through TypeConverter.box, and then given to
        // toScriptValue; getNumberOfItems below follows the same path with its own getter.
        return toScriptValue(TypeConverter.box(Long.valueOf(obj.getLength())));
    }

    private ScriptValue getNumberOfItems(SVGNumberList obj) {
        return toScriptValue(TypeConverter.box(Long.valueOf(obj.getNumberOfItems())));
    }

    private void clear(SVGNumberList obj, ScriptValue[] args) {
        // Only delegates to the list; args is ignored, so extra script arguments have no effect.
        obj.clear();
    }

    // Item results are wrapped for the script runtime; anything that is not a DOM object yields null.
    private ScriptValue initialize(SVGNumberList obj, ScriptValue[] args) {
        // The value in args[0] is cast to SVGNumber before the list is touched, so any other value
        // throws a ClassCastException before initialize runs.
        Object tmp = TypeConverter.castAs(obj.initialize((SVGNumber) args[0].getValue()), DOMObject.class);
        if (tmp != null) {
            return ObjectBinding.wrap((DOMObject) tmp, getContext()).getRuntimeBinding();
        }
        return null;
    }

    private ScriptValue getItem(SVGNumberList obj, ScriptValue[] args) {
        // The index in args[0] is converted by ValueConverter.changeType toward the primitive long
        // type and unboxed as a Long before it reaches getItem; the returned item then goes
        // through the same DOMObject check as in initialize.
        Object tmp = TypeConverter.castAs(obj.getItem(((Long) TypeConverter.unbox(ValueConverter.changeType(args[0].getValue(), TypeConverter.typeOf(Long.TYPE)), Long.TYPE)).longValue()), DOMObject.class);
        if (tmp != null) {
            return ObjectBinding.wrap((DOMObject) tmp, getContext()).getRuntimeBinding();
        }
        return null;
    }

    private ScriptValue insertItemBefore(SVGNumberList obj, ScriptValue[] args) {
        // Arguments come value first and index second: args[0] supplies the SVGNumber, and args[1]
        // gives the position, converted to long the same way getItem converts its index.
        Object tmp = TypeConverter.castAs(obj.insertItemBefore((SVGNumber) args[0].getValue(), ((Long) TypeConverter.unbox(ValueConverter.changeType(args[1].getValue(), TypeConverter.typeOf(Long.TYPE)), Long.TYPE)).longValue()), DOMObject.class);
        if (tmp != null) {
            return ObjectBinding.wrap((DOMObject) tmp, getContext()).getRuntimeBinding();
        }
        return null;
    }

    private ScriptValue replaceItem(SVGNumberList obj, ScriptValue[] args) {
        // Uses the same argument layout as insertItemBefore; whatever replaceItem returns is
        // wrapped, or null is returned when it is not a DOMObject.
        Object tmp = TypeConverter.castAs(obj.replaceItem((SVGNumber) args[0].getValue(), ((Long) TypeConverter.unbox(ValueConverter.changeType(args[1].getValue(), TypeConverter.typeOf(Long.TYPE)), Long.TYPE)).longValue()), DOMObject.class);
        if (tmp != null) {
            return ObjectBinding.wrap((DOMObject) tmp, getContext()).getRuntimeBinding();
        }
        return null;
    }

    private ScriptValue removeItem(SVGNumberList obj, ScriptValue[] args) {
        // Takes only an index, from args[0], converted to long as in getItem.
        Object tmp = TypeConverter.castAs(obj.removeItem(((Long) TypeConverter.unbox(ValueConverter.changeType(args[0].getValue(), TypeConverter.typeOf(Long.TYPE)), Long.TYPE)).longValue()), DOMObject.class);
        if (tmp != null) {
            return ObjectBinding.wrap((DOMObject) tmp, getContext()).getRuntimeBinding();
        }
        return null;
    }

    private ScriptValue appendItem(SVGNumberList obj, ScriptValue[] args) {
        // Like initialize, takes a single SVGNumber from args[0] and no index.
        Object tmp = TypeConverter.castAs(obj.appendItem((SVGNumber) args[0].getValue()), DOMObject.class);
        if (tmp != null) {
            return ObjectBinding.wrap((DOMObject) tmp, getContext()).getRuntimeBinding();
        }
        return null;
    }
}
