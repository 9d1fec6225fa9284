/*
 * Keeps TIFF tag values in a dictionary with one entry per tag code, each marked with the group it
 * belongs to. Setters wrap a value in the matching value type and pass it to TagEntry.addEntry.
 * addEntry replaces any entry with the same code and resolves group -1 from the existing entry,
 * then from the DeviceContext defaults, then to 0. Getters look the code up and return the first
 * rational or short value, or a fallback when the entry is missing or of another type. getItems
 * and setItems move whole groups, with -1 meaning all groups.
 */
package com.belvovio.signature.internal.metadata.tiff;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.tiff.values2.AsciiValue;
import com.belvovio.signature.internal.tiff.values2.RationalValue;
import com.belvovio.signature.internal.tiff.values2.ShortArrayValue;
import com.belvovio.signature.internal.imaging.tiff.LongRational;
import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class TagStore {
    /**
     * The key is the tag code, while TagEntry's tagId field holds the group number, not the code.
     */
    private final Dictionary<Integer, TagEntry> entries = new Dictionary<Integer, TagEntry>();

    protected final boolean hasEntry(int tagId) {
        return entries.containsKey(tagId);
    }

    /**
     * Here tagId is a group number, and -1 returns every entry.
     */
    protected final TiffDataType2[] getItems(int tagId) {
        List<TiffDataType2> list = new List<TiffDataType2>();
        Iterator<TagEntry> iterator = entries.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                TagEntry entry = iterator.next();
                if (tagId != -1 && entry.getTagId() != tagId) {
                    continue;
                }
                list.addItem(entry.getValue());
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if the loop throws.
            if (TypeHelper.canCast(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return list.toArray(new TiffDataType2[0]);
    }

    protected final void setItems(int tagId, TiffDataType2[] values) {
        // Group -1 clears the whole store first; for any other group, existing entries stay and
        // only the codes present in values are overwritten.
        if (tagId == -1) {
            entries.clear();
        }
        // A null array adds nothing, so setItems(-1, null) only empties the store.
        if (values != null) {
            for (TiffDataType2 value : values) {
                TagEntry.addEntry(entries, value, tagId);
            }
        }
    }

    /**
     * Returns null when the tag is missing, is not a RationalValue, or has no data.
     */
    protected final LongRational getSingleItem(int tagId) {
        LongRational result = null;
        TiffDataType2 item = getItem(tagId);
        if (TypeHelper.isInstanceOf(item, RationalValue.class)) {
            RationalValue rational = (RationalValue) item;
            if (rational.getData().length > 0) {
                result = rational.getData()[0];
            }
        }
        return result;
    }

    protected final void setSingleItem(int tagId, LongRational value, int groupId) {
        RationalValue rational = new RationalValue(tagId);
        rational.setData(new LongRational[]{value});
        TagEntry.addEntry(entries, rational, groupId);
    }

    protected final void setString(int tagId, String value, int groupId) {
        AsciiValue ascii = new AsciiValue(tagId);
        ascii.setText(value);
        TagEntry.addEntry(entries, ascii, groupId);
    }

    /**
     * Returns defaultValue in the same cases in which getSingleItem returns null.
     */
    protected final int getIntValue(int tagId, int defaultValue) {
        int result = defaultValue;
        TiffDataType2 item = getItem(tagId);
        if (TypeHelper.isInstanceOf(item, ShortArrayValue.class)) {
            ShortArrayValue shortValue = (ShortArrayValue) item;
            if (shortValue.getValues().length > 0) {
                result = shortValue.getValues()[0];
            }
        }
        return result;
    }

    protected final void setIntValue(int tagId, int value, int groupId) {
        ShortArrayValue shortValue = new ShortArrayValue(tagId);
        shortValue.setValues(new int[]{value});
        TagEntry.addEntry(entries, shortValue, groupId);
    }

    protected final TiffDataType2 getItem(int tagId) {
        TiffDataType2 item = null;
        if (entries.containsKey(tagId)) {
            item = entries.get_Item(tagId).getValue();
        }
        return item;
    }

    /**
     * Pairs a tag value with its group number; the tag code itself comes from the value.
     */
    private static class TagEntry {
        private int tagId;
        private TiffDataType2 value;

        public final int getTagId() {
            return tagId;
        }

        private void setTagId(int value) {
            tagId = value;
        }

        public final TiffDataType2 getValue() {
            return value;
        }

        private void setValue(TiffDataType2 value) {
            this.value = value;
        }

        public final Object getData() {
            Object data = null;
            if (getValue() != null) {
                data = getValue().getValue();
            }
            return data;
        }

        public static void addEntry(Dictionary<Integer, TagEntry> entries, TiffDataType2 value, int tagId) {
            if (value == null) {
                throw new ArgumentNullException("value");
            }
            int tagCode = value.getTagCode();
            // Here tagId is the group number the caller asked for.
            if (tagId == -1) {
                // keep the existing group, else fall back to the default group of the tag
                if (entries.containsKey(tagCode)) {
                    tagId = entries.get_Item(tagCode).getTagId();
                } else if (DeviceContext.getDefaults().containsKey(tagCode)) {
                    tagId = (Integer) DeviceContext.getDefaults().get_Item(tagCode);
                } else {
                    tagId = 0;
                }
            }
            TagEntry entry = new TagEntry();
            entry.setValue(value);
            entry.setTagId(tagId);
            // Keyed by tag code, so adding a code that is already present replaces its entry,
            // group included.
            entries.set_Item(value.getTagCode(), entry);
        }

        @Override
        public String toString() {
            return TypeHelper.tryCast(getData(), String.class);
        }
    }
}
