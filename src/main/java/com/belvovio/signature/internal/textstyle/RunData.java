/*
 * Wraps a run description made of four parts: the default run's ParagraphData, a list of
 * ParagraphContainer runs, a list of run lengths and an IsJoinable number. The constructors either
 * wrap existing data or build one default run. getDict rebuilds the dictionary from the child
 * objects and the stored values on each call. Change events from the default run data and from the
 * run list both call onChanged.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.drawing.engine.core.format.handlers.EventHandlerBase;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectList;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/// <summary>
/// <para>Holds the default run data, the run array and the run lengths.</para>
/// </summary>
public class RunData extends PdfObject {
    private final ParagraphData defaultRunData;
    private PdfObjectList<ParagraphContainer> runArray;

    public RunData(Dictionary2<String, Object> data) {
        super(data);
        // DefaultRunData and RunArray must be present; the run list wraps the stored ItemList2 as
        // ParagraphContainer items.
        defaultRunData = new ParagraphData((Dictionary2<String, Object>) getValue(Dictionary2.class, "DefaultRunData"));
        runArray = new PdfObjectList<ParagraphContainer>(ParagraphContainer.class, getValue(ItemList2.class, "RunArray"));
        bindListeners();
    }

    public RunData() {
        defaultRunData = new ParagraphData();
        runArray = new PdfObjectList<ParagraphContainer>();

        ParagraphContainer dic = new ParagraphContainer();
        // Adds one run with one length of 5. The default TextValue text "Text\r" has five
        // characters: T, e, x, t and the carriage return.
        runArray.add(dic);

        ItemList2<Integer> temp = new ItemList2<Integer>();
        temp.addItem(Integer.valueOf(5));
        setRunLengthArray(temp);
        setIsJoinable(1);

        setValue("DefaultRunData", defaultRunData.getDict());
        setValue("RunArray", runArray.toDictionaries());
        bindListeners();
    }

    public final PdfObjectList<ParagraphContainer> getRunArray() {
        return runArray;
    }

    public final void setRunArray(PdfObjectList<ParagraphContainer> value) {
        // Replaces only the field. getDict writes this list, but no listener is bound to it here
        // and the stored RunArray entry is left as it was.
        runArray = value;
    }

    public final ItemList2<Integer> getRunLengthArray() {
        // Builds its result on each call from the stored RunLengthArray entry through toNewList;
        // no field holds the lengths.
        return PdfObjectEncoder.<Integer>toNewList(getValue(ItemList2.class, "RunLengthArray"));
    }

    public final void setRunLengthArray(ItemList2<Integer> value) {
        setValue("RunLengthArray", PdfObjectEncoder.copyList(getValue(ItemList2.class, "RunLengthArray"), value));
    }

    public final int getIsJoinable() {
        // Unboxes the stored Integer, so the IsJoinable entry must be present.
        return getValue(Integer.class, "IsJoinable");
    }

    public final void setIsJoinable(int value) {
        setValue("IsJoinable", value);
    }

    @Override
    public Dictionary2<String, Object> getDict() {
        Dictionary2<String, Object> dict = new Dictionary2<String, Object>();
        dict.addItem("DefaultRunData", defaultRunData.getDict());
        dict.addItem("RunArray", runArray.toDictionaries());
        dict.addItem("RunLengthArray", PdfObjectEncoder.copyList(new ItemList2<Object>(), getRunLengthArray()));
        dict.addItem("IsJoinable", getIsJoinable());
        return dict;
    }

    private void bindListeners() {
        EventHandlerBase<RunData, Sentinel> handler = new EventHandlerBase<RunData, Sentinel>(this) {
            @Override
            protected void OnEvent(RunData owner, Object sender, Sentinel args) {
                RunData.this.onChanged();
            }
        };
        defaultRunData.changeEvent.addListener(handler);
        runArray.changeEvent.addListener(handler);
    }
}
