/*
 * Represents an XMP array property (Seq, Bag or Alt) as a list of child items and converts it in
 * both directions. The field constructor turns an XmpField's value into items. The node
 * constructor leaves parsing to readNode, and buildNode writes the items back as an element that
 * holds a Seq, Bag or Alt list of li entries. getField rebuilds the field's value from the current
 * items on every call, so getValues and any other reader of the field see the live contents. The
 * list type is kept in arrayKind, which is Bag unless readNode or setArrayKind has chosen another.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp2;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.XmpField;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Iterator;

public class XmpArray2 extends ArrayNode implements XmpArray {
    // 0 = Seq, 1 = Bag, 2 = Alt
    private int arrayKind;
    /**
     * Set by setArrayKind. Neither this flag nor arrayKind has an initializer, so values that
     * readNode stores while the superclass constructor is still running are not reset afterwards.
     * The constructors apply the Bag default (1) only while this flag is still false.
     */
    private boolean kindAssigned;
    /**
     * The index order here is Bag, Seq, Alt, which differs from the arrayKind codes. readNode's
     * switch maps index 0 to kind 1, 1 to 0 and 2 to 2, so a Seq element (index 1) gives kind 0.
     */
    private static final ElementTagIndex arrayTypeNames = new ElementTagIndex("Bag", "Seq", "Alt");

    /**
     * Builds the item list from an existing field. The kind stays Bag unless the four-argument
     * constructor replaces it afterwards.
     */
    public XmpArray2(XmpField field, XmpNamespaceProvider namespaceProvider, XmpNamespaceException document) {
        super(field, namespaceProvider, document);

        if (false == kindAssigned)
            arrayKind = 1;

        if (field.getFieldType() != 1 && field.getFieldType() != 0)
            throw new ArgumentException3("field should be array");

        // Three views of the same value are taken, and only the first non-null one, in this order,
        // is used below.
        XmpValue[] fieldValues = field.getValue().toArray();
        XmpField[] fieldFieldValues = InternalHelper.toFields(field.getValue());
        KeyValuePair2[] namedFieldValues = field.getValue().toNamedValuesInternal();

        if (fieldValues != null) {
            // Each element becomes one item, chosen by what kind of content the value holds.
            for (XmpValue xmpValue : fieldValues) {
                if (xmpValue.isField()) {
                    add(createNode(InternalHelper.toField(xmpValue), namespaceProvider, document));
                } else if (xmpValue.isNamedValue()) {
                    // Named values carry a "prefix:local" key, and the pair is copied before use.
                    // For "dc:title" the split gives prefix "dc" and local name "title", and the
                    // namespace URI is looked up for "dc" in the provider.
                    KeyValuePair2 keyValuePair = xmpValue.toNamedValueInternal().copy();
                    String[] splitted = StringHelper.split((String) keyValuePair.getKey(), ':');
                    add(createNode(
                            InternalHelper.createField(splitted[0], splitted[1], getNamespaceProvider().getUriForPrefix(splitted[0]), (XmpValue) keyValuePair.getValue()),
                            getNamespaceProvider(), document));
                } else if (xmpValue.isNamedValues()) {
                    // A dictionary value becomes one structured item. Each entry becomes a field
                    // the same way as a single named value, and the whole array is wrapped as the
                    // value of an rdf:li field in the RDF namespace.
                    XmpField[] namedValues = new XmpField[xmpValue.toDictionary().size()];
                    int index = 0;
                    Iterator iterator = xmpValue.toDictionary().iterator();
                    while (iterator.hasNext()) {
                        KeyValuePair2 keyValuePair = (KeyValuePair2) iterator.next();
                        String[] splitted = StringHelper.split(((String) keyValuePair.getKey()).toString(), ':');
                        XmpField xmpField = InternalHelper.createField(splitted[0], splitted[1],
                                getNamespaceProvider().getUriForPrefix(splitted[0]), (XmpValue) keyValuePair.getValue());
                        namedValues[index++] = xmpField;
                    }
                    add(createNode(
                            InternalHelper.createField("rdf", "li", "http://www.w3.org/1999/02/22-rdf-syntax-ns#", namedValues),
                            getNamespaceProvider(), getDocument()));
                } else {
                    // Any other value is stored as text in an li item of the provider's namespace,
                    // so numbers and dates go through valueToString's invariant formatting.
                    addValue(valueToString(xmpValue));
                }
            }
        } else if (fieldFieldValues != null) {
            // Field views are converted one to one through createNode, which chooses the item
            // class by field type.
            for (XmpField xmpField : fieldFieldValues) {
                add(createNode(xmpField, namespaceProvider, document));
            }
        } else if (namedFieldValues != null) {
            for (KeyValuePair2 pair : namedFieldValues) {
                // Pair values go through TypeConverter before becoming field values, whereas the
                // named values above already arrive as XmpValue.
                KeyValuePair2 copy = pair.copy();
                String[] splitted = StringHelper.split((String) copy.getKey(), ':');
                add(createNode(InternalHelper.createField(splitted[0], splitted[1],
                        getNamespaceProvider().getUriForPrefix(splitted[0]), TypeConverter.convert(copy.getValue())),
                        getNamespaceProvider(), document));
            }
        }
    }

    /**
     * Runs the field constructor, then replaces the Bag default with the given kind.
     */
    public XmpArray2(XmpField field, XmpNamespaceProvider namespaceProvider, int kind,
                     XmpNamespaceException document) {
        this(field, namespaceProvider, document);
        setArrayKind(kind);
    }

    public XmpArray2(XmpNamespaceProvider namespaceProvider, XmpNamespaceException document) {
        super(namespaceProvider, document);

        if (false == kindAssigned)
            arrayKind = 1;
    }

    /**
     * Parsing is left to readNode. When the superclass chain reaches it, as XmpNodeBase's node
     * constructor does, kindAssigned is already true here, so the kind read from the XML is kept.
     */
    public XmpArray2(XmlNode node, XmpNamespaceProvider namespaceProvider, XmpNamespaceException document) {
        super(node, namespaceProvider, document);

        if (false == kindAssigned)
            arrayKind = 1;
    }

    /**
     * Returns true when the node has at least one attribute whose local name isn't "lang". A node
     * without an attribute collection counts as having none. readNode uses this to keep childless
     * elements that carry other attributes.
     */
    private boolean hasNonLangChildren(XmlNode node) {
        int count = 0;
        if (node.getAttributes() != null) {
            Iterator iterator = node.getAttributes().iterator();
            while (iterator.hasNext()) {
                if (!"lang".equals(((XmlAttribute2) iterator.next()).getLocalName())) count++;
            }
        }
        return count > 0;
    }

    @Override
    public XmlNode buildNode() {
        // This is the overriding getField, so the field's value is rebuilt from the items before
        // the emptiness check.
        XmpField field = getField();
        if (XmpField.op_Equality(field, XmpField.getEmpty()))
            throw new InvalidOperationException2("Element is not initialized.");

        XmlElement node = getDocument().createElement(field.getPrefix(), field.getLocalName(), field.getNamespaceUri());

        // Qualifiers decide where the list goes. With no qualifiers, or with only xml:lang (added
        // as an attribute), the list sits directly under node. Otherwise it goes inside the
        // Description's value element. node is still what gets returned.
        XmlElement parent = appendQualifiers(node);

        XmlElement listNode;
        // setArrayKind does no range check, so a stored kind outside 0 to 2 fails only here.
        switch (getItems()) {
            case 0:
                listNode = getDocument().createElement(getNamespaceProvider().getPrefix(), "Seq", getNamespaceProvider().getNamespaceUri());
                break;
            case 1:
                listNode = getDocument().createElement(getNamespaceProvider().getPrefix(), "Bag", getNamespaceProvider().getNamespaceUri());
                break;
            case 2:
                listNode = getDocument().createElement(getNamespaceProvider().getPrefix(), "Alt", getNamespaceProvider().getNamespaceUri());
                break;
            default:
                throw new ArgumentOutOfRangeException2();
        }

        // Items are written in list order. An item of node kind 2, the code createNode maps to
        // UriNode, whose name is already "<prefix>:li" builds its own li; with prefix "rdf" that
        // name is "rdf:li".
        for (XmpItem item : toArray5()) {
            XmpField fItem = item.getField();
            if ((item.getNodeKind() == 2) && StringHelper.equals(fItem.getName(), StringHelper.concat(new String[]{getNamespaceProvider().getPrefix(), ":li"}))) {
                listNode.appendChild(item.buildNode());
            } else if (XmpField.op_Inequality(fItem, XmpField.getEmpty())) {
                XmlNode previous = item.buildNode();
                if ("li".equals(previous.getLocalName()))
                    listNode.appendChild(previous);
                else {
                    XmlElement li = getDocument().createElement(getNamespaceProvider().getPrefix(), "li", getNamespaceProvider().getNamespaceUri());
                    // The item is built a second time here, so the li receives a fresh node rather
                    // than previous.
                    li.appendChild(item.buildNode());
                    listNode.appendChild((XmlNode) li);
                }
            }
        }

        parent.appendChild((XmlNode) listNode);

        return node;
    }

    @Override
    public void readNode(XmlNode node) {
        if (!isArrayNode(node))
            throw new ArgumentException3("Wrong format of array");

        // unwrapValueNode also records qualifiers found on a wrapped value. parent starts as the
        // value node's parent and is replaced by the value node's first child of node type 1,
        // which is expected to be the Seq, Bag or Alt element.
        XmlNode listNode = unwrapValueNode(node), parent = listNode.getParent();

        for (XmlNode childNode : (Iterable<XmlNode>) listNode.getChildren()) {
            if (childNode.getNodeType() == 1) {
                parent = childNode;
                break;
            }
        }

        // Each list child becomes an item. Children of type 3, and type 1 children whose first
        // child is type 3, become UriNode values, with any xml:lang attribute copied over as a
        // qualifier.
        for (XmlNode childNode : (Iterable<XmlNode>) parent.getChildren()) {
            if (childNode.getNodeType() == 3) {
                XmpField field = InternalHelper.createField(childNode.getPrefix(), childNode.getLocalName(), childNode.getNamespaceUri(), XmpValue.to_XmpValue(childNode.getValue()));
                UriNode uriNode = new UriNode(field, getNamespaceProvider(), getDocument());

                XmlAttribute2 langAttr = childNode.getAttributes().getAttribute(XmpField.getLang().getName());
                if (langAttr != null) {
                    ((XmpNodeBase) uriNode).addQualifier(InternalHelper.createField(XmpField.getLang(), new XmpValue(langAttr.getValue())));
                }

                add(uriNode);
                continue;
            }
            if (childNode.getNodeType() == 1) {
                if ((childNode.getChildren().size() > 0) && (childNode.getFirstChild().getNodeType() == 3)) {
                    XmpField field = InternalHelper.createField(childNode.getPrefix(), childNode.getLocalName(), childNode.getNamespaceUri(), XmpValue.to_XmpValue(childNode.getValue()));
                    UriNode uriNode = new UriNode(field, getNamespaceProvider(), getDocument());

                    XmlAttribute2 langAttr = childNode.getAttributes().getAttribute(XmpField.getLang().getName());
                    if (langAttr != null) {
                        ((XmpNodeBase) uriNode).addQualifier(InternalHelper.createField(XmpField.getLang(), new XmpValue(langAttr.getValue())));
                    }
                    add(uriNode);
                    continue;
                }
                // An element with a single child not named Description is replaced by that child,
                // so an li that wraps one property yields the property itself.
                if ((childNode.getChildren().size() == 1) && !"Description".equals(childNode.getFirstChild().getLocalName())) {
                    add(createNode(childNode.getFirstChild(), getNamespaceProvider(), getDocument()));
                    continue;
                }
                // Remaining elements are kept only if they have children or an attribute other
                // than lang, so an empty li, or one carrying only lang, is dropped.
                if ((childNode.getChildren().size() > 0) || hasNonLangChildren(childNode))
                    add(createNode(childNode, getNamespaceProvider(), getDocument()));
            }
        }

        // If no type-1 child was found, parent is still the value node's parent and its name
        // decides the kind. Any name other than Bag, Seq or Alt throws.
        switch (arrayTypeNames.indexOf(parent.getLocalName())) {
            case 0:
                setArrayKind(1);
                break;
            case 1:
                setArrayKind(0);
                break;
            case 2:
                setArrayKind(2);
                break;
            default:
                throw new ArgumentException3("Wrong format of XML");
        }

        // The field keeps only the node's name with an empty array as its value. getField fills in
        // the value from the items when it is read.
        setField(InternalHelper.createField(node.getPrefix(), node.getLocalName(), node.getNamespaceUri(), new XmpValue(new XmpValue[0])));
    }

    @Override
    public boolean isArrayNode(XmlNode node) {
        if (node == null)
            return false;

        // For a wrapped value, the test is applied to its own "prefix:value" child (parseType
        // "Resource") or else to that of its first child, the Description.
        if (isWrappedValue(node)) {
            XmlNode valueNode = findChild(node, StringHelper.concat(new String[]{getNamespaceProvider().getPrefix(), ":value"}));
            return isArrayNode(valueNode != null ? valueNode : findChild(node.getFirstChild(), StringHelper.concat(new String[]{getNamespaceProvider().getPrefix(), ":value"})));
        }

        // Otherwise an element counts as an array when one of its direct children has the
        // provider's Bag, Seq or Alt name. findChild compares full prefixed names.
        return (node.getNodeType() == 1)
                && ((findChild(node, getNamespaceProvider().getBagName()) != null)
                || (findChild(node, getNamespaceProvider().getSeqName()) != null)
                || (findChild(node, getNamespaceProvider().getAltName()) != null));
    }

    @Override
    public int getNodeKind() {
        // Kind 1 is the same code for which createNode's node type resolver builds an XmpArray2.
        return 1;
    }

    @Override
    public XmpField getField() {
        // Holds the lock shared with addQualifier while the value array is rebuilt from the
        // current items. It then stores and returns a field with the same name and that array.
        synchronized (getLock()) {
            XmpValue[] items = new XmpValue[size14()];
            int index = 0;
            Iterator iterator = iterator();
            while (iterator.hasNext()) {
                XmpField field = ((XmpItem) iterator.next()).getField();

                // Items named like the provider's type, Alt or RDF name contribute their raw
                // value. All others become a name-to-value pair, so an item "dc:title" with value
                // v gives the pair ("dc:title", v).
                if (StringHelper.equals(field.getName(), getNamespaceProvider().getTypeName())
                        || StringHelper.equals(field.getName(), getNamespaceProvider().getAltName())
                        || StringHelper.equals(field.getName(), getNamespaceProvider().getRdfName())) {
                    items[index++] = field.getValue();
                } else {

                    items[index++] = new XmpValue(new KeyValuePair2(field.getName(), field.getValue()));
                }

            }
            setField(InternalHelper.createField(super.getField(), new XmpValue(items)));
            return super.getField();
        }
    }

    @Override
    public int getItems() {
        return arrayKind;
    }

    @Override
    public void setArrayKind(int kind) {
        // Marks the kind as chosen, so the constructors no longer apply the Bag default.
        this.arrayKind = kind;
        kindAssigned = true;
    }

    @Override
    public void addValue(String value) {
        // Plain values become li items in the provider's namespace, which is the form buildNode
        // writes as list entries.
        XmpField field = XmpArray2.createItemField(getNamespaceProvider(), value);
        add(new UriNode(field, getNamespaceProvider(), getDocument()));
    }

    @Override
    public XmpValue[] getValues() {
        // Goes through getField, so the array reflects the items as they are at the time of the
        // call.
        return getField().getValue().toArray();
    }

    private static XmpField createItemField(XmpNamespaceProvider namespaceProvider, String value) {
        return InternalHelper.createField(namespaceProvider.getPrefix(), "li", namespaceProvider.getNamespaceUri(),
                new XmpValue(value));
    }
}
