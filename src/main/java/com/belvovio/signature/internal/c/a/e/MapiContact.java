/*
 * Represents a contact as eight groups of properties plus an optional photo and a list of
 * attachments, built either empty or from an existing message. The message constructor checks the
 * message class, then fills every group from that message and copies its attachments. toMessage
 * starts from the base message, writes the notes as the body, picks a subject, has each group and
 * the photo write their properties, and adds the remaining attachments. Saving produces vCard
 * data, a WebDAV buffer or an EML file, and the EML path goes through toMessage.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.core.mail.model.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.core.mail.model.internal.runtime.TypeCast;
import com.belvovio.signature.internal.core.mail.model.internal.text.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.util.Arrays;

public final class MapiContact extends MapiMessageItemBase {
    /**
     * Decoded once when the class loads; the default constructor passes it to initialize.
     */
    static final String lookupKey = StringDecoder.decode(new byte[]{});
    private String subject;
    private String company;
    private String fileAs;
    /**
     * The eight property-set fields are never null: the default constructor goes through setters
     * that replace null with an empty set, and the message constructor assigns newly built sets.
     */
    private MapiContactNamePropertySet nameProperties;
    private MapiContactTelephonePropertySet telephoneProperties;
    private MapiContactProfessionalPropertySet professionalProperties;
    private MapiContactElectronicAddressPropertySet electronicAddressProperties;
    private MapiContactPhysicalAddressPropertySet physicalAddressProperties;
    private MapiContactEventPropertySet eventProperties;
    private MapiContactPersonalInfoPropertySet personalInfoProperties;
    /**
     * Unlike the property sets, the photo may be null; toMessage and isPhotoAttachment both check
     * for that.
     */
    private MapiContactPhoto photo;
    private MapiContactOtherPropertySet otherProperties;

    public MapiContact() {
        setOtherProperties(new MapiContactOtherPropertySet());
        setNameProperties(new MapiContactNamePropertySet());
        setPhysicalAddressProperties(new MapiContactPhysicalAddressPropertySet());
        setPersonalInfoProperties(new MapiContactPersonalInfoPropertySet());
        setProfessionalProperties(new MapiContactProfessionalPropertySet());
        setEventProperties(new MapiContactEventPropertySet());
        setTelephoneProperties(new MapiContactTelephonePropertySet());
        setElectronicAddressProperties(new MapiContactElectronicAddressPropertySet());
        setProperty(MapiProperty.createInt(873267203L, 265849L));
        initialize(lookupKey, StringHelper.EMPTY, StringHelper.EMPTY);
        setItemFlags(8L);
        // Usage is recorded once per contact built this way, and only when LicenseState reports
        // metered mode; the message constructor records none.
        if (LicenseState.isMetered()) {
            Metered.recordUsage();
        }
    }

    MapiContact(MapiMessage message) {
        super(message.getPropertyStore());
        // The base is built from the message's store first, so a wrong message class fails with
        // InvalidOperationException before any group is read.
        if (!StringHelper.equalsWith(message.getMessageClass(), StringDecoder.decode(new byte[]{}), (short) 5)) {
            throw new InvalidOperationException(StringDecoder.decode(new byte[]{}));
        }
        setFileAs(message.getFileAs());
        this.otherProperties = new MapiContactOtherPropertySet(message);
        this.nameProperties = new MapiContactNamePropertySet(message);
        this.personalInfoProperties = new MapiContactPersonalInfoPropertySet(message);
        this.professionalProperties = new MapiContactProfessionalPropertySet(message);
        this.telephoneProperties = new MapiContactTelephonePropertySet(message);
        this.electronicAddressProperties = new MapiContactElectronicAddressPropertySet(message);
        this.physicalAddressProperties = new MapiContactPhysicalAddressPropertySet(message);
        this.eventProperties = new MapiContactEventPropertySet(message);
        this.photo = MapiContactPhoto.fromMessage(message);
        // Company is set only when the store holds this tag; otherwise it stays null.
        if (message.getPropertyStore().containsTag(1728512030L)) {
            setCompany(message.getPropertyStore().getByTag(1728512030L).getString());
        }
        // Attachments are added in the message's order, each through copy().
        for (MapiAttachment attach : message.getAttachments()) {
            this.attachments.add(attach.copy());
        }
    }

    @Override
    final void setSubjectValue(String value) {
        this.subject = value;
    }

    final void setFileAs(String value) {
        this.fileAs = value;
    }

    final void setCompany(String value) {
        this.company = value;
    }

    public final MapiContactNamePropertySet getNameProperties() {
        return this.nameProperties;
    }

    /**
     * Passing null resets the group to an empty set instead of storing null; the other group
     * setters below follow the same rule.
     */
    public final void setNameProperties(MapiContactNamePropertySet value) {
        if (value == null) {
            value = new MapiContactNamePropertySet();
        }
        this.nameProperties = value;
    }

    public final MapiContactPersonalInfoPropertySet getPersonalInfoProperties() {
        return this.personalInfoProperties;
    }

    public final void setPersonalInfoProperties(MapiContactPersonalInfoPropertySet value) {
        if (value == null) {
            value = new MapiContactPersonalInfoPropertySet();
        }
        this.personalInfoProperties = value;
    }

    public final MapiContactProfessionalPropertySet getProfessionalProperties() {
        return this.professionalProperties;
    }

    public final void setProfessionalProperties(MapiContactProfessionalPropertySet value) {
        if (value == null) {
            value = new MapiContactProfessionalPropertySet();
        }
        this.professionalProperties = value;
    }

    public final MapiContactTelephonePropertySet getTelephoneProperties() {
        return this.telephoneProperties;
    }

    public final void setTelephoneProperties(MapiContactTelephonePropertySet value) {
        if (value == null) {
            value = new MapiContactTelephonePropertySet();
        }
        this.telephoneProperties = value;
    }

    public final MapiContactElectronicAddressPropertySet getElectronicAddressProperties() {
        return this.electronicAddressProperties;
    }

    public final void setElectronicAddressProperties(MapiContactElectronicAddressPropertySet value) {
        if (value == null) {
            value = new MapiContactElectronicAddressPropertySet();
        }
        this.electronicAddressProperties = value;
    }

    public final MapiContactPhysicalAddressPropertySet getPhysicalAddressProperties() {
        return this.physicalAddressProperties;
    }

    public final void setPhysicalAddressProperties(MapiContactPhysicalAddressPropertySet value) {
        if (value == null) {
            value = new MapiContactPhysicalAddressPropertySet();
        }
        this.physicalAddressProperties = value;
    }

    public final MapiContactEventPropertySet getEventProperties() {
        return this.eventProperties;
    }

    public final void setEventProperties(MapiContactEventPropertySet value) {
        if (value == null) {
            value = new MapiContactEventPropertySet();
        }
        this.eventProperties = value;
    }

    public final MapiContactOtherPropertySet getOtherProperties() {
        return this.otherProperties;
    }

    public final void setOtherProperties(MapiContactOtherPropertySet value) {
        if (value == null) {
            value = new MapiContactOtherPropertySet();
        }
        this.otherProperties = value;
    }

    public final MapiContactPhoto getPhoto() {
        return this.photo;
    }

    /**
     * Unlike the group setters, this stores null as given, which means the contact has no photo.
     */
    public final void setPhoto(MapiContactPhoto value) {
        this.photo = value;
    }

    void save(Stream stream, int saveFormat) {
        // Codes 0 and 1 go to the options overload with default vCard or WebDAV options; code 2
        // writes EML directly and skips that overload's stream checks.
        switch (saveFormat) {
            case 0:
                save(stream, VCardSaveOptions.createDefault());
                return;
            case 1:
                save(stream, WebDavContactSaveOptions.createDefault());
                return;
            case 2:
                toMessage().saveAsEml(stream);
                return;
            default:
                throw new NotSupportedException(StringDecoder.decode(new byte[]{}));
        }
    }

    void save(Stream stream, ContactSaveOptions contactSaveOptions) {
        // Arguments are checked in order, each before any data is produced: a null stream, null
        // options, then a stream that cannot be written.
        if (stream == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        } else if (contactSaveOptions == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        } else {
            if (!stream.canWrite()) {
                throw new NotSupportedException(StringDecoder.decode(new byte[]{}));
            }
            switch (contactSaveOptions.getSaveFormat()) {
                case 0:
                    // Format 0 needs the options to be VCardSaveOptions and to name a version
                    // defined in VCardVersion; a wrong type raises ArgumentException, and an
                    // unknown version raises NotSupportedException.
                    VCardSaveOptions opts = TypeCast.tryCast(contactSaveOptions, VCardSaveOptions.class);
                    if (opts == null) {
                        throw new ArgumentException(StringDecoder.decode(new byte[]{}));
                    } else if (!com.belvovio.signature.internal.core.mail.model.system.Enum.isDefined(TypeCast.getType(VCardVersion.class), opts.getVersion())) {
                        throw new NotSupportedException(StringDecoder.decode(new byte[]{}));
                    } else {
                        VCardWriter.write(stream, new EmlReader2(this).getVCardData(), opts);
                        return;
                    }
                case 1:
                    // The WebDAV output is taken from a MemoryStream via toArray and copied to the
                    // target in a single write of its whole content.
                    byte[] data = TypeCast.tryCast(new EmlReader2(this).getWebDavStream(), MemoryStream.class).toArray();
                    stream.write(data, 0, data.length);
                    return;
                case 2:
                    toMessage().saveAsEml(stream);
                    return;
                default:
                    throw new NotSupportedException(StringDecoder.decode(new byte[]{}));
            }
        }
    }

    @Override
    public void setBody(String value, int bodyFormat) {
        // The value is validated before any change; for body format 1, text containing the
        // searched string passes through AttributeParser.replace with an empty replacement before
        // the base stores it.
        ArgumentGuard.check(value, StringDecoder.decode(new byte[]{}));
        if (bodyFormat == 1 && StringHelper.contains(value, StringDecoder.decode(new byte[]{}))) {
            value = new AttributeParser(StringDecoder.decode(new byte[]{})).replace(value, StringHelper.EMPTY);
        }
        super.setBody(value, bodyFormat);
    }

    @Override
    MapiMessage toMessage() {
        MapiMessage msg = super.toMessage();
        // Notes become the body only when not null or empty; formats 0 and 2 pass through
        // unchanged, format 1 gets the same stripping as setBody, and any other format leaves the
        // body as the base message set it.
        if (!StringHelper.isNullOrEmpty(getPersonalInfoProperties().getNotes())) {
            switch (getPersonalInfoProperties().getNotesFormat()) {
                case 0:
                    msg.setBodyContent(getPersonalInfoProperties().getNotes(), 0);
                    break;
                case 1:
                    String text = getPersonalInfoProperties().getNotes();
                    if (StringHelper.contains(text, StringDecoder.decode(new byte[]{}))) {
                        text = new AttributeParser(StringDecoder.decode(new byte[]{})).replace(getPersonalInfoProperties().getNotes(), StringHelper.EMPTY);
                    }
                    msg.setBodyContent(text, 1);
                    break;
                case 2:
                    msg.setBodyContent(getPersonalInfoProperties().getNotes(), 2);
                    break;
            }
        }
        // The subject falls back to the display name and then to an empty string, so the message
        // never gets a null subject.
        String displaName = getSubject();
        if (displaName == null) {
            displaName = this.nameProperties.getDisplayName();
        }
        if (displaName == null) {
            displaName = StringHelper.EMPTY;
        }
        msg.setSubject(displaName);
        // Each group writes its own properties into msg in this fixed order; the photo writes only
        // when one is present.
        getOtherProperties().writeTo(msg);
        getNameProperties().writeTo(msg);
        this.personalInfoProperties.writeTo(msg);
        getProfessionalProperties().writeTo(msg);
        this.telephoneProperties.writeTo(msg);
        this.electronicAddressProperties.writeTo(msg);
        this.physicalAddressProperties.writeTo(msg);
        this.eventProperties.writeTo(msg);
        if (this.photo != null) {
            this.photo.writeTo(msg);
        }
        // Attachments whose bytes match the photo are left out, so only the others are copied in;
        // with no photo, every attachment is copied.
        for (MapiAttachment attach : this.attachments) {
            if (!isPhotoAttachment(attach)) {
                msg.getAttachments().add(attach.copy());
            }
        }
        if (msg.getAttachments().size() != 0) {
            // mark the message as carrying attachments
            msg.setPropertyValue(236650507L, 1L);
            // The 0x10 bit is ORed in, so any flags already set on msg stay set.
            msg.setFlags(msg.getFlags() | 0x10L);
        }
        return msg;
    }

    private boolean isPhotoAttachment(MapiAttachment attach) {
        // Bytes are compared by content, so a separate array holding the same data still counts as
        // the photo.
        return this.photo != null && Arrays.equals(this.photo.getData(), attach.getBinaryData());
    }
}
