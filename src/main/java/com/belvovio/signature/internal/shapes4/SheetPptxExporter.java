/*
 * Exports a workbook as a PresentationML package, one slide per rendered worksheet page.
 * registerContentTypes first copies the fixed parts from a bundled template package and keeps its
 * slide1.xml text. writeWorkbookPart then renders every page in one of two modes: as a single
 * picture dropped into that template text, or as a native table with its pictures laid over it. It
 * finishes by writing presentation.xml. Counters for slides, images and presentation relationship
 * ids are shared by both modes, and each slide appends its relationship to the inherited drawings
 * list, so that list must be written only after all slides exist.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.ResourceLoader;
import com.belvovio.signature.internal.vendor.office.cells.packaging.DocumentReader;
import com.belvovio.signature.internal.vendor.office.cells.packaging.PartReader;
import com.belvovio.signature.internal.vendor.office.cells.system.base.SeriesIndexMapper;
import com.belvovio.signature.internal.vendor.office.cells.system.base.StringUtil;
import com.belvovio.signature.internal.vendor.office.cells.system.base.collections.ListUtil;
import com.belvovio.signature.internal.vendor.office.cells.system.base.io.ByteStream;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Inherited state used here includes workbook, zipWriter, contentTypes, drawings, renderContext
 * and maxPageWidth/maxPageHeight; every part written goes into zipWriter, and its content type
 * goes into contentTypes.
 */
class SheetPptxExporter extends SpreadsheetExporter
{
	/**
	 * Numbers the PNG files under ppt/media across all slides, so Image1.png, Image2.png and so on
	 * never collide between slides.
	 */
	private int imageCounter = 1;
	/**
	 * Next slide number; writeSlide and writePageImage both take from it, so slide part names stay
	 * consecutive in either mode.
	 */
	private int slideCounter = 1;
	/**
	 * Next presentation relationship id for a slide; it starts at 7 because registerContentTypes
	 * gives rId1 and rId3 to rId6 to the master, presProps, viewProps, theme and tableStyles.
	 * writeWorkbookPart lists slides from 7 up to this value.
	 */
	private int nextRelId = 7;
	/**
	 * Text of the template's slide1.xml, holding the PlaceHolder1 to PlaceHolder4 markers that
	 * writePageImage replaces; it is null until registerContentTypes runs.
	 */
	private String slideTemplate;
	/**
	 * SheetFrame objects collected by renderPages in table mode, one per page, then turned into
	 * slides by writeWorkbookPart in the same order.
	 */
	private ArrayList sheetRenders = new ArrayList();
	/**
	 * Cast from the options given to the constructor; any other options type fails the cast, while
	 * a null stays null.
	 */
	private PptxSaveOptions saveOptions;
	/**
	 * Cells from earlier rows whose rowSpan is above 1 and that still need placeholder cells in
	 * later rows, kept in column order. writeRows adds and removes entries, and writeWorkbookPart
	 * clears the list before each slide.
	 */
	private ArrayList pendingRowSpans;

	/**
	 * The options must be a PptxSaveOptions or null, since they are cast directly.
	 */
	public SheetPptxExporter(Workbook workbook, SaveOptions options)
	{
		super(workbook);
		this.saveOptions = (PptxSaveOptions)options;
		this.pendingRowSpans = new ArrayList();
	}

	/**
	 * Writes the package-level _rels/.rels, which points rId1 at ppt/presentation.xml as the
	 * office document.
	 */
	@Override
	void writeAppProperties() throws Exception
	{
		writeRelationshipPart("_rels/.rels", "rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", "ppt/presentation.xml");
	}

	/**
	 * Writes ppt/_rels/presentation.xml.rels from the drawings list. Slides add to that list as
	 * they are written, so this must run after writeWorkbookPart, or the slides have no
	 * relationship.
	 */
	@Override
	void writeCoreProperties() throws Exception
	{
		writeRelationshipsPart("ppt/_rels/presentation.xml.rels", this.drawings);
	}

	/**
	 * Renders each page of each worksheet. In image mode every page becomes a slide at once
	 * through writePageImage. In table mode each page is captured as a SheetFrame for
	 * writeWorkbookPart, and its pictures are saved as PNG parts straight away.
	 */
	@Override
	void renderPages() throws Exception
	{
		for (Worksheet worksheet : (Iterable<Worksheet>)this.workbook.getWorksheets())
		{
			ImageOrPrintOptions localOptions;

			// Without save options, a fresh ImageOrPrintOptions with image type 6 is used for
			// every sheet.
			if (this.saveOptions != null)
				localOptions = this.saveOptions.imageOptions;
			else
			{
				localOptions = new ImageOrPrintOptions();
				localOptions.setImageType(6);
			}

			SheetRender localSheetRender = new SheetRender(worksheet, localOptions);
			// Number of pages the renderer splits this worksheet into; a sheet with zero pages
			// produces no slide.
			int i = localSheetRender.getPageCount();
			// Holds the size of the sheet's first page; later pages of the same sheet reuse it, so
			// every slide from one sheet gets the first page's width and height.
			float[] arrayOfFloat = new float[2];

			for (int j = 0; j < i; j++)
			{
				// Only the first page is measured. The largest width and height over all sheets
				// become the presentation slide size and the table frame extent.
				if (j == 0)
				{
					float[] pageSize = computePageSize(localSheetRender, localOptions, j);
					arrayOfFloat[0] = pageSize[0];
					arrayOfFloat[1] = pageSize[1];

					if (arrayOfFloat[0] > this.maxPageWidth)
						this.maxPageWidth = arrayOfFloat[0];

					if (arrayOfFloat[1] > this.maxPageHeight) {
						this.maxPageHeight = arrayOfFloat[1];
					}
				}

				ByteStream localByteStream;

				// Image mode renders the page into a stream and writes it as a whole slide. Table
				// mode below renders into a SheetFrame instead.
				if (this.saveOptions.renderAsImages)
				{
					localByteStream = new ByteStream();
					try {
						localSheetRender.renderToStream(j, localByteStream);
						// The float size is truncated to int here; for example 612.7 by 792.4
						// becomes 612 by 792.
						writePageImage(localByteStream, (int)arrayOfFloat[0], (int)arrayOfFloat[1]);
					}
					finally {
						if (localByteStream != null)
						localByteStream.close();
					}
				}
				else
				{
					localByteStream = new ByteStream();
					try
					{
						// The frame is filled by renderToFrame with the rows, columns, bounds and
						// images that writeSlide reads later.
						SheetFrame localSheetFrame = new SheetFrame(worksheet);

						localSheetRender.renderToFrame(j, localByteStream, localSheetFrame);
						// Added before its images are saved. saveImage sets relId and fileName on
						// the frame's image objects, and the frame is kept, so writeSlide later
						// sees those values.
						ListUtil.add(this.sheetRenders, localSheetFrame);
						localSheetFrame.flush();

						// Image relationship ids in a slide's rels part start at rId2, because
						// writeSlide gives rId1 to the slide layout; a page with three pictures
						// uses rId2, rId3 and rId4.
						int k = 2;

						Iterator localIterator = localSheetFrame.images.iterator();

						while (localIterator.hasNext())
						{
							saveImage((SlideImage)localIterator.next(), k);
							k++;
						}
					}
					finally {
						if (localByteStream != null)
						localByteStream.close();
					}
				}
			}
		}
	}

	/**
	 * Encodes one frame picture as PNG, writes it under ppt/media, and records on the image the
	 * relationship id and file name that writeSlide and writePicture read later.
	 */
	private void saveImage(SlideImage paramSlideImage, int paramInt) throws Exception {
		ByteStream localByteStream = new ByteStream();
		paramSlideImage.picture.getImage().save(localByteStream, ImageFormat.getPng());
		// Rewinds the stream after saving, before its bytes are taken with toArray and length.
		localByteStream.seek(0L, 0);
		// paramInt is the per-slide counter from renderPages, so ids repeat from rId2 on each
		// slide, while the file name below is unique across the whole package.
		paramSlideImage.relId = ("rId" + paramInt);
		String str = "Image" + this.imageCounter + ".png";
		paramSlideImage.fileName = str;
		this.imageCounter += 1;

		// The PNG file name uses the global imageCounter, not the per-slide rId, so the media part
		// names never clash.
		ByteSegmentWriter.writeEntry(this.zipWriter, "ppt/media/" + str, localByteStream.toArray(), 0, (int)localByteStream.length());
		localByteStream.dispose();
	}

	/**
	 * Writes every slide and then presentation.xml. The order is required: the slide id list and
	 * slide size can only be written after all slides have advanced nextRelId and
	 * maxPageWidth/maxPageHeight.
	 */
	@Override
	void writeWorkbookPart()
		throws Exception
	{
		ContentTypeEntry localContentTypeEntry = new ContentTypeEntry(false, "/ppt/presentation.xml", "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml", null);
		ListUtil.add(this.contentTypes, localContentTypeEntry);

		// In image mode this call writes all slides itself; in table mode it only fills
		// sheetRenders and saves pictures.
		renderPages();

		if (!this.saveOptions.renderAsImages) {
			for (SheetFrame localSheetFrame : (ArrayList<SheetFrame>)this.sheetRenders) {
				// Row spans never cross slides; a span still pending from the previous frame would
				// otherwise place placeholder cells in this slide's rows.
				this.pendingRowSpans.clear();
				writeSlide(localSheetFrame);
			}
		}

		// The slide master id below points at rId1, the slideMaster relationship that
		// registerContentTypes adds to drawings.
		XmlWriter localXmlWriter = XmlWriterFactory.create("ppt/presentation.xml", this.zipWriter, true);
		localXmlWriter.startDocument();
		localXmlWriter.writeStartElement("p:presentation");
		localXmlWriter.writeAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		localXmlWriter.writeAttribute("xmlns:r", Namespaces.RELATIONSHIPS);
		localXmlWriter.writeAttribute("xmlns:p", "http://schemas.openxmlformats.org/presentationml/2006/main");
		localXmlWriter.writeAttribute("saveSubsetFonts", "1");
		localXmlWriter.writeStartElement("p:sldMasterIdLst");
		localXmlWriter.writeStartElement("p:sldMasterId");
		localXmlWriter.writeAttribute("id", "2147483648");
		localXmlWriter.writeAttribute("r:id", "rId1");
		localXmlWriter.writeEndElement();
		localXmlWriter.writeEndElement();
		localXmlWriter.writeStartElement("p:sldIdLst");
		// Writes one sldId for each slide relationship id from rId7 to nextRelId - 1; each numeric
		// id is SeriesIndexMapper.toKey(249 + i), so rId7 passes 256.
		for (int i = 7; i < this.nextRelId; i++)
		{
			localXmlWriter.writeStartElement("p:sldId");
			localXmlWriter.writeAttribute("id", SeriesIndexMapper.toKey(249 + i));
			localXmlWriter.writeAttribute("r:id", "rId" + i);
			localXmlWriter.writeEndElement();
		}
		localXmlWriter.writeEndElement();
		localXmlWriter.writeStartElement("p:sldSz");
		// Falls back to 720 by 1280 pixels when no page was measured, and the same fallback is
		// used for the table frame extent in writeFrameTransform.
		localXmlWriter.writeAttribute("cx", Convert2.toText(UnitConverter.pixelsToEmuRounded(this.maxPageWidth == 0.0D ? 720.0D : this.maxPageWidth)));
		localXmlWriter.writeAttribute("cy", Convert2.toText(UnitConverter.pixelsToEmuRounded(this.maxPageHeight == 0.0D ? 1280.0D : this.maxPageHeight)));
		localXmlWriter.writeEndElement();
		localXmlWriter.writeStartElement("p:notesSz");
		localXmlWriter.writeAttribute("cx", "6858000");
		localXmlWriter.writeAttribute("cy", "9144000");
		localXmlWriter.writeEndElement();
		// Copies the template's presentation.xml text verbatim after notesSz and inside
		// p:presentation, so renderContext must already be opened by registerContentTypes.
		byte[] arrayOfByte = PartReader.read(this.renderContext, "/ppt/presentation.xml", false);
		localXmlWriter.writeRaw(Encoding.getUTF8().getString(arrayOfByte));
		localXmlWriter.writeEndElement();
		localXmlWriter.writeEndDocument();
		localXmlWriter.close();
	}

	/**
	 * Opens the bundled template package as renderContext and copies its layouts, master, theme
	 * and property parts. Each copied part is registered as a content type, and the
	 * presentation-level ones go into drawings with fixed ids rId1 and rId3 to rId6. It must run
	 * before any slide or presentation.xml is written, because both read from the template.
	 */
	@Override
	void registerContentTypes()
		throws Exception
	{
		super.registerContentTypes();
		// Every later PartReader.read and AngleConverter.copyParts call reads from this template
		// package.
		this.renderContext = DocumentReader.open(ResourceLoader.getStream("Aspose.Cells.pt"));

		// The template slide becomes the text that writePageImage fills in for each image-mode
		// slide.
		byte[] arrayOfByte = PartReader.read(this.renderContext, "/ppt/slides/slide1.xml", false);
		this.slideTemplate = Encoding.getUTF8().getString(arrayOfByte);

		ContentTypeEntry localContentTypeEntry = new ContentTypeEntry(true, null, "image/png", "png");
		ListUtil.add(this.contentTypes, localContentTypeEntry);

		// Calls with true pass a folder or name prefix, while calls with false pass a single part
		// path.
		AngleConverter.copyParts(this.renderContext, this.zipWriter, "ppt/slideLayouts/slideLayout", "ppt/slideLayouts/slideLayout", true);

		// Registers exactly eleven layouts, slideLayout1 to slideLayout11, and writes for each a
		// rels part pointing at slideMaster1.xml. Every slide written here refers to slideLayout1.
		for (int j = 1; j <= 11; j++)
		{
			localContentTypeEntry = new ContentTypeEntry(false, "/ppt/slideLayouts/slideLayout" + j + ".xml", "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml", null);

			ListUtil.add(this.contentTypes, localContentTypeEntry);
			writeRelationshipPart("ppt/slideLayouts/_rels/slideLayout" + j + ".xml.rels", "rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster", "../slideMasters/slideMaster1.xml");
		}

		ListStyle localListStyle;

		AngleConverter.copyParts(this.renderContext, this.zipWriter, "ppt/slideMasters", "ppt/slideMasters", true);

		localContentTypeEntry = new ContentTypeEntry(false, "/ppt/slideMasters/slideMaster1.xml", "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml", null);

		ListUtil.add(this.contentTypes, localContentTypeEntry);

		AngleConverter.copyParts(this.renderContext, this.zipWriter, "ppt/slideMasters/_reles/slideMaster1.xml.rels", "ppt/slideMasters/_reles/slideMaster1.xml.rels", false);

		// rId1 here must match the r:id written in sldMasterIdLst in writeWorkbookPart.
		localListStyle = new ListStyle("rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster", "slideMasters/slideMaster1.xml", null);

		ListUtil.add(this.drawings, localListStyle);

		AngleConverter.copyParts(this.renderContext, this.zipWriter, "ppt/theme/theme1.xml", "ppt/theme/theme1.xml", false);

		localContentTypeEntry = new ContentTypeEntry(false, "/ppt/theme/theme1.xml", "application/vnd.openxmlformats-officedocument.theme+xml", null);

		ListUtil.add(this.contentTypes, localContentTypeEntry);
		localListStyle = new ListStyle("rId5", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "theme/theme1.xml", null);

		ListUtil.add(this.drawings, localListStyle);

		AngleConverter.copyParts(this.renderContext, this.zipWriter, "ppt/presProps.xml", "ppt/presProps.xml", false);

		localContentTypeEntry = new ContentTypeEntry(false, "/ppt/presProps.xml", "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml", null);

		ListUtil.add(this.contentTypes, localContentTypeEntry);
		localListStyle = new ListStyle("rId3", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps", "presProps.xml", null);

		ListUtil.add(this.drawings, localListStyle);

		AngleConverter.copyParts(this.renderContext, this.zipWriter, "ppt/viewProps.xml", "ppt/viewProps.xml", false);

		localContentTypeEntry = new ContentTypeEntry(false, "/ppt/viewProps.xml", "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml", null);

		ListUtil.add(this.contentTypes, localContentTypeEntry);
		localListStyle = new ListStyle("rId4", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps", "viewProps.xml", null);

		ListUtil.add(this.drawings, localListStyle);

		AngleConverter.copyParts(this.renderContext, this.zipWriter, "ppt/tableStyles.xml", "ppt/tableStyles.xml", false);

		localContentTypeEntry = new ContentTypeEntry(false, "/ppt/tableStyles.xml", "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml", null);

		ListUtil.add(this.contentTypes, localContentTypeEntry);
		localListStyle = new ListStyle("rId6", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles", "tableStyles.xml", null);

		ListUtil.add(this.drawings, localListStyle);
	}

	/**
	 * Writes one table-mode slide: the slide XML, its content type, its rels part (layout as rId1
	 * plus one entry per picture using the relIds set by saveImage), and a new presentation
	 * relationship taken from nextRelId.
	 */
	private void writeSlide(SheetFrame paramSheetFrame)
		throws Exception
	{
		// The slide number also names the table shape "Table n" in writeFrameHeader.
		String str1 = Convert2.toText(this.slideCounter++);
		String str2 = "ppt/slides/slide" + str1 + ".xml";
		writeSlideXml(paramSheetFrame, str2, str1);

		ContentTypeEntry localContentTypeEntry = new ContentTypeEntry(false, "/" + str2, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml", null);

		ListUtil.add(this.contentTypes, localContentTypeEntry);
		ArrayList localArrayList = new ArrayList();
		ListUtil.add(localArrayList, new ListStyle("rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", "../slideLayouts/slideLayout1.xml", null));

		Iterator localIterator = paramSheetFrame.images.iterator();
		while (localIterator.hasNext())
		{
			SlideImage localSlideImage = (SlideImage)localIterator.next();
			// Each picture's rel uses the relId and fileName that saveImage set during
			// renderPages; writePicture embeds that same relId.
			ListUtil.add(localArrayList, new ListStyle(localSlideImage.relId, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "../media/" + localSlideImage.fileName, null));
		}

		XmlWriter localXmlWriter = XmlWriterFactory.create("ppt/slides/_rels/slide" + str1 + ".xml.rels", this.zipWriter, true);
		RelationshipsWriter.write(localXmlWriter, localArrayList);
		localXmlWriter.close();

		// Post-increments nextRelId, so the first slide gets rId7 and writeWorkbookPart later
		// lists ids 7 to nextRelId - 1.
		ListStyle localObject = new ListStyle("rId" + this.nextRelId++, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", "slides/slide" + str1 + ".xml", null);

		ListUtil.add(this.drawings, localObject);
	}

	/**
	 * Prepends a one-cell title row holding the workbook header text across the whole table; it
	 * does nothing when that text is empty. It changes the frame's rows in place.
	 */
	private void addHeaderRow(SheetFrame paramSheetFrame) {
		String str = this.workbook.getHeaderText();
		if (StringUtil.isEmpty(str)) {
			return;
		}
		RowAutoFitter localRowAutoFitter = new RowAutoFitter(0, 12.75F);

		TableCell localTableCell = new TableCell();
		localRowAutoFitter.entries.add(localTableCell);

		Style localStyle = new Style(this.workbook.getWorksheets());
		localStyle.getFont().setName("Arial");
		localStyle.getFont().setSize(10);
		localStyle.getFont().setColor(Color.getRed());
		localStyle.getFont().setBold(true);
		localStyle.getFont().setItalic(true);

		localTableCell.text = str;
		// Spans every column of the frame; for example startColumn 2 and endColumn 5 give
		// columnSpan 4.
		localTableCell.columnSpan = (paramSheetFrame.bounds.endColumn - paramSheetFrame.bounds.startColumn + 1);
		localTableCell.rowSpan = 1;
		localTableCell.style = localStyle;

		// When the sheet prints gridlines the header cell gets black borders, matching the
		// gridline styling of the table.
		if (paramSheetFrame.sheet.getPageSetup().getPrintGridlines()) {
			localStyle.setBorder(15, 1, Color.getBlack());
		}
		// The fill is skipped later only when the color's ARGB value is 0, because writeFillColor
		// writes solidFill for any other value.
		localTableCell.fillColor = Color.getEmpty();
		// Inserted at index 0, so writeRows emits it first, with row id 10000.
		paramSheetFrame.rows.add(0, localRowAutoFitter);
	}

	/**
	 * Builds one slide part. The shape tree holds the group header, group properties, a graphic
	 * frame wrapping the table, and then the pictures. Later shapes in the tree are drawn on top,
	 * so the pictures cover the table.
	 */
	private void writeSlideXml(SheetFrame paramSheetFrame, String paramString1, String paramString2)
		throws Exception
	{
		XmlWriter localXmlWriter = XmlWriterFactory.create(paramString1, this.zipWriter, true);
		localXmlWriter.beginDocument(true);
		localXmlWriter.writeStartElement("p:sld");
		localXmlWriter.writeAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
		localXmlWriter.writeAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		localXmlWriter.writeAttribute("xmlns:p", "http://schemas.openxmlformats.org/presentationml/2006/main");
		localXmlWriter.writeStartElement("p:cSld");
		localXmlWriter.writeStartElement("p:spTree");
		writeGroupHeader(localXmlWriter);
		writeGroupProps(localXmlWriter);
		localXmlWriter.writeStartElement("p:graphicFrame");
		writeFrameHeader(localXmlWriter, paramString2);
		writeFrameTransform(localXmlWriter, paramSheetFrame);
		writeTableFrame(localXmlWriter, paramSheetFrame);
		localXmlWriter.writeEndElement();

		// Pictures follow the graphic frame so they are drawn above the table.
		writePictures(localXmlWriter, paramSheetFrame);
		localXmlWriter.writeEndElement();
		writeExtList(localXmlWriter);
		localXmlWriter.writeEndElement();
		writeColorMap(localXmlWriter);
		localXmlWriter.writeEndElement();
		localXmlWriter.writeEndDocument();
		localXmlWriter.close();
	}

	private void writePictures(XmlWriter paramXmlWriter, SheetFrame paramSheetFrame)
		throws Exception
	{
		// Picture shape ids start at 1001, apart from the group's id 1 and the table frame's id
		// 2.
		int i = 1001;
		Iterator localIterator = paramSheetFrame.images.iterator();
		while (localIterator.hasNext())
		{
			SlideImage localSlideImage = (SlideImage)localIterator.next();
			writePicture(paramXmlWriter, localSlideImage, i, paramSheetFrame);

			i++;
		}
	}
	/**
	 * Writes one p:pic shape. It embeds the image by its relId, keeps the aspect ratio locked,
	 * stretches the image into its box, and places it with the offsets and extents that the
	 * SlideImage computes against the frame.
	 */
	private void writePicture(XmlWriter paramXmlWriter, SlideImage paramSlideImage, int paramInt, SheetFrame paramSheetFrame) throws Exception {
		paramXmlWriter.writeStartElement("p:pic");
		paramXmlWriter.writeStartElement("p:nvPicPr");
		paramXmlWriter.writeStartElement("p:cNvPr");
		paramXmlWriter.writeAttribute("id", Convert2.toText(paramInt));
		// The shape name is taken from the image's own name.
		paramXmlWriter.writeAttribute("name", paramSlideImage.picture.getImage().getName());
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("p:cNvPicPr");
		paramXmlWriter.writeStartElement("a:picLocks");
		paramXmlWriter.writeAttribute("noChangeAspect", "1");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("p:nvPr");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();

		paramXmlWriter.writeStartElement("p:blipFill");
		paramXmlWriter.writeStartElement("a:blip");
		paramXmlWriter.writeAttribute("r:embed", paramSlideImage.relId);
		paramXmlWriter.writeStartElement("a:extLst");
		paramXmlWriter.writeStartElement("a:ext");
		paramXmlWriter.writeAttribute("uri", "{28A0092B-C50C-407E-A947-70E740481C1C}");
		paramXmlWriter.writeStartElement("a14:useLocalDpi");
		paramXmlWriter.writeAttribute("xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main");
		paramXmlWriter.writeAttribute("val", "0");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:stretch");
		paramXmlWriter.writeStartElement("a:fillRect");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();

		paramXmlWriter.writeStartElement("p:spPr");
		paramXmlWriter.writeStartElement("a:xfrm");
		paramXmlWriter.writeStartElement("a:off");
		paramXmlWriter.writeAttribute("x", Convert2.toText(paramSlideImage.offsetX(paramSheetFrame)));
		paramXmlWriter.writeAttribute("y", Convert2.toText(paramSlideImage.offsetY(paramSheetFrame)));
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:ext");
		paramXmlWriter.writeAttribute("cx", Convert2.toText(paramSlideImage.extentX(paramSheetFrame)));
		paramXmlWriter.writeAttribute("cy", Convert2.toText(paramSlideImage.extentY(paramSheetFrame)));
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();

		paramXmlWriter.writeStartElement("a:prstGeom");
		paramXmlWriter.writeAttribute("prst", "rect");
		paramXmlWriter.writeStartElement("a:avLst");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();

		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Wraps the table in a:graphic/a:graphicData, whose URI marks the content as a DrawingML
	 * table.
	 */
	private void writeTableFrame(XmlWriter paramXmlWriter, SheetFrame paramSheetFrame)
		throws Exception
	{
		paramXmlWriter.writeStartElement("a:graphic");
		paramXmlWriter.writeStartElement("a:graphicData");
		paramXmlWriter.writeAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/table");
		writeTable(paramXmlWriter, paramSheetFrame);

		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Writes the a:tbl element: the optional header row is added first, then table properties, the
	 * column grid and the rows, in the order the schema requires.
	 */
	private void writeTable(XmlWriter paramXmlWriter, SheetFrame paramSheetFrame)
		throws Exception
	{
		// Must run before writeGrid and writeRows, because it inserts the header into the frame's
		// rows.
		addHeaderRow(paramSheetFrame);

		paramXmlWriter.writeStartElement("a:tbl");
		paramXmlWriter.writeStartElement("a:tblPr");

		// The fixed table style id is applied only when gridlines are not printed; with gridlines
		// the cells rely on their own borders.
		if (!paramSheetFrame.sheet.getPageSetup().getPrintGridlines())
		{
			paramXmlWriter.writeRaw("<a:tableStyleId>{2D5ABB26-0587-4C30-8999-92F81FD0307C}</a:tableStyleId>");
		}
		paramXmlWriter.writeEndElement();
		writeGrid(paramXmlWriter, paramSheetFrame);
		writeRows(paramXmlWriter, paramSheetFrame);
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Writes one a:gridCol per frame column, with the width taken as stored; each column gets a
	 * colId extension numbered 2000 plus its index.
	 */
	private void writeGrid(XmlWriter paramXmlWriter, SheetFrame paramSheetFrame)
		throws Exception
	{
		paramXmlWriter.writeStartElement("a:tblGrid");

		ArrayList localArrayList = paramSheetFrame.columns;
		int i = localArrayList.size();

		for (int j = 0; j < i; j++)
		{
			ColumnInfo localColumnInfo = (ColumnInfo)localArrayList.get(j);
			paramXmlWriter.writeStartElement("a:gridCol");
			paramXmlWriter.writeAttribute("w", Convert2.toText(localColumnInfo.width));
			writeColumnExtList(paramXmlWriter, 2000 + j);
			paramXmlWriter.writeEndElement();
		}
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Writes each row with its auto-fitted height. Cells that span rows from earlier rows are
	 * merged in by column order: pending spans left of each new cell are written first, and any
	 * left over follow the row's last cell. Each pending span is dropped once its last row is
	 * written.
	 */
	private void writeRows(XmlWriter paramXmlWriter, SheetFrame paramSheetFrame)
		throws Exception
	{
		ArrayList localArrayList1 = paramSheetFrame.rows;
		int i = localArrayList1.size();

		for (int j = 0; j < i; j++)
		{
			// k is the position in pendingRowSpans for this row; it moves forward as pending spans
			// left of the current cell are written, and new spans are inserted at k to keep the
			// list in column order.
			int k = 0;

			paramXmlWriter.writeStartElement("a:tr");

			RowAutoFitter localRowAutoFitter = (RowAutoFitter)localArrayList1.get(j);
			localRowAutoFitter.autoFit(paramSheetFrame);
			// autoFit must run before the height is read, since it sets scale, which is converted
			// from points to EMU.
			paramXmlWriter.writeAttribute("h", Convert2.toText(UnitConverter.pointsToEmuRounded(localRowAutoFitter.scale)));

			ArrayList localArrayList2 = localRowAutoFitter.entries;

			int n = localArrayList2.size();

			for (int i1 = 0; i1 < n; i1++)
			{
				TableCell localTableCell = (TableCell)localArrayList2.get(i1);
				// Pending spans are looked at only while k is still inside the list.
				if ((this.pendingRowSpans.size() > 0) && (k < this.pendingRowSpans.size()))
				{
					// Flush row-spanning cells that lie left of the current cell
					for (TableCell localObject = (TableCell)this.pendingRowSpans.get(k); localObject.columnIndex < localTableCell.columnIndex; localObject = (TableCell)this.pendingRowSpans.get(k))
					{
						if (writeSpannedCell(paramXmlWriter, localRowAutoFitter, localObject))
						{
							this.pendingRowSpans.remove(k);
							k--;
						}
						k++;

						if (k >= this.pendingRowSpans.size()) {
							break;
						}
					}

				}

				// The return value is ignored here: a cell written at its own first row still
				// spans later rows when rowSpan is above 1.
				writeSpannedCell(paramXmlWriter, localRowAutoFitter, localTableCell);

				// A new span is inserted at k and k moves past it, so pending spans to its right
				// are still handled later in this row.
				if (localTableCell.rowSpan > 1)
				{
					this.pendingRowSpans.add(k, localTableCell);
					k++;
				}
			}
			// Pending spans to the right of the row's last cell get their placeholder cells here,
			// at the end of the row.
			if ((this.pendingRowSpans.size() > 0) && (k < this.pendingRowSpans.size()))
			{
				for (; k < this.pendingRowSpans.size(); k++)
				{
					if (writeSpannedCell(paramXmlWriter, localRowAutoFitter, (TableCell)this.pendingRowSpans.get(k)))
					{
						this.pendingRowSpans.remove(k);
						k--;
					}
				}
			}
			// Row ids are 10000 plus the row index, so the header row, when present, is 10000.
			writeRowExtList(paramXmlWriter, 10000 + j);
			paramXmlWriter.writeEndElement();
		}
	}

	/**
	 * Writes one a:tc per spanned column, for example two for columnSpan 2. It returns true when
	 * this row is the cell's last row. For example, rowIndex 3 and rowSpan 2 give 3 + 2 - 1 = 4,
	 * so it returns false at row 3 and true at row 4.
	 */
	private boolean writeSpannedCell(XmlWriter paramXmlWriter, RowAutoFitter paramRowAutoFitter, TableCell paramTableCell) throws Exception { int i = 0;

		if (paramTableCell.columnSpan > 1)
		{
			for (i = 0; i < paramTableCell.columnSpan; i++)
			{
				writeCell(paramXmlWriter, paramRowAutoFitter, paramTableCell, i);
			}
		}
		else
		{
			writeCell(paramXmlWriter, paramRowAutoFitter, paramTableCell, 0);
		}
		// The caller removes the cell from pendingRowSpans only when this returns true.
		return paramTableCell.rowIndex + paramTableCell.rowSpan - 1 <= paramRowAutoFitter.startIndex;
	}

	/**
	 * Adds merge attributes to the a:tc already opened. It returns true only for the top-left cell
	 * of a span (its first row and column 0), which is the one cell that gets text. The other
	 * cells on the first row get hMerge; later rows get vMerge, plus hMerge on columns after the
	 * first.
	 */
	private boolean writeMergedCell(XmlWriter paramXmlWriter, RowAutoFitter paramRowAutoFitter, TableCell paramTableCell, int paramInt) throws Exception
	{
		// Worked case for rowSpan 2 and columnSpan 2. On the first row, column 0 gets rowSpan=2
		// and gridSpan=2, and column 1 gets rowSpan=2 and hMerge. On the next row, column 0 gets
		// gridSpan=2 and vMerge, and column 1 gets hMerge and vMerge.
		if (paramRowAutoFitter.startIndex == paramTableCell.rowIndex)
		{
			if (paramInt == 0)
			{
				if (paramTableCell.rowSpan > 1)
				{
					paramXmlWriter.writeAttribute("rowSpan", Convert2.toText(paramTableCell.rowSpan));

					if (paramTableCell.columnSpan > 1) {
						paramXmlWriter.writeAttribute("gridSpan", Convert2.toText(paramTableCell.columnSpan));
					}

				}
				else if (paramTableCell.columnSpan > 1) {
					paramXmlWriter.writeAttribute("gridSpan", Convert2.toText(paramTableCell.columnSpan));
				}

				return true;
			}

			if (paramTableCell.rowSpan > 1) {
				paramXmlWriter.writeAttribute("rowSpan", Convert2.toText(paramTableCell.rowSpan));
			}

			paramXmlWriter.writeAttribute("hMerge", "1");
			return false;
		}

		// Rows after the span's first row only ever hold placeholder cells, so this branch always
		// returns false.
		if (paramInt == 0)
		{
			if (paramTableCell.columnSpan > 1) {
				paramXmlWriter.writeAttribute("gridSpan", Convert2.toText(paramTableCell.columnSpan));
			}

			paramXmlWriter.writeAttribute("vMerge", "1");
		}
		else
		{
			if (paramTableCell.columnSpan > 1) {
				paramXmlWriter.writeAttribute("hMerge", "1");
			}

			paramXmlWriter.writeAttribute("vMerge", "1");
		}

		return false;
	}

	/**
	 * Writes one a:tc. Cells without a style, and merge placeholders, get only their merge
	 * attributes. The top-left cell of a styled span gets a text body with alignment, runs,
	 * end-paragraph font, zero margins, vertical anchor, borders and fill.
	 */
	private void writeCell(XmlWriter paramXmlWriter, RowAutoFitter paramRowAutoFitter, TableCell paramTableCell, int paramInt)
		throws Exception
	{
		// A null style gives an empty cell, because the font, alignment and border writers below
		// all read the style.
		if (paramTableCell.style == null)
		{
			paramXmlWriter.writeStartElement("a:tc");
			writeMergedCell(paramXmlWriter, paramRowAutoFitter, paramTableCell, paramInt);
			paramXmlWriter.writeEndElement();
			return;
		}

		paramXmlWriter.writeStartElement("a:tc");

		// Placeholder cells are closed empty, since PresentationML takes the text and formatting
		// of a merged area from its first cell.
		if (!writeMergedCell(paramXmlWriter, paramRowAutoFitter, paramTableCell, paramInt))
		{
			paramXmlWriter.writeEndElement();
			return;
		}
		paramXmlWriter.writeStartElement("a:txBody");
		paramXmlWriter.writeStartElement("a:bodyPr");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:lstStyle");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:p");
		paramXmlWriter.writeStartElement("a:pPr");
		String str2 = CellStyleNames.horizontalName(paramTableCell.style.getHorizontalAlignment());
		// A numeric value whose horizontal alignment code is 1792 is written right-aligned in
		// place of the name that CellStyleNames gives for that code.
		if ((paramTableCell.value != null) && (paramTableCell.value.isNumericValue()) && (paramTableCell.style.getHorizontalAlignment() == 1792))
		{
			str2 = "r";
		}

		paramXmlWriter.writeAttribute("algn", str2);

		paramXmlWriter.writeEndElement();

		writeCellText(paramXmlWriter, paramTableCell);

		paramXmlWriter.writeStartElement("a:endParaRPr");
		paramXmlWriter.writeAttribute("lang", "en-US");
		paramXmlWriter.writeAttribute("dirty", "0");
		writeFontSize(paramXmlWriter, paramTableCell.style.getFont());
		writeFontColor(paramXmlWriter, paramTableCell.style.getFont());
		writeFontFace(paramXmlWriter, paramTableCell.style.getFont());
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:tcPr");
		paramXmlWriter.writeAttribute("marL", "0");
		paramXmlWriter.writeAttribute("marR", "0");
		paramXmlWriter.writeAttribute("marT", "0");
		paramXmlWriter.writeAttribute("marB", "0");

		String str3 = CellStyleNames.verticalName(paramTableCell.style.getVerticalAlignment());

		// The anchor is left out for spanned or merged cells and when no vertical name exists for
		// the alignment.
		if ((!StringUtil.isEmpty(str3)) && (!paramTableCell.spanned) && (!paramTableCell.merged)) {
			paramXmlWriter.writeAttribute("anchor", str3);
		}

		writeBorders(paramXmlWriter, paramTableCell);
		writeFillColor(paramXmlWriter, paramTableCell);
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Rich text values write one run per stored TextRun with its own font; all other cells write
	 * the plain text as a single run in the cell font.
	 */
	private void writeCellText(XmlWriter paramXmlWriter, TableCell paramTableCell)
		throws Exception
	{
		if ((paramTableCell.value != null) && (paramTableCell.value.isRichText()))
		{
			writeRichRuns(paramXmlWriter, paramTableCell);
		}
		else
			writeRun(paramXmlWriter, paramTableCell);
	}

	private void writeRun(XmlWriter paramXmlWriter, TableCell paramTableCell)
		throws Exception
	{
		paramXmlWriter.writeStartElement("a:r");
		paramXmlWriter.writeStartElement("a:rPr");
		paramXmlWriter.writeAttribute("lang", "en-US");
		paramXmlWriter.writeAttribute("dirty", "0");
		paramXmlWriter.writeAttribute("smtClean", "0");
		writeFontSize(paramXmlWriter, paramTableCell.style.getFont());
		writeFontColor(paramXmlWriter, paramTableCell.style.getFont());
		writeFontFace(paramXmlWriter, paramTableCell.style.getFont());
		paramXmlWriter.writeEndElement();

		paramXmlWriter.writeStartElement("a:t");
		paramXmlWriter.writeString(paramTableCell.text);
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	private void writeRichRuns(XmlWriter paramXmlWriter, TableCell paramTableCell)
		throws Exception
	{
		int i = paramTableCell.runs.size();
		for (int j = 0; j < i; j++)
		{
			TextRun localTextRun = (TextRun)paramTableCell.runs.get(j);
			String str = localTextRun.text;

			paramXmlWriter.writeStartElement("a:r");
			paramXmlWriter.writeStartElement("a:rPr");
			paramXmlWriter.writeAttribute("lang", "en-US");
			paramXmlWriter.writeAttribute("dirty", "0");
			paramXmlWriter.writeAttribute("smtClean", "0");
			writeFontSize(paramXmlWriter, localTextRun.font);
			writeFontColor(paramXmlWriter, localTextRun.font);
			writeFontFace(paramXmlWriter, localTextRun.font);
			paramXmlWriter.writeEndElement();

			paramXmlWriter.writeStartElement("a:t");
			paramXmlWriter.writeString(str);
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeEndElement();
		}
	}
	/**
	 * Writes run size and emphasis attributes. The size is in hundredths of a point, so 10 pt
	 * becomes sz=1000.
	 */
	private void writeFontSize(XmlWriter paramXmlWriter, Font paramFont) throws Exception {
		paramXmlWriter.writeAttribute("sz", Convert2.toText(paramFont.getSize() * 100));

		if (paramFont.isBold()) {
			paramXmlWriter.writeAttribute("b", "1");
		}
		if (paramFont.isItalic()) {
			paramXmlWriter.writeAttribute("i", "1");
		}
		// Underline code 0 writes no u attribute; any other code uses the name CellStyleNames
		// returns.
		if (paramFont.getUnderline() != 0) {
			paramXmlWriter.writeAttribute("u", CellStyleNames.underlineName(paramFont.getUnderline()));
		}

		// Strike type 2 writes no strike attribute; any other type writes its mapped name.
		if (paramFont.getStrikeType() != 2)
			paramXmlWriter.writeAttribute("strike", CellStyleNames.strikeName(paramFont.getStrikeType()));
	}

	private void writeFontColor(XmlWriter paramXmlWriter, Font paramFont)
		throws Exception
	{
		// An ARGB value of 0 writes no fill, so the run keeps the color it inherits.
		if (paramFont.getColor().toArgb() != 0)
		{
			paramXmlWriter.writeStartElement("a:solidFill");
			paramXmlWriter.writeStartElement("a:srgbClr");
			paramXmlWriter.writeAttribute("val", Convert2.toHex(paramFont.getColor()));
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeEndElement();
		}
	}

	/**
	 * The same font name is used for both Latin and East Asian text.
	 */
	private void writeFontFace(XmlWriter paramXmlWriter, Font paramFont)
		throws Exception
	{
		paramXmlWriter.writeStartElement("a:latin");
		paramXmlWriter.writeAttribute("typeface", paramFont.getName());
		paramXmlWriter.writeEndElement();

		paramXmlWriter.writeStartElement("a:ea");
		paramXmlWriter.writeAttribute("typeface", paramFont.getName());
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Fills the cell only when its fill color's ARGB value is not 0.
	 */
	private void writeFillColor(XmlWriter paramXmlWriter, TableCell paramTableCell)
		throws Exception
	{
		if (paramTableCell.fillColor.toArgb() != 0)
		{
			paramXmlWriter.writeStartElement("a:solidFill");
			paramXmlWriter.writeStartElement("a:srgbClr");
			paramXmlWriter.writeAttribute("val", Convert2.toHex(paramTableCell.fillColor));
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeEndElement();
		}
	}

	/**
	 * Writes six border elements, for types 1, 2, 4, 8, 16 and 32. Without borders in the style
	 * each one is written as an unfilled line; CellStyleNames.borderName decides which types have
	 * an element at all.
	 */
	private void writeBorders(XmlWriter paramXmlWriter, TableCell paramTableCell)
		throws Exception
	{
		if (!paramTableCell.style.hasBorders())
		{
			writeNoBorder(paramXmlWriter, 1);
			writeNoBorder(paramXmlWriter, 2);
			writeNoBorder(paramXmlWriter, 4);
			writeNoBorder(paramXmlWriter, 8);
			writeNoBorder(paramXmlWriter, 16);
			writeNoBorder(paramXmlWriter, 32);
		}
		else
		{
			writeBorder(paramXmlWriter, paramTableCell, 1);
			writeBorder(paramXmlWriter, paramTableCell, 2);
			writeBorder(paramXmlWriter, paramTableCell, 4);
			writeBorder(paramXmlWriter, paramTableCell, 8);
			writeBorder(paramXmlWriter, paramTableCell, 16);
			writeBorder(paramXmlWriter, paramTableCell, 32);
		}
	}

	/**
	 * Writes one border line from the style's border of this type. Line styles with no dash name
	 * fall back to an unfilled line. Width and dash come from the line style, and pure black is
	 * written as the scheme text color tx1, not as a literal RGB value.
	 */
	private static void writeBorder(XmlWriter paramXmlWriter, TableCell paramTableCell, int paramInt)
		throws Exception
	{
		Border localBorder = paramTableCell.style.getBorders().getByBorderType(paramInt);

		// The dash name doubles as the test for whether the line style draws anything.
		if (StringUtil.isEmpty(CellStyleNames.dashName(localBorder.getLineStyle())))
		{
			writeNoBorder(paramXmlWriter, paramInt);
			return;
		}

		String str1 = CellStyleNames.borderName(paramInt);
		if (!StringUtil.isEmpty(str1))
		{
			paramXmlWriter.writeStartElement(str1);
			paramXmlWriter.writeAttribute("w", CellStyleNames.lineWidth(localBorder.getLineStyle()));
			paramXmlWriter.writeAttribute("cap", "flat");
			paramXmlWriter.writeAttribute("cmpd", "sng");
			paramXmlWriter.writeAttribute("algn", "ctr");
			paramXmlWriter.writeStartElement("a:solidFill");
			String str2 = Convert2.toHex(localBorder.getColor());
			// Only an exact 000000 hex value maps to the scheme color; every other color is
			// written as srgbClr.
			if ("000000".equals(str2))
			{
				paramXmlWriter.writeStartElement("a:schemeClr");
				str2 = "tx1";
			}
			else {
				paramXmlWriter.writeStartElement("a:srgbClr");
			}

			paramXmlWriter.writeAttribute("val", str2);
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeStartElement("a:prstDash");
			paramXmlWriter.writeAttribute("val", CellStyleNames.dashName(localBorder.getLineStyle()));
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeStartElement("a:round");
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeStartElement("a:headEnd");
			paramXmlWriter.writeAttribute("type", "none");
			paramXmlWriter.writeAttribute("w", "med");
			paramXmlWriter.writeAttribute("len", "med");
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeStartElement("a:tailEnd");
			paramXmlWriter.writeAttribute("type", "none");
			paramXmlWriter.writeAttribute("w", "med");
			paramXmlWriter.writeAttribute("len", "med");
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeEndElement();
		}
	}

	/**
	 * Writes an explicit unfilled border line so the cell shows no edge for this type. Types with
	 * no element name are skipped.
	 */
	private static void writeNoBorder(XmlWriter paramXmlWriter, int paramInt)
		throws Exception
	{
		String str = CellStyleNames.borderName(paramInt);
		if (!StringUtil.isEmpty(str))
		{
			paramXmlWriter.writeStartElement(str);
			// 12700 EMU is 1 point, since there are 12700 EMU per point.
			paramXmlWriter.writeAttribute("w", "12700");
			paramXmlWriter.writeAttribute("cmpd", "sng");
			paramXmlWriter.writeStartElement("a:noFill");
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeStartElement("a:prstDash");
			paramXmlWriter.writeAttribute("val", "solid");
			paramXmlWriter.writeEndElement();
			paramXmlWriter.writeEndElement();
		}
	}

	/**
	 * Attaches a numbered row id extension to a:tr; writeRows passes 10000 plus the row index.
	 */
	private static void writeRowExtList(XmlWriter paramXmlWriter, int paramInt)
			throws Exception
	{
		paramXmlWriter.writeStartElement("a:extLst");
		paramXmlWriter.writeStartElement("a:ext");
		paramXmlWriter.writeAttribute("uri", "{0D108BD9-81ED-4DB2-BD59-A6C34878D82A}");
		paramXmlWriter.writeStartElement("a16:rowId");
		paramXmlWriter.writeAttribute("xmlns:a16", "http://schemas.microsoft.com/office/drawing/2014/main");
		paramXmlWriter.writeAttribute("val", Convert2.toText(paramInt));
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Attaches a numbered column id extension to a:gridCol; writeGrid passes 2000 plus the column
	 * index.
	 */
	private static void writeColumnExtList(XmlWriter paramXmlWriter, int paramInt)
			throws Exception
	{
		paramXmlWriter.writeStartElement("a:extLst");
		paramXmlWriter.writeStartElement("a:ext");
		paramXmlWriter.writeAttribute("uri", "{9D8B030D-6E8A-4147-A177-3AD203B41FA5}");
		paramXmlWriter.writeStartElement("a16:colId");
		paramXmlWriter.writeAttribute("xmlns:a16", "http://schemas.microsoft.com/office/drawing/2014/main");
		paramXmlWriter.writeAttribute("val", Convert2.toText(paramInt));
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Places the table frame at the frame's left and top, converted from points to EMU. Its extent
	 * is the presentation slide size taken from the largest page, using the same 720 by 1280 pixel
	 * fallback as presentation.xml.
	 */
	private void writeFrameTransform(XmlWriter paramXmlWriter, SheetFrame paramSheetFrame)
			throws Exception
	{
		paramXmlWriter.writeStartElement("p:xfrm");
		paramXmlWriter.writeStartElement("a:off");
		paramXmlWriter.writeAttribute("x", Convert2.toText(UnitConverter.pointsToEmuRounded(paramSheetFrame.left)));
		paramXmlWriter.writeAttribute("y", Convert2.toText(UnitConverter.pointsToEmuRounded(paramSheetFrame.top)));
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:ext");
		paramXmlWriter.writeAttribute("cx", Convert2.toText(UnitConverter.pixelsToEmuRounded(this.maxPageWidth == 0.0D ? 720.0D : this.maxPageWidth)));
		paramXmlWriter.writeAttribute("cy", Convert2.toText(UnitConverter.pixelsToEmuRounded(this.maxPageHeight == 0.0D ? 1280.0D : this.maxPageHeight)));
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Writes the non-visual properties of the table frame; grouping is locked and a fixed modId
	 * extension is added.
	 */
	private void writeFrameHeader(XmlWriter paramXmlWriter, String paramString) throws Exception
	{
		paramXmlWriter.writeStartElement("p:nvGraphicFramePr");
		paramXmlWriter.writeStartElement("p:cNvPr");
		// The frame's shape id is 2, and its name is "Table " followed by the slide number.
		String str = "Table " + paramString;
		paramXmlWriter.writeAttribute("id", "2");
		paramXmlWriter.writeAttribute("name", str);
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("p:cNvGraphicFramePr");
		paramXmlWriter.writeStartElement("a:graphicFrameLocks");
		paramXmlWriter.writeAttribute("noGrp", "1");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("p:nvPr");
		paramXmlWriter.writeStartElement("p:extLst");
		paramXmlWriter.writeStartElement("p:ext");
		paramXmlWriter.writeAttribute("uri", "{D42A27DB-BD31-4B8C-83A1-F6EECF244321}");
		paramXmlWriter.writeStartElement("p14:modId");
		paramXmlWriter.writeAttribute("xmlns:p14", "http://schemas.microsoft.com/office/powerpoint/2010/main");
		paramXmlWriter.writeAttribute("val", "4178595136");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Makes the slide use the master's color mapping.
	 */
	private static void writeColorMap(XmlWriter paramXmlWriter)
		throws Exception
	{
		paramXmlWriter.writeStartElement("p:clrMapOvr");
		paramXmlWriter.writeStartElement("a:masterClrMapping");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Writes an empty p:extLst at the end of p:cSld.
	 */
	private static void writeExtList(XmlWriter paramXmlWriter)
		throws Exception
	{
		paramXmlWriter.writeStartElement("p:extLst");
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Writes group shape properties with all offsets and extents at 0 for the slide's root shape
	 * tree.
	 */
	private static void writeGroupProps(XmlWriter paramXmlWriter)
		throws Exception
	{
		paramXmlWriter.writeStartElement("p:grpSpPr");
		paramXmlWriter.writeStartElement("a:xfrm");
		paramXmlWriter.writeStartElement("a:off");
		paramXmlWriter.writeAttribute("x", "0");
		paramXmlWriter.writeAttribute("y", "0");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:ext");
		paramXmlWriter.writeAttribute("cx", "0");
		paramXmlWriter.writeAttribute("cy", "0");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:chOff");
		paramXmlWriter.writeAttribute("x", "0");
		paramXmlWriter.writeAttribute("y", "0");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("a:chExt");
		paramXmlWriter.writeAttribute("cx", "0");
		paramXmlWriter.writeAttribute("cy", "0");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Gives the root group shape id 1 with an empty name; tables use id 2 and pictures start at
	 * 1001, so the ids never collide.
	 */
	private static void writeGroupHeader(XmlWriter paramXmlWriter)
		throws Exception
	{
		paramXmlWriter.writeStartElement("p:nvGrpSpPr");
		paramXmlWriter.writeStartElement("p:cNvPr");
		paramXmlWriter.writeAttribute("id", "1");
		paramXmlWriter.writeAttribute("name", "");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("p:cNvGrpSpPr");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeStartElement("p:nvPr");
		paramXmlWriter.writeEndElement();
		paramXmlWriter.writeEndElement();
	}

	/**
	 * Writes one image-mode slide from the template text. It fills in the slide number, picture
	 * name, and width and height in EMU, stores the rendered page as an .emf media part, writes
	 * rels with the layout as rId1 and the image as rId2, and adds a presentation relationship
	 * from nextRelId.
	 */
	@Override
	void writePageImage(ByteStream paramByteStream, int paramInt1, int paramInt2)
		throws Exception
	{
		String str1 = this.slideTemplate;
		String str2 = Convert2.toText(this.slideCounter++);
		// The replacements need slideTemplate, which registerContentTypes loads; called before
		// that, the template is null.
		str1 = StringUtil.replace(str1, "PlaceHolder1", str2);
		str1 = StringUtil.replace(str1, "PlaceHolder2", "Picture" + str2);
		str1 = StringUtil.replace(str1, "PlaceHolder3", Convert2.toText(UnitConverter.pixelsToEmuRounded(paramInt1)));
		str1 = StringUtil.replace(str1, "PlaceHolder4", Convert2.toText(UnitConverter.pixelsToEmuRounded(paramInt2)));

		String str3 = "ppt/slides/slide" + str2 + ".xml";
		ContentTypeEntry localContentTypeEntry = new ContentTypeEntry(false, "/" + str3, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml", null);

		ListUtil.add(this.contentTypes, localContentTypeEntry);
		byte[] arrayOfByte1 = Encoding.getUTF8().getBytes(str1);
		ByteSegmentWriter.writeEntry(this.zipWriter, str3, arrayOfByte1, 0, arrayOfByte1.length);
		// The media name reuses the slide number, so slide 3 embeds image3.emf and names stay
		// unique.
		String str4 = "image" + str2 + ".emf";
		ByteSegmentWriter.writeEntry(this.zipWriter, "ppt/media/" + str4, paramByteStream.toArray(), 0, (int)paramByteStream.length());
		ArrayList localArrayList = new ArrayList();
		ListUtil.add(localArrayList, new ListStyle("rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", "../slideLayouts/slideLayout1.xml", null));
		ListUtil.add(localArrayList, new ListStyle("rId2", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", "../media/" + str4, null));

		XmlWriter localXmlWriter = XmlWriterFactory.create("ppt/slides/_rels/slide" + str2 + ".xml.rels", this.zipWriter, true);
		RelationshipsWriter.write(localXmlWriter, localArrayList);
		localXmlWriter.close();
		// Post-increments nextRelId in the same way as writeSlide, so the slide id list in
		// presentation.xml covers slides from both modes.
		ListStyle localObject = new ListStyle("rId" + this.nextRelId++, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", "slides/slide" + str2 + ".xml", null);

		ListUtil.add(this.drawings, localObject);
	}
}
