/*
 * Builds its message from an integer error code rather than from the constructor text. getMessage
 * looks up the text for errorCode3, and applyReplacements rewrites its placeholders into
 * java.util.Formatter syntax using the shared static rule list. formatMessage then fills those
 * placeholders from getArguments. Arguments are stored separately through setArguments, so they
 * must be set before getMessage is called if they are to appear.
 */
package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.CultureContext;
import com.belvovio.signature.internal.core.api.bridge.internal.errors.SystemErrorMessages;
import com.belvovio.signature.internal.interop.Marshal;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.MissingFormatArgumentException;

/**
* Exception whose message is built from an error code and printf-style arguments.
* 
*/

public class ErrorFormatException extends ExternalException2
{
	private final int errorCode3;
	private Object[] messageArgs;

	/**
	 * Built once in the static block and shared by all instances; the rules run in list order.
	 */
	private static List<ReplacementRule> replacements = null;

	static
	{
		// Patterns and replacements alternate in pairs. For example, "%1!s!" becomes "%1$s" and
		// "%2!d!" becomes "%2$d", while a bare "%1" followed by a space, comma, period, ] or )
		// gets "$s" inserted. The last rule skips placeholders already followed by $, so it does
		// not touch what earlier rules produced.
		replacements = ReplacementRule.buildReplacements("(\\%\\d+)(!s!|!hs!)", "$1\\$s", "(\\%\\d+)(!lx!)", "$1\\$x", "(\\%\\d+)(!d!|!ld!)", "$1\\$d", "(\\%\\d+)(]|\\))", "$1\\$s$2", "(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2", "(\\%)(wZ)", "$1s", "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X", "(\\%\\d+)([^$!\\])\\w])", "$1\\$s$2");
	}

	public ErrorFormatException() {
		this(Marshal.intPtrSize());
	}
	
	public ErrorFormatException(int errorCode3) {
		super();
		this.errorCode3 = errorCode3;
	}
	
	public ErrorFormatException(String message) {
		this(Marshal.intPtrSize(), message);
	}
	
	public ErrorFormatException(int errorCode3, String message) {
		super(message);
		this.errorCode3 = errorCode3;
	}
	
	public ErrorFormatException(String message, Throwable cause) {
		super(message, cause);
		this.errorCode3 = Marshal.intPtrSize();
	}

	/**
	* Gets a message that describes the current exception.
	* 
	*/

	@Override
	public String getMessage()
	{
		// Any message passed to a constructor is ignored here; the text always comes from the
		// error code.
		return formatMessage(SystemErrorMessages.forCode(errorCode3));
	}

	public int getErrorCode3()
	{
		return errorCode3;
	}

	public void setArguments(java.lang.Object... args)
	{
		this.messageArgs = args;
	}

	public java.lang.Object[] getArguments()
	{
		if (messageArgs == null)
		{
			messageArgs = new Object[0];
		}
		return messageArgs;
	}

	String applyReplacements(String sourceText)
	{
		String s1 = sourceText;

		for (ReplacementRule replacement : replacements)
		{
			s1 = s1.replaceAll(replacement.getPattern(), replacement.getReplacement());
		}

		return s1;
	}


	String formatMessage(String sourceText)
	{
		String replaced = applyReplacements(sourceText);

		StringBuilder builder = new StringBuilder();
		Formatter formatter = new Formatter(builder);
		// If the text refers to more arguments than were set, the looked-up text is returned as is.
		try
		{
			formatter.format(CultureContext.getCulture(), replaced, getArguments());
		}
		catch (MissingFormatArgumentException e)
		{
			// Drops any partial output so that the source text is returned whole, without the
			// placeholder rewrites.
			builder.setLength(0);
			builder.append(sourceText);
		}
		formatter.close();
		System.out.println("result string = " + builder.toString());

		return builder.toString();
	}

	static class ReplacementRule
	{
		String pattern;
		String replacement;

		static List<ReplacementRule> buildReplacements(String... values)
		{

			List<ReplacementRule> result = new ArrayList<ReplacementRule>();

			String p = "";
			String r = "";

			// An odd-length values array fails on values[i+1] with ArrayIndexOutOfBoundsException.
			for (int i = 0; i < values.length; i += 2)
			{
				p = values[i];
				r = values[i+1];
				result.add(new ReplacementRule(p, r));
			}

			return result;
		}


		ReplacementRule(String pattern, String replacement)
		{
			this.pattern = pattern;
			this.replacement = replacement;
		}

		public String getPattern()
		{
			return pattern;
		}

		public String getReplacement()
		{
			return replacement;
		}
	}
}
