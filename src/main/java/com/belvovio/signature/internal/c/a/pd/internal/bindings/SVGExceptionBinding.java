package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGException;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents the class binding implementation for the SVG exception
 * wrapper class.
 */
public class SVGExceptionBinding
        extends ElementBinding2<SVGException> {
    /**
     * Initializes a new instance of the SVGExceptionBinding class.
     *
     * @param context The browsing context.
     */
    public SVGExceptionBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the corresponding JavaScript class name.
     */
    @Override
    public String getJsClassName() {
        // There is no getParentClassName override here, so the parent name comes from what
        // ElementBinding2 provides rather than being set in this class.
        return "SVGException";
    }

    /**
     * Defines the available properties and methods for this wrapped
     * object.
     *
     * @param registry The member registry.
     */
    @Override
    protected void defineProperties(MemberRegistry registry) {
        // The error codes 0, 1 and 2 go through castToTypeCode with the same second argument 8 as
        // the SVGColor constants. New codes should keep that form.
        registry.addConstant("SVG_WRONG_TYPE_ERR", createConstant(TypeConverter.castToTypeCode(Integer.valueOf(0), 8)));
        registry.addConstant("SVG_INVALID_VALUE_ERR", createConstant(TypeConverter.castToTypeCode(Integer.valueOf(1), 8)));
        registry.addConstant("SVG_MATRIX_NOT_INVERTABLE", createConstant(TypeConverter.castToTypeCode(Integer.valueOf(2), 8)));
        registry.addAccessor("code", 1, new ValueGetter<SVGException, ScriptValue>() {
            @Override
            public ScriptValue get(SVGException obj) {
                return getCodeValue(obj);
            }
        }, null);
    }

    /**
     * Returns the value of the property code.
     *
     * @param obj The wrapped object instance.
     */
    private ScriptValue getCodeValue(SVGException obj) {
        // getCode gives a primitive int, which is boxed before toScriptValue. No setter is
        // registered, so code is read-only.
        return toScriptValue(TypeConverter.box(Integer.valueOf(obj.getCode())));
    }
}
