/*
 * Builds a document node tree from a stream of reader events such as text, fields, shapes,
 * comments, footnotes, table rows and headers/footers. A stack of open composite nodes holds the
 * current insertion point, and most entry points first call prepareForNode or prepareInsertion.
 * Those methods open or close sections, bodies, tables, rows, cells and paragraphs until the node
 * fits, using the context's shape state to track table nesting depth. Markers and some runs that
 * arrive while no paragraph-like container is open are queued in pendingNodes and pendingRuns. The
 * queues are flushed whenever a container is pushed or popped. Open fields are tracked on a
 * separate stack that closeField unwinds. processFootnotes restyles footnote reference marks in
 * the built tree.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;

final class DocumentWriter {
    private RtfReaderContext context;
    /**
     * Top of this stack is the node getContainer returns and new content is appended to.
     * appendNode pushes every composite it attaches, and pops go through popContainerAndFlush so
     * queued nodes are placed before a level is left.
     */
    private com.belvovio.signature.internal.document.layout.internal.Stack2<CompositeNode> containerStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<CompositeNode>();
    /**
     * Holds one FieldState per open field start, plus its separator on top once one is inserted.
     * closeField pops the separator first, if present, and then the start.
     */
    private com.belvovio.signature.internal.document.layout.internal.Stack2<FieldState> fieldStack = new com.belvovio.signature.internal.document.layout.internal.Stack2<FieldState>();
    /**
     * Set true by structural closers so that ensureParagraph only closes an open paragraph and
     * does not open a new one through prepareForNode; each of those closers clears it again before
     * returning.
     */
    private boolean pendingBreak;
    /**
     * Table attributes of the most recently prepared row, kept as a clone. prepareRow falls back
     * to it when the current cell list is empty, and enterTable reuses its cell options.
     */
    private TableAttributes rowProperties;
    /**
     * Marker nodes such as bookmarks and editable-range bounds that arrived while the container
     * could not take them. flushPendingNodes appends them, in arrival order, to the next paragraph
     * that becomes reachable.
     */
    private ArrayList<Node> pendingNodes = new ArrayList<Node>();
    /**
     * Runs held back while no paragraph-like container is open or while a row already has all its
     * cells. They are appended on the next push or finishLine, and beginRow discards them.
     */
    private ArrayList<Run> pendingRuns = new ArrayList<Run>();
    /**
     * Next id given by insertIdentifiedNode; it starts at 0 and grows by one per call, so ids
     * follow call order.
     */
    private int nextId;
    /**
     * Index of inserted comments by their id, filled by insertComment and rewritten by
     * moveCommentId.
     */
    private com.belvovio.signature.internal.document.layout.internal.BucketList<Identifiable> commentsById = new com.belvovio.signature.internal.document.layout.internal.BucketList<Identifiable>();
    ArrayList<Comment> comments = new ArrayList<Comment>();
    /**
     * Charset values that needsEastAsianFont accepts as already East Asian, so a far-east font
     * with one of them is left unchanged.
     */
    private static ArrayList<Integer> eastAsianCharsets = com.belvovio.signature.internal.document.layout.internal.ListUtil.asList(0x50, 0x80, 0x86, 0x88);
    /**
     * Both carriage return and line feed count as line breaks, for TextFlags detection and for the
     * split in writeLines.
     */
    private static char[] lineBreakChars = new char[] { '\r', '\n' };
    /**
     * isSerifFont treats any name found in this table as serif; that choice picks which far-east
     * font applyEastAsianFont assigns.
     */
    private static final com.belvovio.signature.internal.document.layout.internal.KeywordTable serifFontNames = new com.belvovio.signature.internal.document.layout.internal.KeywordTable("Times New Roman", "Cambria", "Century", "Courier");

    /**
     * Pushes the document as the first container, so getContainer has a node before the first
     * event arrives.
     */
    DocumentWriter(RtfReaderContext context) {
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.ensureInitialized(RtfReaderContext.class);
        this.context = context;
        pushContainer(this.context.getDocument());
        nextId = 0;
    }

    /**
     * Only forces static initialization of RtfDocumentReader; it has no other effect.
     */
    static void ensureLoaded() {
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.ensureInitialized(RtfDocumentReader.class);
    }

    /**
     * Closes the open section with a break pending, so the tree is complete. It then visits every
     * type-20 node found deeply under the document and adjusts its reference mark styling through
     * processFootnote.
     */
    final void processFootnotes() throws java.lang.Exception {
        com.belvovio.signature.internal.document.layout.internal.ObjectUtil.ensureInitialized(RtfDocumentReader.class);
        if (getContainer().getNodeType() == 8) {
            context.getDocument();
        }

        ensureSectionContainer(true);
        for (Node child : (Iterable<Node>) context.getDocument().getChildNodes(20, true)) {
            processFootnote((Footnote) child);
        }
    }

    /**
     * When a header/footer is open and no break is pending, a page break is written as text and
     * nothing is closed. Otherwise prepareInsertion unwinds everything below the section, the
     * section receives a deep clone of the current section properties, and it is popped so the
     * next content starts a new section.
     */
    final void ensureSectionContainer(boolean breakPending) throws java.lang.Exception {
        if (getContainer().getNodeType() == 4 && !breakPending) {
            writeText(ControlChar.PAGE_BREAK);
            return;
        }

        pendingBreak = breakPending;
        prepareInsertion();

        if (getContainer().getNodeType() == 2) {
            Section section = (Section) getContainer();
            section.setProperties((SectionProperties) getStyleState().getTableProperties().deepClone());

            // A placeholder section also takes its page starting number from the context's merged
            // properties, but only when attribute 2200 is set there.
            if (section.isPlaceholder() == true) {
                SectionProperties tempSectionProperties = new SectionProperties();
                context.mergeProperties(tempSectionProperties);

                if (tempSectionProperties.isAttributeSet(2200)) {
                    section.getTableProperties().setPageStartingNumber(tempSectionProperties.getPageStartingNumber());
                }
            } else if (breakPending && section.getBody() == null) {
                // An empty section without body hands its headers/footers
                // to the previous section and is removed.
                Section tempSection = (Section) section.getPreviousOfType(2);

                // Walks backwards because each appendChild moves a header/footer out of this
                // section and shrinks its collection; counting down keeps the remaining indices
                // valid.
                for (int i = section.getHeadersFooters().getCount() - 1; i >= 0; i--) {
                    int type = section.getHeadersFooters().get(i).getHeaderFooterType();

                    // The same-type story in the previous section is removed first, so the
                    // previous section ends up with only the moved one of that type.
                    if (tempSection.getHeadersFooters().getByHeaderFooterType(type) != null) {
                        tempSection.getHeadersFooters().getByHeaderFooterType(type).remove();
                    }

                    tempSection.appendChild(section.getHeadersFooters().getByHeaderFooterType(type));
                }

                section.remove();
            }

            popContainerAndFlush();
        }
    }

    /**
     * Opens a new header/footer of the given type as the current container. A section is created
     * first if the container is at type 1, and the section is then found either as the container
     * or as its type-2 ancestor.
     */
    final void startHeaderFooter(int headerFooterType) {
        pendingBreak = false;

        if (getContainer().getNodeType() == 1) {
            ensureSectionStarted();
        }

        Section section = getContainer().getNodeType() == 2 ? (Section) getContainer() : (Section) getContainer().getAncestor(2);

        HeaderFooter headerFooter = new HeaderFooter(context.getDocument(), headerFooterType);
        pushContainer(headerFooter);

        // Resets the table nesting state so that tables open in the body do not carry into the
        // header/footer content.
        context.getShapeState().reset();

        // Remove old header of the same type
        Story oldHeader = section.getStory(CharacterClassifier.toStoryType(headerFooterType));
        if (oldHeader != null) {
            section.removeChild(oldHeader);
        }

        section.appendChildInternal(headerFooter);
    }

    /**
     * With pendingBreak set, each advanceRow call closes one open table level and returns true.
     * The empty loop therefore unwinds every table before the header/footer itself is closed.
     */
    final void unlinkHeaderFooter() {
        pendingBreak = true;
        while (advanceRow()) {
        }

        if (getContainer().getNodeType() == 4) {
            HeaderFooter headerFooter = (HeaderFooter) getContainer();

            // A header/footer without content still gets a paragraph.
            if (headerFooter.getFirstParagraph() == null) {
                // The break flag is cleared here only so that ensureParagraph will open a style-0
                // paragraph and then close it, leaving the header/footer with one empty paragraph.
                pendingBreak = false;

                getStyleState().createWriter().setStyleIndex(0);

                ensureParagraph();
            }
            headerFooter.isLinkedToPrevious(false);

            context.getShapeState().popDepth();

            popContainerAndFlush();
        }

        pendingBreak = false;
    }

    /**
     * Pushes the document and then a new DmlPathOwner registered under rangeId, making the owner
     * the insertion point. Because the document is pushed first, popping both levels returns to
     * wherever insertion was before.
     */
    final void startRegion(int rangeId) {
        pushContainer(context.getDocument());

        DmlPathOwner owner = new DmlPathOwner(context.getDocument(), rangeId);
        context.getDocument().getRegionOwners().register(rangeId, owner);
        pushContainer(owner);
    }

    /**
     * Closes a paragraph if one is open, then pops two levels, the same count that startRegion
     * pushes.
     */
    final void finishParagraph() {
        if (getContainer().getNodeType() == 8) {
            ensureParagraph();
        }

        getContainer();
        popContainerAndFlush();
        getContainer().getNodeType();
        popContainerAndFlush();
    }

    /**
     * Ends the current paragraph: it assigns the paragraph's properties from the style state and
     * pops it. When no paragraph is open and pendingBreak is false, it first opens one, so a call
     * in that state both creates and closes a paragraph.
     */
    final void ensureParagraph() {
        // Type-27 containers are unwound first, so the paragraph check below sees the level
        // beneath them.
        while (getContainer().getNodeType() == 27) {
            removeEmptyNode();
        }

        // A null node makes prepareForNode take its non-inline branch, which appends a new
        // paragraph.
        if (getContainer().getNodeType() != 8 && pendingBreak == false) {
            prepareForNode(null);
        }

        if (getContainer().getNodeType() == 8) {
            Paragraph paragraph = (Paragraph) getContainer();
            Row parentRow = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.<Row>as(paragraph.getAncestor(6), Row.class);
            // The paragraph properties are built with a flag telling whether the paragraph sits
            // inside a row, found as a type-6 ancestor; the break mark gets the current run-level
            // properties.
            paragraph.setParagraphProperties(getStyleState().buildSectionProperties(parentRow != null));
            paragraph.setBreakRunProperties(getStyleState().buildParagraphProperties());
            popContainerAndFlush();
        }
    }

    /**
     * Cleans the text and builds its run attributes. It then either parks the run or writes it,
     * splitting on line breaks into separate paragraphs.
     */
    final void writeText(String text) throws java.lang.Exception {
        // A page break right after a table row closes that row first.
        if (com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(text, ControlChar.PAGE_BREAK) && getContainer().getNodeType() == 5) {
            advanceRow();
        }

        // With context.hasPendingFlush the text is fully unescaped; otherwise only the sequence
        // backslash-colon is reduced, so a\:b becomes a:b.
        String processedText = context.hasPendingFlush ? RtfTextUtil.unescape(text) : text.replace("\\:", ":");

        if (context.hasPendingBreak) {
            // While context.hasPendingBreak is set, every double quote gets a preceding backslash,
            // so "x" becomes \"x\".
            processedText = processedText.replace("\"", "\\\"");
        }

        if (context.getLoadOptions().getRecognizeUtf8Text()) {
            processedText = recodeUtf8(processedText);
        }

        PropertyCollection3 attrs = getStyleState().buildParagraphProperties();
        TextFlags flags = new TextFlags(processedText);

        // A far-east font is substituted only when the text holds a character of class 1 and the
        // current attributes still need one.
        if (flags.hasControlChar && needsEastAsianFont(attrs, context.getDocument().getLayoutEngine())) {
            applyEastAsianFont(attrs);
        }

        inheritFontFromPrevious(attrs);

        // Text is parked in pendingRuns while the open row already has all its cells or the
        // current keyword is of type 0x5b. Otherwise it is written, which also clears
        // pendingBreak.
        if (isRowContentComplete() || isInSpecialField()) {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(pendingRuns, new Run(context.getDocument(), processedText, attrs));
        } else {
            pendingBreak = false;
            if (flags.hasLineBreak) {
                writeLines(processedText, attrs);
            } else {
                writeRun(processedText, attrs);
            }
        }
    }

    /**
     * True only when the reader's current style keyword has type 0x5b.
     */
    private boolean isInSpecialField() {
        if (context.getObjectReader().getStyleState().getKeyword().getType() == 0x5b) {
            return true;
        }
        return false;
    }

    final void insertSubDocument(SubDocument subdoc) {
        insertNode(subdoc);
    }

    /**
     * Re-encodes the text to bytes with the context's code page. If the detector reports those
     * bytes as UTF-8, they are converted from UTF-8 to the code page and decoded again. Otherwise
     * the input string is returned unchanged.
     */
    private String recodeUtf8(String text) throws java.lang.Exception {
        String recodedText = text;

        com.belvovio.signature.internal.document.layout.internal.TextEncoding ansi = com.belvovio.signature.internal.document.layout.internal.TextEncoding.getEncoding(context.getCodePage());
        byte[] bytes = ansi.getBytes(text);

        com.belvovio.signature.internal.document.layout.internal.TextEncoding utf8 = com.belvovio.signature.internal.document.layout.internal.EncodingDetector.detect(new com.belvovio.signature.internal.document.layout.internal.MemoryStream2(bytes));

        if (utf8.equals(com.belvovio.signature.internal.document.layout.internal.TextEncoding.getUtf8())) {
            bytes = com.belvovio.signature.internal.document.layout.internal.TextEncoding.convert(utf8, ansi, bytes);
            recodedText = ansi.getString(bytes);
        }

        return recodedText;
    }

    /**
     * Changes attrs in place: when attribute 880 is an IdPair with level -1 and the container's
     * last child is a run that carries 880, the id and level are copied from that run. For
     * example, level -1 after a run with id 5 and level 2 becomes id 5, level 2.
     */
    private void inheritFontFromPrevious(PropertyCollection3 attrs) {
        if (attrs.containsKey(880) == false) {
            return;
        }

        IdPair fontId = (IdPair) attrs.get(880);
        if (fontId.getLevel() != -1) {
            return;
        }
        if (getContainer().getLastChild() == null || getContainer().getLastChild().getNodeType() != 21) {
            return;
        }
        Run lastRun = (Run) getContainer().getLastChild();
        if (lastRun.getRunProperties().containsKey(880) == false) {
            return;
        }
        IdPair lastFontId = (IdPair) lastRun.getRunProperties().get(880);
        fontId.setId(lastFontId.getId());
        fontId.setLevel(lastFontId.getLevel());
    }

    /**
     * Text other than a lone space outside a paragraph goes through insertNode, which opens
     * whatever containers are missing.
     */
    private void writeRun(String text, PropertyCollection3 attrs) {
        // A lone space outside a paragraph is held back until a paragraph is open.
        if (" ".equals(text) && !isParagraphOrInline()) {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(pendingRuns, new Run(context.getDocument(), text, attrs));
        } else {
            insertNode(new Run(context.getDocument(), text, attrs));
        }
    }

    /**
     * Each piece from the split becomes its own run. ensureParagraph after every piece but the
     * last closes the current paragraph, so the next insertNode opens a new one; three pieces give
     * two paragraph breaks.
     */
    private void writeLines(String text, PropertyCollection3 attrs) {
        String[] lines = com.belvovio.signature.internal.document.layout.internal.StringUtil.split(text, lineBreakChars);

        for (int i = 0; i < lines.length; i++) {
            insertNode(new Run(context.getDocument(), lines[i], attrs));

            if (i < lines.length - 1) {
                ensureParagraph();
            }
        }
    }

    final void insertSpecialChar(char symbol) {
        insertNode(new SpecialChar(context.getDocument(), symbol, getStyleState().buildParagraphProperties()));
    }

    final void insertFormField(FormFieldProperties data) {
        insertNode(new FormField(context.getDocument(), data, getStyleState().buildParagraphProperties()));
    }

    /**
     * Field chars start with the shared empty baseAttrs. closeField later gives them clones of the
     * first result run's properties, if such a run exists.
     */
    final FieldStart startField() {
        FieldStart fieldStart = new FieldStart(context.getDocument(), baseAttrs, 0);
        insertNode(fieldStart);
        fieldStack.push(new FieldState(fieldStart));
        return fieldStart;
    }

    /**
     * Skipped when the top of the field stack is already a separator (type 23), so an open field
     * gets at most one; otherwise the separator is pushed above its start.
     */
    final void insertFieldSeparator(OleObjectImpl oleObject) {
        if (fieldStack.size() > 0 && fieldStack.peek().getFieldChar().getNodeType() == 23) {
            return;
        }

        FieldSeparator fieldSeaparator = new FieldSeparator(context.getDocument(), baseAttrs, 0, oleObject);
        insertNode(fieldSeaparator);
        fieldStack.push(new FieldState(fieldSeaparator));
    }

    /**
     * Passing null makes closeField create a new FieldEnd and insert it at the current position.
     */
    final FieldEnd endField() throws java.lang.Exception {
        return closeField((FieldEnd) null);
    }

    /**
     * One static, initially empty collection shared by every field char this writer creates.
     */
    private static PropertyCollection3 baseAttrs = new PropertyCollection3();

    final FieldEnd newFieldEnd() {
        return new FieldEnd(context.getDocument(), baseAttrs, 0, false);
    }

    /**
     * Closes the innermost open field. It places the end node, pops the separator and start,
     * copies run properties onto all three, sets the field type and adds or removes the separator
     * as the type needs. It then hands the range to type-specific handling.
     */
    final FieldEnd closeField(FieldEnd end) throws java.lang.Exception {
        // Inside a row no field is closed: a detached FieldEnd is returned and the field stack is
        // left as it is.
        if (getContainer().getNodeType() == 6) {
            return newFieldEnd();
        }

        FieldEnd fieldEnd = fieldEndOrDefault(end);

        // Determine where to insert the FieldEnd
        CompositeNode parent = getContainer();
        if (end == null) {
            // A new FieldEnd is inserted at the current position.
            insertNode(fieldEnd);
        } else if (isFieldChar(23)) {
            // With a separator open, a supplied end is detached from its old place and inserted at
            // the current position.
            end.remove();
            insertNode(end);
        } else {
            // Otherwise the supplied end stays where it is, and a separator that must be added is
            // inserted under the end's own parent.
            parent = end.getParentNode();
        }

        // The separator is popped only if it is on top; the flag is then read from the start's
        // state before the start itself is popped.
        FieldSeparator fieldSeparator = isFieldChar(23) ? (FieldSeparator) fieldStack.pop().getFieldChar() : null;
        isFieldChar(22);
        boolean containsNamedRef = fieldStack.peek().isFlagged();
        FieldStart fieldStart = (FieldStart) fieldStack.pop().getFieldChar();

        FieldRange4 range = new FieldRange4(fieldStart, fieldSeparator, fieldEnd);

        // Apply the properties of the first run after the field start
        // on the field start and end and the separator.
        Run firstResultRun = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.<Run>as(range.getStart().getNextOfType(21), Run.class);
        if (firstResultRun != null) {
            PropertyCollection3 attrs = firstResultRun.getRunProperties();

            // Each of the three nodes receives its own deep clone, so later edits to one do not
            // alter the others.
            range.getStart().setRunProperties((PropertyCollection3) attrs.deepClone());
            range.getEnd().setRunProperties((PropertyCollection3) attrs.deepClone());
            if (range.getSeparator() != null) {
                range.getSeparator().setRunProperties((PropertyCollection3) attrs.deepClone());
            }
        }

        // The type computed from the range is written to all of its field chars.
        range.setFieldTypeAll(range.computeFieldType());

        // Ensure field-separator nodes are present and absent as needed, according to field type.
        boolean hasResult = DateFieldKind.getResultKind(range.getFieldType()) != 0;
        // For example, a type whose result kind is non-zero but has no separator gets one inserted
        // before the end. A type with kind 0 has the nodes from its separator to its end deleted.
        if (hasResult && range.getSeparator() == null) {
            range.setSeparator(new FieldSeparator(context.getDocument(), baseAttrs, range.getFieldType()));
            parent.insertBefore(range.getSeparator(), range.getEnd());
        } else if (!hasResult && range.getSeparator() != null) {
            NodeRangeJoiner.deleteRange(range.getSeparator(), range.getEnd());
            range.setSeparator((FieldSeparator) null);
        }
        // The end records whether the final range has a separator.
        range.getEnd().setSeparator(range.getSeparator() != null);

        // Fields of type 0x39 are turned into a single symbol run; every other type has its flags
        // refreshed and is processed with the shape that directly follows the separator, if any.
        if (range.getFieldType() == 0x39) {
            applyFieldResult(range);
        } else {
            range.refreshFlags();
            WordAttrUtil.processField(range, findFieldShape(range.getSeparator()), context.getLoadOptions());
        }

        // A type 0x58 field whose result is empty, with the end right after the separator or the
        // start, and without the start's flag set, is updated at once.
        if (range.getFieldType() == 0x58 && containsNamedRef == false && (range.getEnd().getPreviousSibling() == range.getSeparator() || range.getEnd().getPreviousSibling() == range.getStart())) {
            range.getEnd().getField().update();
        }

        return fieldEnd;
    }

    private FieldEnd fieldEndOrDefault(FieldEnd end) {
        if (end == null) {
            return newFieldEnd();
        }
        return end;
    }

    /**
     * Puts the symbol taken from the field into the first run after the start. The default name
     * and the symbol's font are applied only when a font name is present. removeNodes is called on
     * the range only when such a run exists.
     */
    private static void applyFieldResult(FieldRange4 range) {
        Run run = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.<Run>as(range.getStart().getNextOfType(21), Run.class);
        if (run != null) {
            range.getStart().getNextOfType(21);
            range.getEnd().getPreviousOfType(21);

            SymbolFont symbolFont = SymbolFont.fromFieldSymbol(range);
            if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasText(symbolFont.getFontName())) {
                run.getRunProperties().setName(PropertyCollection3.getDefaultName());
                run.getRunProperties().setFontName(symbolFont.getFontName());
            }

            run.setText(Character.toString(com.belvovio.signature.internal.document.layout.internal.CharacterUtil.toChar(symbolFont.getSymbolChar())));
            range.removeNodes();
        }
    }

    /**
     * A shape that already has a parent is ignored. Inside a type-17 container it is appended
     * directly and becomes the current container. Otherwise insertNode first prepares a place for
     * it.
     */
    final void insertShape(ShapeBase shape) {
        if (shape.getParentNode() != null) {
            return;
        }
        if (getContainer().getNodeType() != 17) {
            insertNode(shape);
        } else {
            appendNode(shape);
        }
        shape.setRunProperties(getStyleState().buildParagraphProperties());
        shape.isLayoutInCell(false);
    }

    /**
     * Pops the current container, then flushes parked runs into the new top when that is
     * paragraph-like.
     */
    final void finishLine() {
        getContainer();
        popContainerAndFlush();
        flushPendingRuns();
    }

    final void refreshLayout() {
        context.getShapeState().reset();
    }

    /**
     * With pendingBreak set, ensureParagraph only closes an open paragraph; when the shape state
     * is active or a table is on top, closeUntilBody unwinds the table levels instead. One nesting
     * depth is popped afterwards.
     */
    final void finishTableRow() {
        pendingBreak = true;
        if (!context.getShapeState().hasActive() && getContainer().getNodeType() != 5) {
            ensureParagraph();
        } else {
            closeUntilBody();
        }

        context.getShapeState().popDepth();

        pendingBreak = false;
    }

    /**
     * Table nesting state is reset so footnote content starts outside any table.
     */
    final void insertFootnote(Footnote foot) {
        context.getShapeState().reset();
        insertNode(foot);
    }

    /**
     * Numbering modes 0 and 3 give the footnote reference style 1. The method then closes its last
     * paragraph and any open tables, pops the footnote container and one nesting depth.
     */
    final void appendFootnote(Footnote foot) {
        if (context.getDocument().getNoteOptions().footnoteOptions.getNumberingMode() == 0 || context.getDocument().getNoteOptions().footnoteOptions.getNumberingMode() == 3) {
            foot.setReferenceStyle(1);
        }

        ensureParagraph();
        while (advanceRow()) {
        }

        getContainer().getNodeType();
        popContainerAndFlush();
        context.getShapeState().popDepth();
    }

    /**
     * Outside a table the comment is placed through prepareForNode and becomes the current
     * container. With a table on top it goes into the last cell of the last row instead. Either
     * way it is indexed by its id.
     */
    final void insertComment(Comment comment) {
        context.getShapeState().reset();

        if (getContainer().getNodeType() != 5) {
            prepareForNode(comment);

            appendNode(comment);
        } else {
            Table table = (Table) getContainer();
            table.getLastRow().getLastCell().appendChildInternal(comment);
            pushContainer(comment);
        }

        commentsById.set(comment.getId(), comment);
    }

    /**
     * If another comment holds newId and the ids differ, that comment takes oldId and is indexed
     * under it; otherwise the oldId entry is removed. The newId entry is removed in both cases.
     * For example, moving id 3 to 7 while 7 is taken leaves the other comment at 3.
     */
    final void moveCommentId(Comment comment, int newId) {
        int oldId = comment.getId();
        Identifiable prevComment = commentsById.get(newId);

        if (prevComment != null && newId != oldId) {
            prevComment.setIdInternal(oldId);
            commentsById.set(oldId, prevComment);
        } else {
            commentsById.remove(oldId);
        }
        comment.setIdInternal(newId);
        commentsById.remove(newId);
    }

    /**
     * Closes the open paragraph, pops one more level and one nesting depth.
     */
    final void finishStructure() {
        ensureParagraph();
        getContainer().getNodeType();
        popContainerAndFlush();
        context.getShapeState().popDepth();
    }

    /**
     * While the open row has all its cells, the node goes straight into the last paragraph of the
     * last cell instead of opening a new cell; that cell must then have a last paragraph, because
     * of the cast.
     */
    final void appendToCell(Node node) {
        if (isRowContentComplete()) {
            Row row = (Row) getContainer();
            Cell cell = row.getLastCell();

            Paragraph paragraph = (Paragraph) cell.getLastParagraph();
            paragraph.appendChildInternal(node);
        } else {
            insertNode(node);
        }
    }

    final void insertBookmarkStart(BookmarkStart start) {
        addPendingNode(start);
    }

    final void insertBookmarkEnd(BookmarkEnd end) {
        addPendingNode(end);
    }

    /**
     * Ids follow call order, 0, 1, 2 and so on, counted separately for each writer.
     */
    final void insertIdentifiedNode(AnnotationNode node) {
        node.setId(nextId);
        nextId++;
        addPendingNode(node);
    }

    final void insertMarker(NodeBase marker) {
        addPendingNode(marker);
    }

    final void insertEditableRangeStart(EditableRangeStart node) {
        addPendingNode(node);
    }

    final void insertEditableRangeEnd(EditableRangeEnd node) {
        addPendingNode(node);
    }

    /**
     * Acts only when a cell is pending. It then closes table levels while the state is deeper than
     * the reader, stopping early once advanceRow reports that no table was closed, so the loop
     * cannot spin.
     */
    final void drainRows() {
        if (context.getShapeState().hasPendingCell() == false) {
            return;
        }

        boolean advanced = true;
        while (context.getShapeState().isDeeper() && advanced) {
            advanced = advanceRow();
        }
    }

    /**
     * Closes the paragraph and cell, then lets beginRow finish the row. If a table is then on top,
     * it is closed too. Returns true only when a table level was popped.
     */
    final boolean advanceRow() {
        boolean rowCompleted = false;

        if (getContainer().getNodeType() == 8) {
            ensureParagraph();
        }

        if (getContainer().getNodeType() == 7) {
            popContainerAndFlush();
        }
        beginRow();

        if (getContainer().getNodeType() == 5) {
            mergeLastRow();

            // The cell list is captured before the depth is popped. It is swapped for the outer
            // list if still inside a cell, and the now-current list's data is merged into it
            // unless a cell is pending.
            TableAttributes cellList = context.getShapeState().getCurrentCellList();

            popContainerAndFlush();
            context.getShapeState().popDepth();

            if (context.getShapeState().isInCell()) {
                cellList = context.getShapeState().getCurrentCellList();
            }

            if (cellList != null && context.getShapeState().hasPendingCell() == false) {
                cellList.mergeFrom(context.getShapeState().getCurrentCellList());
            }

            rowCompleted = true;
        }
        return rowCompleted;
    }

    /**
     * Only when the state is neither on the last row nor deeper: a table with more than one row
     * whose last row has a single cell, other than the state's cell, has that cell's content moved
     * to after the table and the row removed. For example, a 3-row table keeps 2 rows.
     */
    private void mergeLastRow() {
        if (context.getShapeState().isLastRow() || context.getShapeState().isDeeper()) {
            return;
        }

        Table table = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.<Table>as(containerStack.peek(), Table.class);
        if (table != null && table.getRows().getCount() > 1 && table.getLastRow().getCells().getCount() == 1 && context.getShapeState().getCell() != table.getLastRow().getLastCell()) {
            table.getParentNode().moveNodesAfter(table.getLastRow().getLastCell().getFirstChild(), null, table);
            table.getLastRow().remove();
        }
    }

    /**
     * Makes row indents relative to the smallest one found under attribute 5102, then removes 5102
     * from every row. For rows at 100 and 250, the second gets offset 150. If its left padding was
     * 50, padding becomes 150 and wrap mode drops by 100. Each row must hold an Integer there.
     */
    static void normalizeRowIndents(Table table) {
        int minIndent = Integer.MAX_VALUE;

        for (Row row : table.getRows()) {
            int offset = (Integer) row.getRowProperties().getDirectValue(5102);

            if (offset < minIndent) {
                minIndent = offset;
            }
        }

        for (Row row : table.getRows()) {
            TableAttributes baseProps = row.getRowProperties();
            int offset = ((Integer) row.getRowProperties().getDirectValue(5102)).intValue() - minIndent;

            if (offset != 0 && offset != baseProps.getCellPaddingLeft()) {
                int delta = offset - baseProps.getCellPaddingLeft();
                baseProps.setCellPaddingLeft(offset);
                baseProps.setWrapMode(baseProps.getWrapMode() - delta);
            }
            baseProps.remove(5102);
        }
    }

    /**
     * Finishes the row on top of the stack and pops it. Its properties are built from the cell
     * lists, a table style's border attributes are merged, floating is applied, and a parent sort
     * order is copied. Runs parked while the row was full are discarded.
     */
    final void beginRow() {
        closeCellContext();
        restoreGridColumns();

        if (getContainer().getNodeType() != 6) {
            return;
        }

        Row row = (Row) getContainer();
        finishRowProperties(row);
        unwrapFirstRow();

        int styleIndex = row.getRowProperties().getTableIndent();
        // The row's table indent value is used as the style index, and border attributes are
        // merged only if that index resolves to a table style.
        TableStyle style = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.<TableStyle>as(context.getDocument().getStyles().getByIndex(styleIndex, true), TableStyle.class);
        if (style != null) {
            row.getRowProperties().mergeAttrs(style.getBorderAttrs(), new int[] { 4005 });
        }
        if (row.getRowProperties().isFloating()) {
            row.applyFloating();
        }

        RtfReaderState parent = context.getObjectReader().getParent();
        if (parent != null && parent.createWriter() != null && parent.createWriter().getSortOrder() != 0) {
            row.getRowProperties().setSortOrder(parent.createWriter().getSortOrder());
        }

        popContainerAndFlush();
        pendingRuns.clear();
    }

    /**
     * Makes sure the current cell list has cell options under key 5100. When it has none, it
     * borrows them from the previous row's list if that count equals the cell index. Then it pads
     * at the front with clones of the first item until the count reaches the cell index. For
     * example, 2 options and cell index 4 end with 4.
     */
    private void restoreGridColumns() {
        AttributeList cellOptions = context.getShapeState().getCurrentCellList().getCellOptions();
        int cellIndex = context.getShapeState().getCellIndex();
        int rowIndex = context.getObjectReader().getCount();
        if (cellOptions == null && cellIndex > 0 && rowIndex > 0) {
            TableAttributes oldProps = context.getShapeState().getCellListAt(rowIndex - 1);
            if (oldProps.getCellOptions() != null && oldProps.getCellOptions().getCount() == cellIndex) {
                cellOptions = oldProps.getCellOptions();
            }
        }

        if (cellOptions == null || cellOptions.getCount() == 0) {
            return;
        }

        context.getShapeState().getCurrentCellList().setLocalValue(5100, cellOptions);

        // Pad the row with cell options to match the cells in row.
        while (context.getShapeState().getCellIndex() > cellOptions.getCount()) {
            cellOptions.addFirst(0, cellOptions.getItem(0).deepClone());
        }
    }

    /**
     * Acts only when a row is on top. Afterwards the stack ends with the outer table and the row,
     * and the emptied inner table is gone.
     */
    private void unwrapFirstRow() {
        if (getContainer().getNodeType() != 6) {
            return;
        }

        Row row = (Row) getContainer();
        Table table = row.getParentTable();

        // A first row that continues a vertical merge is moved into the table just before it.
        if (hasVerticalMerge(row) && table.getFirstRow() == row) {
            Node possibleTable = table.getPreviousBlock();
            if (possibleTable != null && possibleTable.getNodeType() == 5) {
                Table outerTable = (Table) possibleTable;
                // The nodes lying between the two tables are moved with moveNodesAfter before the
                // inner table is removed.
                outerTable.moveNodesAfter(outerTable.getNextSibling(), table, outerTable.getLastChild());

                row.remove();
                popContainerAndFlush();

                table.remove();

                popContainerAndFlush();
                pushContainer(outerTable);
                appendNode(row);
            }
        }
    }

    /**
     * True as soon as any cell has vertical merge 2; cells without properties are skipped.
     */
    private static boolean hasVerticalMerge(Row row) {
        boolean merge = false;

        for (Cell cell : row.getCells()) {
            CellAttributes props = cell.getCellProperties();
            if (props != null && props.getVerticalMerge() == 2) {
                merge = true;
                break;
            }
        }
        return merge;
    }

    /**
     * With keepPending, an open paragraph in a cell or an open table is handled first, then the
     * usual close runs.
     */
    final void closeContainer(boolean keepPending) {
        if (keepPending) {
            moveOutOfParagraph();
        }

        closeContainer();
    }

    /**
     * A paragraph sitting directly in a cell is relocated through moveParagraphAfterTable; an open
     * table only has the active depth set to the current depth.
     */
    private void moveOutOfParagraph() {
        if (getContainer().getNodeType() == 8) {
            if (getContainer().getParentNode().getNodeType() == 7) {
                moveParagraphAfterTable();
            }
        } else if (getContainer().getNodeType() == 5) {
            context.getShapeState().setActiveDepth(context.getShapeState().getDepth());
        }
    }

    /**
     * The order matters: open rows are drained first, then a stray paragraph is relocated or an
     * empty body gets a paragraph when no state is active. Only then is the paragraph closed and
     * the cell ended.
     */
    final void closeContainer() {
        if (getContainer().getNodeType() == 5) {
            drainRows();
        }

        if (getContainer().getNodeType() == 8 && !context.getShapeState().hasActive()) {
            moveParagraphAfterTable();
        }

        if (getContainer().getNodeType() == 3 && !context.getShapeState().hasActive()) {
            insertEmptyParagraph();
        }

        ensureParagraph();
        endCellIfNeeded();
    }

    /**
     * Detaches and pops the open paragraph, then re-adds it through enterTable, into a new cell of
     * the block just before it when that is a table. When such a table was found, the nodes from
     * after it up to the paragraph's old next sibling are moved with moveNodeRange.
     */
    final void moveParagraphAfterTable() {
        Paragraph paragraph = (Paragraph) getContainer();

        Node possibleTable = paragraph.getPreviousBlock();
        Table table = null;
        if (possibleTable != null && possibleTable.getNodeType() == 5) {
            table = (Table) possibleTable;
        }

        Node siblingAfter = paragraph.getNextSibling();
        paragraph.remove();
        popContainerAndFlush();

        enterTable(table, paragraph);
        if (table != null) {
            paragraph.getParentNode().moveNodeRange(possibleTable.getNextSibling(), siblingAfter, paragraph);
        }
    }

    /**
     * Detaches and pops the open paragraph, opens tables up to the needed nesting depth, and
     * re-adds the paragraph in a cell built by enterTable.
     */
    final void removeParagraph() {
        Paragraph paragraph = (Paragraph) getContainer();
        paragraph.remove();
        popContainerAndFlush();
        closeCurrentTables();
        enterTable(null, paragraph);
    }

    /**
     * A new empty paragraph goes into a cell of the body's last block when that is a table, or
     * into freshly opened tables otherwise.
     */
    private void insertEmptyParagraph() {
        Body body = (Body) getContainer();
        Table lastTable = null;
        if (body.getLastBlock() != null && body.getLastBlock().getNodeType() == 5) {
            lastTable = (Table) body.getLastBlock();
        }

        enterTable(lastTable, new Paragraph(context.getDocument()));
    }

    /**
     * With a table, it pushes the table, sets the active depth one level below the current one and
     * pushes the nesting state. If the list lacks cell options, it clones them from rowProperties
     * or creates one empty CellAttributes per cell of the last row, three cells giving three.
     * Without a table, it marks the state active and opens tables. A cell is started, and the
     * paragraph, if given, becomes the container.
     */
    private void enterTable(Table lastTable, Paragraph paragraph) {
        if (lastTable != null) {
            pushContainer(lastTable);

            context.getShapeState().setActiveDepth(context.getShapeState().getDepth() + 1);
            context.getShapeState().push();

            if (context.getShapeState().getCurrentCellList().getCellOptions() == null && lastTable.hasCells()) {
                if (rowProperties != null && rowProperties.getCellOptions() != null) {
                    context.getShapeState().getCurrentCellList().setLocalValue(5100, rowProperties.getCellOptions().deepCloneComplexAttr());
                } else {
                    AttributeList cellOptions = new AttributeList();
                    context.getShapeState().getCurrentCellList().setLocalValue(5100, cellOptions);

                    for (int i = 0; i < lastTable.getLastRow().getCells().getCount(); i++) {
                        cellOptions.addItem(new CellAttributes());
                    }
                }
            }
        } else {
            context.getShapeState().markActive(context.getObjectReader().getCount());
            closeCurrentTables();
        }

        startCell();

        if (paragraph != null) {
            appendNode(paragraph);
        }
    }

    /**
     * Pops the current container only when WordAttrUtil reports it as closable; otherwise the
     * stack is unchanged.
     */
    final void removeEmptyNode() {
        if (WordAttrUtil.isClosable(getContainer())) {
            popContainerAndFlush();
        }
    }

    /**
     * After prepareForNode, composite nodes become the current container, while leaf nodes are
     * only appended.
     */
    final void insertNode(Node node) {
        prepareForNode(node);

        if (node.isComposite()) {
            appendNode((CompositeNode) node);
        } else {
            getContainer().appendChildInternal(node);
        }
    }

    final void popContainer() {
        popContainerAndFlush();
    }

    /**
     * Picks the cell list at the smaller of the reader's count and the state's column count. An
     * empty list with a remembered rowProperties is replaced by a clone of it; otherwise a clone
     * of the list is remembered for later rows. The chosen object is initialized and set on the
     * row.
     */
    private TableAttributes prepareRow(Row row) {
        TableAttributes baseProps = context.getShapeState().getCellListAt(Math.min(context.getObjectReader().getCount(), context.getShapeState().getColumnCount()));

        if (baseProps.getCount() == 0 && rowProperties != null) {
            baseProps = (TableAttributes) rowProperties.deepClone();
        } else {
            rowProperties = (TableAttributes) baseProps.deepClone();
        }

        StoreInitializer.initialize(baseProps);
        row.setRowProperties(baseProps);

        return baseProps;
    }

    /**
     * Acts only at the type-1 level: a section with a deep clone of the current properties is
     * appended and becomes the container.
     */
    private void ensureSectionStarted() {
        if (getContainer().getNodeType() == 1) {
            appendNode(new Section(context.getDocument(), (SectionProperties) getStyleState().getTableProperties().deepClone()));
        }
    }

    /**
     * Adds only the missing layers, section and then body, so from the type-1 level two pushes
     * happen and from a section one.
     */
    private void ensureBodyStarted() {
        pendingBreak = false;
        ensureSectionStarted();

        if (getContainer().getNodeType() == 2) {
            appendNode(new Body(context.getDocument()));
        }
    }

    /**
     * Unwinds to the section level: an open cell is ended, a row is finished, a paragraph is
     * closed or table levels unwound, and a body is popped. For example, document, section, body,
     * paragraph with a break pending ends with the section on top.
     */
    private void prepareInsertion() {
        if (getContainer().getNodeType() == 7) {
            endCellIfNeeded();
        }

        if (getContainer().getNodeType() == 6) {
            beginRow();
        }

        if (!context.getShapeState().hasActive() && getContainer().getNodeType() != 5) {
            ensureParagraph();
        } else {
            closeUntilBody();
        }

        if (getContainer().getNodeType() == 3) {
            popContainerAndFlush();
        }
    }

    /**
     * Makes the current container able to take the node. Nesting is synced with the reader's row
     * count and open rows are drained first.
     */
    private void prepareForNode(Node node) {
        context.getShapeState().syncRowCount(context.getObjectReader().getCount());

        if (getContainer().getNodeType() == 5) {
            drainRows();
        }

        // When the node fits where it is, only a nesting depth that is too shallow is corrected.
        if (canInsertInline(node)) {
            // Inline content opens a paragraph in a new cell while the table nesting is still too shallow.
            if (context.getShapeState().isShallower()) {
                ensureParagraph();
                closeCurrentTables();
                startCell();

                appendNode(new Paragraph(context.getDocument()));
            }
        } else {
            // Otherwise, without an active state, a row gets a cell and a table is unwound. Tables
            // and a cell are opened if a state is active, or a section and body are ensured if
            // not; then a new paragraph becomes the container.
            if (!context.getShapeState().hasActive()) {
                if (getContainer().getNodeType() == 6) {
                    startCell();
                } else if (getContainer().getNodeType() == 5) {
                    closeUntilBody();
                }
            }

            if (context.getShapeState().hasActive()) {
                closeCurrentTables();
                startCell();
            } else {
                ensureBodyStarted();
            }

            appendNode(new Paragraph(context.getDocument()));
        }
    }

    /**
     * Identifiable nodes only need a paragraph-like container. Other nodes need a container that
     * can hold them and is not a DmlPathOwner. A null node always gives false.
     */
    private boolean canInsertInline(Node node) {
        if (node instanceof Identifiable) {
            return isParagraphLike(getContainer());
        } else {
            if (node != null && getContainer().canContain(node) == true && !(getContainer() instanceof DmlPathOwner)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for a row on top at the outer nesting whose child count equals the current cell
     * option count; for example, 3 options and 3 children mean the row is full.
     */
    private boolean isRowContentComplete() {
        if (getContainer().getNodeType() != 6) {
            return false;
        }

        if (context.getShapeState().isNested()) {
            return false;
        }

        Row row = (Row) getContainer();
        if (context.getShapeState().getCurrentCellList().getCellOptions() != null) {
            return row.getChildNodes(0, false).getCount() == context.getShapeState().getCurrentCellList().getCellOptions().getCount();
        }
        return false;
    }

    /**
     * The symbol nodes are built from a clone of the current properties, and the container is
     * prepared for the first of them. Then exactly the first five nodes are appended, so the array
     * must hold at least five.
     */
    final void insertSymbol(int symbolIndex, String fontName) {
        PropertyCollection3 parentAttrs = getStyleState().buildParagraphProperties();

        Node[] nodes = WordAttrUtil.createSymbolNodes(context.getDocument(), (PropertyCollection3) parentAttrs.deepClone(), symbolIndex, fontName);
        prepareForNode(nodes[0]);

        // Only the first five nodes are appended.
        for (int i = 0; i < 5; i++) {
            Node node = nodes[i];
            getContainer().appendChildInternal(node);
        }
    }

    /**
     * Despite its name this opens tables: each startTable adds a table level and pushes the
     * nesting state, until the depth is no longer shallower.
     */
    final void closeCurrentTables() {
        while (context.getShapeState().isShallower()) {
            startTable();
        }
    }

    /**
     * False when no field is open; otherwise compares the top field char's node type.
     */
    private boolean isFieldChar(int nodeType) {
        if (fieldStack.size() == 0) {
            return false;
        }

        FieldChar fieldChar = fieldStack.peek().getFieldChar();

        if (fieldChar.getNodeType() == nodeType) {
            return true;
        }

        return false;
    }

    /**
     * Returns the node right after the separator when it is a shape, and null when there is no
     * separator or no shape there.
     */
    private static Shape findFieldShape(FieldSeparator sep) {
        if (sep == null) {
            return null;
        }
        return com.belvovio.signature.internal.document.layout.internal.ObjectUtil.<Shape>as(sep.getNextSibling(), Shape.class);
    }

    /**
     * Each pass unwinds one level inside a table until the container is neither a table nor inside
     * one. Any container type other than table, row, cell or paragraph throws
     * IllegalStateException.
     */
    private void closeUntilBody() {
        while (getContainer().getAncestor(5) != null || getContainer().getNodeType() == 5) {
            switch (getContainer().getNodeType()) {
                case 5:
                    advanceRow();
                    break;
                case 6:
                    beginRow();
                    break;
                case 7:
                    closeContainer();
                    break;
                case 8:
                    ensureParagraph();
                    break;
                default:
                    throw new IllegalStateException(com.belvovio.signature.internal.document.layout.internal.StringUtil.format("Unexpected container type: {0}", new Object[] { getContainer().getNodeType() }));
            }
        }
    }

    /**
     * A table outside any row or table needs a body; inside a row or table it goes into a cell.
     * The new table becomes the container, a non-empty cell list is remembered in rowProperties,
     * and the nesting state is pushed one level.
     */
    private void startTable() {
        if (getContainer().getNodeType() != 6 && getContainer().getNodeType() != 5) {
            ensureBodyStarted();
        } else {
            startCell();
        }

        appendNode(new Table(context.getDocument()));

        if (context.getShapeState().getCurrentCellList().getCount() > 0) {
            rowProperties = context.getShapeState().getCurrentCellList();
        }

        context.getShapeState().push();
    }

    /**
     * Does nothing if a row is already open. Outside a table it first opens tables to the needed
     * depth, then appends a row that becomes the container.
     */
    private void startRow() {
        if (getContainer().getNodeType() != 6) {
            if (getContainer().getNodeType() != 5) {
                closeCurrentTables();
            }

            appendNode(new Row(context.getDocument(), null));
        }
    }

    /**
     * Cell options, if present, give each cell its properties and width; otherwise formats are
     * copied from the previous row. Revisions are applied next, and the options are then cleared
     * from the row's properties.
     */
    private void finishRowProperties(Row row) {
        TableAttributes baseProps = prepareRow(row);
        if (baseProps.getCellOptions() != null) {
            applyRowCellWidths(row);
        } else {
            mergeCellsFromPrevious(row);
        }
        applyRowRevision(row.getRowProperties());
        applyCellPropertyRevisions(row);

        row.getRowProperties().clearCellOptions();
    }

    /**
     * When decimal attribute 0x0c is present, the row gets a new revision attribute of kind 1 with
     * the same author and date.
     */
    private void applyRowRevision(TableAttributes baseProps) {
        TypedComplexAttr2 complexAttr = (TypedComplexAttr2) getStyleState().getDecimalAttrs().get(0x0c);

        if (complexAttr != null) {
            baseProps.setLocalValue(0xc, new TypedComplexAttr2(1, complexAttr.getAuthor(), complexAttr.getDate()));
        }
    }

    /**
     * With a cell on top and cell options known, extra cells are trimmed and the stack is popped
     * up to the row.
     */
    private void closeCellContext() {
        if (getContainer().getNodeType() == 5) {
            return;
        }

        Cell cell = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.<Cell>as(getContainer(), Cell.class);

        if (context.getShapeState().getCurrentCellList().getCellOptions() == null || cell == null) {
            return;
        }

        trimRowCells(cell.getParentRow());

        while (getContainer().getNodeType() != 6) {
            popContainerAndFlush();
        }
    }

    /**
     * Keeps as many cells as there are cell options; for example, 2 options and 4 cells remove the
     * cells at indices 3 and 2, clearing their children first.
     */
    private void trimRowCells(Row row) {
        if (row.getCells().getCount() > context.getShapeState().getCurrentCellList().getCellOptions().getCount()) {
            int keepCount = context.getShapeState().getCurrentCellList().getCellOptions().getCount() - 1;

            for (int i = row.getCells().getCount() - 1; i > keepCount; i--) {
                CompositeNode node = row.getCells().get(i);

                node.removeAllChildren();
                node.remove();
            }
        }
    }

    /**
     * With a previous row of the same cell count, its cell formats are copied; otherwise every
     * cell gets fresh default properties.
     */
    private static void mergeCellsFromPrevious(Row row) {
        CellCollection cells = row.getCells();
        Row previousRow = (Row) row.getPreviousRow();

        if (previousRow != null && previousRow.getCells().getCount() == cells.getCount()) {
            previousRow.copyCellFormatsTo(cells);
        } else {
            for (Cell cell : row.getCells()) {
                cell.setCellProperties(new CellAttributes());
            }
        }
    }

    /**
     * Acts only when the table reports needsCellWidths, and only on cells with no positive width
     * that are not merged.
     */
    private static void computeCellWidth(Cell cell) {
        if (!cell.getParentRow().getParentTable().needsCellWidths()) {
            return;
        }

        CellAttributes baseProps = cell.getCellProperties();
        // A cell without its own width gets its padding and border widths plus 20.
        if (baseProps != null && baseProps.getWidthValue() <= 0 && baseProps.isMergedCell() == false) {
            // An explicit positive preferred width stored under 3020 leaves the width unset.
            PreferredWidth width = (PreferredWidth) baseProps.getLocalValue(3020);
            if (width != null && width.isSet() && width.isPositive()) {
                return;
            }

            // For example, paddings of 5.4 and 3.2 round to 9, borders of 1.2 and 0.75 add 1 and
            // 1, and the width becomes 9 + 20 + 2 = 31.
            int edgeWidth = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.round((double) (baseProps.getBottomPadding() + baseProps.getRightPadding()));
            int borderWidth = 0;
            if (baseProps.getTopBorder() != null) {
                borderWidth = 0 + com.belvovio.signature.internal.document.layout.internal.ObjectUtil.round(baseProps.getTopBorder().getLineWidth());
            }
            if (baseProps.getRightBorder() != null) {
                borderWidth += com.belvovio.signature.internal.document.layout.internal.ObjectUtil.round(baseProps.getRightBorder().getLineWidth());
            }
            baseProps.setWidthValue(edgeWidth + 20 + borderWidth);
        }
    }

    /**
     * Pairs cells with the cell options by position, filling borders and setting each option as
     * that cell's properties before its width is computed. Cells left over after the options run
     * out are deleted from the first extra cell onward; 3 cells with 2 options lose the third.
     */
    private static void applyRowCellWidths(Row row) {
        AttributeList cellProps = row.getRowProperties().getCellOptions();
        Cell cell = row.getFirstCell();
        int i = 0;

        while (cell != null && i < cellProps.getCount()) {
            applyCellBorders(row.getRowProperties(), cellProps.getItem(i));
            cell.setCellProperties(cellProps.getItem(i));
            computeCellWidth(cell);

            cell = (Cell) cell.getNextSameTypeSibling();
            i++;
        }

        if (cell != null) {
            NodeRangeJoiner.deleteRange(cell, null);
        }
    }

    /**
     * Applies copyBorder to four pairs, each pairing a cell border key with the table border key
     * it falls back from.
     */
    private static void applyCellBorders(TableAttributes baseProps, CellAttributes cellProps) {
        if (cellProps == null) {
            return;
        }
        copyBorder(baseProps, cellProps, 3110, 4050);
        copyBorder(baseProps, cellProps, 3120, 4060);
        copyBorder(baseProps, cellProps, 3140, 4080);
        copyBorder(baseProps, cellProps, 3130, 4070);
    }

    /**
     * A cell lacking the border key while the row has the paired table key receives an explicit
     * no-border value.
     */
    private static void copyBorder(TableAttributes baseProps, CellAttributes cellProps, int borderId, int tableBorderAttr) {
        if (!cellProps.containsKey(borderId) && baseProps.containsKey(tableBorderAttr)) {
            cellProps.setLocalValue(borderId, Border.createNoBorder());
        }
    }

    /**
     * For a row with a revision, each cell gets a revision whose previous properties come from the
     * matching cell option in the row's previous properties, with the same author and date.
     * Without previous options, attribute 10010 is removed. A count mismatch throws
     * IllegalStateException.
     */
    private static void applyCellPropertyRevisions(Row row) {
        if (!row.getRowProperties().hasRevision()) {
            return;
        }

        RevisionProperties props = row.getRowProperties().getRevision();
        TableAttributes tableProps = (TableAttributes) props.getPreviousProperties();

        AttributeList cellOptions = tableProps.getCellOptions();
        if (cellOptions == null) {
            row.getRowProperties().remove(10010);
            return;
        }

        int index = 0;
        for (Cell cell = row.getFirstCell(); cell != null; cell = (Cell) cell.getNextSameTypeSibling()) {
            CellAttributes cellProps = cellOptions.getItem(index);
            RevisionProperties cellPropertyRevision = new RevisionProperties(cellProps, props.getAuthor(), props.getDate());

            cell.getCellProperties().setRevision(cellPropertyRevision);
            index++;
        }

        if (index != cellOptions.getCount()) {
            throw new IllegalStateException("Number of cells does not match the number of cells properties.");
        }
    }

    /**
     * Outside a cell, it opens a row if needed and appends a new cell that becomes the container.
     */
    private void startCell() {
        if (getContainer().getNodeType() != 7) {
            startRow();

            appendNode(new Cell(context.getDocument(), null));
        }
    }

    /**
     * Older queued nodes are flushed before the direct append, so markers keep their arrival
     * order.
     */
    private void addPendingNode(Node node) {
        if (getContainer().canContain(node) && isParagraphLike(getContainer())) {
            flushPendingNodes();
            getContainer().appendChildInternal(node);
        } else {
            com.belvovio.signature.internal.document.layout.internal.ListUtil.add(pendingNodes, node);
        }
    }

    /**
     * Types 8, 35 and 27 count as paragraph-like for direct placement of markers and runs.
     */
    private static boolean isParagraphLike(CompositeNode node) {
        int type = node.getNodeType();
        return type == 8 || type == 35 || type == 27;
    }

    /**
     * The target is the open paragraph, or the container's last block when that is a paragraph.
     * With neither, the queue is left intact for a later flush.
     */
    private void flushPendingNodes() {
        if (pendingNodes.size() == 0) {
            return;
        }

        Paragraph paragraph = (getContainer().getNodeType() == 8) ? (Paragraph) getContainer() : com.belvovio.signature.internal.document.layout.internal.ObjectUtil.<Paragraph>as(getContainer().getLastBlock(), Paragraph.class);

        if (paragraph != null) {
            for (final Node node : pendingNodes) {
                paragraph.appendChildInternal(node);
            }
            pendingNodes.clear();
        }
    }

    /**
     * Runs stay queued unless the container is one of the paragraph-like types.
     */
    private void flushPendingRuns() {
        if (pendingRuns.size() == 0 || !isParagraphOrInline()) {
            return;
        }

        for (final Run run : pendingRuns) {
            getContainer().appendChildInternal(run);
        }
        pendingRuns.clear();
    }

    private void appendNode(CompositeNode node) {
        getContainer().appendChildInternal(node);
        pushContainer(node);
    }

    /**
     * Flushing after the push targets the new container, so queued items land inside it when it is
     * paragraph-like.
     */
    private void pushContainer(CompositeNode node) {
        containerStack.push(node);

        flushPendingNodes();
        flushPendingRuns();
    }

    /**
     * Flushing before the pop places queued nodes into the closing container or its last
     * paragraph, not into its parent.
     */
    private void popContainerAndFlush() {
        flushPendingNodes();
        containerStack.pop();
    }

    /**
     * A far-east font is needed only when attribute 235 is set, the font differs from the
     * resolver's, it is not theme-defined, and the far-east font's charset is not in
     * eastAsianCharsets.
     */
    private static boolean needsEastAsianFont(PropertyCollection3 paragraphProps, FontResolver fontResolver) throws java.lang.Exception {
        if (paragraphProps.isAttributeSet(235) == false) {
            return false;
        }

        FontValue fontValue = paragraphProps.getFontValue();

        if (FontValue.sameFont(fontResolver, fontValue)) {
            return false;
        }
        if (fontValue.isThemeDefined()) {
            return false;
        }
        FontInfo fontInfo = fontResolver.findFontInfo(paragraphProps.getNameFarEast());
        if (fontInfo != null && eastAsianCharsets.contains(fontInfo.getCharset())) {
            return false;
        }

        return true;
    }

    /**
     * The serif face is chosen when either the ASCII or the other font name is in the serif table;
     * otherwise the sans face is used.
     */
    private static void applyEastAsianFont(PropertyCollection3 paragraphProps) {
        paragraphProps.setNameFarEast((isSerifFont(paragraphProps.getNameAscii()) || isSerifFont(paragraphProps.getNameOther())) ? "MS Mincho" : "MS Gothic");
    }

    /**
     * Indexes 0 to 3 are the four table entries; any other result, including a name not found,
     * means not serif.
     */
    private static boolean isSerifFont(String fontName) {
        switch (serifFontNames.indexOf(fontName)) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;

            default:
                return false;
        }
    }

    final CompositeNode getContainer() {
        return containerStack.peek();
    }

    final TableStateStack getCursor() {
        return context.getShapeState();
    }

    /**
     * Null when no field is open; otherwise the start or separator on top of the field stack.
     */
    final FieldChar getCurrentFieldChar() {
        fieldStack.size();

        if (fieldStack.size() > 0) {
            return fieldStack.peek().getFieldChar();
        }
        return null;
    }

    final FieldState peekFieldState() {
        fieldStack.size();

        if (fieldStack.size() > 0) {
            return fieldStack.peek();
        }
        return null;
    }

    /**
     * Footnote type 1 is handled as an endnote. The reference length computed first is used to
     * split a leading run of the footnote's first paragraph. A leading special char holding the
     * footnote reference text only gets the reference style. Both steps run only when the header
     * is not loaded.
     */
    private void processFootnote(Footnote footnote) {
        boolean endnote = (footnote.getFootnoteType() == 1) ? true : false;
        int len = computeFootnoteIndex(footnote, endnote);

        Paragraph p = (Paragraph) footnote.getChild(8, 0, true);
        if (context.isHeaderLoaded() == false && p != null && p.hasChildNodes()) {

            Node node = p.getFirstChild();
            if (node.getNodeType() == 21) {
                insertFootnoteRefAt((Run) node, endnote, len);
            }

            if (node.getNodeType() == 26) {
                SpecialChar sc = (SpecialChar) node;
                if (com.belvovio.signature.internal.document.layout.internal.StringUtil.equals(sc.getText(), ControlChar.FOOTNOTE_REFERENCE)) {
                    applyFootnoteStyle(sc.getRunProperties(), endnote);
                }
            }
        }
    }

    /**
     * Auto-numbered footnotes count 1 and nothing is restyled. A reference mark ending in a
     * special character counts 0. Otherwise the footnote and each following run with the same
     * effective attributes are restyled and their lengths added. A run with a split point is split
     * there and stops the scan; for example, the footnote plus an equal-format run of 2 characters
     * count 3.
     */
    private int computeFootnoteIndex(Footnote footnote, boolean endnote) {
        if (footnote.isAuto()) {
            return 1;
        }

        String refMark = footnote.getReferenceMark();
        if (refMark != null && com.belvovio.signature.internal.document.layout.internal.ListUtil.isSpecialChar(refMark.charAt(refMark.length() - 1))) {
            return 0;
        }

        int numChars = 0;

        // Following runs with the same formatting as the footnote continue its reference mark.
        PropertyCollection3 initialProps = WordAttrUtil.getEffectiveAttrs(footnote, 0);
        applyFootnoteStyle(footnote.getRunProperties(), endnote);

        numChars++;

        Node node = footnote;
        do {
            Run run = (Run) node.getNextOfType(21);
            node = run;
            if (run != null) {
                if (PropertyCollection3.areEqual(initialProps, WordAttrUtil.getEffectiveAttrs(run, 0))) {
                    String text = run.getText();
                    if (com.belvovio.signature.internal.document.layout.internal.StringUtil2.hasSplitPoint(text)) {
                        int code = com.belvovio.signature.internal.document.layout.internal.StringUtil2.getSplitPoint(text);
                        insertFootnoteRefAt(run, endnote, code);
                        numChars += code;
                        node = null;
                    } else {
                        applyFootnoteStyle(run.getRunProperties(), endnote);
                        numChars += text.length();
                    }
                } else {
                    node = null;
                }
            }
        } while (node != null);
        return numChars;
    }

    /**
     * Splits only at a position strictly inside the text; positions 0 or the text length and
     * beyond leave the run untouched. The run returned by splitAt gets the reference style.
     */
    private void insertFootnoteRefAt(Run run, boolean endnote, int position) {
        if (position > 0 && position < run.getText().length()) {
            run = run.splitAt(position);
            applyFootnoteStyle(run.getRunProperties(), endnote);
        }
    }

    /**
     * Sets the named reference style unless the vertical alignment is 1, which keeps the existing
     * style.
     */
    private void applyFootnoteStyle(PropertyCollection3 props, boolean endnote) {
        String styleName = endnote ? "Endnote Reference" : "Footnote Reference";
        if (props.getVerticalAlignment() != 1) {
            props.setStyleIndex(context.getDocument().getStyles().get(styleName).getIndex());
        }
    }

    /**
     * With a cell on top, the state records that cell if it was in one and leaves cell mode. The
     * cell is popped, and a row now on top gets its properties prepared again.
     */
    private void endCellIfNeeded() {
        if (getContainer().getNodeType() == 7) {
            if (context.getShapeState().isInCell()) {
                context.getShapeState().setCell((Cell) getContainer());
            }
            context.getShapeState().setInCell(false);

            popContainerAndFlush();

            if (getContainer().getNodeType() == 6) {
                prepareRow((Row) getContainer());
            }
        }
    }

    private boolean isParagraphOrInline() {
        if (getContainer().getNodeType() != 8 && getContainer().getNodeType() != 27 && getContainer().getNodeType() != 35) {
            return false;
        }
        return true;
    }

    private RtfReaderState getStyleState() {
        return context.getObjectReader().getStyleState();
    }

    /**
     * Holds a field start or separator pushed by this writer; closeField reads the flag from the
     * start's state before popping it.
     */
    static final class FieldState {
        private FieldChar fieldChar;
        private boolean flagged;

        FieldState(FieldChar fieldChar) {
            this.fieldChar = fieldChar;
        }

        final FieldChar getFieldChar() {
            return fieldChar;
        }

        final boolean isFlagged() {
            return flagged;
        }

        final void setFlagged(boolean value) {
            flagged = true;
        }
    }

    /**
     * One pass over the text: any character of class 1 sets hasControlChar, and any carriage
     * return or line feed sets hasLineBreak.
     */
    static final class TextFlags {
        boolean hasControlChar;
        boolean hasLineBreak;

        TextFlags(String text) {
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                this.hasControlChar |= CharacterClassifier.getCharClass(ch) == 1;
                this.hasLineBreak |= com.belvovio.signature.internal.document.layout.internal.ArrayUtil2.indexOf(lineBreakChars, ch, 0, lineBreakChars.length) >= 0;
            }
        }
    }

}
