package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHeadElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * HTMLHeadElement scripting prototype.
 */
public class HtmlHeadElementBinding extends ElementBinding2<HTMLHeadElement> {

    /**
     * Initializes a new instance of the {@link HtmlHeadElementBinding} class.
     *
     * @param context The context.
     */
    public HtmlHeadElementBinding(final HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the class.
     *
     * @return The name of the class.
     */
    @Override
    public String getClassName() {
        // This literal is the class name the binding reports. It has to match the HTMLHeadElement
        // type the binding is declared for.
        return "HTMLHeadElement";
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
        // "profile" is the only property this prototype defines. It is read-write because a setter
        // is registered next to the getter.
        registry.addAccessor("profile", 3, new ValueGetter<HTMLHeadElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLHeadElement that) {
                return HtmlHeadElementBinding.this.getProfile(that);
            }
        },
                new ValueSetter<HTMLHeadElement, ScriptValue>() {
                    @Override
                    public void set(HTMLHeadElement that, ScriptValue value) {
                        HtmlHeadElementBinding.this.setProfile(that, value);
                    }
                });
    }

    private ScriptValue getProfile(final HTMLHeadElement that) {
        // The Object cast makes overload resolution pick the wrap that takes Object.
        return wrap((Object) that.getProfile());
    }

    private void setProfile(final HTMLHeadElement that, final ScriptValue value) {
        // TypeConverter is written fully qualified because this file does not import it. The
        // String cast throws ClassCastException if the converter returns a non-String.
        that.setProfile((String)ValueConverter.convert(value.getValue(), com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.typeOf(String.class)));
    }
}
