/*
 * Builds a message's text bodies, attachments and linked resources by walking a parsed MIME tree.
 * The container handlers (processMixedParts, processAlternativeView, processRelatedResources,
 * processRelatedParts) each record their boundary and then route every child by the code
 * formatNames.lookup returns for its normalized media type. Children go to the body handlers, to
 * addAttachment, to linked-resource lists, or back into a container handler when they are nested.
 * The body handlers fill body and htmlBody only while those are still null, so the first matching
 * part in walk order wins and later ones become attachments. processLeafPart re-parses leaf
 * content that carries its own headers and applies embedded messages through CustomHeaderSource.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.utils.Guid;
import com.belvovio.signature.internal.c.a.e.internal.utils.IdGenerator;
import com.belvovio.signature.internal.c.a.e.internal.utils.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.utils.DoubleParser;
import com.belvovio.signature.internal.c.a.e.internal.types.TypeCast;
import com.belvovio.signature.internal.c.a.e.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;

import java.io.Closeable;

/**
 * Represents the e-mail message.
 */
public class MailMessage extends MailBase implements IDisposable, IGenericEnumerable<MailMessage>, Closeable {
	/**
	 * Final and assigned once per instance by the initializer block below.
	 */
	private final String messageId;
	private static final String dateHeaderName = StringDecoder.decode(new byte[] {});
	private static final String mediaTypeTag = StringDecoder.decode(new byte[] {});
	/**
	 * Set by processHtmlPart, and replaced by readAlternateViewBodies when a calendar description
	 * is non-empty.
	 */
	String body;
	/**
	 * Filled by processPlainTextPart on its first call that gets a non-null result from
	 * readBodyText.
	 */
	String htmlBody;
	/**
	 * Becomes true only when processPlainTextPart stores a non-empty htmlBody; it is never reset
	 * in this code.
	 */
	boolean bodyHtml;
	private String[] extraHeaders;
	/**
	 * Holds the last embedded-message reader that processLeafPart applied to this message, stored
	 * only after it has been sealed.
	 */
	private CustomHeaderSource mapiReader;

	{
		// Joins a new GUID, the current long time string and a formatted value from a fresh
		// IdGenerator, with decoded separators between them, so each instance gets its own value.
		messageId = StringHelper.join(new String[] { Guid.newGuid().toString(), StringDecoder.decode(new byte[] {}),
				DateTime.now().toLongTimeString(), StringDecoder.decode(new byte[] {}),
				DoubleParser.format(new IdGenerator().next()) });
	}

	/**
	 * Distinct boundary strings of every container visited; addBoundary keeps it free of
	 * duplicates.
	 */
	List<String> boundaries = new List<String>();

	/**
	 * Read AlternateViews bodies.
	 */
	private void readAlternateViewBodies() {
		// Only views whose media type equals the decoded constant are read; views with no content
		// type are skipped.
		for (AlternateView alternateView : getAlternateViews()) {
			if (alternateView.getContentType() != null && StringDecoder.decode(new byte[] {})
					.equals(alternateView.getContentType().getMediaType())) {
				alternateView.flushPart();

				CalendarComponent2 calendarComponent;
				// A null result from parse means the content did not yield a calendar, and the
				// view is then read as plain body text instead.
				calendarComponent = CalendarComponent2.parse(alternateView.getPart().getContentStream());
				if (calendarComponent != null) {
					AppointmentOccurrence description = (AppointmentOccurrence) calendarComponent
							.getProperty(Appointment2.DESCRIPTION);
					if (description != null && description.getPropertyValue() != null
							&& !StringHelper.isNullOrEmpty(description.getPropertyValue().toText())) {
						// The description replaces any body already set, but an empty or missing
						// description leaves body unchanged.
						this.body = description.getPropertyValue().toText();
					}
				} else {
					// The returned text is not stored here, so any effect comes only from
					// readBodyText itself.
					this.readBodyText(alternateView.getPart(), false, null);
				}
			}
		}
	}

	/**
	 * Process text part.
	 * 
	 * @param part Mime part.
	 * @param checkForAttachments Check on attachments.
	 * @param alternateView Alternate view.
	 */
	private void processPlainTextPart(MimePart part, boolean checkForAttachments, AlternateView alternateView) {
		// A null part is ignored silently here, whereas processLeafPart throws for null.
		if (part == null) {
			return;
		}

		// First-wins rule: if readBodyText returns null, htmlBody stays null and the next such
		// part is tried. A non-null result, even an empty one, sends every later part to
		// addAttachment.
		if (this.htmlBody == null) {
			this.htmlBody = readBodyText(part, checkForAttachments, alternateView);
			if (!StringHelper.isNullOrEmpty(this.htmlBody)) {
				this.bodyHtml = true;
			}
		} else {
			addAttachment(part, checkForAttachments);
		}
	}

	/**
	 * Process html part.
	 * 
	 * @param part Mime part.
	 * @param checkForAttachments Check on attachments.
	 * @param alternateView Alternate view.
	 */
	private void processHtmlPart(MimePart part, boolean checkForAttachments, AlternateView alternateView) {
		if (part == null) {
			return;
		}

		// Calendar content is read but not stored, so body stays null and a later part can still
		// fill it.
		if (this.body == null) {
			if (CalendarComponent2.isCalendar(part.getContentStream())) {
				readBodyText(part, checkForAttachments, alternateView);
			} else {
				this.body = readBodyText(part, checkForAttachments, alternateView);
			}
		} else {
			addAttachment(part, checkForAttachments);
		}
	}

	/**
	 * Process leaf part.
	 * 
	 * @param part Mime part.
	 */
	@SuppressWarnings("resource")
	private void processLeafPart(MimePart part) {
		if (part == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[] {}));
		}

		// Parts with no stream or zero-length content produce nothing, not even an attachment.
		if (part.getContentStream() == null || part.getContentStream().getLength() == 0) {
			return;
		}

		// A two-byte CR LF body is treated as empty. The && short-circuits, so bytes are read only
		// when the length is exactly 2. Any bytes read advance the stream, which is why the rewind
		// follows.
		if ((part.getContentStream().getLength() == 2L)
				&& (part.getContentStream().readByte() == '\r' && part.getContentStream().readByte() == '\n')) {
			return;
		}

		part.rewind();
		// A non-empty header list means the content opens with its own header block. The part is
		// then rewrapped as a multipart with those headers and counted as leaf parts instead of
		// being attached.
		List sub = EmlReader.parseHeaders(part.getContentStream(), null);
		if ((sub != null) && (sub.size() > 0)) {
			part.getHeaders().set_Item(StringDecoder.decode(new byte[] {}),
					StringDecoder.decode(new byte[] {}));

			MultipartPart entity = new MultipartPart(part.getHeaders(), sub);
			countLeafParts(entity);
			return;
		}

		// Rewinds again because parseHeaders consumed the stream.
		part.rewind();
		// Embedded messages are merged into this message only while isMarked is false; otherwise
		// the part is attached.
		if (CustomHeaderSource.isEmbeddedMessage(part) && !isMarked()) {
			BinaryReader reader = new BinaryReader(part.getContentStream());
			try {
				// Copies the whole stream into memory so the reader is built over its own
				// MemoryStream.
				byte[] bytes = new byte[(int) reader.getBaseStream().getLength()];
				reader.readBytes(bytes, 0, bytes.length);

				CustomHeaderSource mapiReader = new CustomHeaderSource(new MemoryStream(bytes));
				// An empty reader returns without changes and leaves the mapiReader field
				// untouched; the finally block still disposes the reader.
				if (mapiReader.isEmpty()) {
					return;
				}

				// The message is applied before the reader is sealed and stored.
				this.applyMapiMessage(mapiReader);
				mapiReader.sealed = true;
				this.mapiReader = mapiReader;
			} finally {
				if (reader != null) {
					reader.dispose();
				}
			}
		} else {
			// Only here is addAttachment called with the attachment check turned on.
			this.addAttachment(part, true);
		}
	}

	/**
	 * Add boundary.
	 * 
	 * @param entity Mime part.
	 */
	private void addBoundary(BodyTextChecker entity) {
		// Containers without a content type or with an empty boundary add nothing.
		if (entity.getContentType() != null
				&& !StringHelper.isNullOrEmpty(entity.getContentType().getBoundary())) {
			if (!boundaries.containsItem(entity.getContentType().getBoundary())) {
				boundaries.addItem(entity.getContentType().getBoundary());
			}
		}
	}

	/**
	 * Process a list of parts whose first part is a container.
	 * 
	 * @param parts Collection of mime parts.
	 */
	private void processRelatedParts(List<BodyTextChecker> parts) {
		// The first element must be a container. Its children are processed before the siblings at
		// index 1 onward, so under the first-wins body rule its content takes precedence.
		if (parts == null || parts.size() == 0) {
			return;
		}

		BodyTextChecker alt = parts.get_Item(0);
		if (alt == null || TypeCast.as(alt, MailPartContainer.class) == null) {
			return;
		}

		addBoundary(TypeCast.as(alt, MailPartContainer.class));
		List<BodyTextChecker> altParts = TypeCast.as(alt, MailPartContainer.class).getChildren();
		if (altParts == null || altParts.size() < 1) {
			return;
		}

		for (BodyTextChecker entity : altParts) {
			this.processEntity(entity);
		}

		for (int i = 1; i < parts.size(); i++) {
			this.processEntity(parts.get_Item(i));
		}
	}

	/**
	 * Process entity.
	 * 
	 * @param entity entity.
	 */
	private void processEntity(BodyTextChecker entity) {
		// A missing content type is replaced by a default and written back to the entity, so later
		// readers of the entity see it too.
		ContentType contentType = entity.getContentType();
		if (contentType == null) {
			contentType = new ContentType(StringDecoder.decode(new byte[] {}));
			entity.setContentType(contentType);
		}

		String mediaType = StringHelper.normalize(contentType.getMediaType());

		// Codes 18 and 19 go to the two body handlers; any other code recurses into containers or
		// attaches a leaf part.
		switch (formatNames.lookup(mediaType)) {
		case 18:
			this.processHtmlPart(TypeCast.as(entity, MimePart.class), false, null);
			break;

		case 19:
			this.processPlainTextPart(TypeCast.as(entity, MimePart.class), false, null);
			break;

		default:
			if (TypeCast.isInstance(entity, MailPartContainer.class)) {
				List<BodyTextChecker> children = ((MailPartContainer) entity).getChildren();
				for (BodyTextChecker child : children) {
					this.processEntity(child);
				}
			} else {
				this.addAttachment((TypeCast.as(entity, MimePart.class)), false);
			}

			break;
		}
	}

	/**
	 * Process a multipart part and its children.
	 * 
	 * @param part Mime part.
	 * @param checkForAttachments Check on attachments.
	 */
	private void processMixedParts(BodyTextChecker part, boolean checkForAttachments) {
		// The first child is routed by the first switch and the rest by a second switch with
		// different cases, so the same media type can be handled differently depending on
		// position.
		if (part == null || TypeCast.as(part, MailPartContainer.class) == null) {
			return;
		}

		addBoundary(TypeCast.as(part, MailPartContainer.class));
		List<BodyTextChecker> children = ((MailPartContainer) part).getChildren();
		if (children == null || children.size() < 1) {
			return;
		}

		// a special case: two parts, the first without a content type
		if (children.size() == 2 && children.get_Item(0).getContentType() == null
				&& children.get_Item(1).getContentType() != null && StringDecoder.decode(new byte[] {})
						.equals(children.get_Item(1).getContentType().getMediaType())) {
			// The typeless first part gets a default content type before processHtmlPart, so it
			// can become body.
			children.get_Item(0).setContentType(new ContentType(StringDecoder.decode(new byte[] {})));
			if (TypeCast.as(children.get_Item(0), MimePart.class) != null) {
				TypeCast.as(children.get_Item(0), MimePart.class).setEncodingType(3);
			}

			this.processHtmlPart(TypeCast.as(children.get_Item(0), MimePart.class), false,
					null);
		} else {
			ContentType contentType = children.get_Item(0).getContentType();
			if (contentType == null) {
				contentType = new ContentType(StringDecoder.decode(new byte[] {}));
				children.get_Item(0).setContentType(contentType);
			}

			// first of all, process the first child
			String mediaType = StringHelper.normalize(contentType.getMediaType());
			switch (formatNames.lookup(mediaType)) {
			case 8:
			case 15:
				this.processMixedParts(children.get_Item(0), false);
				break;

			case 14:
				this.processTextEntity(children.get_Item(0));
				break;

			case 16:
				this.processRelatedResources(children.get_Item(0));
				break;

			case 18:
				this.processHtmlPart(TypeCast.as(children.get_Item(0), MimePart.class),
						false, null);
				break;

			case 19:
				this.processPlainTextPart(TypeCast.as(children.get_Item(0), MimePart.class),
						false, null);
				break;

			// Hands the whole child list to processRelatedParts, which already processes children
			// from index 1. The return skips the loop below so those children are not handled
			// twice.
			case 23:
				this.processRelatedParts(children);
				return;

			case 24:
				// Assumes the first child is a container whose children are all MimeParts; any
				// other type throws ClassCastException.
				List<BodyTextChecker> internalChildren = ((MailPartContainer) children.get_Item(0)).getChildren();
				if (internalChildren != null && internalChildren.size() >= 1) {
					for (BodyTextChecker entity : internalChildren) {
						MimePart mimePart = (MimePart) entity;
						// Children matching the decoded media type are skipped; every other child
						// is attached.
						if (StringDecoder.decode(new byte[] {})
								.equals(mimePart.getContentType().getMediaType())) {
							continue;
						}
						addAttachment(mimePart, false);
					}
				}

				break;

			default:
				if (StringHelper.startsWith(mediaType,
						StringDecoder.decode(new byte[] {}))) {
					this.processHtmlPart(TypeCast.as(children.get_Item(0), MimePart.class), false,
							null);
				} else {
					// The only use of checkForAttachments in this method.
					this.addAttachment(TypeCast.as(children.get_Item(0), MimePart.class),
							checkForAttachments);
				}

				break;
			}
		}

		for (int i = 1; i < children.size(); i++) {
			ContentType contentType = children.get_Item(i).getContentType();
			if (contentType == null) {
				contentType = new ContentType(StringDecoder.decode(new byte[] {}));
				children.get_Item(i).setContentType(contentType);
			}

			String mediaType = StringHelper.normalize(contentType.getMediaType());
			switch (formatNames.lookup(mediaType)) {
			case 14:
				this.processTextEntity((MailPartContainer) children.get_Item(i));
				break;

			case 15:
				this.processMixedParts(children.get_Item(i), false);
				break;

			case 16:
				this.processRelatedResources(children.get_Item(i));
				break;

			case 18:
				// Read as (header present and equal to the constant) or content-type name
				// non-empty. Such parts are added as an Attachment directly, bypassing
				// addAttachment; the rest go to processHtmlPart.
				if (children.get_Item(i).getHeaders().contains(StringDecoder.decode(new byte[] {}))
						&& StringDecoder.decode(new byte[] {})
								.equals(children.get_Item(i).getHeaders().get_Item(StringDecoder.decode(new byte[] {})))
						|| !StringHelper.isNullOrEmpty(children.get_Item(i).getContentType().getName())) {
					this.getAttachments().addItem(new Attachment(TypeCast.as(children.get_Item(i), MimePart.class)));
				} else {
					this.processHtmlPart(TypeCast.as(children.get_Item(i), MimePart.class), false,
							null);
				}

				break;

			case 19:
				this.processPlainTextPart(TypeCast.as(children.get_Item(i), MimePart.class), false,
						null);
				break;

			case 20:
			case 24:

				List<BodyTextChecker> parts = null;
				// A non-container child is wrapped in a one-item list so the same loop handles
				// both shapes.
				if (TypeCast.isInstance(children.get_Item(i), MailPartContainer.class)) {
					parts = ((MailPartContainer) children.get_Item(i)).getChildren();
				} else {
					parts = new List<BodyTextChecker>();
					parts.addItem(children.get_Item(i));
				}

				if (parts != null && parts.size() >= 1) {
					for (BodyTextChecker entity : parts) {
						MimePart mimePart = (MimePart) entity;
						// The header test is made on the outer child, not on the nested entity
						// being examined. When it passes, entities of the matching media type get
						// a new content disposition before the skip test below.
						if (children.get_Item(i).getHeaders().contains(StringDecoder.decode(new byte[] {}))
								&& StringDecoder.decode(new byte[] {})
										.equals(children.get_Item(i).getHeaders().get(StringDecoder.decode(new byte[] {})))) {
							if (StringDecoder.decode(new byte[] {})
									.equals(mimePart.getContentType().getMediaType())) {
								mimePart.setContentDisposition(
										new ContentDisposition(StringDecoder.decode(new byte[] {})));
							}
						}

						if (StringDecoder.decode(new byte[] {})
								.equals(mimePart.getContentType().getMediaType())) {
							continue;
						}

						this.addAttachment(mimePart, false);
					}
				}

				break;

			default:
				// Entries that are not MimeParts are ignored.
				MimePart m = TypeCast.as(children.get_Item(i), MimePart.class);
				if (m != null) {
					boolean referenced = this.hasInlineResource(m);

					// The outcome depends only on hasInlineResource: unreferenced parts are
					// attached and referenced ones become message-level linked resources.
					if (!referenced && (m.getContentId() == null || m.getContentDisposition() == null
							|| !m.getContentDisposition().isInline() || !referenced)) {
						this.addAttachment((TypeCast.as(children.get_Item(i), MimePart.class)), false);
					} else {
						this.getLinkedResources().addItem(new LinkedResource(m));
					}
				}

				break;
			}
		}
	}

	/**
	 * Process alternative view.
	 * 
	 * @param part Mime part.
	 * @param alternateView Alternate view.
	 */
	private void processAlternativeView(BodyTextChecker part, AlternateView alternateView) {
		// Walks every child of an alternative container. Each child must be a MimePart, and
		// alternateView must be non-null for any child that reaches the default case.
		if (part == null || TypeCast.as(part, MailPartContainer.class) == null) {
			return;
		}

		addBoundary(TypeCast.as(part, MailPartContainer.class));
		List<BodyTextChecker> children = ((MailPartContainer) part).getChildren();
		if (children == null || children.size() < 1) {
			return;
		}

		for (BodyTextChecker entity : children) {
			MimePart mimePart = (MimePart) entity;
			ContentType contentType = mimePart.getContentType();
			if (contentType == null) {
				contentType = new ContentType(StringDecoder.decode(new byte[] {}));
				mimePart.setContentType(contentType);
			}

			String mediaType = StringHelper.normalize(contentType.getMediaType());
			switch (formatNames.lookup(mediaType)) {
			case 15:
				this.processMixedParts(mimePart, false);
				break;

			case 14:
				this.processTextEntity(mimePart);
				break;

			case 18:
				this.processHtmlPart(mimePart, false, alternateView);
				break;

			case 19:
				this.processPlainTextPart(mimePart, false, alternateView);
				break;

			default:
				// Both checks compare case-insensitively with mode 5: the media type must equal
				// one constant and the name must start with another for the part to be attached.
				if (StringHelper.equalsIgnoreCase(contentType.getMediaType(),
						StringDecoder.decode(new byte[] {}), (short) 5)
						&& StringHelper.startsWithIgnoreCase(contentType.getName(),
								StringDecoder.decode(new byte[] {}), (short) 5)) {
					this.addAttachment(mimePart, false);
				} else {
					// The resource is kept on the view when the view already has stream content,
					// and on the message otherwise.
					if (alternateView.getStream() != null && alternateView.getStream().getLength() > 0L) {
						alternateView.getLinkedResources().addItem(new LinkedResource(mimePart));
					} else {
						this.getLinkedResources().addItem(new LinkedResource(mimePart));
					}
				}

				break;
			}
		}
	}

	/**
	 * Remove first text view.
	 */
	private void removeFirstTextView() {
		AlternateView alternate = null;
		// Removes only the first match. The loop breaks before removal, so the collection is not
		// changed while it is being iterated. Null views are skipped, but a view without a content
		// type is not guarded against.
		for (AlternateView alternateView : getAlternateViews()) {

			if (alternateView == null) {
				continue;
			}

			if (StringHelper.compareIgnoreCase(alternateView.getContentType().getMediaType(),
					StringDecoder.decode(new byte[] {}), (short) 5) == 0) {
				alternate = alternateView;
				break;
			}
		}

		if (alternate != null) {
			getAlternateViews().removeItem(alternate);
		}
	}

	/**
	 * Process related resources.
	 * 
	 * @param part Part.
	 */
	private void processRelatedResources(BodyTextChecker part) {
		if (part == null || TypeCast.as(part, MailPartContainer.class) == null) {
			return;
		}

		addBoundary(TypeCast.as(part, MailPartContainer.class));
		List<BodyTextChecker> children = ((MailPartContainer) part).getChildren();
		if (children == null || children.size() < 1) {
			return;
		}

		for (BodyTextChecker entity : children) {
			MimePart mimePart = (MimePart) entity;
			ContentType contentType = mimePart.getContentType();
			if (contentType == null) {
				contentType = new ContentType(StringDecoder.decode(new byte[] {}));
				mimePart.setContentType(contentType);
			}

			ContentDisposition contentDisposition;
			// TypeCast.as yields null when the header object is not a ContentDisposition, so the
			// tests below treat that case as no disposition.
			contentDisposition = TypeCast.as(mimePart.getHeaders().getHeaderObject(StringDecoder.decode(new byte[] {})),
					ContentDisposition.class);
			String mediaType = StringHelper.normalize(contentType.getMediaType());
			switch (formatNames.lookup(mediaType)) {
			case 14:
				this.processTextEntity(mimePart);
				break;

			case 15:
				this.processMixedParts(mimePart, false);
				break;

			case 16:
				this.processRelatedResources(mimePart);
				break;

			case 18:
				// HTML parts whose disposition file name contains a constant, or whose
				// content-type name ends with one, are attached; the others are offered as body.
				if (contentDisposition != null && contentDisposition.getFileName() != null && StringHelper
						.contains(contentDisposition.getFileName(), StringDecoder.decode(new byte[] {}))) {
					this.addAttachment(mimePart, false);
				} else if (!StringHelper.isNullOrEmpty(contentType.getName()) && StringHelper
						.endsWith(contentType.getName(), StringDecoder.decode(new byte[] {}))) {
					this.addAttachment(mimePart, false);
				} else {
					this.processHtmlPart(mimePart, false, null);
				}

				break;

			case 19:
				this.processPlainTextPart(mimePart, false, null);
				break;

			default:
				// A referenced part always becomes a linked resource. An unreferenced one is
				// attached only if one of the media-type or disposition tests matches, and is
				// otherwise still kept as a linked resource.
				boolean referenced = this.hasInlineResource(mimePart);

				if (referenced) {
					this.getLinkedResources().addItem(new LinkedResource(mimePart));
				} else if (contentDisposition == null && StringHelper.startsWith(mediaType,
						StringDecoder.decode(new byte[] {}))
						|| contentDisposition == null && StringHelper.startsWith(mediaType,
								StringDecoder.decode(new byte[] {}))
						|| StringHelper.contains(mediaType, StringDecoder.decode(new byte[] {}))
						|| (contentDisposition != null && !StringHelper.isNullOrEmpty(contentDisposition.getFileName())
								&& StringHelper.startsWithIgnoreCase(contentDisposition.getFileName(),
										StringDecoder.decode(new byte[] {}), (short) 5))
						|| (contentDisposition != null && StringHelper.equalsIgnoreCase(
								contentDisposition.getDispositionType(), StringDecoder.decode(new byte[] {}), (short) 5))) {
					this.addAttachment(mimePart, false);
				} else {
					this.getLinkedResources().addItem(new LinkedResource(mimePart));
				}

				break;
			}
		}
	}
}
