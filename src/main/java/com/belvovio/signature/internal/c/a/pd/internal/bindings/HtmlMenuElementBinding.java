/*
 * Binds a menu element's compact flag for scripts and registers the type as HTMLMenuElement under
 * HTMLElement. The single accessor's getter and setter forward to private methods that move the
 * flag between the element's Java boolean and a ScriptValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLMenuElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class HtmlMenuElementBinding extends TypeBinding<HTMLMenuElement> {
    public HtmlMenuElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "HTMLMenuElement";
    }

    @Override
    public String getParentName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        registry.addAccessor("compact", 3, new ValueGetter<HTMLMenuElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLMenuElement input) {
                return HtmlMenuElementBinding.this.getCompact(input);
            }
        }, new ValueSetter<HTMLMenuElement, ScriptValue>() {
            @Override
            public void set(HTMLMenuElement input, ScriptValue value) {
                HtmlMenuElementBinding.this.setCompact(input, value);
            }
        });
    }

    /**
     * Boxes the primitive flag as a Boolean so that it can be handed to toScriptValue as an
     * object.
     */
    private ScriptValue getCompact(HTMLMenuElement input) {
        return toScriptValue(TypeConverter.box(Boolean.valueOf(input.getCompact())));
    }

    /**
     * Converts the assigned script value to boolean with ValueConverter, unboxes the converted
     * object, and hands the primitive to the element. The unbox step is needed because changeType
     * returns an object, not a primitive boolean.
     */
    private void setCompact(HTMLMenuElement input, ScriptValue value) {
        input
                .setCompact(
                        TypeConverter.unbox(ValueConverter.changeType(
                                        value.getValue(), TypeConverter.typeOf(boolean.class)),
                                boolean.class).booleanValue());
    }
}
