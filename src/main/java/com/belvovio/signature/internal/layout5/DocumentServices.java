/*
 * Builds one static set of document services inside a static initializer and hands them out
 * through getters and factory methods. Services are constructed in dependency order. Where two
 * services need each other, the later one is injected back through a setter once it exists. Each
 * create method builds a new loader or reader on every call, but passes it the same shared static
 * services.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.words.internal.DocumentPackage;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;

/** 
 Provides access to internal services shared between a document and its sections.
*/
final class DocumentServices
{
    /**
     * Every service field is static, so one instance of each is shared by all callers of this
     * class and is assigned only during class initialization.
     */
    private static ContentWriter2 fontRegistry;
    private static RevisionMarkWriter documentContext;
    private static RevisionTrackingHandler styleSheet;
    private static RevisionWriter listStyles;
    private static BodyElementReader2 fieldFactory;
    private static RevisionElementReader loaderFactory;
    private static StylesReader writerFactory;
    private static NumberingReader paragraphFactory;
    private static NodeBuilder tableFactory;
    private static FieldStore fieldStore;
    private static RecipientDataHandler dataStore;
    private static BodyElementHandler documentModel;

    /** 
     Shared instance of SectionPropertiesHandler for the document.
    */
    private static SectionPropertiesHandler defaultSettings = new SectionPropertiesHandler();

    static {
        fontRegistry = new ContentWriter2();
        dataStore = new RecipientDataHandler();
        ListNumbering listNumbering = new ListNumbering();

        //Create all the services.
        ImportTracker importTracker = new ImportTracker();
        ImportResolver importResolver = new ImportResolver();
        // The tracker, the resolver and the body element handler each need the others, so the
        // tracker and resolver are created first and receive the handler through setters right
        // after.
        documentModel = new BodyElementHandler(importTracker, importResolver);
        importTracker.setDocumentModel(documentModel);
        importResolver.setDocumentModel(documentModel);

        //Initialize other services with dependencies.
        FieldWriter2 fieldWriter = new FieldWriter2(documentModel);
        // defaultSettings is already non-null here because its field initializer appears before
        // this static block, and static initializers run in textual order.
        styleSheet = new RevisionTrackingHandler(fontRegistry, defaultSettings);
        listStyles = new RevisionWriter(fontRegistry, styleSheet);
        // The revision mark writer takes the list styles, the body handler and the default
        // settings, and is then set as the handler or child of those same kinds of objects, so the
        // setters below must run after it is built.
        documentContext = new RevisionMarkWriter(listStyles, documentModel, defaultSettings);
        documentModel.setCustomXmlHandler(documentContext);
        styleSheet.setChild(documentContext);
        fontRegistry.setHandler(documentContext);
        defaultSettings.setHandler(documentContext);

        // One paragraph reader is shared by the field store, the body element reader and the
        // revision element reader.
        ParagraphReader2 paragraphReader = new ParagraphReader2(styleSheet, documentModel);
        fieldStore = new FieldStore(paragraphReader);
        fieldFactory = new BodyElementReader2(paragraphReader);
        // The same VML shape reader goes to both the revision element reader and the numbering
        // reader.
        VmlShapeReader3 vmlShapeReader = new VmlShapeReader3();
        loaderFactory = new RevisionElementReader(fieldFactory, fontRegistry, paragraphReader, listNumbering, fieldWriter, importTracker, documentContext, vmlShapeReader);
        writerFactory = new StylesReader(styleSheet, fontRegistry);
        paragraphFactory = new NumberingReader(styleSheet, fontRegistry, vmlShapeReader);
        tableFactory = new NodeBuilder(fieldFactory, styleSheet, fieldStore);
    }

    /** 
     Creates document loader assotiated with the document being loaded and containing package.
    */
    static DocumentLoader2 createLoader(DocumentPackage _package, ContentPart part, Document document, LoadOptions loadOptions, ComplianceSettings compliance) throws Exception {
	    // Each call creates a new loader, but the styles reader, body element reader, numbering
	    // reader and default settings passed to it are the shared static instances.
	    return new DocumentLoader2(_package, part, document, loadOptions, compliance, writerFactory, fieldFactory, paragraphFactory, defaultSettings);
    }

    static DocumentLoader2 createEmptyLoader(ContentPart part) throws Exception {
	    // Builds a loader without a caller-supplied package, document or options: it gets a new
	    // OpcPackage, a new Document(1) and default load and compliance options alongside the
	    // shared services.
	    return new DocumentLoader2(new OpcPackage(), part, new Document(1), new LoadOptions(), new ComplianceSettings(), writerFactory, fieldFactory, paragraphFactory, defaultSettings);
    }

    static SdtReader createSectionStart() {
	    // These four factories differ only in the code, 1 to 4, passed with the shared body
	    // element handler; the last two also pass the given position.
	    return new SdtReader(documentModel, 1);
    }

    static SdtReader createSectionEnd() {
	    return new SdtReader(documentModel, 2);
    }

    static SdtReader createSectionBreak(TableAttributes position) {
	    return new SdtReader(documentModel, 3, position);
    }

    static SdtReader createFieldRange(TableAttributes position) {
	    return new SdtReader(documentModel, 4, position);
    }

    static CustomXmlReader2 createRunStart() {
	    // Follows the same pattern as the SdtReader factories: codes 1 to 4 with the shared body
	    // element handler, and a position for the last two.
	    return new CustomXmlReader2(documentModel, 1);
    }

    static CustomXmlReader2 createRunEnd() {
	    return new CustomXmlReader2(documentModel, 2);
    }

    static CustomXmlReader2 createRunBreak(TableAttributes position) {
	    return new CustomXmlReader2(documentModel, 3, position);
    }

    static CustomXmlReader2 createRunRange(TableAttributes position) {
	    return new CustomXmlReader2(documentModel, 4, position);
    }

    static RevisionHandler createBookmarkWriter(DocumentBuilderBase doc) {
	    // Each call gets a new handler bound to the given builder, together with the shared
	    // content writer, body handler and revision mark writer.
	    return new RevisionHandler(doc, fontRegistry, documentModel, documentContext);
    }

    static GlossaryDocumentReader createGlossaryLoader(DocumentPackage _package, ContentPart part, GlossaryDocument doc, LoadOptions loadOptions, ComplianceSettings compliance) throws Exception {
	    // Takes the same shared factories and default settings as createLoader.
	    return new GlossaryDocumentReader(_package, part, doc, loadOptions, compliance, writerFactory, fieldFactory, paragraphFactory, defaultSettings);
    }

    /** 
     Shared instance of RecipientDataHandler for the document.
    */
    static RecipientDataHandler getDataStore() {
	    return dataStore;
    }

    /** 
     Shared instance of ContentWriter2 for all sections of the document.
    */
    static ContentWriter2 getFontRegistry() {
	    return fontRegistry;
    }

    /** 
     Shared instance of RevisionTrackingHandler for the whole document.
    */
    static RevisionTrackingHandler getStyleSheet() {
	    return styleSheet;
    }

    /** 
     Shared instance of BodyElementReader2 for the document.
    */
    static BodyElementReader2 getFieldFactory() {
	    return fieldFactory;
    }

    /** 
     Shared instance of RevisionElementReader for the document.
    */
    static RevisionElementReader getLoaderFactory() {
	    return loaderFactory;
    }

    /** 
     Shared instance of NodeBuilder for the document.
    */
    static NodeBuilder getTableFactory() {
	    return tableFactory;
    }

    /** 
     Shared instance of FieldStore for the document.
    */
    static FieldStore getFieldStore() {
	    return fieldStore;
    }
}
