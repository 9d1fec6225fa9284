/*
 * Exposes a Node2 to script code. run() registers 21 callable methods with setDelegateName and 16
 * properties with setParameter, and invokeDefault maps each accessor or method name to its
 * position in methodNames. Reads return wrapped values, and node results are wrapped with their
 * own reported type or become undefined when null. The six cases that end in break return
 * undefined through the last line. Child and attribute collections are wrapped with fixed types,
 * NodeCollection2 and NodeList2. getDelegateType reports XmlNode, which AttrProxy,
 * DocumentTypeProxy and ProcessingInstructionProxy report as their extension type.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Document2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeCallback;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeList2;
import com.belvovio.signature.internal.c.a.s.internal.nodes2.PendingAction;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.EvaluatorException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.dom2.NodeCollection2;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class NodeProxy extends ExtensionObject {
    private static final TypeInfo2 nodeClass = TypeHelper.getTypeInfo(XmlNode.class);
    /**
     * Forty entries: position is the case number, so inserting a name anywhere renumbers every
     * later case in invokeDefault. The 21 unprefixed names match the setDelegateName calls in
     * run(), and the 19 get_/set_ entries match the properties.
     */
    private static final KeywordTable methodNames = new KeywordTable(
            "set_textContent",
            "isSameNode",
            "lookupPrefix",
            "isDefaultNamespace",
            "lookupNamespaceURI",
            "isEqualNode",
            "getFeature",
            "setUserData",
            "getUserData",
            "get_nodeName",
            "get_nodeValue",
            "set_nodeValue",
            "get_nodeType",
            "get_parentNode",
            "get_childNodes",
            "get_firstChild",
            "get_lastChild",
            "get_previousSibling",
            "get_nextSibling",
            "get_attributes",
            "get_ownerDocument",
            "insertBefore",
            "replaceChild",
            "removeChild",
            "appendChild",
            "hasChildNodes",
            "cloneNode",
            "normalize",
            "isSupported",
            "get_namespaceURI",
            "get_prefix",
            "set_prefix",
            "get_localName",
            "hasAttributes",
            "get_baseURI",
            "compareDocumentPosition",
            "get_textContent",
            "addEventListener",
            "removeEventListener",
            "dispatchEvent");

    @Override
    public void run() {
        setDelegateName("isSameNode");
        setDelegateName("lookupPrefix");
        setDelegateName("isDefaultNamespace");
        setDelegateName("lookupNamespaceURI");
        setDelegateName("isEqualNode");
        setDelegateName("getFeature");
        setDelegateName("setUserData");
        setDelegateName("getUserData");
        setDelegateName("insertBefore");
        setDelegateName("replaceChild");
        setDelegateName("removeChild");
        setDelegateName("appendChild");
        setDelegateName("hasChildNodes");
        setDelegateName("cloneNode");
        setDelegateName("normalize");
        setDelegateName("isSupported");
        setDelegateName("hasAttributes");
        setDelegateName("compareDocumentPosition");
        setDelegateName("addEventListener");
        setDelegateName("removeEventListener");
        setDelegateName("dispatchEvent");
        // The three properties given 3, nodeValue, prefix and textContent, are exactly the ones
        // with a set_ entry in methodNames; every property given 1 has only a get_ entry.
        setParameter("nodeName", 1);
        setParameter("nodeValue", 3);
        setParameter("nodeType", 1);
        setParameter("parentNode", 1);
        setParameter("childNodes", 1);
        setParameter("firstChild", 1);
        setParameter("lastChild", 1);
        setParameter("previousSibling", 1);
        setParameter("nextSibling", 1);
        setParameter("attributes", 1);
        setParameter("ownerDocument", 1);
        setParameter("namespaceURI", 1);
        setParameter("prefix", 3);
        setParameter("localName", 1);
        setParameter("baseURI", 1);
        setParameter("textContent", 3);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return nodeClass;
    }

    @Override
    protected Value invokeDefault(String name, Value instance, Value[] args) {
        boolean bool;
        // The instance is handled as Node2 throughout; only dispatchEvent casts it on to XmlNode.
        Node2 node = (Node2) instance.getValue();
        // Cases are listed out of table order (9 to 36, then 0 to 8, then 37 to 39). Only the
        // numbers matter, so check each against its position in methodNames when editing.
        switch (methodNames.indexOf(name)) {
            case 9:
                return wrapValue(node.getNodeName());
            case 10:
                return wrapValue(node.getNodeValue());
            case 11:
                // Setting nodeValue requires exactly one argument; the value is stored as its
                // string form and the case falls to the break, so the script gets undefined.
                if (args.length != 1) {
                    throw new EvaluatorException("invalid arguments count.");
                }
                node.setNodeValue(args[0].toString());
                break;
            case 12:
                // Keeps only the low eight bits, so the reported node type lies in 0 to 255; a
                // value of 257, for example, would be reported as 1.
                return wrapValue(node.getNodeType() & 0xFF);
            case 13:
                Node2 tmpNode = node.getParentNode();
                // A missing parent yields undefined instead of a wrapped null; the child and
                // sibling cases below follow the same rule.
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 14:
                // Child nodes get the fixed NodeCollection2 type, while attributes below get
                // NodeList2, the delegate type of NamedNodeMapProxy.
                return wrapObject(node.getChildNodes(), TypeHelper.getTypeInfo(NodeCollection2.class));
            case 15:
                tmpNode = node.getFirstChild();
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 16:
                tmpNode = node.getLastChild();
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 17:
                tmpNode = node.getPreviousSibling();
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 18:
                tmpNode = node.getNextSibling();
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 19:
                return wrapObject(node.getAttributes(), TypeHelper.getTypeInfo(NodeList2.class));
            case 20:
                Document2 tmpDoc = node.getOwnerDocument();
                if (tmpDoc == null)
                    return getUndefined();
                // The owner document is wrapped with the type ObjectUtils.getType reports for it,
                // so a Document2 subclass keeps its own type.
                return wrapObject(tmpDoc, ObjectUtils.getType(tmpDoc));
            case 21:
                if (args.length != 2)
                    throw new EvaluatorException("invalid arguments count.");
                // Both arguments' raw objects are cast to XmlNode and passed in the order given; a
                // non-node argument fails with ClassCastException rather than EvaluatorException.
                tmpNode = node.insertBefore((XmlNode) args[0].getRaw(), (XmlNode) args[1].getRaw());
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 22:
                if (args.length != 2)
                    throw new EvaluatorException("invalid arguments count.");
                // replaceChild receives its two nodes in the script's argument order; the returned
                // node, if not null, is wrapped with its own type.
                tmpNode = node.replaceChild((XmlNode) args[0].getRaw(), (XmlNode) args[1].getRaw());
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 23:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                tmpNode = node.removeChild((XmlNode) args[0].getRaw());
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 24:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // The node returned by appendChild, not the argument, is what the script receives.
                tmpNode = node.appendChild((XmlNode) args[0].getRaw());
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 25:
                bool = node.hasChildNodes();
                return wrapValue(bool);
            case 26:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // The single argument is converted with toBoolean, so any script value is accepted
                // here.
                tmpNode = node.cloneNode(args[0].toBoolean());
                if (tmpNode == null)
                    return getUndefined();
                return wrapObject(tmpNode, ObjectUtils.getType(tmpNode));
            case 27:
                // normalize checks no argument count, ignores any arguments and returns undefined
                // through the break.
                node.normalize();
                break;
            case 28:
                if (args.length != 2)
                    throw new EvaluatorException("invalid arguments count.");
                // Both arguments are converted with toString and passed in order.
                bool = node.isSupported(args[0].toString(), args[1].toString());
                return wrapValue(bool);
            case 29:
                return wrapValue(node.getNamespaceURI());
            case 30:
                return wrapValue(node.getPrefix());
            case 31:
                // Like set_textContent, this stores the first argument's string form and returns
                // undefined through the break.
                node.setPrefix(args[0].toString());
                break;
            case 32:
                return wrapValue(node.getLocalName());
            case 33:
                bool = node.hasAttributes();
                return wrapValue(bool);
            case 34:
                return wrapValue(node.getBaseURI());
            case 35:
                if (args.length != 1) {
                    throw new EvaluatorException("invalid arguments count.");
                }
                // The comparison result is passed to wrapValue as is, without the masking applied
                // to nodeType.
                return wrapValue(node.compareDocumentPosition((XmlNode) args[0].getRaw()));
            case 36:
                return wrapValue(node.getTextContent());
            // set_textContent is table position 0 even though it is listed here after the getters.
            case 0:
                node.setTextContent(args[0].toString());
                break;
            case 1:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // Identity and equality checks take the raw node, cast to XmlNode, and return a
                // wrapped boolean.
                bool = node.isSameNode((XmlNode) args[0].getRaw());
                return wrapValue(bool);
            case 2:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                return wrapValue(node.lookupPrefix(args[0].toString()));
            case 3:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                bool = node.isDefaultNamespace(args[0].toString());
                return wrapValue(bool);
            case 4:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                return wrapValue(node.lookupNamespaceURI(args[0].toString()));
            case 5:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                bool = node.isEqualNode((XmlNode) args[0].getRaw());
                return wrapValue(bool);
            case 6:
                if (args.length != 2)
                    throw new EvaluatorException("invalid arguments count.");
                return wrapValue(node.getFeature(args[0].toString(), args[1].toString()));
            case 7:
                if (args.length != 3)
                    throw new EvaluatorException("invalid arguments count.");
                // The key is converted to a string, the data is passed as its raw object without
                // conversion, and the third argument must be a NodeCallback. Whatever setUserData
                // returns is wrapped as a value.
                return wrapValue(node.setUserData(args[0].toString(), args[1].getRaw(),
                        (NodeCallback) args[2].getRaw()));
            case 8:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                return wrapValue(node.getUserData(args[0].toString()));
            case 37:
                // event listeners are not registered; the arguments are only evaluated
                if (args.length != 3)
                    throw new EvaluatorException("invalid arguments count.");
                args[0].toString();
                Value listener = args[1];
                args[2].toBoolean();
                break;
            // Same three-argument check and conversions as addEventListener, and also returns
            // undefined through the break.
            case 38:
                if (args.length != 3)
                    throw new EvaluatorException("invalid arguments count.");
                args[0].toString();
                listener = args[1];
                args[2].toBoolean();
                break;
            case 39:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // The event argument's raw object must be a PendingAction; the result of
                // dispatchEvent is wrapped as a value.
                PendingAction tmpEvt = (PendingAction) args[0].getRaw();
                return wrapValue(((XmlNode) node).dispatchEvent(tmpEvt));
            // Unlike the other proxies, this switch throws from its default branch, so no case can
            // fall past the switch into the final return unless it breaks.
            default:
                throw new EvaluatorException("unknown function");
        }
        // Reached only from the six cases that break: set_nodeValue, normalize, set_prefix,
        // set_textContent, addEventListener and removeEventListener.
        return getUndefined();
    }
}
