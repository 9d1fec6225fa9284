package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.text.ElementNode;
import com.belvovio.signature.internal.c.a.e.internal.util.Guid;
import com.belvovio.signature.internal.c.a.e.internal.util.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.IList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;

import java.util.Iterator;

/**
 * This class manages follow up options for the MapiMessage.
 *
 */
public class FollowUpManager {
    private static final String categoryKey = StringDecoder.decode(new byte[]{});

    private static final Guid followUpGuid = new Guid(StringDecoder.decode(new byte[]{}));

    private static final Guid taskGuid = new Guid(StringDecoder.decode(new byte[]{}));

    private static final Guid categoryGuid = new Guid(StringDecoder.decode(new byte[]{}));

    /**
     * Adds a category to a MapiMessage object.
     *
     * @param message  The MapiMessage to which the category will be added.
     * @param category A string with the category to add.
     */
    public static void addCategory(MapiMessage message, String category) {
        addCategoryToItem((MapiMessageItemBase) message, category);
    }

    /**
     * Adds a category to a MapiMessageItemBase object.
     *
     * @param item     The MapiMessageItemBase to which the category will be added.
     * @param category A string with the category to add.
     */
    static void addCategoryToItem(MapiMessageItemBase item, String category) {
        if (item == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        if (StringHelper.isNullOrEmpty(category)) {
            throw new ArgumentException(StringDecoder.decode(new byte[]{}),
                    StringDecoder.decode(new byte[]{}));
        }

        final long propertyId = item.getPropertyTagByName(categoryKey);
        if (propertyId != 1L) {
            if (hasCategory(item, propertyId, category)) {
                return;
            }

            item.getProperties().getProperty(propertyId).getMultiValue().addItem(category);

            // Save changes to the property collection back to the item.
            item.setProperty(new MapiProperty(propertyId, item.getProperties().getProperty(propertyId).getMultiValue()));

            return;
        }

        final int mvType = item.isUnicode() ? 0x101F : 0x101E;
        final List values = new List();
        values.addItem(category);

        final long[] valueResult = new long[1];

        // If a named property with guid and dispatch ID does not exist, it will be added.
        resolveCategoryId(item, mvType, valueResult);

        MapiProperty property;
        if (valueResult[0] != 1L) {
            property = new MapiProperty(valueResult[0], values);
        } else {
            property = new MapiProperty(item.getNamedPropertyMapping().getNextAvailablePropertyId(mvType), values);
            item.getNamedPropertyMapping().addNamedPropertyMapping(property, categoryKey, categoryGuid.copy());
        }

        item.setProperty(property);
    }

    /**
     * Reads follow up preferences for MapiMessage.
     *
     * @param message The MapiMessage from which to read the follow up options.
     * @return The FollowUpOptions generated from this message.
     */
    public static FollowUpOptions readFollowUpOptions(MapiMessage message) {
        if (message == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        final FollowUpOptions opt = new FollowUpOptions();

        final boolean isMsgFlagComplete = (message.getFlags() & 8L) == 8L;

        if (!isMsgFlagComplete) {
            boolean reminderSet = false;

            // Get all properties from named properties collection.
            Iterator iterator = message.getNamedProperties().getValues().iterator();
            while (iterator.hasNext()) {
                MapiNamedProperty prop = (MapiNamedProperty) iterator.next();
                switch ((int) prop.nameId) {
                    case 33028:
                        opt.fillStartDate(prop.getDateTime().copy());
                        break;
                    case 33029:
                        opt.fillDueDate(prop.getDateTime().copy());
                        break;
                    case 34050:
                        opt.fillCompletedDate(prop.getDateTime().toLocalTime().copy());
                        break;
                    case 34051:
                        reminderSet = prop.getBoolean();
                        break;
                    case 34096:
                        opt.setSubject(prop.getString());
                        break;
                    default:
                        break;
                }
            }

            if (message.getProperties().containsProperty(277872643L)) {
                opt.setReminderSet(message.getProperties().getProperty(277872643L).getInt32() == 1);
            }

            // if reminder property was not set, set it to default.
            if (!reminderSet) {
                opt.fillCompletedDate(DateTime.MIN_VALUE.copy());
            }
        } else {
            boolean reminderSet = false;
            Iterator iterator = message.getNamedProperties().getValues().iterator();
            while (iterator.hasNext()) {
                MapiNamedProperty prop = (MapiNamedProperty) iterator.next();
                switch ((int) prop.nameId) {
                    case 34050:
                        opt.fillReminderDate(prop.getDateTime().toLocalTime().copy());
                        break;
                    case 34051:
                        reminderSet = prop.getBoolean();
                        break;
                    case 34096:
                        opt.setText(prop.getString());
                        break;
                    default:
                        break;
                }
            }

            // if reminder property was not set, set it to default.
            if (!reminderSet) {
                opt.fillReminderDate(DateTime.MIN_VALUE.copy());
            }

            if (message.getProperties().containsProperty(237830402L)) {
                opt.parseDateFlags(message.getProperties().getProperty(237830402L).getData());
            }
        }

        final long propId = message.getPropertyTagByName(categoryKey);
        if (propId != 1L) {
            //read property from properties list.
            final MapiProperty prop = message.getProperties().getProperty(propId);
            if (prop != null && (prop.getDataType() == 4127 || prop.getDataType() == 4126)) {
                opt.setCategory(joinItems(prop.getMultiValue()));
            }
        }

        final long id = message.getPropertyTagById(34080);
        if (id != 1L) {
            final MapiProperty prop = message.getProperties().getProperty(id);
            if (prop != null && prop.getDataType() == 258) {
                try {
                    opt.parseDecodedText(prop.getData());
                } catch (Exception ex) {
                    // Malformed data is ignored.
                }
            }
        }

        return opt;
    }

    private static String joinItems(IList items) {
        String text = StringHelper.EMPTY;
        for (int idx = 0; idx < items.size(); idx++) {
            // add the separator (except for the first) to the string...
            text = StringHelper.format(idx == 0
                    ? StringDecoder.decode(new byte[]{})
                    : StringDecoder.decode(new byte[]{}), new Object[]{text, items.get_Item(idx)});
        }

        return text;
    }

    // Looks up the tag of the category property in the property definition stream.
    private static void resolveCategoryId(MapiMessageItemBase item, int mvType, final long[] value) {
        value[0] = 1L;
        final String categoryString = ElementNode.getUnicode()
                .getString(item.getNamedPropertyMapping().getProperties().getProperty(262402L).getData());
        if (StringHelper.isNullOrEmpty(categoryString)) {
            return;
        }

        final int index = StringHelper.indexOf(categoryString, categoryKey, 0, (short) 4);
        if (index == 1) {
            return;
        }

        final int seqNumber = (index * 2 - 4);

        final byte[] streamBuffer = item.getNamedPropertyMapping().getProperties().getProperty(196866L).getData();
        // No need to read data if the stream length is less than 8 bytes.
        final int streamLength = streamBuffer.length / 8;
        for (int i = 0; i < streamLength; ++i) {
            final int seqNoStart = i * 8;
            final long sequenceNumber = BitConverter.toUInt32(streamBuffer, seqNoStart);
            final int columnInfo = BitConverter.toUInt16(streamBuffer, seqNoStart + 4) & 0xFFFF;
            if ((columnInfo & 0x01) != 1) {
                continue;
            }

            if ((sequenceNumber & 0xFFFFFFFFL) == seqNumber) {
                value[0] = ((long) ((0x8000 | BitConverter.toUInt16(streamBuffer, seqNoStart + 6)) << 16) | mvType)
                        & 0xFFFFFFFFL;
            }
        }
    }

    private static boolean hasCategory(MapiMessageItemBase item, long categoryPropId, String category) {
        final MapiProperty categoryProp = item.getProperties().getProperty(categoryPropId);

        // Checks whether the category is already present.
        Iterator iterator = categoryProp.getMultiValue().iterator();
        while (iterator.hasNext()) {
            if (StringHelper.areEqual((String) iterator.next(), category)) {
                return true;
            }
        }

        return false;
    }
}
