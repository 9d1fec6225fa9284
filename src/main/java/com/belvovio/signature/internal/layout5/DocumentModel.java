/*
 * Opens a Word binary document held in a compound storage and builds the parsed structures that
 * layout code reads through the package-level getters. Both the constructor and reload run
 * initialize. It reads the file information block from the WordDocument stream, handles
 * encryption, opens the table and data streams, and then builds each index table from those
 * streams in a fixed order. The WordDocument reader, the table reader and the file information
 * block are shared state that every table constructor and both formatting readers consume, so they
 * must be set before any table is built.
 */
package com.belvovio.signature.internal.layout5;

class DocumentModel {
    private com.belvovio.signature.internal.document.layout.internal.CompoundStorage storage;

    private com.belvovio.signature.internal.document.layout.internal.BaseReader wordDocumentStream;
    private DocumentData fib;
    private PieceTable pieceTable;

    private FieldPlcTable sectionTable;
    private ItemPlcf fontTable;
    /**
     * Set by createClxStore during initialize; setClxStore can replace it after loading, and the
     * next reload overwrites that value again.
     */
    private com.belvovio.signature.internal.document.layout.internal.TextEncoding clxStore;

    private com.belvovio.signature.internal.document.layout.internal.BaseReader tableStream;

    private BookmarkTable fieldTable;
    private EditableRangeTable listTable;

    private FootnoteTable footnotes;
    private FootnoteTable endnotes;
    private com.belvovio.signature.internal.document.layout.internal.BaseReader dataStream;
    private CommentCodec styleSheet;

    private DrawingStore drawingStore;

    private SupportedItemList paragraphList;
    private ElementList2 characterList;

    private FontIndexSet mainStory;
    private FontIndexSet headerStory;

    private SmartTagTable documentProperties;
    private SubDocumentList annotationTable;
    private StyleCacheLoader revisionTable;

    /**
     * Receives the warnings raised by the paragraph and character readers; reload replaces it with
     * null.
     */
    private IWarningCallback warningCallback;

    private static boolean strictMode = false;

    /**
     * Loads with type 0; a different type can only be chosen later through reload.
     */
    DocumentModel(com.belvovio.signature.internal.document.layout.internal.CompoundStorage cs, String password, IWarningCallback warningCallback) throws Exception {
        initialize(cs, password, 0, warningCallback);
    }

    final com.belvovio.signature.internal.document.layout.internal.CompoundStorage getStorage() {
        return this.storage;
    }

    final com.belvovio.signature.internal.document.layout.internal.BaseReader getWordDocumentStream() {
        return wordDocumentStream;
    }

    final com.belvovio.signature.internal.document.layout.internal.BaseReader getTableStream() {
        return tableStream;
    }

    final com.belvovio.signature.internal.document.layout.internal.BaseReader getDataStream() {
        return this.dataStream;
    }

    final DocumentData getFib() {
        return this.fib;
    }

    final PieceTable getPieceTable() {
        return this.pieceTable;
    }

    final FieldPlcTable getSectionTable() {
        return this.sectionTable;
    }

    final ItemPlcf getFontTable() {
        return this.fontTable;
    }

    final BookmarkTable getFieldTable() {
        return this.fieldTable;
    }

    final EditableRangeTable getListTable() {
        return this.listTable;
    }

    final FootnoteTable getFootnotes() {
        return this.footnotes;
    }

    final FootnoteTable getEndnotes() {
        return this.endnotes;
    }

    final CommentCodec getStyleSheet() {
        return this.styleSheet;
    }

    final DrawingStore getDrawingStore() {
        return this.drawingStore;
    }

    final SupportedItemList getParagraphList() {
        return this.paragraphList;
    }

    final ElementList2 getCharacterList() {
        return this.characterList;
    }

    final SmartTagTable getDocumentProperties() {
        return this.documentProperties;
    }

    final SubDocumentList getAnnotationTable() {
        return this.annotationTable;
    }

    final StyleCacheLoader getRevisionTable() {
        return this.revisionTable;
    }

    /**
     * Only types 0 and 2 have a story; for example type 1 throws IllegalStateException rather than
     * returning null.
     */
    final FontIndexSet getSubdocument(int type) {
        switch (type) {
            case 0:
                return this.mainStory;
            case 2:
                return this.headerStory;
            default:
                throw new IllegalStateException("Unexpected subdocument type.");
        }
    }

    /**
     * Rebuilds every table from the same storage, so objects obtained from the getters before the
     * call keep referring to the previous tables.
     */
    protected final void reload(int type, String password) throws Exception {
        initialize(this.storage, password, type, null);
    }

    final com.belvovio.signature.internal.document.layout.internal.TextEncoding getClxStore() {
        return clxStore;
    }

    final void setClxStore(com.belvovio.signature.internal.document.layout.internal.TextEncoding value) {
        clxStore = value;
    }

    private void initialize(com.belvovio.signature.internal.document.layout.internal.CompoundStorage cs, String password, int type, IWarningCallback warningCallback) throws Exception {
        // The check runs before any field is assigned, so a null storage leaves an existing model
        // unchanged.
        if (cs == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: fs");
        }

        this.storage = cs;
        this.warningCallback = warningCallback;

        // populate DocumentData object
        com.belvovio.signature.internal.document.layout.internal.BaseReader documentData = new com.belvovio.signature.internal.document.layout.internal.BaseReader(this.storage.getRootStorage().getStream("WordDocument"), CodePages.getEncoding(true));
        // Built from its own reader with the requested type so that the format and encryption
        // flags are known before the main reader is opened; fib.load later fills it again from
        // wordDocumentStream.
        this.fib = new DocumentData(documentData, warningCallback, type);

        if (this.fib.isPreWord6Format()) {
            throw new UnsupportedFileFormatException("This document is in the pre-Word6.0 format and it is not currently supported.");
        }

        // Both encryption branches take the table stream name from the file information block and
        // run before any table is parsed.
        if (this.fib.encrypted) {
            if (this.fib.useKeyedEncryption) {
                // When hasText rejects the password, IncorrectPasswordException is thrown and
                // nothing after this point runs.
                if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(password)) {
                    DocPasswordEncryptor.encryptDocument(this.storage, this.fib.encryptionKey, this.fib.getTableStreamName(), password);
                } else {
                    throw new IncorrectPasswordException("The document password is not set.");
                }
            } else {
                // This branch calls authenticate even when the password is null or empty, leaving
                // that case to the decryptor.
                DocumentDecryptor decryptor = new DocumentDecryptor();
                decryptor.authenticate(this.storage, this.fib.getTableStreamName(), password);
            }
        }

        // prepare common component streams
        com.belvovio.signature.internal.document.layout.internal.MemoryStream2 wStream = this.storage.getRootStorage().getStream("WordDocument");
        // WordDocument is read with CodePages.getEncoding(true), while the table and data streams
        // use the default encoding.
        this.wordDocumentStream = new com.belvovio.signature.internal.document.layout.internal.BaseReader(wStream, CodePages.getEncoding(true));

        // Computed from fib.version and fib.charsetCode as they stand before fib.load runs.
        this.clxStore = createClxStore();

        this.fib.load(this.wordDocumentStream, type);

        // For legacy versions the table and data readers are the same object as
        // wordDocumentStream, so a seek through any one of them moves the position of all three.
        if (DocumentData.isLegacyFormat(this.fib.version)) {
            this.tableStream = this.wordDocumentStream;
            this.dataStream = this.wordDocumentStream;
        } else {
            com.belvovio.signature.internal.document.layout.internal.MemoryStream2 tStream = this.storage.getRootStorage().getStream(this.fib.getTableStreamName());
            this.tableStream = new com.belvovio.signature.internal.document.layout.internal.BaseReader(tStream, com.belvovio.signature.internal.document.layout.internal.TextEncoding.getDefault());

            // The Data stream is optional: when findStream returns null, dataStream stays null and
            // getDataStream returns null.
            com.belvovio.signature.internal.document.layout.internal.MemoryStream2 dStream = this.storage.getRootStorage().findStream("Data");
            this.dataStream = dStream != null ? new com.belvovio.signature.internal.document.layout.internal.BaseReader(dStream, com.belvovio.signature.internal.document.layout.internal.TextEncoding.getDefault()) : null;
        }

        // varios indexing tables
        this.pieceTable = new PieceTable(this.fib, this.tableStream, true);
        // Built before fontTable because ItemPlcf takes drawingStore.getCount().
        this.drawingStore = new DrawingStore(this.fib, this.wordDocumentStream, this.tableStream);

        // paragraphs and characters formatting
        readParagraphProperties();
        // Runs after the paragraph pass. Both passes seek the shared wordDocumentStream, and the
        // tables built afterwards read from tableStream.
        readCharacterProperties();

        this.sectionTable = new FieldPlcTable(this.fib, this.tableStream);
        this.fontTable = new ItemPlcf(this.fib, this.tableStream, this.drawingStore.getCount());
        // Stories are built only for types 0 and 2, the same cases getSubdocument accepts.
        this.mainStory = new FontIndexSet(0, this.fib, this.tableStream);
        this.headerStory = new FontIndexSet(2, this.fib, this.tableStream);

        this.fieldTable = new BookmarkTable(this.fib, this.tableStream);
        this.listTable = new EditableRangeTable(this.fib, this.tableStream);

        // The first argument picks the table: 0 builds the one kept as footnotes and 1 the one
        // kept as endnotes.
        this.footnotes = new FootnoteTable(0, this.fib, this.tableStream);
        this.endnotes = new FootnoteTable(1, this.fib, this.tableStream);

        this.styleSheet = new CommentCodec(this.fib, this.tableStream);

        this.documentProperties = new SmartTagTable(this.fib, this.tableStream, warningCallback);
        this.annotationTable = new SubDocumentList(this.fib, this.tableStream);
        this.revisionTable = new StyleCacheLoader(this.fib, this.tableStream);
    }

    /**
     * Legacy versions derive the encoding from the file information block's charset code through a
     * code-page lookup; other versions ignore charsetCode and use CodePages.getEncoding(false).
     */
    private com.belvovio.signature.internal.document.layout.internal.TextEncoding createClxStore() {
        if (DocumentData.isLegacyFormat(this.fib.version))
            return com.belvovio.signature.internal.document.layout.internal.TextEncoding.fromCodePage(com.belvovio.signature.internal.document.layout.internal.ClxRecordParser.toCodePage(this.fib.charsetCode));
        return CodePages.getEncoding(false);
    }

    /**
     * Walks the paragraph bin table read from tableStream at plcfBtePapxOffset. Each entry gives
     * an absolute offset of a formatting page in wordDocumentStream, and each page's entries are
     * appended to paragraphList in bin table order.
     */
    private void readParagraphProperties() throws Exception {
        this.paragraphList = new SupportedItemList();
        ColorLookupTable pageList = new ColorLookupTable(this.fib.version);
        pageList.read(this.tableStream, this.fib.tableLocations.plcfBtePapxOffset);

        for (int i = 0; i < pageList.getCount(); i++) {
            // position the stream at the page referenced by the bin table entry
            this.wordDocumentStream.getBaseStream().seek(pageList.getOffset(i), 0);

            // Only a position strictly greater than the length stops the loop; for a 4096-byte
            // stream, an offset of 8192 warns and stops, while 4096 goes on to the page reader.
            if (this.wordDocumentStream.getBaseStream().getPosition() >
                    this.wordDocumentStream.getBaseStream().getLength()) {
                TableUtil.warn(
                        warningCallback,1, 10,
                        "Invalid PlcfBtePapx structure, paragraph properties are lost.");

                // Entries read from earlier pages stay in paragraphList, and the remaining pages
                // are skipped; initialize carries on because only a warning is raised.
                return;
            }

            // A new reader is created for each page and given fib.version; the character reader
            // below takes no version.
            ParagraphPropertiesReader2 papxFkpBlock =
                    new ParagraphPropertiesReader2(this.wordDocumentStream, this.fib.version);

            papxFkpBlock.readInto(this.paragraphList);
        }
    }

    /**
     * Same walk as readParagraphProperties, but it uses plcfBteChpxOffset and fills characterList.
     */
    private void readCharacterProperties() throws Exception {
        this.characterList = new ElementList2();
        ColorLookupTable pageList = new ColorLookupTable(this.fib.version);
        pageList.read(this.tableStream, this.fib.tableLocations.plcfBteChpxOffset);

        for (int i = 0; i < pageList.getCount(); i++) {
            // position the stream at the page referenced by the bin table entry
            this.wordDocumentStream.getBaseStream().seek(pageList.getOffset(i), 0);

            if (this.wordDocumentStream.getBaseStream().getPosition() >
                    this.wordDocumentStream.getBaseStream().getLength()) {
                TableUtil.warn(
                        warningCallback,1, 10,
                        "Invalid PlcfBteChpx structure, character properties are lost.");

                // Character runs from earlier pages stay in characterList, and loading continues
                // with the rest of initialize.
                return;
            }

            CharacterPropertiesReader ch =
                    new CharacterPropertiesReader(this.wordDocumentStream);

            ch.readInto(this.characterList);
        }
    }

}
