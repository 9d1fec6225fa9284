/*
 * Gives scripts access to the cite and dateTime strings of an element registered as
 * HTMLModElement, with HTMLElement as its parent name. Both accessors are registered with a getter
 * and a setter. Each one forwards to a private method here that either reads the element's string,
 * or converts an assigned script value to a String and writes it back. No conversion beyond String
 * is applied, so dateTime is kept as text and never parsed as a date.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLModElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

public class HtmlModElementBinding extends TypeBinding<HTMLModElement> {
    public HtmlModElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "HTMLModElement";
    }

    @Override
    public String getParentName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // Each accessor pairs a getter with a setter, so scripts can both read and assign cite,
        // and dateTime below follows the same pattern.
        registry.addAccessor("cite", 3, new ValueGetter<HTMLModElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLModElement input) {
                return HtmlModElementBinding.this.getCite(input);
            }
        }, new ValueSetter<HTMLModElement, ScriptValue>() {
            @Override
            public void set(HTMLModElement input, ScriptValue value) {
                HtmlModElementBinding.this.setCite(input, value);
            }
        });
        registry.addAccessor("dateTime", 3, new ValueGetter<HTMLModElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLModElement input) {
                return HtmlModElementBinding.this.getDateTime(input);
            }
        }, new ValueSetter<HTMLModElement, ScriptValue>() {
            @Override
            public void set(HTMLModElement input, ScriptValue value) {
                HtmlModElementBinding.this.setDateTime(input, value);
            }
        });
    }

    /**
     * The string is passed to toScriptValue as a plain Object, the same route the other bindings
     * use for boxed numbers and flags.
     */
    private ScriptValue getCite(HTMLModElement input) {
        return toScriptValue((Object) input.getCite());
    }

    private void setCite(HTMLModElement input, ScriptValue value) {
        input.setCite((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getDateTime(HTMLModElement input) {
        return toScriptValue((Object) input.getDateTime());
    }

    /**
     * The script value goes through ValueConverter.changeType toward String before the cast, so
     * the cast applies to the converted result rather than to the raw script value.
     */
    private void setDateTime(HTMLModElement input, ScriptValue value) {
        input.setDateTime((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
