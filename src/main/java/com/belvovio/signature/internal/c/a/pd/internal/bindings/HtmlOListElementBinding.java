/*
 * Binds an ordered-list element for scripts as HTMLOListElement, a child of HTMLElement, through
 * three accessors: compact, start and type. Each accessor has a getter and a setter that call a
 * private method of this binding. Those methods pick the conversion by the Java type of the
 * element property: boolean for compact, int for start and String for type. Reads box primitives
 * before wrapping them as ScriptValue, and writes convert the script value to the target type
 * before storing it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLOListElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class HtmlOListElementBinding extends TypeBinding<HTMLOListElement> {
    public HtmlOListElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "HTMLOListElement";
    }

    @Override
    public String getParentName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // All three accessors are registered in the same way, with the same number argument, and
        // each pairs a getter with a setter.
        registry.addAccessor("compact", 3, new ValueGetter<HTMLOListElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOListElement input) {
                return HtmlOListElementBinding.this.getCompact(input);
            }
        }, new ValueSetter<HTMLOListElement, ScriptValue>() {
            @Override
            public void set(HTMLOListElement input, ScriptValue value) {
                HtmlOListElementBinding.this.setCompact(input, value);
            }
        });
        registry.addAccessor("start", 3, new ValueGetter<HTMLOListElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOListElement input) {
                return HtmlOListElementBinding.this.getStart(input);
            }
        }, new ValueSetter<HTMLOListElement, ScriptValue>() {
            @Override
            public void set(HTMLOListElement input, ScriptValue value) {
                HtmlOListElementBinding.this.setStart(input, value);
            }
        });
        registry.addAccessor("type", 3, new ValueGetter<HTMLOListElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLOListElement input) {
                return HtmlOListElementBinding.this.getType(input);
            }
        }, new ValueSetter<HTMLOListElement, ScriptValue>() {
            @Override
            public void set(HTMLOListElement input, ScriptValue value) {
                HtmlOListElementBinding.this.setType(input, value);
            }
        });
    }

    private ScriptValue getCompact(HTMLOListElement input) {
        return toScriptValue(TypeConverter.box(Boolean.valueOf(input.getCompact())));
    }

    private void setCompact(HTMLOListElement input, ScriptValue value) {
        input
                .setCompact(
                        TypeConverter.unbox(ValueConverter.changeType(
                                        value.getValue(), TypeConverter.typeOf(boolean.class)),
                                boolean.class).booleanValue());
    }

    /**
     * Boxes the int start value as an Integer so toScriptValue receives an object rather than a
     * primitive.
     */
    private ScriptValue getStart(HTMLOListElement input) {
        return toScriptValue(TypeConverter.box(Integer.valueOf(input.getStart())));
    }

    /**
     * Converts the assigned script value to int with ValueConverter, then unboxes the result. For
     * example, if a script assigns 3, changeType yields an int-typed object, and intValue turns it
     * into the primitive 3 passed to setStart.
     */
    private void setStart(HTMLOListElement input, ScriptValue value) {
        input
                .setStart(
                        TypeConverter.unbox(ValueConverter.changeType(
                                        value.getValue(), TypeConverter.typeOf(int.class)),
                                int.class).intValue());
    }

    private ScriptValue getType(HTMLOListElement input) {
        return toScriptValue((Object) input.getType());
    }

    /**
     * The list type is stored as text: the value is converted to String before the cast, and
     * nothing here checks which marker values are allowed.
     */
    private void setType(HTMLOListElement input, ScriptValue value) {
        input.setType((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
