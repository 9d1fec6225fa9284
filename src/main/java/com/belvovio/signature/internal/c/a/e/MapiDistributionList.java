package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.mail.core.internal.text.TextEncoding;
import com.belvovio.signature.internal.libs.mail.core.internal.common.ArrayCopier;
import com.belvovio.signature.internal.libs.mail.core.internal.common.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;

/**
 * Represents a distribution list contained in an {@link MapiMessage} .
 */
public final class MapiDistributionList extends MapiMessageItemBase {
    private static final String defaultName = ResourceStrings.decode(new byte[]
    {

    });

    /**
     * Initializes a new instance of the {@link MapiDistributionList} class.
     */
    public MapiDistributionList() {
        setProperty(MapiProperty.createInt(0x340d0003L, 0x40e79L));
        initialize(defaultName, StringHelper.EMPTY, StringHelper.EMPTY);

        this.setProperty(MapiProperty.createInt(0x0e070003L, 9L));
        if (LicenseChecker.isMetered()) {
            Metered.recordUsage();
        }
    }

    /**
     * Initializes a new instance of the {@link MapiDistributionList} class from a supplied {@link MapiMessage} .
     *
     * @param message The {@link MapiMessage} .
     */
    MapiDistributionList(MapiMessage message) {
        super((message == null) ? null : message.getProperties());
        ArgumentValidator.notNull(message, ResourceStrings.decode(new byte[]
        {

        }));
        if (StringHelper.matches(message.getMessageClass(), ResourceStrings.decode(new byte[]
                {

                })) == false) {
            throw new InvalidOperationException(ResourceStrings.decode(new byte[]
                    {

                    }));
        }

        this.setItemData(message.getItemData());

        // load the members
        this.members = new MapiDistributionListMemberCollection();
        long actualId = message.getNamedPropertyTag(0x8055);
        MapiProperty displayNameProperty = message.getProperties().getProperty(actualId);
        if (displayNameProperty != null) {
            for (int index = 0; index < displayNameProperty.getValues().size(); index++) {
                long emailAddressesActualId = message.getNamedPropertyTag(0x8054);
                MapiProperty emailAddressesDisplayName = message.getProperties().getProperty(emailAddressesActualId);
                MapiDistributionListMember member = createMember((byte[]) displayNameProperty.getValues().get_Item(index), emailAddressesDisplayName != null ? ((byte[]) emailAddressesDisplayName.getValues().get_Item(index)) : null);
                this.getMembers().addItem(member);
            }
        }


        // get the display name
        String[] tempRefVar = new String[]
                {
                        displayName
                };
        message.readString((message.isUnicode() ? 0x3001001fL : 0x3001001eL), tempRefVar);
        displayName = tempRefVar[0];

        initialize(message.getMessageClass(), message.getBody(), message.getSubject());
    }

    private MapiDistributionListMemberCollection members;

    /**
     * Gets a list of distribution list members
     *
     * @return A list of Members of the distribution list
     */
    public final MapiDistributionListMemberCollection getMembers() {
        return members;
    }


    private String displayName;

    /**
     * Gets the display name for the distribution list.
     */
    public final String getDisplayName() {
        return displayName;
    }


    private MapiDistributionListMember createMember(byte[] name, byte[] emailAddresses) {
        // the flags byte holds the format type, the entry id type and the wrapped flag
        int flags_offset = 20;
        int format_type = 0xFF & name[flags_offset] & 0xF;
        int entry_id_type = (0xFF & name[flags_offset] & 0x70) >> 4;
        int wrapped_entry_id_flag = (0xFF & name[flags_offset] & 0x80) >> 7;
        if (wrapped_entry_id_flag == 0) {
            entry_id_type = 3;
        }

        byte[] entryId = new byte[name.length - (20 + 1)];
        ArrayCopier.blockCopy(Array.wrap(name), 20 + 1, Array.wrap(entryId), 0, entryId.length);
        MapiDistributionListMember member = new MapiDistributionListMember(entryId, format_type, entry_id_type);
        if (wrapped_entry_id_flag == 0 && emailAddresses == null) {
            emailAddresses = entryId;
        }
        if (emailAddresses != null) {
            applyAddress(emailAddresses, member);
        }
        return member;
    }

    private void applyAddress(byte[] emailAddresses, MapiDistributionListMember member) {
        int flags_offset = 22;
        int flags = BitConverter.toUInt16(emailAddresses, flags_offset);
        // swap the two bytes of the flags word before testing the unicode bit
        int valid_flags = (int) ((flags & 0xffff & 0xffL) << 8 & 0xffffffffL | (flags & 0xffff & 0xff00L) >> 8) & 0xffff;
        int unicode_flag = ((valid_flags) & 0x80) >> 7;

        byte[] emailAddressArray = new byte[emailAddresses.length - (24)];
        ArrayCopier.blockCopy(Array.wrap(emailAddresses), 24, Array.wrap(emailAddressArray), 0, emailAddressArray.length);
        String[] fields = (unicode_flag == 1) ? StringHelper.split(TextEncoding.getUnicode().getString(emailAddressArray), new char[]
                {
                        '\u0000'
                }, (short) 1) : StringHelper.split(TextEncoding.getDefault().getString(emailAddressArray), new char[]
                {
                        '\u0000'
                }, (short) 1);
        if (fields.length >= 2) {
            member.setDisplayName(fields[0]);
            member.setAddressType(fields[1]);
            if (fields.length == 3) {
                member.setEmailAddress(fields[2]);
            }
        }
    }

    private MapiDistributionListMemberCollection orEmpty(MapiDistributionListMemberCollection members) {
        return (members == null) ? (new MapiDistributionListMemberCollection()) : members;
    }

    /**
     * Converts this instance to {@link MapiMessage} .
     *
     * @return An {@link MapiMessage}  instance with the equivalent properties.
     */
    @Override
    MapiMessage asMapiMessage() {
        MapiMessage message = super.asMapiMessage();
        message.setBody(this.getBody());
        if (this.getDisplayName() != null) {
            if (message.getSubject() == null) {
                message.setSubject(this.getDisplayName());
            }
            message.setStringProperty(0x3001001eL, this.getDisplayName());
            message.setNamedStringProperty(this.getDisplayName(), 0x8005, CodePages.defaultEncoding.getEncoding());
            message.setNamedLongProperty(-1L, 0x8006L, CodePages.defaultEncoding.getEncoding());
        }
        // 0x8055 - member entry ids
        IGenericList<byte[]> wrapped_entry_ids = new List<byte[]>();
        for (MapiDistributionListMember member : orEmpty(this.members)) {
            byte[] entry = member.getEntryId();
            if (entry == null) {
                entry = member.buildEntryId();
            }
            entry = (member.getEntryIdType() == 0) ? entry : member.getWrappedEntryId();
            wrapped_entry_ids.addItem(entry);
        }

        byte[] buffer = new byte[8];
        Array.copy(Array.wrap(BitConverter.getBytesInt32(wrapped_entry_ids.size() * 8)), 0, Array.wrap(buffer), 0, 4);
        message.setNamedMultiValueProperty(0x1102, buffer, 0x8055L, CodePages.defaultEncoding.getEncoding(), wrapped_entry_ids);

        // 0x8054 - member addresses
        IGenericList<byte[]> email_addresses = new List<byte[]>();
        for (MapiDistributionListMember member : orEmpty(this.members)) {
            byte[] email_name = (member.getEntryId() != null && member.getEntryIdType() == 0) ? member.getEntryId() : member.buildEntryId();
            email_addresses.addItem(email_name);
        }
        buffer = new byte[8];
        Array.copy(Array.wrap(BitConverter.getBytesInt32(email_addresses.size() * 8)), 0, Array.wrap(buffer), 0, 4);
        message.setNamedMultiValueProperty(0x1102, buffer, 0x8054L, CodePages.defaultEncoding.getEncoding(), email_addresses);

        return message;
    }
}
