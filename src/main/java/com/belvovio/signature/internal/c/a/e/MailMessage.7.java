/*
 * Turns the message's bodies, alternate views, linked resources and attachments into one MIME part
 * tree, which buildParts hands to contentWriter.setContent. buildParts picks a layout from the
 * counts of views, attachments and linked resources and from the content type parsed from
 * contentWriter's headers. It then nests MailPartContainer instances around the parts of those
 * views, resources and attachments. The boundaries field is published to all containers through a
 * class-level call, while the boundaries gathered during one build are returned to the caller.
 * setAlternateView and hasAlternateView keep the view collection keyed by media type, and
 * buildParts reads that collection.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.IdGenerator;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.b.DoubleParser;
import com.belvovio.signature.internal.c.a.e.internal.d.ListAdapter;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

import java.io.Closeable;

/**
 * <p>
 * Represents an email message built from alternate views, linked resources
 * and attachments.
 * </p>
 */
public class MailMessage extends MailBase implements IDisposable, IGenericEnumerable<MailMessage>, Closeable {
    /**
     * Built once per instance when it is constructed, by joining a fresh GUID string, a decoded
     * separator, the current long time string, another decoded piece and a formatted generated
     * number.
     */
    private final String messageId = StringHelper.concat(new String[]{Guid.newGuid().toString(),
            EncodedStrings.decode(new byte[]{}), DateTime.getNow().toLongTimeString(), EncodedStrings.decode(new byte[]{}),
            DoubleParser.format(new IdGenerator().generate())});
    private static final String textLabel = EncodedStrings.decode(new byte[]{});
    private static final String textTag = EncodedStrings.decode(new byte[]{});


    /**
     * Views held by the message; buildParts also reads them through getAlternateViews() when
     * choosing a layout.
     */
    AlternateViewCollection alternateViews = new AlternateViewCollection();

    LinkedResourceCollection linkedResources = new LinkedResourceCollection();

    /**
     * Body text; when it is non-null and isBodyHtml() is false, buildParts prefers it over
     * htmlBody.
     */
    String body;

    String htmlBody;

    /**
     * Charset handed to AlternateView.createFromStringAndCharset whenever a view is built from
     * body or htmlBody.
     */
    TextEncoding bodyEncoding;

    boolean bodyHtml;

    /**
     * Must be set before buildParts runs: its headers supply the parsed content type, and it
     * receives the finished content.
     */
    ContentWriter contentWriter;

    /**
     * View built from body, htmlBody or the source during one build; it is disposed at the start
     * of the next build.
     */
    private AlternateView alternateView;

    /**
     * Published to all containers through MailPartContainer.setSharedBoundaries; a size of exactly
     * one also picks a container variant in the general layout.
     */
    List<String> boundaries = new List<String>();


    /**
     * Only read when attachments are added in the general layout: while it is false, a matching
     * attachment part is given kind 3.
     */
    boolean dirtyFlag = false;


    /**
     * Returns only the boundaries collected from containers made in this call, not the boundaries
     * field. Each branch ends with exactly one contentWriter.setContent call, or in one case with
     * only a default content type header.
     */
    List<String> buildParts() {

        // This local shadows the field of the same name, so the collectPartBoundaries calls below
        // fill this list, and the field is left alone.
        final List<String> boundaries = new List<String>();
        // With no attachments, two headers are dropped when a disposition header exists and its
        // type equals a decoded constant, so a stale disposition does not carry into the new
        // layout.
        if (getAttachments().size() == 0 && getHeaders().contains(EncodedStrings.decode(new byte[]{}))) {
            ContentDisposition dis = new ContentDisposition(getHeaders().get_Item(EncodedStrings.decode(new byte[]{})));
            if (EncodedStrings.decode(new byte[]{}).equals(dis.getDispositionType())) {
                getHeaders().remove(EncodedStrings.decode(new byte[]{}));
                getHeaders().remove(EncodedStrings.decode(new byte[]{}));
            }
        }

        // Disposing and clearing the view from the previous call ensures each build starts fresh
        // from the current body fields.
        if (alternateView != null) {
            alternateView.dispose();
            alternateView = null;
        }
        // Null when contentWriter has no parsed content type header; several branches below treat
        // null as "no type constraint".
        ContentType contentType = (ContentType) contentWriter.getHeaders().getParsedValue(EncodedStrings.decode(new byte[]{}));
        // This is done before any container in this method is built, so each new container sees
        // the field's boundaries.
        MailPartContainer.setSharedBoundaries(new ListAdapter<String>(this.boundaries));
        // a marked message holding a single matching attachment is written as that attachment alone

        if (isMarked()) {
            if (contentType != null && EncodedStrings.decode(new byte[]{}).equals(contentType.getMediaType()) &&
                    getAttachments().size() == 1 && EncodedStrings.decode(new byte[]{}).equals(getAttachments().get_Item(0).getName())) {
                contentWriter.setContent(getAttachments().get_Item(0).getPart());
                return boundaries;
            }
        }
        // No views and no attachments: the content comes from the source, from a body, or from
        // linked resources alone.
        if (getAlternateViews().size() == 0 && getAttachments().size() == 0) {
            // The source's bytes are copied into a local view and then stored in the field, so the
            // linked resource check below sees it. This branch is skipped for marked messages.
            if (!isMarked() && getSource() != null && getSource().available) {
                AlternateView alternateView = new AlternateView();
                MemoryStream memoryStream = new MemoryStream();
                getSource().writeTo(memoryStream);
                alternateView.setBinaryContent(memoryStream.toArray());
                this.alternateView = alternateView;
            } else if (body != null && !isBodyHtml()) {
                // These assignments write the field directly; unlike the source branch, no local
                // view is declared here.
                alternateView = AlternateView.createFromStringAndCharset(body, bodyEncoding, MediaTypeNames.Text.CSS);
            } else if (htmlBody != null) {
                alternateView = AlternateView.createFromStringAndCharset(htmlBody, bodyEncoding, MediaTypeNames.Text.HTML);
            }

            if (linkedResources.size() > 0) {
                if (alternateView == null) {
                    // With no view, the linked resources alone fill a kind 0 container, and null
                    // entries are skipped.
                    MailPartContainer multipart = new MailPartContainer(0);
                    collectPartBoundaries(multipart, boundaries);
                    for (LinkedResource linkedResource : linkedResources) {
                        if (linkedResource != null) {
                            linkedResource.flushPart();
                            multipart.getParts().addItem(linkedResource.getPart());
                        }
                    }
                    contentWriter.setContent(multipart);
                } else {
                    // With a view, the view comes first in a kind 3 container, followed by every
                    // linked resource. Entries in this loop are not null-checked.
                    MailPartContainer multipartRelated = new MailPartContainer(3);
                    collectPartBoundaries(multipartRelated, boundaries);
                    multipartRelated.getParts().addItem(alternateView.getPart());
                    for (LinkedResource e : linkedResources) {
                        e.flushPart();
                        multipartRelated.getParts().addItem(e.getPart());
                    }
                    contentWriter.setContent(multipartRelated);
                }
            } else {
                if (alternateView != null) {
                    contentWriter.setContent(alternateView.getPart());
                } else {
                    // With nothing to write, only a default content type is set, and only if none
                    // was parsed. The content itself is not set.
                    if (contentType == null) {
                        contentWriter.getHeaders().setParsedValue(HeaderNames.get(8),
                                new ContentType(EncodedStrings.decode(new byte[]{})));
                    }
                }
            }
        } else if (getAlternateViews().size() == 0 && getAttachments().size() > 0) {
            // A matching content type and disposition let the first attachment of one of two media
            // types stand in for the whole message, and no container is built.
            String disValue = contentWriter.getHeaders().get_Item(EncodedStrings.decode(new byte[]{}));
            if (contentType != null && disValue != null && (StringHelper.indexOf(contentType.getMediaType(),
                    EncodedStrings.decode(new byte[]{}), (short) 4) != -1 || StringHelper.indexOf(contentType.getMediaType(),
                    EncodedStrings.decode(new byte[]{}), (short) 4) != -1)
                    && StringHelper.indexOf(disValue, EncodedStrings.decode(new byte[]{}), (short) 4) != -1) {
                for (Attachment attachment : getAttachments()) {
                    if (attachment != null) {
                        if (EncodedStrings.decode(new byte[]{}).equals(attachment.getContentType().getMediaType())
                                || EncodedStrings.decode(new byte[]{}).equals(attachment.getContentType().getMediaType())) {
                            contentWriter.setContent(attachment.getPart());
                            return boundaries;
                        }
                    }
                }
            }

            // Otherwise the layout is base[view or kind 3 group(view, resources), attachments...].
            // An empty text view is used when neither body is set.
            MailPartContainer base = new MailPartContainer(0);
            collectPartBoundaries(base, boundaries);

            if (body != null && !isBodyHtml()) {
                alternateView = AlternateView.createFromStringAndCharset(body, bodyEncoding, MediaTypeNames.Text.CSS);
            } else if (htmlBody != null) {
                alternateView = AlternateView.createFromStringAndCharset(htmlBody, bodyEncoding, MediaTypeNames.Text.HTML);
            } else
                alternateView = AlternateView.fromText(StringHelper.EMPTY);

            if (linkedResources.size() > 0) {
                MailPartContainer mixBase = new MailPartContainer(3);
                mixBase.getParts().addItem(alternateView.getPart());
                collectPartBoundaries(mixBase, boundaries);
                for (LinkedResource resource : linkedResources) {
                    resource.flushPart();
                    mixBase.getParts().addItem(resource.getPart());
                }

                // The group holding the view and the linked resources goes into base before any
                // attachment, so the body comes first.
                base.getParts().addItem(mixBase);
            } else
                base.getParts().addItem(alternateView.getPart());

            for (Attachment attachment : getAttachments()) {
                if (attachment != null) {
                    attachment.flushPart();
                    base.getParts().addItem(attachment.getPart());
                }
            }

            contentWriter.setContent(base);
        } else if ((contentType == null || StringHelper.indexOf(contentType.getMediaType(),
                EncodedStrings.decode(new byte[]{}), (short) 4) != 0) && getAlternateViews().size() == 1 &&
                getAlternateViews().get_Item(0).getLinkedResources().size() == 0 &&
                getAttachments().size() == 0 && getLinkedResources().size() == 0 &&
                (hasAlternateView(MediaTypeNames.Text.CSS) || hasAlternateView(MediaTypeNames.Text.HTML) ||
                        StringHelper.startsWith(getAlternateViews().get_Item(0).getContentType().getMediaType(),
                                EncodedStrings.decode(new byte[]{})))) {
            // a single plain view is copied straight into the message content
            contentWriter.setContent(new MimePart(contentWriter.getHeaders()));
            // The single view's type, transfer encoding, body and charset are copied onto a
            // MimePart built on the writer's own headers, so no wrapper container appears.
            contentWriter.getContent().setContentType(getAlternateViews().get_Item(0).getPart().getContentType());
            contentWriter.getContent().setTransferEncoding(getAlternateViews().get_Item(0).getPart().getTransferEncoding());
            TypeCast.cast(contentWriter.getContent(), MimePart.class).setBody(getAlternateViews().get_Item(0).getPart().getBody());
            TypeCast.cast(contentWriter.getContent(), MimePart.class).setCharset(getAlternateViews().get_Item(0).getPart().getCharset());
        } else {
            // General layout: base holds the views; wrapper and alternateViewsPart are created
            // only when attachments or certain media types are present.
            MailPartContainer base = null, alternateViewsPart = null;
            MailPartContainer wrapper = null;
            // When a decoded media type is present and the content type parameter differs from a
            // constant, the first redundant view is removed and base becomes a kind 3 container.
            if (hasMediaType(EncodedStrings.decode(new byte[]{})) &&
                    !EncodedStrings.decode(new byte[]{}).equals(getContentTypeParameter())) {
                removeRedundantAlternateView();
                base = new MailPartContainer(3);
            } else {
                // && binds tighter than ||, so this reads (no attachments, no linked resources and
                // the media type absent) OR (exactly one stored boundary and at most one view).
                // Example: one stored boundary with one view takes the flagged variant, even with
                // attachments.
                if (getAttachments().size() == 0 && getLinkedResources().size() == 0 &&
                        !hasMediaType(EncodedStrings.decode(new byte[]{})) ||
                        this.boundaries.size() == 1 &&
                                (getAlternateViews().size() == 0 || getAlternateViews().size() == 1)) {
                    base = new MailPartContainer(1, true);
                } else {
                    base = new MailPartContainer(1);
                }
            }

            collectPartBoundaries(base, boundaries);

            for (AlternateView view : getAlternateViews()) {
                if (view == null)
                    continue;

                view.flushPart();
                // A view with its own resources is grouped with them in a nested kind 3 container;
                // other views go into base directly.
                if (view.getLinkedResources().size() > 0) {
                    MailPartContainer mailPartContainer = new MailPartContainer(3);
                    collectPartBoundaries(mailPartContainer, boundaries);
                    // exchange boundaries between the outer and the nested container
                    String tempBoundary = base.getContentType().getBoundary();
                    base.getContentType().setBoundary(mailPartContainer.getContentType().getBoundary());
                    mailPartContainer.getContentType().setBoundary(tempBoundary);

                    mailPartContainer.setContentType(view.getPart().cloneContentType());
                    mailPartContainer.getParts().addItem(view.getPart());
                    for (LinkedResource linkedResource : view.getLinkedResources()) {
                        linkedResource.flushPart();
                        mailPartContainer.getParts().addItem(linkedResource.getPart());
                    }

                    base.getParts().addItem(mailPartContainer);
                } else {
                    base.getParts().addItem(view.getPart());
                }
            }

            if (linkedResources.size() > 0) {
                // If base's media type contains the constant, message-level resources are appended
                // to it directly; otherwise base is wrapped with them.
                if (StringHelper.indexOf(base.getContentType().getMediaType(),
                        EncodedStrings.decode(new byte[]{}), (short) 5) >= 0) {
                    for (LinkedResource l : linkedResources) {
                        l.flushPart();
                        base.getParts().addItem(l.getPart());
                    }
                } else {
                    MailPartContainer altBase = new MailPartContainer(3);
                    collectPartBoundaries(altBase, boundaries);
                    // A base with one part is unwrapped, so altBase holds that part rather than a
                    // container with one child.
                    if (base.getParts().size() == 1) {
                        altBase.getParts().addItem(base.getParts().get_Item(0));
                    } else {
                        altBase.getParts().addItem(base);
                    }
                    for (LinkedResource l : linkedResources) {
                        l.flushPart();
                        altBase.getParts().addItem(l.getPart());
                    }
                    base = altBase;
                }
            }

            // Attachments, or the listed media type, force an outer container around base.
            if (getAttachments().size() > 0 || hasMediaType(EncodedStrings.decode(new byte[]{}))) {
                MimePart calendarPart = null;

                // Both media types must be present; a kind 4 container then gets a new content
                // type but keeps its generated boundary.
                if (hasMediaType(EncodedStrings.decode(new byte[]{})) && hasMediaType(EncodedStrings.decode(new byte[]{}))) {
                    alternateViewsPart = new MailPartContainer(4);
                    String boundary = alternateViewsPart.getContentType().getBoundary();
                    alternateViewsPart.setContentType(new ContentType(EncodedStrings.decode(new byte[]{})));
                    alternateViewsPart.getContentType().setBoundary(boundary);
                } else if (contentType == null || StringHelper.indexOf(contentType.getMediaType(),
                        EncodedStrings.decode(new byte[]{}), (short) 5) == -1 ||
                        contentType.getParameters().get_Item(EncodedStrings.decode(new byte[]{})) != null &&
                                EncodedStrings.decode(new byte[]{})
                                        .equals(contentType.getParameters().get_Item(EncodedStrings.decode(new byte[]{})))) {
                    // Created when no type was parsed, when the type lacks the constant, or when a
                    // named parameter equals the constant; otherwise it stays null until the check
                    // below.
                    alternateViewsPart = new MailPartContainer(0, false);
                    collectPartBoundaries(alternateViewsPart, boundaries);
                }

                // With exactly one attachment, the wrapper holds the body and, only if that
                // attachment has one of the two media types, the attachment. Other attachments are
                // never reached on this path.
                if (hasMediaType(EncodedStrings.decode(new byte[]{}))) {
                    wrapper = new MailPartContainer(0, false);
                    wrapper.applyContentType(null, (ContentType) contentType);
                    if (getAttachments().size() == 1) {
                        wrapper.getParts().addItem(base.getParts().size() == 1 ? (BodyTextChecker) base.getParts().get_Item(0) : base);
                        if (StringHelper.areEqual(getAttachments().get_Item(0).getContentType().getMediaType(),
                                EncodedStrings.decode(new byte[]{})) || StringHelper.areEqual(getAttachments().get_Item(0).getContentType().getMediaType(),
                                EncodedStrings.decode(new byte[]{}))) {
                            getAttachments().get_Item(0).flushPart();
                            wrapper.getParts().addItem(getAttachments().get_Item(0).getPart());
                        }
                        contentWriter.setContent(wrapper);
                        return boundaries;
                    }
                }

                // With the media type present and no container made above, base itself takes the
                // attachments.
                if (hasMediaType(EncodedStrings.decode(new byte[]{})) && alternateViewsPart == null) {
                    alternateViewsPart = base;
                } else {
                    alternateViewsPart.getParts().addItem(base.getParts().size() == 1 ? (BodyTextChecker) base.getParts().get_Item(0) : base);
                }

                // Null attachments are skipped. The matching media types are held back to be
                // placed last; if several match, only the last one is kept.
                for (Attachment att : getAttachments()) {
                    if (att == null)
                        continue;

                    if (StringHelper.areEqual(att.getContentType().getMediaType(), EncodedStrings.decode(new byte[]{})) ||
                            StringHelper.areEqual(att.getContentType().getMediaType(), EncodedStrings.decode(new byte[]{}))) {
                        calendarPart = att.getPart();
                    } else {
                        att.flushPart();
                        // Kind 3 is applied only while dirtyFlag is false and only when the part's
                        // media type equals the constant.
                        if (EncodedStrings.decode(new byte[]{}).equals(att.getPart().getContentType().getMediaType()) && !dirtyFlag)
                            att.getPart().setKind(3);
                        alternateViewsPart.getParts().addItem(att.getPart());
                    }
                }

                // Result is wrapper[alternateViewsPart, held part] when a wrapper exists,
                // otherwise alternateViewsPart with the held part appended at its end.
                if (wrapper != null && calendarPart != null) {
                    wrapper.getParts().addItem(alternateViewsPart);
                    wrapper.getParts().addItem(calendarPart);
                    contentWriter.setContent(wrapper);
                } else {
                    if (calendarPart != null) {
                        alternateViewsPart.getParts().addItem(calendarPart);
                    }
                    contentWriter.setContent(alternateViewsPart);
                }

            } else {
                // No attachments: a base with one part and an empty body usually yields that part
                // alone. The container is kept when the bodyHtml flag is set and body is not the
                // empty string, or when htmlBody is non-empty.
                if (base.getParts().size() == 1 && StringHelper.isNullOrEmpty(body)) {
                    // keep the container when an HTML body is present, otherwise write its single part
                    boolean isMultiplePart = bodyHtml && !StringHelper.areEqual(body, StringHelper.EMPTY);
                    if (!isMultiplePart) {
                        if (!StringHelper.isNullOrEmpty(htmlBody)) {
                            isMultiplePart = true;
                        }
                    }

                    if (isMultiplePart) {
                        contentWriter.setContent(base);
                    } else {
                        contentWriter.setContent((BodyTextChecker) base.getParts().get_Item(0));
                    }
                } else {
                    contentWriter.setContent(base);
                }
            }
        }
        return boundaries;
    }

    /**
     * Removes at most one view: the first whose media type contains the constant. It does nothing
     * when getBodyHtmlValue() is 0.
     */
    private void removeRedundantAlternateView() {
        if (getBodyHtmlValue() == 0)
            return;

        for (int i = 0; i < getAlternateViews().size(); i++) {
            ContentType t = getAlternateViews().get_Item(i).getContentType();
            if (t != null && StringHelper.indexOf(t.getMediaType(),
                    EncodedStrings.decode(new byte[]{}), (short) 5) >= 0) {
                // The loop stops right after removeAt, so the index shift it causes never affects
                // another iteration.
                getAlternateViews().removeAt(i);
                break;
            }
        }
    }

    /**
     * Replaces the first view whose media type compares equal to contentType, or appends av when
     * none matches. Example: with views of types A and B, setAlternateView of B swaps in av at
     * index 1.
     */
    final void setAlternateView(String contentType, AlternateView av) {
        for (int i = 0; i < alternateViews.size(); i++) {
            if (StringHelper.compare(alternateViews.get_Item(i).getContentType().getMediaType(), contentType, true) == 0) {
                // The replaced view's linked resources are added to av first, so resources
                // attached earlier survive the replacement.
                if (alternateViews.get_Item(i).getLinkedResources() != null) {
                    for (LinkedResource l : alternateViews.get_Item(i).getLinkedResources()) {
                        av.getLinkedResources().addItem(l);
                    }
                }

                alternateViews.set_Item(i, av);
                return;
            }
        }

        alternateViews.addItem(av);
    }

    /**
     * Uses the same comparison as setAlternateView, so a type reported present here is the one
     * setAlternateView would replace.
     */
    private boolean hasAlternateView(String contentType) {
        for (int i = 0; i < alternateViews.size(); i++) {
            if (StringHelper.compare(alternateViews.get_Item(i).getContentType().getMediaType(), contentType, true) == 0)
                return true;
        }

        return false;
    }

}
