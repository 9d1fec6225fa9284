// Stand-in for the embedded PDF engine's Document, on Apache PDFBox 3 (a PDDocument loaded from the given bytes).
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.pd.exceptions.InvalidPasswordException;
import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.PDCryptFilterDictionary;
import org.apache.pdfbox.pdmodel.encryption.PDEncryption;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.encryption.StandardSecurityHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A PDF document. Pages, form, metadata, encryption and saving are those of the PDFBox document
 * it holds; {@link #getPdDocument()} gives that document to the other stand-ins.
 */
public final class Document implements IDisposable {
    private final byte[] sourceBytes;
    private final String loadPassword;
    private PDDocument pdDocument;
    private PageCollection pages;
    private Form form;
    private Metadata metadata;
    /** True when the document was encrypted as loaded. */
    private boolean loadedEncrypted;
    /** True when the loaded document held digital signatures. */
    private boolean loadedSigned;
    /** Permission value (P entry) of the loaded encryption. */
    private int loadedPermissions;
    /** Protection that writes the loaded encryption again (built when first needed). */
    private StandardProtectionPolicy loadedProtection;
    /** True once decrypt was called. */
    private boolean decrypted;
    /** Protection requested by encrypt, applied when the document is saved. */
    private StandardProtectionPolicy pendingProtection;
    private final Set<Annotation> changedAnnotations = new LinkedHashSet<Annotation>();
    private final Map<String, org.apache.pdfbox.pdmodel.font.PDFont> fonts = new HashMap<String, org.apache.pdfbox.pdmodel.font.PDFont>();
    private final Set<COSDictionary> pagesWithResetContent = java.util.Collections.newSetFromMap(new IdentityHashMap<COSDictionary, Boolean>());

    /**
     * Opens a document from a stream. The stream is read to its end.
     */
    public Document(InputStream documentStream) {
        this(readAll(documentStream), null);
    }

    /**
     * Opens an encrypted document with its user or owner password.
     */
    public Document(InputStream documentStream, String password) {
        this(readAll(documentStream), password);
    }

    /**
     * Opens input of the format the options name. PDFBox reads PDF only, so input of another
     * format is refused with a PdfException (format detection takes that as "not this format").
     */
    public Document(InputStream documentStream, LoadOptions options) {
        throw new PdfException("Input in " + (options != null ? options.getFormatName() : "this") + " format cannot be read: only PDF is supported.");
    }

    public Document(String fileName) {
        this(readFile(fileName), null);
    }

    public Document(String fileName, String password) {
        this(readFile(fileName), password);
    }

    private Document(byte[] bytes, String password) {
        this.sourceBytes = bytes;
        this.loadPassword = password;
        try {
            pdDocument = Loader.loadPDF(bytes, password != null ? password : "");
            loadedEncrypted = pdDocument.isEncrypted();
            loadedSigned = !pdDocument.getSignatureDictionaries().isEmpty();
            if (loadedEncrypted) {
                loadedPermissions = pdDocument.getEncryption().getPermissions();
            }
        } catch (org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException e) {
            throw new InvalidPasswordException(password == null || password.isEmpty()
                    ? "The document is encrypted and needs a password." : "The password is not valid for this document.", e);
        } catch (IOException e) {
            throw new PdfException("The document could not be read as PDF: " + e.getMessage(), e);
        }
    }

    /** The PDFBox document behind this one (for the other engine stand-ins). */
    public PDDocument getPdDocument() {
        return pdDocument;
    }

    /** The bytes the document was loaded from, unchanged. */
    public byte[] getSourceBytes() {
        return sourceBytes;
    }

    /** The pages, numbered from 1. */
    public PageCollection getPages() {
        if (pages == null) {
            pages = new PageCollection(this);
        }
        return pages;
    }

    /** The interactive form; created in the document when a field is first added. */
    public Form getForm() {
        if (form == null) {
            form = new Form(this);
        }
        return form;
    }

    /** The document's XMP metadata properties, keyed by "prefix:name". */
    public Metadata getMetadata() {
        if (metadata == null) {
            metadata = new Metadata(this);
        }
        return metadata;
    }

    /**
     * The permission value (P entry) of an encrypted document; for a document without encryption
     * all permission bits are set.
     */
    public int getPermissions() {
        if (loadedEncrypted) {
            return loadedPermissions;
        }
        return new AccessPermission().getPermissionBytes();
    }

    /** True when the document will be written encrypted: loaded encrypted and not decrypted, or encrypted since. */
    public boolean isEncrypted() {
        return pendingProtection != null || (loadedEncrypted && !decrypted);
    }

    /** Removes the encryption, so the document is saved without passwords. */
    public void decrypt() {
        pendingProtection = null;
        decrypted = true;
    }

    /**
     * Encrypts the document when it is saved, with the standard security handler.
     *
     * @param userPassword  password that opens the document (empty for none)
     * @param ownerPassword password that lifts the permissions
     * @param permissions   permission flags (P entry bits)
     * @param cryptoAlgorithm algorithm and key length
     */
    public void encrypt(String userPassword, String ownerPassword, int permissions, CryptoAlgorithm cryptoAlgorithm) {
        // Bits 7, 8 and 13 to 32 must be 1 and bits 1 and 2 must be 0 in the P entry.
        int p = (permissions | 0xFFFFF0C0) & ~3;
        StandardProtectionPolicy policy = new StandardProtectionPolicy(ownerPassword != null ? ownerPassword : "",
                userPassword != null ? userPassword : "", new AccessPermission(p));
        CryptoAlgorithm algorithm = cryptoAlgorithm != null ? cryptoAlgorithm : CryptoAlgorithm.AESx256;
        policy.setEncryptionKeyLength(algorithm.getKeyLength());
        policy.setPreferAES(algorithm.isAes());
        pendingProtection = policy;
    }

    /** Saves as PDF. */
    public void save(OutputStream outputStream) {
        save(outputStream, SaveFormat.Pdf);
    }

    public void save(String fileName) {
        save(fileName, SaveFormat.Pdf);
    }

    public void save(String fileName, SaveFormat saveFormat) {
        try (OutputStream out = new FileOutputStream(fileName)) {
            save(out, saveFormat);
        } catch (IOException e) {
            throw new PdfException("The document could not be written to " + fileName + ": " + e.getMessage(), e);
        }
    }

    /**
     * Saves in the given format. PDF is written by PDFBox; the other formats go through
     * {@link DocumentExporter}, which supports those it names.
     */
    public void save(OutputStream outputStream, SaveFormat saveFormat) {
        SaveFormat format = saveFormat != null ? saveFormat : SaveFormat.Pdf;
        try {
            prepareForOutput();
            if (format == SaveFormat.Pdf) {
                savePdf(outputStream);
            } else {
                DocumentExporter.export(this, format, outputStream);
            }
            outputStream.flush();
        } catch (IOException e) {
            throw new PdfException("The document could not be saved: " + e.getMessage(), e);
        }
    }

    /**
     * Appends the changes as an incremental update to the bytes the document was loaded from, so
     * earlier revisions (and their signatures) stay intact. Objects changed outside PDFBox's
     * signing support must be marked with setNeedToBeUpdated by whoever changed them.
     */
    public void saveIncrementally(OutputStream outputStream) {
        try {
            pdDocument.saveIncremental(outputStream);
        } catch (IOException e) {
            throw new PdfException("The document could not be saved incrementally: " + e.getMessage(), e);
        }
    }

    /** Closes the PDFBox document. */
    @Override
    public void dispose() {
        if (pdDocument != null) {
            try {
                pdDocument.close();
            } catch (IOException e) {
                // closing only releases memory; nothing to report
            }
        }
    }

    /**
     * Writes what is kept outside PDFBox's objects (annotation appearances, XMP metadata) into the
     * document. Called before saving and before rendering.
     */
    void prepareForOutput() throws IOException {
        for (Annotation annotation : changedAnnotations) {
            annotation.refreshAppearance();
        }
        changedAnnotations.clear();
        if (metadata != null) {
            metadata.writeBack();
        }
    }

    void annotationChanged(Annotation annotation) {
        changedAnnotations.add(annotation);
    }

    /**
     * Writes the PDF. A document loaded with signatures whose encryption does not change is written
     * as an incremental update of the loaded bytes. Otherwise the document in memory is written
     * without encryption; when the output
     * is to be encrypted (by encrypt, or because it was loaded encrypted and not decrypted), that
     * plain copy is loaded again, protected and written, so the document in memory is never
     * encrypted by PDFBox and can be saved again.
     */
    private void savePdf(OutputStream outputStream) throws IOException {
        // A full save rewrites every byte and breaks the signatures of a signed document, so its
        // changes are appended as an incremental update while its encryption stays as loaded.
        if (loadedSigned && pendingProtection == null && !(loadedEncrypted && decrypted)) {
            pdDocument.saveIncremental(outputStream);
            return;
        }
        StandardProtectionPolicy policy = pendingProtection;
        if (policy == null && loadedEncrypted && !decrypted) {
            policy = loadedProtection();
        }
        if (!loadedEncrypted && policy == null) {
            pdDocument.save(outputStream);
            return;
        }
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        if (loadedEncrypted) {
            // PDFBox drops the Encrypt entry from the trailer when writing without security; it is
            // put back so the document keeps its encryption for incremental saves.
            COSDictionary trailer = pdDocument.getDocument().getTrailer();
            COSBase encrypt = trailer.getItem(COSName.ENCRYPT);
            boolean removed = pdDocument.isAllSecurityToBeRemoved();
            pdDocument.setAllSecurityToBeRemoved(true);
            try {
                pdDocument.save(plain);
            } finally {
                pdDocument.setAllSecurityToBeRemoved(removed);
                if (encrypt != null) {
                    trailer.setItem(COSName.ENCRYPT, encrypt);
                }
            }
        } else {
            pdDocument.save(plain);
        }
        if (policy == null) {
            plain.writeTo(outputStream);
            return;
        }
        try (PDDocument copy = Loader.loadPDF(plain.toByteArray())) {
            copy.protect(policy);
            copy.save(outputStream);
        }
    }

    /**
     * The protection of a document loaded encrypted: same algorithm, user password and permissions.
     * The owner password is the one it was opened with when that was the owner password, else a new
     * random one (the old one cannot be recovered).
     */
    private StandardProtectionPolicy loadedProtection() throws IOException {
        if (loadedProtection != null) {
            return loadedProtection;
        }
        PDEncryption encryption = pdDocument.getEncryption();
        String password = loadPassword != null ? loadPassword : "";
        AccessPermission current = pdDocument.getCurrentAccessPermission();
        String userPassword;
        String ownerPassword;
        if (current != null && current.isOwnerPermission()) {
            ownerPassword = password;
            userPassword = recoverUserPassword(encryption, password);
        } else {
            userPassword = password;
            ownerPassword = UUID.randomUUID().toString();
        }
        StandardProtectionPolicy policy = new StandardProtectionPolicy(ownerPassword, userPassword,
                new AccessPermission(loadedPermissions));
        int length = encryption.getLength() > 0 ? encryption.getLength() : 40;
        policy.setEncryptionKeyLength(length == 40 || length == 128 || length == 256 ? length : 128);
        policy.setPreferAES(usesAes(encryption));
        loadedProtection = policy;
        return policy;
    }

    private static boolean usesAes(PDEncryption encryption) {
        if (encryption.getVersion() >= 5) {
            return true;
        }
        PDCryptFilterDictionary filter = encryption.getStdCryptFilterDictionary();
        if (filter != null && filter.getCryptFilterMethod() != null) {
            String method = filter.getCryptFilterMethod().getName();
            return method.startsWith("AES");
        }
        return false;
    }

    /**
     * For revisions 2 to 4 the user password can be computed from the owner password; for later
     * revisions the owner password is kept as the user password.
     */
    private static String recoverUserPassword(PDEncryption encryption, String ownerPassword) {
        try {
            int revision = encryption.getRevision();
            if (revision >= 2 && revision <= 4) {
                StandardSecurityHandler handler = new StandardSecurityHandler();
                byte[] user = handler.getUserPassword(ownerPassword.getBytes(StandardCharsets.ISO_8859_1),
                        encryption.getOwnerKey(), revision, encryption.getLength() / 8);
                return new String(user, StandardCharsets.ISO_8859_1);
            }
        } catch (IOException e) {
            // fall through to the owner password
        }
        return ownerPassword;
    }

    /** A font cached per document, so each is embedded once. */
    org.apache.pdfbox.pdmodel.font.PDFont getCachedFont(String key) {
        return fonts.get(key);
    }

    void cacheFont(String key, org.apache.pdfbox.pdmodel.font.PDFont font) {
        fonts.put(key, font);
    }

    /**
     * True the first time content is appended to a page in this session: the page's existing content
     * is then wrapped in q/Q so appended content starts from the default graphics state.
     */
    boolean needsContentReset(PDPage page) {
        return pagesWithResetContent.add(page.getCOSObject());
    }

    static byte[] readAll(InputStream stream) {
        if (stream == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentNullException("documentStream");
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[65536];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new PdfException("The document stream could not be read: " + e.getMessage(), e);
        }
    }

    private static byte[] readFile(String fileName) {
        try (InputStream in = new FileInputStream(fileName)) {
            return readAll(in);
        } catch (IOException e) {
            throw new PdfException("The file " + fileName + " could not be read: " + e.getMessage(), e);
        }
    }
}
