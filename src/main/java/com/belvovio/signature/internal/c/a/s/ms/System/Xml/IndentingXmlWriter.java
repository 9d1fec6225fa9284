/*
 * Adds pretty-printing to XmlTextWriterBase. Before start elements, attributes, attribute strings
 * and processing instructions it writes newLineChars followed by indentChars once per indentLevel.
 * It skips this when mixedContent is set or when the inherited textPosition equals bufferPosition.
 * Every text-like write (text, chars, raw, CDATA, comments, base64) sets mixedContent, which turns
 * indentation off until a saved value is restored. writeStartAttribute raises indentLevel and
 * pushes the current mixedContent onto contentStack; writeEmptyEndElement and writeFullEndElement
 * lower indentLevel and pop it back, so each such start is paired with exactly one of those ends.
 */
package com.belvovio.signature.internal.c.a.s.ms.System.Xml;

import com.belvovio.signature.internal.io4.Stream2;

public class IndentingXmlWriter extends XmlTextWriterBase
{
	/**
	 * Number of indentChars copies written after each newline; raised in writeStartAttribute and
	 * lowered in the two end-element writes.
	 */
	protected int indentLevel;
	/**
	 * Taken from settings.isIndent(); when true, writeDocType is preceded by an indent and
	 * initialize validates newLineChars unconditionally.
	 */
	protected boolean newLineOnAttributes;
	protected String indentChars;
	protected boolean mixedContent;
	/**
	 * Holds one saved mixedContent value per raised indent level, restored when that level closes.
	 */
	private BooleanStack contentStack;
	/**
	 * Only assigned through setWriteState; writeEndElement compares it with 2.
	 */
	protected int writeState = 0;

	public IndentingXmlWriter(Stream2 stream, XmlWriterSettings settings)
	{
		super(stream, settings);
		// initialize reads the inherited checkCharacters, newLineChars and newLineHandling fields,
		// so it is called after super.
		initialize(settings);
	}

	@Override
	public void writeStartElement(String prefix, String name, String ns, String localName)
	{

		if (!mixedContent && textPosition != bufferPosition)
		{
			writeIndent();
		}

		super.writeStartElement(prefix, name, ns, localName);

	}

	@Override
	public void writeStartAttribute(String prefix, String name, String ns)
	{

		if (!mixedContent && textPosition != bufferPosition)
		{
			writeIndent();
		}

		indentLevel++;
		contentStack.push(mixedContent);
		super.writeStartAttribute(prefix, name, ns);

	}

	@Override
	public void writeEndElement()
	{

		// At indentLevel 1 with writeState 2 the mixed-content flag is cleared; otherwise the
		// saved value is read with peek, leaving the stack unchanged.
		if (indentLevel == 1 && writeState == 2)
		{
			mixedContent = false;
		}
		else
		{
			mixedContent = contentStack.peek();

		}

		super.writeEndElement();

	}

	@Override
	public void setWriteState(int state)
	{
		writeState = state;
	}

	@Override
	public void writeEmptyEndElement(String prefix, String name, String ns)
	{

		// The level is lowered before indenting, so at indentLevel 2 the end tag is preceded by
		// one copy of indentChars, not two.
		indentLevel--;
		// Besides the mixed-content and text-position checks used elsewhere, the inherited
		// contentPosition must also differ from bufferPosition.
		if (!mixedContent && contentPosition != bufferPosition && textPosition != bufferPosition)
		{
			writeIndent();
		}

		// Restores the mixed-content flag pushed by the matching writeStartAttribute.
		mixedContent = contentStack.pop();
		super.writeEmptyEndElement(prefix, name, ns);

	}

	@Override
	public void writeFullEndElement(String prefix, String name, String ns)
	{

		indentLevel--;
		if (!mixedContent && contentPosition != bufferPosition && textPosition != bufferPosition)
		{
			writeIndent();
		}

		mixedContent = contentStack.pop();
		super.writeFullEndElement(prefix, name, ns);

	}

	@Override
	public void writeDocType(String name, String pubid, String sysid)
	{
		if (newLineOnAttributes)
		{
			writeIndent();
		}
		super.writeDocType(name, pubid, sysid);
	}

	@Override
	public void writeCommentText(String text)
	{
		mixedContent = true;
		super.writeCommentText(text);
	}

	@Override
	public void writeProcessingInstruction(String data)
	{
		if (!mixedContent && textPosition != bufferPosition)
		{
			writeIndent();
		}
		super.writeProcessingInstruction(data);
	}

	@Override
	public void writeAttributeString(String name, String value)
	{
		if (!mixedContent && textPosition != bufferPosition)
		{
			writeIndent();
		}
		super.writeAttributeString(name, value);
	}

	@Override
	public void writeCData(String text)
	{
		mixedContent = true;
		super.writeCData(text);
	}

	@Override
	public void writeChar(char value)
	{
		mixedContent = true;
		super.writeChar(value);
	}

	@Override
	public void writeSurrogateChar(char lowChar, char highChar)
	{
		mixedContent = true;
		super.writeSurrogateChar(lowChar, highChar);
	}

	@Override
	public void writeRaw(String data)
	{
		mixedContent = true;
		super.writeRaw(data);
	}

	@Override
	public void writeText(String text)
	{
		mixedContent = true;
		super.writeText(text);
	}

	@Override
	public void writeChars(char[] buffer, int index, int count)
	{
		mixedContent = true;
		super.writeChars(buffer, index, count);
	}

	@Override
	public void writeRawChars(char[] buffer, int index, int count)
	{
		mixedContent = true;
		super.writeRawChars(buffer, index, count);
	}

	@Override
	public void writeRawString(String data)
	{
		mixedContent = true;
		super.writeRawString(data);
	}

	@Override
	public void writeBase64(byte[] buffer, int index, int count)
	{
		mixedContent = true;
		super.writeBase64(buffer, index, count);
	}

	private void initialize(XmlWriterSettings settings)
	{
		indentLevel = 0;
		indentChars = settings.getIndentChars();
		newLineOnAttributes = settings.isIndent();
		contentStack = new BooleanStack();

		// Indentation strings are checked only when checkCharacters is set; the boolean passed
		// follows whether indenting is on, and newLineChars is skipped when indenting is off and
		// newLineHandling is 0.
		if (checkCharacters)
		{
			if (newLineOnAttributes)
			{
				super.validateContentChars(indentChars, "IndentChars", true);
				super.validateContentChars(newLineChars, "NewLineChars", true);
			}
			else
			{
				super.validateContentChars(indentChars, "IndentChars", false);
				if (newLineHandling != 0)
				{
					super.validateContentChars(newLineChars, "NewLineChars", false);
				}
			}
		}
	}

	private void writeIndent()
	{

		// Example: indentLevel 3 with indentChars of two spaces writes newLineChars, then six
		// spaces.
		writeRawText(newLineChars);
		int indent = indentLevel;
		while (indent > 0)
		{
			writeRawText(indentChars);
			indent--;
		}

	}

}
