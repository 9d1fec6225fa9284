/*
 * Makes an HTMLLIElement usable from scripts by registering a getter and setter pair on the member
 * registry for each of its properties; one property carries a string and the other an integer.
 * defineProperties creates anonymous accessors that only forward to private methods of this
 * binding. Getters wrap the element's value into a ScriptValue, and setters unwrap the incoming
 * ScriptValue, convert it to the Java type and pass it to the element. The prototype reports
 * "HTMLElement" as its parent name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLIElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * HTMLLIElement scripting prototype.
 */
public class HtmlLiElementBinding extends ElementBinding2<HTMLLIElement> {

    /**
     * Initializes a new instance of the {@link HtmlLiElementBinding} class.
     *
     * @param context The context.
     */
    public HtmlLiElementBinding(final HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the class.
     *
     * @return The name of the class.
     */
    @Override
    public String getClassName() {
        return "HTMLLIElement";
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
        // Both properties use the same flag value 3 and each gets a setter, so scripts can assign
        // to either one.
        registry.addAccessor("type", 3, new ValueGetter<HTMLLIElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLLIElement that) {
                return HtmlLiElementBinding.this.getType(that);
            }
        },
                new ValueSetter<HTMLLIElement, ScriptValue>() {
                    @Override
                    public void set(HTMLLIElement that, ScriptValue value) {
                        HtmlLiElementBinding.this.setType(that, value);
                    }
                });
        // The private getValue and setValue called by this accessor belong to the binding and act
        // on the element; they are separate from ScriptValue.getValue, which the setters use to
        // unwrap the incoming script value.
        registry.addAccessor("value", 3, new ValueGetter<HTMLLIElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLLIElement that) {
                return HtmlLiElementBinding.this.getValue(that);
            }
        },
                new ValueSetter<HTMLLIElement, ScriptValue>() {
                    @Override
                    public void set(HTMLLIElement that, ScriptValue value) {
                        HtmlLiElementBinding.this.setValue(that, value);
                    }
                });
    }

    private ScriptValue getType(final HTMLLIElement that) {
        return wrap((Object) that.getType());
    }

    private void setType(final HTMLLIElement that, final ScriptValue value) {
        // The cast relies on ValueConverter returning a String when asked for the String type.
        that.setType((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getValue(final HTMLLIElement that) {
        // The int read from the element is boxed with Integer.valueOf and then passed through
        // TypeConverter.box before wrap, the same boxing path the HR binding uses for its boolean.
        return wrap(TypeConverter.box(Integer.valueOf(that.getValue())));
    }

    private void setValue(final HTMLLIElement that, final ScriptValue value) {
        // Conversion takes two steps: ValueConverter turns the script value into an object of the
        // int type, and TypeConverter.convert then produces the primitive int the element's setter
        // expects.
        that.setValue(TypeConverter.convert(ValueConverter.convert(value.getValue(), TypeConverter.typeOf(int.class)), int.class));
    }
}
