/*
 * Exposes an SVGPointList to script in the same shape: two count accessors without setters, a
 * clear function and six list methods, each registered as an anonymous adapter that calls a
 * private helper with the host list and raw arguments. Helpers cast point arguments to SVGPoint,
 * convert index arguments to long and call the host list. A returned point is turned into its
 * script object through ObjectBinding using the browsing context given at construction. No fields
 * are declared here, so all list state lives in the host.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPoint;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGPointList;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Script binding that exposes the members of {@link SVGPointList}.
 */
public class SvgPointListPrototype extends ElementBinding2<SVGPointList> {

    /**
     * Passes the browsing context to ElementBinding2; the helpers later read it back with
     * this.getContext() when wrapping returned points.
     */
    public SvgPointListPrototype(HtmlBrowsingContext browsingContext) {
        super(browsingContext);
    }

    @Override
    public String getClassName() {
        // Reported class name, matching the host type SVGPointList.
        return "SVGPointList";
    }

    @Override
    protected void defineMembers(MemberRegistry<SVGPointList> registry) {
        // The getter is the only accessor supplied, since null fills the setter slot; each read
        // asks the host for its current length.
        registry.addAccessor("length", 1, new ValueGetter<SVGPointList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPointList host) {
                return SvgPointListPrototype.this.getLength(host);
            }
        }, null);
        // Backed by host.getNumberOfItems(), read independently of length.
        registry.addAccessor("numberOfItems", 1, new ValueGetter<SVGPointList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPointList host) {
                return SvgPointListPrototype.this.getNumberOfItems(host);
            }
        }, null);
        // Registered as a function with no return value; the argument array is forwarded but the
        // helper does not use it.
        registry.addFunction("clear", new ValueSetter<SVGPointList, ScriptValue[]>() {
            @Override
            public void set(SVGPointList host, ScriptValue[] args) {
                SvgPointListPrototype.this.clear(host, args);
            }
        });
        // Every method adapter below forwards the raw ScriptValue array; all unwrapping happens in
        // the matching private helper.
        registry.addMethod("initialize", new MethodInvoker<SVGPointList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPointList host, ScriptValue[] args) {
                return SvgPointListPrototype.this.initialize(host, args);
            }
        });
        registry.addMethod("getItem", new MethodInvoker<SVGPointList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPointList host, ScriptValue[] args) {
                return SvgPointListPrototype.this.getItem(host, args);
            }
        });
        registry.addMethod("insertItemBefore", new MethodInvoker<SVGPointList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPointList host, ScriptValue[] args) {
                return SvgPointListPrototype.this.insertItemBefore(host, args);
            }
        });
        registry.addMethod("replaceItem", new MethodInvoker<SVGPointList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPointList host, ScriptValue[] args) {
                return SvgPointListPrototype.this.replaceItem(host, args);
            }
        });
        registry.addMethod("removeItem", new MethodInvoker<SVGPointList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPointList host, ScriptValue[] args) {
                return SvgPointListPrototype.this.removeItem(host, args);
            }
        });
        registry.addMethod("appendItem", new MethodInvoker<SVGPointList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPointList host, ScriptValue[] args) {
                return SvgPointListPrototype.this.appendItem(host, args);
            }
        });
    }

    /**
     * Boxes the host count through Long.valueOf and TypeConverter.box before toScriptValue; an
     * empty list gives the script number 0.
     */
    private ScriptValue getLength(SVGPointList host) {
        return this.toScriptValue(TypeConverter.box(Long.valueOf(host.getLength())));
    }

    private ScriptValue getNumberOfItems(SVGPointList host) {
        return this.toScriptValue(TypeConverter.box(Long.valueOf(host.getNumberOfItems())));
    }

    /**
     * Clears the host list regardless of what arguments were passed.
     */
    private void clear(SVGPointList host, ScriptValue[] args) {
        host.clear();
    }

    private ScriptValue initialize(SVGPointList host, ScriptValue[] args) {
        // args[0] must wrap an SVGPoint, or the cast throws ClassCastException; with no arguments,
        // indexing args throws ArrayIndexOutOfBoundsException.
        SVGPoint resultObj = (SVGPoint) host.initialize((SVGPoint) args[0].getValue());
        // Viewing the result as a DOMObject lets ObjectBinding wrap it; the same pattern follows
        // in each item-returning helper.
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        // A null result becomes null in script; otherwise the script-side object comes from
        // ObjectBinding.getOrCreate for this context.
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getItem(SVGPointList host, ScriptValue[] args) {
        // The script index is changed to long and unboxed before the host call, so an argument of
        // 0 asks the host for item 0L.
        SVGPoint resultObj = (SVGPoint) host.getItem(TypeConverter.unbox(ValueConverter.changeType(args[0].getValue(), TypeConverter.typeOf(long.class)), long.class).longValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue insertItemBefore(SVGPointList host, ScriptValue[] args) {
        // args[0] is the point to insert and args[1] the index before which it goes, converted to
        // long the same way as in getItem.
        SVGPoint resultObj = (SVGPoint) host.insertItemBefore((SVGPoint) args[0].getValue(), TypeConverter.unbox(ValueConverter.changeType(args[1].getValue(), TypeConverter.typeOf(long.class)), long.class).longValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue replaceItem(SVGPointList host, ScriptValue[] args) {
        // args[0] supplies the new point and args[1] the position, as a long, whose item it
        // replaces.
        SVGPoint resultObj = (SVGPoint) host.replaceItem((SVGPoint) args[0].getValue(), TypeConverter.unbox(ValueConverter.changeType(args[1].getValue(), TypeConverter.typeOf(long.class)), long.class).longValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue removeItem(SVGPointList host, ScriptValue[] args) {
        // Needs only the index in args[0]; the point the host hands back is returned to script.
        SVGPoint resultObj = (SVGPoint) host.removeItem(TypeConverter.unbox(ValueConverter.changeType(args[0].getValue(), TypeConverter.typeOf(long.class)), long.class).longValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue appendItem(SVGPointList host, ScriptValue[] args) {
        // Passes the single point in args[0] to the host and wraps whatever point the host
        // returns.
        SVGPoint resultObj = (SVGPoint) host.appendItem((SVGPoint) args[0].getValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }
}
