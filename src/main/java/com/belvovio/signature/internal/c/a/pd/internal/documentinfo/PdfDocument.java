/*
 * Opens an existing PDF from a path or stream, or creates a new one, and on top of the resulting
 * DocumentHolder offers saving, password encryption, signature verification, removal and signing.
 * Every constructor first fills the document field and then calls init, which needs the catalog
 * that field leads to. Signing works on the bytes of the reader's stream. signInternal saves,
 * buildSignatureDictionary attaches a signature dictionary with a zero-filled Contents slot and
 * text placeholders for ByteRange and saves again, and prepareSignaturePlaceholder then overwrites
 * those placeholders in place with numbers of the same width. The bytes before and after the
 * Contents slot are signed, and the result is written into the slot. Pages and document info are
 * built lazily and cached in fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.CryptoAlgorithm;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.SaveOptions;
import com.belvovio.signature.internal.c.a.pd.System.Security.Cryptography.X509Certificates.X509Certificate2;
import com.belvovio.signature.internal.c.a.pd.exceptions.DeprecatedFeatureException;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.EncryptionHandler;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.Pkcs12Reader;
import com.belvovio.signature.internal.c.a.pd.internal.crypto.SignatureHandlerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Catalog;
import com.belvovio.signature.internal.c.a.pd.internal.pages.DocumentCatalog;
import com.belvovio.signature.internal.c.a.pd.internal.document.PageCollection;
import com.belvovio.signature.internal.c.a.pd.internal.pages.PageTreeNode;
import com.belvovio.signature.internal.c.a.pd.internal.xref.ReferenceCounter;
import com.belvovio.signature.internal.c.a.pd.internal.xref.XRefTable;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontCache;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.ContentStream;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfArray;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfObjectOwner;
import com.belvovio.signature.internal.c.a.pd.internal.objects.PdfSecurityException;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.parser.DocumentHolder;
import com.belvovio.signature.internal.c.a.pd.internal.parser.DocumentModel;
import com.belvovio.signature.internal.c.a.pd.internal.parser.DocumentReader;
import com.belvovio.signature.internal.c.a.pd.internal.sigdict.FieldMDPTransformParams;
import com.belvovio.signature.internal.c.a.pd.internal.sigdict.SignatureReference;
import com.belvovio.signature.internal.c.a.pd.internal.security.DocumentTrailer;
import com.belvovio.signature.internal.c.a.pd.internal.security.Encryptor;
import com.belvovio.signature.internal.c.a.pd.internal.security.SignatureProvider;
import com.belvovio.signature.internal.c.a.pd.internal.security.SigningOptions;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a PDF document
 */
public class PdfDocument implements PdfDocumentApi {

    /**
     * Used only by verifySignature, which logs the caught exception here before it throws its own
     * ArgumentException.
     */
    private static final Logger LOG = DebugLog.getLogger(PdfDocument.class.getName());

    /**
     * Page tree cached by getPages on first use; clearPagesCache sets it back to null so the next
     * call rebuilds it from the catalog's Pages entry.
     */
    private PageTreeNode pages = null;
    /**
     * Holder of the open document; each open overload disposes the previous holder before
     * replacing it, and most methods dereference this field without a null check.
     */
    private DocumentHolder document = null;
    /**
     * Info wrapper cached by getCatalogRoot once the info dictionary exists.
     */
    private DocumentInfo info = null;
    /**
     * Created by init with this instance and handed out by getEventHandler.
     */
    private ReferenceCounter handler = null;

    /**
     * Initializes document
     *
     * @param path
     *            Path to the document
     */
    public PdfDocument(String path) {
        // open must run before init, because init reads the catalog through the holder that open
        // stores.
        open(path);
        init();
    }

    /**
     * Initializes document
     *
     * @param path
     *            Path to document
     * @param password
     *            Document password
     */
    public PdfDocument(String path, String password) {
        // Same order as the path-only constructor: the holder is opened with the password, then
        // init runs.
        open(path, password);
        init();
    }

    /**
     * Initializes document
     *
     * @param path
     *            Path to document
     * @param password
     *            Document password
     * @param lazyloading
     *            Lazy loading flag
     */
    public PdfDocument(String path, String password, boolean lazyloading) {
        // The lazy-loading flag is passed through to the factory; init runs afterwards as in the
        // other constructors.
        open(path, password, lazyloading);
        init();
    }

    /**
     * Initializes document
     *
     * @param inputStream
     *            Source stream
     */
    public PdfDocument(Stream inputStream) {
        // Stream variant of the path constructor: open stores the holder, and only then can init
        // reach the catalog.
        open(inputStream);
        init();

    }

    /**
     * Initializes document
     *
     * @param inputStream
     *            Source stream
     * @param password
     *            Document password
     */
    public PdfDocument(Stream inputStream, String password) {
        // The password is handed to the factory together with the stream; init follows.
        open(inputStream, password);
        init();
    }

    /**
     * Initializes document
     *
     * @param inputStream
     *            Source stream
     * @param password
     *            Document password
     * @param lazyloading
     *            Lazy loading flag
     */
    public PdfDocument(Stream inputStream, String password, boolean lazyloading) {
        // Stream, password and lazy-loading flag all go to the factory before init registers this
        // wrapper.
        open(inputStream, password, lazyloading);
        init();
    }

    /**
     * Initializes document
     *
     * @param target
     *            Target stream
     * @param pageMode
     *            Page mode
     * @param pageLayout
     *            Page layout
     * @param producer
     *            Document producer
     * @param creator
     *            Document creator
     */
    public PdfDocument(Stream target, int pageMode, String pageLayout, String producer, String creator) {
        // A new document bound to the target stream; applyInfo then fills its info dictionary,
        // which getCatalogRoot creates on first access, and addPages is asked for one page before
        // init runs.
        document = PdfObjectFactory.createDocument(target, pageMode);
        applyInfo(pageMode, pageLayout, producer, creator);
        getPages().addPages(1);
        init();
    }

    /**
     * Initializes document
     *
     * @param pageMode
     *            Page mode
     * @param pageLayout
     *            Page layout
     * @param producer
     *            Document producer
     * @param creator
     *            Document creator
     */
    public PdfDocument(int pageMode, String pageLayout, String producer, String creator) {
        // Same sequence as the target-stream constructor, but the factory is not given an output
        // stream.
        document = PdfObjectFactory.createDocument(pageMode);
        applyInfo(pageMode, pageLayout, producer, creator);
        getPages().addPages(1);
        init();
    }

    /**
     * Stores this wrapper in the catalog's property map under "EngineDocument" only when no value
     * is there yet, so a catalog already linked to a wrapper keeps the first one; the
     * ReferenceCounter is then built around this instance.
     */
    private void init() {
        if (getRootObject().getProperties().get("EngineDocument") == null) {
            getRootObject().getProperties().put("EngineDocument", this);
        }

        handler = new ReferenceCounter(this);
    }

    /**
     * Both timestamp-like values come from the current time. The remaining fields are set only for
     * a page mode below 8: with pageMode 3, the style name, producer, encoding name and file name
     * are all written, while with pageMode 8 only the two time values are set. The producer
     * argument goes to setEncodingName and the creator argument goes to setFileName.
     */
    private void applyInfo(int pageMode, String pageLayout, String producer, String creator) {
        getCatalogRoot().setBounds(DateHelper.now().copy());
        getCatalogRoot().setMinBounds(DateHelper.now().copy());
        if (pageMode < 8) {
            getCatalogRoot().setStyleName(pageLayout);
            ((PdfDocumentInfo2) getCatalogRoot()).setProducer("Example Corp.");
            getCatalogRoot().setEncodingName(producer);
            getCatalogRoot().setFileName(creator);
        }
    }

    /**
     * Runs only when the security handler reports encryption as disabled while the trailer still
     * holds an Encrypt key, so a file written unencrypted does not keep a pointer to an encryption
     * dictionary.
     */
    private void removeEncrypt() {
        if (!document.getReader().getSecurityHandler().isEncryptionEnabled()
                && document.getReader().getTrailer().containsKey("Encrypt")) {
            // The xref entry is dropped first, because its reference is read through the trailer
            // key that the next step removes; a direct, non-reference value has no xref entry to
            // drop.
            if (document.getReader().getTrailer().get("Encrypt").toReference() != null) {
                document.getReader().getXRefTable().remove(document.getReader().getTrailer().get("Encrypt").toReference());
            }
            document.getReader().getTrailer().remove("Encrypt");
        }
    }

    /**
     * Save document
     *
     * @param target
     *            Target stream
     */
    @Override
    public void save(Stream target) {
        // A null SaveOptions goes down to the holder's save unchanged.
        save(target, (SaveOptions) null);
    }

    /**
     * Save document using custom options
     *
     * @param target
     *            Target stream
     * @param saveOptions
     *            Save options
     */
    @Override
    public final void save(Stream target, SaveOptions saveOptions) {
        // Unused fonts are pruned and a stale Encrypt entry is removed before anything is written.
        FontCache.forDocument(getRootObject()).removeUnused();
        removeEncrypt();

        document.save(target, saveOptions);
        // The catalog's end position is refreshed from the holder once writing is done.
        getRootObject().setEndPosition(document.getDocument().getCatalog().getEndPosition());
    }

    /**
     * Save document
     *
     * @param target
     *            Target stream
     */
    @Override
    public void save(Stream target, boolean removeUnusedObjects) {
        save(target, (SaveOptions) null, removeUnusedObjects);
    }

    /**
     * Save document using custom options
     *
     * @param target
     *            Target stream
     * @param saveOptions
     *            Save options
     */
    @Override
    public final void save(Stream target, SaveOptions saveOptions, boolean removeUnusedObjects) {
        // This overload throws when no holder is present. Unlike save(Stream, SaveOptions), it
        // does not call removeEncrypt.
        if (document != null) {
            FontCache.forDocument(getRootObject()).removeUnused();
            document.save(target, saveOptions, removeUnusedObjects);
        } else {
            throw new InvalidOperationException2("Seems to document is already closed.");
        }
    }

    /**
     * Reads the bytes a ByteRange array covers; the array is taken as [offset, count] pairs, and
     * an odd trailing element is ignored because the loop runs size/2 times. For ByteRange [0,
     * 100, 250, 50] on a 300-byte stream, both pairs end at or before 300, so the total is 150 and
     * a 150-byte array is filled.
     */
    private byte[] collectByteRange(PdfObjectList byteRange) {
        long streamLength = document.getReader().getStream().getLength();
        long length = 0;
        for (int i = 0; i < (byteRange.size() / 2); i++) {
            // Both values are narrowed with intValue and then widened to long, so offset + count
            // in the bounds test cannot overflow int.
            long offset = byteRange.get(2 * i).toNumber().intValue();
            long count = byteRange.get((2 * i) + 1).toNumber().intValue();
            if (offset < 0 || count < 0 || offset + count > streamLength) {
                throw new PdfException("Signature byte range is out of document bounds.");
            }
            length = length + count;
        }

        // The summed length must also fit the stream and an int, because it becomes the array
        // size.
        if (length > streamLength || length > Integer.MAX_VALUE) {
            throw new PdfException("Signature byte range is out of document bounds.");
        }

        byte[] data = new byte[(int) length];
        int dataIndex = 0;
        for (int i = 0; i < (byteRange.size() / 2); i++) {
            document.getReader().readBytes(data, byteRange.get(2 * i).toNumber().intValue(), dataIndex,
                    byteRange.get((2 * i) + 1).toNumber().intValue());
            dataIndex = byteRange.get((2 * i) + 1).toNumber().intValue();
        }
        return data;
    }

    /**
     * Finds the first top-level entry of the AcroForm Fields array whose T equals the name. It
     * builds a handler from that field's V dictionary and asks it to verify the bytes named by V's
     * ByteRange. Kids of fields are not visited.
     */
    @Override
    public boolean verifySignature(String signatureName) {
        // A null or empty name is rejected before any document access.
        if (signatureName == null || StringHelper.areEqual(signatureName, StringHelper.EMPTY)) {
            throw new ArgumentException("Signature name is empty");
        }

        PdfObject affectedFields = document.getDocument().getCatalog().getAcroForm()
                .getRaw("Fields");

        // A missing Fields entry, or one that is not an array, means nothing can be searched.
        if (affectedFields == null || affectedFields.toArray() == null) {
            throw new PdfException("Document can't be verified through invalid structure.");
        }

        for (PdfObject obj : affectedFields.toArray()) {
            PdfDictionary2 signature = obj.toDictionary();
            // Entries that are not dictionaries or have no T cannot be matched by name and are
            // skipped.
            if (signature == null || signature.get("T") == null) {
                continue;
            }

            if (StringHelper.areEqual(signature.get("T").toStringObject().getValue(), signatureName)) {

                // A missing V or ByteRange fails inside this try block, so it is reported as
                // "can't be verified" rather than "not defined"; the original exception is only
                // logged.
                try {

                    PdfDictionary2 signatureDict = signature.get("V").toDictionary();
                    return SignatureHandlerFactory.createHandler(signatureDict)
                            .verifySignature(collectByteRange(signatureDict.get("ByteRange").toArray()));

                } catch (Exception e) {
                    LOG.log(Level.INFO, "Exception occur", e);
                    throw new ArgumentException(StringHelper.format("Signature field '{0}' can't be verified.",
                            new Object[]{signatureName}));
                }
            }
        }

        // Reached only when no entry's T matched the name.
        throw new PdfException(StringHelper.format("Signature field '{0}' is not defined.", new Object[]{signatureName}));
    }

    /**
     * Seeks to startPosition and reads 1024-byte chunks, appending each decoded chunk to a growing
     * text and searching the whole text after every chunk. It returns startPosition plus the match
     * index: start 500 with the marker 30 characters later returns 530. When there is no match, or
     * the match sits right at startPosition (index 0), startPosition itself is returned, and
     * callers compare the result with their start value to detect that case.
     */
    private int indexOfMarker(Stream source, int startPosition, String marker) {
        source.seek(startPosition, 0);
        byte[] buffer = new byte[1024];
        TextBuilder2 reader = new TextBuilder2();
        while (source.read(buffer, 0, buffer.length) > 0) {
            reader.append(EncodingHelper.getDefaultEncoding().getString(buffer));
            int beginPosition = StringHelper.indexOf(reader.toString(), marker);
            if (beginPosition > 0) {
                return startPosition + beginPosition;
            }
        }
        return startPosition;
    }

    /**
     * Locates the Contents hex string after beginPosition, then replaces the three "(UnknownVal)"
     * ByteRange placeholders with real numbers. It returns {0, '<' position, position after '>',
     * bytes left after that}. With '<' at 1000, '>' at 9193 and a 20000-byte stream, the result is
     * {0, 1000, 9194, 10806}, meaning the signed ranges are bytes 0–999 and 9194 to the end.
     */
    private int[] prepareSignaturePlaceholder(Stream source, int beginPosition, String signature, boolean isEnabled) {
        // Must match the text written into ByteRange by buildSignatureDictionary, which is
        // serialized as a literal string in parentheses, 12 characters long.
        String original = "UnknownVal";
        String searchTerm = StringHelper.concat(new String[]{"(", original, ")"});
        // The '<' search starts at the "/Contents" key so that an earlier hex string in the object
        // is not picked up.
        int byteRangePosition = indexOfMarker(source,
                indexOfMarker(source, beginPosition, StringHelper.format("/{0}", new Object[]{"Contents"})), "<");
        int byteRangeEnd = indexOfMarker(source, byteRangePosition, ">");
        // The caller passes the encryption flag here. In that case every character strictly
        // between the delimiters is reset to '0': with '<' at 1000 and '>' at 1010, nine zeros go
        // to 1001–1009.
        if (isEnabled) {
            int byteRangeLen = byteRangeEnd - byteRangePosition;
            source.seek(byteRangePosition + 1, 0);
            for (int i = 0; i < byteRangeLen - 1; i++) {
                source.write(EncodingHelper.getDefaultEncoding().getBytes("0"), 0, 1);
            }
        }

        // Each of the three placeholders is found by searching past the previous one; once
        // overwritten, a placeholder no longer matches, so the next search lands on the following
        // one.
        int signaturePosition = indexOfMarker(source, beginPosition, searchTerm);
        source.seek(signaturePosition, 0);
        int[] result = new int[4];
        result[1] = byteRangePosition; // Start position of signature
        result[2] = byteRangeEnd + 1; // End position of signature
        // Counts from just past '>' to the end of the stream, so the second range reaches the end
        // of the file.
        result[3] = (int) (source.getLength() - result[2]); // Length of remaining
        // The replacement is a space plus the number left-padded to 11 characters, exactly as wide
        // as "(UnknownVal)": 1000 becomes " " followed by seven spaces and "1000". Keeping the
        // same width leaves every later byte offset in the file unchanged.
        source.write(
                EncodingHelper.getDefaultEncoding().getBytes(StringHelper.concat(new String[]{" ",
                        StringHelper.padLeft(IntParser.toString(result[1]), searchTerm.length() - 1)})),
                0, searchTerm.length());

        // The search starts at the first placeholder's position, which now holds digits, so the
        // second "(UnknownVal)" is the one found.
        int signatureLengthPosition = indexOfMarker(source, signaturePosition, searchTerm);
        source.seek(signatureLengthPosition, 0);
        source.write(
                EncodingHelper.getDefaultEncoding().getBytes(StringHelper.concat(new String[]{" ",
                        StringHelper.padLeft(IntParser.toString(result[2]), searchTerm.length() - 1)})),
                0, searchTerm.length());
        // The third placeholder receives the remaining length, padded to the same 12-character
        // width.
        source.seek(indexOfMarker(source, signatureLengthPosition, searchTerm), 0);
        source.write(
                EncodingHelper.getDefaultEncoding().getBytes(StringHelper.concat(new String[]{" ",
                        StringHelper.padLeft(IntParser.toString(result[3]), searchTerm.length() - 1)})),
                0, searchTerm.length());
        return result;
    }

    /**
     * Signs with a certificate object; the stream and password slots are left null.
     */
    @Override
    public final void sign(String signatureFieldName, SignatureProvider provider,
                           SigningOptions signingOptions, X509Certificate2 certificate) {

        // The certificate-object path is chosen inside signInternal because this argument is
        // non-null.
        signInternal(signatureFieldName, provider, signingOptions, null, null, certificate);
    }

    /**
     * Validates the form, optionally adds a DSS dictionary, and then signs the first top-level
     * field whose T matches. The field is signed by saving, letting buildSignatureDictionary
     * prepare the slot and ByteRange, signing the bytes outside the slot, and writing the result
     * into the slot. Only one field is signed.
     */
    final void signInternal(String signatureFieldName, SignatureProvider provider,
                            SigningOptions signingOptions, Stream certificateStream, String password,
                            X509Certificate2 certificate) {
        PdfObject screenFields = document.getDocument().getCatalog().getAcroForm()
                .getRaw("Fields");

        if (screenFields == null || screenFields.toArray() == null) {
            throw new PdfException("Document can't be signed through invalid structure.");
        }

        boolean signed = false;
        // When a certificate object is given, it takes precedence over the stream and password in
        // every signing call below.
        boolean areCertificatePresent = certificate != null;

        // For LTV, the provider returns lists of byte arrays. With OCSP settings, item 0 holds
        // OCSP responses and item 1 holds certificates; without them, item 0 holds certificates.
        // Each blob becomes a stream object wrapped in a new indirect object. OCSPs and Certs are
        // added only when non-empty, and DSS is attached to the catalog only if it received a key.
        if (signingOptions.isLtvEnabled()) {
            IGenericList<List<byte[]>> dataLists = provider.getSignatureCertificates(
                    areCertificatePresent ? new MemoryStream2(certificate.getRawData()) : certificateStream, password,
                    signingOptions.getOcspSettings());
            Catalog catalog = document.getDocument().getCatalog();
            PdfDictionary2 dss = new EngineDictionaryObject(catalog);
            List<byte[]> certificates;
            if (signingOptions.getOcspSettings() != null) {
                PdfObjectList oCSPObjects = PdfObjectFactory.createArray(catalog);
                for (byte[] oCSPData : dataLists.get_Item(0)) {
                    CMapTable oCSPRef = PdfObjectFactory.createStream(catalog, 2, oCSPData);
                    // getTrailer returns the xref table, so each new indirect object takes that
                    // table's next object number.
                    oCSPObjects.add(PdfObjectFactory.createIndirect(catalog, getTrailer().getNextObjectNumber(), 0, oCSPRef));
                }
                if (dataLists.get_Item(0).size() > 0) {
                    dss.add("OCSPs", oCSPObjects);
                }
                certificates = dataLists.get_Item(1);
            } else {
                certificates = dataLists.get_Item(0);
            }
            PdfObjectList certificateList = PdfObjectFactory.createArray(catalog);
            for (byte[] x509Bytes : certificates) {
                CMapTable x509Ref = PdfObjectFactory.createStream(catalog, 2, x509Bytes);
                certificateList.add(PdfObjectFactory.createIndirect(catalog, getTrailer().getNextObjectNumber(), 0, x509Ref));
            }
            if (certificates.size() > 0) {
                dss.add("Certs", certificateList);
            }
            if (dss.getKeys().size() > 0) {
                document.getDocument().getCatalog().getDictionary().add("DSS", dss);
            }
        }

        // The hash must be set before any of the signing calls below, including the trial
        // signature in buildSignatureDictionary.
        if (signingOptions.getHash() != null) {
            provider.setHash(signingOptions.getHash());
        }

        // The search stops at the first matching field because of the break at the end of the loop
        // body.
        for (PdfObject obj : screenFields.toArray()) {
            PdfDictionary2 dict = obj.toDictionary();
            if (dict == null || dict.get("T") == null
                    || !StringHelper.areEqual(dict.get("T").toStringObject().getValue(), signatureFieldName)) {
                continue;
            }
            signed = true;
            Catalog catalog = document.getDocument().getCatalog();
            // Saving and flushing first ensures that the bytes buildSignatureDictionary reads back
            // from the reader's stream reflect the current document.
            save();
            document.getReader().getStream().flush();
            String signature = "";
            int indexOfPriviousIndirectObject = 0;
            int[] byteRange;

            // the signature and the object position come back through these holders
            String[] signatureHolder = {signature};
            // One-element arrays carry the trial signature and the signature object's offset back
            // out of buildSignatureDictionary.
            int[] indexHolder = {indexOfPriviousIndirectObject};
            byteRange = buildSignatureDictionary(catalog, areCertificatePresent, obj, provider, signingOptions,
                    certificateStream, password, certificate, signatureHolder, indexHolder);
            signature = signatureHolder[0];
            indexOfPriviousIndirectObject = indexHolder[0];

            byte[] rangedData;
            String generatedSignature;
            // Sized as the first range plus the last range. With {0, 1000, 9194, 10806}, 11806
            // bytes are read: bytes 0–999 to index 0, then 10806 bytes from offset 9194 to index
            // 1000. The zero slot between them is left out.
            rangedData = new byte[byteRange[1] + byteRange[3]];
            document.getReader().getStream().seek(0L, 0);
            document.getReader().getStream().read(rangedData, 0, byteRange[1]);
            document.getReader().getStream().seek(byteRange[2], 0);
            document.getReader().getStream().read(rangedData, byteRange[1],
                    byteRange[3]);

            // Without OCSP or timestamp settings, an encrypted document uses the timestamp-options
            // calls with null settings and a true flag, and an unencrypted one uses the plain
            // calls. With either setting present, the OCSP and timestamp variants receive both
            // settings.
            if (signingOptions.getOcspSettings() == null && signingOptions.getTimestampSettings() == null) {
                if (document.getReader().getSecurityHandler().isEncryptionEnabled()) {

                    generatedSignature = areCertificatePresent ? provider.signDataWithOcspTimestampOptions(rangedData,
                            certificate, null, null, true)
                            : provider.signHashWithTimestampOptions(rangedData, certificateStream, password, null,
                            null, true);
                } else {
                    generatedSignature = areCertificatePresent
                            ? provider.signDataWithCertificate(rangedData, certificate)
                            : provider.signHash(rangedData, certificateStream, password);
                }
            } else {
                generatedSignature = areCertificatePresent
                        ? provider.signDataWithOcspAndTimestamp(rangedData, certificate, signingOptions.getOcspSettings(),
                        signingOptions.getTimestampSettings())
                        : provider.signHashWithTimestamp(rangedData, certificateStream, password,
                        signingOptions.getOcspSettings(), signingOptions.getTimestampSettings());
            }

            // overwrite zeros with signed signature
            int indexOfContent = indexOfMarker(document.getReader().getStream(), indexOfPriviousIndirectObject,
                    StringHelper.format("/{0}", new Object[]{"Contents"}));
            // The search starts at the signature object's offset, so it finds this object's
            // Contents slot; writing begins just after '<'. The generated text must be no longer
            // than the slot, which was sized from the trial signature, or it would overwrite '>'
            // and the bytes after it.
            int contentPosition = indexOfMarker(document.getReader().getStream(), indexOfContent, "<");
            document.getReader().getStream().seek(contentPosition + 1, 0);
            document.getReader().getStream().write(
                    EncodingHelper.getDefaultEncoding().getBytes(generatedSignature),
                    0, generatedSignature.length());
            document.getReader().getStream().flush();
            // The stream is rewound for later readers once the signature bytes are flushed.
            document.getReader().getStream().seek(0L, 0);
            break;
        }
        // Thrown only when no field matched; any DSS dictionary added above stays in the catalog.
        if (!signed) {
            throw new PdfException(StringHelper.format("Signature field '{0}' is not defined.",
                    new Object[]{signatureFieldName}));
        }
    }

    /**
     * Makes a trial signature over the current bytes to size the Contents slot, builds the
     * signature dictionary, and stores it as the widget's V. It adds FieldMDP locks and DocMDP
     * permissions for the references, then saves. After saving it fills in digest placeholders and
     * finally the ByteRange placeholders. It returns prepareSignaturePlaceholder's array and
     * writes the trial signature and the signature object's offset into the two holders.
     */
    private int[] buildSignatureDictionary(PdfObjectOwner catalog, boolean areCertificatePresent, PdfObject obj,
                                           SignatureProvider provider,
                                           SigningOptions signingOptions, Stream certificateStream, String password,
                                           X509Certificate2 certificate,
                                           String[] signature, int[] indexOfPriviousIndirectObject) {
        ContentStream encryptionObject;
        PdfDictionary2 widgetDict = obj.toDictionary();

        // temporary content
        byte[] temp = new byte[(int) document.getReader().getStream().getLength()];
        // The whole stream is read from its start; the same bytes later feed the DocMDP digest.
        document.getReader().getStream().seek(0L, 0);
        document.getReader().getStream().read(temp, 0, temp.length);

        // Only the length of this trial signature is used below, to size the Contents slot; the
        // provider calls are picked by the same encryption and settings tests as in signInternal.
        if (signingOptions.getOcspSettings() == null && signingOptions.getTimestampSettings() == null) {
            if (document.getReader().getSecurityHandler().isEncryptionEnabled()) {

                signature[0] = areCertificatePresent
                        ? provider.signDataWithOcspTimestampOptions(temp, certificate, null, null, true)
                        : provider.signHashWithTimestampOptions(temp, certificateStream, password, null,
                        null, true);
            } else {
                signature[0] = areCertificatePresent
                        ? provider.signDataWithCertificate(temp, certificate)
                        : provider.signHash(temp, certificateStream, password);
            }
        } else {
            signature[0] = areCertificatePresent
                    ? provider.signDataWithOcspTimestampOptions(temp, certificate, signingOptions.getOcspSettings(),
                    signingOptions.getTimestampSettings(), false)
                    : provider.signHashWithTimestampOptions(temp, certificateStream, password,
                    signingOptions.getOcspSettings(), signingOptions.getTimestampSettings(), false);
        }

        // Owned by the catalog, with the widget as parent. Type and SubFilter switch to a document
        // timestamp when timestamp settings are given.
        PdfDictionary2 signatureDict = new EngineDictionaryObject(catalog);
        signatureDict.setParent(TypeConverter.cast(obj, ContentStream.class));
        signatureDict.add("Type", new PdfName(signingOptions.getTimestampSettings() == null ? "Sig" : "DocTimeStamp"));
        // The Filter and SubFilter names are taken from whatever strings these provider methods
        // return.
        signatureDict.add("Filter", new PdfName(provider.sumChildLengths()));
        signatureDict.add("SubFilter", new PdfName(
                signingOptions.getTimestampSettings() == null ? provider.isIndefiniteLength() : "ETSI.RFC3161"));

        if (signingOptions.getTimestampSettings() != null) {
            // V is written as 0 only for document timestamps.
            signatureDict.add("V", new PdfInteger(0.0));
        }

        // Name, Location, Reason and ContactInfo are each written only when the option is neither
        // null nor empty.
        if (signingOptions.getName() != null && !StringHelper.areEqual(signingOptions.getName(), StringHelper.EMPTY)) {
            signatureDict.add("Name",
                    new EncodedText(catalog, signingOptions.getName()));
        }

        // M is written only when a date other than DateHelper.MIN_VALUE is set and the signature
        // is not a timestamp.
        if (DateHelper.notEquals(signingOptions.getDate(), DateHelper.MIN_VALUE.copy())
                && signingOptions.getTimestampSettings() == null) {
            String date = DoubleComparer.formatDate(signingOptions.getDate().copy());
            signatureDict.add("M", new EncodedText(catalog, date));
        }

        if (signingOptions.getLocation() != null && !StringHelper.areEqual(signingOptions.getLocation(), StringHelper.EMPTY)) {
            signatureDict.add("Location",
                    new EncodedText(catalog, signingOptions.getLocation()));
        }

        if (signingOptions.getReason() != null && !StringHelper.areEqual(signingOptions.getReason(), StringHelper.EMPTY)) {
            signatureDict.add("Reason",
                    new EncodedText(catalog, signingOptions.getReason()));
        }

        if (signingOptions.getContact() != null && !StringHelper.areEqual(signingOptions.getContact(), StringHelper.EMPTY)) {
            signatureDict.add("ContactInfo",
                    new EncodedText(catalog, signingOptions.getContact()));
        }

        // When init returns false, the raw certificate bytes are embedded as Cert. Each byte
        // becomes one char in the range 0–255, so the string has one char per byte. Without a
        // certificate object, the first certificate of the PKCS#12 stream is used.
        if (!provider.init()) {
            TextBuilder2 certBuilder = new TextBuilder2();
            if (!areCertificatePresent) {
                byte[] result = new Pkcs12Reader(certificateStream, password).getCertificates()
                        .get_Item(0).getRawCertData();
                for (byte bytesBufferElement : result) {
                    certBuilder.append((char) (bytesBufferElement & 0xff));
                }
            } else {
                byte[] result = certificate.getRawCertData();
                for (byte bytesBufferElement : result) {
                    certBuilder.append((char) (bytesBufferElement & 0xff));
                }
            }
            signatureDict.add("Cert",
                    new EncodedText(catalog, certBuilder.toString(), true));
        }

        // One NUL per character of the trial signature; prepareSignaturePlaceholder and
        // signInternal later locate this value by searching for '<' and '>' after "/Contents".
        signatureDict.add("Contents",
                new EncodedText(catalog, StringHelper.repeat('\0', signature[0].length()), true));
        // The first offset is fixed at 0. The other three entries are 12-character placeholders,
        // patched in place after the save.
        signatureDict.add("ByteRange",
                new PdfArray(catalog,
                        new PdfObject[]{
                                new PdfInteger(
                                        0.0),
                                new EncodedText(catalog,
                                        "UnknownVal"),
                                new EncodedText(catalog,
                                        "UnknownVal"),
                                new EncodedText(catalog,
                                        "UnknownVal")}));

        // Each reference with a dictionary is appended to the Reference array, and only FieldMDP
        // references get extra objects.
        if (signingOptions.getReferences() != null && signingOptions.getReferences().size() > 0) {
            PdfObjectList refs;
            if (signatureDict.containsKey("Reference")) {
                refs = signatureDict.get("Reference").toArray();
            } else {
                refs = new PdfArray(catalog);
            }

            for (SignatureReference signatureRef : signingOptions.getReferences()) {
                PdfDictionary2 refDict = signatureRef.toDictionary(catalog);

                if (refDict != null) {
                    // FieldMDP builds a SigFieldLock dictionary with Action Include that lists the
                    // widget's own T. The lock becomes an indirect object set as the widget's
                    // Lock, replacing an existing entry. The transform parameters are built from
                    // the same field list and stored indirectly as TransformParams.
                    if (StringHelper.areEqual(signatureRef.getTransformMethod().toString(), "FieldMDP")) {
                        PdfDictionary2 lockDictionary = new EngineDictionaryObject(catalog);
                        lockDictionary.add("Type", new PdfName("SigFieldLock"));
                        lockDictionary.add("Action", new PdfName("Include"));
                        PdfObjectList fieldLocks = new PdfArray(catalog);

                        if (fieldLocks.size() == 0) {
                            fieldLocks.add(widgetDict.get("T"));
                        }

                        lockDictionary.add("Fields", fieldLocks);
                        ContentStream lockDictionaryRef = PdfObjectFactory.createIndirect(catalog,
                                catalog.getXRefTable().getNextObjectNumber(), 0,
                                lockDictionary);
                        if (widgetDict.containsKey("Lock")) {
                            widgetDict.set("Lock", lockDictionaryRef);
                        } else {
                            widgetDict.add("Lock", lockDictionaryRef);
                        }

                        PdfDictionary2 transformParamsDict = signatureRef.getTransformParams()
                                .toDictionary(catalog, fieldLocks);
                        refDict.add("TransformParams", PdfObjectFactory
                                .createIndirect(catalog, catalog.getXRefTable().getNextObjectNumber(), 0,
                                        transformParamsDict));
                    }

                    refs.add(refDict);
                }
            }

            if (signatureDict.containsKey("Reference")) {
                signatureDict.set("Reference", refs);
            } else {
                signatureDict.add("Reference", refs);
            }
        }

        // The signature dictionary receives the xref table's next object number and replaces the
        // widget's V.
        encryptionObject = PdfObjectFactory.createIndirect(catalog,
                catalog.getXRefTable().getNextObjectNumber(), 0, signatureDict);
        widgetDict.set("V", encryptionObject);
        // Each DocMDP reference registers the signature object as a permission on the catalog,
        // when the catalog is a DocumentCatalog.
        if (signingOptions.getReferences() != null && signingOptions.getReferences().size() > 0) {
            for (SignatureReference signatureRef : signingOptions.getReferences()) {
                if (StringHelper.areEqual(signatureRef.getTransformMethod().toString(), "DocMDP")) {
                    DocumentCatalog rootLevelDict = TypeConverter.cast(catalog,
                            DocumentCatalog.class);
                    if (rootLevelDict != null) {
                        rootLevelDict.addPermission(signatureRef.getTransformMethod().toString(),
                                encryptionObject);
                    }
                }
            }
        }
        // The second save writes the new objects. The signature object's xref offset then serves
        // as the start point for every placeholder search below.
        save();
        document.getReader().getStream().flush();
        document.getReader().getStream().setPosition(0L);
        indexOfPriviousIndirectObject[0] = (int) encryptionObject.getXRefEntry().getOffset();
        if (signingOptions.getReferences() != null && signingOptions.getReferences().size() > 0) // if there is at least one
        // reference then all
        // references must be handled
        {
            // A DocMDP reference digests the bytes read before the signature was added; a FieldMDP
            // reference gets its hex from its field list.
            Stream stream = document.getReader().getStream();
            for (SignatureReference signatureRef : signingOptions.getReferences()) {
                String hexEncodedDigest = StringHelper.EMPTY;
                if (StringHelper.areEqual(signatureRef.getTransformMethod().toString(), "DocMDP")) {
                    hexEncodedDigest = signatureRef.computeDocMdpDigest(temp);
                } else if (StringHelper.areEqual(signatureRef.getTransformMethod().toString(), "FieldMDP")) {
                    FieldMDPTransformParams transformParams = TypeConverter
                            .cast(signatureRef.getTransformParams(),
                                    FieldMDPTransformParams.class);

                    if (transformParams != null) {
                        hexEncodedDigest = signatureRef.toHex(transformParams.getFields());
                    }
                }

                // The placeholder is "30" repeated once per digest byte: a 64-character hex digest
                // gives 32 repeats, 64 characters, searched as <…> after the signature object.
                if (!StringHelper.isNullOrEmpty(hexEncodedDigest)) {
                    String digestPlaceholder = StringHelper.EMPTY;
                    for (int i = 0; i < hexEncodedDigest.length() / 2; i++) {
                        digestPlaceholder = StringHelper.concat(digestPlaceholder, "30");
                    }

                    int refDigestIndex = indexOfMarker(stream, indexOfPriviousIndirectObject[0],
                            StringHelper.concat(new String[]{"<", digestPlaceholder, ">"}));
                    // When the search returns its own start value, the placeholder was not found
                    // and this reference is left untouched.
                    if (refDigestIndex != indexOfPriviousIndirectObject[0]) {
                        // The digest overwrites the placeholder with the same number of
                        // characters, so no offsets shift.
                        stream.seek(refDigestIndex + 1, 0);
                        stream.write(EncodingHelper.getDefaultEncoding().getBytes(hexEncodedDigest), 0,
                                hexEncodedDigest.length());
                        // For a DocMDP reference the marker is "(UnknownDocMDPVal)", 18
                        // characters. Its first occurrence receives the digest's offset, and the
                        // next one, found after the first is overwritten, receives the digest
                        // length. Each value is a space plus the number padded to 17 characters.
                        String unknownTransformParamsLen = StringHelper.concatObjects(new Object[]{"(Unknown",
                                signatureRef.getTransformMethod(), "Val)"});

                        int refDigestPosition = indexOfMarker(stream, indexOfPriviousIndirectObject[0],
                                unknownTransformParamsLen);
                        if (refDigestPosition != indexOfPriviousIndirectObject[0]) {
                            stream.seek(refDigestPosition, 0);
                            stream.write(EncodingHelper.getDefaultEncoding().getBytes(
                                    StringHelper.concat(new String[]{" ",
                                            StringHelper.padLeft(IntParser.toString(refDigestIndex),
                                                    unknownTransformParamsLen.length() - 1)})),
                                    0, unknownTransformParamsLen.length());
                            int digestLen = signatureRef.getDigestLength();
                            stream.seek(
                                    indexOfMarker(stream, indexOfPriviousIndirectObject[0],
                                            unknownTransformParamsLen),
                                    0);
                            stream.write(EncodingHelper.getDefaultEncoding().getBytes(StringHelper.concat(new String[]{" ",
                                    StringHelper.padLeft(IntParser.toString(digestLen),
                                            unknownTransformParamsLen.length() - 1)})),
                                    0, unknownTransformParamsLen.length());
                        }
                    }
                }
            }
        }

        // Last step: the ByteRange placeholders are filled, and the encryption flag decides
        // whether the slot is re-zeroed.
        return prepareSignaturePlaceholder(document.getReader().getStream(),
                indexOfPriviousIndirectObject[0], signature[0],
                document.getReader().getSecurityHandler().isEncryptionEnabled());
    }

    /**
     * Signs with a certificate read from a stream with its password; the certificate-object slot
     * is null.
     */
    @Override
    public void sign(String signatureFieldName, SignatureProvider provider,
                     SigningOptions signingOptions, Stream certificateStream, String password) {
        // With a null certificate, every signing call in signInternal uses the stream and
        // password.
        signInternal(signatureFieldName, provider, signingOptions, certificateStream, password, null);
    }

    /**
     * Removes signature from PDF document
     *
     * @param signatureFieldName
     *            Name of signature field
     */
    public void removeSignature(String signatureFieldName) {
        // Removes V from the first top-level field whose T matches and whose V is an indirect
        // reference. A field whose V is held directly is passed over and the search continues. An
        // unknown name changes nothing. No save is done here.
        PdfObject screenFields = document.getDocument().getCatalog().getAcroForm()
                .getRaw("Fields");

        if (screenFields == null || screenFields.toArray() == null) {
            throw new PdfException("Document can't be unsigned through signature field missing.");
        }

        for (PdfObject obj : screenFields.toArray()) {
            PdfDictionary2 dict = obj.toDictionary();
            if (dict == null || dict.get("T") == null
                    || !StringHelper.areEqual(dict.get("T").toStringObject().getValue(), signatureFieldName)) {
                continue;
            }

            if (dict.containsKey("V")) {
                ContentStream signatureRef = TypeConverter.cast(dict.getRaw("V"), ContentStream.class);
                if (signatureRef != null) {
                    dict.remove("V");
                    break;
                }
            }
        }
    }

    /**
     * Sets password protection for the document
     *
     * @param userPassword
     *            Password which will be asked for opening document
     * @param ownerPassword
     *            Password which gives full access to document
     * @param documentPrivilege
     *            Document access level, given to user
     * @param encryptionAlgorithm
     *            Encryption algorithm
     */
    public void encrypt(String userPassword, String ownerPassword, int documentPrivilege,
                        CryptoAlgorithm encryptionAlgorithm) {
        // Delegates with the PDF 2.0 scheme turned off, which the next overload rejects for PDF
        // 2.0 documents.
        encrypt(userPassword, ownerPassword, documentPrivilege, encryptionAlgorithm, false);
    }

    /**
     * Sets password protection for the document
     *
     * @param userPassword
     *            Password which will be asked for opening document
     * @param ownerPassword
     *            Password which gives full access to document
     * @param documentPrivilege
     *            Document access level, given to user
     * @param encryptionAlgorithm
     *            Encryption algorithm
     * @param usePdf20
     *            Use PDF 2.0 encryption scheme; required for PDF 2.0 documents.
     */
    @Override
    public void encrypt(String userPassword, String ownerPassword, int documentPrivilege,
                        CryptoAlgorithm encryptionAlgorithm, boolean usePdf20) {
        // Certified documents are refused before anything is changed.
        if (document.getDocument().getXRefTable().getPermissions() != null
                && InternalHelper.isCertified(document.getDocument().getXRefTable().getPermissions())) {
            throw new PdfException("You cannot change this document because it is certified.");
        }

        // For version 2.0, the PDF 2.0 scheme is required and both RC4 algorithms are rejected.
        if (DoubleComparer.isEqual(this.getPdfVersion(), 2.0)) {
            if (!usePdf20) {
                throw new DeprecatedFeatureException("The value of usePdf20 should be true in PDF 2.0.");
            }
            if (encryptionAlgorithm == CryptoAlgorithm.RC4x40 || encryptionAlgorithm == CryptoAlgorithm.RC4x128) {
                throw new DeprecatedFeatureException("The value of CryptoAlgorithm.RC4x40 and CryptoAlgorithm.RC4x128 are deprecated in PDF 2.0.");
            }
        }
        // The optimized flag is turned off before the Encrypt entry is added.
        this.setOptimized(false);
        byte[] id = null;
        // Every algorithm except AESx256 needs the first element of the trailer ID as bytes, so
        // ensureId runs first; AESx256 passes null.
        if (encryptionAlgorithm != CryptoAlgorithm.AESx256) {
            DocumentTrailer.ensureId(document.getReader().getTrailer());
            id = CharClassifier.toBytes(document.getReader().getTrailer()
                    .getRaw("ID").toArray().get(0).toStringObject().getValue());
        }

        PdfDictionary2 encryptDict = new EncryptionHandler(document.getReader(),
                id, encryptionAlgorithm).buildDictionary(userPassword, ownerPassword,
                documentPrivilege, encryptionAlgorithm, usePdf20);

        // writing dictionary to pdf
        ContentStream statDic = PdfObjectFactory.createIndirect(document.getReader(),
                document.getReader().getXRefTable().getNextObjectNumber(), 0, encryptDict);
        // Replaces any earlier Encrypt entry. Once setEnabled(true) has run, removeEncrypt sees
        // encryption enabled at save time and keeps this entry.
        document.getReader().getTrailer().set("Encrypt", statDic);

        // The encryptor comes from the concrete DocumentReader; if the cast or creation fails,
        // nothing is enabled, though the Encrypt entry above is already in the trailer.
        DocumentReader reader = TypeConverter.cast(document.getReader(),
                DocumentReader.class);
        if (reader == null)
            throw new IllegalStateException("Could not find reader object");
        Encryptor encryptor = reader.createEncryptor(userPassword);
        if (encryptor == null)
            throw new IllegalStateException("Could not build encryption object");
        encryptor.setUserPassword(userPassword);
        encryptor.setEnabled(true);
    }

    /**
     * Changes PDF document security related passwords
     *
     * @param currentOwnerPassword
     *            Owner's password
     * @param newUserPassword
     *            New password which will be asked for opening document
     * @param newOwnerPassword
     *            New password which gives full access to document
     */
    @Override
    public void changePasswords(String currentOwnerPassword, String newUserPassword,
                                String newOwnerPassword) {
        // Requires existing encryption and the true owner password. Privileges and algorithm carry
        // over. usePdf20 is passed as true exactly when the document is PDF 2.0.
        if (document.getReader().getEncryption() == null) {
            throw new PdfSecurityException(
                    "Passwords can't be changed because document has not been encrypted yet.");
        } else if (!document.getReader().getSecurityHandler().isOwnerPassword(currentOwnerPassword)) {
            throw new PdfSecurityException(
                    "Security properties can't be changed because provided owner password is not true owner password.");
        } else {
            // The nested encrypt call checks certification again and builds a new Encrypt
            // dictionary that replaces the current one.
            encrypt(newUserPassword, newOwnerPassword,
                    document.getReader().getSecurityHandler().getPrivileges().getValue(),
                    document.getReader().getSecurityHandler().getAlgorithm(),
                    DoubleComparer.isEqual(this.getPdfVersion(), 2.0));
        }
    }

    /**
     * Resets the security flag of the document
     */
    @Override
    public void clearSecurityFlag() {
        // Only the handler's security flag is cleared; the trailer and any Encrypt entry are left
        // as they are.
        document.getReader().getSecurityHandler().setSecurityFlag(false);
    }

    /**
     * Opens a document from a stream.
     *
     * @param s
     *            The steam containing the document to load.
     */
    @Override
    public void open(Stream s) {
        // The previous holder is disposed before being replaced. The cached pages and info fields
        // are not reset here; clearPagesCache resets pages.
        if (document != null) {
            document.dispose();
        }
        document = PdfObjectFactory.openDocument(s);
    }

    /**
     * Opens a document from a stream.
     *
     * @param s
     *            Stream to document
     * @param password
     *            The password used to decrypt a protected PDF document
     */
    @Override
    public void open(Stream s, String password) {
        // Same replacement as open(Stream), with the password passed to the factory.
        if (document != null) {
            document.dispose();
        }
        document = PdfObjectFactory.openDocument(s, password);
    }

    /**
     * Opens a document from a stream.
     *
     * @param s
     *            Stream to document
     * @param password
     *            The password used to decrypt a protected PDF document
     * @param lazyLoading
     *            Lazy loading flag
     */
    public void open(Stream s, String password, boolean lazyLoading) {
        // Same replacement, with the lazy-loading flag passed through as well.
        if (document != null) {
            document.dispose();
        }
        document = PdfObjectFactory.openDocument(s, password, lazyLoading);
    }

    /**
     * Returns internal handler.
     *
     * @return ReferenceCounter.
     */
    @Override
    public ReferenceCounter getEventHandler() {
        return handler;
    }

    /**
     * Opens a document from a file path.
     *
     * @param path
     *            The path to the file on disk which contains the document to load.
     */
    @Override
    public void open(String path) {
        // Path variant: any open holder is disposed first, then the factory opens the file.
        if (document != null) {
            document.dispose();
        }
        document = PdfObjectFactory.openDocument(path);
    }

    /**
     * Opens a document from a file path.
     *
     * @param path
     *            The path to the file on disk which contains the document to load.
     * @param password
     *            The password used to decrypt a protected PDF document
     */
    @Override
    public void open(String path, String password) {
        // Path variant with a password; any current holder is disposed first.
        if (document != null) {
            document.dispose();
        }
        document = PdfObjectFactory.openDocument(path, password);
    }

    /**
     * Opens a document from a file path.
     *
     * @param path
     *            The path to the file on disk which contains the document to load.
     * @param password
     *            The password used to decrypt a protected PDF document
     * @param lazyLoading
     *            Lazy loading flag
     */
    public void open(String path, String password, boolean lazyLoading) {
        // Path variant with a password and lazy loading; any current holder is disposed first.
        if (document != null) {
            document.dispose();
        }
        document = PdfObjectFactory.openDocument(path, password, lazyLoading);
    }

    /**
     * Persist changes in document
     */
    @Override
    public void save() {
        // Signing calls this overload to write intermediate states back to the reader's stream.
        save((SaveOptions) null);
    }

    /**
     * Persist changes in document
     *
     * @param saveOptions
     *            Save options
     */
    @Override
    public final void save(SaveOptions saveOptions) {
        // Unused fonts are pruned before the holder writes. Unlike the stream and path overloads,
        // this one does not call removeEncrypt.
        if (document != null) {
            FontCache.forDocument(getRootObject()).removeUnused();

            document.save(saveOptions);
        } else {
            throw new InvalidOperationException2("Seems to document is already closed.");
        }
    }

    /**
     * Persist document to file
     *
     * @param path
     *            Path to destination
     */
    @Override
    public void save(String path) {
        save(path, (SaveOptions) null);
    }

    /**
     * Persist document to file
     *
     * @param path
     *            Path to destination
     * @param saveOptions
     *            Save options
     */
    @Override
    public final void save(String path, SaveOptions saveOptions) {
        // Missing parent folders of the target are created first, and a failed mkdirs aborts
        // before anything is written.
        File outputDir = new File(path);
        File dir = outputDir.getAbsoluteFile().getParentFile();

        if (dir != null && !dir.exists()) {
            if (!dir.mkdirs()) {
                throw new PdfException("The path (" + dir.getAbsolutePath() + ") cannot be created.");
            }
        }

        // As in save(Stream, SaveOptions), fonts are pruned and a stale Encrypt entry is dropped
        // before writing.
        FontCache.forDocument(getRootObject()).removeUnused();
        removeEncrypt();

        document.save(path, saveOptions);
    }

    /**
     * Adds an empty Collection dictionary to the document root
     */
    @Override
    public void addCollectionDictionary() {
        // The new dictionary is empty and owned by the catalog.
        EngineDictionaryObject collection = new EngineDictionaryObject(getRootObject());
        getRootObject().toDictionary().add("Collection", collection);
    }

    /**
     * Get 'holder' for current document object
     *
     * @return document holder.
     */
    @Override
    public DocumentHolder getDocumentHolder() {
        return document;
    }

    /**
     * Document catalog object
     *
     * @return Catalog.
     */
    @Override
    public Catalog getRootObject() {
        return document.getDocument().getCatalog();
    }

    public PdfDictionary2 getAcroFormDictionary() {
        // The cast assumes the holder's document is a DocumentModel.
        return TypeConverter.cast(document.getDocument(),
                DocumentModel.class)
                .getAcroFormDictionary();
    }

    @Override
    public PageCollection getPages() {
        // Built once from the Pages reference of the catalog's root dictionary; a null Pages entry
        // fails at toReference.
        if (pages == null) {
            pages = PdfObjectFactory.createPageTree(getRootObject().getRoot()
                    .toDictionary().getRaw("Pages").toReference());
        }
        return pages;
    }

    /**
     * Document information; the info dictionary is created when missing
     *
     * @return DocumentInfo.
     */
    @Override
    public DocumentInfo getCatalogRoot() {
        // When the document has no info dictionary, a new one is created as an indirect object
        // with the next object number and set on the document. The wrapper is then built once and
        // cached.
        if (info == null) {
            if (document.getDocument().getInfo() == null) {
                PdfObjectOwner owner = TypeConverter.cast(document.getReader(),
                        PdfObjectOwner.class);
                ContentStream info2 = PdfObjectFactory.createIndirect(owner,
                        document.getDocument().getXRefTable().getNextObjectNumber(), 0,
                        PdfObjectFactory.createInfoDictionary(owner));
                document.getDocument().setInfo(info2);
            }
            info = PdfObjectFactory.createDocumentInfo(document.getDocument());
        }
        return info;
    }

    /**
     * Whether the document is optimized
     *
     * @return optimization flag.
     */
    @Override
    public boolean isOptimized() {
        return document.getDocument().isOptimized();
    }

    /**
     * Sets whether the document is optimized
     *
     * @param optimized
     *            optimization flag
     */
    @Override
    public void setOptimized(boolean optimized) {
        document.getDocument().setOptimized(optimized);
    }

    /**
     * Get PDF version
     *
     * @return PDFVersion.
     */
    @Override
    public double getPdfVersion() {
        // encrypt and changePasswords compare this value with 2.0 to decide on the PDF 2.0 scheme.
        return document.getDocument().getVersion();
    }

    /**
     * Document identifier
     *
     * @return ID.
     */
    @Override
    public PdfObjectList getIdArray() {
        return document.getDocument().getId();
    }

    public void clearPagesCache() {
        // Forces getPages to rebuild the tree from the catalog on its next call.
        pages = null;
    }

    /**
     * Stream of the reader containing the document
     *
     * @return the stream, or null if there is no reader.
     */
    @Override
    public Stream getOutputStream() {
        // Returns null when either the holder or its reader is missing; otherwise it returns the
        // reader's stream copy.
        if (document != null && document.getReader() != null) {
            return document.getReader().getStreamCopy();
        } else {
            return null;
        }
    }

    @Override
    public void dispose() {
        // Disposes the holder if one is open.
        if (document != null) {
            document.dispose();
        }
    }

    /**
     * Returns the document model's XRefTable, not the trailer dictionary that removeEncrypt and
     * encrypt read through the reader; signInternal uses it for next object numbers.
     */
    public XRefTable getTrailer() {
        return document.getDocument().getXRefTable();
    }
}
