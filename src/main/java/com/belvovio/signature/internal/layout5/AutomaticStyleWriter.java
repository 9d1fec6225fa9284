/*
 * Turns the document's revision list into ODF change markup. writeStory writes a
 * text:tracked-changes block for one story and gives each insertion or deletion revision a
 * text:changed-region. Neighbouring revisions with matching author, date, type and container go
 * into the same region. writeInsertedSections walks the deletion revisions again, visiting their
 * containers with suppression on. startChange, endChange and writeChange write the inline
 * text:change-start, text:change-end and text:change markers while the body is visited. All ids
 * come from the revision counter held by WriterContext, and start and end markers are paired
 * through its change-id stack.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

// Writes the document's tracked changes (revisions) as ODT change elements.
final class AutomaticStyleWriter
{
    AutomaticStyleWriter(WriterContext context, StyleNameGenerator styleNames)
    {
        mContext = context;
        mStyleNames = styleNames;
    }

    /**
     * Does nothing beyond the warnings when shouldWriteTracking is false, so no empty
     * tracked-changes block is written for such a story.
     */
    final void writeStory(Story story) throws Exception
    {
        // The warnings come before the early return, so every call warns again for each format,
        // move or style-definition revision, even for a story that writes nothing.
        checkUnsupportedRevisions();

        if (!shouldWriteTracking(story))
            return;

        // The counter is reset so the first region id in this block ends in _1; resetting it again
        // after the block makes later ids start over.
        mContext.setRevisionCounter(0);
        OpenDocumentXmlWriter writer = mContext.getXmlWriter();
        writer.beginElement("text:tracked-changes");
        writer.writeAttribute("text:track-changes",
                mContext.getDocument().getTrackOptions().showRevisions ? "true" : "false");

        RevisionCollection revisions = mContext.getDocument().getRevisions();

        for (int current = 0; current < revisions.getCount(); current++)
        {
            // When the next revision sits on the same node, the later one stands for the pair;
            // with revisions 4 and 5 on one run, only 5 is handled and 4 never gets its own
            // region.
            if (isMergeableWithNext(revisions, current))
                current++;

            Revision revision = revisions.get(current);
            if (isFormatRevision(revision))
                continue;

            CompositeNode revContainer = getRevisionContainer(revision);
            if (isSkippedRevision(revision, revContainer, story))
                continue;

            // writeChangedRegion returns the index of the last revision it absorbed, and the
            // loop's increment then moves past it, so absorbed revisions are not written twice.
            current = writeChangedRegion(story, revision, current, revContainer);
        }

        writer.endElement("text:tracked-changes");
        mContext.setRevisionCounter(0);
    }

    private void checkUnsupportedRevisions()
    {
        for (Revision revision : mContext.getDocument().getRevisions())
            if (isFormatRevision(revision))
            {
                mContext.addWarning(1,
                    StringUtil.format("RevisionType.{0} export is not supported for ODT format by Aspose.Words.",
                        AlignmentConverter.toName(revision.getRevisionType())), true);
            }
    }

    /**
     * The same fresh id goes into both xml:id and text:id; the returned index may be past revIndex
     * when later revisions were absorbed into this region.
     */
    private int writeChangedRegion(Story story, Revision revision, int revIndex, CompositeNode revContainer) throws Exception
    {
        OpenDocumentXmlWriter writer = mContext.getXmlWriter();
        String id = nextRevisionId();
        writer.beginElement("text:changed-region");
        writer.writeAttribute("xml:id", id);
        writer.writeAttribute("text:id", id);

        if (revision.getRevisionType() == RevisionType.DELETION)
            revIndex = writeDeletion(revision, revContainer, revIndex, story);
        else if (revision.getRevisionType() == RevisionType.INSERTION)
            revIndex = writeInsertion(revision, revIndex, story);

        writer.endElement("text:changed-region");
        return revIndex;
    }

    /**
     * True when index is not the last entry and entry index+1 is attached to the same parent node,
     * with neither being a format, move or style-definition revision.
     */
    private static boolean isMergeableWithNext(RevisionCollection revisions, int index)
    {
        if (index >= revisions.getCount() - 1)
            return false;

        if (revisions.get(index + 1).getParentNode() == revisions.get(index).getParentNode() &&
            !isFormatRevision(revisions.get(index + 1)) && !isFormatRevision(revisions.get(index)))
            return true;

        return false;
    }

    /**
     * In effect true whenever showRevisions is set or hasRevisionsFor finds a revision, since the
     * markup clause also requires hasRevisions.
     */
    private boolean shouldWriteTracking(Story story)
    {
        Document document = mContext.getDocument();
        boolean hasRevisions = hasRevisionsFor(story);
        if (document.getTrackOptions().showRevisions ||
            (document.getTrackOptions().isShowMarkup() && hasRevisions) ||
            hasRevisions)
            return true;

        return false;
    }

    /**
     * Applies the same skip and pair rules as the loop in writeStory, so a story whose revisions
     * would all be skipped is reported as having none.
     */
    private boolean hasRevisionsFor(Story story)
    {
        RevisionCollection revisions = mContext.getDocument().getRevisions();
        for (int index = 0; index < revisions.getCount(); index++)
        {
            Revision revision = revisions.get(index);
            CompositeNode revContainer = getRevisionContainer(revision);
            if (!isSkippedRevision(revision, revContainer, story) && !isMergeableWithNext(revisions, index))
                return true;
        }

        return false;
    }

    /**
     * The insertion element carries only change info; the inserted text stays in the body, marked
     * by startChange and endChange.
     */
    private int writeInsertion(Revision revision, int startIndex, Story story) throws Exception
    {
        mContext.getXmlWriter().beginElement("text:insertion");
        writeChangeInfo(revision);
        mContext.getXmlWriter().endElement("text:insertion");
        return writeRevisionRange(revision, startIndex, story);
    }

    private int writeDeletion(Revision revision, CompositeNode revContainer, int current, Story story) throws Exception
    {
        OpenDocumentXmlWriter writer = mContext.getXmlWriter();
        writer.beginElement("text:deletion");
        writeChangeInfo(revision);

        int oldChangeMode = mContext.getChangeMode();
        // Deleted content is written in change mode 1 when changes are being accepted and in mode
        // 4 otherwise; the old mode is restored before the deletion element closes.
        mContext.setChangeMode(mContext.isAcceptingChanges() ? 1 : 4);

        current = writeDeletionBody(revision, revContainer, current, story, writer);

        mContext.setChangeMode(oldChangeMode);

        writer.endElement("text:deletion");
        return current;
    }

    private int writeDeletionBody(Revision revision, CompositeNode revContainer, int current, Story story,
                                  OpenDocumentXmlWriter writer) throws Exception
    {
        // Suppression stays on only while the first deleted node is visited; writeRevisionRange
        // turns it on and off again for each later deleted node.
        mContext.setSuppressed(true);
        Paragraph para = ObjectUtil.tryCast(revContainer, Paragraph.class);

        String tag = "text:p";
        // For a paragraph container the closing tag is the paragraph's style name from the
        // context; for any other container a text:p element is opened here.
        if (para != null)
        {
            mStyleNames.resetRowCount();
            tag = mContext.getStyleName(para);
            mContext.setStyleName(para, tag);
        }
        else
        {
            writer.beginElement(tag);
        }

        // A deletion sitting on a field boundary is not visited, matching the rule that skips it
        // in isSkippedRevision.
        if (!isFieldInsertion(revision))
            revision.getParentNode().accept(mContext);

        mContext.setSuppressed(false);

        current = writeRevisionRange(revision, current, story);
        writer.endElement(tag);

        return current;
    }

    /**
     * Walks forward from startIndex, absorbing each following revision until shouldBreakSequence
     * stops it, and returns the index of the last one absorbed. Starting at 2, if 3 and 4 continue
     * and 5 breaks, it returns 4 and the caller resumes at 5. Reaching the end returns count-1.
     */
    private int writeRevisionRange(Revision startRevision, int startIndex, Story story) throws Exception
    {
        RevisionCollection revisions = mContext.getDocument().getRevisions();
        Revision prevRevision = startRevision;
        CompositeNode prevContainer = getRevisionContainer(startRevision);

        int current = startIndex;
        for (; current < revisions.getCount() - 1; current++)
        {
            // Uses the same pairing rule as writeStory: if entry current+1 shares its node with
            // current+2, the later entry becomes the candidate.
            if (isMergeableWithNext(revisions, current + 1))
                current++;

            Revision nextRevision = revisions.get(current + 1);
            CompositeNode nextContainer = getRevisionContainer(nextRevision);

            if (shouldBreakSequence(startRevision, prevContainer, nextRevision, nextContainer, prevRevision,
                    story))
                return current;

            // Only deleted runs not on a field boundary are visited, with suppression on as for
            // the first node in writeDeletionBody.
            if (hasRevisionKind(nextRevision.getParentNode(), RevisionType.DELETION) &&
                !isFieldInsertion(nextRevision))
            {
                mContext.setSuppressed(true);
                nextRevision.getParentNode().accept(mContext);
                mContext.setSuppressed(false);
            }

            prevRevision = nextRevision;
            prevContainer = nextContainer;
        }

        return current;
    }

    /**
     * True only for a deletion revision whose node is a field boundary; an insertion always gives
     * false.
     */
    private static boolean isFieldInsertion(Revision revision)
    {
        if (revision.getRevisionType() != RevisionType.DELETION || !isFieldBoundary(revision.getParentNode()))
            return false;

        return true;
    }

    /**
     * Runs the same test as isFieldInsertion, but on a run's delete attribute rather than on a
     * Revision.
     */
    private static boolean isFieldDeletion(Node node, TypedComplexAttr2 revision)
    {
        if (revision.getType() != RevisionType.DELETION || !isFieldBoundary(node))
            return false;

        return true;
    }

    /**
     * A node counts as a boundary when the node after it is a date-kind field separator, when the
     * node itself is a FieldChar or has node type 25, or when the node after it has node type 22.
     */
    private static boolean isFieldBoundary(Node node)
    {
        int nodeType = node.getNodeType();

        Node adjacentRun = findAdjacentRunPr(node, false);
        if (adjacentRun instanceof FieldSeparator)
        {
            if (DateFieldKind.isDateKind(ObjectUtil.tryCast(adjacentRun, FieldSeparator.class).getFieldType()))
                return true;
        }

        if (node instanceof FieldChar || nodeType == 25 ||
            (adjacentRun != null && adjacentRun.getNodeType() == 22))
        {
            return true;
        }

        return false;
    }

    /**
     * True only for an inline run whose properties carry a delete revision and which sits on a
     * field boundary; any missing step returns false.
     */
    static boolean isDeletedRun(Node node)
    {
        InlineRunHolder runHolder = ObjectUtil.tryCast(node, InlineRunHolder.class);
        if (runHolder == null)
            return false;

        AttrSet attrs = runHolder.getRunPr_IInline();
        if (attrs == null)
            return false;

        TypedComplexAttr2 revision = attrs.getDeleteRevision();
        if (revision == null)
            return false;

        return isFieldDeletion(node, revision);
    }

    /**
     * Two runs share one insertion change only when next is insertion-only, both carry insert
     * revisions with equal author, date and type, neither is a Shape, and node has no delete
     * revision.
     */
    private static boolean isMergeableInsertion(Node node, Node next)
    {
        if (!hasRevisionKind(next, RevisionType.INSERTION))
            return false;

        InlineRunHolder curRunHolder = ObjectUtil.tryCast(node, InlineRunHolder.class);
        if (curRunHolder == null)
            return false;

        InlineRunHolder nextRunHolder = ObjectUtil.tryCast(next, InlineRunHolder.class);
        if (nextRunHolder == null)
            return false;

        AttrSet curAttrs = curRunHolder.getRunPr_IInline();
        if (curAttrs == null)
            return false;

        AttrSet nextAttrs = nextRunHolder.getRunPr_IInline();
        if (nextAttrs == null)
            return false;

        TypedComplexAttr2 curRevision = curAttrs.getInsertRevision();
        if (curRevision == null)
            return false;

        TypedComplexAttr2 nextRevision = nextAttrs.getInsertRevision();
        if (nextRevision == null)
            return false;

        if (isSameRevisionAuthor(curRevision, nextRevision) && isNonShapePair(node, next) &&
            curAttrs.getDeleteRevision() == null)
            return true;

        return false;
    }

    /**
     * Deleted runs merge on the same author, date and type as insertions, and also need the same
     * field-boundary status and no single page or column break. Field tracking must be off, since
     * any break ends the shared text:change.
     */
    private boolean isMergeableDeletion(Node node, Node next)
    {
        if (!hasRevisionKind(node, RevisionType.DELETION))
            return false;

        InlineRunHolder curRunHolder = ObjectUtil.tryCast(node, InlineRunHolder.class);
        if (curRunHolder == null)
            return false;

        InlineRunHolder nextRunHolder = ObjectUtil.tryCast(next, InlineRunHolder.class);
        if (nextRunHolder == null)
            return false;

        AttrSet curAttrs = curRunHolder.getRunPr_IInline();
        if (curAttrs == null)
            return false;

        AttrSet nextAttrs = nextRunHolder.getRunPr_IInline();
        if (nextAttrs == null)
            return false;

        TypedComplexAttr2 curRevision = curAttrs.getDeleteRevision();
        if (curRevision == null)
            return false;

        TypedComplexAttr2 nextRevision = nextAttrs.getDeleteRevision();
        if (nextRevision == null)
            return false;

        if (isSameRevisionAuthor(curRevision, nextRevision) &&
            (isFieldDeletion(node, curRevision) == isFieldDeletion(next, nextRevision)) &&
            !hasEmptyBreak(node, next) && !mContext.isFieldTrackingOn())
            return true;

        return false;
    }

    private static boolean hasEmptyBreak(Node node, Node next)
    {
        if (isSingleBreak(node) || isSingleBreak(next))
            return true;

        return false;
    }

    /**
     * Compares author, date and revision type, so two revisions by one author at different times
     * do not match.
     */
    private static boolean isSameRevisionAuthor(TypedComplexAttr2 revision1, TypedComplexAttr2 revision2)
    {
        if (StringUtil.isEqual(revision1.getAuthor(), revision2.getAuthor()) &&
            RevisionDate.isSame(revision1.getDate(), revision2.getDate()) &&
            revision1.getType() == revision2.getType())
            return true;

        return false;
    }

    private static boolean isNonShapePair(Node curNode, Node nextNode)
    {
        if (curNode instanceof Shape || nextNode instanceof Shape)
            return false;

        return true;
    }

    /**
     * The revision's own node when it is composite, otherwise that node's parent; a revision on a
     * run yields the run's paragraph.
     */
    private static CompositeNode getRevisionContainer(Revision revision)
    {
        CompositeNode container = ObjectUtil.tryCast(revision.getParentNode(), CompositeNode.class);
        if (container == null)
            container = revision.getParentNode().getParentNode();

        return container;
    }

    private boolean isSkippedRevision(Revision revision, CompositeNode revContainer, Story story)
    {
        Node revNode = revision.getParentNode();

        if (!isInStory(revContainer, story))
            return true;

        // A revision on a FieldEnd is kept only when it can merge with an inserted run on either
        // side.
        if (revNode instanceof FieldEnd && !isMergeableInsertion(revNode, revNode.getPreviousSibling()) &&
            !isMergeableInsertion(revNode, revNode.getNextSibling()))
            return true;

        if (isFormatRevision(revision) || isSingleBreak(revNode) || isFieldInsertion(revision) ||
            revNode instanceof Shape || !revision.isInline())
            return true;

        return false;
    }

    private boolean isInStory(CompositeNode revContainer, Story story)
    {
        boolean inNote = WriterContext.isInNote(revContainer);
        // A header or footer story takes only revisions whose container belongs to it; other
        // stories are not filtered by owner here.
        if ((WriterContext.getStoryOf(revContainer) != story &&
                story instanceof HeaderFooter) ||
                (revContainer != null && differsFromAccepting(inNote)))
            return false;

        return true;
    }

    private boolean differsFromAccepting(boolean isInNote)
    {
        // Example: a container inside a note while changes are not being accepted gives true XOR
        // false = true, so that revision is treated as outside the story.
        return isInNote ^ mContext.isAcceptingChanges();
    }

    private void writeChangeInfo(Revision revision)
    {
        OpenDocumentXmlWriter writer = mContext.getXmlWriter();
        writer.beginElement("office:change-info");
        writer.writeAttributeValue("dc:creator", revision.getAuthor());
        // The date is written through NumberParser.formatDate rather than as the raw value.
        writer.writeAttributeValue("dc:date", NumberParser.formatDate(revision.getDate()));
        writer.endElement("office:change-info");
    }

    /**
     * Returns true for any deleted run that is handled here, even when no marker is written
     * because it continues the previous run's change.
     */
    final boolean writeChange(Node node)
    {
        boolean hasDeleteRevision = hasRevisionKind(node, RevisionType.DELETION);
        if (hasDeleteRevision && !mContext.isTrackingDisabled() && !isSingleBreak(node))
        {
            // The run continues the change already opened for its previous sibling, so no new
            // marker or id is written.
            if (isMergeableDeletion(node.getPreviousSibling(), node))
                return true;

            mContext.getXmlWriter().writeStartTag("text:change");
            mContext.getXmlWriter().writeEmptyTag("text:change-id", nextRevisionId());
            return true;
        }

        return false;
    }

    private static boolean isSingleBreak(Node node)
    {
        Inline run = ObjectUtil.tryCast(node, Inline.class);
        if (run != null)
        {
            // Only a run whose whole text is a single page-break or column-break character counts;
            // a break inside longer text does not.
            if (run.getTextLength() == 1 && isBreakInline(run))
                return true;
        }

        return false;
    }

    private static boolean isBreakInline(Inline run)
    {
        if (StringUtil.isEqual(run.getText(), ControlChar.PAGE_BREAK) ||
                StringUtil.isEqual(run.getText(), ControlChar.COLUMN_BREAK))
            return true;

        return false;
    }

    // Returns true if node was explicitly marked as deleted/inserted.
    private static boolean hasRevisionKind(Node node, int revType)
    {
        InlineRunHolder runHolder = ObjectUtil.tryCast(node, InlineRunHolder.class);
        if (runHolder != null)
        {
            AttrSet attrs = runHolder.getRunPr_IInline();
            if (attrs == null)
                return false;

            if (revType == RevisionType.DELETION)
            {
                if (attrs.getDeleteRevision() != null)
                    return true;
            }
            else if (revType == RevisionType.INSERTION)
            {
                // An insertion requires no delete revision, so a run that was inserted and later
                // deleted counts only as a deletion.
                if (attrs.getInsertRevision() != null && attrs.getDeleteRevision() == null)
                    return true;
            }
        }

        return false;
    }

    final void startChange(Node node)
    {
        // No start marker is written when the previous sibling merges into this run, because that
        // change is already open.
        if (skipNode(node) || isMergeableInsertion(node.getPreviousSibling(), node))
            return;

        // A FieldEnd opens a change only when it merges with the run after it.
        if (node instanceof FieldEnd && !isMergeableInsertion(node, node.getNextSibling()))
            return;

        String id = nextRevisionId();
        // The id is pushed here and popped by endChange, so each written start must be followed by
        // exactly one written end in the same order.
        mContext.getChangeIds().push(id);
        mContext.getXmlWriter().writeStartTag("text:change-start");
        mContext.getXmlWriter().writeEmptyTag("text:change-id", id);
    }

    final void endChange(Node node)
    {
        // The end marker is held back while the next run continues the same change; it mirrors the
        // rule in startChange.
        if (skipNode(node) || isMergeableInsertion(node, node.getNextSibling()))
            return;

        if (node instanceof FieldEnd && !isMergeableInsertion(node.getPreviousSibling(), node))
            return;

        mContext.getXmlWriter().writeStartTag("text:change-end");
        mContext.getXmlWriter().writeEmptyTag("text:change-id", (String) mContext.getChangeIds().pop());
    }

    /**
     * Returns the next node, or, when there is none, the last run of the following paragraph.
     */
    private static Node findAdjacentRunPr(Node rangeStart, boolean isRangeBoundary)
    {
        Node runPr = rangeStart.getNextNode(false);

        if (runPr == null)
        {
            CompositeNode parentNode = rangeStart.getParentNode();
            CompositeNode nextNode = ObjectUtil.tryCast(parentNode.getNextNode(false), CompositeNode.class);

            // The fallback applies only when the parent passes isFirstInRange with false, meaning
            // it is not composite-or-blank, and both nodes are paragraphs; a last child that is
            // not a run gives null.
            if (isFirstInRange(parentNode, false) && bothParagraphs(parentNode, nextNode))
            {
                Node nextRunPr = nextNode.getLastChild();
                if (!(nextRunPr instanceof InlineRunHolder))
                    return null;

                runPr = nextRunPr;
            }
        }

        return runPr;
    }

    /**
     * True if both are paragraphs.
     */
    private static boolean bothParagraphs(Node node1, Node node2)
    {
        return node1 instanceof Paragraph && node2 instanceof Paragraph;
    }

    private static boolean isFirstInRange(Node node, boolean isRangeBoundary)
    {
        // With isRangeBoundary false, only the composite-or-blank test applies; with true, only
        // the end-of-block test applies.
        if (node.isCompositeOrBlank() && !isRangeBoundary)
            return false;

        if (node.isEndOfBlock() && isRangeBoundary)
            return false;

        return true;
    }

    /**
     * True if tracked changes should be broken.
     */
    private boolean shouldBreakSequence(Revision startRev, CompositeNode startRevContainer,
                                        Revision curRevision, CompositeNode curRevContainer,
                                        Revision prevRevision, Story story)
    {
        // The start revision is checked again at every step, so a start that would be skipped ends
        // the range at once.
        if (isSkippedRevision(startRev, startRevContainer, story))
            return true;

        if (isFieldStartRevision(prevRevision.getParentNode()))
            return true;

        if (isSeparatorRevision(curRevision.getParentNode()))
            return true;

        if (isFieldEndRevision(curRevision.getParentNode()))
            return true;

        // The chain continues only when the current revision's node directly follows a run
        // carrying an insert or delete revision and isDifferentChange finds no difference.
        Node prevRun = curRevision.getParentNode();
        if (hasRevisionRun(prevRun.getPreviousSibling()) &&
            !isDifferentChange(startRev, startRevContainer, curRevision, curRevContainer))
            return false;

        return true;
    }

    /**
     * return true if revision start and current revision have different dates, authors or type.
     */
    private static boolean isDifferentChange(Revision startRevision, CompositeNode startRevContainer,
                                      Revision curRevision, CompositeNode curRevContainer)
    {
        // A format revision never counts as different.
        if (isFormatRevision(curRevision))
            return false;

        boolean bothInserted = hasRevisionKind(startRevision.getParentNode(), RevisionType.INSERTION) &&
                hasRevisionKind(curRevision.getParentNode(), RevisionType.INSERTION);
        boolean bothDeleted = hasRevisionKind(startRevision.getParentNode(), RevisionType.DELETION) &&
                hasRevisionKind(curRevision.getParentNode(), RevisionType.DELETION);

        boolean sameAuthor = StringUtil.isEqual(curRevision.getAuthor(), startRevision.getAuthor());
        boolean sameDate = RevisionDate.isSame(curRevision.getDate(), startRevision.getDate());
        boolean differentChange = !sameAuthor || !sameDate;

        // Different when the containers or revision types differ, or when both runs have the same
        // kind of revision but different author or date.
        if (startRevContainer != curRevContainer || curRevision.getRevisionType() != startRevision.getRevisionType() ||
            (differentChange && (bothInserted || bothDeleted)))
            return true;

        return false;
    }

    /**
     * True if node is a run with an insert or delete revision.
     */
    private static boolean hasRevisionRun(Node node)
    {
        InlineRunHolder run = ObjectUtil.tryCast(node, InlineRunHolder.class);
        if (run == null)
            return false;

        if (run.getRunPr_IInline().getInsertRevision() != null || run.getRunPr_IInline().getDeleteRevision() != null)
            return true;

        return false;
    }

    /**
     * Returns true if field revision starting with a field start.
     */
    private static boolean isFieldStartRevision(Node prevRun)
    {
        // True when prevRun is deleted and is followed directly by a deleted FieldStart.
        if (prevRun.getNextSibling() instanceof FieldStart &&
            hasRevisionKind(prevRun, RevisionType.DELETION) &&
            hasRevisionKind(prevRun.getNextSibling(), RevisionType.DELETION))
            return true;

        return false;
    }

    /**
     * Returns true if field revision ends with a field end.
     */
    private static boolean isFieldEndRevision(Node curRun)
    {
        if (curRun.getPreviousSibling() instanceof FieldEnd &&
            hasRevisionKind(curRun, RevisionType.DELETION) &&
            hasRevisionKind(curRun.getPreviousSibling(), RevisionType.DELETION))
            return true;

        return false;
    }

    /**
     * Returns true if field revision ends with a field separator.
     */
    private static boolean isSeparatorRevision(Node curRun)
    {
        Node prevRun = curRun.getPreviousSibling();
        FieldSeparator separator = ObjectUtil.tryCast(prevRun, FieldSeparator.class);
        if (separator != null && DateFieldKind.isDateKind(separator.getFieldType()) &&
            hasRevisionKind(curRun, RevisionType.DELETION) &&
            hasRevisionKind(prevRun, RevisionType.DELETION))
            return true;

        return false;
    }

    private boolean skipNode(Node node)
    {
        // Only runs marked as insertions get markers. Such a run is written unless tracking is
        // disabled and the Inline reports both an insert and a delete revision.
        if (hasRevisionKind(node, RevisionType.INSERTION) &&
            (!mContext.isTrackingDisabled() || !((Inline) node).isInsertRevision() || !((Inline) node).isDeleteRevision()))
            return false;

        return true;
    }

    private String nextRevisionId()
    {
        // The counter is increased before formatting, so the first id after a reset uses 1.
        mContext.setRevisionCounter(mContext.getRevisionCounter() + 1);
        return buildRevisionId();
    }

    private String buildRevisionId()
    {
        // With document number 3 and counter 2 this gives "R_3_2".
        return StringUtil.format("R_{0}_{1}", mContext.getDocumentNumber(), mContext.getRevisionCounter());
    }

    /**
     * Walks the deletion revisions across all stories, with the same pair, skip and range rules as
     * writeStory, but writes no changed-region elements here.
     */
    final void writeInsertedSections() throws Exception
    {
        RevisionCollection revisions = mContext.getDocument().getRevisions();
        for (int current = 0; current < revisions.getCount(); current++)
        {
            if (isMergeableWithNext(revisions, current))
                current++;

            Revision revision = revisions.get(current);
            CompositeNode revContainer = getRevisionContainer(revision);

            // The story comes from the container itself, so the header and footer filter in
            // isInStory always passes; only the note and accepting test can skip a revision.
            Story story = WriterContext.getStoryOf(revContainer);
            if (!isSkippedRevision(revision, revContainer, story) && revision.getRevisionType() == RevisionType.DELETION)
            {
                // The section is the container's ancestor found by getAncestor(2), set before
                // visiting so the container's output uses it.
                mContext.setCurrentSection((Section) revContainer.getAncestor(2));
                mStyleNames.resetRowCount();

                mContext.setSuppressed(true);
                // Only the start of the container is visited, then the deleted node, both with
                // suppression on.
                revContainer.acceptStart(mContext);
                revision.getParentNode().accept(mContext);
                mContext.setSuppressed(false);

                current = writeRevisionRange(revision, current, story);
            }
        }
    }

    private static boolean isFormatRevision(Revision revision)
    {
        // Format changes, moves and style-definition changes count as format revisions; these are
        // warned about and never written.
        if (revision.getRevisionType() != RevisionType.FORMAT_CHANGE &&
                revision.getRevisionType() != RevisionType.MOVING &&
                revision.getRevisionType() != RevisionType.STYLE_DEFINITION_CHANGE)
            return false;

        return true;
    }

    /**
     * Shared writer state: the XML writer, revision counter, change-id stack, change mode and
     * suppression flag all live here.
     */
    private WriterContext mContext;
    private StyleNameGenerator mStyleNames;
}
