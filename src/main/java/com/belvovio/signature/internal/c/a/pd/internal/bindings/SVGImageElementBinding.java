/*
 * Lets scripts read an SVG image element's x, y, width, height, preserveAspectRatio and href, but
 * not write them. The browsing context passed to the constructor goes to the base binding, and
 * each read fetches it again through getContext to wrap the result. declareAttributes registers
 * one anonymous ValueGetter per property, and each forwards to a private helper in this class.
 * Each helper reads the element's value, converts it to a DOM object and returns that object's
 * script binding, or null when the conversion gives null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGImageElementBinding extends ElementBinding2<SVGImageElement> {
    public SVGImageElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        // Scripts see this name for the type, and getSuperTypeName below supplies the parent
        // type's name, SVGGraphicsElement.
        return "SVGImageElement";
    }

    @Override
    public String getSuperTypeName() {
        return "SVGGraphicsElement";
    }

    @Override
    protected void declareAttributes(MemberRegistry registry) {
        // Each property here is registered with flag 1 and a null setter, so only a read path is
        // wired up in this binding. The qualified SVGImageElementBinding.this lets the anonymous
        // class reach the private helper.
        registry.addAccessor("x", 1, new ValueGetter<SVGImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGImageElement element) {
                return SVGImageElementBinding.this.getX(element);
            }
        }, null);
        registry.addAccessor("y", 1, new ValueGetter<SVGImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGImageElement element) {
                return SVGImageElementBinding.this.getY(element);
            }
        }, null);
        registry.addAccessor("width", 1, new ValueGetter<SVGImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGImageElement element) {
                return SVGImageElementBinding.this.getWidth(element);
            }
        }, null);
        registry.addAccessor("height", 1, new ValueGetter<SVGImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGImageElement element) {
                return SVGImageElementBinding.this.getHeight(element);
            }
        }, null);
        registry.addAccessor("preserveAspectRatio", 1, new ValueGetter<SVGImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGImageElement element) {
                return SVGImageElementBinding.this.getPreserveAspectRatio(element);
            }
        }, null);
        registry.addAccessor("href", 1, new ValueGetter<SVGImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGImageElement element) {
                return SVGImageElementBinding.this.getHref(element);
            }
        }, null);
    }

    private ScriptValue getX(SVGImageElement element) {
        // TypeConverter.asType turns the element's value into a DOMObject before wrapping, because
        // ObjectBinding.forObject takes a DOM object.
        DOMObject object = TypeConverter.asType(element.getX(), DOMObject.class);
        // A null result is passed straight to the script rather than wrapped. Otherwise forObject
        // looks up the binding for this object in this binding's browsing context and returns its
        // runtime form. getY through getHref repeat this exact pattern, and only the element
        // getter they call differs.
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getY(SVGImageElement element) {
        DOMObject object = TypeConverter.asType(element.getY(), DOMObject.class);
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getWidth(SVGImageElement element) {
        DOMObject object = TypeConverter.asType(element.getWidth(), DOMObject.class);
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getHeight(SVGImageElement element) {
        DOMObject object = TypeConverter.asType(element.getHeight(), DOMObject.class);
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getPreserveAspectRatio(SVGImageElement element) {
        DOMObject object = TypeConverter.asType(element.getPreserveAspectRatio(), DOMObject.class);
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getHref(SVGImageElement element) {
        DOMObject object = TypeConverter.asType(element.getHref(), DOMObject.class);
        return object != null ? ObjectBinding.forObject(object, this.getContext()).getRuntimeBinding() : null;
    }
}
