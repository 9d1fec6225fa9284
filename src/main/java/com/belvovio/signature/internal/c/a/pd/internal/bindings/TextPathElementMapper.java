/*
 * Exposes an SVGTextPathElement to the scripting layer and chains to the SVGTextContentElement
 * binding through getSuperName. registerAttributes adds two groups of numeric constants and four
 * attribute accessors. Each accessor is an anonymous ValueGetter that forwards to a private
 * resolve helper on this binding. Every helper reads one property from the element and converts it
 * to a DOMObject. It then returns that object's script value from the DomWrapperFactory wrapper
 * for this binding's context, or null when there is nothing to wrap.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.SVGTextPathElement;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.DomWrapperFactory;

public class TextPathElementMapper extends ElementBinding2<SVGTextPathElement> {
    public TextPathElementMapper(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGTextPathElement";
    }

    @Override
    public String getSuperName() {
        return "SVGTextContentElement";
    }

    @Override
    protected void registerAttributes(MemberRegistry registry) {
        // Both constant groups reuse the codes 0, 1 and 2. TEXTPATH_METHODTYPE_ALIGN and
        // TEXTPATH_SPACINGTYPE_AUTO both register 1, so a value is only meaningful within its own
        // group. All six go through the same castNumeric and toScriptValue conversion.
        registry.addConstant("TEXTPATH_METHODTYPE_UNKNOWN", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(0), 8)));
        registry.addConstant("TEXTPATH_METHODTYPE_ALIGN", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(1), 8)));
        registry.addConstant("TEXTPATH_METHODTYPE_STRETCH", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(2), 8)));
        registry.addConstant("TEXTPATH_SPACINGTYPE_UNKNOWN", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(0), 8)));
        registry.addConstant("TEXTPATH_SPACINGTYPE_AUTO", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(1), 8)));
        registry.addConstant("TEXTPATH_SPACINGTYPE_EXACT", toScriptValue(TypeConverter.castNumeric(Integer.valueOf(2), 8)));
        // The four accessors are registered the same way and differ only in name and helper. The
        // adapters reach the helpers through TextPathElementMapper.this because the helpers need
        // this binding's context.
        registry.addAccessor("startOffset", 1, new ValueGetter<SVGTextPathElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPathElement that) {
                return TextPathElementMapper.this.resolveStartOffset(that);
            }
        }, null);
        registry.addAccessor("method", 1, new ValueGetter<SVGTextPathElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPathElement that) {
                return TextPathElementMapper.this.resolveMethod(that);
            }
        }, null);
        registry.addAccessor("spacing", 1, new ValueGetter<SVGTextPathElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPathElement that) {
                return TextPathElementMapper.this.resolveSpacing(that);
            }
        }, null);
        registry.addAccessor("href", 1, new ValueGetter<SVGTextPathElement, ScriptValue>() {
            @Override
            public ScriptValue get(SVGTextPathElement that) {
                return TextPathElementMapper.this.resolveHref(that);
            }
        }, null);
    }

    /**
     * If the start offset does not convert to a non-null DOMObject, the script gets null rather
     * than a wrapper. Otherwise the factory supplies the wrapper for the current context, and its
     * value is returned.
     */
    private ScriptValue resolveStartOffset(SVGTextPathElement that) {
        DOMObject origin = TypeConverter.asType(that.getStartOffset(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    /**
     * This follows the same convert, null-check and wrap sequence as resolveStartOffset, applied
     * to the element's method property.
     */
    private ScriptValue resolveMethod(SVGTextPathElement that) {
        DOMObject origin = TypeConverter.asType(that.getMethod(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    /**
     * The spacing property is resolved in the same way, so a null conversion result again yields a
     * null script value.
     */
    private ScriptValue resolveSpacing(SVGTextPathElement that) {
        DOMObject origin = TypeConverter.asType(that.getSpacing(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }

    /**
     * href follows the same steps. Only the element getter differs, so a change to the wrapping
     * logic has to be repeated in all four helpers.
     */
    private ScriptValue resolveHref(SVGTextPathElement that) {
        DOMObject origin = TypeConverter.asType(that.getHref(), DOMObject.class);
        return origin == null ? null : DomWrapperFactory.getWrapper(origin, getContext()).getValue();
    }
}
