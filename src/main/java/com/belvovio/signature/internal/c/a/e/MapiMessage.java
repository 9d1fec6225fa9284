/*
 * Models one mail item as a collection of numbered property tags plus recipient and attachment
 * lists, and moves it between three forms: that property model, MailMessage objects and calendar
 * data, and compound-file storage. Messages arrive through constructors that seed default tags,
 * through stream readers followed by setContainer, or through fromMailMessage, which chooses a
 * source, calendar, appointment, signed or plain conversion by content. Saving writes every
 * property, recipient and attachment into a compound-file root storage and reports progress only
 * while save runs. Most accessors call ensureLoaded first and pick the ANSI or Unicode tag, which
 * is one higher.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextBuilder;
import com.belvovio.signature.internal.c.a.e.internal.ae.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.IntegerParser;
import com.belvovio.signature.internal.c.a.e.internal.b.MathHelper;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.b.TimeZoneHelper;
import com.belvovio.signature.internal.c.a.e.internal.b.UriInfo;
import com.belvovio.signature.internal.c.a.e.internal.hu.FormatLookup;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;
import com.belvovio.signature.internal.c.a.e.internal.m.Culture;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.EnumExtensions;
import com.belvovio.signature.internal.c.a.e.system.TimeSpan;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.Dictionary;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericCollection;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

/**
 * The inherited fields properties, recipients, attachments, codePage and extraState are read and
 * replaced directly by the static converters here, not only through accessors, so a converter can
 * build a message and then overwrite its collections or code page before returning it. Tag values
 * are passed as longs and many pairs differ by one, the higher tag being chosen through isUnicode
 * or a unicodeOffset of 1, so any new tag handling must follow the same pairing.
 */
public final class MapiMessage extends MapiMessageItemBase {
    /**
     * These four strings are loaded once when the class initialises; classifyAddress returns the
     * last three as address types, getFromAddress compares against emailAddressType, and
     * addAttachment writes defaultSubject into the subject.
     */
    private static final String defaultSubject = ResourceStrings.get(new byte[]{});
    private static final String emailAddressType = ResourceStrings.get(new byte[]{});
    private static final String otherAddressType = ResourceStrings.get(new byte[]{});
    private static final String unknownAddressType = ResourceStrings.get(new byte[]{});
    /**
     * Cache of the parsed header block held in tag 8192030; null or empty means getHeaders
     * rebuilds it from the tag, and save and updateDateHeader write its text back into that tag,
     * so edits made through getHeaders reach the output only through those two paths.
     */
    private HeaderCollection headers;
    /**
     * Holds whatever setContainer or withContainer supplied; updateSubjectFromContainer and
     * addAttachment cast it straight to MessageContainer, so a value of any other type makes those
     * calls throw ClassCastException.
     */
    private Object container = new MessageContainer();
    /**
     * Boundary strings collected from the parsed content-type header; getHeaders adds one only
     * while the list is still empty, and fromMailMessage appends the source message's boundaries
     * to each converted result.
     */
    List<String> boundaries = new List<>();
    /**
     * Set from the save options at the start of save and reset to null in its finally block, so
     * raiseProgress reaches a handler only during a save.
     */
    private ConversionProgressEventHandler progressHandler;
    /**
     * Ten names matched against options.getMessageFormat().toString() in convertAttachedMessage:
     * indexes 0 to 3 load through MailMessage, 4 through the property-storage reader, 5 through
     * CustomHeaderSource, and any other index throws FormatNotSupportedException.
     */
    private static final FormatLookup formatNames = new FormatLookup(ResourceStrings.get(new byte[]{}), ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}), ResourceStrings.get(new byte[]{}), ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}), ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}));

    /**
     * Builds an empty shell: the non-metering constructor seeds two default tags, which are
     * cleared again together with recipients and attachments, and codePage is forced to 0. The
     * calendar and appointment converters start from this shell and usually replace it.
     */
    static MapiMessage withContainer(MessageContainer container) {
        MapiMessage message = new MapiMessage(false);
        message.codePage = 0;
        message.properties.clear();
        message.recipients.clear();
        message.attachments.clear();
        message.container = container;
        return message;
    }

    /**
     * Initializes a new instance of the MapiMessage class.
     */
    public MapiMessage() {
        // Public entry point; the package constructor it delegates to records usage because
        // checkMetering is true.
        this(true);
    }

    /**
     * Initializes a new instance of the MapiMessage class.
     *
     * @param checkMetering if set to true the license metering is called
     */
    MapiMessage(boolean checkMetering) {
        // Seeds the support mask tag 873267203 with 265849, which is 3705 with bit 0x40000 added,
        // the same value the Unicode branch of the seven-argument constructor and toTnefFormat
        // use, and stores the class string under 1703967, the Unicode partner of 1703966, as
        // Unicode bytes.
        setProperty(MapiProperty.createLong(873267203L, 265849L));
        setProperty(new MapiProperty(1703967L, TextEncoding.getUnicode().getBytes(ResourceStrings.get(new byte[]{}))));
        headers = null;
        // Usage is tracked only when the caller asks for it and metering is on; withContainer and
        // the nested-message paths pass false so those helper instances are not counted.
        if (checkMetering && MeteredHelper.isMeteringEnabled()) {
            Metered.trackUsage();
        }
    }

    /**
     * Initializes a new instance of the MapiMessage class.
     *
     * @param messageFormat the message format
     */
    public MapiMessage(int messageFormat) {
        // Format 1 sets bit 0x40000 on top of 3705, giving 265849, the value the Unicode paths
        // use; any other format keeps 3705. The class string is always written through the ANSI
        // tag 1703966 here.
        long flags = 3705L;
        if (messageFormat == 1) {
            flags |= 0x40000L;
        }
        setLongProperty(873267203L, flags);
        setStringProperty(1703966L, ResourceStrings.get(new byte[]{}));
        headers = null;
        // Unlike the boolean constructor, this one tracks usage whenever metering is enabled, so
        // copyMessage, which calls it, counts each copy.
        if (MeteredHelper.isMeteringEnabled()) {
            Metered.trackUsage();
        }
    }

    MapiMessage(String from, String to, String subject, String body, int messageFormat, boolean validate) {
        // A code page of -1 tells the seven-argument constructor to derive the code page from the
        // body and subject instead of using a fixed value.
        this(from, to, subject, body, messageFormat, validate, -1);
    }

    MapiMessage(String from, String to, String subject, String body, int messageFormat, boolean validate, int codepage) {
        // Validation requires a non-empty recipient list and an SMTP-form sender when one is
        // given; fromCalendar passes false because it supplies an empty recipient list.
        if (validate) {
            if (StringHelper.isNullOrEmpty(to)) {
                throw new ArgumentNullException("",
                        ResourceStrings.get(new byte[]{}));
            }
            if (from != null && !MailHelper.isSmtpAddress(from)) {
                throw new ArgumentException(ResourceStrings.get(new byte[]{}),
                        ResourceStrings.get(new byte[]{}));
            }
        }
        // Only format 1 selects the Unicode tag variants and encodings below; every other format
        // value takes the ANSI branch.
        int unicode = messageFormat == 1 ? 1 : 0;
        long appointmentStateId = 34062L;
        String messageClass = ResourceStrings.get(new byte[]{});
        String addressType = ResourceStrings.get(new byte[]{});
        // A non-negative codepage is stored as given; otherwise ChecksumBuilder is fed the body
        // and then the subject and its compute result becomes the code page, so changing the add
        // order would change the derived value.
        if (codepage >= 0) {
            this.codePage = codepage;
        } else {
            ChecksumBuilder hashCodeBuilder = new ChecksumBuilder();
            hashCodeBuilder.add(body);
            hashCodeBuilder.add(subject);
            this.codePage = hashCodeBuilder.compute(new int[0], true);
        }
        // The three date tags each receive their own copy of the current time;
        // copyMessageProperties and fromCalendar overwrite them later for converted messages.
        setDateTimeProperty(805765184L, DateTime.getNow().copy());
        setDateTimeProperty(805830720L, DateTime.getNow().copy());
        setDateTimeProperty(3735616L, DateTime.getNow().copy());
        setLongProperty(267845635L, 0L);
        setLongProperty(267649027L, 2L);
        // Tag 1071513603 records the code page, so this line must stay after the block above that
        // chooses it.
        setIntProperty(1071513603L, getCodePage());
        setLongProperty(1507331L, 1L);
        setLongProperty(236650507L, 0L);
        // The Unicode branch writes the support mask 265849 and the class and address-type strings
        // under the odd tags 1703967 and 203292703 with Unicode bytes; the ANSI branch writes 3705
        // and the even tags 1703966 and 203292702 with ASCII bytes.
        if (unicode != 0) {
            setProperty(MapiProperty.createLong(873267203L, 265849L));
            setProperty(new MapiProperty(1703967L, TextEncoding.getUnicode().getBytes(messageClass)));
            setProperty(new MapiProperty(203292703L, TextEncoding.getUnicode().getBytes(addressType)));
        } else {
            setProperty(MapiProperty.createLong(873267203L, 3705L));
            setProperty(new MapiProperty(1703966L, TextEncoding.getAscii().getBytes(messageClass)));
            setProperty(new MapiProperty(203292702L, TextEncoding.getAscii().getBytes(addressType)));
        }
        // setBodyContent receives 0 as its second argument, while setBody passes the current
        // getBodyHtmlValue; the RTF copy stored below is generated from the same plain body.
        setSubject(subject);
        setBodyContent(body, 0);
        String rtfBody = TextConverter.textToRtf(body);
        byte[] rtfBytes = TextEncoding.getAscii().getBytes(rtfBody);
        // Compressed RTF version of the body
        getPropertyCollection().putProperty(269025538L, new PropertyDataBlock(rtfBytes));
        // The name is set before the address, so setSenderName stores the address text itself, and
        // setSenderAddress then finds a non-null name and leaves it alone.
        if (from != null) {
            setSenderName(from);
            setSenderAddress(from);
        }
        if (to != null) {
            // Each segment between semicolons is trimmed and empty segments are skipped; every
            // remaining segment must pass the SMTP check even when validate is false, or
            // ArgumentException is thrown part-way, after earlier recipients were already added.
            String[] recipientValues = StringHelper.split(to, ';');
            for (String recipientValue : recipientValues) {
                String recipient = StringHelper.trim(recipientValue);
                if (!StringHelper.areEqual(recipient, StringHelper.Empty)) {
                    if (!MailHelper.isSmtpAddress(recipient)) {
                        throw new ArgumentException(ResourceStrings.get(new byte[]{}));
                    }
                    String name = StringHelper.Empty;
                    String email = StringHelper.Empty;
                    // Split "name <email>" into its parts
                    int separator = StringHelper.indexOf(recipient, '<');
                    if (separator > 0) {
                        int closing = StringHelper.indexOf(recipient, '>');
                        if (closing > 0 && separator < closing) {
                            name = StringHelper.trim(StringHelper.substring(recipient, 0, separator));
                            email = StringHelper.substring(recipient, separator + 1, closing - separator - 1);
                        }
                    }
                    // Without a display name the same text serves as both address and name;
                    // recipient type 1 is the type copyRecipients uses for To addresses.
                    if (StringHelper.isNullOrEmpty(name)) {
                        getRecipients().addRecipient(recipient, recipient, 1);
                    } else {
                        getRecipients().addRecipient(StringHelper.isNullOrEmpty(email) ? recipient : email,
                                StringHelper.isNullOrEmpty(email) ? recipient : name, 1);
                    }
                }
            }
        }
        // Stores a type-11 named property with eight zero bytes under id 34062 in the Common set,
        // then resets the message flags to 8; the header cache is cleared last so it is rebuilt
        // from the final tags.
        setNamedProperty(11, BitConverter.getBytesInt64(0L), 34062L, PropertyGuids.Common.toByteArray());
        setMessageFlags(8L);
        headers = null;
    }

    /**
     * Initializes a new instance of the MapiMessage class.
     *
     * @param from          From.
     * @param to            To.
     * @param subject       The subject.
     * @param body          The body.
     * @param messageFormat the message format.
     */
    public MapiMessage(String from, String to, String subject, String body, int messageFormat) {
        // Public form of the seven-argument constructor with validation on and the code page
        // derived from content.
        this(from, to, subject, body, messageFormat, true);
    }

    /**
     * Wraps an existing property collection without seeding default tags and without tracking
     * usage; create is the caller and cleans the collection first.
     */
    private MapiMessage(MapiPropertyCollection properties) {
        super(properties);
        headers = null;
    }

    /**
     * Gets the text body of the message.
     *
     * @return the text body.
     */
    @Override
    public final String getBody() {
        // Loads lazily so the tag lookup below sees the stored properties.
        ensureLoaded();
        String body = getStringAuto(isUnicode() ? 268435487L : 268435486L);
        // The stored body is returned when it is not a placeholder, is non-empty or the HTML flag
        // is set, and either the code page is UTF-8 or MailHelper finds it consistent; an empty
        // body with the HTML flag set passes this test and is returned empty.
        if (!MailHelper.isPlaceholderBody(body) && (!StringHelper.isNullOrEmpty(body) || getBodyHtmlValue() != 0)
                && (getCodePage() == TextEncoding.getUtf8().getCodePage() || MailHelper.isBodyConsistent(this))) {
            return body;
        }
        // Fallback: the collection's raw data is parsed as RTF, but only when the code-page tag
        // exists and can be read; a Unicode message decodes it with the Unicode encoding, an ANSI
        // one with the encoding for that code page.
        if (getPropertyCollection().getRawData() != null && getPropertyCollection().containsTag(1071513603L)) {
            // Single-element arrays stand in for out parameters here and throughout the class,
            // with tryGetInt writing the found value into index 0.
            int[] codePageValue = {0};
            boolean codePageFound = tryGetInt(1071513603L, codePageValue);
            int documentCodePage = codePageValue[0];
            if (codePageFound) {
                TextEncoding documentEncoding = isUnicode() ? TextEncoding.getUnicode() : CodePageHelper.getEncoding(documentCodePage);
                return TextConverter.rtfToText(new MemoryStream(getPropertyCollection().getRawData()), documentEncoding);
            }
        }
        // Last fallback extracts text from the HTML body; if there is none, the original, possibly
        // empty or placeholder, body is returned.
        if (getHtmlBody() != null) {
            return TextConverter.extractText(getHtmlBody());
        }
        return body;
    }

    /**
     * Sets the text body.
     *
     * @param value the text body value.
     */
    @Override
    public final void setBody(String value) {
        // A null value becomes the empty string, and the current HTML flag is passed on so setting
        // text does not change the body type.
        ensureLoaded();
        if (value == null) {
            value = StringHelper.Empty;
        }
        setBodyContent(value, getBodyHtmlValue());
    }

    /**
     * Gets the addresses which replies should be sent to.
     *
     * @return the reply-to addresses.
     */
    public final String getReplyTo() {
        // Tag 5177602 holds the binary block that setReplyTo builds; decodeRecipientBlock turns it
        // back into text, and a missing tag yields the empty string.
        byte[] value = getBinary(5177602L);
        return value != null ? decodeRecipientBlock(value) : StringHelper.Empty;
    }

    /**
     * Sets the addresses which replies should be sent to.
     *
     * @param value the reply-to addresses.
     */
    public final void setReplyTo(String value) {
        // Null is rejected outright, unlike setBody, which treats null as empty.
        if (value == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}),
                    ResourceStrings.get(new byte[]{}));
        }
        String addressList = StringHelper.trimChars(StringHelper.trim(value), new char[]{});
        byte[] recipientsBlock = null;
        String[] addresses = StringHelper.split(addressList, ';');
        for (String address : addresses) {
            if (!StringHelper.areEqual(address, StringHelper.Empty)) {
                // A matching existing recipient donates its stored entry, so reply-to entries
                // agree with the recipient table; only unmatched addresses get a freshly built
                // entry id.
                byte[] recipientEntry = findRecipientEntry(address);
                if (recipientEntry == null) {
                    recipientEntry = MailHelper.createEntryId(address, null, ResourceStrings.get(new byte[]{}));
                }
                // encodeValue prefixes each entry with its 4-byte length and adds two zero bytes,
                // so a 22-byte entry contributes 28 bytes to the block.
                recipientsBlock = ByteArrayUtil.concat(recipientsBlock, encodeValue(recipientEntry));
            }
        }
        // Nothing is written when no address produced an entry, so an input of only separators
        // leaves both reply-to tags as they were.
        if (recipientsBlock != null && !StringHelper.areEqual(addressList, StringHelper.Empty)) {
            // Block layout read back by decodeRecipientBlock: a 4-byte count taken from the split
            // segments, a 4-byte total length of the entries, then the entries themselves; the
            // plain list goes to 5242910 in the message's string encoding.
            setBinaryProperty(5177602L, ByteArrayUtil.combine(BitConverter.getBytesInt32(addresses.length), BitConverter.getBytesInt32(recipientsBlock.length), recipientsBlock));
            setStringProperty(5242910L, addressList, getStringEncoding());
        }
    }

    /**
     * Gets the conversation topic.
     *
     * @return the conversation topic.
     */
    public final String getConversationTopic() {
        ensureLoaded();
        return getStringAuto(236781598L);
    }

    /**
     * Gets the email address of the sender.
     *
     * @return the email address of the sender.
     */
    public final String getSenderAddress() {
        // The Unicode tag 203358239 or its ANSI partner 203358238 is read according to the
        // message's string type.
        ensureLoaded();
        return isUnicode() ? getStringAuto(203358239L) : getStringAuto(203358238L);
    }

    /**
     * Sets the sender address. Also sets an appropriate address type.
     *
     * @param value the sender address.
     */
    public final void setSenderAddress(String value) {
        // The address is stored before the name check, so when no name exists the empty name
        // handed to setSenderName is replaced by the address just written.
        ensureLoaded();
        if (value == null) {
            value = StringHelper.Empty;
        }
        setAddress(value, 203358238L);
        if (getSenderName() == null) {
            setSenderName(StringHelper.Empty);
        }
    }

    /**
     * An address that classifyAddress cannot type is silently ignored, leaving any existing sender
     * or sent-representing tags unchanged.
     */
    private void setAddress(String address, long property) {
        String addressType = classifyAddress(address);
        if (addressType != null) {
            setAddressProperties(address, addressType, property);
        }
    }

    /**
     * Classifies the given address.
     *
     * @param address the address to classify
     * @return the address type, or null if no classification could be made.
     */
    static String classifyAddress(String address) {
        // The checks run in order, so a string accepted by the SMTP test is never typed by the
        // later ones.
        if (MailHelper.isSmtpAddress(address)) {
            return emailAddressType;
        }
        // This type is the empty string, which is not null, so setAddress still writes the address
        // properties for such addresses.
        if (MailHelper.isExchangeAddress(address)) {
            return "";
        }
        if (MailHelper.isFaxAddress(address)) {
            return otherAddressType;
        }
        if (MailHelper.isX400Address(address)) {
            return unknownAddressType;
        }
        // Catch-all: any other non-empty address whose upper-cased form lacks a particular prefix
        // is typed like an SMTP address; the empty string and prefixed addresses get null and are
        // not stored.
        if (!StringHelper.areEqual(address, StringHelper.Empty) && !StringHelper.startsWith(StringHelper.toUpper(address), ResourceStrings.get(new byte[]{}))) {
            return emailAddressType;
        }
        return null;
    }

    private void setAddressProperties(String address, String addressType, long property) {
        // Callers pass the ANSI base tag and the Unicode offset is added here; a base of 6619166
        // on a Unicode message becomes 6619167 and selects companion tags 3866882, 4260098 and
        // 6553631, while any other base, such as 203358238, uses 203227394, 202965250 and
        // 203292702 or 203292703.
        int unicodeOffset = isUnicode() ? 1 : 0;
        TextEncoding encoding = isUnicode() ? TextEncoding.getUnicode() : TextEncoding.getAscii();
        long addressTag = property + unicodeOffset;
        long searchKeyTag;
        long entryIdTag;
        long addressTypeTag;
        switch ((int) addressTag) {
            case 6619166:
            case 6619167:
                searchKeyTag = 3866882L;
                entryIdTag = 4260098L;
                addressTypeTag = 6553630L + unicodeOffset;
                break;
            default:
                searchKeyTag = 203227394L;
                entryIdTag = 202965250L;
                addressTypeTag = 203292702L + unicodeOffset;
                break;
        }
        // The search key is built from the address type and the upper-cased address and is always
        // encoded as ASCII, whatever the message's string type.
        byte[] searchKey = TextEncoding.getAscii().getBytes(StringHelper.format(StringHelper.concat(new String[]{addressType, ""}), new Object[]{StringHelper.toUpper(address)}));
        // The entry id is built without a display name; the four values are written through
        // setBinaryProperty, so the address and type strings are stored as pre-encoded bytes.
        byte[] entryId = MailHelper.createEntryId(address, null, addressType);
        setBinaryProperty(searchKeyTag, searchKey);
        setBinaryProperty(entryIdTag, entryId);
        setBinaryProperty(addressTypeTag, encoding.getBytes(addressType));
        setBinaryProperty(addressTag, encoding.getBytes(address));
    }

    /**
     * Gets the email address of the sender.
     *
     * @return the sender's email address.
     */
    public final String getFromAddress() {
        // The from tag pair 1560346654/1560346655 wins when non-empty; otherwise the sender
        // address tag is used only when the sender's type tag holds the SMTP type, and null is
        // returned in all other cases.
        ensureLoaded();
        String from = isUnicode() ? getStringAuto(1560346655L) : getStringAuto(1560346654L);
        if (!StringHelper.isNullOrEmpty(from)) {
            return from;
        }
        if (emailAddressType.equals(getSenderEmail())) {
            return getStringAuto(203358238L);
        }
        return null;
    }

    /**
     * Reads tag 203292702, the tag setAddressProperties fills with the address type, so the value
     * is a type string such as the ones classifyAddress returns, not an address.
     */
    public final String getSenderEmail() {
        ensureLoaded();
        return getStringAuto(203292702L);
    }

    /**
     * Gets the name of the sender.
     *
     * @return the sender's name.
     */
    public final String getSenderName() {
        ensureLoaded();
        return getStringAuto(203030558L);
    }

    /**
     * Sets the sender's name. An empty name is replaced by the sender address.
     *
     * @param value the sender's name value.
     */
    public final void setSenderName(String value) {
        // An empty or null name falls back to the current sender address, or to the empty string
        // when that is also empty.
        ensureLoaded();
        if (value == null) {
            value = StringHelper.Empty;
        }
        if (StringHelper.areEqual(value, StringHelper.Empty)) {
            value = !StringHelper.isNullOrEmpty(getSenderAddress()) ? getSenderAddress() : StringHelper.Empty;
        }
        setStringProperty(203030558L, value);
    }

    /**
     * Gets the internet message ID.
     *
     * @return the message ID.
     */
    public final String getInternetMessageId() {
        ensureLoaded();
        return getStringAuto(271908894L);
    }

    /**
     * Reads tag 6619166, the same ANSI base that setSentRepresentingAddress passes to setAddress.
     */
    public final String getSentRepresentingAddress() {
        ensureLoaded();
        return getStringAuto(6619166L);
    }

    /**
     * Sets the email address of the user on behalf of whom the message is sent.
     * A null value removes the related properties.
     *
     * @param value the email address.
     */
    public final void setSentRepresentingAddress(String value) {
        // Null clears both string variants of the address, a second address-related tag pair and
        // the type, plus the binary search key 3866882 and entry id 4260098 written by
        // setAddressProperties for this base.
        ensureLoaded();
        if (value == null) {
            getPropertyCollection().removeTag(6619166L);
            getPropertyCollection().removeTag(6619167L);
            getPropertyCollection().removeTag(1560412190L);
            getPropertyCollection().removeTag(1560412191L);
            getPropertyCollection().removeTag(6553630L);
            getPropertyCollection().removeTag(6553631L);
            getPropertyCollection().removeTag(4260098L);
            getPropertyCollection().removeTag(3866882L);
        } else {
            // Non-null values go through classification, so an address classifyAddress cannot type
            // is dropped and the old tags stay.
            setAddress(value, 6619166L);
        }
    }

    /**
     * Tag 6553630 is the type tag setAddressProperties writes for the sent-representing base, so
     * this returns the address type.
     */
    public final String getSentRepresentingEmail() {
        ensureLoaded();
        return getStringAuto(6553630L);
    }

    /**
     * Gets the display name of the user on behalf of whom the message was sent.
     *
     * @return the representing name.
     */
    public final String getSentRepresentingName() {
        ensureLoaded();
        String value = getStringAuto(4325406L);
        if (value == null) {
            return null;
        }
        int emailStart = StringHelper.lastIndexOf(value, '<');
        if (emailStart > 0) {
            return StringHelper.substring(value, 0, emailStart - 1);
        }
        return value;
    }

    /**
     * Sets the display name of the user on behalf of whom the message is sent.
     *
     * @param value the representing name.
     */
    public final void setSentRepresentingName(String value) {
        // Null removes both variants of the name tag; any other value is written to 4325406 only.
        ensureLoaded();
        if (value == null) {
            getPropertyCollection().removeTag(4325406L);
            getPropertyCollection().removeTag(4325407L);
        } else {
            String oldEmail = getSentRepresentingAddress();
            // An empty name is replaced by the current sent-representing address, which then
            // equals oldEmail and so is not appended a second time.
            if (StringHelper.areEqual(value, StringHelper.Empty)) {
                String tmpString = oldEmail;
                if (tmpString == null) {
                    tmpString = StringHelper.Empty;
                }
                value = tmpString;
            }
            // The email is appended to the name
            if (!StringHelper.areEqual(value, oldEmail) && !StringHelper.isNullOrEmpty(oldEmail)) {
                // copySender and setSenderProperties call this setter after writing the address,
                // so the appended address is the new one.
                value = StringHelper.append(value, StringHelper.concat(new String[]{"", oldEmail, ""}));
            }
            setStringProperty(4325406L, value);
        }
    }

    /**
     * A missing tag returns DateTime.MinValue unconverted, while a found value is converted to
     * local time.
     */
    DateTime getClientSubmitTime() {
        ensureLoaded();
        DateTime value = DateTime.MinValue.copy();
        DateTime[] values = {value};
        boolean found = tryGetDateTime(3735616L, values);
        // The found value is copied back from the out array into value before the found check.
        values[0].copyTo(value);
        if (found) {
            return value.toLocalTime();
        }
        return value;
    }

    void setClientSubmitTime(DateTime value) {
        ensureLoaded();
        // The Date header is updated before the property so the stored header block and tag
        // 3735616 carry the same time.
        updateDateHeader(value.copy());
        setDateTimeProperty(3735616L, value.copy());
    }

    /**
     * Updates the Date header, if present, and the stored header block.
     *
     * @param value the date
     * @return true, if the header was updated
     */
    final boolean updateDateHeader(DateTime value) {
        // Works only when headers exist and the header at index 9 parses as a DateHeader;
        // otherwise it returns false and leaves the header block tag untouched.
        if (getHeaders() != null && getHeaders().size() > 0) {
            DateHeader dateHeader = TypeCast.safeCast(getHeaders().getParsedHeader(AttachmentItem.getHeaderName(9)), DateHeader.class);
            if (dateHeader != null) {
                dateHeader.setDate(value.copy());
                // The whole header collection is serialised back into tag 8192030, not just the
                // date line.
                setStringProperty(8192030L, getHeaders().toHeaderString());
                return true;
            }
        }
        return false;
    }

    /**
     * Delivery time is kept in tag 235274304; copyMessageProperties and fromSourceMessage write
     * the same tag.
     */
    void setDeliveryTime(DateTime value) {
        ensureLoaded();
        setDateTimeProperty(235274304L, value.copy());
    }

    /**
     * Gets the collection of MIME headers.
     *
     * @return the collection of MIME headers.
     */
    public final HeaderCollection getHeaders() {
        ensureLoaded();
        // Build headers on demand
        if (headers == null || headers.size() == 0) {
            // An empty cached collection triggers this rebuild on every call, so a collection
            // emptied by the caller cannot be kept.
            String headersBlock = getStringAuto(8192030L);
            if (StringHelper.isNullOrEmpty(headersBlock)) {
                headers = new HeaderCollection();
            }
            // A null block leaves the empty collection made above; an empty but non-null block is
            // also handed to EmlReader, whose result replaces it.
            if (headersBlock != null) {
                MemoryStream headersStream = new MemoryStream(TextEncoding.getAscii().getBytes(headersBlock));
                try {
                    headers = new EmlReader(headersStream).readHeaders();
                } finally {
                    if (headersStream != null) {
                        headersStream.dispose();
                    }
                }
            }
        }
        // The parsed header is cast to ContentType; its boundary is recorded only while boundaries
        // is empty, so the first boundary seen is the one kept.
        ContentType contentType = (ContentType) headers.getParsedHeader(ResourceStrings.get(new byte[]{}));
        if (boundaries.size() == 0 && contentType != null && !StringHelper.isNullOrEmpty(contentType.getBoundary())) {
            boundaries.addItem(contentType.getBoundary());
        }
        // Each call removes this header again while the subject is empty, so the returned
        // collection is changed as a side effect of reading it.
        if (StringHelper.isNullOrEmpty(getSubject())) {
            headers.remove(ResourceStrings.get(new byte[]{}));
        }
        return headers;
    }

    /**
     * Gets the flags associated with the message.
     *
     * @return the message flags.
     */
    public final long getFlags() {
        // The first four bytes of tag 235339779 are read as an unsigned 32-bit value and masked
        // into the 0 to 4294967295 range of a long; a missing tag or shorter data gives 0.
        ensureLoaded();
        if (getPropertyCollection().containsTag(235339779L)) {
            byte[] data = getPropertyCollection().getByTag(235339779L).getData();
            if (data != null && data.length >= 4) {
                return BitConverter.toUInt32(data, 0) & 0xffffffffL;
            }
        }
        return 0L;
    }

    /**
     * Gets a value indicating whether a read receipt is requested.
     *
     * @return true if requested; otherwise, false.
     */
    public final boolean isResponseRequested() {
        ensureLoaded();
        if (getPropertyCollection().containsTag(2686987L)) {
            byte[] data = getPropertyCollection().getByTag(2686987L).getData();
            // Only a stored value of exactly 1 counts as requested, matching the 1 or 0 written by
            // setResponseRequested.
            if (data != null && data.length >= 4 && (BitConverter.toUInt32(data, 0) & 0xffffffffL) == 1L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a value indicating whether a read receipt is requested.
     *
     * @param value true to request a read receipt.
     */
    public final void setResponseRequested(boolean value) {
        setIntProperty(2686987L, value ? 1 : 0);
    }

    /**
     * Gets the Unicode flag of the message.
     *
     * @return 1 for Unicode, 0 for ANSI.
     */
    public final int getUnicodeFlag() {
        // The 1 or 0 matches the messageFormat argument of MapiMessage(int), which copyMessage
        // relies on to keep the string type.
        return isUnicode() ? 1 : 0;
    }

    final Object getContainer() {
        return container;
    }

    /**
     * Options must be non-null; the index from formatNames decides which reader handles the
     * stream, and setContainer afterwards may append a notice to the subject.
     */
    static MapiMessage convertAttachedMessage(Stream stream, LoadOptions options) {
        ArgumentGuard.checkNotNull(options, ResourceStrings.get(new byte[]{}));
        MapiMessage message;
        switch (formatNames.getIndex(options.getMessageFormat().toString())) {
            case 0:
            case 1:
            case 2:
            case 3:
                {
                    // Formats 0 to 3 are loaded as a MailMessage and always converted with the
                    // Unicode conversion format.
                    MailMessage mailMessage = MailMessage.load(stream, options);
                    // Clearing the flag on the caller's options keeps the final usage check from
                    // firing for these formats.
                    options.checkMetering = false;
                    message = fromMailMessage(mailMessage, MapiConversionOptions.getUnicodeFormat());
                    break;
                }
            case 4:
                {
                    LoadOptions[] optionsArray = {options};
                    // The single-element array lets validateLoadStream receive the options;
                    // options is reassigned from it afterwards.
                    validateLoadStream(stream, optionsArray);
                    options = optionsArray[0];
                    message = read(stream, options.getContainer());
                    // For index 4 the options must be MsgLoadOptions or these casts throw; with
                    // neither unwrap flag set, the message is returned as read.
                    if (!((MsgLoadOptions) options).isUnwrapTnef() && !((MsgLoadOptions) options).isUnwrapObjects()) {
                        break;
                    }
                    // The TNEF check runs before the object check, so a message matching both is
                    // only TNEF-unwrapped; the re-conversion keeps the ANSI or Unicode string type
                    // of the message that was read.
                    if (MailHelper.isTnefWrapped(message)) {
                        TnefWrapper tnef = new TnefWrapper();
                        tnef.setPreserveEmbedded(options.isPreserveEmbedded());
                        tnef.setPreserveRtf(((MsgLoadOptions) options).isPreserveRtf());
                        message = fromMailMessage(tnef.unwrap(message),
                                message.isUnicode() ? MapiConversionOptions.getUnicodeFormat() : MapiConversionOptions.getAsciiFormat());
                        break;
                    }
                    if (MailHelper.isObjectWrapped(message)) {
                        ObjectDecoder decoder = new ObjectDecoder();
                        decoder.setPreserveEmbedded(options.isPreserveEmbedded());
                        decoder.setPreserveRtf(((MsgLoadOptions) options).isPreserveRtf());
                        message = fromMailMessage(decoder.decode(message).getMailMessage(),
                                message.isUnicode() ? MapiConversionOptions.getUnicodeFormat() : MapiConversionOptions.getAsciiFormat());
                    }
                    break;
                }
            case 5:
                {
                    LoadOptions[] optionsArray = {options};
                    validateLoadStream(stream, optionsArray);
                    options = optionsArray[0];
                    message = new CustomHeaderSource(stream).read();
                    break;
                }
            default:
                throw new FormatNotSupportedException(ResourceStrings.get(new byte[]{}));
        }
        if (options != null) {
            message.setContainer(options.getContainer());
        }
        // Tracks usage for each path except formats 0 to 3, whose flag was cleared above.
        if (options != null && options.checkMetering && MeteredHelper.isMeteringEnabled()) {
            Metered.trackUsage();
        }
        return message;
    }

    /**
     * Rejects a null or unreadable stream and any format outside the six listed;
     * convertAttachedMessage calls it for index 4 and for index 5.
     */
    private static void validateLoadStream(Stream stream, LoadOptions[] options) {
        if (stream == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
        }
        if (!stream.canRead()) {
            throw new NotSupportedException(ResourceStrings.get(new byte[]{}));
        }
        if (options[0].getMessageFormat() != MessageFormat.getMsg() && options[0].getMessageFormat() != MessageFormat.getHtml()
                && options[0].getMessageFormat() != MessageFormat.getMht() && options[0].getMessageFormat() != MessageFormat.getMbox()
                && options[0].getMessageFormat() != MessageFormat.getEmlx() && options[0].getMessageFormat() != MessageFormat.getEml()) {
            throw new FormatNotSupportedException(ResourceStrings.get(new byte[]{}));
        }
    }

    /**
     * Replacing the container also re-evaluates the subject notice, so setting a container can
     * change the subject.
     */
    final void setContainer(Object value) {
        this.container = value;
        updateSubjectFromContainer();
    }

    private void updateSubjectFromContainer() {
        String unsupported = null;
        byte[][] containerBytes = {null};
        // getStatus reports a status code and fills the array with message bytes that are used
        // only when the status is 1.
        int status = MessageContainer.getStatus((MessageContainer) container, containerBytes);
        byte[] messageBytes = containerBytes[0];
        // Status 1 formats a notice around the part id read from those bytes, a missing id
        // becoming empty; status 0 with process mode 0 uses SubjectHelper's fixed notice; other
        // states leave the subject alone.
        if (status == 1) {
            String partId = SubjectHelper.getPartId(messageBytes);
            if (partId == null) {
                partId = StringHelper.Empty;
            }
            unsupported = StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{partId});
        } else if (status == 0 && ProcessState.getMode() == 0) {
            unsupported = SubjectHelper.getUnsupportedNotice();
        }
        // The notice is appended only when the subject does not already end with it, so repeated
        // setContainer calls do not stack notices.
        if (unsupported != null && (getSubject() == null || !StringHelper.endsWith(getSubject(), unsupported))) {
            setSubject(StringHelper.concat(new String[]{getSubject(), unsupported}));
        }
    }

    /**
     * Reads with a fresh container and tracks usage; read itself never tracks usage.
     */
    static MapiMessage fromStream(Stream stream) {
        MapiMessage message = read(stream, new MessageContainer());
        if (MeteredHelper.isMeteringEnabled()) {
            Metered.trackUsage();
        }
        return message;
    }

    /**
     * The reader is disposed even when readMessage throws, and afterLoad runs on the new message
     * before it is returned; readEmbedded skips afterLoad.
     */
    static MapiMessage read(Stream stream, MessageContainer messageContainer) {
        MapiMessageReader reader = new MapiMessageReader(stream);
        try {
            reader.setContainer(messageContainer);
            MapiMessage message = reader.readMessage();
            message.afterLoad();
            return message;
        } finally {
            if (reader != null) {
                reader.dispose();
            }
        }
    }

    /**
     * Creates a MapiMessage from the specified MailMessage.
     *
     * @param message the MailMessage to convert.
     * @return the MapiMessage object.
     */
    public static MapiMessage fromMailMessage(MailMessage message) {
        // Converts with the ASCII conversion format and then adopts the source's container, which
        // may append a notice to the subject.
        if (message == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
        }
        MapiMessage convertedMessage = fromMailMessage(message, MapiConversionOptions.getAsciiFormat());
        convertedMessage.setContainer(message.getContainer());
        return convertedMessage;
    }

    /**
     * Creates a MapiMessage from the specified MailMessage using the given conversion options.
     *
     * @param message           the mail message to convert.
     * @param conversionOptions the options controlling the conversion.
     * @return the MapiMessage object.
     */
    public static MapiMessage fromMailMessage(MailMessage message, MapiConversionOptions conversionOptions) {
        // A message already marked used is rejected, and each call installs a new progress info
        // object on the options, replacing one from an earlier conversion.
        MapiMessage result = null;
        if (message == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
        }
        if (message.isUsed()) {
            throw new ArgumentException(ResourceStrings.get(new byte[]{}));
        }
        conversionOptions.setProgressInfo(new ProgressEventHandlerInfo());
        conversion: {
            // A source that reports MAPI origin is re-read directly; any RuntimeException there
            // falls back to the plain conversion.
            if (message.getSource() != null && message.getSource().isMapi) {
                try {
                    result = fromSourceMessage(message, conversionOptions);
                } catch (RuntimeException ex) {
                    result = fromPlainMessage(message, conversionOptions);
                }
            } else if (!message.isSigned() && !message.isEncrypted() || !conversionOptions.isPreserveSignedContent()) {
                Iterator iterator = message.getAlternateViews().iterator();
                AlternateView view;
                // The loop ends either when views run out, which keeps whatever result was set, or
                // after a view matching the second media type, in which case
                // fromAppointmentMessage below replaces any earlier result.
                do {
                    if (!iterator.hasNext()) {
                        break conversion;
                    }
                    view = (AlternateView) iterator.next();
                    if (ResourceStrings.get(new byte[]{})
                            .equals(view.getContentType().getMediaType())) {
                        // A first-type view whose parameter starts with the compared value stops
                        // the dispatch with the current result, which may still be null and lead
                        // to the plain conversion.
                        if (view.getContentType().getParameters() != null
                                && view.getContentType().getParameters().containsKey(ResourceStrings.get(new byte[]{}))
                                && StringHelper.startsWith(view.getContentType().getParameters().get_Item(ResourceStrings.get(new byte[]{})),
                                ResourceStrings.get(new byte[]{}), (short) 5)) {
                            break conversion;
                        }
                        result = fromCalendarMessage(message, conversionOptions);
                    }
                } while (!ResourceStrings.get(new byte[]{})
                        .equals(view.getContentType().getMediaType()));
                result = fromAppointmentMessage(message, conversionOptions);
            } else {
                // Signed or encrypted messages whose signed content is preserved are handled
                // separately.
                result = fromSignedOrEncrypted(message, conversionOptions);
            }
        }
        // Every path that left no result uses the plain conversion.
        if (result == null) {
            result = fromPlainMessage(message, conversionOptions);
        }
        // The source message's boundaries are appended to those the result already has.
        result.boundaries.addRange(message.boundaries);
        return result;
    }

    static MapiMessage readCustom(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
        }
        if (!stream.canRead()) {
            throw new NotSupportedException(ResourceStrings.get(new byte[]{}));
        }
        CustomHeaderSource source = new CustomHeaderSource(stream);
        // Usage is tracked before the read, so a read that fails is still counted.
        if (MeteredHelper.isMeteringEnabled()) {
            Metered.trackUsage();
        }
        return source.read();
    }

    static boolean isMsgStream(Stream stream) {
        ArgumentGuard.checkNotNull(stream, ResourceStrings.get(new byte[]{}));
        return FileFormatUtil.isMsgFormat(stream);
    }

    /**
     * Gets the message item matching the message class.
     *
     * @return the message item.
     */
    public final IMapiMessageItem getMessageItem() {
        // Two class values return a copy of this message; note, contact, distribution list and
        // journal wrappers each get this instance itself.
        ensureLoaded();
        if (!StringHelper.areEqual(getMessageClass(), ResourceStrings.get(new byte[]{}), (short) 5) && !StringHelper.areEqual(getMessageClass(),
                ResourceStrings.get(new byte[]{}), (short) 5)) {
            if (StringHelper.areEqual(getMessageClass(), ResourceStrings.get(new byte[]{}),
                    (short) 5)) {
                return new MapiNote(this);
            }
            if (StringHelper.areEqual(getMessageClass(), ResourceStrings.get(new byte[]{}), (short) 5)) {
                return new MapiContact(this);
            }
            if (StringHelper.areEqual(getMessageClass(), ResourceStrings.get(new byte[]{}), (short) 5)) {
                return new MapiDistributionList(this);
            }
            if (StringHelper.areEqual(getMessageClass(), ResourceStrings.get(new byte[]{}), (short) 5)) {
                return new MapiJournal(this);
            }
            // A class that starts with or equals any of four further values becomes a
            // MapiCalendar; otherwise one remaining value gives a MapiTask and every other class
            // throws NotSupportedException naming it.
            if (!StringHelper.startsWith(getMessageClass(), ResourceStrings.get(new byte[]{}),
                    (short) 5) && !StringHelper.areEqual(getMessageClass(),
                    ResourceStrings.get(new byte[]{}), (short) 5)
                    && !StringHelper.areEqual(getMessageClass(),
                    ResourceStrings.get(new byte[]{}), (short) 5) && !StringHelper.startsWith(getMessageClass(),
                    ResourceStrings.get(new byte[]{}), (short) 5)) {
                if (StringHelper.areEqual(getMessageClass(), ResourceStrings.get(new byte[]{}), (short) 5)) {
                    return new MapiTask(this);
                }
                throw new NotSupportedException(StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{getMessageClass()}));
            }
            return new MapiCalendar(this);
        }
        return copyMessage();
    }

    /**
     * Loads lazily and then writes through CustomHeaderSource, not through save.
     */
    void writeMsg(Stream stream) {
        ensureLoaded();
        if (stream == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
        }
        new CustomHeaderSource(this).write(stream);
    }

    /**
     * Goes through the same compound-file save as saveAsMsg with the default save options, but
     * skips saveAsMsg's named-property cleanup.
     */
    void saveAsEml(Stream stream) {
        ensureLoaded();
        if (stream == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
        }
        save(stream,
                new CompoundFileReader(new Guid(ResourceStrings.get(new byte[]{}))), SaveOptions.getDefaultMsg());
    }

    void saveAsMsg(Stream stream) {
        ensureLoaded();
        if (stream == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
        }
        CompoundFileReader outFile = new CompoundFileReader(new Guid(ResourceStrings.get(new byte[]{})));
        // For one message class, two named properties are removed before saving;
        // getNamedPropertyTag returning 1 skips the removal for that property.
        if (ResourceStrings.get(new byte[]{}).equals(getMessageClass())) {
            long attachmentFlag = getNamedPropertyTag((int) KnownPropertyList.AttachmentFlag.getNameId());
            if (attachmentFlag != 1L) {
                removeNamedProperty(attachmentFlag);
            }
            long responseRequestedFlag = getNamedPropertyTag((int) KnownPropertyList.ResponseRequested.getNameId());
            if (responseRequestedFlag != 1L) {
                removeNamedProperty(responseRequestedFlag);
            }
        }
        save(stream, outFile, SaveOptions.getDefaultMsg());
    }

    /**
     * Order of output: optional container storage, then properties, recipients, attachments and
     * finally the footer storage, after which the compound file is written to the stream.
     */
    private void save(Stream stream, CompoundFileReader outFile, MsgSaveOptions options) {
        try {
            // The handler comes from the options and is cleared in the finally block, so
            // raiseProgress stays silent outside save even when saving fails.
            progressHandler = options.getProgressHandler();
            ProgressEventHandlerInfo handlerInfo = new ProgressEventHandlerInfo();
            ensureStreamCapacity(stream);
            handlerInfo.setEventType(0);
            // Total is the attachment count plus two: with 3 attachments the total is 5, processed
            // is 2 after recipients, then 3, 4 and 5 after each attachment.
            handlerInfo.setTotalCount(attachments.size() + 2);
            raiseProgress(handlerInfo);
            if (getContainerName() != null) {
                outFile.getRootStorage().addItem(getContainerName().getName(), getContainerName().getContent());
            }
            // The cached headers are written back before the property loop so edits made through
            // getHeaders are saved.
            if (headers != null && headers.size() != 0) {
                setStringProperty(8192030L, headers.toHeaderString());
            }
            for (MapiProperty property : (IGenericCollection<MapiProperty>) getPropertyCollection().getValues()) {
                writeProperty(outFile.getRootStorage(), property);
            }
            // Recipient storages are named from their list index, so names follow the current
            // recipient order.
            for (int i = 0; i < recipients.size(); i++) {
                outFile.getRootStorage()
                        .addItem(StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{Integer.valueOf(i)}),
                        recipients.get_Item(i).getContent());
            }
            handlerInfo.setEventType(1);
            handlerInfo.setProcessedCount(2);
            raiseProgress(handlerInfo);
            for (int i = 0; i < attachments.size(); i++) {
                int id = i;
                // An attachment with tag 237043715 names its storage after that stored number
                // instead of its list index.
                if (attachments.get_Item(i).getPropertyCollection().containsTag(237043715L)) {
                    id = attachments.get_Item(i).getPropertyCollection().getByTag(237043715L).getInt32();
                }
                String storageName = StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{Integer.valueOf(id)});
                outFile.getRootStorage().addItem(storageName, attachments.get_Item(i).getContent());
                // For object attachments one item is removed from the fresh storage before
                // writeEmbeddedMessage or writeOleObject adds the object content.
                if (attachments.get_Item(i).getObjectProperty() != null) {
                    ((PropertyStorage) outFile.getRootStorage().get(storageName))
                            .removeItemByKey(ResourceStrings.get(new byte[]{}));
                    PropertyStorage attachmentStorage = TypeCast.safeCast(outFile.getRootStorage().get(storageName), PropertyStorage.class);
                    if (attachments.get_Item(i).getObjectProperty().isOutlookMessage()) {
                        writeEmbeddedMessage(attachmentStorage, attachments.get_Item(i).getObjectProperty());
                    } else {
                        writeOleObject(attachmentStorage, attachments.get_Item(i).getObjectProperty());
                    }
                }
                handlerInfo.setEventType(1);
                // Processed count rises by one per attachment after its storage is written.
                handlerInfo.setProcessedCount(handlerInfo.getProcessedCount() + 1);
                raiseProgress(handlerInfo);
            }
            outFile.getRootStorage().addItem(getFooterName().getName(), getFooterName().getContent());
            outFile.save(stream);
            handlerInfo.setEventType(2);
            raiseProgress(handlerInfo);
        } finally {
            progressHandler = null;
        }
    }

    private void writeProperty(PropertyStorage storage, MapiProperty property) {
        if (!property.hasData()) {
            return;
        }
        String streamName = StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{Long.valueOf(property.getTag())});
        // The low 16 bits of the tag give the value type: tag 235143198 has type 30 and takes the
        // default branch, while 4126 and 4127 are 0x1000 plus the string types 30 and 31 that
        // convertStringProperties swaps.
        int propertyType = (int) (property.getTag() & 0xffffL);
        switch (propertyType) {
            case 4126:
            case 4127:
                {
                    // Multi-valued strings: one stream per value plus a length table
                    TextEncoding encoding = propertyType != 4127 ? CodePageHelper.getEncoding(getCodePage()) : TextEncoding.getUnicode();
                    // Type 4126 strings use the message's code page and 4127 the Unicode encoding;
                    // each value gets its own stream suffixed with its index, and the main stream
                    // holds the 4-byte lengths.
                    MemoryStream dataStream = new MemoryStream();
                    try {
                        int index = 0;
                        for (Object itemData : property.getValues()) {
                            String itemValue = TypeCast.safeCast(itemData, String.class);
                            // A null or non-string value is written as an empty string, so indexes
                            // still match positions in the value list.
                            if (itemValue == null) {
                                itemValue = StringHelper.Empty;
                            }
                            byte[] suffixedItem = encoding.getBytes(StringHelper.concat(new String[]{itemValue, ""}));
                            dataStream.write(BitConverter.getBytesInt32(suffixedItem.length), 0, 4);
                            storage.addStream(StringHelper.format(ResourceStrings.get(new byte[]{}),
                                    new Object[]{streamName, Integer.valueOf(index)}), new MemoryStream(suffixedItem));
                            index++;
                        }
                        storage.addStream(streamName, new MemoryStream(dataStream.toArray()));
                    } finally {
                        if (dataStream != null) {
                            dataStream.dispose();
                        }
                    }
                    break;
                }
            case 4354:
                {
                    // Multi-valued binaries: one stream per value plus a length table
                    MemoryStream dataStream = new MemoryStream();
                    try {
                        int index = 0;
                        for (Object itemData : property.getValues()) {
                            byte[] itemValue = TypeCast.safeCast(itemData, byte[].class);
                            if (itemValue != null) {
                                // Binary lengths take 8 bytes each, and null values are skipped
                                // without consuming an index, so index numbers count only the
                                // stored values.
                                dataStream.write(BitConverter.getBytesInt64(itemValue.length), 0, 8);
                                storage.addStream(StringHelper.format(ResourceStrings.get(new byte[]{}),
                                        new Object[]{streamName, Integer.valueOf(index)}), new MemoryStream(itemValue));
                                index++;
                            }
                        }
                        storage.addStream(streamName, new MemoryStream(dataStream.toArray()));
                    } finally {
                        if (dataStream != null) {
                            dataStream.dispose();
                        }
                    }
                    break;
                }
            default:
                // Every other type writes its data bytes unchanged as one stream.
                storage.addStream(streamName, new MemoryStream(property.getData()));
                break;
        }
    }

    /**
     * Creates a copy of this MapiMessage.
     *
     * @return a deep copy of this instance.
     */
    public final MapiMessage copyMessage() {
        // The copy starts from MapiMessage(int), which seeds default tags and tracks usage, and
        // then receives this message's properties, recipients and attachments.
        ensureLoaded();
        MapiMessage res = new MapiMessage(getUnicodeFlag());
        properties.copyPropertiesTo(res.getPropertyCollection());
        recipients.copyTo(res.getRecipients());
        attachments.copyTo(res.getAttachments());
        // The header collection is copied into a new HeaderCollection, while the container
        // reference is shared with the original.
        res.headers = headers == null ? null : new HeaderCollection(headers);
        res.container = container;
        res.codePage = codePage;
        // codePage and extraState are carried over last so the copy reports the same code page as
        // the original.
        res.extraState = extraState.copy();
        return res;
    }

    /**
     * A null collection and an empty collection each throw an exception whose source is set before
     * it is thrown.
     */
    static MapiMessage create(MapiPropertyCollection properties, boolean validate) {
        if (properties == null) {
            AsposeException exception = new AsposeArgumentNullException(ResourceStrings.get(new byte[]{}));
            exception.setSource(ResourceStrings.get(new byte[]{}));
            throw exception;
        }
        if (properties.size() == 0) {
            AsposeException exception = new AsposeArgumentException(ResourceStrings.get(new byte[]{}));
            exception.setSource(ResourceStrings.get(new byte[]{}));
            throw exception;
        }
        // With validation on, prohibited tags are removed from the passed collection itself before
        // the private constructor wraps it.
        if (validate) {
            Long[] keys = properties.getKeys();
            for (Long key : keys) {
                long tag = key;
                if (MailHelper.isProhibitedProperty(tag)) {
                    properties.removeTag(tag);
                }
            }
        }
        return new MapiMessage(properties);
    }

    /**
     * Re-reads the original property message from the source and then overlays header block,
     * dates, sender, recipients, flags and attachment defaults from the MailMessage.
     */
    private static MapiMessage fromSourceMessage(MailMessage message, MapiConversionOptions conversionOptions) {
        MapiMessage msg = message.getSource().read();
        int unicodeFlag = msg.isUnicode() ? 1 : 0;
        // Unicode messages store the header block and sender name in the Unicode encoding;
        // otherwise, and for the addresses below in every case, the MailMessage encoding is used.
        TextEncoding msgEncoding = unicodeFlag == 1 ? TextEncoding.getUnicode() : message.getEncoding();
        msg.setStringProperty(8192030L, message.toHeaderString(), msgEncoding);
        // Dates are overwritten only when the MailMessage carries a date, so the source's own
        // dates survive otherwise.
        if (DateTime.op_Inequality(message.getDate(), DateTime.MinValue)) {
            msg.setDateTimeProperty(3735616L, message.getDate().copy());
            msg.setDateTimeProperty(235274304L, message.getDate().copy());
        }
        // Sender is preferred over From; with neither, the sender properties and the tag defaults
        // inside this block are left as read.
        MailAddress originator = message.getSender();
        if (originator == null) {
            originator = message.getFrom();
        }
        MailAddress sender = originator;
        if (sender != null) {
            String emailAddress = sender.getAddress();
            String displayName = sender.getDisplayName().length() > 0 ? sender.getDisplayName() : sender.getAddress();
            String searchKey = StringHelper.format("", new Object[]{StringHelper.toUpper(emailAddress)});
            byte[] searchKeyBytes = TextEncoding.getAscii().getBytes(searchKey);
            // Both search-key tags get the same bytes and both entry-id tags the same id, so
            // sender and sent-representing identify one address.
            msg.setBinaryProperty(3866882L, searchKeyBytes);
            msg.setBinaryProperty(203227394L, searchKeyBytes);
            byte[] entryId = MailHelper.createEntryId(emailAddress, null, ResourceStrings.get(new byte[]{}));
            msg.setBinaryProperty(4260098L, entryId);
            msg.setBinaryProperty(202965250L, entryId);
            msg.setStringProperty(203030558L, displayName, msgEncoding);
            msg.setStringProperty(6619166L, emailAddress, message.getEncoding());
            msg.setSentRepresentingName(displayName);
            // The sender address tag is written only for an empty or SMTP-form address; other
            // forms keep the value read from the source.
            if (StringHelper.isNullOrEmpty(emailAddress) || MailHelper.isSmtpAddress(emailAddress)) {
                msg.setStringProperty(203358238L, emailAddress, message.getEncoding());
            }
            // When only 805765184 exists its data is copied into 805830720; 267649027 then
            // defaults to 7 and 267845635 to 1, each as 8-byte values, only when missing.
            if (!msg.getPropertyCollection().containsTag(805830720L) && msg.getPropertyCollection().containsTag(805765184L)) {
                msg.setBinaryProperty(805830720L, msg.getPropertyCollection().getByTag(805765184L).getData());
            }
            if (!msg.getPropertyCollection().containsTag(267649027L)) {
                msg.setBinaryProperty(267649027L, BitConverter.getBytesInt64(7L));
            }
            if (!msg.getPropertyCollection().containsTag(267845635L)) {
                msg.setBinaryProperty(267845635L, BitConverter.getBytesInt64(1L));
            }
        }
        // Recipients are rebuilt only when To is non-empty, and Cc and Bcc are considered only
        // inside this branch, so a message without To keeps the recipients it was read with.
        if (message.getTo() != null && message.getTo().size() != 0) {
            msg.recipients.clear();
            for (Iterator iterator = message.getTo().iterator(); iterator.hasNext();) {
                MailAddress address = (MailAddress) iterator.next();
                // Each new recipient gets the current recipient count as its row, numbering To, Cc
                // and Bcc entries in one sequence.
                MapiRecipient recipient = new MapiRecipient(address.getAddress(), address.getDisplayName(), 1,
                        msg.getRecipients().size(), unicodeFlag, msg.getCodePage());
                msg.recipients.add(recipient);
            }
            msg.setStringProperty(235143198L, MailHelper.formatAddresses(message.getTo(), conversionOptions.isUseOriginalAddresses()), message.getEncoding());
            if (message.getCc() != null && message.getCc().size() != 0) {
                for (Iterator iterator = message.getCc().iterator(); iterator.hasNext();) {
                    MailAddress address = (MailAddress) iterator.next();
                    MapiRecipient recipient = new MapiRecipient(address.getAddress(), address.getDisplayName(), 2,
                            msg.getRecipients().size(), unicodeFlag, msg.getCodePage());
                    msg.recipients.add(recipient);
                }
                msg.setStringProperty(235077662L, MailHelper.formatAddresses(message.getCc(), conversionOptions.isUseOriginalAddresses()), message.getEncoding());
            }
            if (message.getBcc() != null && message.getBcc().size() != 0) {
                msg.setStringProperty(235012126L, MailHelper.formatAddresses(message.getBcc(), conversionOptions.isUseOriginalAddresses()), message.getEncoding());
                for (Iterator iterator = message.getBcc().iterator(); iterator.hasNext();) {
                    MailAddress address = (MailAddress) iterator.next();
                    MapiRecipient recipient = new MapiRecipient(address.getAddress(), address.getDisplayName(), 3,
                            msg.getRecipients().size(), unicodeFlag, msg.getCodePage());
                    msg.recipients.add(recipient);
                }
            }
        }
        // Flags are reset to 1, adding 0x10 when the re-read message has attachments; attachments
        // then get 1 for 923074563 and -1 for 923467779 only where those tags are missing.
        long messageFlags = 1L;
        if (msg.getAttachments().size() > 0) {
            messageFlags |= 0x10L;
        }
        for (MapiAttachment attachment : msg.getAttachments()) {
            if (!attachment.getPropertyCollection().containsTag(923074563L)) {
                attachment.setLongProperty(923074563L, 1L);
            }
            if (!attachment.getPropertyCollection().containsTag(923467779L)) {
                attachment.setLongProperty(923467779L, -1L);
            }
        }
        msg.setMessageFlags(messageFlags);
        // Format 1 on an ANSI message converts to Unicode string types through toTnefFormat, and
        // format 0 on a Unicode message converts the other way through toRtfFormat; other
        // combinations return the message as is.
        if (conversionOptions.getFormat() == 1 && unicodeFlag == 0) {
            return msg.toTnefFormat();
        }
        if (conversionOptions.getFormat() == 0 && unicodeFlag == 1) {
            return msg.toRtfFormat();
        }
        return msg;
    }

    private static MapiMessage fromPlainMessage(MailMessage message, MapiConversionOptions conversionOptions) {
        ArgumentGuard.checkNotNull(conversionOptions, ResourceStrings.get(new byte[]{}));
        // The base message comes from the validating public constructor with empty subject and
        // body; convert then replaces its recipients, attachments and content.
        return convert(message,
                new MapiMessage(null, ResourceStrings.get(new byte[]{}), StringHelper.Empty, StringHelper.Empty,
                conversionOptions.getFormat()), conversionOptions);
    }

    /**
     * Works on a copy with string type 30 changed to 31 and the Unicode support mask 265849, and
     * clears codePage to 0.
     */
    MapiMessage toTnefFormat() {
        MapiMessage tnefMsg = convertStringProperties(30L, 31L);
        tnefMsg.setLongProperty(873267203L, 265849L);
        tnefMsg.codePage = 0;
        return tnefMsg;
    }

    /**
     * The reverse conversion restores the ANSI mask 3705 but keeps the code page the copy
     * inherited.
     */
    private MapiMessage toRtfFormat() {
        MapiMessage rtfMsg = convertStringProperties(31L, 30L);
        rtfMsg.setLongProperty(873267203L, 3705L);
        return rtfMsg;
    }

    private MapiMessage convertStringProperties(long sourceType, long destType) {
        MapiMessage newMessage = copyMessage();
        // The code page is taken from this message's string encoding before any tag changes and is
        // applied to message, recipient and attachment properties of the copy alike.
        int codePage = getStringEncoding().getCodePage();
        ByteArrayUtil.convertStringTypes(newMessage.getPropertyCollection(), sourceType, destType, codePage);
        Iterator iterator = newMessage.getRecipients().iterator();
        while (iterator.hasNext()) {
            ByteArrayUtil.convertStringTypes(((MapiRecipient) iterator.next()).getPropertyCollection(), sourceType, destType, codePage);
        }
        Iterator iterator1 = newMessage.getAttachments().iterator();
        while (iterator1.hasNext()) {
            ByteArrayUtil.convertStringTypes(((MapiAttachment) iterator1.next()).getPropertyCollection(), sourceType, destType, codePage);
        }
        return newMessage;
    }

    @Override
    MapiMessage asMapiMessage() {
        return this;
    }

    /**
     * Adds an attachment to the attachments collection.
     *
     * @param attachment the attachment to be added.
     */
    public void addAttachment(MapiAttachment attachment, long flags, long pid) {
        ArgumentGuard.checkNotNull(attachment, ResourceStrings.get(new byte[]{}));
        // Below three attachments every attachment is added; from the fourth onward the container
        // status decides.
        if (getAttachments().size() >= 3) {
            byte[][] containerBytes = {null};
            int status = MessageContainer.getStatus((MessageContainer) container, containerBytes);
            byte[] containerBytesValue = containerBytes[0];
            // The attachment is added unless the status is 1, or 0 with process mode 0; in those
            // two states it is not added and defaultSubject is put into the subject instead.
            if (status != 1 && (status != 0 || ProcessState.getMode() != 0)) {
                attachments.add(attachment);
            } else if (StringHelper.isNullOrEmpty(getSubject())) {
                // An empty subject becomes defaultSubject; a subject already containing it is left
                // alone, so repeated calls do not repeat the text.
                setSubject(defaultSubject);
            } else if (!StringHelper.contains(getSubject(), defaultSubject)) {
                setSubject(StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{getSubject(), defaultSubject}));
            }
        } else {
            attachments.add(attachment);
        }
    }

    /**
     * Adds a recipient to the recipients collection.
     *
     * @param recipient the recipient to be added.
     */
    public void addRecipient(MapiRecipient recipient, long flags, long pid) {
        // The flags and pid arguments do not affect what is stored; only the null check and the
        // add run.
        ArgumentGuard.checkNotNull(recipient, ResourceStrings.get(new byte[]{}));
        recipients.add(recipient);
    }

    /**
     * A message with a source is returned as read, with no header, sender or attachment
     * processing.
     */
    private static MapiMessage fromSignedOrEncrypted(MailMessage message, MapiConversionOptions conversionOptions) {
        if (message.hasSource() && message.getSource() != null) {
            return message.getSource().read();
        }
        // The content-type header is parsed once and its media type selects the handling below;
        // the converted base is built before the media type is checked.
        String contentTypeValue = message.getHeaders().get_Item(ResourceStrings.get(new byte[]{}));
        ContentType sourceType = new ContentType(contentTypeValue);
        int unicodeOffset = conversionOptions.getFormat() == 1 ? 1 : 0;
        String innerMessageName = ResourceStrings.get(new byte[]{});
        MapiMessage messageResult = convert(message,
                new MapiMessage(null, ResourceStrings.get(new byte[]{}), StringHelper.Empty, StringHelper.Empty,
                conversionOptions.getFormat()), conversionOptions);
        // Only three media types are rewrapped; for any other the plain conversion plus header
        // lines is returned.
        if (ResourceStrings.get(new byte[]{})
                .equals(sourceType.getMediaType()) || ResourceStrings.get(new byte[]{}).equals(sourceType.getMediaType()) || ResourceStrings.get(new byte[]{})
                .equals(sourceType.getMediaType())) {
            // The first media type keeps the body and extends the class name; the other two remove
            // the plain body tag in the chosen string variant.
            if (ResourceStrings.get(new byte[]{})
                    .equals(sourceType.getMediaType())) {
                innerMessageName = StringHelper.append(innerMessageName,
                        ResourceStrings.get(new byte[]{}));
            } else {
                messageResult.getPropertyCollection().removeTag(268435486L + unicodeOffset);
            }
            messageResult.setStringProperty(1703966L, innerMessageName, conversionOptions.getFormat());
            // Attachments from the plain conversion are dropped so the single wrapped attachment
            // built below is the only one, and the original content-type header is kept in a named
            // property of type 30 or 31.
            messageResult.getAttachments().clear();
            messageResult.setNamedProperty(30 + unicodeOffset, MailHelper.encodeHeaderValue(contentTypeValue, conversionOptions.getFormat()),
                    ResourceStrings.get(new byte[]{}),
                    new Guid(ResourceStrings.get(new byte[]{})));
            MemoryStream dataStream = new MemoryStream();
            try {
                // The wrapped attachment gets 923074563 = 1, the media type as its mime tag and
                // 237043715 = 0, which save then uses as its storage number.
                MapiAttachment mailAttachment = new MapiAttachment();
                mailAttachment.setLongProperty(923074563L, 1L);
                mailAttachment.setStringProperty(923664414L, sourceType.getMediaType(), conversionOptions.getFormat());
                mailAttachment.setLongProperty(237043715L, 0L);
                // For the first media type the attachment holds a copy of the message, reduced to
                // the content-type header, saved as EML with the export option; otherwise it holds
                // the first MailMessage attachment, which must therefore exist.
                if (ResourceStrings.get(new byte[]{})
                        .equals(sourceType.getMediaType())) {
                    MailMessage nestedMessage = message.copy();
                    nestedMessage.getHeaders().clear();
                    nestedMessage.getHeaders().add(ResourceStrings.get(new byte[]{}), contentTypeValue);
                    EmlSaveOptions emlSaveOptions = SaveOptions.getDefaultEml();
                    emlSaveOptions.setExportOption(true);
                    nestedMessage.save(dataStream, emlSaveOptions);
                } else {
                    mailAttachment.setStringProperty(923205662L, ResourceStrings.get(new byte[]{}),
                            conversionOptions.getFormat());
                    ((Attachment) message.getAttachments().get_Item(0)).save(dataStream);
                }
                mailAttachment.setBinaryProperty(922812674L, dataStream.toArray());
                messageResult.getAttachments().add(mailAttachment);
            } finally {
                if (dataStream != null) {
                    dataStream.dispose();
                }
            }
        }
        // Header lines are applied last so FollowUpManager sees the finished property set.
        if (message.getHeaderLines() != null && messageResult != null) {
            String[] headerLines = message.getHeaderLines();
            for (String line : headerLines) {
                FollowUpManager.applyHeader(messageResult, line);
            }
        }
        return messageResult;
    }

    final void updateCodePageFromProperties() {
        byte[] propertiesData = getPropertyCollection().getRawData();
        if (propertiesData != null) {
            // A marker found at index 0 is ignored because of the > 0 test; the value text starts
            // 8 bytes after the marker start.
            int markerStart = MailHelper.indexOf(propertiesData, ResourceStrings.get(new byte[]{}));
            if (markerStart > 0) {
                int valueStart = markerStart + 8;
                int valueEnd = MailHelper.indexOf(propertiesData, "", valueStart);
                int[] parsedValue = {0};
                IntegerParser.tryParse(MailHelper.getAsciiString(propertiesData, valueStart, valueEnd - valueStart), parsedValue);
                int localeId = parsedValue[0];
                // A parsed locale id of 0 keeps the old code page; any other id switches codePage
                // to that culture's ANSI code page.
                if (localeId != 0) {
                    this.codePage = new Culture(localeId).getTextInfo().getAnsiCodePage();
                }
                // Propagate the code page to recipients and attachments
                Iterator iterator = getRecipients().iterator();
                // Propagation runs whenever the marker is found, even when the code page did not
                // change.
                while (iterator.hasNext()) {
                    ((MapiRecipient) iterator.next()).codePage = getCodePage();
                }
                Iterator iterator1 = getAttachments().iterator();
                while (iterator1.hasNext()) {
                    ((MapiAttachment) iterator1.next()).codePage = getCodePage();
                }
            }
        }
    }

    private static MapiMessage fromAppointmentMessage(MailMessage message, MapiConversionOptions options) {
        // When no view matches, the empty shell from withContainer, with code page 0, is what the
        // rest of the method fills.
        MapiMessage result = withContainer(new MessageContainer());
        for (Iterator iterator1 = message.getAlternateViews().iterator(); iterator1.hasNext();) {
            AlternateView view = (AlternateView) iterator1.next();
            if (ResourceStrings.get(new byte[]{}).equals(view.getContentType().getMediaType())) {
                // The view stream is rewound before reading because an earlier consumer may have
                // left it at a later position.
                if (view.getStream().getPosition() != 0L) {
                    view.getStream().seek(0L, 0);
                }
                // Each matching view replaces the result, so the last matching view wins.
                result = new EmlReader2(view.getStream()).readItem().asMapiMessage();
                // The read item's own recipients are discarded only when the MailMessage has To
                // addresses; copyRecipients then adds To, Cc and Bcc without duplicating an
                // address and type pair.
                if (message.getTo().size() > 0) {
                    result.getRecipients().clear();
                }
                result.copyRecipients(message, options);
            }
        }
        // Any attachment sets tag 236650507 to 1 and adds flag 0x10 if it is not already set.
        if (message.getAttachments().size() != 0) {
            result.setLongProperty(236650507L, 1L);
            if ((result.getFlags() & 0x10L) != 16L) {
                result.setMessageFlags(result.getFlags() | 0x10L);
            }
        }
        options.copy();
        Iterator iterator = message.getAttachments().iterator();
        while (iterator.hasNext()) {
            result.appendAttachment((Attachment) iterator.next(), options);
        }
        // Message-level properties are copied only when subject, body and From are all present, so
        // a partial MailMessage keeps the item's own values.
        if (!StringHelper.isNullOrEmpty(message.getSubject()) && message.getBody() != null && message.getFrom() != null) {
            result.copyMessageProperties(message, options);
        }
        if (message.getHeaderLines() != null && result != null) {
            String[] headerLines = message.getHeaderLines();
            for (String line : headerLines) {
                FollowUpManager.applyHeader(result, line);
            }
        }
        // Priority is applied last so it overrides any importance set earlier.
        applyPriority(result, message.getPriority());
        return result;
    }

    private static MapiMessage fromCalendarMessage(MailMessage message, MapiConversionOptions options) {
        int codepage = -1;
        // A Unicode encoding leaves the code page at -1, so fromCalendar derives one from content.
        if (message.getEncoding() != null && !CodePageHelper.areEqual(message.getEncoding(), TextEncoding.getUnicode())) {
            codepage = message.getEncoding().getCodePage();
        }
        MapiMessage msg = withContainer(new MessageContainer());
        if (codepage >= 0) {
            msg.codePage = codepage;
        }
        for (Iterator iterator2 = message.getAlternateViews().iterator(); iterator2.hasNext();) {
            AlternateView view = (AlternateView) iterator2.next();
            if (ResourceStrings.get(new byte[]{})
                    .equals(view.getContentType().getMediaType())) {
                if (view.getStream().getPosition() != 0L) {
                    view.getStream().seek(0L, 0);
                }
                // A view whose stream does not parse as a calendar is skipped, leaving msg
                // unchanged.
                ElementHolder calendar = ElementHolder.load(view.getStream());
                if (calendar != null) {
                    ArgumentGuard.checkNotNull(options, ResourceStrings.get(new byte[]{}));
                    // The sender text is From.toString() when From has a non-empty address, and
                    // empty otherwise.
                    msg = fromCalendar(calendar, options.getFormat(),
                            message.getFrom() != null ? StringHelper.isNullOrEmpty(message.getFrom().getAddress()) ? StringHelper.Empty : message.getFrom().toString()
                            : StringHelper.Empty, codepage);
                    // Unlike fromCalendar's null return, this path throws ArgumentException when
                    // the calendar held no event and no to-do.
                    if (msg == null) {
                        throw new ArgumentException(ResourceStrings.get(new byte[]{}));
                    }
                    if (message.getTo().size() > 0) {
                        msg.getRecipients().clear();
                    }
                    msg.copyRecipients(message, options);
                }
            }
        }
        if (message.getAttachments().size() > 0 || message.getLinkedResources().size() > 0) {
            // Attachments made from calendar ATTACH properties are cleared here and replaced by
            // the MailMessage's attachments and linked resources.
            msg.getAttachments().clear();
            msg.setLongProperty(236650507L, 1L);
            if ((msg.getFlags() & 0x10L) != 16L) {
                msg.setMessageFlags(msg.getFlags() | 0x10L);
            }
            Iterator iterator = message.getAttachments().iterator();
            while (iterator.hasNext()) {
                msg.appendAttachment((Attachment) iterator.next(), options);
            }
            Iterator iterator1 = message.getLinkedResources().iterator();
            while (iterator1.hasNext()) {
                // Linked resources are indexed by the running attachment count and always keep
                // their original dates.
                msg.addLinkedResource((LinkedResource) iterator1.next(), options.getFormat(), msg.getAttachments().size(), true);
            }
        }
        if (!StringHelper.isNullOrEmpty(message.getSubject()) && message.getBody() != null && message.getFrom() != null) {
            msg.copyMessageProperties(message, options);
        }
        if (message.getHeaderLines() != null && msg != null) {
            String[] headerLines = message.getHeaderLines();
            for (String line : headerLines) {
                FollowUpManager.applyHeader(msg, line);
            }
        }
        applyPriority(msg, message.getPriority());
        return msg;
    }

    /**
     * Counts each alternate view, each linked resource of each view, each attachment and each
     * message-level linked resource: two views with one resource each plus three attachments give
     * 7.
     */
    private static int countItems(MailMessage message) {
        int count = 0;
        for (Iterator iterator = message.getAlternateViews().iterator(); iterator.hasNext();) {
            AlternateView view = (AlternateView) iterator.next();
            count++;
            for (Iterator iterator1 = view.getLinkedResources().iterator(); iterator1.hasNext();) {
                LinkedResource resource = (LinkedResource) iterator1.next();
                count++;
            }
        }
        for (Iterator iterator2 = message.getAttachments().iterator(); iterator2.hasNext();) {
            Attachment attachment = (Attachment) iterator2.next();
            count++;
        }
        for (Iterator iterator3 = message.getLinkedResources().iterator(); iterator3.hasNext();) {
            LinkedResource resource = (LinkedResource) iterator3.next();
            count++;
        }
        return count;
    }

    private static MapiMessage convert(MailMessage message, MapiMessage msg, MapiConversionOptions options) {
        boolean preserveDates = options.isPreserveOriginalDates();
        // The code page is set before copyMessageProperties because that method writes getCodePage
        // into tag 1071513603; a Unicode encoding keeps the constructor's code page.
        if (message.getEncoding() != null && !CodePageHelper.areEqual(message.getEncoding(), TextEncoding.getUnicode())) {
            msg.codePage = message.getEncoding().getCodePage();
        }
        msg.copyMessageProperties(message, options);
        // Total amount of items to process
        options.getProgressInfo().setTotalCount(countItems(message));
        // Event type 0 marks an empty body; otherwise processed starts at 2 when both text and
        // HTML bodies exist and at 1 when only one does.
        if (StringHelper.isNullOrEmpty(message.getBody())) {
            options.getProgressInfo().setEventType(0);
        } else {
            options.getProgressInfo().setEventType(1);
            options.getProgressInfo().setProcessedCount(!StringHelper.isNullOrEmpty(message.textBody) && !StringHelper.isNullOrEmpty(message.htmlBody) ? 2 : 1);
        }
        message.raiseProgress(options.getProgressInfo());
        // Recipients and attachments from the base constructor are cleared before the
        // MailMessage's own are copied in.
        msg.recipients.clear();
        msg.attachments.clear();
        msg.copyRecipients(message, options);
        if (message.getReplyToList() != null && message.getReplyToList().size() != 0) {
            String replyTo = StringHelper.Empty;
            for (Iterator iterator1 = message.getReplyToList().iterator(); iterator1.hasNext();) {
                MailAddress address = (MailAddress) iterator1.next();
                // Reply-to addresses that are neither SMTP-form nor already recipients are
                // skipped, so setReplyTo never has to invent entries for them.
                if (!MailHelper.isSmtpAddress(address.getAddress()) && msg.findRecipientEntry(address.getAddress()) == null) {
                    continue;
                }
                replyTo = StringHelper.append(replyTo, StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{address.getAddress()}));
            }
            if (!StringHelper.isNullOrEmpty(replyTo)) {
                msg.setReplyTo(replyTo);
            }
        }
        Iterator iterator = message.getAttachments().iterator();
        while (iterator.hasNext()) {
            // Progress advances by one per attachment, after it is added.
            msg.appendAttachment((Attachment) iterator.next(), options);
            options.getProgressInfo().setProcessedCount(options.getProgressInfo().getProcessedCount() + 1);
            message.raiseProgress(options.getProgressInfo());
        }
        // Six content-type related headers are copied only when the first attachment's mime tag
        // matches the compared value.
        if (msg.getAttachments().size() > 0 && ResourceStrings.get(new byte[]{})
                .equals(msg.getAttachments().get_Item(0).getMimeTag())) {
            copyContentTypeParameters(message, msg, options);
        }
        // View resources get index i*10 + j + 1: view 0 uses 1 to 10 for its first ten resources
        // and view 1 starts at 11, so resource 2 of view 1 gets 13.
        int resourceIndex = 1;
        for (int i = 0; i < message.getAlternateViews().size(); i++) {
            if (((AlternateView) message.getAlternateViews().get_Item(i)).getLinkedResources() != null) {
                for (int j = 0; j < ((AlternateView) message.getAlternateViews().get_Item(i)).getLinkedResources().size(); j++) {
                    msg.addLinkedResource((LinkedResource) ((AlternateView) message.getAlternateViews().get_Item(i)).getLinkedResources().get_Item(j),
                            options.getFormat(), i * 10 + j + 1, preserveDates);
                    options.getProgressInfo().setProcessedCount(options.getProgressInfo().getProcessedCount() + 1);
                    message.raiseProgress(options.getProgressInfo());
                }
            }
        }
        // Message-level linked resources are numbered from 1 in their own order.
        for (int i = 0; i < message.getLinkedResources().size(); i++) {
            msg.addLinkedResource((LinkedResource) message.getLinkedResources().get_Item(i), options.getFormat(), i + 1, preserveDates);
            options.getProgressInfo().setProcessedCount(options.getProgressInfo().getProcessedCount() + 1);
            message.raiseProgress(options.getProgressInfo());
        }
        // With linked resources but no attachments, a type-11 named property with value 1 is
        // registered under id 34068 in the Common set.
        if (message.getAttachments().size() == 0 && message.getLinkedResources().size() != 0) {
            // Mark that the message has linked resources only
            MapiProperty property = MapiProperty.createLong(msg.getContainerName().getNextTag(11), 1L);
            msg.setProperty(property);
            msg.getContainerName().register(property, 34068L, PropertyGuids.Common.toByteArray());
        }
        // Derived properties are updated after all recipients and attachments exist, and header
        // lines are applied after that so they have the last word.
        msg.updateDerivedProperties();
        if (message.getHeaderLines() != null && msg != null) {
            String[] headerLines = message.getHeaderLines();
            for (String line : headerLines) {
                FollowUpManager.applyHeader(msg, line);
            }
        }
        return msg;
    }

    private static void copyContentTypeParameters(MailMessage message, MapiMessage msg, MapiConversionOptions options) {
        // Format 0 stores the header values as ASCII under type 4126, and any other format as
        // Unicode under type 31; a header that is missing or empty writes nothing.
        TextEncoding encoding = options.getFormat() == 0 ? TextEncoding.getAscii() : TextEncoding.getUnicode();
        int propertyType = options.getFormat() == 0 ? 4126 : 31;
        String value = message.getHeaders().get_Item(ResourceStrings.get(new byte[]{}));
        if (!StringHelper.isNullOrEmpty(value)) {
            msg.setNamedProperty(propertyType, encoding.getBytes(value), ResourceStrings.get(new byte[]{}),
                    PropertyGuids.InternetHeaders.toByteArray());
        }
        String value1 = message.getHeaders().get_Item(ResourceStrings.get(new byte[]{}));
        if (!StringHelper.isNullOrEmpty(value1)) {
            msg.setNamedProperty(propertyType, encoding.getBytes(value1), ResourceStrings.get(new byte[]{}),
                    PropertyGuids.InternetHeaders.toByteArray());
        }
        String value2 = message.getHeaders()
                .get_Item(ResourceStrings.get(new byte[]{}));
        if (!StringHelper.isNullOrEmpty(value2)) {
            msg.setNamedProperty(propertyType, encoding.getBytes(value2),
                    ResourceStrings.get(new byte[]{}),
                    PropertyGuids.InternetHeaders.toByteArray());
        }
        String value3 = message.getHeaders()
                .get_Item(ResourceStrings.get(new byte[]{}));
        if (!StringHelper.isNullOrEmpty(value3)) {
            msg.setNamedProperty(propertyType, encoding.getBytes(value3),
                    ResourceStrings.get(new byte[]{}), PropertyGuids.InternetHeaders.toByteArray());
        }
        String value4 = message.getHeaders()
                .get_Item(ResourceStrings.get(new byte[]{}));
        if (!StringHelper.isNullOrEmpty(value4)) {
            msg.setNamedProperty(propertyType, encoding.getBytes(value4),
                    ResourceStrings.get(new byte[]{}), PropertyGuids.InternetHeaders.toByteArray());
        }
        String value5 = message.getHeaders()
                .get_Item(ResourceStrings.get(new byte[]{}));
        if (!StringHelper.isNullOrEmpty(value5)) {
            msg.setNamedProperty(propertyType, encoding.getBytes(value5),
                    ResourceStrings.get(new byte[]{}), PropertyGuids.InternetHeaders.toByteArray());
        }
    }

    private void copyRecipients(MailMessage message, MapiConversionOptions options) {
        // Keys join the email address with the recipient type name, so one address may appear once
        // per type; existing recipients seed the map so they are not added again.
        Dictionary dictionary = new Dictionary<>();
        for (MapiRecipient recipient : recipients) {
            dictionary.set_Item(StringHelper.concat(new String[]{recipient.getEmailAddress(),
                    EnumExtensions.toString(MapiRecipientType.class, recipient.getRecipientType())}), true);
        }
        // To, Cc and Bcc use recipient types 1, 2 and 3 respectively; each collection must be
        // non-null because addRecipients iterates it directly.
        addRecipients(message.getTo(), 1, options, dictionary);
        addRecipients(message.getCc(), 2, options, dictionary);
        addRecipients(message.getBcc(), 3, options, dictionary);
    }

    private void addRecipients(MailAddressCollection collection, int recipientType, MapiConversionOptions options,
            Dictionary<String, Boolean> dictionary) {
        // A Unicode message always creates Unicode recipients, whatever the conversion format
        // says.
        int format = isUnicode() ? 1 : options.getFormat();
        int codePage = getCodePage();
        for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
            MailAddress address = (MailAddress) iterator.next();
            // Original addresses are parsed from the address's raw text when that option is on;
            // otherwise the parsed address is used.
            String email = options.isUseOriginalAddresses() ? getOriginalAddress(address) : address.getAddress();
            // Skip recipients that are already present
            if (dictionary.containsKey(StringHelper.concat(new String[]{email, EnumExtensions.toString(MapiRecipientType.class, recipientType)}))) {
                continue;
            }
            // An address without an email part stores its display name as the address.
            String recipientAddress = StringHelper.isNullOrEmpty(email) ? address.getDisplayName() : email;
            MapiRecipient recipient = new MapiRecipient(recipientAddress, address.getDisplayName(), recipientType, getRecipients().size(), format, codePage);
            recipients.add(recipient);
            dictionary.set_Item(StringHelper.concat(new String[]{recipient.getEmailAddress(),
                    EnumExtensions.toString(MapiRecipientType.class, recipient.getRecipientType())}), true);
        }
        // Display text for the type is rebuilt even when no recipient was added.
        updateRecipientDisplay(recipientType);
    }

    private static String getOriginalAddress(MailAddress address) {
        String value = StringHelper.replace(address.getOriginalAddressString(), "", " ");
        // The cleaned string is reparsed; a parse failure or an empty parsed address returns the
        // cleaned string instead.
        try {
            MailAddress parsed = new MailAddress(value);
            if (StringHelper.isNullOrEmpty(parsed.getAddress())) {
                return value;
            }
            return parsed.getAddress();
        } catch (Exception ex) {
            return value;
        }
    }

    /**
     * Layout is a 4-byte length, the value and two zero bytes, so the result is always six bytes
     * longer than the value.
     */
    private static byte[] encodeValue(byte[] value) {
        return ByteArrayUtil.concat(ByteArrayUtil.concat(BitConverter.getBytesInt32(value.length), value), BitConverter.getBytesUInt16(0));
    }

    /**
     * A resource that cannot be converted returns null and is skipped without error.
     */
    private void addLinkedResource(LinkedResource resource, int format, int index, boolean preserveDates) {
        MapiAttachment attachment = resource.toMapiAttachment(format, index, attachments.size(), preserveDates);
        if (attachment != null) {
            getAttachments().add(attachment);
        }
    }

    private MapiAttachment createAttachment(Attachment attachment, MapiConversionOptions options) {
        String extension = ResourceStrings.get(new byte[]{});
        MapiAttachment result;
        // Attachments of this media type become embedded messages unless the options keep attached
        // messages as plain data.
        if (ResourceStrings.get(new byte[]{})
                .equals(attachment.getContentType().getMediaType()) && !options.isKeepAttachedMessages()) {
            LoadOptions loadOptions;
            // The stream is checked for the MSG layout to pick MSG or EML load options; an empty
            // stream yields a blank MailMessage instead of a load.
            if (isMsgStream(attachment.getStream())) {
                loadOptions = new MsgLoadOptions();
            } else {
                loadOptions = new EmlLoadOptions();
            }
            MailMessage nestedMessage;
            if (attachment.getStream().getLength() > 0L) {
                // The content buffer is rewound before loading so a buffer read earlier is loaded
                // from its start.
                attachment.getContentBuffer().rewind();
                nestedMessage = MailMessage.loadAttached(attachment.getStream(), loadOptions);
            } else {
                nestedMessage = new MailMessage(false);
            }
            // Without an attachment name the nested subject is used; otherwise the extension
            // string is removed from the name.
            String name = StringHelper.isNullOrEmpty(attachment.getName()) ? nestedMessage.getSubject() : StringHelper.replace(attachment.getName(), extension, StringHelper.Empty);
            // A nested message carrying a calendar view is converted through the calendar path
            // first.
            MapiMessage nestedMapiMessage = tryFromCalendar(nestedMessage, options);
            if (nestedMapiMessage != null) {
                copyNamedProperties(nestedMapiMessage);
            } else {
                // UTF-8 nested messages convert with a copy of the options set to Unicode, leaving
                // the caller's options untouched, and take the parent's code page; a nested
                // message already used becomes an empty message.
                if (nestedMessage.getEncoding() != null && nestedMessage.getEncoding().equals(TextEncoding.getUtf8())) {
                    MapiConversionOptions unicodeOptions = options.copy();
                    unicodeOptions.setFormat(1);
                    if (nestedMessage.isUsed()) {
                        nestedMapiMessage = new MapiMessage(false);
                    } else {
                        nestedMapiMessage = fromMailMessage(nestedMessage, unicodeOptions);
                    }
                    nestedMapiMessage.codePage = this.codePage;
                } else {
                    nestedMapiMessage = fromMailMessage(nestedMessage, options);
                }
                // Named properties of the nested result are rebuilt through addNamedProperty
                // before it is wrapped in the attachment.
                copyNamedProperties(nestedMapiMessage);
            }
            result = new MapiAttachment(name, nestedMapiMessage, attachments.size(), options.getFormat(), options.isPreserveOriginalDates());
        } else {
            // For one media type with a matching ending, the extension is removed from the name;
            // an empty name becomes the default name for the next 1-based position.
            String name = ResourceStrings.get(new byte[]{}).equals(attachment.getContentType().getMediaType())
                    && StringHelper.endsWith(attachment.getName(), ResourceStrings.get(new byte[]{}))
                    ? StringHelper.replace(attachment.getName(), extension, StringHelper.Empty) : attachment.getName();
            if (StringHelper.isNullOrEmpty(name)) {
                name = attachment.getDefaultName(attachments.size() + 1);
            }
            MemoryStream stream = new MemoryStream();
            byte[] data;
            try {
                // The attachment is saved into memory and the bytes are passed with the parent's
                // code page; the stream is disposed even when save fails.
                attachment.save(stream);
                data = stream.toArray();
            } finally {
                if (stream != null) {
                    stream.dispose();
                }
            }
            result = new MapiAttachment(name, data, attachments.size(), options.getFormat(), options.isPreserveOriginalDates(), this.codePage);
        }
        // When a size tag already exists, the byte length of the mime tag just written is added to
        // it, with the tag variant chosen by the conversion format.
        if (attachment.getContentType() != null && !StringHelper.isNullOrEmpty(attachment.getContentType().getMediaType())) {
            result.setStringProperty(923664414L, attachment.getContentType().getMediaType(), options.getFormat());
            int[] sizeValue = {0};
            boolean sizeFound = result.tryGetInt(236978179L, sizeValue);
            int size = sizeValue[0];
            if (sizeFound) {
                int unicodeOffset = options.getFormat() == 1 ? 1 : 0;
                result.setIntProperty(236978179L, size + result.getPropertyCollection().getByTag(923664414L + unicodeOffset).getData().length);
            }
        }
        // A content id is trimmed and stored only when text remains; an inline disposition also
        // sets 924057603 to 4.
        String contentId = attachment.headerSource.getHeaders().get_Item(AttachmentItem.getHeaderName(5));
        if (!StringHelper.isNullOrEmpty(contentId)) {
            String trimmedId = StringHelper.trimEnd(StringHelper.trimStart(contentId, new char[]{}), new char[]{});
            if (trimmedId.length() > 0) {
                result.setStringProperty(923926558L, trimmedId, options.getFormat());
                if (attachment.getContentDisposition() != null && attachment.getContentDisposition().isInline()) {
                    result.setLongProperty(924057603L, 4L);
                }
                // When a size tag exists it is set to getSize(); otherwise it is created as
                // getSize() + 4.
                result.setIntProperty(236978179L, result.getPropertyCollection().containsTag(236978179L) ? result.getSize() : result.getSize() + 4);
            }
        }
        // Hidden attachments get tag 2147352587 set to 1.
        if (attachment.isHidden()) {
            result.setLongProperty(2147352587L, 1L);
        }
        return result;
    }

    /**
     * A null result from createAttachment is skipped without error.
     */
    private void appendAttachment(Attachment attachment, MapiConversionOptions options) {
        MapiAttachment mapiAttachment = createAttachment(attachment, options);
        if (mapiAttachment != null) {
            getAttachments().add(mapiAttachment);
        }
    }

    static MapiMessage readEmbedded(MapiObjectProperty property, Object messageContainer) {
        // A null property or empty data returns null without creating a reader.
        if (property != null && property.getData() != null && property.getData().length != 0) {
            MapiMessageReader reader = new MapiMessageReader(new MemoryStream(property.getData()));
            try {
                // The container is set only when one is given; a value that is not a
                // MessageContainer reaches setContainer as whatever safeCast returns. Unlike read,
                // afterLoad is not called.
                if (messageContainer != null) {
                    reader.setContainer(TypeCast.safeCast(messageContainer, MessageContainer.class));
                }
                return reader.readMessage();
            } finally {
                if (reader != null) {
                    reader.dispose();
                }
            }
        }
        return null;
    }

    private void copyNamedProperties(MapiMessage message) {
        List list = new List<>();
        Iterator iterator = message.getNamedProperties().getValues().iterator();
        // Named properties are gathered into a list first because the next loop removes them from
        // the same collection.
        while (iterator.hasNext()) {
            list.addItem((MapiNamedProperty) (MapiProperty) iterator.next());
        }
        for (MapiNamedProperty property : (List<MapiNamedProperty>) list) {
            message.getPropertyCollection().removeTag(property.getTag());
        }
        for (MapiNamedProperty property : (List<MapiNamedProperty>) list) {
            // Kind 0 properties are re-added by numeric id and all others by string name, each
            // keeping its data type, data and property set.
            if (property.getKind() == 0) {
                addNamedProperty(message, property.getDataType(), property.getData(), Long.valueOf(property.longId), property.getGuid().toByteArray());
                continue;
            }
            addNamedProperty(message, property.getDataType(), property.getData(), property.getStringName(), property.getGuid().toByteArray());
        }
    }

    static MapiMessage fromCalendar(ElementHolder calendar, int format, String sender, int codePage) {
        ArgumentGuard.checkNotNull(calendar, ResourceStrings.get(new byte[]{}));
        CalendarComponentList events = calendar.getComponents(CalendarComponent.EventType);
        CalendarEvent mainEvent = null;
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            CalendarEvent event = (CalendarEvent) (CalendarComponent) iterator.next();
            // The first event without a recurrence id is the main event; with none, the first
            // event is used.
            if (event.getRecurrenceId() == null) {
                mainEvent = event;
                break;
            }
        }
        if (mainEvent == null && events.size() > 0) {
            mainEvent = TypeCast.safeCast(events.get_Item(0), CalendarEvent.class);
        }
        if (mainEvent != null) {
            // Occurrences overriding the main event
            List exceptions = new List<>();
            Iterator iterator1 = events.iterator();
            while (iterator1.hasNext()) {
                CalendarEvent event = (CalendarEvent) (CalendarComponent) iterator1.next();
                // Exceptions are events with a non-empty recurrence id and the main event's UID;
                // the comparison reads the main event's UID, so it must have one when such events
                // exist.
                if (event.getRecurrenceId() != null && !StringHelper.isNullOrEmpty(event.getRecurrenceId().getValue()) && event.getUid() != null
                        && StringHelper.areEqual(event.getUid().getValue(), mainEvent.getUid().getValue())) {
                    exceptions.addItem(event);
                }
            }
            String subject = mainEvent.getSummary() != null ? mainEvent.getSummary().getValue() : StringHelper.Empty;
            String from = sender;
            String organizerName = StringHelper.Empty;
            // With an organizer, the sender becomes the organizer value with a prefix removed, and
            // a non-empty parameter value becomes the sender name.
            String organizer = mainEvent.getOrganizer() == null ? null : mainEvent.getOrganizer().getValue();
            if (!StringHelper.isNullOrEmpty(organizer)) {
                from = StringHelper.replace(organizer, ResourceStrings.get(new byte[]{}), StringHelper.Empty);
                CalendarParameter commonName = mainEvent.getOrganizer().getParameter("");
                if (commonName != null && !StringHelper.isNullOrEmpty(commonName.getValue())) {
                    organizerName = commonName.getValue();
                }
            }
            String body = StringHelper.replace(StringHelper.replace(StringHelper.replace(StringHelper.replace(mainEvent.getDescription() != null ? mainEvent.getDescription().getValue() : StringHelper.Empty,
                    ResourceStrings.get(new byte[]{}), ResourceStrings.get(new byte[]{})), ResourceStrings.get(new byte[]{}),
                    ResourceStrings.get(new byte[]{})), ResourceStrings.get(new byte[]{}), ""), ResourceStrings.get(new byte[]{}), "");
            // Defaults are state 3, invited and response 5; method 1 gives state 1 without an
            // organizer or 3 with one, not invited and response 1; method 3 sets response 3;
            // method 5 sets state 7; each case also picks its class.
            long appointmentStateFlags = 3L;
            boolean invited = true;
            long responseStatus = 5L;
            String messageClass = ResourceStrings.get(new byte[]{});
            switch (CalendarMethodHelper.getMethodType(calendar.getMethod())) {
                case 1:
                    appointmentStateFlags = StringHelper.isNullOrEmpty(organizer) ? 1L : 3L;
                    invited = false;
                    responseStatus = 1L;
                    messageClass = ResourceStrings.get(new byte[]{});
                    break;
                case 3:
                    responseStatus = 3L;
                    messageClass = ResourceStrings.get(new byte[]{});
                    break;
                case 5:
                    appointmentStateFlags = 7L;
                    messageClass = ResourceStrings.get(new byte[]{});
                    break;
                default:
                    break;
            }
            // Built without validation and with an empty recipient list, so the constructor parses
            // no recipients; the organizer and attendees are added at the end instead.
            MapiMessage message = new MapiMessage(from, StringHelper.Empty, subject, body, format, false, codePage);
            if (!StringHelper.isNullOrEmpty(organizerName)) {
                message.setSenderName(organizerName);
            }
            CalendarProperty altDescription = mainEvent.getProperty(CalendarProperty.AltDescription);
            byte[] rtfBytes;
            // A non-empty alternate description replaces the RTF the constructor built from the
            // plain body.
            if (altDescription != null && !StringHelper.isNullOrEmpty(altDescription.getValue())) {
                rtfBytes = TextEncoding.getAscii()
                        .getBytes(TextConverter.toRtf(StringHelper.replace(StringHelper.replace(altDescription.getValue(), ResourceStrings.get(new byte[]{}), StringHelper.Empty), ResourceStrings.get(new byte[]{}),
                        "")));
            } else {
                rtfBytes = TextEncoding.getAscii().getBytes(TextConverter.textToRtf(body));
            }
            message.getPropertyCollection().putProperty(269025538L, new PropertyDataBlock(rtfBytes));
            message.setNamedBoolean(true, 33350L, PropertyGuids.Appointment.toByteArray());
            message.setNamedLong(appointmentStateFlags, 33303L, PropertyGuids.Appointment.toByteArray());
            message.setNamedBoolean(false, 33301L, PropertyGuids.Appointment.toByteArray());
            message.setNamedInt(getBusyStatus(mainEvent), 33285, PropertyGuids.Appointment.toByteArray());
            // A UID yields a derived global object id, otherwise a new one is created; the same
            // bytes go to Meeting ids 35 and 3.
            byte[] globalObjectId = mainEvent.getUid() != null && !StringHelper.isNullOrEmpty(mainEvent.getUid().getValue()) ? MailHelper.createGlobalObjectId(mainEvent.getUid().getValue()) : MailHelper.createGlobalObjectId();
            message.setNamedBinary(globalObjectId, 35L, PropertyGuids.Meeting.toByteArray());
            message.setNamedBinary(globalObjectId, 3L, PropertyGuids.Meeting.toByteArray());
            message.setNamedLong(0L, 33345L, PropertyGuids.Appointment.toByteArray());
            message.setNamedBoolean(invited, 33321L, PropertyGuids.Appointment.toByteArray());
            message.setNamedLong(2L, 33316L, PropertyGuids.Appointment.toByteArray());
            CalendarTimeZoneComponent timeZone = (CalendarTimeZoneComponent) calendar.getComponent(ResourceStrings.get(new byte[]{}));
            int unusedOffset = 0;
            int bias;
            if (timeZone == null) {
                // Without a time-zone component the bias is the local UTC offset in minutes, minus
                // 60 when daylight time is in effect now.
                bias = TypeCast.convertToInt(Double.valueOf(TimeZoneHelper.getUtcOffset(TimeZone.getDefault(), DateTime.getNow().copy()).getTotalMinutes()), 14);
                if (TimeZone.getDefault().inDaylightTime(new Date())) {
                    bias -= 60;
                }
            } else {
                // The component offset is in milliseconds, so dividing by 60000 gives minutes:
                // 3,600,000 becomes 60.
                bias = new TimeZoneOffset(timeZone).getOffset() / 60000;
            }
            MapiCalendarTimeZone zone = new MapiCalendarTimeZone();
            zone.setKeyName(timeZone != null && timeZone.getTzId() != null && timeZone.getTzId().getValue() != null ? timeZone.getTzId().getValue()
                    : ResourceStrings.get(new byte[]{}));
            StandardRule standard = timeZone == null ? null
                    : (StandardRule) timeZone.getSubComponents().getFirst(ResourceStrings.get(new byte[]{}));
            DaylightRule daylight = timeZone == null ? null
                    : (DaylightRule) timeZone.getSubComponents().getFirst(ResourceStrings.get(new byte[]{}));
            MapiCalendarTimeZoneInfo info = new MapiCalendarTimeZoneInfo();
            info.setRuleFlags(2);
            info.setYear(1601);
            // The stored bias is the negated offset, so an offset of +60 minutes is stored as -60.
            info.setBias(-bias);
            // The cast binds before the division, so the offset is first taken as an int of
            // milliseconds and then divided into minutes.
            info.setStandardBias(standard == null ? 0 : bias - (int) standard.getOffsetTo().getOffset().getMilliseconds() / 60000);
            // Daylight bias is (offsetFrom - offsetTo) in minutes: from +60 to +120 minutes gives
            // (3,600,000 - 7,200,000) / 60000 = -60.
            info.setDaylightBias(daylight == null ? 0 : (int) (daylight.getOffsetFrom().getOffset().getMilliseconds() - daylight.getOffsetTo().getOffset().getMilliseconds()) / 60000);
            info.setStandardDate(createTimeZoneRule(standard));
            info.setDaylightDate(createTimeZoneRule(daylight));
            zone.getHistory().addItem(info);
            boolean recurring = false;
            byte[] recurrencePattern = null;
            // A recurrence pattern is built only for a main event without a recurrence id.
            if (mainEvent.getRecurrenceId() == null || StringHelper.isNullOrEmpty(mainEvent.getRecurrenceId().getValue())) {
                recurrencePattern = MapiCalendarRecurrencePatternFactory.createPattern(mainEvent, exceptions, zone, message);
            }
            if (recurrencePattern != null) {
                message.setNamedBinary(recurrencePattern, 33302, PropertyGuids.Appointment.toByteArray());
                recurring = true;
                // The rule flag is 3 while ids 33376 and 33331 are serialised for a recurring
                // event and is set back to 2 before ids 33374 and 33375 are serialised.
                info.setRuleFlags(3);
                message.setNamedBinary(zone.toByteArray(), 33376, PropertyGuids.Appointment.toByteArray());
                message.setNamedBinary(info.toByteArray(), 33331, PropertyGuids.Appointment.toByteArray());
            }
            info.setRuleFlags(2);
            message.setNamedBinary(zone.toByteArray(), 33374, PropertyGuids.Appointment.toByteArray());
            message.setNamedBinary(zone.toByteArray(), 33375, PropertyGuids.Appointment.toByteArray());
            int[] remainder = {0};
            // Hours and minutes come from the bias, and a zero bias uses a separate fixed string:
            // a bias of 330 gives 5 and 30.
            int hours = MathHelper.divRem(bias, 60, remainder);
            int minutes = remainder[0];
            message.setNamedString(hours == 0 && minutes == 0 ? ResourceStrings.get(new byte[]{})
                    : StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{Integer.valueOf(hours), Integer.valueOf(MathHelper.abs(minutes))}), format, 33332,
                    PropertyGuids.Appointment.toByteArray());
            DateEndProperty end = (DateEndProperty) mainEvent.getProperty(CalendarProperty.DtEnd);
            if (end != null && DateTime.op_Inequality(end.getDateTime().getValue(), DateTime.MinValue)) {
                DateTime endTime = end.getDateTime().getValue().copy();
                // End and start times are converted through the built zone and stored as file
                // times only when not MinValue.
                zone.toLocal(endTime.copy()).copyTo(endTime);
                message.setNamedProperty(64, MapiProperty.toFileTimeBytes(endTime.copy()), 33294L, PropertyGuids.Appointment.toByteArray());
            }
            message.setNamedBoolean(false, 33370L, PropertyGuids.Appointment.toByteArray());
            SequenceProperty sequence = (SequenceProperty) mainEvent.getProperty(CalendarProperty.Sequence);
            long sequenceNumber = 0L;
            if (sequence != null) {
                sequenceNumber = sequence.getValue();
            }
            // Without a sequence property the sequence number stays 0.
            message.setNamedLong(sequenceNumber, 33281L, PropertyGuids.Appointment.toByteArray());
            DateStartProperty start = mainEvent.getStart();
            if (start != null && DateTime.op_Inequality(start.getDateTime().getValue(), DateTime.MinValue)) {
                DateTime startTime = start.getDateTime().getValue().copy();
                zone.toLocal(startTime.copy()).copyTo(startTime);
                message.setNamedProperty(64, MapiProperty.toFileTimeBytes(startTime.copy()), 33293L, PropertyGuids.Appointment.toByteArray());
            }
            message.setNamedBoolean(recurring, 5L, PropertyGuids.Meeting.toByteArray());
            message.setNamedBoolean(recurring, 33315L, PropertyGuids.Appointment.toByteArray());
            String location = mainEvent.getLocation() != null ? mainEvent.getLocation().getValue() : StringHelper.Empty;
            message.setNamedString(location, format, 33288, PropertyGuids.Appointment.toByteArray());
            message.setNamedString(location, format, 2, PropertyGuids.Meeting.toByteArray());
            CreatedProperty created = (CreatedProperty) mainEvent.getProperty(CalendarProperty.Created);
            // A created date sets the creation, modification and submit tags together; with no
            // created property the submit tag from the constructor is removed, and a MinValue
            // created date leaves all three as the constructor set them.
            DateTime time = new DateTime();
            if (created != null) {
                created.getDateTime().getValue().copyTo(time);
                if (DateTime.op_Inequality(time, DateTime.MinValue)) {
                    message.setDateTimeProperty(805765184L, time.copy());
                    message.setDateTimeProperty(805830720L, time.copy());
                    message.setDateTimeProperty(3735616L, time.copy());
                }
            } else {
                message.getPropertyCollection().removeTag(3735616L);
            }
            // The stamp starts from the created date, is overridden by DTSTAMP and then by a text
            // property when present; only a non-MinValue result is stored.
            TimestampProperty stamp = (TimestampProperty) mainEvent.getProperty(CalendarProperty.DtStamp);
            if (stamp != null) {
                stamp.getDateTime().getValue().copyTo(time);
            }
            TextProperty stampText = (TextProperty) mainEvent.getProperty(ResourceStrings.get(new byte[]{}));
            if (stampText != null) {
                new TimestampProperty(stampText.getValue()).getDateTime().getValue().copyTo(time);
            }
            if (DateTime.op_Inequality(time, DateTime.MinValue)) {
                message.setNamedProperty(64, MapiProperty.toFileTimeBytes(time.copy()), 26L, PropertyGuids.Meeting.toByteArray());
            }
            message.setNamedLong(responseStatus, 33304L, PropertyGuids.Appointment.toByteArray());
            TextProperty importance = (TextProperty) mainEvent.getProperty(ResourceStrings.get(new byte[]{}));
            // A text importance value is parsed as an integer straight into tag 1507331.
            if (importance != null) {
                message.setIntProperty(1507331L, IntegerParser.parse(importance.getValue()));
            }
            message.setStringProperty(1703966L, messageClass, format);
            message.setLongProperty(202833931L, 1L);
            // Tag 6488075 is 1 exactly when the chosen class contains the compared text.
            message.setLongProperty(6488075L, StringHelper.contains(messageClass, ResourceStrings.get(new byte[]{})) ? 1L : 0L);
            long flagValue = 0L;
            TextProperty flagText = (TextProperty) mainEvent.getProperty(ResourceStrings.get(new byte[]{}));
            if (flagText != null && ResourceStrings.get(new byte[]{}).equals(flagText.getValue())) {
                flagValue = 1L;
            }
            message.setNamedProperty(11, BitConverter.getBytesInt64(flagValue), 33301L, PropertyGuids.Appointment.toByteArray());
            message.setNamedString(ResourceStrings.get(new byte[]{}), format, 36L,
                    PropertyGuids.Meeting.toByteArray());
            message.setMessageFlags(1L);
            // The organizer becomes recipient row 0 with 1610416131 set to 3; attendees follow
            // with rows from the running count and 1610416131 set to 1.
            if (mainEvent.getOrganizer() != null && !StringHelper.isNullOrEmpty(mainEvent.getOrganizer().getValue())) {
                MapiRecipient recipient = MapiRecipient.fromCalendarProperty(mainEvent.getOrganizer(), format, 0, message.getCodePage());
                recipient.setLongProperty(1610416131L, 3L);
                message.getRecipients().add(recipient);
            }
            Iterator iterator2 = mainEvent.getProperties(CalendarProperty.Attendee).iterator();
            while (iterator2.hasNext()) {
                MapiRecipient recipient = MapiRecipient.fromCalendarProperty((CalendarProperty) iterator2.next(), format, message.getRecipients().size(),
                        message.getCodePage());
                recipient.setLongProperty(1610416131L, 1L);
                message.getRecipients().add(recipient);
            }
            AlarmComponent alarm = (AlarmComponent) mainEvent.getSubComponents().getFirst(CalendarComponent.AlarmType);
            if (alarm != null) {
                message.setNamedBoolean(true, 34051, PropertyGuids.Common.toByteArray());
                // The reminder defaults to 15 minutes; a duration in weeks is turned into days
                // first, so 1 week gives 7 days and 10,080 minutes.
                int reminderMinutes = 15;
                if (alarm.getTrigger() != null && alarm.getTrigger().getDuration() != null) {
                    if (alarm.getTrigger().getDuration().getWeeks() > 0) {
                        int days = alarm.getTrigger().getDuration().getWeeks() * 7;
                        reminderMinutes = (int) new TimeSpan(days, 0, 0, 0).getTotalMinutes();
                    } else {
                        reminderMinutes = (int) new TimeSpan(alarm.getTrigger().getDuration().getDays(), alarm.getTrigger().getDuration().getHours(), alarm.getTrigger().getDuration().getMinutes(),
                                alarm.getTrigger().getDuration().getSeconds()).getTotalMinutes();
                    }
                } else if (alarm.getTrigger() != null && alarm.getTrigger().getDateTime() != null) {
                    // An absolute trigger is measured from the event start, which must exist; the
                    // absolute value is stored, so triggers before and after the start give the
                    // same positive number.
                    reminderMinutes = (int) new TimeSpan(alarm.getTrigger().getDateTime().getValue().getTicks() - start.getDateTime().getValue().getTicks())
                            .getTotalMinutes();
                }
                message.setNamedInt(MathHelper.abs(reminderMinutes), 34049, PropertyGuids.Common.toByteArray());
                // Audio alarms set id 34078, and a non-empty sound location sets 34076 and stores
                // the absolute URI when there is one, otherwise the URI text.
                if (alarm.getAction() != null && StringHelper.areEqual(alarm.getAction().getValue(), AlarmAction.Audio.getValue())) {
                    message.setNamedBoolean(true, 34078, PropertyGuids.Common.toByteArray());
                    UriInfo sound = alarm.getAttach() != null ? alarm.getAttach().getUri() : null;
                    if (sound != null && !StringHelper.isNullOrEmpty(sound.isAbsoluteUri() ? sound.getAbsoluteUri() : sound.toString())) {
                        message.setNamedBoolean(true, 34076, PropertyGuids.Common.toByteArray());
                        message.setNamedUnicodeString(sound.isAbsoluteUri() ? sound.getAbsoluteUri() : sound.toString(), 34079, PropertyGuids.Common.toByteArray());
                    }
                }
            }
            CalendarPropertyList attachProperties = mainEvent.getProperties(ResourceStrings.get(new byte[]{}));
            // Each attachment property becomes an attachment indexed by its position in the
            // property list.
            for (int index = 0; index < attachProperties.getCount(); index++) {
                MapiAttachment attachment = ((AttachProperty) attachProperties.getItem(index)).getAttachment().toMapiAttachment(format, message.getCodePage(), index, true);
                message.getAttachments().add(attachment);
            }
            return message;
        }
        // With no event, a to-do component is converted instead; with neither, null is returned.
        if ((CalendarTodo) calendar.getComponent(CalendarComponent.TodoType) != null) {
            return new TodoConverter(calendar).convert().asMapiMessage();
        }
        return null;
    }

    private static int getBusyStatus(CalendarEvent event) {
        int status = 1;
        BusyStatusProperty busyStatus = (BusyStatusProperty) event.getProperty(CalendarProperty.BusyStatus);
        // A busy-status property takes precedence over transparency: free gives 0, tentative 1,
        // busy 2, and any other value keeps the default 1.
        if (busyStatus != null) {
            if (StringHelper.areEqual(busyStatus.getValue(), BusyStatusProperty.Free.getValue())) {
                status = 0;
            } else if (StringHelper.areEqual(busyStatus.getValue(), BusyStatusProperty.Tentative.getValue())) {
                status = 1;
            } else if (StringHelper.areEqual(busyStatus.getValue(), BusyStatusProperty.Busy.getValue())) {
                status = 2;
            }
            return status;
        }
        // Transparency maps transparent to 0 and opaque to 2; any other value, or no property,
        // keeps 1.
        TransparencyProperty transparency = (TransparencyProperty) event.getProperty(CalendarProperty.Transparency);
        if (transparency != null) {
            if (StringHelper.areEqual(transparency.getValue(), TransparencyProperty.Transparent.getValue())) {
                status = 0;
            } else if (StringHelper.areEqual(transparency.getValue(), TransparencyProperty.Opaque.getValue())) {
                status = 2;
            }
        }
        return status;
    }

    static MapiCalendarTimeZoneRule createTimeZoneRule(TimeZoneRuleComponent component) {
        MapiCalendarTimeZoneRule rule = new MapiCalendarTimeZoneRule();
        // A missing component or start time returns an empty rule.
        if (component != null && component.getStart() != null) {
            DateTime time = component.getStart().getDateTime().getValue().copy();
            // Each time field is masked to its low 16 bits before being stored in the rule.
            rule.setMilliseconds(time.getMillisecond() & 0xffff);
            rule.setSeconds(time.getSecond() & 0xffff);
            rule.setMinute(time.getMinute() & 0xffff);
            rule.setHour(time.getHour() & 0xffff);
            rule.setMonth(time.getMonth() & 0xffff);
            rule.setDayOfWeek(time.getDayOfWeek());
            RecurrenceRuleProperty recurrence = (RecurrenceRuleProperty) component.getProperty(ResourceStrings.get(new byte[]{}));
            if (recurrence != null) {
                WeekDayList days = recurrence.getRecurrence().getByDay();
                if (days.size() > 0) {
                    WeekDay day = days.get_Item(0);
                    rule.setDayOfWeek(day.getDayOfWeek());
                    // The first BYDAY offset 1 to 4 is kept as the position; -1 and 5 become 5;
                    // any other offset, including 0, becomes 0. Offset -1 thus gives 5.
                    if (day.getOffset() > 0 && day.getOffset() < 5) {
                        rule.setPosition(day.getOffset());
                    } else if (day.getOffset() != -1 && day.getOffset() != 5) {
                        rule.setPosition(0);
                    } else {
                        rule.setPosition(5);
                    }
                }
                // The first BYMONTH value replaces the month taken from the start time.
                if (recurrence.getRecurrence().getByMonth().size() > 0) {
                    rule.setMonth(recurrence.getRecurrence().getByMonth().get_Item(0).intValue() & 0xffff);
                }
            } else {
                // Without a recurrence rule, the position comes from the start's day of the month.
                rule.setPosition(getWeekPosition(time.copy()));
            }
            return rule;
        }
        return rule;
    }

    /**
     * Days 1 to 7 give 1, 8 to 14 give 2, 15 to 21 give 3, 22 to 28 give 4, and 29 to 31 give 5,
     * so day 15 gives 3.
     */
    private static int getWeekPosition(DateTime time) {
        if (time.getDay() <= 7) {
            return 1;
        }
        if (time.getDay() <= 14) {
            return 2;
        }
        if (time.getDay() <= 21) {
            return 3;
        }
        if (time.getDay() <= 28) {
            return 4;
        }
        return 5;
    }

    private MapiMessage tryFromCalendar(MailMessage message, MapiConversionOptions options) {
        for (Iterator iterator = message.getAlternateViews().iterator(); iterator.hasNext();) {
            AlternateView view = (AlternateView) iterator.next();
            if (!ResourceStrings.get(new byte[]{})
                    .equals(view.getContentType().getMediaType())) {
                continue;
            }
            // The view is rewound before parsing, and fromCalendarMessage loads the calendar again
            // on its own.
            view.rewind();
            if (ElementHolder.load(view.getStream()) != null) {
                // The first view that parses converts the whole message, not just that view.
                return fromCalendarMessage(message, options);
            }
        }
        return null;
    }

    private void copyMessageProperties(MailMessage message, MapiConversionOptions options) {
        // Headers are updated first so toHeaderString below reflects the current MailMessage.
        message.updateHeaders();
        options.isPreserveOriginalDates();
        int unicodeOffset = options.getFormat() == 1 ? 1 : 0;
        DateTime now = DateTime.getNow().copy();
        // A MailMessage without a date uses the current time, and a missing delivery date falls
        // back to that date.
        DateTime messageDate = (DateTime.op_Equality(message.getDate(), DateTime.MinValue) ? now : message.getDate()).copy();
        DateTime deliveryDate = MailHelper.getDeliveryDate(message).copy();
        if (DateTime.op_Equality(deliveryDate, DateTime.MinValue)) {
            messageDate.copyTo(deliveryDate);
        }
        // With original dates preserved the submit time is the message date, otherwise now;
        // setClientSubmitTime also updates the Date header.
        if (options.isPreserveOriginalDates()) {
            setClientSubmitTime(messageDate.copy());
        } else {
            setClientSubmitTime(now.copy());
        }
        setDeliveryTime(deliveryDate.copy());
        setDateTimeProperty(805765184L, now.copy());
        setDateTimeProperty(805830720L, now.copy());
        // Headers 39 and 40, when present, set the message class tag 1703966 and tag 7602206.
        if (message.getHeaders().contains(AttachmentItem.getHeaderName(39))) {
            setStringProperty(1703966L, message.getHeaders().get_Item(AttachmentItem.getHeaderName(39)));
        }
        if (message.getHeaders().contains(AttachmentItem.getHeaderName(40))) {
            setStringProperty(7602206L, message.getHeaders().get_Item(AttachmentItem.getHeaderName(40)));
        }
        // The code-page tag is written from getCodePage, so callers set codePage before calling
        // this.
        setProperty(MapiProperty.createLong(1071513603L, getCodePage()));
        // Subjects over 255 characters are cut to the first 255, then CR and LF are removed, so a
        // 300-character subject keeps its first 255.
        String subject = message.getSubject().length() > 255 ? StringHelper.substring(message.getSubject(), 0, 255) : message.getSubject();
        setSubject(StringHelper.replace(StringHelper.replace(subject, "\r", StringHelper.Empty), "\n", StringHelper.Empty));
        // Sender properties are copied unless the class is empty or matches one of two values.
        if (!StringHelper.isNullOrEmpty(getMessageClass()) && !StringHelper.areEqual(getMessageClass(),
                ResourceStrings.get(new byte[]{}), (short) 5)
                && !StringHelper.areEqual(getMessageClass(),
                ResourceStrings.get(new byte[]{}), (short) 5)) {
            copySender(message, unicodeOffset, getStringEncoding());
        }
        setStringProperty(235143198L, MailHelper.formatAddresses(message.getTo(), options.isUseOriginalAddresses()));
        setStringProperty(235077662L, MailHelper.formatAddresses(message.getCc(), options.isUseOriginalAddresses()));
        setStringProperty(235012126L, MailHelper.formatAddresses(message.getBcc(), options.isUseOriginalAddresses()));
        // The header block is stored before the body handling below.
        setStringProperty(8192030L, message.toHeaderString());
        String plainBodyText = MailHelper.getPlainBody(message);
        String htmlText = MailHelper.getHtmlBody(message);
        if (!StringHelper.contains(htmlText, ResourceStrings.get(new byte[]{}))) {
            htmlText = StringHelper.replace(htmlText, "\n", ResourceStrings.get(new byte[]{}));
        }
        // The RTF path is taken only when useRtfBody is set and the class matches one of two
        // values; otherwise plain and HTML bodies are written and the RTF is built from them.
        if (options.isUseRtfBody() && !StringHelper.isNullOrEmpty(getMessageClass()) && (StringHelper.areEqual(getMessageClass(),
                ResourceStrings.get(new byte[]{}), (short) 5)
                || StringHelper.areEqual(getMessageClass(),
                ResourceStrings.get(new byte[]{}), (short) 5))) {
            setRtfFromMessage(message, options.getForceUnicode());
        } else {
            // A plain-only body with the HTML flag off goes straight to 268435486.
            if (message.getBodyHtmlValue() == 0 && !StringHelper.isNullOrEmpty(plainBodyText) && StringHelper.isNullOrEmpty(htmlText)) {
                setStringProperty(268435486L, plainBodyText);
            } else if (StringHelper.isNullOrEmpty(plainBodyText) && !StringHelper.isNullOrEmpty(htmlText) || message.getBodyHtmlValue() == 1 && !StringHelper.isNullOrEmpty(htmlText)) {
                setBinaryProperty(269680898L, message.getEncoding().getBytes(htmlText));
                setLongProperty(236912651L, 1L);
                setIntProperty(873267203L, unicodeOffset == 1 ? 265849 : 134777);
                if (!StringHelper.isNullOrEmpty(htmlText) && htmlText.length() < 50000000) {
                    String convertedText = TextConverter.htmlToText(htmlText, message.getEncoding());
                    // For HTML under 50,000,000 characters, the plain text is replaced by the
                    // converted HTML when both exceed 10 characters and their first 10 characters
                    // differ.
                    if (!StringHelper.isNullOrEmpty(plainBodyText) && !StringHelper.isNullOrEmpty(convertedText) && convertedText.length() > 10 && plainBodyText.length() > 10
                            && !StringHelper.areEqual(StringHelper.substring(convertedText, 0, 10), StringHelper.substring(plainBodyText, 0, 10))) {
                        plainBodyText = convertedText;
                    }
                }
            }
            setCompressedRtf(message, plainBodyText, htmlText, options.getForceUnicode());
        }
        // A plain body is stored if getBody still returns empty after the branches above.
        if (!StringHelper.isNullOrEmpty(plainBodyText) && StringHelper.isNullOrEmpty(getBody())) {
            setStringProperty(268435486L, plainBodyText);
        }
        if (!StringHelper.isNullOrEmpty(message.getMessageId())) {
            setStringProperty(271908894L, message.getMessageId());
        }
        // Flags are rebuilt from scratch: 1 for unencoded, 0x10 for attachments or linked
        // resources; setMessageFlags below replaces whatever was set before.
        long flags = 0L;
        if (message.isUnencoded()) {
            flags |= 1L;
        }
        if (message.getAttachments().size() > 0 || message.getLinkedResources().size() > 0) {
            flags |= 0x10L;
        }
        String originalMessageFlag = ResourceStrings.get(new byte[]{});
        // A header matching the compared value adds flag 8 and removes both submit and delivery
        // time tags.
        if (message.getHeaders().contains(originalMessageFlag) && "".equals(message.getHeaders().get_Item(originalMessageFlag))) {
            flags |= 8L;
            getPropertyCollection().removeTag(3735616L);
            getPropertyCollection().removeTag(235274304L);
        }
        if (message.getDispositionNotificationTo().size() > 0) {
            setResponseRequested(true);
        }
        setMessageFlags(flags);
        // High priority sets 1507331 to 2 and low to 0; normal leaves the existing value in place.
        switch (message.getPriority()) {
            case High:
                setLongProperty(1507331L, 2L);
                break;
            case Low:
                setLongProperty(1507331L, 0L);
                break;
            default:
                break;
        }
        // The four named levels store their enum value minus one, None stores 0, and any other
        // value throws ArgumentOutOfRangeException.
        switch (message.getSensitivity()) {
            case Normal:
            case Personal:
            case Private:
            case CompanyConfidential:
                setIntProperty(3538947L, message.getSensitivity().getValue() - 1);
                break;
            case None:
                setLongProperty(3538947L, 0L);
                break;
            default:
                throw new ArgumentOutOfRangeException();
        }
        if (message.getHeaders()
                .contains(ResourceStrings.get(new byte[]{}))) {
            setLongProperty(2293771L, 1L);
        }
        // Tag 806027522 is 16 bytes: an 8-byte checksum of the truncated subject masked to 32
        // bits, or 0 for an empty subject, then the 8-byte ticks of the MailMessage's own date,
        // not the fallback date.
        setBinaryProperty(806027522L,
                ByteArrayUtil.concat(BitConverter.getBytesInt64(!StringHelper.isNullOrEmpty(subject) ? ChecksumCalculator.create(0L, 0L).compute(subject) & 0xffffffffL : 0L),
                BitConverter.getBytesInt64(message.getDate().getTicks())));
        // The sent-representing type tag is emptied last, after copySender may have written it.
        setStringProperty(6553630L, StringHelper.Empty);
    }

    private void copySender(MailMessage message, int unicodeOffset, TextEncoding encoding) {
        MailAddress mailAddress = message.getSender();
        // Sender is preferred over From for the sender tags, and when From is missing it also
        // fills the sent-representing tags.
        if (mailAddress == null && message.getFrom() != null) {
            mailAddress = message.getFrom();
        }
        // With neither Sender nor From, the sender type, address, search key, entry id and name
        // tags are removed so none survive from the base message.
        if (mailAddress != null) {
            String emailAddress = mailAddress.getAddress();
            String senderName = mailAddress.getDisplayName().length() > 0 ? mailAddress.getDisplayName() : mailAddress.getAddress();
            setSenderProperties(emailAddress, senderName, 203358238L, unicodeOffset, encoding);
            if (message.getFrom() == null) {
                setSenderProperties(emailAddress, senderName, 6619166L, unicodeOffset, encoding);
            }
        } else {
            // Delete any previous sender values
            getPropertyCollection().removeTag(203292702L + unicodeOffset);
            getPropertyCollection().removeTag(203358238L + unicodeOffset);
            getPropertyCollection().removeTag(203227394L);
            getPropertyCollection().removeTag(202965250L);
            getPropertyCollection().removeTag(203030558L + unicodeOffset);
        }
        // From always sets the sent-representing search key; its address tag is kept only for SMTP
        // addresses.
        if (message.getFrom() != null) {
            MailAddress from = message.getFrom();
            String emailAddress = from.getAddress();
            String searchKey = StringHelper.format("", new Object[]{StringHelper.toUpper(emailAddress)});
            setBinaryProperty(3866882L, TextEncoding.getAscii().getBytes(searchKey));
            long addressTag = 6619166L + unicodeOffset;
            if (MailHelper.isSmtpAddress(emailAddress)) {
                setBinaryProperty(addressTag, encoding.getBytes(emailAddress));
            } else {
                getPropertyCollection().removeTag(addressTag);
            }
            // The name is set after the address tag so setSentRepresentingName appends the current
            // address.
            setSentRepresentingName(from.getDisplayName());
        }
    }

    private void setSenderProperties(String emailAddress, String displayName, long propertyName, int unicodeOffset, TextEncoding encoding) {
        long addressTag = propertyName + unicodeOffset;
        long searchKeyTag;
        long entryIdTag;
        // Only the sender base 203358238 and the sent-representing base 6619166 are accepted; any
        // other tag throws NotSupportedException.
        if (propertyName == 203358238L) {
            searchKeyTag = 203227394L;
            entryIdTag = 202965250L;
        } else {
            if (propertyName != 6619166L) {
                throw new NotSupportedException(ResourceStrings.get(new byte[]{}));
            }
            searchKeyTag = 3866882L;
            entryIdTag = 4260098L;
        }
        String searchKey = StringHelper.format("", new Object[]{StringHelper.toUpper(emailAddress)});
        byte[] searchKeyBytes = TextEncoding.getAscii().getBytes(searchKey);
        // The entry id is built for both bases but stored only for the sender base.
        byte[] entryId = MailHelper.createEntryId(emailAddress, null, ResourceStrings.get(new byte[]{}));
        setBinaryProperty(searchKeyTag, searchKeyBytes);
        // A non-SMTP or empty address removes the address tag instead of writing it.
        if (!StringHelper.isNullOrEmpty(emailAddress) && MailHelper.isSmtpAddress(emailAddress)) {
            setBinaryProperty(addressTag, encoding.getBytes(emailAddress));
        } else {
            getPropertyCollection().removeTag(addressTag);
        }
        // The sender base stores the name bytes directly, while the sent-representing base goes
        // through setSentRepresentingName, which also appends the address.
        if (propertyName == 203358238L) {
            setBinaryProperty(entryIdTag, entryId);
            setBinaryProperty(203030558L + unicodeOffset, encoding.getBytes(displayName));
        } else {
            setSentRepresentingName(displayName);
        }
    }

    private void setRtfFromMessage(MailMessage message, boolean makeUnicode) {
        // An empty body leaves any RTF already stored in place.
        if (message.getBody().length() == 0) {
            return;
        }
        byte[] rtfBytes = MailHelper.compressRtf(MailHelper.getRtfBody(message));
        getPropertyCollection().putProperty(269025538L, new PropertyDataBlock(rtfBytes, makeUnicode));
    }

    private void setCompressedRtf(MailMessage message, String plainBodyText, String htmlText, boolean forceUnicode) {
        // RTF already present in the MailMessage is preferred; otherwise RTF is generated from
        // HTML or, without HTML, built from the plain text.
        byte[] rtfBytes = MailHelper.getRawRtf(message);
        try {
            if (rtfBytes == null) {
                String rtfText;
                if (!StringHelper.isNullOrEmpty(htmlText)) {
                    // Point local image links to the content ids of the linked resources
                    for (Iterator iterator = message.getLinkedResources().iterator(); iterator.hasNext();) {
                        LinkedResource resource = (LinkedResource) iterator.next();
                        // Each non-empty internal resource link in the HTML is rewritten to its
                        // content id before the HTML becomes RTF.
                        if (resource.getInternalResource() != null && !resource.getInternalResource().isEmpty()) {
                            String contentId = resource.getInternalResource().getValue();
                            htmlText = StringHelper.replace(htmlText,
                                    StringHelper.format(ResourceStrings.get(new byte[]{}),
                                    new Object[]{contentId}),
                                    StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{contentId}));
                        }
                    }
                    rtfText = TextConverter.htmlToRtf(htmlText);
                } else {
                    rtfText = MailHelper.createRtf(htmlText, plainBodyText);
                }
                rtfBytes = MailHelper.compressRtf(rtfText);
            }
            // PropertyDataBlock decides the tag it is stored under; any RuntimeException in this
            // method leaves the previous RTF tag unchanged.
            PropertyDataBlock block = new PropertyDataBlock(rtfBytes, forceUnicode);
            getPropertyCollection().putProperty(block.getTag(), block);
        } catch (RuntimeException ex) {
            // Compressed RTF is optional
        }
    }

    private byte[] findRecipientEntry(String recipientEmailAddress) {
        for (MapiRecipient recipient : getRecipients()) {
            // The argument is trimmed before comparison, and the first matching recipient supplies
            // the data of its tag 268370178.
            if (StringHelper.areEqual(recipient.getEmailAddress(), StringHelper.trim(recipientEmailAddress))) {
                return recipient.properties.getByTag(268370178L).getData();
            }
        }
        return null;
    }

    private void writeEmbeddedMessage(PropertyStorage storage, MapiObjectProperty objectProperty) {
        // A new sub-storage receives the embedded message, which is read with this message's
        // container and must not be null.
        storage.addStorage(ResourceStrings.get(new byte[]{}), new PropertyStorage());
        MapiMessage message = readEmbedded(objectProperty, this.container);
        ArgumentGuard.checkNotNull(message, ResourceStrings.get(new byte[]{}));
        // Only top-level properties are written, followed by recipients and attachments, each
        // named from its index.
        for (MapiProperty property : (IGenericCollection<MapiProperty>) message.getTopLevelProperties().getValues()) {
            writeProperty((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{})), property);
        }
        for (int i = 0; i < message.recipients.size(); i++) {
            ((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{})))
                    .addItem(StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{Integer.valueOf(i)}),
                    message.recipients.get_Item(i).getContent());
        }
        for (int i = 0; i < message.attachments.size(); i++) {
            ((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{})))
                    .addItem(StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{Integer.valueOf(i)}),
                    message.attachments.get_Item(i).getContent());
            // Object attachments of the embedded message are handled recursively, so nesting depth
            // in the output follows nesting in the data.
            if (message.attachments.get_Item(i).getObjectProperty() != null) {
                if (message.attachments.get_Item(i).getObjectProperty().isOutlookMessage()) {
                    ((PropertyStorage) ((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{})))
                            .get(StringHelper.format(ResourceStrings.get(new byte[]{}),
                            new Object[]{Integer.valueOf(i)})))
                            .removeItemByKey(ResourceStrings.get(new byte[]{}));
                    writeEmbeddedMessage(TypeCast.safeCast(((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{})))
                            .get(StringHelper.format(ResourceStrings.get(new byte[]{}),
                            new Object[]{Integer.valueOf(i)})), PropertyStorage.class), message.attachments.get_Item(i).getObjectProperty());
                } else {
                    ((PropertyStorage) ((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{})))
                            .get(StringHelper.format(ResourceStrings.get(new byte[]{}),
                            new Object[]{Integer.valueOf(i)})))
                            .removeItemByKey(ResourceStrings.get(new byte[]{}));
                    writeOleObject(TypeCast.safeCast(((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{})))
                            .get(StringHelper.format(ResourceStrings.get(new byte[]{}),
                            new Object[]{Integer.valueOf(i)})), PropertyStorage.class), message.attachments.get_Item(i).getObjectProperty());
                }
            }
        }
        // The object property's serialisation of the embedded message is added last as a stream.
        MemoryStream memStream = objectProperty.toStream(message);
        ((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{})))
                .addStream(ResourceStrings.get(new byte[]{}), memStream);
    }

    private static String decodeRecipientBlock(byte[] array) {
        if (array != null && array.length != 0) {
            // The count is read from offset 0 and entries start at offset 8, matching the header
            // setReplyTo writes.
            int recipientCount = BitConverter.toInt32(array, 0);
            int pos = 8;
            TextBuilder recipientsText = new TextBuilder();
            for (int index = 0; index < recipientCount; index++) {
                int blockSize = BitConverter.toInt32(array, pos);
                int blockStart = pos;
                // Resynchronize on a plausible block size, at most three bytes ahead
                for (; blockSize <= 0 || blockSize > 1000; blockSize = BitConverter.toInt32(array, pos)) {
                    // The scan gives up once it has moved past three bytes, keeping the last size
                    // read even if it is still out of range.
                    pos++;
                    if (pos - blockStart > 3) {
                        break;
                    }
                }
                // After the size and another 4-byte field, the entry type is read and 16 more
                // bytes are skipped.
                pos += 4;
                pos += 4;
                int entryType = ByteReader.readInt32(array, pos);
                pos += 16;
                String recipientText;
                // Type 0 is decoded as ANSI; every other type is decoded as Unicode.
                switch (entryType) {
                    case 0:
                        recipientText = readAnsiEntry(array, pos, blockSize);
                        break;
                    case 1:
                        recipientText = readUnicodeEntry(array, pos, blockSize);
                        break;
                    default:
                        recipientText = readUnicodeEntry(array, pos, blockSize);
                        break;
                }
                // Moves past the entry: pos now sits 4 + blockSize bytes after the size field, so
                // a 50-byte entry whose size field starts at 8 moves pos to 62.
                pos += blockSize - 20;
                recipientsText.append(recipientText);
                if (!StringHelper.isNullOrEmpty(recipientText) && index != recipientCount - 1) {
                    recipientsText.append("");
                }
            }
            return recipientsText.toString();
        }
        return StringHelper.Empty;
    }

    private static String readUnicodeEntry(byte[] data, int pos, int size) {
        int prefixSize = 24;
        pos += 4;
        try {
            // The text is split at NUL characters, keeping empty parts, and parts 0 and 2 are
            // compared.
            String[] parts = StringHelper.split(TextEncoding.getUnicode().getString(data, pos, size - 24), new char[]{'\0'}, (short) 1);
            // Equal parts return one; otherwise both are formatted together.
            return StringHelper.areEqual(parts[0], parts[2]) ? parts[0]
                    : StringHelper.format(ResourceStrings.get(new byte[]{}), new Object[]{parts[0], parts[2]});
        } catch (RuntimeException ex) {
            return StringHelper.Empty;
        }
    }

    private static String readAnsiEntry(byte[] data, int pos, int size) {
        int headerSize = 28;
        pos += 4;
        pos += 4;
        // Skips 8 bytes and reads size - 29 bytes as ASCII; unlike readUnicodeEntry there is no
        // catch, so a bad size propagates the exception.
        return TextEncoding.getAscii().getString(data, pos, size - 28 - 1);
    }

    private void writeOleObject(PropertyStorage storage, MapiObjectProperty objectProperty) {
        // The default format uses a fixed class id; any other format uses its own class id.
        storage.addStorage(ResourceStrings.get(new byte[]{}),
                objectProperty.getFormat() == OleDocumentFormat.getDefault()
                ? new PropertyStorage(new Guid(ResourceStrings.get(new byte[]{}))) : new PropertyStorage(objectProperty.getFormat().getClassId().toByteArray()));
        // Only named properties are written as streams; unnamed ones are skipped.
        for (MapiProperty property : (IGenericCollection<MapiProperty>) objectProperty.getProperties().getValues()) {
            if (!StringHelper.isNullOrEmpty(property.getName())) {
                ((PropertyStorage) storage.get(ResourceStrings.get(new byte[]{}))).addStream(property.getName(), new MemoryStream(property.getData()));
            }
        }
    }

    final void raiseProgress(ProgressEventHandlerInfo info) {
        // The field is read once into a local so the null check and the call use the same handler.
        ConversionProgressEventHandler handler = this.progressHandler;
        if (handler != null) {
            handler.onProgress(info);
        }
    }

    final int getEstimatedSize() {
        int size = getPropertyCollection().getEstimatedSize();
        for (MapiAttachment attachment : getAttachments()) {
            int[] sizeValue = {0};
            // An attachment's declared size tag is used when present; only attachments without one
            // contribute getSize().
            boolean sizeSpecified = attachment.tryGetInt(236978179L, sizeValue);
            int specifiedSize = sizeValue[0];
            if (sizeSpecified) {
                size += specifiedSize;
                continue;
            }
            size += attachment.getSize();
        }
        // Recipient sizes are added on top of the property and attachment totals.
        Iterator iterator = getRecipients().iterator();
        while (iterator.hasNext()) {
            size += ((MapiRecipient) iterator.next()).getSize();
        }
        return size;
    }

    private void ensureStreamCapacity(Stream stream) {
        MemoryStream memoryStream = TypeCast.safeCast(stream, MemoryStream.class);
        if (memoryStream != null) {
            // Only memory streams are grown, by twice the estimate on top of the current capacity:
            // an estimate of 40,000 adds 80,000.
            memoryStream.setCapacity(memoryStream.getCapacity() + getEstimatedSize() * 2);
        }
    }
}
