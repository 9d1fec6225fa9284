/*
 * Buffers text characters together with each character's formatting, plus outer and inner cursor
 * ranges recorded while walking nodes. The builder and run list are created on first use, and the
 * getters return empty values until then. clear resets the buffer for reuse, and absorb moves
 * another buffer's content into this one.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class TextRunBuffer
{
	private NodeCursor outerStart;
	private NodeCursor outerEnd;
	private StringBuilder text;
	private RunList children;
	private NodeCursor innerStart = NodeCursor.EMPTY;
	private NodeCursor innerEnd = NodeCursor.EMPTY;

	TextRunBuffer()
	{
outerStart=NodeCursor.EMPTY;
outerEnd=NodeCursor.EMPTY;
	}

final void appendToken(NodeCursor6 cursor)
{
	if (!this.isEmpty())
		this.outerStart=cursor.getNodeType2();
	// Only cursor depth 0 adds a character; its formatting comes from the current node when that
	// node is a Run and is empty otherwise.
	if (cursor.getDepth() == 0)
	{
		this.getBuilder().append(cursor.getCurrentChar());
this.getChildList().appendCharWithStyle(cursor.getCurrentChar(), getRunFormatting(cursor.getCurrentNode()));
	}
}

private static AttrSet getRunFormatting(Node node)
{
	Run run;
	if ((run = ObjectUtil.as(node, Run.class)) != null)
		return run.getFormatting();
	return new AttrSet();
}

final void recordInnerStart(NodeCursor6 cursor)
{
cursor.getDepth();
if (this.outerStart.hasNoNode())
	this.innerStart= NodeCursor.startOf(cursor.getCurrentNode());
}

final void recordEnd(NodeCursor6 cursor)
{
if (!this.outerStart.hasNoNode())
	this.outerEnd=cursor.getNodeType2();
// The inner end is recorded only at depth 6, and only after an inner start.
if (!this.innerStart.hasNoNode() && cursor.getDepth() == 6)
	this.innerEnd= NodeCursor.endOf(cursor.getCurrentNode());
}

final void appendChar(char ch, AttrSet charFormat)
{
	this.getBuilder().append(ch);
	// A null format becomes an empty AttrSet, so every character has a formatting entry.
	if (charFormat == null)
		charFormat = new AttrSet();
	this.getChildList().appendCharWithStyle(ch, charFormat);
}

final void clear()
{
	// The run list is only ever created right after the builder, so checking text covers both.
	if (this.text != null)
	{
		this.text.setLength(0);
		this.getChildList().clear();
	}
this.outerStart= NodeCursor.EMPTY;
this.outerEnd= NodeCursor.EMPTY;
this.innerStart= NodeCursor.EMPTY;
this.innerEnd= NodeCursor.EMPTY;
}

final void absorb(TextRunBuffer other)
{
	if (!other.isEmpty())
		return;
	if (!this.isEmpty())
		this.outerStart=other.outerStart;
	// Other's text and runs are appended, then other is cleared, so the content moves rather than
	// being duplicated.
	this.outerEnd=other.outerEnd;
	ObjectUtil.append(this.getBuilder(), other.getText());
	for (int i = 0; i < other.getChildren().getLength(); i++)
	{
		this.getChildList().addRun(other.getChildren().getChar(i));
	}
	other.clear();
}

final ActionContext getOuterRange()
{
	return new ActionContext(this.outerStart, this.outerEnd);
}

final ActionContext getInnerRange()
{
	return new ActionContext(this.innerStart, this.innerEnd);
}

final String getText()
{
	if (this.text != null)
		return this.text.toString();
	return "";
}

final ResourcePath getChildren()
{
	if (this.children != null)
		return this.children.toSnapshot();
	return ResourcePath.EMPTY;
}

final int getLength()
{
	if (this.text != null)
		return this.text.length();
	return 0;
}

final boolean isEmpty()
{
	if (this.getLength() > 0)
		return true;
	if (!this.outerStart.hasNoNode() || !this.outerEnd.hasNoNode())
		return true;
	return false;
}

private StringBuilder getBuilder()
{
	if (this.text != null)
		return this.text;
	return this.text = new StringBuilder();
}

private RunList getChildList()
{
	if (this.children != null)
		return this.children;
	return this.children = new RunList();
}
}
