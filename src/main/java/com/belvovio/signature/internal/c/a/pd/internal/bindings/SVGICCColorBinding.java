/*
 * Exposes SvgIccColor values to script under the name SVGICCColor; unlike the other bindings here,
 * it does not override getParentName. It registers colorProfile as a read-write accessor and
 * colors as a getter-only one. colorProfile travels as a plain value through wrapValue and
 * ValueConverter. colors is converted to DOMObject and wrapped by ObjectBinding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.svgcss.SvgIccColor;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class SVGICCColorBinding extends ElementBinding2<SvgIccColor> {
    public SVGICCColorBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SVGICCColor";
    }

    @Override
    protected void registerMembers(MemberRegistry memberRegistry) {
        // colorProfile is the only accessor here registered with flag 3 and a non-null
        // ValueSetter, which pairs getColorProfile with setColorProfile.
        memberRegistry.addAccessor("colorProfile", 3, new ValueGetter<SvgIccColor, ScriptValue>() {
            @Override
            public ScriptValue get(SvgIccColor object) {
                return getColorProfile(object);
            }
        }, new ValueSetter<SvgIccColor, ScriptValue>() {
            @Override
            public void set(SvgIccColor object, ScriptValue value) {
                setColorProfile(object, value);
            }
        });
        memberRegistry.addAccessor("colors", 1, new ValueGetter<SvgIccColor, ScriptValue>() {
            @Override
            public ScriptValue get(SvgIccColor object) {
                return getColors(object);
            }
        }, null);
    }

    private ScriptValue getColorProfile(SvgIccColor obj) {
        // The profile is wrapped directly with wrapValue instead of going through the DOMObject
        // and ObjectBinding path used for colors.
        return wrapValue((Object) obj.getColorProfile());
    }

    private void setColorProfile(SvgIccColor obj, ScriptValue value) {
        // The script value's underlying object is converted to the String type and cast, so
        // whatever script assigns is stored on the color as a String.
        obj.setColorProfile(((String) ValueConverter.convert(value.getValue(), TypeConverter.getType(String.class))));
    }

    private ScriptValue getColors(SvgIccColor obj) {
        // A null conversion result is returned as null rather than wrapped.
        DOMObject member = TypeConverter.convert(obj.getColors(), DOMObject.class);
        return (member != null) ? ObjectBinding.forObject(member, getContext()).getRuntimeBinding() : null;
    }
    
}
