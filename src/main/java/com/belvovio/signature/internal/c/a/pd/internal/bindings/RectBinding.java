/*
 * Exposes a CSS Rect to scripts as a "Rect" object with four read-only properties: top, right,
 * bottom and left. Each getter passes one side of the host rectangle through TypeConverter to get
 * a DOMObject. When that succeeds, it returns the script binding that ObjectBinding builds for it
 * in this binding's browsing context. The four helpers differ only in which side they read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.Rect;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RectBinding
    extends TypedObjectBinding<Rect> {
    /**
     * The context reaches the base class, and the helpers read it back through getContext()
     * whenever they wrap a side value.
     */
    public RectBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "Rect";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Sides are registered in the order top, right, bottom, left. Every accessor passes null
        // for the setter, so scripts can read the sides but not assign them.
        registry.addAccessor("top", 1,
            new ValueGetter<Rect, ScriptValue>() {
                @Override
                public ScriptValue get(Rect obj) {
                    return toTopValue(obj);
                }
            }, null);

        registry.addAccessor("right", 1,
            new ValueGetter<Rect, ScriptValue>() {
                @Override
                public ScriptValue get(Rect obj) {
                    return toRightValue(obj);
                }
            }, null);

        registry.addAccessor("bottom", 1,
            new ValueGetter<Rect, ScriptValue>() {
                @Override
                public ScriptValue get(Rect obj) {
                    return toBottomValue(obj);
                }
            }, null);

        registry.addAccessor("left", 1,
            new ValueGetter<Rect, ScriptValue>() {
                @Override
                public ScriptValue get(Rect obj) {
                    return toLeftValue(obj);
                }
            }, null);
    }

    /**
     * A null conversion result short-circuits to a null script value, so ObjectBinding.forObject
     * is only ever called with a non-null host object.
     */
    private ScriptValue toTopValue(Rect item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getTop(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }

    private ScriptValue toRightValue(Rect item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getRight(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }

    private ScriptValue toBottomValue(Rect item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getBottom(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }

    /**
     * Follows the same rule as the other sides: a left value that does not convert to a DOMObject
     * yields null instead of a wrapper.
     */
    private ScriptValue toLeftValue(Rect item) {
        DOMObject hostObject =
            TypeConverter.convert(item.getLeft(), DOMObject.class);

        return hostObject != null
            ? ObjectBinding.forObject(hostObject, this.getContext()).getRuntimeBinding()
            : null;
    }
}
