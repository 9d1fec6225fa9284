package com.belvovio.signature.internal.c.a.pd.internal.linebox;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementList2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.GraphicElement2;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.LineBox;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.NodeGroup;
import com.belvovio.signature.internal.c.a.pd.internal.comparers.PictureElement;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.ClusterStats;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.DoubleExtrema;
import com.belvovio.signature.internal.c.a.pd.internal.mathutil.GeometryUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * This class provides procedures to calculate semantically correct grouping of line box elements.
 */
public class LineGrouper {
    /**
     * Used twice: as the height ratio above which needsRegroup separates two elements, and as the
     * divisor for the cluster pivot in splitByClusters.
     */
    private final static float GAP_RATIO = 1.1f;
    /**
     * Compared in needsRegroup against an absolute difference of line heights, not against a
     * ratio.
     */
    private final static float WIDTH_RATIO = 1.5f;
    /**
     * Fraction of the seed pair's line height by which a spacing may differ from the smallest
     * spacing and still join the group.
     */
    private final static float OFFSET_RATIO = 0.15f;
    /**
     * Cluster score above which splitByClusters moves the first element into a line of its own.
     */
    private final static double CLUSTER_THRESHOLD = 0.65;
    /**
     * Vertical gap factor that splitLineFull passes to mergeByGap when cohesiveChild is set.
     */
    private final static float MERGE_FACTOR = 1.3f;

    /**
     * Splits the line boxes of the given <tt>NodeGroup</tt> into separate lines where appropriate.
     * @param group the group to process
     * @param skipMerge elements that should be left as they are
     * @return true if at least one line box was split into several lines
     */
    public static boolean mergeSplitLines(NodeGroup group, ElementList2 skipMerge) {
        if (group == null) {
            return false;
        }


        // skipMerge is consulted for every line box in the group, so it must be non-null whenever
        // the group holds one.
        boolean foundSplits = false;

        // Split results are collected here and added only after the loop, so the group is not
        // changed while it is being iterated.
        NodeGroup temp = new NodeGroup();

        for (ElementRef ref : group) {
            GraphicElement2 n = ref.getItem();

            // look for line boxes not in the skip list
            if (n instanceof LineBox && !skipMerge.contains(ref)) {
                LineBox lb = (LineBox) n;
                lb.compact();
                List<LineBox> lines = splitLine(lb);

                // add the new lines to temp group
                for (GraphicElement2 splitLine : lines) {
                    temp.addChild(splitLine);
                }

                // remove the original line from the given group
                ref.resetContent();

                // The original is cleared and its replacements added even when it was not split;
                // only a split into two or more lines reports true.
                if (lines.size() > 1) {

                    foundSplits = true;
                }
            }
        }

        // add the new lines back to the group
        group.addAllFrom(temp);

        return foundSplits;
    }

    /**
     * Splits a line box into multiple replacement line boxes if appropriate.
     * <p>
     * When appropriate will try to split a single line box into multiple line box's. If a line box cannot be split
     * it will be returned as the single member of the result list.
     * 
     * @param lb
     *            the line box to split
     * @return a list of replacement line boxes
     */
    public static List<LineBox> splitLine(LineBox lb) {
        return splitLineGrouped(lb, false);
    }

    /**
     * Splits a line box into multiple replacement line boxes if appropriate.
     * <p>
     * When appropriate will try to split a single line box into multiple line box's. If a line box cannot be split
     * it will be returned as the single member of the result list.
     * 
     * @param lb
     *            the line box to split
     * @param cohesiveChild
     *            if true, split the results further by vertical gap
     * @return a list of replacement line boxes
     */
    public static List<LineBox> splitLineGrouped(LineBox lb, boolean cohesiveChild) {
        return splitLineFull(lb, cohesiveChild, true);
    }

    /**
     * Splits a line box into multiple replacement line boxes if appropriate.
     * <p>
     * When appropriate will try to split a single line box into multiple line box's. If a line box cannot be split
     * it will be returned as the single member of the result list.
     * 
     * @param control
     *            the line box to split
     * @param cohesiveChild
     *            if true, split the results further by vertical gap
     * @param cohesiveOverlap
     *            passed on when elements are transferred between line boxes
     * @return a list of replacement line boxes
     */

    public static List<LineBox> splitLineFull(LineBox control, boolean cohesiveChild, boolean cohesiveOverlap) {
        if (control == null) {
            return null;
        }

        List<LineBox> result = new LinkedList<LineBox>();

        // A control with no elements yields an empty result.
        if (control.getElementCount() != 0) {
            // split the line
            List<LineBox> split = splitRangeRecursive(control, 0, control.getChildCount() - 1, cohesiveOverlap);

            // any elements remaining in the control line box each get a line box of their own
            control.compact();
            // Elements the recursion left behind, such as a single element at the start of a
            // range, each become a one-element line box.
            if (!control.isEmpty()) {
                for (ElementRef r : control) {
                    LineBox lb = new LineBox();
                    lb.add(r.getItem());
                    r.resetContent();
                    split.add(lb);
                }
            }

            // add the split line boxes to the results list
            result.addAll(split);
        }

        // regroup the resulting line boxes where needed
        regroupLinesOpt(result, cohesiveOverlap);

        // return the regrouped line boxes
        return cohesiveChild ? mergeByGap(result, MERGE_FACTOR) : result;
    }

    public static List<LineBox> splitRange(LineBox in, int start, int end) {
        return splitRangeRecursive(in, start, end, true);
    }

    /**
     * start and end are inclusive child indexes. Grouped elements are moved out of lb, so lb keeps
     * only what no group took.
     */
    public static List<LineBox> splitRangeRecursive(LineBox lb, int start, int end, boolean cohesiveOverlap) {
        if (lb == null) {
            return null;
        }

        // Sorting first lets spacing k mean the gap between children start+k and start+k+1, which
        // the index arithmetic below relies on.
        lb.sortChildren();

        List<LineBox> result = new LinkedList<LineBox>();

        // Base case: one element when end == start, two when end == start + 1.
        if ((end - start) <= 1) {
            // at this point the line box given is 1 or 2 elements long
            LineBox dup = new LineBox(lb);

            ElementMerger.transferElement(lb, start, dup, cohesiveOverlap);

            // two elements: transfer the second one as well
            if ((end - start) == 1) {
                ElementMerger.transferElement(lb, end, dup, cohesiveOverlap);
            }

            result.add(dup);
        } else {

            // group the pair with the smallest spacing
            List<Double> spaceBetween = lb.getSpacings(start, end + 1);
            int[] argOut = new int[] { 0 };
            // argOut receives the position of the smallest spacing within the range.
            double absMin = DoubleExtrema.min(spaceBetween, argOut);

            int argmin = argOut[0];

            LineBox dup = new LineBox(lb);
            ElementMerger.transferElement(lb, start + argmin, dup, cohesiveOverlap);
            ElementMerger.transferElement(lb, start + argmin + 1, dup, cohesiveOverlap);
            result.add(dup);

            // The tolerance scales with the seed pair's line height, e.g. a line height of 20
            // allows 20 * 0.15 = 3.0 around absMin.
            double lineHeight = dup.getLineHeight();

            int backward = 0;
            int forward = 0;

            // extend the group backward and forward while the spacing stays within the tolerance
            for (int i = 0; i < 2; i++) {
                // Pass i == 0 walks backward, i == 1 forward. backward and forward keep the last
                // offset examined, including the one that stopped the walk.
                int offset = 0;
                boolean flag;

                do {
                    offset++;
                    int index = (i == 0 ? start + argmin - offset : start + argmin + offset);
                    flag = (index >= start) & (index < end);

                    if (flag) {
                        if (i == 0) {
                            backward = offset;
                        } else {
                            forward = offset;
                        }

                        // A picture at the examined index, or at the start of the range, joins
                        // regardless of spacing.
                        if (GeometryUtil.approximatelyEqual(spaceBetween.get(index  - start), absMin, lineHeight * OFFSET_RATIO)
                                || lb.getChild(index).getElement(0) instanceof PictureElement
                                || lb.getChild(start).getElement(0) instanceof PictureElement) {
                            // Spacing index is the gap between children index and index + 1, so
                            // the backward pass takes index and the forward pass takes index + 1.
                            ElementMerger.transferElement(lb, index  + i, dup, cohesiveOverlap);
                        } else {
                            break;
                        }
                    }
                } while (flag);
            }

            // split the remaining ranges

            // before
            int top = start + argmin - backward;

            // top is the first element the backward walk did not take. Only ranges of two or more
            // recurse; a single leftover at start stays in lb for splitLineFull.
            if (top > start) {
                List<LineBox> splits = splitRangeRecursive(lb, start, top, cohesiveOverlap);
                result.addAll(splits);
            }

            // after
            int bottom = start + argmin + forward + 1;

            // bottom is the first element the forward walk did not take; when it equals end, that
            // one element likewise stays in lb.
            if (bottom < end) {
                List<LineBox> splits2 = splitRangeRecursive(lb, bottom, end, cohesiveOverlap);
                result.addAll(splits2);
            }
        }

        return result;
    }

    // splits line boxes where consecutive elements are further apart vertically than factor times the line height
    public static List<LineBox> mergeByGap(List<LineBox> lines, float factor) {
        if (lines == null) {
            return null;
        }

        List<LineBox> result = new LinkedList<LineBox>();

        for (LineBox lb : lines) {
            // Single-child line boxes pass through as the same instance. Longer ones are replaced
            // by new boxes built from each child's first element.
            if (lb.getChildCount() > 1) {
                for (int i = 1; i < lb.getChildCount(); i++) {
                    LineBox dup = new LineBox();
                    dup.add(lb.getChild(i - 1).getElement(0));

                    boolean sameLine;

                    do {
                        // A negative Y difference also counts as the same line. With factor 1.3
                        // and a line height of 10, gaps below 13 stay together.
                        sameLine = (lb.getChild(i).getPosition().getY() - lb.getChild(i - 1).getPosition().getY()) < factor * lb.getLineHeight();

                        if (!sameLine) {
                            break;
                        }

                        dup.add(lb.getChild(i).getElement(0));
                        // After a break, the outer loop's increment moves one past the breaking
                        // child, and the next box starts from that child at i - 1.
                        i++;
                    } while (i != lb.getChildCount() && sameLine);

                    result.add(dup);

                    // A break on the last child ends the outer loop, so that child gets its own
                    // box here.
                    if (!sameLine && i == lb.getChildCount() - 1) {
                        LineBox lr = new LineBox();
                        lr.add(lb.getChild(i).getElement(0));
                        result.add(lr);
                    }
                }
            } else {
                result.add(lb);
            }
        }

        return result;
    }

    public static void regroupLines(List<LineBox> in) {
        regroupLinesOpt(in, true);
    }

    /**
     * Single-child lines stay in place. Every other line is removed and its replacements appended
     * at the end, so list order changes.
     */
    public static void regroupLinesOpt(List<LineBox> lines, boolean cohesiveOverlap) {
        if (lines == null) {
            return;
        }

        List<LineBox> newLine = new LinkedList<LineBox>();
        List<Integer> removeLine = new LinkedList<Integer>();

        for (int i = 0; i < lines.size(); i++) {

            LineBox line = lines.get(i);
            List<LineBox> curList = null;

            if (line.getChildCount() != 1) {
                if (line.getChildCount() == 2) {
                    curList = new LinkedList<LineBox>();

                    if (needsRegroup(line)) {
                        LineBox one = new LineBox();
                        ElementMerger.transferElement(line, 0, one, cohesiveOverlap);
                        curList.add(one);

                        LineBox two = new LineBox();
                        ElementMerger.transferElement(line, 1, two, cohesiveOverlap);
                        curList.add(two);
                    } else {
                        curList.add(line);
                    }
                } else {
                    // Any count other than one or two goes through splitByClusters.
                    curList = splitByClusters(line);
                }

                removeLine.add(i);
                newLine.addAll(curList);
            }
        }

        // remove old lines
        // we go backwards to handle out of range
        // when removing elements successively

        for (int i = removeLine.size() - 1; i >= 0; i--) {
            // intValue selects List.remove(int), removing by position. Passing the Integer would
            // call remove(Object) and search for an equal element instead.
            lines.remove(removeLine.get(i).intValue());
        }

        // add new lines
        lines.addAll(newLine);
    }

    /**
     * Expects at least one child and a non-zero line height, since every child height is divided
     * by it.
     */
    public static List<LineBox> splitByClusters(LineBox line) {
        if (line == null) {
            return null;
        }

        // create an empty return list
        List<LineBox> lines = new LinkedList<LineBox>();

        // determine the heights of the elements relative to the line
        float gap;

        List<Double> quantiles = new LinkedList<Double>();

        for (int i = 0; i < line.getChildCount(); i++) {
            // Relative height, e.g. a child 8 high in a line 10 high gives 0.8.
            quantiles.add((double) line.getChild(i).getBounds().getHeight() / line.getBounds().getHeight());
        }

        // check the left justification of the first element
        gap = line.getChild(0).getBounds().getLeft() - line.getBounds().getLeft();
        // The first element's left indent is added, e.g. an indent of 2 in a line 10 high lifts
        // 0.8 to 1.0.
        quantiles.set(0, quantiles.get(0) + (gap / line.getBounds().getHeight()));

        // determine the quantile pivot
        double[] clusterMean = new double[] { 0 };
        double[] clusterVar = new double[] { 0 };
        // computeScore returns the score and writes the mean and variance through the one-element
        // arrays.
        double clusterScore = ClusterStats.computeScore(quantiles, clusterMean, clusterVar);

        double meanN = clusterMean[0];

        // form the cluster based on score
        if (clusterScore > CLUSTER_THRESHOLD) {
            // move the first element into a line of its own
            LineBox large = new LineBox();
            ElementMerger.transferElement(line, 0, large);
            lines.add(large);

            line.compact();

            // regroup the remaining elements
            List<LineBox> temp = new LinkedList<LineBox>();
            temp.add(line);
            // Goes back through regroupLines, which may call splitByClusters again on the
            // shortened line.
            regroupLines(temp);

            lines.addAll(temp);
        } else {
            // split out cluster breaks

            // form the cluster pivot point
            double pivot = meanN / GAP_RATIO;

            // build elements
            int start = 0;

            // With a mean of 0.88 the pivot is 0.8. Each element below it closes a line box
            // holding every element since the previous close, itself included.
            for (int i = 0; i < line.getChildCount(); i++) {
                if (quantiles.get(i) < pivot) {
                    LineBox big = new LineBox();

                    for (int p = start; p < i + 1; p++) {
                        ElementMerger.transferElement(line, p, big);
                    }

                    start = i + 1;
                    lines.add(big);
                }
            }

            // Compaction waits until after the loop, so child indexes keep matching quantiles
            // while elements are moved.
            line.compact();

            // Elements after the last below-pivot element stay in line, which is kept only if any
            // remain.
            if (line.getElementCount() != 0) {
                lines.add(line);
            }
        }

        return lines;
    }

    /**
     * Expects at least two children. A null line throws instead of returning false.
     */
    public static boolean needsRegroup(LineBox line) {
        if (line == null) {
            throw new ArgumentException3();
        }

        // Order matters: heights 10 then 12 give 1.2 and regroup, while 12 then 10 give 0.83 and
        // do not.
        float ratio = line.getChild(1).getBounds().getHeight() / line.getChild(0).getBounds().getHeight();
        boolean doRegroup = ratio > GAP_RATIO;

        // A "Mixed" font name on either element forces a split without the further checks.
        doRegroup |= "Mixed".equals(line.getChild(0).getFontName()) || "Mixed".equals(line.getChild(1).getFontName());

        if (!doRegroup) {
            doRegroup |= MathHelper.abs(line.getChild(0).getLineHeight() - line.getChild(1).getLineHeight()) >= WIDTH_RATIO;
            doRegroup |= !StringHelper.areEqual(line.getChild(0).getFontName(), line.getChild(1).getFontName());
        }

        return doRegroup;
    }
}
