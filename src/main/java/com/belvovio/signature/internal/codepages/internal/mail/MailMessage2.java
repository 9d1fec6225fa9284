package com.belvovio.signature.internal.codepages.internal.mail;

import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections.NameValueCollection;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.codepages.internal.mime.ContentTypeHeader;
import com.belvovio.signature.internal.codepages.internal.ms.System.Text.CharsetHolder;

/**
 * Represents an e-mail message.
 */
public class MailMessage2 implements Releasable {
    private TiffRasterWriterCollection attachments;
    private Grouper mimeParts;
    private RecipientList cc;
    private RecipientList bcc;
    private String charsetName;
    /**
     * Defaults to 0, which equals MailPriority.NORMAL.
     */
    private int priority;
    private Segment sender;
    /**
     * Defaults to 0, which equals DeliveryNotificationOptions.NONE.
     */
    private int deliveryNotification;
    private RecipientList replyTo;
    private Segment from;
    private NameValueCollection headers;
    private RecipientList to;
    /**
     * The subject.
     */
    private String subject;
    private CharsetHolder subjectEncoding;
    private CharsetHolder bodyEncoding;
    /**
     * Header encoding defaults to UTF-8, while body and subject encodings start as null.
     */
    private CharsetHolder headerEncoding = CharsetHolder.getUTF8();
    private boolean isBodyHtml;

    /**
     * Initializes a new instance of the {@link MailMessage2} class.
     */
    public MailMessage2() {
        // Every list is created here, so its getter never returns null. Every message starts with
        // a MIME-Version header.
        this.to = new RecipientList();
        this.attachments = new TiffRasterWriterCollection();
        this.mimeParts = new Grouper();
        this.cc = new RecipientList();
        this.replyTo = new RecipientList();
        this.bcc = new RecipientList();
        this.headers = new NameValueCollection();
        this.headers.addValue("MIME-Version", "1.0");
    }

    /**
     * Initializes a new instance of the {@link MailMessage2} class.
     *
     * @param from An object of type {@link Segment} representing the sender's email address.
     * @param to   An object of type {@link Segment} representing the recipient's email address.
     */
    public MailMessage2(Segment from, Segment to) {
        this();
        // A null from or to throws before either is stored.
        if (from == null || to == null) {
            throw new ArgumentNullException2();
        }
        this.setFrom(from);
        this.to.add(to);
    }

    /**
     * Initializes a new instance of the {@link MailMessage2} class.
     *
     * @param from A {@link String} that contains the sender's email address.
     * @param to   A {@link String} that contains a comma-separated list of recipients.
     */
    public MailMessage2(String from, String to) {
        this();
        // An empty string is rejected like null, with ArgumentNullException2 naming the parameter.
        if (from == null || StringHelper.isEqual(from, StringHelper.empty)) {
            throw new ArgumentNullException2("from");
        }
        if (to == null || StringHelper.isEqual(to, StringHelper.empty)) {
            throw new ArgumentNullException2("to");
        }
        this.from = new Segment(from);
        // Each comma-separated part is trimmed, so "a, b" gives two recipients without leading
        // spaces.
        String[] strArray = StringHelper.split(to, new char[]{','});
        for (String s : strArray) {
            this.to.add(new Segment(StringHelper.trim(s)));
        }
    }

    /**
     * Initializes a new instance of the {@link MailMessage2} class.
     *
     * @param from        A {@link String} that contains the sender's email address.
     * @param to          A {@link String} that contains a comma-separated list of recipients.
     * @param subject     A {@link String} that contains the subject text.
     * @param charsetName A {@link String} that identifies the character set.
     */
    public MailMessage2(String from, String to, String subject, String charsetName) {
        this();
        if (from == null || StringHelper.isEqual(from, StringHelper.empty)) {
            throw new ArgumentNullException2("from");
        }
        if (to == null || StringHelper.isEqual(to, StringHelper.empty)) {
            throw new ArgumentNullException2("to");
        }
        this.from = new Segment(from);
        String[] strArray = StringHelper.split(to, new char[]{','});
       for (String s : strArray) {
            this.to.add(new Segment(StringHelper.trim(s)));
        }
        // The charset name is set before the subject. setCharsetName fills bodyEncoding only while
        // it is still null.
        this.setCharsetName(charsetName);
        this.setSubject(subject);
    }

    /**
     * Gets the collection of the message attachments.
     *
     * @return The attachments.
     */
    public TiffRasterWriterCollection getAttachments() {
        return this.attachments;
    }

    /**
     * List for adding multipart/alternative content to e-mail.
     *
     * @return The MIME parts.
     */
    public Grouper getMimeParts() {
        return this.mimeParts;
    }

    /**
     * Gets a list that contains the carbon copy recipients of this message.
     *
     * @return The cc.
     */
    public RecipientList getCc() {
        return this.cc;
    }

    /**
     * Gets or sets the name of the character set of the message.
     *
     * @return The character set name.
     */
    public String getCharsetName() {
        return this.charsetName;
    }

    public void setCharsetName(String value) {
        if (value != null) {
            // bodyEncoding is filled only while it is null, so an encoding already set is kept. An
            // unknown name falls back to ASCII, and charsetName is stored even when it is null.
            if (this.bodyEncoding == null) {
                CharsetHolder encoding = this.findEncoding(value);
                if (encoding == null) {
                    encoding = CharsetHolder.getASCII();
                }
                this.bodyEncoding = encoding;
            }
        }
        this.charsetName = value;
    }

    ContentTypeHeader createBodyPart() {
        ContentTypeHeader header;
        // The content type follows isBodyHtml. A null body encoding falls back to ASCII for the
        // charset parameter.
        header = new ContentTypeHeader(this.isBodyHtml ? "text/html" : "text/plain");
        CharsetHolder encoding = this.getBodyEncoding();
        if (encoding == null) {
            encoding = CharsetHolder.getASCII();
        }
        header.setCharset(encoding.getHeaderName());
        return header;
    }

    int getBodyEncodingCode() {
        return ContentTypeHeader.getCodePage(this.getBodyEncoding());
    }

    /**
     * Gets or sets the encoding that is used to encode the body content.
     *
     * @return The body encoding.
     */
    public CharsetHolder getBodyEncoding() {
        return this.bodyEncoding;
    }

    public void setBodyEncoding(CharsetHolder value) {
        this.bodyEncoding = value;
    }

    /**
     * Gets the address collection used when replying to the message.
     *
     * @return The reply to.
     */
    public RecipientList getReplyTo() {
        return this.replyTo;
    }

    /**
     * Gets or sets the delivery notifications for this e-mail message.
     *
     * @return The delivery notification.
     */
    public int getDeliveryNotification() {
        return this.deliveryNotification;
    }

    public void setDeliveryNotification(int value) {
        this.deliveryNotification = value;
    }

    /**
     * Gets or sets the from.
     *
     * @return The from.
     */
    public Segment getFrom() {
        return this.from;
    }

    public void setFrom(Segment value) {
        this.from = value;
    }

    /**
     * Gets the headers that are transmitted with this e-mail message.
     *
     * @return The headers.
     */
    public NameValueCollection getHeaders() {
        return this.headers;
    }

    /**
     * Gets or sets a value indicating whether the mail message body is in Html.
     *
     * @return true if the body is in Html, otherwise false.
     */
    public boolean isBodyHtml() {
        return this.isBodyHtml;
    }

    public void setBodyHtml(boolean value) {
        this.isBodyHtml = value;
    }

    /**
     * Gets or sets the priority value for this e-mail message.
     *
     * @return The priority.
     */
    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    CharsetHolder getHeaderEncoding() {
        return this.headerEncoding;
    }

    void setHeaderEncoding(CharsetHolder value) {
        this.headerEncoding = value;
    }

    /**
     * Gets a list that contains the blind carbon copy recipients of this message.
     *
     * @return The blind carbon copy (BCC) recipients for this e-mail message.
     */
    RecipientList getBcc() {
        return this.bcc;
    }

    /**
     * Gets or sets the first blind carbon copy (BCC) address used for sending an e-mail message.
     *
     * @return The Segment to use as the first blind carbon copy address.
     */
    public Segment getFirstBcc() {
        // Returns null rather than throwing when there is no BCC recipient.
        if (this.bcc.size() == 0) {
            return null;
        }
        return (Segment) this.bcc.get(0);
    }

    public void setBcc(Segment value) {
        // Replaces every BCC recipient with this single value.
        this.bcc.clear();
        this.bcc.add(value);
    }

    /**
     * Gets or sets the {@link Segment} representing the sender's email address.
     *
     * @return The sender.
     */
    public Segment getSender() {
        return this.sender;
    }

    public void setSender(Segment value) {
        this.sender = value;
    }

    /**
     * Gets or sets the subject.
     *
     * @return The subject.
     */
    public String getSubject() {
        return this.subject;
    }

    public void setSubject(String value) {
        if (value != null) {
            // subjectEncoding is derived only while it is still null; later subjects keep the
            // first result.
            if (this.subjectEncoding == null) {
                this.subjectEncoding = this.findEncoding(value);
            }
        }
        this.subject = value;
    }

    /**
     * Gets or sets the encoding that is used to encode the subject.
     *
     * @return The subject encoding.
     */
    public CharsetHolder getSubjectEncoding() {
        return this.subjectEncoding;
    }

    public void setSubjectEncoding(CharsetHolder value) {
        this.subjectEncoding = value;
    }

    /**
     * Gets a list that contains the recipients of this message.
     *
     * @return The receivers.
     */
    public RecipientList getTo() {
        return this.to;
    }

    /**
     * {@inheritDoc}
     */
    public void release() {
            // onFreeze runs first so that subclasses can free their own resources; the base
            // version does nothing.
            this.onFreeze(true);
            MemoryUtil.release(this);
    }

    /**
     * On freeze.
     *
     * @param disposing the disposing.
     */
    protected void onFreeze(boolean disposing) {
    }

    private CharsetHolder findEncoding(String value) {
        return ContentTypeHeader.lookupEncoding(value);
    }
}
