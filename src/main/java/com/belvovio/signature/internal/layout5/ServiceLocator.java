/*
 * Keeps one statically wired graph of reader and writer components, built once when the class is
 * first used and shared by every caller. The two loadDocument overloads create a WordMlReader that
 * reuses the shared xmlService, textService and stateLock. createWriter builds an EmptyTagHandler
 * around the shared inline context. The getters hand out the other shared services. Because these
 * instances are static, any state they keep is common to all documents read through this class.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.XmlInput;

final class ServiceLocator {
    private static RunPropertyParser sharedHelper;
    private static BodyHandler styleService;
    private static RtfKeywordDispatcher documentState;
    private static RevisionWriter listService;
    private static BodyElementReader imageService;
    private static TableReader tableService;
    private static StyleReader2 xmlService;
    private static ListsReader textService;
    private static XmlBodyReader layoutService;
    private static NodeBuilder fieldService;
    private static AnnotationHandler cellService;
    private static ReaderCache cache;
    private static InlineContentHandler context;
    private static SharedReaderState stateLock;

    /**
     * Passes the caller's LoadOptions together with a false flag; the overload below differs only
     * by supplying a new default LoadOptions and a true flag.
     */
    static WordMlReader loadDocument(final XmlInput input, final LoadOptions loadOptions, final Document document) throws Exception {
        return new WordMlReader(input, document, loadOptions, false, xmlService, textService, stateLock);
    }

    static WordMlReader loadDocument(final XmlInput input, final Document document) throws Exception {
        return new WordMlReader(input, document, new LoadOptions(), true, xmlService, textService, stateLock);
    }

    static EmptyTagHandler createWriter(final DocumentBuilderBase builder) {
        // Every writer gets the same static InlineContentHandler, so context must already be
        // assigned by the static initializer before this method is called.
        return new EmptyTagHandler(builder, DocumentServices.getFontRegistry(), context);
    }

    static BodyHandler getStyleService() {
        return styleService;
    }

    static BodyElementReader getImageService() {
        return imageService;
    }

    static TableReader getTableService() {
        return tableService;
    }

    static XmlBodyReader getLayoutService() {
        return layoutService;
    }

    static NodeBuilder getFieldService() {
        return fieldService;
    }

    static AnnotationHandler getCellService() {
        return cellService;
    }

    static ReaderCache getCache() {
        return cache;
    }

    static {
        ServiceLocator.sharedHelper = new RunPropertyParser();
        ServiceLocator.cache = new ReaderCache();
        ServiceLocator.stateLock = new SharedReaderState();
        final RejectAllMatcher matcher = new RejectAllMatcher();
        final RunHandler2 textWriter = new RunHandler2();
        // RunHandler2 and InlineContentHandler refer to each other. The context is built around
        // textWriter and then set back on it as its content handler.
        textWriter.setContentHandler(ServiceLocator.context = new InlineContentHandler(textWriter));
        final FieldWriter2 run2 = new FieldWriter2(ServiceLocator.context);
        ServiceLocator.documentState = new RtfKeywordDispatcher(ServiceLocator.sharedHelper, ServiceLocator.stateLock);
        ServiceLocator.listService = new RevisionWriter(ServiceLocator.sharedHelper, ServiceLocator.documentState);
        ServiceLocator.styleService = new BodyHandler(ServiceLocator.listService, ServiceLocator.stateLock);
        // documentState and stateLock exist before styleService does, so the style handler is
        // injected into both afterwards; this closes the cycle BodyHandler → RevisionWriter →
        // RtfKeywordDispatcher.
        ServiceLocator.documentState.setStyleHandler(ServiceLocator.styleService);
        ServiceLocator.stateLock.setStyleHandler(ServiceLocator.styleService);
        ServiceLocator.layoutService = new XmlBodyReader(ServiceLocator.documentState, ServiceLocator.context);
        ServiceLocator.cellService = new AnnotationHandler(ServiceLocator.layoutService);
        ServiceLocator.imageService = new BodyElementReader(ServiceLocator.context);
        final VmlShapeReader3 shapeParser = new VmlShapeReader3();
        // shapeParser is shared by TableReader and ListsReader below. matcher, run2 and textWriter
        // live only inside this graph and have no static field of their own.
        ServiceLocator.tableService = new TableReader(ServiceLocator.imageService, ServiceLocator.sharedHelper, ServiceLocator.layoutService, matcher, run2, textWriter, shapeParser);
        ServiceLocator.xmlService = new StyleReader2(ServiceLocator.documentState, ServiceLocator.sharedHelper);
        ServiceLocator.textService = new ListsReader(ServiceLocator.sharedHelper, ServiceLocator.documentState, shapeParser);
        ServiceLocator.fieldService = new NodeBuilder(ServiceLocator.imageService, ServiceLocator.documentState, ServiceLocator.cellService);
    }
}
