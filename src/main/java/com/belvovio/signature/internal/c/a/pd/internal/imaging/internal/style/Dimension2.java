/*
 * Holds a paragraph run record as a property container: a DefaultRunData block (ImageDataBlock),
 * an observable list of ParagraphSettings under RunArray, an integer list under RunLengthArray and
 * an IsJoinable integer. Built from a dictionary, it wraps the existing entries; built with no
 * arguments, it creates one run of length 5 and writes each child's dictionary into itself.
 * Changes raised by the DefaultRunData block or the run list reach this container's onChange, and
 * toDictionary rebuilds its output from the fields instead of copying stored entries.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.collections.List;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.ObservableList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PdfObjectSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;

/**
* Represents image pixel values.
*/
public class Dimension2 extends PropertyContainer
{
    /**
    * The default run data
    */
    private final ImageDataBlock defaultRunData;

    /**
    * The run array
    */
    private ObservableList<ParagraphSettings> runArray;

    /**
    * Initializes a new instance of the {@link Dimension2} class.
    * 
    * @param values The values.
    */
    public Dimension2(Dictionary<String, Object> values)
    {
        super(values);

        // Both children are built from entries read out of values through get, and
        // registerListeners runs only after both exist, because it adds a handler to each of them.
        defaultRunData = new ImageDataBlock(get(Dictionary.class, "DefaultRunData"));
        runArray = new ObservableList<ParagraphSettings>(ParagraphSettings.class, get(List.class, "RunArray"));

        registerListeners();
    }

    /**
    * Initializes a new instance of the {@link Dimension2} class.
    */
    public Dimension2()
    {
        defaultRunData = new ImageDataBlock();
        runArray = new ObservableList<ParagraphSettings>();

        // One settings entry and one run length of 5 are created; 5 equals the length of "Text\r",
        // the default text of ImageDescriptorBlock, which ImageHeaderBlock builds alongside this
        // object.
        ParagraphSettings settings = new ParagraphSettings();
        runArray.add(settings);

        List<Integer> runLengths = new List<Integer>();
        runLengths.addItem(5);
        setRunLengthArray(runLengths);
        setIsJoinable(1);

        put("DefaultRunData", defaultRunData.toDictionary());
        put("RunArray", runArray.getItems());

        registerListeners();
    }

    /**
    * Gets the DefaultRunData.
    */
    public final ImageDataBlock getDefaultRunData()
    {
        return defaultRunData;
    }

    /**
    * Gets the RunArray.
    */
    public final ObservableList<ParagraphSettings> getRunArray()
    {
        return runArray;
    }

    /**
    * Sets the RunArray.
    */
    public final void setRunArray(ObservableList<ParagraphSettings> value)
    {
        // Only the field changes: toDictionary reads the field, so the new list is what gets
        // written out, while the RunArray entry put by a constructor stays as it was.
        runArray = value;
    }

    /**
    * Gets the RunLengthArray.
    */
    public final List<Integer> getRunLengthArray()
    {
        return PdfObjectSerializer.serialize(get(List.class, "RunLengthArray"));
    }

    /**
    * Sets the RunLengthArray.
    */
    public final void setRunLengthArray(List<Integer> value)
    {
        put("RunLengthArray", PdfObjectSerializer.append(get(List.class, "RunLengthArray"), value));
    }

    /**
    * Gets the IsJoinable.
    */
    public final int getIsJoinable()
    {
        return get(Integer.class, "IsJoinable");
    }

    /**
    * Sets the IsJoinable.
    */
    public final void setIsJoinable(int value)
    {
        put("IsJoinable", value);
    }

    /**
    * Converts this object to a dictionary.
    * 
    * @return The <see cref="IDictionary&lt;string, object&gt;"/>.
    */
    @Override
    public Dictionary<String, Object> toDictionary()
    {
        Dictionary<String, Object> dict = new Dictionary<String, Object>();
        dict.addItem("DefaultRunData", defaultRunData.toDictionary());
        dict.addItem("RunArray", runArray.getItems());
        // Run lengths come from getRunLengthArray and are appended onto a fresh empty list rather
        // than onto the stored one.
        dict.addItem("RunLengthArray", PdfObjectSerializer.append(new List<Object>(), getRunLengthArray()));
        dict.addItem("IsJoinable", getIsJoinable());
        return dict;
    }

    private void registerListeners()
    {
        // A single handler serves both children; handleChange forwards the value argument, not the
        // child sender, together with the args to this container's onChange.
        ChangeHandler listener = new ChangeHandler<Dimension2, ChangeArgs>(this) {
            @Override
            protected void handleChange(Dimension2 sender, Object value, ChangeArgs args)
            {
                Dimension2.this.onChange(value, args);
            }
        };
        defaultRunData.listeners.add(listener);
        runArray.listeners.add(listener);
    }
}
