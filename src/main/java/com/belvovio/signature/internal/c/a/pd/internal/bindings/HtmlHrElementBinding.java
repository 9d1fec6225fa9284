/*
 * Makes an HTMLHRElement usable from scripts by registering a getter and setter pair for each of
 * its properties on a member registry; three of the properties carry strings and one carries a
 * boolean. Each anonymous accessor built in defineProperties only forwards to a private method of
 * this binding, reached through HtmlHrElementBinding.this, so each property's conversion logic
 * lives in one place. Getters read the element and wrap the Java value into a ScriptValue. Setters
 * unwrap the incoming ScriptValue, convert it with ValueConverter to the property's Java type and
 * hand it to the element. The parent name "HTMLElement" ties this prototype to the one it extends.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLHRElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * HTMLHRElement scripting prototype.
 */
public class HtmlHrElementBinding extends ElementBinding2<HTMLHRElement> {

    /**
     * Initializes a new instance of the {@link HtmlHrElementBinding} class.
     *
     * @param context The context.
     */
    public HtmlHrElementBinding(final HtmlBrowsingContext context) {
        // The browsing context is handed unchanged to ElementBinding2, which holds it for this
        // binding.
        super(context);
    }

    /**
     * Gets the name of the class.
     *
     * @return The name of the class.
     */
    @Override
    public String getClassName() {
        return "HTMLHRElement";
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
        // Every property here is registered with the same flag value 3 and with both a getter and
        // a setter, so scripts can read and assign each one.
        registry.addAccessor("align", 3, new ValueGetter<HTMLHRElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLHRElement that) {
                return HtmlHrElementBinding.this.getAlign(that);
            }
        },
                new ValueSetter<HTMLHRElement, ScriptValue>() {
                    @Override
                    public void set(HTMLHRElement that, ScriptValue value) {
                        HtmlHrElementBinding.this.setAlign(that, value);
                    }
                });
        registry.addAccessor("noShade", 3, new ValueGetter<HTMLHRElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLHRElement that) {
                return HtmlHrElementBinding.this.getNoShade(that);
            }
        },
                new ValueSetter<HTMLHRElement, ScriptValue>() {
                    @Override
                    public void set(HTMLHRElement that, ScriptValue value) {
                        HtmlHrElementBinding.this.setNoShade(that, value);
                    }
                });
        registry.addAccessor("size", 3, new ValueGetter<HTMLHRElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLHRElement that) {
                return HtmlHrElementBinding.this.getSize(that);
            }
        },
                new ValueSetter<HTMLHRElement, ScriptValue>() {
                    @Override
                    public void set(HTMLHRElement that, ScriptValue value) {
                        HtmlHrElementBinding.this.setSize(that, value);
                    }
                });
        registry.addAccessor("width", 3, new ValueGetter<HTMLHRElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLHRElement that) {
                return HtmlHrElementBinding.this.getWidth(that);
            }
        },
                new ValueSetter<HTMLHRElement, ScriptValue>() {
                    @Override
                    public void set(HTMLHRElement that, ScriptValue value) {
                        HtmlHrElementBinding.this.setWidth(that, value);
                    }
                });
    }

    private ScriptValue getAlign(final HTMLHRElement that) {
        return wrap((Object) that.getAlign());
    }

    private void setAlign(final HTMLHRElement that, final ScriptValue value) {
        // The raw object is taken out of the ScriptValue and converted before the cast; the cast
        // relies on ValueConverter returning a String when asked for the String type.
        that.setAlign((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getNoShade(final HTMLHRElement that) {
        // The primitive boolean is boxed with Boolean.valueOf and then passed through
        // TypeConverter.box before wrap, so the script side receives a boxed value, not a raw
        // primitive.
        return wrap(TypeConverter.box(Boolean.valueOf(that.getNoShade())));
    }

    private void setNoShade(final HTMLHRElement that, final ScriptValue value) {
        // Conversion takes two steps: ValueConverter turns the script value into an object of the
        // boolean type, and TypeConverter.convert then produces the primitive boolean that
        // setNoShade takes.
        that.setNoShade(TypeConverter.convert(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(boolean.class)), boolean.class));
    }

    private ScriptValue getSize(final HTMLHRElement that) {
        return wrap((Object) that.getSize());
    }

    private void setSize(final HTMLHRElement that, final ScriptValue value) {
        // Size is handled as a string, like align and width, so a script number assigned here goes
        // through the String conversion rather than an integer one.
        that.setSize((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getWidth(final HTMLHRElement that) {
        return wrap((Object) that.getWidth());
    }

    private void setWidth(final HTMLHRElement that, final ScriptValue value) {
        // Width follows the same path as setAlign and setSize: unwrap, convert to String, cast,
        // store on the element.
        that.setWidth((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
