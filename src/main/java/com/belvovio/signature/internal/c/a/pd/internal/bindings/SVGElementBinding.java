/*
 * Exposes the common SVG element members to scripts as five accessors registered on a
 * MemberRegistry, with Element named as the parent class. Each accessor forwards through an
 * anonymous ValueGetter, or ValueSetter, to a private method of this binding. id is the only
 * writable property and the only one passed as a plain value; the other four are cast to DOMObject
 * and wrapped through ObjectBinding. Other bindings in this document name SVGElement as their
 * parent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGElement;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGElementBinding extends ElementBinding2<SVGElement> {
    public SVGElementBinding(HtmlBrowsingContext htmlBrowsingContext) {
        super(htmlBrowsingContext);
    }

    @Override
    public String getClassName() {
        return "SVGElement";
    }

    @Override
    public String getParentClassName() {
        // The parent name Element puts this binding one level above the SVG-specific bindings that
        // name SVGElement.
        return "Element";
    }

    @Override
    protected void registerProperties(MemberRegistry memberRegistry) {
        // id is registered with second argument 3 and both a getter and a setter. The other four
        // accessors pass 1 and null.
        memberRegistry.addAccessor("id", 3, new ValueGetter<SVGElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGElement sVGElement) {
                return SVGElementBinding.this.getIdProperty(sVGElement);
            }
        }, new ValueSetter<SVGElement, ScriptValue>() {
            @Override
            public void set(SVGElement sVGElement, ScriptValue scriptValue) {
                SVGElementBinding.this.setIdProperty(sVGElement, scriptValue);
            }
        });
        memberRegistry.addAccessor("ownerSVGElement", 1, new ValueGetter<SVGElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGElement sVGElement) {
                return SVGElementBinding.this.getOwnerSVGElementProperty(sVGElement);
            }
        }, null);
        memberRegistry.addAccessor("viewportElement", 1, new ValueGetter<SVGElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGElement sVGElement) {
                return SVGElementBinding.this.getViewportElementProperty(sVGElement);
            }
        }, null);
        memberRegistry.addAccessor("className", 1, new ValueGetter<SVGElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGElement sVGElement) {
                return SVGElementBinding.this.getClassNameProperty(sVGElement);
            }
        }, null);
        memberRegistry.addAccessor("style", 1, new ValueGetter<SVGElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGElement sVGElement) {
                return SVGElementBinding.this.getStyleProperty(sVGElement);
            }
        }, null);
    }

    private ScriptValue getIdProperty(SVGElement sVGElement) {
        // Unlike the object getters, this passes the id value straight to createScriptValue as an
        // Object, with no DOMObject cast or ObjectBinding wrap.
        return createScriptValue((Object) sVGElement.getId_SVGElement_New());
    }

    private void setIdProperty(SVGElement sVGElement, ScriptValue scriptValue) {
        // The script value is turned into a Java object and then into a String by
        // ValueConverter.changeType, using the String type from TypeConverter.typeOf. scriptValue
        // must be non-null because toObject is called on it.
        sVGElement.setId_SVGElement_New((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getOwnerSVGElementProperty(SVGElement sVGElement) {
        DOMObject dOMObject = TypeConverter.tryCast(sVGElement.getOwnerSVGElement(), DOMObject.class);
        // ownerSVGElement reads as null whenever tryCast returns null; otherwise the object is
        // wrapped with getContext().
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getViewportElementProperty(SVGElement sVGElement) {
        DOMObject dOMObject = TypeConverter.tryCast(sVGElement.getViewportElement(), DOMObject.class);
        // viewportElement uses the same null-or-wrap branch.
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getClassNameProperty(SVGElement sVGElement) {
        // The value comes from the element's getClassName_SVGElement_New, not from this binding's
        // getClassName, and is wrapped as a DOMObject.
        DOMObject dOMObject = TypeConverter.tryCast(sVGElement.getClassName_SVGElement_New(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getStyleProperty(SVGElement sVGElement) {
        // style follows the same cast-then-wrap path as ownerSVGElement.
        DOMObject dOMObject = TypeConverter.tryCast(sVGElement.getStyle(), DOMObject.class);
        return dOMObject != null ? ObjectBinding.wrap(dOMObject, getContext()).getRuntimeBinding() : null;
    }
}
