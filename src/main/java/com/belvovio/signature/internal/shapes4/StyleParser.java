package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import com.belvovio.signature.internal.engine.core.shapes.framework.system.StringBuilderUtil;
import com.belvovio.signature.internal.engine.core.shapes.framework.system.StringUtil;
import com.belvovio.signature.internal.engine.core.shapes.framework.system.text.regex.RegexPattern;

/** 
 <summary>
 This class represents source CSS style

*/
class StyleParser
{

	/**
	 * setText must be called before parse, because text starts null.
	 */
	StyleParser()
	{
		declarations = new DeclarationList();
	}

	private String text;
	private int position;
	private DeclarationList declarations;

	/** 
	 <summary>
	 The list of declarations
	 </summary>
	*/
	public ArrayList getDeclarations()
	{
		return declarations.getItems();
	}


	/** 
	 <summary>
	 Check the character is a tab, newline or carriage return
	 </summary>
	 <param name="ch">The char value</param>
	 <returns>True if this is one of them</returns>
	*/
	private boolean isWhitespace(char ch)
	{
		// Plain spaces are not skipped here; names and values are trimmed instead.
		return "\t\n\r".indexOf(ch) != -1;
	}

	/** 
	 <summary>
	 Skip following whitespaces chars
	 </summary>
	*/
	private void skipWhitespace()
	{
		while (!isAtEnd())
		{
			if (!isWhitespace(peek()))
				return;
			++position;
		}
	}

	/** 
	 <summary>
	 Check we are at end of text
	 </summary>
	 <returns>True if position after last char</returns>
	*/
	private boolean isAtEnd()
	{
		return position >= text.length();
	}


	/** 
	 <summary>
	 Parses CSS style and returns the list of declarations
	 </summary>
	 <returns>The list of declarations</returns>
	*/
	public ArrayList parse()
	{
		// "&quot;" entities are removed before parsing.
		text = StringUtil.replace(text, "&quot;", "");

		String name = "";
		String value = "";
		RegexPattern regex = new RegexPattern("\\n");
		while (!isAtEnd())
		{
			name = readName();
			value = readValue();
			// A pair with an empty name or value ends the inner loop without being added; the
			// outer loop reads on while text remains.
			while (!name.equals("") && !value.equals(""))
			{
				if (regex.matches(value))
				{
					// Line breaks inside a value are joined with single spaces.
					value = LineMetrics2.join(regex.split(value), ' ');
				}
				addDeclaration(name, value);
				name = readName();
				value = readValue();
			}
		}
		return getDeclarations();
	}


	/** 
	 <summary>
	 Read name
	 </summary>
	 <returns>The string with name</returns>
	*/
	public String readName()
	{
		StringBuilder name = new StringBuilder();
		skipWhitespace();
		while (!isAtEnd())
		{
			// The colon is consumed and is not part of the name.
			if (peek() == ':')
			{
				++position;
				break;
			}
			if (peek() == ';')
			{
				// On a ';' before any ':', position moves back by the trimmed name length, so
				// readValue reads that text as a value and consumes the ';'. Example: "bold;"
				// yields an empty name.
				position -= StringBuilderUtil.toText(name).trim().length();
				return "";
			}
			name.append(peek());
			++position;
		}
		skipWhitespace();

		return StringBuilderUtil.toText(name).trim();
	}

	/** 
	 <summary>
	 Read value up to ';', text in single quotes is taken as is
	 </summary>
	 <returns>The string with value</returns>
	*/
	public String readValue()
	{
		StringBuilder value = new StringBuilder();
		skipWhitespace();
		while (!isAtEnd())
		{
			// Quoted text ends reading at the closing quote or at the end of the text. Anything
			// after the quote, up to ';', is left for the next readName.
			if (peek() == '\'')
			{
				++position;
				char c = peek();
				while (c != '\'')
				{
					value.append(c);
					++position;
					c = peek();
					if (c == '\0')
						break;
				}
				++position;
				break;
			}
			else if (peek() == ';')
			{
				++position;
				break;
			}
			else
			{
				value.append(peek());
				++position;
			}
		}
		return StringBuilderUtil.toText(value).trim();
	}


	/// &#60;summary&#62;
	/// Adds valued declaration to list
	/// &#60;/summary&#62;
	/// &#60;param name="name"&#62;The name of style value&#60;/param&#62;
	/// &#60;param name="value"&#62;The value of style declaration&#60;/param&#62;
	public void addDeclaration(String name, String value)
	{
		NamePair keyValuePair = new NamePair(name, value);
		declarations.add(keyValuePair);
	}

	private char peek()
	{
		return peekAt(0);
	}

	/**
	 * Past the end, '\0' is returned, which readValue treats as the end of quoted text.
	 */
	private char peekAt(int offset)
	{
		if ((position + offset) < text.length())
		{
			return text.charAt(position + offset);
		}
		else
		{
			return '\0';
		}
	}

	/// &#60;summary&#62;
	/// Lets the text string to be parsed on
	/// &#60;/summary&#62;
	/// &#60;param name="source"&#62;The source string of style&#60;/param&#62;
	public void setText(String source)
	{
		// Example: 'a:b' is parsed as a:b; only one surrounding pair of quotes is removed.
		if (source.startsWith("'") && source.endsWith("'"))
			text = source.substring(1, 1 + (source.length() - 2));
		else
			text = source;
	}
}
