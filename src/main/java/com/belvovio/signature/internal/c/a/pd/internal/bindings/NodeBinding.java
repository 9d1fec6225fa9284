package com.belvovio.signature.internal.c.a.pd.internal.bindings;

import com.belvovio.signature.internal.scripting.pd.internal.builtins.ScriptValue;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.delegates.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DOMObject;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.scripting.MemberRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.bindings2.ObjectBinding;

/**
 * Script binding for the DOM Node type.
 */
public class NodeBinding extends ElementBinding2<Node> {
    /**
     * Initializes a new instance of the NodeBinding class.
     *
     * @param context HTML browsing context.
     */
    public NodeBinding(HtmlBrowsingContext context) {
        // The browsing context passed here is what getContext() returns later. Every node handed
        // back to script is wrapped against this context.
        super(context);
    }

    /**
     * Gets the name of the class.
     */
    @Override
    public String getClassName() {
        // Script code sees this string as the class name, so it has to match the DOM interface
        // name "Node" exactly.
        return "Node";
    }

    /**
     * Gets the name of the super class.
     */
    @Override
    public String getSuperClassName() {
        // Script code sees this name as the parent class, so members not defined here are looked
        // up on EventTarget. Changing it re-parents every Node in script.
        return "EventTarget";
    }

    /**
     * Defines the members.
     *
     * @param registry Member registry.
     */
    @Override
    protected void defineMembers(MemberRegistry registry) {
        // constants
        registry.addConstant("ELEMENT_NODE", toConstantValue(TypeConverter.withBitWidth(1, 8)));
        // These constants follow the DOM nodeType numbering, from 1 for ELEMENT_NODE up to 12 for
        // NOTATION_NODE. Each code is passed with a bit width of 8, and all twelve fit in that
        // range. Script code compares them against the nodeType property, so the numbers must not
        // be reordered or renumbered.
        registry.addConstant("ATTRIBUTE_NODE", toConstantValue(TypeConverter.withBitWidth(2, 8)));
        registry.addConstant("TEXT_NODE", toConstantValue(TypeConverter.withBitWidth(3, 8)));
        registry.addConstant("CDATA_SECTION_NODE", toConstantValue(TypeConverter.withBitWidth(4, 8)));
        registry
                .addConstant("ENTITY_REFERENCE_NODE", toConstantValue(TypeConverter.withBitWidth(5, 8)));
        registry.addConstant("ENTITY_NODE", toConstantValue(TypeConverter.withBitWidth(6, 8)));
        registry.addConstant("PROCESSING_INSTRUCTION_NODE",
                toConstantValue(TypeConverter.withBitWidth(7, 8)));
        registry.addConstant("COMMENT_NODE", toConstantValue(TypeConverter.withBitWidth(8, 8)));
        registry.addConstant("DOCUMENT_NODE", toConstantValue(TypeConverter.withBitWidth(9, 8)));
        registry
                .addConstant("DOCUMENT_TYPE_NODE", toConstantValue(TypeConverter.withBitWidth(10, 8)));
        registry.addConstant("DOCUMENT_FRAGMENT_NODE",
                toConstantValue(TypeConverter.withBitWidth(11, 8)));
        registry.addConstant("NOTATION_NODE", toConstantValue(TypeConverter.withBitWidth(12, 8)));

        // properties
        registry.addAccessor("nodeType", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getNodeType(instance);
            }
        }, null);
        registry.addAccessor("localName", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getLocalName(instance);
            }
        }, null);
        registry.addAccessor("namespaceURI", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getNamespaceURI(instance);
            }
        }, null);
        // Read-write properties pass 0x03 together with a setter, and read-only ones pass 0x01
        // with a null setter. Keep the flag and the setter argument in step when changing a
        // property.
        registry.addAccessor("prefix", 0x03, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getPrefix(instance);
            }
        }, new ValueSetter<Node, ScriptValue>() {
            @Override
            public void set(Node instance, ScriptValue value) {
                setPrefix(instance, value);
            }
        });
        registry.addAccessor("nodeName", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getNodeName(instance);
            }
        }, null);
        registry.addAccessor("baseURI", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getBaseURI(instance);
            }
        }, null);
        registry.addAccessor("ownerDocument", 0x01,
                new ValueGetter<Node, ScriptValue>() {
                    @Override
                    public ScriptValue get(Node instance) {
                        return getOwnerDocument(instance);
                    }
                }, null);
        registry.addAccessor("parentNode", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getParentNode(instance);
            }
        }, null);
        registry.addAccessor("parentElement", 0x01,
                new ValueGetter<Node, ScriptValue>() {
                    @Override
                    public ScriptValue get(Node instance) {
                        return getParentElement(instance);
                    }
                }, null);
        registry.addAccessor("childNodes", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getChildNodes(instance);
            }
        }, null);
        registry.addAccessor("firstChild", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getFirstChild(instance);
            }
        }, null);
        registry.addAccessor("lastChild", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getLastChild(instance);
            }
        }, null);
        registry.addAccessor("previousSibling", 0x01,
                new ValueGetter<Node, ScriptValue>() {
                    @Override
                    public ScriptValue get(Node instance) {
                        return getPreviousSibling(instance);
                    }
                }, null);
        registry.addAccessor("nextSibling", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getNextSibling(instance);
            }
        }, null);
        registry.addAccessor("attributes", 0x01, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getAttributes(instance);
            }
        }, null);
        registry.addAccessor("nodeValue", 0x03, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getNodeValue(instance);
            }
        }, new ValueSetter<Node, ScriptValue>() {
            @Override
            public void set(Node instance, ScriptValue value) {
                setNodeValue(instance, value);
            }
        });
        registry.addAccessor("textContent", 0x03, new ValueGetter<Node, ScriptValue>() {
            @Override
            public ScriptValue get(Node instance) {
                return getTextContent(instance);
            }
        }, new ValueSetter<Node, ScriptValue>() {
            @Override
            public void set(Node instance, ScriptValue value) {
                setTextContent(instance, value);
            }
        });

        // methods
        registry.addMethod("hasChildNodes",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return hasChildNodes(instance, args);
                    }
                });
        // Unlike the other members, normalize is registered through addFunction with a
        // ValueSetter. It produces no return value for script, so it must not be moved to
        // addMethod without also supplying a result.
        registry.addFunction("normalize", new ValueSetter<Node, ScriptValue[]>() {
            @Override
            public void set(Node instance, ScriptValue[] args) {
                normalize(instance, args);
            }
        });
        registry.addMethod("cloneNode",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return cloneNode(instance, args);
                    }
                });
        registry.addMethod("isEqualNode",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return isEqualNode(instance, args);
                    }
                });
        registry.addMethod("isSameNode",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return isSameNode(instance, args);
                    }
                });
        registry.addMethod("lookupPrefix",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return lookupPrefix(instance, args);
                    }
                });
        registry.addMethod("lookupNamespaceURI",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return lookupNamespaceURI(instance, args);
                    }
                });
        registry.addMethod("isDefaultNamespace",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return isDefaultNamespace(instance, args);
                    }
                });
        registry.addMethod("insertBefore",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return insertBefore(instance, args);
                    }
                });
        registry.addMethod("replaceChild",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return replaceChild(instance, args);
                    }
                });

        registry.addMethod("removeChild",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return removeChild(instance, args);
                    }
                });

        registry.addMethod("appendChild",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return appendChild(instance, args);
                    }
                });

        registry.addMethod("hasAttributes",
                new MethodInvoker<Node, ScriptValue[], ScriptValue>() {
                    @Override
                    public ScriptValue invoke(Node instance, ScriptValue[] args) {
                        return hasAttributes(instance, args);
                    }
                });
    }

    /**
     * Gets the type of the node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getNodeType(Node node) {
        // The node type is boxed before wrapping, so script receives one of the numeric codes
        // registered as constants above.
        return toScriptValue(TypeConverter.box(node.getNodeType()));
    }

    /**
     * Gets the local name of the node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getLocalName(Node node) {
        // The cast to Object ties this call to the Object overload of toScriptValue, and it keeps
        // doing so if a String-typed overload is added. The string getters below rely on the same
        // cast.
        return toScriptValue((Object) node.getLocalName());
    }

    /**
     * Gets the namespace URI of the node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getNamespaceURI(Node node) {
        return toScriptValue((Object) node.getNamespaceURI());
    }

    /**
     * Gets the prefix of the node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getPrefix(Node node) {
        return toScriptValue((Object) node.getPrefix());
    }

    /**
     * Sets the prefix of the node.
     *
     * @param node  Node instance.
     * @param value Runtime binding for the value to set.
     */
    private void setPrefix(Node node, ScriptValue value) {
        // The script value is converted to a String through ValueConverter before it is assigned.
        // Setters read value.getValue(), while method arguments read getNativeValue(); keep the
        // same accessor as the neighbouring members when adding new ones.
        node.setPrefix((String) ValueConverter
                .convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Gets the name of the node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getNodeName(Node node) {
        return toScriptValue((Object) node.getNodeName());
    }

    /**
     * Gets the base URI of the node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getBaseURI(Node node) {
        return toScriptValue((Object) node.getBaseURI());
    }

    /**
     * Gets the owner document of the node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getOwnerDocument(Node node) {
        // tryCast is used instead of a direct cast, so a result that is not a DOMObject becomes
        // null instead of throwing.
        DOMObject target =
                TypeConverter.tryCast(node.getOwnerDocument(), DOMObject.class);

        // When there is no owner document, or the result is not a DOMObject, this returns a plain
        // null rather than a wrapped script value. Every node-valued getter below follows the same
        // pattern, so callers have to handle null.
        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the parent node of this instance.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getParentNode(Node node) {
        DOMObject target =
                TypeConverter.tryCast(node.getParentNode(), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the parent element of this instance.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getParentElement(Node node) {
        DOMObject target =
                TypeConverter.tryCast(node.getParentElement(), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the list of children of the node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getChildNodes(Node node) {
        DOMObject target =
                TypeConverter.tryCast(node.getChildNodes(), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the first child.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getFirstChild(Node node) {
        DOMObject target =
                TypeConverter.tryCast(node.getFirstChild(), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the last child.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getLastChild(Node node) {
        DOMObject target =
                TypeConverter.tryCast(node.getLastChild(), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the previous sibling.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getPreviousSibling(Node node) {
        DOMObject target =
                TypeConverter.tryCast(node.getPreviousSibling(), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the next sibling.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getNextSibling(Node node) {
        DOMObject target =
                TypeConverter.tryCast(node.getNextSibling(), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the collection of attributes.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getAttributes(Node node) {
        DOMObject target =
                TypeConverter.tryCast(node.getAttributes(), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Gets the value of the current node.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getNodeValue(Node node) {
        return toScriptValue((Object) node.getNodeValue());
    }

    /**
     * Sets the value of the current node.
     *
     * @param node  Node instance.
     * @param value Runtime binding for the value to set.
     */
    private void setNodeValue(Node node, ScriptValue value) {
        // Conversion works as in setPrefix, so a non-string script value is stored as its String
        // conversion.
        node.setNodeValue((String) ValueConverter
                .convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Gets the text content of this node and its descendants.
     *
     * @param node Node instance.
     * @return Runtime binding.
     */
    private ScriptValue getTextContent(Node node) {
        return toScriptValue((Object) node.getTextContent());
    }

    /**
     * Sets the text content of this node and its descendants.
     *
     * @param node  Node instance.
     * @param value Runtime binding for the value to set.
     */
    private void setTextContent(Node node, ScriptValue value) {
        // Conversion works as in setPrefix; the converted String is handed to the node unchanged.
        node.setTextContent((String) ValueConverter
                .convert(value.getValue(), TypeConverter.typeOf(String.class)));
    }

    /**
     * Checks whether the node has child nodes.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue hasChildNodes(Node node, ScriptValue[] args) {
        // Any arguments passed from script are ignored; only the node's own state decides the
        // result.
        return toScriptValue(TypeConverter.box(node.hasChildNodes()));
    }

    /**
     * Normalizes the tree.
     *
     * @param node Node instance.
     * @param args Arguments.
     */
    private void normalize(Node node, ScriptValue[] args) {
        // Arguments are ignored, and script receives nothing back from this call.
        node.normalize();
    }

    /**
     * Clones the node.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue cloneNode(Node node, ScriptValue[] args) {
        // This needs at least one argument; with an empty args array, reading args[0] throws. The
        // argument's native value is converted to a boolean, so any script value the converter
        // accepts selects deep or shallow cloning. A clone that is not a DOMObject comes back as
        // null, not as a wrapped value.
        DOMObject target =
                TypeConverter.tryCast(node.cloneNode(TypeConverter.cast(ValueConverter
                        .convert(args[0].getNativeValue(), TypeConverter.typeOf(boolean.class)), boolean.class)
                        .booleanValue()), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Checks if the nodes are basically the same.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue isEqualNode(Node node, ScriptValue[] args) {
        // The argument's native value must be a Node or null; any other type throws
        // ClassCastException before the comparison runs.
        return toScriptValue(TypeConverter
                .box(node.isEqualNode((Node) args[0].getNativeValue())));
    }

    /**
     * Checks if the nodes are the same.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue isSameNode(Node node, ScriptValue[] args) {
        // The cast rules match isEqualNode, and the boolean result is boxed before it is wrapped
        // for script.
        return toScriptValue(TypeConverter
                .box(node.isSameNode((Node) args[0].getNativeValue())));
    }

    /**
     * Gets the prefix using the namespace URI.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue lookupPrefix(Node node, ScriptValue[] args) {
        // The argument is cast directly to String, with no conversion. A null native value passes
        // the cast, but a number or object throws ClassCastException. The property setters, by
        // contrast, run their value through ValueConverter first.
        return toScriptValue((Object) node.lookupPrefix((String) args[0].getNativeValue()));
    }

    /**
     * Gets the namespace URI using the prefix.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue lookupNamespaceURI(Node node, ScriptValue[] args) {
        // As in lookupPrefix, the argument must already be a String natively or null; other types
        // fail at the cast.
        return toScriptValue((Object) node.lookupNamespaceURI((String) args[0].getNativeValue()));
    }

    /**
     * Checks whether the namespace is the default namespace.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue isDefaultNamespace(Node node, ScriptValue[] args) {
        // The argument is cast to String without conversion, just as in the lookup methods, and
        // the boolean result is boxed before wrapping.
        return toScriptValue(TypeConverter.box(node.isDefaultNamespace((String) args[0].getNativeValue())));
    }

    /**
     * Inserts a node before the given reference node.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue insertBefore(Node node, ScriptValue[] args) {
        // Argument order matches the DOM signature: args[0] is the node to insert and args[1] is
        // the reference node. Both must be present, and each must be a Node or null, or the cast
        // throws.
        DOMObject target = TypeConverter.tryCast(
                node.insertBefore((Node) args[0].getNativeValue(), (Node) args[1].getNativeValue()),
                DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Replaces a child node by a new node.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue replaceChild(Node node, ScriptValue[] args) {
        // args[0] is the new node and args[1] is the child being replaced. Swapping them changes
        // which node leaves the tree.
        DOMObject target = TypeConverter.tryCast(
                node.replaceChild((Node) args[0].getNativeValue(), (Node) args[1].getNativeValue()),
                DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Removes a child node.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue removeChild(Node node, ScriptValue[] args) {
        // Exactly one argument is read; a non-Node native value throws at the cast. The node that
        // comes back is wrapped for the same browsing context as this one.
        DOMObject
                target = TypeConverter.tryCast(node.removeChild((Node) args[0].getNativeValue()), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Appends a node as the last child.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue appendChild(Node node, ScriptValue[] args) {
        // The appended node is returned wrapped, or null when the result is not a DOMObject. Any
        // arguments after the first are ignored.
        DOMObject
                target = TypeConverter.tryCast(node.appendChild((Node) args[0].getNativeValue()), DOMObject.class);

        return target != null ? ObjectBinding.forObject(target, getContext())
                .getRuntimeBinding() : null;
    }

    /**
     * Checks if the node has any attributes.
     *
     * @param node Node instance.
     * @param args Arguments.
     * @return Runtime binding.
     */
    private ScriptValue hasAttributes(Node node, ScriptValue[] args) {
        // Arguments are ignored, and the boolean result is boxed before wrapping.
        return toScriptValue(TypeConverter.box(node.hasAttributes()));
    }
}
