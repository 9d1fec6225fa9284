/*
 * Binds SVGLineElement objects for script under that name and reports SVGGeometryElement as its
 * parent type name. registerMembers adds four getter-only accessors for the line's two end points:
 * x1, y1, x2 and y2. Each getter hands off to a private helper that converts the element's
 * coordinate property to DOMObject. When the result is non-null, the helper returns the runtime
 * binding that ObjectBinding creates for it in this binding's context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGLineElement;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class SVGLineElementBinding extends ElementBinding2<SVGLineElement> {
    public SVGLineElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGLineElement";
    }

    @Override
    public String getParentName() {
        return "SVGGeometryElement";
    }

    @Override
    protected void registerMembers(MemberRegistry memberRegistry) {
        // All four coordinates use flag 1 and a null setter, so this binding offers script no way
        // to assign them.
        memberRegistry.addAccessor("x1", 1, new ValueGetter<SVGLineElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLineElement object) {
                return getX1(object);
            }
        }, null);
        memberRegistry.addAccessor("y1", 1, new ValueGetter<SVGLineElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLineElement object) {
                return getY1(object);
            }
        }, null);
        memberRegistry.addAccessor("x2", 1, new ValueGetter<SVGLineElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLineElement object) {
                return getX2(object);
            }
        }, null);
        memberRegistry.addAccessor("y2", 1, new ValueGetter<SVGLineElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGLineElement object) {
                return getY2(object);
            }
        }, null);
    }

    
    /**
     * A null conversion result yields null to script; otherwise the DOMObject is bound to
     * getContext() through ObjectBinding. The y1, x2 and y2 helpers repeat these steps, each with
     * its own element getter.
     */
    private ScriptValue getX1(SVGLineElement obj) {
        DOMObject member = TypeConverter.convert(obj.getX1(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    private ScriptValue getY1(SVGLineElement obj) {
        DOMObject member = TypeConverter.convert(obj.getY1(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    private ScriptValue getX2(SVGLineElement obj) {
        DOMObject member = TypeConverter.convert(obj.getX2(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }

    
    /**
     * Like the other helpers, this one holds no state of its own, so every script read calls getY2
     * and repeats the conversion and wrapping.
     */
    private ScriptValue getY2(SVGLineElement obj) {
        DOMObject member = TypeConverter.convert(obj.getY2(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }
}
