/*
 * Makes an SVGGradientElement usable from script under the name SVGGradientElement, with
 * SVGElement as its parent name. registerMembers first adds four named spread-method constants and
 * then four getter-only properties. Each property getter delegates to a private method that
 * converts the element's value to a DOMObject and returns an ObjectBinding runtime binding for the
 * browsing context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGradientElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SvgGradientElementBinding extends ElementBinding2<SVGGradientElement> {

    public SvgGradientElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGGradientElement";
    }

    @Override
    public String getParentName() {
        return "SVGElement";
    }

    @Override
    protected void registerMembers(MemberRegistry registry) {
        // The four spread-method constants take the values 0 to 3 in the order they are declared.
        // Each is built with toSizedScriptValue, passed through wrapConstant and registered by
        // name, so script can compare the spreadMethod property against SVG_SPREADMETHOD_PAD and
        // the others.
        registry.addConstant("SVG_SPREADMETHOD_UNKNOWN", wrapConstant(TypeConverter.toSizedScriptValue(0, 8)));
        registry.addConstant("SVG_SPREADMETHOD_PAD", wrapConstant(TypeConverter.toSizedScriptValue(1, 8)));
        registry.addConstant("SVG_SPREADMETHOD_REFLECT", wrapConstant(TypeConverter.toSizedScriptValue(2, 8)));
        registry.addConstant("SVG_SPREADMETHOD_REPEAT", wrapConstant(TypeConverter.toSizedScriptValue(3, 8)));
        // None of the four properties can be written from script, since each one passes null as
        // the setter argument.
        registry.addAccessor("gradientUnits", 1, new ValueGetter<SVGGradientElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGGradientElement recv) {
                return wrapGradientUnits(recv);
            }
        }, null);
        registry.addAccessor("gradientTransform", 1, new ValueGetter<SVGGradientElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGGradientElement recv) {
                return wrapGradientTransform(recv);
            }
        }, null);
        registry.addAccessor("spreadMethod", 1, new ValueGetter<SVGGradientElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGGradientElement recv) {
                return wrapSpreadMethod(recv);
            }
        }, null);
        registry.addAccessor("href", 1, new ValueGetter<SVGGradientElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGGradientElement recv) {
                return wrapHref(recv);
            }
        }, null);
    }

    /**
     * Reads the element's gradient units and converts them to a DOMObject. A non-null result is
     * wrapped through ObjectBinding for the current context; a null result is returned to script
     * as null.
     */
    private ScriptValue wrapGradientUnits(SVGGradientElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getGradientUnits(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }

    /**
     * Follows the same conversion and wrapping steps as wrapGradientUnits, applied to the
     * transform value.
     */
    private ScriptValue wrapGradientTransform(SVGGradientElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getGradientTransform(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }

    /**
     * The spread method also goes through DOMObject conversion, not through toScriptValue, so
     * script sees it only when convertTo returns a non-null object.
     */
    private ScriptValue wrapSpreadMethod(SVGGradientElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getSpreadMethod(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }

    /**
     * href follows the same path as the other properties, so its value must convert to a DOMObject
     * to reach script as anything other than null.
     */
    private ScriptValue wrapHref(SVGGradientElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getHref(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }
}
