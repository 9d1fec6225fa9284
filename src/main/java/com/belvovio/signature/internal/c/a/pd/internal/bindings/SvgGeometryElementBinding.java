/*
 * Makes an SVGGeometryElement usable from script under the name SVGGeometryElement, with
 * SVGGraphicsElement as its parent name. It exposes one getter-only property, pathLength, and two
 * methods, getTotalLength and getPointAtLength. Object results are converted to DOMObject and
 * wrapped through ObjectBinding with the browsing context, and a null conversion reaches script as
 * null. The total length is the exception and is returned as a plain script value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGGeometryElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SvgGeometryElementBinding extends ElementBinding2<SVGGeometryElement> {

    public SvgGeometryElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGGeometryElement";
    }

    @Override
    public String getParentName() {
        return "SVGGraphicsElement";
    }

    @Override
    protected void registerMembers(MemberRegistry registry) {
        // pathLength gets no setter, because null is passed in that position.
        registry.addAccessor("pathLength", 1, new ValueGetter<SVGGeometryElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGGeometryElement recv) {
                return wrapPathLength(recv);
            }
        }, null);
        // The two methods are registered with addMethod, so unlike the property they receive the
        // caller's argument array.
        registry.addMethod("getTotalLength", new MethodInvoker<SVGGeometryElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGGeometryElement recv, ScriptValue[] args) {
                return wrapTotalLength(recv, args);
            }
        });
        registry.addMethod("getPointAtLength", new MethodInvoker<SVGGeometryElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGGeometryElement recv, ScriptValue[] args) {
                return pointAtLength(recv, args);
            }
        });
    }

    private ScriptValue wrapPathLength(SVGGeometryElement recv) {
        DOMObject object = TypeConverter.convertTo(recv.getPathLength(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }

    /**
     * The total length goes through TypeConverter.toScriptValue and wrapValue as a plain value,
     * not through the DOMObject wrapping the other members use. The argument array is not read.
     */
    private ScriptValue wrapTotalLength(SVGGeometryElement recv, ScriptValue[] args) {
        return wrapValue(TypeConverter.toScriptValue(recv.getTotalLength()));
    }

    private ScriptValue pointAtLength(SVGGeometryElement recv, ScriptValue[] args) {
        // Needs at least one argument. The value of args[0] is converted by ValueConverter to the
        // float type and then cast to float, so a script call getPointAtLength(10) passes 10.0f to
        // the element. The returned point is wrapped like pathLength, or is null if the conversion
        // gives null.
        DOMObject object = TypeConverter.convertTo(recv.getPointAtLength((float) TypeConverter.cast(ValueConverter.convert(args[0].getValue(), TypeConverter.typeOf(float.class)), float.class)), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object,getContext()).getRuntimeBinding():null;
    }
}
