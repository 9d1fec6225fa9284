/*
 * Reads the directory entry and parameter data sections that follow the global section in the
 * fixed-column text format. Each directory entry takes two lines and is cut into 17
 * eight-character fields. Parameter lines that share one directory pointer are joined and split
 * into fields using the separators from globals, with nH prefixes marking strings. Directory
 * records are keyed by sequence number; each parameter record is stored both by its first sequence
 * number and by its directory pointer. A FormatException2 in either section is logged and turns
 * the result into false.
 */
package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Logger2;
import com.belvovio.signature.internal.engine.core.base.common.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.base.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.common.exceptions.FormatException2;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class NormalIgesReader extends AsciiIgesReader
{
	/// <summary>
	/// Reads the directory entry and parameter data sections
	/// </summary>
	@Override
	protected boolean readDirectoryAndParameters()
	{
		boolean result = true;
		boolean firstLine = true;
		boolean exceptionRaised = false;
		int entityNumber = 0;
		int paramDataLine = 0;
		String directoryContent;
		// currentLine must already be the first directory line left by the global reader; any
		// other line gives false before reading.
		if (this.currentLine.charAt(72) != 'D')
		{
			return false;
		}
		try
		{
			do
			{
				// The first pass reuses the line left by the global section; later passes read a
				// fresh line, which becomes the first line of the next entry.
				if (firstLine == false)
				{
					this.currentLine = this.fileReader.readLine();
				}
				else
				{
					firstLine = false;
				}

				// Breaking here leaves the first parameter line in currentLine for the loop below.
				if (this.currentLine.charAt(72) != 'D')
				{
					break;
				}
				// StringUtils.substring takes a start and a length: columns 73 to 79 carry the
				// sequence number, and the second line adds columns 8 to 71, so 72 + 64 = 136
				// characters reach parseDirectoryEntry.
				entityNumber = ValueConverter.stringToInt32(StringUtils.substring(this.currentLine, 73, 7));
				directoryContent = StringUtils.substring(this.currentLine, 0, 72);
				this.currentLine = this.fileReader.readLine();
				directoryContent = StringUtils.concat(directoryContent, StringUtils.substring(this.currentLine, 8, 64));
				// Parse directory entry lines into Intermediate Form
				this.entities.addItem(entityNumber, this.parseDirectoryEntry(directoryContent));
			} while (this.currentLine.charAt(72) == 'D');
		}
		catch (FormatException2 ex)
		{
			Logger2.logMessage(StringUtils.concat(new String[] {"IgesFormatReaderNormal.ReadData(): Error reading and processing Directory Entry line: ", UserDirs.getHomeDir(), this.currentLine, UserDirs.getHomeDir(), ex.toString()}));
			exceptionRaised = true;
		}

		if (exceptionRaised)
		{
			result = false;
			return result;
		}

		firstLine = true;
		String parameterContent = null;
		CharBuffer parameterData = new CharBuffer();
		String paramLine;
		try
		{
			while (this.currentLine.charAt(72) == 'P')
			{
				// Columns 65 to 71 point back to the owning directory entry; all following lines
				// with the same text belong to the same parameter record.
				paramLine = StringUtils.substring(this.currentLine, 65, 7);
				entityNumber = ValueConverter.stringToInt32(paramLine);
				parameterData.setLength(0);
				paramDataLine = ValueConverter.stringToInt32(StringUtils.substring(this.currentLine, 73, 7));

				// Only the first 64 columns of each line are data.
				parameterData.append(StringUtils.substring(this.currentLine, 0, 64));
				do
				{
					this.currentLine = this.fileReader.readLine();
					if (!StringUtils.equals(paramLine, StringUtils.substring(this.currentLine, 65, 7)))
						break;
					parameterData.append(StringUtils.substring(this.currentLine, 0, 64));
				} while (StringUtils.equals(paramLine, StringUtils.substring(this.currentLine, 65, 7)));

				// Parse Parameter lines into Intermediate Form
				parameterContent = parameterData.toString();
				AsciiIntermediateForm parameterRecord = this.parseParameterEntry(parameterContent);

				// The same record object is stored under both keys.
				this.parameters.addItem(paramDataLine, parameterRecord);
				this.parametersByEntry.addItem(entityNumber, parameterRecord);

				if (this.currentLine.charAt(72) != 'P')
					break;
			}
		}
		catch (FormatException2 ex)
		{
			Logger2.logMessage(StringUtils.concat(new String[] {"IgesFormatReaderNormal.ReadData(): Error reading and processing Parameter Section line: ", UserDirs.getHomeDir(), this.currentLine, UserDirs.getHomeDir(), ex.toString()}));
			exceptionRaised = true;
		}
		if (exceptionRaised)
		{
			result = false;
			return result;
		}

		return result;
	}

	private AsciiIntermediateForm parseParameterEntry(String paramEntry)
	{
		if (paramEntry == null)
		{
			throw new ArgumentNullException2("paramEntry", "IgesFormatReaderNormal.GetIntermediateParametersAscii(): Null parameters content string is provided");
		}
		IntermediateRecord result = new IntermediateRecord();

		String fieldValue;
		// Fields containing H are passed through AsciiDecodingHelper again after trimming the
		// record separator; a null result drops the field, and every kept field is normalized.
		for (String field : NormalIgesReader.splitRecords(paramEntry, this.globals.getFieldSeparator(), this.globals.getRecordSeparator()))
		{
			fieldValue = field;
			if (StringUtils.contains(field, "H"))
			{
				String[] rawValue = { StringUtils.trim(fieldValue, this.globals.getRecordSeparator()) };
				rawValue[0] = AsciiDecodingHelper.extractNextField(rawValue, this.globals);
				fieldValue = rawValue[0];
			}
			if (fieldValue != null)
			{
				result.addField(StringUtils.normalize(fieldValue));
			}
		}

		return result;
	}

	// Splits a parameter entry into field values; "nH" introduces a string of n characters
	private static String[] splitRecords(String rawString, char fieldSeparator, char recordSeparator)
	{
		// A state machine over the characters. Tracing 126,3HABC,5; with ',' and ';': 126 ends in
		// the normal state and goes through parseFieldInt. 3H sets a three-character string, ABC
		// is collected, and the comma after it closes the string. 5 is added as raw text because
		// the state is no longer normal. The ';' moves to the after-record state, where later
		// characters are gathered but not returned. Result: 126, ABC, 5.
		int state = 0;
		int hRemainingLength = 0;
		CharBuffer accumulator = new CharBuffer();
		final int STATE_NORMAL = 0;
		final int STATE_AFTER_FIELD_SEPARATOR = 1;
		final int STATE_H = 2;
		final int STATE_AFTER_RECORD_SEPARATOR = 3;
		ItemList2<String> result = new ItemList2<String>();
		char ch;
		for (int index = 0; index < rawString.length(); index++)
		{
			ch = rawString.charAt(index);
			if (state == STATE_H)
			{
				// A counted string ends once n characters are collected; the next character must
				// be a separator and is consumed as one.
				if (accumulator.getLength() == hRemainingLength)
				{
					result.addItem(accumulator.toString());
					accumulator.setLength(0);
					if (ch == fieldSeparator)
					{
						state = STATE_AFTER_FIELD_SEPARATOR;
					}
					else if (ch == recordSeparator)
					{
						state = STATE_AFTER_RECORD_SEPARATOR;
					}
					else
					{
						Debug2.check(false, "expected field or record delimiter");
					}
				}
				else
				{
					accumulator.append(ch);
				}
			}
			else if (state == STATE_AFTER_RECORD_SEPARATOR)
			{
				accumulator.append(ch);
			}
			else if (ch == fieldSeparator)
			{
				if (state == STATE_NORMAL)
				{
					result.addItem(com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter.intToString(NormalIgesReader.parseFieldInt(accumulator.toString())));
				}
				else
				{
					result.addItem(accumulator.toString());
				}
				state = STATE_AFTER_FIELD_SEPARATOR;
				accumulator.setLength(0);
			}
			else if (ch == recordSeparator)
			{
				if (state == STATE_NORMAL)
				{
					result.addItem(com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter.intToString(NormalIgesReader.parseFieldInt(accumulator.toString())));
				}
				else
				{
					result.addItem(accumulator.toString());
				}
				state = STATE_AFTER_RECORD_SEPARATOR;
				accumulator.setLength(0);
			}
			else if (ch == 'H')
			{
				// The digits before H give the string length.
				hRemainingLength = NormalIgesReader.parseFieldInt(accumulator.toString());
				accumulator.setLength(0);
				state = STATE_H;
			}
			else
			{
				accumulator.append(ch);
			}
		}

		return result.toArray(new String[0]);
	}

	public static int parseFieldInt(String value)
	{
		// The one-argument form passes 7 as the fallback argument to NumberFormatter.parseInt,
		// which uses the default culture.
		return parseFieldInt(value, 7);
	}

	public static int parseFieldInt(String value, int defaultValue)
	{
		return NumberFormatter.parseInt(value, defaultValue, Culture.getDefaultCulture());
	}

	/// <summary>
	/// Reads DE entry
	/// </summary>
	private AsciiIntermediateForm parseDirectoryEntry(String directoryEntry)
	{
		if (directoryEntry == null)
		{
			throw new ArgumentNullException2("directoryEntry", "IgesFormatReaderNormal.GetIntermediateEntityAscii(): Null directory entry content string is provided");
		}
		// Seventeen fields of 8 characters make up the 136 characters built from two directory
		// lines.
		int expectedStringLength = 136;
		if (directoryEntry.length() != expectedStringLength)
		{
			throw new ArgumentException2("directoryEntry", com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.concat(new String[] {"IgesFormatReaderNormal.GetIntermediateEntityAscii(): Provided Directory entry content string length doesn't match proper length for directory entry contents, provided: ", NumberFormatter.intToString(directoryEntry.length()), ", should be: ", NumberFormatter.intToString(expectedStringLength)}));
		}

		IntermediateRecord result = new IntermediateRecord();

		for (int i = 0; i < 17; i++)
		{
			result.addField(StringUtils.substring(directoryEntry, i * 8, 8));
		}

		return result;
	}
}
