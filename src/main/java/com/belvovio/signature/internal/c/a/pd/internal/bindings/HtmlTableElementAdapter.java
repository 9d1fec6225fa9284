/*
 * Exposes a table element to the scripting runtime as the type named HTMLTableElement, linked by
 * name to the HTMLElement parent type. registerMembers binds each script-visible name to an
 * anonymous callback that forwards to a private helper in this class, and each helper calls the
 * matching method on HTMLTableElement. Results headed for script are wrapped: DOM objects go
 * through ObjectBinding.bind with this binding's context, and strings go through
 * getRuntimeBinding. Incoming script values are converted with ValueConverter, to String for
 * attribute setters and to int for row indexes. The callbacks hold no state of their own beyond
 * the enclosing binding, so each call acts directly on the element passed in.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Typed binding for HTMLTableElement instances; the generic argument fixes the element type that
 * every getter, setter and method callback below receives.
 */
public class HtmlTableElementAdapter extends ElementBinding2<HTMLTableElement> {
    /**
     * The browsing context goes to the base binding; the helpers below read it back through
     * getContext() whenever they wrap a returned DOM object for script.
     */
    public HtmlTableElementAdapter(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Gets the name of the scripting type exposed by this binding.
     *
     * @return The type name.
     */
    @Override
    public String getName() {
        // This string is the name the scripting side sees for the type, so it must stay in step
        // with any script code or parent lookups that refer to it.
        return "HTMLTableElement";
    }

    /**
     * Gets the name of the parent type (the object to inherit from).
     *
     * @return The name of the parent type.
     */
    @Override
    public String getParentName() {
        // The parent is referred to by name rather than by class, so members not registered here
        // are expected to come from whatever binding answers to "HTMLElement".
        return "HTMLElement";
    }

    /**
     * Registers the properties and functions available on this type.
     *
     * @param registry The member registry.
     */
    @Override
    protected void registerMembers(MemberRegistry registry) {
        // The first five accessors (caption through tBodies) pass 1 as the flag and null as the
        // setter, so script can read them but has no write path here; each returns a wrapped DOM
        // object or null.
        registry.addAccessor("caption", 1, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getCaption(element);
            }
        }, null);
        registry.addAccessor("tHead", 1, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getTHead(element);
            }
        }, null);
        registry.addAccessor("tFoot", 1, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getTFoot(element);
            }
        }, null);
        // rows and tBodies take the same path as caption: whatever the element returns is cast to
        // DOMObject and bound, so they arrive in script as live wrapped objects, not copied
        // arrays.
        registry.addAccessor("rows", 1, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getRows(element);
            }
        }, null);
        registry.addAccessor("tBodies", 1, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getTBodies(element);
            }
        }, null);
        // From align through width every accessor passes 3 as the flag together with a setter, and
        // each pair reads and writes a plain string attribute on the element.
        registry.addAccessor("align", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getAlign(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setAlign(element, value);
            }
        });
        registry.addAccessor("bgColor", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getBgColor(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setBgColor(element, value);
            }
        });
        registry.addAccessor("border", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getBorder(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setBorder(element, value);
            }
        });
        registry.addAccessor("cellPadding", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getCellPadding(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setCellPadding(element, value);
            }
        });
        registry.addAccessor("cellSpacing", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getCellSpacing(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setCellSpacing(element, value);
            }
        });
        registry.addAccessor("frame", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getFrame(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setFrame(element, value);
            }
        });
        registry.addAccessor("rules", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getRules(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setRules(element, value);
            }
        });
        registry.addAccessor("summary", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getSummary(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setSummary(element, value);
            }
        });
        registry.addAccessor("width", 3, new ValueGetter<HTMLTableElement, ScriptValue>() {
            @Override
            public ScriptValue getValue(HTMLTableElement element) {
                return getWidth(element);
            }
        }, new ValueSetter<HTMLTableElement, ScriptValue>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue value) {
                setWidth(element, value);
            }
        });
        // Methods that produce a value are registered with addMethod and a MethodInvoker, while
        // the void ones use addFunction and reuse the ValueSetter interface, receiving the whole
        // argument array as the "value".
        registry.addMethod("createTHead", new MethodInvoker<HTMLTableElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLTableElement element, ScriptValue[] arguments) {
                return createTHead(element, arguments);
            }
        });
        // deleteTHead hands nothing back to script; the array it receives is not read by the
        // helper.
        registry.addFunction("deleteTHead", new ValueSetter<HTMLTableElement, ScriptValue[]>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue[] arguments) {
                deleteTHead(element, arguments);
            }
        });
        registry.addMethod("createTFoot", new MethodInvoker<HTMLTableElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLTableElement element, ScriptValue[] arguments) {
                return createTFoot(element, arguments);
            }
        });
        registry.addFunction("deleteTFoot", new ValueSetter<HTMLTableElement, ScriptValue[]>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue[] arguments) {
                deleteTFoot(element, arguments);
            }
        });
        registry.addMethod("createCaption", new MethodInvoker<HTMLTableElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLTableElement element, ScriptValue[] arguments) {
                return createCaption(element, arguments);
            }
        });
        registry.addFunction("deleteCaption", new ValueSetter<HTMLTableElement, ScriptValue[]>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue[] arguments) {
                deleteCaption(element, arguments);
            }
        });
        // insertRow and deleteRow are the only entries whose helpers look at their script
        // arguments; the create and delete helpers for head, foot and caption ignore them.
        registry.addMethod("insertRow", new MethodInvoker<HTMLTableElement, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(HTMLTableElement element, ScriptValue[] arguments) {
                return insertRow(element, arguments);
            }
        });
        registry.addFunction("deleteRow", new ValueSetter<HTMLTableElement, ScriptValue[]>() {
            @Override
            public void setValue(HTMLTableElement element, ScriptValue[] arguments) {
                deleteRow(element, arguments);
            }
        });
    }

    /**
     * Casts the caption to DOMObject before binding because ObjectBinding.bind takes a DOMObject;
     * when the cast yields null, script gets a Java null instead of a bound wrapper.
     */
    private ScriptValue getCaption(HTMLTableElement element) {
        DOMObject object = TypeConverter.cast(element.getCaption(), DOMObject.class);
        // Binding uses getContext(), so the wrapper belongs to the same browsing context as this
        // table binding; getRuntimeBinding then yields the script-side value.
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same cast-then-bind path as getCaption, applied to the table's head section.
     */
    private ScriptValue getTHead(HTMLTableElement element) {
        DOMObject object = TypeConverter.cast(element.getTHead(), DOMObject.class);
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same cast-then-bind path as getCaption, applied to the table's foot section.
     */
    private ScriptValue getTFoot(HTMLTableElement element) {
        DOMObject object = TypeConverter.cast(element.getTFoot(), DOMObject.class);
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Whatever getRows returns is cast to DOMObject and bound, so script gets the collection
     * object itself; null propagates unchanged.
     */
    private ScriptValue getRows(HTMLTableElement element) {
        DOMObject object = TypeConverter.cast(element.getRows(), DOMObject.class);
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Same cast-then-bind path as getRows, applied to the body sections.
     */
    private ScriptValue getTBodies(HTMLTableElement element) {
        DOMObject object = TypeConverter.cast(element.getTBodies(), DOMObject.class);
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * The string getters do no conversion beyond wrapping; a null string is handed to
     * getRuntimeBinding as is.
     */
    private ScriptValue getAlign(HTMLTableElement element) {
        String result = element.getAlign();
        // The cast to Object makes the compiler choose the getRuntimeBinding overload that accepts
        // Object, the same call each string getter in this class makes.
        return getRuntimeBinding((Object) result);
    }

    /**
     * Converts the script value to a Java object with toJava, asks ValueConverter for a
     * String-typed value, then casts; the cast throws ClassCastException if the conversion returns
     * anything other than a String or null.
     */
    private void setAlign(HTMLTableElement element, ScriptValue value) {
        element.setAlign((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBgColor(HTMLTableElement element) {
        String result = element.getBgColor();
        return getRuntimeBinding((Object) result);
    }

    /**
     * Same toJava, convert-to-String, cast sequence as setAlign; every attribute setter below
     * follows it unchanged.
     */
    private void setBgColor(HTMLTableElement element, ScriptValue value) {
        element.setBgColor((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    /**
     * border is read and written as a string, not a number, so a script that assigns 2 has it
     * converted to String before it reaches setBorder.
     */
    private ScriptValue getBorder(HTMLTableElement element) {
        String result = element.getBorder();
        return getRuntimeBinding((Object) result);
    }

    private void setBorder(HTMLTableElement element, ScriptValue value) {
        element.setBorder((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    /**
     * cellPadding is also carried as a string in both directions, with no numeric parsing in this
     * binding.
     */
    private ScriptValue getCellPadding(HTMLTableElement element) {
        String result = element.getCellPadding();
        return getRuntimeBinding((Object) result);
    }

    /**
     * The converted string is passed straight to the element, so any validation or normalisation
     * of the padding value happens there or not at all.
     */
    private void setCellPadding(HTMLTableElement element, ScriptValue value) {
        element.setCellPadding((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getCellSpacing(HTMLTableElement element) {
        String result = element.getCellSpacing();
        return getRuntimeBinding((Object) result);
    }

    private void setCellSpacing(HTMLTableElement element, ScriptValue value) {
        element.setCellSpacing((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    /**
     * frame and rules are carried as plain strings; this binding does not check them against any
     * fixed set of keywords.
     */
    private ScriptValue getFrame(HTMLTableElement element) {
        String result = element.getFrame();
        return getRuntimeBinding((Object) result);
    }

    private void setFrame(HTMLTableElement element, ScriptValue value) {
        element.setFrame((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getRules(HTMLTableElement element) {
        String result = element.getRules();
        return getRuntimeBinding((Object) result);
    }

    private void setRules(HTMLTableElement element, ScriptValue value) {
        element.setRules((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    /**
     * summary is read back as whatever string the element currently holds, wrapped by
     * getRuntimeBinding.
     */
    private ScriptValue getSummary(HTMLTableElement element) {
        String result = element.getSummary();
        return getRuntimeBinding((Object) result);
    }

    private void setSummary(HTMLTableElement element, ScriptValue value) {
        element.setSummary((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    /**
     * width stays a string, so units or percentage text pass through unchanged in both directions.
     */
    private ScriptValue getWidth(HTMLTableElement element) {
        String result = element.getWidth();
        return getRuntimeBinding((Object) result);
    }

    private void setWidth(HTMLTableElement element, ScriptValue value) {
        element.setWidth((String) ValueConverter.convert(value.toJava(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Returns the wrapped head that createTHead produces, so script can use the result
     * immediately; a null cast result is returned as null.
     */
    private ScriptValue createTHead(HTMLTableElement element, ScriptValue[] arguments) {
        DOMObject object = TypeConverter.cast(element.createTHead(), DOMObject.class);
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Takes no values from the argument array; it only triggers the removal on the element.
     */
    private void deleteTHead(HTMLTableElement element, ScriptValue[] arguments) {
        element.deleteTHead();
    }

    /**
     * Same pattern as createTHead, for the foot section.
     */
    private ScriptValue createTFoot(HTMLTableElement element, ScriptValue[] arguments) {
        DOMObject object = TypeConverter.cast(element.createTFoot(), DOMObject.class);
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    private void deleteTFoot(HTMLTableElement element, ScriptValue[] arguments) {
        element.deleteTFoot();
    }

    /**
     * Same pattern as createTHead, for the caption.
     */
    private ScriptValue createCaption(HTMLTableElement element, ScriptValue[] arguments) {
        DOMObject object = TypeConverter.cast(element.createCaption(), DOMObject.class);
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * Ignores its arguments and returns nothing, matching the other delete helpers for head and
     * foot.
     */
    private void deleteCaption(HTMLTableElement element, ScriptValue[] arguments) {
        element.deleteCaption();
    }

    private ScriptValue insertRow(HTMLTableElement element, ScriptValue[] arguments) {
        // The first script argument is optional: when present, arguments[0] is converted to an
        // int and passed to insertRow as the row index; when absent, -1 is passed so the row is
        // appended. The new row comes back
        // wrapped for script, or as null when the element returns no DOM object.
        int index = arguments.length > 0 ? TypeConverter.<java.lang.Integer>convert(ValueConverter.convert(arguments[0].getValue(), TypeConverter.typeOf(int.class)), int.class) : -1;
        // Traced: a script call insertRow() passes -1, while insertRow(0) converts
        // arguments[0].getValue() to 0; this reads getValue rather than toJava, unlike the
        // attribute setters.
        DOMObject object = TypeConverter.cast(element.insertRow(index), DOMObject.class);
        return object != null ? ObjectBinding.bind(object, getContext()).getRuntimeBinding() : null;
    }

    /**
     * arguments[0] is read without a length check, so callers must supply at least one argument;
     * deleteRow(1) converts the value to the int 1 before calling the element.
     */
    private void deleteRow(HTMLTableElement element, ScriptValue[] arguments) {
        // Unlike insertRow, the first argument is required and converted to an int row index. Any
        // further arguments are ignored, and nothing is returned to the script.
        element.deleteRow(TypeConverter.<java.lang.Integer>convert(ValueConverter.convert(arguments[0].getValue(), TypeConverter.typeOf(int.class)), int.class));
    }
}
