/*
 * Splits field code, read token by token from a shared cursor, into successive pieces, one per
 * successful scan call. Each piece goes into the result buffer, or, for a recognised switch, into
 * the instruction buffer. Whitespace ends a piece and a backslash starts a possible switch. A
 * character that StringUtil2 counts as whitespace but ListUtil does not opens and closes a span
 * that is kept whole, and the listener is told when the span begins and ends. Callers read the
 * active buffer, positions and flags only after a scan returns true; the static helpers scan and
 * then dispose in a finally block.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ErrorResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.CharacterUtil;
import com.belvovio.signature.internal.document.layout.model.internal.ListUtil;

final class FieldScanner implements ErrorResult
{
	private NodeCursor6 cursor;
	private FieldListener listener;
	private SwitchAware switchResolver;

	/**
	 * resultBuffer holds plain text and instrBuffer text begun by a backslash; getActiveBuffer
	 * chooses between them by resultReady, and switch text that is not handed out is folded into
	 * resultBuffer.
	 */
	private TextRunBuffer resultBuffer = new TextRunBuffer();
	private TextRunBuffer instrBuffer = new TextRunBuffer();

	/**
	 * pendingText means the current piece has content, so the next delimiter ends it.
	 * inNestedField holds inside a span. skipOutput makes delimiters literal. keepResult makes
	 * backslashes literal. finished stops all later scans.
	 */
	private boolean resultReady, pendingText, inNestedField, skipOutput, keepResult, finished;

	/**
	 * These stay at -1 until captureCursorState copies them from the cursor; the cursor-only
	 * constructor starts them at 1024 instead.
	 */
	private int fieldStart = -1;
	private int separatorPos = -1;
	private int fieldEnd = -1;
	private boolean bidi;
	private Inline currentInline;
	private boolean inResult;
	private boolean stateCaptured;
	/**
	 * Position where the open span began, compared by hasNodeMoved; null outside a span.
	 */
	private NodeCursor nestedMarker;

	FieldScanner(Field field, SwitchAware switchProvider)
	{
		this(new FieldCodeReader(field, true), field.getListener(), switchProvider);
	}

	FieldScanner(String text, SwitchAware switchProvider)
	{
		this(new StringCharReader2(text, true), null, switchProvider);
	}

	@Override
	public final void dispose()
	{
		try
		{
			ErrorResult disposable = ObjectUtil.as(cursor, ErrorResult.class);
			if (disposable != null)
				disposable.dispose();
		}
		catch (Exception exc)
		{
			throw new RuntimeException(exc);
		}
	}

	/**
	 * For a simple run, skipOutput makes whitespace, delimiters and backslashes literal until a
	 * kind 6 token clears it.
	 */
	private FieldScanner(FieldResult result)
	{
		this(new FieldCodeReader(result, true));

		if (result.isSimpleRun())
		{
			skipOutput = true;
			pendingText = true;
		}
	}

	private FieldScanner(FieldStart start, FieldChar field)
	{
		this(new FieldCodeReader(start, field, true));
	}

	/**
	 * Passes no listener and no switch resolver, so isSwitchKeyword is always false for scanners
	 * built here and no switch is ever handed out separately.
	 */
	private FieldScanner(NodeCursor6 cursor)
	{
		this(cursor, null, null);
		fieldStart = 1024;
		separatorPos = 1024;
		fieldEnd = 1024;
	}

	private FieldScanner(NodeCursor6 cursor, FieldListener listener, SwitchAware switchResolver)
	{
		this.cursor = cursor;
		this.listener = listener;
		this.switchResolver = switchResolver;
	}

	/**
	 * Returns only the first piece of the field code, or an empty string when there is none.
	 */
	static String getFieldText(FieldStart start, FieldChar field)
	{
		FieldScanner scanner = new FieldScanner(start, field);
		try
		{
			return scanner.scan(false, false, false) ? scanner.getActiveBuffer().getText() : "";
		}
		finally
		{
			scanner.dispose();
		}
	}

	/**
	 * True only when the field has results, this result is among them, and its index equals the
	 * primary index for the field type.
	 */
	private static boolean isFirstInField(FieldResult result)
	{
		Field field = result.getField();
		if (!field.hasResult())
			return false;

		int index = field.getResults().getItems().indexOf(result);
		if (index == -1)
			return false;

		return index == FieldTypes.getPrimaryIndex(field.getType());
	}

	private static boolean isDataPosition(FieldResult result)
	{
		Field field = result.getField();
		if (!field.hasResult()) return false;

		int index = field.getResults().getItems().indexOf(result);
		if (index == -1)
			return false;

		return FieldTypes.isOptionalAt(field.getType(), index);
	}

	/**
	 * The result must form a single piece: a second successful scan throws IllegalStateException.
	 */
	static String getFieldResult(FieldResult result)
	{
		FieldScanner scanner = new FieldScanner(result);
		try
		{
			boolean primary = isFirstInField(result);
			boolean optional = isDataPosition(result);

			boolean has = scanner.scan(primary, false, optional);
			if (!has)
				return "";

			String text = scanner.getActiveBuffer().getText();
			if (scanner.scan(false, false, false))
				throw new IllegalStateException();

			return text;
		}
		finally
		{
			scanner.dispose();
		}
	}

	/**
	 * Works like getFieldResult but returns the piece's formatting, or MarkedText.EMPTY when there
	 * is none.
	 */
	static MarkedText getFieldResultFormat(FieldResult result)
	{
		FieldScanner scanner = new FieldScanner(result);
		try
		{
			boolean primary = isFirstInField(result);
			boolean optional = isDataPosition(result);

			boolean has = scanner.scan(primary, false, optional);
			if (!has)
				return MarkedText.EMPTY;

			MarkedText format = scanner.getActiveBuffer().getChildren();
			if (scanner.scan(false, false, false))
				throw new IllegalStateException();

			return format;
		}
		finally
		{
			scanner.dispose();
		}
	}

	static boolean isSeparatorChar(char ch)
	{
		return StringUtil2.isWhitespace(ch);
	}

	final boolean scanUntilEnd(boolean requireResult)
	{
		return scan(false, requireResult, false);
	}

	final boolean scanWithFlags(boolean isFirst, boolean isParameter)
	{
		return scan(isFirst, false, isParameter);
	}

	/**
	 * Yields at most one piece per call. When the cursor runs out, finished is set, leftover
	 * switch text is merged into resultBuffer, and the return value is whether that buffer holds
	 * anything.
	 */
	private boolean scan(boolean isFirst, boolean requireResult, boolean isParameter)
	{
		inResult = false;
		keepResult = requireResult;

		if (finished)
			return false;

		// A switch read during the previous call is handed out before scanning on.
		if (!resultReady && instrBuffer.hasContent())
		{
			resultReady = true;
			return true;
		}

		// Clearing here discards the previous piece, so callers must read it before scanning
		// again.
		resultBuffer.clear();
		instrBuffer.clear();
		resultReady = false;
		pendingText = false;

		boolean escaped = false;

		if (inNestedField)
			appendToBuffer();

		// For the first argument the rest of the input becomes one piece, except that a short
		// known switch at the very start is handed out first.
		if (isFirst)
		{
			if (collectNestedSpan())
				return true;

			finished = true;
			mergeCodeIntoResult();
			return resultBuffer.hasContent();
		}

		while (!cursor.isAtEnd())
		{
			if (!isPlainBreak())
			{
				if (handleMarker())
				{
					mergeCodeIntoResult();
					flushBuffer();
					cursor.moveNext();
					return true;
				}

				if (cursor.getTokenKind() == 0)
				{
					if (handleCharacter(escaped, isParameter))
						return true;

					// escaped holds only for the character after an unescaped backslash: in \\x
					// the second backslash sees true and resets it, so x sees false. With
					// skipOutput set, escaped never holds.
					escaped = !skipOutput && !escaped && cursor.getCurrentChar() == '\\';
				}
				else
				{
					handleSpecialMarker();
				}
			}

			cursor.moveNext();
		}

		flushBuffer();

		finished = true;
		mergeCodeIntoResult();
		return resultBuffer.hasContent();
	}

	/**
	 * Leading whitespace is dropped and inner whitespace waits in trimBuf until more content
	 * follows, so trailing whitespace never reaches a buffer; e.g. "  a b  " gives "a b". Returns
	 * true only when finishFieldCode finds a switch.
	 */
	private boolean collectNestedSpan()
	{
		boolean leadingSpace = true;
		boolean hasContent = false;
		TextRunBuffer trimBuf = new TextRunBuffer();

		while (!cursor.isAtEnd())
		{
			if (!isPlainBreak())
			{
				if (cursor.getTokenKind() == 0 && ListUtil.isWhitespace(cursor.getCurrentChar()))
				{
					if (hasContent)
						trimBuf.appendToken(cursor);
				}
				else
				{
					hasContent = true;

					if (leadingSpace && cursor.getTokenKind() == 0 && cursor.getCurrentChar() == '\\')
					{
						startCodeBuffer();
					}
					else
					{
						if (trimBuf.hasContent())
						{
							TextRunBuffer target = instrBuffer.hasContent() ? instrBuffer : resultBuffer;
							target.absorb(trimBuf);
						}

						if (finishFieldCode())
							return true;
					}

					leadingSpace = false;
				}
			}

			cursor.moveNext();
		}

		flushBuffer();
		return false;
	}

	/**
	 * Returns true when the token ends the piece. Kinds 2 and 3 append 0x0D or 0x0C while skipping
	 * and otherwise end a pending piece. Kind 4 ends a pending piece outside a span. Kind 6 clears
	 * skipOutput and ends the piece outside a span. Any kind outside 0 to 6 throws.
	 */
	private boolean handleMarker()
	{
		switch (cursor.getTokenKind())
		{
			case 0:
				return false;

			case 1:
				appendToBuffer();
				return false;

			case 2:
				if (!cursor.isIgnored())
					return appendChar((char)0x0D, getParagraphInfo(cursor.getCurrentNode()));
				return false;

			case 3:
				if (!cursor.isIgnored())
					return appendChar((char)0x0C, null);
				return false;

			case 4:
				return pendingText && !inNestedField;

			case 5:
				skipOutput = true;
				return false;

			case 6:
				skipOutput = false;
				if (!inNestedField)
					return true;
				return false;

			default:
				throw new IllegalArgumentException();
		}
	}

	/**
	 * Takes the break properties from the paragraph just before the node; null if there is no node
	 * or that sibling is not a Paragraph.
	 */
	private static PropertyCollection3 getParagraphInfo(Node node)
	{
		if (node == null)
			return null;

		Paragraph para = ObjectUtil.as(node.getPreviousSibling(), Paragraph.class);
		if (para != null)
			return para.getParagraphBreakProperties();

		return null;
	}

	/**
	 * Runs for each nonzero kind that handleMarker did not treat as an end, after pending switch
	 * text is merged.
	 */
	private void handleSpecialMarker()
	{
		mergeCodeIntoResult();

		switch (cursor.getTokenKind())
		{
			case 4:
				appendCurrent();
				break;

			case 5:
			case 6:
				appendToBuffer();
				break;
		}
	}

	/**
	 * Offsets are captured before anything else. ListUtil whitespace is tested before the
	 * delimiter, so a character both helpers count as whitespace always takes the whitespace path.
	 */
	private boolean handleCharacter(boolean escaped, boolean isParameter)
	{
		captureCursorState();

		char ch = cursor.getCurrentChar();

		if (ListUtil.isWhitespace(ch))
			return handleFieldEnd();

		if (isAcceptedChar(ch, isParameter))
			return handleSeparator(escaped);

		if (ch == '\\')
		{
			handleBackslash(escaped);
			return false;
		}

		return finishFieldCode();
	}

	/**
	 * With isParameter set, the delimiter counts only when the cursor's name is empty or holds no
	 * letter.
	 */
	private boolean isAcceptedChar(char ch, boolean isParameter)
	{
		if (!StringUtil2.isWhitespace(ch))
			return false;

		if (!isParameter)
			return true;

		if (!isKnownSwitch())
			return true;

		return false;
	}

	private boolean isKnownSwitch()
	{
		String name = cursor.getName();
		return !StringUtil.isNullOrEmpty(name) && CharacterUtil.containsLetter(name);
	}

	private void captureCursorState()
	{
		// stateCaptured is never reset, so the offsets always describe the first character handled
		// by this scanner.
		if (stateCaptured)
			return;

		fieldStart = cursor.getStartOffset();
		separatorPos = cursor.getEndOffset();
		fieldEnd = cursor.getLength();
		bidi = cursor.isBidi();
		currentInline = ObjectUtil.as(cursor.getCurrentNode(), Inline.class);

		stateCaptured = true;
	}

	/**
	 * Whitespace is kept inside a span or while skipping and ignored before any content. Otherwise
	 * it ends the piece with the cursor left on it, and the next call skips it because nothing is
	 * pending yet.
	 */
	private boolean handleFieldEnd()
	{
		if (isSkipping())
		{
			appendToBuffer();
			return false;
		}

		if (!pendingText)
			return false;

		mergeCodeIntoResult();
		flushBuffer();
		return true;
	}

	/**
	 * A closing delimiter in a different table from the opener is ignored. With nothing pending,
	 * the delimiter is appended and opens a span. Inside a span it is appended, consumed and
	 * closes the span, ending the piece. After plain text it ends that piece and stays under the
	 * cursor, so the next call opens a span with it.
	 */
	private boolean handleSeparator(boolean escaped)
	{
		if (hasNodeMoved())
			return false;

		mergeCodeIntoResult();

		if (pendingText)
		{
			if (escaped || skipOutput)
			{
				appendToBuffer();
				return false;
			}

			if (inNestedField)
			{
				appendToBuffer();
				exitSeparator();
				advanceAndFlush();
				return true;
			}

			flushBuffer();
			return true;
		}
		else
		{
			appendToBuffer();
			enterSeparator();
			return false;
		}
	}

	/**
	 * An unescaped backslash flushes any plain text and starts a fresh switch buffer; inside a
	 * span, while skipping, with keepResult, or when escaped, it is appended as plain text.
	 */
	private void handleBackslash(boolean escaped)
	{
		mergeCodeIntoResult();

		if (!escaped)
		{
			if (isSkipping() || keepResult)
			{
				appendToBuffer();
				return;
			}

			if (resultBuffer.hasContent())
				flushBuffer();

			startCodeBuffer();
		}
		else
		{
			appendToBuffer();
		}
	}

	/**
	 * A known switch of length 3 or less ends the piece. resultReady is set only when no plain
	 * text preceded it, so that text is handed out first and the switch on the next call. Longer
	 * switch text is merged into the plain text.
	 */
	private boolean finishFieldCode()
	{
		appendToBuffer();

		if (!instrBuffer.hasContent())
			return false;

		if (instrBuffer.getLength() <= 3)
		{
			if (isSwitchKeyword())
			{
				resultReady = !resultBuffer.hasContent();
				advanceAndFlush();
				return true;
			}
		}
		else
		{
			mergeCodeIntoResult();
		}

		return false;
	}

	/**
	 * While skipping the character is stored and the piece continues; otherwise it ends any
	 * pending piece.
	 */
	private boolean appendChar(char ch, PropertyCollection3 props)
	{
		if (isSkipping())
		{
			resultBuffer.appendChar(ch, props);
			return false;
		}

		return pendingText;
	}

	private void appendCurrent()
	{
		TextRunBuffer target = !instrBuffer.hasContent() ? resultBuffer : instrBuffer;
		target.recordInnerStart(cursor);
	}

	/**
	 * Appends to instrBuffer while it holds switch text, otherwise to resultBuffer.
	 */
	private void appendToBuffer()
	{
		TextRunBuffer target = !instrBuffer.hasContent() ? resultBuffer : instrBuffer;
		target.appendToken(cursor);
		pendingText = true;
	}

	private void advanceAndFlush()
	{
		cursor.moveNext();
		flushBuffer();
	}

	private void flushBuffer()
	{
		TextRunBuffer target = !instrBuffer.hasContent() ? resultBuffer : instrBuffer;
		target.recordEnd(cursor);
	}

	private void startCodeBuffer()
	{
		instrBuffer.clear();
		instrBuffer.appendToken(cursor);
		pendingText = true;
	}

	private void mergeCodeIntoResult()
	{
		resultBuffer.absorb(instrBuffer);
	}

	/**
	 * Sets inResult for this scan and records the opening position for hasNodeMoved.
	 */
	private void enterSeparator()
	{
		inResult = true;
		this.inNestedField = true;

		if (listener != null)
			listener.setNested(true);

		this.nestedMarker = cursor.getPosition();
	}

	private void exitSeparator()
	{
		this.inNestedField = false;

		if (listener != null)
			listener.setNested(false);

		nestedMarker = null;
	}

	/**
	 * True when the span's opening node and the current node lie in different tables.
	 */
	private boolean hasNodeMoved()
	{
		if (nestedMarker == null)
			return false;

		return TableUtil.getTableOf(nestedMarker.getNode()) != TableUtil.getTableOf(cursor.getPosition().getNode());
	}

	final FieldRange getStartPosition()
	{
		return getActiveBuffer().getOuterRange();
	}

	final FieldRange getEndPosition()
	{
		return getActiveBuffer().getInnerRange();
	}

	private boolean isPlainBreak()
	{
		return cursor.getTokenKind() == 0 && cursor.isIgnored();
	}

	private boolean isSkipping()
	{
		return inNestedField || skipOutput;
	}

	/**
	 * Names are matched in lower case; a type of 0 means the resolver does not know the switch.
	 */
	private boolean isSwitchKeyword()
	{
		return switchResolver != null &&
				switchResolver.getSwitchType(instrBuffer.getText().toLowerCase()) != 0;
	}

	private TextRunBuffer getActiveBuffer()
	{
		return !resultReady ? resultBuffer : instrBuffer;
	}

	final String getActiveText()
	{
		return getActiveBuffer().getText();
	}

	final MarkedText getActiveFormat()
	{
		return getActiveBuffer().getChildren();
	}

	final boolean isResultReady()
	{
		return resultReady;
	}

	final int getFieldStart()
	{
		return fieldStart;
	}

	final int getSeparatorPos()
	{
		return separatorPos;
	}

	final int getFieldEnd()
	{
		return fieldEnd;
	}

	final boolean getBidi()
	{
		return bidi;
	}

	final Inline getCurrentInline()
	{
		return currentInline;
	}

	/**
	 * True when a span opened during the most recent scan, since scan resets the flag each call.
	 */
	final boolean isInResult()
	{
		return inResult;
	}
}
