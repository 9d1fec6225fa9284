/*
 * Keeps one TIFF-typed value block per raw tag, each paired with the frame index it belongs to, in
 * a dictionary keyed by tag. The typed setters wrap a single rational or unsigned short into a
 * one-element array block and hand it to Entry.store. Entry.store resolves a frame index of -1 to
 * the frame already recorded for that tag, else the tag's registered default, else 0. The typed
 * getters read back the first element, and getBlocks returns blocks filtered by frame, where -1
 * selects every frame. Storing a tag again replaces its earlier entry whatever its frame.
 */
package com.belvovio.signature.internal.c.a.a.g.exif;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.shared.imaging.core.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.tiff2.LongRational;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.RationalArrayValue;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.UnsignedShortArrayValue;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class ExtensionCache {
    /**
     * Because the key is the raw tag alone, two frames cannot hold the same tag at once; the later
     * store wins.
     */
    private final Dictionary2<Integer, Entry> entries = new Dictionary2<Integer, Entry>();

    protected boolean containsBlock(int tag) {
        return this.entries.containsKey(tag);
    }

    /**
     * A frameIndex of -1 returns every cached block; any other value keeps only entries stored
     * with exactly that frame index, in the dictionary's value order.
     */
    protected TiffDataType2[] getBlocks(int frameIndex) {
        ItemList2<TiffDataType2> result = new ItemList2<TiffDataType2>();
        Iterator<Entry> enumerator = this.entries.getValues().getEnumerator();
        try {
            while (enumerator.hasNext()) {
                Entry entry = enumerator.next();
                if (frameIndex != -1 && entry.getFrameIndex() != frameIndex) {
                    continue;
                }

                result.addItem(entry.getValue());
            }
        } finally {
            // Runs in finally so the enumerator is released even if collecting a block throws.
            if (TypeUtils.isInstance(enumerator, Disposable.class)) {
                ((Disposable) enumerator).dispose();
            }
        }

        return result.toArray(new TiffDataType2[0]);
    }

    /**
     * With -1 the cache is emptied first, so the array fully replaces the contents, and a null
     * array just clears it; with any other index the array merges in, overwriting only the tags it
     * carries.
     */
    protected void setBlocks(int frameIndex, TiffDataType2[] value) {
        if (frameIndex == -1) {
            this.entries.clear();
        }

        if (value != null) {
            for (TiffDataType2 block : value) {
                // Under -1, store resolves each block's frame after the clear, so it gets the
                // tag's default or 0 unless an earlier block in the same array had the same tag.
                Entry.store(this.entries, block, frameIndex);
            }
        }
    }

    /**
     * Returns null when the tag is absent, when its block is not a RationalArrayValue, or when the
     * rational array is empty; otherwise the first rational.
     */
    protected LongRational getFrameData(int tag) {
        LongRational result = null;
        final TiffDataType2 block = getBlock(tag);
        if (TypeUtils.isOfType(block, RationalArrayValue.class)) {
            RationalArrayValue rections = (RationalArrayValue) block;
            if (rections.getRationals().length > 0) {
                result = rections.getRationals()[0];
            }
        }

        return result;
    }

    /**
     * Passing -1 as frameIndex lets store keep the tag's current frame or choose the default.
     */
    protected void setFrameData(int tag, LongRational value, int frameIndex) {
        final RationalArrayValue data = new RationalArrayValue(tag);
        data.setRationals(new LongRational[]{value});
        Entry.store(this.entries, data, frameIndex);
    }

    /**
     * For example, a tag holding unsigned shorts {10, 20} yields 10; a missing tag, another block
     * type or an empty array yields defaultValue.
     */
    protected int getDelay(int tag, int defaultValue) {
        int result = defaultValue;
        final TiffDataType2 block = getBlock(tag);
        if (TypeUtils.isOfType(block, UnsignedShortArrayValue.class)) {
            UnsignedShortArrayValue delay = (UnsignedShortArrayValue) block;
            if (delay.getValues().length > 0) {
                result = delay.getValues()[0];
            }
        }

        return result;
    }

    protected void setDelay(int tag, int value, int frameIndex) {
        final UnsignedShortArrayValue data = new UnsignedShortArrayValue(tag);
        data.setValues(new int[]{value});
        Entry.store(this.entries, data, frameIndex);
    }

    /**
     * Checks containsKey first so an unknown tag gives null instead of reaching get_Item.
     */
    protected TiffDataType2 getBlock(int tag) {
        TiffDataType2 result = null;
        if (this.entries.containsKey(tag)) {
            result = this.entries.get_Item(tag).getValue();
        }
        return result;
    }

    private static class Entry {
        private int frameIndex;

        public int getFrameIndex() {
            return frameIndex;
        }

        private void setFrameIndex(int value) {
            frameIndex = value;
        }

        private TiffDataType2 value;

        public TiffDataType2 getValue() {
            return value;
        }

        private void setValue(TiffDataType2 value) {
            this.value = value;
        }

        public Object getObject() {
            Object result = null;
            if (getValue() != null) {
                result = getValue().getValue();
            }

            return result;
        }

        /**
         * Example: if tag 5 is cached with frame 2, storing a new tag-5 block with -1 keeps frame
         * 2; with frame 3 the entry moves to frame 3.
         */
        public static void store(Dictionary2<Integer, Entry> entries, TiffDataType2 value, int frameIndex) {
            if (value == null) {
                // A null block is rejected before the tag is read, so the dictionary is left
                // unchanged.
                throw new ArgumentNullException2("value");
            }

            int tag = value.getRawTag();
            if (frameIndex == -1) {
                if (entries.containsKey(tag)) {
                    frameIndex = entries.get_Item(tag).getFrameIndex();
                } else if (TagFrameDefaults.frameIndices.containsKey(tag)) {
                    // falls back to the default frame index registered for the tag
                    frameIndex = TagFrameDefaults.frameIndices.get_Item(tag).intValue();
                } else {
                    frameIndex = 0;
                }
            }

            Entry result = new Entry();
            result.setValue(value);
            result.setFrameIndex(frameIndex);
            // The key comes from the block's own raw tag, the same value resolved above.
            entries.set_Item(value.getRawTag(), result);
        }

        @Override
        public String toString() {
            return TypeUtils.tryCast(this.getObject(), String.class);
        }
    }
}
