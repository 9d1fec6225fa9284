/*
 * Makes the x, y, width and height values of an SVGForeignObjectElement readable from script under
 * the type name SVGForeignObjectElement, with SVGGraphicsElement as its parent name.
 * registerMembers installs one anonymous ValueGetter per property. Each getter forwards to a
 * private wrap method that reads the element's value, converts it to a DOMObject and wraps it with
 * ObjectBinding against the browsing context given to the constructor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGForeignObjectElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * The ElementBinding2 type argument fixes the receiver type, so every getter below is handed an
 * SVGForeignObjectElement.
 */
public class SvgForeignObjectBinding extends ElementBinding2<SVGForeignObjectElement> {

    public SvgForeignObjectBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGForeignObjectElement";
    }

    @Override
    public String getParentName() {
        return "SVGGraphicsElement";
    }

    @Override
    protected void registerMembers(MemberRegistry registry) {
        // Each accessor is registered with null as its last argument, so script gets only a getter
        // for these four properties. Every getter delegates to the matching wrap method below.
        registry.addAccessor("x", 1, new ValueGetter<SVGForeignObjectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGForeignObjectElement recv) {
                return wrapX(recv);
            }
        }, null);
        registry.addAccessor("y", 1, new ValueGetter<SVGForeignObjectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGForeignObjectElement recv) {
                return wrapY(recv);
            }
        }, null);
        registry.addAccessor("width", 1, new ValueGetter<SVGForeignObjectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGForeignObjectElement recv) {
                return wrapWidth(recv);
            }
        }, null);
        registry.addAccessor("height", 1, new ValueGetter<SVGForeignObjectElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGForeignObjectElement recv) {
                return wrapHeight(recv);
            }
        }, null);
    }

    /**
     * Converts the x value with TypeConverter.convertTo to a DOMObject. A non-null result is
     * wrapped by ObjectBinding for this binding's context and its runtime binding is returned; a
     * null result reaches script as null. wrapY, wrapWidth and wrapHeight take the same steps for
     * their own property.
     */
    private ScriptValue wrapX(SVGForeignObjectElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getX(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }

    private ScriptValue wrapY(SVGForeignObjectElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getY(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }

    private ScriptValue wrapWidth(SVGForeignObjectElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getWidth(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }

    private ScriptValue wrapHeight(SVGForeignObjectElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getHeight(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }
}
