/*
 * Keeps an ordered list of Transform objects, builds it from a Transforms element or writes it
 * back, and runs input through the list. applyTransforms feeds each transform the previous one's
 * output. When the current value's runtime type is not accepted, it converts between Stream2,
 * ValueBase node lists and XmlDocument, either by parsing or by serializing through
 * CharacterToken. After the last transform the value is turned into a Stream2 the same way, so a
 * call either returns a stream or throws CryptographicException. loadXml replaces the whole list,
 * while addTransform appends to it.
 */
package com.belvovio.signature.internal.xmldsig.transforms;

import com.belvovio.signature.internal.compat.api.shared.Collections.ArrayList;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicException;
import com.belvovio.signature.internal.compat.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.XmlResolver;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.ValueBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.RectangleF3;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Manages a chain of transforms and applies them.
 */
public class TransformChain {

    /**
     * Transforms in application order; getTransform indexes into it and toXml writes elements in
     * this order.
     */
    private ArrayList transforms = new ArrayList();

    /**
     * Adds a transform to the chain.
     */
    public final void addTransform(Transform transform) {
        // A null transform is ignored rather than rejected, so the count does not change.
        if (transform == null) {
            return;
        }

        transforms.addItem(transform);
    }

    /**
     * Get the number of transforms in the chain.
     */
    public final int getTransformCount() {
        return transforms.size();
    }

    /**
     * Returns a specific transform from the chain.
     */
    public final Transform getTransform(int index) {
        // An index at or past the end raises ArgumentException naming "index"; valid indexes run
        // from 0 to getTransformCount() - 1.
        if (index >= transforms.size()) {
            throw new ArgumentException(
                    "Index was out of range.  Must be non-negative and less than the size of the collection.",
                    "index");
        }
        return (Transform) transforms.get_Item(index);
    }

    /**
     * Applies all the transforms in the chain on the provided input.
     */
    public final com.belvovio.signature.internal.io4.Stream2 applyTransforms(Object input,
                                                                              com.belvovio.signature.internal.compat.api.shared.ms.System.TypeInfo2 inputType, XmlResolver resolver, String baseUri) {
        // start with the provided input
        Object currentInput = input;
        // currentInput carries the data through the loop: each transform's getOutput becomes the
        // input checked against the next transform.
        Iterator em = transforms.iterator();
        try {
            while (em.hasNext()) {
                Transform currentTransform = (Transform) em.next();

                // if the type of what we have is not accepted then we need to convert it if possible
                if ((currentInput != null)
                        && !currentTransform.acceptsType(ObjectUtils.getType(currentInput))) {
                    // streams, node lists and documents can be converted
                    if (TypeHelper.isInstance(currentInput, com.belvovio.signature.internal.io4.Stream2.class)) {
                        // convert the stream to a document only if it is accepted
                        if (currentTransform.acceptsType(TypeHelper.typeOf(XmlDocument.class))) {
                            // A stream the transform cannot take is parsed into a
                            // whitespace-preserving XmlDocument, but only if the transform accepts
                            // documents; otherwise the chain throws.
                            com.belvovio.signature.internal.io4.Stream2 inStream = TypeHelper.as(currentInput,
                                    com.belvovio.signature.internal.io4.Stream2.class);
                            XmlDocument doc = new XmlDocument();
                            doc.setPreserveWhitespace(true);

                            // The stream passes through TransformUtils.resolveStream with the
                            // resolver and base URI before parsing. inStream is closed after the
                            // document has been handed to the transform.
                            doc.load(TransformUtils.resolveStream(inStream, resolver, baseUri));
                            currentTransform.setInputObject(doc);
                            inStream.close();

                            // Converted inputs skip setInput and setInnerXml, so on this path the
                            // transform keeps whatever resolver and inner value it already had.
                            currentInput = currentTransform.getOutput();
                        } else {
                            throw new CryptographicException("The input type was invalid for this transform.");
                        }
                    } else {
                        // convert a node list to a stream
                        if (TypeHelper.isInstance(currentInput, com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.ValueBase.class)) {
                            // A node list is serialized through CharacterToken into bytes and
                            // wrapped in a MemoryStream2, but only when the transform accepts
                            // streams.
                            if (currentTransform.acceptsType(TypeHelper.typeOf(com.belvovio.signature.internal.io4.Stream2.class))) {
                                CharacterToken tok = new CharacterToken(
                                        (com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.ValueBase) currentInput, resolver, false);
                                com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2(
                                        tok.getBytes());
                                currentTransform.setInputObject(ms);

                                // getOutput is called before ms.close, so the transform reads its
                                // input while the stream is still open.
                                currentInput = currentTransform.getOutput();
                                ms.close();
                            } else {
                                throw new CryptographicException("The input type was invalid for this transform.");
                            }
                        } else {
                            if (TypeHelper.isInstance(currentInput, XmlDocument.class)) {
                                if (currentTransform.acceptsType(TypeHelper.typeOf(com.belvovio.signature.internal.io4.Stream2.class))) {
                                    // A whole document follows the same route as a node list,
                                    // using CharacterToken's document constructor and a new
                                    // MemoryStream2.
                                    CharacterToken tok = new CharacterToken((XmlDocument) currentInput,
                                            resolver);
                                    com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2(
                                            tok.getBytes());
                                    currentTransform.setInputObject(ms);

                                    currentInput = currentTransform.getOutput();
                                    ms.close();
                                } else {
                                    throw new CryptographicException("The input type was invalid for this transform.");
                                }
                            } else {
                                // Any other runtime type that the transform does not accept has no
                                // conversion and fails here.
                                throw new CryptographicException("The input type was invalid for this transform.");
                            }
                        }
                    }
                } else {
                    // the input is null or already of an accepted type
                    currentTransform.setInput(resolver);
                    // Only on this path do the resolver and the base URI reach the transform, the
                    // base URI through setInnerXml.
                    currentTransform.setInnerXml(baseUri);

                    currentTransform.setInputObject(currentInput);
                    // A null currentInput also comes here, because the acceptance check above is
                    // skipped for null.
                    currentInput = currentTransform.getOutput();
                }
            }
        } finally {
            if (TypeHelper.is(em, IDisposable.class)) {
                ((IDisposable) em).dispose();
            }
        }

        // return currentInput as a stream
        if (TypeHelper.isInstance(currentInput, com.belvovio.signature.internal.io4.Stream2.class)) {
            // A stream result is returned directly, with no copy.
            return TypeHelper.as(currentInput, com.belvovio.signature.internal.io4.Stream2.class);
        }

        // Node-list and document results are serialized through CharacterToken into a new
        // MemoryStream2, mirroring the conversions inside the loop.
        if (TypeHelper.isInstance(currentInput, com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.ValueBase.class)) {
            CharacterToken tok = new CharacterToken(
                    (com.belvovio.signature.internal.compat.api.shared.ms.System.Xml.ValueBase) currentInput, resolver,
                    false);
            return new com.belvovio.signature.internal.io4.MemoryStream2(tok.getBytes());
        }

        if (TypeHelper.isInstance(currentInput, XmlDocument.class)) {
            CharacterToken tok = new CharacterToken((XmlDocument) currentInput, resolver);
            return new com.belvovio.signature.internal.io4.MemoryStream2(tok.getBytes());
        }

        // Also reached when the final value is null, for example with an empty chain and null
        // input.
        throw new CryptographicException("The input type was invalid for this transform.");
    }

    /**
     * Applies all the transforms in the chain on the provided input.
     */
    public final com.belvovio.signature.internal.io4.Stream2 applyTransforms(com.belvovio.signature.internal.io4.Stream2 input,
                                                                              XmlResolver resolver, String baseUri) {
        // Delegates with Stream2 as the declared input type.
        return applyTransforms(input, TypeHelper.typeOf(com.belvovio.signature.internal.io4.Stream2.class), resolver,
                baseUri);
    }

    /**
     * Applies all the transforms in the chain on the provided input.
     */
    public final com.belvovio.signature.internal.io4.Stream2 applyTransforms(XmlDocument input, XmlResolver resolver,
                                                                              String baseUri) {
        // Delegates with XmlDocument as the declared input type.
        return applyTransforms(input, TypeHelper.typeOf(XmlDocument.class), resolver, baseUri);
    }

    /**
     * Creates the representation of the chain as a XML element.
     */
    public final RectangleF3 toXml(XmlDocument document, String namespaceUri) {
        // The Transforms element uses the caller's namespace URI, while each child comes from
        // Transform.toXml in the XML-DSig namespace.
        RectangleF3 root = document.createElement("Transforms", namespaceUri);

        Iterator em = transforms.iterator();
        try {
            while (em.hasNext()) {
                Transform currentTransform = (Transform) em.next();
                // Null transforms and null elements are skipped, so the output may hold fewer
                // children than getTransformCount.
                if (currentTransform != null) {
                    RectangleF3 transformElement = currentTransform.toXml(document);
                    if (transformElement != null) {
                        root.appendChild(transformElement);
                    }
                }
            }
        } finally {
            if (TypeHelper.is(em, IDisposable.class)) {
                ((IDisposable) em).dispose();
            }
        }
        return root;
    }

    /**
     * Initializes the transform chain from a XML representation.
     */
    public final void loadXml(RectangleF3 value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // Binds the ds prefix so that only XML-DSig Transform children are selected.
        XmlNamespaceManager nsm = new XmlNamespaceManager(value.getOwnerDocument().getNameTable());
        nsm.addNamespace("ds", "http://www.w3.org/2000/09/xmldsig#");
        ValueBase transforms = value.selectNodes("ds:Transform", nsm);
        // An element with no ds:Transform children is rejected before the existing list is
        // touched.
        if (transforms.getCount() == 0) {
            throw new CryptographicException("Malformed element {0}.", "Transforms");
        }
        // Cleared only after the check above, so an empty element leaves the old list intact. A
        // failure inside the loop leaves the list partly rebuilt.
        this.transforms.clear();
        for (int index = 0; index < transforms.getCount(); index++) {
            // The cast relies on the ds:Transform query returning element nodes.
            RectangleF3 transformValue = (RectangleF3) transforms.getItem(index);
            String algValue = TransformUtils.getAttributeValue(transformValue, "Algorithm",
                    "http://www.w3.org/2000/09/xmldsig#");
            // An Algorithm value the factory cannot map gives a null transform and fails the load
            // with a generic message.
            Transform transform = TransformFactory.createTransform(Transform.class, algValue);
            if (transform == null) {
                throw new CryptographicException("Unknown transform has been encountered.");
            }

            // Inner nodes are loaded before the transform joins the list, so a transform whose
            // loadInnerXml throws is never added.
            transform.loadInnerXml(transformValue.getChildNodes());
            this.transforms.addItem(transform);
        }
    }

}
