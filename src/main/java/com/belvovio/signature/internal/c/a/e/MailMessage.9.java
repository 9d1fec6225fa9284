/*
 * Represents a mail message that keeps a plain body and an HTML body next to the alternate views,
 * attachments and linked resources inherited from MailBase. subscribeEvents attaches handlers to
 * those collections: clearing or removing views nulls the stored body fields, changes to views or
 * attachments drop a header, and linked-resource removal rewrites the body text through
 * decodeText. The content-type scans all walk getAllAttachments, which lists alternate views ahead
 * of attachments. replaceHeaderToken rewrites header text and reports whether it matched through a
 * one-element boolean array, and MessageEnumerator hands back its message a single time per reset.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.shaded.email.core.internal.parsing.AttributeParser;
import com.belvovio.signature.internal.shaded.email.core.internal.util.Guid;
import com.belvovio.signature.internal.shaded.email.core.internal.util.IdGenerator;
import com.belvovio.signature.internal.shaded.email.core.internal.util.StringHelper;
import com.belvovio.signature.internal.shaded.email.core.internal.util.DoubleParser;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.EventArgs;
import com.belvovio.signature.internal.c.a.e.system.EventHandler;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.IEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;

import java.io.Closeable;
import java.util.Iterator;

/// <summary>
/// A mail message.
/// </summary>
public class MailMessage extends MailBase implements IDisposable, IGenericEnumerable<MailMessage>, Closeable {
    /**
     * Built once per instance from a new GUID, the current long time string and the text of the
     * next IdGenerator value, with a decoded separator between each pair of parts.
     */
    private final String messageId = StringHelper.concat(new String[]{Guid.newGuid().toString(), EncodedStrings.decode(new byte[]{}), DateTime.now().toLongTimeString(), EncodedStrings.decode(new byte[]{}), DoubleParser.toText(new IdGenerator().next())});

    /**
     * Static, so it is decoded once when the class loads and shared by every instance.
     */
    private static final String fixedText = EncodedStrings.decode(new byte[]{});

    /// <summary>
    /// Message body.
    /// </summary>
    String body;

    /// <summary>
    /// HTML message body.
    /// </summary>
    String htmlBody;

    private boolean fromOptions;

    /// <summary>
    /// Checks whether any attachment or alternate view has a content type matching the expected values.
    /// </summary>
    /// <returns>Whether a matching content type was found</returns>
    private boolean hasMatchingContentType() {
        // Alternate views and attachments are judged by the same test, and the first hit returns
        // at once without scanning the rest.
        for (AttachmentBase attachment : getAllAttachments()) {
            // The null check comes first because every later clause dereferences the content type.
            // The test passes when the media type starts with one constant, or when a parameter
            // equals a constant under comparison mode 5. It also passes when the media type is one
            // of two constants and either a parameter equals a constant, or the name equals a
            // constant while that parameter does not.
            if (attachment.getContentType() != null &&
                (StringHelper.startsWith(attachment.getContentType().getMediaType(), EncodedStrings.decode(new byte[]{}))
                 || (attachment.getContentType().getParameters().containsKey(EncodedStrings.decode(new byte[]{}))
                     && StringHelper.equals(attachment.getContentType().getParameters().get_Item(EncodedStrings.decode(new byte[]{})),
                                       EncodedStrings.decode(new byte[]{}), (short) 5)))
                || ((EncodedStrings.decode(new byte[]{}).equals(attachment.getContentType().getMediaType())
                     || EncodedStrings.decode(new byte[]{}).equals(attachment.getContentType().getMediaType()))
                    && (EncodedStrings.decode(new byte[]{}).equals(attachment.getContentType().getParameters().get_Item(EncodedStrings.decode(new byte[]{})))
                        || EncodedStrings.decode(new byte[]{}).equals(attachment.getContentType().getName())
                           && !EncodedStrings.decode(new byte[]{}).equals(
                                   attachment.getContentType().getParameters().get_Item(EncodedStrings.decode(new byte[]{})))))) {
                return true;
            }
        }

        // Also reached when the message has no views and no attachments.
        return false;
    }

    /// <summary>
    /// Checks whether any attachment or alternate view has a content type parameter with the expected value.
    /// </summary>
    /// <returns>Whether a matching content type parameter was found</returns>
    private boolean hasMatchingContentParameter() {
        // A narrower form of hasMatchingContentType that keeps only the parameter-value clause,
        // using the same comparison mode 5.
        for (AttachmentBase attachment : getAllAttachments()) {
            if (attachment.getContentType() != null
                    && attachment.getContentType().getParameters().containsKey(EncodedStrings.decode(new byte[]{}))
                    && StringHelper.equals(attachment.getContentType().getParameters().get_Item(EncodedStrings.decode(new byte[]{})),
                                      EncodedStrings.decode(new byte[]{}), (short) 5)) {
                return true;
            }
        }

        return false;
    }

    /// <summary>
    /// Gets a list of all attachments, including alternate views.
    /// </summary>
    /// <returns>A list of all attachments, including alternate views.</returns>
    private List<AttachmentBase> getAllAttachments() {
        // A new list is built on each call, so adding to or removing from it leaves the message's
        // own collections as they are.
        List<AttachmentBase> attachments = new List<AttachmentBase>();
        // Raw iterators are cast to AttachmentBase, so an element of any other type would throw
        // ClassCastException here.
        for (Iterator iterator = getAlternateViews().iterator(); iterator.hasNext();) {
            AttachmentBase view = (AttachmentBase) iterator.next();
            attachments.addItem(view);
        }

        // Attachments are appended after the views, so scans always see views first.
        for (Iterator iterator = getAttachments().iterator(); iterator.hasNext();) {
            AttachmentBase attachment = (AttachmentBase) iterator.next();
            attachments.addItem(attachment);
        }

        return attachments;
    }

    /// <summary>
    /// Replaces a header item value with a new token.
    /// </summary>
    /// <param name="header">Header text to search.</param>
    /// <param name="headerToken">Token within the header to replace.</param>
    /// <param name="replacement">New replacement value for the token.</param>
    /// <param name="wasMatch">Whether any match was found and replacement performed.</param>
    /// <returns>Header with matched tokens replaced, if found.</returns>
    private static String replaceHeaderToken(String header, String headerToken, String replacement, boolean[] wasMatch) {
        // wasMatch acts as an out parameter and must have at least one element; index 0 is written
        // before any input is checked.
        wasMatch[0] = true;
        if (!StringHelper.isNullOrEmpty(header) && !StringHelper.isNullOrEmpty(headerToken) && !StringHelper.isNullOrEmpty(replacement)) {
            //Grab the position of the token in the header
            int position = StringHelper.indexOf(header, headerToken);
            // An absent token leaves the header untouched and reports no match.
            if (position == -1) {
                wasMatch[0] = false;
                return header;
            }
            //Grab the header up to this point
            final String segment = StringHelper.substring(header, 0, position);
            //Find which of the two markers appears last in the segment
            final int lastFirstMarker = StringHelper.lastIndexOf(segment, EncodedStrings.decode(new byte[]{}), (short) 5);
            final int lastSecondMarker = StringHelper.lastIndexOf(segment, EncodedStrings.decode(new byte[]{}), (short) 5);
            int startPosition = 0;
            String prefix = StringHelper.Empty;
            // Replacement happens only when the first marker occurs later than the second. If
            // neither is found, both are -1 and this branch is skipped. Example: first marker at
            // 10, second at 4, token at 30 with length 5 gives a span from 10 of length 30 + 5 -
            // 10 = 25. That span runs through the token's end and is swapped for the formatted
            // replacement.
            if (lastFirstMarker > lastSecondMarker) {
                int markerPosition = lastFirstMarker;
                final String newSrcDef = EncodedStrings.decode(new byte[]{});
                //Replace the text from the marker through the token with the formatted replacement
                return StringHelper.replace(header, StringHelper.substring(header, markerPosition, (position + headerToken.length()) - markerPosition),
                                      StringHelper.format(newSrcDef, new Object[] {replacement}));
            }

            // Reached when the second marker is the later one or both are missing.
            wasMatch[0] = false;
            return header;
        }

        return header;
    }

    /// <summary>
    /// Converts a regular (non-regex) string into a regex string (specifically to escape all characters that should not be used with Regex).
    /// </summary>
    /// <param name="text">Text that should not use any regex operations but may be used as a value in a regex (i.e. used as value in the regex template).</param>
    /// <returns>A regex escaped string.</returns>
    private static String escapeRegex(String text) {
        // The ten characters are handled one after another, and each step works on the output of
        // the previous one. Reordering these lines can change the result if a replacement text
        // contains a character that is handled later.
        text = StringHelper.replace(text, ".", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, "+", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, "[", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, "]", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, "$", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, "^", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, "(", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, ")", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, "{", EncodedStrings.decode(new byte[]{}));
        text = StringHelper.replace(text, "}", EncodedStrings.decode(new byte[]{}));
        return text;
    }

    /// <summary>
    /// Removes every match of the built pattern from the given text.
    /// </summary>
    /// <param name="val">Text to process.</param>
    /// <returns>The text with all matches removed.</returns>
    private String decodeText(String charset, String val) {
        // The pattern is assembled from an empty array of parts before it is handed to the parser.
        String convertedMime = StringHelper.concat(new String[]{});
        // 66 is passed to AttributeParser as its option value alongside the pattern.
        AttributeParser qParser = new AttributeParser(convertedMime, 66);
        // Every match is replaced with the empty string, which removes it from val.
        return qParser.replace(val, StringHelper.Empty);
    }

    /**
     * Registers six handlers, each an anonymous EventHandler with a decoded delegate id whose
     * handle method forwards to a private method of this class.
     */
    private void subscribeEvents() {
        this.getAlternateViews().clearedEvent.add(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                resetMediaTypes(sender, e);
            }
        });

        this.getAlternateViews().removedEvent.add(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            // The call goes through MailMessage.this because an unqualified call here would
            // resolve to this same inner method and recurse without end.
            public void onAlternateViewRemoved(Object sender, AlternateViewRemovedEventArgs e) {
                MailMessage.this.onAlternateViewRemoved(sender, e);
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                // The cast assumes removedEvent is raised with AlternateViewRemovedEventArgs; any
                // other argument type throws ClassCastException.
                onAlternateViewRemoved(sender, (AlternateViewRemovedEventArgs)e);
            }
        });

        this.getAlternateViews().linkedResourceRemovedEvent.add(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            // Qualified with MailMessage.this for the same reason as the alternate-view handler,
            // so the call reaches the outer method.
            public void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
                MailMessage.this.onLinkedResourceRemoved(sender, e);
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs)e);
            }
        });

        this.getLinkedResources().removedEvent.add(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            public void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
                MailMessage.this.onLinkedResourceRemoved(sender, e);
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs)e);
            }
        });

        this.getAttachments().changed.add(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onAttachmentsChanged(sender, e);
            }
        });

        this.getAlternateViews().changedEvent.add(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onAlternateViewsChanged(sender, e);
            }
        });
    }

    /**
     * Builds new handler objects whose ids and targets mirror those in subscribeEvents. Any change
     * to one method's handlers must be repeated in the other.
     */
    protected void unsubscribeEvents() {
        this.getAlternateViews().clearedEvent.remove(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                resetMediaTypes(sender, e);
            }
        });

        this.getAlternateViews().removedEvent.remove(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            public void onAlternateViewRemoved(Object sender, AlternateViewRemovedEventArgs e) {
                MailMessage.this.onAlternateViewRemoved(sender, e);
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onAlternateViewRemoved(sender, (AlternateViewRemovedEventArgs)e);
            }
        });

        this.getAlternateViews().linkedResourceRemovedEvent.remove(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            public void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
                MailMessage.this.onLinkedResourceRemoved(sender, e);
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs)e);
            }
        });

        this.getLinkedResources().removedEvent.remove(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            public void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
                MailMessage.this.onLinkedResourceRemoved(sender, e);
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onLinkedResourceRemoved(sender, (LinkedResourceRemovedEventArgs)e);
            }
        });

        this.getAttachments().changed.remove(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onAttachmentsChanged(sender, e);
            }
        });

        this.getAlternateViews().changedEvent.remove(new EventHandler() {
            @Override
            public String getDelegateId() {
                return EncodedStrings.decode(new byte[]{});
            }

            @Override
            public void handle(Object sender, EventArgs e) {
                onAlternateViewsChanged(sender, e);
            }
        });
    }

    private void onAlternateViewsChanged(Object sender, EventArgs e) {
        // Any change to the alternate view set removes the header named by the decoded constant.
        this.getHeaders().remove(EncodedStrings.decode(new byte[]{}));
    }

    private void onAttachmentsChanged(Object sender, EventArgs e) {
        // Any change to the attachments removes a header in the same way as a change to the views.
        this.getHeaders().remove(EncodedStrings.decode(new byte[]{}));
    }

    private void onAlternateViewRemoved(Object sender, AlternateViewRemovedEventArgs e) {
        // Views without a content type or with an empty media type are ignored, which also keeps
        // the lookup below from receiving null.
        if (e.getView() != null && e.getView().getContentType() != null
            && !StringHelper.isNullOrEmpty(e.getView().getContentType().getMediaType())) {
            String contentType = e.getView().getContentType().getMediaType();
            // The media type's position in formatNames decides the outcome. Position 18 clears
            // body, position 19 clears htmlBody, and any other position, including -1 for not
            // found, leaves both fields set.
            switch (formatNames.indexOf(contentType)) {
                case 18:
                    body = null;
                    break;
                case 19:
                    htmlBody = null;
                    break;
                default:
                    break;
            }
        }
    }

    private void resetMediaTypes(Object sender, EventArgs e) {
        // Clearing all views drops both stored bodies together, because no view remains to back
        // either one.
        body = null;
        htmlBody = null;
    }

    private void onLinkedResourceRemoved(Object sender, LinkedResourceRemovedEventArgs e) {
        // Starts from the current body text and passes it through decodeText once per removed
        // content id. With no ids, the unchanged text is still written back through setRawBody.
        String replacement = getBodyText();
        for (final String s : e.getContentIds()) {
            replacement = decodeText(s, replacement);
        }
        setRawBody(replacement);
    }

    @Override
    public IEnumerator getEnumerator() {
        // Both enumeration entry points return the result of the same getGenericEnumerator call.
        return getGenericEnumerator();
    }

    @Override
    public Iterator iterator() {
        return getGenericEnumerator();
    }

    /// <summary>
    /// Enumerator that yields the owning <see cref="MailMessage" /> exactly once.
    /// </summary>
    private static class MessageEnumerator implements IGenericEnumerator {
        /**
         * Starts unconsumed, so the first hasNext call succeeds.
         */
        public MessageEnumerator(MailMessage mailMessage) {
            this.Message = mailMessage;
            this.consumed = false;
        }

        /// <summary>
        /// Returns the associated <see cref="MailMessage" />.
        /// </summary>
        /// <value>The associated <see cref="MailMessage" />.</value>
        private final MailMessage Message;
        public final MailMessage getMessage() {
            return Message;
        }

        private boolean consumed;

        /// <summary>
        /// Move to the next item in the enumerator.
        /// </summary>
        /// <returns><c>true</c> the first time it is called; <c>false</c> afterwards until reset.</returns>
        @Override
        public final boolean hasNext() {
            // hasNext itself sets consumed, so a second hasNext without a reset returns false even
            // if next was never called. Callers must call hasNext once per item.
            if (this.consumed) {
                return false;
            }

            // The assignment expression returns the value it stores, so this sets consumed and
            // returns true in one step.
            return this.consumed = true;
        }

        /// <summary>
        /// Reset the enumerator.
        /// </summary>
        @Override
        public final void reset() {
            // Makes the message available for one more hasNext and next pass.
            this.consumed = false;
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void remove() {
            // The message cannot be removed through this enumerator, so the call always throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            // next never checks or changes consumed, so it returns the same message however many
            // times it is called.
            return getMessage();
        }
    }
}
