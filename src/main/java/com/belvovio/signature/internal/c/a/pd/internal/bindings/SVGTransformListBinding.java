/*
 * Exposes an SVG transform list to scripts as SVGTransformList, with two count properties and
 * seven list operations. Each registration wraps a private helper in an anonymous delegate. The
 * helpers take arguments by position from the ScriptValue array, cast transform arguments to
 * SVGTransform and convert index arguments to long. They then call the list and turn any returned
 * transform into a runtime binding through ObjectBinding and the base class's context. No helper
 * checks the array length, so a call with too few arguments throws ArrayIndexOutOfBoundsException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Getter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Invocable;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Setter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransformList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class SVGTransformListBinding extends ElementBinding2<SVGTransformList> {
    public SVGTransformListBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGTransformList";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // length and numberOfItems read two separate getters on the list, and both are reported as
        // longs. Neither property gets a setter.
        registry.addAccessor("length", 1, new Getter<SVGTransformList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTransformList obj) {
                return SVGTransformListBinding.this.lengthValue(obj);
            }
        }, null);
        registry.addAccessor("numberOfItems", 1, new Getter<SVGTransformList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTransformList obj) {
                return SVGTransformListBinding.this.numberOfItemsValue(obj);
            }
        }, null);
        // clear is registered through addFunction with a Setter, so it yields no return value. The
        // other list operations are registered through addMethod as Invocables and return a value.
        registry.addFunction("clear", new Setter<SVGTransformList, ScriptValue[]>() {
            @Override
            public void set(SVGTransformList obj, ScriptValue[] arguments) {
                SVGTransformListBinding.this.clearItems(obj, arguments);
            }
        });
        registry.addMethod("initialize", new Invocable<SVGTransformList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGTransformList obj, ScriptValue[] arguments) {
                return SVGTransformListBinding.this.initializeItem(obj, arguments);
            }
        });
        registry.addMethod("getItem", new Invocable<SVGTransformList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGTransformList obj, ScriptValue[] arguments) {
                return SVGTransformListBinding.this.getItemAt(obj, arguments);
            }
        });
        registry.addMethod("insertItemBefore", new Invocable<SVGTransformList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGTransformList obj, ScriptValue[] arguments) {
                return SVGTransformListBinding.this.insertItemBefore(obj, arguments);
            }
        });
        registry.addMethod("replaceItem", new Invocable<SVGTransformList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGTransformList obj, ScriptValue[] arguments) {
                return SVGTransformListBinding.this.replaceItemAt(obj, arguments);
            }
        });
        registry.addMethod("removeItem", new Invocable<SVGTransformList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGTransformList obj, ScriptValue[] arguments) {
                return SVGTransformListBinding.this.removeItemAt(obj, arguments);
            }
        });
        registry.addMethod("appendItem", new Invocable<SVGTransformList, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGTransformList obj, ScriptValue[] arguments) {
                return SVGTransformListBinding.this.appendItemValue(obj, arguments);
            }
        });
    }

    private ScriptValue lengthValue(SVGTransformList transformList) {
        return toScriptValue(TypeConverter.wrap(Long.valueOf(transformList.getLength())));
    }

    private ScriptValue numberOfItemsValue(SVGTransformList transformList) {
        return toScriptValue(TypeConverter.wrap(Long.valueOf(transformList.getNumberOfItems())));
    }

    /**
     * The arguments array is accepted to match the delegate shape but is never read, so any
     * arguments a script passes are ignored.
     */
    private void clearItems(SVGTransformList transformList, ScriptValue[] arguments) {
        transformList.clear();
    }

    /**
     * arguments[0] must hold an SVGTransform object, and anything else throws ClassCastException
     * at the cast. The script receives whatever initialize returns, converted and bound, or null
     * if the conversion gives null.
     */
    private ScriptValue initializeItem(SVGTransformList transformList, ScriptValue[] arguments) {
        DOMObject domObject = TypeConverter.convertTo((SVGTransform) transformList.initialize((SVGTransform) arguments[0].getObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The index goes through two steps: ValueConverter.convert coerces the script value toward
     * long, then convertFrom unboxes it. A script call getItem(2) therefore calls
     * transformList.getItem(2L).
     */
    private ScriptValue getItemAt(SVGTransformList transformList, ScriptValue[] arguments) {
        DOMObject domObject = TypeConverter.convertTo((SVGTransform) transformList.getItem(TypeConverter.convertFrom(ValueConverter.convert(arguments[0].getObject(), TypeConverter.classOf(long.class)), long.class).longValue()), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Arguments follow the script call order: arguments[0] is the transform to insert and
     * arguments[1] is the index. The index is converted to long the same way as in getItemAt, so
     * insertItemBefore(t, 0) hands the list t and 0L.
     */
    private ScriptValue insertItemBefore(SVGTransformList transformList, ScriptValue[] arguments) {
        DOMObject domObject = TypeConverter.convertTo((SVGTransform) transformList.insertItemBefore((SVGTransform) arguments[0].getObject(), TypeConverter.convertFrom(ValueConverter.convert(arguments[1].getObject(), TypeConverter.classOf(long.class)), long.class).longValue()), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Uses the same argument layout as insertItemBefore, with the transform first and the index
     * second. The result is whatever replaceItem returns, bound for the script.
     */
    private ScriptValue replaceItemAt(SVGTransformList transformList, ScriptValue[] arguments) {
        DOMObject domObject = TypeConverter.convertTo((SVGTransform) transformList.replaceItem((SVGTransform) arguments[0].getObject(), TypeConverter.convertFrom(ValueConverter.convert(arguments[1].getObject(), TypeConverter.classOf(long.class)), long.class).longValue()), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Only an index is taken here, from arguments[0]. The transform the list returns is bound and
     * handed back, or null is returned when the conversion yields null.
     */
    private ScriptValue removeItemAt(SVGTransformList transformList, ScriptValue[] arguments) {
        DOMObject domObject = TypeConverter.convertTo((SVGTransform) transformList.removeItem(TypeConverter.convertFrom(ValueConverter.convert(arguments[0].getObject(), TypeConverter.classOf(long.class)), long.class).longValue()), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Takes only the transform in arguments[0], cast to SVGTransform, and binds whatever
     * appendItem returns.
     */
    private ScriptValue appendItemValue(SVGTransformList transformList, ScriptValue[] arguments) {
        DOMObject domObject = TypeConverter.convertTo((SVGTransform) transformList.appendItem((SVGTransform) arguments[0].getObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }
}
