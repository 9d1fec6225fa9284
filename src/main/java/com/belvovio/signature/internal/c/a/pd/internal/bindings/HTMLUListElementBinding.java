/*
 * Exposes a list element's compact flag and type string to script as two readable and writable
 * properties, under the class name HTMLUListElement with HTMLElement named as its parent. Each
 * registered accessor is a pair of anonymous delegates that only forward to the private read and
 * write helpers below. Reads turn the element's Java value into a script value through
 * toScriptValue. Writes coerce the incoming script value to the Java type first and then call the
 * element's setter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLUListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class HTMLUListElementBinding extends ElementBinding<HTMLUListElement> {
    public HTMLUListElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "HTMLUListElement";
    }

    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry memberRegistry) {
        // Both accessors register a getter and a setter, and each one forwards straight to a
        // helper, so any change to conversion belongs in the helpers rather than in these
        // anonymous classes.
        memberRegistry.addAccessor("compact", 3, new ValueGetter<HTMLUListElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLUListElement value) {
                        return HTMLUListElementBinding.this.readCompact(value);
                    }
                }, new ValueSetter<HTMLUListElement, ScriptValue>() {
                    @Override
                    public void set(HTMLUListElement value, ScriptValue actualValue) {
                        HTMLUListElementBinding.this.writeCompact(value, actualValue);
                    }
                });
        memberRegistry.addAccessor("type", 3, new ValueGetter<HTMLUListElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLUListElement value) {
                        return HTMLUListElementBinding.this.readType(value);
                    }
                }, new ValueSetter<HTMLUListElement, ScriptValue>() {
                    @Override
                    public void set(HTMLUListElement value, ScriptValue actualValue) {
                        HTMLUListElementBinding.this.writeType(value, actualValue);
                    }
                });
    }

    private ScriptValue readCompact(HTMLUListElement value) {
        // The primitive boolean is boxed with Boolean.valueOf and then passed through
        // TypeConverter.box before toScriptValue.
        return this.toScriptValue(TypeConverter.box(Boolean.valueOf(value.getCompact())));
    }

    private void writeCompact(HTMLUListElement value, ScriptValue actualValue) {
        // The assigned script value is coerced toward boolean and unboxed to a Boolean. That
        // Boolean is unwrapped with booleanValue() before setCompact receives it.
        Boolean v = TypeConverter.unbox(ValueConverter.coerce(actualValue.getValue(), TypeConverter.typeOf(boolean.class)), boolean.class);
        value.setCompact(v.booleanValue());
    }

    private ScriptValue readType(HTMLUListElement value) {
        // The type string is handed to toScriptValue unchanged, typed as Object.
        return this.toScriptValue((Object) value.getType());
    }

    private void writeType(HTMLUListElement value, ScriptValue actualValue) {
        // The assigned value is coerced to String and cast, and that coerced string is exactly
        // what setType stores.
        value.setType((String) ValueConverter.coerce(actualValue.getValue(), TypeConverter.typeOf(String.class)));
    }
}
