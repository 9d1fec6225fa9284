/*
 * Holds the parts of an XML-DSig SignedInfo element and converts them to and from XML. The parts
 * are the Id, the canonicalization algorithm, the signature method, an optional HMAC output length
 * and a list of UnitConverter references. loadXml checks a parsed element, rebuilds the references
 * list and keeps the source element in cachedXml. getXml returns that element unchanged while it
 * is cached and every reference reports isResolved; otherwise it builds a new element through
 * toXml. The canonicalization Transform is created lazily from the algorithm URI and is reset on
 * each load. The ICollection methods implemented here all throw NotSupportedException.
 */
package com.belvovio.signature.internal.xmldsig.transforms;

import com.belvovio.signature.internal.compat.api.shared.Collections.ArrayList;
import com.belvovio.signature.internal.compat.api.shared.Collections.ICollection;
import com.belvovio.signature.internal.compat.api.shared.Collections.IEnumerator;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlNode;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.ValueBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.RectangleF3;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Captures the signature information for signing.
 */
public class SignedInfo implements ICollection {

    /**
     * Written only by loadXml; toXml emits it as the Id attribute when it is non-empty.
     */
    private String signedInfoId;
    /**
     * Null until loadXml sets it; getCanonicalizationAlgorithm then reports the default URI while
     * this field stays null.
     */
    private String canonicalizationAlgorithm;
    private String signatureMethod;
    // The HMACOutputLength value read from the SignatureMethod element, if present.
    private String hmacOutputLength;
    /**
     * UnitConverter entries in signing order; addReference gives each one the current context, and
     * loadXml clears and refills the list.
     */
    private ArrayList references;
    /**
     * Source element remembered by loadXml; setSignatureMethod sets it to null so that getXml
     * rebuilds instead of returning outdated XML.
     */
    private RectangleF3 cachedXml = null;

    public final TransformContext getContext() {
        return context;
    }

    public final void setContext(TransformContext value) {
        this.context = value;
    }

    /**
     * Handed to the canonicalization transform when it is created and to each reference when it is
     * added; a later setContext does not reach objects that already received the old value.
     */
    private TransformContext context = null;
    /**
     * Built on first use by getCanonicalizationTransform; loadXml sets it to null so the next call
     * creates one for the newly read algorithm.
     */
    private Transform canonicalizationTransform = null;

    public SignedInfo() {
        references = new ArrayList();
    }

    @Override
    public final IEnumerator iterator() {
        throw new NotSupportedException();
    }

    @Override
    public final void copyTo(com.belvovio.signature.internal.compat.api.shared.ms.System.SystemArray array, int index) {
        throw new NotSupportedException();
    }

    @Override
    public final int size() {
        throw new NotSupportedException();
    }

    @Override
    public final boolean isSynchronized() {
        throw new NotSupportedException();
    }

    @Override
    public final Object getSyncRoot() {
        throw new NotSupportedException();
    }

    /**
     * Gets the canonicalization algorithm.
     */
    public final String getCanonicalizationAlgorithm() {
        // A null field means no algorithm was loaded, so callers and the lazily built transform
        // get the default canonicalization URI.
        if (canonicalizationAlgorithm == null) {
            return "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";
        }

        return canonicalizationAlgorithm;
    }

    /**
     * Gets the canonicalization transform, creating it on first use.
     */
    public final Transform getCanonicalizationTransform() {
        if (canonicalizationTransform == null) {
            // A null result from TransformFactory for this URI becomes a CryptographicException
            // that names the URI, so callers never receive a null transform.
            canonicalizationTransform = TransformFactory.createTransform(Transform.class,
                    getCanonicalizationAlgorithm());
            if (canonicalizationTransform == null) {
                throw new CryptographicException(
                        StringHelper.format(CultureInfo2.getCulture(),
                                "Could not create the XML transformation identified by the URI {0}.",
                                new Object[]{getCanonicalizationAlgorithm()}));
            }

            // The transform is bound to this object's context and to no reference, so
            // Transform.getNamespaces and getCachedXml look up namespaces and the element through
            // this context.
            canonicalizationTransform.setContext(getContext());
            canonicalizationTransform.setReference(null);
        }
        return canonicalizationTransform;
    }

    /**
     * Gets or sets the signature algorithm.
     */
    public final String getSignatureMethod() {
        return signatureMethod;
    }

    public final void setSignatureMethod(String value) {
        this.signatureMethod = value;
        // Clearing the cached element makes getXml regenerate XML that carries the new algorithm
        // instead of returning the loaded element.
        cachedXml = null;
    }

    public final String getHmacOutputLength() {
        return hmacOutputLength;
    }

    /**
     * Gets the references.
     */
    public final ArrayList getReferences() {
        return references;
    }

    /**
     * Gets a value indicating whether this instance is cached.
     */
    public final boolean isCached() {
        // Without a loaded element there is nothing to reuse.
        if (cachedXml == null) {
            return false;
        }

        Iterator em = getReferences().iterator();
        try {
            while (em.hasNext()) {
                UnitConverter current = (UnitConverter) em.next();
                // A single unresolved reference is enough to make getXml rebuild the element
                // instead of returning the loaded one.
                if (!current.isResolved()) {
                    return false;
                }
            }
        } finally {
            // Runs on the early return as well, disposing the iterator when it implements
            // IDisposable.
            if (TypeHelper.is(em, IDisposable.class)) {
                ((IDisposable) em).dispose();
            }
        }
        return true;
    }

    /**
     * Gets the XML representation of the SignedInfo element.
     */
    public final RectangleF3 getXml() {
        if (isCached()) {
            return cachedXml;
        }

        // The rebuilt element belongs to a new whitespace-preserving document, not to the document
        // that was loaded.
        XmlDocument document = new XmlDocument();
        document.setPreserveWhitespace(true);

        return toXml(document);
    }

    /**
     * Get the XML representation of the SignedInfo element.
     */
    public final RectangleF3 toXml(XmlDocument document) {
        // Create the root element
        RectangleF3 root = document.createElement("SignedInfo", "http://www.w3.org/2000/09/xmldsig#");

        // Add the Id if applicable
        if (!StringHelper.isNullOrEmpty(signedInfoId)) {
            root.setAttribute("Id", signedInfoId);
        }

        // Add the CanonicalizationMethod
        root.appendChild(getCanonicalizationTransform().toXml(document, "CanonicalizationMethod"));

        // Add the SignatureMethod
        if (StringHelper.isNullOrEmpty(signatureMethod)) {
            // Null or empty both fail; this happens after the canonicalization transform may
            // already have been created as a side effect.
            throw new CryptographicException("A signature method is required.");
        }

        RectangleF3 sigMethodValue = document.createElement("SignatureMethod",
                "http://www.w3.org/2000/09/xmldsig#");

        sigMethodValue.setAttribute("Algorithm", signatureMethod);
        // The HMACOutputLength child is written only when a value was loaded, and it is copied as
        // text exactly as loadXml stored it.
        if (hmacOutputLength != null) {
            RectangleF3 hmacElem = document.createElement(null, "HMACOutputLength",
                    "http://www.w3.org/2000/09/xmldsig#");

            hmacElem.appendChild(document.createTextNode(hmacOutputLength));
            sigMethodValue.appendChild(hmacElem);
        }

        root.appendChild(sigMethodValue);

        // Add the references
        if (references.size() == 0) {
            // An empty reference list is rejected, because a SignedInfo needs at least one
            // Reference.
            throw new CryptographicException("At least one Reference element is required.");
        }

        // References are serialized in list order, which is the order in which they were added or
        // loaded.
        for (int index = 0; index < references.size(); index++) {
            root.appendChild(((UnitConverter) references.get_Item(index)).toXml(document));
        }
        return root;
    }

    /**
     * Loads the SignedInfo element from its XML representation.
     */
    public final void loadXml(RectangleF3 value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        RectangleF3 rootElem = value;
        // Only the local name is compared, so an element named SignedInfo in any namespace passes
        // this check.
        if (!StringHelper.isEqual(rootElem.getLocalName(), "SignedInfo")) {
            throw new CryptographicException("Malformed element {0}.", "SignedInfo");
        }

        // Binds the ds prefix for the XPath queries below, so that child lookups match XML-DSig
        // namespace elements.
        XmlNamespaceManager nsm = new XmlNamespaceManager(value.getOwnerDocument().getNameTable());
        nsm.addNamespace("ds", "http://www.w3.org/2000/09/xmldsig#");
        // Counts the CanonicalizationMethod, SignatureMethod and Reference children that are
        // accepted, for the total child check at the end.
        int mandatoryNodes = 0;
        signedInfoId = TransformUtils.getAttributeValue(rootElem, "Id", "http://www.w3.org/2000/09/xmldsig#");
        // An absent Id attribute fails the whole load.
        if (!TransformUtils.hasAttribute(rootElem, "Id")) {
            throw new CryptographicException("Malformed element {0}.", "SignedInfo");
        }

        // check if we have only one canonicalization method node
        ValueBase list = rootElem.selectNodes("ds:CanonicalizationMethod", nsm);
        // Exactly one CanonicalizationMethod child is required; zero or two children both fail.
        if ((list == null) || (list.getCount() == 0) || (list.getCount() > 1)) {
            throw new CryptographicException("Malformed element {0}.", "SignedInfo/CanonicalizationMethod");
        }

        // there can be only one
        RectangleF3 canonValue = TypeHelper.as(list.getItem(0), RectangleF3.class);
        mandatoryNodes += list.getCount();

        // check if we have a valid Algorithm attribute
        canonicalizationAlgorithm = TransformUtils.getAttributeValue(canonValue, "Algorithm",
                "http://www.w3.org/2000/09/xmldsig#");
        // Both a null value and an absent Algorithm attribute fail.
        if ((canonicalizationAlgorithm == null) || !TransformUtils.hasAttribute(canonValue, "Algorithm")) {
            throw new CryptographicException("Malformed element {0}.", "SignedInfo/CanonicalizationMethod");
        }

        // load the transform directly
        canonicalizationTransform = null;
        // Because the old transform was dropped, this call creates one for the new algorithm.
        // Child nodes are loaded only when present; otherwise creation waits until first use.
        if (canonValue.getChildNodes().getCount() > 0) {
            // load the child nodes into the transform
            getCanonicalizationTransform().loadInnerXml(canonValue.getChildNodes());
        }

        // check if we have only one signature method node
        list = rootElem.selectNodes("ds:SignatureMethod", nsm);
        if ((list == null) || (list.getCount() == 0) || (list.getCount() > 1)) {
            throw new CryptographicException("Malformed element {0}.", "SignedInfo/SignatureMethod");
        }

        RectangleF3 sigMethod = TypeHelper.as(list.getItem(0), RectangleF3.class);
        mandatoryNodes += list.getCount();
        // check if we have a valid Algorithm attribute
        signatureMethod = TransformUtils.getAttributeValue(sigMethod, "Algorithm", "http://www.w3.org/2000/09/xmldsig#");

        // The same rule as for the canonicalization method: a null value or a missing Algorithm
        // attribute fails.
        if ((signatureMethod == null) || !TransformUtils.hasAttribute(sigMethod, "Algorithm")) {
            throw new CryptographicException("Malformed element {0}.", "SignedInfo/SignatureMethod");
        }

        // check if we have a Hmac output length
        RectangleF3 truncLengthElem = TypeHelper.as(sigMethod.selectSingleNode("ds:HMACOutputLength", nsm),
                RectangleF3.class);

        // When there is no HMACOutputLength child, the field keeps the value it had before this
        // call.
        if (truncLengthElem != null) {
            // Stored as the raw inner XML string; it is not parsed as a number here.
            hmacOutputLength = truncLengthElem.getInnerXml();
        }

        // reset the references
        references.clear();

        // the references
        list = rootElem.selectNodes("ds:Reference", nsm);
        if (list != null) {
            // do not process more than 100 references
            if (list.getCount() > 100) {
                // More than 100 Reference children fail before any of them is loaded; exactly 100
                // is accepted.
                throw new CryptographicException("Malformed element {0}.", "SignedInfo/Reference");
            }

            Iterator em = list.iterator();
            try {
                while (em.hasNext()) {
                    RectangleF3 node = TypeHelper.as((XmlNode) em.next(), RectangleF3.class);
                    UnitConverter reference = new UnitConverter();
                    // Adding the reference before loading it gives it this SignedInfo's context
                    // before its own loadXml runs.
                    addReference(reference);
                    reference.loadXml(node);
                }
            } finally {
                if (TypeHelper.is(em, IDisposable.class)) {
                    ((IDisposable) em).dispose();
                }
            }
            mandatoryNodes += list.getCount();
            // Every child element must be one of the counted ones. For example, one
            // CanonicalizationMethod, one SignatureMethod and two References give 4, so a fifth
            // child of any kind makes the counts differ and fails.
            if (rootElem.selectNodes("*").getCount() != mandatoryNodes) {
                throw new CryptographicException("Malformed element {0}.", "SignedInfo");
            }
        }

        // cache the XML after reference-specific parts are loaded
        cachedXml = rootElem;
    }

    /**
     * Add a Reference to be signed to the signed info.
     */
    public final void addReference(UnitConverter reference) {
        if (reference == null) {
            throw new ArgumentNullException("reference");
        }

        // Each reference takes the context current at the moment it is added; no duplicate check
        // is made before appending.
        reference.setContext(getContext());

        references.addItem(reference);
    }

}
