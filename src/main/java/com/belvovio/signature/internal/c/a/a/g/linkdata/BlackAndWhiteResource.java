/*
 * Holds the black-and-white adjustment settings as a table of typed descriptor entries, keyed by
 * name, and writes them out as one descriptor block. The constructor first builds every entry in
 * initDefaults. It then sets the defaults through the setters, which check ranges and store into
 * the existing entries by key. putResource swaps in entries built elsewhere, taking only known
 * keys with a matching type, and sends a tint color descriptor through applyTintColor. getLength
 * and writeContent both walk the same table.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.IntegerValue;
import com.belvovio.signature.internal.imaging.core.common.formats.descriptors.StringItem;
import com.belvovio.signature.internal.imaging.core.common.formats.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.formats2.TiffStrings;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

import java.util.Iterator;

public class BlackAndWhiteResource extends DataRecord {
    /**
     * The setters check an inclusive range of -200 to 300 against each channel's message.
     */
    private static final String redRangeMessage = StringUtils.concat(new String[]{"Reds ", " value must be in range from -200 to 300"});
    private static final String yellowRangeMessage = StringUtils.concat(new String[]{"Yellows ", " value must be in range from -200 to 300"});
    private static final String greenRangeMessage = StringUtils.concat(new String[]{"Greens ", " value must be in range from -200 to 300"});
    private static final String cyanRangeMessage = StringUtils.concat(new String[]{"Cyans ", " value must be in range from -200 to 300"});
    private static final String blueRangeMessage = StringUtils.concat(new String[]{"Blues ", " value must be in range from -200 to 300"});
    private static final String magentaRangeMessage = StringUtils.concat(new String[]{"Magentas ", " value must be in range from -200 to 300"});
    /**
     * The first six keys are the channel integers that initDefaults creates by index. The order of
     * all ten is also the order in which writeContent emits them, and together they are exactly
     * the entries counted in the written entry count.
     */
    private final String[] channelKeys = {"Rd  ", "Yllw", "Grn ", "Cyn ", "Bl  ", "Mgnt", "useTint", "tintColor",
            "bwPresetKind", "blackAndWhitePresetFileName"};
    /**
     * Each setter casts the entry it looks up to the type that initDefaults created, so a slot
     * must never change type; putResource rejects a type change for this reason.
     */
    private final Dictionary2<String, KeyedResource> resourcesByName = new Dictionary2<>(10); // resource will be by key type String
    /**
     * These hold the channel items of the current tint color: initTintColor creates them and
     * applyTintColor replaces them with the items found in an incoming descriptor.
     */
    private DoubleItem redDescriptor;
    private DoubleItem greenDescriptor;
    private DoubleItem blueDescriptor;
    /**
     * Gives the Rd, Grn and Bl names the indexes 0, 1 and 2 that the switch in applyTintColor
     * relies on.
     */
    private static final KeywordTable channelOrder = new KeywordTable("Rd  ", "Grn ", "Bl  ");

    /**
     * Initializes a new instance of the class.
     */
    public BlackAndWhiteResource() {
        // This must run first, because every setter below fetches its entry by key and casts it,
        // so the entries have to exist before any default is assigned.
        initDefaults();

        // The defaults go through the setters, so they pass the same range checks as values from
        // callers.
        setRed(40);
        setYellow(60);
        setGreen(40);
        setCyan(60);
        setBlue(20);
        setMagenta(80);

        setUseTint(false);
        setPresetKind(0);
        // Replaces the text that the file name entry got in initDefaults.
        setPresetFileName("Default");
    }

    @Override
    public int getId() {
        return 1651275624;
    }

    /**
     * Sets the red.
     *
     * @param value The value.
     */
    public final void setRed(int value) {
        // The range is inclusive: -200 and 300 are stored, while -201 or 301 throws before the
        // entry changes.
        if (value < -200 || value > 300) {
            throw new ArgumentOutOfRangeException2("value", redRangeMessage);
        }

        ((IntegerValue) resourcesByName.get_Item("Rd  ")).setValue(value);
    }

    /**
     * Sets the yellow.
     *
     * @param value The value.
     */
    public final void setYellow(int value) {
        if (value < -200 || value > 300) {
            throw new ArgumentOutOfRangeException2("value", yellowRangeMessage);
        }

        ((IntegerValue) resourcesByName.get_Item("Yllw")).setValue(value);
    }

    /**
     * Sets the green.
     *
     * @param value The value.
     */
    public final void setGreen(int value) {
        if (value < -200 || value > 300) {
            throw new ArgumentOutOfRangeException2("value", greenRangeMessage);
        }

        ((IntegerValue) resourcesByName.get_Item("Grn ")).setValue(value);
    }

    /**
     * Sets the cyan.
     *
     * @param value The value.
     */
    public final void setCyan(int value) {
        if (value < -200 || value > 300) {
            throw new ArgumentOutOfRangeException2("value", cyanRangeMessage);
        }

        ((IntegerValue) resourcesByName.get_Item("Cyn ")).setValue(value);
    }

    /**
     * Sets the blue.
     *
     * @param value The value.
     */
    public final void setBlue(int value) {
        if (value < -200 || value > 300) {
            throw new ArgumentOutOfRangeException2("value", blueRangeMessage);
        }

        ((IntegerValue) resourcesByName.get_Item("Bl  ")).setValue(value);
    }

    /**
     * Sets the magenta.
     *
     * @param value The value.
     */
    public final void setMagenta(int value) {
        if (value < -200 || value > 300) {
            throw new ArgumentOutOfRangeException2("value", magentaRangeMessage);
        }

        ((IntegerValue) resourcesByName.get_Item("Mgnt")).setValue(value);
    }

    /**
     * Sets the use tint.
     *
     * @param value The value.
     */
    public final void setUseTint(boolean value) {
        ((BooleanItem) resourcesByName.get_Item("useTint")).setValue(value);
    }

    /**
     * Sets the preset kind.
     *
     * @param value The value.
     */
    public final void setPresetKind(int value) {
        // Only negative values are rejected and there is no upper limit, so 0 and any larger value
        // are stored.
        if (value < 0) {
            throw new ArgumentOutOfRangeException2("value", "Blue tint color value must be greater or equal 0");
        }

        ((IntegerValue) resourcesByName.get_Item("bwPresetKind")).setValue(value);
    }

    /**
     * Sets the name of the preset file.
     *
     * @param value The value.
     */
    public final void setPresetFileName(String value) {
        ((StringItem) resourcesByName.get_Item("blackAndWhitePresetFileName")).setValue(value);
    }

    /**
     * Returns the total length of the block's data.
     */
    @Override
    public int getLength() {
        // The fixed header is 4 bytes for the version, 6 for the one-character name (a 4-byte
        // length plus one two-byte character), 8 for the class id "null" (a 4-byte prefix plus 4
        // bytes, as ClassIdentifier.getSize gives) and 4 for the entry count.
        int dataLength = 4 + 6 + 8 + 4; // version + name + class id + count

        if (resourcesByName != null) {
            Iterator iterator = resourcesByName.getValues().iterator();
            try {
                while (iterator.hasNext()) {
                    KeyedResource resource = (KeyedResource) iterator.next();
                    if (resource != null) {
                        dataLength += resource.getDataLength();
                    }
                }
            }
            finally {
                // The iterator is disposed in finally, so it is released even when an entry's
                // length computation throws.
                if (TypeUtils.canCast(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }
        // The raw sum is passed through alignUp before it is reported.
        return PaddingUtil.alignUp(dataLength);
    }

    /**
     * Writes data to the stream.
     *
     * @param stream        The stream to write to.
     * @param operationType The type of the record.
     */
    @Override
    public void writeContent(StreamSlice stream, int operationType) {
        // The record header goes first; startPos is taken after it, so the padding at the end
        // covers only the descriptor body.
        writeDefault(stream);
        long startPos = stream.getPosition();

        stream.write(ByteConverter.intToBytes(16));
        // Version value is 16 / Empty unicode string
        TiffStrings.writePascalUtf16(stream, "\0");

        // The literal "null" is four ASCII bytes, so ClassIdentifier writes it with a zero prefix,
        // giving the 8 bytes counted in getLength.
        ClassIdentifier classId = new ClassIdentifier("null");
        classId.writeTo(stream);

        // Entries count
        stream.write(ByteConverter.intToBytes(resourcesByName.size()));

        // Entries are written in channelKeys order rather than table order, so the byte layout
        // stays fixed whichever entries putResource has replaced.
        for (String key : channelKeys) {
            resourcesByName.get_Item(key).write(stream);
        }

        PaddingUtil.padTo(stream, startPos);
    }

    /**
     * Puts the resource.
     *
     * @param resource The resource.
     */
    public final void putResource(KeyedResource resource) {
        // The slot is chosen by the name in the incoming resource's own class id.
        String key = resource.getKeyName().getName();
        // Only existing keys holding the same runtime type are accepted; for example, a DoubleItem
        // offered under "Rd  " is rejected because that slot holds an IntegerValue.
        if (!resourcesByName.containsKey(key) || ObjectUtil.getType(resourcesByName.get_Item(key)) != ObjectUtil.getType(resource)) {
            throw new CodecException(StringUtils.concat(new String[]{"Invalid Blwh Resource OSTypeStructure ", key}));
        }

        resourcesByName.set_Item(key, resource);
        // A tint color descriptor is checked further and its channel items are captured; any other
        // key is simply stored.
        if (TypeUtils.isInstance(resource, DescriptorObject.class) && "tintColor".equals(key)) {
            applyTintColor((DescriptorObject) resource);
        }
    }

    /**
     * Initializes the tint color.
     *
     * @param red   The red.
     * @param green The green.
     * @param blue  The blue.
     */
    private void initTintColor(double red, double green, double blue) {
        // Each channel is a DoubleItem keyed by one of the names channelOrder recognizes, so a
        // descriptor built here would also pass applyTintColor.
        redDescriptor = new DoubleItem(new ClassIdentifier("Rd  "));
        redDescriptor.setValue(red);

        greenDescriptor = new DoubleItem(new ClassIdentifier("Grn "));
        greenDescriptor.setValue(green);

        blueDescriptor = new DoubleItem(new ClassIdentifier("Bl  "));
        blueDescriptor.setValue(blue);

        KeyedResource[] keys = {redDescriptor, greenDescriptor, blueDescriptor};

        // The three items are wrapped in a descriptor keyed "tintColor", so it fills that slot in
        // the table.
        KeyedResource resource =
                new DescriptorObject(new ClassIdentifier("tintColor"), new ClassIdentifier("RGBC"), "\0", keys);
        addResource(resource);
    }

    /**
     * Applies the tint color.
     *
     * @param resource The resource.
     */
    private void applyTintColor(DescriptorObject resource) {
        DoubleItem red = null;
        DoubleItem green = null;
        DoubleItem blue = null;

        KeyedResource[] items = resource.getItems();
        // Items that are not a DoubleItem, or whose key is not one of the three channel names, are
        // skipped; if a channel name repeats, the last match wins.
        for (int i = 0; i < items.length; i++) {
            KeyedResource item = items[i];
            if (TypeUtils.isInstance(item, DoubleItem.class)) {
                DoubleItem typedKey = (DoubleItem) item;
                switch (channelOrder.indexOf(typedKey.getKeyName().getName())) {
                    case 0:
                        red = typedKey;
                        break;

                    case 1:
                        green = typedKey;
                        break;

                    case 2:
                        blue = typedKey;
                        break;
                }
            }
        }

        // All three channels are required: a descriptor holding only Rd and Grn throws here, and
        // the fields keep their old items.
        if (red == null || green == null || blue == null) {
            throw new CodecException(StringUtils.concat(new String[]{"Invalid Blwh Resource DescriptorStructure ",
                    resource.getClassId().getName()}));
        }

        redDescriptor = red;
        greenDescriptor = green;
        blueDescriptor = blue;
        resourcesByName.set_Item("tintColor", resource);
    }

    /**
     * Initializes the defaults.
     */
    private void initDefaults() {
        // The first six channelKeys are the channel integers; these entries are the ones the
        // channel setters later look up.
        for (int i = 0; i < 6; i++) {
            String key = channelKeys[i];
            IntegerValue resource = new IntegerValue(new ClassIdentifier(key));
            addResource(resource);
        }

        KeyedResource resource = new BooleanItem(new ClassIdentifier("useTint"));
        addResource(resource);

        // The tint entry is added between useTint and bwPresetKind, matching its place in
        // channelKeys.
        initTintColor(225, 211, 179);

        resource = new IntegerValue(new ClassIdentifier("bwPresetKind"));
        addResource(resource);

        StringItem stringKey = new StringItem(new ClassIdentifier("blackAndWhitePresetFileName"));
        // The constructor's setPresetFileName call replaces this text.
        stringKey.setValue("TEXT");

        resource = stringKey;
        addResource(resource);
    }

    /**
     * Adds the resource.
     *
     * @param resource The resource.
     */
    private void addResource(KeyedResource resource) {
        // Entries are keyed by the name of their own class id, which is the same name putResource
        // later uses to find the slot to replace.
        resourcesByName.addItem(resource.getKeyName().getName(), resource);
    }
}
