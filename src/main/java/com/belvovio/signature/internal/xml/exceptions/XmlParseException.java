/*
 * An XML parse error that can carry a line, a position and a source URI along with its message.
 * Constructors that take location data chain through the message-plus-inner constructor and then
 * set those fields. getMessage adds the location to the text only when a nonzero line was
 * recorded.
 */
package com.belvovio.signature.internal.xml.exceptions;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.bundled.engine.core.runtime.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.bundled.engine.core.runtime.exceptions.PclParseException;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.xml.dom.Measurable;

@Metadata()
public class XmlParseException extends PclParseException
{
	private int line;
	private int position;
	private String sourceUri;

	private String messageTemplate;
	private String[] messageArgs;

	public XmlParseException()
	{
		this.messageTemplate = "An XML error has occurred";
		this.messageArgs = new String[1];
	}

	public XmlParseException(String message, PclInvalidCharException innerException)
	{
		super(message, innerException);
		this.messageTemplate = "{0}";
		this.messageArgs = new String[] {message};
	}

	public XmlParseException(String s)
	{
		super(s);
		this.messageTemplate = "{0}";
		this.messageArgs = new String[] {s};
	}

	public XmlParseException(Measurable schemaItem, String sourceUri, String message)
	{
		this(schemaItem, null, sourceUri, message);
	}

	public XmlParseException(Measurable schemaItem, PclInvalidCharException innerException, String sourceUri, String message)
	{
		this(message, innerException);
		// The line comes from getWidth and the position from getHeight. A null item leaves both at
		// 0, so getMessage returns the plain message.
		if (schemaItem != null)
		{
			line = schemaItem.getWidth();
			position = schemaItem.getHeight();
		}
		this.sourceUri = sourceUri;
	}

	public XmlParseException(String message, PclInvalidCharException innerException, int lineNumber, int linePosition)
	{
		this(message, innerException);
		line = lineNumber;
		position = linePosition;
	}

	@Override
	public String getMessage()
	{
		if (line == 0)
			return super.getMessage();

		return StringUtils.format(Culture.getFormatProvider(), "{0} {3} Line {1}, position {2}.",
				new Object[] {super.getMessage(), line, position, sourceUri});
	}
}
