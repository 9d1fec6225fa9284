/*
 * Exposes the points and animatedPoints values of SVGPolygonElement to scripts as read-only
 * properties, naming SVGGeometryElement as the parent. Each getter reads the element's value and
 * converts it to a DOMObject. It returns that object's runtime binding from ObjectBinding, or null
 * when the conversion yields null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGPolygonElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class PolygonElementBinding extends ElementBinding2<SVGPolygonElement> {
    public PolygonElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getInterfaceName() {
        return "SVGPolygonElement";
    }

    @Override
    public String getParentName() {
        return "SVGGeometryElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // Both properties use flag 1 with a null setter, so script assignment has no path through
        // this binding.
        registry.defineProperty("points", 1, new ValueGetter<SVGPolygonElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPolygonElement element) {
                return PolygonElementBinding.this.getPoints(element);
            }
        }, null);
        registry.defineProperty("animatedPoints", 1, new ValueGetter<SVGPolygonElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGPolygonElement element) {
                return PolygonElementBinding.this.getAnimatedPoints(element);
            }
        }, null);
    }

    private ScriptValue getPoints(SVGPolygonElement element) {
        DOMObject object = TypeConverter.convert(element.getPoints(), DOMObject.class);
        // A non-null DOMObject is wrapped with this binding's context before it reaches scripts.
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getAnimatedPoints(SVGPolygonElement element) {
        // animatedPoints is read from its own element getter rather than derived from points, so
        // the two properties can report different objects.
        DOMObject object = TypeConverter.convert(element.getAnimatedPoints(), DOMObject.class);
        return object != null ? ObjectBinding.create(object, this.getContext()).getRuntimeBinding() : null;
    }
}
