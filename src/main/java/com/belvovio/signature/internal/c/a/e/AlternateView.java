/*
 * Wraps a message body view as an attachment-style part that can own a lazily created collection
 * of linked resources. The static factories check the text and content type and pick an encoding
 * when none is given. When the content is calendar content, they replace the content type with one
 * built from its method and charset. The encoded content is then stored in a fresh view. cloneView
 * copies both the linked resources and the underlying part, and dispose releases the linked
 * resources before the base class cleanup.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.conversion.TypeCast;
import com.belvovio.signature.internal.c.a.e.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.runtime.ObjectTypes;
import com.belvovio.signature.internal.c.a.e.internal.runtime.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

/// <summary>
/// Represents an alternate view of an email message's body.
/// </summary:>
public class AlternateView extends AttachmentBase {
    /**
     * Null until first requested through getLinkedResources or copied by cloneView, so code inside
     * this class must check for null before using it.
     */
    private LinkedResourceCollection linkedResources;

    Object tag;

    AlternateView(Stream contentStream, String contentType) {
        super(contentStream, contentType);
    }

    AlternateView(Stream contentStream, ContentType contentType) {
        super(contentStream, contentType);
    }

    AlternateView() {
    }

    AlternateView(MimePart part) {
        super(part);
    }

    /// <summary>
    /// Gets the linked resources.
    /// </summary:>
    /// <value>A LinkedResourceCollection object.</value:>
    public final LinkedResourceCollection getLinkedResources() {
        // The disposed flag comes from the base class; after disposal the getter throws instead of
        // creating a new collection.
        if (disposed) {
            throw new ObjectDisposedException(ObjectTypes.getType(this).getName());
        }
        // Created on first access, so every caller, including a collection that subscribes to its
        // removal event, gets a non-null instance.
        if (linkedResources == null) {
            linkedResources = new LinkedResourceCollection();
        }
        return linkedResources;
    }

    final AlternateView cloneView() {
        // The copy starts from the parameterless constructor and gets its content only through the
        // cloned part assigned below.
        AlternateView result = new AlternateView();
        if (linkedResources != null) {
            // Each linked resource is cloned one by one into a new list, so adding or removing
            // resources on the copy leaves the original list unchanged; a source with no
            // collection yields a copy with none.
            result.linkedResources = new LinkedResourceCollection();
            for (int i = 0; i < linkedResources.size(); i++) {
                result.linkedResources.addItem(((LinkedResource) linkedResources.get_Item(i)).cloneResource());
            }
        }
        // A container part is cloned through cloneContainer, any other part through clonePart.
        MailPartContainer container = TypeCast.tryCast(part, MailPartContainer.class);
        result.part = (container != null) ? container.cloneContainer() : part.clonePart();
        return result;
    }

    /// <summary>
    /// Creates an AlternateView using the specific content string.
    /// </summary:>
    /// <param name="content">The string content to use for the view.</param:>
    /// <returns>An AlternateView.</returns:>
    public static AlternateView fromText(String content) {
        // Passes no encoding and an empty content type, so the encoding is chosen from the content
        // and the type falls back to the default below.
        return createFromStringAndCharset(content, null, "");
    }

    static AlternateView createFromStringAndCharset(String content, TextEncoding encoding, String contentType) {
        // Null and empty both fall back to the MediaTypeNames.Text.CSS constant.
        if (StringHelper.isNullOrEmpty(contentType)) {
            contentType = MediaTypeNames.Text.CSS;
        }
        return createFromContent(content, encoding, new ContentType(contentType), 0);
    }

    public static AlternateView createFromStringAndType(String content, ContentType contentType) {
        return createFromContent(content, null, contentType, 0);
    }

    /**
     * The options value goes straight to setEncodedContent; both factories in this class pass 0.
     */
    private static AlternateView createFromContent(String content, TextEncoding encoding, ContentType contentType, int options) {
        if (content == null) {
            throw new ArgumentNullException(zbla.a(new byte[]{}));
        }
        if (contentType == null) {
            throw new ArgumentNullException(zbla.a(new byte[]{}));
        }
        if (encoding == null) {
            // chooseEncoding picks an encoding from the content and type only when the caller gave
            // none.
            encoding = chooseEncoding(content, contentType);
        }
        // For a media type ending with a fixed suffix, the text is encoded and parsed as a
        // calendar component; when that yields an entry, the content type is rebuilt from the
        // entry's method value and the encoding's charset, and a null result leaves the given type
        // unchanged.
        if (StringHelper.endsWith(contentType.getMediaType(), zbla.a(new byte[]{}), (short) 5)) {
            CalendarComponent2 entry = CalendarComponent2.parse(new MemoryStream(encoding.getBytes(content)));
            if (entry != null) {
                String contentTypeString = Appointment.formatText(entry.getMethodProperty().getValue(), CodePageHelper.getCharset(encoding));
                contentType = new ContentType(contentTypeString);
            }
        }

        AlternateView av = new AlternateView();
        av.setEncodedContent(content, encoding, contentType, options);
        return av;
    }

    @Override
    MapiAttachment toMapiAttachment(int validIndex, int dataSize, int attachmentFlags, boolean signed) {
        throw new NotImplementedException();
    }

    /// <summary>
    /// Releases the unmanaged resources used by the AttachmentBase and optionally releases the managed resources.
    /// </summary:>
    /// <param name="disposing">true to release both managed and unmanaged resources; false to release only unmanaged resources.</param:>
    @Override
    protected void dispose(boolean disposing) {
        if (disposed) {
            return;
        }
        // Linked resources are released only on an explicit dispose, and the early return above
        // keeps a second call from disposing them again.
        if (disposing) {
            if (linkedResources != null) {
                linkedResources.dispose();
            }
        }

        super.dispose(disposing);
    }
}
