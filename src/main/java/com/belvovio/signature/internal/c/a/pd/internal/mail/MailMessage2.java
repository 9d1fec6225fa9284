/*
 * Holds the parts of an e-mail message: the from and sender addresses, recipient collections,
 * subject, body, attachments, linked resources, headers, and the subject and body encodings. The
 * constructors create empty collections and a MIME-Version header, and the string constructors
 * parse recipients through MailAddress. Setting a subject or body picks an encoding from the text
 * through MimePart, but only when none is set yet. buildBodyPart and getCodePage later turn those
 * encodings into a body part's type and charset and into a code page.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mail;

import com.belvovio.signature.internal.c.a.pd.internal.collections4.HeaderCollection;
import com.belvovio.signature.internal.c.a.pd.internal.mime.MimePart;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MailMessage2 implements Disposable {
    private EncodingHelper defaultEncoding;
    /**
     * Plain int, stored and returned by its accessors without any check.
     */
    private int deliveryNotificationOptions;
    private String subject;
    private MailAddress from;
    private MailAddress sender;
    private EncodingHelper subjectEncoding;
    private EncodingHelper bodyEncoding;
    private HeaderCollection headers;
    private MailAddressCollection to;
    private MailAddressCollection cc;
    private MailAddressCollection bcc;
    private AttachmentCollection attachments;
    private MailAddressCollection replyToList;
    private boolean isBodyHtml;
    private int priority;
    private String body;
    private LinkedResourceCollection linkedResources;

    /**
     * Every other constructor calls this first, so the collections are never null and the
     * MIME-Version header exists before any field is filled.
     */
    public MailMessage2() {
        this.defaultEncoding = EncodingHelper.getDefault();
        this.to = new MailAddressCollection();
        this.attachments = new AttachmentCollection();
        this.linkedResources = new LinkedResourceCollection();
        this.cc = new MailAddressCollection();
        this.bcc = new MailAddressCollection();
        this.replyToList = new MailAddressCollection();
        this.headers = new HeaderCollection();
        headers.add("MIME-Version", "1.0");
    }

    public MailMessage2(MailAddress from, MailAddress to) {
        this();
        if (from == null || to == null)
            throw new ArgumentNullException2();

        setFrom(from);
        this.to.addItem(to);
    }

    /**
     * The to string is split on commas, and each trimmed piece is parsed as its own MailAddress,
     * so one malformed entry throws that class's format exception. A from or to that is null or
     * empty throws the null-argument exception naming the parameter.
     */
    public MailMessage2(String from, String to) {
        this();
        if (from == null || StringHelper.equals(from, StringHelper.EMPTY))
            throw new ArgumentNullException2("from");

        if (to == null || StringHelper.equals(to, StringHelper.EMPTY))
            throw new ArgumentNullException2("to");

        this.from = new MailAddress(from);
        String[] addresses = StringHelper.split(to, new char[]{','});
        for (String address : addresses)
            this.to.addItem(new MailAddress(StringHelper.trim(address)));
    }

    /**
     * The body comes before the subject in the parameters, but the subject is set first; each
     * setter picks its own encoding from its text.
     */
    public MailMessage2(String from, String to, String body, String subject) {
        this();
        if (from == null || StringHelper.equals(from, StringHelper.EMPTY))
            throw new ArgumentNullException2("from");

        if (to == null || StringHelper.equals(to, StringHelper.EMPTY))
            throw new ArgumentNullException2("to");

        this.from = new MailAddress(from);
        String[] addresses = StringHelper.split(to, new char[]{','});
        for (String address : addresses)
            this.to.addItem(new MailAddress(StringHelper.trim(address)));

        setSubject(subject);
        setBody(body);
    }

    public AttachmentCollection getAttachments() {
        return this.attachments;
    }

    public LinkedResourceCollection getLinkedResources() {
        return this.linkedResources;
    }

    public MailAddressCollection getCc() {
        return cc;
    }

    public String getSubject() {
        return this.subject;
    }

    /**
     * The encoding is chosen only while none is set, so the first non-null subject decides it,
     * with EncodingHelper's fallback when MimePart finds none. An encoding set through
     * setSubjectEncoding beforehand is kept; one set afterwards replaces the chosen one.
     */
    public void setSubject(String value) {
        if (value != null && subjectEncoding == null) {
            EncodingHelper cs = this.charsetFor(value);
            if (cs == null)
                cs = EncodingHelper.getFallback();

            this.subjectEncoding = cs;
        }

        this.subject = value;
    }

    /**
     * The part type follows isBodyHtml: text/html when true, text/plain otherwise.
     */
    MimePart buildBodyPart() {
        MimePart part = new MimePart(this.isBodyHtml ? "text/html" : "text/plain");
        // The body part's charset comes from the body encoding, with the
        // fallback used when it is null.
        EncodingHelper enc = this.getBodyEncoding();
        if (enc == null)
            enc = EncodingHelper.getFallback();

        part.setCharset(enc.getWebName());
        return part;
    }

    /**
     * Uses the subject encoding, which stays null until a subject or an explicit subject encoding
     * is set.
     */
    int getCodePage() {
        return MimePart.codePageOf(this.getSubjectEncoding());
    }

    public EncodingHelper getSubjectEncoding() {
        return this.subjectEncoding;
    }

    public void setSubjectEncoding(EncodingHelper value) {
        this.subjectEncoding = value;
    }

    public MailAddressCollection getBcc() {
        return this.bcc;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public MailAddress getFrom() {
        return this.from;
    }

    public void setFrom(MailAddress value) {
        this.from = value;
    }

    public HeaderCollection getHeaders() {
        return this.headers;
    }

    public boolean isBodyHtmlFlag() {
        return this.isBodyHtml;
    }

    public void setBodyHtml(boolean value) {
        this.isBodyHtml = value;
    }

    public int getDeliveryNotificationOptions() {
        return this.deliveryNotificationOptions;
    }

    public void setDeliveryNotificationOptions(int value) {
        deliveryNotificationOptions = value;
    }

    EncodingHelper getDefaultEncoding() {
        return this.defaultEncoding;
    }

    void setDefaultEncoding(EncodingHelper value) {
        this.defaultEncoding = value;
    }

    MailAddressCollection getReplyToList() {
        return this.replyToList;
    }

    /**
     * Returns the first entry of the reply-to list, or null when it is empty. setReplyTo clears
     * the list before adding, so afterwards the list holds just that value.
     */
    public MailAddress getReplyTo() {
        if (this.replyToList.size() == 0)
            return null;

        return this.replyToList.get_Item(0);
    }

    public void setReplyTo(MailAddress value) {
        this.replyToList.clear();
        this.replyToList.addItem(value);
    }

    public MailAddress getSender() {
        return this.sender;
    }

    public void setSender(MailAddress value) {
        this.sender = value;
    }

    public String getBody() {
        return this.body;
    }

    /**
     * Unlike setSubject, no fallback applies here, so bodyEncoding can stay null; buildBodyPart
     * covers that case.
     */
    public void setBody(String value) {
        if (value != null && bodyEncoding == null)
            this.bodyEncoding = this.charsetFor(value);

        this.body = value;
    }

    public EncodingHelper getBodyEncoding() {
        return this.bodyEncoding;
    }

    public void setBodyEncoding(EncodingHelper value) {
        this.bodyEncoding = value;
    }

    public MailAddressCollection getTo() {
        return to;
    }

    /**
     * releaseManaged(true) runs first, as a hook subclasses may override (empty here), before
     * DisposeHelper handles this object.
     */
    @Override
    public void dispose() {
        releaseManaged(true);
        DisposeHelper.dispose(this);
    }

    protected void releaseManaged(boolean disposing) {
    }

    private EncodingHelper charsetFor(String value) {
        return MimePart.encodingFor(value);
    }
}
