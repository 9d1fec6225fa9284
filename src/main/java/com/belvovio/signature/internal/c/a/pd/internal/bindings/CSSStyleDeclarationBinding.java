/*
 * Exposes a CSS style declaration to scripts as "CSSStyleDeclaration", naming "CSS2Properties" as
 * its parent interface. registerProperties adds three accessors (cssText read-write, length and
 * parentRule read-only) and five value-returning methods. It also adds setProperty, registered
 * through addFunction with a ValueSetter, so setProperty returns nothing to the script. Every
 * member forwards to a private method that reads its arguments by position from the ScriptValue
 * array, calls the declaration, and converts the result with toScriptValue, or for DOM objects
 * wraps it through ObjectBinding in this binding's context. When a script value is created,
 * initialize also installs a prototype taken from the context's ServiceHandle service.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSStyleDeclaration;
import com.belvovio.signature.internal.html.services.ServiceHandle;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class CSSStyleDeclarationBinding extends ElementBinding2<ICSSStyleDeclaration> {
    public CSSStyleDeclarationBinding(HtmlBrowsingContext parentContext) {
        super(parentContext);
    }

    @Override
    public String getInterfaceName() {
        return "CSSStyleDeclaration";
    }

    @Override
    public String getParentInterfaceName() {
        return "CSS2Properties";
    }

    @Override
    protected void registerProperties(MemberRegistry members) {
        members.addAccessor("cssText", 3, new ValueGetter<ICSSStyleDeclaration, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSStyleDeclaration target) {
                return getCssText(target);
            }
        }, new ValueSetter<ICSSStyleDeclaration, ScriptValue>() {
            @Override
            public void set(ICSSStyleDeclaration target, ScriptValue value) {
                setCssText(target, value);
            }
        });
        members.addAccessor("length", 1, new ValueGetter<ICSSStyleDeclaration, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSStyleDeclaration target) {
                return getLength(target);
            }
        }, null);
        members.addAccessor("parentRule", 1, new ValueGetter<ICSSStyleDeclaration, ScriptValue>() {
            @Override
            public ScriptValue get(ICSSStyleDeclaration target) {
                return getParentRule(target);
            }
        }, null);
        members.addMethod("item", new MethodInvoker<ICSSStyleDeclaration, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(ICSSStyleDeclaration target, ScriptValue[] arguments) {
                return item(target, arguments);
            }
        });
        members.addMethod("getPropertyValue", new MethodInvoker<ICSSStyleDeclaration, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(ICSSStyleDeclaration target, ScriptValue[] arguments) {
                return getPropertyValue(target, arguments);
            }
        });
        members.addMethod("getPropertyCSSValue", new MethodInvoker<ICSSStyleDeclaration, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(ICSSStyleDeclaration target, ScriptValue[] arguments) {
                return getPropertyCSSValue(target, arguments);
            }
        });
        members.addMethod("removeProperty", new MethodInvoker<ICSSStyleDeclaration, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(ICSSStyleDeclaration target, ScriptValue[] arguments) {
                return removeProperty(target, arguments);
            }
        });
        members.addMethod("getPropertyPriority", new MethodInvoker<ICSSStyleDeclaration, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(ICSSStyleDeclaration target, ScriptValue[] arguments) {
                return getPropertyPriority(target, arguments);
            }
        });
        // Unlike the addMethod entries, setProperty goes in through addFunction with a ValueSetter
        // over the whole argument array, so nothing from the declaration is passed back to the
        // script.
        members.addFunction("setProperty", new ValueSetter<ICSSStyleDeclaration, ScriptValue[]>() {
            @Override
            public void set(ICSSStyleDeclaration target, ScriptValue[] value) {
                setProperty(target, value);
            }
        });
    }

    private ScriptValue getCssText(ICSSStyleDeclaration cssStyleDeclaration) {
        return toScriptValue((Object)cssStyleDeclaration.getCSSText());
    }

    private void setCssText(ICSSStyleDeclaration cssStyleDeclaration, ScriptValue value) {
        // This setter coerces through getValue and ValueConverter to a String, while the methods
        // below cast getRaw directly without any conversion.
        cssStyleDeclaration.setCSSText((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getLength(ICSSStyleDeclaration cssStyleDeclaration) {
        return toScriptValue(TypeConverter.box(cssStyleDeclaration.getLength()));
    }

    private ScriptValue getParentRule(ICSSStyleDeclaration cssStyleDeclaration) {
        DOMObject object = TypeConverter.asType(cssStyleDeclaration.getParentRule(), DOMObject.class);
        // Returns null to the script when asType gives null. Otherwise the parent rule is wrapped
        // with ObjectBinding for this context.
        return object != null ? ObjectBinding.wrap(object, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getPropertyValue(ICSSStyleDeclaration cssStyleDeclaration, ScriptValue[] arguments) {
        // Requires at least one argument. An empty array throws ArrayIndexOutOfBoundsException,
        // and a raw value that is not a String throws ClassCastException, since nothing is coerced
        // here. A null raw value is passed on as null.
        return toScriptValue((Object)cssStyleDeclaration.getPropertyValue((String)arguments[0].getRaw()));
    }

    private ScriptValue getPropertyCSSValue(ICSSStyleDeclaration cssStyleDeclaration, ScriptValue[] arguments) {
        // Follows the same single-String-argument rule as getPropertyValue. The returned CSS value
        // is wrapped the same way as parentRule, or null reaches the script.
        DOMObject object = TypeConverter.asType(cssStyleDeclaration.getPropertyCSSValue((String)arguments[0].getRaw()), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue removeProperty(ICSSStyleDeclaration cssStyleDeclaration, ScriptValue[] arguments) {
        // The string returned by the declaration's removeProperty is converted and handed back to
        // the script. The same one-String-argument precondition applies.
        return toScriptValue((Object)cssStyleDeclaration.removeProperty((String)arguments[0].getRaw()));
    }

    private ScriptValue getPropertyPriority(ICSSStyleDeclaration cssStyleDeclaration, ScriptValue[] arguments) {
        // Same single-String-argument rule, with the priority string converted back for the
        // script.
        return toScriptValue((Object)cssStyleDeclaration.getPropertyPriority((String)arguments[0].getRaw()));
    }

    private void setProperty(ICSSStyleDeclaration cssStyleDeclaration, ScriptValue[] arguments) {
        // Needs three arguments, each a raw String or null, passed in order to the declaration's
        // setProperty. A call with only two arguments throws ArrayIndexOutOfBoundsException at
        // arguments[2].
        cssStyleDeclaration.setProperty((String)arguments[0].getRaw(), (String)arguments[1].getRaw(), (String)arguments[2].getRaw());
    }

    private ScriptValue item(ICSSStyleDeclaration cssStyleDeclaration, ScriptValue[] arguments) {
        // Unlike the String methods, the index is coerced. ValueConverter turns the raw argument
        // into an int-typed value and toPrimitive unboxes it, so a script calling item(2) reaches
        // get_Item(2).
        return toScriptValue((Object)cssStyleDeclaration.get_Item(TypeConverter.toPrimitive(ValueConverter.convert(arguments[0].getRaw(), TypeConverter.typeOf(int.class)), int.class).intValue()));
    }

    // Attaches the prototype supplied by the context's service to the new script value.
    @Override
    protected void initialize(ScriptValue scriptValue) {
        // The base initialization runs first, so any prototype it sets is replaced by the
        // service's prototype on the next line.
        super.initialize(scriptValue);
        scriptValue.setPrototype(getContext().getService(ServiceHandle.class).getPrototype());
    }
}
