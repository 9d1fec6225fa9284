package com.belvovio.signature.internal.xmldsig.transforms;

import com.belvovio.signature.internal.compat.api.shared.Collections.Hashtable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.TypeInfo2;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlNode;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlResolver;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.ValueBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.RectangleF3;
import com.belvovio.signature.internal.c.a.s.internal.asn1.HashBase;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Base class for signature transforms. A subclass declares its accepted input types, receives
 * input through setInputObject, and yields results through getOutput or getOutputFor.
 */
public abstract class Transform {

    private String innerXml = null;

    /**
     * Gets the inner XML value; null if not set.
     */
    public final String getInnerXml() {
        return innerXml;
    }

    public final void setInnerXml(String value) {
        this.innerXml = value;
    }

    public XmlResolver input = null;
    /**
     * Becomes true on any setInput call, even with a null resolver, so "set to null" can be told
     * apart from "never set".
     */
    private boolean inputSet = false;

    /**
     * Context for which the transform was requested.
     */
    private TransformContext context = null;

    /**
     * Links to the reference if any.
     */
    private UnitConverter reference = null;

    /**
     * The set of namespaces that are inscope of the transform.
     */
    private Hashtable namespaces = null;

    /**
     * The cached element to resolve to
     */
    private RectangleF3 cachedXml = null;

    public final TransformContext getContext() {
        return context;
    }

    public final void setContext(TransformContext value) {
        this.context = value;
    }

    public final UnitConverter getReference() {
        return reference;
    }

    public final void setReference(UnitConverter value) {
        this.reference = value;
    }

    /**
     * Creates a new Xml digital signature transform.
     */
    protected Transform() {
    }

    /**
     * Gets or sets the algorithm identifier for the transform.
     */
    private String algorithm;

    public final String getAlgorithm() {
        return algorithm;
    }

    public final void setAlgorithm(String value) {
        this.algorithm = value;
    }

    /**
     * Gets the XML resolver of the transform.
     */
    public final XmlResolver getInput() {
        return input;
    }

    /**
     * Sets the XML resolver of the transform.
     */
    public final void setInput(XmlResolver value) {
        this.input = value;
        this.inputSet = true;
    }

    /**
     * Checks if the XML resolver is set.
     */
    public final boolean isInputSet() {
        return inputSet;
    }

    public abstract TypeInfo2[] getInputTypes();

    /**
     * Checks if the list of input types contains the input type for the transform.
     */
    public final boolean acceptsType(TypeInfo2 inputType) {
        if (getInputTypes() != null) {
            for (int i = 0; i < getInputTypes().length; i++) {
                // A type matches when it is identical to an accepted type or assignable from one,
                // that is, a supertype of it. A null input type list accepts nothing.
                if ((inputType == getInputTypes()[i]) || inputType.isAssignableFrom(getInputTypes()[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Serializes the transform.
     */
    public final RectangleF3 toXml(XmlDocument document) {
        return toXml(document, "Transform");
    }

    /**
     * Serializes the transform.
     */
    public final RectangleF3 toXml(XmlDocument document, String name) {
        RectangleF3 root = document.createElement(name, "http://www.w3.org/2000/09/xmldsig#");

        // The Algorithm attribute is omitted when no algorithm is set.
        if (!StringHelper.isNullOrEmpty(getAlgorithm())) {
            root.setAttribute("Algorithm", getAlgorithm());
        }

        ValueBase inner = getInnerNodes();
        if (inner != null) {
            Iterator em = inner.iterator();
            try {
                while (em.hasNext()) {
                    XmlNode innerNodes = (XmlNode) em.next();
                    // Inner nodes are deep-copied into the target document before being appended.
                    root.appendChild(document.importNode(innerNodes, true));
                }
            } finally {
                if (TypeHelper.is(em, IDisposable.class)) {
                    ((IDisposable) em).dispose();
                }
            }
        }

        return root;
    }

    /**
     * Initializes the transform from the inner XML representation.
     */
    public abstract void loadInnerXml(ValueBase nodes);

    /**
     * Gets the inner XML elements of the transform.
     */
    protected abstract ValueBase getInnerNodes();

    /**
     * Sets the input object for the transform. <p>The type of the object must be supported for the transform. If the type is not
     * directly supported, {@link TransformChain} must be used as the TransformChain will attempt to convert the object to a compatible type.
     */
    public abstract void setInputObject(Object obj);

    /**
     * Returns the output from the transform.
     */
    public abstract Object getOutput();

    /**
     * Returns the output from the transform.
     */
    public abstract Object getOutputFor(TypeInfo2 type);

    /**
     * Computes the digest of the transform output using the provided hash algorithm.
     */
    public byte[] computeDigest(HashBase hash) {
        // For digesting to work, a subclass must be able to return a Stream2 from getOutputFor.
        return hash.computeHash((com.belvovio.signature.internal.io4.Stream2) getOutputFor(TypeHelper.typeOf(com.belvovio.signature.internal.io4.Stream2.class)));
    }

    public final RectangleF3 getCachedXml() {
        // With no stored element, the linked reference's context is used when there is a
        // reference; otherwise the transform's own context is used.
        if (cachedXml != null) {
            return cachedXml;
        }

        TransformContext context;

        UnitConverter reference = getReference();
        if (reference == null) {
            context = getContext();
        } else {
            context = reference.getContext();
        }

        if (context == null) {
            return null;
        } else {
            return context.element;
        }
    }

    public final Hashtable getNamespaces() {
        // Computed once and kept, so later changes to the reference or context do not alter the
        // result.
        if (namespaces != null) {
            return namespaces;
        }

        ExtensionBase localList = null;
        XmlNode node;

        // check the context for namespaces
        TransformContext context;
        UnitConverter reference = getReference();
        if (reference == null) {
            context = getContext();
        } else {
            context = reference.getContext();
        }

        // a reference that is not a local (URI="#id") reference gets an empty list
        if ((reference != null) && ((reference.getType() != 2)
                || StringHelper.isNullOrEmpty(reference.getUri()) || (reference.getUri().charAt(0) != '#'))) {
            // References whose type is not 2, whose URI is empty, or whose URI does not start with
            // '#' get no in-scope namespaces.
            namespaces = new Hashtable(0);
            return namespaces;
        }

        // get the list from the reference, or else from the context element
        if (reference != null) {
            localList = reference.extensions;
        } else if ((context != null) && (context.element != null)) {
            localList = TransformUtils.resolveExtensions(context.element);
        }

        // if we get here we do not have any inscope namespaces
        if (localList == null) {
            namespaces = new Hashtable(0);
            return namespaces;
        }

        namespaces = new Hashtable(localList.getCount());
        Iterator em = localList.iterator();
        try {
            while (em.hasNext()) {
                node = (XmlNode) em.next();
                String key;

                // Keys are qualified names; for example, prefix "xmlns" and local name "ds" give
                // the key "xmlns:ds".
                if (node.getPrefix().length() > 0) {
                    key = StringHelper.concat(new String[]{node.getPrefix(), ":", node.getLocalName()});
                } else {
                    key = node.getLocalName();
                }

                // When names repeat, the first node in the list wins.
                if (!namespaces.contains(key)) {
                    namespaces.addItem(key, node.getValue());
                }
            }
        } finally {
            if (TypeHelper.is(em, IDisposable.class)) {
                ((IDisposable) em).dispose();
            }
        }
        return namespaces;
    }

    @Override
    public String toString() {
        // Remove the namespace from the type string
        String type = ObjectUtils.getType(this).getName().substring(ObjectUtils.getType(this).getName().lastIndexOf('.') + 1);
        // Only the simple class name is kept, so a class named "a.b.Foo" reports
        // "System.Security.Cryptography.Xml.Foo".
        return "System.Security.Cryptography.Xml." + type;
    }

}
