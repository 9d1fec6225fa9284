/*
 * Reads XML text from a TextReader in one pass and reports it as events to an XmlEventHandler,
 * without building a tree. parse calls parseNode until the reader returns a negative value;
 * parseNode looks at the next character and dispatches to text, CDATA, comment,
 * processing-instruction, end-tag or start-tag handling. Text is collected in a shared buffer and
 * flushed to the handler as text or whitespace only when markup begins, so adjacent text,
 * references and CDATA merge into one event. Open element names and their xml:space values sit on
 * two parallel stacks that are pushed and popped together.
 */
package com.belvovio.signature.internal.c.a.s.internal.xmlparser;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.io4.TextReader;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Stack;

public class XmlReader 
{
	//#region Fields
	
	//Source text which is being read
    private TextReader source;
    
    //Event handler to fire XML events
    private XmlEventHandler handler;
    
    //Current names stack
    private Stack elementNames = new Stack();
    
    //xml:space values of the open elements
    private Stack spaceStack = new Stack();
    
    //Value of current xml-space attribute
    private String preserveSpace;
    
    //Current processed text or CDATA buffer
    private StringBuilder buffer = new StringBuilder(200);
    
    //Whether the buffered text consists of whitespace only
    private boolean whitespaceOnly;
    
    //Buffer for reading names
    private char[] charBuffer = new char[30];
    
    //List of attributes
    private AttributeList attributes = new AttributeList();
    
    /**
     * Set only inside read and cleared within the same call, so it is never true between reads.
     */
    private boolean atLineStart;
    
    private int lineNumber = 1;
    //Current line position
    private int linePosition = 0;
	//#endregion

	//#region Errors
	
	private RuntimeException error( String message )
    {
		return new XmlParseException( message, lineNumber, linePosition );
    }
	
	private RuntimeException unexpectedEndError()
    {
		// The slot for the element stack is filled with an empty argument, so the message does not
		// list the open elements.
		return error( StringHelper.format( "Unexpected end of stream. Element stack content is {0}", new Object[]{ "" } ) );
    }
	
	//#endregion

	//#region Char validation

	private boolean isNameChar(char ch, boolean first)
	{
		// Letters and letter numbers may start a name; digits, marks, modifier letters, '-' and
		// '.' may only continue one; ':' and '_' are allowed anywhere.
		switch (ch)
		{
		  case '-':
		  case '.':
			return !first;

		  case ':':
		  case '_':
		    return true;

		  default:
			// Above 0x100, a few fixed code points and the range 0x02BB to 0x02C1 are accepted in
			// any position before the category test runs.
			if (ch > 0x100)
			{
			  switch (ch)
			  {
				case 0x0559:
				case 0x06E5:
				case 0x06E6:
				  return true;

				default:
				  if ((0x02BB <= ch) && (ch <= 0x02C1))
				  {
					return true;
				  }
				  break;
			  }
			}

			switch (Character.getType(ch))
			{
			  case Character.UPPERCASE_LETTER: // Lu
			  case Character.LOWERCASE_LETTER: // Ll
			  case Character.TITLECASE_LETTER: // Lt
			  case Character.OTHER_LETTER: // Lo
			  case Character.LETTER_NUMBER: // Nl
				return true;

			  case Character.MODIFIER_LETTER: // Lm
			  case Character.NON_SPACING_MARK: // Mn
			  case Character.ENCLOSING_MARK: // Me
			  case Character.COMBINING_SPACING_MARK: // Mc
			  case Character.DECIMAL_DIGIT_NUMBER: // Nd
			    return !first;

			  default:
				return false;
			}
		}
	}
	
	/**
	 * Only space, tab, line feed and carriage return count.
	 */
	private boolean isWhitespace(int ch)
	{
		switch (ch)
		{
			case 0x20: return true;
			case 0x09: return true;
			case 0x0a: return true;
			case 0x0d: return true;
			default: return false;
		}
	}

	//#endregion

	//#region Parser

	public void skipOptionalWhitespace()
	{
		skipWhitespace(false );
	}

	private void readSpaceRun()
	{
		// The run is kept in the buffer rather than dropped; if it is followed by anything other
		// than 60, the code of '<', or the end of input, text follows it, so the buffer is no
		// longer whitespace only.
		while ( isWhitespace( peek() ) )
		{
			buffer.append( (char)read() );
		}
		if ( peek() != 60 && peek() >= 0 )
		{
			whitespaceOnly = false;
		}
	}
	
	/**
	 * With mandatory true, at least one whitespace character must come first or it throws; the
	 * flag is then dropped and the loop consumes the rest of the run.
	 */
	public void skipWhitespace( boolean mandatory )
	{
		for ( ;; )
		{
			switch (peek())
			{
				case 0x20:
				case 0x09:
				case 0x0a:
				case 0x0d:
					{
						read();
						if ( mandatory )
						{
							mandatory = false;
						}
						break;						
					}

				default:
					if ( mandatory )
					{
						throw error( "Whitespace is expected." );
					}
					return;
			}
		}		
	}
	
	private int peek()
	{
		return source.peek();
	}

	private int read()
	{
		int i = source.read();
		if (i == 0x0a)
		{
			atLineStart = true;
		}
		if (atLineStart)
		{
			lineNumber++;
			linePosition = 1;
			atLineStart = false;
		}
		else
		{
			linePosition++;
		}
		return i;
	}

	public void expect(int q)
	{
		int q2 = read();

		if (q2 < 0)
		{
			throw unexpectedEndError();
		}

		if (q2 != q)
		{	
			throw error(StringHelper.format("Expected '{0}' but got {1}", new Object[]{ (char)q, (char)q2 }));
		}
	}

	/**
	 * Consumes the end character without storing it and returns the buffer, clearing it; text
	 * already in the buffer becomes the start of the result, and '&' is expanded only when
	 * parseEntities is set.
	 */
	private String readUntil(char endCh, boolean parseEntities)
	{
		while (true)
		{
			if (peek() < 0)
			{
				throw unexpectedEndError();
			}

			char c = (char)read();
			if (c == endCh)
			{
				String result = buffer.toString();
				buffer.setLength(0);
				return result;
			}
			else if (parseEntities && c == '&')
			{
				readReference();
			}
			else
			{
				buffer.append(c);
			}
		}				
	}

	/**
	 * The first character is checked with the stricter start rule, then characters are copied
	 * while they pass the continuation rule, doubling charBuffer each time it fills (30, 60, 120
	 * and so on).
	 */
	public String readName()
	{
		int i = 0;
		if (peek() < 0 || !isNameChar((char)peek(), true))
		{
			throw error("XML name start character is expected.");
		}

		while (peek() >= 0 && isNameChar((char)peek(), false))
		{
			char c = (char)peek();			
			if (i == charBuffer.length)
			{
				char[] buff = new char[i * 2];
				SystemArray.copy(charBuffer, 0, buff, 0, i);
				charBuffer = buff;
			}

			charBuffer[i++] = c;				
			read();
		}

		if (i == 0)
		{
			throw error("Valid XML name is expected.");
		}

		return new String(charBuffer, 0, i);
	}

	/**
	 * State is cleared by reset before each parse and again after it completes normally. The
	 * unclosed-tag error names the innermost open element.
	 */
	public void parse( TextReader source, XmlEventHandler handler )
	{
		// Resetting first keeps state left by an earlier parse that threw out of this one.
		reset();
		this.source = source;
		this.handler = handler;
		handler.onStart(this);
		for ( ;; )
		{
			if ( peek() < 0 )
				break;
			parseNode();
		}
		// Text after the last markup is delivered before the unclosed-element check and before
		// onEnd.
		flushText();
		if (elementNames.size() > 0)
		{
			throw error(StringHelper.format("Insufficient close tag: {0}", new Object[]{ elementNames.peek() }));
		}
		handler.onEnd(this);
		reset();
	}
	
	public void parseNode()
	{
		if ( isWhitespace( peek() ) )
		{
			// whitespaceOnly is set only when the buffer was empty, so whitespace that follows
			// buffered text stays part of that text.
			if ( buffer.length() == 0 )
			{
				whitespaceOnly = true;				
			}
			readSpaceRun();
		}

		if ( peek() == '<' )
		{
			read(); // <

			switch ( peek() )
			{
				case '!':
					read();

					// "<![" must continue as CDATA and '['; the section's content joins the text
					// buffer and is not flushed here.
					if ( peek() == '[' )
					{
						read();
						
						String name = readName();
						
						if ( !"CDATA".equals( name ) )
						{
							throw error( "Invalid declaration markup" );
						}
						
						expect( '[' );
						readCData();
						return;
					}
					else if ( peek() == '-' )
					{
						readComment();
						return;
					}
					else if ( ! "DOCTYPE".equals( readName() ) )
					{
						throw error( "Invalid declaration markup." );
					}
					else
					{
						throw error( "This parser does not support document type." );
					}

				case '?':
					flushText();
					read();

					String name = readName( );
					skipOptionalWhitespace( );
					String data = "";

					// The data runs to the first '?' followed by '>'; any other '?' is put back
					// into the data and reading resumes, so "<?a x?y?>" gives name "a" and data
					// "x?y".
					if ( peek() != '?' )
					{
						for ( ;; )
						{
							data = StringHelper.concat( data, readUntil( '?', false ) );

							if ( peek() == '>' )
							{
								break;
							}

							data = StringHelper.concat( data, "?" );
						}						
					}
					
					else
					{
						// With no data, the '?' is consumed here, leaving '>' for expect.
						read();
					}
					handler.onInstruction( name, data );

					expect( '>' );
					return;

				case '/':
					flushText();
					int depth = elementNames.size();

					// An end tag with nothing open is reported as an unexpected end.
					if ( depth == 0 )
					{
						throw unexpectedEndError();
					}

					read();

					name = readName();
					skipOptionalWhitespace();

					// Both stacks are popped before the names are compared, so they are already
					// popped when a mismatch error is thrown.
					String expected = (String)( elementNames.pop() );

					spaceStack.pop();

					// The xml:space value saved for the enclosing element becomes current again,
					// or null at top level.
					if ( spaceStack.size() > 0 )
					{
						preserveSpace = (String)(spaceStack.peek());
					}
					else
					{
						preserveSpace = null;
					}

					if ( !StringHelper.areEqual( name, expected ) )
					{
						throw error( StringHelper.format( "End tag mismatch: expected {0} but found {1}", new Object[]{ expected, name } ) );
					}

					handler.onElementEnd( name );
					expect( '>' );
					return;

				default:
					flushText();

					name = readName( );
					// readAttribute requires whitespace before each attribute, so in '<a
					// b="1"c="2">' the second attribute throws "Whitespace is expected."
					while ( peek() != '>' && peek() != '/' )
					{
						readAttribute( attributes );
					}
					handler.onElementStart( name, attributes );
					// The list is cleared right after the handler call, so a handler must copy any
					// attributes it needs before returning.
					attributes.clear( );
					skipOptionalWhitespace( );

					// A self-closing tag fires start and end together and pushes nothing onto
					// either stack.
					if ( peek() == '/' )
					{
						read();
						handler.onElementEnd( name );
					}
					else
					{
						elementNames.push( name );
						spaceStack.push( preserveSpace );
					}

					expect('>');
					return;
			}			
		}
		else
		{
			// Anything else is character data up to the next '<'.
			readText();
		}
	}

	//#endregion

	private void flushText()
	{
		// Sends the whole buffer as one whitespace or text event, then empties it and clears the
		// flag.
		if ( buffer.length() == 0 )
		{
			return;
		}

		if ( whitespaceOnly )
		{
			handler.onWhitespace( buffer.toString() );
		}
		else
		{
			handler.onText( buffer.toString() );
		}
		
		buffer.setLength( 0 );
		whitespaceOnly = false;
	}

	//Reads character data up to the next markup
	private void readText()
	{
		// Marks the buffered run as real text, including any whitespace gathered just before it.
		whitespaceOnly = false;

		for ( ;; )
		{
			switch ( peek() )
			{
				case -1:
					return;

				case '<':
					return;

				case '&':
					read();
					readReference( );
					break;

				default:
					buffer.append( (char)read() );
					break;
			}
		}
	}

	//Reads an entity or character reference
	private void readReference( )
	{
		// A numeric reference adds one char and its closing ';' is optional; a named one must end
		// in ';' and be one of the five in predefinedEntities, whose order matches the cases
		// below.
		if ( peek() == '#' )
		{
			read( );
			// The cast to char keeps only the low 16 bits of the number.
			buffer.append( (char)readCharRef( ) );
			if ( peek() == ';' )
			{
				read( );
			}
		}
		else
		{
			String name = readName( );			
			expect( ';' );
			switch ( predefinedEntities.indexOf( name ) )
			{
				case 0:
					buffer.append( '&' );
					break;
				case 1:
					buffer.append( '"' );
					break;
				case 2:
					buffer.append( '\'' );
					break;
				case 3:
					buffer.append( '<' );
					break;				
				case 4:
					buffer.append( '>' );
					break;
				default:
					throw error( "General non-predefined entity reference is not supported in this parser." );					
			}
		}
	}
	
	private int readCharRef( )
	{
		// Digits are accumulated up to the first non-digit, which is left unread: "&#x41;" gives
		// 0x41 = 65, "&#65;" gives 65, and a reference with no digits gives 0.
		int result =  0;

		if ( peek( ) == 'x' )
		{
			read( );
			int c = peek( );
			while ( c >= 0 )
			{
				if ( '0' <= c && c <= '9' )
					result = ( result << 4 ) + ( c - '0' );
				else if ( 'A' <= c && c <= 'F' )
					result = ( result << 4 ) + ( c - 'A' + 10 );
				else if ( 'a' <= c && c <= 'f' )
					result = ( result << 4 ) + ( c - 'a' + 10 );
				else
					return result; 
				read( );
				c = peek( );
			}
		}
		else
		{
			int c = peek( );
			while ( c >= 0 && '0' <= c && c <= '9' )
			{
				result = result * 10 + ( c - '0' );
				read( );
				c = peek( );
			}
		}
		return result;
	}
	
	/**
	 * Names and values sit in two parallel lists filled together by add, so index i refers to the
	 * same attribute in both; duplicate names are kept.
	 */
	private static class AttributeList implements AttributeSource
	{
		private List<String> names = new List<String>( );
		private List<String> values = new List<String>( );

		public int getCount( )
		{
			return names.size( );
		}

		public String getName( int i )
		{
			return names.get_Item( i );
		}

		public String getValue( int i )
		{
			return values.get_Item( i );
		}

		void clear( )
		{
			names.clear( );
			values.clear( );
		}

		void add( String name, String value )
		{
			names.addItem( name );
			values.addItem( value );
		}		
	}
	
	/**
	*  Reads one attribute, if any, and adds it to the list.
	*/
	
	private void readAttribute( AttributeList attrs )
	{
		skipWhitespace( true );

		// Checking after the mandatory whitespace accepts space before the tag end, as in "<a >".
		if (peek() == '/' || peek() == '>')
		{
			return;
		}
		
		String name = readName( );
		
		skipOptionalWhitespace( );
		expect( '=' );
		skipOptionalWhitespace( );

		String value;

		switch ( read() )
		{
			case '"':
				value = readUntil( '"', true );
				break;

			case '\'':
				value = readUntil( '\'', true );
				break;

			default:
				throw error( "Invalid attribute value markup." );					
		}

		// An xml:space value becomes current and is pushed for the element once its start tag
		// closes.
		if ( "xml:space".equals( name ) )
		{
			preserveSpace = value ;
		}

		attrs.add( name, value );		
	}

	/**
	*  Seeks end of CDATA section;
	*/
	
	private void readCData( )
	{
		// tail counts pending ']' characters; a '>' after two or more ends the section and writes
		// only the brackets beyond the final two, so "]]]>" leaves one ']'; fewer brackets before
		// any other character are written back as text.
		int tail = 0;

		for ( ;; )
		{
			if ( peek() < 0 )
			{
				throw unexpectedEndError();
			}

			char c = (char)read();
			if (c == ']')
			{
				tail++;
				continue;
			}

			if ((c == '>') && (tail > 1))
			{
				for (int i = tail; i > 2; i--)
				{
					buffer.append(']');
					whitespaceOnly = false;
				}
				return;
			}

			for (int i = 0; i < tail; i++)
			{
				buffer.append(']');
			}

			// Brackets or any non-whitespace character mark the buffer as real text; plain
			// whitespace leaves the flag as it was.
			if (tail > 0 || !isWhitespace(c))
			{
				whitespaceOnly = false;
			}
			tail = 0;
			buffer.append(c);
		}				
	}
	
	private void readComment( )
	{
		expect( '-' );
		expect( '-' );

		for ( ;; )
		{
			int c = read();
			if (c < 0)
			{
				throw unexpectedEndError();
			}
			// The section ends at the first "--", so the character after it must be '>'.
			if (c == '-' && read() == '-')
			{
				break;
			}
		}
		if (read() != '>')
		{
			throw error("'--' is not allowed inside comment markup.");
		}
	}
	/**
	 * Returns each field except atLineStart to its starting value and drops the source and handler
	 * references.
	 */
	private void reset( )
	{
		this.lineNumber = 1;
		this.linePosition = 0;
		this.handler = null;
		this.source = null;
		this.elementNames.clear( );
		this.spaceStack.clear();
		this.attributes.clear( );
		buffer.setLength( 0 );
		this.preserveSpace = null;
		this.whitespaceOnly = false;
	}
	
	/**
	 * Position matters: readReference maps indexes 0 to 4 to the characters appended in its cases.
	 */
	private static final KeywordTable predefinedEntities = new KeywordTable( "amp", "quot", "apos", "lt", "gt" );
	
	//#region Nested types

	public interface AttributeSource
	{
		//Represents attributes list of node element.
		public int getCount( );
		public String getName( int i );
		public String getValue( int i );
	}

	public interface XmlEventHandler
	{
		//Describes an object that can receive XML stream events.
		public void onStart( XmlReader streamReader );
		public void onEnd( XmlReader streamReader );
		public void onElementStart( String name, XmlReader.AttributeSource attrs );
		public void onElementEnd( String name );
		public void onInstruction( String name, String text );
		public void onText( String text );
		public void onWhitespace( String text );
	}

	//#endregion	
}
