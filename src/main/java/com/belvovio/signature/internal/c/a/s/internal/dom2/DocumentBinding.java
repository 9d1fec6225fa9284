/*
 * Makes an XmlDocument2 callable from scripts: property reads and writes, node factories, tree
 * lookups and write/writeln all arrive at invokeDefault by name. The name's position in the
 * keyword table picks a case, which checks the argument count, casts the receiver to XmlDocument2,
 * converts script arguments with toString, toBoolean or getRaw, calls the document and wraps any
 * node result with wrapObject. registerMembers lists the functions through setDelegateName and the
 * properties through setParameter. A name that is absent from the table ends in the default case
 * and throws a ScriptException.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.dom2.AttributeNode;
import com.belvovio.signature.internal.dom2.CDataNode;
import com.belvovio.signature.internal.dom2.CommentNode;
import com.belvovio.signature.internal.dom2.DocumentFactory2;
import com.belvovio.signature.internal.c.a.s.internal.dom.EntityReferenceNode;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.c.a.s.internal.dom.ProcessingInstructionNode;
import com.belvovio.signature.internal.dom2.TextNode2;
import com.belvovio.signature.internal.dom2.WrappedNode;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.dom2.XmlDocumentType;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.c.a.s.internal.markup.ElementResolver;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Attribute2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Element2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Settings;
import com.belvovio.signature.internal.c.a.s.internal.nodes2.PendingAction;
import com.belvovio.signature.internal.c.a.s.internal.script.Owner;
import com.belvovio.signature.internal.c.a.s.internal.script.ScriptException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Token;

public class DocumentBinding extends ExtensionObject {
    private static final Token wrappedType = TypeHelper.getType(XmlDocument2.class);
    /**
     * Case labels in invokeDefault are indexes into this table; for example, createElement is
     * entry 6 and getElementById is entry 19. Adding or reordering names therefore means
     * renumbering the switch.
     */
    private static final KeywordTable memberNames = new KeywordTable("get_domConfig", "normalizeDocument", "renameNode", "get_doctype", "get_implementation", "get_documentElement", "createElement", "createDocumentFragment", "createTextNode", "createComment", "createCDATASection", "createProcessingInstruction", "createAttribute", "createEntityReference", "getElementsByTagName", "importNode", "createElementNS", "createAttributeNS", "getElementsByTagNameNS", "getElementById", "get_inputEncoding", "get_xmlEncoding", "get_xmlStandalone", "set_xmlStandalone", "get_xmlVersion", "set_xmlVersion", "get_strictErrorChecking", "set_strictErrorChecking", "get_documentURI", "set_documentURI", "adoptNode", "createEvent", "write", "writeln", "get_defaultView");

    @Override
    public void registerMembers() {
        setDelegateName("normalizeDocument");
        setDelegateName("renameNode");
        setDelegateName("createElement");
        setDelegateName("createDocumentFragment");
        setDelegateName("createTextNode");
        setDelegateName("createComment");
        setDelegateName("createCDATASection");
        setDelegateName("createProcessingInstruction");
        setDelegateName("createAttribute");
        setDelegateName("createEntityReference");
        setDelegateName("getElementsByTagName");
        setDelegateName("importNode");
        setDelegateName("createElementNS");
        setDelegateName("createAttributeNS");
        setDelegateName("getElementsByTagNameNS");
        setDelegateName("getElementById");
        setDelegateName("adoptNode");
        setDelegateName("createEvent");
        setDelegateName("write");
        setDelegateName("writeln");
        // Properties that have both get_ and set_ entries in the table (xmlStandalone, xmlVersion,
        // strictErrorChecking and documentURI) take 3, and the read-only ones take 1.
        setParameter("doctype", 1);
        setParameter("implementation", 1);
        setParameter("documentElement", 1);
        setParameter("inputEncoding", 1);
        setParameter("xmlEncoding", 1);
        setParameter("xmlStandalone", 3);
        setParameter("xmlVersion", 3);
        setParameter("strictErrorChecking", 3);
        setParameter("documentURI", 3);
        setParameter("domConfig", 1);
        setParameter("defaultView", 1);
    }

    @Override
    public Token getDelegateType() {
        return wrappedType;
    }

    @Override
    protected Value invokeDefault(String name, Value _this, Value[] args) {
        // The cast throws ClassCastException if the receiver holds anything but an XmlDocument2.
        XmlDocument2 document = (XmlDocument2) _this.getValue();
        switch (memberNames.indexOf(name)) {
            case 0: {
                // Results of a fixed kind, such as the config, doctype and implementation, are
                // wrapped with a declared type. Node results further down use ObjectUtils.getType
                // instead, so scripts see the concrete class of the returned node.
                return wrapObject(document.getDomConfig(), TypeHelper.getType(Settings.class));
            }
            case 1: {
                document.normalizeDocument();
                break;
            }
            case 2: {
                if (args.length != 3) {
                    throw new ScriptException("invalid arguments count.");
                }
                // The node to rename comes from getRaw and must be an XmlNode, or the cast throws.
                // The next two arguments are converted with toString and passed in order.
                Node2 node = document.renameNode((XmlNode) args[0].getRaw(), args[1].toString(), args[2].toString());
                return wrapObject(node, ObjectUtils.getType(node));
            }
            case 3: {
                return wrapObject(document.getDoctype(), TypeHelper.getType(XmlDocumentType.class));
            }
            case 4: {
                return wrapObject(document.getImplementation(), TypeHelper.getType(DocumentFactory2.class));
            }
            case 5: {
                // documentElement is read from getHtmlElement. When that returns null, the script
                // gets undefined rather than a wrapped null.
                Element2 element = document.getHtmlElement();
                if (element == null) {
                    return getUndefined();
                }
                return wrapObject(element, ObjectUtils.getType(element));
            }
            case 6: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                Element2 element = document.createElement(args[0].toString());
                return wrapObject(element, ObjectUtils.getType(element));
            }
            case 7: {
                return wrapObject(document.createDocumentFragment(), TypeHelper.getType(WrappedNode.class));
            }
            // The text, comment, CDATA, attribute and entity-reference factories each take exactly
            // one argument, converted with toString, and wrap the new node with its fixed type.
            case 8: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                return wrapObject(document.createTextNode(args[0].toString()), TypeHelper.getType(TextNode2.class));
            }
            case 9: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                return wrapObject(document.createComment(args[0].toString()), TypeHelper.getType(CommentNode.class));
            }
            case 10: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                return wrapObject(document.createCdataSection(args[0].toString()), TypeHelper.getType(CDataNode.class));
            }
            case 11: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                // Both arguments are converted with toString and passed in the order given.
                return wrapObject(document.createProcessingInstruction(args[0].toString(), args[1].toString()), TypeHelper.getType(ProcessingInstructionNode.class));
            }
            case 12: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                return wrapObject(document.createAttribute(args[0].toString()), TypeHelper.getType(AttributeNode.class));
            }
            case 13: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                return wrapObject(document.createEntityReference(args[0].toString()), TypeHelper.getType(EntityReferenceNode.class));
            }
            case 14: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                // Before returning, the wrapped collection gets an owner: a host object created
                // for ElementResolver, cast to Owner and attached with setOwner.
                Value value = wrapObject(document.getElementsByTagName(args[0].toString()), TypeHelper.getType(NodeCollection2.class));
                value.setOwner(TypeHelper.cast(createHostObject(TypeHelper.getType(ElementResolver.class)), Owner.class));
                return value;
            }
            case 15: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                // The first argument must carry an XmlNode raw value, and the second becomes a
                // boolean flag through toBoolean. A null result from importNode reaches the script
                // as undefined.
                Node2 node = document.importNode((XmlNode) args[0].getRaw(), args[1].toBoolean());
                if (node == null) {
                    return getUndefined();
                }
                return wrapObject(node, ObjectUtils.getType(node));
            }
            case 16: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                // Both arguments are passed as strings in order, and the new element is wrapped
                // with its runtime class; createAttributeNS below follows the same pattern.
                Element2 element = document.createElementNS(args[0].toString(), args[1].toString());
                return wrapObject(element, ObjectUtils.getType(element));
            }
            case 17: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                Attribute2 attribute = document.createAttributeNS(args[0].toString(), args[1].toString());
                return wrapObject(attribute, ObjectUtils.getType(attribute));
            }
            case 18: {
                if (args.length != 2) {
                    throw new ScriptException("invalid arguments count.");
                }
                // The owner is attached the same way as for getElementsByTagName, with the two
                // arguments passed as strings in order.
                Value value = wrapObject(document.getElementsByTagNameNs(args[0].toString(), args[1].toString()), TypeHelper.getType(NodeCollection2.class));
                value.setOwner(TypeHelper.cast(createHostObject(TypeHelper.getType(ElementResolver.class)), Owner.class));
                return value;
            }
            case 19: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                // getElementById is answered by selectElement with the id string, and a null
                // result gives undefined.
                Element2 element = document.selectElement(args[0].toString());
                if (element == null) {
                    return getUndefined();
                }
                return wrapObject(element, ObjectUtils.getType(element));
            }
            case 20: {
                // The encoding getters take no arguments and hand the document's string to
                // getGlobal.
                return getGlobal(document.getInputEncoding());
            }
            case 21: {
                return getGlobal(document.getXmlEncoding());
            }
            case 22: {
                // xmlStandalone and strictErrorChecking are booleans in both directions: they are
                // read through fromBoolean and written from args[0].toBoolean().
                return fromBoolean(document.isStandalone());
            }
            case 23: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                document.setStandalone(args[0].toBoolean());
                break;
            }
            case 24: {
                return getGlobal(document.getXmlVersion());
            }
            case 25: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                // xmlVersion is written from one string argument, and the getter above returns it
                // through getGlobal.
                document.setXmlVersion(args[0].toString());
                break;
            }
            case 26: {
                return fromBoolean(document.isStrictErrorChecking());
            }
            case 27: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                document.setStrictErrorChecking(args[0].toBoolean());
                break;
            }
            case 28: {
                return getGlobal(document.getDocumentUri());
            }
            case 29: {
                break;
            }
            case 30: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                // The raw value must be both an XmlNode and a Node2. If either cast fails, a
                // ClassCastException is thrown rather than a ScriptException.
                Node2 node = document.adoptNode((Node2) (XmlNode) args[0].getRaw());
                if (node == null) {
                    return getUndefined();
                }
                return wrapObject(node, ObjectUtils.getType(node));
            }
            case 31: {
                if (args.length != 1) {
                    throw new ScriptException("invalid arguments count.");
                }
                // One argument is required, and each call returns a new PendingAction wrapped as
                // that type.
                return wrapObject(new PendingAction(), TypeHelper.getType(PendingAction.class));
            }
            case 32: {
                // Each argument becomes one string in the same position, so write("a", "b") passes
                // {"a", "b"}. With no arguments, an empty array is passed.
                String[] names = new String[args.length];
                if (args.length != 0) {
                    for (int i = 0; i < args.length; i++) {
                        names[i] = args[i].toString();
                    }
                }
                document.write(names);
                break;
            }
            case 33: {
                // Builds the string array exactly as write does before calling writeln.
                String[] names = new String[args.length];
                if (args.length != 0) {
                    for (int i = 0; i < args.length; i++) {
                        names[i] = args[i].toString();
                    }
                }
                document.writeln(names);
                break;
            }
            case 34: {
                // This document has no view, so defaultView reads as undefined.
                return getUndefined();
            }
            default: {
                throw new ScriptException("unknown function");
            }
        }
        // Setters and void calls such as normalizeDocument break out of the switch and reach this
        // undefined result.
        return getUndefined();
    }

    @Override
    protected Token getExtensionType() {
        return TypeHelper.getType(XmlNode.class);
    }
}
