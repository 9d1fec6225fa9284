/*
 * Run part for a tab character of length one; an absolute-position tab inline becomes a
 * TabPosition instead. Its display width doubles when byte widths are not balanced, and copies
 * keep the leader and attributes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

class TabCharacter extends RunPart
{

	static TabCharacter fromInline(Inline inline)
	{
		AbsolutePositionTab anchor;
		// Any inline that is not an AbsolutePositionTab yields a plain tab.
		if ((anchor = ObjectUtil.asType(inline, AbsolutePositionTab.class)) == null)
		{
			return new TabCharacter();
		}
		else
		{
			return TabPosition.fromTab(anchor);
		}
	}

	@Override
	final int getPartType()
	{
		return 12803;
	}

	@Override
	final int getTextLength()
	{
		return 1;
	}

	@Override
	final int getLength()
	{
		return 1;
	}

	@Override
	final String getText() throws Exception
	{
		// The alternate form selects the other of two private-use characters.
		if (isAlternateForm())
		{
			return "\uf021";
		}
		return "\uf022";
	}

	private int leader = 0;

	@Override
	final int getLeader()
	{
		return leader;
	}

	@Override
	final void setLeader(int value)
	{
		leader = value;
	}

	@Override
	final int getDisplayWidth() throws Exception
	{
		// Example: base width 10, double width and extra width 3 give 10 * 2 + 3 = 23.
		return getBaseWidth() * (isDoubleWidth() ? 2 : 1) + getFormatting().getExtraWidth();
	}

	@Override
	final boolean isDoubleWidth()
	{
		// A part with no owner document is never double width.
		if (getOwnerDocument() != null && !getCompatibilityOptions().getBalanceSingleByteDoubleByteWidth())
		{
			return true;
		}
		return false;
	}

	boolean isTerminator()
	{
		return false;
	}

	@Override
	RunPart copy() throws Exception
	{
		// Builds a plain TabCharacter, so a subclass must override copy to keep its own type.
		TabCharacter copy = new TabCharacter();
		copy.setLeader(leader);
		copyAttributesTo(copy);
		return copy;
	}

	@Override
	final boolean isByteEncoded() throws Exception
	{
		if (getEncodingKind() == 5121)
		{
			return true;
		}
		return false;
	}
}
