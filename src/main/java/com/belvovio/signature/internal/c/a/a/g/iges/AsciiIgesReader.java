/*
 * Reads the fixed-column text of the start and global sections into one IntermediateRecord for the
 * base class to map. readGlobalSection runs its steps in a fixed order: collect start lines, join
 * global lines, take the field separator, then the record separator, then every remaining field,
 * then whatever text is left as the final field. Each step consumes the front of the same buffer.
 * The separators stored in globals govern how AsciiDecodingHelper splits the later fields.
 */
package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.core.base.common.exceptions.FormatException2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

abstract class AsciiIgesReader extends AbstractIgesReader
{
	@Override
	protected boolean readGlobalSection()
	{
		boolean sectionParsed = false;
		ItemList2<String> startSectionContent = new ItemList2<String>();
		String globalSectionLine = "";
		IntermediateRecord result = new IntermediateRecord();
		// The record is assigned to fields1 before reading, so it is set even when reading fails
		// and false is returned.
		this.fields1 = result;

		// Read S section lines
		if (this.readStartLines(startSectionContent, sectionParsed, result))
		{
			// Read G section lines into the buffer
			globalSectionLine = this.readContinuationLines(globalSectionLine);
			// Null means the global section ran into a line shorter than 72 characters.
			if (globalSectionLine != null)
			{
				globalSectionLine = this.readFieldSeparator(globalSectionLine, result);

				String[] rawString = {globalSectionLine};

				this.readRecordSeparator(rawString, result);
				// Process global data
				this.readGlobalFields(rawString, result);
				// Read the last field
				appendField(rawString[0], result);

				return true;
			}
		}
		return false;
	}

	private String readGlobalFields(String[] rawString, IntermediateRecord result)
	{
		String field = null;
		// Starts at 3 because indexes 0 to 2 hold the start text and the two separators; it only
		// numbers the field named in the error message.
		int index = 3;
		try
		{
			do
			{
				field = AsciiDecodingHelper.extractNextField(rawString, this.globals);
				if (field != null)
				{
					result.addField(field);
				}
				index++;
			} while (field != null);
		}
		catch (FormatException2 rex)
		{
			throw new FormatException2(com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.format(" IgesFormatReaderAscii.ReadGlobalsToIntermediate(): Error reading field ({0}) to intermediate form in Global parameters section of the document", new Object[] {index}), rex);
		}
		return field;
	}

	private static void appendField(String fieldValue, IntermediateRecord result)
	{
		result.addField(fieldValue);
	}

	private String readRecordSeparator(String[] rawString, IntermediateRecord result)
	{
		String field;
		field = AsciiDecodingHelper.extractNextField(rawString, this.globals);
		// An empty second field means the default record separator ';'; a field longer than one
		// character is rejected.
		if (field.length() == 0)
		{
			this.globals.setRecordSeparator(';');
		}
		else if (field.length() == 1)
		{
			this.globals.setRecordSeparator(field.charAt(0));
		}
		else
		{
			throw new FormatException2(" IgesFormatReaderAscii.ReadGlobalsToIntermediate(): Wrong format of record separator field (2) in Global parameters section");
		}

		result.addField(StringUtils.fromChars(new char[] {this.globals.getRecordSeparator()}));
		return field;
	}

	private String readFieldSeparator(String localBuffer, IntermediateRecord result)
	{
		String localBuffer1;
		// Test delimiter field format
		// Plain delimiter is set with ',' characters
		if (localBuffer.charAt(0) == ',')
		{
			this.globals.setFieldSeparator(',');
			localBuffer1 = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.substringFrom(localBuffer, 1);
		}
		// '1H', with delimiter being 3rd character
		else
		{
			if (localBuffer.charAt(0) != '1')
			{
				throw new FormatException2(" IgesFormatReaderAscii.ReadGlobalsToIntermediate(): Wrong format of field separator field (1) in Global parameters section");
			}
			this.globals.setFieldSeparator(localBuffer.charAt(2));
			localBuffer1 = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.substringFrom(localBuffer, 4);
		}

		result.addField(StringUtils.fromChars(new char[] {this.globals.getFieldSeparator()}));
		return localBuffer1;
	}

	private String readContinuationLines(String globalSectionLine)
	{
		// Column 72 holds the section letter; the first pass uses the line that ended
		// readStartLines, and the loop stops on the first line of the next section.
		while (this.currentLine.charAt(72) == 'G')
		{
			globalSectionLine = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.concat(globalSectionLine, StringUtils.substring(this.currentLine, 0, 72));
			this.currentLine = this.fileReader.readLine();
			if (this.currentLine.length() < 72)
			{
				globalSectionLine = null;
				break;
			}
		}
		return globalSectionLine;
	}

	private boolean readStartLines(ItemList2<String> startSectionContent, boolean sectionParsed, IntermediateRecord result)
	{
		do
		{
			// Each start line contributes its first 72 columns; the loop stops on the first line
			// whose column 72 is not S, and that line stays in currentLine for the global reader.
			this.currentLine = this.fileReader.readLine();
			if (this.currentLine.length() < 72)
			{
				return false;
			}
			if (this.currentLine.charAt(72) == 'S')
			{
				startSectionContent.addItem(StringUtils.substring(this.currentLine, 0, 72));
			}
			else
			{
				sectionParsed = true;
			}
		} while (!sectionParsed);

		// All start lines become a single packed field at index 0.
		result.addField(AsciiDecodingHelper.packStrings(startSectionContent));
		return sectionParsed;
	}
}
