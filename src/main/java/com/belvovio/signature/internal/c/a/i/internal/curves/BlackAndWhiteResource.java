/*
 * Keeps a black-and-white adjustment record as a dictionary of descriptor items: six integer
 * channel weights, a use-tint flag, a tint color descriptor made of three double components, a
 * preset kind and a preset file name. The constructor builds every item through initItems before
 * any setter runs, because each getter and setter casts the entry stored under a fixed key and
 * needs it to exist with the expected type. The three tint fields point at the same DoubleItem
 * objects that sit inside the tint descriptor, so changing them changes what gets written.
 * replaceItem swaps whole items, and for the tint descriptor loadTintColor repoints those fields.
 * getLength sums the item sizes, and writeRecord writes the header, a small descriptor preamble
 * and then the items in the fixed keys order, followed by padding.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.ColorConversion;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.IntegerItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.StringRecord;
import com.belvovio.signature.internal.psd.PsdStreamUtils;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.Dictionary;

import java.util.Iterator;

public class BlackAndWhiteResource extends EffectRecord
{

    /**
     * Returned by getTypeId to identify this record kind.
     */
    public static final int typeCode = 1651275624;
    /**
     * Written by writeRecord as the first int of the body, right after the record header.
     */
    private static final int headerSize = 16;

    private static final String redKey = "Rd  ";
    private static final String greenKey = "Grn ";
    private static final String blueKey = "Bl  ";
    private static final String yellowKey = "Yllw";
    private static final String cyanKey = "Cyn ";
    private static final String magentaKey = "Mgnt";
    private static final String useTintKey = "useTint";
    private static final String tintColorKey = "tintColor";
    private static final String bwPresetKindKey = "bwPresetKind";
    private static final String blackAndWhitePresetKey = "blackAndWhitePresetFileName";
    private static final String rgbcKey = "RGBC";
    /**
     * A single NUL character, written as the descriptor name in writeRecord and used as the name
     * of the tint descriptor.
     */
    private static final String nullKey = "\0";

    /**
     * Shared suffix for the six channel messages below, each built by putting the channel name in
     * front of it.
     */
    private static final String rangeMessage = " value must be in range from -200 to 300";
    private static final String redRangeMessage = "Red tint color value must be in range from 0 to 256";
    private static final String greenRangeMessage = "Green tint color value must be in range from 0 to 256";
    private static final String blueRangeMessage = "Blue tint color value must be in range from 0 to 256";
    private static final String blueNegativeMessage = "Blue tint color value must be greater or equal 0";
    private static final String redsValueMessage = StringFormatter.concat (new String[]{"Reds ", rangeMessage});
    private static final String yellowsValueMessage = StringFormatter.concat (new String[]{"Yellows ", rangeMessage});
    private static final String greensValueMessage = StringFormatter.concat (new String[]{"Greens ", rangeMessage});
    private static final String cyansValueMessage = StringFormatter.concat (new String[]{"Cyans ", rangeMessage});
    private static final String bluesValueMessage = StringFormatter.concat (new String[]{"Blues ", rangeMessage});
    private static final String magentasValueMessage = StringFormatter.concat (new String[]{"Magentas ", rangeMessage});

    /**
     * Indices 0 to 5 must stay the six integer channels because initItems creates IntegerItems for
     * exactly those positions. writeRecord writes items in this array's order, not in dictionary
     * order.
     */
    private final String[] keys = {redKey, yellowKey, greenKey, cyanKey, blueKey, magentaKey, useTintKey, tintColorKey, bwPresetKindKey, blackAndWhitePresetKey};
    /**
     * Each item is stored under the ASCII form of its own key. The capacity of 10 matches the ten
     * keys.
     */
    private final Dictionary<String, ImageResourceBlock> items = new Dictionary<String, ImageResourceBlock> (10);
    /**
     * The tint fields alias the DoubleItems inside the tint descriptor, so the tint setters change
     * the serialized values directly.
     */
    private DoubleItem redTint;
    private DoubleItem greenTint;
    private DoubleItem blueTint;

    /**
     * Gives the red, green and blue keys the positions 0, 1 and 2 in the order passed, and the
     * switch in loadTintColor depends on that order.
     */
    private static final StringIndexMap colorIndex = new StringIndexMap (redKey, greenKey, blueKey);

    /**
     * initItems has to run first because every setter below casts an existing dictionary entry.
     * All six channel defaults fall inside the -200..300 range, and the preset name replaces the
     * text set in initItems.
     */
    public BlackAndWhiteResource ()
    {
        initItems ();
        setRed (40);
        setYellow (60);
        setGreen (40);
        setCyan (60);
        setBlue (20);
        setMagenta (80);
        setUseTint (false);
        setBwPresetKind (0);
        setBlackAndWhitePresetFileName ("Default");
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
        return 4;
    }

    /**
     * Gets or sets the red value.
     */
    public final int getRed ()
    {
        return ((IntegerItem) items.get_Item (redKey)).getValue ();
    }

    public final void setRed (int value)
    {
        // The range is inclusive at both ends: 300 is stored, while 301 throws and leaves the old
        // value in place. The other five channel setters follow the same rule.
        if ((value >= -200) && (value <= 300))
            ((IntegerItem) items.get_Item (redKey)).setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", redsValueMessage);
    }

    /**
     * Gets or sets the yellow value.
     */
    public final int getYellow ()
    {
        return ((IntegerItem) items.get_Item (yellowKey)).getValue ();
    }


    public final void setYellow (int value)
    {
        if ((value >= -200) && (value <= 300))
            ((IntegerItem) items.get_Item (yellowKey)).setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", yellowsValueMessage);
    }

    /**
     * Gets or sets the green value.
     */
    public final int getGreen ()
    {
        return ((IntegerItem) items.get_Item (greenKey)).getValue ();
    }


    public final void setGreen (int value)
    {
        if ((value >= -200) && (value <= 300))
            ((IntegerItem) items.get_Item (greenKey)).setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", greensValueMessage);
    }

    /**
     * Gets or sets the cyan value.
     */
    public final int getCyan ()
    {
        return ((IntegerItem) items.get_Item (cyanKey)).getValue ();
    }


    public final void setCyan (int value)
    {
        if ((value >= -200) && (value <= 300))
            ((IntegerItem) items.get_Item (cyanKey)).setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", cyansValueMessage);
    }

    /**
     * Gets or sets the blue value.
     */
    public final int getBlue ()
    {
        return ((IntegerItem) items.get_Item (blueKey)).getValue ();
    }


    public final void setBlue (int value)
    {
        if ((value >= -200) && (value <= 300))
            ((IntegerItem) items.get_Item (blueKey)).setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", bluesValueMessage);
    }

    /**
     * Gets or sets the magenta value.
     */
    public final int getMagenta ()
    {
        return ((IntegerItem) items.get_Item (magentaKey)).getValue ();
    }


    public final void setMagenta (int value)
    {
        if ((value >= -200) && (value <= 300))
            ((IntegerItem) items.get_Item (magentaKey)).setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", magentasValueMessage);
    }

    /**
     * Gets or sets whether the tint is used.
     */
    public final boolean isUseTint ()
    {
        return ((BooleanItem) items.get_Item (useTintKey)).getValue ();
    }

    public final void setUseTint (boolean useTint)
    {
        ((BooleanItem) items.get_Item (useTintKey)).setValue (useTint);
    }

    /**
     * Packs the current tint components, each rounded to a byte, into one int color.
     */
    public final int getTintColor ()
    {
        return computeTintRgb ();
    }

    /**
     * Only the red, green and blue bytes of the packed value are kept; the alpha byte is
     * discarded.
     */
    public final void setTintColor (int tintColor)
    {
        applyTintColor (tintColor);
    }


    /**
     * Gets or sets the black and white preset kind.
     */
    public final int getBwPresetKind ()
    {
        return ((IntegerItem) items.get_Item (bwPresetKindKey)).getValue ();
    }


    public final void setBwPresetKind (int value)
    {
        // Only negative values are rejected: zero is accepted and there is no upper bound.
        if (value >= 0)
            ((IntegerItem) items.get_Item (bwPresetKindKey)).setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", blueNegativeMessage);
    }


    /**
     * Gets or sets the black and white preset file name.
     */
    public final String getBlackAndWhitePresetFileName ()
    {
        return ((StringRecord) items.get_Item (blackAndWhitePresetKey)).getText ();
    }


    public final void setBlackAndWhitePresetFileName (String value)
    {
        ((StringRecord) items.get_Item (blackAndWhitePresetKey)).setText (value);
    }

    /**
     * Gets the record length
     */
    @Override
    public int getLength ()
    {
        // The fixed 4 + 6 + 8 + 4 = 22 bytes stand for the four fields that writeRecord emits
        // before the items, in the same order: the header size int, the name string, the class id
        // and the item count.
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
            // The iterator is disposed only when it implements IDisposable, so a plain iterator
            // passes through without error.
            if (TypeHelper.canCast (iterator, IDisposable.class))
                ((IDisposable) iterator).dispose ();
        }

        // The sum goes through alignToFour, the same alignment helper family that writeRecord uses
        // for its padding.
        return PsdAlignment.alignToFour (result);
    }


    /**
     * Gets or sets red tint component value
     */
    public final double getRedTint ()
    {
        return redTint.getValue ();
    }

    public final void setRedTint (double value)
    {
        // Accepts the inclusive range 0..256. A value outside it throws and leaves the component
        // unchanged. The green and blue setters apply the same check.
        if (!(value < 0d) && !(value > 256d))
            redTint.setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", redRangeMessage);
    }

    /**
     * Gets or sets green tint component value
     */
    public final double getGreenTint ()
    {
        return greenTint.getValue ();
    }

    public final void setGreenTint (double value)
    {
        if (!(value < 0d) && !(value > 256d))
            greenTint.setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", greenRangeMessage);
    }

    /**
     * Gets or sets blue tint component value
     */
    public final double getBlueTint ()
    {
        return blueTint.getValue ();
    }

    public final void setBlueTint (double value)
    {
        if (!(value < 0d) && !(value > 256d))
            blueTint.setValue (value);
        else
            throw new ArgumentOutOfRangeException ("value", blueRangeMessage);
    }

    /**
     * Writes the record
     */
    @Override
    public void writeRecord (StreamContainer stream, int version)

    {
        // The start position is captured after the header, so the padding is measured from the
        // start of the body.
        writeHeader (stream);
        long startPosn = stream.getPosition ();

        stream.write (BitConverter2.intToBytes (headerSize));
        PsdStreamUtils.writeUnicodeString (stream, nullKey);

        ClassId classId = new ClassId ("null");
        classId.writeTo (stream);

        // The count comes from the dictionary, while the loop walks keys. The two agree at ten
        // because replaceItem only overwrites keys that already exist.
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
        // An item is replaced only if its key is already present and its runtime type matches the
        // current entry. For example, a DoubleItem keyed "Rd  " is rejected because that slot
        // holds an IntegerItem.
        if (items.containsKey (key) && TypeUtils.getType (items.get_Item (key)) == TypeUtils.getType (value))
        {
            items.set_Item (key, value);
            // A new tint descriptor carries its own DoubleItems, so the tint fields must be
            // pointed at them, or the tint setters would edit objects that are no longer written.
            if (TypeHelper.isInstanceOf (value, ObjectItem.class) && tintColorKey.equals (key))
            {
                loadTintColor ((ObjectItem) value);
            }
        }
        else
        {
            throw new AdjustmentException (StringFormatter.concat (new String[]{"Invalid Blwh Resource OSTypeStructure ", key}));
        }
    }

    /**
     * Builds three DoubleItems and wraps them in an ObjectItem keyed tintColor, with class RGBC
     * and the NUL name. The fields keep references to the same three objects.
     */
    private void initTint (double red, double green, double blue)
    {
        redTint = new DoubleItem (new ClassId (redKey));
        redTint.setValue (red);
        greenTint = new DoubleItem (new ClassId (greenKey));
        greenTint.setValue (green);
        blueTint = new DoubleItem (new ClassId (blueKey));
        blueTint.setValue (blue);

        ImageResourceBlock[] descriptorItems = {redTint, greenTint, blueTint};
        addResource (new ObjectItem (new ClassId (tintColorKey), new ClassId (rgbcKey), nullKey, descriptorItems));
    }

    // Takes the red, green and blue components from the tint color descriptor; all three must be present.
    private void loadTintColor (ObjectItem tint)
    {
        DoubleItem redd = null;
        DoubleItem greend = null;
        DoubleItem blued = null;

        // Items that are not DoubleItems, or whose key is not one of the three component keys, are
        // skipped. If a key appears twice, the later item wins.
        for (ImageResourceBlock item : tint.getItems ())
        {
            if (TypeHelper.isInstanceOf (item, DoubleItem.class))
            {
                switch (colorIndex.indexOf (item.getKey ().toAsciiString ()))
                {
                    case 0:
                        redd = (DoubleItem) item;
                        break;

                    case 1:
                        greend = (DoubleItem) item;
                        break;

                    case 2:
                        blued = (DoubleItem) item;
                        break;
                }
            }
        }

        // The fields are repointed only when all three components were found. Otherwise they stay
        // as they were and an exception names the descriptor class.
        if (redd != null && greend != null && blued != null)
        {
            redTint = redd;
            greenTint = greend;
            blueTint = blued;
            items.set_Item (tintColorKey, tint);
        }
        else
        {
            throw new AdjustmentException (StringFormatter.concat (new String[]{"Invalid Blwh Resource DescriptorStructure ",
                    tint.getClassId ().toAsciiString ()}));
        }
    }

    /**
     * Each component is rounded and converted to a byte before packing; for example, 224.6 becomes
     * 225.
     */
    private int computeTintRgb ()
    {
        return ColorConversion.packArgb (
                TypeHelper.toByte (MathUtils.round (redTint.getValue ())),
                TypeHelper.toByte (MathUtils.round (greenTint.getValue ())),
                TypeHelper.toByte (MathUtils.round (blueTint.getValue ()))
        );
    }

    // Splits the packed color into its components and stores them as the tint values.
    private void applyTintColor (int tintColor)
    {
        byte redValue = 0;
        byte greenValue = 0;
        byte blueValue = 0;
        byte alphaValue = 0;

        // One-element arrays serve as out parameters for intToArgb. The alpha result goes into a
        // throwaway array.
        byte[] redRef = {redValue};
        byte[] greenRef = {greenValue};
        byte[] blueRef = {blueValue};
        ColorConversion.intToArgb (tintColor, redRef, greenRef, blueRef, new byte[]{alphaValue});
        redValue = redRef[0];
        greenValue = greenRef[0];
        blueValue = blueRef[0];

        // Masking with 255 turns the signed byte into 0..255, so a byte of -31 becomes 225, which
        // always passes the 0..256 check in the setter.
        setRedTint (redValue & 255);
        setGreenTint (greenValue & 255);
        setBlueTint (blueValue & 255);
    }

    private void initItems ()
    {
        // The first six keys are the integer channels and get IntegerItems.
        for (int index = 0; index < 6; index++)
        {
            String key = keys[index];
            addResource (new IntegerItem (new ClassId (key)));
        }

        addResource (new BooleanItem (new ClassId (useTintKey)));
        // The position at which the tint descriptor is added does not affect output order, because
        // writeRecord follows the keys array.
        initTint (225d, 211d, 179d);

        addResource (new IntegerItem (new ClassId (bwPresetKindKey)));
        StringRecord item = new StringRecord (new ClassId (blackAndWhitePresetKey));
        // The constructor later overwrites this text with "Default".
        item.setText ("TEXT");

        addResource (item);
    }

    private void addResource (ImageResourceBlock value)
    {
        // Items are keyed by the ASCII form of their own key, the same form that replaceItem uses
        // for lookups.
        items.addItem (value.getKey ().toAsciiString (), value);
    }
}
