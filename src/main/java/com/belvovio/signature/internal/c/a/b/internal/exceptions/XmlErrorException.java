package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.core.api.bridge.internal.arrayutil.FormatProvider;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.api.bridge.internal.xml.ResourceIterator;
import com.belvovio.signature.internal.core.api.bridge.internal.xml.SchemaNode;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlChars;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.convert.FieldAnnotation;

/**
*              The exception that is thrown for XML errors, with optional line, position and source URI.
*/
@FormatInfoMarker

public class XmlErrorException extends SystemException2
{
	/**
	* The format string for the message.
	*/
	private String format;
	/**
	* The arguments for the format string.
	*/
	private String[] formatArgs;

	/**
	* The position in the XML stream where this error occurred.
	*/

	private int line;
	private int column;

	/**
	* The source URI in the XML stream where this error occurred.
	*/
	@FieldAnnotation
	private String sourceUri;

	/**
	* The overriding of super.message.
	*/
	private String message;

	private static final MetadataKeyTable propertyNames = new MetadataKeyTable(
			"sourceUri", // NOI18N
			"version"); // NOI18N

	/**
	* Initialize a new instance of the XmlErrorException class with default
	* public field values.
	*/
	public XmlErrorException()
	{
		// A null message leads to the default text "An XML error has occurred." with no position.
		this(null);
	}

	/**
	* Initialize a new instance of the XmlErrorException class with the
	* specified message.
	*/
	public XmlErrorException(String message)
	{
		this(message, (SystemException3) null, 0, 0);
	}

	/**
	* Initialize a new instance of the XmlErrorException class with the
	* specified message format string and an inner exception reference. This is
	* the simplest constructor of this class with <c>position</c> set to 0.
	*/
	public XmlErrorException(String message, RuntimeException innerException)
	{
		// Position 0,0 means no "Line ..., position ..." suffix is added.
		this(message, innerException, 0, 0);
	}

	/**
	* Initialize a new instance of the XmlErrorException class with the
	* specified message format string, inner exception reference, and position.
	*/
	public XmlErrorException(String message, RuntimeException innerException,
							 int line, int column)
	{
		this(message, innerException, line, column, null);
	}

	/**
	* Initialize a new instance of the XmlErrorException class with the
	* specified message format string, inner exception reference, and line
	* number and position.
	*/
	public XmlErrorException(String message, RuntimeException innerException,
							 int line, int column, String sourceUri)
	{
		// The message is treated as plain text, not a format string. format becomes "{0}" with the
		// message as its sole argument, or the default text when message is null.
		super(formatPosition(message, line, column), innerException);
		assignErrorCode(0x80131940);
		format = message == null ? "An XML error has occurred." : "{0}";
		formatArgs = new String[] {message};

		this.sourceUri = sourceUri;
		this.line = line;
		this.column = column;
	}

	/**
	* This constructor allows for multiple format placeholders
	* 
	*/
	public XmlErrorException(String message, String[] formatArgs)
	{
		this(message, formatArgs, null, 0, 0, null);
	}

	public XmlErrorException(String message, String[] formatArgs,
							 String sourceUri)
	{
		this(message, formatArgs, null, 0, 0, sourceUri);
	}

	/**
	* This constructor allows for only a single format placeholder
	* 
	*/
	public XmlErrorException(String message, String formatArg)
	{
		this(message, new String[] {formatArg}, null, 0, 0, null);
	}

	public XmlErrorException(String message, String formatArg, String sourceUri)
	{
		this(message, new String[] {formatArg}, null, 0, 0, sourceUri);
	}

	/*
	 * Resource iterator with a single placeholder.
	 */
	public XmlErrorException(String message, String placeHolderArgument,
							 ResourceIterator resourceIterator)
	{
		this(message, new String[] {placeHolderArgument}, resourceIterator, null);
	}

	// / <summary>
	// / Constructor to create an XmlErrorException with given error message
	// / with corresponding line and column numbers.
	// / </summary>
	// / <param name="message">Error message</param>
	// / <param name="exception">Runtime exception</param>
	// / <param name="placeHolderArgument">Arguments for the placeholders</param>
	// / <param name="iterator">Resource iterator</param>
	public XmlErrorException(String message, String placeHolderArgument,
							 RuntimeException exception, ResourceIterator iterator)
	{
		// A null iterator gives line and column 0, so no position is appended.
		this(message, new String[] {placeHolderArgument}, exception,
				iterator == null ? 0 : iterator.getLineNumber(),
				iterator == null ? 0 : iterator.getLinePosition(), null);
	}

	/*
	 * With source URI for the location.
	 */
	public XmlErrorException(String message, String placeHolderArgument,
							 ResourceIterator iterator, String uri)
	{
		this(message, new String[] {placeHolderArgument}, iterator, uri);
	}

	/*
	 * Resource iterator using multiple placeholder.
	 */
	public XmlErrorException(String message, String[] args,
							 ResourceIterator iterator)
	{
		this(message, args, iterator, null);
	}

	public XmlErrorException(String message, String[] formatArgs,
							 ResourceIterator iterator, String uri)
	{
		this(message, formatArgs, null, iterator == null ? 0 : iterator.getLineNumber(),
				iterator == null ? 0 : iterator.getLinePosition(), uri);
	}

	/**
	* This constructor only allow numeric info to be passed in format.
	* 
	*/
	public XmlErrorException(String message, int line, int column)
	{
		// A null typed as String[] selects the constructor that takes an argument array and an
		// inner exception, both left null.
		this(message, TypeHelper.cast(null, String[].class),
				null, line, column);
	}

	/**
	* This constructor allows a string argument to be passed in format with the
	* line and column numeric information.
	* 
	*/
	public XmlErrorException(String message, String formatArg, int line,
							 int column)
	{
		this(message, new String[] {formatArg}, null, line, column, null);
	}

	public XmlErrorException(String message, String formatArg, int line,
							 int column, String sourceUri)
	{
		this(message, new String[] {formatArg}, null, line, column, sourceUri);
	}

	/**
	* This constructor allows numeric info and an array of strings for the
	* format.
	* 
	*/
	public XmlErrorException(String message, String[] formatArgs, int line,
							 int column)
	{
		this(message, formatArgs, null, line, column, null);
	}

	public XmlErrorException(String message, String[] formatArgs, int line,
							 int column, String sourceUri)
	{
		this(message, formatArgs, null, line, column, sourceUri);
	}

	public XmlErrorException(String message, String[] formatArgs,
							 RuntimeException innerException, int line, int column)
	{
		this(message, formatArgs, innerException, line, column, null);
	}

	public XmlErrorException(String format, String[] formatArgs,
							 RuntimeException innerException, int line, int column,
							 String sourceUri)
	{
		// The base message is fully formatted here. format and formatArgs are kept so getFormat
		// can return the unformatted pattern.
		super(formatMessage(format, formatArgs, line, column),
				innerException);
		assignErrorCode(0x80131940);

		this.format = format;
		this.formatArgs = formatArgs;
		this.sourceUri = sourceUri;
		this.line = line;
		this.column = column;
	}

	/**
	 * For example, ("Bad name", 3, 7) gives "Bad name Line 3, position 7.". With line and column
	 * both 0, the message is returned as is.
	 */
	private static String formatPosition(String message, int line, int column)
	{
		if (message == null)
		{
			return formatMessage("An XML error has occurred.", null, line, column);
		}
		else
		{
			if (line == 0 && column == 0)
			{
				return message;
			}
			return formatMessage("{0}", new String[] {message}, line, column);
		}
	}

	private static String formatMessage(String message, String[] formatArgs,
										int line, int column)
	{
		String formattedMessage;
		try
		{
			// Only line is checked, so with line 0 a nonzero column is not shown.
			if (line == 0)
			{
				formattedMessage = SchemaNode.format(message, formatArgs);
			}
			else
			{
				// Invariant culture keeps the numbers independent of the current culture.
				String lineNumber = Int32.toStringWithProvider(line, CultureHelper.getInvariantCulture());
				String columnNumber = Int32.toStringWithProvider(column, CultureHelper.getInvariantCulture());
				String msgWithFormat = SchemaNode.format(message, formatArgs);
				formattedMessage = SchemaNode.format("{0} Line {1}, position {2}.", new String[] {msgWithFormat, lineNumber, columnNumber});
			}
		}
		catch (MissingCultureResourcesException e)
		{
			// A missing culture resource falls back to the raw pattern wrapped in "UNKNOWN(...)",
			// without arguments or position.
			formattedMessage = StringHelper.concat4(new String[] {"UNKNOWN(", message, ")"});
		}
		return formattedMessage;
	}

	/**
	* Build the description of the character at the <paramref name="index"/>
	* location in the <paramref name="data"/> argument. Can be used to help
	* describe the context of an error thrown because of invalid character.
	*/
	public static String[] describeCharAt(String data, int index)
	{
		// index must lie within data or charAt throws. The next char is read only if it exists;
		// otherwise ch1 stays 0.
		int ch0 = data.charAt(index); // first char of two char surrogate pair;
										// else single character
		int ch1 = 0;

		if (index + 1 < data.length())
		{
			ch1 = data.charAt(index + 1); // second char of two char surrogate
											// pair; else isn't used
		}
		return describeCharPair((char) ch0, (char) ch1);
	}

	/**
	* Build the description of the character at the <paramref name="index"/>
	* index in the character array argument. Can be used to help describe the
	* context of an error thrown because of invalid character.
	*/
	public static String[] describeCharArrayAt(char[] data, int index)
	{
		// Uses data.length as the limit. Call describeCharArrayIndex when only part of the array
		// is filled.
		return describeCharArrayIndex(data, data.length, index);
	}

	public static String[] describeCharArrayIndex(char[] data, int length,
												  int index)
	{
		char ch0 = data[index]; // first char of two char surrogate pair;
								// else single character
		char ch1 = 0;

		// length bounds only the look-ahead; index itself is not checked against length.
		if (index + 1 < length)
		{
			ch1 = data[index + 1]; // second char of two char surrogate pair;
									// else isn't used
		}
		return describeCharPair(ch0, ch1);
	}

	/**
	* Build the description of the character represented by both
	* <paramref name="ch0"/> and <paramref name="ch1"/>.
	* <paramref name="ch0"/> represents the first char of a two char surrogate
	* pair or a single character, and <paramref name="ch1"/> represents the
	* second char of a surrogate pair or an unused character. Can be used to
	* help describe the context of an error thrown because of invalid
	* character.
	*/
	public static String[] describeCharPair(char ch0, char ch1)
	{
		// The result is {character text, hex code with "0x" prefix}. For a surrogate pair, the hex
		// is of the combined code point.
		String[] retval = new String[2];

		// A high surrogate followed by a zero char, such as one at the end of data, is described
		// as a single char.
		if (XmlChars.isHighSurrogate((int) ch0) == true && ch1 != 0)
		{
			int scalar = XmlChars.combineSurrogates(ch1, ch0);
			retval[0] = StringHelper.fromChars(new char[] {ch0, ch1}); // special
																	// case
																	// for
																	// two char
																	// characters
			retval[1] = StringHelper.formatWith(CultureHelper.getInvariantCulture(), "0x{0:X2}", new Object[] {scalar});
		}
		else
		{
			if (ch0 == '\0')
			{
				// A NUL char is shown as "." so the message carries no embedded zero char.
				retval[0] = "."; // very special case to build a nice message.
			}
			else
			{
				retval[0] = CharUtil.formatChar(ch0, (FormatProvider) CultureHelper.getInvariantCulture());
			}
			retval[1] = StringHelper.formatWith(CultureHelper.getInvariantCulture(), "0x{0:X2}", new Object[] {(int) ch0});
		}
		return retval;
	}

	/**
	* Gets the line number of where the error occurred.
	* 
	*/
	public final int getLine()
	{
		return line;
	}

	/**
	* Gets the column number of where the error occurred.
	* 
	*/
	public final int getColumn()
	{
		return column;
	}

	/**
	* The source URI in the XML stream where this error occurred.
	* 
	*/
	public final String getSourceUri()
	{
		return sourceUri;
	}

	/**
	* Filter check for recoverable exceptions.
	* 
	*/
	public static boolean isRecoverable(RuntimeException ex)
	{
		// Returns false for overflow, out-of-memory, thread abort or interrupt, null-reference and
		// critical exceptions, and true for any other type.
		return !(TypeHelper.isInstanceOf(ex, ArithmeticOverflowException.class)
				|| TypeHelper.isInstanceOf(ex, OutOfMemoryException2.class)
				|| TypeHelper.isInstanceOf(ex, ThreadAbortException.class)
				|| TypeHelper.isInstanceOf(ex, ThreadInterruptedException2.class)
				|| TypeHelper.isInstanceOf(ex, NullReferenceException2.class) || TypeHelper
				.isInstanceOf(ex, CriticalException.class));
	}

	/**
	* The overriding of super.message. If it is null, use super.message.
	*/
	@Override
	public String getMessage()
	{
		// Returns the local override when set; otherwise returns the positioned text passed to the
		// base constructor.
		return (message == null ? super.getMessage() : message);
	}

	/**
	* The format string for the message.
	*/
	public final String getFormat()
	{
		return format;
	}
}
