/*
 * Writes metadata signatures into the XMP metadata of a loaded PDF document. sign first asks
 * hasUnregisteredNamespace whether any signature uses a tag prefix the document's XMP does not
 * know. If one does, saveMetadata registers the missing namespaces and saves the metadata facade
 * to a stream, and the session reloads the document from that stream. Then each signature of each
 * type-6 MetadataSignOptions is converted by toXmpValue, keyed by getMetadataKey and stored by
 * applySignature. Names that InternalMetadata reports as hidden are skipped.
 */
package com.belvovio.signature.impl.text;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.internal.c.a.pd.facades.PdfXmpMetadata;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

public class MetadataSignHandler extends InstanceRegistry<MetadataSignHandler> implements SignHandler {
    @Override
    public final void sign(SignTask signTask) throws Exception {
        // The reload branch below calls resetDocument and loadDocument on this value, so the task
        // must be a PdfSigningSession whenever that branch runs.
        PdfSigningSession session = Operators.as(signTask, PdfSigningSession.class);
        Document document = Operators.as(signTask.getDocumentContext().getDocument(), Document.class);
        if (document != null) {
            PdfXmpMetadata metadata = new PdfXmpMetadata(document);
            if (hasUnregisteredNamespace(signTask, metadata)) {
                Stream saveMetadata = saveMetadata(signTask, metadata);
                // Passing null saves nothing and only clears the document, and loadDocument
                // refuses to load while a document is still held.
                session.resetDocument(null);
                session.loadDocument(saveMetadata);
                // From here on the reloaded document is the one that gets signed.
                document = session.getDocument();
            }
            Iterator iterator = signTask.getSignOptions().getType6Options().iterator();
            try {
                while (iterator.hasNext()) {
                    MetadataSignOptions item = Operators.as((SignOptions) iterator.next(), MetadataSignOptions.class);
                    // Options of another type, or options with no signatures, are skipped, and for
                    // them the cancel check below is not reached.
                    if (item != null && item.getSignatures() != null) {
                        try {
                            Iterator signatureIterator = item.getSignatures().iterator();
                            try {
                                while (signatureIterator.hasNext()) {
                                    MetadataSignature sig = (MetadataSignature) signatureIterator.next();
                                    // Signatures whose names are hidden in either the old or the
                                    // new form are not written or traced, but they still count
                                    // toward progress.
                                    if (!(InternalMetadata.isOldHidden(sig.getName()) || InternalMetadata.isNewHidden(sig.getName()))) {
                                        applySignature(document, sig);
                                        // After being written, the signature is added to its
                                        // option and traced with page number 0.
                                        item.addSignature(sig);
                                        signTask.traceSignAdded(item, 0);
                                    }
                                    // The return value is ignored, so unlike the stamp handlers
                                    // this loop does not stop when reportProgress returns false.
                                    signTask.reportProgress();
                                }
                            } finally {
                                if (Operators.is(signatureIterator, IDisposable.class)) {
                                    ((IDisposable) signatureIterator).dispose();
                                }
                            }
                        } finally {
                            item.release();
                        }
                        if (signTask.isCancelRequested()) {
                            break;
                        }
                    }
                }
            } finally {
                if (Operators.is(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    public final void applyOptions(SignTask signTask, SignOptions options) {
    }

    /**
     * Converts one signature and writes it under its key, replacing an entry with the same key or
     * adding a new one. A null value writes nothing and is returned as is. Any failure is wrapped
     * in a RuntimeException that keeps the cause.
     */
    public static XmpValue applySignature(Document document, MetadataSignature signature) {
        try {
            XmpValue xmpVal = toXmpValue(signature);
            if (xmpVal != null) {
                String rawKey = getMetadataKey(signature);
                if (document.getMetadata().contains(rawKey)) {
                    document.getMetadata().set_Item(rawKey, xmpVal);
                } else {
                    document.getMetadata().addItem(rawKey, xmpVal);
                }
            }
            return xmpVal;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A name that already contains a colon is used as it is, so "dc:title" stays "dc:title".
     * Otherwise a PdfMetadataSignature supplies its qualified name, and any other signature gets
     * the "xmp:" prefix, so "Author" becomes "xmp:Author".
     */
    static String getMetadataKey(MetadataSignature metadata) {
        String name = metadata.getName();
        if (!StringExtensions.contains(name, ":")) {
            PdfMetadataSignature pdfmetadata = Operators.as(metadata, PdfMetadataSignature.class);
            if (pdfmetadata != null) {
                name = pdfmetadata.getQualifiedName();
            } else {
                name = StringExtensions.format("xmp:{0}", metadata.getName());
            }
        }
        return name;
    }

    /**
     * A PdfMetadataSignature builds its own value. Every other signature is converted by its
     * numeric type: types 1 and 2 are both read as integers, 3 as a double, 4 as a date-time, and
     * any other type as its string form.
     */
    static XmpValue toXmpValue(MetadataSignature metadata) throws Exception {
        XmpValue xmp = null;
        PdfMetadataSignature pdfmetadata = Operators.as(metadata, PdfMetadataSignature.class);
        if (pdfmetadata != null) {
            return pdfmetadata.toXmpValue();
        }
        switch (metadata.getType()) {
            case 1:
                xmp = new XmpValue(metadata.toInteger());
                break;

            case 2:
                xmp = new XmpValue(metadata.toInteger());
                break;

            case 4:
                xmp = new XmpValue(metadata.toDateTime());
                break;

            case 3:
                xmp = new XmpValue(metadata.toDouble());
                break;

            default:
                xmp = new XmpValue(metadata.toString());
                break;
        }
        return xmp;
    }

    /**
     * Only a PdfMetadataSignature carries a tag prefix. Any other signature gets the empty string,
     * which ensureNamespace treats as needing no namespace.
     */
    private String resolvePrefix(MetadataSignature metadata) {
        String tagPrefix = StringExtensions.Empty;
        PdfMetadataSignature pdfmetadata = Operators.as(metadata, PdfMetadataSignature.class);
        if (pdfmetadata != null) {
            tagPrefix = pdfmetadata.getTagPrefix();
        }
        return tagPrefix;
    }

    /**
     * If the prefix has no entry of its own, the URI stored under the empty key is used instead.
     */
    private String lookupNamespaceUri(String prefix) {
        String nsUri = PdfMetadataSignature.getNamespaceMap().get(StringExtensions.Empty);
        if (PdfMetadataSignature.getNamespaceMap().containsKey(prefix)) {
            nsUri = PdfMetadataSignature.getNamespaceMap().get(prefix);
        }
        return nsUri;
    }

    /**
     * Returns true when the signature has no prefix or its prefix already resolves to a non-empty
     * URI. For an unknown prefix with autoRegister set, it registers the looked-up URI and returns
     * true; with autoRegister off it returns false and changes nothing.
     */
    private boolean ensureNamespace(PdfXmpMetadata xmp, MetadataSignature metadata, boolean autoRegister) {
        boolean exists = true;
        String prefix = resolvePrefix(metadata);
        if (!StringExtensions.isNullOrEmpty(prefix)) {
            exists = !StringExtensions.isNullOrEmpty(xmp.getNamespaceURIByPrefix(prefix));
            if (!exists && autoRegister) {
                xmp.registerNamespaceURI(prefix, lookupNamespaceUri(prefix));
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Looks through all type-6 signatures and stops at the first whose prefix is not registered.
     * It registers nothing, because ensureNamespace is called here with autoRegister off.
     */
    private boolean hasUnregisteredNamespace(SignTask signTask, PdfXmpMetadata xmp) {
        Iterator iterator = signTask.getSignOptions().getType6Options().iterator();
        boolean result = false;
        try {
            while (iterator.hasNext()) {
                MetadataSignOptions item = Operators.as((SignOptions) iterator.next(), MetadataSignOptions.class);
                if (item != null && item.getSignatures() != null) {
                    Iterator signatureIterator = item.getSignatures().iterator();
                    try {
                        while (signatureIterator.hasNext()) {
                            MetadataSignature sig = (MetadataSignature) signatureIterator.next();
                            // Each signature overwrites result, but the break right after keeps
                            // the first true, so the method reports whether any signature needs a
                            // namespace.
                            result = !ensureNamespace(xmp, sig, false);
                            if (result) {
                                break;
                            }
                        }
                    } finally {
                        if (Operators.is(signatureIterator, IDisposable.class)) {
                            ((IDisposable) signatureIterator).dispose();
                        }
                    }
                }
                if (result) {
                    break;
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return result;
    }

    /**
     * Visits every signature without stopping and registers each missing namespace. It then saves
     * the whole XMP facade into a new MemoryStream, which sign loads as the document.
     */
    private Stream saveMetadata(SignTask signTask, PdfXmpMetadata xmp) {
        Iterator iterator = signTask.getSignOptions().getType6Options().iterator();
        try {
            while (iterator.hasNext()) {
                MetadataSignOptions item = Operators.as((SignOptions) iterator.next(), MetadataSignOptions.class);
                if (item != null && item.getSignatures() != null) {
                    Iterator signatureIterator = item.getSignatures().iterator();
                    try {
                        while (signatureIterator.hasNext()) {
                            MetadataSignature sig = (MetadataSignature) signatureIterator.next();
                            ensureNamespace(xmp, sig, true);
                        }
                    } finally {
                        if (Operators.is(signatureIterator, IDisposable.class)) {
                            ((IDisposable) signatureIterator).dispose();
                        }
                    }
                }
            }
        } finally {
            if (Operators.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        Stream outStream = new MemoryStream();
        xmp.save(outStream.toOutputStream());
        return outStream;
    }

    @Override
    protected Class<MetadataSignHandler> getClazz() {
        return MetadataSignHandler.class;
    }

    public static MetadataSignHandler create() {
        return getInstance(MetadataSignHandler.class);
    }
}
