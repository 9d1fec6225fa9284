package com.belvovio.signature.internal.xmldsig.transforms;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.TypeInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ValueBase;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlResolver;

import java.util.Iterator;

/**
 * Implements the enveloped signature transform.
 * <p>
 * Inputs: a stream, a node list or an XmlDocument.<br/>
 * Outputs: a node list or an XmlDocument.
 */
public class EnvelopedSignatureTransform 
        extends Transform {
    private TypeInfo2[] inputTypes = new TypeInfo2[] {
            TypeHelper.getTypeOf(Stream2.class),
            TypeHelper.getTypeOf(ValueBase.class),
            TypeHelper.getTypeOf(XmlDocument.class) };
    private TypeInfo2[] outputTypes = new TypeInfo2[] {TypeHelper.getTypeOf(ValueBase.class),
            TypeHelper.getTypeOf(XmlDocument.class) };
    private ValueBase nodeList;
    private boolean hasComments = false;
    private XmlNamespaceManager namespaceManager = null;
    private XmlDocument document = null;
    /**
     * One-based position among the ds:Signature elements in document order. The default 0 selects
     * none, so getOutput returns a set node list unchanged and removes nothing from the document.
     */
    private int signatureIndex = 0;

    public final void setSignatureIndex(int value) {
        signatureIndex = value;
    }


    public EnvelopedSignatureTransform() {
        setAlgorithm("http://www.w3.org/2000/09/xmldsig#enveloped-signature");
    }

    @Override
    public TypeInfo2[] getInputTypes() {
        return inputTypes;
    }

    /**
     * Loads the current XML representation.
     * <p>
     * As no inner XML is defined for this transform, throws if a non-empty node list is passed in to the method.
     *
     * @param nodeList The nodes to load.
     */
    @Override
    public void loadInnerXml(ValueBase nodeList) {
        // A null or empty list is accepted because this transform takes no parameters. Any child
        // node is rejected.
        if (nodeList != null && nodeList.getCount() > 0)
            throw new CryptographicException("Unknown transform has been encountered.");
    }

    /**
     * Returns the current inner XML.
     *
     * @return Null for this transform.
     */
    @Override
    protected ValueBase getInnerNodes() {
        return null;
    }

    /**
     * Sets the input object for this transform.
     * <p>
     * Objects of any other type are ignored.
     *
     * @param obj A Stream, XmlNodeList, or XmlDocument object to use as the current state.
     */
    @Override
    public void setInputObject(Object obj) {
        // Input of any other type is ignored and the earlier state stays.
        if (TypeHelper.isInstance(obj, Stream2.class))
            loadDocument((Stream2) obj);
        else if (TypeHelper.isInstance(obj, ValueBase.class))
            setNodeList((ValueBase) obj);
        else if (TypeHelper.isInstance(obj, XmlDocument.class))
            setDocument((XmlDocument) obj);
    }


    private void loadDocument(Stream2 stream) {
        XmlDocument doc = new XmlDocument();
        // Whitespace text nodes are kept so they stay in the document and in the output.
        doc.setPreserveWhitespace(true);
        doc.load(XmlHelper.createReader(stream, isInputSet() ? input : new XmlResolver(),
                getInnerXml()));
        document = doc;
        if (document == null)
            throw new CryptographicException("An XmlDocument context is required for enveloped transforms.");
        namespaceManager = new XmlNamespaceManager(document.getNameTable());
        // The XPath queries in getOutput use the "dsig" prefix, so every input path has to
        // register it.
        namespaceManager.addNamespace("dsig", "http://www.w3.org/2000/09/xmldsig#");

    }

    private void setNodeList(ValueBase nodeList) {
        if (nodeList == null)
            throw new ArgumentNullException("nodeList");
        // A document is needed even in node-list mode, because signatures are selected from it.
        document = XmlHelper.toDocument(nodeList);
        if (document == null)
            throw new CryptographicException("An XmlDocument context is required for enveloped transforms.");
        namespaceManager = new XmlNamespaceManager(document.getNameTable());
        namespaceManager.addNamespace("dsig", "http://www.w3.org/2000/09/xmldsig#");

        // The list is stored only after a document was found. A failure above leaves the earlier
        // list in place.
        this.nodeList = nodeList;
    }

    private void setDocument(XmlDocument doc) {
        if (doc == null)
            throw new ArgumentNullException("doc");
        // nodeList is not cleared here. An earlier node list still makes getOutput filter that
        // list.
        document = doc;
        namespaceManager = new XmlNamespaceManager(document.getNameTable());
        namespaceManager.addNamespace("dsig", "http://www.w3.org/2000/09/xmldsig#");
    }

    /**
     * Returns the output of the current enveloped signature transform object.
     * <p>
     * If a node list was set, returns it unchanged when no signature index is set; otherwise returns a new list
     * without the nodes of the ds:Signature element at the signature index. Without a node list, the ds:Signature
     * element at the signature index is removed from the document and the document is returned.
     *
     * @return The filtered node list or the document.
     */
    @Override
    public Object getOutput() {
        XmlNode removeSig = null;
        if (document == null)
            throw new CryptographicException("An XmlDocument context is required for enveloped transforms.");
        if (nodeList != null) {
            if (signatureIndex == 0)
                return nodeList;
            // The 1-based position of a node's enclosing signature in this set is compared with
            // signatureIndex.
            ValueBase signatureSet = document.selectNodes("//dsig:Signature", namespaceManager);
            if (signatureSet == null) return nodeList;
            ExtensionBase newList = new ExtensionBase();
            // Spin through the selected nodes and build up an exclusion list
            Iterator iterator = nodeList.iterator();
            try {
                while (iterator.hasNext()) {
                    XmlNode node = (XmlNode) iterator.next();
                    if (node == null) continue;
                    // Hidden and comment nodes are copied over whatever signature they sit in.
                    if (XmlHelper.isHidden(node) || XmlHelper.isComment(node)) {
                        newList.addItem(node);
                        continue;
                    }
                    try {
                        // The reverse ancestor axis with [1] picks the nearest enclosing
                        // Signature, or the node itself.
                        removeSig = node.selectSingleNode("ancestor-or-self::dsig:Signature[1]", namespaceManager);
                        // The count stops at the matching signature. With three signatures and a
                        // node inside the second, foundIndex is 2. If there is no match, it ends
                        // at the set size.
                        int foundIndex = 0;
                        Iterator iter = signatureSet.iterator();
                        try {
                            while (iter.hasNext()) {
                                XmlNode n = (XmlNode) iter.next();
                                foundIndex++;
                                if (n == removeSig)
                                    break;
                            }
                        } finally {
                            if (TypeHelper.isAssignable(iter, IDisposable.class))
                                ((IDisposable) iter).dispose();
                        }
                        // Nodes outside any signature are always kept.
                        if (removeSig == null || (removeSig != null && foundIndex != signatureIndex)) {
                            newList.addItem(node);
                        }
                    } catch (RuntimeException e) {
                        // A node whose query throws is left out of the result.
                        continue;
                    }
                }
            } finally {
                if (TypeHelper.isAssignable(iterator, IDisposable.class))
                    ((IDisposable) iterator).dispose();
            }
            return newList;
        }

        ValueBase signatures = document
                .selectNodes("//dsig:Signature", namespaceManager);
        if (signatures == null) return document;
        else if (signatures.getCount() >= signatureIndex && signatureIndex > 0) {
            // The input document itself is changed. A second call selects again and removes the
            // signature that has moved into that position.
            signatures.item(signatureIndex - 1).getParentNode()
                    .removeChild(signatures.item(signatureIndex - 1));
        }
        return document;
    }

    /**
     * Returns the output of the current enveloped signature transform for a given type.
     *
     * @param type The type to generate the current output for.
     * @return The output. Only a node list or an XmlDocument is supported; an XmlDocument only when no node list is set.
     */
    @Override
    public Object getOutputFor(TypeInfo2 type) {
        // Matches the exact type or any type that ValueBase is assignable to.
        if (type == TypeHelper.getTypeOf(ValueBase.class) ||
                type.isAssignableFrom(TypeHelper.getTypeOf(ValueBase.class))) {
            // The list built from the document stays in the field, so a later XmlDocument request
            // throws.
            if (nodeList == null)
                nodeList = XmlHelper.getNodeList(document, true);
            return (ValueBase) getOutput();
        } else if (type == TypeHelper.getTypeOf(XmlDocument.class) ||
                type.isAssignableFrom(TypeHelper.getTypeOf(XmlDocument.class))) {
            // Once a node list is set, getOutput returns a list, never the document.
            if (nodeList != null)
                throw new ArgumentException("The input type was invalid for this transform.", "type");
            return (XmlDocument) getOutput();
        } else {
            throw new ArgumentException("The input type was invalid for this transform.", "type");
        }
    }
}
