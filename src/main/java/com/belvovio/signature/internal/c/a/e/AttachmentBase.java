/*
 * Holds an attachment's content and headers in a MimePart and gives subclasses shared operations
 * on it. Constructors fill the part from a stream, a file or an existing part. The text and binary
 * content setters dispose the old stream, keep the new bytes in memory and pick a transfer
 * encoding. writeContent copies the stream out and rewinds it, while writeTo and save add usage
 * recording around it. dispose releases and nulls the part, after which the stream accessors and
 * writeContent throw ObjectDisposedException.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.b.DurationValue;
import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.ObjectEquality;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.e.system.io.FileStream;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;

import java.io.Closeable;

/**
 * Base class for attachments.
 * <remarks>
 * <b>AttachmentBase</b> is a base class which defines common operations for
 * attachments.
 * </remarks>
 */
public abstract class AttachmentBase implements IDisposable, Closeable {
	/**
	 * Set once by dispose(true) and checked by the stream accessors and writeContent.
	 */
	boolean disposed;
	/**
	 * Replaced by the MimePart constructor or by Attachment.copy, and set to null on disposal.
	 */
	MimePart part = new MimePart();
	/**
	 * -1 means no transfer encoding was chosen; Attachment.copy carries it over.
	 */
	int encodingType = -1;
	private boolean locked;

	protected AttachmentBase() {
	}

	AttachmentBase(MimePart part) {
		if (part == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		} else {
			this.part = part;
		}
	}

	protected AttachmentBase(Stream Stream_Renamed, String name, String content_Type) {
		this.part.loadStream(Stream_Renamed, name, content_Type);
	}

	protected AttachmentBase(String fileName) {
		// An empty content type sends loadFromFile down its plain-file branch.
		this.loadFromFile(fileName, StringHelper.EMPTY);
	}

	AttachmentBase(Stream Stream_Renamed) {
		this.part.setStream(Stream_Renamed);
	}

	AttachmentBase(Stream Stream_Renamed, String name) {
		// The second argument goes into the third loadStream slot, the one the three-argument
		// constructor fills with its content type.
		this.part.loadStream(Stream_Renamed, (String) null, name);
	}

	AttachmentBase(Stream Stream_Renamed, ContentType contentType) {
		this.part.setStreamWithType(Stream_Renamed, contentType);
	}

	Stream getStream() {
		if (this.disposed) {
			throw new ObjectDisposedException(ObjectEquality.typeOf((Object) this).getFullName());
		} else {
			return this.part.getStream();
		}
	}

	void setStream(Stream Stream_Renamed) {
		if (this.disposed) {
			throw new ObjectDisposedException(ObjectEquality.typeOf((Object) this).getFullName());
		} else if (Stream_Renamed == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}), StringDecoder.decode(new byte[]{}));
		} else {
			this.part.setStream(Stream_Renamed);
		}
	}

	protected String generateId() {
		return Guid.newGuid().toString();
	}

	public final String getContentId() {
		// A missing id is made by the overridable generateId, stored through setContentId, which
		// adds angle brackets, and returned without them.
		String value = this.part.getContentIdValue();
		if (StringHelper.isNullOrEmpty(value)) {
			String contentId = this.generateId();
			this.setContentId(contentId);
			return contentId;
		} else {
			// Only values of two or more characters that start with < and end with > are
			// unwrapped; all others come back as stored.
			return value.length() >= 2 && value.charAt(0) == '<' && value.charAt(value.length() - 1) == '>'
					? StringHelper.substring(value, 1, value.length() - 2)
					: value;
		}
	}

	public final void setContentId(String value) {
		// An empty value removes the id; a bracketed value that passes the character check is kept
		// as is, and anything else is wrapped, so abc is stored as <abc>.
		if (StringHelper.isNullOrEmpty(value)) {
			this.part.setContentIdValue((String) null);
		} else if (StringHelper.indexOfAny(value, new char[]{})
				!= -1 && StringHelper.startsWith(value, "<")
				&& StringHelper.endsWith(value, ">")) {
			this.part.setContentIdValue(value);
		} else {
			this.part.setContentIdValue(StringHelper.concat(new String[]{"<", value, ">"}));
		}
	}

	public HeaderCollection getHeaders() {
		return this.part.getHeaders();
	}

	public final ContentType getContentType() {
		return this.part.getContentType();
	}

	public final void setContentType(ContentType value) {
		this.part.setContentTypeValue(value);
	}

	public final void setTransferEncoding(int value) {
		this.part.setTransferEncodingValue(value);
	}

	final DurationValue getRawContent() {
		// A failed parse of the raw bytes yields null rather than a partial value.
		DurationValue[] contentPtr = new DurationValue[]{null};
		boolean failed = !DurationValue.tryParse(this.part.getRawBytes(), 0, contentPtr);
		DurationValue content = contentPtr[0];
		return failed ? null : content;
	}

	final void setRawContent(DurationValue value) {
		// Null clears the raw content; text content is passed as text, and other content as bytes.
		this.part.setRawContentBytes(value == null ? null : (value.isText() ? value.getText() : value.getBytes()));
	}

	final MimePart getPart() {
		return this.part;
	}

	final boolean isLocked() {
		return this.locked;
	}

	final void setLocked(boolean value) {
		this.locked = value;
	}

	void writeTo(Stream Stream_Renamed) {
		this.writeContent(Stream_Renamed);
		// Usage is recorded only after the content has been written without an exception.
		if (LicenseCheck.isEnabled()) {
			Metered.recordUsage();
		}

	}

	void writeContent(Stream Stream_Renamed) {
		if (Stream_Renamed == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		} else if (this.disposed) {
			throw new ObjectDisposedException(ObjectEquality.typeOf((Object) this).getFullName());
		} else {
			// The part is flushed before its stream is read, and the first 128 bytes are read to
			// test for the leading block.
			this.part.flush();
			int count = 128;
			byte[] bom = new byte[count];

            this.part.getStream().read(bom, 0, count);

			// Skip a leading byte-order mark block if one is present.
			this.part.getStream().seek(TextConverter.hasBom(bom) ? (long) count : 0L, 0);
			StreamCopier.copy(this.part.getStream(), Stream_Renamed);
			// Rewinding lets later reads, such as another writeContent call, start from the
			// beginning; the stream must support seek.
			this.part.getStream().seek(0L,0);
		}
	}

	public void save(String fileName) {
		// Null or empty names are rejected before any file is opened, and the file stream is
		// disposed even if writing fails.
		if (StringHelper.isNullOrEmpty(fileName)) {
			throw new ArgumentException(StringDecoder.decode(new byte[]{}));
		}

		FileStream Stream_Renamed = new FileStream(fileName,  2);
		try {
			this.writeTo(Stream_Renamed);
			if (LicenseCheck.isEnabled()) {
				Metered.recordStream(Stream_Renamed);
			}
		} finally {
			if (Stream_Renamed != null) {
				Stream_Renamed.dispose();
			}
		}

	}

	@Override
	public final void dispose() {
		this.dispose(true);
	}

	@Override
	public void close() {
		dispose();
	}

	private void loadFromFile(String fileName, String content_Type) {
		if (fileName == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		} else if (StringHelper.equals(fileName, StringHelper.EMPTY)) {
			throw new ArgumentException(StringHelper
					.format("The parameter '{0}' cannot be an empty string.",new Object[] {}),
					StringDecoder.decode(new byte[]{}));
		} else {
			// For one fixed media type the file is parsed as a mail message and re-saved into
			// memory; other files are copied into memory and their file stream is disposed in
			// finally.
			if (!StringHelper.isNullOrEmpty(content_Type) && StringHelper.equalsWithOptions(content_Type, StringDecoder.decode(new byte[]{}), (short) 5)) {
				MemoryStream buffer = new MemoryStream();
				MailMessage.load(fileName).saveToStream(buffer);
				this.part.loadStream(buffer, (String) null, content_Type);
			} else {
				FileStream sourceStream = new FileStream(fileName, 3 ,1, 1);
				try {
					MemoryStream buffer = new MemoryStream();
					StreamCopier.copy(sourceStream, buffer);
					this.part.loadStream(buffer, (String) null, content_Type);
					if (LicenseCheck.isEnabled()) {
						Metered.recordStream(sourceStream);
					}
				} finally {
					if (sourceStream != null) {
						sourceStream.dispose();
					}
				}
			}
		}
	}

	final void setTextContent(String value, ContentType contentType) {
		this.setEncodedContent(value, (TextEncoding) null, contentType, -1);
	}

	void setEncodedContent(String value, TextEncoding encoding, ContentType contentType, int encodingType) {
		// Both value and content type are required, and the previous stream is disposed before it
		// is replaced.
		if (value == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		} else if (contentType == null) {
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{}));
		} else {
			if (this.part.getStream() != null) {
				this.part.getStream().dispose();
			}

			if (encoding == null) {
				encoding = chooseEncoding(value, contentType);
			}

			// The charset is written into the caller's ContentType object, which then becomes the
			// part's content type.
			contentType.setCharSet(encoding.getCharSetName());
			byte[] bytes = encoding.getBytes(value);
			this.part.setStreamWithType(new MemoryStream(bytes), contentType);
			// An explicit encoding type wins; otherwise the code picks 1 when the encoding needs
			// it and 0 when it does not.
			if (encodingType != -1) {
				this.part.setTransferEncodingValue(encodingType);
			} else {
				this.part.setTransferEncodingValue(
						com.belvovio.signature.internal.c.a.e.BodyTextChecker.needsEncoding(encoding) ? 1 : 0);
			}

		}
	}

	/**
	 * A declared charset decides, with the default encoding used when it can't be resolved;
	 * without one, ASCII text such as hello gets ASCII and other text gets the default charset.
	 */
	static TextEncoding chooseEncoding(String value, ContentType contentType) {
		TextEncoding encoding = null;
		TextEncoding encodingPtr;
		if (contentType != null && contentType.getCharSet() != null) {
			TextEncoding[] encodingPtrPtr = new TextEncoding[]{encoding};
			boolean failed = !CharSetResolver.tryResolve(contentType.getCharSet(),
					encodingPtrPtr);
			encoding = encodingPtrPtr[0];
			if (failed) {
				encoding = TextEncoding.getDefault();
			}

			return encoding;
		} else {
			encodingPtr = com.belvovio.signature.internal.c.a.e.BodyTextChecker.isAsciiText(value, false)
					? TextEncoding.getAscii()
					: CodePageHelper.getEncodingByName(com.belvovio.signature.internal.c.a.e.BodyTextChecker.DEFAULT_CHARSET);
		}

		return encodingPtr;
	}

	final void setBinaryContent(byte[] content) {
		if (this.part.getStream() != null) {
			this.part.getStream().dispose();
		}

		// Binary content gets the default media type, a fixed name, a new disposition with a fixed
		// filename, and transfer encoding 1.
		ContentType contentType = new ContentType(CustomHeaderSource.DEFAULT_MEDIA_TYPE);
		contentType.setName(StringDecoder.decode(new byte[]{}));
		this.part.setContentDispositionValue(new ContentDisposition(StringDecoder.decode(new byte[]{})));
		this.part.getContentDisposition().setFileName(StringDecoder.decode(new byte[]{}));
		this.part.setStreamWithType(new MemoryStream(content), contentType);
		this.part.setTransferEncodingValue(1);
	}

	void flushPart() {
		this.part.flush();
	}

	abstract MapiAttachment toMapiAttachment(int codepage, int encoding, int attachmentMethod, boolean contentBigEndian);

	protected void dispose(boolean disposing) {
		// Only the first dispose(true) releases the part; dispose(false) does nothing here.
		if (disposing && !this.disposed) {
			this.disposed = true;
			this.part.dispose();
			this.part = null;
		}

	}
}
