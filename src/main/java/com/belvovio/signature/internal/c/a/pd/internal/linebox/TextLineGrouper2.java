/*
 * Groups the text elements held by a NodeList2 into ElementGroup lines by merging neighbouring
 * elements in repeated passes. regroup runs each round inside beginUpdate/endUpdate and repeats
 * until no pass reports a change. joinLines runs first. When the layout direction setting is 0,
 * groupNearby and groupByOverlap follow; otherwise groupByAlignment does. Each merge attaches an
 * item to a group with addLeft or addRight and sets the item's depth from the group anchor, and
 * the absorbed ref is then cleared with resetContent. fixSpacing works on a single finished group
 * and rebuilds its element order into center, left and right sides, based on scale ratios and
 * vertical offsets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.linebox;

import com.belvovio.signature.internal.c.a.pd.internal.layout.IndexSorter;
import com.belvovio.signature.internal.c.a.pd.internal.layout.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.TextPortion;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.EmptyTextGrouping;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.Table2;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TextLineGrouper2 {
    /**
     * Does nothing for a null list. Each round ORs the change flags of its passes, so the loop
     * stops only after a whole round in which every pass returned false.
     */
    public static void regroup(NodeList2 list) {
        if (list == null)
            return;

        // True when any pass in the current round merged something, which makes the loop run
        // another round.
        boolean partial;

        do {
            partial = false;
            list.beginUpdate();

            partial |= joinLines(list);

            // The non-short-circuit | makes both groupNearby and groupByOverlap run in every
            // horizontal round, even when the first one already reported a change.
            if (LayoutContext.current().getSettings().getDirection() == 0)
                partial |= groupNearby(list) | groupByOverlap(list);
            else
                partial |= groupByAlignment(list);

            list.endUpdate();
        }
        while (partial);
    }

    /**
     * Sets the shared LayoutContext scale to the given value for the duration of one regroup call,
     * then puts back the value that was saved beforehand.
     */
    public static void regroupScaled(NodeList2 list, float scale) {
        float temp = LayoutContext.current().getCurrentScale();
        LayoutContext.current().setCurrentScale(scale);
        regroup(list);
        LayoutContext.current().setCurrentScale(temp);
    }

    /**
     * Walks the table and, within each stretch of items, gathers a run in which each item is
     * mergeable with the one just before it. When the run breaks, or the stretch ends, the head
     * ref takes a new ElementGroup made of the head followed by the run. Returns true if any group
     * was built.
     */
    private static boolean joinLines(NodeList2 list) {
        boolean ret = false;

        Table2 table = list.getTable();
        while (table.moveNext()) {
            if (!table.hasItem())
                continue;

            ElementRef current = table.current();
            // With strict words on and a head item that does not start a word, the head is taken
            // from table.current() again after another hasItem check, instead of the item just
            // tested.
            if (LayoutContext.current().getSettings().isStrictWords() && !hasWordStart(current.getItem())) {
                if (!table.hasItem())
                    continue;

                current = table.current();
            }

            ElementRef prev = current;
            ElementList2 depot = new ElementList2();
            // Mergeability is always tested against the last item accepted (prev), not against the
            // run head, so a chain a-b-c joins even when a and c alone would not.
            while (table.hasItem()) {
                ElementRef next = table.current();
                if (ElementMergeRules.isMergeable(prev.getItem(), next.getItem())) {
                    depot.add(next);
                    prev = next;
                    continue;
                }

                // A run that breaks is closed before the non-matching item becomes the new head,
                // so each group keeps only consecutive mergeable items.
                if (!depot.isEmpty()) {
                    ret = true;
                    depot.addFirst(current);
                    current.setItem(new ElementGroup(depot));
                    depot.clear();
                }

                current = next;
                prev = current;
            }

            // Closes a run that is still open when the stretch runs out of items, because the
            // break test inside the loop never fired for it.
            if (!depot.isEmpty()) {
                ret = true;
                depot.addFirst(current);
                current.setItem(new ElementGroup(depot));
                depot.clear();
            }
        }

        return ret;
    }

    /**
     * True when the text starts with a letter, digit or '(', or when the first character is
     * neither a letter nor a digit but the second is. For example "(a" and "word" pass, "-5"
     * passes through its second character, "." fails, and empty text fails.
     */
    private static boolean hasWordStart(GraphicElement2 item) {
        return item.getText().length() > 0 && (CharUtil.isAlphanumeric(item.getText().charAt(0)) || item.getText().charAt(0) == '(') || item.getText().length() > 1 && !CharUtil.isAlphanumeric(item.getText().charAt(0)) && CharUtil.isAlphanumeric(item.getText().charAt(1));
    }

    /**
     * For each ref, tries to attach its item to a neighbouring ElementGroup, first among
     * neighbours before it (direction 0) and then among those after it (direction 1), with a
     * tolerance of 1 on both axes. Only group neighbours are considered. The break leaves only the
     * current direction after a successful attach.
     */
    private static boolean groupByOverlap(NodeList2 list) {
        boolean ret = false;
        for (ElementRef n1 : list) {
            boolean changed = false;

            final GraphicElement2 subj = n1.getItem();
            float horizontalTolerance = 1f;

            for (int direction = 0; direction <= 1; direction++) {
                List<ElementRef> matches = direction == 0
                        ? list.neighborsBefore(n1, horizontalTolerance, horizontalTolerance)
                        : list.neighborsAfter(n1, horizontalTolerance, horizontalTolerance);
                for (ElementRef n2 : matches) {

                    ElementGroup test = TypeConverter.tryCast(n2.getItem(), ElementGroup.class);
                    if (test == null)
                        continue;

                    ElementGroup subjContainer = TypeConverter.tryCast(subj, ElementGroup.class);
                    // A subject that is itself a group is not attached on a side it has closed:
                    // right-closed groups skip the after direction and left-closed groups skip the
                    // before direction.
                    if (subjContainer != null
                            && (subjContainer.isRightClosed() && direction == 1
                            || subjContainer.isLeftClosed() && direction == 0))
                        continue;

                    if (attachToLine(subj, test, direction == 1, list)) {
                        changed = true;

                        // The neighbour ref keeps the grown group and the subject's ref is
                        // cleared, so the subject's content now lives only inside that group.
                        n2.setItem(test);
                        n1.resetContent();
                        break;
                    }
                }
            }

            ret |= changed;
        }

        return ret;
    }

    /**
     * Gates on three whole-group checks (text overlap, shouldMerge and closeEnoughToMerge), then
     * attaches the source at the first portion of the target that is close enough. rightSide true
     * calls addLeft and false calls addRight. Returns false if no portion qualifies.
     */
    private static boolean attachToLine(GraphicElement2 source, ElementGroup target,
                                        boolean rightSide, NodeList2 list) {
        boolean ret = false;

        if (ElementMergeRules.overlapsText(source, target)
                && ElementMergeRules.shouldMerge(target, source)
                && ElementMergeRules.closeEnoughToMerge(target, source, list)) {
            for (int i = 0; i < target.portionCount(); i++)
                if (ElementMergeRules.closeEnoughToMerge((TextPortion) target.elementAt(i), source, list)) {
                    if (rightSide)
                        target.addLeft(source);
                    else
                        target.addRight(source);

                    // Depth is the anchor Y minus the source Y, divided by the target scale. For
                    // example, anchor 100, source 94 and scale 2 give a depth of 3.
                    source.setDepth((target.getAnchor().getY() - source.getLocation().getY()) / target.getScale());
                    return true;
                }
        }

        return ret;
    }

    /**
     * Flattens the list into one sequence of refs, line by line. Lines are visited in the reverse
     * of the index order that sortIndices returns for their centre Y keys, and each line's
     * portions are added in portion order.
     */
    private static List<ElementRef> orderedSegments(NodeList2 list) {
        List<ElementRef> ret = new LinkedList<>();

        float[] keys = new float[list.lineCount()];
        for (int i = 0; i < list.lineCount(); i++)
            keys[i] = list.lineAt(i).getBounds().getCenterY();
        int[] indices = IndexSorter.sortIndices(keys);

        for (int i = 0; i < list.lineCount(); i++) {
            // Reads the sorted indices from the end, which reverses the sorted order.
            int current = indices[list.lineCount() - 1 - i];
            for (int j = 0; j < list.lineAt(current).portionCount(); j++)
                ret.add(list.elementAt(current, j));
        }

        return ret;
    }

    /**
     * Records one alignment match found by groupByAlignment. It holds the start and end portions,
     * the two kinds reported by findCandidate (stored in the fields named direction and kind), and
     * the overlap used as the score.
     */
    private static class MatchCandidate {
        private TextPortion first;

        public TextPortion getFirst() {
            return first;
        }

        private TextPortion second;

        public TextPortion getSecond() {
            return second;
        }

        private int direction;

        public int getDirection() {
            return direction;
        }

        private int kind;

        public int getKind() {
            return kind;
        }

        private float score;

        public float getScore() {
            return score;
        }

        public MatchCandidate(TextPortion first, TextPortion second, int direction, int kind, float score) {
            this.first = first;
            this.second = second;
            this.direction = direction;
            this.kind = kind;
            this.score = score;
        }
    }

    /**
     * Picks the portion of an item to use for an alignment test and reports a kind through
     * kind[0], which starts at 2. A plain portion counts only if its text is non-empty and begins
     * with a word character. For a group, the portion found by findPortionBefore is tried first,
     * then the one found by findPortionAfter. Any item that is not a TextPortion is cast to
     * ElementGroup.
     */
    private static TextPortion findCandidate(GraphicElement2 item, float scale, int direction, int[] kind) {
        kind[0] = 2;

        TextPortion mangledContent = TypeConverter.tryCast(item, TextPortion.class);
        TextPortion rightAlignedCandidate;
        if (mangledContent != null) {
            if (StringHelper.isNullOrEmpty(mangledContent.getText()))
                return null;

            if (isWordChar(mangledContent.getText().charAt(0)))
                return mangledContent;
        } else {
            // A one-element array carries the kind into findPortionBefore and back out again.
            // kind[0] therefore ends up holding whatever the last group call reported, even when
            // null is returned.
            int[] group = new int[]{kind[0]};
            rightAlignedCandidate = ((ElementGroup) item).findPortionBefore(scale, direction, group);
            kind[0] = group[0];
            if (rightAlignedCandidate != null && !StringHelper.isNullOrEmpty(rightAlignedCandidate.getText())
                    && isWordChar(rightAlignedCandidate.getText().charAt(0)))
                return rightAlignedCandidate;

            int[] group1 = new int[]{kind[0]};
            TextPortion leftAlignedCandidate = ((ElementGroup) item).findPortionAfter(scale, direction, group1);
            kind[0] = group1[0];
            if (leftAlignedCandidate != null && !StringHelper.isNullOrEmpty(leftAlignedCandidate.getText())
                    && isWordChar(leftAlignedCandidate.getText().charAt(0)))
                return leftAlignedCandidate;
        }

        return null;
    }

    /**
     * Treats two portions as aligned when the distance between their bounds is under 1.2 times the
     * larger font height and their vertical gap is under 0.3. For example, a font height of 10
     * allows a distance up to just under 12. A null portion counts as height 0 and distance 0.
     */
    private static boolean isAligned(TextPortion a, TextPortion b) {
        float height = Math.max(a != null ? ElementGroup.fontHeight(a.getFontMetrics()) : 0f,
                b != null ? ElementGroup.fontHeight(b.getFontMetrics()) : 0f);

        double distance = a != null && b != null ? GeometryUtil.scaledDistance(a.getBounds(), b.getBounds(), 1.0) : 0;
        double dist2 = GeometryUtil.verticalGap(a, b);

        return distance < height * 1.2f && dist2 < 0.3f;
    }

    /**
     * Pairs elements that sit beside each other at an offset, where either one is a larger script
     * next to a smaller one or both have the same scale. a1 and a2 map each neighbour to the ref
     * that claims it (before side and after side), keeping the claim with the best overlap score.
     * b1 and b2 list, for each claiming ref, the neighbours it currently holds. A second phase
     * then applies the surviving claims.
     */
    private static boolean groupByAlignment(NodeList2 list) {
        boolean ret = false;

        Map<ElementRef, Map.Entry<ElementRef, MatchCandidate>> a1 = new LinkedHashMap<>();
        Map<ElementRef, Map.Entry<ElementRef, MatchCandidate>> a2 = new LinkedHashMap<>();
        Map<ElementRef, List<ElementRef>> b1 = new LinkedHashMap<>();
        Map<ElementRef, List<ElementRef>> b2 = new LinkedHashMap<>();

        for (ElementRef n1 : orderedSegments(list)) {
            for (ElementRef n2 : list.neighborsBefore(n1, 0.8f, 0.4f)) {
                int a = 2, b = 2;
                int[] kind = new int[]{2};
                // The start portion is chosen using the neighbour's scale, and the end portion is
                // then chosen using the start portion's scale.
                TextPortion start = findCandidate(n1.getItem(), n2.getItem().getBounds().getScale(), 1, kind);
                a = kind[0];
                if (start == null)
                    continue;

                kind = new int[]{2};
                TextPortion end = findCandidate(n2.getItem(), start.getBounds().getScale(), 0, kind);
                b = kind[0];
                if (end == null)
                    continue;

                // Taking the smaller of the two directed overlaps makes the score symmetric. Only
                // partial overlaps strictly between 0.2 and 0.8 count.
                float overlap = Math.min(GeometryUtil.horizontalOverlap(start, end), GeometryUtil.horizontalOverlap(end, start));
                // Besides overlap, alignment and groupability, the end must not begin more than
                // 0.4 of its width to the right of the start. Then, either the start kind is 2,
                // the start scale exceeds the end scale by more than 1.25 (for example 10 over 7.5
                // is about 1.33), and the end's centre X lies left of the start's; or the start
                // kind is not 2 and the scales are approximately equal.
                if (overlap < 0.8f && overlap > 0.2f && isAligned(end, start)
                        && isGroupable(n1.getItem())
                        && end.getAdjustedBounds().getX() - start.getAdjustedBounds().getX() < 0.4 * end.getAdjustedBounds().getWidth()
                        && (a == 2
                        && start.getScale() / end.getScale() > 1.25f
                        && end.getAdjustedBounds().getX() + end.getAdjustedBounds().getWidth() / 2 < start.getAdjustedBounds().getX() + start.getAdjustedBounds().getWidth() / 2
                        || a != 2 && FloatUtil.approxEquals(start.getScale(), end.getScale()))) {
                    // prefer the candidate with the larger overlap
                    if (!a1.containsKey(n2) || a1.get(n2).getValue().getScore() < overlap) {
                        // Before a better claim replaces an old one, the neighbour is taken off
                        // the previous claimer's list, so b1 stays consistent with a1.
                        if (a1.containsKey(n2) && b1.containsKey(a1.get(n2).getKey()))
                            b1.get(a1.get(n2).getKey()).remove(n2);

                        a1.put(n2,
                                new AbstractMap.SimpleEntry<>(n1, new MatchCandidate(start, end, a, b, overlap)));
                        if (!b1.containsKey(n1))
                            b1.put(n1, new LinkedList<>());

                        b1.get(n1).add(n2);
                    }
                }
            }

            for (ElementRef n2 : list.neighborsAfter(n1, 0.87f, 0.4f)) {
                int a = 2, b = 2;
                int[] kind = new int[]{2};
                TextPortion start = findCandidate(n1.getItem(), n2.getItem().getBounds().getScale(), 0, kind);
                a = kind[0];
                if (start == null)
                    continue;

                kind = new int[]{2};
                TextPortion end = findCandidate(n2.getItem(), start.getBounds().getScale(), 1, kind);
                b = kind[0];
                if (end == null)
                    continue;

                float overlap = Math.min(GeometryUtil.horizontalOverlap(start, end), GeometryUtil.horizontalOverlap(end, start));
                // Mirror of the before-side test. Here the start must not begin more than 0.4 of
                // the end's width to the right of the end, and in the larger-script case the end's
                // centre X must lie right of the start's.
                if (overlap < 0.8f && overlap > 0.2f
                        && isAligned(end, start)
                        && isGroupable(n1.getItem())
                        && start.getAdjustedBounds().getX() - end.getAdjustedBounds().getX() < 0.4 * end.getAdjustedBounds().getWidth()
                        && (a == 2
                        && start.getScale() / end.getScale() > 1.25f
                        && end.getAdjustedBounds().getX() + end.getAdjustedBounds().getWidth() / 2 > start.getAdjustedBounds().getX() + start.getAdjustedBounds().getWidth() / 2
                        || a != 2 && FloatUtil.approxEquals(start.getScale(), end.getScale()))) {
                    // prefer the candidate with the larger overlap
                    if (!a2.containsKey(n2) || a2.get(n2).getValue().getScore() < overlap) {
                        // Keeps b2 consistent with a2 in the same way when a claim is replaced.
                        if (a2.containsKey(n2) && b2.containsKey(a2.get(n2).getKey()))
                            b2.get(a2.get(n2).getKey()).remove(n2);

                        a2.put(n2, new AbstractMap.SimpleEntry<>(n1, new MatchCandidate(start, end, a, b, overlap)));
                        if (!b2.containsKey(n1))
                            b2.put(n1, new LinkedList<>());

                        b2.get(n1).add(n2);
                    }
                }
            }
        }

        for (Map.Entry<ElementRef, Map.Entry<ElementRef, MatchCandidate>> pair : a1.entrySet()) {
            if (pair.getKey().getItem() instanceof EmptyTextGrouping
                    || pair.getValue().getKey().getItem() instanceof EmptyTextGrouping)
                continue;

            // If the same neighbour also has an after-side claim with a strictly higher score, the
            // after-side loop handles it. On equal scores, the before-side claim is applied here.
            if (a2.containsKey(pair.getKey()) && a2.get(pair.getKey()).getValue().getScore() > pair.getValue().getValue().getScore())
                continue;

            ElementRef n1 = pair.getValue().getKey();
            ElementRef n2 = pair.getKey();

            TextPortion start = pair.getValue().getValue().getFirst();
            TextPortion end = pair.getValue().getValue().getSecond();
            int direction = pair.getValue().getValue().getDirection();
            int kind = pair.getValue().getValue().getKind();

            // A pair where neither item is a group, and whose stored kind is not 0, needs
            // isJoinable to pass before the merge goes ahead.
            if (!(n1.getItem() instanceof ElementGroup) && !(n2.getItem() instanceof ElementGroup)
                    && kind != 0
                    && !ElementMergeRules.isJoinable(start, end, direction))
                continue;

            ElementGroup test = TypeConverter.tryCast(n2.getItem(), ElementGroup.class);
            // A neighbour group that is left-closed is not merged on this side, and neither is one
            // that is right-closed when the kind is 0.
            if (test != null
                    && (test.isLeftClosed() || kind == 0 && test.isRightClosed()))
                continue;

            boolean dropped = false;
            // The merge is dropped when the same claimer also holds an after-side neighbour
            // matched on this very start portion, and that neighbour's text is longer than one
            // character.
            if (b2.containsKey(n1)) {
                for (ElementRef candidate : b2.get(n1)) {
                    if (a2.get(candidate).getValue().getFirst() == start && candidate.getItem().getText().length() > 1) {
                        dropped = true;
                        break;
                    }
                }
            }
            if (!dropped) {
                // The claimer's item becomes the merged group, with the neighbour attached using
                // rightSide true, and the neighbour's ref is cleared.
                n1.setItem(attachOrCreate(n1.getItem(), n2.getItem(), true));
                n2.resetContent();

                ret = true;
            }
        }

        // Applies the after-side claims. This loop is the mirror of the one above and has no score
        // comparison against a1.
        for (Map.Entry<ElementRef, Map.Entry<ElementRef, MatchCandidate>> pair : a2.entrySet()) {
            if (pair.getKey().getItem() instanceof EmptyTextGrouping
                    || pair.getValue().getKey().getItem() instanceof EmptyTextGrouping)
                continue;

            ElementRef n1 = pair.getValue().getKey();
            ElementRef n2 = pair.getKey();

            TextPortion start = pair.getValue().getValue().getFirst();
            TextPortion end = pair.getValue().getValue().getSecond();
            int direction = pair.getValue().getValue().getDirection();
            int kind = pair.getValue().getValue().getKind();

            // The mirror check: a pair where neither item is a group and whose stored kind is not
            // 1 must pass isJoinable.
            if (!(n1.getItem() instanceof ElementGroup) && !(n2.getItem() instanceof ElementGroup)
                    && kind != 1
                    && !ElementMergeRules.isJoinable(start, end, direction))
                continue;

            ElementGroup test = TypeConverter.tryCast(n2.getItem(), ElementGroup.class);
            // A right-closed neighbour group is skipped, and so is a left-closed one when the kind
            // is 1.
            if (test != null
                    && (test.isRightClosed() || kind == 1 && test.isLeftClosed()))
                continue;

            boolean dropped = false;
            // Drops the merge when the same claimer holds a before-side neighbour matched on the
            // same start portion whose text is longer than one character.
            if (b1.containsKey(n1)) {
                for (ElementRef candidate : b1.get(n1)) {
                    if (a1.get(candidate).getValue().getFirst() == start && candidate.getItem().getText().length() > 1) {
                        dropped = true;
                        break;
                    }
                }
            }
            if (!dropped) {
                n1.setItem(attachOrCreate(n1.getItem(), n2.getItem(), false));
                n2.resetContent();

                ret = true;
            }
        }

        return ret;
    }

    /**
     * Merges neighbours whose items pass shouldMerge and closeEnoughToMerge, searching before and
     * then after each ref with a tolerance of 0.75. Refs are visited in orderedSegments order.
     * n1's item is replaced on each merge, so later matches are tested against the grown group.
     */
    private static boolean groupNearby(NodeList2 list) {
        boolean ret = false;
        for (ElementRef n1 : orderedSegments(list)) {
            boolean changed = false;
            float horizontalTolerance = 0.75f;

            List<ElementRef> matches = list.neighborsBefore(n1, horizontalTolerance, horizontalTolerance);
            for (ElementRef n2 : matches) {
                if (ElementMergeRules.shouldMerge(n1.getItem(), n2.getItem())
                        && ElementMergeRules.closeEnoughToMerge(n1.getItem(), n2.getItem(), list)) {
                    // A left-closed group is not taken from the before side.
                    if (n2.getItem() instanceof ElementGroup && ((ElementGroup) n2.getItem()).isLeftClosed())
                        continue;

                    // isLeftOf compares the centre Y of the two refs' siblings. When it holds,
                    // n2's item absorbs n1's item; otherwise n1's item absorbs n2's. Either way
                    // the result is stored in n1 and n2 is cleared.
                    if (isLeftOf(n1, n2))
                        n1.setItem(TextLineGrouper2.attachOrCreate(n2.getItem(), n1.getItem(), false));
                    else
                        n1.setItem(TextLineGrouper2.attachOrCreate(n1.getItem(), n2.getItem(), true));

                    n2.resetContent();
                    changed = true;
                }
            }

            matches = list.neighborsAfter(n1, horizontalTolerance, horizontalTolerance);
            for (ElementRef n2 : matches) {
                if (ElementMergeRules.shouldMerge(n1.getItem(), n2.getItem())
                        && ElementMergeRules.closeEnoughToMerge(n1.getItem(), n2.getItem(), list)) {
                    // A right-closed group is not taken from the after side. In this loop, the
                    // rightSide flags passed to attachOrCreate are the opposite of those in the
                    // before-side loop.
                    if (n2.getItem() instanceof ElementGroup && ((ElementGroup) n2.getItem()).isRightClosed())
                        continue;

                    if (isLeftOf(n1, n2))
                        n1.setItem(TextLineGrouper2.attachOrCreate(n2.getItem(), n1.getItem(), true));
                    else
                        n1.setItem(TextLineGrouper2.attachOrCreate(n1.getItem(), n2.getItem(), false));

                    n2.resetContent();
                    changed = true;
                }
            }

            ret |= changed;
        }

        return ret;
    }

    /**
     * Compares only the vertical centres of the siblings' bounds, despite the method's name.
     */
    private static boolean isLeftOf(ElementRef subject, ElementRef other) {
        return subject.getSiblings().getBounds().getCenterY() < other.getSiblings().getBounds().getCenterY();
    }

    /**
     * Adds source to item if item is already a group and returns that same group. If item is a
     * TextPortion, it is first wrapped in a new group, which is returned. Any other item type
     * throws. The source's depth is computed before it is added.
     */
    private static GraphicElement2 attachOrCreate(GraphicElement2 item, GraphicElement2 source, boolean rightSide) {
        GraphicElement2 ret;

        ElementGroup test = TypeConverter.tryCast(item, ElementGroup.class);
        if (test != null) {
            // With direction 0, depth is the anchor Y difference divided by the group scale;
            // otherwise it is the negated raw difference. For example, anchors at 50 and 44 with
            // scale 3 give 2 in the first case and -6 in the second.
            source.setDepth(LayoutContext.current().getSettings().getDirection() == 0
                    ? (test.getAnchor().getY() - source.getAnchor().getY()) / test.getScale()
                    : -(test.getAnchor().getY() - source.getAnchor().getY()));
            if (rightSide)
                test.addLeft(source);
            else
                test.addRight(source);

            ret = item;

        } else {
            TextPortion portion = TypeConverter.tryCast(item, TextPortion.class);
            if (portion == null)
                throw new InvalidOperationException2("Line grouping must be conducted prior to other grouping operations.");

            ElementGroup result = new ElementGroup(portion);
            source.setDepth(LayoutContext.current().getSettings().getDirection() == 0
                    ? (result.getAnchor().getY() - source.getAnchor().getY()) / result.getScale()
                    : -(result.getAnchor().getY() - source.getAnchor().getY()));
            if (rightSide)
                result.addLeft(source);
            else
                result.addRight(source);

            ret = result;
        }

        return ret;
    }

    /**
     * Returns true for anything that is not a TextPortion. A portion qualifies if its text has
     * more than one character, or if its single character is neither a symbol nor a digit. For
     * example "a" and "12" pass, but "7" fails.
     */
    public static boolean isGroupable(GraphicElement2 item) {
        TextPortion test = TypeConverter.tryCast(item, TextPortion.class);
        if (test == null) {
            return true;
        } else {
            return test.getText().length() > 1 || !CharUtil.isSymbol(test.getText().charAt(0)) && !CharUtil.isDigit(test.getText().charAt(0));

        }
    }

    /**
     * Accepts letters, digits, symbols and any code unit above 0xA7F8.
     */
    public static boolean isWordChar(char c) {
        return CharUtil.isLetter(c) || CharUtil.isDigit(c) || CharUtil.isSymbol(c) || c > 0xA7F8;
    }

    /**
     * Same as isWordChar except that symbols are not accepted, so a word can end in a symbol but
     * cannot start with one.
     */
    public static boolean isWordStartChar(char c) {
        return CharUtil.isLetter(c) || CharUtil.isDigit(c) || c > 0xA7F8;
    }

    /**
     * Scans adjacent element pairs for a scale jump between 1.15 and 2.5 with a vertical shift,
     * and marks the smaller elements around such a jump as Left or Right of the larger one. Each
     * marked element's depth is set relative to the larger one. If any element was marked, the
     * group is rebuilt in the original order, with each element added to its side.
     */
    public static void fixSpacing(ElementGroup group) {
        List<GraphicElement2> elements = new LinkedList<>();

        // Entries start at 0, which equals Center, so unmarked elements are re-added to the
        // center.
        int[] sides = new int[group.size()];
        boolean changed = false;
        if(group.size() > 0)
            elements.add(group.elementAt(0));
        GraphicElement2 prev = null;
        for (int i = 1; i < group.size(); i++) {
            prev = group.elementAt(i - 1);
            GraphicElement2 curr = group.elementAt(i);
            elements.add(curr);

            // A pair qualifies only when both horizontal distances are under 0.75 and the gap
            // between them is under 1.0.
            double forwardDistance = MathHelper.max(GeometryUtil.horizontalDistance(prev, curr),
                    GeometryUtil.horizontalDistance(curr, prev));
            double gapDistance = GeometryUtil.gapDistance(curr, prev);
            if (forwardDistance < 0.75 && gapDistance < 1.0) {
                // Here the previous element is the larger one. For example, scales 12 and 8 give a
                // ratio of 1.5, inside the range. prev must end in a word character and curr must
                // start with a word-start character.
                if (prev.getScale() / curr.getScale() > 1.15f && prev.getScale() / curr.getScale() < 2.5f
                        && !FloatUtil.approxEquals(prev.getLocation().getY(), curr.getLocation().getY())
                        && isWordChar(prev.getText().charAt(prev.getText().length() - 1))
                        && isWordStartChar(curr.getText().charAt(0))) {
                    // The side is Left when prev's top is below curr's top minus 5 divided by
                    // curr's scale; otherwise it is Right.
                    sides[i] = prev.getBounds().getTop() > curr.getBounds().getTop() - 5 / curr.getScale()
                            ? TextLineGrouper2.Left
                            : TextLineGrouper2.Right;
                    group.elementAt(i).setDepth(LayoutContext.current().getSettings().getDirection()
                            == 0
                            ? (prev.getLocation().getY() - group.elementAt(i).getLocation().getY()) / prev.getScale()
                            : -(prev.getLocation().getY() - group.elementAt(i).getLocation().getY()));

                    // Extends the run over the following elements that share curr's scale, stay
                    // within 0.75 of prev horizontally, and lie within 0.75 gap of their
                    // predecessor.
                    int j = i + 1;
                    for (; j < group.size()
                            && FloatUtil.approxEquals(curr.getScale(), group.elementAt(j).getScale())
                            && Math.min(GeometryUtil.horizontalDistance(group.elementAt(j), prev),
                            GeometryUtil.horizontalDistance(prev, group.elementAt(j))) < 0.75f
                            && GeometryUtil.gapDistance(group.elementAt(j), group.elementAt(j - 1)) < 0.75; j++) {
                        sides[j] = prev.getBounds().getTop() > group.elementAt(j).getBounds().getTop() - 5 / curr.getScale()
                                ? TextLineGrouper2.Left
                                : TextLineGrouper2.Right;
                        group.elementAt(j).setDepth(
                                LayoutContext.current().getSettings().getDirection() == 0
                                        ? (prev.getLocation().getY() - group.elementAt(j).getLocation().getY()) / prev.getScale()
                                        : -(prev.getLocation().getY() - group.elementAt(j).getLocation().getY()));
                        elements.add(group.elementAt(j));
                    }

                    changed = true;

                    // Element j is appended here because setting i to j makes the loop's increment
                    // resume at j+1. This keeps elements in the same order as the group, so sides
                    // lines up with it by index.
                    if (j < group.size())
                        elements.add(group.elementAt(j));

                    i = j;
                } else if (curr.getScale() / prev.getScale() > 1.15f && curr.getScale() / prev.getScale() < 2.5f
                        && !FloatUtil.approxEquals(prev.getLocation().getY(), curr.getLocation().getY())
                        && isWordStartChar(prev.getText().charAt(prev.getText().length() - 1))
                        && isWordChar(curr.getText().charAt(0))) {
                    sides[i - 1] = prev.getBounds().getTop() - 5 / prev.getScale() < curr.getBounds().getTop()
                            ? TextLineGrouper2.Left
                            : TextLineGrouper2.Right;
                    group.elementAt(i - 1).setDepth(LayoutContext.current().getSettings().getDirection()
                            == 0
                            ? (curr.getLocation().getY() - group.elementAt(i - 1).getLocation().getY()) / prev.getScale()
                            : -(curr.getLocation().getY() - group.elementAt(i - 1).getLocation().getY()));

                    int j = i - 2;
                    // Walks backwards and stops at the first element that changes scale, drifts
                    // 0.75 or more from curr, leaves a gap of 0.75 or more, or already has a side.
                    for (; j >= 0
                            && FloatUtil.approxEquals(prev.getScale(), group.elementAt(j).getScale())
                            && Math.min(GeometryUtil.horizontalDistance(group.elementAt(j), curr),
                            GeometryUtil.horizontalDistance(curr, group.elementAt(j))) < 0.75f
                            && GeometryUtil.gapDistance(group.elementAt(j + 1), group.elementAt(j)) < 0.75
                            && sides[j] == TextLineGrouper2.Center; j--) {
                        sides[j] = group.elementAt(j).getBounds().getTop() - 5 / group.elementAt(j).getScale() < curr.getBounds().getTop()
                                ? TextLineGrouper2.Left
                                : TextLineGrouper2.Right;
                        group.elementAt(j).setDepth(
                                LayoutContext.current().getSettings().getDirection() == 0
                                        ? (curr.getLocation().getY() - group.elementAt(j).getLocation().getY()) / prev.getScale()
                                        : -(curr.getLocation().getY() - group.elementAt(j).getLocation().getY()));
                    }

                    changed = true;
                }
            }
        }

        // The rebuild runs only when a side was assigned. It clears the group and re-adds every
        // collected element in order, according to its entry in sides.
        if (changed) {
            group.beginRebuild();
            group.clearElements();
            for (int i = 0; i < elements.size(); i++) {
                switch (sides[i]) {
                    case TextLineGrouper2.Center:
                        group.addCenter(elements.get(i));
                        break;

                    case TextLineGrouper2.Left:
                        group.addLeft(elements.get(i));
                        break;

                    case TextLineGrouper2.Right:
                        group.addRight(elements.get(i));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Side codes used in sides. Center is 0 so that fresh array entries default to it.
     */
    private static final int Right = 2;
    private static final int Left = 1;
    private static final int Center = 0;
}
