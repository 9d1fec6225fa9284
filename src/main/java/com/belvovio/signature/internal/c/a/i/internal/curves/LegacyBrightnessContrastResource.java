/*
 * Keeps a brightness/contrast record as a dictionary of descriptor items: four integers (version,
 * brightness, contrast, means) followed by three booleans (Lab, useLegacy, Auto). The constructor
 * creates every item through initItems and then sets the means and version defaults. Each getter
 * and setter casts the entry under a fixed key. getLength sums the item sizes on top of a fixed
 * 22-byte preamble, and writeRecord writes the header, that preamble and the items in keys order,
 * then pads. replaceItem stores an item under its own key without checking its type.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

import java.util.Iterator;

/**
 * Brightness and Contrast resource.
 */
public class LegacyBrightnessContrastResource extends EffectRecord
{
    /**
     * Returned by getTypeId to identify this record kind.
     */
    public static final int typeCode = 1130841444;
    private static final int headerSize = 16;
    /**
     * initItems relies on this order: indices 0 to 3 become IntegerItems and 4 to 6 become
     * BooleanItems. writeRecord also writes items in this order.
     */
    private final String[] keys = {"Vrsn", "Brgh", "Cntr", "means", "Lab ", "useLegacy", "Auto"};
    /**
     * The capacity of 7 matches the seven keys.
     */
    private final Dictionary<String, ImageResourceBlock> items = new Dictionary<String, ImageResourceBlock> (7);

    /**
     * Items must exist before the setters cast them. means is set to 0x7f (127) and version to 1,
     * while the other items keep the initial values of their item classes.
     */
    public LegacyBrightnessContrastResource ()
    {
        initItems ();
        setMeans (0x7f);
        setVersion (1);
    }

    /**
     * Gets the type id
     */
    @Override
    public int getTypeId ()
    {
        return typeCode;
    }

    /**
     * Gets the version
     */
    @Override
    public int getFormatVersion ()
    {
        return 6;
    }

    public final int getVersion ()
    {
        return ((IntegerItem) items.get_Item ("Vrsn")).getValue ();
    }

    public final void setVersion (int value)
    {
        ((IntegerItem) items.get_Item ("Vrsn")).setValue (value);
    }

    public final int getLegacyBrightness ()
    {
        return ((IntegerItem) items.get_Item ("Brgh")).getValue ();
    }


    public final void setLegacyBrightness (int value)
    {
        ((IntegerItem) items.get_Item ("Brgh")).setValue (value);
    }


    public final int getLegacyContrast ()
    {
        return ((IntegerItem) items.get_Item ("Cntr")).getValue ();
    }

    public final void setLegacyContrast (int value)
    {
        ((IntegerItem) items.get_Item ("Cntr")).setValue (value);
    }

    public final int getMeans ()
    {
        return ((IntegerItem) items.get_Item ("means")).getValue ();
    }

    public final void setMeans (int value)
    {
        ((IntegerItem) items.get_Item ("means")).setValue (value);
    }

    public final boolean isLab ()
    {
        return ((BooleanItem) items.get_Item ("Lab ")).getValue ();
    }

    public final void setLab (boolean value)
    {
        ((BooleanItem) items.get_Item ("Lab ")).setValue (value);
    }

    public final boolean isUseLegacy ()
    {
        return ((BooleanItem) items.get_Item ("useLegacy")).getValue ();
    }

    public final void setUseLegacy (boolean value)
    {
        ((BooleanItem) items.get_Item ("useLegacy")).setValue (value);
    }

    public final boolean isAuto ()
    {
        return ((BooleanItem) items.get_Item ("Auto")).getValue ();
    }

    public final void setAuto (boolean value)
    {
        ((BooleanItem) items.get_Item ("Auto")).setValue (value);
    }

    /**
     * Gets the record length
     */
    @Override
    public int getLength ()
    {
        // The fixed 22 bytes cover the header size int, the NUL name string, the class id and the
        // item count that writeRecord writes before the items.
        int result = 4 + 6 + 8 + 4;
        Iterator iterator = items.getValues ().iterator ();
        try
        {
            while (iterator.hasNext ())
            {
                ImageResourceBlock item = (ImageResourceBlock) iterator.next ();
                // Null entries add nothing to the length.
                if (item != null)
                    result += item.getDataSize ();
            }
        }
        finally
        {
            ((IDisposable) iterator).dispose ();
        }

        // The sum goes through alignToFour, the same alignment helper family that writeRecord uses
        // for its padding.
        return PsdAlignment.alignToFour (result);
    }

    /**
     * Writes the record
     */
    @Override
    public void writeRecord (StreamContainer stream, int version)

    {
        writeHeader (stream);
        // The start position is captured after the header, so the padding is measured over the
        // body only.
        long startPosn = stream.getPosition ();

        stream.write (BitConverter2.intToBytes (headerSize));
        PsdStreamUtils.writeUnicodeString (stream, "\0");

        ClassId classId = new ClassId ("null");
        classId.writeTo (stream);

        // The item count comes from the dictionary, while the loop walks the fixed keys array.
        stream.write (BitConverter2.intToBytes (items.size ()));
        for (String key : keys)
            items.get_Item (key).writeWithKey (stream);

        PsdAlignment.writePadding (stream, startPosn);
    }

    /**
     * Applies the item
     */
    public final void replaceItem (ImageResourceBlock value)
    {
        String key = value.getKey ().toAsciiString ();
        // Callers must pass an item of the same type the key already holds, since the matching
        // getter casts to IntegerItem or BooleanItem.
        items.set_Item (key, value);
    }

    private void initItems ()
    {
        // The first four keys are integer items.
        for (int index = 0; index < 4; index++)
        {
            String key = keys[index];
            items.addItem (key, new IntegerItem (new ClassId (key)));
        }

        // The last three keys are boolean items.
        for (int index = 4; index < 7; index++)
        {
            String key = keys[index];
            items.addItem (key, new BooleanItem (new ClassId (key)));
        }
    }
}
