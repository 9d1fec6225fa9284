/*
 * Lets scripts read and write an SVG number's float through a single property named value. A read
 * boxes the float and converts it with the inherited toScriptValue. A write converts the script
 * value back to a primitive float before storing it on the number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGNumber;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class SVGNumberBinding extends ElementBinding2<SVGNumber> {
    public SVGNumberBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        return "SVGNumber";
    }

    @Override
    protected void declareAttributes(MemberRegistry registry) {
        // Unlike the getter-only properties elsewhere, value is registered with flag 3 and a real
        // setter.
        registry.addAccessor("value", 3, new ValueGetter<SVGNumber, ScriptValue>() {
            @Override
            public ScriptValue get(SVGNumber number) {
                return SVGNumberBinding.this.getValue(number);
            }
        }, new ValueSetter<SVGNumber, ScriptValue>() {
            @Override
            public void set(SVGNumber number, ScriptValue value) {
                SVGNumberBinding.this.setValue(number, value);
            }
        });
    }

    private ScriptValue getValue(SVGNumber number) {
        return this.toScriptValue(TypeConverter.box(Float.valueOf(number.getValue())));
    }

    private void setValue(SVGNumber number, ScriptValue value) {
        // The conversion runs in three steps: the script value becomes a Java object,
        // ValueConverter.changeType turns it into a float, and unbox yields the primitive. A
        // script number 2.5 ends up stored as 2.5f, and any double that float cannot hold exactly
        // is rounded to the nearest float.
        number.setValue(TypeConverter.unbox(ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(float.class)), float.class).floatValue());
    }
}
