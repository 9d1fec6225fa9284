/*
 * Turns a character stream into HTML tokens with a state machine. Each TokenizerState's read
 * method is called with this tokenizer and its reader, and the states call back here to append
 * text, build tags, comments and doctypes, change state and emit. nextToken keeps running states
 * until one emits, then hands out any buffered text before the emitted token. Character references
 * are decoded here, and errors go to the optional listener along with the reader position.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.dom2.HtmlConstants;
import com.belvovio.signature.internal.dom2.NodeInfo;
import com.belvovio.signature.internal.dom2.Span;
import com.belvovio.signature.internal.c.a.s.internal.io2.ResourceStream;
import com.belvovio.signature.internal.c.a.s.internal.nodes.NodePredicate;
import com.belvovio.signature.internal.c.a.s.internal.tokenizer.TokenizerState;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class HtmlTokenizer
{
	private HtmlTokenizer2 reader;
	private TextBuilder2 textBuffer = new TextBuilder2();

	private TokenizerState state;
	private Token currentToken;
	/**
	 * Set by emit and cleared only when nextToken returns the emitted token itself, so a token
	 * held behind buffered text is not lost.
	 */
	private boolean emitted = false;

	private ElementTag currentTag;
	private ExifReader currentComment;
	private CssWriter currentDoctype;
	private TextBuilder2 tempBuffer;
	/**
	 * The most recent start tag that was emitted, used by isAppropriateEndTag.
	 */
	private StartTagToken lastStartTag;

	private NodePredicate errorListener;

	/**
	 * Goes false when a self-closing start tag is emitted. Unless acknowledgeSelfClosing sets it
	 * back before the next nextToken call, an error is reported.
	 */
	private boolean selfClosingAcknowledged = true;

	public HtmlTokenizer(ResourceStream stream, NodePredicate errorListener)
	{
		this.reader = new HtmlTokenizer2(stream);
		this.state = TokenizerState.DATA;
		this.errorListener = errorListener;
	}

	public final Token nextToken()
	{
		if (!this.selfClosingAcknowledged)
		{
			emitError("Self closing flag is not acknowledged.");
			this.selfClosingAcknowledged = true;
		}

		// A read call may consume input without emitting, so states keep running until emit sets
		// the flag.
		while (!this.emitted)
			this.state.read(this, this.reader);

		// Appended text comes out first as its own TextToken, and emitted stays true. The next
		// call then skips the loop, finds the buffer empty and returns the held token. For
		// example, if 'ab' was appended before a start tag was emitted, the first call returns
		// 'ab' and the second returns the tag.
		if (textBuffer.length() > 0)
		{
			TextToken token = new TextToken(textBuffer.toString());
			textBuffer.delete(0, textBuffer.length());
			return token;
		}
		else
			this.emitted = false;
		return this.currentToken;
	}

	public final void begin()
	{
		this.reader.reset();
		this.state.read(this, this.reader);
	}

	/**
	 * Type 0, a start tag, is recorded for end-tag matching and, if it is self-closing, arms the
	 * acknowledgement check. Other types only become the current token.
	 */
	public final void emit(Token token)
	{
		this.currentToken = token;
		this.emitted = true;

		if (token.getType() == 0)
		{
			lastStartTag = token.asStartTag();
			if (token.asStartTag().isSelfClosing())
				this.selfClosingAcknowledged = false;
		}
		else if (token.getType() == 1)
		{
			PathRecorder endTag = (PathRecorder)token;
		}
	}

	public final void appendText(String str)
	{
		textBuffer.append(str);
	}

	public final void appendText(char[] str)
	{
		textBuffer.append(str);
	}

	public final void appendText(char ch)
	{
		textBuffer.append(ch);
	}

	/**
	 * A false argument makes a PathRecorder, the type that Token.asEndTag casts to. Either way the
	 * new tag becomes currentTag for emitCurrentTag and isAppropriateEndTag.
	 */
	public final ElementTag createTag(boolean startTag)
	{
		if (startTag)
			this.currentTag = new StartTagToken();
		else
			this.currentTag = new PathRecorder();
		return this.currentTag;
	}

	public final void emitCurrentTag()
	{
		currentTag.finalizeTag(this.errorListener);
		emit(this.currentTag);
	}

	public final void createComment()
	{
		this.currentComment = new ExifReader();
	}

	public final void emitComment()
	{
		emit(this.currentComment);
	}

	public final void createDoctype()
	{
		this.currentDoctype = new CssWriter();
	}

	public final void emitDoctype()
	{
		emit(this.currentDoctype);
	}

	public final void createTempBuffer()
	{
		this.tempBuffer = new TextBuilder2();
	}

	public final ElementTag getCurrentTag()
	{
		return this.currentTag;
	}

	public final ExifReader getCurrentComment()
	{
		return this.currentComment;
	}

	public final CssWriter getCurrentDoctype()
	{
		return this.currentDoctype;
	}

	public final TextBuilder2 getTempBuffer()
	{
		return this.tempBuffer;
	}

	public final HtmlTokenizer2 getReader()
	{
		return this.reader;
	}

	public final void setState(TokenizerState value)
	{
		this.state = value;
	}

	/**
	 * Returns the chars of one character reference, or null when none is recognised. Null also
	 * comes back at end of input or when the current char equals additionalAllowedCharacter.
	 */
	public final char[] consumeCharacterReference(Nullable<Character> additionalAllowedCharacter, boolean inAttribute)
	{
		if (this.reader.isEmpty())
			return null;

		if (Nullable.nullableNotEquals(additionalAllowedCharacter, null))
			if (Nullable.nullableEquals(additionalAllowedCharacter, new Nullable<Character>(Character.valueOf(this.reader.current()))))
				return null;

		// Whitespace, '<' or '&' here means that no reference starts.
		if (this.reader.matchesAny('\t', '\n', '\r', '\f', ' ', '<', '&'))
			return null;

		this.reader.clearMark();
		if (this.reader.matchConsumeCase("#", true))
		{
			// After '#', an optional 'x' or 'X' selects hex digits; otherwise decimal digits are
			// read.
			boolean isHexMode = this.reader.matchConsumeIgnoreCase("X");
			String digits = isHexMode ? this.reader.consumeHexDigits() : this.reader.consumeDigits();

			if (digits.length() == 0)
			{
				emitCharRefError("numeric reference with no numerals");
				this.reader.rewind();
				return null;
			}

			// A missing ';' is only reported, and decoding goes on.
			if (!this.reader.matchConsume(";"))
				emitCharRefError("missing semicolon");

			int charval = -1;
			// number styles passed to the parser: hexadecimal or decimal digits
			int base = isHexMode ? 515 : 111;

			int[] intValueHolder = new int[] { 0 };
			boolean success = Int32Helper.tryParse(digits, base, HtmlConstants.culture, intValueHolder);
			// Values from D800 to DFFF and values above 10FFFF are rejected, as is any digit
			// string that tryParse cannot read.
			if (success)
			{
				charval = intValueHolder[0];
				success = !(charval >= 0xd800 && charval <= 0xdfff) && charval <= 0x10FFFF;
			}

			charval = intValueHolder[0];
			// A rejected value becomes U+FFFD. Values above FFFF become a surrogate pair, so hex
			// 1F600 gives two chars, while decimal 65 gives one char of value 65.
			if (!success)
			{
				emitCharRefError("character outside of valid range");
				return new char[] { (char)0xfffd };
			}
			else if (charval > 0xFFFF)
				return Character.toChars(charval);
			else
				return new char[] { (char)charval };
		}
		else
		{
			String nameRef = this.reader.consumeLetterSequence();
			// Checked before the lookup, so an unknown name followed by ';' is reported and any
			// other unknown name fails silently.
			boolean looksLegit = this.reader.matchesAny(';'); 
			char[][] chRefs = new char[][] { null };
			
			boolean found = ExtensionBase.lookup(nameRef, chRefs);
			char[] charRefs = chRefs[0];

			if (!found)
			{
				this.reader.rewind();
				if (looksLegit)
					emitCharRefError(StringHelper.format("invalid named referenece '{0}'", new Object[] { nameRef }));
				return null;
			}

			// Inside an attribute, a known name followed directly by a letter, digit, '=', '-' or
			// '_' is not decoded: the reader is rewound and null is returned.
			if (inAttribute && (this.reader.isLetter() || this.reader.isDigit() || this.reader.matchesAny('=', '-', '_')))
			{
				this.reader.rewind();
				return null;
			}

			if (!this.reader.matchConsume(";"))
				emitCharRefError("missing semicolon");

			return charRefs;
		}
	}

	public final void emitError(String message)
	{
		if (this.errorListener != null)
			this.errorListener.accept(new NodeInfo((byte)1, message, "", null, null, new Span(-1L, -1L, this.reader.position(), -1L, null, null)));
	}

	public final void emitUnexpectedCharacter(TokenizerState state)
	{
		if (this.errorListener != null)
			this.errorListener.accept(new NodeInfo((byte)2, 
				StringHelper.format("Unexpected character '{0}' in input state [{1}]", new Object[] { Integer.valueOf(this.reader.position()), state }), "", null, null, new Span(-1L, -1L, this.reader.position(), -1L, null, null)));
	}

	private void emitCharRefError(String message)
	{
		if (this.errorListener != null)
			this.errorListener.accept(new NodeInfo((byte)2, StringHelper.format("Invalid character reference: {0}", new Object[] { message }), "", null, null, new Span(-1L, -1L, this.reader.position(), -1L, null, null)));
	}

	/**
	 * False before any start tag has been emitted; after that, compares the current tag's name
	 * with the last start tag's name.
	 */
	public final boolean isAppropriateEndTag()
	{
		if (this.lastStartTag == null)
			return false;
		else
			return StringHelper.equals(this.currentTag.getName(), this.lastStartTag.getName());
	}

	public final void acknowledgeSelfClosing()
	{
		this.selfClosingAcknowledged = true;
	}

	public final void markInput()
	{
		this.reader.mark();
	}

	public final void releaseMark()
	{
		this.reader.unmark();
	}

	public final void skipText(String text)
	{
		this.reader.advanceTo(text);
	}
}
