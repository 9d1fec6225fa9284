/*
 * Exposes a polyline element's points and animatedPoints lists to scripts as properties with
 * getters only. Each getter reads the list from the element and keeps it only if
 * TypeConverter.tryCast yields a DOMObject. It then returns the runtime binding that
 * ObjectBinding.forObject gives for that object in this browsing context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolylineElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGPolylineElementBinding extends ElementBinding2<SVGPolylineElement> {

    public SVGPolylineElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGPolylineElement";
    }

    @Override
    public String getParentTypeName() {
        return "SVGGeometryElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Both properties pass the flag value 1 and null in the setter slot, unlike the path
        // segment bindings, which pass 3 and a setter.
        registry.addAccessor("points", 1, new ValueGetter<SVGPolylineElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPolylineElement self) {
                return SVGPolylineElementBinding.this.getPoints(self);
            }
        }, null);

        registry.addAccessor("animatedPoints", 1, new ValueGetter<SVGPolylineElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPolylineElement self) {
                return SVGPolylineElementBinding.this.getAnimatedPoints(self);
            }
        }, null);
    }

    private ScriptValue getPoints(SVGPolylineElement self) {
        // When tryCast yields null, the getter returns Java null instead of passing null on to
        // ObjectBinding.forObject.
        DOMObject points = TypeConverter.tryCast(self.getPoints(), DOMObject.class);
        return points != null ? ObjectBinding.forObject(points, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getAnimatedPoints(SVGPolylineElement self) {
        // Follows the same path as getPoints, applied to the animated list.
        DOMObject animatedPoints = TypeConverter.tryCast(self.getAnimatedPoints(), DOMObject.class);
        return animatedPoints != null ? ObjectBinding.forObject(animatedPoints, this.getContext()).getRuntimeBinding() : null;
    }
}
