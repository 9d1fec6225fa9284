/*
 * Exposes an iframe element to scripts under the class name HTMLIFrameElement and reports
 * HTMLElement as its parent class name. defineProperties registers ten script properties, each
 * with a getter and a setter and the same number 3. Every anonymous accessor only forwards to a
 * private method of this binding, so each property's conversion sits in one get/set pair. Getters
 * pass the element's String to the inherited toScriptValue. Setters unwrap the script value,
 * convert it to String and hand it to the element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.accessors.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLIFrameElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;

public class IFrameElementBinding extends ElementBinding2<HTMLIFrameElement> {

    /**
     * Only forwards the browsing context to the superclass, since this class keeps no fields of
     * its own.
     */
    public IFrameElementBinding(HtmlBrowsingContext browsingContext) {
        super(browsingContext);
    }

    @Override
    public String getClassName() {
        // This is the class name scripts see for this element type, and getParentClassName
        // supplies the name it is reported to derive from.
        return "HTMLIFrameElement";
    }

    @Override
    public String getParentClassName() {
        return "HTMLElement";
    }

    @Override
    protected void defineProperties(MemberRegistry registry) {
        // Each call pairs one property name with a getter and a setter, and the names are
        // registered in alphabetical order. A private get/set pair below is reached only through a
        // registration here, so adding a property needs both a new entry and a new pair.
        registry.addAccessor("align", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getAlign(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setAlign(element, scriptValue);
            }
        });
        registry.addAccessor("frameBorder", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getFrameBorder(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setFrameBorder(element, scriptValue);
            }
        });
        // Height is carried as a String, not a number, so a numeric script value such as 150 goes
        // through ValueConverter to become a String before setHeight is called; width below works
        // the same way.
        registry.addAccessor("height", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getHeight(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setHeight(element, scriptValue);
            }
        });
        registry.addAccessor("longDesc", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getLongDesc(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setLongDesc(element, scriptValue);
            }
        });
        // The margin properties are also strings, so scripts read back whatever text the element
        // holds instead of a parsed size.
        registry.addAccessor("marginHeight", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getMarginHeight(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setMarginHeight(element, scriptValue);
            }
        });
        registry.addAccessor("marginWidth", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getMarginWidth(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setMarginWidth(element, scriptValue);
            }
        });
        registry.addAccessor("name", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getName(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setName(element, scriptValue);
            }
        });
        registry.addAccessor("scrolling", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getScrolling(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setScrolling(element, scriptValue);
            }
        });
        // src passes through this binding as a plain String, and this binding neither resolves nor
        // checks it.
        registry.addAccessor("src", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getSrc(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setSrc(element, scriptValue);
            }
        });
        registry.addAccessor("width", 3, new ValueGetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public ScriptValue get(HTMLIFrameElement element) {
                return IFrameElementBinding.this.getWidth(element);
            }
        }, new ValueSetter<HTMLIFrameElement, ScriptValue>() {
            @Override
            public void set(HTMLIFrameElement element, ScriptValue scriptValue) {
                IFrameElementBinding.this.setWidth(element, scriptValue);
            }
        });
    }

    /**
     * The element's String is widened to Object and wrapped by the inherited toScriptValue, and
     * every getter in this class has this same shape.
     */
    private ScriptValue getAlign(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getAlign());
    }

    /**
     * The value is unwrapped with toObject and converted to the String type from
     * TypeConverter.typeOf. The cast then succeeds only if changeType returns a String, and every
     * setter below repeats this sequence.
     */
    private void setAlign(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setAlign((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    /**
     * frameBorder is kept as a String both ways, so no numeric or boolean form is produced for
     * scripts.
     */
    private ScriptValue getFrameBorder(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getFrameBorder());
    }

    private void setFrameBorder(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setFrameBorder((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getHeight(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getHeight());
    }

    private void setHeight(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setHeight((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getLongDesc(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getLongDesc());
    }

    private void setLongDesc(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setLongDesc((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getMarginHeight(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getMarginHeight());
    }

    private void setMarginHeight(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setMarginHeight((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getMarginWidth(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getMarginWidth());
    }

    private void setMarginWidth(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setMarginWidth((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    /**
     * name is returned exactly as the element stores it, with no change made in this binding.
     */
    private ScriptValue getName(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getName());
    }

    private void setName(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setName((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    /**
     * scrolling is read and written as free text, and this binding does not limit it to a set of
     * values.
     */
    private ScriptValue getScrolling(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getScrolling());
    }

    private void setScrolling(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setScrolling((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSrc(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getSrc());
    }

    private void setSrc(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setSrc((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getWidth(HTMLIFrameElement element) {
        return toScriptValue((Object) element.getWidth());
    }

    private void setWidth(HTMLIFrameElement element, ScriptValue scriptValue) {
        element.setWidth((String) ValueConverter.changeType(scriptValue.toObject(), TypeConverter.typeOf(String.class)));
    }
}
