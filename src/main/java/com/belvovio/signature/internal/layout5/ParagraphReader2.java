/*
 * Builds a Paragraph node while reading a paragraph element. matches creates the node and enters
 * it in the builder. When the builder holds pending attributes, it combines them with the
 * paragraph's properties and then clears them. It reads the element's own attributes, then routes
 * each child element by local name: pPr to the properties reader, rPr to the loader factory, and
 * anything else to the fallback reader. Afterwards it applies a style slot, resets the reader
 * depth to 0, syncs paragraph formatting and leaves the node. One keyword table indexes both the
 * child names and the attribute names.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
	Reads a paragraph element together with its attributes and child properties.

*/
final class ParagraphReader2 extends ConditionMatcher
{
	private RevisionTrackingHandler propertiesReader;
	private BodyElementHandler fallbackReader;

	ParagraphReader2(RevisionTrackingHandler propertiesReader,
		BodyElementHandler fallbackReader)
	{
		this.propertiesReader = propertiesReader;
		this.fallbackReader = fallbackReader;
	}

	/**
	 * The switches test positions: 0 pPr and 1 rPr as children; 2 paraId, 3 textId, 5 rsidP, 6
	 * rsidR, 7 rsidRDefault and 8 rsidRPr as attributes. rsidDel at 4 matches no attribute case,
	 * so it is ignored.
	 */
	private static final KeywordTable PARAGRAPH_TAGS =
		new KeywordTable("pPr", "rPr", "paraId", "textId", "rsidDel", "rsidP", "rsidR",
			"rsidRDefault", "rsidRPr");

	@Override
	final boolean matches(DocumentBuilderBase builder)
		throws Exception
	{
		// Set only by the pPr branch, so it stays false when no pPr child is read.
		boolean runFromParagraph = false;

		Paragraph paragraph = new Paragraph(builder.getDocument());

		builder.enterCompositeNode(paragraph);
		BuilderEvents.raise(builder, new BuilderEventArgs());
		builder.insertPendingInserts();
		builder.flushPendingNodes();
		builder.handleNodeAdded(paragraph);

		if (builder.attributes.getCount() > 0)
		{
			builder.attributes.add(paragraph.getParaProps());
			builder.runProperties.add(paragraph.getRunProps());
			builder.attributes.clear();
			builder.runProperties.clear();
		}

		// Attributes are read before begin() starts the child loop, and are skipped entirely when
		// the load options say to skip.
		if (!builder.getLoadOptions().shouldSkip())
		{
			readParagraphProperties(builder, paragraph);
		}

		OoxmlAttributeReader reader;
		(reader = builder.getNodeWriter()).begin();

		while (reader.nextElement("p"))
		{
			switch (PARAGRAPH_TAGS.indexOf(reader.getLocalName()))
			{
				case 0:
					runFromParagraph = propertiesReader.handleParagraph(builder,
						paragraph.getParaProps(), paragraph.getRunProps());
					break;
				case 1:
					DocumentServices.getLoaderFactory().insertValue(builder, paragraph.getRunProps());
					break;
				default:
					fallbackReader.write(builder);
					break;
			}
		}

		builder.applyStyleSlot(paragraph.getParaProps(), 1);
		reader.setDepth(0);
		builder.getCurrentNode();
		reader.setCurrentNode(builder.getCurrentNode());
		FormatSynchronizer.syncParagraphFormatting((Paragraph)builder.getCurrentNode());
		builder.leaveNode(8);

		return runFromParagraph;
	}

	/**
	 * Each value is parsed as hex by parseHexValue. paraId attaches the paragraph to the
	 * WordmlDocumentReader only when positive, and textId is stored whatever it parses to. Indexes
	 * 5 to 8 ignore a result of Integer.MIN_VALUE. rsidRDefault sets the reader depth, which
	 * matches later resets to 0.
	 */
	private static void readParagraphProperties(DocumentBuilderBase builder,
		Paragraph paragraph)
	{
		int value;
		OoxmlAttributeReader reader = builder.getNodeWriter();

		while (reader.hasNextAttribute())
		{
			switch (PARAGRAPH_TAGS.indexOf(reader.getLocalName()))
			{
				case 2:
					if ((value = RtfFormatUtil.parseHexValue(reader.getValue())) > 0)
					{
						ObjectUtil.castTo(builder, WordmlDocumentReader.class)
							.attachParagraph(value, paragraph);
					}

					break;
				case 3:
					paragraph.setTextId(RtfFormatUtil.parseHexValue(reader.getValue()));
					break;
				case 5:
					if ((value = RtfFormatUtil.parseHexValue(reader.getValue())) != Integer.MIN_VALUE)
					{
						paragraph.getParaProps().setAttr(1580, Integer.valueOf(value));
					}

					break;
				case 6:
					if ((value = RtfFormatUtil.parseHexValue(reader.getValue())) != Integer.MIN_VALUE)
					{
						paragraph.getRunProps().setAttr(40, value);
					}

					break;
				case 7:
					if ((value = RtfFormatUtil.parseHexValue(reader.getValue())) != Integer.MIN_VALUE)
					{
						reader.setDepth(value);
					}

					break;
				case 8:
					if ((value = RtfFormatUtil.parseHexValue(reader.getValue())) != Integer.MIN_VALUE)
					{
						paragraph.getRunProps().setAttr(30, value);
					}

					break;
			}
		}
	}
}
