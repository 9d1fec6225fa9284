/*
 * Exposes an SvgColorProfileRule to scripts as SVGColorProfileRule, a child of SVGCSSRule, with
 * three read-write properties: src, name and renderingIntent. defineProperties pairs each property
 * with a getter delegate and a setter delegate that forward to private helpers. Getters wrap the
 * rule's current value for the script. Setters take the script value's native payload, convert it
 * to the native type and write it into the rule, so an assignment changes the rule at once and a
 * later read returns whatever the rule then reports.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgColorProfileRule;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class SVGColorProfileRuleBinding extends ElementBinding2<SvgColorProfileRule> {

    public SVGColorProfileRuleBinding(HtmlBrowsingContext context) {
        super(context);
    }

	@Override
    public String getClassName() {
        return "SVGColorProfileRule";
    }

	@Override
    public String getParentClassName() {
        return "SVGCSSRule";
    }

	@Override
    protected void defineProperties(MemberRegistry registry) {
        // 3 = read-write accessor
        registry.addAccessor("src", 3, new ValueGetter<SvgColorProfileRule, ScriptValue>() {
            @Override
            public ScriptValue get(SvgColorProfileRule instance) {
                return getSrc(instance);
            }
        }, new ValueSetter<SvgColorProfileRule, ScriptValue>() {
            @Override
            public void set(SvgColorProfileRule instance, ScriptValue value) {
                setSrc(instance, value);
            }
        });

        // Registered like src, with both a getter and a setter delegate.
        registry.addAccessor("name", 3, new ValueGetter<SvgColorProfileRule, ScriptValue>() {
            @Override
            public ScriptValue get(SvgColorProfileRule instance) {
                return getName(instance);
            }
        }, new ValueSetter<SvgColorProfileRule, ScriptValue>() {
            @Override
            public void set(SvgColorProfileRule instance, ScriptValue value) {
                setName(instance, value);
            }
        });

        // renderingIntent is the only numeric property here, so its helpers convert through int in
        // both directions.
        registry.addAccessor("renderingIntent", 3, new ValueGetter<SvgColorProfileRule, ScriptValue>() {
            @Override
            public ScriptValue get(SvgColorProfileRule instance) {
                return getRenderingIntent(instance);
            }
        }, new ValueSetter<SvgColorProfileRule, ScriptValue>() {
            @Override
            public void set(SvgColorProfileRule instance, ScriptValue value) {
                setRenderingIntent(instance, value);
            }
        });

    }

    private ScriptValue getSrc(SvgColorProfileRule instance) {
        Object returnValue = instance.getSrc();
        return toScriptValue(returnValue);
    }

    /**
     * Uses getNativeValue, then ValueConverter with the String descriptor and a cast; a non-null
     * converter result that is not a String throws ClassCastException before setSrc runs.
     */
    private void setSrc(SvgColorProfileRule instance, ScriptValue value) {
        String src;
        Object srcValue = value.getNativeValue();
        srcValue = ValueConverter.convertValue(srcValue, TypeConverter.typeOf(String.class));
        src = (String) srcValue;
        instance.setSrc(src);
    }

    private ScriptValue getName(SvgColorProfileRule instance) {
        Object returnValue = instance.getName();
        return toScriptValue(returnValue);
    }

    /**
     * Mirrors setSrc: native payload, String conversion, cast, then setName.
     */
    private void setName(SvgColorProfileRule instance, ScriptValue value) {
        String name;
        Object nameValue = value.getNativeValue();
        nameValue = ValueConverter.convertValue(nameValue, TypeConverter.typeOf(String.class));
        name = (String) nameValue;
        instance.setName(name);
    }

    private ScriptValue getRenderingIntent(SvgColorProfileRule instance) {
        int returnValue = instance.getRenderingIntent();
        // The int result passes through TypeConverter.coerce before wrapping, unlike the two
        // string getters.
        return toScriptValue(TypeConverter.coerce(returnValue));
    }

    /**
     * Takes two conversion steps, ValueConverter with the int descriptor and then
     * TypeConverter.convert to int, so a script value of 1 reaches setRenderingIntent as the int
     * 1.
     */
    private void setRenderingIntent(SvgColorProfileRule instance, ScriptValue value) {
        int renderingIntent;
        Object renderingIntentValue = value.getNativeValue();
        renderingIntentValue = ValueConverter.convertValue(renderingIntentValue, TypeConverter.typeOf(int.class));
        renderingIntent = TypeConverter.convert(renderingIntentValue, int.class);
        instance.setRenderingIntent(renderingIntent);
    }
}
