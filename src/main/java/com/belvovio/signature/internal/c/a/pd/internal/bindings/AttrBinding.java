/*
 * Exposes an Attr to scripts under the interface name "Attr", declared with "Node" as its parent
 * interface. registerProperties adds one accessor per property. Each accessor is an anonymous
 * getter, plus a setter for value and nodeValue, that forwards to a private method below. Those
 * methods read the Attr, box primitive results with TypeConverter, and turn the result into a
 * ScriptValue, except that object results are wrapped through ObjectBinding in this binding's
 * context. The setters convert the incoming script value to a String before writing it to the
 * Attr.
 */
package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;

public class AttrBinding extends ElementBinding2<Attr> {
    public AttrBinding(HtmlBrowsingContext parentContext) {
        super(parentContext);
    }

    @Override
    public String getInterfaceName() {
        return "Attr";
    }

    @Override
    public String getParentInterfaceName() {
        return "Node";
    }

    @Override
    protected void registerProperties(MemberRegistry members) {
        members.addAccessor("name", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getName(target);
            }
        }, null);
        members.addAccessor("specified", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getSpecified(target);
            }
        }, null);
        // value and nodeValue are registered separately, each with its own setter that writes
        // through a different Attr method, so changing one conversion does not change the other.
        members.addAccessor("value", 3, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getValue(target);
            }
        }, new ValueSetter<Attr, ScriptValue>() {
            @Override
            public void set(Attr target, ScriptValue value) {
                setValue(target, value);
            }
        });
        members.addAccessor("ownerElement", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getOwnerElement(target);
            }
        }, null);
        members.addAccessor("schemaTypeInfo", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getSchemaTypeInfo(target);
            }
        }, null);
        members.addAccessor("isId", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return isId(target);
            }
        }, null);
        members.addAccessor("nodeName", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getNodeName(target);
            }
        }, null);
        members.addAccessor("nodeValue", 3, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getNodeValue(target);
            }
        }, new ValueSetter<Attr, ScriptValue>() {
            @Override
            public void set(Attr target, ScriptValue value) {
                setNodeValue(target, value);
            }
        });
        members.addAccessor("localName", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getLocalName(target);
            }
        }, null);
        members.addAccessor("namespaceURI", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getNamespaceURI(target);
            }
        }, null);
        members.addAccessor("prefix", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getPrefix(target);
            }
        }, null);
        members.addAccessor("nodeType", 1, new ValueGetter<Attr, ScriptValue>() {
            @Override
            public ScriptValue get(Attr target) {
                return getNodeType(target);
            }
        }, null);
    }

    private ScriptValue getName(Attr attr) {
        return toScriptValue((Object)attr.getName());
    }

    private ScriptValue getSpecified(Attr attr) {
        // The specified flag is boxed by TypeConverter.box before toScriptValue converts it, the
        // same path isId and getNodeType take.
        return toScriptValue(TypeConverter.box(attr.getSpecified()));
    }

    private ScriptValue getValue(Attr attr) {
        return toScriptValue((Object)attr.getValue());
    }

    private void setValue(Attr attr, ScriptValue value) {
        // Reads the plain value from the ScriptValue, asks ValueConverter for the String type,
        // then casts. A conversion result that is not a String would throw ClassCastException
        // here, and a null result is stored as null.
        attr.setValue((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getOwnerElement(Attr attr) {
        // When asType gives null, the script sees null. Otherwise ObjectBinding.wrap pairs the
        // DOMObject with this binding's context, and its runtime binding is what the script
        // receives instead of the raw owner element.
        DOMObject object = TypeConverter.asType(attr.getOwnerElement(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue getSchemaTypeInfo(Attr attr) {
        // Same wrap-or-null path as getOwnerElement, applied to the schema type info.
        DOMObject object = TypeConverter.asType(attr.getSchemaTypeInfo(), DOMObject.class);
        return object != null ? ObjectBinding.wrap(object, getContext()).getRuntimeBinding() : null;
    }

    private ScriptValue isId(Attr attr) {
        return toScriptValue(TypeConverter.box(attr.isId()));
    }

    private ScriptValue getNodeName(Attr attr) {
        return toScriptValue((Object)attr.getNodeName());
    }

    private ScriptValue getNodeValue(Attr attr) {
        return toScriptValue((Object)attr.getNodeValue());
    }

    private void setNodeValue(Attr attr, ScriptValue value) {
        // Same String conversion as setValue, but written through setNodeValue.
        attr.setNodeValue((String)ValueConverter.convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    private ScriptValue getLocalName(Attr attr) {
        return toScriptValue((Object)attr.getLocalName());
    }

    private ScriptValue getNamespaceURI(Attr attr) {
        return toScriptValue((Object)attr.getNamespaceURI());
    }

    private ScriptValue getPrefix(Attr attr) {
        return toScriptValue((Object)attr.getPrefix());
    }

    private ScriptValue getNodeType(Attr attr) {
        return toScriptValue(TypeConverter.box(attr.getNodeType()));
    }
}
