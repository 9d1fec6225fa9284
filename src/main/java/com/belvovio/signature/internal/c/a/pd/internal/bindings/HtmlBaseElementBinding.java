/*
 * Exposes an HTMLBaseElement to scripts under the class name HTMLBaseElement, with HTMLElement as
 * its parent script class. defineProperties registers href and target as properties with both a
 * getter and a setter, each wrapper forwarding to a private helper. Getters hand the element's
 * string to toScriptValue, while setters first convert the incoming script value to String with
 * ValueConverter before storing it on the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLBaseElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class HtmlBaseElementBinding extends ElementBinding2<HTMLBaseElement> {
    public HtmlBaseElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getClassName() {
        return "HTMLBaseElement";
    }

    /**
     * Reports HTMLElement as the parent script class name; this class itself registers only its
     * own two properties.
     */
    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Unlike the Event properties, both properties here pass a setter as well as a getter.
        registry.addAccessor("href", 3,
                new ValueGetter<HTMLBaseElement, ScriptValue>() {
                    public ScriptValue get(HTMLBaseElement obj) {
                        return getHref(obj);
                    }
                },
                new ValueSetter<HTMLBaseElement, ScriptValue>() {
                    public void set(HTMLBaseElement obj, ScriptValue value) {
                        setHref(obj, value);
                    }
                });
        registry.addAccessor("target", 3,
                new ValueGetter<HTMLBaseElement, ScriptValue>() {
                    public ScriptValue get(HTMLBaseElement obj) {
                        return getTarget(obj);
                    }
                },
                new ValueSetter<HTMLBaseElement, ScriptValue>() {
                    public void set(HTMLBaseElement obj, ScriptValue value) {
                        setTarget(obj, value);
                    }
                });
    }

    private ScriptValue getHref(HTMLBaseElement obj) {
        return toScriptValue((Object) obj.getHref());
    }

    /**
     * The script value goes through ValueConverter to String first, so a non-string value is
     * converted rather than cast as is; the String cast only narrows the converter's result.
     */
    private void setHref(HTMLBaseElement obj, ScriptValue value) {
        obj.setHref((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getTarget(HTMLBaseElement obj) {
        return toScriptValue((Object) obj.getTarget());
    }

    /**
     * Same conversion as setHref, applied to target.
     */
    private void setTarget(HTMLBaseElement obj, ScriptValue value) {
        obj.setTarget((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
