/*
 * Combines a ParagraphFormat under DefaultRunData, a collection of ParagraphData under RunArray,
 * an integer RunLengthArray and an IsJoinable value. Changes from the format and from the
 * collection are re-raised on this object. getEntries rebuilds its dictionary from the live
 * children on each call instead of returning the stored entries.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.core.lib.imaging.internal.events.OwnerEventHandler;
import com.belvovio.signature.internal.pdf.serialization.ObjectCollection;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.core.lib.imaging.system.collections.Generic.List;

public class RunProperties extends PdfObject {
    public RunProperties(Dictionary<String, Object> entries) {
        super(entries);
        defaultRunData = new ParagraphFormat(getValue(Dictionary.class, "DefaultRunData"));
        runArray = new ObjectCollection<ParagraphData>(ParagraphData.class, getValue(List.class, "RunArray"));
        attachListener();
    }

    public RunProperties() {
        defaultRunData = new ParagraphFormat();
        runArray = new ObjectCollection<ParagraphData>();
        // A new instance has exactly one ParagraphData and one run length of 5, so the run array
        // and the length list each start with one element.
        final ParagraphData paragraph = new ParagraphData();
        runArray.addItem(paragraph);
        final List value = new List();
        value.addItem(5);
        setRunLengthArray((List<Integer>) value);
        // IsJoinable starts at 1 here; the dictionary constructor leaves it at whatever the source
        // entries hold.
        setIsJoinable(1);
        setValue("DefaultRunData", defaultRunData.getEntries());
        setValue("RunArray", runArray.getDictionaries());
        attachListener();
    }
    private final ParagraphFormat defaultRunData;

    public final ParagraphFormat getDefaultRunData() {
        return defaultRunData;
    }
    private ObjectCollection<ParagraphData> runArray;

    /**
     * getEntries reads this field, so a collection set here is the one that gets serialized.
     */
    public final void setRunArray(ObjectCollection<ParagraphData> value) {
        runArray = value;
    }

    public final ObjectCollection<ParagraphData> getRunArray() {
        return runArray;
    }

    public final List<Integer> getRunLengthArray() {
        return PdfSerializer.toList(getValue(List.class, "RunLengthArray"));
    }

    public final void setRunLengthArray(List<Integer> value) {
        setValue("RunLengthArray", PdfSerializer.fillFromList(getValue(List.class, "RunLengthArray"), value));
    }

    public final int getIsJoinable() {
        return getValue(Integer.class, "IsJoinable");
    }

    public final void setIsJoinable(int value) {
        setValue("IsJoinable", value);
    }

    /**
     * Emits exactly four keys in a fixed order, and any other key in the stored entries is
     * dropped. RunLengthArray is copied into a new List<Object> through fillFromList. IsJoinable
     * is unboxed by its getter, so if getValue yields null for it, this throws
     * NullPointerException.
     */
    @Override
    public Dictionary<String, Object> getEntries() {
        final Dictionary<String, Object> entries = new Dictionary<String, Object>();
        entries.addItem("DefaultRunData", defaultRunData.getEntries());
        entries.addItem("RunArray", runArray.getDictionaries());
        entries.addItem("RunLengthArray", PdfSerializer.fillFromList(new List<Object>(), getRunLengthArray()));
        entries.addItem("IsJoinable", getIsJoinable());
        return entries;
    }

    /**
     * One anonymous handler is shared by both children; it ignores sender and args and calls
     * onChanged on this instance.
     */
    private void attachListener() {
        final OwnerEventHandler<RunProperties, EventArgs> ev = new OwnerEventHandler<RunProperties, EventArgs>(this) {
            @Override
            protected void invoke(RunProperties owner, Object sender, EventArgs args) {
                RunProperties.this.onChanged();
            }
        };
        defaultRunData.changeEvents.add(ev);
        runArray.changeEvents.add(ev);
    }
}
