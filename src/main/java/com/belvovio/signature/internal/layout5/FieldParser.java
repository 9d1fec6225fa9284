/*
 * Turns fldChar elements into field nodes. Begin and separate markers are inserted at the
 * builder's position and pushed on the node writer's node stack. An end marker pops them into a
 * range, sets the field type, adds a missing separator, then converts equation, picture and form
 * fields. That stack persists across calls, so a field's begin must arrive before its separate and
 * end. Child elements other than fldData go to the subclass through processField.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;

abstract class FieldParser
{
	/**
	 * Indexes 0-2 are attribute names, 3-5 are fldCharType values and 6 is the child element name,
	 * and every indexOf switch below relies on this order.
	 */
	private static final KeywordTable fieldCharNames = new KeywordTable("fldCharType", "dirty", "fldLock", "begin", "separate", "end", "fldData");

	final void processFieldChars(DocumentBuilderBase builder, PropertyCollection3 properties) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();

		// The end is applied only after all attributes are read, so dirty and fldLock reach the
		// open start or separator before endField pops it, whatever the attribute order.
		boolean end = false;

		while (reader.moveToNextAttribute())
		{
			switch (FieldParser.fieldCharNames.indexOf(reader.getLocalName()))
			{
				case 0:
					// A fldCharType value other than begin, separate or end matches no case and is
					// ignored.
					switch (FieldParser.fieldCharNames.indexOf(reader.getValue()))
					{
						case 3:
							beginField(builder, properties);
							break;

						case 4:
							addFieldSeparator(builder, properties);
							break;

						case 5:
							end = true;
							break;
					}
					break;

				case 1:
					Stack2 nodeStack;
					// Dirty and lock flags go to the top of the stack; with no open field
					// character they are dropped.
					if ((nodeStack = builder.getNodeWriter().getNodeStack()).size() > 0)
						((FieldChar)reader.getNodeStack().peek()).isDirty(reader.isOn());
					break;

				case 2:
					if ((nodeStack = builder.getNodeWriter().getNodeStack()).size() > 0)
						((FieldChar)reader.getNodeStack().peek()).isLocked(reader.isOn());
					break;
			}
		}

		if (end)
			endField(builder, properties);

		while (reader.moveToChildElement("fldChar"))
		{
			switch (FieldParser.fieldCharNames.indexOf(reader.getLocalName()))
			{
				case 6:
					String fieldData = reader.readElementText();

					// In this mode the decoded data is stored only when the top node is a field
					// start (type 22). Otherwise the raw text waits in reader.elementName until
					// createFormField decodes it.
					if (builder.isInComment())
					{
						FieldChar fieldChar = (FieldChar)reader.getNodeStack().peek();
						if (fieldChar.getNodeType() == 22)
							((FieldStart)fieldChar).setFieldData(ObjectUtil.decode(fieldData));
					}
					else
						reader.elementName = fieldData;

					break;

				default:
					// Children the subclass does not handle are skipped so the reader moves past
					// them.
					if (!processField(reader.getLocalName(), builder))
						reader.skipElement();
					break;
			}
		}
	}

	protected abstract boolean processField(String name, DocumentBuilderBase paramDocumentBuilderBase);

	static void updateFieldResult(DocumentBuilderBase builder)
	{
		builder.getCurrentNode();
		FieldStart fs;
		// The element text is read only when the current node has a type-22 child; otherwise it
		// stays unread.
		if ((fs = (FieldStart)builder.getCurrentNode().getChild(22, 0, false)) != null)
			fs.setFieldData(ObjectUtil.decode(builder.getNodeWriter().readElementText()));
	}

	private static void beginField(DocumentBuilderBase builder, PropertyCollection3 properties)
	{
		FieldStart fs = new FieldStart(builder.getDocument(), properties, 0);

		builder.insertAtCurrent(fs);

		builder.getNodeWriter().getNodeStack().push(fs);
	}

	private static void addFieldSeparator(DocumentBuilderBase builder, PropertyCollection3 properties)
	{
		Stack2 nodeStack;
		// A repeated separate while a separator is already on top is ignored, so a field never
		// holds two separators on the stack.
		if ((nodeStack = builder.getNodeWriter().getNodeStack()).size() > 0 && builder.getNodeWriter().getNodeStack().peek() instanceof FieldSeparator)
			return;

		FieldSeparator fs = new FieldSeparator(builder.getDocument(), properties, 0);

		builder.insertAtCurrent(fs);

		builder.getNodeWriter().getNodeStack().push(fs);
	}

	private static void endField(DocumentBuilderBase builder, PropertyCollection3 properties) throws Exception
	{
		OoxmlAttributeReader nodeWriter = builder.getNodeWriter();

		FieldEnd fieldEnd = new FieldEnd(builder.getDocument(), properties, 0, false);

		builder.insertAtCurrent(fieldEnd);

		Stack2 nodeStack;
		// An end with nothing open keeps its FieldEnd node but builds no range.
		if ((nodeStack = nodeWriter.getNodeStack()).size() == 0)
			return;

		FieldRange4 fieldRange = new FieldRange4();

		fieldRange.setEnd(fieldEnd);

		if (nodeWriter.getNodeStack().peek() instanceof FieldSeparator)
			fieldRange.setSeparator((FieldSeparator)nodeWriter.getNodeStack().pop());

		Stack2 nodeStack2;
		// A separator with no start beneath it leaves an unmatched range, whose nodes are removed.
		if ((nodeStack2 = nodeWriter.getNodeStack()).size() == 0)
		{
			fieldRange.removeNodes();
			return;
		}

		fieldRange.setStart((FieldStart)nodeWriter.getNodeStack().pop());

		int fieldType = fieldRange.computeFieldType();

		fieldRange.setFieldTypeAll(fieldType);

		// When the field type's result kind is 2 and no separator was read, one is created and
		// inserted just before the end.
		if (fieldRange.getSeparator() == null && FieldTypes.getResultKind(fieldType) == 2)
		{
			fieldRange.setSeparator(new FieldSeparator(builder.getDocument(), properties, fieldType));

			builder.insertBefore(builder.getCurrentNode(), fieldRange.getSeparator(), fieldRange.getEnd());
		}

		fieldRange.getEnd().setSeparator(fieldRange.getSeparator() != null);

		fieldRange.refreshFlags();

		dispatchField(builder, fieldRange);
	}

	private static void dispatchField(DocumentBuilderBase builder, FieldRange4 field) throws Exception
	{
		switch (field.getStart().getFieldType())
		{
			case 49:
				EquationFieldConverter.convertField(field);
				break;

			case 55:
			case 67:
				// With the preserve option set, the field is left unchanged; otherwise it is
				// turned into a shape.
				if (builder.getLoadOptions().getPreserveIncludePictureField())
					break;
				createShapeField(builder, field);
				return;

			case 70:
			case 71:
			case 83:
				createFormField(builder, field);
				break;
		}
	}

	private static void createFormField(DocumentBuilderBase builder, FieldRange4 field) throws Exception
	{
		boolean complexMode = builder.isInComment();

		OoxmlAttributeReader reader = builder.getNodeWriter();

		FormFieldProperties myShape;

		// Returns without change when the needed source is missing: the peeked shape in comment
		// mode, or the stored fldData text otherwise.
		if (((myShape = reader.peekShape()) == null && complexMode) || (reader.elementName == null && !complexMode))
			return;

		PropertyCollection3 startProperties = (PropertyCollection3)field.getStart().getRunProperties().deepClone();

		FormFieldProperties fieldProperties = complexMode ? myShape : MergeUtil.createFormFieldProperties(ObjectUtil.decode(reader.elementName));

		// For type 71 the multiline flag survives only if the raw fldData contains a CR LF pair.
		if (!(complexMode) && field.getFieldType() == 71 && builder.getLoadOptions().getMswVersion() > 5)
			fieldProperties.setMultiline((fieldProperties.isMultiline() & StringUtil.containsText(reader.elementName, new String(new char[] { '\r', '\n' }), StringComparison.ORDINAL)));

		FormField formField = new FormField(builder.getDocument(), fieldProperties, startProperties);

		Node anchor = field.getFirstNode();

		builder.insertBefore(anchor.getParentNode(), formField, anchor);

		if (myShape != null)
			reader.popShape();
	}

	private static void createShapeField(DocumentBuilderBase builder, FieldRange4 field) throws Exception
	{
		if (field.getStart().getFieldType() != 67)
			field.getStart().getFieldType();

		Node node;

		Shape shape;
		// The node after the separator picks the shape; a missing node maps to 24 and gets a
		// placeholder shape.
		switch ((node = field.getSeparator().getNextSibling()) != null ? node.getNodeType() : 24)
		{
			case 17:
				shape = (Shape)node.getNextSibling();
				break;

			case 18:
				shape = (Shape)node;
				break;

			case 24:
				// The placeholder is 1 by 1 with wrap type 0, inserted right after the separator.
				shape = new Shape(builder.getDocument(), 75);

				shape.setWidth(1.0);

				shape.setHeight(1.0);

				shape.setWrapType(0);

				builder.insertAfter(field.getSeparator().getParentNode(), shape, field.getSeparator());
				break;

			case 9:
				shape = (Shape)node.nextSiblingOfType(18);

				BookmarkStart bookmark = (BookmarkStart)node;

				// The bookmark moves before the field start so removeFieldContent, which walks
				// from start to end, does not delete it.
				builder.insertBefore(field.getStart().getParentNode(), bookmark, field.getStart());
				break;

			default:
				return;
		}

		if (!(shape.getBehindText()))
			shape.setWrapType(0);

		if (!(shape.getImageData().isLink()))
		{
			LinkedSourceInfo sourceInfo = LinkedSourceInfo.fromField(field);

			shape.getImageData().setSourceFullName(sourceInfo.getSourceFullName());
		}

		// Clears the field markers and code, leaving only the shape.
		removeFieldContent(field);
	}

	private static void removeFieldContent(FieldRange4 field)
	{
		Node node = field.getStart();

		// Stop is taken before the loop because removing the end would lose its sibling link.
		Node stop = field.getEnd().getNextSibling();

		while (node != stop)
		{
			// Next is read before remove, since a removed node no longer links to its old sibling.
			Node next = node.getNextSibling();

			switch (node.getNodeType())
			{
				// Types 17 and 18 are kept, so a shape between start and end survives.
				case 17:
				case 18:
					break;

				default:
					node.remove();
					break;
			}

			node = next;
		}
	}
}
