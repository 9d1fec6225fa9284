/*
 * Exposes an SVGPathSegList to script: defineMembers registers two number accessors with no
 * setter, one clear function and six methods, each as an anonymous adapter that forwards the host
 * list and the raw argument array to a private helper in this class. The helpers unwrap script
 * arguments, casting segments and converting indices to long, then call the matching host list
 * method. Any segment the host returns is wrapped back into a script object through ObjectBinding
 * for this binding's browsing context. The class declares no fields of its own, so each call works
 * only on the host passed in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSeg;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.paths.SVGPathSegList;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Script binding that exposes the members of {@link SVGPathSegList}.
 */
public class SvgPathSegListPrototype extends ElementBinding2<SVGPathSegList> {

    /**
     * The browsing context is handed to ElementBinding2; every returned segment below is wrapped
     * using this.getContext().
     */
    public SvgPathSegListPrototype(HtmlBrowsingContext browsingContext) {
        super(browsingContext);
    }

    @Override
    public String getClassName() {
        // The name the binding reports for itself, which matches the host type SVGPathSegList.
        return "SVGPathSegList";
    }

    @Override
    protected void defineMembers(MemberRegistry<SVGPathSegList> registry) {
        // Registers length with null in the setter slot, so only a getter is supplied; the value
        // is read from the host on each access, not cached here.
        registry.addAccessor("length", 1, new ValueGetter<SVGPathSegList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegList host) {
                return SvgPathSegListPrototype.this.getLength(host);
            }
        }, null);
        // numberOfItems reads host.getNumberOfItems() separately from length, so each reports
        // whatever its own host method returns.
        registry.addAccessor("numberOfItems", 1, new ValueGetter<SVGPathSegList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPathSegList host) {
                return SvgPathSegListPrototype.this.getNumberOfItems(host);
            }
        }, null);
        // clear goes through addFunction with a ValueSetter, which returns nothing to script,
        // unlike the methods below that hand back a ScriptValue.
        registry.addFunction("clear", new ValueSetter<SVGPathSegList, ScriptValue[]>() {
            @Override
            public void set(SVGPathSegList host, ScriptValue[] args) {
                SvgPathSegListPrototype.this.clear(host, args);
            }
        });
        // Each method adapter passes the whole argument array on unchanged; argument count and
        // types are checked only by the casts and conversions in the helpers.
        registry.addMethod("initialize", new MethodInvoker<SVGPathSegList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegList host, ScriptValue[] args) {
                return SvgPathSegListPrototype.this.initialize(host, args);
            }
        });
        registry.addMethod("getItem", new MethodInvoker<SVGPathSegList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegList host, ScriptValue[] args) {
                return SvgPathSegListPrototype.this.getItem(host, args);
            }
        });
        registry.addMethod("insertItemBefore", new MethodInvoker<SVGPathSegList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegList host, ScriptValue[] args) {
                return SvgPathSegListPrototype.this.insertItemBefore(host, args);
            }
        });
        registry.addMethod("replaceItem", new MethodInvoker<SVGPathSegList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegList host, ScriptValue[] args) {
                return SvgPathSegListPrototype.this.replaceItem(host, args);
            }
        });
        registry.addMethod("removeItem", new MethodInvoker<SVGPathSegList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegList host, ScriptValue[] args) {
                return SvgPathSegListPrototype.this.removeItem(host, args);
            }
        });
        registry.addMethod("appendItem", new MethodInvoker<SVGPathSegList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGPathSegList host, ScriptValue[] args) {
                return SvgPathSegListPrototype.this.appendItem(host, args);
            }
        });
    }

    /**
     * Converts the host count in three steps: Long.valueOf, TypeConverter.box, then toScriptValue;
     * a list holding 3 segments yields the script number 3.
     */
    private ScriptValue getLength(SVGPathSegList host) {
        return this.toScriptValue(TypeConverter.box(Long.valueOf(host.getLength())));
    }

    private ScriptValue getNumberOfItems(SVGPathSegList host) {
        return this.toScriptValue(TypeConverter.box(Long.valueOf(host.getNumberOfItems())));
    }

    /**
     * Any arguments passed from script are ignored.
     */
    private void clear(SVGPathSegList host, ScriptValue[] args) {
        host.clear();
    }

    private ScriptValue initialize(SVGPathSegList host, ScriptValue[] args) {
        // Expects args[0] to hold a raw SVGPathSeg; any other value makes the cast throw
        // ClassCastException, and an empty argument array throws ArrayIndexOutOfBoundsException.
        SVGPathSeg resultObj = (SVGPathSeg) host.initialize((SVGPathSeg) args[0].getValue());
        // The returned segment is viewed as a DOMObject so it can be wrapped; every item-returning
        // helper below repeats this step.
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        // When the converted result is null, script receives null; otherwise
        // ObjectBinding.getOrCreate supplies the script-side object for this context.
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getItem(SVGPathSegList host, ScriptValue[] args) {
        // The index arrives as any script value, is changed to the long type and unboxed, so a
        // script argument of 2 reaches host.getItem as 2L.
        SVGPathSeg resultObj = (SVGPathSeg) host.getItem(TypeConverter.unbox(ValueConverter.changeType(args[0].getValue(), TypeConverter.typeOf(long.class)), long.class).longValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue insertItemBefore(SVGPathSegList host, ScriptValue[] args) {
        // Argument order follows the host call: args[0] is the new segment and args[1] is the
        // index, converted to long, before which it is inserted.
        SVGPathSeg resultObj = (SVGPathSeg) host.insertItemBefore((SVGPathSeg) args[0].getValue(), TypeConverter.unbox(ValueConverter.changeType(args[1].getValue(), TypeConverter.typeOf(long.class)), long.class).longValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue replaceItem(SVGPathSegList host, ScriptValue[] args) {
        // As in insertItemBefore, args[0] is the replacement segment and args[1] the target index
        // as a long.
        SVGPathSeg resultObj = (SVGPathSeg) host.replaceItem((SVGPathSeg) args[0].getValue(), TypeConverter.unbox(ValueConverter.changeType(args[1].getValue(), TypeConverter.typeOf(long.class)), long.class).longValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue removeItem(SVGPathSegList host, ScriptValue[] args) {
        // Only an index is taken here; the segment the host returns for the removal is wrapped and
        // passed back to script.
        SVGPathSeg resultObj = (SVGPathSeg) host.removeItem(TypeConverter.unbox(ValueConverter.changeType(args[0].getValue(), TypeConverter.typeOf(long.class)), long.class).longValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue appendItem(SVGPathSegList host, ScriptValue[] args) {
        // Takes a single segment in args[0] and returns the host's result wrapped the same way as
        // the other helpers.
        SVGPathSeg resultObj = (SVGPathSeg) host.appendItem((SVGPathSeg) args[0].getValue());
        DOMObject result = TypeConverter.as(resultObj, DOMObject.class);
        return result != null ? ObjectBinding.getOrCreate(result, this.getContext()).getRuntimeBinding() : null;
    }
}
