package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.internal.ArgumentUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout for entire document.
*/
final class DocumentLayout2
{
    /**
     Returns build state of the document layout: not built, while built, built.
    */
    final int getBuildState() {
        // 0 before build() runs, 1 while it runs, and 2 once it has returned or thrown. Nothing
        // sets it back to 0.
        return _buildState;
    }
    
    private int _buildState;
    
    /**
     Gets a value indicating whether layout is outdated relatively to its document.
    */
    final boolean isOutdated() {
        // _builtRevision starts at -1 and is only updated by a successful build(). A layout that
        // was never built, or whose build threw, therefore reports outdated unless the document
        // revision is itself -1.
        if (_document.getRevision() != _builtRevision) {
            return true;
        }
        
        return false;
    }
    
    private int _builtRevision = -1;
    
    /**
     Builds the layout.
    */
    final void build() throws Exception {
        DocumentPerformanceFn.trackStage(_layoutContext, 2);
        // This also throws after a failed build, because the outer finally sets the state to 2
        // either way. Building again needs a new instance.
        if (_buildState != 0) {
            throw new Exception("Layout can be built only once.");
        }
        
        try {
            // prepare build
            _buildState = 1;
            // The scope is disposed in the inner finally whether layout succeeds or throws.
            DocumentScope scope = new DocumentScope(_document);
            try {
                // update flags
                DocumentSaveVisitor saveVisitor = new DocumentSaveVisitor();
                SaveContext ctx = new SaveContext(_document, null, null, _layoutContext.getSettings().getFlags());
                saveVisitor.processDocument(ctx);
                // The layout flag is turned on only when the save pass set neither skipCompat nor
                // skipLayout.
                _layoutContext.getSettings().setLayoutFlag(!ctx.skipCompat && !ctx.skipLayout);
                
                // first pass
                PageIterator pages = new PageIterator(_document, _layoutContext.getSettings(), _layoutContext.getResolver(), _layoutContext.getPendingFields());
                DocumentPerformanceFn.trackStage(_layoutContext, 4);
                FieldManager fieldManager = _layoutContext.getLayoutPass();
                // Field handling is applied to every story first. Headers, footers and the final
                // layout step run once, after the loop.
                while (pages.moveNext()) {
                    fieldManager.applyToStory(pages.getStory(), pages.getRun());
                    DocumentPerformanceFn.trackStage(_layoutContext, 1);
                }
                
                DocumentPerformanceFn.trackStage(_layoutContext, 5);
                _layoutContext.layoutHeadersFooters(_document, fieldManager);
                _layoutContext.layoutDocument();
                
                // update document
                _document.getBuiltInDocumentProperties().setPages(_layoutContext.getBodyLayout().countOf(3));
                saveVisitor.finish();
            }
            finally  {
                scope.dispose();
            }
            
            // mark layout built actual document revision
            _builtRevision = _document.getRevision();
        }
        finally  {
            // Runs on success and on failure, so the build state always ends at 2.
            _buildState = 2;
            DocumentPerformanceFn.trackStage(_layoutContext, 3);
        }
    }
    
    /**
     Gets layout of page.
    */
    final CommentNode2 getPage(int pageIndex) {
        // find root of page
        PageNode root = getRootNode();
        // Index 0 is the root page itself. Other indices are looked up in the item list of the
        // story that holds the root's section.
        if (pageIndex != 0) {
            // go to needed page
            SectionNode section = (SectionNode) root.getParentNode();
            root = (PageNode) ((StoryData)section.getParentNode()).getItems().get(pageIndex);
        }
        
        // get layout node for the found root
        return new CommentNode2(_document, root);
    }
    
    /**
     Gets count of pages in the layout.
    */
    final int getCount() {
        return _layoutContext.getBodyLayout().countOf(3);
    }
    
    /**
     Runs the final layout step of the layout context.
    */
    final void clearLayout() throws Exception {
        _layoutContext.layoutDocument();
    }
    
    /**
     Creates renderer for the layout.
    */
    final NodeRenderer createRenderer(DocumentContext5 renderingContext) {
        return new DocumentNodeVisitor(_document, renderingContext);
    }
    
    /**
     Gets layout field by its start node.
    */
    final FieldItem getFieldByStart(FieldStart start) {
        return (FieldItem) ObjectUtil.getValue(_layoutContext.getFieldResults(), start);
    }
    
    /**
     Gets pending field registered under the given name.
    */
    final PendingFieldInfo getPendingField(String name) {
        // The name must not be null; this is checked before the lookup.
        ArgumentUtil.checkNotNull(name);
        return (PendingFieldInfo) _layoutContext.getPendingFields().get(name);
    }
    
    /**
     Gets a shape layout by associated node.
     @param shape Shape for which to get the layout. Cannot be null and
     must belong to building document.
    */
    final com.belvovio.signature.internal.document.layout.internal.RenderResult getShapeLayout(ShapeBase shape) throws Exception {
        if (shape == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: shape");
        }
        
        // The comparison is by reference, so a shape from any other Document instance is rejected.
        if (shape.getDocument() != _document) {
            throw new IllegalArgumentException("Shape is not from the document used to build this layout.\r\nParameter name: shape");
        }
        
        ShapeLayoutItem item = findShapeEntry(shape);
        // Returns null when no layout entry was collected for the shape.
        return (item != null ? item.getAps() : null);
    }
    
    /**
     Gets shape layout item associated with the node.
     @param shape Shape node to search associated layout for.
     @return Shape layout found, or null.
    */
    final ShapeLayoutItem findShapeEntry(ShapeBase shape) throws Exception {
        // The map is built on the first call and kept for the life of this object. Layout changes
        // made after that are not reflected in it.
        if (_nodeShapeMap == null) {
            // build map of fields by shapes
            _nodeShapeMap = new HashMap<Node, RunPart>();
            // Body, header and footer layouts are scanned first, then each page's primary and
            // secondary stories. Since collectShapes keeps the first entry per node, earlier
            // sources win on duplicates.
            collectShapes(_layoutContext.getBodyLayout().getNodes().createIterator(), _nodeShapeMap);
            collectShapes(_layoutContext.getHeaderLayout().getNodes().createIterator(), _nodeShapeMap);
            collectShapes(_layoutContext.getFooterLayout().getNodes().createIterator(), _nodeShapeMap);
            PageNode page = getRootNode();
            while (page != null) {
                if (page.getPrimaryStory() != null) {
                    collectShapes(page.getPrimaryStory().getStory().getNodes(), _nodeShapeMap);
                }
                
                if (page.getSecondaryStory() != null) {
                    collectShapes(page.getSecondaryStory().getStory().getNodes(), _nodeShapeMap);
                }
                
                page = ((PageNode)page.getNextSibling());
            }
        }
        
        return (ShapeLayoutItem) ObjectUtil.getValue(_nodeShapeMap, shape);
    }
    
    private HashMap<Node, RunPart> _nodeShapeMap;
    
    // collect fields implementing especial shapes into the map
    private static void collectShapes(NodeCursor5 cursor, Map<Node, RunPart> toMap) throws Exception {
        // The cursor is reset first, so a partly consumed cursor still yields every part.
        cursor.reset();
        while (cursor.moveNext()) {
            RunPart part = ((RunPart)cursor.current());
            // Only field runs that are not removed and whose field kind is 25604 are collected.
            if (!part.isFieldRun() || part.isRemoved() || part.getFieldKind() != 25604) {
                continue;
            }
            
            ShapeLayoutItem item = ((ShapeLayoutItem)part);
            Node node = ((ShapeLayoutItem)item).getShapeNode().getNode();
            // The first part found for a node is kept; later parts for the same node are ignored.
            if (!toMap.containsKey(node)) {
                ObjectUtil.putValue(toMap, node, part);
            }
        }
    }
    
    /**
     Gets line number at first line of requested page of the document.
     @param pageIdx Index of page to get line at.
     @return Line number, or -1 if the line is not numbered.
    */
    final int getLineNumberAt(int pageIdx) throws Exception {
        // The body layout is brought up to date before its pages are walked.
        _layoutContext.getBodyLayout().ensureUpdated();
        
        PageNode page = _layoutContext.getBodyLayout().getRootNode();
        // Advances pageIdx siblings from the root. If the pages run out, page becomes null and -1
        // is returned. A negative index also yields -1, because pageIdx never reaches 0.
        while (pageIdx > 0 && page != null) {
            page = ((PageNode)page.getNextSibling());
            --pageIdx;
        }
        
        if (pageIdx == 0 && page != null) {
            BlockElement row = ((BlockElement)page.getFirstChild());
            while (row != null) {
                LayoutElement line = row.getFirstChild();
                while (line != null) {
                    RowPart lineItem = ObjectUtil.safeCast(line, RowPart.class);
                    // Returns the first line number of 0 or more, scanning rows in order and the
                    // child elements of each row.
                    if (lineItem != null && lineItem.getLineNumber() >= 0) {
                        return lineItem.getLineNumber();
                    }
                    
                    line = line.getNextElement();
                }
                
                row = ((BlockElement)row.getNextElement());
            }
        }
        
        return -1;
    }
    
    /**
     Initializes new instance of document layout.
    */
    DocumentLayout2(Document document, LayoutCollectorOptions options) {
        _document = document;
        // The options are set on the document before the layout context is created from it.
        _document.setLayoutCollector(options);
        _layoutContext = new DocumentLayout(_document);
    }
    
    private Document _document;
    
    /**
     Gets layout context of the layout.
    */
    final DocumentLayout getContext() {
        return _layoutContext;
    }
    
    private DocumentLayout _layoutContext;
    
    /**
     Gets count of pages in the layout.
    */
    final int computePageCount() throws Exception {
        // Counts pages with a PageCounter in the document's compatibility mode. getCount() instead
        // reads the existing body layout.
        return new PageCounter(_layoutContext, _document.getCompatSettings().mode).count();
    }
    
    /**
     Adds field to pending collection to be updated automatically.
    */
    final void registerField(Field field, IndexedRef byPosition) {
        _layoutContext.putFieldInfo(field, byPosition);
    }
    
    /**
     Gets root node of the layout.
    */
    private PageNode getRootNode() {
        return _layoutContext.getBodyLayout().getRootNode();
    }
}
