package com.belvovio.signature.internal.core.shared.base.internal.xml;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.core.shared.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.io.TextReader;
import com.belvovio.signature.internal.engine.core.base.internal.lang.MetadataKeyTable;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.Stack;

/**
 * Streaming XML parser; document type declarations and non-predefined entity references are not supported.
 */
public class XmlReader
{
	public interface Attributes
	{
		public int getLength();
		public boolean isEmpty();
		public String getName(int index);
		public String getValue(int index);
		public String getValueByName(String name);
		public String[] getNames();
		public String[] getValues();
	}

	public interface Handler
	{
		void startDocument(XmlReader sender);
		void endDocument(XmlReader sender);
		void startElement(String qualifiedName, Attributes attributes);
		void endElement(String qualifiedName);
		void processingInstruction(String target, String data);
		void text(String text);
		void cdata(String text);
	}

	/**
	 * The order must match the case numbers in readReference, which switches on indexOf: amp 0,
	 * quot 1, apos 2, lt 3, gt 4.
	 */
	private static final MetadataKeyTable PREDEFINED_ENTITIES = new MetadataKeyTable("amp", "quot", "apos", "lt", "gt");

	private Stack elementStack = new Stack();
	/**
	 * Pushed and popped together with elementStack. It holds the xml:space value in effect inside
	 * each open element, so a closing tag can restore the enclosing one.
	 */
	private Stack namespaceStack = new Stack();
	private String spaceMode;
	private Handler handler;   //Callback handler for parse tree generation
	private TextReader reader; //Text reader
	/**
	 * Shared by text, CDATA and quoted values read through readUntil. It must be empty before a
	 * quoted value is read, or pending text would be prefixed to it.
	 */
	private StringBuilder textBuffer = new StringBuilder(200); //Buffer for text
	private char[] nameBuffer = new char[30];
	private boolean whitespaceOnly; //True if current textBuffer is whitespace, so it can be treated as CDATA
	/**
	 * Reused for every element and cleared right after startElement, so handlers must copy what
	 * they need during that call.
	 */
	private XmlReader.AttributeStore attributes = new XmlReader.AttributeStore();
	private int line = 1;
	private int column;
	private boolean newlinePending; 

	/**
	 * Store for attribute key-value pair.
	 */
	private static class AttributeStore implements Attributes
	{
		private GenericList<String> names = new GenericList<>();
		private GenericList<String> values = new GenericList<>();

		@Override
		public int getLength() 
		{
			return names.size();
		}

		@Override
		public boolean isEmpty() 
		{
			return names.size() == 0;
		}

		@Override
		public String getName(int index) 
		{
			return names.getItem(index);
		}

		@Override
		public String getValue(int index) 
		{
			return values.getItem(index);
		}

		@Override
		public String getValueByName(String name) 
		{
			// A linear search that returns the first match, so with duplicate names the later
			// values are only reachable by index.
			for (int i=0; i < names.size(); i++) 
				if (ErrorText.isEqual(names.getItem(i), name)) return values.getItem(i);
			return null;
		}

		public String[] getNames() 
		{
			return names.toArray(new String[0]);
		}

		public String[] getValues() 
		{
			return values.toArray(new String[0]);
		}

		void clear() 
		{
			names.clear();
			values.clear();
		}

		void add(String name, String value) 
		{
			names.append(name);
			values.append(value);
		}
	}

	private RuntimeException newError(String message)
	{
		return new XmlParseException(message, line, column);
	}

	private RuntimeException unexpectedEndError()
	{
		return newError(ErrorText.format("Unexpected end of stream. Element stack content is {0}", new Object[]{""}));
	}

	/**
	 * Determines if specified character is valid in a name, or as first character of a name if stStart is true.
	 */
	private boolean isNameChar(char ch, boolean stStart)
	{
		switch (ch) 
		{
			// allow colon and underscore anywhere, hyphen and period after the first character
			case ':':
			case '_':
				return true;
			case '-':
			case '.':
				return !stStart;
		}
		// A few listed code points above 256 are accepted in any position, including the first.
		if (ch > 256)
		{
			switch (ch)
			{
				case 0x559:
				case 0x6E5:
				case 0x6E6:
					return true;
			}

			if (0x2BB <= ch && ch <= 0x2C1)
				return true;
		}

		switch (Character.getType(ch))
		{
			case Character.UPPERCASE_LETTER:
			case Character.LOWERCASE_LETTER:
			case Character.TITLECASE_LETTER:
			case Character.OTHER_LETTER:
			case Character.LETTER_NUMBER:
				return true;

			case Character.MODIFIER_LETTER:
			case Character.NON_SPACING_MARK:
			case Character.ENCLOSING_MARK:
			case Character.COMBINING_SPACING_MARK:
			case Character.DECIMAL_DIGIT_NUMBER:
				return !stStart;

			default:
				return false;
		}
	}

	/**
	 * Determines if specified character is whitespace character ('\t', '\n', '\r', ' ').
	 */
	private boolean isWhitespace(int ch)
	{
		switch (ch)
		{
			case 0x20:
			case 0x9:
			case 0xD:
			case 0xA:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Skips any whitespace characters; whitespace is optional.
	 */
	public void skipOptionalWhitespace() 
	{
		skipWhitespace(false);
	}

	/**
	 * Reads and appends whitespace to text buffer.
	 */
	private void readWhitespaceText()
	{
		while (isWhitespace(peekChar()))
		{
			textBuffer.append((char)readChar());
		}

		//If there is non-whitespace content, send this as text
		if (peekChar() != '<' && peekChar() >= 0)
		{
			whitespaceOnly = false;
		}
	}

	/**
	 * Skip all whitespace characters in stream.
	 * @param mandatory if true, exception is thrown if there is no whitespace
	 */
	public void skipWhitespace(boolean mandatory)
	{
		while (true)
		{
			switch (peekChar())
			{
				case 0x20:
				case 0x9:
				case 0xD:
				case 0xA:
					readChar();
					// One whitespace character is enough to satisfy a mandatory skip.
					mandatory = false;
					break;
				default:
					if (mandatory) throw newError("Whitespace is expected.");
					return;
			}
		}
	}

	/**
	 * Returns next character in stream without consuming it, or a negative value at end of stream.
	 */
	private int peekChar()
	{
		return reader.peek();
	}

	/**
	 * Reads one characters from stream with updating current line and column.
	 */
	private int readChar()
	{
		int ch = reader.readChar();

		// Reading '\n' moves to the next line and sets column to 1. Every other character, '\r'
		// included, advances the column by one.
		if (ch == '\n')
		{
			newlinePending = true;
		}

		if (newlinePending)
		{
			line++;
			newlinePending = false;
			column = 1;
		}
		else
		{
			column++;
		}

		return ch;
	}

	
	/**
	 * Reads next character from stream and checks if it is same as specified character.
	 * If characters are not same, or stream ends, throws XmlParseException.
	 * 
	 * @expects ch >= 0
	 * 
	 * @param ch Character to check for
	 */
	public void expectChar(int ch)
	{
		int c = readChar();
		// End of stream is checked first so it gets its own message instead of a mismatch.
		if (c < 0) 
			throw unexpectedEndError();
		if (c != ch) 
			throw newError(ErrorText.format("Expected '{0}' but got {1}", new Object[]{(char)ch, (char)c}));
	}

	/**
	 * Reads sequence of characters from current reading position until specified ending character,
	 * and returns it as string value. The ending character is consumed but not included.
	 * 
	 * @param quoteChar Character to end string
	 * @param resolveEntities True to resolve encountered entities.
	 * 
	 * @return String before the ending character.
	 */
	private String readUntil(char quoteChar, boolean resolveEntities)
	{
		while (true)
		{			
			// End of stream inside a quoted value or processing instruction is an error. The
			// ending character is consumed but not returned.
			if (peekChar() < 0) throw unexpectedEndError();
			
			char c = (char)readChar();
			
			if (c == quoteChar)
				break;
			
			if (resolveEntities && (c == '&'))
				readReference();
			else
				textBuffer.append(c);
		}
		String value = textBuffer.toString();
		textBuffer.setLength(0);
		return value;
	}

	/**
	 * Reads name at current reading position.
	 * 
	 * @return Name read from stream.
	 */
	public String readName()
	{
		
		//Check for name start character
		if ((peekChar() < 0) || !isNameChar((char)peekChar(), true))
			throw newError("XML name start character is expected.");

		//Read name into name buffer
		int pos = 0;
		for (int ch = peekChar(); ch >= 0; ch = peekChar())
		{
			char c = (char) ch;
			if (!isNameChar(c, false))
				break;
			//Resize buffer
			if (pos == this.nameBuffer.length)
			{
				// The buffer doubles when full: 30, then 60, then 120.
				char[] newBuffer = new char[pos*2];
				DotNetArray.copy(this.nameBuffer, 0, newBuffer, 0, pos);
				this.nameBuffer = newBuffer;
			}
			this.nameBuffer[pos++] = c;
			readChar();
		}

		//No name characters read
		if (pos == 0)
		{
			throw newError("Valid XML name is expected.");
		}

		return new String(this.nameBuffer, 0, pos);
	}

	/**
	 * Parses XML from stream and calls callback handler.
	 * 
	 * @param reader Text reader to read XML from.
	 * @param handler Handler for tree generation.
	 */
	public void parse(TextReader reader, Handler handler)
	{
		reset();
		this.reader = reader;
		this.handler = handler;
		handler.startDocument(this);
		while (peekChar() >= 0)
			parseNext();
		// Trailing text is flushed before the unclosed-element check, so the handler receives it
		// even when parsing then fails.
		flushText();

		//Check for end-element
		if (elementStack.size() > 0)
		{ 
			throw newError(ErrorText.format("Insufficient close tag: {0}", new Object[]{elementStack.peek()}));
		}
		handler.endDocument(this);
		// Clears all state after a successful parse so the instance can be reused.
		reset();
	}

	/**
	 * Resets status fields to default values.
	 */
	private void reset()
	{
		line = 1;
		column = 0;
		handler = null;
		reader = null;
		elementStack.clear();
		namespaceStack.clear();
		attributes.clear();
		textBuffer.setLength(0);
		spaceMode = null;
		whitespaceOnly = false;
		newlinePending = false;
	}

	public void parseNext()
	{
		int lch;

		//Whitespace handling
		if (isWhitespace(peekChar()))
		{
			// whitespaceOnly is set only when nothing is buffered, so whitespace that follows text
			// stays part of that text.
			if (textBuffer.length() == 0)
				whitespaceOnly = true;
			readWhitespaceText();
		}
		
		//Quick check for markup.
		lch = peekChar();

		//Element start, end, comment or processing instruction?
		if (lch == '<')
		{
			readChar();
			switch (peekChar())
			{
				case '/': //Element end
				{
					// Text is flushed before popping so its event belongs to the element being
					// closed.
					flushText();

					if (elementStack.size() == 0)
						throw unexpectedEndError();

					//Read end tag
					readChar();
					String qname = readName();

					//Check for end of tag
					skipOptionalWhitespace();

					//Check if tag is proper
					String elementName = (String)elementStack.pop();
					namespaceStack.pop();
					// Restores the xml:space value of the enclosing element, or null at top level.
					spaceMode = namespaceStack.size() > 0 ? (String)namespaceStack.peek() : null;

					//Check for element name equality 
					if (!ErrorText.isEqual(qname, elementName))
					{
						throw newError(ErrorText.format("End tag mismatch: expected {0} but found {1}", new Object[]{elementName, qname}));
					}

					// endElement fires before the closing '>' is checked, so a handler may see the
					// end even when the next step throws.
					this.handler.endElement(qname);
					expectChar(0x3E); //'>'
					break;
				}
				case '?': //Processing instruction
				{
					flushText();

					//Read instruction target
					readChar();
					String target = readName();

					skipOptionalWhitespace();
					String data = "";

					//Expect close mark
					if (peekChar() != '?')
					{
						// Each '?' not followed by '>' is part of the data and is put back.
						// Example: "<?pi a?b?>" gives data "a?b". "<?pi?>" gives "".
						while (true)
						{
							data += readUntil((char)0x3F, false); //'?'
							//Check if we ended
							if (peekChar() == 0x3E)
								break;
							//If we stopped on question mark and it is not end, assume it is a part of data section
							data += "?";
						}
					}
					else
					{
						readChar();
					}

					//Assume we ended with section close mark
					handler.processingInstruction(target, data);
					expectChar(0x3E); //'>'
					break;
				}

				//Comment or CDATA
				case '!':
				{
					// Text is not flushed here. CDATA content goes into the same buffer as the
					// surrounding text, and comments leave it unchanged, so text on both sides
					// joins into one event.
					readChar();

					if (peekChar() == '[') //CDATA section
					{
						readChar();

						// Stops at '[' because it is not a name character.
						if (!"CDATA".equals(readName())) 
							throw newError("Invalid declaration markup");
						
						expectChar(0x5B); //'['
						readCdata();
					}
					else if (peekChar() == '-') //Comment
					{
						readComment();
					}
					else
					{
						if (!"DOCTYPE".equals(readName()))
							throw newError("Invalid declaration markup.");

						throw newError("This parser does not support document type.");
					}
					return;
				}

				//Default case, markup tag
				default:
				{
					// This flush must come before readAttribute, because quoted values are read
					// through textBuffer.
					flushText();

					//Read element name
					String qname = readName();

					//Read attributes
					while ((peekChar() != 0x3E) && //'>'
							(peekChar() != 0x2F)) //'/'
					{
						readAttribute(attributes);
					}

					//Send element start event
					handler.startElement(qname, attributes);
					attributes.clear();

					//Skip optional whitespace at end
					skipOptionalWhitespace();

					//Check for element-only tag
					if (peekChar() == 0x2F) //'/'
					{
						readChar();
						handler.endElement(qname);
					}
					else //If no close tag, push to stacks for checking close tag
					{
						elementStack.push(qname);
						// spaceMode already holds any xml:space value from this element's
						// attributes, so the pushed value applies inside it.
						namespaceStack.push(spaceMode);
					}

					expectChar(0x3E); //'>'

					break;
				}
			}
		}
		else
			readText();
	}

	/**
	 * Flushes accumulated text and whitespace to handler if text buffer is nonempty.
	 */
	private void flushText()
	{
		if (textBuffer.length() == 0) return;

		// Whitespace-only runs are reported through cdata(). All other text goes through text().
		if (whitespaceOnly)
			handler.cdata(textBuffer.toString());
		else
			handler.text(textBuffer.toString());
		textBuffer.setLength(0);
		whitespaceOnly = false;
	}

	/**
	 * Reads characters until next markup token. Accumulates read characters in text buffer.
	 */
	private void readText()
	{
		whitespaceOnly = false;
		while (true)
		{
			switch (peekChar())
			{
				case -1: //EOF
					return;
				case '<':
					// next token, return
					return;
				case '&':
					readChar();
					readReference();
					break;
				default:
					textBuffer.append((char)readChar());
					break;
			}
		}
	}

	/**
	 * Expands reference and appends expanded value to text buffer.
	 */
	private void readReference()
	{
		// An invalid code point is dropped without error. The ';' is optional after a numeric
		// reference but required after a named one.
		if (peekChar() == '#')
		{
			readChar();
			int charRef = readCharRef();
			if (Character.isValidCodePoint(charRef))
				textBuffer.appendCodePoint(charRef);
			if (peekChar() == 0x3B) //';'
				readChar();
		}
		else
		{
			String name = readName();
			expectChar(0x3B); //';'

			switch (PREDEFINED_ENTITIES.indexOf(name))
			{
				case 0: //"amp"
					textBuffer.append('&');
					break;
				case 1: //"quot"
					textBuffer.append('"');
					break;
				case 2: //"apos"
					textBuffer.append('\'');
					break;
				case 3: //"lt"
					textBuffer.append('<');
					break;
				case 4: //"gt"
					textBuffer.append('>');
					break;
				default:
					throw newError("General non-predefined entity reference is not supported in this parser.");
			}
		}
	}

	/**
	 * Reads reference value at current position in decimal or hexadecimal form. Returns
	 * its value.
	 * 
	 * @return Character reference value.
	 */
	private int readCharRef()
	{
		int charRef = 0;
		int c;

		//Hexadecimal reference?
		if (peekChar() == 'x')
		{
			readChar();
			c = peekChar();

			while (c >= 0)
			{
				if ((0x30 <= c) && (c <= 0x39))
				{
					charRef = (charRef << 4) + (c - 0x30);
				}
				else if ((0x41 <= c) && (c <= 0x46))
				{
					charRef = (charRef << 4) + (c - 0x41 + 0xA);
				}
				else if ((0x61 <= c) && (c <= 0x66))
				{
					charRef = (charRef << 4) + (c - 0x61 + 0xA);
				}
				else
					break;

				readChar();
				c = peekChar();
			}
		}
		else //Decimal reference
		{
			c = peekChar();

			while ((c >= 0) &&
					(0x30 <= c) && (c <= 0x39))
			{
				charRef = charRef * 10 + (c - 0x30);
				readChar();
				c = peekChar();
			}
		}
		return charRef;
	}

	/**
	 * Reads attribute key and value from current reading position.
	 * 
	 * @param storage Storage to store key and value
	 */
	private void readAttribute(AttributeStore storage)
	{
		//Attributes must be preceded by whitespace
		skipWhitespace(true);

		//Check for end of attributes
		if ((peekChar() == 0x2F) || (peekChar() == 0x3E)) //'/', '>'
			return;

		//Read attribute name
		String qname = readName();

		skipOptionalWhitespace();

		expectChar(0x3D); //'='

		skipOptionalWhitespace();

		//Read attribute opening quote
		char quoteChar = (char)readChar();
		// Either quote type may open the value. The value ends at the same quote, so it may
		// contain the other kind.
		String value = null;

		switch (quoteChar)
		{
			case (char)0x22: //'"'
				value = readUntil((char)0x22, true); //'"'
				break;
			case (char)0x27: //'\''
				value = readUntil((char)0x27, true); //'\''
				break;
			default:
				throw newError("Invalid attribute value markup.");
		}

		//Check for xml:space
		if ("xml:space".equals(qname))
			spaceMode = value;

		storage.add(qname, value);
	}

	/**
	 * Reads characters until ]]> from current reading position.
	 */
	private void readCdata()
	{
		// stage counts consecutive ']' characters. Example: "a]]]>" ends with content "a]". A
		// single "]>" stays as content.
		int stage = 0;
		
		while (true)
		{
			if (peekChar() < 0) throw unexpectedEndError();
			
			char c = (char)readChar();
			
			if (c == ']')
			{
				stage += 1;
			}
			else if (stage <= 1 || c != '>')
			{
				if (stage > 0 || !isWhitespace(c))
				{
					whitespaceOnly = false;
				}
				while (stage > 0)
				{
					textBuffer.append(']');
					stage--;
				}
				stage = 0;
				textBuffer.append(c);
			}
			else
			{
				//Brackets beyond the closing ']]' belong to the content
				while (stage > 2)
				{
					textBuffer.append(']');
					whitespaceOnly = false;
					stage--;
				}
				break;
			}
		}
		
	}

	/**
	 * Reads comment after '<' and '!' have been read.
	 */
	private void readComment()
	{
		expectChar(0x2D); //'-'
		expectChar(0x2D); //'-'

		//Do not parse comment value
		while (readChar() != 0x2D || readChar() != 0x2D)
		{
			if (peekChar() < 0) throw unexpectedEndError();
		}

		//Expect end mark
		if (readChar() != 0x3E)
			throw newError("'--' is not allowed inside comment markup.");
	}  


	/**
	 * Constructor.
	 */
	public XmlReader()
	{
		//Do nothing
	}
}
