package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.core.ref.RefBoolean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final class ListNumberingContext extends LayoutNode2
{
    private boolean pending;
    private com.belvovio.signature.internal.document.layout.internal.StringSet<String> seenKeys = new com.belvovio.signature.internal.document.layout.internal.StringSet<String>();
    private DocumentContext5 currentContext;
    private int passIndex;
    private FieldManager layoutPass;
    private Document document;
    private DocumentContext2 pageLayout;
    private LayoutChildList bodyLayout;
    private HeaderLayout headerLayout;
    private EndnoteStory2 footerLayout;
    private EndnoteStory footnoteLayout;
    private ObjectMappingTables resolver;
    private com.belvovio.signature.internal.document.layout.internal.ExtensionList<RunPart> pendingFields;
    private HashMap<FieldChar, RunPart> fieldResults;
    private Map<FieldChar, IndexedRef> fieldMap = new HashMap<FieldChar, IndexedRef>();
    private HashMap<LayoutElement, ArrayList<FontMetrics2>> primaryRefs = new HashMap<LayoutElement, ArrayList<FontMetrics2>>();
    private HashMap<LayoutElement, ArrayList<FontMetrics2>> secondaryRefs = new HashMap<LayoutElement, ArrayList<FontMetrics2>>();
    private RenderCache renderCache;
    private HashMap<Paragraph, ArrayList<String>> paragraphLabels = new HashMap<Paragraph, ArrayList<String>>();
    private HashMap<Footnote, FootnoteNode> footnoteMap;
    private boolean tableFieldsFound;
    private boolean plainTextFound;
    private boolean indexed;
    private boolean outlinesCreated;
    private com.belvovio.signature.internal.document.layout.internal.StringSet<LayoutNode2> activeLayouts = new com.belvovio.signature.internal.document.layout.internal.StringSet<LayoutNode2>();

    ListNumberingContext(Document document)
    {
        this.document = document;
    }

    @Override
    final int getType()
    {
        return 64;
    }

    @Override
    final void dispatchAsyncMessage(Object message, FragmentRange range)
    {
        throw new IllegalStateException("DocumentLayout.SendAsync");
    }

    @Override
    final ListNumberingContext getLayoutRoot()
    {
        return this;
    }

    @Override
    final ContentBlock getStory()
    {
        return null;
    }

    final LayoutChildList getBodyLayout()
    {
        return (LayoutChildList) getOrCreateLayout(1, true);
    }

    final HeaderLayout getHeaderLayout()
    {
        return (HeaderLayout) getOrCreateLayout(2, true);
    }

    final EndnoteStory2 getFooterLayout()
    {
        return (EndnoteStory2) getOrCreateLayout(3, true);
    }

    final EndnoteStory getFootnoteLayout()
    {
        return (EndnoteStory) getOrCreateLayout(4, true);
    }

    final Map<LayoutElement, ArrayList<FontMetrics2>> getPrimaryRefs()
    {
        ensureIndexed();
        return this.primaryRefs;
    }

    final Map<LayoutElement, ArrayList<FontMetrics2>> getSecondaryRefs()
    {
        ensureIndexed();
        return this.secondaryRefs;
    }

    @Override
    final void clearDirty()
    {
        resetRefs();
        super.clearDirty();
    }

    private void resetRefs()
    {
        this.primaryRefs = new HashMap<LayoutElement, ArrayList<FontMetrics2>>();
        this.secondaryRefs = new HashMap<LayoutElement, ArrayList<FontMetrics2>>();
        this.indexed = false;
    }

    final ContentBlock getOrCreateLayout(int kind, boolean create)
    {
        switch (kind)
        {
            case 1:
                if (this.bodyLayout == null && create)
                    this.bodyLayout = new LayoutChildList(this);
                return this.bodyLayout;

            case 2:
                if (this.headerLayout == null && create)
                    this.headerLayout = new HeaderLayout(this);
                return this.headerLayout;

            case 3:
                if (this.footerLayout == null && create)
                    this.footerLayout = new EndnoteStory2(this);
                return this.footerLayout;

            case 4:
                if (this.footnoteLayout == null && create)
                    this.footnoteLayout = new EndnoteStory(this);
                return this.footnoteLayout;

            default:
                return null;
        }
    }

    final FieldManager getLayoutPass()
    {
        if (this.layoutPass == null)
            this.layoutPass = new FieldManager(this);
        return this.layoutPass;
    }

    final RangeDeleter getFirstItem()
    {
        return (RangeDeleter) getBodyLayout().getRangeDeleter();
    }

    @Override
    final LayoutOptions getSettings()
    {
        return this.document.getLayoutCollector();
    }

    @Override
    final void setSettings(LayoutOptions w)
    {
        this.document.setLayoutCollector(w);
    }

    final boolean isPending()
    {
        return this.pending;
    }

    final void setPending(boolean pending)
    {
        this.pending = pending;
    }

    final void notifyPageLayout(LayoutElementBase z, int i) throws Exception
    {
        if (this.document.getLayoutCollector() == null || this.document.getLayoutCollector().getCallback() == null)
            return;

        PageLayoutCallbackArgs e = new PageLayoutCallbackArgs(this.document, this, com.belvovio.signature.internal.document.layout.internal.ObjectUtil.cast(z, LayoutElement.class), i);
        // Events 8 to 11 are only reported for layout paragraphs
        if (!(z instanceof LayoutParagraph))
        {
            switch (e.getEvent())
            {
                case 8:
                case 9:
                case 10:
                case 11:
                    return;
            }
        }
        this.document.getLayoutCollector().getCallback().notify(e);
    }

    final LayoutEngine getOptions()
    {
        return this.document.getLayoutEngine();
    }

    final ObjectMappingTables getResolver()
    {
        if (this.resolver == null)
            this.resolver = new ObjectMappingTables();
        return this.resolver;
    }

    final com.belvovio.signature.internal.document.layout.internal.ExtensionList<RunPart> getPendingFields()
    {
        if (this.pendingFields == null)
            this.pendingFields = new com.belvovio.signature.internal.document.layout.internal.ExtensionList<RunPart>(false);
        return this.pendingFields;
    }

    final Map<FieldChar, RunPart> getFieldResults()
    {
        if (this.fieldResults == null)
            this.fieldResults = new HashMap<FieldChar, RunPart>();
        return this.fieldResults;
    }

    final void putFieldInfo(Field field, IndexedRef a)
    {
        this.fieldMap.put(field.getStart(), a);
    }

    final IndexedRef getFieldInfo(Field field)
    {
        return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.get(this.fieldMap, field.getStart());
    }

    final FootnoteNode getFootnoteEntry(Footnote footnote)
    {
        if (this.footnoteMap == null)
        {
            this.footnoteMap = new HashMap<Footnote, FootnoteNode>();
            if (getHeaderLayout() != null && getHeaderLayout().getChildren().isEmpty() == false)
                indexFootnotes((StoryNode) getHeaderLayout().getHead());
            if (getFooterLayout() != null && getFooterLayout().getChildren().isEmpty() == false)
                indexFootnotes((StoryNode) getFooterLayout().getHead());
        }
        return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.get(this.footnoteMap, footnote);
    }

    final IWarningCallback getWarningCallback()
    {
        if (this.document == null)
            return null;
        return this.document.getWarningCallback();
    }

    final boolean markSeen(String key)
    {
        if (!this.seenKeys.contains(key))
        {
            this.seenKeys.add(key);
            return false;
        }
        return true;
    }

    final void layoutDocument() throws Exception
    {
        notifyPhase(this, 6);

        getLayoutPass().getDocument().getBodyLayout().clearChildren();

        this.currentContext = new DocumentContext5(this.document);
        getLayoutPass().reset(null);
        runLayoutPasses(getLayoutPass());

        this.fieldMap.clear();
        notifyPhase(this, 7);

        this.currentContext = null;
    }

    final DocumentContext5 getCurrentContext()
    {
        return this.currentContext;
    }

    final RenderCache getRenderCache()
    {
        if (this.renderCache == null)
            this.renderCache = new RenderCache();
        return this.renderCache;
    }

    final void layoutHeadersFooters(Document document, FieldManager ap) throws Exception
    {
        if (this.headerLayout != null)
        {
            layoutSpecialPage(document, ap, 0, 12, '\u0003');
            layoutSpecialPage(document, ap, 1, 13, '\u0004');
            layoutSpecialPage(document, ap, 2, 14, '\0');
        }
        if (this.footerLayout != null)
        {
            layoutSpecialPage(document, ap, 3, 15, '\u0003');
            layoutSpecialPage(document, ap, 4, 16, '\u0004');
            layoutSpecialPage(document, ap, 5, 17, '\0');
        }
    }

    final DocumentContext2 getPageLayout()
    {
        if (this.pageLayout == null)
            this.pageLayout = createPageLayout();
        return this.pageLayout;
    }

    final ArrayList<String> getParagraphLabels(ParagraphPart yy) throws Exception
    {
        createOutlines();

        BreakElement run = (BreakElement) yy.getElement();
        Paragraph paragraph = run.getParagraph();
        paragraph.getDocument();
        ArrayList<String> list = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.get(this.paragraphLabels, paragraph);
        if (list == null)
            list = new ArrayList<String>();
        return list;
    }

    private DocumentContext2 createPageLayout()
    {
        return new DocumentContext4(this.document, createLayoutOptions());
    }

    private RenderContextOptions createLayoutOptions()
    {
        RenderContext7 args = new RenderContext7();
        args.setDmlEffectsRenderingMode(this.document.getLayoutCollector().getDmlRenderingMode());
        args.setWarningCallback(new WarningCallbackAdapter(this.document.getWarningCallback()));
        return args;
    }

    private void indexFootnotes(StoryNode node)
    {
        for (; node != null; node = (StoryNode) node.getNextSibling())
        {
            FootnoteNode box = (FootnoteNode) ((ShapeNodeBuilder) node).getRootNode();

            this.footnoteMap.put(box.getFootnote(), box);
        }
    }

    private static void runLayoutPasses(FieldManager ap) throws Exception
    {
        HashMap<ContentBlock, Boolean> map = new HashMap<ContentBlock, Boolean>();

        ListNumberingContext document = ap.getDocument();
        LayoutChildList section = document.getBodyLayout();

        int count = section.getPassCount(1);
        processItems(ap, map);

        // A second pass is needed when the first one changed the count
        if (section.getPassCount(1) != count)
        {
            document.passIndex = 1;
            processItems(ap, map);
        }

        count = section.getPassCount(2);
        document.passIndex = 0;
    }

    final int getPassIndex()
    {
        return this.passIndex;
    }

    private static void processItems(FieldManager ap, Map<ContentBlock, Boolean> map) throws Exception
    {
        ListNumberingContext document = ap.getDocument();
        DocumentContext5 page = document.currentContext;

        LayoutChildList section = ap.getDocument().getBodyLayout();
        for (LayoutParagraph paragraph = (LayoutParagraph) section.getLastChild(); paragraph != null; )
        {
            if (RangeDeleter.isApplicable(paragraph))
            {
                if (paragraph.isEmpty())
                {
                    LayoutParagraph previous = paragraph;
                    paragraph = (LayoutParagraph) paragraph.getPreviousSibling();

                    previous.remove();

                    if (paragraph == null)
                        break;
                    paragraph.isEmpty();
                }

                HeaderFooterStory.getOrCreateStory(paragraph, true);
                HeaderFooterStory.getOrCreateStory(paragraph, false);

                processStory(paragraph.getStartNode(), map, page);
                processStory(paragraph.getEndNode(), map, page);

                ap.reset(paragraph);
            }
            paragraph = (LayoutParagraph) paragraph.getPreviousSibling();
        }
    }

    private static void processStory(LayoutElement node, Map<ContentBlock, Boolean> map, DocumentContext5 context) throws Exception
    {
        if (node == null)
            return;

        LayoutParagraph paragraph = node.getLayoutParagraph();
        CellFormat context2 = (CellFormat) paragraph.getContext();

        HeaderFooterStory story = StoryCache.findInAncestors(context2, node.getStory().getStoryType(), false);
        RefBoolean value = new RefBoolean(false);
        boolean missing = !com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryGet(map, story, value);
        boolean hasFields = value.get();

        if (missing)
        {
            boolean applied = applyFields(node.getStory(), context);
            map.put(story, !applied);
            return;
        }

        if (!hasFields)
            applyFields(node.getStory(), context);
    }

    private static boolean applyFields(ContentBlock h, DocumentContext5 zs) throws Exception
    {
        if (h == null || h.isEmpty() || h.getChildren().isEmpty())
            return false;

        ArrayList<ArrayList<FieldItem>> runs = collectFieldRuns(h);
        for (int index = 0; index < runs.size(); index++)
        {
            ArrayList<FieldItem> run = (ArrayList<FieldItem>) runs.get(index);
            FieldItem last = (FieldItem) run.get(run.size() - 1);
            last.applyTo(zs);
        }

        return (runs.size() > 0);
    }

    static ArrayList<ArrayList<FieldItem>> collectFieldRuns(ContentBlock h)
    {
        ArrayList<ArrayList<FieldItem>> result = new ArrayList<ArrayList<FieldItem>>();
        collectFieldRunsInto(result, h);
        return result;
    }

    private static void collectFieldRunsInto(ArrayList<ArrayList<FieldItem>> result, ContentBlock h)
    {
        NodeCursor5 cursor = h.getChildren().createCursor();
        cursor.reset();

        ArrayList<FieldItem> currentRun = null;
        ShapeStateStack stack = new ShapeStateStack();
        int depth = 0;

        while (cursor.moveNext())
        {
            RunPart run = (RunPart) cursor.getCurrent();
            stack.setCurrent(run);

            if (run instanceof ShapeLayoutItem && run.hasContext() && stack.hasPrevious() == false)
            {
                StoryRange story = run.getStoryRange(false);
                if (story != null)
                    collectFieldRunsInto(result, story);
            }
            else if (run instanceof FieldItem)
            {
                FieldItem fieldItem = (FieldItem) run;
                // Kind 2 opens a field, kind 3 closes it; nested fields share the outermost run
                switch ((fieldItem.getKind()))
                {
                    case 2:
                        if (depth == 0)
                            currentRun = new ArrayList<FieldItem>();
                        depth++;

                        if (DateFieldKind.isDateField(fieldItem.getFieldType()))
                            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(currentRun, fieldItem);
                        break;

                    case 3:
                        depth--;
                        if (depth == 0 && fieldItem.isDeleted() == false)
                        {
                            if (currentRun.size() <= 0 || currentRun.get(currentRun.size() - 1) != fieldItem.getRun())
                                com.belvovio.signature.internal.document.layout.internal.ListUtil.add(currentRun, fieldItem.getRun());

                            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(result, (Object) currentRun);
                        }
                        break;
                }
            }
        }
    }

    private void layoutSpecialPage(Document document, FieldManager ap, int index, int pass, char symbol) throws Exception
    {
        DmlPathOwner node = document.getNodeTable().getNodeAt(index);
        if (node == null)
        {
            if (index == 2 || index == 5)
                return;
            node = createSpecialPage(document, index, symbol);
        }

        if (node.hasChildNodes() == false)
            appendEmptyParagraph(document, node);

        if (node != null)
            node.hasChildNodes();
        getRenderCache().begin(this, pass);

        LayoutIterator iterator = new LayoutIterator(node, this.document.getLayoutCollector(), getResolver(), getPendingFields(), pass);
        while (iterator.moveNext())
            ap.applyToStory(iterator.getStoryRef(), iterator.getRunPart());
    }

    private void ensureIndexed()
    {
        if (this.indexed)
            return;

        MarkerNode record;
        ContentBlock layout = getOrCreateLayout(4, false);
        if (layout == null || layout.getChildren().isEmpty())
            return;

        // Map each footnote reference to its own layout paragraph and to the paragraphs before it
        for (StoryNode node = record = (MarkerNode) getFootnoteLayout().getHead(); node != null; node = (StoryNode) node.getNextSibling())
        {
            FontMetrics2 metrics = (FontMetrics2) node.getFirstChild();
            LayoutParagraph paragraph = (LayoutParagraph) metrics.getFontInfo();

            FontDescriptor container = ((MarkerNode) node).getContainer3();
            RunPart run = container.getRunPart();

            if (paragraph != null || !container.isLinked()
                    || !container.getContext().getStory().isBodyStory() && container.getContext().getStory().getStoryType() != 5)
            {
                LayoutParagraph paragraph2 = (run != null) ? run.getLayoutParagraph() : paragraph;
                for (; paragraph2 != null; paragraph2 = (LayoutParagraph) paragraph2.getPreviousSibling())
                {
                    HashMap<LayoutElement, ArrayList<FontMetrics2>> refs = (paragraph2 == paragraph) ? this.primaryRefs : this.secondaryRefs;
                    ArrayList<FontMetrics2> list = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.get(refs, paragraph2);
                    if (list == null)
                    {
                        list = new ArrayList<FontMetrics2>();
                        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(refs, paragraph2, list);
                    }
                    com.belvovio.signature.internal.document.layout.internal.ListUtil.add(list, metrics);
                    if (paragraph2 == paragraph)
                        break;
                }

                if (this.tableFieldsFound == false && container.isLinked())
                    this.tableFieldsFound = true;

                if (this.plainTextFound == false && container.isLinked() == false)
                    this.plainTextFound = true;
            }
        }

        this.indexed = true;
    }

    final boolean hasTableFields()
    {
        ensureIndexed();
        return this.tableFieldsFound;
    }

    final void invalidateFor(Container2 q)
    {
        ArrayList entries = new ArrayList();
        LayoutRank b = new LayoutRank(q);

        for (LayoutNode2 yj : this.activeLayouts)
        {
            boolean is;
            switch ((yj.getType()))
            {
                case 8:
                    is = (q.getContext() == yj.getContext().getContext());
                    break;

                case 32:
                    is = (q.getContext() == yj.getContext());
                    break;

                default:
                    is = false;
                    break;
            }

            if (is && b.isBefore(yj.getLayoutType()) == false)
                com.belvovio.signature.internal.document.layout.internal.ListUtil.add(entries, yj);
        }

        if (entries.size() > 0)
        {
            Object[] args = new Object[1];
            args[0] = q;
            detachAll(entries);
        }
    }

    private void detachAll(ArrayList<LayoutNode2> list)
    {
        for (LayoutNode2 yj : list)
        {
            Object[] args = new Object[2];
            args[0] = yj;
            args[1] = yj.getLayoutType();

            this.activeLayouts.remove(yj);
            yj.setLayoutType(LayoutRank.DETACHED);
        }
    }

    final void invalidateRun(LayoutNode node)
    {
        LayoutNode resolved = LayoutUtil.resolveMerged(node);
        Container2 q = (Container2) resolved.getOwner();
        if (q.getFlags() != 2)
            return;

        ArrayList<LayoutNode2> list = new ArrayList<LayoutNode2>();
        LayoutRank b = new LayoutRank(q);

        for (LayoutNode2 yj : this.activeLayouts)
        {
            LayoutNode2 yj2 = yj;
            if (yj2.getContext().getType() != 2)
                continue;

            if (yj2 == node.getContext() || b.isBefore(yj2.getLayoutType()) == false)
                com.belvovio.signature.internal.document.layout.internal.ListUtil.add(list, yj2);
        }

        detachAll(list);
    }

    final void attach(LayoutNode2 yj, LayoutRank b, BoxNode y4w)
    {
        yj.setLayoutType(b);
        this.activeLayouts.add(yj);
        Object[] args = new Object[3];
        args[0] = yj;
        args[1] = b;
        args[2] = y4w;
    }

    final boolean hasPlainText()
    {
        ensureIndexed();
        return this.plainTextFound;
    }

    @Override
    final RunPart createLayoutBox()
    {
        return getBodyLayout().createLayoutBox();
    }

    final void createOutlines() throws Exception
    {
        if (this.outlinesCreated)
            return;

        this.outlinesCreated = true;
        ArrayList<FieldEntry> outlines = OutlineBuilder.buildOutlines(this.document, this.document.getLayoutCollector().getOutlineOptions().getCreateOutlinesForHeadingsInTables());

        ArrayList<FieldEntry> entries = new ArrayList<FieldEntry>();
        for (FieldEntry entry : outlines)
        {
            String title = entry.getDocumentOutlineTitle();
            Paragraph paragraph = entry.getParagraph();

            if (title != null && paragraph != null)
            {
                boolean isUnnumberedHeading = LayoutUtil.isMatch(paragraph.getParagraphFlags(), 130);

                // Headings in field codes or with these flags are resolved against the laid-out runs later
                if (entry.isInFieldCode() || isUnnumberedHeading)
                    entries.add(entry);
                else
                    addLabel(paragraph, title);
            }
        }
        attachOutlines(entries);
    }

    private void attachOutlines(Collection<FieldEntry> collection) throws Exception
    {
        if (collection.size() == 0)
            return;

        NodeCursor5 cursor = getBodyLayout().getChildren().createCursor();
        cursor.reset();

        for (FieldEntry entry : collection)
        {
            Paragraph last = entry.getParagraph();
            RunPart cursorPos = null;

            boolean found = false;
            while (cursor.moveNext())
            {
                RunPart m = (RunPart) cursor.getCurrent();
                if (FieldUtil.isSpaceSymbol(m.getSymbolCode()) && FieldUtil.isLineSymbol(m.getSymbolCode()) == false)
                {
                    BreakElement run = (BreakElement) m;
                    if (run.getParagraph() == last)
                    {
                        cursorPos = m;
                        found = true;
                    }

                    if (found && run.isMarked() == false)
                    {
                        run.getAttrState();
                        run.getAttrState().getValues().add((Integer) last.fetchParaAttr(1280));
                        addLabel(run.getParagraph(), entry.getDocumentOutlineTitle());
                        break;
                    }
                }
            }

            if (cursorPos != null)
                cursor.seekTo(cursorPos);
        }
    }

    private void addLabel(Paragraph paragraph, String title)
    {
        ArrayList<String> list = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.get(this.paragraphLabels, paragraph);
        if (list == null)
        {
            list = new ArrayList<String>();
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(this.paragraphLabels, paragraph, list);
        }
        list.add(title);
    }

    private static DmlPathOwner createSpecialPage(Document document, int i, char c)
    {
        DmlPathOwner node = new DmlPathOwner(document, i);
        appendEmptyParagraph(document, node);

        SpecialChar run = new SpecialChar(document, c, new PropertyCollection3());
        ((Paragraph) node.getContent()).appendChild(run);
        return node;
    }

    private static void appendEmptyParagraph(Document document, DmlPathOwner node)
    {
        node.hasChildNodes();
        Paragraph paragraph = new Paragraph(document, new ParagraphProperties(), new PropertyCollection3());

        paragraph.getProperties().setAttr(1220, Integer.valueOf(0));
        node.appendChild(paragraph);
    }
}
