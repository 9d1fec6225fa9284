/*
 * Parses an MHTML stream into its main HTML text and a table of embedded parts, then serves those
 * parts as responses in a message-handler chain. The constructor reads all bytes, splits them on
 * the boundary (taken from the stream's own boundary="..." parameter when none is passed) and
 * sorts each part by content type. It then chooses the longest HTML-looking text among top-level
 * and nested HTML parts. processParts collects nested handlers, registers every other kept part
 * under a generated lowercase path, and rewrites references in html to those paths. invoke later
 * answers requests whose pathname equals a registered path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.mhtml;

import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ByteArrayContent;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.INetworkOperationContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.MessageHandler;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.messagefilters.ProtocolMessageFilter;
import com.belvovio.signature.internal.c.a.pd.internal.streams2.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SslException;

import java.util.Iterator;

public class MhtmlHandler extends MessageHandler {
    /**
     * The constructor builds its protocol filter from this URL's protocol.
     */
    public static final Url EMPTY_URL = new Url("");

    /**
     * Pairs a part's Content-Location with the generated path that replaces it in html.
     */
    private static class ResourceEntry {
        public String name;
        public String fileName;

        public ResourceEntry(String name, String fileName) {
            this.name = name;
            this.fileName = fileName;
        }
    }

    /**
     * Keyed by the lowercase path from buildFileName, and looked up by the request pathname in
     * invoke.
     */
    private final Dictionary2<String, MimeResource> resources = new Dictionary2<String, MimeResource>();
    /**
     * Text of the chosen main part, rewritten in place by replaceReferences.
     */
    public String html;
    /**
     * Handlers for parts whose body is itself multipart; they get reference rewriting only when
     * replaceReferences is called with overwriteReferences true.
     */
    public GenericList<MhtmlHandler> nested = new GenericList<MhtmlHandler>();
    /**
     * The chosen main HTML part; when it comes from a nested document its index is -1.
     */
    public BitmapException htmlPart;

    public MhtmlHandler(Stream mhtmlStream, byte[] boundaryDelimiter) {
        getFilters().addItem(new ProtocolMessageFilter(EMPTY_URL.getProtocol()));
        byte[] buffer = StreamHelper.readAllBytes(mhtmlStream);
        // A null delimiter marks a top-level document; nested documents pass "--" plus their own
        // boundary header.
        if (boundaryDelimiter == null) {
            boundaryDelimiter = extractBoundary(buffer);
        }
        GenericList<byte[]> parts = StreamHelper.splitBytes(buffer, boundaryDelimiter, true);
        GenericList<Integer> others = new GenericList<Integer>();
        GenericList<BitmapException> htmlParts = new GenericList<BitmapException>();
        GenericList<Integer> nestedIndexes = new GenericList<Integer>();
        // The first and last pieces are skipped: they are the text before the first boundary and
        // after the final one.
        for (int i = 1; i < parts.size() - 1; i++) {
            BitmapException resource = new BitmapException(parts.get_Item(i));
            // Nested parts are only recorded by index here and are parsed again below.
            if (resource.nestedDocument != null) {
                nestedIndexes.addItem(i);
            } else {
                resource.index = i;
                // text/html parts go both to the candidates and to others; the chosen one is
                // skipped later by its index. Parts whose type contains text/plain land in no list
                // and are never registered.
                if (StringHelper.startsWith(resource.contentType, "text/html")) {
                    htmlParts.addItem(resource);
                    others.addItem(i);
                } else if (!StringHelper.contains(resource.contentType, "text/plain")) {
                    others.addItem(i);
                }
            }
        }
        Iterator iterator = nestedIndexes.iterator();
        try {
            while (iterator.hasNext()) {
                // Each nested part is parsed again so its nested document's chosen HTML part can
                // compete; index -1 keeps it from matching any top-level index in processParts.
                int nestedIndex = TypeConverter.unbox(iterator.next(), int.class).intValue();
                BitmapException resource = new BitmapException(parts.get_Item(nestedIndex));
                if (resource.nestedDocument.htmlPart != null) {
                    resource.nestedDocument.htmlPart.index = -1;
                    htmlParts.addItem(resource.nestedDocument.htmlPart);
                }
            }
        } finally {
            // The iterator is disposed only when it implements Disposable.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // findHtmlPart throws when no candidate qualifies, so construction fails for a document
        // without HTML.
        htmlPart = findHtmlPart(htmlParts);
        processParts(parts, others, nestedIndexes, htmlPart);
    }

    /**
     * Keeps the candidate with the longest text among those isHtmlPart accepts; the comparison is
     * strict, so on equal lengths the earlier one wins. An empty list or no accepted text throws
     * SslException.
     */
    private static BitmapException findHtmlPart(GenericList<BitmapException> htmlParts) {
        BitmapException resource = null;
        int maxLength = 0;
        for (int i = 0; i < htmlParts.size(); i++) {
            String html = htmlParts.get_Item(i).getText();
            if (isHtmlPart(html) && html.length() > maxLength) {
                maxLength = htmlParts.get_Item(i).getText().length();
                resource = htmlParts.get_Item(i);
            }
        }
        if (resource == null) {
            throw new SslException("No html part found!");
        }
        return resource;
    }

    /**
     * Decodes the buffer as windows-1252, which maps each byte to one char, and takes the value
     * after the first boundary=" (10 chars) up to the next quote. For boundary="abc" the result is
     * the bytes of "\r\nabc" with "--" after the line break, so each split also consumes the line
     * break before the delimiter. The buffer must contain boundary="...".
     */
    private static byte[] extractBoundary(byte[] buffer) {
        EncodingHelper windows1252 = EncodingHelper.getEncoding("windows-1252");
        String text = windows1252.getString(buffer);
        String boundary = StringHelper.concatAll(new String[]{"\r\n--", StringHelper.substringFrom(text, StringHelper.indexOf(text, "boundary=\"", (short) 5) + 10)});
        return windows1252.getBytes(
                StringHelper.substring(boundary, 0, StringHelper.indexOf(boundary, "\"", (short) 5)));
    }

    /**
     * Accepts text containing "<!DOCTYPE HTML " anywhere, or whose first "<html" lies within the
     * first 101 characters; "<html" first found at index 150 is rejected, as is null or empty
     * text.
     */
    private static boolean isHtmlPart(String text) {
        if (StringHelper.isNullOrEmpty(text)) {
            return false;
        } else if (StringHelper.indexOf(text, "<!DOCTYPE HTML ", (short) 5) >= 0) {
            return true;
        } else if (StringHelper.indexOf(text, "<html", (short) 5) < 0) {
            return false;
        } else if (StringHelper.indexOf(text, "<html", (short) 5) > 100) {
            return false;
        } else {
            return true;
        }
    }

    // Tries the whole reference first, then the tails that follow each path separator.
    private static void replaceReference(String[] wText, String text, String fileName) {
        // Each replacement covers every occurrence, and only the first variant found is applied.
        if (StringHelper.indexOf((wText[0]), text, (short) 5) > -1) {
            wText[0] = StringHelper.replace(wText[0], text, fileName);
        } else {
            // The second try drops every '&' from the reference before searching.
            String textWithoutAmp = StringHelper.replace(text, "&", "");
            if (StringHelper.indexOf((wText[0]), textWithoutAmp, (short) 5) > -1) {
                wText[0] = StringHelper.replace(wText[0], textWithoutAmp, fileName);
            } else {
                char[] delimiter = new char[] {'\\', '/'};
                int index = StringHelper.indexOfAny(text, delimiter, 0);
                while (index > -1) {
                    String name = StringHelper.substringFrom(text, index);
                    if (StringHelper.indexOf((wText[0]), name, (short) 5) > -1) {
                        wText[0] = StringHelper.replace(wText[0], name, fileName);
                        break;
                    }
                    String name2 = StringHelper.replace(name, "&", "");
                    if (StringHelper.indexOf((wText[0]), name2, (short) 5) > -1) {
                        wText[0] = StringHelper.replace(wText[0], name2, fileName);
                        break;
                    }
                    name = StringHelper.substringFrom(text, index + 1);
                    if (StringHelper.indexOf((wText[0]), name, (short) 5) > -1) {
                        wText[0] = StringHelper.replace(wText[0], name, fileName);
                        break;
                    }
                    name2 = StringHelper.replace(name, "&", "");
                    if (StringHelper.indexOf((wText[0]), name2, (short) 5) > -1) {
                        wText[0] = StringHelper.replace(wText[0], name2, fileName);
                        break;
                    }
                    // A separator in the last position ends the search, since no later separator
                    // can follow it.
                    if (index < text.length() - 1) {
                        index = StringHelper.indexOfAny(text, delimiter, index + 1);
                    } else {
                        index = -1;
                    }
                }
            }
        }
    }

    private void processParts(GenericList<byte[]> parts, GenericList<Integer> others, GenericList<Integer> nestedIndexes, BitmapException htmlPart) {
        // html must be set before the rewrite below, which works on this field.
        html = htmlPart.getText();

        Iterator iterator = nestedIndexes.iterator();
        try {
            while (iterator.hasNext()) {
                int index = TypeConverter.unbox(iterator.next(), int.class).intValue();
                // Parts are parsed a second time as MimeResource; only those with a nested
                // document become nested handlers.
                MimeResource nestedResource = new MimeResource(parts.get_Item(index));
                if (nestedResource.nestedDocument != null) {
                    nested.addItem(nestedResource.nestedDocument);
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        GenericList<ResourceEntry> resourceEntries = new GenericList<ResourceEntry>();

        Iterator iterator1 = others.iterator();
        try {
            while (iterator1.hasNext()) {
                int index = TypeConverter.unbox(iterator1.next(), int.class).intValue();
                // Skips the main part. When the main part came from a nested document its index is
                // -1, so nothing is skipped here.
                if (index == htmlPart.index) {
                    continue;
                }
                MimeResource resource = new MimeResource(parts.get_Item(index));
                if (resource.contentLocation == null && "text/plain".equals(resource.contentType)) {
                    continue;
                }

                // The original location is the text searched for in html; it may be null.
                String name = resource.contentLocation;
                // Index 3 gives a path starting "/3_" followed by a hash and a suffix. Lowercasing
                // keeps it equal to the dictionary key that invoke looks up.
                String fileName = StringHelper.toLower(resource.buildFileName(IntParser.format(index)));

                addResource(fileName, resource);
                resourceEntries.addItem(new ResourceEntry(name, fileName));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator1, Disposable.class)) {
                ((Disposable) iterator1).dispose();
            }
        }

        // Nested handlers receive the same rewrites only when html contains this META line
        // exactly, including its CRLF.
        replaceReferences(resourceEntries, StringHelper.contains(html, "<META \r\ncontent=\"IE=11.0000\""));
    }

    /**
     * Entries are applied in list order, each to the result of the previous one, so an earlier
     * rewrite can change what a later one finds. Recursion passes true, so the whole nested tree
     * is rewritten.
     */
    private void replaceReferences(GenericList<ResourceEntry> resourceEntries, boolean overwriteReferences) {
        Iterator iterator = resourceEntries.iterator();
        try {
            while (iterator.hasNext()) {
                ResourceEntry entry = (ResourceEntry) iterator.next();
                // The one-element array carries the rewritten text back from replaceReference.
                String[] wtext = new String[] {html};
                replaceReference(wtext, entry.name, entry.fileName);
                html = wtext[0];
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        if (overwriteReferences) {
            Iterator iterator1 = nested.iterator();
            try {
                while (iterator1.hasNext()) {
                    ((MhtmlHandler) iterator1.next()).replaceReferences(resourceEntries, true);
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator1, Disposable.class)) {
                    ((Disposable) iterator1).dispose();
                }
            }
        }
    }

    public void addResource(String referenceUrl, MimeResource resource) {
        resources.addItem(referenceUrl, resource);
    }

    @Override
    public void invoke(INetworkOperationContext context) {
        // A response is set only when the pathname exactly matches a generated path; either way
        // the context is passed on by next, so later handlers see the response set here.
        if (resources.containsKey(context.getRequest().getRequestUri().getPathname())) {
            MimeResource resource = resources.get_Item(context.getRequest().getRequestUri().getPathname());
            context.setResponse(new ResponseMessage(200));
            context.getResponse().setContent(new ByteArrayContent(resource.body));
            context.getResponse().setRequest(context.getRequest());
            // The media type comes from the part's own Content-Type header.
            context.getResponse().getHeaders().getContentType().setMediaType(MimeType.to_MimeType(resource.contentType));
        }
        next(context);
    }
}
