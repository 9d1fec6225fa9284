/*
 * Groups text segments into per-key raster states, with one group per segment key. addSegment
 * creates the state on first use and offsets later segments by the previous segment's advance. It
 * also grows the state's top, left and right bounds and appends the segment. getItalicOffset
 * derives a negative horizontal shift from the style of a group's first segment. The depth given
 * to the store is passed to every state it creates.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textlayout;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.RasterState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.RleSegment;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.grouping.GroupList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class RasterStateStore {
    private final GroupList<RasterState> states = new GroupList<RasterState>();
    private int depth;

    public RasterStateStore(int depth) {
        this.depth = depth;
    }

    public final int getCount() {
        return this.states.getCount();
    }

    /**
     * Returns 0 for an unknown key or upright text. For italic bold text the factor is 1.3 × 1.05
     * = 1.365; with width 100 and 10 characters, that gives 10 × 0.365 = 3.65, which rounds to 4
     * and returns -4. Bold alone gives no offset.
     */
    public final int getItalicOffset(RleSegment rleSegment) {
        int offset = 0;
        if (this.states.containsKey(rleSegment.getKey())) {
            float slantFactor = 1.0F;
            // Reads item 0, so it assumes the group holds at least one segment.
            RleSegment segment = (RleSegment)this.states.get(rleSegment.getKey()).getItems().get_Item(0);
            if (segment.getFont().getItalic()) {
                slantFactor *= 1.3F;
                if (segment.getFont().getBold()) {
                    slantFactor *= 1.05F;
                }
            }
            if (slantFactor > 1F) {
                offset = TypeHelper.round(((float)segment.getWidth() / (float)segment.getText().length()) * (slantFactor - 1F));
                offset = -offset;
            }
        }
        return offset;
    }

    public final RasterState getState(int key) {
        return this.states.get(key);
    }

    public final void removeState(int key) {
        this.states.remove(key);
    }

    public final void addSegment(RleSegment nextSegment, boolean isHebrew) {
        boolean skipHorizontalBounds = false;
        int key = nextSegment.getKey();
        // true when there is no state for the key yet or it holds no segments
        boolean isEmptyState = (this.states.containsKey(key)) ? ((this.states.get(key).getItems().size() == 0)) : true;
        // A new state takes this segment's font size and the store's depth.
        if (!this.states.containsKey(key)) {
            this.states.add(key, new RasterState(key, nextSegment.getFontSize(), this.depth));
        }
        else if (!(isHebrew || isEmptyState)) {
            ObjectList items = this.states.get(key).getItems();
            RleSegment segment = (RleSegment)items.get_Item(items.size() - 1);
            nextSegment.setX(nextSegment.getX() + segment.getAdvance());
            nextSegment.setY(nextSegment.getY() + segment.getAdvance());
        }
        int left = nextSegment.getLeft();
        int right = nextSegment.getRight();
        // An inverted span is collapsed: left becomes right, and Y is set to right.
        if (left > right) {
            left = right;
            nextSegment.setY(right);
        }
        int top = nextSegment.getTop();
        // Stride keeps the largest top seen, and the first segment sets it unconditionally.
        if (isEmptyState || (this.states.get(key).getStride() < top)) {
            this.states.get(key).setStride(top);
        }
        // Whitespace-only non-Hebrew text leaves the horizontal bounds alone.
        if (StringUtils.isNullOrEmpty(StringUtils.trim(nextSegment.getText())) && !isHebrew) {
            skipHorizontalBounds = true;
        }
        // This keeps the smallest left seen so far.
        if (!(skipHorizontalBounds || !(isEmptyState || (this.states.get(key).getCurrentRow() > left)))) {
            this.states.get(key).setCurrentRow(left);
        }
        // Keeps the largest right seen, with the same first-segment and whitespace rules as the
        // left bound.
        if (!(skipHorizontalBounds || !(isEmptyState || (this.states.get(key).getBitsPerSample() < right)))) {
            this.states.get(key).setBitsPerSample(right);
        }
        // Adds spacing plus X for every segment, whitespace included, truncated to int; for
        // example, 2.5 + 10 adds 12.
        this.states.get(key).setBytesPerPixel(this.states.get(key).getBytesPerPixel() + ((int)(nextSegment.getSpacing() + nextSegment.getX())));
        // Appended last, so the next call to addSegment treats this segment as the previous one
        // for the advance shift.
        this.states.get(key).getItems().addItem(nextSegment);
    }
}
