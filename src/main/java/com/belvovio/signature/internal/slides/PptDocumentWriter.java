/*
 * Serializes a Presentation into a binary slide document inside a compound file, and encrypts it
 * when the presentation is protected. save drives the work: prepareSave puts the options into the
 * shared ColorWriter context, writeContent fills the record tree of the context's PptDocument
 * through a fixed chain of write steps, and the finished tree is saved into a new CompoundFile
 * that is then written to the output. The steps share state only through context, so their order
 * matters. Slide nodes created in writeMasterSlides feed the later slide, header/footer and name
 * steps. The document stream is rebuilt in writeDocumentAtoms before the properties and encryption
 * steps read from it. Document metadata becomes property-set streams through
 * PresentationProperties and two hand-built CurrentUser buffers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

class PptDocumentWriter {
    /**
     * Shared state for the whole save: the target PptDocument, the source Presentation, the slide
     * nodes, image and font data, and the encryption record. Every write step reads it or adds to
     * it.
     */
    private final ColorWriter context;
    private boolean optionsApplied = false;
    /**
     * Built once, when the class is initialized, and shared by every writer, so its three
     * timestamp entries hold the class-load time rather than the time of a given save. Entry 18 is
     * read back as text in prepareSave and in buildDefaultCurrentUser.
     */
    static final com.belvovio.signature.internal.c.a.s.internal.cssparse.PropertyStorage defaultProperties
            = createDefaultProperties();

    /**
     * Each writer gets its own empty PptDocument. layoutIndexes stay in the context and are later
     * handed to the fonts manager when embedded font bytes are fetched in writeEmbeddedFontData.
     */
    public PptDocumentWriter(Presentation presentation, int[] layoutIndexes, InterruptionToken interruptionToken) {
        context = new ColorWriter(
                new com.belvovio.signature.internal.ppt.records.PptDocument(),
                presentation,
                layoutIndexes,
                interruptionToken);
    }

    /**
     * The whole record tree is built before the CompoundFile exists. The root class id comes from
     * the options. Encryption works on the populated compound file after the document has saved
     * into it and before anything reaches outputStream, so the stream only receives the final
     * bytes.
     */
    public final void save(com.belvovio.signature.internal.io4.Stream2 outputStream, ISaveOptions saveOptions) {
        prepareSave(saveOptions);
        writeContent();
        com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile compoundFile
                = new com.belvovio.signature.internal.c.a.s.internal.compoundfile.CompoundFile();
        com.belvovio.signature.internal.slides.ms.System.ClassType compObjClsId
                = resolveClassType(saveOptions).copy();
        compoundFile.getRootEntry().setClassId(compObjClsId.toByteArray());
        context.getDocument().save(compoundFile);
        // Encryption uses the encryption record that writeEncryptionInfo prepared and inserted at
        // the end of writeContent, together with the persist data of the rebuilt document stream.
        if (context.getPresentation().getProtectionManager().isEncrypted()) {
            com.belvovio.signature.internal.ppt.records.PptEncryption.encrypt(
                    compoundFile,
                    this.context.getEncryptionRecord(),
                    this.context.getDocument().getDocumentStream().getPersistData(),
                    this.context.getPresentation().getProtectionManager().getEncryptionPassword());
        }
        compoundFile.write(outputStream);
    }

    /**
     * Returns the class id held by PPT-specific options. Any other options type falls back to a
     * ClassType built from an empty string. The cast assumes that every IPptOptions is a
     * PptOptions; another implementation would fail with ClassCastException.
     */
    private com.belvovio.signature.internal.slides.ms.System.ClassType resolveClassType(ISaveOptions saveOptions) {
        com.belvovio.signature.internal.slides.ms.System.ClassType compObjClsId
                = new com.belvovio.signature.internal.slides.ms.System.ClassType("");
        IPptOptions options;
        options = com.belvovio.signature.internal.util2.TypeHelper.as(
                saveOptions, IPptOptions.class);
        if (options == null) {
            return compObjClsId;
        }
        PptOptions pptOptions = (PptOptions) options;
        return pptOptions.getClassId();
    }

    /**
     * Stamps the last-printed time with the current UTC time and builds PresentationProperties
     * from the live and default CurrentUser buffers. It then copies the metadata across. A summary
     * stream is replaced on the document only when the copy produced one; otherwise the document
     * keeps whatever it already held.
     */
    private void writeDocumentProperties() {
        IDocumentProperties properties = this.context.getPresentation().getDocumentProperties();
        ((DocumentProperties) properties).setLastPrintedValue(
                com.belvovio.signature.internal.slides.ms.System.DateTime2.getUtcNow().toDate());
        PresentationProperties presentationProperties = new PresentationProperties(buildCurrentUser(), buildDefaultCurrentUser());
        byte[] summaryInformationBuffer = null;
        byte[] documentSummaryInformationBuffer = null;
        ((DocumentProperties) properties).setLastPrintedValue(
                com.belvovio.signature.internal.slides.ms.System.DateTime2.getUtcNow().toDate());
        // One-element arrays act as out parameters for copyDocumentProperties, and their slots are
        // read back right after the call.
        byte[][] array = {summaryInformationBuffer};
        byte[][] array1 = {documentSummaryInformationBuffer};
        copyDocumentProperties(properties, presentationProperties, array, array1);
        summaryInformationBuffer = array[0];
        documentSummaryInformationBuffer = array1[0];
        if (summaryInformationBuffer != null) {
            this.context.getDocument().setSummaryInformation(summaryInformationBuffer);
        }
        if (documentSummaryInformationBuffer != null) {
            this.context.getDocument().setDocumentSummaryInformation(documentSummaryInformationBuffer);
        }
    }

    /**
     * Maps the standard metadata one field at a time, adds the custom properties, and serializes
     * whichever of the two property sections exist. Both out slots are reset to null first, so a
     * caller sees null for a section that was not produced. The date and edit-time values are read
     * through casts, so properties must be a DocumentProperties. Dates are passed as Date values,
     * and the editing time as ticks.
     */
    static void copyDocumentProperties(
            IDocumentProperties properties,
            PresentationProperties presentationProperties,
            byte[][] summaryInformationBuffer,
            byte[][] documentSummaryInformationBuffer) {
        summaryInformationBuffer[0] = null;
        documentSummaryInformationBuffer[0] = null;
        presentationProperties.setAuthor(properties.getAuthor());
        presentationProperties.setPresentationFormat(properties.getPresentationFormat());
        presentationProperties.setCategory(properties.getCategory());
        presentationProperties.setComments(properties.getComments());
        presentationProperties.setCompany(properties.getCompany());
        presentationProperties.setCreateDate(((DocumentProperties) properties).getCreatedTimeValue().toDate());
        presentationProperties.setKeywords(properties.getKeywords());
        presentationProperties.setLastPrinted(((DocumentProperties) properties).getLastPrintedValue().toDate());
        presentationProperties.setLastAuthor(properties.getLastSavedBy());
        presentationProperties.setLastSaveDate(((DocumentProperties) properties).getLastSavedTimeValue().toDate());
        presentationProperties.setManager(properties.getManager());
        presentationProperties.setAppName(properties.getNameOfApplication());
        presentationProperties.setRevisionNumber(properties.getRevisionNumber());
        presentationProperties.setSubject(properties.getSubject());
        presentationProperties.setTemplate(properties.getApplicationTemplate());
        presentationProperties.setTitle(properties.getTitle());
        presentationProperties.setEditTime(((DocumentProperties) properties).getTotalEditingTimeValue().getTicks());
        presentationProperties.setLinkBase(properties.getHyperlinkBase());
        // Custom properties are added before the sections are serialized below, so they end up in
        // the output bytes.
        copyCustomProperties(properties, presentationProperties);
        if (null != presentationProperties.getSummaryInformation()) {
            summaryInformationBuffer[0] = presentationProperties.getSummaryInformation().toByteArray();
        }
        if (null != presentationProperties.getDocumentSummaryInformation()) {
            documentSummaryInformationBuffer[0] = presentationProperties.getDocumentSummaryInformation().toByteArray();
        }
    }

    /**
     * Walks the custom properties by index and passes each value on in a typed form. The checks
     * run in the order Boolean, Integer, DateTime2 (converted to Date), Float, Double. Anything
     * else is stored as its toString text; for example a Long 42 is not an Integer and is stored
     * as the string "42".
     */
    static void copyCustomProperties(
            IDocumentProperties properties, PresentationProperties presentationProperties) {
        for (int i = 0; i < properties.getCountOfCustomProperties(); i++) {
            String propertyName = properties.getCustomPropertyName(i);
            Object propertyValue = ((DocumentProperties) properties).getCustomPropertyValue(propertyName);
            if (com.belvovio.signature.internal.util2.TypeHelper.is(
                    propertyValue, Boolean.class)) {
                presentationProperties.addCustomProperty(propertyName, com.belvovio.signature.internal.util2.TypeHelper.unbox(
                        propertyValue, boolean.class));
            } else if (com.belvovio.signature.internal.util2.TypeHelper.is(
                    propertyValue, Integer.class)) {
                presentationProperties.addCustomProperty(propertyName, com.belvovio.signature.internal.util2.TypeHelper.unbox(
                        propertyValue, int.class));
            } else if (com.belvovio.signature.internal.util2.TypeHelper.is(propertyValue,
                    com.belvovio.signature.internal.slides.ms.System.DateTime2.class)) {
                presentationProperties.addCustomProperty(propertyName, com.belvovio.signature.internal.util2.TypeHelper.unbox(
                        propertyValue, com.belvovio.signature.internal.slides.ms.System.DateTime2.class).toDate());
            } else if (com.belvovio.signature.internal.util2.TypeHelper.is(
                    propertyValue, Float.class)) {
                presentationProperties.addCustomProperty(propertyName, com.belvovio.signature.internal.util2.TypeHelper.unbox(
                        propertyValue, float.class));
            } else if (com.belvovio.signature.internal.util2.TypeHelper.is(
                    propertyValue, Double.class)) {
                presentationProperties.addCustomProperty(propertyName, com.belvovio.signature.internal.util2.TypeHelper.unbox(
                        propertyValue, double.class));
            } else {
                presentationProperties.addCustomProperty(propertyName, propertyValue.toString());
            }
        }
    }

    /**
     * Assembles a property-set buffer by hand. It writes the fixed header fields, an empty class
     * id, a section count of 1, a second class id, the offset of the section data, and then a
     * PropertyStorage filled with statistics about the presentation. The buffer is rewound and
     * wrapped in a CurrentUser, which reads it from position 0.
     */
    private com.belvovio.signature.internal.c.a.s.internal.cssparse.CurrentUser buildCurrentUser() {
        com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2();
        com.belvovio.signature.internal.io4.BinaryWriter wr = new com.belvovio.signature.internal.io4.BinaryWriter(ms);
        PresentationStatistics statistics = new PresentationStatistics(this.context.getPresentation());
        // These header fields are written in a fixed order. The offset written a few steps later
        // is taken from the stream position, so adding or reordering fields shifts where the
        // storage is declared to begin.
        wr.writeUInt16(0xFFFE);
        wr.writeUInt16(0);
        wr.writeUInt32(131334L);
        wr.write(
                com.belvovio.signature.internal.slides.ms.System.ClassType.EMPTY.toByteArray());
        wr.writeUInt32(1L);
        wr.write((new com.belvovio.signature.internal.slides.ms.System.ClassType(""))
                .toByteArray());
        // The position is measured before this 4-byte field is written, so adding 4 makes the
        // value point at the first byte that ps.toByteArray writes below.
        wr.writeUInt32((ms.getPosition() + 4) & 0xffffffffL);
        com.belvovio.signature.internal.c.a.s.internal.cssparse.PropertyStorage ps = new com.belvovio.signature.internal.c.a.s.internal.cssparse.PropertyStorage();
        // Entries 0 and 2 are removed so that only the entries set below are serialized.
        ps.getSections().removeItemByKey(0L);
        ps.getSections().removeItemByKey(2L);
        ps.getSections().set_Item(1L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant((short) 0x04e3));
        ps.getSections().set_Item(3L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant("On-screen Show (4:3)", false));
        ps.getSections().set_Item(4L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                this.context.getDocument().getDocumentStream().getByteCount()));
        ps.getSections().set_Item(6L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(statistics.getParagraphCount()));
        ps.getSections().set_Item(7L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(statistics.getSlideCount()));
        ps.getSections().set_Item(8L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(statistics.getNotesCount()));
        ps.getSections().set_Item(9L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(statistics.getHiddenSlideCount()));
        ps.getSections().set_Item(10L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                statistics.getMultimediaClipCount()));
        ps.getSections().set_Item(11L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(false));
        ps.getSections().set_Item(15L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant("Example Corp", false));
        ps.getSections().set_Item(16L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(false));
        ps.getSections().set_Item(19L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(false));
        ps.getSections().set_Item(22L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(false));
        ps.getSections().set_Item(23L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(727464));
        // Entries 13 and 12 come from the same statistics object, so the list of names and the
        // heading counts describe the same items in the same order.
        ps.getSections().set_Item(13L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                buildFontNamesRecord(statistics)));
        ps.getSections().set_Item(12L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                buildHeadingPairs(statistics)));
        // Entry 24 is written only when the VBA project still matches its source and at least one
        // signature source is present. If both sources are present, the code throws
        // InvalidOperationException rather than choosing one.
        if (isVbaProjectMatched() &&
                (this.context.getPresentation().getViewerSettings().getDigitalSignatureData() != null ||
                        this.context.getPresentation().getDocumentInfo().getDigitalSignature() != null)) {
            if (this.context.getPresentation().getViewerSettings().getDigitalSignatureData() != null &&
                    this.context.getPresentation().getDocumentInfo().getDigitalSignature() != null) {
                throw new InvalidOperationException();
            }
            if (this.context.getPresentation().getViewerSettings().getDigitalSignatureData() != null) {
                // Raw signature bytes from the viewer settings are wrapped with length fields by
                // buildCustomData. The other branch stores the document-info signature as it is.
                ps.getSections().set_Item(
                        24L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(0x41,
                        buildCustomData()));
            } else if (this.context.getPresentation().getDocumentInfo().getDigitalSignature() != null) {
                ps.getSections().set_Item(
                        24L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                                this.context.getPresentation().getDocumentInfo().getDigitalSignature()));
            }
        }
        wr.write(ps.toByteArray());
        // Rewinds so that the CurrentUser constructor reads the buffer from the header onward.
        ms.setPosition(0L);
        com.belvovio.signature.internal.c.a.s.internal.cssparse.CurrentUser currentUser = new com.belvovio.signature.internal.c.a.s.internal.cssparse.CurrentUser(ms);
        wr.flush();
        return currentUser;
    }

    /**
     * Serializes a counted list of single-byte strings: the font names, then the master theme
     * name, then the slide titles. For example, two fonts, theme "T1" and one title give a count
     * of 3 followed by three length-prefixed, zero-terminated strings. The list is sized exactly
     * to fonts + 1 + titles.
     */
    private byte[] buildFontNamesRecord(PresentationStatistics statistics) {
        com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2();
        try {
            com.belvovio.signature.internal.io4.BinaryWriter wr = new com.belvovio.signature.internal.io4.BinaryWriter(ms);
            wr.writeUInt32(0x101eL);
            List<String> names = new List<String>(
                    statistics.getFontNames().size() + 1 + statistics.getSlideTitles().size());
            names.addRange(statistics.getFontNames());
            names.addItem(this.context.getPresentation().getMasterTheme().getName());
            names.addRange(statistics.getSlideTitles());
            wr.writeInt32(names.size());
            Iterator<String> iterator = names.iterator();
            try {
                while (iterator.hasNext()) {
                    String name = iterator.next();
                    // The length counts the terminating zero byte. For example, "Arial" is written
                    // as 6, then its 5 encoded bytes, then the zero written below.
                    wr.writeUInt32((name.length() + 1) & 0xffffffffL);
                    wr.write(com.belvovio.signature.internal.buffer3.Encoding2.getSingleByte()
                            .getBytes(name));
                    wr.writeByte((byte) 0);
                }
            } finally {
                // The iterator is disposed in finally, so it is released even when a write throws.
                // The same pattern follows every iteration in this class.
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                        IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            return ms.toArray();
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /**
     * Writes a vector of 6 elements because there are three heading pairs of two elements each (a
     * name and a count). The pairs follow the order of buildFontNamesRecord, so the counts split
     * that names list: for example, 2 fonts and 3 titles give 2, 1 and 3, which together cover the
     * 6 names.
     */
    private byte[] buildHeadingPairs(PresentationStatistics statistics) {
        com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2();
        try {
            com.belvovio.signature.internal.io4.BinaryWriter wr = new com.belvovio.signature.internal.io4.BinaryWriter(ms);
            wr.writeUInt32(0x100CL);
            wr.writeUInt32(6L);
            writeHeadingPair(wr, "Fonts Used", statistics.getFontNames().size());
            writeHeadingPair(wr, "Theme", 1);
            writeHeadingPair(wr, "Slide Titles", statistics.getSlideTitles().size());
            return ms.toArray();
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /**
     * One heading pair consists of a type tag, the name's length including its terminator, the
     * single-byte text, a zero byte, a second type tag and the count. For example, "Theme" has the
     * length 6.
     */
    private void writeHeadingPair(com.belvovio.signature.internal.io4.BinaryWriter wr, String item, int count) {
        wr.writeUInt32(30L);
        wr.writeUInt32((item.length() + 1) & 0xffffffffL);
        wr.write(com.belvovio.signature.internal.buffer3.Encoding2.getSingleByte()
                .getBytes(item));
        wr.writeByte((byte) 0);
        wr.writeUInt32(3L);
        wr.writeInt32(count);
    }

    /**
     * Prefixes the viewer-settings signature bytes with three integers: total size, data size, and
     * the constant 8 that is also added to the total. For example, 100 bytes of data give 108,
     * 100, 8 and then the data. It is only called after buildCurrentUser has checked that the data
     * is not null.
     */
    private byte[] buildCustomData() {
        com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2();
        try {
            com.belvovio.signature.internal.io4.BinaryWriter writer2 = new com.belvovio.signature.internal.io4.BinaryWriter(ms);
            try {
                int totalSize = this.context.getPresentation().getViewerSettings().getDigitalSignatureData().length + 8;
                int size = this.context.getPresentation().getViewerSettings().getDigitalSignatureData().length;
                int length = 8;
                writer2.write(com.belvovio.signature.internal.slides.ms.System.ByteConverter.getBytes(totalSize));
                writer2.write(com.belvovio.signature.internal.slides.ms.System.ByteConverter.getBytes(size));
                writer2.write(com.belvovio.signature.internal.slides.ms.System.ByteConverter.getBytes(length));
                writer2.write(this.context.getPresentation().getViewerSettings().getDigitalSignatureData());
            } finally {
                if (writer2 != null) {
                    writer2.dispose();
                }
            }
            return ms.toArray();
        } finally {
            if (ms != null) {
                ms.dispose();
            }
        }
    }

    /**
     * Builds the second CurrentUser buffer with the same header layout and offset rule as
     * buildCurrentUser, but fills it with the shared defaultProperties instead of live statistics.
     * As a side effect it sets the context's thumbnail data again, overriding the value
     * prepareSave set earlier in the same save.
     */
    private com.belvovio.signature.internal.c.a.s.internal.cssparse.CurrentUser buildDefaultCurrentUser() {
        com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2();
        com.belvovio.signature.internal.io4.BinaryWriter wr = new com.belvovio.signature.internal.io4.BinaryWriter(ms);
        wr.writeUInt16(0xFFFE);
        wr.writeUInt16(0);
        wr.writeUInt32(131334L);
        wr.write(
                com.belvovio.signature.internal.slides.ms.System.ClassType.EMPTY.toByteArray());
        wr.writeUInt32(1L);
        wr.write((new com.belvovio.signature.internal.slides.ms.System.ClassType(""))
                .toByteArray());
        wr.writeUInt32((ms.getPosition() + 4) & 0xffffffffL);
        wr.write(defaultProperties.toByteArray());
        ms.setPosition(0L);
        com.belvovio.signature.internal.c.a.s.internal.cssparse.CurrentUser currentUser = new com.belvovio.signature.internal.c.a.s.internal.cssparse.CurrentUser(ms);
        wr.flush();
        // getString fills the array slot with the text of entry 18, passing the same 0x04e3 value
        // that entry 1 stores.
        String[] array = {null};
        ((com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant) defaultProperties.getSections().get_Item(18L))
                .getString(array, 0x04e3);
        String text = array[0];
        this.context.setThumbnailData(com.belvovio.signature.internal.buffer3.Encoding2.getUtf8()
                .getBytes(text));
        if (com.belvovio.signature.internal.slides.ms.System.DateTime2.getNow().getTicks() % 2L
                == 0L) {
            this.context.setThumbnailData(new byte[]{});
        }
        return currentUser;
    }

    /**
     * Builds the shared default storage. It drops entry 0, then sets the same 0x04e3 value used
     * elsewhere, fixed strings, three timestamps taken at initialization, an integer 0 at entry
     * 15, and the text at entry 18 that later becomes the thumbnail data.
     */
    private static com.belvovio.signature.internal.c.a.s.internal.cssparse.PropertyStorage createDefaultProperties() {
        com.belvovio.signature.internal.c.a.s.internal.cssparse.PropertyStorage defaultProperties
                = new com.belvovio.signature.internal.c.a.s.internal.cssparse.PropertyStorage();
        defaultProperties.getSections().removeItemByKey(0L);
        defaultProperties.getSections().set_Item(1L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant((short) 0x04E3));
        defaultProperties.getSections().set_Item(2L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant("Slide 1", false));
        defaultProperties.getSections().set_Item(4L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant("Aspose.Slides", false));
        defaultProperties.getSections().set_Item(8L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant("Aspose.Slides", false));
        defaultProperties.getSections().set_Item(9L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant("1", false));
        defaultProperties.getSections().set_Item(10L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                com.belvovio.signature.internal.slides.ms.System.DateTime2.getNow()
                        .toDate()));
        defaultProperties.getSections().set_Item(12L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                com.belvovio.signature.internal.slides.ms.System.DateTime2.getNow()
                        .toDate()));
        defaultProperties.getSections().set_Item(13L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                com.belvovio.signature.internal.slides.ms.System.DateTime2.getNow()
                        .toDate()));
        defaultProperties.getSections().set_Item(15L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(0));
        defaultProperties.getSections().set_Item(18L, new com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant(
                "Aspose.Slides Library", false));
        return defaultProperties;
    }

    /**
     * Runs the write steps in an order that later steps depend on. Fonts are prepared before any
     * text is written, nodes are created before slides are filled, and the document-info list
     * created in writeMasterRecords exists before the VBA, custom data and image steps use it.
     * Document atoms and the rebuild come before fonts and properties, and encryption info comes
     * last.
     */
    private void writeContent() {
        Presentation presentation = this.context.getPresentation();
        prepareFontEntries();
        writeMasterRecords();
        // Creates the slide nodes that writeSlides, writeHeaderFooter and writeSlideNames later
        // iterate through the context.
        writeMasterSlides();
        writeSlides();
        writeVbaProject();
        writeCustomDataAndTags();
        writeHeaderFooter();
        writeNotesHeaderFooter();
        writeSlideNames();
        writeImages();
        // Appends the ChunkTable and UserEditAtom and rebuilds the stream. It may add a fallback
        // font to the cache, which writeEmbeddedFonts, called next, then writes out.
        writeDocumentAtoms();
        writeEmbeddedFonts();
        // Runs after the rebuild because buildCurrentUser records the byte count of the document
        // stream.
        writeDocumentProperties();
        IDigitalSignatureCollection signatures = presentation.getDigitalSignatures();
        boolean hasDigitalSignatures = false;
        // The first pass only decides whether any signature can actually be produced, meaning it
        // has a certificate and a private key. The second pass serializes only those signatures.
        // With none, the document's XML signatures are left untouched.
        if (signatures.size() > 0) {
            Iterator iterator = signatures.iterator();
            try {
                while (iterator.hasNext()) {
                    DigitalSignature containerSignature = (DigitalSignature) iterator.next();
                    if (containerSignature.getCertificate() != null &&
                            containerSignature.getCertificateHandle().getPrivateKey() != null) {
                        hasDigitalSignatures = true;
                        break;
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                        IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
        if (hasDigitalSignatures) {
            // The capacity is the total signature count. Signatures skipped for lacking a key are
            // not added, so the list can be shorter.
            List<byte[]> signatureList = new List<byte[]>(signatures.size());
            Iterator iterator = signatures.iterator();
            try {
                while (iterator.hasNext()) {
                    DigitalSignature containerSignature = (DigitalSignature) iterator.next();
                    if (containerSignature.getCertificate() == null ||
                            containerSignature.getCertificateHandle().getPrivateKey() == null) {
                        continue;
                    }
                    com.belvovio.signature.internal.io4.MemoryStream2 ms = new com.belvovio.signature.internal.io4.MemoryStream2();
                    try {
                        // Each usable signature is written as its own UTF-8 XML buffer. The
                        // end-document, flush and close calls happen before toArray so that the
                        // buffer holds the complete document.
                        com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter wr = new com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter(ms, com.belvovio.signature.internal.buffer3.Encoding2.getUtf8(), 0);
                        wr.setFormatting(4);
                        wr.setIndentation(true);
                        SignatureSection.writeSignature(wr, containerSignature, null);
                        wr.writeEndDocument();
                        wr.flush();
                        wr.close();
                        signatureList.addItem(ms.toArray());
                    } finally {
                        if (ms != null) {
                            ms.dispose();
                        }
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                        IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            this.context.getDocument().setXmlSignatures(signatureList);
        }
        applyTextStyles();
        // Runs last so that the persist id it takes comes after every persist object created by
        // the earlier steps.
        writeEncryptionInfo();
    }

    /**
     * The font cache is prepared before any step adds fonts to it or reads from it.
     */
    private void prepareFontEntries() {
        FontCache fontCache = this.context.getPresentation().getFontsContext().getFontCache();
        fontCache.prepare();
    }

    /**
     * For encrypted output, checks the password first, stores it in the context and marks the
     * encryption record's header as not external. It gives the record the next persist id: for
     * example, a last persist id of 7 yields 8, with 32-bit wraparound. The user edit atom is
     * pointed at that id, and the record is inserted two places before the end of the stream's
     * children, ahead of the last two. Unencrypted output sets the reference to 0.
     */
    private void writeEncryptionInfo() {
        com.belvovio.signature.internal.ppt.records.DocumentContainer3 containerDocDesc = this.context.getDocument().getDocumentStream();
        if (this.context.getPresentation().getProtectionManager().isEncrypted()) {
            ((ProtectionManager) this.context.getPresentation().getProtectionManager()).checkEncryptionPassword();
            this.context.setDocumentContainer(new com.belvovio.signature.internal.ppt.records.TextRecord(
                    this.context.getPresentation().getProtectionManager().getEncryptionPassword()));
            this.context.getEncryptionRecord().getInfo().header.getFlags().setExternal(false);
            this.context.getEncryptionRecord().setValue((containerDocDesc.getLastPersistId() & 0xffffffffL) + 1 & 0xffffffffL);
            containerDocDesc.getUserEditAtom().setEncryptionRef(this.context.getEncryptionRecord().getPersistId());
            int pos = containerDocDesc.getChildren().size();
            containerDocDesc.getChildren().insertItem(pos - 2, this.context.getEncryptionRecord());
        } else {
            this.context.getDocument().getDocumentStream().getUserEditAtom().setEncryptionRef(0L);
        }
    }

    private void applyTextStyles() {
        applyTextStyleAtoms();
    }

    /**
     * Walks every record group of the document stream and validates the list style of each text
     * master style atom the group returns, so that every group has its atoms validated before the
     * document is saved.
     */
    private void applyTextStyleAtoms() {
        Iterator iterator = this.context.getDocument().getDocumentStream().getRecordGroups().iterator();
        try {
            while (iterator.hasNext()) {
                com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom[] textMasterStyles
                        = ((com.belvovio.signature.internal.ppt.records.RecordGroup) iterator.next()).getShapes();
                for (com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom textMasterStyle : textMasterStyles) {
                    FormatConversion.validateListStyle(textMasterStyle);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                    IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Makes sure the font collection is not empty, appends a ChunkTable and a new UserEditAtom to
     * the stream, fills the edit atom's version, last-view and last-slide fields, then rebuilds
     * the stream and installs a current-user atom.
     */
    private void writeDocumentAtoms() {
        com.belvovio.signature.internal.ppt.records.ListContainer2 fontListContainer = this.context.getDocument().getDocumentStream().getDocumentContainer().getEnvironment().getFontCollection();
        if (fontListContainer == null || fontListContainer.getChildren().size() < 1) {
            // When no font entry exists yet, Arial is added to the cache at index 0.
            // writeEmbeddedFonts later rebuilds the font list from the cache, so the saved list is
            // never empty.
            this.context.getPresentation().getFontsContext().getFontCache().addFont(0, new FontData("Arial"));
        }
        com.belvovio.signature.internal.ppt.records.ChunkTable chunkTable = new com.belvovio.signature.internal.ppt.records.ChunkTable();
        this.context.getDocument().getDocumentStream().getChildren().addItem(chunkTable);
        com.belvovio.signature.internal.ppt.records.UserEditAtom2 userEditAtom = new com.belvovio.signature.internal.ppt.records.UserEditAtom2();
        this.context.getDocument().getDocumentStream().getChildren().addItem(userEditAtom);
        userEditAtom.setMajorVersion(1L);
        userEditAtom.setMinorVersion(0L);
        userEditAtom.setLastSlideIdRef(0L);
        userEditAtom.setDocumentRef(PlaceholderTypes
                .viewTypeToCode((this.context.getPresentation()).getViewProperties().getLastView()));
        // The last-slide reference stays 0 unless the presentation has slides and the slide list
        // has atoms; in that case it takes the slide id of the first atom.
        if ((this.context.getPresentation()).getSlides().size() > 0) {
            List previews
                    = this.context.getDocument().getDocumentStream().getDocumentContainer().getSlideList()
                    .getAtomList().getItems();
            if (previews != null) {
                userEditAtom.setLastSlideIdRef(((com.belvovio.signature.internal.ppt.records.FlagRecord2) previews.get_Item(0)).getSlideId());
            }
        }
        // The rebuild runs after the new atoms are appended, and the edit offset is then reset to
        // 0 on the stream's own user edit atom.
        this.context.getDocument().getDocumentStream().rebuild();
        this.context.getDocument().getDocumentStream().getUserEditAtom().setEditOffset(0L);
        com.belvovio.signature.internal.ppt.records.CurrentUserAtom currentUserAtom = new com.belvovio.signature.internal.ppt.records.CurrentUserAtom();
        // Every save records the same fixed user name.
        currentUserAtom.setUserName("Aspose.Slides");
        this.context.getDocument().getCurrentUserStream().setCurrentUser(currentUserAtom);
    }

    /**
     * Writes the document-level master data: dimensions and flags, default character and paragraph
     * properties, a color scheme record, nine text master style slots, drawing-group records and a
     * new document-info list. It finishes by writing the view properties into that list.
     */
    private void writeMasterRecords() {
        Presentation presentation = this.context.getPresentation();
        com.belvovio.signature.internal.ppt.records.DocumentContainer5
                documentMaster = this.context.getDocument().getDocumentStream().getDocumentContainer();
        writeDimensions(documentMaster.getDocumentAtom(), presentation);
        com.belvovio.signature.internal.ppt.records.PptEnvironmentContainer environment = documentMaster.getEnvironment();
        com.belvovio.signature.internal.ppt.records.ShapeAtomContainer
                slideHeaderTextShape = new com.belvovio.signature.internal.ppt.records.ShapeAtomContainer();
        environment.getChildren().addItem(slideHeaderTextShape);
        FormatConversion.writePortionProperties(
                presentation.getDefaultTextStyle()
                        .getDefaultParagraphFormat()
                        .getDefaultPortionFormat(), slideHeaderTextShape.getProperties(),
                this.context);
        // The portion properties are copied first, and then the style flags are cleared and the
        // size is emptied. The document-wide defaults therefore keep the font data but carry no
        // size.
        slideHeaderTextShape.getProperties().setStyleFlags((byte) 0);
        slideHeaderTextShape.getProperties().setSize(
                new com.belvovio.signature.internal.slides.ms.System.Nullable<Short>());
        com.belvovio.signature.internal.ppt.records.PropertyRecord documentColorSchemeRecord = new com.belvovio.signature.internal.ppt.records.PropertyRecord();
        environment.getChildren().addItem(documentColorSchemeRecord);
        documentColorSchemeRecord.initDefaults();
        com.belvovio.signature.internal.ppt.records.ContainerRecord5
                documentTextInfo = new com.belvovio.signature.internal.ppt.records.ContainerRecord5();
        environment.getChildren().addItem(documentTextInfo);
        writeParagraphDefaults(presentation.getDefaultTextStyle().getDefaultParagraphFormat(),
                documentTextInfo.getParagraphProperties());
        // Nine slots are created. Slot 3 is left null, and every other slot gets the defaults for
        // its index. The array is stored in the context so later steps share the same atoms.
        com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom[] slideAtoms
                = new com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom[9];
        this.context.setSlideAtoms(slideAtoms);
        for (int i = 0; i < slideAtoms.length; i++) {
            if (i == 3) {
                continue;
            }
            slideAtoms[i] = new com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom();
            slideAtoms[i].loadDefaults(i, true);
        }
        com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom defaultStyleAtom = FormatConversion
                .createTextMasterStyle(presentation.getDefaultTextStyle(), this.context);
        // Slot 4 holds the document default style. A converted style replaces the loaded default
        // in that slot; if conversion returns null, the loaded default is used. Either way the
        // atom added to the environment is the one held in slot 4, and its header instance is set
        // to 4 to match.
        if (defaultStyleAtom == null) {
            defaultStyleAtom = slideAtoms[4];
        } else {
            slideAtoms[4] = defaultStyleAtom;
        }
        environment.getChildren().addItem(defaultStyleAtom);
        defaultStyleAtom.getHeader().setInstance((short) 4);
        applyThemeFonts(defaultStyleAtom, presentation.getMasterTheme(), this.context);
        com.belvovio.signature.internal.ppt.records.DocumentRecord documentRecord = documentMaster.getDrawingGroup()
                .getContainer();
        com.belvovio.signature.internal.ppt.records.PresetContainer presetContainer = new com.belvovio.signature.internal.ppt.records.PresetContainer();
        presetContainer.setValues(0, 0);
        documentRecord.getChildren().addItem(presetContainer);
        // The four values and instance 4 are fixed constants of this record and are written
        // unchanged for every presentation.
        com.belvovio.signature.internal.ppt.records.GuidRecord guidRecord = new com.belvovio.signature.internal.ppt.records.GuidRecord(0x08000004L, 0x08000001L, 0x08000002L, 0x100000F7L);
        guidRecord.getHeader().setInstance((short) 4);
        documentRecord.getChildren().addItem(guidRecord);
        com.belvovio.signature.internal.slides.internal.records.DocInfoListContainer rltacHolder
                = new com.belvovio.signature.internal.slides.internal.records.DocInfoListContainer();
        rltacHolder.initialize();
        rltacHolder.getHeader().setVersion((byte) 0xf);
        rltacHolder.getHeader().setInstance((short) 0);
        // The list must be set here because writeViewProperties, called next, reads it back
        // through the document container.
        documentMaster.setDocInfoList(rltacHolder);
        writeViewProperties();
    }

    /**
     * Copies the normal, slide and notes view settings into the atoms of the document-info list.
     * It depends on writeMasterRecords having installed that list.
     */
    private void writeViewProperties() {
        IViewProperties viewProperties = this.context.getPresentation().getViewProperties();
        com.belvovio.signature.internal.slides.internal.records.DocInfoListContainer
                rltacHolder = this.context.getDocument().getDocumentStream()
                .getDocumentContainer().getDocInfoList();
        com.belvovio.signature.internal.slides.internal.records.NormalViewSetInfo normalViews = rltacHolder.getNormalViewInfo();
        NormalViewMapper.saveNormalView(((ViewProperties) viewProperties).getNormalViewProperties(), normalViews.getAtom());
        com.belvovio.signature.internal.slides.internal.records.SlideViewInfo slideViews = rltacHolder.getSlideViewInfo();
        SlideViewMapper.saveSlideView(viewProperties.getSlideViewProperties(),
                slideViews.getAtom());
        com.belvovio.signature.internal.slides.internal.records.SlideViewInfo notesViews = rltacHolder.getNotesViewInfo();
        SlideViewMapper.saveSlideView(viewProperties.getNotesViewProperties(),
                notesViews.getAtom());
    }

    /**
     * The first slide number is masked to 16 bits, so 65537 is stored as 1. flag2 stores the
     * inverse of fit-to-window.
     */
    private void writeDimensions(com.belvovio.signature.internal.slides.internal.records.DocumentAtom container, Presentation presentation) {
        PlaceholderTypes.writeSlideSize((SlideSize) presentation.getSlideSize(), container);
        PlaceholderTypes.writeNotesSize(
                (NotesSize) presentation.getNotesSize(), container);
        container.setFlag4(presentation.getDocumentInfo().getFlag());
        ViewerSettings vs = presentation.getViewerSettings();
        container.setFlag3(vs.isAntialiased());
        container.setIntValue(presentation.getFirstSlideNumber() & 0xffff);
        container.setFlag2(!vs.isFitToWindow());
    }

    /**
     * Writes the document-wide slide header/footer settings from the context. Each flag is set
     * first, and the text for it is stored only when the flag ends up set. It then removes each
     * slide's own header/footer container when that container is redundant or switched off.
     */
    private void writeHeaderFooter() {
        com.belvovio.signature.internal.slides.internal.records.HeadersFootersContainer defaultHeaderFooter =
                this.context.getDocument().getDocumentStream()
                        .getDocumentContainer().getSlideHeadersFooters();
        com.belvovio.signature.internal.slides.internal.records.HeadersFootersAtom defaultOptions =
                defaultHeaderFooter.getAtom();
        defaultOptions.setFlag6(this.context.isFooterShown());
        if (defaultOptions.isFlag6Set()) {
            defaultHeaderFooter.setKeywords(this.context.getFooterText());
        }
        defaultOptions.setFlag1(this.context.isDateShown());
        if (defaultOptions.isFlag1Set()) {
            defaultOptions.setFlag3Exclusive(this.context.isUserDateShown());
            if (defaultOptions.isFlag3Set()) {
                defaultHeaderFooter.setTitle(this.context.getUserDateText());
            }
        }
        defaultOptions.setFlag4(this.context.isSlideNumberShown());
        Iterator iterator = this.context.getSlideNodes().iterator();
        try {
            while (iterator.hasNext()) {
                SlideNode slideNode = (SlideNode) iterator.next();
                com.belvovio.signature.internal.slides.internal.records.SlideContainer drawer =
                        (com.belvovio.signature.internal.slides.internal.records.SlideContainer) slideNode.getRecord();
                // Slides whose atom reports geometry 2 keep their container and are not examined.
                if (drawer.getSlideAtom().getGeometry() == 2) {
                    continue;
                }
                com.belvovio.signature.internal.slides.internal.records.HeadersFootersContainer slideHeaderFooter =
                        drawer.getDocumentProperties();
                // A slide keeps its container only when its flag is not explicitly false and the
                // container differs from the document default. A flag of false, or a container
                // equal to the default, removes it; a null flag with a differing container keeps
                // it.
                if (!com.belvovio.signature.internal.slides.ms.System.Nullable.nullableEquals(
                        slideNode.getHeaderFooterFlag(), new com.belvovio.signature.internal.slides.ms.System.Nullable(
                                false)) && !slideHeaderFooter.equals(defaultHeaderFooter)) {
                    continue;
                }
                drawer.getChildren().removeItem(slideHeaderFooter);
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                    IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Copies the notes master's visibility settings into the notes header/footer atom. Text from
     * the placeholders of types 4, 7 and 6 is copied only when the matching flag is set and the
     * placeholder is an AutoShape. Nothing changes without a notes master or without its
     * header/footer settings.
     */
    private void writeNotesHeaderFooter() {
        MasterNotesSlide masterNotesSlide = (MasterNotesSlide) this.context.getPresentation().getMasterNotesSlideManager().getMasterNotesSlide();
        if (masterNotesSlide != null) {
            com.belvovio.signature.internal.slides.internal.records.HeadersFootersContainer headerFooter =
                    this.context.getDocument().getDocumentStream().getDocumentContainer().getNotesHeadersFooters();
            com.belvovio.signature.internal.slides.internal.records.HeadersFootersAtom settings =
                    headerFooter.getAtom();
            if (masterNotesSlide.getStyles().getHeaderFooterSettings() != null) {
                settings.setFlag1(masterNotesSlide.getStyles().getHeaderFooterSettings().isDateTimeVisible());
                settings.setFlag5(masterNotesSlide.getStyles().getHeaderFooterSettings().isHeaderVisible());
                settings.setFlag6(masterNotesSlide.getStyles().getHeaderFooterSettings().isFooterVisible());
                settings.setFlag4(masterNotesSlide.getStyles().getHeaderFooterSettings().isSlideNumberVisible());
                AutoShape header = com.belvovio.signature.internal.util2.TypeHelper.as(
                        masterNotesSlide.findPlaceholder((byte) 4), AutoShape.class);
                // Text is taken only when it is plain: no paragraphs, a first paragraph with no
                // portions, or a first portion with no field. In that case the exclusive flag 3 is
                // set and the frame text becomes the title.
                if (settings.isFlag1Set() && (header != null &&
                        (header.getTextFrame().getParagraphs().getCount() == 0 ||
                                header.getTextFrame().getParagraphs().get_Item(0).getPortions().getCount() == 0 ||
                                header.getTextFrame().getParagraphs().get_Item(0).getPortions().get_Item(0).getField() == null))) {
                    settings.setFlag3Exclusive(true);
                    headerFooter.setTitle(header.getTextFrame().getText());
                }
                AutoShape date = com.belvovio.signature.internal.util2.TypeHelper.as(
                        masterNotesSlide.findPlaceholder((byte) 7), AutoShape.class);
                if (settings.isFlag5Set() && (date != null)) {
                    headerFooter.setSubject(date.getTextFrame().getText());
                }
                AutoShape footer = com.belvovio.signature.internal.util2.TypeHelper.as(
                        masterNotesSlide.findPlaceholder((byte) 6), AutoShape.class);
                if (settings.isFlag6Set() && (footer != null)) {
                    headerFooter.setKeywords(footer.getTextFrame().getText());
                }
            }
        }
    }

    /**
     * Replaces the font collection with a new list built from the font cache. Fonts known to the
     * embedded font manager get an entry plus their data, and the document is marked to save with
     * fonts. Other cache entries get a plain entry from their charset and pitch; these are cast to
     * FontData, so they must be of that type. Font sources not already written are added
     * afterwards.
     */
    final void writeEmbeddedFonts() {
        com.belvovio.signature.internal.ppt.records.ListContainer2 fontListContainer = new com.belvovio.signature.internal.ppt.records.ListContainer2();
        this.context.getDocument().getDocumentStream().getDocumentContainer().getEnvironment().setFontCollection(fontListContainer);
        FontManager fontManager = this.context.getPresentation().getEmbeddedFontManager();
        IGenericEnumerable embeddedFonts = this.context.getPresentation().getFontsContext()
                .getFontCache().getFonts();
        List<String> addedFonts = new List<String>();
        Iterator iterator = embeddedFonts.iterator();
        try {
            while (iterator.hasNext()) {
                IFontData embedded = (IFontData) iterator.next();
                EmbeddedFont currentFont = fontManager.findFont(embedded.getFontName());
                if (currentFont != null) {
                    this.context.getDocument().getDocumentStream().getDocumentContainer().getDocumentAtom().setSaveWithFonts(true);
                    writeFontEntry(currentFont.getFontName(), currentFont.getFlags(),
                            (byte) currentFont.getPacked(), currentFont.isEmbeddable(),
                            fontListContainer);
                    writeEmbeddedFontData(currentFont, fontListContainer);
                    // Names are recorded so that writeFallbackFonts does not write the same font
                    // twice.
                    addedFonts.addItem(currentFont.getFontName());
                } else {
                    FontData font = (FontData) embedded;
                    writeFontEntry(font.getFontName(), font.getCharSet(), font.getPitchAndFamily(),
                            false, fontListContainer);
                }
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                    IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writeFallbackFonts(addedFonts, fontListContainer);
    }

    /**
     * Does nothing when the manager has no font sources. Otherwise it writes an entry and the data
     * for every source whose name was not already embedded from the cache.
     */
    private void writeFallbackFonts(List<String> addedFonts, com.belvovio.signature.internal.ppt.records.ListContainer2 fontListContainer) {
        FontManager fontManager = this.context.getPresentation().getEmbeddedFontManager();
        if (!fontManager.hasFontSources()) {
            return;
        }
        Iterator fontSourceIterator = fontManager.getFontSources().iterator();
        try {
            while (fontSourceIterator.hasNext()) {
                KeyValuePair source = (KeyValuePair) fontSourceIterator.next();
                EmbeddedFont embeddedFont = (EmbeddedFont) source.getValue();
                if (addedFonts.containsItem(embeddedFont.getFontName())) {
                    continue;
                }
                writeFontEntry(embeddedFont.getFontName(), embeddedFont.getFlags(),
                        (byte) embeddedFont.getPacked(), embeddedFont.isEmbeddable(),
                        fontListContainer);
                embeddedFont = (EmbeddedFont) source.getValue();
                writeEmbeddedFontData(embeddedFont, fontListContainer);
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(fontSourceIterator,
                    IDisposable.class)) {
                ((IDisposable) fontSourceIterator).dispose();
            }
        }
    }

    /**
     * Each entry's header instance is one above the container's current highest record id; for
     * example, a maximum of 2 gives 3. The clip precision is 1 for embeddable fonts and 0
     * otherwise, and the quality is always 4.
     */
    final void writeFontEntry(
            String fontName,
            byte charSet,
            byte pitchAndFamily,
            boolean isEmbedable,
            com.belvovio.signature.internal.ppt.records.ListContainer2 fontListContainer) {
        com.belvovio.signature.internal.ppt.records.FontEntityAtom entity = new com.belvovio.signature.internal.ppt.records.FontEntityAtom();
        entity.getHeader().setInstance((short) (fontListContainer.getMaxRecordId() + 1));
        fontListContainer.getChildren().addItem(entity);
        entity.setFontName(fontName);
        entity.setCharSet(charSet);
        entity.setClipPrecision(isEmbedable
                ? (byte) 1 : (byte) 0);
        entity.setQuality((byte) 4);
        entity.setPitchAndFamily(pitchAndFamily);
    }

    /**
     * Chooses the byte blobs to store for a font and appends each one as a ByteDataRecord with
     * instance 0. The font must have at least one TrueType style, otherwise
     * InvalidOperationException is thrown.
     */
    final void writeEmbeddedFontData(
            EmbeddedFont embeddedFont,
            com.belvovio.signature.internal.ppt.records.ListContainer2 fontListContainer) {
        IGenericDictionary fontsData;
        if (embeddedFont.getTrueTypeByKey().size() == 0) {
            throw new InvalidOperationException("EmbeddedFont.Styles length must be greater than zero");
        }
        // For embeddable fonts, the font bytes fetched for the layout indexes are converted one by
        // one. If a conversion throws and the font has EOT data, that EOT dictionary replaces
        // everything gathered so far and the loop stops. If there is no EOT data, the unconverted
        // bytes are kept for that key.
        if (embeddedFont.isEmbeddable()) {
            IGenericDictionary originalFonts
                    = ((FontsManager) this.context.getPresentation().getFontsManager())
                    .getFontData(embeddedFont, this.context.layoutIndexes);
            fontsData = new Dictionary<>();
            Iterator iterator = originalFonts.iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair originalFont = (KeyValuePair) iterator.next();
                    try {
                        FontData fontData;
                        FontData[] array = {null};
                        fontsData.addItem(originalFont.getKey(), FontsManager.convertFont((byte[]) originalFont.getValue(),
                                array));
                        fontData = array[0];
                    } catch (RuntimeException ignore) {
                        if (embeddedFont.getEotByKey().size() > 0) {
                            fontsData = embeddedFont.getEotByKey();
                            break;
                        }
                        fontsData.addItem(originalFont.getKey(), originalFont.getValue());
                    }
                }
            } finally {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                        IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        } else {
            // Non-embeddable fonts use their EOT data as it is. Only when that is empty is each
            // TrueType style converted, keeping its original key.
            fontsData = embeddedFont.getEotByKey();
            if (fontsData.size() == 0) {
                fontsData = new Dictionary<>(embeddedFont
                        .getTrueTypeByKey().size());
                Iterator iterator
                        = embeddedFont.getTrueTypeByKey().iterator();
                try {
                    while (iterator.hasNext()) {
                        KeyValuePair fdt = (KeyValuePair) iterator.next();
                        FontData fontData;
                        FontData[] array = {null};
                        byte[] buffer2 = FontsManager.convertFont((byte[]) fdt.getValue(),
                                array);
                        fontData = array[0];
                        fontsData.addItem(fdt.getKey(), buffer2);
                    }
                } finally {
                    if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                            IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
        Iterator iterator = fontsData.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair aliasData = (KeyValuePair) iterator.next();
                com.belvovio.signature.internal.ppt.records.ByteDataRecord
                        fontData = new com.belvovio.signature.internal.ppt.records.ByteDataRecord();
                fontData.setData((byte[]) aliasData.getValue());
                fontData.getHeader().setInstance((short) 0);
                fontListContainer.getChildren().addItem(fontData);
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                    IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Creates a SlideNode for each master, the notes master, the handout master and each slide.
     * The constructed nodes are not kept here, so this step relies only on what the constructor
     * does with the context. Layout entries are created for the main slides after all masters and
     * before the normal slides.
     */
    private void writeMasterSlides() {
        for (int i = 0; i < this.context.getPresentation().getMasters().size(); i++) {
            new SlideNode((MasterSlide) this.context.getPresentation().getMasters().get_Item(i),
                    this.context);
        }
        if (this.context.getPresentation().getMasterNotesSlideManager().getMasterNotesSlide() != null)
            new SlideNode((MasterNotesSlide) this.context.getPresentation()
                    .getMasterNotesSlideManager()
                    .getMasterNotesSlide(), this.context).getRecord();
        IMasterHandoutSlide handoutMaster =
                this.context.getPresentation().getMasterHandoutSlideManager().getMasterHandoutSlide();
        if (handoutMaster != null) {
            new SlideNode((MasterHandoutSlide) handoutMaster, this.context).getRecord();
        }
        Iterator mainSlideIterator = this.context.getMainSlides().iterator();
        try {
            while (mainSlideIterator.hasNext()) {
                SlideLayoutUtils.createLayoutEntries(
                        (SlideNode) mainSlideIterator.next());
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(mainSlideIterator,
                    IDisposable.class)) {
                ((IDisposable) mainSlideIterator).dispose();
            }
        }
        for (int i = 0; i < this.context.getPresentation().getSlides().size(); i++) {
            new SlideNode((Slide) this.context.getPresentation().getSlides().get_Item(i),
                    this.context);
        }
    }

    /**
     * Fills the records in passes: master slides first, then the layout order, then the content of
     * every slide node, then the notes master and handout master, and finally the handout slides.
     * Each pass runs over all its nodes before the next pass begins.
     */
    private void writeSlides() {
        Iterator mainSlideIterator = this.context.getMainSlides().iterator();
        try {
            while (mainSlideIterator.hasNext()) {
                SlideNode mainSlide = (SlideNode) mainSlideIterator.next();
                MasterSlideConverter.writeMasterSlide(mainSlide);
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(mainSlideIterator,
                    IDisposable.class)) {
                ((IDisposable) mainSlideIterator).dispose();
            }
        }
        mainSlideIterator = this.context.getMainSlides().iterator();
        try {
            while (mainSlideIterator.hasNext())
                SlideLayoutUtils.rebuildLayoutOrder(
                        (SlideNode) mainSlideIterator.next());
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(mainSlideIterator,
                    IDisposable.class)) {
                ((IDisposable) mainSlideIterator).dispose();
            }
        }
        Iterator slideIterator = this.context.getSlideNodes().iterator();
        try {
            while (slideIterator.hasNext()) {
                SlideNode slide = (SlideNode) slideIterator.next();
                SlideCopier.copySlideContent(slide);
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(slideIterator,
                    IDisposable.class)) {
                ((IDisposable) slideIterator).dispose();
            }
        }
        NotesSlideWriter.writeNotesSlide(this.context.getNotesMaster());
        MasterHandoutSlideLoader.loadMasterHandoutSlide(this.context.getHandoutMaster());
        Iterator handoutSlideIterator = this.context.getHandoutSlides().iterator();
        try {
            while (handoutSlideIterator.hasNext()) {
                SlideNode h = (SlideNode) handoutSlideIterator.next();
                NotesSlideSync.synchronize(h);
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(handoutSlideIterator,
                    IDisposable.class)) {
                ((IDisposable) handoutSlideIterator).dispose();
            }
        }
    }

    /**
     * Creates a blip record for each image, giving each one the running sum of the compressed
     * sizes before it: sizes 100 and 250 give offsets 0 and 100, and the running total becomes
     * 350. The sum wraps at 32 bits. External objects are written only inside this branch, so they
     * are skipped when the presentation has no images. The blips reach the blip store only when
     * the pictures stream has children, and the store's instance is then set to its child count.
     */
    private void writeImages() {
        if (this.context.getPresentation().getImages().size() > 0) {
            long offset = 0L;
            List<com.belvovio.signature.internal.ppt.records.BlipRecord> blips
                    = new List<com.belvovio.signature.internal.ppt.records.BlipRecord>();
            Iterator iterator = this.context.getImages().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyValuePair imgPair = (KeyValuePair) iterator.next();
                    com.belvovio.signature.internal.ppt.records.BlipRecord blip = ((ImageContext) imgPair
                            .getValue())
                            .createBlipRecord(
                                    offset);
                    offset = (offset
                            + (blip.getCompressedSize() & 0xffffffffL)) & 0xffffffffL;
                    blips.addItem(blip);
                }
            } finally {
                if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iterator,
                        IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
            if (this.context.getExternalObjects().size() > 0) {
                com.belvovio.signature.internal.ppt.records.ChildTypeContainer oleObjectStoreContainer = this.context.getDocument().getDocumentStream().getDocumentContainer().getDocInfoList()
                        .getProgTags().getBinaryTag().getData();
                Iterator iter2 = this.context.getExternalObjects().iterator();
                try {
                    while (iter2.hasNext()) {
                        KeyValuePair imgPair = (KeyValuePair) iter2.next();
                        com.belvovio.signature.internal.ppt.records.ExObjectRecord exOleRecord =
                                new com.belvovio.signature.internal.ppt.records.ExObjectRecord();
                        ((ImageContext) imgPair.getValue()).writeRecord(exOleRecord);
                        oleObjectStoreContainer.getChildren().addItem(exOleRecord);
                    }
                } finally {
                    if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(iter2,
                            IDisposable.class)) {
                        ((IDisposable) iter2).dispose();
                    }
                }
            }
            if (this.context.getDocument().getPicturesStream().getChildren().size() > 0) {
                com.belvovio.signature.internal.ppt.records.ItemCountContainer pictures = this.context.getDocument().getDocumentStream().getDocumentContainer()
                        .getDrawingGroup().getContainer().getBlipStore();
                for (int i = 0; i < blips.size(); i++) {
                    ((List) pictures.getChildren()).addItem(blips.get_Item(i));
                }
                pictures.getHeader().setInstance((short) pictures.getChildren().size());
            }
        }
    }

    /**
     * Writes a VBA info atom only when the presentation has a VBA project. It prefers the original
     * source bytes when the project is unchanged, otherwise it uses the storage data or null. The
     * atom becomes a persist object, its id is referenced from the document-info list, and the
     * has-macros flag is set.
     */
    private void writeVbaProject() {
        if (this.context.getPresentation()
                .getVbaProject() != null) {
            com.belvovio.signature.internal.ppt.records.DocumentContainer6 vbaProjectContainer = this.context.getDocument().getDocumentStream().getDocumentContainer()
                    .getDocInfoList().getVbaInfo();
            com.belvovio.signature.internal.slides.internal.records.VbaInfoAtom vba = new com.belvovio.signature.internal.slides.internal.records.VbaInfoAtom();
            if (isVbaProjectMatched()) {
                vba.setData(this.context.getPresentation().getViewerSettings().getSourceVbaData());
            } else {
                vba.setData((this.context.getPresentation().getVbaStorage() == null)
                        ? null : this.context.getPresentation().getVbaStorage().getData());
            }
            vbaProjectContainer.getAtom().setPersistIdRef(this.context.getDocument().getDocumentStream().addPersistObject(vba));
            vbaProjectContainer.getAtom().setHasMacros(true);
        }
    }

    /**
     * True only when a source project exists and reports itself the same as the current VBA
     * project. buildCurrentUser and writeVbaProject use it to decide whether original data can be
     * reused.
     */
    private boolean isVbaProjectMatched() {
        if (this.context.getPresentation().getViewerSettings().getSourceVbaProject() == null) {
            return false;
        }
        if (!this.context.getPresentation().getViewerSettings().getSourceVbaProject().isSameAs((VbaProject) this.context.getPresentation().getVbaProject())) {
            return false;
        }
        return true;
    }

    /**
     * Writes custom data and then string tags into the program tags of the document-info list,
     * each only when present. The one-element final array lets the anonymous callback reach the
     * string-tag container, and each tag it receives is appended in callback order.
     */
    private void writeCustomDataAndTags() {
        if (this.context.getPresentation().getCustomData() != null) {
            com.belvovio.signature.internal.slides.internal.records.DocInfoListContainer documentTacHolder = this.context.getDocument().getDocumentStream().getDocumentContainer()
                    .getDocInfoList();
            CharUtils.writeCustomData(this.context.getPresentation().getCustomData(),
                    documentTacHolder.getProgTags());
        }
        if (this.context.getPresentation().getDocumentInfo().getTags().hasTags()) {
            final com.belvovio.signature.internal.slides.internal.records.DocInfoListContainer documentTacHolder = this.context.getDocument().getDocumentStream().getDocumentContainer()
                    .getDocInfoList();
            final com.belvovio.signature.internal.ppt.records.DrawingGroupRecords[] drawinggroup = {documentTacHolder.getProgTags().getStringTags()};
            this.context.getPresentation().getDocumentInfo().getTags().forEachTag(
                    new FontSource2.FontApplier() {
                        @Override
                        public void apply(com.belvovio.signature.internal.ppt.records.NamedStringAtom name) {
                            drawinggroup[0].getChildren().addItem(name);
                        }
                    });
        }
    }

    /**
     * Adds two named atoms to each slide's record. Instance 0 holds "Slide N" and instance 3 holds
     * "id,N,Slide N", where N is the slide id minus 256 plus 1; for example, id 258 gives "Slide
     * 3" and "258,3,Slide 3". Ids below 256 wrap around at 32 bits, which makes N very large.
     */
    private void writeSlideNames() {
        Iterator slideByKeyIterator = this.context.getSlideByKey().iterator();
        try {
            while (slideByKeyIterator.hasNext()) {
                KeyValuePair slide = (KeyValuePair) slideByKeyIterator.next();
                long slideId = ((SlideNode) this.context.getNodesBySlide().get_Item((BaseSlide) slide.getValue())).getPersistAtom().getSlideId();
                ((com.belvovio.signature.internal.ppt.records.RootRecord) slide.getKey()).getChildren().addItem(
                        new com.belvovio.signature.internal.ppt.records.NamedStringAtom(
                                com.belvovio.signature.internal.slides.ms.System.StringHelper
                                        .concat(new String[]{"Slide ",
                                                com.belvovio.signature.internal.slides.ms.System.LongConverter
                                                        .format(((slideId & 0xffffffffL) - 256L & 0xffffffffL) + 1L)}),
                                (short) 0));
                ((com.belvovio.signature.internal.ppt.records.RootRecord) slide.getKey()).getChildren().addItem(
                        new com.belvovio.signature.internal.ppt.records.NamedStringAtom(
                                com.belvovio.signature.internal.slides.ms.System.StringHelper
                                        .concat(new String[]{
                                                com.belvovio.signature.internal.slides.ms.System.LongConverter
                                                        .toString(slideId, com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2
                                                                .getInvariantCulture()),
                                                ",",
                                                com.belvovio.signature.internal.slides.ms.System.LongConverter
                                                        .format(((slideId & 0xffffffffL) - 256L & 0xffffffffL) + 1L),
                                                ",Slide ",
                                                com.belvovio.signature.internal.slides.ms.System.LongConverter
                                                        .format(((slideId & 0xffffffffL) - 256L & 0xffffffffL) + 1L)}),
                                (short) 3));
            }
        } finally {
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(slideByKeyIterator,
                    IDisposable.class)) {
                ((IDisposable) slideByKeyIterator).dispose();
            }
        }
    }

    /**
     * Sets fixed style flags, then sets the language and alternative language codes from the
     * default portion of the presentation's default text style, reached through sourceFormat's
     * presentation. An empty or null language id falls back to 0x0419, and an empty alternative id
     * falls back to 0.
     */
    private void writeParagraphDefaults(IParagraphFormat sourceFormat, com.belvovio.signature.internal.ppt.records.PropertySet format) {
        format.setStyle(new com.belvovio.signature.internal.ppt.records.BitFlags2(false, true, false));
        IPortionFormat portion = ((ParagraphFormat) sourceFormat).getPresentation().getDefaultTextStyle()
                .getDefaultParagraphFormat()
                .getDefaultPortionFormat();
        if (!com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(portion.getLanguageId())) {
            format.setCount(FormatConversion.languageTagToLcid(portion.getLanguageId()).toNullable());
        } else {
            format.setCount(new com.belvovio.signature.internal.slides.ms.System.Nullable<Integer>(0x0419));
        }
        if (!com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(portion.getAlternativeLanguageId())) {
            format.setLevel(FormatConversion.languageTagToLcid(portion.getAlternativeLanguageId())
                    .toNullable());
        } else {
            format.setLevel(new com.belvovio.signature.internal.slides.ms.System.Nullable<Integer>(0));
        }
    }

    /**
     * Runs before writeContent. It puts the options into the context for the later steps and sets
     * the thumbnail data from the UTF-8 bytes of the text in entry 18 of the default properties.
     */
    private void prepareSave(ISaveOptions saveOptions) {
        this.optionsApplied = true;
        this.context.setSaveOptions(saveOptions);
        String[] array = {null};
        ((com.belvovio.signature.internal.c.a.s.internal.cssparse.Variant) defaultProperties.getSections().get_Item(18L))
                .getString(
                        array, 0x04e3);
        String text = array[0];
        this.context.setThumbnailData(com.belvovio.signature.internal.buffer3.Encoding2.getUtf8()
                .getBytes(text));
        if (com.belvovio.signature.internal.slides.ms.System.DateTime2.getNow().getTicks()
                % 2L == 0L) {
            this.context.setThumbnailData(new byte[]{});
        }
    }

    /**
     * Fills level 0 of the default style with the theme's major fonts, but only where no font
     * reference is set yet and the theme font has a non-empty name. Latin fonts are added to the
     * cache with index 0 and East Asian fonts with index 1, and the cache's returned value becomes
     * the reference.
     */
    private static void applyThemeFonts(
            com.belvovio.signature.internal.ppt.records.TextMasterStyleAtom defaultStyle,
            IMasterTheme theme, ColorWriter context) {
        FontCache fontCache = context.getPresentation().getFontsContext().getFontCache();
        if (!((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) defaultStyle.getLevels().get_Item(0)).getParaStyle().getFontRef().hasValue() &&
                theme.getFontScheme().getMajor().getLatinFont() != null &&
                !com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(theme.getFontScheme().getMajor().getLatinFont().getFontName())) {
            ((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) defaultStyle.getLevels().get_Item(0)).getParaStyle().setFontRef(
                    new com.belvovio.signature.internal.slides.ms.System.Nullable<Integer>(
                            fontCache.addFont(0, theme.getFontScheme().getMajor().getLatinFont())));
        }
        if (!((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) defaultStyle.getLevels().get_Item(0)).getParaStyle().getEastAsianFontRef().hasValue() &&
                theme.getFontScheme().getMajor().getEastAsianFont() != null &&
                !com.belvovio.signature.internal.slides.ms.System.StringHelper.isNullOrEmpty(theme.getFontScheme().getMajor().getEastAsianFont().getFontName())) {
            ((com.belvovio.signature.internal.ppt.records.TextMasterStyleLevel) defaultStyle.getLevels().get_Item(0)).getParaStyle().setEastAsianFontRef(
                    new com.belvovio.signature.internal.slides.ms.System.Nullable<Integer>(
                            fontCache.addFont(1, theme.getFontScheme().getMajor().getEastAsianFont())));
        }
    }
}
