/*
 * Removes backslash escapes from plain strings or styled text, and also removes unescaped
 * separator characters at the first or last position when flag 2 is set. Each call walks the
 * characters once, carrying the escaped and started flags from one character to the next. Output
 * is built lazily, and the result is empty when nothing is kept. Subclasses can override
 * appendChar, appendRun and canSkipStart to change how kept characters are collected and when
 * output counts as started.
 */
package com.belvovio.signature.internal.layout5;

class TextEscaper
{
	private int flags;
	private boolean escaped;
	private boolean started;

	static String escape(String text, NodeRange3 context, boolean stripLeading)
	{
		// Field content is returned as is; otherwise a fresh escaper is used, so no escape state
		// carries over between calls.
		if (FieldTypes.isInField(context))
		{
			return text;
		}

		int flags = FieldByte.combineFlags(1, 2, stripLeading);
		TextEscaper escaper = new TextEscaper(flags);
		return escaper.processString(text, false, false);
	}

	static MarkedText escape(MarkedText text, NodeRange3 context, boolean stripLeading)
	{
		if (FieldTypes.isInField(context))
		{
			return text;
		}

		int flags = FieldByte.combineFlags(1, 2, stripLeading);
		TextEscaper escaper = new TextEscaper(flags);
		return escaper.processText(text, false, false);
	}

	TextEscaper(int flags)
	{
		this.flags = flags;
	}

	final String processString(String text, boolean stripLeading, boolean trailing)
	{
		StringBuilder sb = null;
		int length = text.length();

		for (int i = 0; i < length; ++i)
		{
			char current = text.charAt(i);

			// Character 92 is a backslash; passing stripLeading as true makes backslashes ordinary
			// characters in this method.
			if (current != 92 || stripLeading)
			{
				// characters for which isPlainChar is true are dropped
				if (!isPlainChar(current, i, length, stripLeading, trailing))
				{
					sb = this.appendChar(sb, current, i);
					this.escaped = false;
				}
			}
			else if (this.escaped)
			{
				// A backslash that follows an unkept backslash is kept literally and ends the
				// escape. For example, with flag 1 set, the input a, \, \, b becomes "a\b".
				sb = this.appendChar(sb, current, i);
				this.escaped = !this.escaped;
			}
			else
			{
				// A lone backslash is dropped when flag 1 is set or nothing has been kept yet. The
				// next character is then kept, even if it is an edge separator.
				if (!FieldByte.hasFlag(this.flags, 1) && this.started)
				{
					sb = this.appendChar(sb, current, i);
				}

				this.escaped = !this.escaped;
			}
		}
		// When nothing is kept, the result is the empty string, never null.
		return sb != null ? sb.toString() : "";
	}

	private MarkedText processText(MarkedText text, boolean stripLeading, boolean trailingSpaceOnly)
	{
		RunList runs = null;

		int length = text.getLength();

		for (int i = 0; i < length; ++i)
		{
			StyledChar current = text.getChar(i);
			boolean currentEscaped = current.getChar() == 92;
			if (currentEscaped)
			{
				if (this.escaped)
				{
					runs = this.appendRun(runs, current, i);
					this.escaped = false;
				}
				else
				{
					if (!FieldByte.hasFlag(this.flags, 1) && this.started)
					{
						runs = this.appendRun(runs, current, i);
					}

					this.escaped = !this.escaped;
				}
			}
			else if (!isPlainChar(current.getChar(), i, length, false, false))
			{
				runs = this.appendRun(runs, current, i);
				this.escaped = false;
			}
		}

		// As in processString, an input with nothing kept yields the shared empty text.
		return runs != null ? runs.toSnapshot() : MarkedText.EMPTY;
	}

	private boolean isPlainChar(char ch, int pos, int length, boolean stripLeading, boolean stripTrailing)
	{
		// Escaped characters are always kept. So are all characters when stripLeading is set, or
		// when stripTrailing is set together with flag 4; the && binds before the ||.
		if (this.escaped || stripLeading || stripTrailing && FieldByte.hasFlag(this.flags, 4))
		{
			return false;
		}

		return isEdgeChar(ch, pos, length);
	}

	protected StringBuilder appendChar(StringBuilder sb, char ch, int pos)
	{
		if (sb == null)
		{
			sb = new StringBuilder();
		}

		this.markStarted();
		return sb.append(ch);
	}

	protected RunList appendRun(RunList runs, StyledChar ch, int pos)
	{
		if (runs == null)
		{
			runs = new RunList();
		}

		this.markStarted();
		return runs.addRun(ch);
	}

	protected final void markStarted()
	{
		if (this.started)
		{
			return;
		}

		// A subclass that returns true from canSkipStart keeps started false, so later lone
		// backslashes stay dropped.
		if (this.canSkipStart())
		{
			return;
		}

		this.started = true;
	}

	protected boolean canSkipStart()
	{
		return false;
	}

	private boolean isEdgeChar(char ch, int pos, int length)
	{
		if (!FieldByte.hasFlag(this.flags, 2))
		{
			return false;
		}

		// Only the outer positions are tested; in a five-character string, only indexes 0 and 4
		// can be dropped as separators.
		if (pos != 0 && pos != length - 1)
		{
			return false;
		}

		return SeparatorChars.isSeparatorChar(ch);
	}

	protected final boolean isEscaped()
	{
		return this.escaped;
	}

	protected final void setEscaped(boolean escaped)
	{
		this.escaped = escaped;
	}

	protected final boolean isStarted()
	{
		return this.started;
	}
}
