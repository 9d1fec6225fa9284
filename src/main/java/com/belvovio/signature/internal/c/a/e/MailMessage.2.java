/*
 * Builds a mail message from a stream in one of several formats and keeps its bodies, encodings,
 * alternate views, attachments and linked resources. EML input is parsed into a MimeEntity tree;
 * MSG input goes through MapiMessageReader and a converter picked by message class. MHTML is
 * loaded as EML, and HTML text gets linked resources from files under a base URL and from base64
 * images embedded in the markup. A signed EML with a leading count line is trimmed before parsing.
 * When a loaded message is signed and its source stream can seek, a byte copy of that stream is
 * kept for later use. Enumerating the message yields this one message, and copy builds a new
 * message that clones its views, resources and attachments.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.TypeConverter;
import com.belvovio.signature.internal.c.a.e.internal.core.DecoderHelper;
import com.belvovio.signature.internal.c.a.e.internal.core.Guid;
import com.belvovio.signature.internal.c.a.e.internal.core.IntFormatter;
import com.belvovio.signature.internal.c.a.e.internal.core.IntHelper;
import com.belvovio.signature.internal.c.a.e.internal.core.RandomSource;
import com.belvovio.signature.internal.c.a.e.internal.core.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.encoding.TextEncoding;
import com.belvovio.signature.internal.c.a.e.internal.io.ContentIdHelper;
import com.belvovio.signature.internal.c.a.e.internal.io.FileNameHelper;
import com.belvovio.signature.internal.c.a.e.internal.io.UrlHelper;
import com.belvovio.signature.internal.c.a.e.internal.regex.AttributeMatch;
import com.belvovio.signature.internal.c.a.e.internal.regex.AttributeParser;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.IDisposable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericEnumerator;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidDataException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.e.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.e.system.io.Stream;
import com.belvovio.signature.internal.c.a.e.system.io.StreamReader;

import java.io.Closeable;
import java.util.Arrays;
import java.util.Iterator;

public class MailMessage extends MailBase implements IDisposable, IGenericEnumerable<MailMessage>, Closeable
{
	// Enumerates the single message it wraps.
	private static class MessageEnumerator implements IGenericEnumerator
	{
		private final MailMessage owner;
		/**
		 * Once set, hasNext reports false until reset clears it.
		 */
		private boolean consumed;

		public MessageEnumerator(MailMessage aMessage)
		{
			owner = aMessage;
			consumed = false;
		}

		public final MailMessage getMessage()
		{
			return owner;
		}

		@Override
		public final boolean hasNext()
		{
			// hasNext both tests and advances, so a second call without reset returns false even
			// if next was never called; next changes no state and returns the owner on every call.
			if (consumed)
			{
				return false;
			}
			else
			{
				consumed = true;
				return true;
			}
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
	 * Built once per instance by joining a new GUID, the current time as a long time string and a
	 * random integer, with decoded separators between them.
	 */
	private final String messageId = StringHelper.concat(new String[]{Guid.newGuid().toString(), StringDecoder.decode(new byte[]{

	}), DateTime.getNow().toLongTimeString(), StringDecoder.decode(new byte[]{

	}), IntHelper.toString(new RandomSource().next())});
	private static final String presetText = StringDecoder.decode(new byte[]{

	});
	private static final String reservedText = StringDecoder.decode(new byte[]{

	});
	private static final String markerText = StringDecoder.decode(new byte[]{

	});
	private Object contentObject = new ContentHolder();
	AlternateViewCollection alternateViews = new AlternateViewCollection();
	AttachmentCollection attachments = new AttachmentCollection();
	LinkedResourceCollection linkedResources = new LinkedResourceCollection();
	String body;
	String htmlBody;
	TextEncoding bodyEncoding;
	boolean bodyHtml;
	boolean contentFlag;
	HeaderCollection contentWriter;
	int encodingFlags = 0;
	/**
	 * Holds the charset that setHtmlBody detects from the HTML text; detection runs only while
	 * this and bodyEncoding are both null.
	 */
	TextEncoding altDigest;
	boolean marked;
	private CustomHeaderSource mapiReader;
	List<String> boundaries = new List<String>();
	/**
	 * Filled only for a signed message whose source stream can seek, with every byte of that
	 * source from position 0.
	 */
	Stream rawStream;
	boolean processed = false;
	private MailAddress sender;

	/**
	 * options is a one-element in/out array: a null entry is replaced with MsgLoadOptions when
	 * MapiMessage.isMsg accepts the stream, and with EmlLoadOptions otherwise, so callers read the
	 * chosen options back from options[0].
	 */
	private static void checkStreamAndOptions(Stream stream, LoadOptions[] options)
	{
		if (stream == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{

			}));
		}

		if (!stream.canRead())
		{
			throw new NotSupportedException(StringDecoder.decode(new byte[]{

			}));
		}

		boolean naturalOrder = MapiMessage.isMsg(stream);
		// prepare some options for trivial cases if the user didn't set them
		if (options[0] == null && naturalOrder)
		{
			options[0] = new MsgLoadOptions();
		}
		else if (options[0] == null)
		{
			options[0] = new EmlLoadOptions();
		}

		// Any format other than these six is rejected before loading starts.
		if (options[0].getFormat() != MessageFormat.getDefault() &&
			options[0].getFormat() != MessageFormat.getPlain() &&
			options[0].getFormat() != MessageFormat.getTnef() &&
			options[0].getFormat() != MessageFormat.getHtml() &&
			options[0].getFormat() != MessageFormat.getMbox() &&
			options[0].getFormat() != MessageFormat.getMsg())
		{
			throw new FormatNotSupportedException(StringDecoder.decode(new byte[]{

			}));
		}

		if (naturalOrder && options[0].getFormat() != MessageFormat.getHtml() ||
			!naturalOrder && options[0].getFormat() == MessageFormat.getHtml())
		{
			throw new InvalidOperationException(StringHelper.format(StringDecoder.decode(new byte[]{

			}), new Object[]{options[0].getFormat()}));
		}
	}

	/**
	 * Parses the stream, then builds the message with the skip-invalid-headers and encrypted flags
	 * taken from the options. Context settings, when present, set the encoding only after
	 * construction.
	 */
	private static MailMessage loadEml(Stream stream, EmlLoadOptions options)
	{
		MimeEntity root = parseStream(stream, options);

		MailMessage message = new MailMessage(root, options.isSkipInvalidHeaders(),
			false, options.isEncrypted());
		if (stream.canSeek() && message.isSigned())
		{
			message.rawStream = new MemoryStream();
			// Parsing has already consumed the stream, so it is rewound first; without this the
			// copy would hold only the bytes left after parsing.
			stream.setPosition(0L);
			StreamUtil.copy(stream, message.rawStream);
		}

		if (options.getContextSettings() != null)
		{
			message.setEncoding(options.getContextSettings());
		}

		return message;
	}

	/**
	 * options may be null, as in load and loadSignedEml; EmlReader then gets no default encoding.
	 */
	private static MimeEntity parseStream(Stream stream, EmlLoadOptions options)
	{
		CodePageHelper.ensureAvailable(StringDecoder.decode(new byte[]{

		}));
		TextEncoding defaultEncoding = options != null ? options.getContextSettings() : null;

		EmlReader emlReader = new EmlReader(stream, defaultEncoding);
		MimeEntity root = emlReader.read();

		return root;
	}

	/**
	 * The reader is disposed in the finally block even when reading throws. The converter is
	 * chosen by the message class, and convertLenient is used when invalid headers are to be
	 * skipped. The MapiMessage is disposed after conversion.
	 */
	private static MailMessage loadMsg(Stream stream, MsgLoadOptions options)
	{
		Object o = null;
		MapiMessageReader mapiReader = new MapiMessageReader(stream);
		MapiMessage mapiMessage;
		try
		{
			mapiReader.setMessageData(options.getEncryptionInfo());
			mapiMessage = mapiReader.readMessage();
			if (mapiMessage.messageType == 20127)
			{
				mapiMessage.normalizeEncoding();
			}

			if (options.getContextSettings() != null)
			{
				// Context settings override the message type with their code page, after any
				// normalization above.
				mapiMessage.messageType = options.getContextSettings().getCodePage();
			}
		}
		finally
		{
			if (mapiReader != null)
			{
				mapiReader.dispose();
			}
		}

		MessageConverter chain = MessageConverterFactory.getInstance().getConverter(mapiMessage.getMessageClass());
		chain.setEncrypted(options.isEncrypted());
		chain.setHeaderOptions(options.getHeaderOptions());
		MailMessage message = (options.isSkipInvalidHeaders()) ? chain.convertLenient(mapiMessage)
			: chain.convert(mapiMessage);
		mapiMessage.dispose();

		return message;
	}

	/**
	 * Only the context settings and the skip-invalid-headers flag are carried into the EML
	 * options. validateLoadOptions gets a one-element array, so whatever it leaves in entry 0 is
	 * what gets returned.
	 */
	private static MailMessage loadMhtml(Stream stream, MhtmlLoadOptions options)
	{
		EmlLoadOptions emlOptions = new EmlLoadOptions();
		emlOptions.setContextSettings(options.getContextSettings());
		emlOptions.setSkipInvalidHeaders(options.isSkipInvalidHeaders());

		MailMessage message = loadEml(stream, emlOptions);

		MailMessage[] messageArray = new MailMessage[]{message};
		validateLoadOptions(messageArray);

		return messageArray[0];
	}

	/**
	 * Reads the whole stream as text. Each file listed under an existing base URL is then skipped,
	 * rewritten to its full path in the HTML, or turned into a linked resource. Inline base64
	 * images are embedded last, before the HTML is set as the body.
	 */
	private static MailMessage loadHtml(Stream stream, HtmlLoadOptions options)
	{
		if (stream == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{

			}));
		}

		String htmlContent = new StreamReader(stream).readToEnd();
		MailMessage result = new MailMessage(false);

		String[] imageRefs = null;
		if (!StringHelper.isNullOrEmpty(options.getBaseUrl()) && UrlHelper.exists(options.getBaseUrl()))
		{
			imageRefs = UrlHelper.getFiles(options.getBaseUrl());
		}

		if (imageRefs != null)
		{
			for (String ref : imageRefs)
			{
				String srcPath = ContentIdHelper.getFileName(ref);
				if (StringDecoder.decode(new byte[]{

			}).equals(ContentIdHelper.getExtension(srcPath)) || StringDecoder.decode(
						new byte[]{

			}).equals(ContentIdHelper.getExtension(srcPath)) || StringDecoder.decode(
					new byte[]{

			}).equals(ContentIdHelper.getExtension(srcPath)))
				{
					continue;
				}

				if (StringDecoder.decode(new byte[]{

			}).equals(ContentIdHelper.getExtension(srcPath)) || StringDecoder.decode(
						new byte[]{

			}).equals(srcPath))
				{
					String cidValue = FileNameHelper.getFullPath(ref);
					// The file name is escaped so that its characters match literally inside the
					// search pattern.
					String escapedSrc = escapeRegex(srcPath);
					htmlContent = AttributeParser.replaceWithOptions(htmlContent,
						StringHelper.format(StringDecoder.decode(new byte[]{

					}), new Object[]{escapedSrc}),
						StringHelper.format(StringDecoder.decode(new byte[]{

					}), new Object[]{cidValue}), 66);
					continue;
				}

				LinkedResource resource = new LinkedResource(ref);
				ContentDisposition disposition = new ContentDisposition(StringDecoder.decode(new byte[]{

				}));
				disposition.setFileName(srcPath);
				resource.getPart().headers.add(StringDecoder.decode(new byte[]{

				}), disposition);
				// Each resource gets a fresh content id, a decoded prefix followed by a new GUID.
				resource.setContentId(StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{

				}), Guid.newGuid().toFormattedString("")}));

				// foundRef is an out flag set by replaceHeaderToken; a resource whose file name
				// never occurs in the HTML is not added to the message.
				boolean[] foundRef = new boolean[]{false};
				htmlContent = replaceHeaderToken(htmlContent, srcPath, resource.getContentId(), foundRef);
				if (foundRef[0])
				{
					result.getLinkedResources().addItem(resource);
				}
			}
		}

		result.setRawBody(embedInlineImages(htmlContent, result));
		result.setBodyHtml(true);
		// With script stripping on, the body is replaced by its plain-text form after the HTML
		// body was set.
		if (options.isStripScripts())
		{
			result.setBody(result.getPlainBody());
		}

		result.completeLoad();
		return result;
	}

	private static MailMessage loadMapi(Stream stream)
	{
		MapiMessage mapiMessage = new CustomHeaderSource(stream).readMessage();
		return MessageConverterFactory.getInstance().getConverter(mapiMessage.getMessageClass()).convert(mapiMessage);
	}

	/**
	 * The first line, read byte by byte up to LF, must start with digits. The rest of the data
	 * goes into a memory stream, is cut short by the trailer size from measureTrailer, and is
	 * parsed from an offset equal to that line's byte count.
	 */
	private static MailMessage loadSignedEml(Stream stream)
	{
		final int LF = 0x0A;

		int i = -1;
		List<Byte> contentTypeBytes = new List<Byte>();
		int byte2Read;
		while ((byte2Read = stream.readByte()) != -1 && byte2Read != LF)
		{
			contentTypeBytes.addItem((byte)byte2Read);
		}

		int[] charsRead = new int[]{0};
		byte[] contentTypeArray = new byte[contentTypeBytes.size()];
		Byte[] byteArray = (Byte[])contentTypeBytes.toArray(new Byte[0]);
		Array.copy(Array.boxing(byteArray), 0,
			Array.boxing(contentTypeArray), 0, byteArray.length);
		String contentTypeLine = TextEncoding.getAscii()
			.getString(contentTypeArray);
		// The parsed number is discarded; only charsRead matters. For a first line such as "512",
		// charsRead becomes 3 and loading goes on, while a line that yields no digits leaves 0 and
		// throws.
		IntFormatter.parse(contentTypeLine, charsRead);
		if (charsRead[0] == 0)
		{
			throw new InvalidDataException(StringDecoder.decode(new byte[]{

			}));
		}

		MemoryStream signedDataStream = StreamUtil.toMemoryStream(stream);
		int den = measureTrailer(signedDataStream);
		// Cutting the length keeps the trailing part out of the MIME parser.
		signedDataStream.setLength(signedDataStream.getLength() - den);
		signedDataStream.seek(contentTypeBytes.size(), 0);

		MimeEntity rootEntity = parseStream(signedDataStream, null);
		MailMessage message = new MailMessage(rootEntity, false);
		if (stream.canSeek() && message.isSigned())
		{
			message.rawStream = new MemoryStream();
			stream.setPosition(0L);
			StreamUtil.copy(stream, message.rawStream);
		}

		return message;
	}

	// Reads the stream's bytes in reverse order, line by line, to size the trailing part.
	private static int measureTrailer(MemoryStream signedDataStream2)
	{
		int den = 0;
		byte[] byteArray = signedDataStream2.toArray();
		Array.reverse(Array.boxing(byteArray));
		StreamReader reader = new StreamReader(new MemoryStream(byteArray),
			TextEncoding.getUtf8());
		try
		{
			boolean foundEnd2 = false;
			String line;
			while ((line = reader.readLine()) != null)
			{
				den += line.length() + 1;
				if (StringHelper.areEqual(line,
					StringDecoder.decode(new byte[]{

				})))
				{
					foundEnd2 = true;
				}

				// && binds tighter than ||, so a line that starts and ends with "--" stops the
				// scan even before the first marker is seen; den is then reset to 0 below.
				if (foundEnd2 &&
					StringHelper.areEqual(line,
						StringDecoder.decode(new byte[]{

					})) || StringHelper.startsWith(
							line, "--") && StringHelper.endsWith(line,
							"--"))
				{
					break;
				}
			}

			// Without the first marker the trailer is treated as absent and nothing is trimmed.
			if (!foundEnd2)
			{
				den = 0;
			}
		}
		finally
		{
			if (reader != null)
			{
				reader.dispose();
			}
		}

		return den;
	}

	/**
	 * Runs only when the HTML contains the decoded marker. A matched charset value is swapped out
	 * before the image scan and written back afterwards. Each image match that has all four groups
	 * non-empty is base64-decoded into a linked resource with a fresh content id, and the matched
	 * text is replaced by a reference to that id.
	 */
	private static String embedInlineImages(String htmlContent, MailMessage message)
	{
		if (StringHelper.contains(htmlContent, StringDecoder.decode(new byte[]{

		})))
		{
			String base64Charset = null;
			AttributeMatch charsetMatch = AttributeParser.match(htmlContent,
				StringDecoder.decode(new byte[]{

			}));
			if (charsetMatch.isSuccess())
			{
				base64Charset = charsetMatch.getGroups().get(1).getValue();
				htmlContent = AttributeParser.replace(htmlContent,
					StringDecoder.decode(new byte[]{

				}),
					StringDecoder.decode(new byte[]{

					}));
			}

			AttributeParser imgParser = new AttributeParser(
				StringDecoder.decode(new byte[]{

			}), 0);
			for (AttributeMatch imgMatch : imgParser.matches(htmlContent))
			{
				String mediaType = imgMatch.getGroups().get(2).getValue();
				String charset = imgMatch.getGroups().get(3).getValue();
				String quote = imgMatch.getGroups().get(4).getValue();
				String imageData = imgMatch.getGroups().get(5).getValue();
				// A match with any of the media type, charset, quote or data groups empty is left
				// unchanged in the HTML.
				if (StringHelper.isNullOrEmpty(mediaType) || StringHelper.isNullOrEmpty(charset) ||
					StringHelper.isNullOrEmpty(quote) || StringHelper.isNullOrEmpty(imageData))
				{
					continue;
				}

				byte[] imageBytes = DecoderHelper.fromBase64(imageData);
				LinkedResource resource = new LinkedResource(new MemoryStream(imageBytes),
					StringHelper.format(StringDecoder.decode(new byte[]{

				}), new Object[]{mediaType, charset}));
				resource.setContentId(StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{

				}), Guid.newGuid().toFormattedString("")}));

				message.getLinkedResources().addItem(resource);
				htmlContent = TokenReplacer.replace(htmlContent,
					imgMatch.toString(),
					StringHelper.concat(new String[]{StringDecoder.decode(new byte[]{

					}), resource.getContentId()}));

				// Drop an attachment that holds the same data as the embedded image
				int duplicateIndex = -1;
				for (Iterator it = message.getAttachments().iterator(); it.hasNext();)
				{
					Attachment existing = (Attachment)it.next();
					if (existing.getContentType() != null &&
						StringHelper.areEqual(existing.getContentType().getMediaType(),
							resource.getContentType().getMediaType()) &&
						existing.getPart().getContentStream() != null &&
						resource.getPart().getContentStream() != null &&
						existing.getPart().getContentStream().getLength() ==
							resource.getPart().getContentStream().getLength() &&
						Arrays.equals(TypeConverter.asType(existing.getPart().getContentStream(),
							MemoryStream.class).toArray(),
							TypeConverter.asType(resource.getPart().getContentStream(),
								MemoryStream.class).toArray()))
					{
						duplicateIndex = message.getAttachments().indexOfItem(existing);
					}
				}

				// Removal happens after the loop so the attachment collection is not changed while
				// it is being iterated.
				if (duplicateIndex >= 0)
				{
					message.getAttachments().removeAt(duplicateIndex);
				}
			}

			if (base64Charset != null)
			{
				htmlContent = AttributeParser.replace(htmlContent,
					StringDecoder.decode(new byte[]{

				}),
					StringHelper.format(StringDecoder.decode(new byte[]{

				}),
							new Object[]{base64Charset}));
			}
		}

		return htmlContent;
	}

	/**
	 * Reloads this instance: after the null check, resetForLoad runs, the stream is parsed with no
	 * options, and a new header collection is assigned before processMimeEntity runs; completeLoad
	 * comes last.
	 */
	void load(Stream stream)
	{
		if (stream == null)
		{
			throw new ArgumentNullException(StringDecoder.decode(new byte[]{

			}));
		}

		this.resetForLoad();
		MimeEntity rootEntity = parseStream(stream, null);
		contentWriter = new HeaderCollection();
		this.processMimeEntity(rootEntity);
		this.completeLoad();
	}

	/**
	 * All copying runs between unsubscribeEvents and subscribeEvents on the new message. Strings
	 * are copied and the views, resources and attachments are cloned item by item. contentObject,
	 * sender, mapiReader and both encodings are assigned by reference.
	 */
	public MailMessage copy()
	{
		MailMessage result = new MailMessage(false);
		result.unsubscribeEvents();
		result.setHeaders(contentWriter);
		if (body != null)
		{
			result.body = StringHelper.copy(body);
		}

		if (htmlBody != null)
		{
			result.htmlBody = StringHelper.copy(htmlBody);
		}

		if (rawStream != null)
		{
			// The source raw stream is rewound before copying and is left at its end afterwards.
			rawStream.setPosition(0L);
			result.rawStream = new MemoryStream();
			StreamUtil.copy(rawStream, result.rawStream);
		}

		result.bodyHtml = this.bodyHtml;
		result.bodyEncoding = bodyEncoding;
		result.encodingFlags = encodingFlags;
		result.setMarked(isMarked());
		result.setEncoding(getEncoding());
		result.contentObject = contentObject;
		result.sender = sender;

		if (getHeaderLines() != null)
		{
			// Header lines are deep-cloned, so the copy's array is separate from this message's.
			result.setHeaderLines(TypeConverter.castTo(Array.boxing(getHeaderLines()).deepClone(), String[].class));
		}

		if (alternateViews.size() > 0)
		{
			for (int i = 0; i < alternateViews.size(); i++)
			{
				result.alternateViews.addItem(((AlternateView)alternateViews.get_Item(i)).cloneView());
			}
		}

		if (linkedResources.size() > 0)
		{
			for (int i = 0; i < linkedResources.size(); i++)
			{
				result.linkedResources.addItem(((LinkedResource)linkedResources.get_Item(i)).cloneResource());
			}
		}

		if (attachments.size() > 0)
		{
			for (int i = 0; i < attachments.size(); i++)
			{
				result.attachments.addItem(((Attachment)attachments.get_Item(i)).copy());
			}
		}

		if (mapiReader != null)
		{
			result.mapiReader = mapiReader;
		}

		result.boundaries.addRange(boundaries);
		result.subscribeEvents();

		return result;
	}

	/**
	 * html must be non-null when checkWholeBody is true, because its length is read first. The
	 * charset is adjusted only for non-ASCII HTML whose body encoding is unset or ASCII. The HTML
	 * alternate view is then replaced by one built from the new text and bodyEncoding.
	 */
	public void setHtmlBody(String html, boolean checkWholeBody)
	{
		// With checkWholeBody false, a 12000-char body is sampled by its first 5000 chars; with it
		// true, checkLength is 12000 and the whole body is used.
		int checkLength = checkWholeBody ? html.length() : 5000;
		this.htmlBody = html;
		removeFirstTextView();
		if (this.htmlBody != null &&
			!BodyTextChecker.isAsciiOnly(this.htmlBody, true) &&
			(bodyEncoding == null || CodePageHelper.areEqual(bodyEncoding, TextEncoding.getAscii())))
		{
			if (CodePageHelper.areEqual(getEncoding(), TextEncoding.getAscii()))
			{
				// If read from the stream take it from there, otherwise use the default
				if (getEncodingInternal() != null &&
					!CodePageHelper.areEqual(getEncodingInternal(), TextEncoding.getAscii()))
				{
					setEncoding(getEncodingInternal());
				}
				else
				{
					setEncoding(DefaultProvider.instance.getEncoding());
				}
			}
			else if (altDigest == null && bodyEncoding == null)
			{
				// Detect the charset from the body, or from its first 5000 chars only
				String textForCheckEncoding = (this.htmlBody.length() <= checkLength) ? this.htmlBody : StringHelper.substring(this.htmlBody, 0, 5000);
				TextCounter charsetCounter = new TextCounter();
				charsetCounter.append(textForCheckEncoding);
				int charset = charsetCounter.detect();
				charsetCounter.close();
				altDigest = CodePageHelper.fromCodePage(charset);
			}

			// bodyEncoding takes the message encoding in both branches, not the detected
			// altDigest.
			bodyEncoding = getEncoding();
		}

		String htmlMediaType = MediaTypeNames.Text.HTML;
		AlternateView view = AlternateView.create(this.htmlBody, bodyEncoding, htmlMediaType);
		setAlternateView(htmlMediaType, view);
	}
}
