/*
 * Imports an altChunk element: reads its id attribute and altChunkPr/matchSrc flag, resolves the
 * id to a content part, detects the part's format and loads it as a separate Document. A
 * placeholder Paragraph or StructuredDocumentTag is then placed at the reader's current position,
 * splitting the enclosing paragraph when needed. The placeholder is recorded with the loaded
 * document in an AltChunkEntry on the reader, and loadDocument reads earlier entries for list
 * numbering and resources.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import java.util.ArrayList;
import java.util.Collections;

final class AltChunkImporter
{
	/**
	 * The case labels below depend on these positions: 0 is id, 1 a nested altChunk, 2 altChunkPr
	 * and 3 matchSrc.
	 */
	private static final KeywordTable altChunkAttributes = new KeywordTable("id", "altChunk", "altChunkPr", "matchSrc");

	/**
	 * id and the matchSrc flag (done, 0 or 1) are reset on each pass, so a nested altChunk
	 * discards what the enclosing one had read; only the pass that finishes its children inserts a
	 * chunk, once, and then returns.
	 */
	static void readAltChunk(DocumentBuilderBase documentReader) throws Exception
	{
		outer:
		while (true)
		{
			String id = "";
			int done = 0;
			OoxmlAttributeReader reader = documentReader.getNodeWriter();

			while (reader.moveToNextAttribute())
			{
				switch (altChunkAttributes.indexOf(reader.getLocalName()))
				{
					case 0:
						id = reader.getValue();
						break;
					default:
						reader.warn(16777216, 9, reader.getLocalName());
						break;
				}
			}

			while (reader.readNextChild("altChunk"))
			{
				switch (altChunkAttributes.indexOf(reader.getLocalName()))
				{
					case 1:
						// A nested altChunk element restarts reading from the attributes.
						continue outer;
					case 2:
						done = readAltChunkProperties(reader, done);
						break;
					default:
						reader.handleUnsupportedElement();
						break;
				}
			}

			insertAltChunk((WordmlDocumentReader) documentReader, id, done);
			return;
		}
	}

	/**
	 * done changes only at a matchSrc child, to 1 or 0, so with several matchSrc children the last
	 * one wins; otherwise the value passed in is returned.
	 */
	private static int readAltChunkProperties(OoxmlAttributeReader reader, int done)
	{
		while (reader.readNextChild("altChunkPr"))
		{
			switch (altChunkAttributes.indexOf(reader.getLocalName()))
			{
				case 3:
					done = reader.readBoolValue() ? 1 : 0;
					break;
				default:
					reader.warn(16777216, 9, reader.getLocalName());
					break;
			}
		}

		return done;
	}

	/**
	 * A missing part or a detected load format of 255 ends the import with nothing inserted.
	 */
	private static void insertAltChunk(WordmlDocumentReader documentReader, String id, int done) throws Exception
	{
		ContentPart part;

		if ((part = documentReader.getResourceByPath(documentReader.resolveName(id))) == null)
		{
			return;
		}

		byte[] data = part.getStream().toArray();
		FileFormatDetector detector = new FileFormatDetector();
		FileFormatInfo formatInfo;

		if ((formatInfo = detector.detectFormat(new MemoryStream2(data), null)).getLoadFormat() == 255)
		{
			return;
		}

		LoadOptions loadOpts;
		loadOpts = documentReader.getLoadOptions().toLoadOptions();
		loadOpts.setProgressCallback(null);

		Document altChunkContent = loadDocument(data, formatInfo.getLoadFormat(), documentReader, loadOpts, done);
		// Taken before flushing and splitting so the entry records the child that preceded the
		// chunk; it is null when the current node has no children.
		Node prevNode = documentReader.getCurrentNode().getLastChild();

		flushTextBuffer(altChunkContent, documentReader);

		// The casts show that type 8 is Paragraph and 28 StructuredDocumentTag; a split is needed
		// inside a paragraph or inside an SDT whose parent is a paragraph, and nodeType makes the
		// placeholder the same kind as the current node.
		boolean mustSplit = documentReader.getCurrentNode().getNodeType() == 8;
		int nodeType = 8;

		if (documentReader.getCurrentNode().getNodeType() == 28)
		{
			nodeType = 28;
			mustSplit = (((StructuredDocumentTag) documentReader.getCurrentNode()).getParentNode()).getNodeType() == 8;
		}

		CompositeNode rootNode = documentReader.getCurrentNode();

		if (mustSplit)
		{
			documentReader.leaveNode(nodeType);
		}

		CompositeNode altChunkRoot = null;

		switch (nodeType)
		{
			case 28:
				altChunkRoot = new StructuredDocumentTag(documentReader.getDocument(), 1);
				break;
			default:
				altChunkRoot = new Paragraph(documentReader.getDocument());
				break;
		}

		documentReader.enterCompositeNode(altChunkRoot);

		if (altChunkRoot.getNodeType() == 8)
		{
			documentReader.handleNodeAdded(altChunkRoot);
			Paragraph altChunkParagraphRoot;
			altChunkParagraphRoot = (Paragraph) altChunkRoot;
			documentReader.getNodeWriter().setCurrentNode(altChunkParagraphRoot);
		}

		// Splitting paragraph P: P is left, the placeholder is entered and left, then a shallow
		// clone of P is entered, so content after the chunk goes into a copy of P.
		if (mustSplit)
		{
			documentReader.leaveNode(nodeType);
			documentReader.enterCompositeNode((CompositeNode) rootNode.deepClone(false));
		}

		if (!mustSplit)
		{
			documentReader.leaveNode(nodeType);
		}

		documentReader.addAltChunk(new AltChunkEntry(altChunkRoot, prevNode, altChunkContent, done, mustSplit));
	}

	private static Document loadDocument(byte[] data, int format, WordmlDocumentReader documentReader, LoadOptions opts, int done) throws Exception
	{
		MemoryStream2 ms = new MemoryStream2(data);
		DocumentBase source = documentReader.getDocument();

		// Formats 50 and 51 load into a new Document through HtmlLoadOptions flagged for altChunk
		// import; any other format uses the plain Document constructor.
		if (format == 50 || format == 51)
		{
			Document document = new Document(0);
			ArrayList chunks;
			chunks = documentReader.getAltChunks();

			if (chunks.size() > 0)
			{
				// Continue list numbering after the last chunk that has lists.
				ArrayList lists = null;

				// Walks back to the latest chunk with list templates: for chunks [A with ids 3 and
				// 7, B with none] it stops at A, and the last id after sorting, 7, becomes the
				// next list id; if no chunk has lists the id stays 0.
				for (int i = chunks.size() - 1; i >= 0 && (lists = ((AltChunkEntry) chunks.get(i)).getContent().getLists().getListTemplates()).size() <= 0; i--)
				{
					;
				}

				Collections.sort(lists);
				int id = 0;

				if (lists.size() > 0)
				{
					id = ((ListTemplate) lists.get(lists.size() - 1)).getListId();
				}

				document.getLists().setNextListId(id);
			}
			copyResources(source, document);

			for (Object chunk : chunks)
			{
				AltChunkEntry current;
				copyResources((current = (AltChunkEntry) chunk).getContent(), document);
			}

			// Without matchSrc the chunk inherits the source's default run and paragraph
			// attributes.
			if (done == 0)
			{
				source.getStyles().getDefaultRunAttributes().copyTo(document.getStyles().getDefaultRunAttributes());
				source.getStyles().getDefaultParagraphAttributes().copyTo(document.getStyles().getDefaultParagraphAttributes());
			}

			HtmlLoadOptions htmlOpts;
			htmlOpts = new HtmlLoadOptions(opts);
			htmlOpts.setAltChunkImport(true);
			Document docX;

			if (source.getNodeType() == 1)
			{
				docX = (Document) source;
			}
			else
			{
				docX = ((GlossaryDocument) source).getMainDocument();
			}

			int innerVer = docX.getCompatibilityOptions().getMswVersion();

			// The main document's compatibility version is copied when set; when it is 0 the load
			// options' version is used instead.
			if (innerVer != 0)
			{
				document.getCompatibilityOptions().setMswVersion(docX.getCompatibilityOptions().getMswVersion());
			}
			else
			{
				document.getCompatibilityOptions().optimizeFor(opts.getMswVersion());
			}

			document.loadFromStream(ms, htmlOpts);
			return document;
		}
		else
		{
			LoadOptions opt = new LoadOptions(opts);
			Document doc = new Document(ms, opt, false);
			return doc;
		}
	}

	private static void copyResources(DocumentBase source, DocumentBase destination)
	{
		destination.getResources().copyFrom(source.getResources());
	}

	private static void flushTextBuffer(Document doc, DocumentBuilderBase documentReader)
	{
		// Pending text becomes an unformatted run at the start of the chunk's first paragraph; if
		// the first block is not a paragraph, an empty paragraph is appended instead.
		if (documentReader.getNodeWriter().getTextBuffer().length() == 0)
		{
			return;
		}

		Node firstBlockNode = doc.getFirstSection().getBody().getFirstBlockNode();
		Paragraph para = firstBlockNode.getNodeType() == 8 ? (Paragraph) firstBlockNode : null;

		if (para != null)
		{
			String text = documentReader.getNodeWriter().getTextBuffer().toString();
			AttrSet attrSet = new AttrSet();
			para.prependChild(new Run(doc, text, attrSet));
			documentReader.getNodeWriter().getTextBuffer().setLength(0);
		}
		else
		{
			((WordmlDocumentReader) documentReader).appendEmptyParagraph(documentReader.getDocument());
		}
		return;
	}
}
