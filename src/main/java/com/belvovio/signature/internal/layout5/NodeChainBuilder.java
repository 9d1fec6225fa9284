/*
 * Builds the visit for a chain of layout boxes that share one border owner. The constructor copies
 * the X and Y of the owner's border frame polygon into this transform's scale values. process
 * first runs processNodes, which may emit the bookmarks found inside the boxes as a field on a
 * detached paragraph. It then visits each following element with the same border owner inside one
 * enterShape/leaveShape pair. The first element past the chain is recorded as nextNode.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

import java.util.ArrayList;
import java.util.Collections;

final class NodeChainBuilder extends ShapeTransform {
    NodeChainBuilder(NodeBase node) throws Exception {
        super(node);
        LayoutBox box;
        ElementList3 chain;
        // Borders come from the parent line when its flags equal 16, otherwise from the paragraph;
        // nothing is set when the node is not a box node or no border list exists.
        if (MergeUtil.isBoxNode((NodeBase) (box = (LayoutBox) node))
                && (chain = node.getParentComposite().getFlags() == 16 ? ((LayoutLine) node.getParentComposite()).getBorders(false) : node.getParagraph().getBorders(false)) != null) {
            Frame border;
            // The frame matching the box's border owner is cleared before its polygon X and Y
            // become the scale values.
            if ((border = chain.findByKey((BorderOwner) ((ParagraphFormat) box.getOwner()).getOwner())) != null) {
                border.clear();
                Polygon2 polygon = border.getPolygon();
                this.setScaleX(polygon.getX());
                this.setScaleY(polygon.getY());
            }
        }
    }

    @Override
    final void process(NodeVisitor visitor) throws Exception {
        this.processNodes(visitor);
        visitor.enterShape(this);
        BorderOwner owner = (BorderOwner) ((ParagraphFormat) ((LayoutBox) this.sourceNode).getOwner()).getOwner();

        // Visit every following element that belongs to the same border owner
        NodeBase item;
        // The loop stops at a null element or at the first one whose owner's owner differs; that
        // element becomes nextNode, and null means the chain reached the end.
        for (item = (LayoutBox) this.sourceNode; item != null && item.getOwner().getOwner() == owner; item = item.getNextElement()) {
            new NodeGroup(item).process(visitor);
        }

        this.nextNode = item;
        visitor.leaveShape(this);
    }

    private boolean processNodes(NodeVisitor visitor) throws Exception {
        int sourceCount = 0;
        ArrayList sourceList = new ArrayList<>();
        // The walk continues only while next elements are LayoutBox instances, and it includes the
        // boundary box before stopping; only boxes without children are collected.
        for (LayoutBox item = (LayoutBox) this.sourceNode; item != null; item = ObjectUtil.getRegisterOrNull(item.getNextElement(), LayoutBox.class)) {
            ++sourceCount;
            if (!NodeGroup.hasChildren(item)) {
                ListUtil.add(sourceList, item);
            }

            if (item.getOwner().isBoundary()) {
                break;
            }
        }

        // flag is true only when every walked box was childless: 3 boxes with 1 having children
        // give 3 against 2, so false. With no childless box, or later with no bookmark, nothing is
        // emitted.
        boolean flag = sourceCount == sourceList.size();
        if (sourceList.size() <= 0) {
            return flag;
        }

        ArrayList bookmarkList = new ArrayList<>();
        ParagraphNode paragraph = null;
        for (LayoutBox box : (ArrayList<LayoutBox>) sourceList) {
            NodeBase previous;
            LayoutBox prevBox;
            // When the element before the box is another box, the stop point becomes the last
            // paragraph of that box's last line.
            if ((prevBox = ObjectUtil.getRegisterOrNull(previous = box.getPreviousElement(), LayoutBox.class)) != null) {
                previous = ObjectUtil.getRegisterOrNull(((LayoutLine) prevBox.getLastChild()).getLastChild(), ParagraphNode.class);
            }

            ParagraphNode prevPara;
            RunPart prevInline;
            // prevInline is where the backward walk stops; when there is no previous paragraph it
            // stays null, and the walk runs until the cursor cannot move.
            if ((prevPara = ObjectUtil.getRegisterOrNull(previous, ParagraphNode.class)) != null) {
                prevInline = (RunPart) prevPara.getLastChild();
            } else {
                prevInline = null;
            }

            ParagraphNode para;
            if ((para = ObjectUtil.getRegisterOrNull(ObjectUtil.getRegisterOrNull(box.getLastChild(), LayoutLine.class).getLastChild(),
                    ParagraphNode.class)) != null) {
                // The first box whose last line ends in a paragraph supplies the paragraph that is
                // cloned for the field.
                if (paragraph == null) {
                    paragraph = para;
                }

                NodeCursor5 cursor = box.getStory().newCursor();
                cursor.setPosition((RunPart) para.getLastChild());
                // Walk back until the last run of the previous paragraph is reached
                RunPart run;
                while (cursor.movePrevious()
                        && (run = ObjectUtil.getRegisterOrNull(cursor.getCurrent(), RunPart.class)) != prevInline) {
                    BookmarkNodeWrapper bookmark;
                    // A run is kept only if it is a BookmarkNodeWrapper that is empty or a
                    // bookmark; every other run is skipped.
                    if (!run.isEmpty() && !run.isBookmark()
                            || (bookmark = ObjectUtil.getRegisterOrNull(run, BookmarkNodeWrapper.class)) == null) {
                        continue;
                    }
                    ListUtil.add(bookmarkList, bookmark);
                }
            }
        }

        if (bookmarkList.size() <= 0) {
            return flag;
        }

        (new Object[1])[0] = bookmarkList.size();
        LayoutNode2 owner = paragraph.getOwner();
        ShapeBase2 parent = paragraph.getParentComposite();
        ParagraphNode clonedParagraph;
        (clonedParagraph = ObjectUtil.getRegisterOrNull(paragraph.cloneDetached(), ParagraphNode.class)).setOwnerNode(owner);
        clonedParagraph.setParentComposite(parent);
        clonedParagraph.setIndex(-1);

        for (int i = 0; i < bookmarkList.size(); ++i) {
            LayoutNode2 bookmarkOwner = ((BookmarkNodeWrapper) bookmarkList.get(i)).getOwner();
            bookmarkList.set(i, ObjectUtil.getRegisterOrNull(((BookmarkNodeWrapper) bookmarkList.get(i)).cloneDetached(), BookmarkNodeWrapper.class));
            ((BookmarkNodeWrapper) bookmarkList.get(i)).setOwnerNode(bookmarkOwner);
        }

        // Bookmarks were gathered walking backward, so reversing the list restores document order
        // before they are linked.
        Collections.reverse(bookmarkList);

        // Neighbours are linked both ways: for A, B, C this gives A.next = B, B.prev = A, B.next =
        // C and C.prev = B, and each one gets the cloned paragraph as parent.
        for (int i = 0; i < bookmarkList.size(); ++i) {
            if (i > 0) {
                ((BookmarkNodeWrapper) bookmarkList.get(i - 1)).setNextSibling((NodeBase) bookmarkList.get(i));
                ((BookmarkNodeWrapper) bookmarkList.get(i)).setPreviousSibling((NodeBase) bookmarkList.get(i - 1));
            }

            if (i < bookmarkList.size() - 1) {
                ((BookmarkNodeWrapper) bookmarkList.get(i + 1)).setPreviousSibling((NodeBase) bookmarkList.get(i));
                ((BookmarkNodeWrapper) bookmarkList.get(i)).setNextSibling((NodeBase) bookmarkList.get(i + 1));
            }

            ((BookmarkNodeWrapper) bookmarkList.get(i)).setParentComposite(clonedParagraph);
        }

        clonedParagraph.setFirstChild((NodeBase) bookmarkList.get(0));
        clonedParagraph.setLastChild((NodeBase) bookmarkList.get(bookmarkList.size() - 1));
        ParagraphLayout layout = new ParagraphLayout(clonedParagraph);
        // The field is entered, its runs are visited, and only then is it added.
        visitor.enterField(layout);
        FieldRunVisitor runVisitor;
        (runVisitor = new FieldRunVisitor(clonedParagraph, 0L)).process(visitor);
        visitor.addField(layout);
        return flag;
    }

    /**
     * Packs the horizontal and vertical positions of the node's first sibling into one long key.
     */
    static long computeKey(LayoutBox node) throws Exception {
        LayoutBox first;
        return ObjectUtil.pack((first = node.getFirstSibling()).getHorizontalPosition(), first.getVerticalPosition());
    }

    final String getDescription2() {
        return ((BorderOwner) ((ParagraphFormat) ((LayoutBox) this.sourceNode).getOwner()).getOwner()).getStyle().getDescription();
    }

    final int getSourceHash() {
        return ((BorderOwner) ((ParagraphFormat) ((LayoutBox) this.sourceNode).getOwner()).getOwner()).hashCode();
    }
}
