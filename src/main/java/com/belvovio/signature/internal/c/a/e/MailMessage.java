/*
 * MailMessage holds an email's addresses, subject, headers, bodies, attachments, linked resources
 * and alternate views, and loads a message from a file or stream. Most header-level properties are
 * delegated to a ContentWriter, so their getters and setters read and write through it rather than
 * through fields here. Setting the plain body rebuilds the text/plain alternate view, and reading
 * it falls back to plain text converted from the HTML body. The public constructors add a flag
 * header that isFlagSet and setFlag later find by trimmed, case-folded key matching. Loading picks
 * a format-specific reader from the format name in the load options, applies the preferred
 * encoding, and may return an AmpMessage instead of the parsed message.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.libs.email.mail.internal.text.TextEncoding;
import com.belvovio.signature.internal.libs.email.mail.internal.common.IdGenerator;
import com.belvovio.signature.internal.libs.email.mail.internal.common.StringHelper;
import com.belvovio.signature.internal.libs.email.mail.internal.common.BooleanParser;
import com.belvovio.signature.internal.libs.email.mail.internal.common.ValueConverter;
import com.belvovio.signature.internal.libs.email.mail.internal.common.NumberFormatter;
import com.belvovio.signature.internal.libs.email.mail.internal.common.IntFormatter;
import com.belvovio.signature.internal.libs.email.mail.internal.common.GuidGenerator;
import com.belvovio.signature.internal.libs.email.mail.internal.common.TypeIdentity;
import com.belvovio.signature.internal.libs.email.mail.internal.helpers.FormatLookup;
import com.belvovio.signature.internal.libs.email.mail.internal.helpers.TypeCast;
import com.belvovio.signature.internal.libs.email.mail.internal.files.FileOpener;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.TimeSpan;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.Dictionary;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.e.system.io.FileStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.io.Closeable;

public class MailMessage extends MailBase implements IDisposable, IGenericEnumerable<MailMessage>, Closeable {
    // Yields the owning message exactly once.
    private static class MessageEnumerator implements IGenericEnumerator {
        private final MailMessage owner;
        /**
         * Set by the first hasNext call, so hasNext returns true exactly once and false afterwards
         * until reset clears this again.
         */
        private boolean consumed;

        public MessageEnumerator(MailMessage owner) {
            this.owner = owner;
            consumed = false;
        }

        public final MailMessage getMessage() {
            return owner;
        }

        @Override
        public final boolean hasNext() {
            if (consumed) {
                return false;
            }
            consumed = true;
            return true;
        }

        @Override
        public final void reset() {
            consumed = false;
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void remove() {
            // The only element is the message itself, so remove always throws instead of dropping
            // it.
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            return getMessage();
        }
    }

    // Unique token built from a GUID, the current time and a generated number.
    private final String messageId = StringHelper.concat(new String[]{GuidGenerator.newGuid().toString(),
            ResourceStrings.get(new byte[]{}), DateTime.now().toLongTimeString(), ResourceStrings.get(new byte[]{}),
            NumberFormatter.format(new IdGenerator().nextId())});
    private static final String textConstant = ResourceStrings.get(new byte[]{});
    private static final String labelConstant = ResourceStrings.get(new byte[]{});
    private static final String tagConstant = ResourceStrings.get(new byte[]{});
    private static final String keyConstant = ResourceStrings.get(new byte[]{});
    private static final String nameConstant = ResourceStrings.get(new byte[]{});
    /**
     * Key of the header written by the public constructor and by setFlag, and matched after
     * trimming and case folding by isFlagSet.
     */
    private static final String flagHeaderName = ResourceStrings.get(new byte[]{});
    /**
     * Header key that isFlagSetOrUnset looks for, matched the same trimmed, case-folded way.
     */
    private static final String markerText = ResourceStrings.get(new byte[]{});
    private Object contentObject = new MessageContainer();
    /**
     * These three collections are created here, but their getters recreate any of them that has
     * been set to null.
     */
    AlternateViewCollection alternateViews = new AlternateViewCollection();
    AttachmentCollection attachments = new AttachmentCollection();
    LinkedResourceCollection linkedResources = new LinkedResourceCollection();
    String body;
    String htmlBody;
    TextEncoding bodyEncoding;
    boolean bodyHtml;
    boolean disposed;
    ContentWriter contentWriter;
    private String[] extraHeaders;
    int encodingFlags = 0;
    /**
     * Stays null until setEncoding is called; getEncoding substitutes TextEncoding.getDefault()
     * while it is null.
     */
    TextEncoding messageEncoding;
    private AlternateView alternateView;
    boolean flagged;
    /**
     * hasSource reports whether this is non-null; getSource and setSource read and replace it
     * directly.
     */
    private CustomHeaderSource mapiReader;
    List<String> boundaries = new List<String>();
    Stream rawStream;
    private final Dictionary<PropertyDescriptor, Object> propertyValues = new Dictionary<PropertyDescriptor, Object>();
    private boolean fromOptions;
    boolean dirtyFlag = false;
    private MailAddress sender;
    private ConversionProgressEventHandler progressHandler;
    /**
     * The position of the options' format name in this lookup drives the switch in loadByFormat:
     * results 0 to 5 pick a reader, and any other result throws FormatNotSupportedException.
     */
    private static final FormatLookup formatNames = new FormatLookup(
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}),
            ResourceStrings.get(new byte[]{}));

    public MailMessage() {
        // Passes meter as true, so a message built this way records usage whenever metering is
        // enabled.
        this(true);
    }

    public MailMessage(boolean meter) {
        // The writer must exist before the next line, because getHeaders reads the writer's header
        // collection. The flag header starts as "1", which isFlagSet parses as the integer 1.
        // Usage is recorded only when meter is true and metering is enabled.
        contentWriter = new ContentWriter(this);
        getHeaders().add(flagHeaderName, "1");
        subscribeEvents();
        if (meter && Metering.isEnabled()) {
            Metered.recordUsage();
        }
    }

    /**
     * The loading constructors do not create a ContentWriter or add the flag header here; they go
     * straight to initialize.
     */
    private MailMessage(MessageReader reader, boolean flag) {
        initialize(reader, flag);
    }

    private MailMessage(MessageReader reader, boolean flag, boolean flag1, boolean fromOpts) {
        // fromOptions and the marked flag are assigned before initialize, so both are already in
        // place while the source loads.
        fromOptions = fromOpts;
        setMarked(flag);
        initialize(reader, flag1);
    }

    /**
     * Loads from the reader first, runs finishParsing only when finish is true, and subscribes
     * events last in every case.
     */
    private void initialize(MessageReader reader, boolean finish) {
        loadSource(reader);
        if (finish) {
            finishParsing();
        }
        subscribeEvents();
    }

    final boolean isMarked() {
        return flagged;
    }

    final void setMarked(boolean value) {
        this.flagged = value;
    }

    @Override
    TextEncoding getEncoding() {
        TextEncoding encoding = this.messageEncoding;
        // Falls back to the default encoding without storing it, so messageEncoding stays null and
        // later calls fall back again.
        if (encoding == null) {
            encoding = TextEncoding.getDefault();
        }
        return encoding;
    }

    @Override
    void setEncoding(TextEncoding encoding) {
        // Pushes the encoding into the Cc, Reply-To and Bcc collections and overwrites the body
        // encoding. From and To instead receive messageEncoding when they are assigned through
        // setFrom and setTo.
        this.messageEncoding = encoding;
        contentWriter.getCcAddresses().setEncoding(encoding);
        contentWriter.getReplyToAddresses().setEncoding(encoding);
        contentWriter.getBccAddresses().setEncoding(encoding);
        bodyEncoding = encoding;
    }

    final String[] getHeaderLines() {
        return extraHeaders;
    }

    final void setHeaderLines(String[] lines) {
        this.extraHeaders = lines;
    }

    public MailAddress getFrom() {
        return contentWriter.getFromAddress();
    }

    public void setFrom(MailAddress address) {
        // A null address throws ArgumentNullException. Otherwise the address takes the raw
        // messageEncoding field rather than the getEncoding fallback, so it receives null if no
        // encoding was ever set.
        if (address == null) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}));
        }
        address.setEncoding(messageEncoding);
        contentWriter.setFromAddress(address);
    }

    public MailAddress getSender() {
        return contentWriter.getSenderAddress();
    }

    public MailAddressCollection getTo() {
        return contentWriter.getToAddresses();
    }

    public void setTo(MailAddressCollection collection) {
        // A null collection is allowed and passed to the writer as is; only a non-null one is
        // given the encoding.
        if (collection != null) {
            collection.setEncoding(messageEncoding);
        }
        contentWriter.setToAddresses(collection);
    }

    public MailAddressCollection getCc() {
        return contentWriter.getCcAddresses();
    }

    public MailAddressCollection getBcc() {
        return contentWriter.getBccAddresses();
    }

    public MailAddressCollection getReplyTo() {
        return contentWriter.getReplyToAddresses();
    }

    public MailPriority getPriority() {
        return contentWriter.getPriorityValue();
    }

    public void setPriority(MailPriority priority) {
        contentWriter.setPriority(priority);
    }

    public MailSensitivity getSensitivity() {
        return contentWriter.getSensitivityValue();
    }

    public void setSensitivity(MailSensitivity sensitivity) {
        contentWriter.setSensitivity(sensitivity);
    }

    public String getSubject() {
        // A missing subject reads as an empty string, so callers never receive null.
        String s = contentWriter.getSubject();
        if (s == null) {
            s = StringHelper.EMPTY;
        }
        return s;
    }

    public void setSubject(String s) {
        contentWriter.setSubject(s);
    }

    TimeSpan getDelay() {
        return contentWriter.getDelayValue();
    }

    DateTime getDate() {
        return contentWriter.getDateValue();
    }

    void setDate(DateTime time) {
        // The date is stored as ticks, and a null time fails with NullPointerException at toTicks.
        contentWriter.setDate(time.toTicks());
    }

    public String getMessageId() {
        // Like the subject, a missing message id reads as an empty string.
        String s = contentWriter.getMessageIdValue();
        if (s == null) {
            s = StringHelper.EMPTY;
        }
        return s;
    }

    public void setMessageId(String s) {
        contentWriter.setMessageId(s);
    }

    TextEncoding getEncodingInternal() {
        return contentWriter.getEncodingValue();
    }

    void setEncodingInternal(TextEncoding encoding) {
        contentWriter.setEncoding(encoding);
    }

    public HeaderCollection getHeaders() {
        return contentWriter.getHeaderCollection();
    }

    public String getBodyText() {
        // Returns the stored HTML body unchanged, or an empty string when there is none; unlike
        // getBody, it never converts anything.
        String text = this.htmlBody;
        if (text == null) {
            text = StringHelper.EMPTY;
        }
        return text;
    }

    public void setRawBody(String s) {
        setHtmlBody(s, false);
    }

    public String getBody() {
        // A null plain body falls back to getPlainBody, which converts htmlBody to text. If both
        // are null, the result is an empty string.
        String text = this.body;
        if (text == null) {
            text = getPlainBody();
        }
        return text;
    }

    public void setBody(String text) {
        this.body = text;
        readAlternateViewBodies();
        // The body encoding is chosen only once: if it is still null and the new text is not
        // blank, it takes getEncoding(). Null or blank text leaves it null for the view created
        // below.
        if (bodyEncoding == null && this.body != null && !BodyTextChecker.isBlank(this.body, true)) {
            bodyEncoding = getEncoding();
        }
        // Builds a new text/plain view from the text and its encoding, then stores it as the
        // message's plain view.
        AlternateView view = AlternateView.createFromStringAndCharset(this.body, bodyEncoding, MediaTypeNames.Text.PLAIN);
        setAlternateView(MediaTypeNames.Text.PLAIN, view);
    }

    public final String getPlainBody() {
        // Null or empty htmlBody yields an empty string without creating an HtmlToText converter.
        return !StringHelper.isNullOrEmpty(htmlBody) ? new HtmlToText().convert(htmlBody, true) : StringHelper.EMPTY;
    }

    TextEncoding getBodyEncoding() {
        return bodyEncoding;
    }

    void setBodyEncoding(TextEncoding bodyEncoding) {
        this.bodyEncoding = bodyEncoding;
    }

    public boolean isBodyHtml() {
        return bodyHtml;
    }

    public void setBodyHtml(boolean bodyHtml) {
        this.bodyHtml = bodyHtml;
    }

    public boolean isSigned() {
        // Reads the first value of the content-type header at HeaderIndex 8 as a ContentType. The
        // result is true when the media type equals one of three names, a named parameter is
        // present, and that parameter equals a given value. When the cast gives null, only
        // hasInlineResource decides.
        ContentType type = TypeCast.cast(contentWriter.getHeaderCollection().getFirstValue(HeaderIndex.get(8)), ContentType.class);
        if (type != null
                && (StringHelper.equalsWithComparison(type.getMediaType(), ResourceStrings.get(new byte[]{}), (short) 5)
                || StringHelper.equalsWithComparison(type.getMediaType(), ResourceStrings.get(new byte[]{}), (short) 5)
                || StringHelper.equalsWithComparison(type.getMediaType(), ResourceStrings.get(new byte[]{}), (short) 5))
                && type.getParameters().containsKey(ResourceStrings.get(new byte[]{}))
                && StringHelper.equalsWithComparison(type.getParameters().get_Item(ResourceStrings.get(new byte[]{})), ResourceStrings.get(new byte[]{}), (short) 5) || hasInlineResource()) {
            return true;
        }
        return false;
    }

    public boolean isEncrypted() {
        // Has the same structure as isSigned, with different names and values to match and
        // hasCidAttachment as the fallback when the content-type test fails or the cast gives
        // null.
        ContentType type = TypeCast.cast(contentWriter.getHeaderCollection().getFirstValue(HeaderIndex.get(8)), ContentType.class);
        if (type != null
                && (StringHelper.equalsWithComparison(type.getMediaType(), ResourceStrings.get(new byte[]{}), (short) 5)
                || StringHelper.equalsWithComparison(type.getMediaType(), ResourceStrings.get(new byte[]{}), (short) 5)
                || StringHelper.equalsWithComparison(type.getMediaType(), ResourceStrings.get(new byte[]{}), (short) 5))
                && type.getParameters().containsKey(ResourceStrings.get(new byte[]{}))
                && StringHelper.equalsWithComparison(type.getParameters().get_Item(ResourceStrings.get(new byte[]{})), ResourceStrings.get(new byte[]{}), (short) 5)
                || hasCidAttachment()) {
            return true;
        }
        return false;
    }

    // False only when the marker header holds an even number.
    final boolean isFlagSetOrUnset() {
        boolean result = true;
        String[] array_ = getHeaders().getAllKeys();
        for (int i = 0, l = array_.length; i < l; ++i) {
            String key = array_[i];
            String key1 = key;
            // Null keys are compared as empty strings, so folding and trimming never receive null.
            if (key1 == null) {
                key1 = "";
            }
            if (!StringHelper.equals(StringHelper.trim(StringHelper.foldCase(key1)), StringHelper.foldCase(markerText))) {
                continue;
            }
            String value = TypeCast.cast(getHeaders().getFirstValue(key), String.class);
            if (value == null) {
                value = "";
            }
            String value1 = value;
            // A one-element array serves as the out parameter that tryParse fills with the parsed
            // number.
            int[] numbers = {0};
            boolean parsed = IntFormatter.tryParse(value1, numbers);
            int number = numbers[0];
            // Only the first matching key is examined because of the break. A value of "4" gives
            // false, while "3", non-numeric text or a missing header all leave the result true.
            if (parsed && (number & 1) == 0) {
                result = false;
            }
            break;
        }
        return result;
    }

    public boolean isFlagSet() {
        // Stays false when no key matches. A numeric value such as "0" or "1" goes through
        // ValueConverter.toBoolean, and other text goes to BooleanParser with false as its
        // starting value.
        boolean result = false;
        String[] array_ = getHeaders().getAllKeys();
        for (int i = 0, l = array_.length; i < l; ++i) {
            String key = array_[i];
            String key1 = key;
            if (key1 == null) {
                key1 = "";
            }
            if (!StringHelper.equals(StringHelper.trim(StringHelper.foldCase(key1)), StringHelper.foldCase(flagHeaderName))) {
                continue;
            }
            String value = TypeCast.cast(getHeaders().getFirstValue(key), String.class);
            if (value == null) {
                value = "";
            }
            String value1 = value;
            int[] numbers = {0};
            boolean parsed = IntFormatter.tryParse(value1, numbers);
            int number = numbers[0];
            if (parsed) {
                result = ValueConverter.toBoolean(Integer.valueOf(number));
            } else {
                boolean[] flags = {result};
                BooleanParser.tryParse(value1, flags);
                result = flags[0];
            }
            break;
        }
        return result;
    }

    public void setFlag(boolean value) {
        String key = null;
        // Finds the first existing key that matches in any case or with surrounding spaces, so a
        // stored key with different casing is the one removed.
        for (String key1 : getHeaders().getAllKeys()) {
            String key2 = key1;
            if (key2 == null) {
                key2 = "";
            }
            if (StringHelper.equals(StringHelper.trim(StringHelper.foldCase(key2)), StringHelper.foldCase(flagHeaderName))) {
                key = key1;
                break;
            }
        }
        if (key != null) {
            getHeaders().remove(key);
        }
        // The header is always re-added under flagHeaderName's own spelling, with "1" for true and
        // "0" for false.
        getHeaders().add(flagHeaderName, value ? "1" : "0");
    }

    public AttachmentCollection getAttachments() {
        // Throws ObjectDisposedException after disposal. Otherwise it lazily replaces a null
        // collection and stores it, so later calls return the same instance.
        if (disposed) {
            throw new ObjectDisposedException(TypeIdentity.identityOf(this).getTypeName());
        }
        AttachmentCollection attachmentCollection = attachments;
        if (attachmentCollection == null) {
            AttachmentCollection collection = new AttachmentCollection();
            attachments = collection;
            attachmentCollection = collection;
        }
        return attachmentCollection;
    }

    public LinkedResourceCollection getLinkedResources() {
        // Throws ObjectDisposedException after disposal, and recreates and stores a null
        // collection just as getAttachments does.
        if (disposed) {
            throw new ObjectDisposedException(TypeIdentity.identityOf(this).getTypeName());
        }
        LinkedResourceCollection linkedResourceCollection = linkedResources;
        if (linkedResourceCollection == null) {
            LinkedResourceCollection collection = new LinkedResourceCollection();
            linkedResources = collection;
            linkedResourceCollection = collection;
        }
        return linkedResourceCollection;
    }

    public AlternateViewCollection getAlternateViews() {
        // Throws ObjectDisposedException after disposal, and recreates and stores a null
        // collection just as getAttachments does.
        if (disposed) {
            throw new ObjectDisposedException(TypeIdentity.identityOf(this).getTypeName());
        }
        AlternateViewCollection alternateViewCollection = alternateViews;
        if (alternateViewCollection == null) {
            AlternateViewCollection collection = new AlternateViewCollection();
            alternateViews = collection;
            alternateViewCollection = collection;
        }
        return alternateViewCollection;
    }

    public final int getBodyHtmlValue() {
            // Gives the HTML body setting as a number: 1 for true and 0 for false.
            return isBodyHtml() ? 1 : 0;
    }

    public boolean hasSource() {
        return mapiReader != null;
    }

    final ContentWriter getHeaderStore() {
        return contentWriter;
    }

    final CustomHeaderSource getSource() {
        return mapiReader;
    }

    final void setSource(CustomHeaderSource mapiReader) {
        this.mapiReader = mapiReader;
    }

    public static MailMessage load(String path) {
        // A null or empty path throws ArgumentNullException before any file is opened.
        if (StringHelper.isNullOrEmpty(path)) {
            throw new ArgumentNullException(ResourceStrings.get(new byte[]{}), ResourceStrings.get(new byte[]{}));
        }
        FileStream stream = FileOpener.open(path);
        try {
            // loadFromStream may already record usage, and this method also records the stream.
            // The finally block disposes the file stream whether loading returns or throws.
            MailMessage message = loadFromStream(stream);
            if (Metering.isEnabled()) {
                Metered.recordStream(stream);
            }
            return message;
        } finally {
            if (stream != null) {
                stream.dispose();
            }
        }
    }

    static MailMessage loadFromStream(Stream stream) {
        // Passes null options, leaving validateLoadOptions to supply them. Usage is recorded here
        // when metering is enabled.
        MailMessage message = loadByFormat(stream, null);
        if (Metering.isEnabled()) {
            Metered.recordUsage();
        }
        return message;
    }

    static MailMessage loadFromStreamDefault(Stream stream) {
        // Same as loadFromStream but never records usage itself.
        return loadByFormat(stream, null);
    }

    static MailMessage loadFromStreamOwned(Stream stream, LoadOptions options) {
        // Setting enabled makes loadByFormat record usage after loading when metering is on. The
        // options must be non-null, or this line throws.
        options.enabled = true;
        return loadByFormat(stream, options);
    }

    static MailMessage loadFromStreamWithOptions(Stream stream, LoadOptions options) {
        // Leaves enabled as the caller set it, so recording depends on the caller.
        return loadByFormat(stream, options);
    }

    private static MailMessage loadByFormat(Stream stream, LoadOptions options) {
        // validateLoadOptions may replace the options through this one-element array, so
        // everything after it must use options1, not the original argument.
        LoadOptions[] optionss = {options};
        validateLoadOptions(stream, optionss);
        LoadOptions options1 = optionss[0];
        Object o = null;
        MailMessage message;
        // Each index casts the options to the matching format-specific class. The signed-EML and
        // MAPI readers receive only the stream.
        switch (formatNames.indexOf(options1.getFormat().toString())) {
            case 0:
                message = loadEml(stream, TypeCast.cast(options1, EmlLoadOptions.class));
                break;
            case 1:
                message = loadMsg(stream, TypeCast.cast(options1, MsgLoadOptions.class));
                break;
            case 2:
                message = loadMhtml(stream, TypeCast.cast(options1, MhtmlLoadOptions.class));
                break;
            case 3:
                message = loadSignedEml(stream);
                break;
            case 4:
                message = loadHtml(stream, TypeCast.cast(options1, HtmlLoadOptions.class));
                break;
            case 5:
                message = loadMapi(stream);
                break;
            default:
                throw new FormatNotSupportedException(ResourceStrings.get(new byte[]{}));
        }
        // Applied after every reader, so the preferred encoding overrides whatever the reader set,
        // including the body encoding.
        message.setEncoding(options1.getPreferredEncoding());
        // Records usage only for options whose enabled flag is set, such as those passed through
        // loadFromStreamOwned.
        if (options1.enabled && Metering.isEnabled()) {
            Metered.recordUsage();
        }
        // Checked last, after the encoding is set. A message with an alternate view of the AMP
        // media type is returned as the result of toAmpMessage instead of itself.
        if (message.getAlternateViews().findByMediaType(AmpMessage.mediaTypeKey) != null) {
            return message.toAmpMessage();
        }
        return message;
    }

}
