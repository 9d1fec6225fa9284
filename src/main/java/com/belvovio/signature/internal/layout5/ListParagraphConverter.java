/*
 * Tracks nested block-level list entries while HTML elements are converted into document
 * paragraphs, and tags each paragraph and table row with the id of the innermost open entry.
 * convert must run first: it stores the builder and element context, seeds the set of used ids
 * from the document's list entries and may push a root entry. applyListItem and finishList push
 * and pop one entry per enabled element, while handleParagraphChange and applyTableList stamp the
 * top entry's id onto new paragraphs and tables. Two stacks move in step, one holding entries and
 * one holding the shading of the element that opened each, and every entry links to its parent
 * through its style value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.IdChain;
import com.belvovio.signature.internal.document.layout.internal.IdGenerator;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

import java.util.Iterator;

final class ListParagraphConverter
{
    /**
     * Tag names mapped to list types by listTypeFromTag: index 0 gives type 2, index 1 gives type
     * 1, and anything else gives type 0.
     */
    private static final KeywordTable listTags;
    /**
     * Allowed border widths in eighths of a point, in ascending order; borderWidthToPoints snaps a
     * CSS width to the nearest one.
     */
    private static int[] borderWidthSteps;
    /**
     * Side codes visited by loadBorders, in the order top, right, bottom, left as setSideBorder
     * maps them.
     */
    private static int[] borderSides;
    /**
     * Open entries with the innermost on top; pushState and popListEntry keep it the same depth as
     * stateStack.
     */
    private Stack2<BorderSettings2> listStack;
    /**
     * Shading of the element that opened each entry, peeked by applyShading for newly started
     * paragraphs.
     */
    private Stack2<ShadingInfo> stateStack;
    /**
     * When set, convert stops after remembering the paragraph and most methods do nothing;
     * handleParagraphChange then only copies the remembered paragraph's list id forward.
     */
    private boolean suppressed;
    private boolean keepParagraph;
    /**
     * Every id already taken, seeded in convert from the document's list entries and extended by
     * generateListId, so new ids do not collide with them.
     */
    private DashPatternMap<Object> usedListIds;
    /**
     * Paragraphs added through registerListParagraph; finishList keeps an entry in use when it
     * reaches one of these.
     */
    private StringSet<Paragraph> listParagraphs;
    private HtmlElementContext context;
    /**
     * The paragraph the builder was on when convert ran; it is cleared once a list item or
     * keepParagraph takes it over, which makes hasBulletAncestor return false.
     */
    private Paragraph currentParagraph;
    private DocumentBuilder documentBuilder;
    /**
     * Root entry created by convert; the first paragraph change removes it from the document's
     * list entries unless keepParagraph is set, and applyListItem drops it when a type 2 element
     * replaces the top entry.
     */
    private BorderSettings2 pendingListEntry;

    ListParagraphConverter(final boolean suppressed, final boolean keepParagraph) {
        this.listStack = new Stack2<BorderSettings2>();
        this.stateStack = new Stack2<ShadingInfo>();
        this.usedListIds = new DashPatternMap<Object>();
        this.listParagraphs = new StringSet<Paragraph>();
        this.suppressed = suppressed;
        this.keepParagraph = keepParagraph;
    }

    /**
     * Must be called before any other method, because they all read documentBuilder or context. If
     * the paragraph is the only one in a one-child story of node type 3 in the first section, the
     * method returns before anything is stored, unless keepParagraph is set.
     */
    final void convert(final DocumentBuilder documentBuilder, final HtmlElementContext context) {
        this.documentBuilder = documentBuilder;
        this.context = context;
        this.documentBuilder.getCurrentParagraph();

        final Paragraph currentParagraph = documentBuilder.getCurrentParagraph();
        final boolean singleParagraphInStory = this.isSingleParagraphInStory();
        if (singleParagraphInStory && currentParagraph.getParentSection() == documentBuilder.getDocument().getFirstSection() && !this.keepParagraph) {
            return;
        }
        this.currentParagraph = currentParagraph;
        if (this.suppressed) {
            return;
        }
        // Seed the used ids so generateListId cannot reuse an id already present in the document.
        for (int i = 0; i < this.currentParagraph.getDocument().getListEntries().getCount(); ++i) {
            this.usedListIds.put(this.documentBuilder.getDocument().getListEntries().get(i).getId(), null);
        }
        if (!this.keepParagraph) {
            this.pendingListEntry = this.createListEntry();
            // b is true for an empty paragraph that is the only child of a story of node type 4.
            final boolean b = this.currentParagraph.getCount() == 0 && this.currentParagraph.getParentStory() != null && this.currentParagraph.getParentStory().getNodeType() == 4 && this.currentParagraph.getParentStory().getCount() == 1;
            // A normal paragraph makes its existing list id the root's parent; in a cell, in a
            // single-paragraph story or in the empty case above, the root gets type 2 and no
            // parent instead.
            if (!this.currentParagraph.isInCell() && !singleParagraphInStory && !b) {
                this.pendingListEntry.setStyle(currentParagraph.getParaAttrHolder().getTextboxHeight());
            }
            else {
                this.pendingListEntry.setSpacing(2);
            }
            // Only a paragraph with no content yet is moved onto the new root id.
            if (this.documentBuilder.isAtStartOfParagraph()) {
                currentParagraph.getParaAttrHolder().setTextboxHeight(this.pendingListEntry.getId());
            }
        }
        // With keepParagraph the root is neither pushed nor remembered, so later paragraphs are
        // tagged only by entries from applyListItem.
        if (this.keepParagraph) {
            this.currentParagraph = null;
            return;
        }
        // The root gets an empty shading state so that both stacks stay level.
        this.pushState(this.pendingListEntry, new ShadingInfo((CssProperty)null));
    }

    /**
     * Returns false and changes nothing for elements that isListEnabled rejects; otherwise it
     * pushes exactly one entry, which the matching finishList pops.
     */
    final boolean applyListItem() {
        if (!isListEnabled(this.context.getNode().getStyleName(), this.context.getProperties())) {
            return false;
        }
        final BorderSettings2 createListEntry = this.createListEntry();
        // Type from the tag: body gives 2, blockquote gives 1, and every other tag gives 0.
        createListEntry.setSpacing(listTypeFromTag(this.context.getNode().getStyleName()));
        // The new entry's parent is the current top. A type 2 entry instead takes the top's own
        // parent and replaces the top, which is popped: for example, top id 7 with parent 3 gives
        // a new entry with parent 3, and 7 leaves the stack.
        if (this.hasOpenList()) {
            final BorderSettings2 borderSettings2 = this.listStack.peek();
            createListEntry.setStyle(borderSettings2.getId());
            if (createListEntry.getSpacing() == 2) {
                createListEntry.setStyle(borderSettings2.getStyle());
                this.popListEntry();
                this.pendingListEntry = null;
                // If the chain from the remembered paragraph already holds a type 2 entry, the new
                // entry falls back to type 0.
                if (this.hasBulletAncestor()) {
                    createListEntry.setSpacing(0);
                }
            }
        }
        this.pushState(createListEntry, new ShadingInfo(this.context.getProperties()));
        // Borders and margins come from the element's CSS and are stored on the entry itself, not
        // on paragraphs.
        loadBorders(this.context.getProperties(), createListEntry.getProperties());
        loadMargins(this.context.getProperties(), createListEntry.getProperties());
        // For element type 1 the current paragraph joins the new entry at once; if it is the
        // paragraph convert remembered, it is forgotten so hasBulletAncestor no longer follows it.
        if (this.context.getElementType() == 1) {
            this.documentBuilder.getCurrentParagraph().getParaAttrHolder().setTextboxHeight(createListEntry.getId());
            if (this.currentParagraph == this.documentBuilder.getCurrentParagraph()) {
                this.currentParagraph = null;
            }
        }
        return true;
    }

    /**
     * Closes the entry pushed by the matching applyListItem, behind the same isListEnabled test so
     * pushes and pops pair up.
     */
    final void finishList(final ElementContent content) {
        if (!isListEnabled(this.context.getNode().getStyleName(), this.context.getProperties())) {
            return;
        }
        this.hasOpenList();
        final BorderSettings2 popListEntry = this.popListEntry();
        Paragraph currentParagraph = this.documentBuilder.getCurrentParagraph();
        boolean b = false;
        // Walks backwards from the builder's paragraph over paragraphs tagged with the closed
        // entry's id, stepping only across previous siblings of node type 8.
        while (currentParagraph.getParaAttrHolder().getTextboxHeight() == popListEntry.getId()) {
            // b is set if any such paragraph is not a list member, the element had content, the
            // paragraph follows a node of type 5, or the paragraph was registered; otherwise the
            // paragraph just loses its 1585 attribute.
            if (!currentParagraph.isListMember() || !content.isEmpty() || (currentParagraph.getPreviousSibling() != null && currentParagraph.getPreviousSibling().getNodeType() == 5) || this.listParagraphs.contains(currentParagraph)) {
                b = true;
            }
            else {
                currentParagraph.getParaAttrHolder().remove(1585);
            }
            if (currentParagraph.getPreviousSibling() == null || currentParagraph.getPreviousSibling().getNodeType() != 8) {
                break;
            }
            currentParagraph = (Paragraph)currentParagraph.getPreviousSibling();
        }
        // When b is set the entry is removed from the document's list entries, and an entry with a
        // parent also triggers closeListChain over the stack that is still open.
        if (b) {
            this.removeListEntry(popListEntry);
            if (popListEntry.getStyle() != 0) {
                this.closeListChain(popListEntry);
            }
        }
    }

    /**
     * Called when the builder has moved to another paragraph; b is passed to assignList, which
     * then strips border and other paragraph attributes.
     */
    final void handleParagraphChange(final boolean b) {
        // The pending root is removed from the document's entries on the first change, so it lasts
        // only while the paragraph from convert is current.
        if (this.pendingListEntry != null && !this.keepParagraph) {
            this.removeListEntry(this.pendingListEntry);
            this.pendingListEntry = null;
        }
        final Paragraph currentParagraph = this.documentBuilder.getCurrentParagraph();
        if (currentParagraph.isInCell()) {
            return;
        }
        // Paragraphs in table cells, and the remembered paragraph itself, are left untouched.
        if (currentParagraph == this.currentParagraph) {
            return;
        }
        // In suppressed mode a nonzero list id on the remembered paragraph is copied onto the new
        // paragraph, and nothing else happens.
        if (this.suppressed && this.currentParagraph != null && this.currentParagraph.getParaAttrHolder().getTextboxHeight() != 0) {
            currentParagraph.getParaAttrHolder().setTextboxHeight(this.currentParagraph.getParaAttrHolder().getTextboxHeight());
        }
        if (this.suppressed) {
            return;
        }
        // Otherwise the new paragraph gets the innermost entry's id and shading, or loses any 1585
        // attribute when no list is open.
        if (this.hasOpenList()) {
            assignList(currentParagraph, this.listStack.peek(), b);
            this.applyShading(currentParagraph);
        }
        else {
            currentParagraph.getParaAttrHolder().remove(1585);
        }
    }
    
    /**
     * Ignored when suppressed; a registered paragraph makes finishList keep its entry.
     */
    final void registerListParagraph(final Paragraph paragraph) {
        if (this.suppressed) {
            return;
        }
        this.listParagraphs.add(paragraph);
    }
    
    /**
     * Tags every row of the table with the innermost entry's id and passes that id on to a
     * paragraph directly after the table, without stripping its attributes.
     */
    final void applyTableList(final Table table) {
        if (this.suppressed) {
            return;
        }
        if (this.hasOpenList() && table.getFirstRow() != null) {
            final BorderSettings2 borderSettings2 = this.listStack.peek();
            final Iterator iterator = table.getRows().iterator();
            while (iterator.hasNext()) {
                ((Row)iterator.next()).getRowAttrHolder().setTextboxHeight(borderSettings2.getId());
            }
            final Paragraph paragraph = ObjectUtil.cast(table.getNextSibling(), Paragraph.class);
            if (paragraph != null) {
                assignList(paragraph, borderSettings2, false);
            }
        }
    }
    
    /**
     * Puts an empty default-style paragraph between two adjacent tables whose list chains
     * sameListChain accepts, so the tables stay apart; the spacer takes the later table's
     * first-row id when that id is nonzero.
     */
    final void insertListSpacer(final Table table) {
        if (table == null) {
            return;
        }
        final Table table2 = ObjectUtil.cast(table.getPreviousBlock(), Table.class);
        if (table2 == null || !this.sameListChain(table2, table)) {
            return;
        }
        final Paragraph paragraph = new Paragraph(this.documentBuilder.getDocument());
        paragraph.getStyleAttrs().setAttr(AttrResolver.ATTR_DEFAULT);
        table2.getParentNode().insertAfter(paragraph, table2);
        int n = 0;
        if (table.getFirstRow() != null) {
            n = table.getFirstRow().getRowAttrHolder().getTextboxHeight();
        }
        if (n != 0) {
            paragraph.getParaAttrHolder().setTextboxHeight(n);
        }
    }
    
    /**
     * CssLength.isBlockElement decides from the tag name, the style and keepParagraph whether an
     * element counts.
     */
    private boolean isListEnabled(final String s, final CssStyle cssStyle) {
        return !this.suppressed && CssLength.isBlockElement(s, cssStyle, this.keepParagraph);
    }
    
    private boolean hasOpenList() {
        return this.listStack.size() > 0;
    }
    
    /**
     * True for a list-member paragraph that is the only child of a parent story with node type 3.
     */
    private boolean isSingleParagraphInStory() {
        return this.documentBuilder.getCurrentParagraph().isListMember() && this.documentBuilder.getCurrentParagraph().getParentStory() != null && this.documentBuilder.getCurrentParagraph().getParentStory().getNodeType() == 3 && this.documentBuilder.getCurrentParagraph().getParentStory().getCount() == 1;
    }
    
    private BorderSettings2 createListEntry() {
        return new BorderSettings2(this.generateListId());
    }
    
    /**
     * Writes the entry id into attribute 1585. With b set it also clears the four side-border
     * attributes that setSideBorder writes (1350, 1360, 1370, 1380) plus 1150 and 1160, and it
     * clears 1200 and 1220 as well unless the paragraph is a list item.
     */
    private static void assignList(final Paragraph paragraph, final BorderSettings2 borderSettings2, final boolean b) {
        paragraph.getParaAttrHolder().putAttr(1585, Integer.valueOf(borderSettings2.getId()));
        if (b) {
            paragraph.getParaAttrHolder().remove(1360);
            paragraph.getParaAttrHolder().remove(1380);
            paragraph.getParaAttrHolder().remove(1350);
            paragraph.getParaAttrHolder().remove(1370);
            paragraph.getParaAttrHolder().remove(1160);
            paragraph.getParaAttrHolder().remove(1150);
            if (!paragraph.isListItem()) {
                paragraph.getParaAttrHolder().remove(1200);
                paragraph.getParaAttrHolder().remove(1220);
            }
        }
    }
    
    // Picks a random non-zero id that no list entry uses yet.
    private int generateListId() {
        int abs;
        do {
            abs = Math.abs(IdGenerator.next().hashCode());
        } while (abs == 0 || this.usedListIds.containsKey(abs));
        // Recording the id makes later calls skip it even before any entry with it reaches the
        // document.
        this.usedListIds.put(abs, null);
        return abs;
    }
    
    /**
     * Goes through the open stack in Stack2's iteration order, removes from the document each
     * entry that findListEntry does not find there, and stops after the first entry with no parent
     * (style 0).
     */
    private void closeListChain(final BorderSettings2 borderSettings2) {
        BorderSettings2 borderSettings3 = borderSettings2;
        if (borderSettings2.getStyle() != 0) {
            for (final BorderSettings2 borderSettings4 : this.listStack) {
                if (this.findListEntry(borderSettings4.getId()) == null) {
                    this.removeListEntry(borderSettings4);
                }
                if (borderSettings4.getStyle() == 0) {
                    break;
                }
            }
        }
    }
    
    /**
     * Follows parent links from the remembered paragraph's list id through the document's entries
     * and reports whether any entry on the way has type 2; a missing paragraph or a zero id gives
     * false.
     */
    private boolean hasBulletAncestor() {
        if (this.currentParagraph == null || this.currentParagraph.getParaAttrHolder().getTextboxHeight() == 0) {
            return false;
        }
        for (BorderSettings2 borderSettings2 = this.findListEntry(this.currentParagraph.getParaAttrHolder().getTextboxHeight()); borderSettings2 != null; borderSettings2 = this.findListEntry(borderSettings2.getStyle())) {
            if (borderSettings2.getSpacing() == 2) {
                return true;
            }
        }
        return false;
    }
    
    private BorderSettings2 findListEntry(final int n) {
        return this.documentBuilder.getDocument().getListEntries().findListEntry(n);
    }
    
    private void removeListEntry(final BorderSettings2 borderSettings2) {
        this.documentBuilder.getDocument().getListEntries().remove(borderSettings2);
    }
    
    /**
     * Builds the chain of ids from a table's first-row id up through parent links. For example,
     * row id 9 with parent 7, whose own parent is 0, gives [9, 7]; a table without rows or with id
     * 0 gives an empty chain.
     */
    private IdChain collectListIds(final Table table) {
        final IdChain list = new IdChain();
        int textboxHeight = 0;
        if (table.getFirstRow() != null) {
            textboxHeight = table.getFirstRow().getRowAttrHolder().getTextboxHeight();
        }
        BorderSettings2 borderSettings2;
        while ((borderSettings2 = this.findListEntryById(textboxHeight)) != null) {
            list.add(textboxHeight);
            textboxHeight = borderSettings2.getStyle();
        }
        return list;
    }
    
    /**
     * Accepts the later table when both chains are empty, when its chain is longer, or when both
     * chains have the same nonzero length and the same last (outermost) id. For example, [7]
     * followed by [9, 7] passes, but [7] followed by [8] does not.
     */
    private boolean sameListChain(final Table table, final Table table2) {
        final IdChain collectListIds = this.collectListIds(table);
        final IdChain collectListIds2 = this.collectListIds(table2);
        if (collectListIds.getCount() == 0 && collectListIds2.getCount() == 0) {
            return true;
        }
        final boolean b = collectListIds.getCount() > 0 && collectListIds2.getCount() > 0 && collectListIds.lastId() == collectListIds2.lastId();
        return collectListIds2.getCount() > collectListIds.getCount() || (collectListIds2.getCount() == collectListIds.getCount() && b);
    }
    
    /**
     * Looks in the document's entries first and then falls back to the open stack, so ids of
     * entries held only on the stack still resolve.
     */
    private BorderSettings2 findListEntryById(final int n) {
        if (n == 0) {
            return null;
        }
        final BorderSettings2 listEntry = this.findListEntry(n);
        if (listEntry != null) {
            return listEntry;
        }
        for (final BorderSettings2 borderSettings2 : this.listStack) {
            if (borderSettings2.getId() == n) {
                return borderSettings2;
            }
        }
        return null;
    }
    
    /**
     * Copies the shading of the innermost open element onto the paragraph; the only caller checks
     * hasOpenList first, because peek needs a non-empty stack.
     */
    private void applyShading(final Paragraph paragraph) {
        this.stateStack.size();
        final ShadingInfo shadingInfo = this.stateStack.peek();
        shadingInfo.applyTo(paragraph.getParagraphFormat().getShading());
    }

    private static void loadBorders(final CssStyle cssStyle, final ParagraphAttributes paragraphFormat) {
        for (final int n : ListParagraphConverter.borderSides) {
            loadBorderSide(cssStyle, paragraphFormat, n);
        }
    }

    /**
     * A side with a visible style and a non-default colour becomes a full border with padding.
     * Otherwise only an explicit side colour is read; when its first value has type 2 it is stored
     * as a colour-only border that replaces whatever that side held.
     */
    private static void loadBorderSide(final CssStyle cssStyle, final ParagraphAttributes paragraphFormat, final int n) {
        final BorderInfo2 loadSideChecked = BorderInfo2.loadSideChecked(cssStyle, n);
        if (loadSideChecked.getLineStyle() != 0 && !Color2.isDefaultColor(loadSideChecked.getColor(), Color2.DEFAULT_COLOR)) {
            loadBorderSideWithPadding(cssStyle, paragraphFormat, loadSideChecked, n);
            return;
        }
        String s = null;
        switch(n) {
            case 0:
                s = "border-bottom-color";
                break;
            case 1:
                s = "border-left-color";
                break;
            case 2:
                s = "border-right-color";
                break;
            case 3:
                s = "border-top-color";
                break;
            default:
                return;
        }
        final CssProperty property = cssStyle.getProperty(s);
        if (property == null) {
            return;
        }
        final ItemSet value = property.getValue();
        if (value.first().getValueType() == 2) {
            final Color2 color = ((ColorValue)value.first()).getColor();
            final Border border = new Border();
            border.setColorInfo(color);
            setSideBorder(paragraphFormat, border, n);
        }
    }

    private static void setSideBorder(final ParagraphAttributes paragraphFormat, final Border border, final int n) {
        switch (n) {
            case 0: {
                paragraphFormat.putAttr(1370, border);
                break;
            }
            case 1: {
                paragraphFormat.putAttr(1360, border);
                break;
            }
            case 2: {
                paragraphFormat.putAttr(1380, border);
                break;
            }
            case 3: {
                paragraphFormat.putAttr(1350, border);
                break;
            }
        }
    }

    /**
     * Reuses the side's existing border unless it equals the default instance; in that case a new
     * border is stored first, so the edits below land in the attributes.
     */
    private static void loadBorderSideWithPadding(final CssStyle cssStyle, final ParagraphAttributes paragraphFormat, final BorderInfo2 borderInfo2, final int n) {
        Border border = null;
        String s = null;
        switch(n) {
            case 0:
                border = paragraphFormat.getBottomBorder();
                s = "padding-bottom";
                break;
            case 1:
                border = paragraphFormat.getLeftBorder();
                s = "padding-left";
                break;
            case 2:
                border = paragraphFormat.getRightBorder();
                s = "padding-right";
                break;
            case 3:
                border = paragraphFormat.getTopBorder();
                s = "padding-top";
                break;
            default:
                return;
        }
        if (Border.defaultInstance.equals(border)) {
            border = new Border();
            setSideBorder(paragraphFormat, border, n);
        }
        border.setLineStyleRaw(borderInfo2.getLineStyle());
        border.setColorInfo(borderInfo2.getColor());
        // The width is snapped to the step table before it is stored.
        border.setLineWidthLenient(borderWidthToPoints(borderInfo2.getLineWidth()));
        // A border with no line style gets no padding.
        if (border.getLineStyle() == 0) {
            return;
        }
        final CssProperty property = cssStyle.getProperty(s);
        if (property == null) {
            return;
        }
        final ItemSet value = property.getValue();
        // Padding is used only when its first value has type 4; it becomes the distance from text,
        // converted with getPoints(4) and rounded.
        if (value.first().getValueType() == 4) {
            border.setDistanceFromText((int)Math.round(((UnitValue)value.first()).getPoints(4)));
        }
    }
    
    private static void loadMargins(final CssStyle cssStyle, final ParagraphAttributes paragraphFormat) {
        loadMargin(cssStyle, "margin-left", 1592, paragraphFormat);
        loadMargin(cssStyle, "margin-right", 1593, paragraphFormat);
        loadMargin(cssStyle, "margin-top", 1594, paragraphFormat);
        loadMargin(cssStyle, "margin-bottom", 1595, paragraphFormat);
    }
    
    /**
     * Resolves one margin to pixels and stores it under attribute n. An auto value counts as 0,
     * and a missing length falls back to the ratio property capped at 500.
     */
    private static void loadMargin(final CssStyle cssStyle, final String s, final int n, final ParagraphAttributes paragraphFormat) {
        double pixels = 0.0;
        if (!"auto".equals(cssStyle.getStringProperty(s))) {
            final double doubleProperty = cssStyle.getDoubleProperty(s);
            if (MathUtils.isMissing(doubleProperty)) {
                pixels = Math.min(500.0, cssStyle.getRatioProperty(s));
            }
            else {
                pixels = ObjectUtil.toPixels(doubleProperty);
            }
        }
        if (MathUtils.isMissing(pixels)) {
            return;
        }
        // Zero is dropped for top and bottom but kept for left and right, so margin-left: 0 writes
        // 0 while margin-top: 0 writes nothing.
        final boolean b = !"margin-top".equals(s) && !"margin-bottom".equals(s);
        if (!MathUtils.isNotEqual(pixels, 0.0) && !b) {
            return;
        }
        // Horizontal margins are capped at 21600 and vertical ones at 18928.
        final int n2 = "margin-left".equals(s) || "margin-right".equals(s) ? 21600 : 18928;
        paragraphFormat.putAttr(n, Integer.valueOf(Math.min(n2, MathUtils.toIntValue(pixels))));
    }
    
    private static int listTypeFromTag(final String s) {
        switch (ListParagraphConverter.listTags.indexOf(s)) {
            case 0: {
                return 2;
            }
            case 1: {
                return 1;
            }
            default: {
                return 0;
            }
        }
    }
    
    /**
     * Snaps a width, after ObjectUtil.toInt, to the nearest step with ties going up, then divides
     * by 8. For example, 5 fails 5 < (2+4)/2 = 3 and 5 < (4+6)/2 = 5, then passes 5 < (6+8)/2 = 7,
     * giving 6/8 = 0.75. Anything at or below 2 gives 0.25, and anything from 42 up gives 6.0.
     */
    private static double borderWidthToPoints(final double n) {
        final int int1 = ObjectUtil.toInt(n);
        if (int1 <= ListParagraphConverter.borderWidthSteps[0]) {
            return ListParagraphConverter.borderWidthSteps[0] / 8.0;
        }
        for (int i = 0; i < ListParagraphConverter.borderWidthSteps.length - 1; ++i) {
            if (int1 < (ListParagraphConverter.borderWidthSteps[i] + ListParagraphConverter.borderWidthSteps[i + 1]) / 2) {
                return ListParagraphConverter.borderWidthSteps[i] / 8.0;
            }
        }
        return ListParagraphConverter.borderWidthSteps[ListParagraphConverter.borderWidthSteps.length - 1] / 8.0;
    }
    
    /**
     * Only this method and popListEntry change the stacks, so a given depth refers to the same
     * element in both.
     */
    private void pushState(final BorderSettings2 borderSettings2, final ShadingInfo shadingInfo) {
        this.listStack.push(borderSettings2);
        this.stateStack.push(shadingInfo);
    }
    
    private BorderSettings2 popListEntry() {
        final BorderSettings2 pop = this.listStack.pop();
        this.stateStack.pop();
        return pop;
    }
    
    static {
        listTags = new KeywordTable("body", "blockquote");
        ListParagraphConverter.borderWidthSteps = new int[] { 2, 4, 6, 8, 12, 18, 24, 36, 48 };
        ListParagraphConverter.borderSides = new int[] { 3, 2, 0, 1 };
    }
}
