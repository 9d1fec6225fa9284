/*
 * Tracks the stack of elements open during a document walk, with the computed style and derived
 * layout state of each one. Each pushElement updates a set of parallel stacks together (float,
 * wrap, page, image, text scope, revision context, bidi embedding when it applies, and the line
 * builder for childless elements), and popElement unwinds the same set, so every openElement must
 * later be matched by a finishCurrent. startParagraph and startSpan wrap loose content in implicit
 * p or span elements and record what they closed, so endPendingBlock can reopen it. At
 * construction the stylesheet nodes are grouped by selector keyword, and numbered named styles are
 * precomputed: 0 for the body default and 1 to 6 for headings.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.layout5.ref.Ref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Maintains the state of the current element.
 */
final class StyleProperties
{
    /**
     * Stylesheet rule nodes; read at construction to build stylesByName and namedStyles.
     */
    private ArrayList<FormatSet> nodes;
    private ArrayList<PageRule> pageRules;
    /**
     * Style attribute values given to the synthetic html and body elements that produce named
     * style 0.
     */
    private String htmlStyle;
    private String bodyStyle;
    /**
     * Computes the cascaded style of each visited node; its frames are pushed by visitNode and
     * balanced by popFrame.
     */
    private StyleStack markupWriter;
    private BlockDisplayChecker styleInheritance;
    private RevisionStateTracker layoutContext;
    private StyleFactory styleFactory;
    private StyleResolver styleCache;
    /**
     * Open element frames, with the innermost element last; getElementAt(0) reads the last entry.
     */
    private ArrayList<ElementFrame> elementStack;
    /**
     * One float state per open frame, pushed and popped in step with elementStack.
     */
    private com.belvovio.signature.internal.layout5.internal.ObjectStack<DecorationState> floatStack;
    /**
     * One wrap state per open frame, kept in step with elementStack.
     */
    private com.belvovio.signature.internal.layout5.internal.ObjectStack<BorderSide2> wrapStack;
    private LineBuilder lineBuilder;
    private StyleStack2 pageState;
    /**
     * Holds an entry only for frames whose unicode-bidi reads as 1, so its depth can be smaller
     * than the element stack.
     */
    private com.belvovio.signature.internal.document.layout.internal.ColumnInfo2 indentStack;
    private VerticalAlignStack imageState;
    private ScopedStyleMap textState;
    /**
     * Named styles keyed by numeric id: 0 is the body default, 1 to 6 are headings, and others
     * come from -aw-style-name declarations.
     */
    private com.belvovio.signature.internal.document.layout.internal.DashPatternMap<FontPropertyList> namedStyles = new com.belvovio.signature.internal.document.layout.internal.DashPatternMap<FontPropertyList>();
    /**
     * True while an implicit p or span opened by startParagraph or startSpan is still open.
     */
    private boolean blockOpen;
    /**
     * Inline element closed to make room for an implicit paragraph; endPendingBlock reopens it.
     */
    private FlagsProvider pendingElement;
    /**
     * Non-zero kind of an inline span frame closed by startParagraph; endPendingBlock reopens a
     * span at this depth.
     */
    private int pendingDepth;
    private boolean strictMode;
    /**
     * Merged style for each selector keyword, filled by initDefaultStyles.
     */
    private HashMap<String, FontPropertyList> stylesByName = new HashMap<String, FontPropertyList>();
    private boolean compatMode;

    StyleProperties(ArrayList<FormatSet> nodes,
                    ArrayList<PageRule> pageRules,
                    String htmlStyle,
                    String bodyStyle,
                    StyleStack markupWriter,
                    BlockDisplayChecker styleInheritance,
                    RevisionStateTracker layoutContext,
                    StyleFactory styleFactory,
                    StyleResolver styleCache,
                    LineBuilder lineBuilder,
                    boolean strictMode,
                    boolean compatMode)
    {
        this.nodes = nodes;
        this.pageRules = pageRules;
        this.htmlStyle = htmlStyle;
        this.bodyStyle = bodyStyle;
        this.markupWriter = markupWriter;
        this.styleInheritance = styleInheritance;
        this.layoutContext = layoutContext;
        this.styleFactory = styleFactory;
        this.styleCache = styleCache;
        this.lineBuilder = lineBuilder;

        elementStack = new ArrayList<ElementFrame>();
        floatStack = new com.belvovio.signature.internal.layout5.internal.ObjectStack<DecorationState>();
        wrapStack = new com.belvovio.signature.internal.layout5.internal.ObjectStack<BorderSide2>();
        pageState = new StyleStack2();
        indentStack = new com.belvovio.signature.internal.document.layout.internal.ColumnInfo2();
        imageState = new VerticalAlignStack();
        textState = new ScopedStyleMap();
        this.strictMode = strictMode;
        this.compatMode = compatMode;
        // initDefaultStyles must run first, because buildStyleMap looks up heading styles in
        // stylesByName through findStyle.
        initDefaultStyles();
        buildStyleMap();
    }

    final FontPropertyList getNamedStyle(int name)
    {
        // Looks up a style precomputed by buildStyleMap.
        return namedStyles.get(name);
    }

    final void openElement(FlagsProvider element, boolean dispatch)
    {
        element.hasChildren();
        // Visiting the element lets markupWriter compute its cascaded style, which is then read
        // back as the current style.
        markupWriter.visitNode(element);
        FontPropertyList style = markupWriter.getCurrentStyle();

        // Pre-process the style attribute
        if ("img".equals(element.getTagName()))
        {
            // Images may take positioning from a hidden enclosing span and a float from a
            // single-child ancestor chain before the frame is built.
            style = applyFloat(element, adjustPositionedStyle(element, style));
        }

        // The frame keeps the element's own style and the two styles markupWriter reports at
        // levels 1 and 2, which getStyle(1) and getStyle(2) later read.
        ElementFrame frame = new SectionRange(element, style, markupWriter.getStyle(1), markupWriter.getStyle(2));
        pushElement(frame);

        if (dispatch)
        {
            // When dispatch is false, the element's style is not applied to the text scope just
            // entered.
            applyStyleToText(style);
        }

        getCurrentIndent();
    }

    final void finishCurrent()
    {
        getCurrentIndent();
        // A non-zero-kind frame on top, such as an inline span, is popped before the element frame
        // itself.
        openInlineSpan(0, false);
        popElement();
    }

    final void startParagraph()
    {
        if (blockOpen)
        {
            return;
        }

        // Nothing is wrapped when the current element has children or is a tag from inlineTags
        // that is block-level.
        if ((this.getElementAt(0).element.hasChildren()) || (this.isInlineInsideBlock()))
        {
            // Block already started (explicitly or implicitly).
            return;
        }

        pendingElement = null;
        pendingDepth = 0;

        // If within span, wrap previous span, if within paragraph, remember last span state for finish/open
        if (isInlineOutsideBlock())
        {
            // A plain inline element (kind 0) is closed and remembered; an inline span frame is
            // closed and only its depth is remembered.
            if (this.getCurrentIndent() == 0)
            {
                pendingElement = getElementAt(0).element;
                this.finishCurrent();
            }
            else
            {
                pendingDepth = this.getCurrentIndent();
                openInlineSpan(0, false);
            }
        }

        // Start block-level implicit paragraph
    	openElement(new Document2("p", true), false);
        blockOpen = true;
    }

    final void startSpan()
    {
        if (blockOpen)
        {
            return;
        }

        // Unlike startParagraph, an inline-listed element that is not block-level also counts as
        // already started.
        if ((this.getElementAt(0).element.hasChildren()) || (this.isInlineOutsideBlock()))
        {
            // Block already started (explicitly or implicitly).
            return;
        }

        // Start implicit span
    	openElement(new Document2("span", true), false);
        blockOpen = true;
        // Nothing is remembered, so endPendingBlock only closes the implicit span.
        pendingElement = null;
        pendingDepth = 0;
    }

    final void endPendingBlock()
    {
        if (!blockOpen)
        {
            return;
        }

        // The implicit block is closed first, then whatever startParagraph closed is reopened, so
        // the walk continues in the original element.
        this.getElementAt(0).element.hasChildren();

        finishCurrent();
        if (pendingElement != null)
        {
            openElement(pendingElement, false);
        }
        else if (pendingDepth != 0)
        {
            openInlineSpan(pendingDepth, false);
        }

        blockOpen = false;

        pendingElement = null;
        pendingDepth = 0;
    }

    final int getWritingMode()
    {
        // Returns the index CssValues assigns to the writing-mode string; otherwise 0.
        String wmstr = getCurrentStyle().getStringProperty("writing-mode");
        if (!com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(wmstr, ""))
        {
            return CssValues.writingModeIndex(wmstr);
        }

        return 0;
    }

    final boolean isPositioned()
    {
        // The position field holds the direction code read in pushElement, taken from the frame's
        // own style when it is block-level and from its nearest block otherwise.
        if (this.getElementAt(0).position == 2)
        {
            return true;
        }

        return false;
    }

    final com.belvovio.signature.internal.document.layout.internal.BitConverter2 createIndentState()
    {
        // Captures the current bidi embedding entries as a snapshot object.
        return new com.belvovio.signature.internal.document.layout.internal.BitConverter2(indentStack.toArray());
    }

    final boolean isPreformatted()
    {
        // Returns true only when white-space matches the pre value.
        Declaration decl = getCurrentStyle().getProperty("white-space");
        if (decl != null)
        {
            if (decl.getValue().sameAs(CssValue.pre))
            {
                return true;
            }
        }

        return false;
    }

    final boolean isNoWrap()
    {
        // Returns true only when white-space matches CssValue.preLine.
        Declaration decl = getCurrentStyle().getProperty("white-space");
        if (decl != null)
        {
            if (decl.getValue().sameAs(CssValue.preLine))
            {
                return true;
            }
        }

        return false;
    }

    final boolean isPreLine()
    {
        // Returns true only when white-space matches CssValue.preWrap.
        Declaration decl = getCurrentStyle().getProperty("white-space");
        if (decl != null)
        {
            if (decl.getValue().sameAs(CssValue.preWrap))
            {
                return true;
            }
        }

        return false;
    }

    final boolean isBlockLevel()
    {
        return this.getElementAt(0).blockLevel;
    }

    final boolean isParentBlock()
    {
        // The parent is the second-from-top frame; with one frame or none, false is returned.
        ElementFrame frame = this.getElementAt(1);
        if (frame != null)
        {
            return frame.blockLevel;
        }

        return false;
    }

    final int getParentDepth()
    {
        ElementFrame frame = this.getElementAt(1);
        if (frame != null)
        {
            return frame.depth;
        }

        // With no parent, the display value 15 is returned, the same value pushElement uses as
        // parentDepth for a root element.
        return 15;
    }

    final boolean openInlineSpan(int depth, boolean mutate)
    {
        // A non-zero-kind frame on top is always discarded first, so at most one inline span frame
        // is open above an element.
        if (getCurrentIndent() != 0)
        {
            this.popElement();
        }

        ElementFrame parent = this.getElementAt(0);
        if (depth != 0)
        {
            // The pseudo-style at this depth comes from the current element frame; a span is
            // created only when its content property parses to a list.
            FontPropertyList style = this.getElementAt(0).getStyle(depth);
            Declaration cp = style.getProperty("content");
            ContentList content = (cp != null) ? ContentList.parse(cp.getValue()) : null;
            if (content != null)
            {
            	Document2 span = new Document2("span", true);

                pushElement(new InlineSpanEvent(span, style, depth, content));

                // A span inside display mode 2 is pushed only so its derived state is computed,
                // and is popped again at once.
                if (this.getElementAt(0).displayMode == 2)
                {
                    this.popElement();
                }
                else
                {
                    if (mutate)
                    {
                        applyStyleToText(style);
                        // Only a kept span with mutate set applies its style to the text scope and
                        // marks the parent frame as having content.
                        parent.hasContent = true;
                    }
                }
            }
        }

        // Reports whether the requested depth ended up on top: depth 0 after popping a span gives
        // true when the element frame beneath has kind 0.
        if (getCurrentIndent() == depth)
        {
            return true;
        }

        return false;
    }

    final FontPropertyList findStyle(TypedToken token)
    {
        String key = token.getKeyword();
        Ref ref = new Ref<>(null);
        // Returns the merged stylesheet style for the token's keyword, or null when no rule names
        // it.
        boolean found = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryGetValue(stylesByName, key, ref);
        FontPropertyList value = (FontPropertyList) ref.get();
        if (found)
        {
            return value;
        }

        return null;
    }

    final String getTextContent()
    {
        ContentList content = this.getElementAt(0).getContent();
        if (content != null)
        {
            // Content of the top frame is rendered against the shared text scope, with the parent
            // frame's element as context.
            return StringRenderer.render(content, this.textState, this.getElementAt(1).element);
        }

        return "";
    }

    final int getTextLength()
    {
        ContentList content = this.getElementAt(0).getContent();
        if (content != null)
        {
            // Same inputs as getTextContent, but counted with WordCounter; 0 when the frame has no
            // content.
            return WordCounter.countWords(content, this.textState, this.getElementAt(1).element);
        }

        return 0;
    }

    final CssValueRange getTextRange(int from, int to)
    {
        ContentList content = this.getElementAt(0).getContent();
        if (content != null)
        {
            // Builds the run between from and to for the same content; null when the frame has no
            // content.
            return TextRunBuilder2.build(content, this.textState, this.getElementAt(1).element, from, to);
        }

        return null;
	}

    final SizeF2 getExplicitSize()
    {
        // The search starts below the top frame, so only ancestors are checked; with three frames
        // only indices 1 and 0 are examined, and null is returned when none has a size.
        int i = this.elementStack.size() - 2;
        while (i >= 0)
        {
            ElementFrame frame = this.elementStack.get(i);
            if (frame.size != null)
            {
                return frame.size;
            }

            i--;
        }

        return null;
    }

    final Iterable<FormatSet> getNodes()
    {
        return this.nodes;
    }

    final ArrayList<TypedToken> getStyleList()
    {
        // Exposes the runs markupWriter has collected.
        return this.markupWriter.getRuns();
    }

    final boolean isEmpty()
    {
        return this.elementStack.size() == 0;
    }

    final FontPropertyList getCurrentStyle()
    {
        return this.getElementAt(0).getStyle(0);
    }

    final FontPropertyList getParentStyle()
    {
        return this.getElementAt(0).getStyle(1);
    }

    final TypedComplexAttr2 getDefaultFontInfo()
    {
        // Font info is delegated to the revision context, which pushElement and popElement keep in
        // step with the stack.
        return this.layoutContext.getInsertion();
    }

    final TypedComplexAttr2 getAltFontInfo()
    {
        return this.layoutContext.getDeletion();
    }

    final int getDisplayMode()
    {
        // 0 is the default, 1 comes from a hidden or collapsed visibility, and 2 is set by display
        // value 15 and carried down to descendants.
        return this.getElementAt(0).displayMode;
    }

    final LineBuilder getLineBuilder()
    {
        return this.lineBuilder;
    }

    final FlagsProvider getCurrentElement()
    {
        return this.getElementAt(0).element;
    }

    final boolean hasContent()
    {
        return this.getElementAt(0).hasContent;
    }

    final ElementFrame getCurrentBox()
    {
        return this.getElementAt(0);
    }

    final int getCurrentDepth()
    {
        return this.getElementAt(0).depth;
    }

    final DecorationState getCurrentFloat()
    {
        return this.floatStack.peek();
    }

    final BorderSide2 getCurrentWrap()
    {
        return this.wrapStack.peek();
    }

    final RangeMarker getPageState()
    {
        return this.pageState.peekStyle();
    }

    final VerticalAlignValue getImageState()
    {
        return this.imageState.peek();
    }

    // Revision state.
    final int getLocaleId()
    {
        return this.layoutContext.getLocaleId();
    }

    final int getLocaleIdBi()
    {
        return this.layoutContext.getLocaleIdBi();
    }

    final int getLocaleIdFarEast()
    {
        return this.layoutContext.getLocaleIdFarEast();
    }

    private void buildStyleMap()
    {
        for (FormatSet node : nodes)
        {
            // First pass: rules carrying -aw-style-name register their resolved declarations under
            // the numeric id read from that value, except id 12287.
            Declaration decl = node.getMetadata().getProperty("-aw-style-name");
            if (decl != null)
            {
                int styleId = CssValues.readValueCode(decl.getValue());
                if (styleId != 12287)
                {
                    FontPropertyList style = styleCache.resolve(node.getMetadata());
                    this.namedStyles.set(styleId, style);
                }
            }
        }

        // Headings 1 to 6 missing from the first pass are built from the default h tag style, then
        // overlaid with any stylesheet rule for that heading tag.
        for (int i = 1; i <= 6; i++)
        {
            if (!namedStyles.containsKey(i))
            {
                StyleCollection2 styles = new StyleCollection2();
                styles.setAll(createStyle(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("h{0}", i)));

                FontPropertyList style = findStyle(TypedToken.fromName("h" + com.belvovio.signature.internal.document.layout.internal.NumberParser.toString(i)));
                if (style != null)
                {
                    styles.setAll(style);
                }

                this.namedStyles.set(i, styles.snapshot());
            }
        }

        if (!namedStyles.containsKey(0))
        {
            // Named style 0 is computed by visiting synthetic html and body elements with the
            // configured style attributes.
            HtmlElement html = HtmlElement.newRoot("html");
            html.addAttribute("style", this.htmlStyle);
            markupWriter.visitNode(html);

            HtmlElement body = HtmlElement.newChild("body", html);
            body.addAttribute("style", this.bodyStyle);
            markupWriter.visitNode(body);
            FontPropertyList style = markupWriter.getCurrentStyle();

            // The default style leaves out the background color.
            StyleCollection2 styles2 = new StyleCollection2(style);
            styles2.remove("background-color");

            this.namedStyles.set(0, styles2.snapshot());

            // Both frames pushed by the two visitNode calls are popped so markupWriter is left as
            // it was before.
            markupWriter.popFrame();
            markupWriter.popFrame();
        }
    }

    private void pushElement(ElementFrame frame)
    {
        FlagsProvider element = frame.element;

        if (this.elementStack.size() > 0 && this.getCurrentElement().hasChildren())
        {
            element.hasChildren();
        }

        // A frame has content from the start when its element has a first child or a non-empty
        // namespace URI.
        frame.hasContent = frame.element.getFirstChild() != null || frame.element.getNamespaceUri().length() > 0;
        frame.blockLevel = BlockDisplayChecker.isBlockLevel(element, frame.getStyle(0)) || "body".equals(element.getTagName());
        frame.depth = BlockDisplayChecker.getDisplayValue(frame.getStyle(0));

        // Found before the frame is added, so it names the nearest block-level ancestor, or null
        // for the root.
        frame.parentFrame = this.getNearestBlock();

        if (frame.blockLevel)
        {
            frame.position = CssValues.readDirection(frame.getStyle(0));
        }
        else if (frame.parentFrame != null)
        {
            frame.position = CssValues.readDirection(frame.parentFrame.getStyle(0));
        }

        frame.writingMode = CssValues.readDirection(frame.getStyle(0));

        // In compatibility mode block elements are skipped
        boolean skipBlock = compatMode && CssValues.isBlockElement(frame.element.getTagName(), frame.getStyle(0), strictMode);

        // Only elements without children go to the line builder
        if (!element.hasChildren())
        {
            // The root gets parent depth 15; otherwise the current top frame's display value is
            // passed.
            int parentDepth = this.isEmpty() ? 15 : this.getElementAt(0).depth;
            lineBuilder.addElement(frame.element, frame.getStyle(0), frame.depth, parentDepth, skipBlock);
        }

        // Display mode starts from the parent frame, so mode 2 stays on every descendant once set.
        int displayMode = (this.elementStack.size() != 0) ? this.getDisplayMode() : 0;

        // Display value 15 forces display mode 2
        if (displayMode != 2 && frame.depth == 15)
        {
            displayMode = 2;
        }

        // Visibility can move between modes 0 and 1; for example a visible child of a hidden
        // parent goes back to 0, while mode 2 is never changed here.
        if (displayMode != 2)
        {
            Declaration visibility = frame.getStyle(0).getProperty("visibility");

            if (visibility != null)
            {
                if (visibility.getValue().sameAs(CssValue.hidden) || visibility.getValue().sameAs(CssValue.collapse))
                {
                    displayMode = 1;
                }
                else if (visibility.getValue().sameAs(CssValue.visible))
                {
                    displayMode = 0;
                }
            }
        }

        frame.displayMode = displayMode;

        this.computeSize(frame);

        this.layoutContext.pushRevision(element, frame.getStyle(0));
        // The frame is added before the following steps, because they read it back through
        // getElementAt(0).
        com.belvovio.signature.internal.document.layout.internal.ListUtil.add(this.elementStack, frame);

        // Track unicode-bidi embedding for the new element.
        updateIndentStack(this.getElementAt(0), true);

        pushFloatState();
        pushWrapState(skipBlock);

        this.pageState.push(this.getElementAt(0));

        this.imageState.push(frame);

        // Every push here is undone by popElement in the same set, which keeps the parallel stacks
        // the same height as elementStack.
        this.textState.enter();
    }

    private static void computeSize(ElementFrame frame)
    {
        double width2 = frame.getStyle(0).getDoubleProperty("width");
        double innerWidth = frame.getStyle(0).getDoubleProperty("min-width");
        // The larger of a size and its minimum wins: width 100 with min-width 150 gives 150.
        width2 = Math.max(innerWidth, width2);
        double height2 = frame.getStyle(0).getDoubleProperty("height");
        double innerHeight = frame.getStyle(0).getDoubleProperty("min-height");
        height2 = Math.max(innerHeight, height2);

        // A size is recorded only when both dimensions are valid, so getExplicitSize skips frames
        // with only one.
        if (!com.belvovio.signature.internal.document.layout.internal.MathUtils.isInvalid(width2) && !com.belvovio.signature.internal.document.layout.internal.MathUtils.isInvalid(height2))
        {
            frame.size = new SizeF2(width2, height2);
        }
    }


    private void popElement()
    {
        this.elementStack.size();

        // The same test as in pushElement, so line builder pushes and pops stay paired.
        if (!getCurrentElement().hasChildren())
        {
            lineBuilder.pop();
        }

        // The top frame is the one about to be removed; its bidi entry is dropped using the same
        // style test that added it.
        ElementFrame parent = this.getElementAt(0);
        updateIndentStack(parent, false);

        // Only frames of kind 0 pop a markupWriter frame; spans pushed by openInlineSpan were
        // never visited there.
        if (this.getCurrentIndent() == 0)
        {
            markupWriter.popFrame();
        }

        this.elementStack.remove(this.elementStack.size() - 1);

        this.layoutContext.popRevision();

        this.floatStack.pop();
        this.wrapStack.pop();
        this.pageState.popStyle();
        this.imageState.pop();

        this.textState.exit();
    }

    private FontPropertyList adjustPositionedStyle(FlagsProvider element, FontPropertyList style)
    {
        element.getTagName();
        ElementFrame parent = this.getElementAt(0);
        // A hidden a element between the image and its span is skipped by looking one frame
        // further up.
        if ((parent != null) && "a".equals(parent.element.getTagName()) && parent.element.isHidden())
            parent = getElementAt(1);

        if ((parent != null) && "span".equals(parent.element.getTagName()) && parent.element.isHidden())
        {
            Declaration decl = parent.getStyle(0).getProperty("position");
            if ((decl != null) && (decl.getValue().sameAs(CssValue.absolute)))
            {
                // The absolute position, z-index, left, and top, left and right margins of the
                // hidden span are copied onto the image unless the image already declares them.
                StyleCollection2 newStyle = new StyleCollection2(style);
                newStyle.addIfMissing(decl);
                newStyle.addIfMissing(parent.getStyle(0).getProperty("z-index"));
                newStyle.addIfMissing(parent.getStyle(0).getProperty("margin-left"));
                newStyle.addIfMissing(parent.getStyle(0).getProperty("margin-right"));
                newStyle.addIfMissing(parent.getStyle(0).getProperty("margin-top"));
                newStyle.addIfMissing(parent.getStyle(0).getProperty("left"));
                style = newStyle.snapshot();
            }
        }

        return style;
    }

    private boolean isInlineOutsideBlock()
    {
        // True for an inline-listed tag whose frame is not block-level.
        if (isInlineElement(getCurrentElement()))
            if (!isBlockLevel())
            {
                return true;
            }

        return false;
    }

    private boolean isInlineInsideBlock()
    {
        // True for an inline-listed tag whose frame is block-level.
        if (isInlineElement(getCurrentElement()))
            if (isBlockLevel())
            {
                return true;
            }

        return false;
    }

    /**
     * Tag list tested by isInlineElement; every one of its 27 entries, block tags included, counts
     * as a match.
     */
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable inlineTags = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("div", "li", "p", "h1", "h2", "h3", "h4", "h5", "h6", "center", "pre", "blockquote", "a", "b", "big", "em", "i", "s", "small", "strike", "strong", "sub", "sup", "tt", "u", "span", "font");

    private static boolean isInlineElement(FlagsProvider element)
    {
        // Indices 0 to 26 cover every table entry; any other index returns false.
        switch (inlineTags.indexOf(element.getTagName()))
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
                return true;
            default:
                return false;
        }
    }

    private ElementFrame getNearestBlock()
    {
        ElementFrame blockElement = null;

        if (elementStack.size() > 0)
        {
            blockElement = elementStack.get(elementStack.size() - 1);
            // A non-block top frame passes on the block its own parentFrame already points to, so
            // the lookup needs no walk.
            blockElement = (blockElement.blockLevel) ? blockElement : blockElement.parentFrame;
        }

        return blockElement;
    }

    private void pushFloatState()
    {
        DecorationState floatState;

        // An element without its own float property starts from the enclosing float state; the
        // root or an explicit float starts from a fresh state.
        if (floatStack.size() > 0 && this.getElementAt(0).getStyle(0).getProperty("float") == null)
        {
            floatState = floatStack.peek();
        }
        else
        {
            floatState = new DecorationState();
        }

        DecorationState state = floatState.merge(this.getElementAt(0).getStyle(0), strictMode);
        floatStack.push(state);
    }

    private void pushWrapState(boolean skipBlock)
    {
        BorderSide2 wrap;
        // Block-level and skipped-block frames reset to the default wrap; inline frames resolve
        // their own.
        if (this.getElementAt(0).blockLevel || skipBlock)
        {
            wrap = BorderSide2.getDefault();
        }
        else
        {
            wrap = BorderSide2.resolveStrongest(this.getElementAt(0).getStyle(0));

            // An unspecified wrap is inherited from the enclosing element.
            if (wrap.isUnspecified() && this.wrapStack.size() > 0)
            {
                wrap = this.wrapStack.peek();
            }
        }

        wrapStack.push(wrap);
    }

    private ElementFrame getElementAt(int location)
    {
        // Counts from the top: with three frames, location 0 gives index 2 and location 1 gives
        // index 1, while location 3 gives -1 and returns null.
        location = this.elementStack.size() - location - 1;
        if ((location < 0) || (location >= this.elementStack.size()))
        {
            return null;
        }

        return this.elementStack.get(location);
    }

    private void updateIndentStack(ElementFrame styleFrame, boolean push)
    {
        // Only a unicode-bidi result of 1 touches the stack; a push records 1 when the frame's
        // direction code is 2 and 0 otherwise.
        int unicodeBidi = CssValues.readUnicodeBidi(styleFrame.getStyle(0), styleFrame.blockLevel);
        if (unicodeBidi == 1)
        {
            if (push)
            {
                if (styleFrame.writingMode == 2)
                {
                    indentStack.add(1);
                }
                else
                {
                    indentStack.add(0);
                }
            }
            else
            {
                indentStack.getCount();
                // A pop removes the most recent entry, which the matching push added because the
                // same frame style is tested again.
                indentStack.removeAt(indentStack.getCount() - 1);
            }
        }
    }

    private void applyStyleToText(FontPropertyList style)
    {
        StyleApplier styler = StyleApplier.forStyle(style);
        styler.apply(textState);
    }

    private int getCurrentIndent()
    {
        // Returns the kind of the top frame, or 0 when no element is open.
        ElementFrame frame = this.getElementAt(0);
        if (frame != null)
        {
            return frame.getKind();
        }

        return 0;
    }

    final FontPropertyList getNamedStyleFor(String pageName)
    {
        // Page rules are tried in list order and the first matching selector wins; with no match,
        // the empty style list is returned.
        for (PageRule rule : pageRules)
        {
            if (rule.getSelector().matches(pageName))
            {
                return styleCache.resolve(rule.getBody());
            }
        }

        return FontPropertyList.empty;
    }

    final Declaration getParentTextAlign()
    {
        // Reads text-align from the second-from-top frame, or returns null with fewer than two
        // frames.
        if (elementStack.size() > 1)
        {
            ElementFrame frame = elementStack.get(elementStack.size() - 2);
            return frame.getStyle(0).getProperty("text-align");
        }

        return null;
    }

    private FontPropertyList createStyle(String tagName)
    {
        // A bare element of the given tag yields the factory's default style for that tag, which
        // is then passed through the resolver.
        HtmlElement element = new HtmlElement(tagName);
        FontPropertyList style = styleFactory.create(element);
        style = styleCache.resolve(style);

        return style;
    }

    private void initDefaultStyles()
    {
        HashMap<String, StyleCollection2> map = new HashMap<String, StyleCollection2>();
        for (FormatSet cssStyle : nodes)
        {
            // A rule listing several items adds its declarations to the group of each item's
            // keyword.
            TypedToken[] idents = cssStyle.getItems();
            for (TypedToken ident : idents)
            {
                String key = ident.getKeyword();
                Ref<StyleCollection2> entry = new Ref<StyleCollection2>(null);
                boolean rawStyles = !com.belvovio.signature.internal.document.layout.internal.ObjectUtil.tryGetValue(map, key, entry);
                StyleCollection2 styleList = entry.get();
                if (rawStyles)
                {
                    styleList = new StyleCollection2();
                    com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(map, key, styleList);
                }

                // Declarations are merged with addOrUpdateAll in the order the nodes appear,
                // across every rule sharing a keyword.
                styleList.addOrUpdateAll(cssStyle.getMetadata());
            }
        }

        // The map is rebuilt from scratch, each group frozen and resolved once.
        stylesByName.clear();
        for (Map.Entry<String, StyleCollection2> item : map.entrySet())
        {
            FontPropertyList style = item.getValue().snapshot();
            style = styleCache.resolve(style);
            com.belvovio.signature.internal.document.layout.internal.ObjectUtil.put(stylesByName, item.getKey(), style);
        }
    }

    private FontPropertyList applyFloat(FlagsProvider element, FontPropertyList style)
    {
        element.getTagName();

        // Inherit the float of an enclosing element when the style has none.
        if (style.getProperty("float") == null)
        {
            Declaration floatState = findFloatStyle();
            if (floatState != null)
            {
                StyleCollection2 newStyle = new StyleCollection2(style);
                newStyle.add(floatState);
                style = newStyle.snapshot();
            }
        }

        return style;
    }

    private Declaration findFloatStyle()
    {
        // Walks down from the top frame, the image's parent, to index 2, so the two outermost
        // frames are never inspected: with five frames indices 4, 3 and 2 are checked.
        int i = this.elementStack.size() - 1;
        while (i >= 2)
        {
            ElementFrame frame = this.elementStack.get(i);
            // The search ends with no result at the first ancestor with more than one child, so
            // only a single-child chain passes its float down.
            if (frame.element.getChildren().length > 1)
            {
                return null;
            }

            Declaration decl = frame.getStyle(0).getProperty("float");
            if (decl != null)
            {
                return decl;
            }

            i--;
        }

        return null;
    }
}
