/*
 * Exposes an HTML map element to scripts under the name HTMLMapElement, with HTMLElement named as
 * its parent. registerProperties adds two accessors, areas and name, and each one's getter or
 * setter forwards to a private method of this binding, so every script read or write reaches the
 * wrapped HTMLMapElement. Outgoing values become ScriptValue objects, and incoming values are
 * converted to Java types before the element is updated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLMapElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.wrappers.DomObjectWrapper;

public class HtmlMapElementBinding extends TypeBinding<HTMLMapElement> {
    public HtmlMapElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getElementName() {
        return "HTMLMapElement";
    }

    @Override
    public String getParentName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // The areas entry passes null as its setter, so only reading is wired up, and its value is
        // a wrapped DOM object rather than a plain string.
        registry.addAccessor("areas", 1, new ValueGetter<HTMLMapElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLMapElement input) {
                return HtmlMapElementBinding.this.getAreas(input);
            }
        }, null);
        registry.addAccessor("name", 3, new ValueGetter<HTMLMapElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLMapElement input) {
                return HtmlMapElementBinding.this.getName(input);
            }
        }, new ValueSetter<HTMLMapElement, ScriptValue>() {
            @Override
            public void set(HTMLMapElement input, ScriptValue value) {
                HtmlMapElementBinding.this.setName(input, value);
            }
        });
    }

    /**
     * Casts the element's areas to DOMObject and returns null when that cast yields null.
     * Otherwise it returns the runtime binding of the wrapper that DomObjectWrapper.getOrCreate
     * gives for this binding's context.
     */
    private ScriptValue getAreas(HTMLMapElement input) {
        DOMObject result = TypeConverter.safeCast(input.getAreas(), DOMObject.class);
        return result != null ? DomObjectWrapper.getOrCreate(result, getContext()).getRuntimeBinding()
                : null;
    }

    private ScriptValue getName(HTMLMapElement input) {
        return toScriptValue((Object) input.getName());
    }

    /**
     * Whatever the script assigns is converted to String through ValueConverter before it is
     * stored as the map name.
     */
    private void setName(HTMLMapElement input, ScriptValue value) {
        input.setName((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
