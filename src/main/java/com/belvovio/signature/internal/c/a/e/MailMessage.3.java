/*
 * Represents one mail message and saves it to a stream as EML (optionally preceded by a length
 * field), MHT, MSG or HTML, depending on the save type in the options. `save` first refreshes the
 * content and may pick a new body encoding, then hands off to the writer for that format. Headers
 * and addresses live in a shared header model that most methods read and write. The progress
 * handler is set only for the length of one save call, and every progress report passes through
 * `reportProgress`. The class also pulls an embedded body out as its own message, builds a
 * deep-ish copy as an AMP message, and enumerates itself as a one-item sequence.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.bundled.mail.core.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.bundled.mail.core.internal.util.DoubleParser;
import com.belvovio.signature.internal.bundled.mail.core.internal.util.Guid;
import com.belvovio.signature.internal.bundled.mail.core.internal.util.IdGenerator;
import com.belvovio.signature.internal.bundled.mail.core.internal.util.StringHelper;
import com.belvovio.signature.internal.bundled.mail.core.internal.lang.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.io.Closeable;
import java.util.Iterator;

/**
 * Equality and hashing use only the generated message id, so two instances with identical content
 * are still unequal unless they share an id.
 */
public class MailMessage extends MailBase implements IDisposable, IGenericEnumerable<MailMessage>, Closeable
{
    // Enumerates a single item: the message itself
    private static class MessageEnumerator implements IGenericEnumerator
    {
        /**
         * The single item the enumerator yields; `next` returns it no matter what state the
         * enumerator is in.
         */
        private final MailMessage owner;
        /**
         * Set by `hasNext`, so the enumerator yields exactly once until `reset` clears it.
         */
        private boolean consumed;

        public MessageEnumerator(MailMessage owner)
        {
            this.owner = owner;
            consumed = false;
        }
        @Override
        public final boolean hasNext()
        {
            // `hasNext` itself uses up the only item: calling it twice before `next` gives true
            // and then false, unlike a side-effect-free iterator check.
            if (consumed)
            {
                return false;
            }
            consumed = true;
            return true;
        }

        @Override
        public final void reset()
        {
            consumed = false;
        }

        @Override
        public final void dispose()
        {
        }

        public final MailMessage getMessage()
        {
            return owner;
        }

        @Override
        public void remove()
        {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next()
        {
            return getMessage();
        }
    }

    /**
     * Per-instance identity built once at construction by joining a fresh GUID, the current time
     * as a long time string and an encoded generated number; `hashCode` and `equals` rely on it
     * never changing.
     */
    private final String messageId = StringHelper.concat(new String[] {Guid.newGuid().toString(),
            StringDecoder.decode(new byte[] {}),
            DateTime.now().toLongTimeString(),
            StringDecoder.decode(new byte[] {}),
            DoubleParser.encode(new IdGenerator().generate())});

    private static final String presetText = StringDecoder.decode(new byte[] {});
    private static final String reservedText = StringDecoder.decode(new byte[] {});
    private static final String fixedText = StringDecoder.decode(new byte[] {});
    private static final String constantText = StringDecoder.decode(new byte[] {});
    private static final String storedText = StringDecoder.decode(new byte[] {});

    private Object contentObject = new MessageContainer();
    AlternateViewCollection alternateViews = new AlternateViewCollection();
    AttachmentCollection attachments = new AttachmentCollection();
    LinkedResourceCollection linkedResources = new LinkedResourceCollection();
    String body;
    String htmlBody;
    TextEncoding bodyEncoding;
    boolean bodyHtml;
    boolean disposed;
    /**
     * Header model holding the headers, addresses, date, subject and root part; address accessors,
     * `setHeaders`, `toHeaderString` and `writeTo` all dereference it without a null check, so it
     * must be set before they run.
     */
    MailHeaderModel contentWriter;
    private String[] extraHeaders;
    int encodingFlags = 0x0;
    TextEncoding altDigest;
    private AlternateView alternateView;
    boolean flagged;
    private CustomHeaderSource mapiReader;

    /**
     * Boundary strings, copied unchanged into the AMP copy by `toAmpMessage`.
     */
    List<String> boundaries = new List<String>();
    /**
     * Raw source bytes, when present; the export path of `writeEml` replays them verbatim and
     * `toAmpMessage` duplicates them.
     */
    Stream rawStream;

    // Notifications
    private ConversionProgressEventHandler progressHandler;

    void save(Stream stream, SaveOptions options)
    {
        // Only a null stream is rejected; a null options object falls back to default EML options
        // instead of failing.
        if (stream == null)
        {
            throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
        }
        if (options == null)
        {
            options = SaveOptions.createEmlSaveOptions();
        }

        // Content is refreshed and the body encoding is re-evaluated before any format branch
        // runs, so every output format sees the same prepared state.
        refreshContent();
        updateDigest(options);

        if (options.getSaveType() == MailMessageSaveType.getEml() || options.getSaveType() == MailMessageSaveType.getEmlWithLength())
        {
            EmlSaveOptions emlOptions = (EmlSaveOptions) options;
            EmlWriter emlWriter = new EmlWriter(stream);

            if (emlOptions.getSaveType().equals(MailMessageSaveType.getEmlWithLength()))
            {
                // Remembers where the length field starts so it can be filled in after the message
                // size is known.
                long position = stream.getPosition();
                // Ten bytes are reserved for the length field. Only nine bytes of formatted text
                // are written back, followed by a line feed.
                int headerWidth = 10;

                //write lf for eml definition
                emlWriter.writeBytes(new byte[] {0xa});

                //skipping space for size
                stream.setPosition(stream.getPosition() + (long) headerWidth);

                // Writes the message into the space after the reserved field, so that the stream
                // has to be seekable for this save type.
                writeEml(stream, emlOptions, emlWriter);

                // The length is everything written since `position`, minus the ten reserved bytes,
                // so the leading line feed is counted. For example, 500 bytes of EML give 501.
                String lengthText = StringHelper.format(StringDecoder.decode(new byte[] {}),
                        new Object[] {Long.valueOf(stream.getPosition() - position - headerWidth)});
                // Rewinds to the start of the field and overwrites it with the first nine bytes of
                // the encoded length text, then a line feed.
                stream.setPosition(position);
                stream.write(TextEncoding.getDefault().getBytes(lengthText), 0, headerWidth - 1);
                stream.writeByte((byte) 0xa);

                // After the back-patch the position is moved with offset 0 and origin 2, leaving
                // the stream past the rewritten field rather than inside it.
                stream.seek((long) 0, 2);
            }
            else
            {
                writeEml(stream, emlOptions, emlWriter);
            }
        }
        else if (options.getSaveType() == MailMessageSaveType.getMht())
        {
            // MHT is produced by converting to a separate message and saving that message as plain
            // EML. The recursive `save` call repeats the refresh and encoding steps on the
            // converted message.
            MailMessage mm = toMhtMessage(TypeCast.cast(options, MhtSaveOptions.class));

            EmlSaveOptions emlSaveOptions = new EmlSaveOptions(MailMessageSaveType.getEml());
            emlSaveOptions.setProgressHandler(options.getProgressHandler());
            mm.save(stream, emlSaveOptions);
        }
        else if (options.getSaveType() == MailMessageSaveType.getMsg())
        {
            try
            {
                // The handler is cleared in `finally`, so progress reports that come after a save,
                // or that a save throws past, go nowhere.
                progressHandler = options.getProgressHandler();
                MapiConversionOptions mapi_options = MapiConversionOptions.createForMsg();
                mapi_options.setProgressHandler(options.getProgressHandler());
                mapi_options.setUnicodeOption(TypeCast.cast(options, MsgSaveOptions.class).getUnicodeOption());
                mapi_options.setCodePageOption(TypeCast.cast(options, MsgSaveOptions.class).getCodePageOption());

                // Even under an MSG save type, the MSG options can choose EML output from the MAPI
                // conversion instead of an MSG file.
                if (TypeCast.cast(options, MsgSaveOptions.class).isMsgFormat())
                {
                    MapiMessage.convertMailMessage(this, mapi_options).saveAsMsg(stream);
                }
                else
                {
                    MapiMessage.convertMailMessage(this, mapi_options).saveAsEml(stream);
                }
                // A final progress event is raised with event type 2 once the conversion output
                // has been written.
                mapi_options.getProgressInfo().setEventType(2);
                reportProgress(mapi_options.getProgressInfo());
            }
            finally
            {
                progressHandler = null;
            }
        }
        else if (options.getSaveType() == MailMessageSaveType.getMsgUnicode())
        {
            try
            {
                progressHandler = options.getProgressHandler();
                // This branch is the same as the MSG branch above except that the conversion
                // options come from the Unicode factory.
                MapiConversionOptions mapi_options = MapiConversionOptions.createForMsgUnicode();
                mapi_options.setProgressHandler(options.getProgressHandler());
                mapi_options.setUnicodeOption(TypeCast.cast(options, MsgSaveOptions.class).getUnicodeOption());
                mapi_options.setCodePageOption(TypeCast.cast(options, MsgSaveOptions.class).getCodePageOption());

                if (TypeCast.cast(options, MsgSaveOptions.class).isMsgFormat())
                {
                    MapiMessage.convertMailMessage(this, mapi_options).saveAsMsg(stream);
                }
                else
                {
                    MapiMessage.convertMailMessage(this, mapi_options).saveAsEml(stream);
                }
                mapi_options.getProgressInfo().setEventType(2);
                reportProgress(mapi_options.getProgressInfo());
            }
            finally
            {
                progressHandler = null;
            }
        }
        else if (options.getSaveType() == MailMessageSaveType.getHtml())
        {
            saveAsHtml(stream, TypeCast.cast(options, HtmlSaveOptions.class));
        }
        else
        {
            // Any save type not matched above, including an unknown one, ends in a `MailException`
            // rather than silent output.
            throw new MailException(StringDecoder.decode(new byte[] {}));
        }
    }

    @Override
    public String toString()
    {
        // Returns the subject, which may be null.
        return getSubject();
    }

    @Override
    public int hashCode()
    {
        return messageId.hashCode();
    }

    @Override
    public boolean equals(Object obj)
    {
        MailMessage other = TypeCast.cast(obj, MailMessage.class);
        // The cast result is checked for null before use, so a null or non-`MailMessage` argument
        // gives false.
        return other != null && StringHelper.equals(messageId, other.messageId);
    }

    private void writeEml(Stream stream, EmlSaveOptions saveOptions, EmlWriter writer)
    {
        try
        {
            // Sets the handler for the duration of the write; `finally` resets it even if a writer
            // throws.
            progressHandler = saveOptions.getProgressHandler();
            ProgressEventHandlerInfo info = new ProgressEventHandlerInfo();

            // The export path writes only those of this message's headers that the reparsed raw
            // source lacks or leaves empty. It then appends the raw bytes unchanged, so the
            // source's own headers and body come out as they were loaded.
            if (saveOptions.isExportOption() && (rawStream != null))
            {
                MailMessage m2 = loadFromStreamDefault(rawStream);

                for (String key : getHeaders().getKeys())
                {
                    if (!m2.getHeaders().contains(key) || StringHelper.isNullOrEmpty(m2.getHeaders().get_Item(key)))
                    {
                        writer.writeHeader(key, getHeaders().get_Item(key), true);
                    }
                }
                // Header writing must end before the raw copy starts, so the added headers come
                // before the copied source bytes.
                writer.endHeaders();

                info.setEventType(0);
                info.setProgressValue(1);
                reportProgress(info);

                copyFromSource(stream);

                info.setEventType(2);
                info.setMaximum(1);
                reportProgress(info);
            }
            else if ((saveOptions.getMode() & 2) == 2 && !isMarked() && getSource() != null)
            {
                MailMessage clone = copy();
                clone.mapiReader = getSource();
                clone.prepareCustomSource();

                clone.writeTo(writer, info);
                writer.setHeaderWritten(true);
            }
            else
            {
                writeTo(writer, info);
                writer.setHeaderWritten(true);
            }

            // All three paths finish by reporting event type 2. The export path therefore reports
            // it twice.
            info.setEventType(2);
            reportProgress(info);
        }
        finally
        {
            progressHandler = null;
        }
    }

    private void updateDigest(SaveOptions options)
    {
        // Make sure that we use best possible encoding
        if (htmlBody == null)
        {
            // Only the HTML body drives the encoding choice; with no HTML body the encoding is
            // left unchanged.
            return;
        }

        // MSG and MSG Unicode save types leave this false, so their encoding is never changed
        // here.
        boolean unicode = false;
        if (options.getSaveType() == MailMessageSaveType.getEml() || options.getSaveType() == MailMessageSaveType.getEmlWithLength())
        {
            unicode = TypeCast.cast(options, EmlSaveOptions.class).isAllowAttachments();
        }
        else if (options.getSaveType() == MailMessageSaveType.getMht())
        {
            unicode = TypeCast.cast(options, MhtSaveOptions.class).isUnicode();
        }
        else if (options.getSaveType() == MailMessageSaveType.getHtml())
        {
            unicode = TypeCast.cast(options, HtmlSaveOptions.class).isRenderDocument();
        }

        if (unicode)
        {
            // Keep the current body encoding when it can represent the HTML body
            if (matchesDigest(htmlBody, bodyEncoding))
            {
                // A body encoding that already round-trips the whole HTML body is kept as is.
                return;
            }
            // Otherwise the internal encoding is tried, but only if it differs from the current
            // body encoding and round-trips the body. Anything else falls back to the default
            // encoding.
            if (!CodePageHelper.sameEncoding(bodyEncoding, getEncodingInternal()) &&
                    matchesDigest(htmlBody, getEncodingInternal()))
            {
                setEncoding(getEncodingInternal());
            }
            else
            {
                setEncoding(EncodingDefaults.defaultEncoding.getEncoding());
            }
            // Brings `bodyEncoding` back in line with whichever encoding was just set.
            bodyEncoding = getEncoding();
        }
    }

    private boolean matchesDigest(String value, TextEncoding digest)
    {
        // A null encoding counts as unable to represent the text.
        if (digest == null)
        {
            return false;
        }

        // Checks the text in chunks of 100 characters, each encoded and decoded again; any chunk
        // that changes on the round trip means the encoding is lossy. An empty string never enters
        // the loop and returns true.
        int check_len = 100;
        int len = value.length();

        for (int i = 0; i < len; i += check_len)
        {
            // Shortens the last chunk. For 250 characters the chunks start at 0, 100 and 200 with
            // lengths 100, 100 and 50.
            if ((i + check_len) > len)
            {
                check_len = len - i;
            }
            String check = StringHelper.substring(value, i, check_len);
            String realCheck = digest.decode(digest.getBytes(check));

            if (!StringHelper.equals(check, realCheck))
            {
                return false;
            }
        }
        return true;
    }

    private void copyFromSource(Stream stream)
    {
        // writing to the output
        rawStream.setPosition((long) 0);
        // The raw stream is rewound first, so the copy always starts at its first byte no matter
        // where earlier reads left it.
        StreamCopier.copy(rawStream, stream);
    }


    void saveToStream(Stream stream)
    {
        // Always saves as default EML, whatever save options were used before.
        save(stream, SaveOptions.createEmlSaveOptions());
    }

    public final MailAddressCollection getAddresses()
    {
        return contentWriter.getAddressCollection();
    }

    public final void setAddresses(MailAddressCollection value)
    {
        contentWriter.setAddressCollection(value);
    }

    final Object getContent()
    {
        return contentObject;
    }

    final boolean isPlainTextOnly()
    {
        // Plain-text-only means a `ContentType` header for which `isMisc` is true and nothing
        // else: no addresses, no date other than the minimum, no from, sender or subject, no
        // attachments and no linked resources. A missing header also gives false.
        ContentType ct = TypeCast.cast(getHeaders().getFirstValue(HeaderNames.forIndex(8)), ContentType.class);
        if (ct == null || !ct.isMisc() ||
            contentWriter.getCcAddresses().size() != 0 ||
            contentWriter.getBccAddresses().size() != 0 ||
            contentWriter.getToAddresses().size() != 0 ||
            contentWriter.getReplyToAddresses().size() != 0 ||
            !DateTime.isEqual(contentWriter.getDate(), DateTime.minValue) ||
            contentWriter.getFrom() != null ||
            contentWriter.getSender() != null ||
            contentWriter.getSubject() != null ||
            getAttachments().size() != 0 ||
            getLinkedResources().size() != 0)
        {
            return false;
        }
        return true;
    }


    @Override
    public final void dispose()
    {
        // if we already disposed - just ignore any further dispose requests
        if (disposed)
        {
            // Repeated calls do nothing. Events are unsubscribed before resources are released.
            return;
        }

        // dispose all data and null references
        unsubscribeEvents();
        dispose(true);
    }

    @Override
    public void close()
    {
        // Lets try-with-resources release the message through the same guarded dispose.
        this.dispose();
    }

    public MailMessage extractBody()
    {
        MemoryStream bodyStream = new MemoryStream();
        try
        {
            boolean extracted = false;

            ContentType contentType = getHeaders().get_Item(StringDecoder.decode(new byte[] {})) != null
                    ? new ContentType(getHeaders().get_Item(StringDecoder.decode(new byte[] {})))
                    : new ContentType();
            // When the top-level media type matches, the first attachment matching both type and
            // name is removed from a reparsed copy of the whole message. The removal reuses index
            // `i` from this message, so it assumes reparsing keeps attachment order.
            if (StringHelper.equalsIgnoreCase(contentType.getMediaType(), StringDecoder.decode(new byte[] {}), (short) 5))
            {
                for (int i = 0; i < getAttachments().size(); i++)
                {
                    Attachment attachment = getAttachments().get_Item(i);
                    if (
                            (StringHelper.equalsIgnoreCase(attachment.getContentType().getMediaType(), StringDecoder.decode(new byte[] {}), (short) 5)
                                    || StringHelper.equalsIgnoreCase(attachment.getContentType().getMediaType(), StringDecoder.decode(new byte[] {}), (short) 5))
                                    && StringHelper.equalsIgnoreCase(attachment.getName(), StringDecoder.decode(new byte[] {}), (short) 5)
                            )
                    {
                        // Saving and reloading gives a separate message, so this message and its
                        // attachments are not changed.
                        saveToStream(bodyStream);
                        MailMessage result = loadFromStreamDefault(bodyStream);
                        result.getHeaders().replaceValue(StringDecoder.decode(new byte[] {}), new ContentType());
                        result.getAttachments().removeAt(i);
                        return result;
                    }
                }
            }

            // write the first matching alternate view into the buffer
            for (Iterator iterator = getAlternateViews().iterator(); iterator.hasNext();)
            {
                // The first matching alternate view is written to the buffer. The attachment loop
                // below runs even when a view was found, so data from both can end up in the
                // buffer.
                AlternateView alternateView = (AlternateView) iterator.next();
                if ((StringDecoder.decode(new byte[] {}).equals(alternateView.getContentType().getMediaType()) || StringDecoder.decode(new byte[] {}).equals(alternateView.getContentType().getMediaType()))
                        && (
                        StringDecoder.decode(new byte[] {}).equals(alternateView.getContentType().getParameters().get_Item(StringDecoder.decode(new byte[] {})))
                                || StringDecoder.decode(new byte[] {}).equals(alternateView.getContentType().getName())
                )
                        )
                {
                    alternateView.writeContent(bodyStream);
                    extracted = true;
                    break;
                }
            }

            // then the first matching attachment
            for (Iterator iterator = getAttachments().iterator(); iterator.hasNext();)
            {
                Attachment attachment = (Attachment) iterator.next();
                if ((StringDecoder.decode(new byte[] {}).equals(attachment.getContentType().getMediaType()) || StringDecoder.decode(new byte[] {}).equals(attachment.getContentType().getMediaType()))
                        && (
                        StringDecoder.decode(new byte[] {}).equals(attachment.getContentType().getParameters().get_Item(StringDecoder.decode(new byte[] {})))
                                || StringDecoder.decode(new byte[] {}).equals(attachment.getContentType().getName())
                )
                        )
                {
                    attachment.writeContent(bodyStream);
                    extracted = true;
                    break;
                }
            }

            // Nothing matched in views or attachments, so there is no body to extract.
            if (!extracted)
            {
                throw new InvalidOperationException(StringDecoder.decode(new byte[] {}));
            }

            // The collected bytes are transformed, then parsed as a single entity that becomes the
            // content of a new message. That message takes this message's headers and gets a
            // default `ContentType` in place of one header.
            byte[] contentData = bodyStream.toArray();
            contentData = ByteTransformer.transform(contentData, null);
            MailMessage bodyMessage = new MailMessage(false);
            bodyMessage.setHeaders(contentWriter);
            bodyMessage.getHeaders().replaceValue(StringDecoder.decode(new byte[] {}), new ContentType());
            EmlReader reader = new EmlReader(new MemoryStream(contentData));
            try
            {
                // The parsed entity is cast to `MailPartContainer`, so a non-container entity
                // fails here with a `ClassCastException`.
                bodyMessage.setContent((MailPartContainer) reader.readEntity());
            }
            finally
            {
                if (reader != null)
                {
                    reader.dispose();
                }
            }
            return bodyMessage;
        }
        finally
        {
            // The buffer is disposed on every path, including the early return and the exception.
            if (bodyStream != null)
            {
                bodyStream.dispose();
            }
        }
    }

    @Override
    public final IGenericEnumerator<MailMessage> getGenericEnumerator()
    {
        // Each call returns a new enumerator, so enumerations do not share the consumed flag.
        return new MessageEnumerator(this);
    }

    final void reportProgress(ProgressEventHandlerInfo info)
    {
        // Reads the field once into a local so that a handler cleared between the check and the
        // call cannot cause a null dereference.
        ConversionProgressEventHandler handler = this.progressHandler;
        if (handler != null)
        {
            handler.onProgress(info);
        }
    }

    final void setHeaders(MailHeaderModel value)
    {
        // Copies the given model into the existing one instead of replacing the reference, so
        // `contentWriter` must already be non-null.
        ArgumentChecker.requireNotNull(value, StringDecoder.decode(new byte[] {}));
        contentWriter.replaceWith(value);
    }

    final void parseHeaders(Stream stream)
    {
        EmlReader reader = new EmlReader(stream);
        ParsedMailEntity parsedMailEntity = reader.readEntity();
        // Only headers are kept from the parsed entity. An empty parse leaves an empty header
        // collection rather than a null model.
        contentWriter = new MailHeaderModel(parsedMailEntity != null ? parsedMailEntity.getHeaders() : new HeaderCollection());
    }

    final String toHeaderString()
    {
        TextBuffer sw = new TextBuffer();
        try
        {
            EmlWriter writer = new EmlWriter(sw);
            writer.writeHeaders(contentWriter.getHeaderCollection());
            writer.endHeaders();
            // Flushing before `toString` ensures the buffer holds all header text the writer
            // produced.
            writer.flush();
            return sw.toString();
        }
        finally
        {
            if (sw != null)
            {
                sw.dispose();
            }
        }
    }

    final void finishLoad()
    {
    }

    final void writeTo(MailWriter entity, ProgressEventHandlerInfo notification)
    {
        // Parts are built before the leaf count is taken, so the progress maximum matches what is
        // about to be written.
        buildParts();

        if (notification != null)
        {
            notification.setEventType(0);
            notification.setProgressValue(countLeafParts(contentWriter.getRootPart()));
            reportProgress(notification);
        }

        entity.setEncoding(getEncoding());

        // Progress from the header model is forwarded through `reportProgress`, so it only reaches
        // a handler while a save has one set.
        contentWriter.writeContent(entity, notification, new ConversionProgressEventHandler()
        {
            @Override
            public void onProgress(ProgressEventHandlerInfo info)
            {
                MailMessage.this.reportProgress(info);
            }
        });
    }

    private static int countLeafParts(BodyTextChecker entity)
    {
        // Counts leaves recursively: any non-container counts as one and a container with no
        // children counts as zero. For example, a root holding one text part and a container of
        // two attachments gives 3.
        int result = 0;
        if (TypeCast.isInstance(entity, MailPartContainer.class))
        {
            Iterator iterator = ((MailPartContainer) entity).getChildren().iterator();
            while (iterator.hasNext())
            {
                result += countLeafParts((BodyTextChecker) iterator.next());
            }
        }
        else
        {
            ++result;
        }
        return result;
    }

    final void setContent(Object content)
    {
        contentObject = content;
        // Refreshes right away so that derived state matches the new content before the next save.
        refreshContent();
    }

    protected void dispose(boolean disposing)
    {
        // The flag is set before anything is released, so a re-entrant or repeated call stops at
        // the guard.
        if (disposing && !disposed)
        {
            // set flag
            disposed = true;

            // check any disposable alternate views and dispose them
            if (alternateViews != null)
            {
                // Views, attachments, the stored view and linked resources are each disposed only
                // if non-null.
                alternateViews.dispose();
            }

            // check any disposable attachments and close them
            if (attachments != null)
            {
                attachments.dispose();
            }

            // dispose the stored alternate view
            if (alternateView != null)
            {
                alternateView.dispose();
            }

            // if any linked resources - dispose them
            if (linkedResources != null)
            {
                linkedResources.dispose();
            }

            // null string values
            body = htmlBody = null;

            // release encodings
            altDigest = null;
            // Encodings are dropped so that a disposed message holds no encoding references.
            bodyEncoding = null;
        }
    }

    private AmpMessage toAmpMessage()
    {
        AmpMessage m2 = new AmpMessage();
        // Headers are copied into the AMP message's model rather than shared; strings are
        // duplicated through `copyString`.
        m2.setHeaders(contentWriter);

        if (body != null)
        {
            m2.body = StringHelper.copyString(body);
        }

        if (htmlBody != null)
        {
            m2.htmlBody = StringHelper.copyString(htmlBody);
        }

        if (rawStream != null)
        {
            // The source stream is rewound before copying and is left positioned at its end
            // afterwards; the copy gets a new memory stream of its own.
            rawStream.setPosition((long) 0);
            m2.rawStream = new MemoryStream();
            StreamCopier.copy(rawStream, m2.rawStream);
        }

        m2.bodyHtml = bodyHtml;
        // Encodings and flags are assigned by reference or value, not duplicated.
        m2.bodyEncoding = bodyEncoding;
        m2.encodingFlags = encodingFlags;
        m2.flagged = flagged;
        m2.altDigest = altDigest;

        // Make a clone of alternates & attachments & linked
        if (alternateViews.size() > 0)
        {
            // Alternate views, linked resources and attachments are cloned item by item in their
            // original order.
            for (int i = 0; i < alternateViews.size(); i++)
            {
                m2.alternateViews.addItem(alternateViews.get_Item(i).cloneView());
            }
        }
        if (linkedResources.size() > 0)
        {
            for (int i = 0; i < linkedResources.size(); i++)
            {
                m2.linkedResources.addItem(linkedResources.get_Item(i).cloneResource());
            }
        }
        if (attachments.size() > 0)
        {
            for (int i = 0; i < attachments.size(); i++)
            {
                m2.attachments.addItem(attachments.get_Item(i).copy());
            }
        }

        // Boundaries are appended to the new message's list, which starts out empty at
        // construction.
        m2.boundaries.addAll(boundaries);

        // If a view with the AMP media type was cloned, its part body becomes the AMP body;
        // otherwise `body2` is left unset.
        AlternateView av2 = m2.getAlternateViews().findByMediaType(AmpMessage.mediaTypeKey);

        if (av2 != null)
        {
            m2.body2 = av2.getPart().getBody();
        }

        return m2;
    }

}
