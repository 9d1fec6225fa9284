/*
 * Generates a paragraph's list-numbering runs and links them into the layout story after an anchor
 * run. updateLayout drives the work. It finds the anchor by walking back over bookmarks, field
 * items, this node and its own runs. It then builds a ListNumberingState, creates the runs once (a
 * picture label or text and tab label runs, then a trailing run) and links them through the field
 * manager. The numbering field is set only inside updateLayout, so createRuns and its helpers work
 * only when called from there. Flag 512 marks a finished update; onInsert clears it and drops the
 * runs so the next update rebuilds them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.CMapSource;
import com.belvovio.signature.internal.document.layout.internal.CharClass;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;

class Annotation2 extends FieldTypeBase {

    /**
     * Generated runs in creation order; null means they have not been built, which hasRuns,
     * allRunsDone and removeRuns(true) rely on.
     */
    private ArrayList<RunPart> runs;
    /**
     * Paragraph given at construction; it replaces the cursor's paragraph when revision visibility
     * allows, and copy reuses it.
     */
    private Paragraph paragraph;
    /**
     * Numbering state for the current updateLayout call only; the run-creation helpers read it,
     * and it is reset to null when the update ends.
     */
    private ListNumberingState numbering;

    Annotation2(Node node) {
        super(0);
        paragraph = (Paragraph) node;
    }

    @Override
    final boolean isVisibleInLayout() {
        return true;
    }

    @Override
    final int getNodeKind() {
        return 1;
    }

    @Override
    final void updateLayout(int oldCharCount) throws Exception {

        // Flag 512 is set at the end of a finished update, so later layout passes return here
        // until onInsert clears it.
        if (hasFlag((short) 512)) {
            return;
        }

        RunPart previous = findAnchorRun();
        // When the anchor range is skipped, the generated runs are detached and forgotten so no
        // stale label remains in the story.
        if (ShapeUtil.shouldSkipRange(previous, this)) {
            removeRuns(true);
            return;
        }

        getCursor().getCurrentNode();
        Paragraph current = ((ParagraphLayoutNode) getCursor().getCurrentNode()).getParagraph();
        // The stored paragraph wins unless it is a deleted revision while markup is hidden, or an
        // inserted revision while markup is shown.
        if (current != paragraph && (getSettings().getOptions().isShowingMarkup()
                || !paragraph.isDeleteRevision())
                && (!getSettings().getOptions().isShowingMarkup()
                || !paragraph.isInsertRevision())) {
            current = paragraph;
        }

        numbering = new ListNumberingState(current,
                !getSettings().getOptions().isShowingMarkup(),
                !getSettings().getOptions().isShowingFormatting());

        previous = findAnchorRun();
        // Finished runs are detached when the anchor differs from the insertion point; the list
        // itself is kept, so the same run objects can be linked again below.
        if (hasRuns() && allRunsDone() && previous != findInsertionPoint()) {
            removeRuns(false);
        }

        // Runs are needed only when at least one of the leading, trailing or text marks is
        // non-zero.
        boolean isDynamic = numbering.getLeadingNumberMark() != 0
                || numbering.getTrailingNumberMark() != 0
                || numbering.getTextMark() != 0;

        if (isDynamic) {
            if (!hasRuns()) {
                getPreviousSibling();
                createRuns(current);
            }
            // Linking happens unless every run is already done; each run takes the anchor's field
            // index, and the chain starts at the node after the anchor.
            if (!hasRuns()
                    || !allRunsDone()) {
                updateFieldIndex(previous.getFieldIndex());

                previous = (RunPart) previous.getNextSibling();
                linkRuns(previous);
            }
        }

        // Because numbering is nulled here, a later call into createRuns outside this method would
        // find no numbering state.
        setStateFlag(true);
        numbering = null;
    }

    @Override
    final void onInsert(ShapeBase2 parent) throws Exception {
        // Dropping the runs and clearing the done flag forces a full rebuild on the next
        // updateLayout.
        removeRuns(true);
        setStateFlag(false);
        super.onInsert(parent);
    }

    final boolean containsRun(RunPart candidate) {
        if (runs != null) {
            if (runs.contains(candidate)) {
                return true;
            }
        }
        return false;
    }

    @Override
    final RunPart copy() throws Exception {
        // Built from the same paragraph; copyTo then fills in the remaining state.
        Annotation2 copy = new Annotation2(paragraph);
        copyTo(copy);
        return copy;
    }

    private boolean hasRuns() {
        return runs != null;
    }

    /**
     * Runs are built once, in the order leading label, trailing label, text-mark run; linkRuns
     * chains them in this list order, so the order here is the story order.
     */
    private void createRuns(Paragraph listParagraph) throws Exception {
        if (runs == null) {
            runs = new ArrayList<RunPart>();

            if (numbering.getLeadingNumberMark() != 0) {
                addNumberingRun(false, listParagraph);
            }

            if (numbering.getTrailingNumberMark() != 0) {
                addNumberingRun(true, listParagraph);
            }

            if (numbering.getTextMark() != 0) {
                addTrailingRun(listParagraph);
            }
        }
    }

    /**
     * When the level has a shape, the label is one inline clone of it; otherwise one text or tab
     * run is made for each non-empty label string.
     */
    private void addNumberingRun(boolean isTrailing, Paragraph listParagraph) throws Exception {
        Shape levelShape;
        if ((levelShape = numbering.getLevelShape(isTrailing)) != null) {
            // The clone, not the level's own shape, is resized below.
            levelShape = (Shape) levelShape.deepClone(true);
            ShapeLayoutItem shapeLayout = new ShapeLayoutItem(levelShape);

            shapeLayout.setInline(true);
            shapeLayout.setCharFlags(5121);
            shapeLayout.setProperties(FormatResolver.resolveRunProps(listParagraph,
                    getRunProps().getOwner(), true, isTrailing,
                    getSettings(),
                    isTrailing ? numbering.getTrailingNumberMark() : numbering.getLeadingNumberMark(), 3, false, true,
                    null, null));

            // Width keeps the shape's proportions. It is the low 32 bits of size read as a float,
            // times the new height, divided by the scale taken from size. For example, a float of
            // 2.0, height 12 and scale 1 give width 24.
            long size = levelShape.getInfo().getSize();
            levelShape.setHeight(MergeUtil.computeHeight(shapeLayout.getRunProps().getFontInstance().getPointSize()));
            levelShape.setWidth(Float.intBitsToFloat((int) size) * levelShape.getHeight()
                    / BitConverter2.getScale(size));

            FloatingShapeFormat floatingFormat = new FloatingShapeFormat(getLayoutRoot().getOwner());

            // A non-zero wrap type is replaced by clearing the format and setting wrap type 0 on
            // the one obtained afterwards.
            if (floatingFormat.getFormat().getWrapType() != 0) {
                floatingFormat.setFormat(null);
                floatingFormat.getFormat();
                floatingFormat.getFormat().setWrapType(0);
            }

            shapeLayout.setWrapFormat(FloatingShapeFormat.resolveFormat(floatingFormat));
            shapeLayout.getLayoutFormat().getFormat().getWrapType();
            ListUtil.add(runs, shapeLayout);
        } else {
            String[] labels = numbering.getListLabels(isTrailing);
            ParagraphFormat paragraphFormat = FormatResolver.resolveParagraphFormat(listParagraph, getLayoutRoot().getSettings());
            AttrSet attrSet = FormatResolver.resolveAttrSet(listParagraph, true, isTrailing);

            boolean isRTL = paragraphFormat.getBidi();
            int localeIdBi = attrSet.getLocaleIdBi();
            int numeralIndex = getSettings().getNumeralFormat();

            for (String label : labels) {
                // Null and empty labels are skipped; charAt(0) below requires the normalized text
                // to be non-empty.
                if (label != null && !label.isEmpty()) {
                    TextRunProperties textProperties;

                    // Tracking is on only for right-to-left paragraphs whose settings do not
                    // disable it.
                    boolean isTrackingEnabled = isRTL && !getLayoutRoot().getSettings().isTrackingDisabled();
                    TextSegmentEnumerator.normalizeNumerals(textProperties = new TextRunProperties(label, isTrackingEnabled, isRTL, localeIdBi, numeralIndex));
                    String text = textProperties.getText();
                    text.length();
                    RunPart run;
                    // A label that starts with a tab becomes a tab run as long as the whole text;
                    // any other label becomes a text run.
                    char first = text.charAt(0);
                    if (first == '\t') {
                        run = new TabRun(text.length());
                    } else {
                        run = new TextRun2(text);
                    }

                    run.setInline(true);
                    run.setCharFlags(5121);

                    boolean isStrong = CharClass.isStrong(first);

                    int runClass = resolveRunClass(first, isRTL, isStrong, isTrailing, listParagraph);

                    // The run counts as right-to-left only when the paragraph is bidi and the
                    // cursor's paragraph bidi level is non-zero.
                    boolean isRtlRun = isRTL && ((ParagraphFormat2) getCursor().getParagraphFormat()).getBidiLevel() != 0;
                    boolean updateOwner = false;

                    int markIndex = isTrailing ? numbering.getTrailingNumberMark() : numbering.getLeadingNumberMark();
                    String numberedLabel = null;

                    RunProperties runProperties = FormatResolver.resolveRunProps(listParagraph,
                            getRunProps().getOwner(), true, isTrailing,
                            getSettings(),
                            markIndex, runClass, isStrong, isRtlRun, null, label);

                    run.setProperties(runProperties);

                    // If the fallback font's character map covers the text, right-to-left handling
                    // is dropped and the properties are resolved again.
                    if (isRtlRun && ObjectUtil.containsCharacters(text,
                            run.getRunProps().getFallbackFontInstance().getCharMap())) {
                        isRtlRun = false;
                        updateOwner = true;
                    }

                    // When the primary font lacks the characters, a substitute font name for the
                    // first code point is looked up; if one is found, the properties are resolved
                    // again with it.
                    if (!ObjectUtil.containsCharacters(text, run.getRunProps().getFontInstance().getCharMap())) {
                        numberedLabel = translateText(text, run.getRunProps().getFontInstance().getCharMap());
                        updateOwner |= numberedLabel != null;
                    }

                    if (updateOwner) {
                        runProperties = FormatResolver.resolveRunProps(listParagraph,
                                getRunProps().getOwner(), true, isTrailing,
                                getSettings(),
                                markIndex, runClass, isStrong, isRtlRun, numberedLabel, label);

                        run.setProperties(runProperties);
                    }

                    ListUtil.add(runs, run);
                }
            }
        }
    }

    /**
     * Returns the name of the font the resolver picks for the first code point of text, or null
     * when it finds none.
     */
    private String translateText(String text, CMapSource charMap) {
        CMapSource value;
        if ((value = getLayoutRoot().getFontResolver().resolve(charMap, ObjectUtil.getCodePoint(text, 0), true)) != null) {
            return value.getName();
        }
        return null;
    }

    private void addTrailingRun(Paragraph listParagraph) throws Exception {
        // Stories of type 4 get no trailing run.
        if (getStory().getStoryType() == 4) {
            return;
        }

        RunPart trailingRun;

        // A trailing character of 0 gives a tab character and 1 gives a tab run of length 1; any
        // other value adds no run.
        if (numbering.getTrailingCharacter() == 0) {
            trailingRun = new TabCharacter();
        } else if (numbering.getTrailingCharacter() == 1) {
            trailingRun = new TabRun(1);
        } else {
            return;
        }

        trailingRun.setInline(true);
        trailingRun.setCharFlags(5121);
        trailingRun.setProperties(FormatResolver.resolveRunProps(listParagraph, getRunProps().getOwner(), false,
                isTrackingDisabled(), getSettings(), numbering.getTextMark(), 0, false, true, null, null));

        applyRunProps(listParagraph, trailingRun);
        mergeNeighborProps(trailingRun);
        ListUtil.add(runs, trailingRun);
    }

    /**
     * Resolves the properties again with the fourth argument set to true and copies only their
     * background color onto the run. A new interned property set is made only when the colors
     * differ.
     */
    private void applyRunProps(Paragraph listParagraph, RunPart trailingRun) throws Exception {
        Color2 backgroundColor;
        RunProperties runProperties = FormatResolver.resolveRunProps(listParagraph,
                getRunProps().getOwner(), true, isTrackingDisabled(),
                getSettings(),
                numbering.getTextMark(), 0, false, true, null, null);

        if (!Color2.matches(trailingRun.getRunProps().getBackgroundColor(),
                backgroundColor = runProperties.getBackgroundColor())) {
            runProperties = RunProperties.copyOf(trailingRun.getRunProps());
            runProperties.setBackgroundColor(backgroundColor);
            runProperties = RunProperties.intern(runProperties);
            trailingRun.setProperties(runProperties);
        }
    }

    /**
     * Copies the strike value onto the trailing run when both the first generated run and the
     * anchor run have a non-zero strike; each stands in for the other when missing. Paragraphs
     * with revisions are left unchanged.
     */
    private void mergeNeighborProps(RunPart trailingRun) throws Exception {
        if (paragraph == null || paragraph.hasRevisions()) {
            return;
        }

        RunPart firstRun = null;
        RunPart lastRun = null;

        RunProperties runProps = null;
        RunProperties firstProps = null;
        RunProperties lastProps = null;

        if (runs.size() > 0) {
            firstRun = runs.get(0);
        }

        lastRun = findAnchorRun();

        if (!(firstRun != null || lastRun != null)) {
            return;
        }

        runProps = RunProperties.copyOf(trailingRun.getRunProps());
        firstProps
                = firstRun != null
                ? firstRun.getRunProps()
                : lastRun.getRunProps();
        lastProps
                = lastRun != null
                ? lastRun.getRunProps()
                : firstRun.getRunProps();

        if (firstProps.getStrike() == 0
                || lastProps.getStrike() == 0) {
            return;
        }

        runProps.setStrike(firstProps.getStrike());
        runProps = RunProperties.intern(runProps);
        trailingRun.setProperties(runProps);
    }

    /**
     * Walks back from the cursor's current element past nodes with the two type codes, bookmarks,
     * transparent nodes, this node and its own runs. Field items are passed only before this node
     * is reached, and Annotation2 nodes only after it. The first node that matches none of these
     * is the anchor.
     */
    private RunPart findAnchorRun() throws Exception {
        RunPart previous;

        previous = getCursor().getCurrentElement();
        previous.getTheme().refresh();

        boolean isPreviousAnnotation = false;
        while (previous.getTypeCode() == 21779
                || previous.getTypeCode() == 21788
                || previous instanceof BookmarkNodeWrapper
                || (!isPreviousAnnotation && previous instanceof FieldItem)
                || (isPreviousAnnotation && previous instanceof Annotation2)
                || previous == this
                || containsRun(previous)
                || previous.isTransparent()) {
            isPreviousAnnotation |= previous == this;
            previous = (RunPart) previous.getPreviousSibling();
        }

        previous.getCursor();
        getCursor();

        return previous;
    }

    /**
     * Deletes each attached run through the field manager. With clearRuns true the list is dropped
     * so it is rebuilt; with false it is kept for relinking.
     */
    private void removeRuns(boolean clearRuns) throws Exception {
        if (hasRuns()) {
            FieldManager fieldManager = getLayoutRoot().getFieldManager();
            for (RunPart run : runs) {
                if (run.isAttached()) {
                    fieldManager.deleteElement(run);
                }
            }
        }

        if (clearRuns) {
            runs = null;
        }
    }

    /**
     * Hands each run to the field manager together with the node before it in the chain, starting
     * with startNode, so the story order follows the list. A detached node links nothing.
     */
    private void linkRuns(RunPart startNode) throws Exception {
        if (!isAttached()) {
            return;
        }

        FieldManager fieldManager = getLayoutRoot().getFieldManager();
        hasRuns();
        RunPart endNode = startNode;
        for (RunPart run : runs) {
            fieldManager.applyToStoryRange(getStory(), endNode, run);
            endNode = run;
        }
        fieldManager.dispose();
    }

    private boolean isTrackingDisabled() {
        return !getSettings().getOptions().isShowingMarkup();
    }

    /**
     * Starts at 3 and keeps that value when there is no list level, while a level kind of 1 is
     * returned as is. In a right-to-left paragraph, a weak first character gives 2 when the kind
     * is 2 or the character is not a digit. Otherwise numbered labels classify the first character
     * and others give 3.
     */
    private static int resolveRunClass(char ch, boolean isRTL, boolean isStrong, boolean isTrailing, Paragraph listParagraph) {
        int result = 3;
        if (listParagraph != null) {
            listParagraph.getListLabel();
        }
        ListLevel level = listParagraph.getListLevel(isTrailing);

        if (level == null) {
            return result;
        }
        if ((result = level.getKind()) == 1) {
            return result;
        } else if (isRTL) {
            if (!isStrong) {
                if (result == 2) {
                    return 2;
                } else if (!Character.isDigit(ch)) {
                    return 2;
                }
            }
        }
        result = listParagraph.getListLabel().isNumbered() ? CharacterClassifier.classify(ch) : 3;
        return result;
    }

    /**
     * False when there are no runs, so an unbuilt list never counts as finished.
     */
    private boolean allRunsDone() {

        if (!hasRuns()) {
            return false;
        }

        for (RunPart run : runs) {
            if (!run.isDone()) {
                return false;
            }
        }
        return true;
    }

    /**
     * When all runs are done, returns the node before the last generated run; otherwise returns
     * this node's previous sibling.
     */
    private RunPart findInsertionPoint() {
        if (hasRuns() && allRunsDone()) {
            RunPart lastRun = runs.get(runs.size() - 1);
            return (RunPart) lastRun.getPreviousSibling();
        } else {
            return (RunPart) getPreviousSibling();
        }
    }

    private void updateFieldIndex(int index) {
        hasRuns();
        for (RunPart run : runs) {
            run.setFieldIndex(index);
        }
    }

    private void setStateFlag(boolean value) {
        setFlag((short) 512, value);
    }

}
