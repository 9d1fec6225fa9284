/*
 * Turns a presentation into an OpenDocument presentation, either as a zipped package or as a
 * single flat XML stream. A one-shot instance creates a package and a shared serialization
 * context, writes meta, settings, styles and content parts, and in zip mode then adds images, OLE
 * data, media, the mimetype and the manifest. Each step that writes a part records a manifest
 * entry in a shared list, which the manifest step consumes last. When the presentation is
 * protected, each recorded part is compressed, encrypted in place and its manifest entry gets the
 * data a reader needs to decrypt it.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.Base64Util;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EncryptionData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ManifestFileEntry;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ManifestKeyEntry;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpenDocumentPackage;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.compression2.DeflateStreamImpl;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Serializer of ODP presentation
 */
class OdpPresentationSerializer2 {

    /**
     * Shared state handed to every part serializer; it is created anew by whichever public write
     * method runs and also supplies the interruption token and the collected images, OLE objects
     * and media.
     */
    private OdpSerializationContext context;
    /**
     * Set at the start of either public method, before any work, so even a call that failed
     * partway blocks any further use of the instance.
     */
    private boolean written = false;
    /**
     * Manifest records gathered in the order parts are written; the manifest part is built from
     * this list at the end of the zip path.
     */
    private IGenericList<ManifestFileEntry> manifestEntries;
    /**
     * Created only in the zip path and only for an encrypted presentation; encryptEntry relies on
     * it being set.
     */
    private PasswordEncryptor encryptor;

    /**
     * Method for writing IPresentation object to Zip file stream serialized in ODP format.
     *
     * @param presentation Source presentation
     * @param output       Output data stream.
     * @param isTemplate   Indicates is source presentation is template
     * @param token        cancellation token.
     */
    public final void writeToZipFile(IPresentation presentation, WorkbookOutput output, boolean isTemplate, InterruptionToken token) {
        // The guard is shared with writeToFlatXml, so an instance serves exactly one call of
        // either kind.
        if (this.written) {
            throw new InvalidOperationException("OdpSerializator instance can call WritePresentationToZipFile() method only once.");
        }
        this.written = true;
        OpenDocumentPackage odpPackage = new OpenDocumentPackage();
        this.context = new OdpSerializationContext(presentation, token);
        this.manifestEntries = new List<ManifestFileEntry>();
        if (presentation.getProtectionManager().isEncrypted()) {
            this.encryptor = new PasswordEncryptor(presentation.getProtectionManager().getEncryptionPassword());
        }
        // Meta and settings go first, then styles and content; the image, OLE and media steps that
        // follow read their collections from the shared context after that.
        this.writeMetaXml(odpPackage, presentation);
        this.writeSettingsXml(odpPackage, presentation);
        this.writeStylesAndContent(odpPackage, presentation);
        this.writeImages(odpPackage, presentation);
        this.writeOleObjects(odpPackage, presentation);
        this.writeMediaObjects(odpPackage, presentation);
        // The mimetype part is written without a manifest entry, unlike the other parts.
        this.writeMimetype(odpPackage, isTemplate);
        // Must run after every part-writing step, since it receives the manifest entry list those
        // steps filled.
        this.writeManifest(odpPackage, presentation, isTemplate);
        // Nothing reaches the output until all parts exist in the package.
        odpPackage.writeParts(output);
    }

    /**
     * Method for writing IPresentation object serialized in ODP Flat XML format.
     *
     * @param presentation Source presentation
     * @param stream       Output data stream.
     * @param token        cancellation token.
     */
    public final void writeToFlatXml(IPresentation presentation, Stream2 stream, InterruptionToken token) {
        if (this.written) {
            throw new InvalidOperationException("OdpSerializator instance can call WritePresentationToFlatXml() method only once.");
        }
        this.written = true;
        OpenDocumentPackage odpPackage = new OpenDocumentPackage();
        this.context = new OdpSerializationContext(presentation, token);
        // The flag is set on the context before any serializer is built so they all see flat mode;
        // this path writes no images, OLE, media, mimetype or manifest parts, and creates no
        // encryptor.
        this.context.setFlatXml(true);
        this.manifestEntries = new List<ManifestFileEntry>();
        this.writeMetaXml(odpPackage, presentation);
        this.writeSettingsXml(odpPackage, presentation);
        this.writeStylesAndContent(odpPackage, presentation);
        // The package parts are emitted into the given stream instead of a zip container.
        odpPackage.bufferStream(stream);
    }

    /**
     * Writes mime-type file to ODP package.
     *
     * @param odpPackage Package.
     * @param isTemplate Indicates is it template.
     */
    private void writeMimetype(OpenDocumentPackage odpPackage, boolean isTemplate) {
        // Mime type for template.
        String mimetype = "application/vnd.oasis.opendocument.presentation-template";
        // The template type is the default and is replaced for ordinary presentations, so
        // isTemplate true yields the template mime type.
        if (!isTemplate) {
            // Mime type for usual presentation.
            mimetype = "application/vnd.oasis.opendocument.presentation";
        }
        ZipPart part = odpPackage.createPart("/mimetype", mimetype);
        // The part body is the mime string itself, encoded through the shared Encoding2 instance.
        part.setBytes(Encoding2.getInstance().getBytes(mimetype));
    }

    /**
     * Writes manifest file to ODP package.
     *
     * @param odpPackage   Package.
     * @param presentation Presentation to get info.
     * @param isTemplate   Indicates is it template.
     */
    private void writeManifest(OpenDocumentPackage odpPackage, IPresentation presentation, boolean isTemplate) {
        ZipPart part = odpPackage.createPart("/META-INF/manifest.xml", "text/xml");
        // The manifest writer gets the full entry list collected so far, which is why this runs
        // after every other part.
        OdpManifest odpManifest = new OdpManifest(part, this.context, this.manifestEntries);
        odpManifest.writeManifest((Presentation) presentation, isTemplate);
    }

    /**
     * Writes meta file to ODP package
     *
     * @param odpPackage   Package.
     * @param presentation Presentation to get info.
     */
    private void writeMetaXml(OpenDocumentPackage odpPackage, IPresentation presentation) {
        // The path is formatted as a leading slash plus the file name, giving "/meta.xml"; the
        // other parts use the same pattern.
        ZipPart part = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{"meta.xml"}), "text/xml");
        OpenDocumentMetaSerializer odpMetaSerializator = new OpenDocumentMetaSerializer(part, this.context);
        odpMetaSerializator.writeMeta(presentation.getDocumentProperties());
        // Adding the entry after writing matters for protected files, because encryptEntry
        // replaces the part bytes written just above.
        this.addManifestEntry(part, presentation);
    }

    /**
     * Writes settings file to ODP.
     *
     * @param odpPackage   Package.
     * @param presentation Presentation to get info.
     */
    private void writeSettingsXml(OpenDocumentPackage odpPackage, IPresentation presentation) {
        ZipPart part = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{"settings.xml"}), "text/xml");
        OdpSettingsHandler settingsHandler = new OdpSettingsHandler(part, this.context);
        settingsHandler.writeSettings((Presentation) presentation);
        this.addManifestEntry(part, presentation);
    }

    /**
     * Writes styles and content files to ODP.
     *
     * @param odpPackage   Package.
     * @param presentation Presentation to get info.
     */
    private void writeStylesAndContent(OpenDocumentPackage odpPackage, IPresentation presentation) {
        ZipPart stylesPart = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{"styles.xml"}), "text/xml");
        MasterStylesSerializer masterStylesSerializer = new MasterStylesSerializer(stylesPart, this.context);
        // Both parts are created before serialization starts, since the single writeMasterStyles
        // call receives the content serializer and fills both parts.
        ZipPart content = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{"content.xml"}), "text/xml");
        OdpPresentationSerializer presentationSerializer = new OdpPresentationSerializer(content, this.context);
        masterStylesSerializer.writeMasterStyles((Presentation) presentation, presentationSerializer);
        // Entries are added only after both parts are fully written, styles before content.
        this.addManifestEntry(stylesPart, presentation);
        this.addManifestEntry(content, presentation);
    }

    /**
     * Writes images to ODP package.
     *
     * @param odpPackage   Package.
     * @param presentation Presentation to get info.
     */
    private void writeImages(OpenDocumentPackage odpPackage, IPresentation presentation) {

        // Images gathered in the context are written one part each; the second loop below handles
        // images kept for OLE objects.
        Iterator<OdpSerializationContext.ImageData> iterator = this.context.getImages().iterator();
        try {
            while (iterator.hasNext()) {
                OdpSerializationContext.ImageData imageData = iterator.next();
                // Checked per item, so a cancellation request stops the export between parts.
                this.context.getInterruptionToken().throwIfInterruptionRequested();
                // The file name is derived from the image index and its content type, and the
                // content type also becomes the part type.
                String fileName = OdpSerializationContext.getImageFileName(imageData.Index, imageData.ContentType);
                ZipPart part = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{fileName}), imageData.ContentType);
                // Eagerly held bytes are used when present; otherwise the deferred getter is
                // invoked to produce them.
                part.setBytes(imageData.BinaryData != null ? imageData.BinaryData : imageData.GetBinaryData.invoke());
                this.addManifestEntry(part, presentation);
            }
        } finally {
            // Iterators that implement IDisposable are released even when a write or interruption
            // throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        Iterator<KeyValuePair<Integer, IPPImage>> iterator2 = this.context.getOleImages().iterator();
        try {
            while (iterator2.hasNext()) {
                KeyValuePair<Integer, IPPImage> image = iterator2.next();
                this.context.getInterruptionToken().throwIfInterruptionRequested();
                IPPImage imageData = image.getValue();
                // Only the integer key picks the file name here, unlike the first loop.
                String fileName = OdpSerializationContext.getPictureFileName(image.getKey().intValue());
                ZipPart part = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{fileName}), imageData.getContentType());
                part.setBytes(imageData.getBinaryData());

                // This entry is built by hand instead of through addManifestEntry: its path is the
                // bare file name without the leading slash and its media type is the fixed
                // default.
                ManifestFileEntry manifestFileEntry = new ManifestFileEntry();
                manifestFileEntry.setFullPath(fileName);
                manifestFileEntry.setMediaType(StringHelper.DEFAULT_MEDIA_TYPE);

                // Same encryption rule as addManifestEntry, applied before the entry is stored.
                if (presentation.getProtectionManager().isEncrypted()) {
                    this.encryptEntry(part, manifestFileEntry);
                }

                this.manifestEntries.addItem(manifestFileEntry);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }
    }

    /**
     * Writes ole objects to ODP package.
     *
     * @param odpPackage   Package.
     * @param presentation Presentation to get info.
     */
    private void writeOleObjects(OpenDocumentPackage odpPackage, IPresentation presentation) {
        // In these pairs the key holds the raw OLE bytes and the value is the index used to name
        // the file.
        Iterator<KeyValuePair<byte[], Integer>> iterator = this.context.getOleObjects().iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<byte[], Integer> ole = iterator.next();
                this.context.getInterruptionToken().throwIfInterruptionRequested();
                String fileName = OdpSerializationContext.getOleObjectFileName(ole.getValue());
                ZipPart part = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{fileName}), "application/vnd.sun.star.oleobject");
                // The key bytes are stored unchanged as the part body.
                part.setBytes(ole.getKey());
                this.addManifestEntry(part, presentation);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Writes media objects to ODP package.
     *
     * @param odpPackage   Package.
     * @param presentation Presentation to get info.
     */
    private void writeMediaObjects(OpenDocumentPackage odpPackage, IPresentation presentation) {
        // Audio pairs map each audio object to its file name; the name becomes the part path and
        // the object supplies the bytes.
        Iterator<KeyValuePair<IAudio, String>> iterator2 = this.context.getAudios().iterator();
        try {
            while (iterator2.hasNext()) {
                KeyValuePair<IAudio, String> sound = iterator2.next();
                this.context.getInterruptionToken().throwIfInterruptionRequested();
                ZipPart part = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{sound.getValue()}), "application/vnd.sun.star.media");
                part.setBytes(sound.getKey().getBinaryData());
                this.addManifestEntry(part, presentation);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator2, IDisposable.class)) {
                ((IDisposable) iterator2).dispose();
            }
        }

        // Videos are handled exactly like audio, with the same media part type.
        Iterator<KeyValuePair<IVideo, String>> iterator1 = this.context.getVideos().iterator();
        try {
            while (iterator1.hasNext()) {
                KeyValuePair<IVideo, String> video = iterator1.next();
                this.context.getInterruptionToken().throwIfInterruptionRequested();
                ZipPart part = odpPackage.createPart(StringHelper.format("/{0}", new Object[]{video.getValue()}), "application/vnd.sun.star.media");
                part.setBytes(video.getKey().getBinaryData());
                this.addManifestEntry(part, presentation);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator1, IDisposable.class)) {
                ((IDisposable) iterator1).dispose();
            }
        }
    }

    /**
     * Adds manifest record.
     *
     * @param part         Part.
     * @param presentation Presentation to get info.
     */
    private void addManifestEntry(ZipPart part, IPresentation presentation) {
        ManifestFileEntry manifestFileEntry = new ManifestFileEntry();
        // The entry path comes from the part itself, so it matches what the package writes.
        manifestFileEntry.setFullPath(part.getFileName());
        // Whatever part.ensureData() returns is stored as the entry's media type.
        manifestFileEntry.setMediaType(part.ensureData());

        // Encryption happens here, after the part bytes are final, because it replaces those bytes
        // with ciphertext.
        if (presentation.getProtectionManager().isEncrypted()) {
            this.encryptEntry(part, manifestFileEntry);
        }

        this.manifestEntries.addItem(manifestFileEntry);
    }

    /**
     * Encrypt manifest record
     *
     * @param part  Part
     * @param entry File entry
     */
    private void encryptEntry(ZipPart part, ManifestFileEntry entry) {
        // The size recorded is the length of the bytes before compression and encryption; masking
        // with 0xffffffffL widens the int as an unsigned 32-bit value, so a length of 1024 becomes
        // 1024L.
        entry.setSize(part.getBytes().length & 0xffffffffL);
        String checsumAlgorithm = "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0#sha256-1k";
        String hashAlgorithm = "http://www.w3.org/2000/09/xmldsig#sha256";
        byte[] checsum;
        byte[] salt;
        byte[] vector;
        MemoryStream2 stream = new MemoryStream2();
        try {
            // The part bytes are deflated into the memory stream, and the compressed form is what
            // gets checksummed and encrypted.
            DeflateStreamImpl deflateStream = new DeflateStreamImpl(stream, 0, true);
            try {
                deflateStream.write(part.getBytes(), 0, part.getBytes().length);
            } finally {
                // The deflate stream is disposed before the rewind, since the checksum and
                // encryption then read the compressed bytes from the memory stream.
                deflateStream.dispose();
            }

            // Rewinds to position zero so the following reads start at the first compressed byte.
            stream.seek(0L, 0);

            // The checksum is taken over the compressed data, before encryption, using the
            // algorithm named above.
            checsum = this.encryptor.computeChecksum(stream, checsumAlgorithm);
            // A fresh salt and init vector are generated per part, so no two entries share them.
            salt = this.encryptor.generateSalt();
            vector = this.encryptor.generateInitVector();

            // The hash algorithm is set on the encryptor before encrypt is called.
            this.encryptor.setHashAlgorithm(hashAlgorithm);

            // The part body is replaced by the ciphertext, so the original bytes are no longer
            // held by the part.
            part.setBytes(this.encryptor.encrypt(stream, salt, vector));
        } finally {
            stream.dispose();
        }

        // The stored values let a reader rebuild the key and check the data: checksum, salt and
        // vector are Base64-encoded, while key size and iteration count come from the encryptor.
        EncryptionData encryptionData = entry.createEncryptionData();
        encryptionData.setChecksumType(checsumAlgorithm);
        encryptionData.setChecksum(Base64Util.encode(checsum));
        encryptionData.getAlgorithm().setAlgorithmName("http://www.w3.org/2001/04/xmlenc#aes256-cbc");
        encryptionData.getAlgorithm().setInitVector(Base64Util.encode(vector));
        encryptionData.getKeyDerivation().setKeyDerivationName("PBKDF2");
        encryptionData.getKeyDerivation().setKeySize(this.encryptor.getDerivedKeySize() & 0xffffffffL);
        encryptionData.getKeyDerivation().setIterationCount(this.encryptor.getIterationCount() & 0xffffffffL);
        encryptionData.getKeyDerivation().setSalt(Base64Util.encode(salt));

        // The start key entry records the hash name and start key length used before key
        // derivation.
        ManifestKeyEntry keyEntry = encryptionData.addStartKeyGeneration();
        keyEntry.setStartKeyGenerationName("http://www.w3.org/2000/09/xmldsig#sha256");
        keyEntry.setKeySize(this.encryptor.getStartKeyLength() & 0xffffffffL);

        // The flag is set only after the bytes have been replaced by ciphertext.
        part.setEncrypted(true);
    }
}
