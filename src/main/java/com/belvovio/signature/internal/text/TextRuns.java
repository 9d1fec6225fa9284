/*
 * Holds the runs of a text block: a collection of RunData, a DefaultRunData, a list of run lengths
 * and a joinable value, each under the key named by the public constants. The default constructor
 * seeds one run, a length list of [5] and a joinable value of 1. Changes raised by the default run
 * data or the run collection call onChanged here through one shared handler. getEntries builds a
 * new dictionary from the live objects.
 */
package com.belvovio.signature.internal.text;

import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.lib.graphics.core.internal.events.OwnerEventHandler;
import com.belvovio.signature.internal.pdf.serialization.ObjectCollection;
import com.belvovio.signature.internal.pdf.serialization.PdfObject;
import com.belvovio.signature.internal.pdf.serialization.PdfSerializer;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.Dictionary;
import com.belvovio.signature.internal.lib.graphics.core.system.collections.Generic.List;

public class TextRuns extends PdfObject {
    public static final String RUN_ARRAY = "RunArray";
    public static final String DEFAULT_RUN_DATA = "DefaultRunData";
    public static final String RUN_LENGTH_ARRAY = "RunLengthArray";
    public static final String IS_JOINABLE = "IsJoinable";
    private final ObjectCollection<RunData> runs;
    private final DefaultRunData defaultRunData;

    public TextRuns(Dictionary<String, Object> entries) {
        super(entries);
        // The literal keys here match RUN_ARRAY and DEFAULT_RUN_DATA.
        this.runs = new ObjectCollection<>(RunData.class, getValue(List.class, "RunArray"));
        this.defaultRunData = new DefaultRunData(getValue(Dictionary.class, "DefaultRunData"));
        addChangeListener();
    }

    public TextRuns() {
        this.defaultRunData = new DefaultRunData();
        this.runs = new ObjectCollection<>();
        RunData textRun = new RunData();
        this.runs.addItem2(textRun);
        List<Integer> list = new List<>();
        list.addItem(5);
        setRunLengthArray(list);
        setJoinable(1);
        setValue(DEFAULT_RUN_DATA, this.defaultRunData.getEntries());
        setValue(RUN_ARRAY, this.runs.getDictionaries());
        addChangeListener();
    }

    public final DefaultRunData getDefaultRunData() {
        return this.defaultRunData;
    }

    public final ObjectCollection<RunData> getRuns() {
        return this.runs;
    }

    public final void setRuns(ObjectCollection<RunData> value) {
        // This copies into the existing collection instead of replacing the field, so the handler
        // attached to this.runs stays registered; the stored "RunArray" entry is then rewritten
        // from value's dictionaries.
        this.runs.copyFrom(value);
        setValue(RUN_ARRAY, value.getDictionaries());
    }

    public final List<Integer> getRunLengthArray() {
        // Converts the stored list into a List<Integer> through PdfSerializer on each call.
        return PdfSerializer.toList(getValue(List.class, RUN_LENGTH_ARRAY));
    }

    public final void setRunLengthArray(List<Integer> value) {
        // The current stored list is passed to fillFromList together with the new values, and the
        // result is written back under "RunLengthArray".
        setValue(RUN_LENGTH_ARRAY, PdfSerializer.fillFromList(getValue(List.class, RUN_LENGTH_ARRAY), value));
    }

    public final int getJoinable() {
        return getValue(Integer.class, IS_JOINABLE).intValue();
    }

    public final void setJoinable(int value) {
        setValue(IS_JOINABLE, Integer.valueOf(value));
    }

    @Override
    public Dictionary<String, Object> getEntries() {
        Dictionary<String, Object> result = new Dictionary<>();
        result.addItem(DEFAULT_RUN_DATA, this.defaultRunData.getEntries());
        result.addItem(RUN_ARRAY, this.runs.getDictionaries());
        // The run lengths are written into a new empty List rather than into the stored one.
        result.addItem(RUN_LENGTH_ARRAY, PdfSerializer.fillFromList(new List<Object>(), getRunLengthArray()));
        // The joinable value is read through getJoinable, so it must be present as an Integer.
        result.addItem(IS_JOINABLE, Integer.valueOf(getJoinable()));
        return result;
    }

    private void addChangeListener() {
        OwnerEventHandler<TextRuns, EventArgs> handler = new OwnerEventHandler<TextRuns, EventArgs>(this) {
            @Override
            protected void invoke(TextRuns owner, Object sender, EventArgs args) {
                TextRuns.this.onChanged();
            }
        };
        this.defaultRunData.changeEvents.add(handler);
        this.runs.changeEvents.add(handler);
    }
}
