/*
 * A schema error whose full text is built once by buildMessage, before the base constructor runs,
 * and passed to that constructor. getMessage then only returns that text. The text starts with
 * "XmlSchema error: " and adds the location when a line above 0 is given. It also adds the related
 * item's URI, line and position when a related item is given. Several constructors also store the
 * line, position, related item and URI in fields.
 */
package com.belvovio.signature.internal.xml.exceptions;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.bundled.engine.core.runtime.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.bundled.engine.core.runtime.exceptions.PclParseException;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.xml.dom.Measurable;
import com.belvovio.signature.internal.bundled.engine.core.runtime.xml.SchemaItem;

@Metadata()
public class XmlSchemaException2 extends PclParseException
{
	private int line;
	private int position;
	private SchemaItem relatedItem;
	private String uri;

	public XmlSchemaException2()
	{
		this("A schema error occurred.");
	}

	public XmlSchemaException2(String s)
	{
		this(s, null);
	}

	public XmlSchemaException2(String message, int lineNumber, int linePosition, SchemaItem relatedItem, String uri, PclInvalidCharException innerException)
	{
		super(buildMessage(message, uri, lineNumber, linePosition, relatedItem), innerException);
		this.line = lineNumber;
		this.position = linePosition;
		this.relatedItem = relatedItem;
		this.uri = uri;
	}

	public XmlSchemaException2(String message, Object schemaItem, String uri, SchemaItem relatedItem, PclInvalidCharException innerException)
	{
		super(buildMessage(message, uri, schemaItem, relatedItem), innerException);
		// The position fields are set only from a Measurable whose hasLineInfo is true. Any other
		// object leaves line and position at 0.
		final Measurable lineInfo = (schemaItem instanceof Measurable) ? (Measurable)schemaItem : null;
		if (lineInfo != null && lineInfo.hasLineInfo())
		{
			this.line = lineInfo.getWidth();
			this.position = lineInfo.getHeight();
		}
		this.relatedItem = relatedItem;
	}

	public XmlSchemaException2(String message, SchemaItem relatedItem, PclInvalidCharException innerException)
	{
		super(buildMessage(message, null, 0, 0, relatedItem), innerException);
		this.line = relatedItem.getLineNumber();
		this.position = relatedItem.getLinePosition();
		this.relatedItem = relatedItem;
		this.uri = relatedItem.getSourceUri();
	}

	public XmlSchemaException2(String message, PclInvalidCharException innerException)
	{
		super(buildMessage(message, null, 0, 0,null), innerException);
	}

	private static String buildMessage(String message, String uri, Object schemaItem, SchemaItem relatedItem)
	{
		final Measurable lineInfo = (schemaItem instanceof Measurable) ? (Measurable)schemaItem : null;
		// Objects that are not Measurable, null included, are treated as having no location.
		return lineInfo == null ? buildMessage(message, uri, 0, 0, relatedItem) : buildMessage(message, uri, lineInfo.getWidth(), lineInfo.getHeight(), relatedItem);
	}

	private static String buildMessage(String message, String uri, int lineNumber, int linePosition, SchemaItem relatedItem)
	{
		String errorMsg = StringUtils.concat(new String[] {"XmlSchema error: ", message});
		if (lineNumber > 0)
		{
			errorMsg = StringUtils.concat(errorMsg, StringUtils.format(Culture.getFormatProvider(), " XML {0} Line {1}, Position {2}.",
					new Object[] {uri != null && !"".equals(uri) ? StringUtils.concat(new String[] {"URI: ", uri, " ."}) : "",
					lineNumber,
					linePosition}));
		}

		// The declared type is already SchemaItem, so this test only rules out null.
		if (relatedItem instanceof SchemaItem)
		{
			errorMsg = StringUtils.concat(errorMsg, StringUtils.format(Culture.getFormatProvider(), " Related schema item SourceUri: {0}, Line {1}, Position {2}.",
					new Object[] {relatedItem.getSourceUri(),
					relatedItem.getLineNumber(),
					relatedItem.getLinePosition()}));
		}
		return errorMsg;
	}

	@Override
	public String getMessage()
	{
		return super.getMessage();
	}
}
