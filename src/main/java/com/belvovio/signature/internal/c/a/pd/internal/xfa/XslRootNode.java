/*
 * Script binding for XslNodeBase objects. It registers the XFA node functions and properties,
 * answers some of them itself in invoke and hands the rest to BindingResolver. registerAttributes
 * also records this object in the static instance that lookupFunction relies on.
 * registerAttributes must therefore run before lookupFunction and again after any reset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class XslRootNode extends BindingResolver {
    static final ReflectedType classType = TypeConverter.toReflectedType(XslNodeBase.class);
    static XslRootNode instance;
    private static final ElementTagIndex functionNames = new ElementTagIndex("applyXSL", "assignNode", "clone", "get_id", "get_isContainer", "get_oneOfChild");

    @Override
    public void registerAttributes() {
        registerFunction("applyXSL");
        registerFunction("assignNode");
        registerFunction("clone");
        registerFunction("getAttribute");
        registerFunction("getElement");
        registerFunction("isPropertySpecified");
        registerFunction("loadXML");
        registerFunction("saveFilteredXML");
        registerFunction("saveXML");
        registerFunction("setAttribute");
        registerFunction("setElement");
        registerProperty("id", 1);
        registerProperty("isContainer", 1);
        registerProperty("isNull", 1);
        registerProperty("model", 1);
        registerProperty("ns", 3);
        registerProperty("oneOfChild", 1);
        // A later registration replaces the earlier one, and reset sets the field back to null.
        instance = this;
    }

    @Override
    public ReflectedType getResultType() {
        return classType;
    }

    @Override
    protected JsValue invoke(String name, JsValue targetObject, JsValue[] args) {
        XslNodeBase obj;
        obj = (XslNodeBase) targetObject.getWrapped();
        // This name is tested before the switch because it is the one name that copes with a null
        // wrapped object. The branches for positions 3 to 5 dereference obj.
        if (StringHelper.equals(name, "get_isNull")) {
            return ofBoolean(obj == null);
        }
        switch (functionNames.indexOf(name)) {
            // applyXSL, assignNode and clone are accepted and return undefined without acting.
            case 1:
                return getUndefined();
            case 2:
                return getUndefined();
            case 3:
                // get_id answers with the element name.
                return toValue(obj.getElementName());
            case 4:
                return ofBoolean(obj.allowsChildren());
            case 5:
                // get_oneOfChild returns the owner node wrapped with its identifier. It returns
                // undefined when getOwnerNode gives null, which the XslNodeBase default always
                // does.
                XslNodeBase owner = obj.getOwnerNode();
                if (owner == null) {
                    return getUndefined();
                }
                return wrapNode(owner, ObjectHelper.getIdentifier(owner));
            case 0:
                return getUndefined();
            // Registered names that are not in functionNames, such as getAttribute or saveXML, are
            // handled here by the base.
            default:
                return super.invoke(name, targetObject, args);
        }
    }

    public static JsValue lookupFunction(String name) {
        // Throws NullPointerException when no registerAttributes call has set instance, or after
        // reset.
        return instance.toValue(name);
    }

    @Override
    protected ReflectedType getOwnerType() {
        return SomFunctions.classType;
    }

    public static void reset() {
        instance = null;
    }
}
