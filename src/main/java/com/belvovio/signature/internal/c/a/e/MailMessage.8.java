/*
 * Turns a mail message into HTML output, either as a prepared copy for MHT saving or written
 * straight to a stream. toMhtMessage works on a copy: it strips matched keys and fixed tokens,
 * rewrites links and images on a worker thread with a time limit, and fixes the charset
 * declaration. It then applies flag bits from the options, drops or re-encodes attachments, and
 * resets the headers. saveAsHtml renders the body, gathers linked resources and attachments, and
 * embeds or links each one through embedAttachments. It reports progress through progressHandler,
 * which is set only while saveAsHtml runs.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.lib.core.mail.internal.regex.Match;
import com.belvovio.signature.internal.lib.core.mail.internal.regex.MatchCollection;
import com.belvovio.signature.internal.lib.core.mail.internal.regex.Regex;
import com.belvovio.signature.internal.lib.core.mail.internal.text.TextBuilder;
import com.belvovio.signature.internal.lib.core.mail.internal.text.TextEncoding;
import com.belvovio.signature.internal.lib.core.mail.internal.util.DoubleParser;
import com.belvovio.signature.internal.lib.core.mail.internal.util.Guid;
import com.belvovio.signature.internal.lib.core.mail.internal.util.IdGenerator;
import com.belvovio.signature.internal.lib.core.mail.internal.util.StringHelper;
import com.belvovio.signature.internal.lib.core.mail.internal.util.ValueConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;
import com.belvovio.signature.internal.c.a.e.system.io.StreamWriter;

import java.io.Closeable;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MailMessage extends MailMessageBase implements IDisposable, IGenericEnumerable<MailMessage>, Closeable {
    /**
     * Built once per instance when it is constructed, by joining a new GUID, the current long time
     * string and the next value from a new IdGenerator, with decoded separators between them.
     */
    private final String messageId = StringHelper.join(new String[]{Guid.newGuid().toString(), StringDecoder.decode(new byte[]{}), DateTime.getNow().toLongTimeString(), StringDecoder.decode(new byte[]{}), DoubleParser.formatId(new IdGenerator().next())});
    /**
     * Static and decoded once, when the class loads.
     */
    private static final String dateHeaderName = StringDecoder.decode(new byte[]{});
    private static final String mediaTypeTag = StringDecoder.decode(new byte[]{});
    /**
     * Raw body content, used as a fallback when the body text is empty; see toMhtMessage and
     * saveAsHtml.
     */
    String body;
    boolean bodyHtml;
    /**
     * Encoding whose name is written into the charset declaration by replaceCharset and into the
     * formatted headers in toMhtMessage.
     */
    TextEncoding altDigest;
    /**
     * Set only for the duration of saveAsHtml and cleared in its finally block, even when an
     * exception is thrown.
     */
    private ConversionProgressEventHandler progressHandler;

    /**
     * Reads and modifies the instance returned by copy(), not this, and returns it.
     */
    private MailMessage toMhtMessage(MhtSaveOptions options) {
        // The retry count is read as bit flags. Bit 1 chooses MhtWriter.applyFlags over plain
        // encoding, bit 2 keeps non-inline attachments, and bit 8 forces transfer encoding 3.
        int saveOptions = options.getRetryCount();
        MailMessage message = copy();
        if (options.isEncodeAll()) {
            // This local hides the static field of the same name inside this block.
            String mediaTypeTag = StringDecoder.decode(new byte[]{});
            MatchCollection writeTimeAction = new Regex(mediaTypeTag).withText(message.getBodyText());
            if (writeTimeAction.size() > 0) {
                TextBuilder mask = new TextBuilder(message.getBodyText());
                Iterator matchIterator = writeTimeAction.iterator();
                while (matchIterator.hasNext()) {
                    Match match = (Match) matchIterator.next();
                    String key = match.getGroups().get_Item(1).getValue();
                    // Each match's first group names a key, which is removed wherever it occurs in
                    // the body; null or empty keys are skipped.
                    if (key != null && !StringHelper.equalsText(key, StringHelper.EMPTY)) {
                        mask.replaceTokens(key, StringHelper.EMPTY);
                    }
                }

                // The body is rewritten only when at least one match was found.
                message.setRawBody(mask.toString());
            }
        }

        // Three cases: non-empty body text is cleaned up in place; otherwise the raw body is
        // converted; otherwise a formatted template carrying altDigest's name becomes the body.
        if (!StringHelper.isNullOrEmpty(message.getBodyText())) {
            message.setRawBody(StringHelper.replace(message.getBodyText(), StringDecoder.decode(new byte[]{}), StringHelper.EMPTY));
            // Links are rewritten only when the first marker is present. Images are handled only
            // if, after the link rewrite, the body also holds the second marker.
            if (StringHelper.contains(message.getBodyText(), StringDecoder.decode(new byte[]{}))) {
                rewriteLinks(message, options);
                if (StringHelper.contains(message.getBodyText(), StringDecoder.decode(new byte[]{}))) {
                    rewriteImages(message, options);
                }
            }

            // When the first marker is missing, the second marker is searched for. If it is at
            // index 10 of a 50-character body, a formatted prefix is followed by characters 10 to
            // 49 (length 40). An index of 0 or -1 leaves the body unchanged.
            if (StringHelper.indexOf(message.getBodyText(), StringDecoder.decode(new byte[]{}), CodePageHelper.getCodePage()) == -1) {
                int index = StringHelper.indexOf(message.getBodyText(), StringDecoder.decode(new byte[]{}), CodePageHelper.getCodePage());
                if (index > 0) {
                    TextBuilder buffer = new TextBuilder(1024);
                    buffer.appendFormat(StringDecoder.decode(new byte[]{}), new Object[]{message.altDigest.getName()});
                    buffer.append(StringHelper.substring(message.getBodyText(), index, message.getBodyText().length() - index));
                    message.setRawBody(buffer.toString());
                }
            } else {
                // When altDigest equals the default encoding and an internal encoding exists, the
                // internal one is written instead. An empty result from replaceCharset means no
                // declaration was found, and the body is kept.
                if (message.getEncodingInternal() != null && message.altDigest != null && (CodePageHelper.sameEncoding(message.altDigest, TextEncoding.getDefault()))) {
                    String body = replaceCharset(message.getBodyText(), message.getEncodingInternal());
                    if (!StringHelper.isNullOrEmpty(body)) {
                        message.setRawBody(body);
                    }
                } else if (message.altDigest != null) {
                    String body = replaceCharset(message.getBodyText(), message.altDigest);
                    if (!StringHelper.isNullOrEmpty(body)) {
                        message.setRawBody(body);
                    }
                }
            }
        } else if (message.body != null) {
            // The default encoding is swapped for the fallback encoding before conversion; with no
            // encoding, convert's one-argument form is used.
            message.setRawBody(message.getEncoding() != null ? TextConverter.convert(message.body, message.getEncoding().equals(TextEncoding.getDefault()) ? TextEncoding.getFallback() : message.getEncoding()) : TextConverter.convert(message.body));
        } else {
            message.setRawBody(StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{message.altDigest.getName()}));
        }

        if ((saveOptions & 1) == 1) {
            new MhtWriter(options).applyFlags(message, saveOptions);
        } else {
            // Without bit 1, the body is only encoded with the options' charset.
            message.setRawBody(MhtWriter.encode(message.getBodyText(), options.getCharset()));
        }

        if ((saveOptions & 2) != 2) {
            // Walks backwards so removeAt does not shift items not yet visited. With three
            // attachments, removing index 2 and then 1 leaves index 0 where it was.
            for (int i = message.getAttachments().size() - 1; i >= 0; --i) {
                if (!((Attachment) message.getAttachments().get_Item(i)).getContentDisposition().isInline()) {
                    message.getAttachments().removeAt(i);
                }
            }
        }

        // Transfer encoding 3 is applied to every alternate view and its linked resources, every
        // attachment and every message-level linked resource.
        if ((saveOptions & 8) == 8) {
            for (Iterator viewIterator = message.getAlternateViews().iterator(); viewIterator.hasNext();) {
                AlternateView view = (AlternateView) viewIterator.next();
                view.setTransferEncoding(3);
                Iterator resourceIterator = view.getLinkedResources().iterator();

                while (resourceIterator.hasNext()) {
                    LinkedResource resource = (LinkedResource) resourceIterator.next();
                    resource.setTransferEncoding(3);
                }
            }

            Iterator attachmentIterator = message.getAttachments().iterator();
            while (attachmentIterator.hasNext()) {
                ((Attachment) attachmentIterator.next()).setTransferEncoding(3);
            }

            Iterator linkedResourceIterator = message.getLinkedResources().iterator();
            while (linkedResourceIterator.hasNext()) {
                ((LinkedResource) linkedResourceIterator.next()).setTransferEncoding(3);
            }
        }

        // This header value is read before clear() and restored afterwards, so it is the only
        // original header kept; reading it after the clear would lose it.
        String date = message.getHeaders().get_Item(StringDecoder.decode(new byte[]{}));
        message.getHeaders().clear();
        if (!StringHelper.isNullOrEmpty(date)) {
            message.getHeaders().set_Item(StringDecoder.decode(new byte[]{}), date);
        }

        // After the clear, this header is set on every returned message.
        message.getHeaders().set_Item(HeaderNames.get(16), StringDecoder.decode(new byte[]{}));
        return message;
    }

    /**
     * The replacement runs on a single-thread executor and waits at most options.getTimeout()
     * milliseconds. On timeout the options are notified, and whatever the builder holds by then
     * becomes the body.
     */
    private static void rewriteLinks(final MailMessage message, MhtSaveOptions options) {
        final TextBuilder builder = new TextBuilder(message.getBodyText());
        Runnable linkReplacer = new Runnable() {
            @Override
            public void run() {
                String pattern = StringDecoder.decode(new byte[]{});
                // The pattern is applied to the reversed body text.
                Matcher matcher = Pattern.compile((new StringBuilder(pattern)).reverse().toString()).matcher((new StringBuilder(message.getBodyText())).reverse());
                while (matcher.find()) {
                    // Each match is reversed back so that the fragment is in normal order before
                    // it is tested and replaced.
                    String inner = (new StringBuilder(matcher.group())).reverse().toString();
                    if (!StringHelper.equalsText(inner, StringHelper.EMPTY)) {
                        // Only fragments that carry the attribute are rewritten. Matching reads
                        // the message body, not the builder, so earlier replacements do not move
                        // later matches.
                        if (Regex.hasAttribute(inner, StringDecoder.decode(new byte[]{}))) {
                            String href = StringHelper.replace(inner, StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
                            builder.replaceTokens(inner, href);
                        }
                    }
                }

            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future future = executor.submit(linkReplacer);
        try {
            future.get(options.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            // After a timeout the method still goes on to store the builder's contents.
            options.notifyTimeoutReached(message);
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            // A failure with a cause is rethrown wrapped in a runtime exception; one without a
            // cause is ignored and the body is still stored.
            if (e.getCause() != null) {
                throw new AsposeException(e.getCause());
            }
        } finally {
            // Cancelling with interruption and shutting the executor down ask the worker thread to
            // stop, whether the wait ended normally or not.
            future.cancel(true);
            executor.shutdownNow();
        }

        // Reached after success, timeout or interruption alike.
        message.setRawBody(builder.toString());
    }

    /**
     * Same timeout, notify and cleanup scheme as rewriteLinks, but the pattern is applied forward
     * and two decoded tokens are removed from each match.
     */
    private static void rewriteImages(final MailMessage message, MhtSaveOptions options) {
        final TextBuilder builder = new TextBuilder(message.getBodyText());
        Runnable imageReplacer = new Runnable() {
            @Override
            public void run() {
                String tag = StringDecoder.decode(new byte[]{});
                Matcher matcher = Pattern.compile(tag).matcher(message.getBodyText());
                while (matcher.find()) {
                    String toReplace = matcher.group();
                    String replacement = StringHelper.replace(StringHelper.replace(toReplace, StringDecoder.decode(new byte[]{}), StringHelper.EMPTY), StringDecoder.decode(new byte[]{}), StringHelper.EMPTY);
                    builder.replaceTokens(toReplace, replacement);
                }

            }
        };
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future future = executor.submit(imageReplacer);
        try {
            future.get(options.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            options.notifyTimeoutReached(message);
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            if (e.getCause() != null) {
                throw new AsposeException(e.getCause());
            }
        } finally {
            future.cancel(true);
            executor.shutdownNow();
        }

        message.setRawBody(builder.toString());
    }

    /**
     * Returns an empty string when no declaration is found, and callers treat empty as no change.
     * Otherwise the text from the end of the marker to the next '>' is replaced by the encoding
     * name plus a closing quote. If the marker ends at 20 and '>' is at 30, the ten characters 20
     * to 29 are the text searched for and replaced.
     */
    private String replaceCharset(String htmlBody, TextEncoding replacementEncoding) {
        String htmlBodyCopy = StringHelper.EMPTY;
        int startPosition = StringHelper.indexOf(htmlBody, StringDecoder.decode(new byte[]{}), CodePageHelper.getCodePage());
        if (startPosition != -1) {
            int endPosition = StringHelper.indexOfFrom(htmlBody, ">", startPosition);
            htmlBodyCopy = StringHelper.replace(htmlBody, StringHelper.substring(htmlBody, startPosition + StringDecoder.decode(new byte[]{}).length(), endPosition - (startPosition + StringDecoder.decode(new byte[]{}).length())), StringHelper.concat(new Object[]{replacementEncoding.getName(), Character.valueOf('"')}));
        }

        return htmlBodyCopy;
    }

    /**
     * Unlike replaceCharset, this reads the last occurrence of the marker. It returns null for
     * null or empty input, when there is no marker, or when parsing throws, because parse errors
     * are swallowed.
     */
    static TextEncoding parseCharset(String htmlBody) {
        if (StringHelper.isNullOrEmpty(htmlBody)) {
            return null;
        } else {
            TextEncoding charset = null;
            int startPosition = StringHelper.lastIndexOf(htmlBody, StringDecoder.decode(new byte[]{}), CodePageHelper.getCodePage());
            if (startPosition != -1) {
                int endPosition = StringHelper.indexOfFrom(htmlBody, ">", startPosition);
                String substring = StringHelper.substring(htmlBody, startPosition + StringDecoder.decode(new byte[]{}).length(), endPosition - (startPosition + StringDecoder.decode(new byte[]{}).length()));

                try {
                    // Quotes are removed so that a value such as "name" reaches the parser without
                    // them.
                    charset = CodePageHelper.parse(StringHelper.replace(substring, "\"", StringHelper.EMPTY));
                } catch (RuntimeException e) {
                }
            }

            return charset;
        }
    }

    private void saveAsHtml(Stream stream, HtmlSaveOptions options) {
        try {
            this.progressHandler = options.getProgressHandler();
            ProgressEventHandlerInfo eventInfo = new ProgressEventHandlerInfo();
            String msg = StringHelper.EMPTY;
            // The charset-rewritten body is preferred; the plain body text is used when altDigest
            // is null or no declaration was found.
            if (this.altDigest != null) {
                msg = this.replaceCharset(this.getBodyText(), this.altDigest);
            }

            if (StringHelper.isNullOrEmpty(msg)) {
                msg = this.getBodyText();
            }

            String serializeToHtml;
            // Output mode bits: 1 turns on rendering; 2, 4, 8, 16, 32 and 64 turn on whitespace,
            // inline styles, headings, lists, tables and links; 128 and 256 allow the calendar and
            // contact paths. For example, mode 69 (1+4+64) renders with inline styles and links.
            if ((options.getOutputMode() & 1) == 1) {
                HtmlRenderOptions settings = new HtmlRenderOptions();
                settings.setPreserveWhitespace((options.getOutputMode() & 2) == 2);
                settings.setInlineStyles((options.getOutputMode() & 4) == 4);
                settings.setHeadings((options.getOutputMode() & 8) == 8);
                settings.setLists((options.getOutputMode() & 16) == 16);
                settings.setTables((options.getOutputMode() & 32) == 32);
                settings.setLinks((options.getOutputMode() & 64) == 64);
                settings.setEmbedResources(true);
                boolean modeCalendar = (options.getOutputMode() & 128) == 128;
                boolean modeContacts = (options.getOutputMode() & 256) == 256;
                MhtWriter writer = new MhtWriter(options);
                CalendarComponent2 calendar = null;
                ContactItemCollection contacts = null;

                // The one-element arrays act as out slots for extractComponents and are read back
                // right after it.
                CalendarComponent2[] calendars = new CalendarComponent2[]{calendar};
                ContactItemCollection[] contactsCollection = new ContactItemCollection[]{contacts};

                MhtWriter.extractComponents(this, calendars, contactsCollection);
                calendar  = calendars[0];
                contacts  = contactsCollection[0];

                // The calendar takes precedence over contacts, and both over the general render.
                if (calendar != null && modeCalendar) {
                    serializeToHtml = writer.renderCalendar(calendar, this.getBodyText(), this.getEncoding());
                } else if (contacts != null && contacts.size() > 0 && modeContacts) {
                    // This changes the message's own body encoding, which later becomes the output
                    // stream's encoding.
                    this.setBodyEncoding(TextEncoding.getFallback());
                    serializeToHtml = writer.renderContacts(contacts);
                } else {
                    TextBuilder builder = writer.render(this, settings.getSettings());
                    // The separator is appended only when the renderer produced output.
                    if (builder.length() > 0) {
                        builder.append(StringDecoder.decode(new byte[]{}));
                    }

                    // When the body text is empty, the raw body converted with the message
                    // encoding is used instead.
                    if (StringHelper.isNullOrEmpty(msg) && !StringHelper.isNullOrEmpty(this.body)) {
                        msg = TextConverter.convert(this.body, this.getEncoding());
                    }

                    HtmlBodyBuilder htmlBuilder = new HtmlBodyBuilder();
                    htmlBuilder.setContent(MhtWriter.encode(msg, writer.getCharset()));
                    serializeToHtml = htmlBuilder.build(builder.toString());
                }
            } else {
                serializeToHtml = msg;
            }

            // Resources are gathered in this order: message linked resources, attachments, then
            // the HTML view's linked resources; embedding follows the same order.
            List<AttachmentBase> attachments = new List<AttachmentBase>();

            Iterator resourceIterator = this.getLinkedResources().iterator();
            while (resourceIterator.hasNext()) {
                attachments.addItem((LinkedResource) resourceIterator.next());
            }

            Iterator attachmentIterator = this.getAttachments().iterator();
            while (attachmentIterator.hasNext()) {
                attachments.addItem((Attachment) attachmentIterator.next());
            }

            AlternateView alternateView = this.getHtmlView();
            if (alternateView != null) {
                Iterator viewResourceIterator = alternateView.getLinkedResources().iterator();
                while (viewResourceIterator.hasNext()) {
                    attachments.addItem((LinkedResource) viewResourceIterator.next());
                }
            }

            eventInfo.setEventType(0);
            // One step for the body plus one per resource: three resources give 4, and none gives
            // 1.
            eventInfo.setProgressValue(attachments.size() == 0 ? 1 : attachments.size() + 1);
            this.reportProgress(eventInfo);
            if (!StringHelper.isNullOrEmpty(serializeToHtml)) {
                eventInfo.setEventType(1);
                eventInfo.setMaximum(1);
                this.reportProgress(eventInfo);
            }

            if (attachments.size() > 0) {
                // Each resource handled successfully raises the maximum by one.
                serializeToHtml = this.embedAttachments(options, eventInfo, serializeToHtml, attachments);
            }

            // This fallback applies only if rendering and embedding left the result empty.
            if (StringHelper.isNullOrEmpty(serializeToHtml) && !StringHelper.isNullOrEmpty(this.body)) {
                serializeToHtml = TextConverter.convert(this.body, this.getEncoding());
            }

            // When neither marker is present, the content is wrapped in a formatted template.
            if (StringHelper.indexOf(serializeToHtml, StringDecoder.decode(new byte[]{}), CodePageHelper.getCodePage()) < 0  && StringHelper.indexOf(serializeToHtml, StringDecoder.decode(new byte[]{}), CodePageHelper.getCodePage()) < 0) {
                serializeToHtml = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{serializeToHtml});
            }

            // Ensures at least one body step is reported even when nothing set the maximum.
            if (eventInfo.getMaximum() == 0) {
                eventInfo.setEventType(1);
                eventInfo.setMaximum(1);
                this.reportProgress(eventInfo);
            }

            // The body encoding wins over the message encoding.
            TextEncoding encoding = this.getBodyEncoding();
            if (encoding == null) {
                encoding = this.getEncoding();
            }

            StreamWriter writer1 = new StreamWriter(stream, encoding);
            writer1.write(serializeToHtml);
            // The writer is flushed but not closed here.
            writer1.flush();
            eventInfo.setEventType(2);
            this.reportProgress(eventInfo);
        } finally {
            this.progressHandler = null;
        }
    }

    /**
     * The mode is read from getIndentSize: 1 embeds inline data, 2 and 3 link to URLs, and any
     * other value returns the template unchanged. Progress rises only when the result is not
     * empty.
     */
    private String embedAttachments(HtmlSaveOptions settings, ProgressEventHandlerInfo eventInfo, String resultTemplate, List<AttachmentBase> resourceAttachments) {
        if (settings.getIndentSize() == 1) {
            // Embeds all attachments into the HTML as inline data.
            Iterator iterator = resourceAttachments.iterator();
            while (iterator.hasNext()) {
                AttachmentBase attachment = (AttachmentBase) iterator.next();
                resultTemplate = embedAttachment(resultTemplate, attachment);
                if (!StringHelper.isNullOrEmpty(resultTemplate)) {
                    eventInfo.setEventType(1);
                    eventInfo.setMaximum(eventInfo.getMaximum() + 1);
                    reportProgress(eventInfo);
                }
            }
        } else if (settings.getIndentSize() == 2 || settings.getIndentSize() ==3 ) {
            // Replaces references with links to external resources; in mode 2 the resources are saved first.
            for (AttachmentBase attachment : resourceAttachments) {
                ResourceHtmlRenderingEventArgs args = new ResourceHtmlRenderingEventArgs();
                // The rendering handler may supply a URL and a caption. If it gives no URL, the
                // resource handler fills a one-element out slot that starts empty; with neither,
                // the URL stays empty.
                settings.invokeRenderingHandler(attachment, args);
                String url = StringHelper.EMPTY;
                if (!StringHelper.isNullOrEmpty(args.getUrl())) {
                    if (settings.getIndentSize() == 2) {
                        // Mode 2 saves the resource to the URL before linking it; mode 3 only
                        // links.
                        attachment.save(args.getUrl());
                    }
                    url = args.getUrl();
                } else if (settings.getResourceHandler() != null) {
                    String[] temp = new String[] {url};
                    settings.getResourceHandler().handle(attachment, temp);
                    url = temp[0];
                }

                resultTemplate = replaceAttachmentReference(resultTemplate, attachment, url, args.getCaption());
                if (!StringHelper.isNullOrEmpty(resultTemplate)) {
                    eventInfo.setEventType(1);
                    eventInfo.setMaximum(eventInfo.getMaximum() + 1);
                    reportProgress(eventInfo);
                }
            }
        }
        return resultTemplate;
    }

    /**
     * The media type falls back to a decoded default when it is missing. The stream's bytes are
     * Base64-encoded, and every occurrence of the content-ID reference is replaced with the prefix
     * plus the data.
     */
    private static String embedAttachment(String template, AttachmentBase attachment) {
        String mediaType = attachment.getContentType() != null && !StringHelper.isNullOrEmpty(attachment.getContentType().getMediaType()) ? attachment.getContentType().getMediaType() : StringDecoder.decode(new byte[]{});
        String prefix = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{mediaType});
        String data = ValueConverter.toBase64(((MemoryStream) attachment.getStream()).toArray());
        String tag = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()});
        // When the content-ID reference is absent, the raw content's data becomes the text
        // searched for, if raw content exists.
        if (!StringHelper.contains(template, tag) && attachment.getRawContent() != null) {
            tag = attachment.getRawContent().getData();
        }

        return StringHelper.replace(template, tag, StringHelper.join(new String[]{prefix, data}));
    }

    /**
     * Looks for the reference in this order: content-ID tag, fixed token, first regex match. When
     * none is found, the template is returned unchanged, and with no caption the tag is replaced
     * directly.
     */
    private static String replaceAttachmentReference(String template, AttachmentBase attachment, String hyperlink, String imageCaption) {
        String matchedTag = StringHelper.EMPTY;
        if (StringHelper.contains(template, StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()}))) {
            matchedTag = StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{attachment.getContentId()});
        } else if (StringHelper.contains(template, StringDecoder.decode(new byte[]{}))) {
            matchedTag = StringDecoder.decode(new byte[]{});
        } else {
            Match groupCollection = Regex.find(template, StringDecoder.decode(new byte[]{}));
            if (groupCollection.isFound()) {
                matchedTag = groupCollection.getValue();
            }
        }

        if (StringHelper.isNullOrEmpty(matchedTag)) {
            return template;
        }
        if (StringHelper.isNullOrEmpty(imageCaption)) {
            return HtmlRewriter.replaceTag(template, matchedTag, hyperlink);
        }

        int startPosition = StringHelper.indexOfText(template, matchedTag);
        int endPosition = StringHelper.indexOfFrom(template, ">", startPosition);
        // Now points just past the '>' that closes the tag holding the reference.
        endPosition++;
        // Inserts the caption after the end of the tag that holds the reference.
        String token = StringHelper.substringUntil(template, endPosition, StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[]{imageCaption}));

        // Walks back to the opening '<' of that tag.
        int startBrPos = startPosition;
        // Text before endPosition is the same in token and template, so startPosition is still
        // valid here. Starting from a reference at 12 with '<' at 5, startBrPos steps 11, 10 and
        // so on down to 5; it stops at 0 if no '<' is found first.
        do {
            startBrPos--;
        } while (token.charAt(startBrPos) != '<' && startBrPos != 0);

        // A decoded token is inserted at the tag's '<' before the reference is swapped for the
        // hyperlink.
        return HtmlRewriter.replaceTag(StringHelper.substringUntil(token, startBrPos, StringDecoder.decode(new byte[]{})), matchedTag, hyperlink);
    }

    /**
     * Returns the first alternate view whose media type starts with the HTML media type constant,
     * skipping views with no content type or an empty media type; returns null when none matches.
     */
    final AlternateView getHtmlView() {
        Iterator iterator = this.getAlternateViews().iterator();

        AlternateView view;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            view = (AlternateView) iterator.next();
        } while (view.getContentType() == null || StringHelper.isNullOrEmpty(view.getContentType().getMediaType()) || !StringHelper.startsWith(view.getContentType().getMediaType(), MediaTypeNames.Text.HTML, (short) 5));

        return view;
    }

    /**
     * Same search as getHtmlView, but matches media types that start with MediaTypeNames.Text.CSS.
     */
    final AlternateView getTextView() {
        Iterator iterator = this.getAlternateViews().iterator();

        AlternateView view;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            view = (AlternateView) iterator.next();
        } while (view.getContentType() == null || StringHelper.isNullOrEmpty(view.getContentType().getMediaType()) || !StringHelper.startsWith(view.getContentType().getMediaType(), MediaTypeNames.Text.CSS, (short) 5));

        return view;
    }

}
