package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.BinaryIo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.IntegerValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

import java.util.Iterator;

/**
 * Represents descriptor for brightness\contrast options.
 */
public class BrightnessContrastDescriptor extends ByteBlockResource
{
    /**
     * Order matters: indices 0 to 3 become IntegerValue items and 4 to 6 become BooleanValue items
     * in initProperties, and writeTo emits the items in this order. The getters cast by these
     * names, so a key must not move between the two groups.
     */
    private String[] keys = new String[] { "Vrsn", "Brgh", "Cntr", "means", "Lab ", "useLegacy", "Auto" };
    /**
     * Items are keyed by their name. The capacity of 7 matches the number of keys.
     */
    private Dictionary2<String, DescriptorItem> properties = new Dictionary2<String, DescriptorItem>(7);

    /**
     * Class identifier.
     */
    public static final int classId = 0x43674564;

    /**
     * Gets the unique class identifier.
     *
     * @return The unique class identifier.
     */
    @Override
    public int getId()
    {
        return classId;
    }

    /**
     * Header value written before the class name.
     */
    private static final int headerLength = 0x10;

    /**
     * Gets the length of the payload data.
     *
     * @return The length of the payload data.
     */
    @Override
    public int getPayloadSize()
    {
        return 6;
    }

    /**
     * Initializes a new instance of the {@link BrightnessContrastDescriptor} class.
     */
    public BrightnessContrastDescriptor()
    {
        // The getters and setters cast whatever is stored under a fixed key, so every item must
        // exist before setMeans and setVersion run.
        initProperties();
        setMeans(127);
        setVersion(1);
    }

    /**
     * Gets or sets the version of descriptor.
     *
     * @property Version
     * @memberof BrightnessContrastDescriptor
     */
    public final int getVersion()
    {
        return ((IntegerValue)properties.get_Item("Vrsn")).getValue();
    }

    public final void setVersion(int value)
    {
        ((IntegerValue)properties.get_Item("Vrsn")).setValue(value);
    }

    /**
     * Gets or sets the brightness value.
     *
     * @property Brightness
     * @memberof BrightnessContrastDescriptor
     */
    public final int getBrightness()
    {
        return ((IntegerValue)properties.get_Item("Brgh")).getValue();
    }

    public final void setBrightness(int value)
    {
        ((IntegerValue)properties.get_Item("Brgh")).setValue(value);
    }

    /**
     * Gets or sets the contrast value.
     *
     * @property Contrast
     * @memberof BrightnessContrastDescriptor
     */
    public final int getContrast()
    {
        return ((IntegerValue)properties.get_Item("Cntr")).getValue();
    }

    public final void setContrast(int value)
    {
        ((IntegerValue)properties.get_Item("Cntr")).setValue(value);
    }

    /**
     * Gets or sets the means value
     *
     * @property Means
     * @memberof BrightnessContrastDescriptor
     */
    public final int getMeans()
    {
        return ((IntegerValue)properties.get_Item("means")).getValue();
    }

    public final void setMeans(int value)
    {
        ((IntegerValue)properties.get_Item("means")).setValue(value);
    }

    /**
     * Gets or sets a value indicating whether use labe color space.
     *
     * @property IsLab
     * @memberof BrightnessContrastDescriptor
     */
    public final boolean isLab()
    {
        return ((BooleanValue)properties.get_Item("Lab ")).getValue();
    }

    public final void setLab(boolean value)
    {
        ((BooleanValue)properties.get_Item("Lab ")).setValue(value);
    }

    /**
     * Gets or sets a value indicating whether use legacy mode.
     *
     * @property UseLegacy
     * @memberof BrightnessContrastDescriptor
     */
    public final boolean isUseLegacy()
    {
        return ((BooleanValue)properties.get_Item("useLegacy")).getValue();
    }

    public final void setUseLegacy(boolean value)
    {
        ((BooleanValue)properties.get_Item("useLegacy")).setValue(value);
    }

    /**
     * Gets or sets a value indicating whether use auto brightness/contrast.
     *
     * @property IsAuto
     * @memberof BrightnessContrastDescriptor
     */
    public final boolean isAuto()
    {
        return ((BooleanValue)properties.get_Item("Auto")).getValue();
    }

    public final void setAuto(boolean value)
    {
        ((BooleanValue)properties.get_Item("Auto")).setValue(value);
    }

    /**
     * Gets the length of the block.
     *
     * @return The length of the block.
     */
    @Override
    public int getLength()
    {
        // Fixed overhead ahead of the items. It has to stay in step with what writeTo writes
        // before its loop: the header, the empty name, the class name and the child count.
        int result = 4 + 6 + 8 + 4;
        if (properties != null)
        {
            Iterator iterator = properties.getValues().iterator();
            try
            {
                while (iterator.hasNext())
                {
                    DescriptorItem item = (DescriptorItem)iterator.next();
                    // Null items add nothing to the length.
                    if (item != null)
                    {
                        result += item.getLength();
                    }
                }
            }
            finally
            {
                // the values iterator holds resources and must be disposed
                ((Disposable)iterator).dispose();
            }
        }

        // The result is rounded up by BlockAligner, so it includes the padding that alignBlock
        // adds in writeTo.
        return BlockAligner.alignSize(result);
    }

    /**
     * Writes the resource block to the stream.
     *
     * @param writer The stream writer.
     * @param options The save options.
     */
    @Override
    public void writeTo(DataWriter writer, int options)
    {
        writeEntry(writer);
        // The position is taken after the entry header, so the alignment padding is measured over
        // the body only.
        long startPosition = writer.getPosition();
        // header data;
        byte[] headerData = ByteConverter.toBytes(headerLength);
        writer.write(headerData);
        BinaryIo.writeUtf16String(writer, "\0");
        DescriptorString className = new DescriptorString("null");
        className.writeTo(writer);
        // write children count;
        byte[] childrenCountData = ByteConverter.toBytes(properties.size());
        writer.write(childrenCountData);
        // Items go out in the fixed key order, not in dictionary order.
        for (String key : keys)
        {
            properties.get_Item(key).writeTo(writer);
        }

        BlockAligner.alignBlock(writer, startPosition);
    }

    /**
     * This replaces any item with the same name. A replacement for one of the first four keys must
     * be an IntegerValue, and for the last three a BooleanValue, or the matching getter fails its
     * cast.
     */
    public final void addProperty(DescriptorItem value)
    {
        properties.set_Item(value.getKey().getName(), value);
    }

    private void initProperties()
    {
        // Keys 0 to 3 hold integer values.
        for (int i = 0; i < 4; i++)
        {
            String key = keys[i];
            properties.addItem(key, new IntegerValue(new DescriptorString(key)));
        }

        // Keys 4 to 6 hold boolean values.
        for (int i = 4; i < 7; i++)
        {
            String key = keys[i];
            properties.addItem(key, new BooleanValue(new DescriptorString(key)));
        }
    }
}
