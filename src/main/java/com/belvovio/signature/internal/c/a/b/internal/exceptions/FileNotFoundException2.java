package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;
import com.belvovio.signature.internal.core.api.bridge.internal.ms.System.Text.StringBuilderHelper;

/**
* The exception that is thrown when an attempt to access a file that does not exist on disk fails.
*/
@FormatInfoMarker

public class FileNotFoundException2 extends IoException
{
	private String fileName;

	/**
	* Initializes a new instance of the FileNotFoundException class.
	*/
	public FileNotFoundException2()
	{
		super("Unable to find the specified file.");
	}

	/**
	* Initializes a new instance of the FileNotFoundException class with a specified error message.
	* 
	*/
	public FileNotFoundException2(String message)
	{
		super(message);
	}

	/**
	* Initializes a new instance of the FileNotFoundException class with a specified error message and a reference to the inner
	* exception that is the cause of this exception.
	* 
	*/
	public FileNotFoundException2(String message, Throwable innerException)
	{
		super(message, innerException);
	}

	/**
	 * fileName is kept apart from the message, and getMessage uses it only when the message is
	 * null.
	 */
	public FileNotFoundException2(String message, String fileName)
	{
		super(message);
		this.fileName = fileName;
	}

	public FileNotFoundException2(String message, String fileName, Throwable innerException)
	{
		super(message, innerException);
		this.fileName = fileName;
	}

	/**
	* Gets the name of the file that cannot be found.
	* 
	*/
	public String getFileName()
	{
		return fileName;
	}

	/**
	* Gets the error message that describes the current exception.
	* 
	*/
	@Override
	public String getMessage()
	{
		// Only a null base message, which means a caller passed null explicitly, switches to the
		// text built around fileName. The three pieces are joined and then formatted with the
		// current culture.
		if (super.getMessage() == null && fileName != null)
		{
			return StringHelper.formatWith(CultureHelper.getCurrentCulture(), StringHelper.concat4(new String[] {"Could not load file or assembly '{0}' or one of", " its dependencies. The system cannot find the", " file specified."}), new Object[] {fileName});
		}
		else
		{
			return super.getMessage();
		}
	}

	/**
	* Represents the current exception in a string.
	* 
	*/
	@Override
	public String toString()
	{
		// Layout is the type name, then ": " and the message. If fileName is non-empty, "File
		// name: 'x'" follows on a new line. Then comes " ---> " with the cause's message, then one
		// stack frame per line.
		StringBuilderHelper sb = new StringBuilderHelper("com.belvovio.signature.internal.c.a.b.internal.Exceptions.FileNotFoundException");
		sb.appendFormat(": {0}", new Object[] {getMessage()});
		if ((fileName != null && fileName.length() > 0))
		{
			sb.append(Environment2.lineSeparator);
			sb.appendFormat("File name: '{0}'", new Object[] {fileName});
		}if (getCause() != null)
		{
			sb.appendFormat(" ---> {0}", new Object[] {getCause().getMessage()});
		}if ((getStackTrace() != null))
		{
			for (StackTraceElement traceFrame : getStackTrace())
			{
				sb.append(Environment2.lineSeparator);
				sb.append(traceFrame.toString());
			}
		}
		return sb.toString();
	}

}
