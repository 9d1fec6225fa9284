/*
 * Exposes a table cell element to the scripting layer as a typed binding named
 * HTMLTableCellElement whose declared parent type is HTMLElement. registerProperties adds fifteen
 * named accessors to the registry, each built from anonymous getter and setter objects that
 * forward to a private helper in this class. Getters read a Java value from the element and turn
 * it into a ScriptValue; setters unwrap the ScriptValue, convert it to the Java type the element
 * expects, and store it. Fourteen accessors get a setter; cellIndex gets only a getter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTableCellElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

/**
 * The type argument fixes the element type the inherited machinery hands to every getter and
 * setter registered below, so the helpers can take HTMLTableCellElement directly without casting.
 */
public class TableCellElementBinding extends ElementBinding2<HTMLTableCellElement> {

    /**
     * Keeps no state of its own; the browsing context goes to the superclass.
     */
    public TableCellElementBinding(HtmlBrowsingContext htmlBrowsingContext) {
        super(htmlBrowsingContext);
    }

    @Override
    public String getTypeName() {
        // Returned as a fixed string on every call; the binding has no field for it.
        return "HTMLTableCellElement";
    }

    @Override
    public String getParentTypeName() {
        // Pairs with getTypeName to name the type this binding is declared under; it too is a
        // fixed string.
        return "HTMLElement";
    }

    @Override
    protected void registerProperties(MemberRegistry registry) {
        // Passes null in place of a setter, so cellIndex is registered with a getter only. It also
        // gets 1 where every other accessor below gets 3.
        registry.addAccessor("cellIndex", 1, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                // Like every anonymous getter and setter here, this only forwards to the matching
                // private helper, so conversion changes belong in the helper, not in these
                // wrappers.
                return getCellIndex(object);
            }
        }, null);
        // From here on, each registration repeats one pattern: property name, the value 3, a
        // getter forwarding to getX and a setter forwarding to setX.
        registry.addAccessor("abbr", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getAbbr(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                // The ScriptValue is handed over unchanged; unwrapping and conversion to String
                // happen in setAbbr.
                setAbbr(object, value);
            }
        });
        registry.addAccessor("align", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getAlign(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setAlign(object, value);
            }
        });
        registry.addAccessor("axis", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getAxis(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setAxis(object, value);
            }
        });
        registry.addAccessor("bgColor", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getBgColor(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setBgColor(object, value);
            }
        });
        // ch and chOff are treated as strings on both read and write, like abbr, align and axis.
        registry.addAccessor("ch", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getCh(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setCh(object, value);
            }
        });
        registry.addAccessor("chOff", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getChOff(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setChOff(object, value);
            }
        });
        // colSpan is one of the three non-string properties; its helpers go through the int
        // conversion path.
        registry.addAccessor("colSpan", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getColSpan(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                // Forwards to setColSpan, which converts the incoming value to a primitive int
                // before storing it.
                setColSpan(object, value);
            }
        });
        registry.addAccessor("headers", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getHeaders(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setHeaders(object, value);
            }
        });
        registry.addAccessor("height", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getHeight(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setHeight(object, value);
            }
        });
        // noWrap goes through the boolean conversion path instead of the String cast.
        registry.addAccessor("noWrap", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getNoWrap(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setNoWrap(object, value);
            }
        });
        // rowSpan follows the same int path as colSpan.
        registry.addAccessor("rowSpan", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getRowSpan(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setRowSpan(object, value);
            }
        });
        registry.addAccessor("scope", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getScope(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setScope(object, value);
            }
        });
        registry.addAccessor("vAlign", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getVAlign(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setVAlign(object, value);
            }
        });
        // width is the last registration; it and height are handled as strings, not numbers.
        registry.addAccessor("width", 3, new ValueGetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLTableCellElement object) {
                return getWidth(object);
            }
        }, new ValueSetter<HTMLTableCellElement, ScriptValue>() {
            @Override
            public void set(HTMLTableCellElement object, ScriptValue value) {
                setWidth(object, value);
            }
        });
    }

    private ScriptValue getCellIndex(HTMLTableCellElement target) {
        // getCellIndex returns a primitive int, so it goes through TypeConverter.wrap before
        // reaching toScriptValue, the same route used for colSpan, rowSpan and noWrap.
        return this.toScriptValue(TypeConverter.wrap(target.getCellIndex()));
    }

    private ScriptValue getAbbr(HTMLTableCellElement target) {
        // The cast to Object makes Java bind this call to the toScriptValue overload that takes
        // Object, the same one the wrapped primitive values reach.
        return this.toScriptValue((Object) target.getAbbr());
    }

    private void setAbbr(HTMLTableCellElement target, ScriptValue value) {
        // The raw value is taken out of the ScriptValue and converted to String by
        // ValueConverter.changeType, then cast. If changeType yields something other than a
        // String, the cast throws ClassCastException; a null result passes the cast and reaches
        // setAbbr as null.
        target.setAbbr((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getAlign(HTMLTableCellElement target) {
        return this.toScriptValue((Object) target.getAlign());
    }

    private void setAlign(HTMLTableCellElement target, ScriptValue value) {
        // Uses the same String conversion as setAbbr, so anything accepted there is accepted here.
        target.setAlign((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getAxis(HTMLTableCellElement target) {
        return this.toScriptValue((Object) target.getAxis());
    }

    private void setAxis(HTMLTableCellElement target, ScriptValue value) {
        // Uses the same unwrap, changeType to String and cast sequence as the other string
        // setters.
        target.setAxis((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getBgColor(HTMLTableCellElement target) {
        return this.toScriptValue((Object) target.getBgColor());
    }

    private void setBgColor(HTMLTableCellElement target, ScriptValue value) {
        // The color is stored as whatever string the conversion produces; this method does no
        // format check.
        target.setBgColor((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getCh(HTMLTableCellElement target) {
        return this.toScriptValue((Object) target.getCh());
    }

    private void setCh(HTMLTableCellElement target, ScriptValue value) {
        // Uses the same String conversion as the other string setters.
        target.setCh((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getChOff(HTMLTableCellElement target) {
        return this.toScriptValue((Object) target.getChOff());
    }

    private void setChOff(HTMLTableCellElement target, ScriptValue value) {
        // Uses the same String conversion as ch.
        target.setChOff((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getColSpan(HTMLTableCellElement target) {
        // The int span is wrapped before conversion, just as cellIndex is.
        return this.toScriptValue(TypeConverter.wrap(target.getColSpan()));
    }

    private void setColSpan(HTMLTableCellElement target, ScriptValue value) {
        // Two steps: changeType is asked for the int type, then castTo turns that Object result
        // into the primitive int that setColSpan takes. Any failure in either step surfaces here
        // before the element is touched, so the stored span is left unchanged.
        target.setColSpan(TypeConverter
                .castTo(ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(int.class)), int.class));
    }

    private ScriptValue getHeaders(HTMLTableCellElement target) {
        // Returned as a single string; the getter does not split it into a list.
        return this.toScriptValue((Object) target.getHeaders());
    }

    private void setHeaders(HTMLTableCellElement target, ScriptValue value) {
        // Stored as one string, so a script that assigns a list-like value gets whatever
        // changeType makes of it as a String.
        target.setHeaders((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getHeight(HTMLTableCellElement target) {
        // Height is read as a string, unlike the int-typed spans.
        return this.toScriptValue((Object) target.getHeight());
    }

    private void setHeight(HTMLTableCellElement target, ScriptValue value) {
        // Uses the same String conversion as width.
        target.setHeight((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getNoWrap(HTMLTableCellElement target) {
        // The primitive boolean is wrapped before conversion, which keeps it on the same route as
        // the int properties.
        return this.toScriptValue(TypeConverter.wrap(target.getNoWrap()));
    }

    private void setNoWrap(HTMLTableCellElement target, ScriptValue value) {
        // Mirrors setColSpan but targets boolean: changeType is asked for the boolean type and
        // castTo produces the primitive passed to setNoWrap.
        target.setNoWrap(TypeConverter
                .castTo(ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(boolean.class)), boolean.class));
    }

    private ScriptValue getRowSpan(HTMLTableCellElement target) {
        // Same wrapping as getColSpan.
        return this.toScriptValue(TypeConverter.wrap(target.getRowSpan()));
    }

    private void setRowSpan(HTMLTableCellElement target, ScriptValue value) {
        // Same int conversion as setColSpan, applied to the row span.
        target.setRowSpan(TypeConverter
                .castTo(ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(int.class)), int.class));
    }

    private ScriptValue getScope(HTMLTableCellElement target) {
        // Returned as a string through the Object overload, like the other string getters.
        return this.toScriptValue((Object) target.getScope());
    }

    private void setScope(HTMLTableCellElement target, ScriptValue value) {
        // This setter does not check the value against a fixed set of scope words; it stores
        // whatever string changeType produces.
        target.setScope((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getVAlign(HTMLTableCellElement target) {
        // Read through the Object overload, like the other string getters.
        return this.toScriptValue((Object) target.getVAlign());
    }

    private void setVAlign(HTMLTableCellElement target, ScriptValue value) {
        // Uses the same String conversion as align.
        target.setVAlign((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getWidth(HTMLTableCellElement target) {
        // Read as a string, so script code sees the width as stored rather than as a number.
        return this.toScriptValue((Object) target.getWidth());
    }

    private void setWidth(HTMLTableCellElement target, ScriptValue value) {
        // Uses the same String conversion as setHeight.
        target.setWidth((String) ValueConverter.changeType(value.getValue(), TypeConverter.typeOf(String.class)));
    }

}
