/*
 * MailMessage builds a mail message's plain body, HTML body, alternate views, attachments and
 * linked resources from a parsed mail document, and can rewrite them before output. initializeFrom
 * wraps the document's headers in contentWriter and then calls processRootEntity. That method
 * dispatches on the lowered media type to processMultipart, processTextEntity,
 * processPlainTextPart, processHtmlPart or addAsAttachment; processMultipart recurses back into
 * processRootEntity for nested containers. processBodyPart chooses a text encoding, decodes the
 * part and records the chosen encoding in altDigest. updateHeaders, updateLinkedResourceIds and
 * collectParts change the assembled content afterwards, and clearContent resets the content fields
 * to empty collections and nulls.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.af.AttributeParser;
import com.belvovio.signature.internal.c.a.e.internal.af.ParsedAttribute;
import com.belvovio.signature.internal.c.a.e.internal.b.DoubleParser;
import com.belvovio.signature.internal.c.a.e.internal.b.DurationValue;
import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.IdGenerator;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.b.SystemInfo;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;
import com.belvovio.signature.internal.c.a.e.system.io.StreamReader;

import java.io.Closeable;
import java.util.Iterator;

public class MailMessage extends MailBase
    implements IDisposable, IGenericEnumerable<MailMessage>, Closeable
{
    /**
     * Built once for each instance: a new GUID, a resource separator, the current time as a long
     * time string, another separator and the text of the next IdGenerator value, joined in that
     * order.
     */
    private final String uniqueId = StringHelper.concat(new String[] {
        Guid.newGuid().toString(),
        ResourceStrings.get(new byte[] {}),
        DateTime.getNow().toLongTimeString(),
        ResourceStrings.get(new byte[] {}),
        DoubleParser.toText(new IdGenerator().next())});

    /**
     * These six texts are resolved once, when the class is initialized, not once for each message.
     */
    private static final String DECODED_TEXT = ResourceStrings.get(new byte[] {});
    private static final String DECODED_NAME = ResourceStrings.get(new byte[] {});
    private static final String DECODED_LABEL = ResourceStrings.get(new byte[] {});
    private static final String DECODED_VALUE = ResourceStrings.get(new byte[] {});
    private static final String DECODED_PATTERN = ResourceStrings.get(new byte[] {});
    private static final String DECODED_FORMAT = ResourceStrings.get(new byte[] {});

    /**
     * updateHeaders casts this to MessageContainer to read its state, so assigning any other type
     * would make that cast throw.
     */
    private Object container = new MessageContainer();
    /**
     * clearContent replaces these three collections with new instances, while collectParts empties
     * them in place, so outside references see different results from the two methods.
     */
    AlternateViewCollection alternateViews = new AlternateViewCollection();
    AttachmentCollection attachments = new AttachmentCollection();
    LinkedResourceCollection linkedResources = new LinkedResourceCollection();
    /**
     * processMultipart keeps only the first plain text part while this is null, and
     * processRootEntity calls ensureBody when it is still null after dispatching.
     */
    String body;
    String htmlBody;
    TextEncoding bodyEncoding;
    /**
     * updateHeaders inserts its text into htmlBody only when this flag is true.
     */
    boolean bodyHtml;
    boolean disposed;
    /**
     * initializeFrom creates this before any part is processed, because processBodyPart looks up
     * the subject header in its header table.
     */
    HeaderWrapper contentWriter;
    private String[] extraHeaders;
    int encodingFlags = 0;
    /**
     * initializeFrom fills this only while it is null, taking the subject encoding, then the
     * document default, then EmlReader.DEFAULT_ENCODING; processBodyPart overwrites it through
     * setAltDigest.
     */
    TextEncoding altDigest;
    private AlternateView alternateView;

    /**
     * Gives the linked resources of the first message new content ids and points the
     * references in its HTML body at them.
     */
    private static void updateLinkedResourceIds(MailMessage[] messages)
    {
        // Only the first element is read, so an empty array throws ArrayIndexOutOfBoundsException
        // here.
        String html = messages[0].getHtmlBody();
        // The matches come from the original HTML and are reused for every resource, so
        // replacements made later in html do not change which references are searched.
        Iterable matches = AttributeParser.matches(html, ResourceStrings.get(new byte[] {}), 0);
        for (Iterator iterator = messages[0].linkedResources.iterator(); iterator.hasNext();)
        {
            LinkedResource resource = (LinkedResource) iterator.next();
            if (resource.getContentLink() == null)
            {
                continue;
            }

            // Absolute links are renamed only when their scheme starts with the resource prefix;
            // other absolute links are skipped without being changed.
            if (resource.getContentLink().isAbsoluteUri())
            {
                if (StringHelper.startsWith(resource.getContentLink().getScheme(), ResourceStrings.get(new byte[] {})))
                {
                    String reference = StringHelper.EMPTY;
                    // Takes the first non-empty match whose trimmed inner text occurs in the
                    // link's original string, and stops there.
                    for (ParsedAttribute match : (Iterable<ParsedAttribute>) matches)
                    {
                        if (StringHelper.isNullOrEmpty(match.getValue()))
                        {
                            continue;
                        }
                        // Drops the first five characters and the last one, because the second
                        // argument is a start and the third a length: a 20-character value keeps
                        // characters 5 through 18, which is 14 characters.
                        reference = StringHelper.trim(
                            StringHelper.substring(match.getValue(), 5, match.getValue().length() - 6), new char[] {});
                        if (StringHelper.indexOf(resource.getContentLink().getOriginalString(), reference, (short) 4) != -1)
                        {
                            break;
                        }
                        // Reset after each failed match, so that reference stays empty when no
                        // match fits and the HTML is left alone.
                        reference = StringHelper.EMPTY;
                    }

                    String id = StringHelper.replace(StringHelper.normalize(resource.getContentId()), "-", StringHelper.EMPTY);
                    resource.setContentId(StringHelper.concat(new String[] {
                        resource.getContentLink().getSegments()[resource.getContentLink().getSegments().length - 1],
                        "@",
                        StringHelper.substring(id, 0, 8),
                        ".",
                        StringHelper.substring(id, 9, 8)}));

                    if (!StringHelper.areEqual(reference, StringHelper.EMPTY))
                    {
                        html = messages[0].replaceResourceReference(html, resource, reference);
                    }
                    // Clearing the link means the resource is referenced only through its new
                    // content id from here on.
                    resource.setContentLink((DurationValue) null);
                }
                continue;
            }

            // Relative links are rewritten only when the MIME part's file name equals the link
            // text. Unlike the absolute branch, every matching reference is replaced, not only the
            // first.
            if (resource.getMimePart() != null && resource.getMimePart().getContentDisposition() != null
                && StringHelper.areEqual(resource.getMimePart().getContentDisposition().getFileName(),
                    resource.getContentLink().getOriginalString()))
            {
                for (ParsedAttribute match : (Iterable<ParsedAttribute>) matches)
                {
                    if (!StringHelper.isNullOrEmpty(match.getValue()))
                    {
                        String path = StringHelper.trim(
                            StringHelper.substring(match.getValue(), 5, match.getValue().length() - 6), new char[] {});
                        if (StringHelper.indexOf(resource.getContentLink().getOriginalString(), path, (short) 5) != -1)
                        {
                            html = messages[0].replaceResourceReference(html, resource, path);
                        }
                    }
                }
            }
        }
        // The rewritten HTML passes through prepareHtmlBody once, after all resources are handled.
        messages[0].setHtmlBody(prepareHtmlBody(html, messages[0]));
    }

    /**
     * Copies the headers of a MIME part into the given collection.
     */
    private static void copyHeaders(MimePart part, HeaderCollection collection)
    {
        // Both arguments are required; a null part or collection throws ArgumentNullException
        // before any header is copied.
        if (part == null)
        {
            throw new ArgumentNullException(ResourceStrings.get(new byte[] {}));
        }

        if (collection == null)
        {
            throw new ArgumentNullException(ResourceStrings.get(new byte[] {}));
        }

        for (String key : part.getHeaders().getAllKeys())
        {
            // Keys whose lowered name looks up to 13 are not copied; every other key is copied
            // with all its values.
            switch (formatNames.lookup(StringHelper.toLowerInvariant(key)))
            {
                case 13:
                    break;
                default:
                    for (Object value : part.getHeaders().getValues(key))
                    {
                        // Single-value headers are set, so the last value wins. All other headers
                        // are added, so every value is kept.
                        if (HeaderKeys.isSingleValue(key))
                        {
                            collection.setHeader(key, value);
                            continue;
                        }
                        collection.addHeader(key, value);
                    }
                    break;
            }
        }
    }

    /**
     * Moves all attachments, views and linked resources into the custom header source and,
     * unless it is embedded, attaches its written form to the message.
     */
    private void collectParts()
    {
        // Without a custom header source the method does nothing and the collections stay as they
        // are.
        if (getCustomHeaderSource() != null)
        {
            // Items are gathered in a fixed order: attachments, then the message's linked
            // resources, then the linked resources of each alternate view.
            List relatedItems = new List<>();

            Iterator attachmentIterator = attachments.iterator();
            while (attachmentIterator.hasNext())
            {
                relatedItems.addItem((Attachment) attachmentIterator.next());
            }

            Iterator resourceIterator = linkedResources.iterator();
            while (resourceIterator.hasNext())
            {
                relatedItems.addItem((LinkedResource) resourceIterator.next());
            }

            Iterator viewIterator = alternateViews.iterator();
            while (viewIterator.hasNext())
            {
                Iterator viewResourceIterator = ((AlternateView) viewIterator.next()).getLinkedResources().iterator();
                while (viewResourceIterator.hasNext())
                {
                    relatedItems.addItem((LinkedResource) viewResourceIterator.next());
                }
            }

            getCustomHeaderSource().addParts(relatedItems);

            getCustomHeaderSource().addViews(alternateViews);

            // The collections are emptied after the hand-over so the same parts are not also
            // written as the message's own.
            attachments.clear();
            alternateViews.clear();
            linkedResources.clear();

            // When the source is not embedded, it is written to a memory stream, and that stream
            // becomes the only attachment, under the source's file name and MEDIA_TYPE.
            if (!getCustomHeaderSource().embedded)
            {
                MemoryStream ms = new MemoryStream();

                getCustomHeaderSource().writeTo(ms);
                attachments.addItem(new Attachment(ms, getCustomHeaderSource().fileName, CustomHeaderSource.MEDIA_TYPE));
            }
        }
    }

    /**
     * Resets the body, the views, attachments and linked resources and the header state.
     */
    private void clearContent()
    {
        // Only content state is reset; container, altDigest, extraHeaders and uniqueId keep their
        // values.
        alternateViews = new AlternateViewCollection();
        attachments = new AttachmentCollection();
        linkedResources = new LinkedResourceCollection();
        alternateView = null;
        body = null;
        htmlBody = null;
        bodyEncoding = null;
        bodyHtml = false;
        disposed = false;
        contentWriter = null;
        encodingFlags = 0;
    }

    /**
     * Adds the texts chosen by the container state to the subject, the HTML body and the plain body.
     */
    private void updateHeaders()
    {
        // SignedContent instances are returned unchanged, so no subject, HTML or body text is
        // added to them.
        if (TypeCast.isInstance(this, SignedContent.class))
        {
            return;
        }

        String subjectAttachmentBrand = null;
        String attachmentBrandText = null;
        String logoAttachmentAdditionalWarnings = null;

        // A one-element array serves as an out parameter, through which readState returns the
        // certificate bytes next to the state.
        byte[][] certificateBytes = {null};

        int state = MessageContainer.readState((MessageContainer) container, certificateBytes);
        byte[] certificate = certificateBytes[0];

        String currentBody = getBody();

        // State 1 formats the certificate holder name into three texts; a null name becomes empty
        // so that formatting and contains still work.
        if (state == 1)
        {
            String company = SenderInfo.getHolderName(certificate);

            if (company == null)
            {
                company = StringHelper.EMPTY;
            }

            subjectAttachmentBrand = StringHelper.format(ResourceStrings.get(new byte[] {}), new Object[] {company});
            attachmentBrandText = StringHelper.format(ResourceStrings.get(new byte[] {}), new Object[] {company});

            // only when the current body does not contain the holder name yet
            if (currentBody != null && !StringHelper.contains(currentBody, company))
            {
                logoAttachmentAdditionalWarnings = StringHelper.format(ResourceStrings.get(new byte[] {}),
                    new Object[] {
                        StringHelper.replace(company, ResourceStrings.get(new byte[] {}), ResourceStrings.get(new byte[] {})),
                        SystemInfo.getNewLine()});
            }
        }
        else if (state == 0 && VersionInfo.getState() == 0)
        {
            subjectAttachmentBrand = SenderInfo.getSubjectNote();

            String siteText = StringHelper.format(ResourceStrings.get(new byte[] {}),
                new Object[] {SenderInfo.getLeadText(), SenderInfo.getTrailText()});
            attachmentBrandText = StringHelper.format(ResourceStrings.get(new byte[] {}),
                new Object[] {SenderInfo.getMarker(), siteText});

            // only when the current body does not contain the marker yet
            if (currentBody != null && !StringHelper.contains(currentBody, SenderInfo.getMarker()))
            {
                String linkText = StringHelper.format(ResourceStrings.get(new byte[] {}),
                    new Object[] {SenderInfo.getLeadText(), SenderInfo.getTrailText()});

                logoAttachmentAdditionalWarnings = StringHelper.format(ResourceStrings.get(new byte[] {}),
                    new Object[] {
                        StringHelper.replace(SenderInfo.getMarker(), ResourceStrings.get(new byte[] {}), ResourceStrings.get(new byte[] {})),
                        SystemInfo.getNewLine(),
                        linkText});
            }
        }

        // The subject is extended only when it is non-empty and does not already end with the
        // text, so calling this again does not append it twice.
        if (subjectAttachmentBrand != null
            && !StringHelper.endsWith(getSubject(), subjectAttachmentBrand)
            && !StringHelper.isNullOrEmpty(getSubject()))
        {
            setSubject(StringHelper.concat(new String[] {getSubject(), subjectAttachmentBrand}));
        }

        if (attachmentBrandText != null && this.bodyHtml && htmlBody != null)
        {
            // When the resource tag is found, the text goes right after that tag's closing '>';
            // for example, a tag at index 10 with '>' at 15 inserts at 16. Without a '>', it goes
            // at index plus 6.
            int index = StringHelper.indexOf(htmlBody, ResourceStrings.get(new byte[] {}), (short) 5);
            if (index > 0 && !StringHelper.contains(htmlBody, attachmentBrandText))
            {
                int tagEnd = StringHelper.indexOfFrom(htmlBody, ">", index, (short) 5);
                setHtmlBody(
                    tagEnd > 0 ?
                        StringHelper.insert(htmlBody, tagEnd + 1, attachmentBrandText)
                        : StringHelper.insert(htmlBody, index + 6, attachmentBrandText));
            }
            else if (index == -1 && !StringHelper.contains(htmlBody, attachmentBrandText))
            {
                setHtmlBody(StringHelper.insert(htmlBody, 0, attachmentBrandText));
            }
            else if (htmlBody.length() == 0)
            {
                setHtmlBody(StringHelper.format(ResourceStrings.get(new byte[] {}), new Object[] {attachmentBrandText}));
            }
        }

        if (logoAttachmentAdditionalWarnings != null)
        {
            // currentBody was captured before any change, so the new body is the warning, a
            // newline and the previous body, in that order.
            body = StringHelper.format(ResourceStrings.get(new byte[] {}),
                new Object[] {logoAttachmentAdditionalWarnings, SystemInfo.getNewLine(), currentBody});

            for (Iterator iterator = getAlternateViews().iterator(); iterator.hasNext();)
            {
                AlternateView view = (AlternateView) iterator.next();
                // Every view whose media type matches the resource text gets the new body, not
                // only the first such view.
                if (view.getContentType() != null && StringHelper.equalsUsing(view.getContentType().getMediaType(),
                    ResourceStrings.get(new byte[] {}), (short) 5))
                {
                    TextEncoding[] desiredEncoding = {null};
                    // The flag is set only when a charset is declared but cannot be parsed.
                    boolean needChangeCharset = view.getContentType().getCharSet() != null
                        && !CharsetParser.tryParse(view.getContentType().getCharSet(), desiredEncoding);
                    TextEncoding encoding = desiredEncoding[0];

                    // an unknown charset is replaced before the text is written
                    if (needChangeCharset)
                    {
                        view.getContentType().setCharSet(BodyTextChecker.DEFAULT_CHARSET);
                    }
                    // The view's content type is passed back, so a charset replaced just above is
                    // used when the text is written.
                    view.setContent(body, view.getContentType());
                }
            }
        }
    }

    private void initializeFrom(MailDocument contentReader)
    {
        // A null document still gets an empty header collection, so contentWriter is never null
        // after this call.
        contentWriter = new HeaderWrapper(
            contentReader != null ? contentReader.getHeaders() : new HeaderCollection());

        if (contentReader != null)
        {
            // Parts are processed only when a document is given; a null document leaves the
            // content empty.
            processRootEntity((MailPartContainer) contentReader);
        }

        if (altDigest == null)
        {
            if (getSubjectEncoding() != null)
            {
                altDigest = getSubjectEncoding();
            }
            else if (contentReader != null)
            {
                altDigest = contentReader.getDefaultEncoding();
            }
            else
            {
                altDigest = EmlReader.DEFAULT_ENCODING;
            }
        }
        // The subject header, found by id 30, takes altDigest only when the subject has no
        // encoding of its own.
        if (getSubjectEncoding() == null && altDigest != null)
        {
            SubjectInfo subject = TypeCast.tryCast(
                contentWriter.getHeaderTable().find(HeaderKeys.byId(30)),
                SubjectInfo.class);

            if (subject != null)
            {
                subject.setEncoding(altDigest);
            }
        }
    }

    // unfold and process multipart
    private void processMultipart(BodyTextChecker part)
    {
        // Null parts and parts that are not MailPartContainer are ignored.
        if (part == null || TypeCast.tryCast(part, MailPartContainer.class) == null)
        {
            return;
        }

        readEntityHeaders((BodyTextChecker) TypeCast.tryCast(part, MailPartContainer.class));

        List<?> items = ((MailPartContainer) part).getParts();

        // A container with no child parts has only its headers read.
        if (items == null || items.size() < 1)
        {
            return;
        }

        for (Iterator<?> iterator = items.iterator(); iterator.hasNext();)
        {
            MimePart item = (MimePart) iterator.next();

            ContentType contentType = item.getContentType();

            // A missing content type is replaced by a default and stored on the item, so later
            // readers of the item see the same type.
            if (contentType == null)
            {
                contentType = new ContentType(ResourceStrings.get(new byte[] {}));
                item.setContentType(contentType);
            }

            String mediaType = StringHelper.toLowerInvariant(contentType.getMediaType());

            switch (formatNames.lookup(mediaType))
            {
                case 14:
                    // Nested containers go back through processRootEntity. That also runs
                    // ensureBody at the end of the nested call when body is still null.
                    processRootEntity((MailPartContainer) TypeCast.tryCast(item, MailPartContainer.class));
                    break;
                case 15:
                    processTextEntity((BodyTextChecker) item, true);
                    break;
                case 16:
                // Parts looking up to 16 or 17 become views only when their content stream is
                // non-empty; empty ones are dropped.
                case 17:
                {
                    AlternateView view = new AlternateView();
                    fillAlternateView(item, view);
                    if (view.getContentStream() != null && view.getContentStream().getLength() > 0L)
                    {
                        getAlternateViews().addItem(view);
                    }
                    break;
                }
                case 18:
                    // Only the first part looking up to 18 becomes the body; later ones are
                    // ignored once body is set.
                    if (body == null)
                    {
                        processPlainTextPart(item, false, null);
                    }
                    break;
                case 19:
                    processHtmlPart(item, false, null);
                    break;
                default:
                    // A part becomes an attachment when its header matches the resource value, or
                    // when its media type has the resource prefix and a name. Every other part
                    // becomes an alternate view.
                    if ((item.getHeaders().contains(ResourceStrings.get(new byte[] {}))
                        && ResourceStrings.get(new byte[] {}).equals(item.getHeaders().get_Item(ResourceStrings.get(new byte[] {}))))
                        || StringHelper.startsWith(mediaType, ResourceStrings.get(new byte[] {}))
                        && !StringHelper.isNullOrEmpty(contentType.getName()))
                    {
                        getAttachments().addItem(new Attachment(item));
                    }
                    else
                    {
                        getAlternateViews().addItem(new AlternateView(item));
                    }
                    break;
            }
        }
    }

    /**
     * Reads a text part into a new or the given alternate view and returns its text.
     */
    private String processBodyPart(MimePart part, boolean appendEOL, AlternateView alternate)
    {
        String text = null;
        // Without a target view, parts whose disposition type matches the resource text are
        // attached instead, and null is returned.
        if (alternate == null)
        {
            ContentDisposition contentDisposition = part.getContentDisposition();
            if (contentDisposition != null
                && StringHelper.equalsUsing(contentDisposition.getDispositionType(), ResourceStrings.get(new byte[] {}),
                    (short) 5))
            {
                addAsAttachment(part, appendEOL);
                return text;
            }
        }

        // First try to get "charset" if any
        ContentType contentType = part.getContentType();

        TextEncoding[] outEncoding = {null};
        // The flag is true when the declared charset parses, and altDigest then takes that
        // encoding right away.
        boolean needChangeCharset = contentType != null && CharsetParser.tryParse(contentType.getCharSet(),
            outEncoding);
        TextEncoding encoding = outEncoding[0];

        if (needChangeCharset)
        {
            setAltDigest(encoding);
        }

        // An empty or missing stream returns null, but altDigest may already have been updated
        // above.
        if (part.getContentStream() == null || part.getContentStream().getLength() == 0L)
        {
            return text;
        }

        // Without a declared charset, the encoding falls back in order: a charset declared inside
        // matching content, the header charset, byte-based code page detection, then
        // EmlReader.DEFAULT_ENCODING.
        if (encoding == null)
        {
            if (contentType != null && ResourceStrings.get(new byte[] {}).equals(contentType.getMediaType()))
            {
                // try the charset declared inside the content
                TextEncoding temp = detectHtmlEncoding(
                    TextEncoding.getDefault().getString(((MemoryStream) part.getContentStream()).toArray()));
                if (temp != null)
                {
                    encoding = temp;
                    // The subject is decoded again from its raw bytes with the newly found
                    // encoding, but only when it has no encoding of its own and is non-empty.
                    if (getSubjectEncoding() == null && !StringHelper.isNullOrEmpty(getSubject()))
                    {
                        SubjectInfo subj = TypeCast.tryCast(
                            contentWriter.getHeaderTable().find(HeaderKeys.byId(30)),
                            SubjectInfo.class);

                        if (subj != null && subj.getRawBytes() != null && subj.getRawBytes().length > 0)
                        {
                            setSubject(encoding.getString(subj.getRawBytes()));
                        }
                    }
                }
            }

            // No charset yet, let's see headers for charset
            if (encoding == null && getHeaders() != null && getHeaders().contains(ResourceStrings.get(new byte[] {})))
            {
                encoding = BodyTextChecker.encodingFromHeader(
                    getHeaders().get_Item(ResourceStrings.get(new byte[] {})));
            }

            // If charset not found within part headers and its length > 2 examine it.
            if (encoding == null && part != null && part.getContentStream() != null && part.getContentStream().getLength() > 2L)
            {
                try
                {
                    // The stream is rewound first, because earlier steps may have moved its
                    // position; each byte is then widened to a char for the detector.
                    part.rewind();
                    CharBuffer checker = new CharBuffer();
                    int data;

                    while ((data = part.getContentStream().readByte()) != -1)
                    {
                        checker.append((char) data);
                    }

                    int codePage = checker.detectCodePage();
                    checker.clear();

                    encoding = CodePageHelper.getEncoding(codePage);
                }
                catch (RuntimeException e)
                {
                    // detection failed, the default encoding is used below
                }
            }

            if (encoding == null)
            {
                encoding = EmlReader.DEFAULT_ENCODING;
            }
        }

        // ISO-2022-JP content that holds 8-bit bytes is read as Shift_JIS
        if (encoding.getCodePage() == 50220 && isBinaryContent(part.getContentStream()))
        {
            encoding = CodePageHelper.getEncoding(932);
        }

        // This rewind is needed because detection may have consumed the stream to its end.
        part.rewind();
        StreamReader reader = new StreamReader(part.getContentStream(), encoding);
        String str;

        try
        {
            str = StringHelper.replace(reader.readToEnd(), ResourceStrings.get(new byte[] {}), ResourceStrings.get(new byte[] {}));

            // When appendEOL is true, one trailing line break is removed: the two-character ending
            // matched by the resource text first, otherwise a lone '\n'. For example, "Hi\n"
            // becomes "Hi".
            if (appendEOL && !StringHelper.isNullOrEmpty(str))
            {
                if (StringHelper.endsWith(str, ResourceStrings.get(new byte[] {})))
                {
                    str = StringHelper.substring(str, 0, str.length() - 2);
                }
                else if (str.charAt(str.length() - 1) == '\n')
                {
                    str = StringHelper.substring(str, 0, str.length() - 1);
                }
            }
        }
        finally
        {
            // The reader is disposed even when reading throws.
            if (reader != null)
            {
                reader.dispose();
            }
        }

        // Empty text adds no view and leaves the given view unchanged.
        if (!StringHelper.isNullOrEmpty(str))
        {
            text = str;
            if (alternate == null)
            {
                // A new view is created from the text and added to the message, and the part's
                // headers are copied onto it.
                AlternateView view = AlternateView.createFromString(text, contentType);
                copyHeaders(part, view.getMimePart().headers);
                getAlternateViews().addItem(view);
            }
            else
            {
                alternate.setContent(text, contentType);
                copyHeaders(part, alternate.getMimePart().headers);
            }
        }

        // altDigest ends on the final encoding, whether or not any text was produced.
        setAltDigest(encoding);
        return text;
    }

    /**
     * Returns true when the stream holds a byte with the high bit set; "$@" and "$B" end the
     * check with false. The stream is rewound before returning.
     */
    private boolean isBinaryContent(Stream stream)
    {
        int readByte;
        while ((readByte = stream.readByte()) != -1)
        {
            // In ISO-2022-JP, ESC followed by "$@" or "$B" selects a kanji set, so these two
            // sequences end the check with false.
            if (readByte == '$')
            {
                readByte = stream.readByte();
                if (readByte == '@' || readByte == 'B')
                {
                    stream.setPosition(0L);
                    return false;
                }
            }
            // The byte right after a '$' is also tested here, so a high-bit byte in that position
            // still returns true.
            int nonAscii = (readByte & 0x80);

            if (nonAscii > 0)
            {
                stream.setPosition(0L);
                return true;
            }
        }
        stream.setPosition(0L);
        return false;
    }

    /**
     * Processes the root entity according to its media type.
     */
    private void processRootEntity(MailPartContainer rootEntity)
    {
        // A null root entity throws ArgumentNullException before any header is read.
        if (rootEntity == null)
        {
            throw new ArgumentNullException(ResourceStrings.get(new byte[] {}));
        }

        readEntityHeaders((BodyTextChecker) rootEntity);

        ContentType ct = rootEntity.getContentType();

        // A missing content type is replaced by a default built with the true flag and stored on
        // the entity.
        if (ct == null)
        {
            ct = new ContentType(ResourceStrings.get(new byte[] {}), true);
            rootEntity.setContentType(ct);
        }

        String mediaType = StringHelper.toLowerInvariant(ct.getMediaType());
        switch (formatNames.lookup(mediaType))
        {
            case 7:
                addAsAttachment(rootEntity, true);
                break;

            case 14:
                processMultipart((BodyTextChecker) rootEntity);
                break;

            case 15:
            case 20:
                {
                    // An entity looking up to 15 or 20 becomes an attachment only when its parts
                    // list exists and is empty and its disposition matches the resource text;
                    // otherwise it is processed as text.
                    if (rootEntity.getParts() != null
                        && rootEntity.getParts().size() == 0
                        && rootEntity.getContentDisposition() != null
                        && ResourceStrings.get(new byte[] {}).equals(rootEntity.getContentDisposition().getDispositionType()))
                    {
                        addAsAttachment(rootEntity, true);
                    }
                    else
                    {
                        processTextEntity((BodyTextChecker) rootEntity, true);
                    }
                    break;
                }

            case 16:
                addLinkedResource(rootEntity);
                break;

            case 18:
                processPlainTextPart(rootEntity, true, null);
                break;

            case 19:
                processHtmlPart(rootEntity, true, null);
                break;

            case 21:
                processMessagePart((MimePart) rootEntity);
                break;

            case 22:
                {
                    // An entity looking up to 22 with child parts is processed as text; without
                    // children, its whole stream becomes one view, and the transfer encoding is
                    // copied unless it is -1.
                    if (rootEntity.getParts().size() > 0)
                    {
                        processTextEntity((BodyTextChecker) rootEntity, true);
                    }
                    else
                    {
                        AlternateView view = new AlternateView(
                            rootEntity.getContentStream(),
                            ct);

                        if (rootEntity.getTransferEncoding() != -1)
                        {
                            view.setTransferEncoding(rootEntity.getTransferEncoding());
                        }

                        getAlternateViews().addItem(view);
                    }
                    break;
                }

            default:
                {
                    // The two prefixes are tested in order, and media types that match neither are
                    // attached.
                    if (StringHelper.startsWith(mediaType, ResourceStrings.get(new byte[] {})))
                    {
                        processTextEntity((BodyTextChecker) rootEntity, true);
                    }
                    else if (StringHelper.startsWith(mediaType, ResourceStrings.get(new byte[] {})))
                    {
                        processPlainTextPart(rootEntity, true, null);
                    }
                    else
                    {
                        addAsAttachment(rootEntity, true);
                    }
                    break;
                }
        }

        // This fallback runs after every dispatch, including nested calls from processMultipart,
        // whenever no body has been set yet.
        if (body == null)
        {
            ensureBody();
        }
    }
}
