/*
 * Exposes a CSS charset rule to scripts as the "CSSCharsetRule" interface, with "CSSRule" named as
 * its parent interface. Its only registered member is the read-write encoding property, whose
 * getter and setter forward to the two private methods below.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSCharsetRule;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class CSSCharsetRuleBinding extends ElementBinding2<ICSSCharsetRule> {
    public CSSCharsetRuleBinding(HtmlBrowsingContext parentContext) {
        super(parentContext);
    }

    @Override
    public String getInterfaceName() {
        return "CSSCharsetRule";
    }

    @Override
    public String getParentInterfaceName() {
        return "CSSRule";
    }

    @Override
    protected void registerProperties(MemberRegistry members) {
        // Flag 3 accompanies a setter here, as it does on the writable accessors of the other
        // bindings.
        members.addAccessor("encoding", 3, new ValueGetter<ICSSCharsetRule, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSCharsetRule target) {
                return getEncoding(target);
            }
        }, new ValueSetter<ICSSCharsetRule, ScriptValue>() {
            @Override
            public void set(ICSSCharsetRule target, ScriptValue value) {
                setEncoding(target, value);
            }
        });
    }

    private ScriptValue getEncoding(ICSSCharsetRule rule) {
        return toScriptValue((Object)rule.getEncoding());
    }

    private void setEncoding(ICSSCharsetRule rule, ScriptValue value) {
        // The incoming script value is converted to a String with ValueConverter and cast before
        // being stored as the rule's encoding. A non-String conversion result would raise
        // ClassCastException.
        rule.setEncoding((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
