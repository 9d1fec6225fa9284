/*
 * Base for script-visible classes that put methods and properties on the script engine and route
 * each call from script back into a single invoke method. Subclasses register members with
 * addMethod and addProperty and give them behaviour by overriding invoke. initialize runs
 * initializeMembers only.
 */
package com.belvovio.signature.internal.pdf.internal.script;

import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.ScriptProperty;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

public abstract class ScriptClass extends ScriptBuilder {
    @Override
    public void initialize() {
        initializeMembers();
    }

    protected void addMethod(String name) {
        // The bound method's handler forwards to invoke on this instance, so overriding invoke is
        // what gives the registered method any behaviour.
        getEngine().addMethod(
                name,
                new BoundMethod(
                        getEngine(),
                        name,
                        getEngine(),
                        new InvokeHandler() {
                            @Override
                            public JsValue invoke(String property, JsValue jsValue, JsValue[] args) {
                                return ScriptClass.this.invoke(property, jsValue, args);
                            }
                        }),
                7);
    }

    // bit 1 adds a getter, bit 2 adds a setter
    protected void addProperty(String name, int flags) {
        ScriptProperty property = new ScriptProperty(getEngine(), getEngine(), name);
        // With flags 3 both accessors are added. With flags 0 the property is still registered at
        // the end, but it has neither a getter nor a setter.
        if ((flags & 1) == 1) {
            // The getter is named "get_" + name, for example "get_value" for "value". It forwards
            // to the same invoke as methods and setters, so one override serves every member of
            // the class.
            property.addGetter(new BoundMethod(
                    getEngine(),
                    StringExtensions.concat("get_", name),
                    getEngine(),
                    new InvokeHandler() {
                        @Override
                        public JsValue invoke(String s, JsValue jsValue, JsValue[] args) {
                            return ScriptClass.this.invoke(s, jsValue, args);
                        }
                    },
                    name));
        }

        if ((flags & 2) == 2) {
            property.addSetter(new BoundMethod(
                    getEngine(),
                    StringExtensions.concat("set_", name),
                    getEngine(),
                    new InvokeHandler() {
                        @Override
                        public JsValue invoke(String s, JsValue jsValue, JsValue[] args) {
                            return ScriptClass.this.invoke(s, jsValue, args);
                        }
                    },
                    name));
        }

        getEngine().addProperty(property);
    }

    /**
     * The default answer is undefined, so any member a subclass does not handle evaluates to
     * undefined in script.
     */
    protected JsValue invoke(String property, JsValue jsValue, JsValue[] jsValues) {
        return createUndefined();
    }
}
