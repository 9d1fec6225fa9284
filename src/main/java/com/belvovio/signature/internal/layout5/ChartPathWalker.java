/*
 * Works out where a field path's highlight rectangles fall, and drives a visitor through the
 * paragraphs the field covers. process visits one ShapeContext3 per paragraph group and stops at
 * the source's owner. getPathBounds takes the start and end runs from getPathPair and replaces
 * either one outside the comment's paragraph with the edge run inside it. It then builds one
 * rectangle per line with buildRects. When the start run sits in a table, collectRuns gathers
 * earlier boxes with the same borders, and buildRuns adds rectangles for them. Positions come from
 * measureLength as packed longs, with x in the low 32 bits and y in the high 32 bits.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ClipRect;
import com.belvovio.signature.internal.document.layout.internal.CommentSegments;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.core.document.layout.ref.RefInt;

import java.util.ArrayList;

/**
 * Walks the paragraph nodes of a field and computes the rectangles covered by
 * the path between its start and end runs.
 */
final class ChartPathWalker extends ShapeTransform {
    ChartPathWalker(FontMetrics2 metrics) {
        super(metrics);
    }

    @Override
    final void process(NodeVisitor visitor) throws Exception {
        // enterField and leaveField bracket the per-paragraph visits, so the visitor gets both
        // calls even when the loop runs zero times.
        visitor.enterField(this);
        ParagraphNode previous = null;
        FontMetrics2 source = (FontMetrics2) this.sourceNode;
        ParagraphEnumerator enumerator = new ParagraphEnumerator(source);

        // The walk ends when the enumerator runs out or reaches the source's owner, and that owner
        // is never visited itself.
        while (enumerator.moveNext() && enumerator.getCurrent() != source.getOwner()) {
            // Consecutive paragraphs under the same ParagraphGroup are visited once: previous
            // keeps the first paragraph of the group, and later ones are skipped.
            if (previous != null) {
                ParagraphGroup group = (ParagraphGroup) enumerator.getCurrent().getParent();
                if (group == (ParagraphGroup) previous.getParent()) {
                    continue;
                }
            }

            previous = enumerator.getCurrent();
            ShapeContext3 context = new ShapeContext3(enumerator.getCurrent());
            // The context range starts at the paragraph's horizontal position as x and the
            // enumerator's offset as y.
            context.setRange(ObjectUtil.toRange(ObjectUtil.pack(enumerator.getCurrent().getHorizontalPosition(), enumerator.getOffset())));
            context.process(visitor);
        }

        visitor.leaveField(this);
    }

    @Override
    final RectF getClipRect() throws Exception {
        // The clip sits at the origin with the walker's own size.
        return new RectF(0.0F, 0.0F, this.getWidth(), this.getHeight());
    }

    final CommentSegments getPathBounds(CommentNode2 comment) throws Exception {
        FontDescriptor pair = this.getPathPair();
        RunPart start = pair.getStart();
        RunPart end = pair.getEnd();
        // With no start run there is no text range, so computeBounds makes a single rectangle for
        // the pair itself.
        if (start == null) {
            return this.computeBounds(pair);
        }

        // A run outside this comment's paragraph is replaced by the first run (or, for the end,
        // the last run) at that paragraph's edge, so each comment only covers its own paragraph.
        if (start.getParagraph() != (ParagraphPart) comment.sourceNode) {
            start = this.getEdge(comment, true);
        }

        pair.getEnd();
        if (end.getParagraph() != (ParagraphPart) comment.sourceNode) {
            end = this.getEdge(comment, false);
        }

        start.getParagraph();
        end.getParagraph();
        CommentSegments segments = new CommentSegments();
        segments.addAll(this.buildRects(start, end));

        ArrayList<LayoutBox> boxes;
        // collectRuns gives null when the start run has no table or its box is hidden; only a
        // non-empty list adds rectangles.
        if ((boxes = collectRuns(pair.getStart(), comment)) != null && boxes.size() > 0) {
            CommentSegments runs = this.buildRuns(pair.getStart(), boxes);
            segments.getCount();
            // Table rectangles go in before the final line rectangle rather than after it.
            segments.insertAt(segments.getCount() - 1, runs);
        }

        return segments;
    }

    /**
     * Makes one rectangle at the pair's measured position, with the pair's width and the parent
     * paragraph's effective height. For a bounded pair inside a table, resolveOffset may change
     * both the position and the height.
     */
    private CommentSegments computeBounds(FontDescriptor pair) throws Exception {
        ParagraphNode node = (ParagraphNode) pair.getParentComposite();
        int height = node.getEffectiveHeight();
        long position = measureLength(pair);
        LayoutLine table = node.getTable();
        if (pair.isBounded() && table != null) {
            // RefInt lets resolveOffset hand back a new height along with the returned position.
            RefInt heightRef = new RefInt(height);
            position = this.resolveOffset(position, node, table, heightRef);
            height = heightRef.get();
        }

        RectF[] rects = new RectF[1];
        rects[0] = ObjectUtil.toRect(new ClipRect((int) position, (int) (position >> 32), pair.getWidth(), height));
        return new CommentSegments(rects);
    }

    /**
     * Keeps the position when the line's format is default. Otherwise it finds the segment
     * paragraph for the owner and picks a position and height according to the three cases below.
     */
    private long resolveOffset(long position, ParagraphNode node, LayoutLine line, RefInt height) throws Exception {
        ParagraphFormat format = (ParagraphFormat) ((BorderedPart) line.getParent()).getParent();
        if (FormatUtil.isDefault(format)) {
            return position;
        }

        ParagraphNode segment = this.findSegment(node, (BorderOwner) ((ParagraphFormat) ((BorderedPart) line.getParent()).getParent()).getParent());
        // When the segment's parent composite flags are anything but 16, the segment's own
        // position and effective height are used.
        if (segment.getParentComposite().getFlags() != 16) {
            height.set(segment.getEffectiveHeight());
            return measureLength(segment);
        }

        BorderOwner owner = (BorderOwner) format.getParent();
        // When the owner is owned and shares its parent with the segment's grandparent, the
        // segment's plain height is used instead of its effective height.
        if (owner.isOwned() && segment.getParentComposite().getParent() == owner.getParent()) {
            height.set(segment.getHeight());
            return measureLength(segment);
        }

        // In the remaining case y comes from the box that encloses the segment's line. x comes
        // from the flag-2 ancestor container unless the owner is flagged or owned, in which case
        // it comes from that box.
        long boxPosition = measureLength((LayoutBox) ((LayoutLine) segment.getParentComposite()).getParentComposite());
        int x;
        if (!owner.getInfo().isFlagged() && !owner.isOwned()) {
            x = ((Container3) segment.findAncestorWithFlag(2)).getHorizontalPosition();
        } else {
            x = (int) boxPosition;
        }

        height.set(segment.getParentComposite().getHeight());
        BorderOwner segmentOwner = (BorderOwner) ((ParagraphFormat) ((BorderedPart) segment.getParentComposite().getParent()).getParent()).getParent();
        // A segment under a different owner whose tail format is not default gets height 0, which
        // collapses the rectangle.
        if (segmentOwner != null && segmentOwner != owner) {
            if (!FormatUtil.isDefault((ParagraphFormat) owner.getTail())) {
                height.set(0);
            }
        }

        // The chosen x is paired with the box's y; for example x 40 and a box at (12, 300) give
        // (40, 300).
        return ObjectUtil.pack(x, (int) (boxPosition >> 32));
    }

    /**
     * Tries resolveBorder on the node first. If that fails, it climbs from the owner's head format
     * through its first box to the next owner and asks findByBorder, repeating owner by owner.
     * After the first pass, node is null, so later passes call resolveBorder with null.
     */
    private ParagraphNode findSegment(ParagraphNode node, BorderOwner owner) throws Exception {
        ParagraphNode segment;
        for (; (segment = ParagraphNode.resolveBorder(node)) == null; node = null) {
            owner.isOwned();
            LayoutLine line = (LayoutLine) ((LayoutBox) ((ParagraphFormat) owner.getHead()).getFirstChild()).getParentComposite();
            BorderOwner next = (BorderOwner) ((ParagraphFormat) ((LayoutBox) line.getParentComposite()).getParent()).getParent();
            if ((segment = ParagraphNode.findByBorder(next)) != null) {
                break;
            }

            owner = next;
        }

        return segment;
    }

    /**
     * Returns whether the path has no end run or its end run lies in the
     * comment node's paragraph.
     */
    final boolean startsAt(CommentNode2 comment) {
        FontDescriptor pair;
        if ((pair = this.getPathPair()).getEnd() == null) {
            return true;
        }
        return pair.getEnd().getParagraph() == (ParagraphPart) comment.sourceNode;
    }

    /**
     * Returns whether the path has no start run or its start run lies in the
     * comment node's paragraph.
     */
    final boolean endsAt(CommentNode2 comment) {
        FontDescriptor pair;
        if ((pair = this.getPathPair()).getStart() == null) {
            return true;
        }
        return pair.getStart().getParagraph() == (ParagraphPart) comment.sourceNode;
    }

    /**
     * The pair lives on the source node's parent, which must be a PathContext or the cast throws
     * ClassCastException.
     */
    final FontDescriptor getPathPair() {
        return ((PathContext) this.sourceNode.getParent()).getContext();
    }

    /**
     * Walks the lines from the start run's line onward and adds one rectangle per collected box.
     * Each rectangle takes the line's x shifted by that box's offset, with y taken relative to the
     * first collected box. Unlike buildRects it has no end run: it stops at the first line whose
     * box format is hidden, or when the lines run out.
     */
    private CommentSegments buildRuns(RunPart start, ArrayList<LayoutBox> boxes) throws Exception {
        if (boxes != null) {
            boxes.size();
        }

        CommentSegments segments = new CommentSegments();
        for (ParagraphNode node = (ParagraphNode) start.getParentComposite(); node != null; node = node.getNext()) {
            // lines ending in these run codes are skipped
            if (((RunPart) node.getLastChild()).getCode() != 21586 && ((RunPart) node.getLastChild()).getCode() != 21595) {
                LayoutBox box = (LayoutBox) ((LayoutLine) node.getParentComposite()).getParentComposite();
                if (!((ParagraphFormat) box.getParent()).isVisible()) {
                    return segments;
                }

                long boxPosition = measureLength(box);
                long firstPosition = measureLength(boxes.get(0));
                int spacing = ((BorderOwner) ((ParagraphFormat) box.getParent()).getParent()).getSpacing();
                RunPart run = node == start.getParentComposite() ? start : (RunPart) node.getFirstChild();
                long runPosition = measureLength(run);
                // The run keeps its depth inside its box but moves into the first collected box,
                // less the owner's spacing; for example first box y 100, spacing 4, run y 230 and
                // box y 210 give y 116.
                int y = (int) (firstPosition >> 32) - spacing + ((int) (runPosition >> 32) - (int) (boxPosition >> 32));

                for (LayoutBox item : boxes) {
                    // Each box's offset from the current line's box shifts the run's x; width
                    // spans from the run to the line's right edge, and height is the run's.
                    int offset = (int) item.getAbsoluteOffset() - (int) boxPosition;
                    segments.add(ObjectUtil.toRect(new ClipRect((int) runPosition + offset, y,
                            ((RunPart) node.getLastChild()).getRightEdge() - run.getHorizontalPosition(), run.getHeight())));
                }
            }
        }

        return segments;
    }

    /**
     * Walks backward through the previous siblings of the start box's flag-2 container, passing
     * over those from other paragraphs. It stops at the first one whose first child is not a
     * LayoutBox or whose borders differ from the start box's. Boxes that need leading space are
     * collected nearest first.
     */
    private static ArrayList<LayoutBox> collectRuns(RunPart run, CommentNode2 comment) {
        LayoutLine line;
        if ((line = run.getTable()) != null) {
            LayoutBox box = (LayoutBox) line.getParentComposite();
            if (((ParagraphFormat) box.getParent()).isVisible()) {
                Container3 container = (Container3) ((LayoutBox) line.getParentComposite()).findAncestorWithFlag(2);
                ArrayList<LayoutBox> list = new ArrayList<>();

                while (true) {
                    if ((container = (Container3) container.getPreviousSibling()) == null) {
                        return list;
                    }

                    ParagraphPart paragraph = (ParagraphPart) container.getParentComposite();
                    if (paragraph != (ParagraphPart) comment.sourceNode) {
                        continue;
                    }

                    LayoutBox previous;
                    if ((previous = ObjectUtil.cast((LayoutNode) container.getFirstChild(), LayoutBox.class)) == null
                            || previous.getShading().getBorders() != box.getShading().getBorders()) {
                        break;
                    }

                    if (previous.needsLeadingSpace()) {
                        ListUtil.add(list, previous);
                    }
                }

                return list;
            }
        }

        return null;
    }

    /**
     * Builds one rectangle per line for the text range between the two runs.
     */
    private CommentSegments buildRects(RunPart start, RunPart end) throws Exception {
        // A skipped line still reaches the end check below, so the loop stops at the end run's
        // line even when that line is skipped.
        CommentSegments segments = new CommentSegments();
        for (ParagraphNode node = (ParagraphNode) start.getParentComposite(); node != null; node = node.getNext()) {
            if (((RunPart) node.getLastChild()).getCode() != 21586 && ((RunPart) node.getLastChild()).getCode() != 21595) {
                // The first line starts at the start run and the last line ends at the end run,
                // while lines in between span from their first child to their last child.
                RunPart first = node == start.getParentComposite() ? start : (RunPart) node.getFirstChild();
                RunPart last = node == end.getParentComposite() ? end : (RunPart) node.getLastChild();
                long position = measureLength(first);
                // Width runs from the first run's horizontal position to the last run's right
                // edge, and height comes from the first run only.
                segments.add(ObjectUtil.toRect(new ClipRect((int) position, (int) (position >> 32),
                        last.getRightEdge() - first.getHorizontalPosition(), first.getHeight())));
            }

            if (node == end.getParentComposite()) {
                break;
            }
        }

        return segments;
    }

    /**
     * Starts from the first or last child container of the comment's paragraph. When the path's
     * run sits in a table, findEdge may supply a line inside that paragraph instead. The result is
     * the first or last run of the styled node that findStyled returns.
     */
    private RunPart getEdge(CommentNode2 comment, boolean first) throws Exception {
        Container2 container;
        if (first) {
            container = (Container3) ((ParagraphPart) comment.sourceNode).getFirstChild();
        } else {
            container = (Container3) ((ParagraphPart) comment.sourceNode).getLastChild();
        }

        LayoutLine table;
        Container2 found;
        if ((table = first ? this.getPathPair().getStart().getTable() : this.getPathPair().getEnd().getTable()) != null
                && (found = findEdge(comment, table, first)) != null) {
            container = found;
        }

        ParagraphNode node = container.findStyled(first, true);
        if (first) {
            return (RunPart) node.getFirstChild();
        }
        return (RunPart) node.getLastChild();
    }

    /**
     * Steps to the previous or next sibling line. At the end of a sibling chain it climbs to the
     * enclosing box's line when the owner is owned; otherwise it crosses the left or right border,
     * and returns null when there is no such border. Detached lines and lines of other paragraphs
     * are passed over; at the first match it skips empty lines in the same direction.
     */
    private static LayoutLine findEdge(CommentNode2 comment, LayoutLine line, boolean backward) {
        while (true) {
            LayoutLine current = line;
            LayoutLine next;
            if (backward) {
                next = (LayoutLine) line.getPreviousSibling();
            } else {
                next = (LayoutLine) line.getNextSibling();
            }

            line = next;
            if (next == null) {
                BorderOwner owner = (BorderOwner) ((ParagraphFormat) ((BorderedPart) current.getParent()).getParent()).getParent();
                if (owner.isOwned()) {
                    line = (LayoutLine) ((LayoutBox) current.getParentComposite()).getParentComposite();
                    continue;
                }

                BorderedPart border;
                if (backward) {
                    border = ((BorderedPart) current.getParent()).getLeftBorder();
                } else {
                    border = ((BorderedPart) current.getParent()).getRightBorder();
                }

                if (border == null) {
                    return null;
                }

                line = backward ? border.getLeftLine() : border.getRightLine();
            }

            if (!line.isDetached()) {
                if (line.getParagraph() != (ParagraphPart) comment.sourceNode) {
                    continue;
                }

                for (; line.isEmpty(); line = backward ? (LayoutLine) line.getPreviousElement() : (LayoutLine) line.getNextElement()) {
                }
                return line;
            }
        }
    }

    /**
     * Every position in this class comes from here with the same arguments, so all rectangles
     * share one coordinate space; callers read x from the low 32 bits and y from the high 32 bits.
     */
    private static long measureLength(LayoutElement element) throws Exception {
        return LayoutElement.translateValue(element, 0L, 1, true, false);
    }
}
