/*
 * Writes a WordprocessingML package from a stream of pushed paragraphs. init opens the document
 * and body elements. Each pushHandler after the first flushes the paragraph buffered in
 * currentHandler through writeBody, and buildModel flushes the last one. buildModel then closes
 * the body, writes the numbering, styles, fonts, settings and metadata parts, copies the output
 * stream into the main part, and saves the package. The counters currentHandler, depth,
 * sectionIndex, paragraphIndex and lastPapx persist across flushes, so each flush resumes where
 * the previous one stopped; init must run before any push, and buildModel must run last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList;
import com.belvovio.signature.internal.c.a.pd.internal.binary.ItemList2;
import com.belvovio.signature.internal.c.a.pd.internal.content.DocumentSettings;
import com.belvovio.signature.internal.c.a.pd.internal.content.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.content.RenderOps;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.MlParagraphConverter;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.MlTableConverter;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.NamespacesManager;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.OpenXmlDocumentWriter;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.Wbody;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.Wdocument;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.Wfonts;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.Wnumbering;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.Wp;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.WpPr;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.WrPr;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.WsectPr;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.Wstyles;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.Wtbl;
import com.belvovio.signature.internal.c.a.pd.internal.doc.ml.XmlWordElement;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.foundation.rendering.ProgressEvent;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.OpcPackage;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.PackageSerializer;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.process.Stopwatch;
import com.belvovio.signature.internal.c.a.pd.internal.text2.BookmarkManager;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Numbering;
import com.belvovio.signature.internal.c.a.pd.internal.text2.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Paragraph2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Section;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextFrame;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextLiteral;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextPosition;
import com.belvovio.signature.internal.c.a.pd.internal.visitor.ElementVisitor;

public class WordMlDocumentWriter extends DocumentModelBuilder implements ElementVisitor
{
	/**
	 * Every pushed paragraph is accepted into this counter, applyPageInfo fills it at the end, and
	 * buildModel returns it.
	 */
	private TextCounter result = new TextCounter();
	private BookmarkManager document;
	private RenderContext2 renderer;
	private DocumentContext converterState;
	private final OpcPackage packageWriter;
	private OpenXmlDocumentWriter xmlWriter;
	private Stopwatch sectionTracker = new Stopwatch();
	private Paragraph2 currentHandler;
	/**
	 * Counts pushed paragraphs: 0 means nothing is buffered yet, and 1 inside writeBody means the
	 * flush is handling the first paragraph.
	 */
	private int depth = 0;
	/**
	 * Index of the next section boundary in the position writer's entries; it starts at 1 and
	 * advances each time a section-break paragraph is written.
	 */
	private int sectionIndex = 1;
	private int paragraphCount;
	/**
	 * Not reset between flushes, so each writeBody continues from the paragraph after the last one
	 * written, up to paragraphCount.
	 */
	private int paragraphIndex = 0;
	/**
	 * Properties of the last plain (non-table) paragraph written; they serve as a fallback when
	 * the bookmark writer has no entries and are handed to each new paragraph converter.
	 */
	private ItemList lastPapx;
	
	public WordMlDocumentWriter(DocumentSettings settings, Stream stream)
	{
		super(settings, stream);
		packageWriter = new OpcPackage();
	}
	
	@Override
	public void init()
	{
		converterState = new DocumentContext();
		document = createWriter(converterState);
		renderer = new RenderContext2(document, converterState);

		xmlWriter = new OpenXmlDocumentWriter(packageWriter);
		// Content is written into the context's output stream; buildModel later rewinds that
		// stream and copies it into the main document part.
		xmlWriter.initDocumentWriter(getContext().getOutputStream());

		// Sets state on a shared singleton, so the setting also affects any other user of
		// NamespacesManager.
		NamespacesManager.getInstance().setType(1);

		xmlWriter.startDocument();
		xmlWriter.startElement(new XmlWordElement("document", new Wdocument()));
		// Both elements stay open until clearState closes them, body first and then document.
		xmlWriter.startElement(new XmlWordElement("body", new Wbody()));
	}
	
	@Override
	public TextCounter buildModel()
	{
		Part part = clearState();

		// Without an output stream, the copy is skipped and the part keeps only what endDocument
		// produced.
		if (getContext().getOutputStream() != null)
		{
			// Rewinding is needed because writing left the position at the end, and copying from
			// there would copy nothing.
			getContext().getOutputStream().setPosition(0);
			BitTest.copy(getContext().getOutputStream(), part.getStream());
		}

		// The package is finished before it is saved to the builder's stream.
		PackageSerializer.finish(packageWriter, false);
		packageWriter.save(getStream());

		return result;
	}
	
	private Part clearState()
	{
		// Flush the last pending paragraph and close the final section
		writeBody(null, true);

		xmlWriter.endElement();
		xmlWriter.endElement();
		Part part = xmlWriter.endDocument();

		// Runs before release() so the counter can still read page data from the document.
		document.applyPageInfo(result);

		Wnumbering wnumbering = new Wnumbering();
		wnumbering.accept(document);
		xmlWriter.writeNumbering(wnumbering);

		Wstyles wstyles = new Wstyles();
		wstyles.accept(document);
		xmlWriter.writeStyles(wstyles);

		Wfonts wfonts = new Wfonts();
		wfonts.accept(document, xmlWriter);
		xmlWriter.writeFontTable(wfonts);

		xmlWriter.writeSettings();
		xmlWriter.writeWebSettings();

		xmlWriter.writeCore();
		xmlWriter.writeApp(document.getStyleSheet());

		xmlWriter.writeContentTypes();

		// Released only after every part writer above has read from the document.
		document.release();

		return part;
	}
	
	@Override
	public void addPage(Paragraph2 paragraph)
	{
		paragraph.accept(this);
	}

	public void visitLayout(Section section)
	{
	}

	/**
	 * The first paragraph is counted here; later ones are counted inside writeBody. For pushes A
	 * then B, A is buffered, and pushing B makes writeBody flush A and accept B.
	 */
	public void pushHandler(Paragraph2 paragraph)
	{
		// The first paragraph is only collected; output starts with the next one
		if (depth == 0)
		{
			paragraph.accept(result);
			paragraph.accept(renderer);

			currentHandler = paragraph;
			depth++;
			
			return;
		}

		// Must run before currentHandler is replaced, because writeBody compares the new paragraph
		// with the buffered one and disposes the buffered one.
		writeBody(paragraph, false);

		currentHandler = paragraph;
		depth++;
	}

	public void visitTable(TextFrame textFrame)
	{
	}

	public void visitRow(TextBlock textBlock)
	{
	}

	public void visitObjectList(ObjectList objectList)
	{
	}

	public void visitTextPosition(TextPosition textPosition)
	{
	}

	public void visitFont(Font2 font)
	{
	}

	public void visitNumbering(Numbering numbering)
	{
	}

	public void visitLiteral(TextLiteral literal)
	{
	}

	private void writeBody(Paragraph2 paragraph, boolean isFinal)
	{
		// On the final flush, previous is null, which forces propsChanged to false.
		Paragraph2 previous = isFinal ? null : paragraph;

		sectionTracker.reset();
		sectionTracker.start();

		boolean propsChanged = previous != null && (previous.getLeft() != currentHandler.getLeft() || previous.getTop() != currentHandler.getTop() || previous.getWidth() != currentHandler.getWidth() || previous.getHeight() != currentHandler.getHeight() || previous.getLineSpacing() != currentHandler.getLineSpacing() || previous.getIndent() != currentHandler.getIndent());
		boolean unchanged = !propsChanged;

		if (!(isFinal && getContext().getSettings().getMode() == 1))
		{
			RenderOps.open(renderer);
		}

		// The renderer call sequence works out as follows. Non-final with the same geometry: open,
		// then close. Non-final with changed geometry: open, update with the buffered paragraph,
		// then close. Final: open (skipped in mode 1), update, and no close.
		if (unchanged && !isFinal)
		{
			RenderOps.close(renderer);
		}

		if (propsChanged || isFinal)
		{
			RenderOps.update(currentHandler, renderer);
		}

		if (!isFinal && !unchanged)
		{
			RenderOps.close(renderer);
		}

		// depth 1 means this flush handles the first paragraph, so the converter state is reset
		// once, before the first page is added.
		if (depth == 1)
		{
			converterState.reset();
		}

		document.addPageWithContent(converterState, false);
		document.clear();
		converterState.flush();

		// paragraphCount is the total on the current page; the loop below writes from
		// paragraphIndex up to it.
		paragraphCount = document.getPage().getInfo().count;

		// The readers wrap the buffers just flushed, so the converters read this flush's content.
		converterState.setInput(new BinaryReader(converterState.getOutputStream().getBuffer()));
		converterState.setReader(new BinaryReader(converterState.getInputStream().getBuffer()));
		converterState.setSecondaryReader(new BinaryReader(converterState.getSecondaryStream().getBuffer()));

		// The new paragraph is fed in only after the buffered content has moved into the document,
		// so its data is written on the next flush.
		if (!isFinal)
		{
			paragraph.accept(result);
			paragraph.accept(renderer);
		}

		// Converters are rebuilt on every flush; lastPapx carries paragraph properties over from
		// the previous flush.
		MlParagraphConverter converter = new MlParagraphConverter();
		converter.setXmlDocumentWriter(xmlWriter);
		converter.setDocument(document);
		converter.setLastPapx(lastPapx);

		MlTableConverter tableConverter = new MlTableConverter();
		tableConverter.setDocument(document);
		tableConverter.setParagraphConverter(converter);

		long base = 0;
		// With 1 entry and sectionIndex 1, no boundary entry exists, so sectionEnd becomes the
		// content length and no break is written.
		long sectionEnd = sectionIndex < document.getPositionWriter().getEntries().size() ? ((Long)document.getPositionWriter().getEntries().get(sectionIndex)).longValue() : (long)document.getContentStream().getLength();

		if (sectionEnd == 1)
		{
			sectionEnd = document.getContentStream().getLength();
		}

		while (paragraphIndex < paragraphCount)
		{
			// Section boundary reached: emit an empty paragraph carrying the section properties
			if (paragraphIndex >= sectionEnd)
			{
				// The section's items are read at sectionEnd - 1, or at 0 when sectionEnd is 0 so
				// the index never goes negative.
				WsectPr sectPr = new WsectPr();

				ItemList2 sectionItems = document.getPositionWriter().getItem(sectionEnd == 0 ? 0 : sectionEnd - 1);
				sectPr.accept(document, sectionItems);

				Wp wp = new Wp();
				wp.setPPr(new WpPr());
				wp.getPPr().setRPr(new WrPr());
				wp.getPPr().setSectPr(sectPr);

				xmlWriter.serializeElement(new XmlWordElement("p", wp));

				sectionIndex++;
				// Moving sectionEnd to the content length stops a second break in this flush, and
				// the incremented sectionIndex points the next flush at the following boundary.
				sectionEnd = (long)document.getContentStream().getLength();
			}

			ItemList papx = document.getBookmarkWriter().getEntries().size() > 0 ? document.getBookmarkWriter().getItem(paragraphIndex) : lastPapx;
			MlTableConverter.TableInfo info = new MlTableConverter.TableInfo(papx);

			if (info.InTable)
			{
				Wtbl table = new Wtbl();
				// addTable returns the index after the table's last paragraph, so the loop skips
				// the rows it consumed; lastPapx is left unchanged for tables.
				paragraphIndex = tableConverter.addTable(table, paragraphIndex, 1);

				xmlWriter.serializeElement(new XmlWordElement("tbl", table));
			}
			else
			{
				Wp wp = new Wp();
				// addParagraph returns the index to continue from, which also keeps the loop
				// moving forward.
				paragraphIndex = converter.addParagraph(wp, paragraphIndex, false, paragraphCount);

				xmlWriter.serializeElement(new XmlWordElement("p", wp));

				lastPapx = papx;
			}
		}

		if (isFinal)
		{
			WsectPr sectPr = new WsectPr();
			// The final section properties come from the second-to-last boundary entry, so at
			// least two entries must exist, or get throws an IndexOutOfBoundsException.
			ItemList2 sectionItems = document.getPositionWriter().getItem(((Long)document.getPositionWriter().getEntries().get(document.getPositionWriter().getEntries().size() - 2)).longValue());
			sectPr.accept(document, sectionItems);
			xmlWriter.serializeElement(new XmlWordElement("sectPr", sectPr));
		}

		// The buffered paragraph is disposed here, and pushHandler replaces it right after this
		// call returns.
		currentHandler.dispose();
		document.dropFirstMark();
		converterState.close();

		document.clear();
		converterState.flush();

		sectionTracker.stop();
		// The time spent on this flush is recorded in seconds.
		PipeTrace.record(DoubleParser.toDouble(sectionTracker.getElapsed().getTotalSeconds()), this);

		// Progress is reported only once, at the final flush.
		if (getContext() != null && getContext().getListener() != null && isFinal)
		{
			getContext().getListener().onProgress(new ProgressEvent(1, 0, 1));
		}
	}
}
