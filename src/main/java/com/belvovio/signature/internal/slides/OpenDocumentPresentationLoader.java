/*
 * Loads an OpenDocument presentation into a Presentation object, either from a zip package or,
 * when readData is set, from one flat XML document that readPackage splits into separate parts.
 * load builds a PresentationMediaLoader context and, if a password is set, a PasswordEncryptor,
 * then runs the part loaders in a fixed order. The manifest comes first because its entries feed
 * findPackagePart and decryptPart for every encrypted part after it; then come metadata, pictures,
 * objects, styles, content and settings, and hyperlink resolution runs last. Each part loader
 * skips a missing part, decrypts an encrypted one in place and hands it to a serializer. Static
 * helpers detect the format from the zip mimetype entry and check the manifest for encrypted
 * content.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.common.Callback;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.markup2.EncryptionData;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ManifestFileEntry;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpenDocumentPackage;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ZipPart;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.SeekableStreams;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.compression2.DeflateStreamImpl;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.compression2.ZipArchiveHandle;
import com.belvovio.signature.internal.compression2.ZipCryptoException;
import com.belvovio.signature.internal.compression2.ZipEntry2;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.WeakReferenceHolder;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNamespaceManager;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNode;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNodeList;
import java.io.ByteArrayOutputStream;

/**
 * An instance keeps state from one load call: context, decryptor and packageParts are set during
 * load and read by the later private steps, so those steps only work once load has begun.
 */
class OpenDocumentPresentationLoader
{
    /**
     * Created in load before any part is read and shared with every serializer; it holds the
     * hyperlinks, images, media keys, warnings and interruption token used across the steps.
     */
    private PresentationMediaLoader context;
    /**
     * Stays null unless the presentation's password settings hold a password; decryptPart throws
     * when it is null.
     */
    private PasswordEncryptor decryptor;
    /**
     * Filled by the manifest reader in loadParts and searched by findPackagePart; it stays null
     * when the package has no main part.
     */
    private IGenericList<ManifestFileEntry> packageParts;

    /**
     * readData true means the stream holds a single flat XML document; false means it is opened as
     * a package whose reading can be stopped through the interruption token.
     */
    public final void load(Presentation presentation, Stream2 stream,
            InterruptionToken interruptionToken, boolean readData) {

        OpenDocumentPackage documentPackage;
        if (readData) {
            documentPackage = this.readPackage(stream);
        } else {
            // The callback lets the package check the interruption token while it reads; the
            // delegate id starts with the token's identity hash, so two different tokens give two
            // different ids.
            documentPackage = new OpenDocumentPackage(stream, new Callback() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(interruptionToken)
                            + "Aspose.Slides.InterruptionToken.ThrowIfInterruptionRequested()";
                }

                @Override
                public void invoke() {
                    interruptionToken.throwIfInterruptionRequested();
                }
            });
        }

        // The context must exist before loadParts, because the manifest reader and every later
        // serializer receive it.
        this.context = new PresentationMediaLoader(presentation, interruptionToken);
        presentation.sourceFormat = 2;
        presentation.getLoadStatus().setStatus(0);

        // Without a password no decryptor exists, so the first part marked encrypted makes
        // decryptPart throw an OdpReadException.
        if (presentation.getPasswordSettings().hasPassword()) {
            this.decryptor = new PasswordEncryptor(presentation.getPasswordSettings().getPassword());
        }

        // loadParts must run first, since findPackagePart searches the packageParts list it fills;
        // pictures and objects run before styles, content and settings, so the images and media
        // keys they put into the context are already there when those serializers run.
        this.loadParts(documentPackage, presentation);
        this.loadDocumentProperties(documentPackage, presentation);
        this.loadPictures(documentPackage, presentation, this.context);
        this.loadObjects(documentPackage, presentation, this.context);
        this.loadStyles(documentPackage, presentation);
        this.loadContent(documentPackage, presentation);
        this.loadSettings(documentPackage, presentation);
        // Runs after every part loader, because it looks slides up in presentation.getSlides().
        this.resolveHyperlinks(presentation);
    }

    // Splits a flat OpenDocument XML file into separate meta, settings, styles and content parts.
    public static OpenDocumentPackage readPackage(Stream2 stream) {
        OpenDocumentPackage documentPackage = new OpenDocumentPackage();

        try {
            XmlDocument xmlDocument1 = new XmlDocument();
            xmlDocument1.setXmlResolver(null);
            xmlDocument1.load(stream);

            // Only the first office:document element is checked; a missing office:mimetype
            // attribute or any value other than the presentation mimetype throws
            // PptxUnsupportedFormatException, which the catch block rethrows unchanged.
            WeakReferenceHolder mimeTypeAttribute = xmlDocument1.getElementsByTagName("office:document").item(0)
                    .getAttributes().getNamedItem("office:mimetype");
            if (mimeTypeAttribute == null
                    || !StringHelper.areEqual("application/vnd.oasis.opendocument.presentation", mimeTypeAttribute.getValue())) {
                throw new PptxUnsupportedFormatException("Unknown file format.");
            }

            // The second document serves only to create the wrapper root elements; each wrapper's
            // outer XML becomes the bytes of one part.
            XmlDocument xmlDocument2 = new XmlDocument();
            xmlDocument2.setXmlResolver(null);

            // Only the first office:meta element is used; it is wrapped in a document-meta root
            // and stored as UTF-8 bytes under /meta.xml, and with no such element no meta part is
            // created.
            XmlNodeList metaNodes = xmlDocument1.getElementsByTagName("office:meta");
            if (metaNodes.getCount() > 0) {
                XmlElement metaElement = xmlDocument2.createElement("document-meta");
                metaElement.setInnerXml(metaNodes.item(0).getOuterXml());
                documentPackage.createPartWithData(StringHelper.format("/{0}", new Object[] { "meta.xml" }), "text/xml", Encoding2.getUtf8().getBytes(metaElement.getOuterXml()));
            }

            XmlNodeList settingsNodes = xmlDocument1.getElementsByTagName("office:settings");
            if (settingsNodes.getCount() > 0) {
                XmlElement settingsElement = xmlDocument2.createElement("document-settings");
                settingsElement.setInnerXml(settingsNodes.item(0).getOuterXml());
                documentPackage.createPartWithData(StringHelper.format("/{0}", new Object[] { "settings.xml" }), "text/xml", Encoding2.getUtf8().getBytes(settingsElement.getOuterXml()));
            }

            // The automatic styles node is kept here so that the content part built below can
            // reuse it.
            XmlNodeList automaticStylesNodes = null;
            XmlNode automaticStylesNode = null;

            XmlNodeList stylesNodes = xmlDocument1.getElementsByTagName("office:styles");
            if (stylesNodes.getCount() > 0) {
                // Each removeEndTag call comes just before an append, so the automatic styles and
                // then the master styles are added to the text after the office:styles markup;
                // because all of this sits inside the office:styles check, a file with automatic
                // or master styles but no office:styles gets no styles.xml.
                TextBuilder2 stylesBuilder = new TextBuilder2(stylesNodes.item(0).getOuterXml());
                automaticStylesNodes = xmlDocument1.getElementsByTagName("office:automatic-styles");
                if (automaticStylesNodes.getCount() > 0) {
                    automaticStylesNode = automaticStylesNodes.item(0);
                    stylesBuilder.removeEndTag();
                    stylesBuilder.append(automaticStylesNodes.item(0).getOuterXml());
                }

                XmlNodeList masterStylesNodes = xmlDocument1.getElementsByTagName("office:master-styles");
                if (masterStylesNodes.getCount() > 0) {
                    stylesBuilder.removeEndTag();
                    stylesBuilder.append(masterStylesNodes.item(0).getOuterXml());
                }

                XmlElement stylesElement = xmlDocument2.createElement("document-styles");
                stylesElement.setInnerXml(stylesBuilder.toString());
                documentPackage.createPartWithData(StringHelper.format("/{0}", new Object[] { "styles.xml" }), "text/xml", Encoding2.getUtf8().getBytes(stylesElement.getOuterXml()));
            }

            XmlNodeList bodyNodes = xmlDocument1.getElementsByTagName("office:body");
            if (bodyNodes.getCount() > 0) {
                XmlElement contentElement = xmlDocument2.createElement("document-content");
                TextBuilder2 contentBuilder = new TextBuilder2();
                // When automatic styles exist they are copied into content.xml as well, so both
                // styles.xml and content.xml carry them; the office:body markup is appended after
                // them.
                if (automaticStylesNode != null) {
                    contentBuilder.append(automaticStylesNode.getOuterXml());
                    contentBuilder.removeEndTag();
                }

                contentBuilder.append(bodyNodes.item(0).getOuterXml());
                contentElement.setInnerXml(contentBuilder.toString());
                documentPackage.createPartWithData(StringHelper.format("/{0}", new Object[] { "content.xml" }), "text/xml", Encoding2.getUtf8().getBytes(contentElement.getOuterXml()));
            }

            // Parts whose source element is absent are simply not created, and the matching
            // loaders later skip them.
            return documentPackage;
        } catch (RuntimeException e) {
            if (TypeHelper.isInstance(e, PptxUnsupportedFormatException.class)) {
                throw e;
            }

            throw new PptxReadException(e.getMessage(), e);
        }
    }

    /**
     * With no main part no manifest is read and packageParts stays null.
     */
    private void loadParts(OpenDocumentPackage documentPackage, Presentation presentation) {
        if (documentPackage.getMainPart() == null) {
            return;
        }

        this.packageParts = new List<>();
        // OdpManifest receives the empty list and adds the manifest entries to it, so later
        // lookups see them through this field.
        new OdpManifest(documentPackage.getMainPart(), this.context, this.packageParts).readManifest(presentation);
    }

    private void loadDocumentProperties(OpenDocumentPackage documentPackage, Presentation presentation) {
        if (documentPackage.getXmlBodyPart() == null) {
            return;
        }

        // Decryption replaces the part's bytes and clears its encrypted flag, so the meta
        // serializer reads plain data.
        if (documentPackage.getXmlBodyPart().isEncrypted()) {
            ManifestFileEntry packagePart = this.findPackagePart(documentPackage.getXmlBodyPart().getName());
            this.decryptPart(documentPackage.getXmlBodyPart(), packagePart);
        }

        new OpenDocumentMetaSerializer(documentPackage.getXmlBodyPart(), this.context).readMeta(presentation.getDocumentProperties());
    }

    /**
     * Follows the same skip, decrypt and parse pattern, handing the styles part to
     * OdpSettingsHandler.readSettings.
     */
    private void loadStyles(OpenDocumentPackage documentPackage, Presentation presentation) {
        if (documentPackage.getStylesPart() == null) {
            return;
        }

        if (documentPackage.getStylesPart().isEncrypted()) {
            ManifestFileEntry packagePart = this.findPackagePart(documentPackage.getStylesPart().getName());
            this.decryptPart(documentPackage.getStylesPart(), packagePart);
        }

        new OdpSettingsHandler(documentPackage.getStylesPart(), this.context).readSettings(presentation);
    }

    /**
     * Hands the automatic styles part to MasterStylesSerializer.readStyles after decrypting it if
     * needed.
     */
    private void loadContent(OpenDocumentPackage documentPackage, Presentation presentation) {
        if (documentPackage.getAutomaticStylesPart() == null) {
            return;
        }

        if (documentPackage.getAutomaticStylesPart().isEncrypted()) {
            ManifestFileEntry packagePart = this.findPackagePart(documentPackage.getAutomaticStylesPart().getName());
            this.decryptPart(documentPackage.getAutomaticStylesPart(), packagePart);
        }

        new MasterStylesSerializer(documentPackage.getAutomaticStylesPart(), this.context).readStyles(presentation);
    }

    /**
     * Hands the meta part to OdpPresentationSerializer.readPresentation after decrypting it if
     * needed.
     */
    private void loadSettings(OpenDocumentPackage documentPackage, Presentation presentation) {
        if (documentPackage.getMetaPart() == null) {
            return;
        }

        if (documentPackage.getMetaPart().isEncrypted()) {
            ManifestFileEntry packagePart = this.findPackagePart(documentPackage.getMetaPart().getName());
            this.decryptPart(documentPackage.getMetaPart(), packagePart);
        }

        new OdpPresentationSerializer(documentPackage.getMetaPart(), this.context).readPresentation(presentation);
    }

    private void resolveHyperlinks(Presentation presentation) {
        for (int i = 0; i < this.context.getHyperlinks().size(); ++i) {
            Hyperlink hyperlink = (Hyperlink) this.context.getHyperlinks().get_Item(i);
            if (hyperlink.getAddress() != null && hyperlink.getAddress().length() > 0) {
                boolean success = false;
                BaseSlide slide = null;
                String[] addressParts = StringHelper.split(hyperlink.getAddress(), ' ');
                // Addresses with one token or more than two skip the slide lookup entirely, as do
                // zero, negative or non-numeric numbers.
                if (addressParts.length == 2) {
                    String item = addressParts[1];
                    int slideId = 0;
                    // The one-element array acts as the out parameter for tryParse.
                    int[] temp = { slideId };
                    success = Int32Helper.tryParse(item, temp) && temp[0] > 0;
                    slideId = temp[0];
                    if (success && slideId - 1 < presentation.getSlides().size()) {
                        slide = (BaseSlide) presentation.getSlides().get_Item(slideId - 1);
                    }
                }

                if (slide != null) {
                    hyperlink.getSlideLink().setSlide((ISlide) slide);
                } else if (StringHelper.startsWith(hyperlink.getAddress(), "#")) {
                    hyperlink.setAddress((String) null);
                    hyperlink.setInternal(true);
                }
            }
        }
    }

    /**
     * Only the boolean from detectFormat is returned; the format code it writes into temp is not
     * passed on.
     */
    static boolean isPresentation(Stream2 stream) {
        int type = 0;
        int[] temp = { type };
        boolean isPres = detectFormat(stream, temp);
        type = temp[0];
        return isPres;
    }

    // Stores the detected format code in result[0].
    static boolean detectFormat(Stream2 stream, int[] result) {
        // The stream is rewound to offset 0, so the archive is read from its start whatever the
        // caller's position was, and the caller's position changes.
        stream = SeekableStreams.ensureSeekable(stream);
        stream.seek(0L, 0);

        try {
            WorkbookOutput archive = WorkbookOutput.open(stream);
            // With no mimetype entry the code is set to 255 and the method returns false without
            // throwing.
            if (archive.getEntry("mimetype") != null) {
                ZipArchiveHandle mimetypeStream = archive.getEntry("mimetype").open();

                byte[] buf;
                try {
                    // The buffer is sized from the entry length cast to int and filled with a
                    // single read call.
                    buf = new byte[(int) mimetypeStream.getLength()];
                    mimetypeStream.read(buf, 0, (int) mimetypeStream.getLength());
                    // The bytes are decoded with code page 1252 and compared as an exact string,
                    // so a value with trailing whitespace matches neither mimetype.
                    String type = Encoding2.getEncoding(1252).getString(buf);
                    // The presentation mimetype yields code 5, the template mimetype code 10, and
                    // any other value throws PptUnsupportedFormatException.
                    if ("application/vnd.oasis.opendocument.presentation".equals(type)) {
                        result[0] = 5;
                    } else {
                        if (!"application/vnd.oasis.opendocument.presentation-template".equals(type)) {
                            throw new PptUnsupportedFormatException("Not a Open Office presentation");
                        }

                        result[0] = 10;
                    }

                    return true;
                } finally {
                    // The entry stream is disposed even when the unsupported-format exception
                    // leaves this block.
                    if (mimetypeStream != null) {
                        mimetypeStream.dispose();
                    }

                }
            } else {
                result[0] = 255;
                return false;
            }
        } catch (ZipCryptoException e) {
            throw new PptUnsupportedFormatException("Unknown file format.", e);
        }
    }

    /**
     * Returns true only when the manifest's entry for content.xml has an encryption-data child;
     * other encrypted parts are not considered, and a package with no manifest returns false.
     */
    static boolean isEncrypted(Stream2 stream) {
        try {
            XmlDocument xmlDocument1 = new XmlDocument();
            xmlDocument1.setXmlResolver(null);
            stream.seek(0L, 0);
            WorkbookOutput archive = WorkbookOutput.open(stream);

            try {
                ZipEntry2 manifestEntry = archive.getEntry("META-INF/manifest.xml");
                if (manifestEntry == null) {
                    return false;
                }

                // The manifest is copied into memory and parsed there, so the archive can be
                // disposed before the query runs.
                MemoryStream2 xmlData = new MemoryStream2();

                try {
                    manifestEntry.extractTo(xmlData);
                    xmlData.seek(0L, 0);
                    xmlDocument1.load(xmlData);
                } finally {
                    if (xmlData != null) {
                        xmlData.dispose();
                    }

                }
            } finally {
                if (archive != null) {
                    archive.dispose();
                }

            }

            // XPath needs the manifest prefix bound to its namespace URI, or none of the prefixed
            // names in the query would match.
            XmlNamespaceManager namespaceManager = new XmlNamespaceManager(xmlDocument1.getNameTable());
            namespaceManager.addNamespace("manifest", "urn:oasis:names:tc:opendocument:xmlns:manifest:1.0");
            XmlNodeList encryptNodes = xmlDocument1.selectNodes("/manifest:manifest/manifest:file-entry[@manifest:full-path=\"content.xml\"]/manifest:encryption-data", namespaceManager);
            return encryptNodes != null && encryptNodes.getCount() > 0;
        } catch (RuntimeException e) {
            // Any runtime failure, such as a bad archive or malformed manifest XML, is rethrown as
            // an OdpReadException with the same message.
            throw new OdpReadException(e.getMessage(), e);
        }
    }

    private void loadPictures(OpenDocumentPackage documentPackage, IPresentation presentation, PresentationMediaLoader context) {
        ManifestFileEntry packagePart;
        // Each picture part is decrypted if needed and loaded as an image; an ArgumentException
        // from loadImage becomes a warning with code 99 naming the part, and the loop goes on with
        // the next part.
        for (ZipPart picturePart : documentPackage.getPartsByName("/Pictures")) {
            context.getInterruptionToken().throwIfInterruptionRequested();
            if (picturePart.isEncrypted()) {
                packagePart = this.findPackagePart(picturePart.getName());
                this.decryptPart(picturePart, packagePart);
            }

            try {
                context.loadImage(picturePart);
            } catch (ArgumentException e) {
                context.warn(StringHelper.format("Unexpected content: {0}", new Object[] { picturePart.getName() }), 99);
            }
        }

        // Parts under /media are tried only when getImages2() is still empty after the /Pictures
        // loop.
        if (context.getImages2().size() == 0) {
            for (ZipPart mediaPart : documentPackage.getPartsByName("/media")) {
                context.getInterruptionToken().throwIfInterruptionRequested();
                if (mediaPart.isEncrypted()) {
                    packagePart = this.findPackagePart(mediaPart.getName());
                    this.decryptPart(mediaPart, packagePart);
                }

                try {
                    context.loadImage(mediaPart);
                } catch (ArgumentException e) {
                    context.warn(StringHelper.format("Unexpected content: {0}", new Object[] { mediaPart.getName() }), 99);
                }
            }
        }

        // Object replacement parts are loaded whatever happened above, with the same decryption
        // and warning handling.
        for (ZipPart objectPart : documentPackage.getPartsByName("/ObjectReplacements")) {
            if (objectPart.isEncrypted()) {
                packagePart = this.findPackagePart(objectPart.getName());
                this.decryptPart(objectPart, packagePart);
            }

            try {
                context.loadImage(objectPart);
            } catch (ArgumentException e) {
                context.warn(StringHelper.format("Unexpected content: {0}", new Object[] { objectPart.getName() }), 99);
            }
        }

    }

    private void loadObjects(OpenDocumentPackage documentPackage, IPresentation presentation, PresentationMediaLoader context) {
        ManifestFileEntry packagePart;
        // Object parts are not parsed here; after any needed decryption they are added to the
        // context's media keys for later use.
        for (ZipPart objectPart : documentPackage.getPartsByName("/Object ")) {
            context.getInterruptionToken().throwIfInterruptionRequested();
            if (objectPart.isEncrypted()) {
                packagePart = this.findPackagePart(objectPart.getName());
                this.decryptPart(objectPart, packagePart);
            }

            context.getMediaKeys().addItem(objectPart);
        }

        for (ZipPart mediaPart : documentPackage.getPartsByName("/Media")) {
            // Media parts whose isKeepData is true are skipped: they are neither decrypted nor
            // added to the media keys.
            if (!mediaPart.isKeepData()) {
                context.getInterruptionToken().throwIfInterruptionRequested();
                if (mediaPart.isEncrypted()) {
                    packagePart = this.findPackagePart(mediaPart.getName());
                    this.decryptPart(mediaPart, packagePart);
                }

                context.getMediaKeys().addItem(mediaPart);
            }
        }

    }

    // Falls back to the last entry when no full path matches.
    private ManifestFileEntry findPackagePart(String name) {
        ManifestFileEntry entry = null;
        // Leading and trailing slashes are trimmed, so a part named "/content.xml" matches the
        // manifest path "content.xml"; the first match stops the loop, and an empty list returns
        // null.
        name = StringHelper.trim(name, new char[] { '/' });

        for (int i = 0; i < this.packageParts.size(); ++i) {
            entry = this.packageParts.get_Item(i);
            if (StringHelper.areEqual(entry.getFullPath(), name)) {
                break;
            }
        }

        return entry;
    }

    /**
     * Checks the manifest entry, derives the key from the password and the entry's salt and
     * parameters, decrypts the raw bytes, verifies the checksum of the decrypted stream, inflates
     * it and keeps exactly the declared number of bytes.
     */
    private void decryptPart(ZipPart part, ManifestFileEntry packageFilesEntry) {
        if (this.decryptor == null) {
            throw new OdpReadException("Some file content was encrypted, a password is required.");
        }

        this.validateEncryption(packageFilesEntry);
        EncryptionData encryptionData = packageFilesEntry.getEncryptionData();
        long declaredSize = packageFilesEntry.getSize();
        // The declared size is used as an int byte count below, so a negative value or one above
        // Integer.MAX_VALUE is rejected before any decryption work.
        if (declaredSize < 0L || declaredSize > Integer.MAX_VALUE) {
            throw new InvalidDataException(StringHelper.format("Data length is not match for the package part {0}.", new Object[] { part.getName() }));
        }

        int expectedLength = (int) declaredSize;
        byte[] decryptedContent;
        byte[] salt = Base64Util.decodeBase64(encryptionData.getKeyDerivation().getSalt());
        byte[] initVector = Base64Util.decodeBase64(encryptionData.getAlgorithm().getInitVector());
        // The decryptor is reconfigured for each part from that part's own entry, so parts with
        // different hash names, key sizes or iteration counts can share the same password.
        this.decryptor.setHashAlgorithm(encryptionData.getStartKeyGeneration().getName());
        this.decryptor.setDerivedKeySize((int) encryptionData.getKeyDerivation().getKeySize());
        this.decryptor.setIterationCount((int) encryptionData.getKeyDerivation().getIterationCount());
        Stream2 decryptedStream = this.decryptor.decrypt(part.getBytes(), salt, initVector);

        try {
            // The checksum is checked on the decrypted stream before it is inflated.
            this.verifyChecksum(decryptedStream, encryptionData.getChecksumType(), encryptionData.getChecksum(), packageFilesEntry.getFullPath());
            DeflateStreamImpl decompressStream = new DeflateStreamImpl(decryptedStream, 1, true);

            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int remaining = expectedLength;
                // Reads at most the declared size in chunks of up to 8192 bytes. Example: size
                // 20000 reads 8192, 8192 and 3616 and ends with remaining at 0; if the inflated
                // data ends after 15000 bytes, remaining is 5000 and the part is rejected. Bytes
                // past the declared size are never read.
                while (remaining > 0) {
                    int read = decompressStream.read(chunk, 0, Math.min(chunk.length, remaining));
                    if (read <= 0) {
                        break;
                    }

                    output.write(chunk, 0, read);
                    remaining -= read;
                }

                if (remaining != 0) {
                    throw new InvalidDataException(StringHelper.format("Data length is not match for the package part {0}.", new Object[] { part.getName() }));
                }

                decryptedContent = output.toByteArray();
            } finally {
                if (decompressStream != null) {
                    decompressStream.dispose();
                }

            }
        } finally {
            if (decryptedStream != null) {
                decryptedStream.dispose();
            }

        }

        // The plain bytes replace the encrypted ones and the flag is cleared, so later checks of
        // isEncrypted see the part as readable and it is not decrypted a second time.
        part.setBytes(decryptedContent);
        part.setEncrypted(false);
    }

    /**
     * Checks run in a fixed order and the first failure decides the exception: incomplete
     * encryption data, a missing initialisation vector or a missing salt give
     * InvalidDataException, while an algorithm other than AES-256-CBC, an empty start key
     * generation name or a key derivation other than PBKDF2 give NotSupportedException.
     */
    private void validateEncryption(ManifestFileEntry packageFilesEntry) {
        EncryptionData encryptionData = packageFilesEntry.getEncryptionData();
        if (encryptionData == null || encryptionData.getAlgorithm() == null || encryptionData.getKeyDerivation() == null || encryptionData.getStartKeyGeneration() == null) {
            throw new InvalidDataException(StringHelper.format("Encryption data is not found or not completed for decrypting the package part '{0}'.", new Object[] { packageFilesEntry.getFullPath() }));
        } else if (!"http://www.w3.org/2001/04/xmlenc#aes256-cbc".equals(encryptionData.getAlgorithm().getName())) {
            throw new NotSupportedException(StringHelper.format("Encryption algorithm '{0}' is not supported for decrypting the package part '{1}'.", new Object[] { encryptionData.getAlgorithm().getName(), packageFilesEntry.getFullPath() }));
        } else if (StringHelper.isNullOrEmpty(encryptionData.getAlgorithm().getInitVector())) {
            throw new InvalidDataException(StringHelper.format("Initialisation vector is not specified for decrypting the package part '{0}'.", new Object[] { packageFilesEntry.getFullPath() }));
        } else if (StringHelper.isNullOrEmpty(encryptionData.getStartKeyGeneration().getName())) {
            throw new NotSupportedException(StringHelper.format("Start key generation name is not specified for decrypting the package part '{0}'.", new Object[] { packageFilesEntry.getFullPath() }));
        } else if (!"PBKDF2".equals(encryptionData.getKeyDerivation().getName())) {
            throw new NotSupportedException(StringHelper.format("Key derivation name '{0}' is not supported for decrypting the package part '{1}'.", new Object[] { encryptionData.getKeyDerivation().getName(), packageFilesEntry.getFullPath() }));
        } else if (StringHelper.isNullOrEmpty(encryptionData.getKeyDerivation().getSalt())) {
            throw new InvalidDataException(StringHelper.format("Salt is not specified for decrypting the package part '{0}'.", new Object[] { packageFilesEntry.getFullPath() }));
        }
    }

    /**
     * After the type, value and file name checks, the checksum computed with the named type is
     * Base64-encoded and compared as an exact string with the manifest value; any difference
     * throws InvalidDataException.
     */
    private void verifyChecksum(Stream2 decryptedStream, String checksumType, String checksum, String fileName) {
        if (StringHelper.isNullOrEmpty(checksumType)) {
            throw new InvalidDataException(StringHelper.format("A checksum type is not specified for decrypting the package part '{0}'.", new Object[] { fileName }));
        } else if (StringHelper.isNullOrEmpty(checksum)) {
            throw new InvalidDataException(StringHelper.format("Checksum is not specified for decrypting the package part '{0}'.", new Object[] { fileName }));
        } else if (fileName == null) {
            throw new ArgumentNullException("fileName");
        } else if (StringHelper.areEqual(fileName, StringHelper.EMPTY)) {
            throw new ArgumentException("A file name of a package part is not specified.", "fileName");
        } else if (!StringHelper.areEqual(Base64Util.encodeBase64(this.decryptor.computeChecksum(decryptedStream, checksumType)), checksum)) {
            throw new InvalidDataException(StringHelper.format("Data checksum is not match for the package part {0}.", new Object[] { fileName }));
        }
    }
}
