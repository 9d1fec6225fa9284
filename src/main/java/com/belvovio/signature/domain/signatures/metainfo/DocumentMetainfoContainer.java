package com.belvovio.signature.domain.signatures.metainfo;

import com.belvovio.signature.domain.serialization.PathSource;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignatureCollection;
import com.belvovio.signature.internal.c.a.ms.System.Activator;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Type;

/**
 * The form in which a document's records (see DocumentMetaInfoContext) are written into one
 * hidden metadata property, and read back from it.
 * <p>
 * Signature records are of different classes, so each is kept as its own text and read back as
 * the class its type name gives (see SignatureTypeRegistry); action records and the format
 * version are kept as they are.
 */
public class DocumentMetainfoContainer {

    private String ver;
    private List<String> signatures = new List<String>();
    private List<ActionMetaInfo> actions = new List<ActionMetaInfo>();

    /**
     * For reading a stored container.
     */
    private DocumentMetainfoContainer() {
    }

    /**
     * Takes the version, signature records and action records of the context as they are now.
     *
     * @param context The records to write.
     */
    public DocumentMetainfoContainer(DocumentMetaInfoContext context) {
        ver = context.getVER();
        PathSource writer = new PathSource();
        if (context.getSignatures() != null) {
            for (SignatureMetaInfo signature : context.getSignatures()) {
                if (signature != null) {
                    signatures.addItem(writer.serialize(signature));
                }
            }
        }
        if (context.getActions() != null) {
            actions.addRange(context.getActions());
        }
    }

    /**
     * Reads the container kept in a hidden metadata property. A value that cannot be read gives an
     * empty container, so a damaged or foreign property does not stop the work on the document.
     *
     * @param signature The metadata property.
     * @return The container.
     */
    public static DocumentMetainfoContainer create(MetadataSignature signature) {
        DocumentMetainfoContainer container = null;
        try {
            container = signature.getData(DocumentMetainfoContainer.class);
        } catch (Exception ignore) {
            container = null;
        }
        return container != null ? container : new DocumentMetainfoContainer();
    }

    /**
     * Gives the meta-info context a document keeps in its hidden metadata properties: the old-style
     * ones (one per signature) take precedence over the new-style single property, and a document
     * with neither gets an empty context. The reference signatures, when there are any, are
     * appended to the context's metadata signatures.
     *
     * @param oldHidden The old-style hidden properties.
     * @param newHidden The new-style hidden property, or null.
     * @param references The metadata signatures listed as references.
     * @return The context.
     */
    public static SignatureMetaInfoContext createContext(MetadataSignatureCollection oldHidden, MetadataSignature newHidden, java.util.List<MetadataSignature> references) throws Exception {
        SignatureMetaInfoContext context;
        if (oldHidden.getCount() > 0) {
            context = new SignatureMetaInfoContext(oldHidden);
        } else if (newHidden != null) {
            context = create(newHidden).getContext();
        } else {
            context = new SignatureMetaInfoContext();
        }
        if (references.size() > 0) {
            if (context.getMetadataSignatures() == null) {
                context.setMetadataSignatures(new java.util.ArrayList<MetadataSignature>());
            }
            context.getMetadataSignatures().addAll(references);
        }
        return context;
    }

    /**
     * Gives the records as a new context. Signature records that cannot be read are left out.
     *
     * @return The context.
     */
    public final SignatureMetaInfoContext getContext() {
        DocumentMetaInfoContext records = new DocumentMetaInfoContext();
        records.setVER(ver);
        if (signatures != null) {
            for (String text : signatures) {
                SignatureMetaInfo signature = readSignature(text);
                if (signature != null) {
                    records.getSignatures().addItem(signature);
                }
            }
        }
        if (actions != null) {
            records.getActions().addRange(actions);
        }
        return new SignatureMetaInfoContext(records);
    }

    /**
     * Reads one signature record: first as the base class to learn its type name, then again as
     * the class registered for that name. An unknown name or unreadable text gives null.
     */
    static SignatureMetaInfo readSignature(String text) {
        try {
            PathSource reader = new PathSource();
            SignatureMetaInfo first = reader.deserialize(text, SignatureMetaInfo.class);
            if (first == null) {
                return null;
            }
            Type type = SignatureTypeRegistry.getTypeMap().get(first.getTypeName());
            if (type == null) {
                return null;
            }
            SignatureMetaInfo result = (SignatureMetaInfo) Activator.createInstance(type);
            reader.populate(result, text);
            return result;
        } catch (RuntimeException ex) {
            return null;
        }
    }
}
