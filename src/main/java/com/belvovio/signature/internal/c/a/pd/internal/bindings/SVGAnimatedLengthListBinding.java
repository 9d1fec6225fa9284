/*
 * Exposes an SVGAnimatedLengthList to scripts as baseVal, which is readable and writable, and
 * animVal, which is read-only. Both getters share one path: the list from the target is converted
 * to DOMObject and, when non-null, bound through ObjectBinding under this binding's context.
 * Scripts therefore receive a bound list object or null. The setter takes the raw script value and
 * hands it to the target as an SVGLengthList.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGAnimatedLengthList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGLengthList;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

public class SVGAnimatedLengthListBinding extends ElementBinding2<SVGAnimatedLengthList> {
    public SVGAnimatedLengthListBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "SVGAnimatedLengthList";
    }

    @Override
    protected void defineMembers(MemberRegistry registry) {

        // baseVal is registered with both a getter and a setter, while animVal below gets a null
        // setter. Only baseVal accepts assignment.
        registry.addAccessor("baseVal", 3, new ValueGetter<SVGAnimatedLengthList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGAnimatedLengthList value) {
                return getBaseVal(value);
            }
        }, new ValueSetter<SVGAnimatedLengthList, ScriptValue>() {
            @Override
            public void set(SVGAnimatedLengthList value, ScriptValue setValue) {
                setBaseVal(value, setValue);
            }
        });

        registry.addAccessor("animVal", 1, new ValueGetter<SVGAnimatedLengthList, ScriptValue>() {
            @Override
            public ScriptValue get(SVGAnimatedLengthList value) {
                return getAnimVal(value);
            }
        }, null);
    }

    private ScriptValue getBaseVal(SVGAnimatedLengthList target) {
        DOMObject obj = TypeConverter.convert(target.getBaseVal(), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }

    private void setBaseVal(SVGAnimatedLengthList target, ScriptValue value) {
        // The value is cast without conversion. A script value not holding an SVGLengthList throws
        // ClassCastException, while a null raw value passes the cast and reaches setBaseVal as
        // null.
        target.setBaseVal((SVGLengthList) value.getValue());
    }

    private ScriptValue getAnimVal(SVGAnimatedLengthList target) {
        // animVal is bound separately from baseVal. Whether the two return the same script object
        // depends on what the target returns and on ObjectBinding.bind.
        DOMObject obj = TypeConverter.convert(target.getAnimVal(), DOMObject.class);
        return obj != null ? ObjectBinding.bind(obj, getContext()).getRuntimeBinding() : null;
    }
}
