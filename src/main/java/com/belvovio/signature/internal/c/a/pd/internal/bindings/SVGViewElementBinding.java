/*
 * Exposes an SVG view element to scripts as SVGViewElement, with SVGElement named as its parent.
 * Three properties have only getters and return element values as bound DOM objects. zoomAndPan is
 * the one property with both a getter and a setter, and it is passed as a plain integer. The
 * getters convert values to DOMObject and bind them through ObjectBinding with the base class's
 * context. The setter coerces the script value to int before writing it to the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Getter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.Setter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGViewElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class SVGViewElementBinding extends ElementBinding2<SVGViewElement> {
    public SVGViewElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGViewElement";
    }

    @Override
    public String getParentClassName() {
        return "SVGElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        registry.addAccessor("viewTarget", 1, new Getter<SVGViewElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGViewElement obj) {
                return SVGViewElementBinding.this.viewTargetValue(obj);
            }
        }, null);
        registry.addAccessor("viewBox", 1, new Getter<SVGViewElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGViewElement obj) {
                return SVGViewElementBinding.this.viewBoxValue(obj);
            }
        }, null);
        registry.addAccessor("preserveAspectRatio", 1, new Getter<SVGViewElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGViewElement obj) {
                return SVGViewElementBinding.this.preserveAspectRatioValue(obj);
            }
        }, null);
        // Unlike the other three properties, zoomAndPan passes 3 instead of 1 and supplies a
        // Setter, which makes it the only property here with a write path.
        registry.addAccessor("zoomAndPan", 3, new Getter<SVGViewElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGViewElement obj) {
                return SVGViewElementBinding.this.zoomAndPanValue(obj);
            }
        }, new Setter<SVGViewElement, ScriptValue>() {
            @Override
            public void set(SVGViewElement obj, ScriptValue value) {
                SVGViewElementBinding.this.setZoomAndPan(obj, value);
            }
        });
    }

    /**
     * A null from convertTo is returned as null, so the script gets null rather than a binding
     * when the view target does not convert.
     */
    private ScriptValue viewTargetValue(SVGViewElement element) {
        DOMObject domObject = TypeConverter.convertTo(element.getViewTarget(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue viewBoxValue(SVGViewElement element) {
        DOMObject domObject = TypeConverter.convertTo(element.getViewBox(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue preserveAspectRatioValue(SVGViewElement element) {
        DOMObject domObject = TypeConverter.convertTo(element.getPreserveAspectRatio(), DOMObject.class);
        return domObject != null ? ObjectBinding.forObject(domObject, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The int from getZoomAndPan is boxed and wrapped directly, with no DOMObject conversion, so
     * scripts receive a number.
     */
    private ScriptValue zoomAndPanValue(SVGViewElement element) {
        return toScriptValue(TypeConverter.wrap(Integer.valueOf(element.getZoomAndPan())));
    }

    /**
     * This reads value.getValue(), where the argument-handling helpers elsewhere use getObject().
     * It then coerces the value to int through ValueConverter and unboxes it, so a script
     * assigning 2 ends up calling setZoomAndPan(2).
     */
    private void setZoomAndPan(SVGViewElement element, ScriptValue value) {
        element.setZoomAndPan(TypeConverter.convertFrom(ValueConverter.convert(value.getValue(), TypeConverter.classOf(int.class)), int.class).intValue());
    }
}
