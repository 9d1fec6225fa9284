/*
 * Exposes a NodeList2 to script code as a named map. run() registers seven callable methods and a
 * length property, and invokeDefault maps the called name to its position in methodNames. Each
 * method checks its argument count, converts names with toString and the index with toInt32, and
 * calls the matching NodeList2 method. A returned node is wrapped with the type
 * ObjectUtils.getType reports for it, and a null result becomes undefined. NodeProxy and
 * DocumentTypeProxy wrap their attribute and entity collections with the NodeList2 type info that
 * getDelegateType reports here.
 */
package com.belvovio.signature.internal.c.a.s.internal.dom2;

import com.belvovio.signature.internal.compat.api.slides.internal.extensions.ExtensionObject;
import com.belvovio.signature.internal.c.a.s.internal.nodes.Node2;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodeList2;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.internal.javascript.EvaluatorException;
import com.belvovio.signature.internal.javascript.string.Value;
import com.belvovio.signature.internal.dom2.XmlNode;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class NamedNodeMapProxy extends ExtensionObject {
    private static final TypeInfo2 nodeClass = TypeHelper.getTypeInfo(NodeList2.class);
    /**
     * Positions here are the case numbers below; get_length sits at 4, between item and the
     * namespace-aware methods, so moving it renumbers cases 5 to 7.
     */
    private static final KeywordTable methodNames = new KeywordTable(
            "getNamedItem",
            "setNamedItem",
            "removeNamedItem",
            "item",
            "get_length",
            "getNamedItemNS",
            "setNamedItemNS",
            "removeNamedItemNS");

    @Override
    public void run() {
        setDelegateName("getNamedItem");
        setDelegateName("setNamedItem");
        setDelegateName("removeNamedItem");
        setDelegateName("item");
        setDelegateName("getNamedItemNS");
        setDelegateName("setNamedItemNS");
        setDelegateName("removeNamedItemNS");
        // length is the only property here, registered with 1 and read through get_length;
        // methodNames has no set_length entry.
        setParameter("length", 1);
    }

    @Override
    public TypeInfo2 getDelegateType() {
        return nodeClass;
    }

    @Override
    protected Value invokeDefault(String name, Value instance, Value[] args) {
        NodeList2 nlist = (NodeList2) instance.getValue();
        switch (methodNames.indexOf(name)) {
            case 0:
                // Every lookup and update case rejects a wrong argument count with an
                // EvaluatorException before NodeList2 is touched.
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                Node2 node = nlist.getNamedItem(args[0].toString());
                if (node == null)
                    return getUndefined();
                // The wrapper type comes from the found node itself rather than a fixed type,
                // unlike the collection wrappers in the other proxies.
                return wrapObject(node, ObjectUtils.getType(node));
            case 1:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // The argument's raw object is cast to XmlNode, so passing a plain string or
                // number fails with ClassCastException rather than EvaluatorException.
                node = nlist.setNamedItem((XmlNode) args[0].getRaw());
                if (node == null)
                    return getUndefined();
                return wrapObject(node, ObjectUtils.getType(node));
            case 2:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // Removal is by name string, not by node, unlike setNamedItem above.
                node = nlist.removeNamedItem(args[0].toString());
                if (node == null)
                    return getUndefined();
                return wrapObject(node, ObjectUtils.getType(node));
            case 3:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // The index is the argument converted by toInt32; when item returns null the
                // script sees undefined.
                node = nlist.item(args[0].toInt32());
                if (node == null)
                    return getUndefined();
                return wrapObject(node, ObjectUtils.getType(node));
            case 4:
                // No argument count is checked here, so any arguments passed with get_length are
                // ignored.
                return wrapValue(nlist.getLength());
            case 5:
                // Both namespace-aware lookups take two arguments, converted with toString and
                // passed to NodeList2 in the order given.
                if (args.length != 2)
                    throw new EvaluatorException("invalid arguments count.");
                node = nlist.getNamedItemNS(args[0].toString(), args[1].toString());
                if (node == null)
                    return getUndefined();
                return wrapObject(node, ObjectUtils.getType(node));
            case 6:
                if (args.length != 1)
                    throw new EvaluatorException("invalid arguments count.");
                // Like setNamedItem, this takes a single raw node cast to XmlNode, not a pair of
                // strings.
                node = nlist.setNamedItemNS((XmlNode) args[0].getRaw());
                if (node == null)
                    return getUndefined();
                return wrapObject(node, ObjectUtils.getType(node));
            case 7:
                if (args.length != 2)
                    throw new EvaluatorException("invalid arguments count.");
                node = nlist.removeNamedItemNS(args[0].toString(), args[1].toString());
                if (node == null)
                    return getUndefined();
                return wrapObject(node, ObjectUtils.getType(node));
        }
        // Any table position without a case ends here with an EvaluatorException.
        throw new EvaluatorException("unknown function");
    }
}
