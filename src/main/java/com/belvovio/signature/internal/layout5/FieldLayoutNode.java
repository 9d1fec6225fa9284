/*
 * Supplies a container node's layout values: it takes its column and its length from its parent,
 * sets its height from its content when no page count is stored yet, and derives its offset from
 * the story type. isVisible can only report true for a non-empty parent box that has a previous
 * sibling.
 */
package com.belvovio.signature.internal.layout5;

class FieldLayoutNode extends Container2 {
    @Override
    final int getBufferSize() {
        return 8192;
    }

    @Override
    final boolean allowsEmpty() {
        return false;
    }

    @Override
    final int getPageCount() throws Exception {
        int flag;
        // A count of zero or less first sets the height from the content height, and the count is
        // then read again from the base class.
        if ((flag = super.getPageCount() > 0 ? 1 : 0) == 0) {
            super.setHeight(getContentHeight());
        }
        return super.getPageCount();
    }

    @Override
    final int getColumnIndex() {
        return getParentComposite().getColumnIndex();
    }

    @Override
    final int getOffset() throws Exception {
        // Story types 12, 13, 15 and 16 start at 0. Types 14 and 17 follow the parent's last
        // child, so an offset of 3 with 2 pages gives 5. Any other type throws.
        switch (getStory().getStoryType()) {
            case 12:
            case 13:
            case 15:
            case 16:
                return 0;
            case 14:
            case 17:
                return getParentComposite().getLastChild().getOffset()
                        + getParentComposite().getLastChild().getPageCount();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    final int getLength() {
        return getParentComposite().getLength();
    }

    final boolean isVisible() {
        getParentComposite();
        BlockBox box;
        if (!(box = (BlockBox) getParentComposite()).isEmpty() && box.getPreviousSibling() != null) {
            // A table cell is visible unless its frame's style has line style 0 and the previous
            // sibling's frame has a different CellFormat context.
            if (box instanceof TableCellBox) {
                Container3 frame = (Container3) box.getParentComposite();
                Container3 firstFrame = frame;
                Container3 secondFrame = frame;
                CellFormat format;
                int flag;
                if ((flag = ((BorderOptions) (format = (CellFormat) frame.getContext()).getStyle())
                        .getLineStyle() == 0
                        ? 1
                        : 0) != 0) {
                    Container3 frameAlias = firstFrame;
                    Container3 otherFrame;
                    if ((CellFormat) firstFrame.getContext() !=
                            (CellFormat) (otherFrame = (Container3) box.getPreviousSibling().getParentComposite())
                                    .getContext()) {
                        return false;
                    }
                }
                return true;
            }

            // Other boxes are visible only when their last child and the previous sibling's first
            // child find the same page layout.
            StoryNode storyNode = box.getLastChild().getContext().findPageLayout();
            BlockBox blockCopy = box;
            if (storyNode == ((FlowBox) box.getPreviousSibling()).getFirstChild().getContext()
                    .findPageLayout()) {
                return true;
            }
            return false;
        }

        return false;
    }
}
