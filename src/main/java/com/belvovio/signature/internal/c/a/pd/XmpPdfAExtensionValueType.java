/*
 * Describes a PDF/A extension value type: a type name, namespace URI, prefix, description and a
 * list of field definitions. The constructor requires the first three values. add and addRange
 * keep duplicate fields out of the list. getXmlInternal writes everything as one rdf:li element
 * whose pdfaType:field child holds an rdf:Seq of the fields' own XML. parseList and parse rebuild
 * instances from XMP nodes, and copy makes a new instance with new field objects.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.List;

public final class XmpPdfAExtensionValueType extends XmpPdfAExtensionObject {

    private final String type;
    private final String namespaceUri;
    private final String prefix;

    /**
     * getFields returns this list directly, so callers and parse can change it without the
     * duplicate check that add performs.
     */
    private final GenericList<XmpPdfAExtensionField> fields = new GenericList<XmpPdfAExtensionField>();

    public String getType() {
        return type;
    }

    public String getNamespaceUri() {
        return namespaceUri;
    }

    public String getPrefix() {
        return prefix;
    }

    public GenericList<XmpPdfAExtensionField> getFields() {
        return fields;
    }

    /**
     * The name passed to the base class is empty. type, namespaceUri and prefix must be non-null
     * and non-empty, else ArgumentNullException is thrown.
     */
    public XmpPdfAExtensionValueType(String type, String namespaceUri, String prefix, String description) {
        super(StringExtensions.Empty, description);
        if (StringExtensions.isNullOrEmpty(type)) {
            throw new ArgumentNullException("type");
        }
        if (StringExtensions.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("namespaceUri");
        }
        if (StringExtensions.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix");
        }
        this.type = type;
        this.namespaceUri = namespaceUri;
        this.prefix = prefix;
    }

    /**
     * Duplicates are detected with containsItem, so a field already present is ignored without
     * error.
     */
    public void add(XmpPdfAExtensionField field) {
        if (!(this.fields.containsItem(field))) {
            this.fields.addItem(field);
        }
    }

    /**
     * Each item is checked against the list as it grows, so a field repeated inside the array is
     * also added only once.
     */
    public void addRange(XmpPdfAExtensionField[] fields){

        if (fields == null){
            throw new ArgumentNullException("fields");
        }

        for (XmpPdfAExtensionField item : fields) {
            if (!(this.fields.containsItem(item))) {
                this.fields.addItem(item);
            }
        }

    }
    /**
     * Removing a field that is not present does nothing.
     */
    public void remove(XmpPdfAExtensionField field) {

        if (this.fields.containsItem(field)) {
            this.fields.removeItem(field);
        }
    }
    public void clear() {
        this.fields.clear();
    }

    /**
     * Builds rdf:li with rdf:parseType="Resource", holding pdfaType type, namespaceURI, prefix and
     * description, followed by a pdfaType:field element that wraps an rdf:Seq. The returned list
     * always holds exactly one element.
     */
    @Override
    public GenericList<XmlElement> getXmlInternal(XmlReader xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }

        GenericList<XmlElement> nodes = new GenericList<XmlElement>();
        XmlElement node;

        node = xmlDocument.createElement(StringExtensions.concat(new String[]{"rdf", ":li"}),
                "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

        XmlAttribute2 attr = xmlDocument.createAttribute(StringExtensions.concat(new String[]{"rdf", ":parseType"}),
                "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        attr.setValue("Resource");
        node.getAttributes().add(attr);

        XmlElement nodeValue;

        nodeValue = xmlDocument.createElement(StringExtensions.concat(new String[]{"pdfaType", ":type"}),
                "http://www.aiim.org/pdfa/ns/type#");
        nodeValue.setText(this.type);
        node.appendChild(nodeValue);

        nodeValue = xmlDocument.createElement(StringExtensions.concat(new String[]{"pdfaType", ":namespaceURI"}),
                "http://www.aiim.org/pdfa/ns/type#");
        nodeValue.setText(this.getNamespaceUri());
        node.appendChild(nodeValue);

        nodeValue = xmlDocument.createElement(StringExtensions.concat(new String[]{"pdfaType", ":prefix"}),
                "http://www.aiim.org/pdfa/ns/type#");
        nodeValue.setText(this.prefix);
        node.appendChild(nodeValue);

        nodeValue = xmlDocument.createElement(StringExtensions.concat(new String[]{"pdfaType", ":description"}),
                "http://www.aiim.org/pdfa/ns/type#");
        nodeValue.setText(super.getDescription());
        node.appendChild(nodeValue);

        XmlElement fnode;

        fnode = xmlDocument.createElement(StringExtensions.concat(new String[]{"pdfaType", ":field"}),
                "http://www.aiim.org/pdfa/ns/type#");
        XmlElement seqNode;


        seqNode = xmlDocument.createElement(StringExtensions.concat(new String[]{"rdf", ":Seq"}),
                "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        // Each field adds all elements from its own getXmlInternal, in list order. With no fields
        // the Seq is empty but is still written.
        for (XmpPdfAExtensionField field : this.fields) {
            for (XmlElement n : field.getXmlInternal(xmlDocument)) {
                seqNode.appendChild(n);
            }
        }


        fnode.appendChild(seqNode);

        node.appendChild(fnode);
        nodes.addItem(node);
        return nodes;
    }

    @Override
    public List getXml_(XmlReader xmlDocument) {
        return GenericList.toJava(getXmlInternal(xmlDocument));
    }

    /**
     * Treats the first child of node as the container and parses each of its li children. Returns
     * null when node has no children, and an empty list when the container holds no li elements.
     */
    static GenericList<XmpPdfAExtensionValueType> parseList(XmlNode node) {
        GenericList<XmpPdfAExtensionValueType> list = new GenericList<XmpPdfAExtensionValueType>();
        XmlNode item = node.getFirstChild();
        if (item == null) {
            return null;
        }
        for (XmlNode i : (Iterable<XmlNode>) item.getChildNodes()) {
            if ("li".equals(i.getLocalName())) {
                XmpPdfAExtensionValueType type = XmpPdfAExtensionValueType.parse(i);
                if (type != null) {
                    list.addItem(type);
                }
            }
        }
        return list;
    }

    /**
     * The first pass reads type, namespaceURI, prefix and description until it meets any other
     * name, such as field, so these four must come before it. A missing type, namespace or prefix
     * makes the constructor throw.
     */
    static XmpPdfAExtensionValueType parse(XmlNode node) {
        String namespaceUri = StringExtensions.Empty;
        String type = StringExtensions.Empty;
        String prefix = StringExtensions.Empty;
        String description = StringExtensions.Empty;

        for (XmlNode child : (Iterable<XmlNode>) node.getChildNodes()) {
            if ("type".equals(child.getLocalName())) {
                type = child.getValue();
            } else if ("namespaceURI".equals(child.getLocalName())) {
                namespaceUri = child.getValue();
            } else if ("prefix".equals(child.getLocalName())) {
                prefix = child.getValue();
            } else if ("description".equals(child.getLocalName())) {
                description = child.getValue();
            } else {
                break;
            }
        }

        XmpPdfAExtensionValueType result = new XmpPdfAExtensionValueType(type, namespaceUri, prefix, description);

        // A second pass over all children collects fields from every field element and adds them
        // straight to the list, without the duplicate check in add.
        for (XmlNode child : (Iterable<XmlNode>) node.getChildNodes()) {
            if ("field".equals(child.getLocalName())) {
                for (XmpPdfAExtensionField field : XmpPdfAExtensionField.parseList(child)) {
                    result.getFields().addItem(field);
                }
            }
        }
        return result;
    }

    /**
     * Each field is rebuilt from its name, value, value type and description, so the copy shares
     * no field objects with this instance. Because add is used, a field equal to one already
     * copied is dropped.
     */
    XmpPdfAExtensionValueType copy() {
        XmpPdfAExtensionValueType result =
                new XmpPdfAExtensionValueType(this.getType(), this.getNamespaceUri(), this.getPrefix(),
                        this.getDescription());
        for (XmpPdfAExtensionField field : this.getFields()) {
            result.add(new XmpPdfAExtensionField(field.getName(), field.getValue(), field.getValueType(), field.getDescription()));
        }
        return result;
    }
}
