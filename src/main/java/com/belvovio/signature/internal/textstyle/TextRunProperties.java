/*
 * Describes text runs: a default style holder, a list of StyleSheetNode runs, a run length list
 * and an IsJoinable number. These are either loaded from a dictionary or built with one default
 * run. getDict rebuilds the four entries from the live fields instead of returning the stored
 * dictionary. A single handler relays changes from the default style and from the run list as
 * changes of this object.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.imaging.codec.text.graphics.handlers.EventHandlerBase;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectEncoder;
import com.belvovio.signature.internal.pdf.syntax.PdfObjectList;

public class TextRunProperties extends PdfObject {
    public TextRunProperties(Dictionary2<String, Object> dict) {
        super(dict);
        runArray = new PdfObjectList<StyleSheetNode>(StyleSheetNode.class, (getValue(ItemList2.class, "RunArray")));
        defaultRunData = new StyleSheetHolder((getValue(Dictionary2.class, "DefaultRunData")));
        registerListener();
    }

    /**
     * The new object has one run, a RunLengthArray of [5] and IsJoinable 1, so the run list and
     * the length list are each one entry long.
     */
    public TextRunProperties() {
        defaultRunData = new StyleSheetHolder();
        runArray = new PdfObjectList<StyleSheetNode>();
        StyleSheetNode t = new StyleSheetNode();
        runArray.add(t);
        ItemList2 u = new ItemList2();
        u.addItem(5);
        setRunLengthArray(u);
        setIsJoinable(1);
        setValue("DefaultRunData", defaultRunData.getDict());
        setValue("RunArray", runArray.toDictionaries());
        registerListener();
    }

    public final StyleSheetHolder getDefaultRunData() {
        return defaultRunData;
    }

    public final PdfObjectList<StyleSheetNode> getRunArray() {
        return runArray;
    }

    public final void setRunArray(PdfObjectList<StyleSheetNode> value) {
        // The existing list is filled through assign rather than replaced, so the handler attached
        // in registerListener stays on the list that getRunArray returns.
        runArray.assign(value);
        setValue("RunArray", value.toDictionaries());
    }

    public final ItemList2<Integer> getRunLengthArray() {
        return PdfObjectEncoder.toNewList(getValue(ItemList2.class, "RunLengthArray"));
    }

    public final void setRunLengthArray(ItemList2<Integer> value) {
        setValue("RunLengthArray", PdfObjectEncoder.copyList(getValue(ItemList2.class, "RunLengthArray"), value));
    }

    public final int getIsJoinable() {
        return (Integer) getValue(Integer.class, "IsJoinable");
    }

    public final void setIsJoinable(int value) {
        setValue("IsJoinable", value);
    }

    @Override
    public Dictionary2<String, Object> getDict() {
        Dictionary2 t = new Dictionary2();
        t.addItem("DefaultRunData", defaultRunData.getDict());
        t.addItem("RunArray", runArray.toDictionaries());
        // RunLengthArray is copied into a fresh ItemList2 through copyList.
        t.addItem("RunLengthArray", PdfObjectEncoder.copyList(new ItemList2<Object>(), getRunLengthArray()));
        t.addItem("IsJoinable", getIsJoinable());
        return t;
    }

    private final StyleSheetHolder defaultRunData;
    private final PdfObjectList<StyleSheetNode> runArray;

    private void registerListener() {
        // handle ignores its owner argument and notifies the outer instance directly.
        EventHandlerBase t = new EventHandlerBase<TextRunProperties, Sentinel>(this) {
            @Override
            protected void handle(TextRunProperties owner, Object sender, Sentinel args) {
                TextRunProperties.this.onChanged();
            }
        };

        defaultRunData.changeEvent.addHandler(t);
        // Only these two children are watched. Changes made by this object's own setters go
        // through setValue instead.
        runArray.changeEvent.addHandler(t);
    }
}
