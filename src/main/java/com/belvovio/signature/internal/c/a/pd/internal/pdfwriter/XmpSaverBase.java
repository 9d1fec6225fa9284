/*
 * Provides the XMP and identifier building blocks that the saver subclass uses. updateXmpMetadata
 * rebuilds the document's XMP packet from its document info, but only for linearized saves.
 * computeFileId derives the file and document identifiers that go into the trailer ID. serialize
 * writes XML with a three-space indent, and encodeString encodes text one character at a time.
 * documentId and fileId start empty and are set only by computeFileId, so it must run before they
 * are read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter;

import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.SaveOptions;
import com.belvovio.signature.internal.c.a.pd.XmpField;
import com.belvovio.signature.internal.c.a.pd.XmpValue;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.SaveDocument;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.SaveContext;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DocumentInfo;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UnicodeEncoding;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttributes;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.cos.IndentObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpArray2;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.xmp2.XmpNamespaces;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfoutput.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.stream.ProcessorContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.MD5;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.CryptoConfig;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateTimeValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Contains building blocks for XMP Metadata generation.
 */
abstract class XmpSaverBase implements DocumentSaver {
    /**
     * Initializes a new instance of the {@link XmpSaverBase} class.
     */
    protected XmpSaverBase() {
        // Both identifiers stay empty until computeFileId assigns them.
        setDocumentId(StringHelper.EMPTY);
        setFileId(StringHelper.EMPTY);
    }

    private static final Logger LOG = DebugLog.getLogger(XmpSaverBase.class.getName());
    private String documentId;

    /**
     * Gets or sets the document identifier.
     */
    protected String getDocumentId() {
        return documentId;
    }

    protected void setDocumentId(String value) {
        documentId = value;
    }

    private String fileId;

    /**
     * Gets or sets the file identifier.
     */
    protected String getFileId() {
        return fileId;
    }

    protected void setFileId(String value) {
        fileId = value;
    }

    /**
     * Produces a zero-padded "yyyy-MM-ddTHH:mm:ss" string with no zone suffix; for example, month
     * 3 becomes "03" and a three-digit year is padded to four digits. Callers add the zone marker
     * themselves.
     */
    private static String formatDateTime(DateHelper dateTime) {
        return StringHelper.format("{0:D4}-{1:D2}-{2:D2}T{3:D2}:{4:D2}:{5:D2}",
                new Object[]{Integer.valueOf(dateTime.getYear()),
                Integer.valueOf(dateTime.getMonth()),
                Integer.valueOf(dateTime.getDay()),
                Integer.valueOf(dateTime.getHour()),
                Integer.valueOf(dateTime.getMinute()),
                Integer.valueOf(dateTime.getSecond())});
    }

    /**
     * Keeps any existing mapping, so prefixes already in the metadata take precedence over the
     * defaults.
     */
    private static void setIfAbsent(XmpMetadata metadata, String name, String value) {
        if (metadata.getValue(name) == null) {
            metadata.setValue(name, value);
        }
    }

    /**
     * A null value is ignored; a non-null value replaces the property.
     */
    private static void setXmpProperty(XmpMetadata metadata, String name, String value) {
        if (value != null) {
            metadata.setProperty(name, InternalHelper.createXmpValue(value, true));
        }
    }

    /**
     * Builds a one-item array field whose item carries an xml:lang qualifier of "x-default". It
     * registers the prefix "schema:name" and appends the array to the metadata's array node. The
     * namespace URI is looked up with metadata.getValue(schemaNamespace), so the prefix must be
     * registered first. A null value adds nothing.
     */
    private static void addStructuredField(XmpMetadata metadata, String schemaNamespace, String name, String value,
            int type) {
        if (value == null) {
            return;
        }

        XmpField field = InternalHelper.createXmpField(schemaNamespace, name, metadata.getValue(schemaNamespace),
                new XmpValue[]{InternalHelper.createXmpValue(value, true)});
        XmpArray2 array = new XmpArray2(field, metadata.getArrayNode(), type,
                metadata.namespaces != null ? metadata.namespaces : new XmpNamespaces());
        XmpField qualifier = InternalHelper.createXmpField("xml", "lang",
                "http://www.w3.org/XML/1998/namespace", XmpValue.to_XmpValue("x-default"));
        array.getItem(0).addQualifier(qualifier);
        metadata.addPrefix(StringHelper.format("{0}:{1}", new Object[]{schemaNamespace, name}));
        metadata.getArrayNode().add(array);
    }

    /**
     * Finds the first node matching "//tagName" and keeps its text, or the name of its first
     * attribute when the text is empty. It then clears the node's children and nests each item
     * inside the previous one, giving each "rdf:li" an xml:lang of "x-default". The saved text
     * goes into the innermost node; for example, items {"rdf:Alt","rdf:li"} give tag > rdf:Alt >
     * rdf:li > text.
     */
    private static void addRdfItems(XmlReader reader, XmlAttributes attributes, String tagName, String[] itemList) {
        XmlNode root = reader.findChild(StringHelper.concat(new String[]{"//", tagName}), attributes);
        if (root != null) {
            String rdfNamespace = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
            String rawValue = root.getValue();
            if ("".equals(rawValue) && root.getAttributes().size() > 0) {
                rawValue = root.getAttributes().itemAt(0).getName();
            }
            root.clearChildren();
            for (String item : itemList) {
                XmlNode newNode = reader.createElement(item, rdfNamespace);
                if ("rdf:li".equals(item)) {
                    XmlAttribute2 attr = reader.createAttribute("xml:lang");
                    attr.setValue("x-default");
                    newNode.getAttributes().add(attr);
                }

                root.add(newNode);
                root = newNode;
            }
            root.add(reader.createText(rawValue));
        }
    }

    /**
     * Returns the trimmed string, or null for null input; a blank string becomes empty, not null.
     */
    private static String trimToNull(String src) {
        if (src != null) {
            return src.trim();
        }
        return null;
    }

    /**
     * Copies values back from XMP into the document info. The description, title and creator are
     * copied only when they are non-empty arrays, becoming the subject, title and author. Keywords
     * and creator tool are copied only when their string value is non-null.
     */
    private static void loadDocumentInfo(XmpMetadata metadata, DocumentInfo info) {
        XmpValue description = metadata.getProperty("dc:description");
        if (description != null && description.isArray() && description.toArray().length > 0) {
            info.setSubject(description.toString());
        }

        XmpValue title = metadata.getProperty("dc:title");
        if (title != null && title.isArray() && title.toArray().length > 0) {
            info.setTitle(title.toString());
        }

        XmpValue creator = metadata.getProperty("dc:creator");
        if (creator != null && creator.isArray() && creator.toArray().length > 0) {
            info.setAuthor(creator.toString());
        }

        XmpValue keywords = metadata.getProperty("pdf:Keywords");
        if (keywords != null) {
            String keywordValue = keywords.toStringValue();
            if (keywordValue != null) {
                info.setKeywords(keywordValue);
            }
        }

        XmpValue creatorTool = metadata.getProperty("xmp:CreatorTool");
        if (creatorTool != null) {
            String creatorToolValue = creatorTool.toStringValue();
            if (creatorToolValue != null) {
                info.setCreator(creatorToolValue);
            }
        }
    }

    /**
     * Running the Xmp saver.
     *
     * @param writer The writer to use for document output.
     * @param context The processing context.
     * @param options Saving options
     */
    @Override
    public abstract void save(PdfWriter writer, SaveContext context, SaveOptions options);

    /**
     * Updates the XMP metadata for document saving.
     *
     * @param context The processing context.
     */
    public static void updateXmpMetadata(SaveContext context) {
        // Nothing is done without a catalog, or when the catalog already has a document reference.
        if (context.getCatalog() == null || context.getCatalog().getDocumentRef() != null) {
            return;
        }

        DocumentInfo documentInfo = PdfObjectFactory.createDocumentInfo(context);

        // Every save that passes the check above gets a modification date, even when it is not
        // linearized.
        if (!documentInfo.hasModDate()) {
            documentInfo.setModDate(DateHelper.now().toDateTime());
        }

        // All further XMP work happens only for linearized saves.
        if (context.isLinearized()) {
            for (Object item : context.getCatalog().getDictionaryValue().getObjects()) {
                PdfObject obj = (PdfObject) item;
                // Objects in the catalog dictionary that have no owning document are attached to
                // the catalog.
                if (!obj.isDocument() && obj.getDocument() == null) {
                    obj.setDocument(context.getCatalog());
                }
            }

            final XmpMetadata meta = context.getDocument().getMetadata();
            // Missing or empty metadata is replaced by a new instance; otherwise the existing
            // metadata is changed in place.
            XmpMetadata mixedXmp = meta == null || meta.size() == 0 ? new XmpMetadata() : meta;

            final String xmpmm = "http://ns.adobe.com/xap/1.0/mm/";
            final String adobeXap = "http://ns.adobe.com/xap/1.0/";
            final String adobePdf = "http://ns.adobe.com/pdf/1.3/";
            final String xmpmmNamespace = "xmpMM";
            final String xapPrefix = "xmp";
            final String dcNamespace = "dc";
            final String rdfNamespace = "rdf";
            final String pdfNamespace = "pdf";
            // The prefixes are registered before addStructuredField runs, because it looks up the
            // namespace URI by prefix.
            setIfAbsent(mixedXmp, xmpmmNamespace, xmpmm);
            setIfAbsent(mixedXmp, xapPrefix, adobeXap);
            setIfAbsent(mixedXmp, dcNamespace, "http://purl.org/dc/elements/1.1/");
            setIfAbsent(mixedXmp, rdfNamespace, "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
            setIfAbsent(mixedXmp, pdfNamespace, adobePdf);
            setIfAbsent(mixedXmp, "pdfaExtension", "http://www.aiim.org/pdfa/ns/extension/");
            setIfAbsent(mixedXmp, "pdfaSchema", "http://www.aiim.org/pdfa/ns/schema#");
            setIfAbsent(mixedXmp, "pdfaProperty", "http://www.aiim.org/pdfa/ns/property#");
            setIfAbsent(mixedXmp, "pdfaid", "http://www.aiim.org/pdfa/ns/id/");

            // The values are trimmed before they are copied into XMP and before loadDocumentInfo
            // writes them back.
            documentInfo.setSubject(trimToNull(documentInfo.getSubject()));
            documentInfo.setTitle(trimToNull(documentInfo.getTitle()));
            documentInfo.setAuthor(trimToNull(documentInfo.getAuthor()));
            documentInfo.setKeywords(trimToNull(documentInfo.getKeywords()));
            addStructuredField(mixedXmp, dcNamespace, "description", documentInfo.getSubject(), 2);
            addStructuredField(mixedXmp, dcNamespace, "title", documentInfo.getTitle(), 2);
            addStructuredField(mixedXmp, dcNamespace, "creator", documentInfo.getAuthor(), 0);
            setXmpProperty(mixedXmp, "pdf:Producer", documentInfo.getProducer());
            setXmpProperty(mixedXmp, "pdf:Keywords", documentInfo.getKeywords());

            // Both dates are shifted by their negated zone offsets and the zones are then reset,
            // so the written stamps carry the Z suffix. For example, 10:00 with a +02:00 offset
            // becomes 08:00Z.
            String zoneX = "Z";
            try {
                documentInfo.setCreationDate(documentInfo.getCreationDate()
                        .add(DateTimeValue.negate(documentInfo.getCreationTimeZone()).getOffset()).toDateTime());
            } catch (RuntimeException e) {
                LOG.log(Level.INFO, "Exception occur", e);
                DateHelper now = DateHelper.now().toDateTime();
                documentInfo.setCreationDate(now.toDateTime());
                documentInfo.setCreationTimeZone(
                        DateConverter.getDefault(TimeZone.getDefault(), now.toDateTime()).getOffset());
            }

            // An existing ModDate is shifted by its negated zone; otherwise the current time is
            // used.
            if (documentInfo.getInfoDictionary().containsKey("ModDate")) {
                documentInfo.setModDate(documentInfo.getModDate().add(documentInfo.getModTimeZone().negated()));
            } else {
                documentInfo.setModDate(DateHelper.now());
            }

            // The zones are cleared after the shift, so the stored dates and zones stay consistent
            // with the Z stamps.
            documentInfo.setCreationTimeZone(new DateTimeValue());
            documentInfo.setModTimeZone(new DateTimeValue());

            setXmpProperty(mixedXmp, "xmp:CreateDate",
                    StringHelper.concat(new String[]{formatDateTime(documentInfo.getCreationDate().toDateTime()), zoneX}));
            setXmpProperty(mixedXmp, "xmp:ModifyDate",
                    StringHelper.concat(new String[]{formatDateTime(documentInfo.getModDate().toDateTime()), zoneX}));
            setXmpProperty(mixedXmp, "xmp:CreatorTool", documentInfo.getCreator());
            // The document info is refreshed from the merged XMP, so both describe the same
            // values.
            loadDocumentInfo(mixedXmp, documentInfo);

            final MemoryStream2 ms = new MemoryStream2();
            try {
                boolean success = false;
                try {
                    // Each metadata item is written into the buffer. If any write throws, the
                    // error is logged and the document bytes are left unchanged.
                    for (int index = 0; index < mixedXmp.getCount(); index++) {
                        mixedXmp.writeItem(ms, index);
                    }
                    success = true;
                } catch (final RuntimeException ex) {
                    DebugLog.logError(ex);
                }
                if (success) {
                    // The second argument is true only for a full, non-incremental save.
                    context.getDocument().setBytes(ms.toArray(), !context.isIncrementalSave());
                }
            } finally {
                // The buffer is disposed whether or not the write succeeded.
                if (ms != null) {
                    ms.dispose();
                }
            }
        }
    }

    /**
     * The seed is the current timestamp text, a fixed marker, and every string value of the
     * trailer's Info dictionary in key order. It is encoded to bytes and hashed with MD5, and the
     * hex text is cut to 16 characters. Because the timestamp is included, each save yields a
     * different fileId.
     */
    protected PdfDictionary2 computeFileId(SaveContext context) {
        PdfDictionary2 trailer = ((SaveDocument) context).getTrailerDictionary();
        String fileId = StringHelper.concat(DateHelper.now().toDateTime().toString(), " EXAMPLECORP ");
        if (trailer.containsKey("Info")) {
            PdfDictionary2 docInfo = trailer.getObject("Info").getDictionaryValue();
            if (docInfo != null) {
                for (Object key : docInfo.getKeys()) {
                    PdfObject value = docInfo.getObject((String) key);
                    // Non-string values in the Info dictionary do not contribute to the seed.
                    if (value.asString() != null) {
                        fileId = StringHelper.concat(fileId, value.asString().getValue());
                    }
                }
            }
        }

        byte[] id = new UnicodeEncoding().getBytes(fileId);
        MD5 cryptoServiceProvider = (MD5) CryptoConfig.create("Md5");
        setFileId(BitConverter2.toHexString(cryptoServiceProvider.computeHash(id)));
        if (this.getFileId().length() > 16) {
            setFileId(StringHelper.substring(this.getFileId(), 0, 16));
        }

        // The first string of an existing ID array is kept as the document id; without an ID, the
        // document id equals the new fileId.
        if (trailer.containsKey("ID")) {
            setDocumentId(trailer.getObject("ID").asArray().getItem(0).asString().getValue());
        } else {
            setDocumentId(this.getFileId());
        }

        return trailer;
    }

    /**
     * Returns null for null input. Otherwise it passes each character through
     * CharClassifier.encodeChar with mode 2 and joins the results in order.
     */
    protected String encodeString(String string) {
        if (string == null) {
            return null;
        }
        
        String allowableChars = string;
        TextBuilder2 builder = new TextBuilder2();

        for (int i = 0; i < allowableChars.length(); i++) {
            builder.append(CharClassifier.encodeChar(allowableChars.charAt(i), 2));
        }

        return builder.toString();
    }

    /**
     * This is final, so every subclass writes XML the same way, through the shared processor
     * context with a three-space indent.
     */
    protected final void serialize(PdfWriter writer) {
        final IndentObject indent = PdfObjectFactory.createIndent("   ");
        ProcessorContext processorContext = PdfObjectFactory.getProcessorContext();
        processorContext.writeXml(writer, indent);
    }
}
