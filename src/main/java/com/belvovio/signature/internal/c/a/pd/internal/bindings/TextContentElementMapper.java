/*
 * Exposes an SVGTextContentElement to the scripting layer: registerAttributes fills a
 * MemberRegistry with three length-adjust constants, two attribute accessors and two methods. Each
 * entry is an anonymous adapter that forwards to a private helper on this binding. The attribute
 * helpers convert the element's value to a DOMObject and pass it to DomWrapperFactory with this
 * binding's context. The method helpers box a primitive result through TypeConverter and
 * wrapResult. getName and getSuperName return this interface's name and the name of the one it
 * chains to.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextContentElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.DomWrapperFactory;

public class TextContentElementMapper extends ElementBinding2<SVGTextContentElement> {
    public TextContentElementMapper(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGTextContentElement";
    }

    @Override
    public String getSuperName() {
        return "SVGGraphicsElement";
    }

    @Override
    protected void registerAttributes(MemberRegistry registry) {
        // The three constants carry the codes 0, 1 and 2. Each goes through the same castNumeric
        // call and then toScriptValue, so they reach scripts in one numeric form.
        registry.addConstant("LENGTHADJUST_UNKNOWN", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(0), 8)));
        registry.addConstant("LENGTHADJUST_SPACING", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(1), 8)));
        registry.addConstant("LENGTHADJUST_SPACINGANDGLYPHS", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(2), 8)));
        // The adapters call through TextContentElementMapper.this so the private helpers can use
        // getContext(). The element arrives as the getter's argument, not as captured state.
        registry.addAccessor("textLength", 1, new ValueGetter<SVGTextContentElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextContentElement that) {
                return TextContentElementMapper.this.resolveTextLength(that);
            }
        }, null);
        registry.addAccessor("lengthAdjust", 1, new ValueGetter<SVGTextContentElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextContentElement that) {
                return TextContentElementMapper.this.resolveLengthAdjust(that);
            }
        }, null);
        registry.addMethod("getNumberOfChars", new MethodInvoker<SVGTextContentElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGTextContentElement that, ScriptValue[] arguments) {
                return TextContentElementMapper.this.getNumberOfChars(that, arguments);
            }
        });
        registry.addMethod("getComputedTextLength", new MethodInvoker<SVGTextContentElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(SVGTextContentElement that, ScriptValue[] arguments) {
                return TextContentElementMapper.this.getComputedTextLength(that, arguments);
            }
        });
    }

    /**
     * When the conversion yields null, the helper returns a null script value without asking the
     * factory for a wrapper. Otherwise the wrapper built for this binding's context supplies the
     * value.
     */
    private ScriptValue resolveTextLength(SVGTextContentElement that) {
        DOMObject origin = TypeConverter.asType(that.getTextLength(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    private ScriptValue resolveLengthAdjust(SVGTextContentElement that) {
        DOMObject origin = TypeConverter.asType(that.getLengthAdjust(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    /**
     * The arguments array is never read. The count goes through Long.valueOf before boxing, so a
     * text of 5 characters reaches wrapResult as Long 5.
     */
    private ScriptValue getNumberOfChars(SVGTextContentElement that, ScriptValue[] args) {
        return wrapResult(TypeConverter.box(Long.valueOf(that.getNumberOfChars())));
    }

    /**
     * Like getNumberOfChars, this ignores its arguments. It passes the computed length through
     * Float.valueOf before boxing, so the script sees a float-derived number.
     */
    private ScriptValue getComputedTextLength(SVGTextContentElement that, ScriptValue[] args) {
        return wrapResult(TypeConverter.box(Float.valueOf(that.getComputedTextLength())));
    }
}
