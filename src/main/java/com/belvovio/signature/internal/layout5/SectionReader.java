/*
 * Reads one section element into the document tree. It either moves the builder to the current
 * node's first Body child or opens a new Section and Body. Each child element is then handled in
 * turn: sectPr closes the body paragraph and runs the list builder, and every other element goes
 * to the image service reader. Attributes gathered on the node stack are applied to the parent
 * section. The builder leaves Body and then Section, which is the reverse of the order they were
 * entered.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class SectionReader
{
	/**
	 * Index 0 of this table is "sectPr".
	 */
	private static final KeywordTable sectionToken = new KeywordTable("sectPr");

	static void readSection(DocumentBuilderBase builder) throws Exception
	{
		Document doc = (Document)builder.getDocument();
		CompositeNode cursor = (CompositeNode)builder.getCurrentNode().getChild(NodeType.BODY, 0, true);
		if (cursor == null)
		{
			builder.enterCompositeNode(new Section(doc));
			builder.enterCompositeNode(new Body(doc));
		}
		else
		{
			builder.setCurrentNode(cursor);
		}

		TextSource context = new TextSource(builder.getDocument(), builder.getLoadOptions());
		readSectionChildren(builder, context);
		// Runs only after every child element has been read.
		context.loadChecked(builder.getNodeWriter().getCurrentElement(), true);

		builder.leaveNode(NodeType.BODY);
		builder.leaveNode(NodeType.SECTION);
	}

	private static void readSectionChildren(DocumentBuilderBase builder, TextSource context) throws Exception
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		reader.moveToElement();
		// The element name is captured first so readNextChild stops at the end of this element.
		final String name = reader.getLocalName();

		while (reader.readNextChild(name))
		{
			switch (sectionToken.getIndex(reader.getLocalName()))
			{
				case 0:
					builder.closeBodyParagraph((Body)builder.getCurrentNode());
					builder.runListBuilder(true);
					continue;

				default:
					ServiceLocator.getImageService().readElement(builder, context);
					break;
			}
		}

		Body body = (Body)builder.getCurrentNode();
		// The primary node stack is used when it holds anything; otherwise the second stack
		// supplies the attributes.
		body.getParentSection().setAttributes(builder.nodeStack.getCount() > 0 ? builder.nodeStack : builder.getNodeStack2());
	}
}
