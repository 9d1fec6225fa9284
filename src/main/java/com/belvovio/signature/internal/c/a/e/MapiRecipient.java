/*
 * Holds one recipient of a MAPI message as a set of tagged properties, and converts it to and from
 * calendar attendee or organizer entries. The constructors choose a text encoding from the code
 * page and then call initProperties, which writes the address and type strings, the display name,
 * the entry id, a search value, the recipient type and the row id. The getters read those tags
 * back. When an owning message item is set, named-property lookups are handed to it. getContent
 * packs the properties into a storage: variable-length values become separate streams, and fixed
 * values go into one MapiRecipientPropertyStream.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.vendor.mail.core.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.vendor.mail.core.internal.text.StringHelper;
import com.belvovio.signature.internal.vendor.mail.core.internal.lookup.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

/**
 * Represents MAPI recipient.
 */
public class MapiRecipient extends MapiPropertyContainer {
    /**
     * Owning message. It is null until setMessageItem is called, and only resolveNamed reads it.
     * copy leaves it unset.
     */
    private MapiMessageItemBase messageItem;
    /**
     * Six lookup strings. parseTrackStatus reads indices 0 to 2, and parseRecipientType reads
     * indices 3 to 5.
     */
    private static final FormatLookup typeLookup = new FormatLookup(StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), 
            StringDecoder.decode(new byte[]{}),
            StringDecoder.decode(new byte[]{}), 
            StringDecoder.decode(new byte[]{}), 
            StringDecoder.decode(new byte[]{}));

    /**
     * Creates a recipient with no properties; copy fills it in afterwards.
     */
    MapiRecipient() {
    }

    /**
     * An empty or null display name falls back to the address. An invalid code-page encoding is
     * replaced by the default one unless it is the Unicode encoding. A unicodeFlag of 1 overrides
     * both with the alternate encoding and the Unicode tags.
     */
    MapiRecipient(String address, String displayName, int recipientType, int rowId, int unicodeFlag, int codePage) {
        this();
        if (StringHelper.isNullOrEmpty(displayName)) {
            displayName = address;
        }
        this.codePage = codePage;
        TextEncoding encoding = CodePageHelper.getEncoding(codePage);
        if (!encoding.isValid() && encoding != TextEncoding.unicodeEncoding()) {
            encoding = TextEncoding.defaultEncoding();
        }
        boolean unicode = false;
        if (unicodeFlag == 1) {
            encoding = TextEncoding.alternateEncoding();
            unicode = true;
        }
        // The address type passed on is fixed here rather than taken from the caller.
        initProperties(address, StringDecoder.decode(new byte[]{}), displayName, recipientType, rowId, unicode ? 1 : 0, encoding);
    }

    /**
     * Unlike the other constructor, any invalid encoding falls back to the default, and the
     * display name is left as given. initProperties still shows the address when the display name
     * is empty.
     */
    MapiRecipient(String address, String addressType, String displayName, int recipientType, int rowId, int unicodeFlag, int codePage) {
        this();
        this.codePage = codePage;
        TextEncoding encoding = CodePageHelper.getEncoding(codePage);
        if (!encoding.isValid()) {
            encoding = TextEncoding.defaultEncoding();
        }
        boolean unicode = false;
        if (unicodeFlag == 1) {
            encoding = TextEncoding.alternateEncoding();
            unicode = true;
        }
        initProperties(address, addressType, displayName, recipientType, rowId, unicode ? 1 : 0, encoding);
    }

    /**
     * 获取显示名称。
     *
     * @return 显示姓名。
     */
    public final String getDisplayName() {
        return getStringAuto(805371934L);
    }

    /**
     * 获取电子邮件地址。
     *
     * @return 电子邮件地址。
     */
    public final String getEmailAddress() {
        // When the stored type string is exactly empty, a non-empty value under tag 972947486
        // wins. Otherwise, or if that value is empty too, the stored address string is returned.
        if ("".equals(getStringAuto(805437470L))) {
            String stringAuto = getStringAuto(972947486L);
            if (!StringHelper.isNullOrEmpty(stringAuto)) {
                return stringAuto;
            }
        }
        return getStringAuto(805503006L);
    }

    /**
     * 获取收件人类型。
     *
     * @return 收件人类型。
     */
    public final int getRecipientType() {
        // Returns -1 when the tag is absent, for example on a recipient built by the no-argument
        // constructor before any properties are copied in.
        MapiProperty property = this.properties.getProperty(202702851L);
        if (property == null) {
            return -1;
        }
        return (int) property.getLong();
    }

    /**
     * 获取内容。
     *
     * @return 内容
     */
    public final Object getContent() {
        // Builds a fresh storage on each call, so later property changes appear in the next
        // result.
        return buildPropertyStorage();
    }

    /**
     * 设置跟踪状态。
     *
     * @param trackStatus 设置跟踪状态。
     */
    public final void setTrackStatus(int trackStatus) {
        // Maps 1, 2 and 3 to stored values 2, 3 and 4, and anything else to 0. toCalendarProperty
        // reads 2, 3 and 4 back as tentative, accepted and declined.
        long value = 0;
        switch (trackStatus) {
            case 1:
                value = 2;
                break;
            case 2:
                value = 3;
                break;
            case 3:
                value = 4;
                break;
        }
        // The property is added on every call, whatever the input.
        addProperty(MapiProperty.createInt(1610547203L, value));
    }

    final int getTotalSize() {
        return getPropertyCollection().getTotalSize();
    }

    /**
     * Called by MapiRecipientCollection.attach so that named lookups can reach the message.
     */
    final void setMessageItem(MapiMessageItemBase mapiMessageItemBase) {
        this.messageItem = mapiMessageItemBase;
    }

    @Override
    public EncodedString encodeString(String str) {
        return EncodingRegistry.getInstance().encode(str);
    }

    /**
     * Builds a recipient from a calendar attendee. The recipient-type parameter becomes the
     * recipient type, one parameter gives the display name, and the email address has a fixed
     * substring removed. A non-empty display-type parameter sets the track status. Example: a
     * display-type value at lookup index 0 gives parseTrackStatus 2, which setTrackStatus stores
     * as 3 and toCalendarProperty later reads as accepted.
     */
    static MapiRecipient fromCalendarProperty(CalendarPropertyKind calendarPropertyKind, int unicodeFlag, int rowId, int codePage) {
        ArgumentGuard.checkNotNull(calendarPropertyKind, StringDecoder.decode(new byte[]{}));

        PropertyParameter parameter = calendarPropertyKind.getParameter(PropertyParameter.RECIPIENT_TYPE);
        int recipientType = parseRecipientType(parameter != null ? parameter.getValue() : StringHelper.EMPTY);
        String displayName = calendarPropertyKind.getParameter("") != null ? calendarPropertyKind.getParameter("").getValue() : StringHelper.EMPTY;
        String address = StringHelper.replace(calendarPropertyKind.getEmailAddress(), StringDecoder.decode(new byte[]{}), StringHelper.EMPTY);
        // Uses the constructor that picks its own address type and falls back to the address for
        // an empty display name.
        MapiRecipient mapiRecipient = new MapiRecipient(address, displayName, recipientType, rowId, unicodeFlag, codePage);
        PropertyParameter parameter2 = calendarPropertyKind.getParameter(PropertyParameter.DISPLAY_TYPE);
        mapiRecipient.setTrackStatus(parameter2 != null && !StringHelper.isNullOrEmpty(parameter2.getValue()) ? parseTrackStatus(parameter2.getValue()) : 0);
        return mapiRecipient;
    }

    /**
     * Lookup indices 0, 1 and 2 give 2, 3 and 1. Unmatched strings give 0, which setTrackStatus
     * stores as 0.
     */
    private static int parseTrackStatus(String str) {
        switch (typeLookup.indexOf(str)) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Indices 3, 4 and 5 give 1, 2 and 3. Every other string, including an empty one, gives 1.
     */
    private static int parseRecipientType(String str) {
        switch (typeLookup.indexOf(str)) {
            case 3:
                return 1;
            case 4:
                return 2;
            case 5:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Converts back to a calendar property. When checkOrganizer is set, an int exists under tag
     * 1610416131 and the recipient type reads 0, the result is an OrganizerProperty carrying only
     * the common name. Otherwise an AttendeeProperty takes its participation status from the
     * track-status tag and its role from getRecipientType.
     */
    final CalendarPropertyKind toCalendarProperty(boolean checkOrganizer) {
        String address = StringHelper.isNullOrEmpty(getEmailAddress()) ? StringDecoder.decode(new byte[]{}) : StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { getEmailAddress() });
        ParameterList parameters = new ParameterList();
        if (!StringHelper.isNullOrEmpty(getDisplayName())) {
            parameters.add(new CommonNameParameter(getDisplayName()));
        }
        boolean organizer = false;
        int recipientType = 0;
        // One-element arrays act as out parameters for tryGetInt.
        int[] flagsHolder = {0};
        boolean hasFlags = checkOrganizer && tryGetInt(1610416131L, flagsHolder);
        int flags = flagsHolder[0];
        if (hasFlags) {
            int[] typeHolder = {recipientType};
            if (((flags & 32) == 0 && (flags & 2) == 1) || (tryGetInt(202702851, typeHolder) && typeHolder[0] == 0)) {
                organizer = true;
            }
            // recipientType stays 0 unless this branch ran, so the user-type parameter below needs
            // both checkOrganizer and the flags tag.
            recipientType = typeHolder[0];
            if (organizer) {
                return new OrganizerProperty(parameters, address);
            }
        }
        if (recipientType == 3) {
            parameters.add(new CalendarUserTypeParameter(StringDecoder.decode(new byte[]{})));
        }
        int[] statusHolder = {0};
        // The return value is ignored. A missing tag leaves 0, which adds no status.
        tryGetInt(1610547203L, statusHolder);
        switch (statusHolder[0]) {
            case 2:
                parameters.add(ParticipationStatusParameter.TENTATIVE);
                break;
            case 3:
                parameters.add(ParticipationStatusParameter.ACCEPTED);
                break;
            case 4:
                parameters.add(ParticipationStatusParameter.DECLINED);
                break;
        }
        // Types outside 1 to 3, including -1 for a missing tag, add no role.
        switch (getRecipientType()) {
            case 1:
                parameters.add(RoleParameter.REQUIRED_PARTICIPANT);
                break;
            case 2:
                parameters.add(RoleParameter.OPTIONAL_PARTICIPANT);
                break;
            case 3:
                parameters.add(RoleParameter.NON_PARTICIPANT);
                break;
        }
        return new AttendeeProperty(parameters, address);
    }

    @Override
    boolean resolveNamed(MapiProperty mapiProperty, MapiNamedProperty[] mapiNamedPropertyArr) {
        boolean resolved = false;
        mapiNamedPropertyArr[0] = null;
        if (this.messageItem != null) {
            resolved = this.messageItem.resolveNamed(mapiProperty, mapiNamedPropertyArr);
        }
        return resolved;
    }

    private PropertyStorage buildPropertyStorage() {
        PropertyStorage propertyStorage = new PropertyStorage();
        // Each variable-length property goes into its own stream named from its tag. Fixed ones
        // are skipped here and written by the property stream below.
        for (MapiProperty mapiProperty : (IGenericCollection<MapiProperty>) getPropertyCollection().getValues()) {
            if (!mapiProperty.isVariableLength()) {
                continue;
            }

            propertyStorage.addStream(
                    StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{Long.valueOf(mapiProperty.getPropertyTag())}),
                    new MemoryStream(mapiProperty.getData()));
        }
        MapiRecipientPropertyStream mapiRecipientPropertyStream = new MapiRecipientPropertyStream(getPropertyCollection());
        propertyStorage.addItem(mapiRecipientPropertyStream.getName(), mapiRecipientPropertyStream.getContent());
        return propertyStorage;
    }

    /**
     * tagOffset is 0 or 1 and is added only to the three string tags. Eight properties are written
     * in a fixed order: key, entry id, display name, type, address, search value, recipient type
     * and row id.
     */
    private void initProperties(String address, String addressType, String displayName, int recipientType, int rowId, int tagOffset, TextEncoding textEncoding) {
        String addressValue = address;
        String typeValue = addressType;
        // Strip the address-type prefix from a bracketed address
        if (StringDecoder.decode(new byte[]{}).equals(typeValue) && StringHelper.startsWith(addressValue, StringDecoder.decode(new byte[]{}), CodePageHelper.getValidChars()) && StringHelper.endsWith(addressValue, "")) {
            // Drops the first 5 characters. The other branches drop 4 and 6, each matched to its
            // own prefix.
            addressValue = StringHelper.substring(addressValue, 5, addressValue.length() - 6);
            if (StringHelper.isNullOrEmpty(typeValue)) {
                typeValue = StringDecoder.decode(new byte[]{});
            }
        } else if ("".equals(typeValue) && StringHelper.startsWith(addressValue, StringDecoder.decode(new byte[]{}), CodePageHelper.getValidChars()) && StringHelper.endsWith(addressValue, "")) {
            addressValue = StringHelper.substring(addressValue, 4, addressValue.length() - 5);
            if (StringHelper.isNullOrEmpty(typeValue)) {
                typeValue = "";
            }
        } else if (StringDecoder.decode(new byte[]{}).equals(typeValue) && StringHelper.startsWith(addressValue, StringDecoder.decode(new byte[]{}), CodePageHelper.getValidChars()) && StringHelper.endsWith(addressValue, "")) {
            addressValue = StringHelper.substring(addressValue, 6, addressValue.length() - 7);
            if (StringHelper.isNullOrEmpty(typeValue)) {
                typeValue = StringDecoder.decode(new byte[]{});
            }
        }
        // The key derives from the row id: rowId 2 gives 2 * 3 + 2399141888 = 2399141894.
        addProperty(MapiProperty.createBinary(267780354L, AddressHelper.createKey(rowId * 3 + 2399141888L)));
        addProperty(MapiProperty.createBinary(268370178L, AddressHelper.createEntryId(addressValue, displayName, typeValue)));
        // tagOffset switches the string tags to their Unicode variant
        addProperty(MapiProperty.createBinary(805371934L + tagOffset, textEncoding.encode(StringHelper.isNullOrEmpty(displayName) ? addressValue : displayName)));
        addProperty(MapiProperty.createBinary(805437470L + tagOffset, textEncoding.encode(typeValue)));
        addProperty(MapiProperty.createBinary(805503006L + tagOffset, textEncoding.encode(addressValue)));
        // A null display name becomes empty so the upper-casing below never receives null when the
        // address is empty.
        if (displayName == null) {
            displayName = StringHelper.EMPTY;
        }
        // The search value always uses the default encoding. It prefers the upper-cased address
        // and falls back to the upper-cased display name.
        addProperty(MapiProperty.createBinary(806027522L, TextEncoding.defaultEncoding().encode(StringHelper.format("", new Object[]{!StringHelper.isNullOrEmpty(addressValue)
                        ? StringHelper.toUpper(addressValue) : StringHelper.toUpper(displayName), typeValue}))));
        addProperty(MapiProperty.createInt(202702851, recipientType));
        // The row id is stored with a second value of 0.
        addProperty(MapiProperty.createPair(805306371, rowId, 0L));
    }

    /**
     * Copies the properties and the code page but not the owning message;
     * MapiRecipientCollection.attach relinks it.
     */
    final MapiRecipient copy() {
        MapiRecipient mapiRecipient = new MapiRecipient();
        getPropertyCollection().copyPropertiesTo(mapiRecipient.getPropertyCollection());
        mapiRecipient.codePage = this.codePage;
        return mapiRecipient;
    }
}
