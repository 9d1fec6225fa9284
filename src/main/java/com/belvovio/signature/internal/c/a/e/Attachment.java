/*
 * Represents one mail attachment on top of the MimePart inherited from AttachmentBase. Each
 * constructor fills the part from a stream, text content or an existing part, then runs
 * ensureDisposition so that a content-disposition header exists. The name is read from an explicit
 * override, then the disposition filename, then the content-type name. setName writes the name
 * back into those headers and encodes non-ASCII text. toPropertyContainer and toMapiAttachment
 * convert the part into other item types, parsing message-typed content as a nested message; the
 * index field, set by AttachmentCollection, drives generateId.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.b.ArrayCopier;
import com.belvovio.signature.internal.c.a.e.internal.b.DurationValue;
import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.hu.FormatLookup;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

/**
 *         E-mail attachment.
 */
public class Attachment extends AttachmentBase {
	private TextEncoding encoding;
	private TextEncoding overrideEncoding;
	private boolean nameFromDisposition;
	/**
	 * Set only by the DurationValue constructor; it makes toPropertyContainer rebuild a text item
	 * instead of a binary one.
	 */
	private boolean fromRawBytes;
	/**
	 * Assigned from AttachmentCollection's counter on each set or insert; zero sends generateId to
	 * its fixed-string branch.
	 */
	int index = 0;
	private final ObjectIdentifier identifier;
	/**
	 * When non-null, getName returns it ahead of any header value; applyName clears it when it
	 * writes the content-type name.
	 */
	private String fileNameOverride;
	/**
	 * Built once in the static block; buildFileName uses it to map a normalized media type to a
	 * case number.
	 */
	private static final FormatLookup mediaTypeMap;

	/**
	 * The base gets no name or content type, so setName writes the name into the headers before
	 * ensureDisposition copies it into the disposition filename.
	 */
	Attachment(Stream Stream_Renamed, String name) {
		super(Stream_Renamed, null, null);
		this.identifier = new ObjectIdentifier();
		setName(name);

		ensureDisposition();
	}

	Attachment(DurationValue content, String name, String content_Type)
	{
		// A null content yields a null stream; otherwise the content's string form is kept in
		// memory as ASCII bytes.
		this((content == null) ? null : new MemoryStream(TextEncoding.getAscii().getBytes(content.toString())), name,
				content_Type);

		fromRawBytes = true;
	}

	Attachment(Stream Stream_Renamed, String name, String content_Type) {
		super(Stream_Renamed, null, content_Type);
		this.identifier = new ObjectIdentifier();
		if (name != null) {
			// For one fixed media type, matched by equalsWithOptions with option 5, part of the
			// name is replaced before it is applied; a null name leaves the headers untouched.
			setName(((content_Type != null)
					&& StringHelper.equalsWithOptions(content_Type,
							StringDecoder.decode(new byte[]{}),
							(short) 5))
									? StringHelper.replace(name, StringDecoder.decode(new byte[]{}),
											StringDecoder.decode(new byte[]{}))
									: name);
		}

		ensureDisposition();
		// Falls back to the argument when loading the stream left the part without a content type.
		if (getPart().getContentType() == null) {
			getPart().setContentTypeValue(new ContentType(content_Type));
		}
	}

	Attachment(Stream Stream_Renamed, ContentType contentType) {
		super(Stream_Renamed, contentType);
		this.identifier = new ObjectIdentifier();
		ensureDisposition();
	}

	Attachment() {
		this.identifier = new ObjectIdentifier();
		ensureDisposition();
	}

	Attachment(MimePart part) {
		super(part);
		this.identifier = new ObjectIdentifier();
		ensureDisposition();
	}

	/**
	 * Gets or sets the name of attachment.
	 */
	public final String getName() {
		// Lookup order is override, disposition filename, content-type name, then empty; a value
		// the checker reports as encoded is returned decoded.
		String name = getFileNameOverride();
		if (name == null) {
			name = getFileNameFallback();
		}

		String fileName = name;
		return com.belvovio.signature.internal.c.a.e.BodyTextChecker.isEncoded(fileName)
				? com.belvovio.signature.internal.c.a.e.BodyTextChecker.decode(fileName)
				: fileName;
	}

	public final void setName(String value) {
		applyName(value);
	}

	public final ContentDisposition getContentDisposition() {
		// Creates and attaches an empty disposition on first access, so the result is never null
		// and reading it can change the part's headers.
		ContentDisposition contentDisposition = getPart().getContentDisposition();
		if (contentDisposition == null) {
			contentDisposition = new ContentDisposition();
			getPart().setContentDispositionValue(contentDisposition);
		}

		return contentDisposition;
	}

	final void setNameFromDisposition(boolean value) {
		this.nameFromDisposition = value;
	}

	final String getFileNameOverride() {
		return this.fileNameOverride;
	}

	final void setFileNameOverride(String value) {
		this.fileNameOverride = value;
	}

	TextEncoding getEffectiveEncoding() {
		TextEncoding encoding = this.overrideEncoding;
		if (encoding == null) {
			encoding = this.encoding;
		}

		return encoding;
	}

	final Attachment copy() {
		// Only encoding, a copy of the part and encodingType carry over; index, name override,
		// fromRawBytes and override encoding keep the new instance's defaults.
		Attachment attachment = new Attachment();
		attachment.encoding = this.encoding;
		attachment.part = this.part.copy();
		attachment.encodingType = this.encodingType;
		return attachment;
	}

	final AttachmentItem toPropertyContainer() {
		if (getPart().getStream() == null) {
			return null;
		}

		// Expects the part's stream to be a MemoryStream; another stream type makes the cast throw
		// ClassCastException.
		byte[] readToBytes = ((MemoryStream) getPart().getStream()).toArray();
		byte[] destinationArray = new byte[readToBytes.length];
		ArrayCopier.copy(Array.wrap(readToBytes), 0, Array.wrap(destinationArray), 0, readToBytes.length);
		AttachmentItem attachmentItem;
		// Text-sourced content is re-read as ASCII and gets a fixed header plus a content-type
		// header from the part's media type; other content becomes a binary item whose header
		// carries getName.
		if (this.fromRawBytes)
		{
			attachmentItem = new AttachmentItem(
					new DurationValue(TextEncoding.getAscii().getString(readToBytes), 0));
			attachmentItem.getHeaderCollection().add(new HeaderEntry(StringDecoder.decode(new byte[]{}),
					StringDecoder.decode(new byte[]{})));
			attachmentItem.getHeaderCollection()
					.add(new ContentTypeValue(getPart().getContentType().getMediaType()));
		} else
		{
			attachmentItem = new AttachmentItem(destinationArray);
			attachmentItem.getHeaderCollection().add(new HeaderEntry(StringDecoder.decode(new byte[]{}), getName()));
		}

		return attachmentItem;
	}

	@Override
	MapiAttachment toMapiAttachment(int codepage, int encoding, int attachmentMethod, boolean contentBigEndian)

	{
		MapiAttachment attachment;
		// For one fixed media type the stream is parsed as a mail message and embedded as a
		// MapiMessage instead of raw bytes.
		if (((getContentType() != null) && StringHelper.equalsWithOptions(getContentType().getMediaType(),
				StringDecoder.decode(new byte[]{}), (short) 5))) {
			MailMessage message2 = MailMessage.loadFromStreamDefault(getStream());
			
			attachment = new MapiAttachment(getName(), MapiMessage.fromMailMessage(message2),
					attachmentMethod, codepage, contentBigEndian);
		} else {
			// Content passes through writeContent, so a leading byte-order mark block is skipped
			// and the part's stream is rewound; the buffer is disposed even if construction
			// throws.
			MemoryStream stream = new MemoryStream();
			try {
				writeContent(stream);
				attachment = new MapiAttachment(getName(), stream.toArray(),
						attachmentMethod, codepage, contentBigEndian, encoding);
			} finally {
				if (stream != null) {
					stream.dispose();
				}
			}
		}

		if ((getContentType() != null) && !StringHelper.isNullOrEmpty(getContentType().getMediaType())) {
			attachment.setStringByCodePage(923664414L, getContentType().getMediaType(), codepage);
		}

		// The header in HeaderNames slot 5 is trimmed and, when non-empty, stored; an inline
		// disposition also sets a flag property to 4.
		String headerValue = this.part.getHeaders().get_Item(HeaderNames.get(5));
		if (!StringHelper.isNullOrEmpty(headerValue)) {
			String property = StringHelper.trimEnd(StringHelper.trimStart(headerValue, new char[] {}), new char[] {});
			
			if (property.length() > 0) {
				attachment.setString(923926558L, property);
				if ((getContentDisposition() != null)
						&& getContentDisposition().isInline()) {
					attachment.setLong(924057603L, 4L);
				}

			}
		}

		// Stores the current data size when the property is already present, otherwise size plus
		// 4; a data size of 100 with the property absent stores 104.
		attachment.setLong(236978179L,
				attachment.getPropertyCollection().contains(236978179L)
						? attachment.getDataSize() : attachment.getDataSize() + 4);

		return attachment;
	}

	// Builds an id from the bytes of the attachment's index in its collection.
	@Override
	protected String generateId() {
		if (this.index != 0) {
			// Splits index into four big-endian bytes, with digit taking 24, 16, 8 and 0, so index
			// 258 gives {0, 0, 1, 2}.
			int int32 = 4;
			byte[] array = new byte[int32];

			for (int index = 0; index < int32; ++index) {
				int digit = (int32 - (index + 1)) * 8;
				array[index] = (byte) ((this.index & 255 << digit) >> digit);
			}

			byte[] bytes = {};
			int bytesIndex = 0;

			// Non-zero bytes from array are copied in order, with bytesIndex wrapping back to 0
			// after 3; zero bytes leave their slot untouched.
			for (int index = 0; index < bytes.length; ++index) {

				if (array[bytesIndex] != 0) {
					bytes[index] = array[bytesIndex];
				}

				if (++bytesIndex == int32) {
					bytesIndex = 0;
				}
			}

			return (new Guid(bytes)).toString();
		} else {
			// Index zero, which the collection gives its first attachment, yields a fixed string
			// rather than a Guid.
			return StringDecoder.decode(new byte[]{});
		}
	}

	/**
	 * Uses the same lookup order as getFileNameFallback and reports through the one-element array
	 * whether the name came from the disposition; applyName uses only that flag.
	 */
	private String resolveFileName(boolean[] isContentDispositionFileNamePtr) {
		ContentDisposition contentDisposition = getPart().getContentDisposition();
		ContentType contentType = getPart().getContentType();
		String fileName;
		if ((contentDisposition != null) && !StringHelper.isNullOrEmpty(contentDisposition.getFileName())) {
			fileName = contentDisposition.getFileName();
			isContentDispositionFileNamePtr[0] = true;
		} else {
			isContentDispositionFileNamePtr[0] = false;
			if ((contentType != null) && !StringHelper.isNullOrEmpty(contentType.getName())) {
				fileName = contentType.getName();
			} else {
				fileName = StringHelper.EMPTY;
			}
		}

		return fileName;
	}

	private String getFileNameFallback() {
		String name;
		if (((getPart().getContentDisposition() != null)
				&& !StringHelper.isNullOrEmpty(getPart().getContentDisposition().getFileName()))) {
			name = getPart().getContentDisposition().getFileName();
		} else if (((getPart().getContentType() != null) && !StringHelper.isNullOrEmpty(getPart().getContentType().getName()))) {
			name = getPart().getContentType().getName();
		} else {
			name = StringHelper.EMPTY;
		}

		return name;
	}

	private void applyName(String value) {
		boolean[] isContentDispositionFileName = new boolean[] { false };
		resolveFileName(isContentDispositionFileName);

		String localName = value;
		String encodedValue;
		// Empty or ASCII names are stored unchanged; other names are encoded with this
		// attachment's encoding, or with the default charset when none is set.
		if (StringHelper.isNullOrEmpty(localName) || com.belvovio.signature.internal.c.a.e.BodyTextChecker.isAsciiText(localName, true)) {
			encodedValue = localName;
		} else {
			TextEncoding encoding = (this.encoding != null) ? this.encoding
					: CodePageHelper.getEncodingByName(com.belvovio.signature.internal.c.a.e.BodyTextChecker.DEFAULT_CHARSET);
			encodedValue = com.belvovio.signature.internal.c.a.e.BodyTextChecker.encodeText(localName, encoding,
					com.belvovio.signature.internal.c.a.e.BodyTextChecker.needsEncoding(encoding));
		}

		ContentType contentType = getPart().getContentType();
		// When the disposition held the filename, it is updated, and the content-type name is
		// updated only if it was already set; the override is left alone, so an existing override
		// still wins in getName.
		if (isContentDispositionFileName[0]) {
			getPart().getContentDisposition().setFileName(encodedValue);
			if (((contentType != null) && !StringHelper.isNullOrEmpty(contentType.getName()))) {
				contentType.setName(encodedValue);
			}
		} else {
			// A content type with a fixed media type is created if missing, so the name has a
			// header to live in.
			if (contentType == null) {
				getPart().setContentTypeValue(new ContentType(StringDecoder.decode(new byte[]{})));
				contentType = getPart().getContentType();
			}

			contentType.setName(encodedValue);
			setFileNameOverride((String) null);
		}
	}

	private void ensureDisposition() {
		if (getPart() != null) {
			if (getPart().getContentDisposition() == null) {
				getPart().setContentDispositionValue(new ContentDisposition());
			}
		}

		// Copies getName's decoded result into an empty disposition filename, so a name held only
		// by the override or the content type, such as a.txt, also becomes the disposition
		// filename.
		if (!StringHelper.isNullOrEmpty(getName()) && getPart() != null && StringHelper
				.isNullOrEmpty(getPart().getContentDisposition().getFileName())) {
			getPart().getContentDisposition().setFileName(getName());
		}
	}

	/**
	 * Returns null without a media type; otherwise the name starts from a header value with quotes
	 * turned into underscores (a"b becomes a_b), or from a pattern formatted with index.
	 */
	final String buildFileName(int index) {
		if ((getPart() != null) && (getPart().getContentType() != null)
				&& !StringHelper.isNullOrEmpty(getPart().getContentType().getMediaType())) {
			String value = getHeaders().get_Item(StringDecoder.decode(new byte[]{}));
			String fileName = (!StringHelper.isNullOrEmpty(value))
					? StringHelper.replaceChar(value, '"', '_')
					: StringHelper.format(StringDecoder.decode(new byte[]{}), new Object[] { index });


			// Cases 0 to 4 and 6 append a fixed suffix, case 5 replaces the whole name, and any
			// other lookup result gives null.
			switch (mediaTypeMap
					.lookup(StringHelper.normalize(getPart().getContentType().getMediaType()))) {
			case 0: {
				fileName = StringHelper.concat(new String[]{fileName, StringDecoder.decode(new byte[]{})});
			}
				break;

			case 1: {
				fileName = StringHelper.concat(new String[]{fileName, StringDecoder.decode(new byte[]{})});
			}
				break;

			case 2: {
				fileName = StringHelper.concat(new String[]{fileName, StringDecoder.decode(new byte[]{})});
			}
				break;

			case 3: {
				fileName = StringHelper.concat(new String[]{fileName, StringDecoder.decode(new byte[]{})});
			}
				break;

			case 4: {
				fileName = StringHelper.concat(new String[]{fileName, StringDecoder.decode(new byte[]{})});
			}
				break;

			case 5: {
				fileName = StringDecoder.decode(new byte[]{});
			}
				break;

			case 6: {
				fileName = StringHelper.concat(fileName, StringDecoder.decode(new byte[]{}));
			}
				break;

			default: {
				fileName = null;
			}
			break;
			}

			return fileName;
		} else {
			return null;
		}
	}

	static {
		mediaTypeMap = new FormatLookup(StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}),
				StringDecoder.decode(new byte[]{}));
	}
}
