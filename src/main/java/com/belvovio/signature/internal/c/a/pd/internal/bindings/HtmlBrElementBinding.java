/*
 * Exposes an HTMLBRElement to scripts as HTMLBRElement, under the HTMLElement script class, with a
 * single property, clear. Its getter hands the element's clear string to toScriptValue, and its
 * setter converts the script value to String via ValueConverter before passing it to the element's
 * setClear.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBRElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class HtmlBrElementBinding extends ElementBinding2<HTMLBRElement> {
    public HtmlBrElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "HTMLBRElement";
    }

    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Registers both a getter and a setter, so clear can be read and assigned from scripts.
        registry.addAccessor("clear", 3,
                new ValueGetter<HTMLBRElement, ScriptValue>() {
                    public ScriptValue getValue(HTMLBRElement obj) {
                        return getClear(obj);
                    }
                },
                new ValueSetter<HTMLBRElement, ScriptValue>() {
                    public void setValue(HTMLBRElement obj, ScriptValue value) {
                        setClear(obj, value);
                    }
                });
    }

    private ScriptValue getClear(HTMLBRElement obj) {
        return toScriptValue((Object) obj.getClear());
    }

    /**
     * The String cast only narrows the result; the conversion itself is done by
     * ValueConverter.convert.
     */
    private void setClear(HTMLBRElement obj, ScriptValue value) {
        obj.setClear((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
