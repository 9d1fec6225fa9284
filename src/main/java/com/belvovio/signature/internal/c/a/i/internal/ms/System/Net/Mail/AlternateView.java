/*
 * Builds a mail alternate view from a string or a stream, and each view owns its own collection of
 * linked resources and an optional base URI. The string factories encode the text into an
 * in-memory stream, set its transfer encoding to 0 and pick the encoding from an explicit
 * argument, from the content type's charset, or from the default. Disposing with disposing true
 * releases every linked resource before the base class disposes itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.ms.System.Net.Mail;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.ParsedUri;
import com.belvovio.signature.internal.c.a.i.internal.lT.ContentType;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class AlternateView extends AttachmentBase {
    private com.belvovio.signature.internal.array.ParsedUri baseUri;
    /**
     * Every constructor creates this list, so getLinkedResources never returns null, and dispose
     * walks it to release each resource.
     */
    private LinkedResourceCollection linkedResources;

    public AlternateView(String _content) {
        super(_content);

        linkedResources = new LinkedResourceCollection();
        // Java requires the base call to come first, so this null test can only follow it, and the
        // base constructor sees the value before it is rejected.
        if (_content == null) {
            throw new ArgumentNullException();
        }
    }

    public AlternateView(String _content, com.belvovio.signature.internal.c.a.i.internal.lT.ContentType contentType) {
        super(_content, contentType);

        linkedResources = new LinkedResourceCollection();
        if (_content == null) {
            throw new ArgumentNullException();
        }
    }

    public AlternateView(String _content, String mediaType) {
        super(_content, mediaType);

        linkedResources = new LinkedResourceCollection();
        if (_content == null) {
            throw new ArgumentNullException();
        }
    }

    /**
     * Stream constructors do no null check of their own and leave any such rule to the base class.
     */
    public AlternateView(Stream _content) {
        super(_content);

        linkedResources = new LinkedResourceCollection();
    }

    public AlternateView(Stream _content, String mediaType) {
        super(_content, mediaType);

        linkedResources = new LinkedResourceCollection();
    }

    public AlternateView(Stream _content, com.belvovio.signature.internal.c.a.i.internal.lT.ContentType contentType) {
        super(_content, contentType);

        linkedResources = new LinkedResourceCollection();
    }

    public com.belvovio.signature.internal.array.ParsedUri getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(com.belvovio.signature.internal.array.ParsedUri baseUri) {
        this.baseUri = baseUri;
    }

    public LinkedResourceCollection getLinkedResources() {
        return linkedResources;
    }

    public static AlternateView createAlternateViewFromString(String _content) {
        if (_content == null) {
            throw new ArgumentNullException();
        }
        // Encodes with the default encoding and uses the stream-only constructor, so no content
        // type or charset is passed to the base class with these bytes.
        MemoryStream ms = new MemoryStream(Encoding2.getDefault().getBytes(_content));
        AlternateView view = new AlternateView(ms);
        view.setTransferEncoding(0);
        return view;
    }

    public static AlternateView createAlternateViewFromString(String _content, com.belvovio.signature.internal.c.a.i.internal.lT.ContentType _type) {
        if (_content == null) {
            throw new ArgumentNullException("content");
        }

        Encoding2 encoding;

        // Use the charset of the content type when one is given
        if (_type.getCharSet() != null) {
            encoding = Encoding2.getEncoding(_type.getCharSet());
        } else {
            encoding = Encoding2.getDefault();
        }

        // The given content type goes to the view unchanged, so its charset names the encoding of
        // the bytes only when the charset branch was taken; otherwise the bytes are in the default
        // encoding.
        MemoryStream ms = new MemoryStream(encoding.getBytes(_content));
        AlternateView view = new AlternateView(ms, _type);
        view.setTransferEncoding(0);
        return view;
    }

    public static AlternateView createAlternateViewFromString(String _content, Encoding2 _encoding, String mediaType) {
        if (_content == null) {
            throw new ArgumentNullException("content");
        }

        Encoding2 encoding;
        if (_encoding == null) {
            encoding = Encoding2.getDefault();
        } else {
            encoding = _encoding;
        }
        MemoryStream ms = new MemoryStream(encoding.getBytes(_content));
        // A fresh content type is built so that its charset is the name of the encoding actually
        // used; with a null encoding argument, it names the default encoding.
        com.belvovio.signature.internal.c.a.i.internal.lT.ContentType type = new com.belvovio.signature.internal.c.a.i.internal.lT.ContentType();
        type.setMediaType(mediaType);
        type.setCharSet(encoding.getCharsetName());
        AlternateView view = new AlternateView(ms, type);
        view.setTransferEncoding(0);
        return view;
    }

    @Override
    protected void dispose(boolean disposing) {
        // Linked resources are released only on an explicit dispose (disposing true), while the
        // base dispose runs in both cases, after them.
        if (disposing) {
            for (LinkedResource resource : linkedResources) {
                resource.dispose();
            }
        }
        super.dispose(disposing);
    }

}
