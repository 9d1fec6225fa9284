package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringHelper;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

abstract class FieldRange2 implements Comparable
{
	private NestedStringBuilders source;
	boolean isDirty;
	protected boolean isActive;
	private int state;
	private int storyIndex = -1;
	private int offset;

	protected FieldRange2(NestedStringBuilders sb)
	{
		this.source = sb;
	}

	public final int compareOffset(FieldRange2 other)
	{
		if (ObjectUtil.equalObjects(this, other))
		{
			return 0;
		}

		if (this.storyIndex < other.storyIndex)
		{
			return -1;
		}

		if (this.storyIndex > other.storyIndex)
		{
			return 1;
		}

		if (this.offset < other.offset)
		{
			return -1;
		}

		if (this.offset > other.offset)
		{
			return 1;
		}

		return 0;
	}

	final void quoteIfNeeded()
	{
		if (this.source.getCurrentBuilder().length() > 0)
		{
			if (StringUtil2.needsQuoting(this.source.getCurrentBuilder()))
			{
				this.source.getCurrentBuilder().insert(0, '`');
				this.source.getCurrentBuilder().append('`');
			}
		}

		this.updatePosition();
	}

	final void close()
	{
		int level = this.source.getLevel();
		StringBuilder stringBuilder = this.source.getCurrentBuilder();
		int i = StringUtil2.lastIndexOfMarker(stringBuilder);

		// walk down the nesting levels until a builder with a marker is found
		while (i == -1 && level > 0)
		{
			stringBuilder = this.source.getBuilder(--level);
			i = StringUtil2.lastIndexOfMarker(stringBuilder);
		}

		i++;
		stringBuilder.insert(i, this.getReplacement());
		this.storyIndex = -1;
		this.state = 0;
	}

	final void updateState(RunAttributes props)
	{
		boolean match = this.isMatch(props);

		if (match != this.isActive || this.isPendingState())
		{
			this.state = match ? 1 : 2;
		}
		else
		{
			this.state = 0;
		}

		this.isActive = match;
	}

	final boolean swapPositions(FieldRange2 other)
	{
		if (other == null)
		{
			return false;
		}

		if (!this.isPlaced() || !other.isPlaced())
		{
			return false;
		}

		if (!this.isAdjacentTo(other))
		{
			return false;
		}

		FieldRange2 first = this.compareOffset(other) < 0 ? this : other;
		FieldRange2 second = first == this ? other : this;
		StringBuilder sb = this.source.getBuilder(second.storyIndex);
		sb.delete(second.offset, second.offset + second.getText().length());
		sb.insert(second.offset, first.getText());
		sb.delete(first.offset, first.offset + first.getText().length());
		sb.insert(first.offset, second.getText());
		int temp = first.offset;
		first.offset = second.offset;
		second.offset = temp;
		return true;
	}

	protected abstract boolean isMatch(RunAttributes props);

	protected abstract String getText();

	protected abstract String getReplacement();

	boolean isSpecial()
	{
		return false;
	}

	@Override
	public int compareTo(Object obj)
	{
		FieldRange2 other = (FieldRange2)obj;
		return this.compareOffset(other);
	}

	final boolean sameFirstChar(FieldRange2 other)
	{
		return this.getText().charAt(0) == other.getText().charAt(0);
	}

	final String getString()
	{
		Object[] args = new Object[3];
		args[0] = this.getText();
		args[1] = this.source.getLevel();
		args[2] = this.source.getCurrentBuilder().length();
		return StringHelper.format("{0}, {1}:{2}", args);
	}

	private void updatePosition()
	{
		this.storyIndex = this.source.getLevel();
		this.offset = this.source.getCurrentBuilder().length();
		ObjectUtil.appendTo(this.source.getCurrentBuilder(), this.getText());
	}

	private boolean isAdjacentTo(FieldRange2 other)
	{
		if (this.storyIndex != other.storyIndex)
		{
			return false;
		}

		if (this.offset < other.offset)
		{
			if (this.offset + this.getText().length() == other.offset)
			{
				return true;
			}
		}
		else if (other.offset + other.getText().length() == this.offset)
		{
			return true;
		}

		return false;
	}

	final boolean isPlaced()
	{
		return this.storyIndex != -1;
	}

	final boolean isPendingState()
	{
		return this.state == 1 && !this.isPlaced();
	}

	final void resetState(boolean pending)
	{
		this.storyIndex = -1;
		this.state = pending ? 1 : 0;
	}

	final int getState()
	{
		return this.state;
	}

	protected final int getBoundaryType()
	{
		this.isPlaced();
		int previous = this.offset - 1;
		int end = this.offset + this.getText().length();
		StringBuilder stringBuilder = this.source.getBuilder(this.storyIndex);
		char previousChar = previous < 0 ? '\u000b' : stringBuilder.charAt(previous);
		char nextChar = end < stringBuilder.length() ? stringBuilder.charAt(end) : '\u000b';
		return DelimiterClassifier.getDelimiterType(previousChar, nextChar);
	}

	protected final void replaceText(String text)
	{
		if (!this.isPlaced())
		{
			return;
		}
		StringBuilder sb = this.source.getBuilder(this.storyIndex);
		sb.delete(this.offset, this.offset + text.length());
		sb.insert(this.offset, text);
	}
}
