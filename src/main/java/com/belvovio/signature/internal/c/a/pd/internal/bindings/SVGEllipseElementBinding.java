package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGEllipseElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Represents the class binding implementation for the SVG ellipse
 * element wrapper class.
 */
public class SVGEllipseElementBinding
        extends ElementBinding2<SVGEllipseElement> {
    /**
     * Initializes a new instance of the SVGEllipseElementBinding class.
     *
     * @param context The browsing context.
     */
    public SVGEllipseElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the corresponding JavaScript class name.
     */
    @Override
    public String getJsClassName() {
        return "SVGEllipseElement";
    }

    /**
     * Gets the class name of the parent.
     */
    @Override
    public String getParentClassName() {
        // Script lookups of members not defined here fall to the class named SVGGeometryElement.
        return "SVGGeometryElement";
    }

    /**
     * Defines the available properties and methods for this wrapped
     * object.
     *
     * @param registry The member registry.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // None of the four geometry accessors has a setter. Each returns a binding for the object
        // the element gives back, or null, never a plain number.
        registry.addAccessor("cx", 1, new ValueGetter<SVGEllipseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGEllipseElement obj) {
                return getCxValue(obj);
            }
        }, null);
        registry.addAccessor("cy", 1, new ValueGetter<SVGEllipseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGEllipseElement obj) {
                return getCyValue(obj);
            }
        }, null);
        registry.addAccessor("rx", 1, new ValueGetter<SVGEllipseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGEllipseElement obj) {
                return getRxValue(obj);
            }
        }, null);
        registry.addAccessor("ry", 1, new ValueGetter<SVGEllipseElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGEllipseElement obj) {
                return getRyValue(obj);
            }
        }, null);
    }

    /**
     * Returns the value of the property cx.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getCxValue(SVGEllipseElement obj) {
        // The object is wrapped by ObjectBinding.fromObject with this binding's context, so the
        // script object belongs to the same browsing context.
        DOMObject val = TypeConverter.asType(obj.getCx(), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        // When getCx yields nothing that asType returns as a DOMObject, script receives null.
        return null;
    }

    /**
     * Returns the value of the property cy.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getCyValue(SVGEllipseElement obj) {
        // Same wrap-or-null handling as cx, applied to the vertical center.
        DOMObject val = TypeConverter.asType(obj.getCy(), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        return null;
    }

    /**
     * Returns the value of the property rx.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getRxValue(SVGEllipseElement obj) {
        // Same wrap-or-null handling as cx, applied to the horizontal radius.
        DOMObject val = TypeConverter.asType(obj.getRx(), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        return null;
    }

    /**
     * Returns the value of the property ry.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getRyValue(SVGEllipseElement obj) {
        // Same wrap-or-null handling as cx, applied to the vertical radius.
        DOMObject val = TypeConverter.asType(obj.getRy(), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        return null;
    }
}
