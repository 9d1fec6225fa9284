/*
 * Exposes the host Element type to scripts. registerMembers maps each script-visible property or
 * method name to an anonymous getter, setter or invoker, and each of these forwards to a private
 * method here that calls the matching Element member. Scalar results such as strings, the node
 * type, the child count and attribute presence go through toScriptValue, with ints and booleans
 * first boxed by TypeConverter. Host-object results are cast to DOMObject and wrapped through
 * ObjectBinding in this binding's context; they become Java null when the cast yields null.
 * Property setters coerce the incoming script value to String with ValueConverter, while method
 * arguments are read by position from the args array as host objects and cast directly, except
 * boolean and int flags, which are converted first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Binds the DOM Element type; the generic argument fixes the receiver type that every delegate
 * registered below is handed.
 */
public class ElementBinding extends DomTypeBinding<Element> {
    /**
     * The browsing context goes to the superclass; the object-valued members later pass
     * getContext() to ObjectBinding when they wrap results.
     */
    public ElementBinding(HtmlBrowsingContext htmlBrowsingContext) {
        super(htmlBrowsingContext);
    }

    @Override
    public String getTypeName() {
        // Script-side type name under which the members registered below are exposed.
        return "Element";
    }

    @Override
    public String getBaseTypeName() {
        // Names Node as the base type, yet nodeName and nodeType are still registered below for
        // Element receivers.
        return "Node";
    }

    // Registers the script-visible properties and methods of Element; accessors registered with a setter use flag 3.
    @Override
    protected void registerMembers(MemberRegistry memberRegistry) {
        // Read-only accessors pass flag 1 and a null setter; attributes yields a wrapped host
        // object rather than a string, so it goes through the DOMObject path in getAttributes.
        memberRegistry.addAccessor("attributes", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getAttributes(element);
            }
        }, null);
        // localName, namespaceURI and prefix each hand the element's string straight to
        // toScriptValue, so a null string from Element is not replaced by anything here.
        memberRegistry.addAccessor("localName", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getLocalName(element);
            }
        }, null);
        memberRegistry.addAccessor("namespaceURI", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getNamespaceURI(element);
            }
        }, null);
        memberRegistry.addAccessor("prefix", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getPrefix(element);
            }
        }, null);
        // nodeName and nodeType are registered again on Element, so scripts reading them on an
        // element reach these delegates.
        memberRegistry.addAccessor("nodeName", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getNodeName(element);
            }
        }, null);
        // nodeType is an int on the host side; getNodeType boxes it before conversion.
        memberRegistry.addAccessor("nodeType", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getNodeType(element);
            }
        }, null);
        memberRegistry.addAccessor("tagName", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getTagName(element);
            }
        }, null);
        // id is writable: the setter receives the raw ScriptValue, and setId coerces it to String
        // before storing it on the element.
        memberRegistry.addAccessor("id", 3, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getId(element);
            }
        }, new ValueSetter<Element, ScriptValue>() {
            @Override
            public void set(Element element, ScriptValue value) {
                ElementBinding.this.setId(element, value);
            }
        });
        // className follows the same read and coerce-on-write pattern as id.
        memberRegistry.addAccessor("className", 3, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getClassName(element);
            }
        }, new ValueSetter<Element, ScriptValue>() {
            @Override
            public void set(Element element, ScriptValue value) {
                ElementBinding.this.setClassName(element, value);
            }
        });
        // schemaTypeInfo is read-only and, like attributes, is wrapped only when the host value is
        // a DOMObject.
        memberRegistry.addAccessor("schemaTypeInfo", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getSchemaTypeInfo(element);
            }
        }, null);
        // innerHTML and outerHTML accept any script value on write; the setters convert it to
        // String first, so Element only ever receives a String or whatever the converter returns.
        memberRegistry.addAccessor("innerHTML", 3, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getInnerHTML(element);
            }
        }, new ValueSetter<Element, ScriptValue>() {
            @Override
            public void set(Element element, ScriptValue value) {
                ElementBinding.this.setInnerHTML(element, value);
            }
        });
        memberRegistry.addAccessor("outerHTML", 3, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getOuterHTML(element);
            }
        }, new ValueSetter<Element, ScriptValue>() {
            @Override
            public void set(Element element, ScriptValue value) {
                ElementBinding.this.setOuterHTML(element, value);
            }
        });
        // shadowRoot is read-only; the script sees null whenever the host value does not cast to
        // DOMObject.
        memberRegistry.addAccessor("shadowRoot", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getShadowRoot(element);
            }
        }, null);
        // children and the four element-navigation properties all use the DOMObject wrapping path,
        // so a missing child or sibling reaches the script as null.
        memberRegistry.addAccessor("children", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getChildren(element);
            }
        }, null);
        memberRegistry.addAccessor("firstElementChild", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getFirstElementChild(element);
            }
        }, null);
        memberRegistry.addAccessor("lastElementChild", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getLastElementChild(element);
            }
        }, null);
        memberRegistry.addAccessor("previousElementSibling", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getPreviousElementSibling(element);
            }
        }, null);
        memberRegistry.addAccessor("nextElementSibling", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getNextElementSibling(element);
            }
        }, null);
        // childElementCount is an int on the host side and is boxed before toScriptValue.
        memberRegistry.addAccessor("childElementCount", 1, new ValueGetter<Element, ScriptValue>() {
            @Override
            public ScriptValue get(Element element) {
                return ElementBinding.this.getChildElementCount(element);
            }
        }, null);
        // addMethod entries hand their result back to the script; the args array is passed through
        // unchanged, so each private method picks its arguments by position.
        memberRegistry.addMethod("getAttribute", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.getAttribute(element, args);
            }
        });
        memberRegistry.addMethod("getAttributeNS", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.getAttributeNS(element, args);
            }
        });
        // addFunction entries take a ValueSetter over the argument array, so setAttribute and the
        // other entries registered this way return nothing to the script.
        memberRegistry.addFunction("setAttribute", new ValueSetter<Element, ScriptValue[]>() {
            @Override
            public void set(Element element, ScriptValue[] args) {
                ElementBinding.this.setAttribute(element, args);
            }
        });
        memberRegistry.addFunction("setAttributeNS", new ValueSetter<Element, ScriptValue[]>() {
            @Override
            public void set(Element element, ScriptValue[] args) {
                ElementBinding.this.setAttributeNS(element, args);
            }
        });
        memberRegistry.addFunction("removeAttribute", new ValueSetter<Element, ScriptValue[]>() {
            @Override
            public void set(Element element, ScriptValue[] args) {
                ElementBinding.this.removeAttribute(element, args);
            }
        });
        memberRegistry.addFunction("removeAttributeNS", new ValueSetter<Element, ScriptValue[]>() {
            @Override
            public void set(Element element, ScriptValue[] args) {
                ElementBinding.this.removeAttributeNS(element, args);
            }
        });
        // hasAttribute and hasAttributeNS return a boxed Boolean converted by toScriptValue.
        memberRegistry.addMethod("hasAttribute", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.hasAttribute(element, args);
            }
        });
        memberRegistry.addMethod("hasAttributeNS", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.hasAttributeNS(element, args);
            }
        });
        // The attribute-node methods return the resulting Attr wrapped through ObjectBinding, or
        // null when there is none to wrap.
        memberRegistry.addMethod("getAttributeNode", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.getAttributeNode(element, args);
            }
        });
        // setAttributeNode and removeAttributeNode expect an Attr host object in args[0]; whatever
        // Element returns is wrapped for the script.
        memberRegistry.addMethod("setAttributeNode", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.setAttributeNode(element, args);
            }
        });
        memberRegistry.addMethod("removeAttributeNode", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.removeAttributeNode(element, args);
            }
        });
        memberRegistry.addMethod("getAttributeNodeNS", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.getAttributeNodeNS(element, args);
            }
        });
        memberRegistry.addMethod("setAttributeNodeNS", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.setAttributeNodeNS(element, args);
            }
        });
        // Collection results from getElementsByTagName and getElementsByTagNameNS are wrapped
        // objects, not script arrays.
        memberRegistry.addMethod("getElementsByTagName", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.getElementsByTagName(element, args);
            }
        });
        memberRegistry.addMethod("getElementsByTagNameNS", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.getElementsByTagNameNS(element, args);
            }
        });
        // The setIdAttribute family converts its last argument to boolean before calling Element.
        memberRegistry.addFunction("setIdAttribute", new ValueSetter<Element, ScriptValue[]>() {
            @Override
            public void set(Element element, ScriptValue[] args) {
                ElementBinding.this.setIdAttribute(element, args);
            }
        });
        memberRegistry.addFunction("setIdAttributeNS", new ValueSetter<Element, ScriptValue[]>() {
            @Override
            public void set(Element element, ScriptValue[] args) {
                ElementBinding.this.setIdAttributeNS(element, args);
            }
        });
        memberRegistry.addFunction("setIdAttributeNode", new ValueSetter<Element, ScriptValue[]>() {
            @Override
            public void set(Element element, ScriptValue[] args) {
                ElementBinding.this.setIdAttributeNode(element, args);
            }
        });
        // attachShadow converts its single argument to int and returns the wrapped result.
        memberRegistry.addMethod("attachShadow", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.attachShadow(element, args);
            }
        });
        memberRegistry.addMethod("getElementsByClassName", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.getElementsByClassName(element, args);
            }
        });
        // querySelector returns a wrapped element or null, and querySelectorAll returns a wrapped
        // host collection.
        memberRegistry.addMethod("querySelector", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.querySelector(element, args);
            }
        });
        memberRegistry.addMethod("querySelectorAll", new MethodInvoker<Element, ScriptValue[], ScriptValue>() {
            @Override
            public ScriptValue invoke(Element element, ScriptValue[] args) {
                return ElementBinding.this.querySelectorAll(element, args);
            }
        });
        // remove is registered as a function, so the script receives no return value; any
        // arguments are ignored.
        memberRegistry.addFunction("remove", new ValueSetter<Element, ScriptValue[]>() {
            @Override
            public void set(Element element, ScriptValue[] args) {
                ElementBinding.this.remove(element, args);
            }
        });
    }

    /**
     * Wrapping pattern shared by every object-valued member: tryCast yields null for a result that
     * is not a DOMObject, and then Java null is returned; otherwise the ObjectBinding obtained for
     * that object in this context supplies the runtime binding the script sees.
     */
    private ScriptValue getAttributes(Element element) {
        DOMObject domObject = TypeConverter.tryCast(element.getAttributes(), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getLocalName(Element element) {
        // The cast gives the string the compile-time type Object, so the Object-typed
        // toScriptValue is the one applied.
        return toScriptValue((Object) element.getLocalName());
    }

    private ScriptValue getNamespaceURI(Element element) {
        return toScriptValue((Object) element.getNamespaceURI());
    }

    private ScriptValue getPrefix(Element element) {
        return toScriptValue((Object) element.getPrefix());
    }

    private ScriptValue getNodeName(Element element) {
        return toScriptValue((Object) element.getNodeName());
    }

    private ScriptValue getNodeType(Element element) {
        // The int node type is boxed to Integer, passed through TypeConverter.box, then converted
        // by toScriptValue.
        return toScriptValue(TypeConverter.box(Integer.valueOf(element.getNodeType())));
    }

    private ScriptValue getTagName(Element element) {
        return toScriptValue((Object) element.getTagName());
    }

    private ScriptValue getId(Element element) {
        return toScriptValue((Object) element.getId());
    }

    private void setId(Element element, ScriptValue value) {
        // Reads the value with toObject, not getHostObject as the methods below do, and converts
        // it to String with ValueConverter.changeType, so a non-string script value is coerced
        // rather than rejected by the cast.
        element.setId((String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getClassName(Element element) {
        return toScriptValue((Object) element.getClassName());
    }

    private void setClassName(Element element, ScriptValue value) {
        // Same coercion as setId: any script value is converted to String before
        // Element.setClassName is called.
        element.setClassName((String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getSchemaTypeInfo(Element element) {
        // Returns null when the schema type info is not a DOMObject; otherwise the wrapped
        // binding.
        DOMObject domObject = TypeConverter.tryCast(element.getSchemaTypeInfo(), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getInnerHTML(Element element) {
        return toScriptValue((Object) element.getInnerHTML());
    }

    private void setInnerHTML(Element element, ScriptValue value) {
        // The markup string is produced by ValueConverter, so a script number or boolean assigned
        // to innerHTML arrives as its converted String.
        element.setInnerHTML((String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getOuterHTML(Element element) {
        return toScriptValue((Object) element.getOuterHTML());
    }

    private void setOuterHTML(Element element, ScriptValue value) {
        // Same conversion as setInnerHTML before the string is handed to Element.setOuterHTML.
        element.setOuterHTML((String) ValueConverter.changeType(value.toObject(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getShadowRoot(Element element) {
        // Example: for an element without a shadow root, whenever tryCast yields null this getter
        // returns null and the script reads null.
        DOMObject domObject = TypeConverter.tryCast(element.getShadowRoot(), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getChildren(Element element) {
        // The children collection is wrapped only if it is a DOMObject.
        DOMObject domObject = TypeConverter.tryCast(element.getChildren(), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getFirstElementChild(Element element) {
        // Returns null whenever tryCast yields null, which is how an element with no element
        // children reports no first child.
        DOMObject domObject = TypeConverter.tryCast(element.getFirstElementChild(), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getLastElementChild(Element element) {
        // Same null rule as getFirstElementChild, applied to the last element child.
        DOMObject domObject = TypeConverter.tryCast(element.getLastElementChild(), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getPreviousElementSibling(Element element) {
        // Returns null whenever the previous element sibling does not cast to DOMObject.
        DOMObject domObject = TypeConverter.tryCast(element.getPreviousElementSibling(), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getNextElementSibling(Element element) {
        // Same rule for the next element sibling.
        DOMObject domObject = TypeConverter.tryCast(element.getNextElementSibling(), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getChildElementCount(Element element) {
        // The int count is boxed like the node type; for an element with three element children
        // the script receives 3.
        return toScriptValue(TypeConverter.box(Integer.valueOf(element.getChildElementCount())));
    }

    private ScriptValue getAttribute(Element element, ScriptValue[] args) {
        // Only args[0] is read and cast to String with no coercion: a non-string host object
        // throws ClassCastException, an empty array throws ArrayIndexOutOfBoundsException, and
        // extra arguments are ignored.
        return toScriptValue((Object) element.getAttribute((String) args[0].getHostObject()));
    }

    private ScriptValue getAttributeNS(Element element, ScriptValue[] args) {
        // args[0] and args[1] are passed in order as the two strings Element.getAttributeNS takes;
        // both casts apply without conversion.
        return toScriptValue((Object) element.getAttributeNS((String) args[0].getHostObject(), (String) args[1].getHostObject()));
    }

    private void setAttribute(Element element, ScriptValue[] args) {
        // The attribute value must already be a String host object; unlike the property setters,
        // no ValueConverter coercion is applied, so a mismatched host type fails at the cast.
        element.setAttribute((String) args[0].getHostObject(), (String) args[1].getHostObject());
    }

    private void setAttributeNS(Element element, ScriptValue[] args) {
        // Reads exactly three positional strings and passes them in order; fewer than three
        // arguments throws ArrayIndexOutOfBoundsException.
        element.setAttributeNS((String) args[0].getHostObject(), (String) args[1].getHostObject(), (String) args[2].getHostObject());
    }

    private void removeAttribute(Element element, ScriptValue[] args) {
        // One positional string; the script gets no result since this is registered as a function.
        element.removeAttribute((String) args[0].getHostObject());
    }

    private void removeAttributeNS(Element element, ScriptValue[] args) {
        // Two positional strings, passed in order to Element.removeAttributeNS.
        element.removeAttributeNS((String) args[0].getHostObject(), (String) args[1].getHostObject());
    }

    private ScriptValue hasAttribute(Element element, ScriptValue[] args) {
        // The boolean result is boxed to Boolean and passed through TypeConverter.box before
        // toScriptValue.
        return toScriptValue(TypeConverter.box(Boolean.valueOf(element.hasAttribute((String) args[0].getHostObject()))));
    }

    private ScriptValue hasAttributeNS(Element element, ScriptValue[] args) {
        // Same boxing as hasAttribute, with two positional string arguments.
        return toScriptValue(TypeConverter.box(Boolean.valueOf(element.hasAttributeNS((String) args[0].getHostObject(), (String) args[1].getHostObject()))));
    }

    private ScriptValue getAttributeNode(Element element, ScriptValue[] args) {
        // The Attr returned for the name is wrapped; null comes back to the script whenever
        // tryCast yields null.
        DOMObject domObject = TypeConverter.tryCast(element.getAttributeNode((String) args[0].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue setAttributeNode(Element element, ScriptValue[] args) {
        // args[0] must carry an Attr host object; any other host type throws ClassCastException at
        // the cast, before Element is called.
        DOMObject domObject = TypeConverter.tryCast(element.setAttributeNode((Attr) args[0].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue removeAttributeNode(Element element, ScriptValue[] args) {
        // The Attr handed back by Element is wrapped, or null whenever tryCast yields null.
        DOMObject domObject = TypeConverter.tryCast(element.removeAttributeNode((Attr) args[0].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getAttributeNodeNS(Element element, ScriptValue[] args) {
        // Two positional strings select the attribute node; the result follows the shared wrapping
        // rule.
        DOMObject domObject = TypeConverter.tryCast(element.getAttributeNodeNS((String) args[0].getHostObject(), (String) args[1].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue setAttributeNodeNS(Element element, ScriptValue[] args) {
        // Takes a single Attr argument, like setAttributeNode, and wraps whatever Element returns.
        DOMObject domObject = TypeConverter.tryCast(element.setAttributeNodeNS((Attr) args[0].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getElementsByTagName(Element element, ScriptValue[] args) {
        // The tag name is cast without conversion; the returned collection is wrapped through
        // ObjectBinding.
        DOMObject domObject = TypeConverter.tryCast(element.getElementsByTagName((String) args[0].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getElementsByTagNameNS(Element element, ScriptValue[] args) {
        // Two positional strings in order, with the result wrapped like getElementsByTagName.
        DOMObject domObject = TypeConverter.tryCast(element.getElementsByTagNameNS((String) args[0].getHostObject(), (String) args[1].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private void setIdAttribute(Element element, ScriptValue[] args) {
        // The second argument goes through ValueConverter.changeType to boolean, is cast by
        // TypeConverter.castTo and then unboxed, so a script value other than a boolean can still
        // be accepted if the converter handles it.
        element.setIdAttribute((String) args[0].getHostObject(), TypeConverter.castTo(ValueConverter.changeType(args[1].getHostObject(), TypeConverter.typeOf(boolean.class)), boolean.class).booleanValue());
    }

    private void setIdAttributeNS(Element element, ScriptValue[] args) {
        // Two strings followed by a flag at args[2], which is converted to boolean the same way as
        // in setIdAttribute.
        element.setIdAttributeNS((String) args[0].getHostObject(), (String) args[1].getHostObject(), TypeConverter.castTo(ValueConverter.changeType(args[2].getHostObject(), TypeConverter.typeOf(boolean.class)), boolean.class).booleanValue());
    }

    private void setIdAttributeNode(Element element, ScriptValue[] args) {
        // args[0] must be an Attr host object; args[1] is converted to boolean as in
        // setIdAttribute.
        element.setIdAttributeNode((Attr) args[0].getHostObject(), TypeConverter.castTo(ValueConverter.changeType(args[1].getHostObject(), TypeConverter.typeOf(boolean.class)), boolean.class).booleanValue());
    }

    private ScriptValue attachShadow(Element element, ScriptValue[] args) {
        // The single argument is converted to int by ValueConverter, cast and unboxed before
        // attachShadow runs, and the resulting object is wrapped or returned as null.
        DOMObject domObject = TypeConverter.tryCast(element.attachShadow(TypeConverter.castTo(ValueConverter.changeType(args[0].getHostObject(), TypeConverter.typeOf(int.class)), int.class).intValue()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getElementsByClassName(Element element, ScriptValue[] args) {
        // The class-name string is cast without conversion; the resulting collection is wrapped.
        DOMObject domObject = TypeConverter.tryCast(element.getElementsByClassName((String) args[0].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue querySelector(Element element, ScriptValue[] args) {
        // Returns the first match wrapped, or null whenever tryCast yields null.
        DOMObject domObject = TypeConverter.tryCast(element.querySelector((String) args[0].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue querySelectorAll(Element element, ScriptValue[] args) {
        // The result is wrapped as one host object, so the script sees the host collection
        // binding.
        DOMObject domObject = TypeConverter.tryCast(element.querySelectorAll((String) args[0].getHostObject()), DOMObject.class);
        return domObject != null ? ObjectBinding.getOrCreate(domObject, getContext()).getRuntimeBinding() : null;
    }

    private void remove(Element element, ScriptValue[] args) {
        // The args array is never read; Element.remove is called with no arguments.
        element.remove();
    }
}
