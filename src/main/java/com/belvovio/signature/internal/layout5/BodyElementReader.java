/*
 * Reads body-level elements and dispatches each one by local name to a handler through a keyword
 * table. onStartElement calls readNode for every child while the reader is still inside the
 * starting element, and onEndElement reads just the current element. Unknown names recurse back
 * into onStartElement to read their children. Every readNode call ends by flushing story nodes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

final class BodyElementReader extends ElementHandler
{
	// Element names handled by this reader.
	private static final KeywordTable TAG_NAMES = new KeywordTable("p",
			"tbl",
			"annotation",
			"sectPr",
			"binData",
			"pict",
			"permStart",
			"permEnd",
			"br",
			"ftr",
			"hdr"
	);

	private InlineContentHandler parentReader;


	BodyElementReader(InlineContentHandler parentReader)
	{
		this.parentReader = parentReader;
	}

	/**
	 * Reads all child elements of the current element.
	 */
	@Override
	final void onStartElement(DocumentBuilderBase builder)  throws Exception 
	{
		OoxmlAttributeReader reader = builder.getNodeWriter();
		reader.beginReading();

		String parent = reader.getLocalName();

		// Loop while we are being called on current entity being read.
		while (reader.isElement(parent))
		{
			readNode(builder, null);
		}
	}

	/**
	 * Reads the current element.
	 */
	@Override
	final void onEndElement(DocumentBuilderBase builder)  throws Exception 
	{
		readNode(builder, null);
	}

	final void readNode(DocumentBuilderBase builder, DocumentLoadingNotifier notifier)  throws Exception 
	{
		// Set only for p; the new section is started after the notifier has loaded, not during the
		// switch.
		boolean startNewSection = false;

		OoxmlAttributeReader reader = builder.getNodeWriter();

		// Custom XML content is not supported.
		if (builder.isInFooter())
		{
			builder.emitWarning(1, 13, "Violation of i4i's patent #5,787,449. Custom xml will no longer be supported.");
		}
		else
		{
			switch (TAG_NAMES.indexOf(reader.getLocalName()))
			{
				case 0: // p
					startNewSection = ServiceLocator.getLayoutService().shouldStartSection(builder);
					break;

				case 1: // tbl
					TableHandler.readNode(builder);
					break;

				case 2: // annotation
					BodyHandler.readNode(builder);
					break;

				case 3: // sectPr
					builder.runListBuilder(true);
					break;

				case 4: // binData
					builder.finish();
					break;

				case 5: // pict
					readInParagraph(builder);
					break;

				case 6: // permStart
					TableUtil.readPermissionStart(builder);
					break;

				case 7: // permEnd
					TableUtil.readPermissionEnd(builder);
					break;

				case 8: // br
					Run run = new Run(builder.getDocument());
					run.setText(Character.toString(RunContentReader.readChar(reader, run.getRunAttributes())));
					builder.addPendingInsert(run, null);
					break;

				case 9: // ftr
				case 10: // hdr
					HeaderFooterHandler.readNode(builder);
					break;

				// Unrecognised elements are not skipped: their children are read in turn through
				// the onStartElement loop.
				default:
					onStartElement(builder);
					break;
			}

			if (notifier != null)
				notifier.load(reader.getReader());

			if (startNewSection)
				builder.startNewSection();
		}

		builder.flushStoryNodes();
	}

	private void readInParagraph(DocumentBuilderBase builder)  throws Exception 
	{
		CompositeNode oldNode = builder.getCurrentNode();
		// The temporary paragraph collects what the parent handler reads. Its first child is
		// queued as a pending insert against the old node, and then the old node is restored.
		builder.setCurrentNode(new Paragraph(builder.getDocument()));

		// Pass control to parent.
		this.parentReader.onEndElement(builder);
		builder.addPendingInsert(builder.getCurrentNode().getFirstChild(), oldNode);
		builder.setCurrentNode(oldNode);
	}
}
