package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGDocument;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Represents the class binding implementation for the SVG document
 * wrapper class.
 */
public class SVGDocumentBinding
        extends ElementBinding2<SVGDocument> {
    /**
     * Initializes a new instance of the SVGDocumentBinding class.
     *
     * @param context The browsing context.
     */
    public SVGDocumentBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the corresponding JavaScript class name.
     */
    @Override
    public String getJsClassName() {
        return "SVGDocument";
    }

    /**
     * Gets the class name of the parent.
     */
    @Override
    public String getParentClassName() {
        return "Document";
    }

    /**
     * Defines the available properties and methods for this wrapped
     * object.
     *
     * @param registry The member registry.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Every accessor registered here passes null as its setter, so title, referrer, domain,
        // URL, rootElement and styleSheets can be read from script but have no write path.
        registry.addAccessor("title", 1, new ValueGetter<SVGDocument, ScriptValue>() {
            @Override
            public ScriptValue get(SVGDocument obj) {
                return getTitleValue(obj);
            }
        }, null);
        registry.addAccessor("referrer", 1, new ValueGetter<SVGDocument, ScriptValue>() {
            @Override
            public ScriptValue get(SVGDocument obj) {
                return getReferrerValue(obj);
            }
        }, null);
        registry.addAccessor("domain", 1, new ValueGetter<SVGDocument, ScriptValue>() {
            @Override
            public ScriptValue get(SVGDocument obj) {
                return getDomainValue(obj);
            }
        }, null);
        registry.addAccessor("URL", 1, new ValueGetter<SVGDocument, ScriptValue>() {
            @Override
            public ScriptValue get(SVGDocument obj) {
                return getUrlValue(obj);
            }
        }, null);
        registry.addAccessor("rootElement", 1, new ValueGetter<SVGDocument, ScriptValue>() {
            @Override
            public ScriptValue get(SVGDocument obj) {
                return getRootElementValue(obj);
            }
        }, null);
        registry.addAccessor("styleSheets", 1, new ValueGetter<SVGDocument, ScriptValue>() {
            @Override
            public ScriptValue get(SVGDocument obj) {
                return getStyleSheetsValue(obj);
            }
        }, null);
        // getOverrideStyle is the only callable member here. It uses addMethod with a
        // MethodInvoker, so its wrapped result is handed back to the script caller.
        registry.addMethod("getOverrideStyle", new MethodInvoker<SVGDocument, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGDocument obj, ScriptValue[] args) {
                return getOverrideStyleValue(obj, args);
            }
        });
    }

    /**
     * Returns the value of the property title.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getTitleValue(SVGDocument obj) {
        // The cast to Object makes overload resolution pick the Object form of toScriptValue for
        // the title string. The other string getters below use the same cast.
        return toScriptValue((Object) obj.getTitle());
    }

    /**
     * Returns the value of the property referrer.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getReferrerValue(SVGDocument obj) {
        return toScriptValue((Object) obj.getReferrer());
    }

    /**
     * Returns the value of the property domain.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getDomainValue(SVGDocument obj) {
        return toScriptValue((Object) obj.getDomain());
    }

    /**
     * Returns the value of the property URL.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getUrlValue(SVGDocument obj) {
        return toScriptValue((Object) obj.getURL());
    }

    /**
     * Returns the value of the property rootElement.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getRootElementValue(SVGDocument obj) {
        // Only a result that asType yields as a DOMObject gets a script binding, and that binding
        // is created for this instance's browsing context.
        DOMObject val = TypeConverter.asType(obj.getRootElement(), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        // When asType yields null, the getter returns a null ScriptValue instead of a binding and
        // throws nothing.
        return null;
    }

    /**
     * Returns the value of the property styleSheets.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getStyleSheetsValue(SVGDocument obj) {
        // Same wrap-or-null handling as rootElement, applied to the style sheet list.
        DOMObject val = TypeConverter.asType(obj.getStyleSheets(), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        return null;
    }

    /**
     * Invokes the indicated method getOverrideStyle.
     *
     * @param obj  The wrapped object instance.
     * @param args The parameters of the method.
     */
    private ScriptValue getOverrideStyleValue(SVGDocument obj, ScriptValue[] args) {
        // This needs at least two arguments. A shorter array throws
        // ArrayIndexOutOfBoundsException, and a toObject() result that is not an Element or a
        // String throws ClassCastException. A null argument passes both casts unchanged.
        DOMObject val = TypeConverter.asType(obj.getOverrideStyle((Element) args[0].toObject(), (String) args[1].toObject()), DOMObject.class);

        if (val != null) {
            ObjectBinding bnd = ObjectBinding.fromObject(val, this.getContext());
            return bnd.asScriptValue();
        }

        return null;
    }
}
