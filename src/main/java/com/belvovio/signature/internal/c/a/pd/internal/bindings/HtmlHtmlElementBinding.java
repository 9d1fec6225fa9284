package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHtmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * HTMLHtmlElement scripting prototype.
 */
public class HtmlHtmlElementBinding extends ElementBinding2<HTMLHtmlElement> {

    /**
     * Initializes a new instance of the {@link HtmlHtmlElementBinding} class.
     *
     * @param context The context.
     */
    public HtmlHtmlElementBinding(final HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the class.
     *
     * @return The name of the class.
     */
    @Override
    public String getClassName() {
        // This literal is the class name the binding reports. It has to match the HTMLHtmlElement
        // type the binding is declared for.
        return "HTMLHtmlElement";
    }

    /**
     * Gets the name of the parent class.
     *
     * @return The name of the parent class.
     */
    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    /**
     * Defines the properties of the prototype.
     *
     * @param registry The member registry.
     */
    @Override
    protected void defineProperties(final MemberRegistry registry) {
        // "version" is the only property this prototype defines. It is read-write because a setter
        // is registered next to the getter.
        registry.addAccessor("version", 3, new ValueGetter<HTMLHtmlElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLHtmlElement that) {
                return HtmlHtmlElementBinding.this.getVersion(that);
            }
        },
                new ValueSetter<HTMLHtmlElement, ScriptValue>() {
                    @Override
                    public void set(HTMLHtmlElement that, ScriptValue value) {
                        HtmlHtmlElementBinding.this.setVersion(that, value);
                    }
                });
    }

    private ScriptValue getVersion(final HTMLHtmlElement that) {
        // The Object cast makes overload resolution pick the wrap that takes Object.
        return wrap((Object) that.getVersion());
    }

    private void setVersion(final HTMLHtmlElement that, final ScriptValue value) {
        // The script value is converted to String before assignment. The cast throws
        // ClassCastException if the converter returns a non-String.
        that.setVersion((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
