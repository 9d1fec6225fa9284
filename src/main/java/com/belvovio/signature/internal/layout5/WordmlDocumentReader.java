/*
 * Builds a document tree from a WordprocessingML package. processDocument reads the settings,
 * font, style, numbering, people and comment parts in a fixed order, lets the subclass read the
 * body content, then runs passes over styles, comment ids, shapes, alt chunks, lists and tables.
 * Part readers form a stack: pushReader, openReader and pushCurrentReader save the current reader
 * and popReader restores it, and relationship lookups such as resolveName and exists always go
 * through whichever reader is current. Comment paragraph ids and ranges flow into one shared
 * CommentIdAllocator, and image bytes are cached by part name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.words.ref.Ref;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.CompoundStorage;
import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ExtensionUtils;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.words.internal.ImageRenderer;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Relationship;
import com.belvovio.signature.internal.document.layout.words.internal.ResourceStore;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

abstract class WordmlDocumentReader extends DocumentBuilderBase implements ShapeFactory2 {
    /**
     * Allocates ids for paragraphs inside comments and records comment range positions. initLayout
     * applies and releases its pending ids once content has been read.
     */
    private CommentIdAllocator layoutState;
    /**
     * Created on demand by getNodeCache.
     */
    private RelationshipsPart nodeCache;
    private ResourceStore resourceStore;
    private ContentPart mainResource;
    private StylesReader documentHandler;
    private NumberingReader styleHandler;
    /**
     * Reader for the part being parsed. getOptions, resolveName and exists all use it, so their
     * results change as readers are pushed and popped.
     */
    private NamedStyleValue currentReader;
    /**
     * Readers saved by pushReader and pushCurrentReader, restored in reverse order by popReader.
     */
    private Stack2<NamedStyleValue> readerStack = new Stack2<NamedStyleValue>();
    /**
     * Comments keyed by id. addComment keeps the first comment stored under an id and ignores
     * later ones.
     */
    private DashPatternMap<Comment> commentStore = new DashPatternMap<Comment>();
    /**
     * getFootnote depends on this handler, so it may only be called after processDocument has
     * created it.
     */
    private FootnoteLoader footnoteHandler;
    /**
     * Alt chunks queued by addAltChunk while reading. insertAltChunks splices them into the tree
     * and then clears this list.
     */
    private ArrayList<AltChunk> altChunks = new ArrayList<AltChunk>();
    private ArrayList<Integer> listIds2 = new ArrayList<Integer>();
    /**
     * Results of readBytes keyed by part name, so several relationships that point at one part
     * read and convert it only once.
     */
    private HashMap<String, byte[]> imageCache = new HashMap<String, byte[]>();
    /**
     * Consulted by tryRemoveShape. A lookup result of 0 reads textbox content, and any other
     * result is handled as an unsupported element.
     */
    private final static KeywordTable textboxTagMatcher = new KeywordTable("txbxContent");

    protected WordmlDocumentReader(
            ResourceStore resourceStore,
            ContentPart mainResource,
            final DocumentBase documentBase,
            final LoadOptions loadOptions,
            final ComplianceSettings complianceSettings,
            StylesReader documentHandler,
            BodyElementReader2 bodyReader,
            NumberingReader styleHandler,
            SectionPropertiesHandler sectionHandler) throws Exception {

        // The same 9 is passed to every NamedStyleValue this class creates.
        super(documentBase, loadOptions, 9, complianceSettings, bodyReader, sectionHandler);

        this.resourceStore = resourceStore;
        this.mainResource = mainResource;
        this.documentHandler = documentHandler;
        this.styleHandler = styleHandler;

        // The first reader works on the main part and uses the warning callback from the load
        // options.
        this.currentReader = new NamedStyleValue(this.mainResource, loadOptions.getWarningCallback(), 9, complianceSettings);
        this.layoutState = new CommentIdAllocator();
    }

    final void processDocument() throws Exception {
        // These parts are read in this fixed order, before the footnote loader is built and before
        // any content is read.
        SettingsReader.readSettings(this);
        FontTableReader.readFontTable(this);
        WebSettingsReader.readWebSettings(this);
        this.documentHandler.readStyles(this);
        this.styleHandler.readNumbering(this);
        PeopleReader.readPeople(this);
        CommentsReader.readComments(this);
        CommentIdReader.readCommentIds(this);
        CommentsReader2.readComments(this);
        CommentReader.readComments(this);
        // Built after the comment parts and before readContent, so getFootnote works while content
        // is being read.
        this.footnoteHandler = new FootnoteLoader(this);

        // Subclass hook. The passes below only adjust the tree it produces.
        readContent();

        // Each style's formatting is synchronized once, after all content is in place.
        for (Style s : getDocument().getStyles()) {
            FormatSynchronizer.syncStyleFormatting(s);
        }

        // Applies the comment paragraph ids collected through attachParagraph and recordRange
        // during reading.
        initLayout();

        flushShapes();

        linkShapeAttributes();
        fillMissingShapes();
        applyPageRange();
        insertAltChunks();

        // prepareLists runs before lists are linked to their styles, and commitLists runs only
        // after shape links are resolved.
        getDocument().getLists().prepareLists();
        updateListLinks();
        applyListDefaults();

        // Tables are finalized after lists are set up and before shape links are resolved.
        finalizeTables();

        resolveShapeLinks();
        getDocument().getLists().commitLists();
        applyCollectedStyles();
    }

    final void recordLayout(int id, int pos) {
        this.layoutState.register(id, pos);
    }

    final void attachParagraph(int paraId, Paragraph paragraph) {
        boolean isNestedCommentParagraph = false;
        // Paragraphs inside a comment get their id from the allocator.
        if (paragraph.getAncestor(19) != null) {
            paraId = this.layoutState.allocateParaId(paraId);
            isNestedCommentParagraph = true;
        }

        paragraph.setParaId(paraId);

        // The paragraph is bound under the allocated id, so allocator lookups find it by that id.
        // Paragraphs with no type 19 ancestor keep paraId as passed and are never bound.
        if (isNestedCommentParagraph)
            this.layoutState.bindParagraph(paraId, paragraph);
    }

    final void recordRange(int id, int pos, boolean isRangeStart) {
        this.layoutState.setCommentState(id, pos, isRangeStart);
    }

    final LayoutEntry getLayoutEntry(int id) {
        return this.layoutState.findByDurableId(id);
    }

    final RelationshipsPart getNodeCache() {
        // Built on first call and reused after that, so the strict flag is read only once.
        if (this.nodeCache == null)
        {
            this.nodeCache = new RelationshipsPart(getFieldOptions().isStrict());
        }

        return this.nodeCache;
    }

    /**
     * Makes sure that all lists are linked to their list styles.
     */
    private void updateListLinks() {
        for (List l : this.getDocument().getLists()) {
            linkListToStyle(l);
        }
    }

    /**
     * Follows each list's style to the list that style names. Returns the first list with no
     * style, or one whose style points back to itself. Returns null when a style names a list id
     * that does not exist, or when the chain comes back to a list already visited.
     */
    private List findRootList(List listInfo) {
        List currentList = listInfo;
        HashSet<Integer> visitedIds = new HashSet<Integer>();
        // A repeated id makes visitedIds.add return false and ends the loop. For example, if list
        // 1's style names list 2 and list 2's style names list 1, the loop visits 1, then 2, then
        // 1 again and returns null. A null start also returns null.
        while (currentList != null && visitedIds.add(currentList.getListId())) {
            if (currentList.getStyle() == null)
                return currentList;

            List td = this.getDocument().getLists().getListByListId(currentList.getStyle().getParagraphAttributes().getListId());
            if (td == null)
                return null;

            // A style that names the list it belongs to makes that list the root.
            if (td.getListId() == currentList.getListId())
                return currentList;

            currentList = td;
        }

        return null;
    }

    private void linkListToStyle(List listInfo) {
        // The style is looked up by the list's kind. Only a type 4 style whose index is not 12 is
        // linked.
        Style textListStyle = this.getDocument().getStyles().findStyle(listInfo.getListInfo().getKind(), false);
        if (textListStyle == null || textListStyle.getType() != 4 || textListStyle.getIndex() == 12)
            return;

        List currentList = this.getDocument().getLists().getListByListId(textListStyle.getParagraphAttributes().getListId());
        // rootList is null when the style names a missing list id or when its chain loops. In
        // either case the style is pointed at this list's id.
        List rootList = findRootList(currentList);
        if (rootList == null)
            textListStyle.getParagraphAttributes().setListId(listInfo.getListId());

        // Kind 12 on the list the style first named carries over to this list. This check uses
        // currentList as found before any relinking.
        if (currentList != null && currentList.getListInfo().getKind() == 12)
            listInfo.getListInfo().setKind(12);
    }

    private void insertAltChunks() throws Exception {
        if (this.altChunks.size() > 0) {
            // Styles are ensured once, before the first chunk is imported.
            this.getDocument().getStyles().ensureMinimum();

            for (int i = 0; i < this.altChunks.size(); i++) {
                AltChunk altChunk = this.altChunks.get(i);

                Document sourceDoc = altChunk.getTargetDocument();
                CompositeNode owner = altChunk.getContainer();
                Node refNode = altChunk.getAnchor();
                int oldToNewId = altChunk.getPosition();
                boolean isInline = altChunk.isInline();

                Node ownerParent = owner.getParentNode();
                // Counts as first only when the container's parent has type 3, which the cast
                // treats as a Body, and the container is that body's first child.
                boolean isFirstNode = (ownerParent != null && ownerParent.getNodeType() == 3) && ObjectUtil.isFirstNode(((Body) ownerParent).getFirstChild(), owner);

                // Headers are imported when the container is first in its body or when the source
                // has more than one section. When both hold, the last section's headers are also
                // added after the body.
                if (isFirstNode || sourceDoc.getSections().getCount() > 1)
                    importHeaders(sourceDoc, owner, oldToNewId);

                // An inline chunk merges into the paragraph around its anchor node. Any other
                // chunk imports the whole source body at the container.
                if (isInline)
                    importAltChunk(sourceDoc, owner, refNode);
                else
                    importBody(sourceDoc, owner, oldToNewId);

                if (isFirstNode && sourceDoc.getSections().getCount() > 1)
                    importLastSectionHeaders(sourceDoc, owner, oldToNewId);

                // Revision data is merged from the source before the container is removed. A
                // warning is emitted for each chunk replaced.
                this.getDocument().getRevisionData().mergeFrom(sourceDoc.getRevisionData());
                owner.remove();

                this.emitWarning(1, 9, "The altChunk is replaced with its content.");
            }

            // Cleared so that a second call finds nothing to insert.
            this.altChunks.clear();
        }
    }

    private static void importAltChunk(Document sourceDoc, CompositeNode par, Node next) throws Exception {
        // The owner may be a Paragraph, a StructuredDocumentTag or neither, and only the branch
        // below whose cast is non-null runs.
        Paragraph dstPara = ObjectUtil.cast(par.getOwner(), Paragraph.class);
        StructuredDocumentTag dstSdt = ObjectUtil.cast(par.getOwner(), StructuredDocumentTag.class);

        // The body is imported with position 0 before any merging takes place.
        importBody(sourceDoc, par, 0);

        Paragraph srcPar = ObjectUtil.cast(dstPara != null ? dstPara.getSourceNode() : null, Paragraph.class);

        if (dstPara != null) {
            if (srcPar != null)
                copyParagraphFormatting(dstPara, srcPar);

            // After the copy, the formatting is cleared, then replaced with the source paragraph's
            // internal format and attribute data.
            dstPara.getParagraphFormat().clearFormatting();

            if (srcPar != null) {
                dstPara.setFormat((ParagraphFormatData) srcPar.getFormatData().getInternalData());
                dstPara.setAttributes((AttrSet) srcPar.getAttributes().getInternalData());

                // Taking the last child each time and inserting it after next keeps the original
                // order. With children A and B, B goes after next first, then A goes between next
                // and B.
                while (srcPar.hasChildNodes())
                    dstPara.insertAfter(srcPar.getLastChild(), next);

                dstPara.relocateAfter(dstPara.getNextSibling(), srcPar, next);

                // The emptied source paragraph is dropped.
                srcPar.remove();
            }
        }

        if (dstSdt != null) {
            // This does the same move for a content control owner, using the source node of the
            // control's parent.
            srcPar = ObjectUtil.cast(dstSdt.getParentNode().getSourceNode(), Paragraph.class);

            if (srcPar != null) {
                while (srcPar.hasChildNodes())
                    dstSdt.insertAfter(srcPar.getLastChild(), next);

                dstSdt.relocateAfter(dstSdt.getParentNode().getNextSibling(), srcPar, next);

                if ((dstPara = ObjectUtil.cast(dstSdt.getParentNode(), Paragraph.class)) != null) {
                    // The destination paragraph takes the source's first style only when that
                    // style has type 1.
                    if (srcPar.getStyleAt(0).getType() == 1)
                        dstPara.getParagraphFormat().setStyle(srcPar.getStyleAt(0));
                }

                srcPar.remove();
            }
        }
    }

    private static void copyParagraphFormatting(Paragraph dstPara, Paragraph srcPara) {
        dstPara.getFormatData().copyProperty(srcPara.getFormatData(), ParagraphFormatData.layoutKeys);

        // Border keys are copied only if the destination holds layout keys after the first copy.
        if (dstPara.getFormatData().hasProperty(ParagraphFormatData.layoutKeys))
            dstPara.getFormatData().copyProperty(srcPara.getFormatData(), ParagraphFormatData.borderKeys);
    }

    private static void importBody(Document sourceDoc, CompositeNode sourceBody, int position) throws Exception {
        // The range runs from the first child of the source's first section body to the last child
        // of its last section body. ensureMinimum is called before that last child is read.
        Body dstBody = sourceDoc.getLastSection().getBody();
        dstBody.ensureMinimum();
        FieldRangeReplacer.replace(new ActionContext(sourceDoc.getFirstSection().getBody().getFirstChild(), dstBody.getLastChild()),
                sourceBody,
                new FieldUpdater3(sourceDoc, sourceBody.getDocument(), position),
                null,
                0);
    }

    private static void importHeaders(Document sourceDoc, CompositeNode sourceBody, int position) throws Exception {
        NodeImporter helper = new NodeImporter(sourceDoc, sourceBody.getDocument(), position);
        Section section = (Section) sourceBody.getAncestor(2);

        // The source's first section headers and footers go into the container's section, with
        // before set to true.
        if (sourceDoc.getFirstSection().getHeadersFooters().getCount() > 0)
            copyHeaderFooters(sourceDoc.getFirstSection().getHeadersFooters(), section, helper, true);

        if (sourceDoc.getSections().getCount() > 1 && section.getNextSibling() != null) {
            // Here the importer runs the other way: the headers of the section after the container
            // are copied into each source section that is neither linked nor detached, with before
            // set to false.
            helper = new NodeImporter(sourceBody.getDocument(), sourceDoc, position);
            Section lastSec = (Section) section.getNextSibling();

            for (Object entity : sourceDoc.getSections()) {
                section = (Section) entity;
                if (section.isLinkedHeader() || section.isDetached())
                    continue;

                copyHeaderFooters(lastSec.getHeadersFooters(), section, helper, false);
            }
        }
    }

    private static void importLastSectionHeaders(Document sourceDoc, CompositeNode sourceBody, int position) throws Exception {
        Section sourceSection = (Section) sourceBody.getAncestor(2);
        NodeImporter helper = new NodeImporter(sourceDoc, sourceBody.getDocument(), position);

        copyHeaderFooters(sourceDoc.getLastSection().getHeadersFooters(), sourceSection, helper, true);
    }

    private static void copyHeaderFooters(HeaderFooterCollection srcHeaderFooters, Section dstSection, NodeImporter helper, boolean before) throws Exception {
        for (Object entity : srcHeaderFooters) {
            HeaderFooter srcHeaderFooter = (HeaderFooter) entity;

            // Imported up front, but when a header of the same type exists only the copy's
            // children are used, and only in the before=false case.
            HeaderFooter topSectHeaderFooter = (HeaderFooter) helper.importNode(srcHeaderFooter, true);
            HeaderFooter headFooter = dstSection.getHeadersFooters().getByHeaderFooterType(srcHeaderFooter.getHeaderFooterType());
            if (headFooter != null) {
                if (before) {
                    // With before set, an empty paragraph is appended first, then the source
                    // contents follow it.
                    headFooter.appendParagraph("");
                    helper.importNodeContents(srcHeaderFooter, headFooter);
                } else {
                    headFooter.prependChild(new Paragraph(headFooter.getDocument()));
                    // Prepending the last child each time keeps the original order ahead of the
                    // new empty paragraph. Children A and B end as A, B, then the empty paragraph.
                    while (topSectHeaderFooter.hasChildNodes())
                        headFooter.prependChild(topSectHeaderFooter.getLastChild());
                }
            } else
                dstSection.getHeadersFooters().add(topSectHeaderFooter);
        }
    }

    private void initLayout() {
        // Pending ids must be applied before they are released.
        this.layoutState.applyPendingIds();
        this.layoutState.releasePending();
    }

    /**
     * Reads the document content; implemented by subclasses.
     */
    protected abstract void readContent() throws Exception;

    protected final void readDocument(DocumentBase sourceBody) throws Exception {
        DocumentLoadingNotifier notifier = new DocumentLoadingNotifier(sourceBody, this.getLoadOptions());
        String parentLocalName;

        ensureSectionAndBody(sourceBody);
        parentLocalName = this.currentReader.getLocalName();
        // Reads one child per pass while the reader stays inside the element it started on. A
        // sectPr child runs the list builder, and any other child is ended through the field
        // factory.
        while (currentReader.isAt(parentLocalName)) {
            notifier.loadChecked(this.currentReader.openInput(), false);

            if ("sectPr".equals(currentReader.getLocalName()))
                runListBuilder(true);
            else {
                DocumentServices.getFieldFactory().onEndElement(this);
            }
        }

        // Text left in the reader's buffer after the loop makes an empty paragraph get appended to
        // the document.
        if (this.currentReader.getTextBuffer().length() > 0) {
            appendEmptyParagraph(this.getDocument());
        }
    }

    protected final void ensureSectionAndBody(DocumentBase d) {
        // Node type 3 is cast as a Body elsewhere in this class. When the current node is not one,
        // a Section and then a Body are entered so that content has a place to go.
        if (this.getCurrentNode().getNodeType() != 3) {
            this.enterCompositeNode(new Section(d));
            this.enterCompositeNode(new Body(d));
        }
    }

    protected final void fixTrailingSection() {
        // This mirrors ensureSectionAndBody. It leaves the Body (type 3), gives the Section the
        // frameset from nodeStack if that is non-empty and from getNodeStack2 otherwise, then
        // leaves the Section (type 2).
        if (this.getCurrentNode().getNodeType() == 3) {
            this.leaveNode(3);
            ((Section) this.getCurrentNode()).setFrameset(this.nodeStack.getCount() > 0 ? this.nodeStack : this.getNodeStack2());
            this.leaveNode(2);
        }
    }

    @Override
    public final OoxmlAttributeReader getOptions() {
        return this.currentReader;
    }

    private ContentPart findResource(String rId) {
        String path;

        // A name with no text gives null without asking the store.
        if (StringUtil2.hasText(path = this.resolveName(rId)))
            return this.resourceStore.getByPath(path);

        return null;
    }

    @Override
    public final OleEmbedding2 loadResource(String rId) throws Exception {
        ContentPart part;
        if ((part = findResource(rId)) == null)
            return null;

        // Rewound before the compound check, so the check reads the stream from its start.
        part.getStream().seek(0);

        // A compound file becomes an OLE object over its root stream. Any other part is wrapped
        // with its content type and name.
        if (CompoundStorage.isCompoundFile(part.getStream())) {
            CompoundStorage compound = new CompoundStorage(part.getStream());
            return new OleObjectImpl(compound.getRootStream());
        }

        return new OleEmbedding(part.getStream(), part.getContentType(), part.getName());
    }

    /**
     * Returns whether the relationship points to a binary (non-XML) part.
     */
    final boolean hasResource(String rId) throws Exception {
        return isBinaryResource(findResource(rId));

    }

    private static boolean isBinaryResource(ContentPart part) throws Exception {
        // Checks run in order: null is not binary, an XML type or extension is not binary,
        // octet-stream is binary whatever its length, and an empty stream is not binary. For
        // example, an empty octet-stream part counts as binary, but an empty image/png part does
        // not.
        if (part == null)
            return false;

        if ("application/xml".equals(part.getContentType()) || "xml".equals(part.getExtension()))
            return false;

        if ("application/octet-stream".equals(part.getContentType()))
            return true;

        if (part.getStream().length() == 0)
            return false;

        return true;
    }

    @Override
    public byte[] readBytes(String rId) throws Exception {
        ContentPart part = findResource(rId);
        String resName = (part == null) ? "" : part.getName();

        // The cache is checked by part name before any reading. The mime type that readImage
        // writes into ref is not kept.
        byte[] buffer = ObjectUtil.getCached(this.imageCache, resName);
        if (buffer != null)
            return buffer;

        Ref<String> ref = new Ref<String>(null);
        buffer = readImage(part, ref);
        ref.get();

        ObjectUtil.putCached(this.imageCache, resName, buffer);
        return buffer;
    }

    final void appendEmptyParagraph(DocumentBase d) {
        // Enters a paragraph, applies an empty attribute set to it, and leaves it by its type 8.
        this.enterCompositeNode(new Paragraph(d));
        RunContentReader.applyTo(this, new AttrSet());
        this.leaveNode(8);
    }

    /**
     * Reads the image bytes of a part. Metafiles are converted to PNG when requested, "image/x-pcz" data is decoded,
     * and a placeholder image is returned for non-binary parts.
     */
    private byte[] readImage(ContentPart part, Ref<String> mime) throws Exception {

        // Starts empty and is set below to PNG for converted metafiles or to the part's content
        // type.
        mime.set("");

        byte[] buffer;

        if (isBinaryResource(part)) {
            if (this.getLoadOptions().getConvertMetafilesToPng()
                    && ImageFormatUtil.isMetafileExtension(ExtensionUtils.normalizeExtension(part.getExtension()))) {
                ImageInfo imgInfo = ImageFormatUtil.readImageInfo(ObjectUtil.asInput(part.getStream()));
                long pixelsPerInch = BitConverter2.packResolution((float) imgInfo.getHorizontalResolution(), (float) imgInfo.getVerticalResolution());
                mime.set("image/png");
                // Rewound because readImageInfo read from the same stream, so rendering starts
                // from its beginning.
                part.getStream().seek(0);

                XmlInput input = ObjectUtil.asInput(part.getStream());
                // The input is closed even when rendering throws.
                try {
                    buffer = ImageRenderer.renderPng(input, pixelsPerInch, null);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }
            } else {
                mime.set(part.getContentType());
                // The whole stream is read from offset 0 into a buffer sized to its length.
                buffer = new byte[(int) part.getStream().length()];
                part.getStream().seek(0);
                part.getStream().read(buffer, 0, buffer.length);
                if ("image/x-pcz".equals(mime.get())) {
                    buffer = ValueConverter.decodePcz(buffer);
                }

                // Unwrapping runs after any pcz decoding, at the offset reported for that buffer.
                if (ImageFormatUtil.isWrappedImage(buffer)) {
                    buffer = ImageFormatUtil.unwrap(buffer, ImageFormatUtil.getWrapOffset(buffer));
                }
            }
        } else {
            buffer = ImageFormatUtil.getPlaceholderImage();
        }
        return this.internBytes(buffer);
    }

    final byte[] getResourceBytes(String rId) {
        // Unlike readBytes, this uses no cache, does no conversion and returns null for a missing
        // part.
        ContentPart part = findResource(rId);

        if (part == null)
            return null;

        return ObjectUtil.loadBytes(part.getStream());
    }

    @Override
    public String resolveName(String rId) {
        // Resolved against the current reader's host, so the answer depends on which reader is on
        // top of the stack.
        return this.currentReader.getHostStyle().resolveName(rId);
    }

    /**
     * Returns true when the relationship is missing or external.
     */
    @Override
    public final boolean exists(String rId) {
        Relationship r;
        if ((r = this.currentReader.getHostStyle().getRelationships().findRelationship(rId)) == null)
            return true;

        return r.isExternal();
    }

    final boolean isExternalTarget(String rId) {
        Relationship r;
        // The relationship must exist, since the lookup result is dereferenced without a null
        // check.
        r = this.currentReader.getHostStyle().getRelationships().findRelationship(rId);
        return r.isExternal();
    }

    @Override
    public final void finish() {
    }

    @Override
    public final boolean tryRemoveShape(ShapeBase shape) throws Exception {
        // Handles each child of the textbox element in turn. Textbox content is read into the
        // shape inside a warning scope, and the method always returns false.
        while (currentReader.isAt("textbox")) {
            switch (WordmlDocumentReader.textboxTagMatcher.lookup(currentReader.getLocalName())) {
                case 0:
                    warningSink.beginScope();
                    DocumentServices.getFieldFactory();
                    this.readTextboxContent(shape);
                    warningSink.endScope();
                    break;
                default:
                    currentReader.handleUnsupportedElement();
                    break;
            }
        }

        return false;
    }

    @Override
    final Footnote getFootnote(final int type, final int id) {
        return this.footnoteHandler.getFootnote(type, id);
    }

    @Override
    final void addComment(Comment comment) {
        // A duplicate id leaves the stored comment in place.
        if (!this.commentStore.containsKey(comment.getId()))
            this.commentStore.put(comment.getId(), comment);
    }

    @Override
    final Comment getComment(int id) {
        return this.commentStore.get(id);
    }

    @Override
    final boolean isPendingFlush() {
        // Must not be called on this reader, because it always throws.
        throw new IllegalStateException("Not expected to call this.");
    }

    @Override
    final boolean isPendingContent() {
        throw new IllegalStateException("Not expected to call this.");
    }

    final NamedStyleValue pushReader(String rId) throws Exception {
        // The name is resolved through the current reader before the push replaces it. The new
        // reader inherits that reader's warning callback.
        ContentPart part = findResourceByName(this.resolveName(rId));
        this.readerStack.push(this.currentReader);
        this.currentReader = new NamedStyleValue(part, this.currentReader.getWarningCallback(), 9, this.getFieldOptions());
        return this.currentReader;
    }

    NamedStyleValue openNestedReader(String rId) throws Exception {
        // Resolves against the main part, whatever reader is current.
        return this.openReader(this.mainResource, rId);
    }

    final NamedStyleValue openReader(ContentPart style, String rId) throws Exception {
        ContentPart part;

        // Returns null without pushing anything, so callers should pop only after a non-null
        // result.
        if ((part = this.resolveResource(style, rId)) == null)
            return null;

        return pushCurrentReader(new NamedStyleValue(part, this.getLoadOptions().getWarningCallback(), 9, this.getFieldOptions()));
    }

    final NamedStyleValue popReader() {
        // Popping an empty stack leaves the current reader null, so every push needs exactly one
        // matching pop.
        this.currentReader = (this.readerStack.size() > 0) ? this.readerStack.pop() : null;
        return this.currentReader;
    }

    final NamedStyleValue pushCurrentReader(NamedStyleValue newReader) {
        this.readerStack.push(this.currentReader);
        this.currentReader = newReader;
        return this.currentReader;
    }

    final NamedStyleValue openReaderWithAttributes(String localName, Map<String, String> attributes) {
        // The new reader shares the current host but is built from an element name and attributes
        // rather than from a part.
        return this.pushCurrentReader(new NamedStyleValue(this.currentReader.getHostStyle(), this.getFieldOptions(), localName, attributes));
    }

    @Override
    final boolean isRootReader() {
        return true;
    }

    final ContentPart resolveResource(ContentPart style, String id) {
        return this.resourceStore.resolve(style, id);
    }

    final ContentPart findResourceByName(String name) {
        return this.resourceStore.findByName(name);
    }

    final ContentPart getResourceByPath(String path) {
        return this.resourceStore.getByPath(path);
    }

    @Override
    public final ShapeBase createShape() throws Exception {
        // A fresh creator is used for every shape.
        ShapeCreator creator = new ShapeCreator();

        return creator.build(this);
    }

    final void addAltChunk(AltChunk altChunk) {
        ListUtil.addItem(this.altChunks, altChunk);
    }

    protected final ResourceStore getResourceStore() {
        return this.resourceStore;
    }

    final ContentPart getMainResource() {
        return this.mainResource;
    }

    final ArrayList<Integer> getListIds() {
        // Returns the field itself, so callers change the reader's own list.
        return this.listIds2;
    }

    final ArrayList<AltChunk> getAltChunks() {
        return this.altChunks;
    }

    private void finalizeTables() {
        for (Table table : this.tables) {
            table.finalizeLayout();
        }
    }
}
