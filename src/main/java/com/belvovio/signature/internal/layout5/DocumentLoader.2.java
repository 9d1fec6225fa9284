package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ClxRecordParser;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.ArrayList;
import java.util.Map;

/**
 * Loads the document from OLE storage.
 */
final class DocumentLoader extends DocumentModel {
    private DocumentBase sourceDocument;
    private Document document;
    private boolean rawFallback = false;
    private ElementVisitor5 visitor;
    private SectionSprmReader sectionReader;
    private DocFormattingReader formattingReader;
    private WorkbookStreamWriter streamWriter;
    private EscherDrawingManager drawingManager;
    private boolean busy;
    private LoadOptions loadOptions;

    DocumentLoader(CompoundStorage storage, Document documentBase, LoadOptions options, boolean fallback) throws Exception {
        super(storage, options.getPassword(), options.getWarningCallback());

        sourceDocument = documentBase;

        visitor = new DocElementVisitor(documentBase, getFib().version, getFib().languageId, options);
        loadOptions = options;
        rawFallback = fallback;
    }

    /**
     * Loads the document content.
     */
    final void loadContent() throws Exception {
        while (true) {
            if (!loadOptions.isMinimalLoad()) {
                // Read font table.
                FontInfoCollection fontInfoCollection = sourceDocument.getFontInfos();
                DocumentData fib = getFib();
                BaseReader tableStream = getTableStream();
                BaseReader wordDocumentStream = getWordDocumentStream();

                FontTableSerializer.readFontTable(fontInfoCollection, fib, tableStream, wordDocumentStream, loadOptions.getWarningCallback());
            }

            NameTable2 nameTable = new NameTable2(getFib(), getTableStream());

            BaseReader dataStream = getDataStream();
            FontInfoCollection fontInfoCollection1 = sourceDocument.getFontInfos();
            int documentVersion = getFib().version;
            RenderContext2 context = RenderContext2.create(dataStream, fontInfoCollection1, nameTable, documentVersion, loadOptions.getWarningCallback());
            context.loadOptions = loadOptions;
            sectionReader = new SectionSprmReader(context);
            formattingReader = new DocFormattingReader(context);
            streamWriter = new WorkbookStreamWriter(context);

            Document doc = getTargetDocument();
            drawingManager = new EscherDrawingManager(doc, loadOptions.getWarningCallback());
            drawingManager.readDrawingRecords(
                    getTableStream(),
                    getFib().mainRanges.drawings.first,
                    getFib().mainRanges.drawings.second,
                    getWordDocumentStream());

            if (Shape.hasVisibleContent(drawingManager.getBackgroundShape())) {
                sourceDocument.applyBackgroundShape(drawingManager.getBackgroundShape());
            }

            if (!loadOptions.isMinimalLoad()) {
                // Read stylesheet.
                StyleSheetReader styleSheetReader = new StyleSheetReader(context, sourceDocument.getStyles());
                styleSheetReader.readStylesheet(getTableStream(), getFib());

                // Read list formats.
                ListReaderHelper listReader = new ListReaderHelper(context, sourceDocument.getLists());
                listReader.read(getFib(), getTableStream());

                getTargetDocument().setListData(TableUtil.readListData(getFib(), getTableStream(), sourceDocument.getLists()));
                listReader.complete();

                TableUtil.readFormatSettings(getFib(), getTableStream(), sourceDocument.getFormatSettings());
            }

            if (sourceDocument.getNodeType() == 1) {
                DocumentPartReader.read(getTableStream(), getFib().mainRanges.documentPart, (Document) sourceDocument, context);
            }

            // Read protection properties.
            sourceDocument.getSettings().writeProtection.setReadOnlyRecommended(getFib().readOnlyRecommended);

            if (getFib().mainRanges.hasTextStyles() && !DocumentData.isLegacyVersion(getFib().version)) {
                getTargetDocument().setTextStyles(new TextStyleRecord(getFib(), getTableStream(), sourceDocument.getSettings().textStyles));
            }

            // Read symbol table.
            SymbolTable symbolTable = new SymbolTable();
            symbolTable.onString(getTableStream(), getFib().mainRanges.symbols.first, getFib().mainRanges.symbols.second);

            // Read mail merge settings.
            MailMergeSettingsReader mailMergeReader = new MailMergeSettingsReader();
            mailMergeReader.read(getTableStream(), getFib(), symbolTable, sourceDocument.getSettings().mailMergeSettings);

            getAnnotationTable().load(symbolTable, getTargetDocument().getOriginalFileName());

            if (sourceDocument.getNodeType() == 1) {
                // Read document properties.
                SummaryPropertiesCodec propertiesCodec = new SummaryPropertiesCodec(loadOptions.getWarningCallback());
                propertiesCodec.readFromStorage(getStorage().getRoot(),
                        getTargetDocument().getBuiltInDocumentProperties(),
                        getTargetDocument().getCustomDocumentProperties());
            }

            loadStringTable();
            loadAssociatedStrings();
            loadStringCount();

            getTableStream().getBaseStream().setPosition(getFib().mainRanges.vbaData.first);
            getTargetDocument().setVbaData(getTableStream().readBytes(getFib().mainRanges.vbaData.second));

            getTableStream().getBaseStream().setPosition(getFib().mainRanges.extraProperties.first);
            ExtraPropertiesReader extraProperties = new ExtraPropertiesReader();

            if (getTableStream().getBaseStream().getPosition() < getTableStream().getBaseStream().getLength()
                    && !DocumentData.isLegacyVersion(getFib().version)) {
                extraProperties.read(getTableStream(), getFib().mainRanges.extraProperties.second, getTargetDocument());
            }

            byte[] macrosData = null;
            if (!DocumentData.isLegacyVersion(getFib().version)) {
                macrosData = MacroDataReader.read(getFib(), getTableStream(), getTargetDocument());
            }

            getTargetDocument().setPackageStream(getStorage().getRoot().getStreamData("\u0001CompObj"));
            getTargetDocument().attachVbaProject(getStorage().getRoot().getSubStorage("Macros"), macrosData);

            if ((getTargetDocument().getVbaProject() != null) && (extraProperties.getEntries().size() > 0)) {
                getTargetDocument().getVbaProject().applyExtraEntries(extraProperties.getEntries());
            }

            if (getFib().extraRanges.thumbnail.second > 0) {
                IntPair3 dataDirEntry = getFib().extraRanges.thumbnail;
                getTableStream().getBaseStream().setPosition(dataDirEntry.first);
                getTargetDocument().setThumbnailBytes(getTableStream().readBytes(dataDirEntry.second));
            }

            loadNumberingList();

            LoadOptions loadOptions = this.loadOptions;
            PropertyCollection3 localeProperties;
            if (DocumentData.isLegacyVersion(getFib().version) && (getFib().languageId == 1033)
                    && ((localeProperties = sourceDocument.getStyles().getByStyleIdentifier(0).getFontProperties()).contains(380))) {
                setClxStore(TextEncoding.getEncoding(ClxRecordParser.toCodePage(localeProperties.getLocaleId())));
            }

            // Fix compatibility options.
            CompatibilityFixer fixer = new CompatibilityFixer(this);
            fixer.apply();

            // Apply sections.
            if (getFib().version <= 217) {
                applySections();
            }

            // Read digital signatures if exists.
            TableUtil.readDigitalSignatures(
                    getStorage(),
                    getTargetDocument().getDigitalSignatures(),
                    loadOptions.getWarningCallback());

            // Read custom XML parts.
            CustomXmlPartsReader.read(getStorage(), getTargetDocument().getCustomXmlParts(),
                    loadOptions.getWarningCallback());

            if (getFib().glossarySector <= 0) {
                return;
            }

            document = (Document) sourceDocument;
            document.setGlossaryDocument(new GlossaryDocument());

            reload(getFib().glossarySector << 9, loadOptions.getPassword());

            sourceDocument = document.getGlossaryDocument();
            visitor = new DocElementVisitor(document.getGlossaryDocument(), getFib().version, getFib().languageId, loadOptions);
        }
    }

    private void logWarning(String format, Object... args) {
        TableUtil.warn(loadOptions.getWarningCallback(), 10, format, args);
    }

    private void applySections() {
        for (Section section : getTargetDocument().getSections()) {
            sourceDocument.getSettings().styleSheet.add(section.getSectionData());
        }
    }

    private void loadNumberingList() throws Exception {
        if (getFib().listRanges.numbering.second == 0) {
            return;
        }

        getTableStream().getBaseStream().setPosition(getFib().listRanges.numbering.first);

        int count = getTableStream().readInt32();
        // The next five values are skipped.
        getTableStream().readInt32();
        getTableStream().readInt32();
        getTableStream().readInt32();
        getTableStream().readInt32();
        getTableStream().readInt32();
        for (int i = 0; i < count; i++) {
            getTargetDocument().getSettings().numberingOptions.add(getTableStream().readInt32());
        }
    }

    private void loadStringTable() throws Exception {
        if (getFib().extendedRanges.stringTable.second == 0) {
            return;
        }

        getTableStream().getBaseStream().setPosition(getFib().extendedRanges.stringTable.first);

        byte[] data = getTableStream().readBytes(getFib().extendedRanges.stringTable.second);
        sourceDocument.getSettings().stringTable = TextEncoding.getUnicode().getString(data);
    }

    private void loadAssociatedStrings() throws Exception {
        if (getFib().mainRanges.associatedStrings.second == 0) {
            return;
        }

        ArrayList<String> associatedStrings = new ArrayList<String>();
        StringTableReader.read(getTableStream(), getFib().mainRanges.associatedStrings, associatedStrings);

        DocumentSettings docSettings = sourceDocument.getSettings();

        docSettings.language = getAssociatedString(associatedStrings, 1);

        // Protection password
        if (getFib().passwordProtected) {
            docSettings.writeProtection.setPassword(getAssociatedString(associatedStrings, 17));
        }
    }

    private String getAssociatedString(ArrayList<String> associatedStrings, int index) {
        int i = index;
        if ((i < 0) || (i > associatedStrings.size() - 1)) {
            TableUtil.warn(loadOptions.getWarningCallback(),
                    10,
                    "Invalid associated string requested for 0x{0:x4}, replaced with empty string.", index);

            return "";
        }

        return associatedStrings.get(index);
    }

    private void loadStringCount() throws Exception {
        if (getFib().mainRanges.countedStrings.second == 0) {
            return;
        }

        ArrayList<String> data = new ArrayList<String>();
        StringTableReader.read(getTableStream(), getFib().mainRanges.countedStrings, data);
        sourceDocument.getSettings().stringCount = data.size();
    }

    final SectionProperties getSectionProperties(int textOffset) throws Exception {
        int drawingIndex = getDrawingStore().findIndex(textOffset);
        if (drawingIndex < 0) {
            return null;
        }

        StoreEntry drawingKey = getDrawingStore().get(drawingIndex);
        SectionProperties sectionProperties = new SectionProperties();

        if (drawingKey.properties != null) {
            sectionReader.processSection(drawingKey.properties.getData(), sectionProperties);
        }

        int nextDrawingAt = getDrawingStore().getStart(drawingIndex + 1);
        int pieceIndex = getPieceTable().findPiece(nextDrawingAt - 1);
        if (pieceIndex != -1) {
            PieceDescriptor piece = getPieceTable().getPiece(pieceIndex);
            sectionReader.processSection(piece.getPropertyModifier().getData(), sectionProperties);
        }

        return sectionProperties;
    }

    /**
     * Gets a value indicating whether the last store entry is marked.
     */
    final boolean isLastEntryMarked() {
        if (getDrawingStore().getCount() > 0) {
            StoreEntry drawing = getDrawingStore().get(getDrawingStore().getCount() - 1);
            if (drawing.kind == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Collects file offsets for shape run.
     *
     * @return RuleTriple with StateMap, Counters and ExtraHandler.
     */
    final RuleTriple lookup(int shapeIndex, ByteKey shapeKey) throws Exception {
        int runIndex = getParagraphList().indexOf(shapeIndex);

        streamWriter.writeRecord(getParagraphList().get(runIndex), shapeKey.getData());

        return new RuleTriple(streamWriter.getStateMap(), streamWriter.getCounters(), streamWriter.getExtraHandler());
    }

    /**
     * Collect formatting at specified position.
     *
     * @return Position of next collected entry.
     */
    final int lookup(int targetPos, ByteKey sortKey, Ref<PropertyCollection3> propertyCollector, Ref<ParseToken> textProperties) throws Exception {
        propertyCollector.set(new PropertyCollection3());
        textProperties.set(new ParseToken());

        if (!getCharacterList().isValid()) {
            return getFib().textEnd;
        }

        int listIndex = getCharacterList().indexOf(targetPos);
        ByteArrayValue characterRun = getCharacterList().get(listIndex);

        formattingReader.readStory(characterRun.getData(), propertyCollector.get(), textProperties.get());

        formattingReader.readStory(sortKey.getData(), propertyCollector.get(), textProperties.get());

        return getCharacterList().getStart(listIndex + 1);
    }

    /**
     * Gets the shape from the drawing manager.
     */
    final ShapeBase getShape(int shapeIndex, int shapeKey) {
        return drawingManager.getShape(shapeIndex, shapeKey);
    }

    /**
     * Reads a shape from the data stream.
     */
    final Shape readShape(int shapeProperties) throws Exception {
        return EscherShapeConverter.convert(drawingManager, getDataStream(), shapeProperties, loadOptions.getWarningCallback());
    }

    /**
     * Gets OLE object by ID. If object cannot be resolved, null is returned.
     */
    final OleObjectImpl getOleObject(int dataOffset) throws Exception {
        Iterable oleStreams = getStorage().getRoot().getSubStorage("ObjectPool");

        if (oleStreams == null) {
            if (rawFallback) {
                return readEmbeddedBinary(dataOffset);
            }
            logWarning("Document 'ObjectPool' stream is missed, OLE objects will be lost.");
            return null;
        }

        for (Map.Entry entry : (Iterable<Map.Entry>) oleStreams) {
            int id = NumberParser.tryParseInt(StringUtil.trimStart((String) entry.getKey(), '_'));
            if (id != Integer.MIN_VALUE) {
                if (id == dataOffset) {
                    return new OleObjectImpl(dataOffset, (OleStorage) entry.getValue());
                }
            }
        }

        logWarning(StringUtil.format("Embedded OLE object data is missed for ObjectID: 0x{0:x4}.", Integer.valueOf(dataOffset)));
        return null;
    }

    private OleObjectImpl readEmbeddedBinary(int dataOffset) throws Exception {
        long currentPosition = getDataStream().getBaseStream().getPosition();

        getDataStream().getBaseStream().setPosition(dataOffset);

        short typeAndCompression = getDataStream().readInt16();

        if (typeAndCompression == 8) {
            short flags = getDataStream().readInt16();
            boolean compressed = ((int) flags & 1) > 0;
            int size = getDataStream().readInt32();

            long remaining = getDataStream().getBaseStream().getLength() - getDataStream().getBaseStream().getPosition();
            if (size < 8 || (long) size - 8 > remaining) {
                getDataStream().getBaseStream().setPosition(currentPosition);
                logWarning("Unrecognized binary data.");
                return null;
            }

            MemoryStream2 oleDataStream = new MemoryStream2(getDataStream().readBytes(size - 8));

            // Restore stream position for future access.
            getDataStream().getBaseStream().setPosition(currentPosition);

            if (compressed) {
                oleDataStream = unwrapStream(oleDataStream);
            }

            return new OleObjectImpl(new CompoundStorage(oleDataStream).getRoot());
        } else {
            // Unknown format.
            logWarning("Unrecognized binary data.");
            return null;
        }
    }

    private static MemoryStream2 unwrapStream(MemoryStream2 bitsStream) throws Exception {
        bitsStream.setPosition(4L);

        byte[] unzipped = ObjectUtil.decompress(bitsStream, 0, 1);
        bitsStream.close();

        return new MemoryStream2(unzipped);
    }

    final DocumentBase getDocument() {
        return sourceDocument;
    }

    /**
     * Gets the target document.
     */
    final Document getTargetDocument() {
        return document != null ? document : (Document) sourceDocument;
    }

    final ElementVisitor5 getVisitor() {
        return visitor;
    }

    final boolean isBusy() {
        return busy;
    }

    final void setBusy(boolean value) {
        busy = value;
    }

    /**
     * Gets the progress callback.
     */
    final IDocumentLoadingCallback getProgressCallback() {
        return loadOptions.getProgressCallback();
    }
}
