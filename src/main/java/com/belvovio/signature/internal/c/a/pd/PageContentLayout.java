/*
 * Lays out a sequence of paragraphs (text, images, tables, floating boxes, graphs, fields,
 * annotations, formatted fragments) onto one page, moving a cursor (currentX/currentY) downward
 * and appending drawing operators to an operator list supplied by the caller. layoutParagraphs
 * walks the Paragraphs collection in order and hands each item to its placement routine. It stops
 * early as soon as an item does not fit, after which the items already placed are trimmed from the
 * collection so a later call can resume with the rest. Text fragments pass through token
 * replacement, marked-content continuation, inline wrapping, heading and note handling, and
 * keep-with-next buffering before their operators are committed. Foot and end notes are measured
 * by nested dry-run PageContentLayout instances laid over the page footer, and two static
 * collections, pendingPageLinks and deferredFragments, are shared by every instance.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.drawing.Arc;
import com.belvovio.signature.internal.c.a.pd.drawing.Circle;
import com.belvovio.signature.internal.c.a.pd.drawing.Curve;
import com.belvovio.signature.internal.c.a.pd.drawing.Ellipse;
import com.belvovio.signature.internal.c.a.pd.drawing.Graph;
import com.belvovio.signature.internal.c.a.pd.drawing.Line;
import com.belvovio.signature.internal.c.a.pd.drawing.Path;
import com.belvovio.signature.internal.c.a.pd.drawing.Shape;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.lb;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l3t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l6u;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf;
import com.belvovio.signature.internal.c.a.pd.operators.ConcatenateMatrix;
import com.belvovio.signature.internal.c.a.pd.operators.GRestore;
import com.belvovio.signature.internal.c.a.pd.operators.GSave;
import com.belvovio.signature.internal.c.a.pd.text.TextProcessingContext;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds one layout pass over a Paragraphs collection; an instance keeps its cursor and limits
 * between calls, so layout() on the same instance continues from where the previous paragraphs
 * left the cursor.
 */
class PageContentLayout implements com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5y {
    private static final Logger logger =
            com.belvovio.signature.internal.c.a.pd.internal.l2f.l0y.lI(PageContentLayout.class.getName());

    // Placeholders: total page count, current page number, current date
    private static final String TOTAL_PAGES_TOKEN = "$P";
    private static final String PAGE_NUMBER_TOKEN = "$p";
    private static final String DATE_TOKEN = "$D";
    /**
     * Static and therefore shared across every layout instance: local-link annotations whose
     * target is only a page number are collected here under that page number, with no action set
     * on them.
     */
    static lf<Integer, l0t<LinkAnnotation>> pendingPageLinks = new lf<>();
    /**
     * Static list shared by all instances; a text fragment is added here together with its
     * rectangle and wrapping settings when it carries the total-pages token but the page has no
     * footer to resolve it.
     */
    static l0t<com.belvovio.signature.internal.c.a.pd.lI> deferredFragments = new l0t<>();
    /**
     * Original y passed to the constructor, before the top margin is subtracted; the separator
     * line above notes is drawn one unit above it.
     */
    private double startY;
    private double currentY;
    private double currentX;
    private double startX;
    /**
     * Rightmost x reached by placed content, reported to callers through getMaxX; nested note
     * layouts use it to widen the footer area.
     */
    private double maxX;
    /**
     * Hard right edge for text: the page width minus the right margin, or, inside a table, the
     * smaller of width + x and the page's right content edge.
     */
    private double rightLimit;
    private double width;
    private double boxHeight;
    private double contentWidth;
    /**
     * Lower limit derived from the bottomOffset constructor argument plus the bottom margin;
     * getBottomLimit decides whether it or contentBottom applies.
     */
    private double bottomY;
    /**
     * Operators of kept-with-next fragments wait here until a following paragraph without
     * keep-with-next is placed, so a break never separates them from their successor.
     */
    private l0t<Operator> pendingOperators = new l0t<>();
    private l0t<Heading> pendingHeadings = new l0t<>();
    /**
     * Number of kept-with-next items whose operators sit in pendingOperators; trimParagraphs uses
     * it to leave those paragraphs in the collection for the next page.
     */
    private int pendingCount;
    /**
     * When set, positions are computed but paragraphs, annotations and fields are not added to the
     * page, and the paragraph collection is never trimmed.
     */
    private boolean dryRun;
    private boolean wrapContent;
    /**
     * True when the paragraph after the current one is inline, so the cursor stays on the same
     * line instead of returning to startX.
     */
    private boolean nextIsInline;
    private boolean specialBox;
    private boolean useHeaderFooter;
    private boolean isWrapped;
    private double lastLineHeight;
    /**
     * Starts at the same value as UNSET_Y; only the table branch of finishFragmentLayout lowers
     * it, and getSectionBottom ignores it while it is still at that value.
     */
    private double lowestY = -10000.0;
    private Page page;
    private Table table;
    private MarginInfo margin;
    private VerticalAlignment verticalAlignment = VerticalAlignment.None;
    private HorizontalAlignment horizontalAlignment;
    private TextProcessingContext textContext;
    /**
     * Decided in the constructor; the 90 and 270 degree page matrices are emitted only when it is
     * true, while the 180 degree pair is emitted regardless.
     */
    private boolean applyRotation;
    public static final double UNSET_Y = -10000.0;
    private Paragraphs paragraphs;
    private boolean pageStarted;
    private int paragraphIndex;
    private l0t<Operator> operators;
    private double contentBottom;
    /**
     * Case numbers in createParagraph and createShape line up with the order of these names:
     * position 5 is "Table" and case 5 builds a Table, position 14 is "Rectangle" and case 14
     * builds the drawing Rectangle.
     */
    private final static com.belvovio.signature.internal.c.a.pd.internal.l89v.lh typeLookup =
            new com.belvovio.signature.internal.c.a.pd.internal.l89v.lh("FloatingBox",
            "TextFragment", "HtmlFragment", "LatexFragment", "Heading", "Table", "Image",
            "Graph", "Arc", "Circle", "Curve", "Ellipse", "Line", "Path", "Rectangle");

    /**
     * Area still free for the next item: left edge at the cursor, right edge at currentX + width
     * minus both margins but capped at rightLimit. For example, currentX 50, width 500 and margins
     * 10/10 give 530, which becomes 520 when rightLimit is 520. The bottom comes from
     * getBottomLimit.
     */
    private Rectangle getCurrentRectangle() {
        return new Rectangle(currentX, currentY,
                currentX + width - margin.getRight() - margin.getLeft() > rightLimit ? rightLimit
                        : currentX + width - margin.getRight() - margin.getLeft(), getBottomLimit());
    }

    /**
     * Uses contentBottom when bottomY lies between 0 and contentBottom inclusive, otherwise
     * bottomY itself. With contentBottom 60, a bottomY of 20 yields 60, while a bottomY of 80 (or
     * -5) is returned unchanged.
     */
    private double getBottomLimit() {
        return !(bottomY > getContentBottom()) && !(bottomY < 0.0) ? getContentBottom() : bottomY;
    }

    Paragraphs getParagraphs2() {
        return paragraphs;
    }

    void setParagraphs(Paragraphs value) {
        paragraphs = value;
    }

    double getMaxX() {
        return maxX;
    }

    /**
     * Lowest y reached by this layout. When lowestY still compares equal to UNSET_Y only currentY
     * counts; otherwise the smaller of the two is returned, because y decreases down the page.
     */
    double getSectionBottom() {
        if (com.belvovio.signature.internal.c.a.pd.internal.l2f.l0h.lI(lowestY, UNSET_Y)) {
            return currentY;
        } else {
            return currentY < lowestY ? currentY : lowestY;
        }
    }

    void setCurrentY(double y2) {
        currentY = y2;
    }

    boolean isPageStarted() {
        return pageStarted;
    }

    private void setPageStarted(boolean value) {
        pageStarted = value;
    }

    int getParagraphIndex() {
        return paragraphIndex;
    }

    private void setParagraphIndex(int value) {
        paragraphIndex = value;
    }

    l0t<Operator> getOperators() {
        return operators;
    }

    void setOperators(l0t<Operator> value) {
        operators = value;
    }

    /**
     * Header and footer only count when the layout was built with useHeaderFooter; this gates
     * token replacement, footer links, image placement and the note separator line.
     */
    private boolean hasHeader() {
        return useHeaderFooter && page.getHeader() != null;
    }

    private boolean hasFooter() {
        return useHeaderFooter && page.getFooter() != null;
    }

    double getContentBottom() {
        return contentBottom;
    }

    final void setContentBottom(double value) {
        contentBottom = value;
    }

    /**
     * Adds a border-less link annotation over rect and gives it an action matching the link's
     * kind. A local link with no target paragraph is only parked in pendingPageLinks under its
     * target page number. A local link to a paragraph is registered on that paragraph, and for a
     * TextFragment that already has a page a GoTo action to the fragment's upper right corner is
     * set.
     */
    static void addHyperlinkAnnotation(Page page, Rectangle rect, Hyperlink link) {
        LinkAnnotation relatedAnnotation = new LinkAnnotation(page, rect);
        relatedAnnotation.setBorder(new Border(relatedAnnotation));
        // Zero border width keeps the clickable area invisible on the page.
        relatedAnnotation.getBorder().setWidth(0);
        page.getAnnotations().add(relatedAnnotation);
        if (lb.lf(link, WebHyperlink.class)) {
            relatedAnnotation.setAction(new GoToURIAction(lb.lI(link,
                    WebHyperlink.class).getUrl()));
        } else if (lb.lf(link, LocalHyperlink.class)) {
            BaseParagraph localTarget = lb
                    .lI(link, LocalHyperlink.class).getTarget();
            if (localTarget == null) {
                int pageNumber = lb
                        .lI(link, LocalHyperlink.class).getTargetPageNumber();
                // Creates the list for a page number on first use, so several links to the same
                // page share one entry.
                if (!pendingPageLinks.containsKey(pageNumber)) {
                    pendingPageLinks.addItem(pageNumber, new l0t<LinkAnnotation>());
                }

                pendingPageLinks.get_Item(pageNumber).addItem(relatedAnnotation);
            } else {
                localTarget.lI(relatedAnnotation);
                if (lb.lf(localTarget, TextFragment.class)) {
                    if (lb.lI(localTarget, TextFragment.class).getPage() != null) {
                        TextFragment textFragment = lb
                                .lI(localTarget, TextFragment.class);
                        // The destination is the upper right corner of the target fragment's
                        // rectangle; the 0.0 is passed as the destination's zoom argument.
                        localTarget.l0p().setAction(new GoToAction(
                                new XYZExplicitDestination(textFragment.getPage(), textFragment.getRectangle()
                                        .getURX(), textFragment.getRectangle().getURY(), 0.0)));
                    }
                }
            }
        } else if (lb.lf(link, FileHyperlink.class)) {
            FileHyperlink fileHyperlink = lb.lI(link, FileHyperlink.class);
            // File links launch the path stored in the link and carry over its new-window setting.
            LaunchAction launchAction = new LaunchAction(fileHyperlink.getPath());
            launchAction.setNewWindow(fileHyperlink.getNewWindow());
            relatedAnnotation.setAction(launchAction);
        }

        // The annotation is also added to the annotation list exposed through link.lI(), when that
        // list exists.
        if (link.lI() != null && link.lI().getAnnotations() != null) {
            link.lI().getAnnotations().addItem(relatedAnnotation);
        }
    }

    /**
     * Builds an empty paragraph from a type name matched through typeLookup, e.g. "Table" gives
     * case 5 and a new Table. Unknown names and the shape names (cases 8 to 14) return null.
     */
    static BaseParagraph createParagraph(String tag) {
        switch (typeLookup.lI(tag)) {
            case 0:
                return new FloatingBox();
            case 1:
                return new TextFragment();
            case 2:
                // HTML and TeX fragments start with empty source text.
                return new HtmlFragment("");
            case 3:
                return new TeXFragment("");
            case 4:
                return new Heading();
            case 5:
                return new Table();
            case 6:
                return new Image();
            case 7:
                return new Graph();
            default:
                return null;
        }
    }

    /**
     * Companion to createParagraph for the shape names (cases 8 to 14). Any other name, including
     * the paragraph names, throws with the name in the message instead of returning null.
     */
    static Shape createShape(String tag) {
        switch (typeLookup.lI(tag)) {
            // Shapes
            case 8:
                return new Arc();
            case 9:
                return new Circle();
            case 10:
                return new Curve();
            case 11:
                return new Ellipse();
            case 12:
                return new Line();
            case 13:
                return new Path();
            case 14:
                return new com.belvovio.signature.internal.c.a.pd.drawing.Rectangle();
            default:
                throw new com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5if(
                        l10l.lI("Type {0} does not exists", new Object[]{tag}));
        }
    }

    /**
     * Lays out a foot or end note for the text just placed. It writes the note marker after the
     * last segment at half its font size, adds the note paragraphs to the page footer, and
     * measures that footer with dry-run nested layouts to raise contentBottom so body text stays
     * above the notes. wrapped[0] reports that the marker spilled onto a new line, and the
     * returned value is the width of the marker's segment, which the caller adds to maxX.
     */
    private double layoutNote(TextParagraph[] textParagraph, TextBuilder tb, Note n, boolean footNote,
                              boolean[] wrapped) {
        wrapped[0] = false;

        // Nothing is done for a missing note, for a paragraph with no lines, or for one that
        // already has overflow lines in le(), so a note is attached only when its text fits on
        // this page.
        if (n == null || textParagraph[0].lu().size() == 0 || textParagraph[0].le().size() > 0) {
            return 0;
        }

        TextSegment ts = textParagraph[0].lk();
        // Without explicit note text, the marker is built by l6u.lf from the paragraph index plus
        // one, so the paragraph at index 0 gets marker 1.
        TextFragment txt = new TextFragment(n.getText() == null ? l6u.lf(
                getParagraphIndex() + 1) : n.getText());
        if (n.getTextState() != null) {
            txt.getTextState().applyChangesFrom(n.getTextState());
        }

        // The marker is half the size of the last segment's font, e.g. 12pt body text gives a 6pt
        // marker.
        txt.getTextState().setFontSize(ts.getTextState().getFontSize() / 2f);

        // A missing footer is created on demand and given the page's left and right margins, so
        // notes line up with the body text.
        if (page.getFooter() == null) {
            page.setFooter(new HeaderFooter());
            page.getFooter().getMargin().setLeft(page.getPageInfo().getMargin().getLeft());
            page.getFooter().getMargin().setRight(page.getPageInfo().getMargin().getRight());
        }

        // Foot notes and end notes go into two different collections of the footer, chosen by the
        // footNote flag.
        Paragraphs footerParagraphs = footNote
                ? page.getFooter().ld()
                : page.getFooter().lb();
        if (!dryRun) {
            footerParagraphs.add(txt);
            for (int i = 0; i < n.getParagraphs().getCount(); i++) {
                // The first note paragraph is marked inline so it follows the marker text on the
                // same line.
                if (i == 0) {
                    n.getParagraphs().get_Item(0).setInLineParagraph(true);
                }

                footerParagraphs.add(n.getParagraphs().get_Item(i));
            }
        }

        //Update offset
        double offset = 0;
        // Inside a table the note layout spans the full page width instead of this layout's width.
        double tableWidth = table == null ? width : page.getRect().getWidth();
        if (page.getFooter().getParagraphs().getCount() > 0) {
            // Measures the whole footer in a dry run starting at the bottom of the note's text
            // line. The offset is that line's bottom minus the footer's lowest point: a line
            // bottom at 400 and a footer section bottom at 350 give an offset of 50, which is
            // stored on the footer.
            PageContentLayout footerLayout =
                    new PageContentLayout(page, page.getFooter().getParagraphs(), getOperators(), tableWidth,
                            boxHeight, new MarginInfo(), 0, textParagraph[0].lk().getRectangle()
                            .getLLY(), true, true, true, true, HorizontalAlignment.Left,
                            false, VerticalAlignment.Top,
                            0, null);

            footerLayout.layout();
            double textLineHeight = textParagraph[0].lk().getRectangle().getLLY();
            double footerHeight = footerLayout.getSectionBottom();
            double requiredOffset = textLineHeight - footerHeight;
            offset = requiredOffset;
            page.getFooter().lt(requiredOffset);
        }

        // Second dry run over just this note collection, shifted by the offset, using the footer
        // margins; its result is stored on the footer as a flag, and its maxX widens the recorded
        // note width.
        PageContentLayout fl =
                new PageContentLayout(page, footerParagraphs, getOperators(), tableWidth, boxHeight,
                        page.getFooter().getMargin(), 0, textParagraph[0].lk().getRectangle()
                        .getLLY(), true, true, true, true, HorizontalAlignment.Left, false,
                        VerticalAlignment.Top,
                        offset, null);
        page.getFooter().lI(!fl.layout());
        if (footNote) {
            if (fl.getMaxX() > page.getFooter().lt()) {
                page.getFooter().lj(fl.getMaxX());
            }
        } else {
            if (fl.getMaxX() > page.getFooter().lj()) {
                page.getFooter().lf(fl.getMaxX());
            }
        }

        // When that flag is set, the content bottom is moved to five units below the current line.
        if (page.getFooter().lI()) {
            setContentBottom(textParagraph[0].lk().getRectangle().getLLY() - 5);
        }

        // The marker rectangle starts at the right edge of the last segment and shares its top;
        // its height equals the marker's font size.
        Rectangle rect = getCurrentRectangle();
        rect.setLLX(ts.getRectangle().getURX());
        rect.setURY(ts.getRectangle().getURY());
        rect.setLLY(rect.getURY() - txt.getTextState().getFontSize());

        TextParagraph noteParagraph = createTextParagraph(txt, rect);
        tb.appendParagraph(noteParagraph);

        // The marker's rectangle is stored on the footer, and addFooterLink later turns it into a
        // link back to the text.
        page.getFooter().le().add(noteParagraph.getTextRectangle());

        // When the marker overflows, the cursor drops by the marker height plus the first line's
        // line spacing, and the overflow is laid out again from startX down to bottomY.
        if (noteParagraph.le().size() > 0) {
            currentY -= noteParagraph.getTextRectangle().getHeight()
                    + textParagraph[0].lu().get_Item(1).getTextState()
                    .getLineSpacing();
            wrapped[0] = true;
            rect.setURY(textParagraph[0].lu().get_Item(1).getRectangle().getLLY()
                    - textParagraph[0].lu().get_Item(1).getTextState().getLineSpacing());
            rect.setLLY(bottomY);
            rect.setLLX(startX);

            noteParagraph = createTextParagraph(noteParagraph.le().get_Item(1), rect);
            currentX = rect.getLLX() + noteParagraph.getTextRectangle().getWidth();
            currentY -= noteParagraph.getTextRectangle().getHeight();
            tb.appendParagraph(noteParagraph);
        }

        // Space the notes need above the text line: the offset plus the distance from the line
        // bottom to the lowest point of the note layout. contentBottom only ever rises to it,
        // unless the footer flag is set.
        double ind = offset + (textParagraph[0].lk().getRectangle().getLLY() - fl.getSectionBottom());

        if (!page.getFooter().lI()) {
            if (getContentBottom() < ind) {
                setContentBottom(ind > getContentBottom() ? ind : getContentBottom());
            }
        }

        // The final content bottom is handed to the footer, so the footer and this layout agree on
        // where body content ends.
        page.getFooter().lI(getContentBottom());

        return noteParagraph.lk().getRectangle().getWidth();
    }

    /**
     * Replaces the total-pages, page-number and date tokens in text. With page labels defined,
     * both numbers are counted within the label range containing the page and formatted in the
     * label's numbering style after its prefix. Without labels, the plain page number and the size
     * of page.lk() are used.
     */
    static String replacePlaceholders(String text, Page page) {
        PageLabelCollection pageLabelCollection = page.lf_3.getPageLabels();
        int[] labelPages = pageLabelCollection.getPages();

        if (labelPages.length > 0) {
            // With label start pages [0, 4] and page 6, findPageLabelIndex returns 1, so the range
            // starts at 4 and the local number is 6 - 4 = 2. The range ends at the size of
            // page.lk(), because no later label follows.
            int index = findPageLabelIndex(page, labelPages);
            int startInterval = labelPages[index];
            PageLabel pageLabel = pageLabelCollection.getLabel(startInterval);
            int pageNum = page.getNumber() - startInterval;
            // The label's page count is the distance to the next label's start, or to the size of
            // page.lk() for the last label.
            int endInterval =
                    index < labelPages.length - 1 ? labelPages[index + 1] : page.lk().size();
            // Replacements run innermost first: total pages, then page number, then the date
            // token, which is formatted with the dd/MM/yyyy pattern.
            return l10l.lI(
                    l10l.lI(
                            l10l.lI(
                                    text,
                                    TOTAL_PAGES_TOKEN,
                                    l10l.lI(new String[]{
                                            pageLabel.getPrefix(),
                                            com.belvovio.signature.internal.c.a.pd.internal.l2f.l1y.lI(
                                                    pageLabel.getNumberingStyle(), endInterval - startInterval)
                                    })
                            ),
                            PAGE_NUMBER_TOKEN,
                            l10l.lI(new String[]{
                                    pageLabel.getPrefix(),
                                    com.belvovio.signature.internal.c.a.pd.internal.l2f.l1y.lI(
                                            pageLabel.getNumberingStyle(), pageNum)
                            })
                    ),
                    DATE_TOKEN,
                    l3t.l0l().lf("dd/MM/yyyy")
            );
        } else {
            return l10l.lI(
                    l10l.lI(
                            l10l.lI(
                                    text,
                                    TOTAL_PAGES_TOKEN,
                                    l6u.lf(page.lk().size())
                            ),
                            PAGE_NUMBER_TOKEN,
                            l6u.lf(page.getNumber())
                    ),
                    DATE_TOKEN,
                    l3t.l0l().lf("dd/MM/yyyy")
            );
        }
    }

    /**
     * Finds the last label start not beyond the page's zero-based number (page number minus one).
     * For labels [0, 4] and page 5 the target is 4: the scan stops at index 1, where 4 is not
     * below 4, and 4 is not greater than 4, so 1 is returned.
     */
    private static int findPageLabelIndex(Page page, int[] pageLabels) {
        int i = 0;
        while (i < pageLabels.length && pageLabels[i] < page.getNumber() - 1) {
            i++;
        }

        // Stepping back one covers both running past the end and stopping at a label that starts
        // after the target.
        if (pageLabels.length == i || pageLabels[i] > page.getNumber() - 1) {
            i--;
        }

        return i;
    }

    /**
     * Places one text fragment and reports the outcome through LayoutResult. A null value means
     * the fragment fit and the paragraph loop goes on; a non-null value is returned from
     * layoutParagraphs as is. Steps run in a fixed order: tokens, marked content, the wrapped
     * paragraph, the heading, then notes, so each step sees the cursor left by the previous one.
     */
    private LayoutResult layoutFragment(TextFragment textFragment) {
        textFragment.lI(page);
        LightweightOperatorCollection operators = new LightweightOperatorCollection();
        boolean[] moveToFooter = new boolean[]{false};
        // The returned fragment may be a clone with tokens replaced; the original is left as it
        // was.
        textFragment = replaceTokens(textFragment, moveToFooter);
        boolean moveToFooter2 = moveToFooter[0];
        TextBuilder tb = new TextBuilder(page, operators);
        applyMarkedContent(textFragment, tb);
        // For a fragment that sets the l0l() flag, the cursor jumps to its Position, raised by the
        // fragment's height so the position marks the bottom of the text.
        if (textFragment.l0l()) {
            Position pos = textFragment.getPosition();
            currentX = pos.getXIndent();
            setCurrentY(pos.getYIndent() + textFragment.getRectangle().getHeight());
        }

        textFragment.setRectangle(new Rectangle(currentX, currentY, 0, 0));
        // A fragment deferred because of the total-pages token is recorded with its rectangle, and
        // further down its paragraph is not appended here.
        if (moveToFooter2) {
            deferredFragments.addItem(new com.belvovio.signature.internal.c.a.pd.lI(textFragment,
                    getCurrentRectangle(), page, wrapContent, horizontalAlignment, verticalAlignment, isWrapped));
        }

        //Inline paragraph
        TextParagraph[] textParagraph = new TextParagraph[]{null};
        textFragment = layoutInlineParagraph(textFragment, tb, textParagraph);
        //Handle Heading
        if (!layoutHeading(lb.lI(textFragment, Heading.class),
                textParagraph)) {
            return new LayoutResult(false);
        }

        //Handle Notes
        boolean[] wrapped = new boolean[]{false};
        // The end note is handled first and the foot note second; only the foot note's marker
        // width feeds the maxX indent, and only its wrap flag decides whether the cursor x is
        // kept.
        layoutNote(textParagraph, tb, textFragment.getEndNote(), false, wrapped);
        boolean endNoteWrapped = wrapped[0];

        wrapped[0] = endNoteWrapped;
        double indent = layoutNote(textParagraph, tb, textFragment.getFootNote(), true, wrapped);
        boolean noteWrapped = wrapped[0];

        // In a dry run nothing is drawn and no footer link or fragment rectangle is recorded, but
        // the cursor still moves so the result matches a real pass.
        if (!dryRun) {
            if (!moveToFooter2) {
                tb.appendParagraph(textParagraph[0]);
            }

            textFragment.lj(page, textParagraph[0].getTextRectangle());
            addFooterLink();
        }

        // Segments and marked-content state are updated in dry runs too, because later fragments
        // depend on them.
        attachSegments(textParagraph[0]);
        updateMarkedContent(tb);

        Rectangle textRectangle = textParagraph[0].getTextRectangle();
        double endY = currentY - (textRectangle.getHeight() + textFragment.getMargin().getTop() + textFragment
                .getMargin().getBottom());
        // The fragment is accepted only when it produced some height and its bottom, including top
        // and bottom margins, is not below the bottom limit. Otherwise handleHeadingOverflow
        // decides the result.
        if (textRectangle.getHeight() != 0 && !(endY < getBottomLimit())) {
            appendOperators(operators, textFragment.isKeptWithNext());

            // Overflow lines left by the text paragraph are pushed into the paragraph list and end
            // this page.
            if (!insertChildFragments(textParagraph[0].le())) {
                return new LayoutResult(false);
            }

            TextSegment lastSegment = textParagraph[0].lk();
            Rectangle segmentRect = lastSegment.getRectangle();
            // Right edge of the last segment plus the fragment's right margin and the note marker
            // width; it feeds maxX and becomes the x for an inline successor.
            double pX = segmentRect.getURX() + textFragment.getMargin().getRight() + indent;
            if (pX > maxX) {
                maxX = pX;
            }

            finishFragmentLayout(textFragment, noteWrapped, pX, textRectangle, segmentRect, lastSegment);

            return new LayoutResult();
        } else {
            return handleHeadingOverflow(textFragment, textRectangle, textParagraph[0]);
        }
    }

    /**
     * Moves the cursor after a placed fragment. Before an inline paragraph, x continues after the
     * text (unless a note marker wrapped) and y follows the last line: from the segment's bottom
     * outside a table, or reduced by the height inside one, which also records lowestY. Otherwise
     * y drops by the height plus the top margin and x returns to startX.
     */
    private void finishFragmentLayout(TextFragment txt, boolean noteWrapped, double x2,
                                      Rectangle rectFrom, Rectangle lastSegmentRect, TextSegment lastSegment) {
        if (nextIsInline) {
            if (!noteWrapped) {
                currentX = x2;
            }

            lastLineHeight = rectFrom.getHeight();
            if (table == null) {
                currentY = lastSegmentRect.getLLY() + lastSegment.lk();
            } else {
                currentY -= rectFrom.getHeight() - lastSegment.lk();
                lowestY = currentY - rectFrom.getHeight() - margin.getBottom();
            }
        } else {
            currentY -= rectFrom.getHeight() + txt.getMargin().getTop();
            currentX = startX;
        }
    }

    /**
     * Inserts the overflow lines right after the current paragraph and signals that the page is
     * full. Advancing the index by one makes trimParagraphs remove the partly placed paragraph and
     * keep the overflow at the front. For example, at index 3 the overflow goes to positions 4
     * onward and the index becomes 4, so indices 0 to 3 are trimmed.
     */
    private boolean insertChildFragments(TextFragmentCollection childList) {
        if (childList.size() == 0) {
            return true;
        }

        if (!dryRun) {
            int i0 = 0;
            for (TextFragment txt0 : childList) {
                i0++;
                getParagraphs2().insert(getParagraphIndex() + i0, txt0);
                Heading heading = lb.lI(txt0, Heading.class);
                // The Heading flag is cleared on every overflow line that is a Heading.
                if (heading != null) {
                    heading.setInList(false);
                }
            }

            setParagraphIndex(getParagraphIndex() + 1);
        }

        // Dropping y to the bottom limit leaves no room for anything else on this page.
        currentY = getBottomLimit();
        return false;
    }

    /**
     * Kept-with-next output is held back in pendingOperators and counted; any other output goes
     * straight to the operator list.
     */
    private void appendOperators(LightweightOperatorCollection operators, boolean keptWithNext) {
        if (keptWithNext) {
            pendingOperators.addRange(operators.toList());
            pendingCount++;
        } else {
            // On a rotated page the output is enclosed in save/restore around the page rotation
            // matrix, so the matrix does not leak into later operators.
            if (page.getRotate() != Rotation.None) {
                getOperators().addItem(new GSave());
                getOperators().addItem(new ConcatenateMatrix(page.getRotationMatrix()));
            }

            getOperators().addRange(operators.toList());

            if (page.getRotate() != Rotation.None) {
                getOperators().addItem(new GRestore());
            }
        }
    }

    /**
     * Decides the result when a fragment did not fit or was empty. A failure on the first
     * paragraph marks the page as started. An empty first paragraph in a special box is reported
     * as success (true). A heading with a TOC page on a page without TOC info has the last
     * paragraph of that TOC page removed. Every other case reports false.
     */
    private LayoutResult handleHeadingOverflow(TextFragment textFragment, Rectangle rc,
                                               TextParagraph textParagraph) {
        if (getParagraphIndex() == 0) {
            setPageStarted(true);
        }

        if (specialBox && rc.getHeight() == 0 && getParagraphIndex() == 0) {

            return new LayoutResult(true);
        }

        Heading h = lb.lI(textFragment, Heading.class);
        if (h != null && page.getTocInfo() == null &&
                textParagraph.le().size() == 0) {
            if (h.getTocPage() == null) {
                return new LayoutResult(false);
            }

            Paragraphs paragraphs = h.getTocPage().getParagraphs();
            if (paragraphs.getCount() > 0 && page.getTocInfo() == null) {
                paragraphs.remove(paragraphs.get_Item(paragraphs.getCount() - 1));
            }
            return new LayoutResult(false);
        }
        return new LayoutResult(false);
    }

    /**
     * Carries the marked-content name and id from the builder into the shared text context, so the
     * next fragment can continue the same sequence. Integer.MIN_VALUE stands for "no id", and
     * nothing is recorded in that case.
     */
    private void updateMarkedContent(TextBuilder tb) {

        if (tb.getSegmenter().lI().lh() == null ||
                tb.getSegmenter().lI().lk() == Integer.MIN_VALUE) {
            return;
        }

        textContext.setMcName(tb.getSegmenter().lI().lh());
        textContext.setMcId(tb.getSegmenter().lI().lk());
        if (tb.getSegmenter().lI().le() != null) {
            // The builder's index is shifted by the current size of the operator list, so the
            // stored index points into the shared operator list.
            textContext.setLastEmcOpIndex(
                    tb.getSegmenter().lI().le().lI() - 1 +
                            getOperators().size());
        }
    }

    /**
     * The first line is read at index 1, as elsewhere in this class, and each of its segments is
     * attached to this page.
     */
    private void attachSegments(TextParagraph textParagraph) {
        TextFragmentCollection textLines = textParagraph.lu();
        if (textLines.size() == 0) {

            return;
        }

        for (TextSegment segment : textLines.get_Item(1).getSegments()) {
            segment.lI(page);
        }
    }

    /**
     * Turns the first note-marker rectangle stored on the footer into a link to the current
     * position, then removes it so each marker is linked only once.
     */
    private void addFooterLink() {
        if (!hasFooter() || page.getFooter().le().size() == 0) {
            return;
        }

        Rectangle rectangle = (Rectangle) page.getFooter().le().get(0);
        LinkAnnotation relatedAnnotation = new LinkAnnotation(page, rectangle);
        relatedAnnotation.setBorder(new Border(relatedAnnotation));
        relatedAnnotation.getBorder().setWidth(0);
        page.getAnnotations().add(relatedAnnotation);
        relatedAnnotation.setAction(new GoToAction(new XYZExplicitDestination(page,
                getCurrentRectangle().getURX(), getCurrentRectangle().getURY(), 0.0)));
        page.getFooter().le().remove(rectangle);
    }

    /**
     * Lets a heading position itself; the one-element array carries the updated y back. A null
     * result from the heading means it could not be placed, and false is returned, which ends the
     * page.
     */
    private boolean layoutHeading(Heading h, TextParagraph[] tp) {
        if (h == null) {
            return true;
        }

        if (tp[0].lu().size() > 0) {
            double[] ind = new double[]{currentY};
            tp[0] = h.lI(currentX, ind, getCurrentRectangle(), margin, width, contentWidth, pendingHeadings, page);
            currentY = ind[0];
        }

        return tp[0] != null;
    }

    /**
     * Builds the wrapped text paragraph for the fragment in the free rectangle. When an inline
     * fragment does not start at the left edge, the text is rebuilt from the cursor position, its
     * first part is emitted, and the rest is built again from startX; the fragment returned is the
     * rest's first line.
     */
    private TextFragment layoutInlineParagraph(TextFragment textFragment, TextBuilder tb,
                                               TextParagraph[] textParagraph) {
        textParagraph[0] = createTextParagraph(textFragment, getCurrentRectangle());
        Rectangle rc1 = textParagraph[0].getTextRectangle();
        // Nothing more is done when there are no lines or when the height does not exceed
        // lk().lk() of the last segment.
        if (textParagraph[0].lu().size() == 0 || rc1.getHeight() <=
                textParagraph[0].lk().lk()) {

            return textFragment;
        }

        // Text that reached this point is treated as spanning to the right limit.
        maxX = rightLimit;
        if (textFragment.isInLineParagraph() && currentX != startX) {
            //Wrap inline paragraph
            textParagraph[0] = createTextParagraph(textFragment,
                    new Rectangle(currentX, currentY, rightLimit,
                            currentY - textParagraph[0].lv()));
            textFragment.lj(page, rc1);
            TextFragmentCollection childList = textParagraph[0].le();
            if (childList.size() == 0) {
                return textFragment;
            }

            currentX = startX;
            if (!dryRun) {
                tb.appendParagraph(textParagraph[0]);
            }

            if (textParagraph[0].lu().size() > 0) {
                currentY -= textParagraph[0].lk().lk();
            }

            // The remainder, taken at index 1 of the overflow list, is laid from the left edge
            // down to the bottom limit.
            textParagraph[0] = createTextParagraph(childList.get_Item(1), new Rectangle(currentX, currentY,
                    rightLimit, getBottomLimit()));
            TextFragmentCollection currentLinesCollection = textParagraph[0].lu();
            if (currentLinesCollection.size() > 0) {
                textFragment = currentLinesCollection.get_Item(1);
            }
        }

        return textFragment;
    }

    /**
     * Restarts the marked-content sequence recorded by the previous fragment. When this fragment's
     * first segment has the same name and id, the operator at the stored index is removed from the
     * shared list, so the two fragments end up in one sequence.
     */
    private void applyMarkedContent(TextFragment textFragment, TextBuilder tb) {
        if (textContext == null || textContext.getMcName() == null ||
                textContext.getMcId() == Integer.MIN_VALUE) {
            return;
        }

        tb.getSegmenter().lI().lf(textContext.getMcName());
        tb.getSegmenter().lI().lI(textContext.getMcId());
        if (textFragment.getSegments() != null && textFragment.getSegments().size() > 0) {
            if (l10l.lb(
                    textFragment.getSegments().get_Item(1).lf(),
                    textContext.getMcName()) &&
                    textFragment.getSegments().get_Item(1).lj() ==
                            textContext.getMcId()) {
                getOperators().removeAt(textContext.getLastEmcOpIndex());
            }
        }
    }

    /**
     * Returns the fragment with its page-number and date tokens resolved. Fragments with tab
     * stops, and those without any token, are returned unchanged. A total-pages token with no
     * footer outside a dry run is left in place and moveToFooter is set instead.
     */
    private TextFragment replaceTokens(TextFragment textFragment, boolean[] moveToFooter) {
        moveToFooter[0] = false;
        if (textFragment.getTextState().getTabStops() != null) {
            return textFragment;
        }

        String txt = textFragment.getText();
        boolean containsTotalPages = l10l.lh(txt, TOTAL_PAGES_TOKEN);
        boolean containsPageNumber = l10l.lh(txt, PAGE_NUMBER_TOKEN);
        boolean containsDate = l10l.lh(txt, DATE_TOKEN);

        if (!(containsTotalPages | containsPageNumber | containsDate)) {
            return textFragment;
        }

        // The clone keeps the original fragment's tokens intact while the copy gets this page's
        // values.
        if (hasFooter() || !containsTotalPages || dryRun) {
            textFragment = (TextFragment) textFragment.deepClone();
            textFragment.setText(
                    replacePlaceholders(txt, page)
            );
        } else {
            moveToFooter[0] = true;
        }

        return textFragment;
    }

    /**
     * Places an annotation at the cursor. A line annotation is sized from its appearance box and
     * moves the cursor by a value computed with l13p.lI from the vertical difference of its two
     * end points; other annotations use their own size values and their height.
     */
    private void layoutAnnotation(Annotation a) {
        LineAnnotation la = lb.lI(a, LineAnnotation.class);
        double width;
        double height;
        double dy;
        if (la == null) {
            width = a.lc();
            height = a.ly();
            dy = a.getHeight();
        } else {
            width = la.getNormalAppearance().getBBox().getWidth();
            height = la.getNormalAppearance().getBBox().getHeight();
            dy = l13p.lI(la.getStarting().getY() - la.getEnding().getY());
        }

        // The rectangle extends down from the cursor, since y decreases down the page.
        Rectangle rc = new Rectangle(currentX, currentY, currentX + width, currentY - height);
        a.lI(page, rc);
        a.lf(page, rc);
        if (!dryRun) {
            page.getAnnotations().add(a);
        }

        // Only y advances here; x goes back to startX unless the next paragraph is inline.
        currentY -= dy;
        if (!nextIsInline) {
            currentX = startX;
        }
    }

    /**
     * Places a form field at the cursor and registers it with the page's form. Fields that are not
     * shared are replaced by field.l1u() first. Unnamed fields other than radio options get a
     * "Field_" name followed by a generated value.
     */
    private void layoutField(Field field) {
        if (!field.isSharedField()) {
            field = field.l1u();
        }

        Rectangle rect = new Rectangle(currentX, currentY, currentX + field.lc(), currentY - field
                .ly());

        if (!lb.lf(field, RadioButtonOptionField.class) && field.getPartialName() == null) {
            field.setPartialName(l10l.lI(new Object[]{"Field_",
                    lb.lI(com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5j.lf())}));
        }

        field.lI(page, rect);
        field.updateAppearances();
        if (lb.lf(field, RadioButtonOptionField.class)) {
            // Group radio-button fields by parent field
            RadioButtonOptionField rbo = lb.lI(field, RadioButtonOptionField.class);

            // A radio option belongs to the parent radio field, which is added to the form only if
            // a field with its name is not already there.
            RadioButtonField parent = rbo.lv;
            if (!dryRun && page.lf_3.getForm().lI(parent.getPartialName()) == null) {
                page.lf_3.getForm().add(parent, page.getNumber());
            }

            field.updateAppearances();

            if (rbo.getCaption() != null) {
                // The caption starts five units to the right of the button and is centred
                // vertically on it.
                int dx = 5;
                TextFragment caption = rbo.getCaption();
                LightweightOperatorCollection operators = new LightweightOperatorCollection();
                TextBuilder tb = new TextBuilder(page, operators);
                //Build text paragraph
                TextParagraph textParagraph = createTextParagraph(caption, new Rectangle(
                        currentX + rbo.getWidth() + dx, currentY,
                        currentX + width,
                        currentY - rbo.getHeight()));

                textParagraph.setHorizontalAlignment(horizontalAlignment);
                textParagraph.setVerticalAlignment(VerticalAlignment.Center);

                if (!dryRun) {
                    tb.appendParagraph(textParagraph);
                }

                // The caption's operators are added even in a dry run, although its paragraph is
                // then never appended to the builder.
                getOperators().addRange(operators.toList());
            }
        } else if (!dryRun) {
            page.lf_3.getForm().add(field, page.getNumber());
        }
    }

    /**
     * Removes the paragraphs placed on this page so the collection holds only what is left.
     * Paragraphs still waiting in the keep-with-next buffer stay: with numFragments 5 and
     * pendingCount 2, indices 0 to 2 are removed and the two buffered paragraphs move to the
     * front.
     */
    private void trimParagraphs(int numFragments) {
        if (dryRun) {
            return;
        }

        if (numFragments > getParagraphs2().getCount()) {
            getParagraphs2().clear();
        } else {
            int count = numFragments - pendingCount;
            if (count > 0) {
                // Removal runs from the highest index down, so earlier indices stay valid.
                for (int idx = count - 1; idx >= 0; idx--) {
                    getParagraphs2().remove(getParagraphs2().get_Item(idx));
                }
            }
        }

        // HTML fragments among the kept paragraphs either get their flag cleared (when their lI()
        // list is empty) or cause the buffered operators to be emitted.
        for (int indx = 0; indx < pendingCount; indx++) {
            if (!lb.lf(getParagraphs2().get_Item(indx), HtmlFragment.class)) {
                continue;
            }

            HtmlFragment html = lb.lI(getParagraphs2().get_Item(indx),
                    HtmlFragment.class);
            if (html.lI().size() == 0) {
                html.lI(false);
            } else {
                flushPendingOperators();
            }
        }
    }

    /**
     * Emits the held-back keep-with-next operators to the operator list and forgets the pending
     * headings and count.
     */
    private void flushPendingOperators() {
        getOperators().addRange(pendingOperators);
        pendingOperators.clear();
        pendingHeadings.clear();
        pendingCount = 0;
    }

    /**
     * Same as layoutParagraphs(false).
     */
    public boolean layout() {
        return layoutParagraphs(false);
    }

    /**
     * Main loop: places paragraphs from index 0 until one does not fit or a new-page or new-column
     * paragraph appears after the first. True means all paragraphs were placed; false means the
     * caller should continue with the trimmed collection elsewhere. The finally block always emits
     * or drops buffered output, draws the note separator, trims placed paragraphs and closes the
     * text context's mass-change mode.
     */
    public boolean layoutParagraphs(boolean advanceHtml) {
        textContext = TextProcessingContext.getInstance(page.getEnginePage().l6h());
        textContext.initializeMcProperties();
        textContext.beginMassChanges();
        // Page rotation is applied once at the start as a matrix on the whole content; 90 and 270
        // depend on applyRotation, while 180 always concatenates a vertical flip and a horizontal
        // flip.
        switch (page.getRotate()) {
            case on90:
                if (applyRotation) {
                    getOperators().addItem(new ConcatenateMatrix(0.0, 1.0, -1.0, 0.0, page.getRect().getWidth(), 0.0));
                }

                break;
            case on270:
                if (applyRotation) {
                    getOperators().addItem(new ConcatenateMatrix(0.0, -1.0, 1.0, 0.0, 0.0, page.getRect().getHeight()));
                }

                break;
            case on180:
                getOperators().addItem(new ConcatenateMatrix(1.0, 0.0, 0.0, -1.0, 0.0, page.getRect().getHeight()));
                getOperators().addItem(new ConcatenateMatrix(-1.0, 0.0, 0.0, 1.0, page.getRect().getWidth(), 0.0));
                break;
            default:
                break;
        }

        boolean completed = false;
        boolean successfulLayout = false;
        // When page.l0p() is set, false is returned before any paragraph is placed, but after the
        // rotation matrices were added.
        if (page.l0p()) {
            return successfulLayout;
        }

        int opStartCount = 0;
        int imageIndex = 0;
        try {
            setParagraphIndex(0);
            while (getParagraphIndex() < getParagraphs2().getCount()) {
                //Layout each paragraph
                opStartCount = getOperators().size();
                // A null entry is skipped and only advances the index.
                BaseParagraph p0 = getParagraphs2().get_Item(getParagraphIndex());
                if (p0 != null) {
                    // A paragraph with l0p() set gets a GoTo action pointing at the cursor where
                    // the paragraph starts.
                    if (p0.l0p() != null) {
                        p0.l0p().setAction(new GoToAction(new XYZExplicitDestination(page, currentX, currentY, 0.0)));
                    }

                    nextIsInline = false;
                    if (getParagraphIndex() < getParagraphs2().getCount() - 1) {
                        nextIsInline = getParagraphs2().get_Item(getParagraphIndex() + 1).isInLineParagraph();
                    }

                    // A paragraph that needs a new page or column ends this pass unless it is the
                    // first one, so it starts the next page instead of being dropped.
                    if ((p0.isInNewPage() || p0.isFirstParagraphInColumn()) &&
                            getParagraphIndex() > 0) {
                        return successfulLayout;
                    }

                    if (p0 instanceof Image) {
                        //Layout image
                        Image img = lb.lI(p0, Image.class);
                        Paragraphs extraImages = null;

                        // The image title is inserted right after the image and is laid out by the
                        // next iteration.
                        if (img.getTitle() != null) {
                            getParagraphs2().insert(getParagraphIndex() + 1, img.getTitle());
                        }

                        // One-element arrays act as output parameters; their contents are copied
                        // back into the fields after the call.
                        double[] indentUpdated = new double[]{currentX};
                        double[] maxXUpdated = new double[]{maxX};
                        double[] yUpdated = new double[]{currentY};
                        Paragraphs[] paragraphsUpdated = new Paragraphs[]{extraImages};
                        boolean notPlaced;
                        try {
                            // Only the first image of a special box gets the special flag, because
                            // imageIndex is incremented only while specialBox is true.
                            notPlaced = !img.lI(indentUpdated, maxXUpdated, yUpdated,
                                    specialBox && imageIndex++ == 0, margin, contentWidth,
                                    boxHeight, page, getOperators(), dryRun,
                                    nextIsInline, hasFooter(), paragraphsUpdated,
                                    getContentBottom(), bottomY, getParagraphIndex(), startX);
                        } catch (Exception exc) {
                            // An exception during image placement is logged and treated as placed,
                            // so layout continues with the next paragraph.
                            notPlaced = false;
                            logger.log(Level.INFO, "Exception occur", exc);
                        }

                        currentX = indentUpdated[0];
                        maxX = maxXUpdated[0];
                        currentY = yUpdated[0];
                        extraImages = paragraphsUpdated[0];

                        if (notPlaced) {
                            return successfulLayout;
                        }

                        // Extra images produced by the image are inserted after it in order, so
                        // they are laid out next.
                        if (extraImages != null) {
                            for (int idx1 = 0; idx1 < extraImages.getCount(); idx1++) {
                                Image extraImage = lb.lI(extraImages.get_Item(idx1), Image.class);
                                getParagraphs2().insert(getParagraphIndex() + idx1 + 1, extraImage);
                            }
                        }

                        if (!nextIsInline) {
                            currentX = startX;
                        }
                    } else if (p0 instanceof FloatingBox) {
                        FloatingBox box = lb.lI(p0, FloatingBox.class);
                        double[] indentUpdated = new double[]{currentX};
                        double[] yUpdated = new double[]{currentY};
                        boolean notPlaced = !box.lI(indentUpdated, yUpdated, boxHeight, width,
                                margin, page, getBottomLimit(),
                                getOperators(), advanceHtml);
                        currentX = indentUpdated[0];
                        currentY = yUpdated[0];

                        if (notPlaced) {
                            return successfulLayout;
                        }
                    } else if (p0 instanceof TextFragment) {
                        LayoutResult result = layoutFragment((TextFragment) p0);
                        if (result.getValue() != null) {
                            return result.getValue();
                        }
                    } else if (p0 instanceof Table) {
                        Table table1 = lb.lI(p0, Table.class);
                        table1.lI(table);
                        // The table's placement may move x, but the cursor's x is restored after a
                        // successful placement.
                        double indentBackup = currentX;
                        double[] indentUpdated = new double[]{currentX};
                        double[] yUpdated = new double[]{currentY};
                        boolean notPlaced = !table1.lI(indentUpdated, yUpdated, dryRun, contentWidth,
                                getBottomLimit(), page, useHeaderFooter, getOperators());
                        currentX = indentUpdated[0];
                        currentY = yUpdated[0];
                        if (notPlaced) {
                            // A table that did not fit returns true unless it reports itself
                            // broken.
                            return !table1.isBroken();
                        }

                        currentX = indentBackup;
                    } else if (lb.lf(p0, Field.class)) {
                        Field f = lb.lI(p0, Field.class);
                        layoutField(f);
                        // layoutField does not move the cursor itself; the field's height is taken
                        // off here.
                        currentY -= f.getHeight();
                    } else if (lb.lf(p0, Annotation.class)) {
                        layoutAnnotation(lb.lI(p0, Annotation.class));
                    } else if (p0 instanceof Graph) {
                        Graph graph = lb.lI(p0, Graph.class);
                        if (graph.getTitle() != null) {
                            getParagraphs2().insert(getParagraphIndex() + 1, graph.getTitle());
                        }

                        double[] indent = new double[]{currentX};
                        double[] yIndent = new double[]{currentY};
                        boolean notPlaced = !com.belvovio.signature.internal.c.a.pd.drawing.lI.lI(graph,
                                indent, yIndent,
                                nextIsInline, getOperators(), page);

                        currentX = indent[0];
                        currentY = yIndent[0];

                        if (notPlaced) {
                            return successfulLayout;
                        }
                    } else if (p0 instanceof FormattedFragment) {
                        FormattedFragment fragment = lb.lI(p0, FormattedFragment.class);
                        double[] indentUpdated = new double[]{currentX};
                        double[] yUpdated = new double[]{currentY};
                        // Formatted fragments work on the shared keep-with-next buffer and count
                        // directly, and both are read back afterwards.
                        int[] pendingCountUpdated = new int[]{pendingCount};
                        double[] lineHeightUpdated = new double[]{lastLineHeight};
                        boolean notPlaced = !fragment.lI(
                                indentUpdated, yUpdated, dryRun,
                                width,
                                getBottomLimit(),
                                getOperators(),
                                pendingOperators,
                                pendingCountUpdated,
                                page, margin, table, lineHeightUpdated, nextIsInline,
                                hasHeader() || hasFooter());
                        currentX = indentUpdated[0];
                        currentY = yUpdated[0];
                        pendingCount = pendingCountUpdated[0];
                        lastLineHeight = lineHeightUpdated[0];

                        if (notPlaced) {
                            return successfulLayout;
                        }
                    }

                    // Every placed paragraph also consumes its bottom margin.
                    currentY -= p0.getMargin().getBottom();
                    // The first paragraph without keep-with-next emits everything buffered ahead
                    // of it.
                    if (pendingCount > 0 && !p0.isKeptWithNext()) {
                        flushPendingOperators();
                    }
                }

                setParagraphIndex(getParagraphIndex() + 1);
            }

            completed = true;
            successfulLayout = true;
        } finally {
            // Buffered operators are emitted when output was added while the last paragraph was
            // processed, or when every paragraph passed so far is a buffered one.
            if ((pendingOperators.size() > 0 && getOperators().size() > opStartCount) ||
                    getParagraphIndex() == pendingCount) {
                flushPendingOperators();
            }

            // After an unfinished pass, headings left in the buffer are removed from their TOC
            // pages while buffered paragraphs remain.
            if (!successfulLayout && pendingHeadings.size() > 0) {
                for (int i0 = 0; i0 < pendingHeadings.size(); i0++) {
                    Heading h1 = pendingHeadings.get_Item(i0);
                    if (h1.getTocPage() != null && pendingCount > 0) {
                        h1.getTocPage().getParagraphs().remove(h1);
                    }
                }
            }

            // The separator above notes is drawn only when the footer's recorded note width is not
            // positive zero (checked by raw bits), outside dry runs and outside tables; it runs
            // from the page's left margin to that width, one unit above startY.
            if (hasFooter() && !dryRun && Double.doubleToRawLongBits(page.getFooter().lt()) != 0L &&
                    table == null) {
                //Draw line above notes
                Table.lI(getOperators(), page.getNoteLineStyle(),
                        new Point(page.getPageInfo().getMargin().getLeft(), startY + 1.0),
                        new Point(page.getFooter().lt(), startY + 1.0));
            }

            // Only a completed pass subtracts the layout's bottom margin, so getSectionBottom
            // includes it.
            if (completed) {
                currentY -= margin.getBottom();
            }

            // An unfinished real pass trims the placed paragraphs, leaving the rest for the next
            // page.
            if (!dryRun && !successfulLayout) {
                trimParagraphs(getParagraphIndex());
            }

            textContext.endMassChanges();
        }
        return successfulLayout;
    }

    private TextParagraph createTextParagraph(TextFragment fragment, Rectangle rc) {
        return buildTextParagraph(fragment, rc, page, wrapContent, horizontalAlignment, verticalAlignment, isWrapped);
    }

    /**
     * Builds a TextParagraph for one fragment inside rc. Segments get the page's default text
     * state where their own state reports l3t(). Alignment comes from the layout when wrapContent
     * is set and from the fragment otherwise, and the wrap mode is 2 for wrapped layouts and 0 for
     * others. Editing is closed in finally even if building throws.
     */
    static TextParagraph buildTextParagraph(TextFragment fragment, Rectangle rc, Page p, boolean wrapContent,
                                            HorizontalAlignment horizontalAlignment,
                                            VerticalAlignment verticalAlignment, boolean isWrapped) {
        TextParagraph textParagraph = new TextParagraph();
        try {
            //Update child text states
            if (!p.getPageInfo().getDefaultTextState().l3t()) {
                //Update fragment text states
                for (TextSegment segment : fragment.getSegments()) {
                    if (segment.getTextState().l3t()) {
                        segment.getTextState().applyChangesFrom(p.getPageInfo().getDefaultTextState());
                    }
                }
            }

            textParagraph.beginEdit();
            if (!wrapContent) {
                textParagraph.setHorizontalAlignment(fragment.getHorizontalAlignment());
            } else {
                textParagraph.setHorizontalAlignment(horizontalAlignment);
            }

            //Update alignment
            textParagraph.setVerticalAlignment(verticalAlignment);
            textParagraph.setRectangle(rc);

            Heading h = lb.lI(fragment, Heading.class);
            // For a heading, the measured width of the text from h.lj() is added to the right
            // margin, so the text wraps before the space that text needs.
            double addW = h != null ? fragment.getTextState().measureString(h.lj().getText()) : 0.0;
            textParagraph.setMargin(new MarginInfo(fragment.getMargin().getLeft(),
                    fragment.getMargin().getBottom(),
                    fragment.getMargin().getRight() + addW,
                    fragment.getMargin().getTop()));
            textParagraph.setHyphenSymbol(l10l.lI);
            textParagraph.getTextRectangle();
            textParagraph.lI(true);
            int wrapMode = isWrapped ? 2 : 0;

            if (fragment.getTextState() != null &&
                    fragment.getTextState().getFormattingOptions() != null) {
                TextFormattingOptions formattingOptions =
                        fragment.getTextState().getFormattingOptions().lf();
                // Wrap mode 3 in the fragment's options is replaced with this layout's wrap mode;
                // other modes are kept.
                if (formattingOptions.getWrapMode() == 3) {
                    formattingOptions.setWrapMode(wrapMode);
                }
                textParagraph.setHyphenSymbol(fragment.getTextState().getFormattingOptions().getHyphenSymbol());
                textParagraph.setFormattingOptions(formattingOptions);
            } else {
                textParagraph.setFormattingOptions(new TextFormattingOptions(wrapMode));
            }


            // Line breaking happens when the fragment is appended, inside the beginEdit/endEdit
            // pair.
            textParagraph.appendLine(fragment);

            // A fragment limited to a number of lines may be rebuilt in a shorter rectangle.
            textParagraph = relayoutWrappedLines(fragment, textParagraph, rc, p, wrapContent,
                    horizontalAlignment, verticalAlignment, isWrapped);
        } finally {
            textParagraph.endEdit();
        }

        return textParagraph;
    }

    /**
     * Rebuilds the paragraph when the text needs more lines than the fragment's wrap limit. The
     * line count is the text height divided by the font size, passed through l2j.lu. For example,
     * height 60 with font size 12 gives 5; a limit of 3 lowers rc to 36 below its top, and a clone
     * is laid out again.
     */
    private static TextParagraph relayoutWrappedLines(TextFragment fragment,
                                                      TextParagraph paragraph, Rectangle rc, Page p, boolean wrapContent,
                                                      HorizontalAlignment horizontalAlignment,
                                                      VerticalAlignment verticalAlignment, boolean isWrapped) {
        // A limit of zero or less means no limit.
        if (fragment.getWrapLinesCount() <= 0) {

            return paragraph;
        }

        int reqLines = com.belvovio.signature.internal.c.a.pd.internal.ms.System.l2j.lu(
                Double.valueOf(paragraph.getTextRectangle().getHeight() /
                        fragment.getTextState().getFontSize()));

        if (fragment.getWrapLinesCount() >= reqLines) {

            return paragraph;
        }

        // This changes the caller's rectangle itself, so the caller's rectangle keeps the
        // shortened bottom.
        rc.setLLY(rc.getURY() - fragment.getTextState().getFontSize() * fragment.getWrapLinesCount());
        // A clone is laid out so the original fragment keeps its state.
        TextFragment cloned = lb.lI(fragment.deepClone(), TextFragment.class);
        TextParagraph txtp = buildTextParagraph(cloned, rc, p, wrapContent, horizontalAlignment,
                verticalAlignment, isWrapped);
        TextFragmentCollection lns = txtp.le();
        // Walks the rebuilt paragraph's overflow list from its last index down to 1, calling
        // lns.lI on each index.
        for (int i = lns.size(); i >= 1; i--) {
            lns.lI(i);
        }

        return txtp;
    }

    /**
     * Creates a layout over a deep copy of the paragraphs that starts at this layout's current
     * cursor. The x and y passed are adjusted by the margins because the constructor applies them
     * again. The copy gets a new operator list and a bottom offset of zero.
     */
    @Override
    public Object deepClone() {
        PageContentLayout clone =
                new PageContentLayout(page,
                        lb.lI(getParagraphs2().deepClone(), Paragraphs.class), new l0t<Operator>(), width,
                        boxHeight, margin, currentX - margin.getLeft(), currentY + margin.getTop(), isWrapped,
                        dryRun, specialBox, useHeaderFooter, horizontalAlignment,
                        wrapContent, verticalAlignment, 0.0, table);

        return clone;
    }

    /**
     * Sets the cursor inside the margins: x 0, y 800, left margin 20 and top margin 30 give
     * currentX 20, currentY 770 and startY 800. The content width is width minus the left and
     * right margins, and bottomY is bottomOffset plus the bottom margin. A null margins argument
     * becomes an empty MarginInfo.
     */
    public PageContentLayout(Page page, Paragraphs paragraphs, l0t<Operator> operators,
                             double width, double boxHeight, MarginInfo margins, double x, double y,
                             boolean isWrapped, boolean dryRun, boolean specialBox,
                             boolean useHeaderFooter, HorizontalAlignment horizontalAlignment, boolean wrapContent,
                             VerticalAlignment verticalAlignment, double bottomOffset, Table table) {
        setParagraphs(paragraphs);
        this.width = width;
        this.boxHeight = boxHeight;
        if (margins == null) {
            this.margin = new MarginInfo();
        } else {
            this.margin = margins;
        }

        this.page = page;
        setOperators(operators);
        this.specialBox = specialBox;
        this.useHeaderFooter = useHeaderFooter;
        this.currentY = y - this.margin.getTop();
        this.startY = y;
        this.currentX = x + this.margin.getLeft();
        this.startX = this.currentX;
        this.isWrapped = isWrapped;
        this.dryRun = dryRun;
        this.horizontalAlignment = horizontalAlignment;
        this.wrapContent = wrapContent;
        this.verticalAlignment = verticalAlignment;
        contentWidth = width - (this.margin.getLeft() + this.margin.getRight());
        this.bottomY = bottomOffset + this.margin.getBottom();
        this.table = table;

        // Rotation matrices are skipped when the layout works for a table or starts with a table;
        // the && binds first, so a given table alone is enough.
        if (paragraphs.getCount() > 0 &&
                lb.lf(paragraphs.get_Item(0), Table.class) || table != null) {
            applyRotation = false;
        } else {
            applyRotation = true;
        }

        if (table == null) {
            this.rightLimit =
                    page.l0v().getWidth() - this.margin.getRight();
        } else {
            // Inside a table the right limit is width + x, capped at the page's right content
            // edge.
            this.rightLimit = width + x >
                    page.l0v().getWidth() - page.getPageInfo().getMargin().getRight() ? page
                    .l0v().getWidth() - page.getPageInfo().getMargin().getRight() : width + x;
        }
    }

    /**
     * Outcome of layoutFragment: a null value lets the paragraph loop continue, while true or
     * false is returned from layoutParagraphs at once.
     */
    private static class LayoutResult {
        Boolean value;

        LayoutResult() {
        }

        LayoutResult(boolean value) {
            this.value = value;
        }

        Boolean getValue() {
            return value;
        }
    }
}
