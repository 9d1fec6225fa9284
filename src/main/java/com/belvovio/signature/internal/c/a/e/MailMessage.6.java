/*
 * Turns MIME parts and MAPI-formatted attachments into this message's attachments, HTML body and
 * alternate views. addAttachment builds an Attachment from a part and names it from its
 * disposition, from an embedded header, or with a generated name. If the part reads as MAPI data,
 * it hands the attachment to applyMapiMessage instead of listing it. applyMapiMessage either
 * reloads this message from the embedded MAPI message while keeping the current headers, or copies
 * its attachments and builds an HTML view that moves referenced attachments into linked resources.
 * The htmlBody, contentWriter and mapiReader fields carry state between these steps, and
 * MessageEnumerator lets the message enumerate itself as a single element.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.lib.mail.core.internal.parsing.ParsedAttribute;
import com.belvovio.signature.internal.lib.mail.core.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.lib.mail.core.internal.text.TextEncoding;
import com.belvovio.signature.internal.lib.mail.core.internal.util.IdGenerator;
import com.belvovio.signature.internal.lib.mail.core.internal.util.StringHelper;
import com.belvovio.signature.internal.lib.mail.core.internal.util.DoubleParser;
import com.belvovio.signature.internal.lib.mail.core.internal.util.Guid;
import com.belvovio.signature.internal.lib.mail.core.internal.lang.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

import java.io.Closeable;

/**
 Represents an email message.
 */
public class MailMessage extends MailBase implements IDisposable, IGenericEnumerable<MailMessage>, Closeable {
    private final static String presetText = StringDecoder.decode(new byte[]{});
    private final static String presetLabel = StringDecoder.decode(new byte[]{});

    /**
     HTML body of this message as string
     or null if message does not contain HTML body.
     */
    String htmlBody;

    boolean bodyHtml;

    boolean disposed;

    /**
     Represents {@link MailMessage} enumerator.
     */
    private static class MessageEnumerator implements IGenericEnumerator {
        /**
         * The only element the enumerator ever yields; next returns it on every call.
         */
        private final MailMessage message;
        /**
         * Set by hasNext rather than next, so a second hasNext with no next in between still uses
         * up the single element.
         */
        private boolean moved;

        public MessageEnumerator(MailMessage message) {
            this.message = message;
            moved = false;
        }

        public final MailMessage getMessage() {
            return message;
        }

        @Override
        public final boolean hasNext() {
            // After the first true, every later call returns false until reset.
            if (moved) {
                return false;
            }

            moved = true;

            return true;
        }

        @Override
        public final void reset() {
            // Clearing the flag lets the same message be enumerated once more.
            moved = false;
        }

        @Override
        public final void dispose() {
        }

        /**
         Gets the message from the message enumerator.
         *
         @return The message.
         */
        @Override
        public Object next() {
            // Does not check or change the moved flag, so it returns the message even when hasNext
            // has reported false.
            return getMessage();
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Returns false when there is no HTML body, no content type, or a media type equal to the
     * decoded constant. Otherwise it matches the content id against the body, or, only when there
     * is no content id, matches the Content-Location against attribute values found in the body. A
     * part with neither identifier is never treated as referenced.
     */
    private boolean hasInlineResource(MimePart part) {
        // Checks if inline attachment is valid
        if (StringHelper.isNullOrEmpty(htmlBody) || part.getContentType() == null ||
                part.getContentType().getMediaType().equals(StringDecoder.decode(new byte[]{}))) {
            return false;
        }

        // Checks if inline attachment has ContentID as reference from Html
        if (!StringHelper.isNullOrEmpty(part.getContentId())) {
            // The content id is normalized and trimmed, then formatted into search text, so the
            // match is a plain substring test on htmlBody.
            return StringHelper.contains(htmlBody,
                    StringHelper.format(StringDecoder.decode(new byte[]{}),
                            new Object[]{StringHelper.trimEnd(StringHelper.normalize(part.getContentId(), new char[]{}), new char[]{})}));
        } else if (!StringHelper.isNullOrEmpty(part.getLocation())) {
            // Checks if inline attachment has ContentLocation as reference from Html
            for (ParsedAttribute attr : AttributeParser.findAll(htmlBody,
                    StringDecoder.decode(new byte[]{}), 0)) {
                String s = attr.getValue();
                // Empty attribute values are skipped before any trimming or matching.
                if (!StringHelper.isNullOrEmpty(s)) {
                    s = StringHelper.trim(s, 5, s.length() - 6);
                    s = StringHelper.normalize(s, new char[]{});
                    if (StringHelper.indexOf(part.getLocation(), s, (short) 4) != -1) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Does nothing for a null part. With parse true, a new attachment is built from the part's
     * stream, a copy of its content type and, if present, a copy of its disposition. With parse
     * false, the attachment wraps the part itself.
     */
    private void addAttachment(MimePart part, boolean parse) {
        if (part == null) {
            return;
        }

        // The cast requires every part passed here to be a BodyTextChecker, otherwise a
        // ClassCastException ends the add.
        addBoundary((BodyTextChecker) part);

        Attachment attachment;
        if (parse) {
            attachment = new Attachment(part.getContentStream(), part.getContentType().copy());
            if (part.getContentDisposition() != null) {
                attachment.part.setDisposition(part.getContentDisposition().copy());
            }
        } else {
            attachment = new Attachment(part);
        }

        if (parse) {
            // The HeaderNames.name(7) value is read from the source part and written onto the new
            // attachment's headers only when it is non-empty.
            String attachmentContentId = part.getHeaders().get_Item(HeaderNames.name(7));
            if (StringHelper.isNullOrEmpty(attachment.getName())) {
                // Fall back to the file name of the Content-Disposition header
                ContentDisposition contentDisposition = part.getContentDisposition();
                if (contentDisposition != null && !StringHelper.isNullOrEmpty(contentDisposition.getFileName())) {
                    attachment.setName(contentDisposition.getFileName());
                }
            }

            if (!StringHelper.isNullOrEmpty(attachmentContentId)) {
                attachment.getPart().getHeaders().set_Item(HeaderNames.name(7), attachmentContentId);
            }
        }

        // Give a name to attachments that have none and are not inline
        if (StringHelper.isNullOrEmpty(attachment.getName()) && !isInlineAttachment(part)) {
            // For this one media type, the part's stream is parsed as headers and the
            // HeaderNames.name(30) header becomes the display name. Every other media type takes
            // the file-name branch instead.
            if (part.getContentType() != null && StringDecoder.decode(new byte[]{}).equals(part.getContentType().getMediaType())) {
                if (part.getContentStream() != null && part.getContentStream().getLength() > 0) {
                    // Rewinding before and after the header parse leaves the stream at its start
                    // for whoever reads the content next.
                    part.rewind();

                    BodyPart embeddedHeader = null;

                    // Parse failures are caught, so a malformed embedded header only leaves the
                    // display name unset instead of aborting the add.
                    try {
                        HeaderCollection headers = new EmlReader(part.getContentStream()).parseHeaders();
                        part.rewind();
                        // A null result here has the same effect as a caught failure: no display
                        // name is set.
                        embeddedHeader = TypeCast.as(headers.getValue(HeaderNames.name(30)), BodyPart.class);
                    } catch (RuntimeException ex) {
                        // skip default file name
                    }

                    if (embeddedHeader != null) {
                        if (!StringHelper.isNullOrEmpty(embeddedHeader.getText())) {
                            // strip line breaks from the header value
                            attachment.setDisplayName(StringHelper.replace(
                                    StringHelper.replace(embeddedHeader.getText(),"\r",StringHelper.EMPTY),
                                    "\n",StringHelper.EMPTY));
                        }
                    }
                }
            } else {
                // if attachment is just file
                String fileName = getAttachmentFileName(part.getContentDisposition());
                // Name priority is the decoded disposition file name, then a generated name
                // numbered one past the current count (with 2 attachments already,
                // generateName(3)), then null when the part has no content type.
                attachment.setName(!StringHelper.isNullOrEmpty(fileName) ? fileName :
                        part != null && part.getContentType() != null
                                ? attachment.generateName(getAttachments().size() + 1)
                                : null);
            }
        }

        // Process MAPI properties if the attachment can be read as such
        if (CustomHeaderSource.canRead(part) && !isMarked() && part.getContentStream() != null && part.getContentStream().getLength() > 0) {
            // On success the attachment's MAPI content is applied to this message and the reader
            // is kept in mapiReader, and the attachment itself is not added to the list.
            try {
                CustomHeaderSource customHeaderSource = new CustomHeaderSource(attachment);
                applyMapiMessage(customHeaderSource);
                mapiReader = customHeaderSource;
            } catch (AsposeException ex) {
                // The caught exception is rethrown when its check against the two decoded strings
                // returns false; otherwise the attachment is listed as a plain attachment.
                if (ex.a(StringDecoder.decode(new byte[]{}),
                        StringDecoder.decode(new byte[]{})) == false) {
                    throw ex;
                }

                getAttachments().addItem(attachment);
            }
        } else {
            getAttachments().addItem(attachment);
        }
    }

    /**
     * Gives true only for a disposition type equal to INLINE, ignoring case, together with a
     * non-empty content id. A missing disposition gives false.
     */
    private boolean isInlineAttachment(MimePart part) {
        ContentDisposition cd = part.getContentDisposition();
        if (cd != null && StringHelper.equalsIgnoreCase(DispositionTypeNames.INLINE,
                cd.getDispositionType())) {
            // attachment can be inline if it has contentId
            return !StringHelper.isNullOrEmpty(part.getContentId());
        }
        return false;
    }

    /**
     * Returns null when there is no disposition or it lacks the parameter. Otherwise the value is
     * split on single quotes, field 0 names the charset and the last field is decoded with it. For
     * example, three fields use field 0 and field 2, while a value with no quote is one field used
     * for both.
     */
    private String getAttachmentFileName(ContentDisposition contentDisposition) {
        String fileName = null;
        if (contentDisposition != null &&
                contentDisposition.getParameters().containsKey(StringDecoder.decode(new byte[]{}))) {
            // This property can contain the file name attribute of the current attachment, perhaps encoded
            String attachmentFileNameProperty = contentDisposition.getParameters().get_Item(StringDecoder.decode(new byte[]{}));
            // The fields of the property (encoding name first, file name last) are separated by
            // the symbol ' (single quote)
            String[] fields = StringHelper.split(attachmentFileNameProperty, '\'');
            Object reserved = null;
            TextEncoding fileNameEncoding = null;
            try {
                // Any RuntimeException from the charset lookup falls back to the message's own
                // getEncoding().
                fileNameEncoding = CodePageHelper.parseCharset(fields[0]);
            } catch (RuntimeException ignored) {
                fileNameEncoding = getEncoding();
            }

            fileName = TextDecoder.decode(fields[fields.length - 1], fileNameEncoding);
        }

        return fileName;
    }

    /**
     * Chooses a path by message class. The two classes tested first take the final else branch,
     * which reloads the message, restores the saved headers and refills the attachments. A third
     * class reloads the message but keeps only the loaded content type. Every other class copies
     * attachments and builds HTML and alternate views from the MAPI body.
     */
    private void applyMapiMessage(CustomHeaderSource mapiReader) {

        if (mapiReader == null) {
            throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
        }

        String messageClass = mapiReader.getMessageClass();
        MapiMessage mapiMessage = mapiReader.getMapiMessage();

        if (!StringDecoder.decode(new byte[]{}).equals(messageClass)
                && !StringDecoder.decode(new byte[]{}).equals(messageClass)) {
            if (StringDecoder.decode(new byte[]{}).equals(messageClass)) {
                // The MAPI message becomes a MailMessage through the factory, is saved to a memory
                // stream and is loaded into this object.
                MailMessage embedMessage = MailFactory.getInstance().forType(mapiMessage.getMessageClass()).fromMapi(mapiMessage);

                // The headers are captured before load so they can be put back over whatever load
                // leaves in contentWriter.
                HeaderCollection currentMessageHeaders = getHeaders();
                MemoryStream embedMessageStream = new MemoryStream();
                try {
                    embedMessage.saveToStream(embedMessageStream);
                    load(embedMessageStream);
                } finally {
                    if (embedMessageStream != null) {
                        embedMessageStream.dispose();
                    }
                }

                // Only the HeaderNames.name(8) header is taken from the loaded result and written
                // into the saved collection, which then replaces the writer's headers.
                ContentType contentTypeAfterLoad = TypeCast.as(contentWriter.getHeaders().getValue(HeaderNames.name(8)),
                        ContentType.class);
                currentMessageHeaders.setItem(HeaderNames.name(8), contentTypeAfterLoad);
                contentWriter.setHeaders(currentMessageHeaders);
            } else {
                byte[] internetCodepageContent = mapiReader.getBody();

                // Attachments are copied in first so the HTML loop below can find the ones the
                // body references and move them.
                mapiReader.applyTo(getAttachments(), fromOptions);

                // When the body type is 2 and internet-codepage content exists, that content is
                // added as an alternate view with the decoded media type.
                if (internetCodepageContent != null && mapiMessage.getBodyType() == 2) {
                    AlternateView alternateView = new AlternateView(
                            new MemoryStream(internetCodepageContent), StringDecoder.decode(new byte[]{}));
                    getAlternateViews().addItem(alternateView);
                }

                byte[] rtfContent;
                // The single-element array serves as an out parameter: extractBody writes the code
                // page into slot 0, and 0 keeps the default encoding.
                int[] codePageProperty = new int[] { 0 };

                rtfContent = mapiReader.extractBody(codePageProperty);

                TextEncoding encodingEncoding = TextEncoding.getDefault();

                if (codePageProperty[0] != 0) {
                    try {
                        // Any RuntimeException from the code page lookup falls back to the default
                        // encoding instead of failing.
                        encodingEncoding = CodePageHelper.fromCodePage(codePageProperty[0]);
                    } catch (RuntimeException e) {
                        encodingEncoding = TextEncoding.getDefault();
                    }
                }

                // With no extracted body, the internet-codepage bytes are converted to text and
                // re-encoded, so both sources end up as bytes in the chosen encoding.
                if (rtfContent == null && internetCodepageContent != null) {
                    rtfContent = encodingEncoding.encode(TextConverter.convert(new MemoryStream(internetCodepageContent), encodingEncoding));
                }

                if (rtfContent != null) {

                    // Assigning the shared htmlBody field means later hasInlineResource checks run
                    // against this body.
                    htmlBody = encodingEncoding.decode(rtfContent);
                    if (!StringHelper.isNullOrEmpty(htmlBody)) {
                        List<LinkedResource> linkedResources = new List<LinkedResource>();
                        if (getAttachments().size() > 0) {
                            // The list is copied to an array because the loop removes attachments
                            // from the live list while iterating.
                            Attachment[] attachmentArray = new Attachment[getAttachments().size()];
                            getAttachments().copyToTArray(attachmentArray, 0/*startIndex*/);
                            // Move attachments referenced from the HTML body to linked resources
                            for (Attachment attachment : attachmentArray) {
                                boolean IsLinked = false;
                                String href = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{attachment.getName()});
                                // An attachment is linked when the body already holds its
                                // formatted content id. Failing that, a formatted name reference
                                // in the body is rewritten to the content-id form and the
                                // attachment is linked.
                                if (htmlBody.contains(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()}))) {
                                    // attachment related to html
                                    IsLinked = true;
                                } else if (StringHelper.contains(htmlBody, href)) {
                                    htmlBody = htmlBody.replace(href, StringHelper.format(
                                            StringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()}));
                                    // attachment related to html
                                    IsLinked = true;
                                }
                                if (IsLinked) {
                                    // The cast requires the part's stream to be a MemoryStream.
                                    // The linked resource gets a copy of its bytes, content id,
                                    // type and encoding type, and the attachment is then removed
                                    // from the list.
                                    LinkedResource temp = new LinkedResource(new MemoryStream(((MemoryStream) attachment.getPart().getContentStream()).toArray()));
                                    temp.setContentId(attachment.getContentId());
                                    temp.setContentType(attachment.getContentType());
                                    temp.encodingType = attachment.encodingType;
                                    linkedResources.addItem(temp);
                                    getAttachments().removeItem(attachment);
                                }
                                // This check runs separately from the one above: it rewrites the
                                // decoded marker to include the content id, and links the
                                // attachment only when StringUtil.indexOf finds a match in its
                                // bytes.
                                if (StringHelper.contains(htmlBody, StringDecoder.decode(new byte[]{}))) {
                                    htmlBody = StringUtil.replace(htmlBody, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}) + attachment.getContentId());
                                    byte[] baStream = ((MemoryStream) attachment.getPart().getContentStream()).toArray();
                                    if (StringUtil.indexOf(baStream) != -1) {
                                        LinkedResource temp1 = new LinkedResource(new MemoryStream(baStream));
                                        temp1.setContentId(attachment.getContentId());
                                        temp1.setContentType(attachment.getContentType());
                                        temp1.encodingType = attachment.encodingType;
                                        linkedResources.addItem(temp1);
                                        getAttachments().removeItem(attachment);
                                    }
                                }
                            }
                        }

                        // Get content type
                        ContentType contType = new ContentType(StringHelper.format(StringDecoder.decode(new byte[]{}),
                                new Object[]{CodePageHelper.getCharsetName(encodingEncoding)}));

                        // create html view
                        AlternateView htmlView = AlternateView.createFromStringAndType(htmlBody, contType);

                        // The HTML view carries a content type with the chosen encoding's charset
                        // name, and receives every collected linked resource before it is added to
                        // the alternate views.
                        for (LinkedResource lr : (List<LinkedResource>) linkedResources) {
                            htmlView.getLinkedResources().addItem(lr);
                        }

                        // add html view
                        getAlternateViews().addItem(htmlView);
                    }
                }
            }
        } else {
            // For these two classes the reloaded message keeps the earlier headers wholesale.
            MailMessage embedMessage = MailFactory.getInstance().forType(mapiMessage.getMessageClass()).fromMapi(mapiMessage);

            HeaderCollection currentMessageHeaders = getHeaders();
            MemoryStream embedMessageStream = new MemoryStream();
            try {
                embedMessage.saveToStream(embedMessageStream);
                load(embedMessageStream);
            } finally {
                if (embedMessageStream != null) {
                    embedMessageStream.dispose();
                }
            }

            contentWriter.setHeaders(currentMessageHeaders);
            // Attachments produced by the load are cleared, then refilled from the MAPI reader
            // with false passed in place of fromOptions.
            getAttachments().clear();
            mapiReader.applyTo(getAttachments(), false);
        }
    }

    /**
     * Returns the body unchanged when the resource has no internal resource. If the internal
     * resource is unavailable and the body lacks the prefixed contentId, the resource takes
     * contentId and every occurrence of it is rewritten with the prefix. If it is available, the
     * rewrite happens only when its name starts with the decoded string.
     */
    private String replaceContentIdReference(String htmlBody, LinkedResource resource, String contentId) {
        if (resource.getInternalResource() != null) {
            if (resource.getInternalResource().isAvailable() == false) {
                if (!StringHelper.isNullOrEmpty(htmlBody)
                        && !StringHelper.contains(htmlBody, StringHelper.concat(
                        new String[]{
                                StringDecoder.decode(new byte[]{}),
                                contentId}))) {
                    resource.setContentId(contentId);

                    htmlBody = StringHelper.replace(htmlBody, contentId,
                            StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), resource.getContentId()}));
                }
            } else {
                String oldContentId = resource.getInternalResource().getName();
                if (StringHelper.startsWith(oldContentId, StringDecoder.decode(new byte[]{})) && !StringHelper.isNullOrEmpty(htmlBody)) {
                    htmlBody = StringHelper.replace(htmlBody, contentId,
                            StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{}), resource.getContentId()}));
                }
            }
        }

        return htmlBody;
    }

    /**
     * Parts without a content type or boundary are skipped. A new boundary goes to the front, so
     * collecting b1 and then b2 gives [b2, b1], and collecting b1 again changes nothing.
     */
    private void collectBoundary(MimePart part, List<String> boundaries) {
        if (part == null || part.getContentType() == null
                || part.getContentType().getBoundary() == null) {
            return;
        }

        String boundary = part.getContentType().getBoundary();
        if (!boundaries.containsItem(boundary)) {
            boundaries.insertItem(0, boundary);
        }
    }

    /**
     * Reports whether s occurs in the media type of the writer's content type header. A missing
     * header or media type gives false.
     */
    private boolean hasMediaType(String s) {
        ContentType ct = (ContentType) contentWriter.getHeaders().getValue(StringDecoder.decode(new byte[]{}));
        return ct != null && ct.getMediaType() != null
                && StringHelper.indexOf(ct.getMediaType(), s, (short) 5) >= 0;
    }

    /**
     * Returns one parameter of the writer's content type header, or null when the header or the
     * parameter is absent.
     */
    private String getContentTypeParameter() {
        ContentType ct = (ContentType) contentWriter.getHeaders().getValue(StringDecoder.decode(new byte[]{}));
        if (ct != null && ct.getParameters().containsKey(StringDecoder.decode(new byte[]{}))) {
            return ct.getParameters().get_Item(StringDecoder.decode(new byte[]{}));
        }

        return null;
    }

    boolean dirtyFlag = false;
    /**
     * Built once per instance, when it is created, from a new GUID, the current long time string
     * and a generated number joined by decoded separators.
     */
    private final String messageId =
            StringHelper.concat(new String[]{Guid.newGuid().toString(), StringDecoder.decode(new byte[]{}),
                    DateTime.now().toLongTimeString(), StringDecoder.decode(new byte[]{}),
                    DoubleParser.format(new IdGenerator().generate())});
    /**
     * Holds the reader from the last successful MAPI apply in addAttachment, and stays null if
     * none succeeded.
     */
    private CustomHeaderSource mapiReader;

    /**
     * Passed to applyTo when the body path copies MAPI attachments.
     */
    private boolean fromOptions;

    /**
     * Header holder read by hasMediaType and getContentTypeParameter and replaced by
     * applyMapiMessage after a reload.
     */
    MimeHeaders contentWriter;
}
