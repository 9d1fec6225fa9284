/*
 * Handles RTF elements of types 52, 53 and 54. createChild returns this same handler for all
 * three, so rangeStart and rangeEnd persist across the process, handleNode and visitNode calls for
 * one element. Type 52 text is appended to the owner's property state. Type 53 builds an
 * EditableRangeStart and type 54 an EditableRangeEnd, and each node is handed to
 * getStyles2().visitNode when it is created. A type 53 value can point into the strings collected
 * from type 52. Any other type goes to the superclass.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class EditableRangeProcessor extends XmlElementHandler
{
	private EditableRangeStart rangeStart;
	private EditableRangeEnd rangeEnd;
	/**
	 * processRangeStart treats lookup result 0 as the first column and result 1 as the last
	 * column.
	 */
	private static final KeywordTable rangeKeywords = new KeywordTable("\\bkmkcolf",
			"\\bkmkcoll");

	EditableRangeProcessor(RtfReaderContext context)
	{
		super(context);
	}

	@Override
	final void process(RtfAttribute attr) throws Exception
	{
		switch (getContext().getType())
		{
		case 53:
			rangeStart = new EditableRangeStart(getDocument());
			getStyles2().visitNode(rangeStart);
			return;
		case 54:
			rangeEnd = new EditableRangeEnd(getDocument());
			getStyles2().visitNode(rangeEnd);
			return;
		}

		super.process(attr);
	}

	@Override
	final void handleNode(RtfAttribute attr) throws Exception
	{
		switch (getContext().getType())
		{
		case 53:
			processRangeStart(attr);
			return;
		case 54:
			// Type 54 attributes are consumed here so that they never reach the superclass.
			return;
		}

		super.handleNode(attr);
	}

	private void processRangeStart(RtfAttribute attr) throws Exception
	{
		switch (rangeKeywords.lookup(attr.getName()))
		{
		case 0:
			rangeStart.setFirstColumn(attr.parseInt());
			return;
		case 1:
			// The stored last column is one less than the parsed value, so 5 is stored as 4.
			rangeStart.setLastColumn(attr.parseInt() - 1);
		}
	}

	private void parseRangeStartValue(String src)
	{
		// The value must be exactly 16 characters long, or parsing stops with
		// IllegalArgumentException.
		if (src.length() != 16) throw new IllegalArgumentException("incorrect EditableRangeStartValue format");

		// The first four characters are parsed as hex to give the editor group id.
		int editorGroupId = HexUtil.parseHex(src.substring(0, 4));

		HyperlinkParser parser = new HyperlinkParser(src);
		// The byte is read unsigned and one is subtracted, so a byte of 1 selects property entry
		// 0.
		int propsIdx = (parser.readByte() & 0xFF) - 1;

		parser.skip(3);
		short id = parser.readShort();

		// Any group id other than Integer.MIN_VALUE sets the group and clears the single user to
		// an empty string. MIN_VALUE instead sets group 0 and takes the user name from the
		// property state.
		if (editorGroupId != -2147483648)
		{
			rangeStart.setEditorGroup(editorGroupId);
			rangeStart.setSingleUser("");
		}
		else
		{
			rangeStart.setEditorGroup(0);
			// The entry at propsIdx comes from a type 52 element, so that element must have been
			// visited before this value.
			rangeStart.setSingleUser((String)owner.getPropertyState().get(propsIdx));
		}

		rangeStart.setId(id);
	}

	private void parseRangeEndValue(String src)
	{
		if (src.length() != 16) throw new IllegalArgumentException("incorrect EditableRangeEndValue format");

		HyperlinkParser parser = new HyperlinkParser(src);

		// The end value skips four bytes and then reads the id, so it has no group or user part.
		parser.skip(4);
		short id = parser.readShort();

		rangeEnd.setId(id);
	}

	@Override
	final void visitNode(RtfAttribute attr) throws Exception
	{
		switch (getContext().getType())
		{
		case 52:
			owner.getPropertyState().add(attr.getText());
			return;
		case 53:
			parseRangeStartValue(attr.getText());
			return;
		case 54:
			parseRangeEndValue(attr.getText());
			return;
		}

		super.visitNode(attr);
	}

	@Override
	final FormFieldHandlerBase createChild(RtfElement element)
			throws Exception
	{
		switch (element.getType())
		{
		case 52:
		case 53:
		case 54:
			return this;
		}

		return super.createChild(element);
	}
}
