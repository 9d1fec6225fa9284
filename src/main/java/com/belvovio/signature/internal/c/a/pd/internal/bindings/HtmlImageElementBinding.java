/*
 * Exposes an image element's properties to scripts by registering named getter and setter pairs
 * with a MemberRegistry. registerProperties wraps each pair of private helpers in anonymous
 * ValueGetter and ValueSetter objects, so the registry calls back into this binding whenever a
 * script reads or writes that property. Reads turn the element's Java value into a ScriptValue
 * through toScriptValue, boxing float, int and boolean values first. Writes take the raw value out
 * of the ScriptValue, convert it with Convert.changeType to the property's Java type, unbox
 * primitives, and then call the element's setter. The browsing context given at construction is
 * held by the superclass, not by this class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLImageElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Convert;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Operators;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;

/**
 * Script binding that exposes the properties of an {@link HTMLImageElement}.
 */
public class HtmlImageElementBinding extends ElementBinding2<HTMLImageElement> {
    /**
     * The context is only passed up to ElementBinding2; this class keeps no state of its own, so
     * every accessor works only on the element it is handed.
     */
    public HtmlImageElementBinding(HtmlBrowsingContext context) {
        super(context);
    }

    /**
     * Fixed type name reported for this binding, paired with the parent name below; neither
     * depends on the element or the context.
     */
    @Override
    public String getElementName() {
        return "HTMLImageElement";
    }

    @Override
    public String getParentElementName() {
        return "HTMLElement";
    }

    /**
     * Registers twelve properties, each with the same numeric argument 3 and with both a getter
     * and a setter. The anonymous classes only forward to the private helpers below, so a
     * property's conversion rules are changed in its helper, not here. Adding a property needs a
     * new addAccessor call plus its helper pair.
     */
    @Override
    protected void registerProperties(MemberRegistry registry) {
        registry.addAccessor("name", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getName(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setName(element, value);
            }
        });
        registry.addAccessor("align", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getAlign(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setAlign(element, value);
            }
        });
        registry.addAccessor("alt", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getAlt(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setAlt(element, value);
            }
        });
        registry.addAccessor("border", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getBorder(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setBorder(element, value);
            }
        });
        registry.addAccessor("height", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getHeight(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setHeight(element, value);
            }
        });
        registry.addAccessor("hspace", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getHspace(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setHspace(element, value);
            }
        });
        // The script name "isMap" is served by the helpers isMap and setMap, which match the
        // element's own isMap and setMap methods.
        registry.addAccessor("isMap", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return isMap(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setMap(element, value);
            }
        });
        registry.addAccessor("longDesc", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getLongDesc(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setLongDesc(element, value);
            }
        });
        registry.addAccessor("src", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getSrc(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setSrc(element, value);
            }
        });
        registry.addAccessor("useMap", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getUseMap(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setUseMap(element, value);
            }
        });
        registry.addAccessor("vspace", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getVspace(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setVspace(element, value);
            }
        });
        registry.addAccessor("width", 3, new ValueGetter<HTMLImageElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLImageElement element) {
                return getWidth(element);
            }
        }, new ValueSetter<HTMLImageElement, ScriptValue>() {
            @Override
            public void set(HTMLImageElement element, ScriptValue value) {
                setWidth(element, value);
            }
        });
    }

    /**
     * String properties are passed to toScriptValue as a plain Object with no boxing step. If the
     * element returns null, that null goes on to toScriptValue unchanged.
     */
    private ScriptValue getName(HTMLImageElement element) {
        return toScriptValue((Object) element.getName());
    }

    /**
     * Every String setter follows this pattern: read the raw value with value.getValue(), convert
     * it with Convert.changeType to String, then cast. value itself must not be null, because
     * getValue is called on it, and any conversion failure comes from changeType before the
     * element is touched.
     */
    private void setName(HTMLImageElement element, ScriptValue value) {
        element.setName((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }

    private ScriptValue getAlign(HTMLImageElement element) {
        return toScriptValue((Object) element.getAlign());
    }

    private void setAlign(HTMLImageElement element, ScriptValue value) {
        element.setAlign((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }

    private ScriptValue getAlt(HTMLImageElement element) {
        return toScriptValue((Object) element.getAlt());
    }

    private void setAlt(HTMLImageElement element, ScriptValue value) {
        element.setAlt((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }

    private ScriptValue getBorder(HTMLImageElement element) {
        return toScriptValue((Object) element.getBorder());
    }

    private void setBorder(HTMLImageElement element, ScriptValue value) {
        element.setBorder((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }

    /**
     * Height is a float, so it is boxed with Float.valueOf and then passed through Operators.box.
     * For example, a height of 120.0f reaches the script as the boxed value 120.0.
     */
    private ScriptValue getHeight(HTMLImageElement element) {
        return toScriptValue(Operators.box(Float.valueOf(element.getHeight())));
    }

    private void setHeight(HTMLImageElement element, ScriptValue value) {
        // Conversion runs in three steps: changeType to float, Operators.unbox with float.class,
        // then floatValue. If any step throws, setHeight is never called and the old height stays.
        element.setHeight(Operators.unbox(Convert.changeType(value.getValue(), Operators.typeOf(float.class)), float.class).floatValue());
    }

    /**
     * hspace and vspace are ints, so they are boxed through Integer.valueOf rather than Float.
     */
    private ScriptValue getHspace(HTMLImageElement element) {
        return toScriptValue(Operators.box(Integer.valueOf(element.getHspace())));
    }

    private void setHspace(HTMLImageElement element, ScriptValue value) {
        // The same three steps as setHeight, with int as the target type, so the element always
        // receives a primitive int.
        element.setHspace(Operators.unbox(Convert.changeType(value.getValue(), Operators.typeOf(int.class)), int.class).intValue());
    }

    /**
     * The boolean result is boxed through Boolean.valueOf before it is passed to toScriptValue.
     */
    private ScriptValue isMap(HTMLImageElement element) {
        return toScriptValue(Operators.box(Boolean.valueOf(element.isMap())));
    }

    private void setMap(HTMLImageElement element, ScriptValue value) {
        // The script value is converted to boolean and unboxed before setMap. A value that
        // changeType cannot turn into a boolean fails here and leaves the element unchanged.
        element.setMap(Operators.unbox(Convert.changeType(value.getValue(), Operators.typeOf(boolean.class)), boolean.class).booleanValue());
    }

    private ScriptValue getLongDesc(HTMLImageElement element) {
        return toScriptValue((Object) element.getLongDesc());
    }

    private void setLongDesc(HTMLImageElement element, ScriptValue value) {
        element.setLongDesc((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }

    private ScriptValue getSrc(HTMLImageElement element) {
        return toScriptValue((Object) element.getSrc());
    }

    private void setSrc(HTMLImageElement element, ScriptValue value) {
        // Writing src only stores the converted string through setSrc; whatever the element does
        // after a source change is up to HTMLImageElement.
        element.setSrc((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }

    private ScriptValue getUseMap(HTMLImageElement element) {
        return toScriptValue((Object) element.getUseMap());
    }

    private void setUseMap(HTMLImageElement element, ScriptValue value) {
        element.setUseMap((String) Convert.changeType(value.getValue(), Operators.typeOf(String.class)));
    }

    private ScriptValue getVspace(HTMLImageElement element) {
        return toScriptValue(Operators.box(Integer.valueOf(element.getVspace())));
    }

    /**
     * This mirrors setHspace, with int as the target type.
     */
    private void setVspace(HTMLImageElement element, ScriptValue value) {
        element.setVspace(Operators.unbox(Convert.changeType(value.getValue(), Operators.typeOf(int.class)), int.class).intValue());
    }

    private ScriptValue getWidth(HTMLImageElement element) {
        return toScriptValue(Operators.box(Float.valueOf(element.getWidth())));
    }

    /**
     * This mirrors setHeight, converting to float before the element's setWidth is called.
     */
    private void setWidth(HTMLImageElement element, ScriptValue value) {
        element.setWidth(Operators.unbox(Convert.changeType(value.getValue(), Operators.typeOf(float.class)), float.class).floatValue());
    }
}
