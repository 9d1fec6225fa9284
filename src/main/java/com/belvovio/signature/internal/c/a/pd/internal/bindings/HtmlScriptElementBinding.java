/*
 * Makes six properties of an HTMLScriptElement (text, event, charset, defer, src and type)
 * readable and writable from script code. registerProperties pairs each property name with an
 * anonymous getter and setter that forward to a private helper below. Getters hand the element's
 * current value to the inherited toScriptValue. Setters unpack the incoming ScriptValue, convert
 * it with ValueConverter.changeType to the type the element's setter expects, and store it. Five
 * of the properties are strings and defer is a boolean, so the helpers come in two shapes that
 * differ only in how they convert between script values and Java values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLScriptElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * The type argument fixes the scope type that every getter and setter registered below receives,
 * so each helper can call HTMLScriptElement methods directly.
 */
public class HtmlScriptElementBinding extends ElementBinding2<HTMLScriptElement> {
    public HtmlScriptElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    @Override
    public String getTypeName() {
        // Returns the name scripts see for this type, and getBaseTypeName returns the type it
        // extends in the script hierarchy.
        return "HTMLScriptElement";
    }

    @Override
    public String getBaseTypeName() {
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // Each addAccessor call registers one property name with a getter and setter pair, and
        // every registration in this file passes the same value 3.
        registry.addAccessor("text", 3,
                new ValueGetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLScriptElement scope) {
                        return getText(scope);
                    }
                },
                new ValueSetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public void set(HTMLScriptElement scope, ScriptValue value) {
                        setText(scope, value);
                    }
                }
        );
        registry.addAccessor("event", 3,
                new ValueGetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLScriptElement scope) {
                        return getEvent(scope);
                    }
                },
                new ValueSetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public void set(HTMLScriptElement scope, ScriptValue value) {
                        setEvent(scope, value);
                    }
                }
        );
        registry.addAccessor("charset", 3,
                new ValueGetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLScriptElement scope) {
                        return getCharset(scope);
                    }
                },
                new ValueSetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public void set(HTMLScriptElement scope, ScriptValue value) {
                        setCharset(scope, value);
                    }
                }
        );
        registry.addAccessor("defer", 3,
                new ValueGetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLScriptElement scope) {
                        return getDefer(scope);
                    }
                },
                new ValueSetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public void set(HTMLScriptElement scope, ScriptValue value) {
                        setDefer(scope, value);
                    }
                }
        );
        registry.addAccessor("src", 3,
                new ValueGetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLScriptElement scope) {
                        return getSrc(scope);
                    }
                },
                new ValueSetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public void set(HTMLScriptElement scope, ScriptValue value) {
                        setSrc(scope, value);
                    }
                }
        );
        // The script name "type" is served by getScriptType and setScriptType, which read and
        // write the element's getType and setType.
        registry.addAccessor("type", 3,
                new ValueGetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public ScriptValue get(HTMLScriptElement scope) {
                        return getScriptType(scope);
                    }
                },
                new ValueSetter<HTMLScriptElement, ScriptValue>() {
                    @Override
                    public void set(HTMLScriptElement scope, ScriptValue value) {
                        setScriptType(scope, value);
                    }
                }
        );
    }

    private ScriptValue getText(HTMLScriptElement scope) {
        // The value is passed with static type Object, so overload resolution picks the
        // toScriptValue form that accepts Object.
        return toScriptValue((Object) scope.getText());
    }

    private void setText(HTMLScriptElement scope, ScriptValue value) {
        // getValue extracts the raw payload, and changeType converts it with String as the target.
        // The String cast depends on changeType returning a String for that target, and a null
        // value makes the getValue call throw NullPointerException.
        scope.setText((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getEvent(HTMLScriptElement scope) {
        return toScriptValue((Object) scope.getEvent());
    }

    private void setEvent(HTMLScriptElement scope, ScriptValue value) {
        scope.setEvent((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getCharset(HTMLScriptElement scope) {
        return toScriptValue((Object) scope.getCharset());
    }

    private void setCharset(HTMLScriptElement scope, ScriptValue value) {
        scope.setCharset((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getDefer(HTMLScriptElement scope) {
        // Unlike the string getters, which pass their value straight through with an Object cast,
        // this one passes the defer flag through TypeConverter.wrap before handing it to
        // toScriptValue.
        return toScriptValue(TypeConverter.wrap(scope.getDefer()));
    }

    private void setDefer(HTMLScriptElement scope, ScriptValue value) {
        // changeType converts the payload with boolean as the target, and unwrap with
        // boolean.class turns the result back into the primitive that setDefer takes.
        scope.setDefer(TypeConverter.unwrap(ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(boolean.class)), boolean.class));
    }

    private ScriptValue getSrc(HTMLScriptElement scope) {
        return toScriptValue((Object) scope.getSrc());
    }

    private void setSrc(HTMLScriptElement scope, ScriptValue value) {
        scope.setSrc((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getScriptType(HTMLScriptElement scope) {
        return toScriptValue((Object) scope.getType());
    }

    private void setScriptType(HTMLScriptElement scope, ScriptValue value) {
        scope.setType((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }
}
