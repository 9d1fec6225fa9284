/*
 * Saves a document as a Mobipocket e-book. The document is first rendered to an HTML element tree,
 * and that tree is rewritten into older presentational markup. It is then serialized, split into
 * chunks with byte offsets for anchors, and written out as a sequence of binary records.
 * createOutput drives the whole path. convertNode walks the tree and hands each element to a
 * tag-specific converter, then lifts font styling and drops the style attribute. The converters
 * read the CSS style attribute and express it as attributes such as bgcolor and align, or as
 * wrapper elements such as font, b, i, u, sub and sup.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BinaryOutputStream;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import java.util.ArrayList;

final class MobiSaveOperation extends SaveOperationBase implements SaveOutputFactory {
	@Override
	public final SaveOutputParameters createOutput(SaveContext context)
			throws Exception {
		// The context must be set first, since every later step reads it through getContext.
		setContext(context);
		getContext().updateShapeOrderFront();
		setOfficeMaths(((HtmlSaveOptions) getContext().saveOptions)
				.getOfficeMaths());

		configureHtmlOptions(getOptions());

		ElementList4 results = new ElementList4();
		MemoryStream2 tmpStream = new MemoryStream2();
		Element2 rootElement;
		try {
			// The HTML writer renders into a temporary stream that the finally block closes; only
			// the element tree left in results is used afterwards.
			HtmlDocumentWriter writer = new HtmlDocumentWriter(
					getContext().document, tmpStream, null, getOptions(),
					getContext(), results, null);
			writer.write();
			writer.results.size();
			// The first result's root is the html element. Its second child is taken as the body,
			// and a frameset there aborts the save.
			Element2 htmlElement = writer.results.get(0).getRootNode();
			Element2 bodyElement = (Element2) htmlElement.getChildren12().get(1);
			if ("frameset".equals(bodyElement.getName())) {
				throw new IllegalStateException(
						"Documents with frames aren't supported.");
			}
			rootElement = htmlElement;
		} finally {
		      tmpStream.close();
		    }

		// The tree is converted before MergeUtil.merge serializes it, so the string carries the
		// converted markup.
		convertNode(rootElement);
		removeHeadStyle(rootElement);

		HtmlNodeBuilder nodeBuilder = new HtmlNodeBuilder(getOptions());
		nodeBuilder.build(rootElement);

		String htmlString = MergeUtil.merge(rootElement, getOptions());
		ArrayList<HtmlChunk> htmlChunks = splitHtmlChunks(htmlString,
				getOptions().getFontMetrics());
		// A first pass registers the anchors of every chunk, with the chunk's id and byte offset,
		// before a second pass rewrites any chunk text.
		for (HtmlChunk chunk : htmlChunks) {
			nodeBuilder.addAnchor(chunk.getText(), chunk.getId(),
					chunk.getOffset());
		}

		for (HtmlChunk chunk : htmlChunks) {
			chunk.setText(nodeBuilder.rewriteText(chunk.getText()));
		}

		StringBuilder sb = new StringBuilder();
		for (HtmlChunk chunk : htmlChunks) {
			ObjectUtil.append(sb, chunk.getText());
		}

		String text = sb.toString();
		// The length is a byte count in the same encoding used for the chunk offsets and text
		// records, not a char count.
		int textLength = getOptions().getFontMetrics().getByteCount(text);

		ArrayList imageEntries = collectImages(results);
		ArrayList fontEntries = collectFonts(results);
		ArrayList textChunks = splitText(text,
				getOptions().getFontMetrics(), 4096, true);

		// The three trailing structures are built before the output stream is opened, and each is
		// written later as one of the last three records.
		FileHeaderWriter headerWriter = new FileHeaderWriter();
		headerWriter.writeHeader();

		BitmapHeaderWriter bitmapHeaderWriter = new BitmapHeaderWriter();
		bitmapHeaderWriter.write(textLength);

		ElementEndWriter elementEndWriter = new ElementEndWriter();
		elementEndWriter.writeEndElement();

		setStream(new BinaryOutputStream(getContext().outputStream));
		// Record 0, the text records, the image and font records and three trailing records
		int totalRecords = 1 + textChunks.size() + imageEntries.size()
				+ fontEntries.size() + 3;
		setRecordCount(totalRecords);

		// The writer position after the record count is set is stored as an int at offset 0 of the
		// header.
		int level1Count = (int) getStream().getWriter().getPosition();
		getHeader().writeIntAt(0, level1Count);

		// Record indexes follow the writing order: text records start at 1, then come images,
		// fonts and the three trailing records. Example: 3 text chunks, 2 images and 1 font give
		// 10 records, with images at 4 and 5, the font at 6 and trailing records at 7, 8 and 9.
		int firstImageOffset = 1 + textChunks.size();
		int fontOffset = firstImageOffset + imageEntries.size();
		int term4StartOffset = fontOffset + fontEntries.size();

		writeRecordHeader(textLength, textChunks.size(), firstImageOffset, 6,
				firstImageOffset);
		writeOffsets(level1Count);
		writeTextRecords(textChunks, 1);
		writeImageRecords(imageEntries, 1 + textChunks.size());
		writeFontRecords(fontEntries,
				1 + textChunks.size() + imageEntries.size());
		writeRecord(headerWriter, term4StartOffset);
		writeRecord(bitmapHeaderWriter, term4StartOffset + 1);
		writeRecord(elementEndWriter, term4StartOffset + 2);
		return new SaveOutputParameters("application/x-mobipocket-ebook");
	}

	/**
	 * These setters run after applyOptions, so they replace any value it gave the same options;
	 * relative font sizes are switched off.
	 */
	private static void configureHtmlOptions(HtmlSaveOptions options) {
		applyOptions(options);
		options.setCssStyleSheetType(0);
		options.setCssStyleSheetFileName("");
		options.setDocumentSplitCriteria(0);
		options.setExportListLabels(2);
		options.setExportRelativeFontSize(false);
	}

	/**
	 * The tag handler runs before applyFontStyle, and both run before the style attribute is
	 * removed, because each of them reads it; removing it first would make them all return early.
	 * Children are visited after this node's wrappers exist, so a new font or b wrapper is itself
	 * converted.
	 */
	private void convertNode(Element2 node) {
		if (WordStyleMapper.isHeadingOrParagraphTag(node.getName()))
			applyBlockStyle(node);
		else if ("ol".equals(node.getName()))
			convertOrderedList(node);
		else if ("table".equals(node.getName()))
			applyTableBorder(node);
		else if ("td".equals(node.getName()))
			applyCellBackground(node);
		else if ("span".equals(node.getName()))
			applySpanStyle(node);
		else if ("br".equals(node.getName())) {
			applyPageBreak(node);
		}
		applyFontStyle(node);
		node.getAttributes().remove("style");

		for (int i = 0; i < node.getChildren12().getCount(); i++) {
			LinkedTreeNode child = node.getChildren12().get(i);
			if ((child instanceof Element2))
				convertNode((Element2) child);
		}
	}

	/**
	 * Color, face and size go onto one font element that wraps the element's children. When the
	 * element has no children, wrapWithElement returns the element itself and the attributes land
	 * on it. For a span this runs after applySpanStyle, so the font element wraps any b or i
	 * wrapper already made.
	 */
	private static void applyFontStyle(Element2 element) {
		NamedAttribute styleAttr = element.getAttributes().getAttribute("style");
		if (styleAttr == null) {
			return;
		}
		CssStyle style = CssParser.parseDeclarations(styleAttr.getValue(), 0);
		Color2 color = style.getPaintProperty("color");
		CssProperty fontFamily = style.getProperty("font-family");
		CssProperty fontSize = style.getProperty("font-size");

		if ((color == null) && (fontFamily == null) && (fontSize == null)) {
			return;
		}
		Element2 font = wrapWithElement(element, "font");

		if (color != null) {
			StringConstant colorAttr = new StringConstant("color",
					WordStyleMapper.toHexColor(color));
			font.getAttributes().add(colorAttr);
		}

		if (fontFamily != null) {
			String family = fontFamily.getValue().toCssString();
			StringConstant familyAttr = new StringConstant("face", family);
			font.getAttributes().add(familyAttr);
		}

		if (fontSize != null) {
			// Map the point size onto the HTML font size scale 1..7
			double pt = CssLength.singleFontSize(fontSize.getValue());
			double level;
			// Point sizes map by upper bounds. Example: 12pt is at least 11.5 and below 13.5, so
			// it gives size 3; anything from 23pt up gives 7.
			if (pt < 8.5)
				level = 1.0D;
			else if (pt < 11.5)
				level = 2.0D;
			else if (pt < 13.5)
				level = 3.0D;
			else if (pt < 17.5)
				level = 4.0D;
			else if (pt < 21.0)
				level = 5.0D;
			else if (pt < 23.0)
				level = 6.0D;
			else {
				level = 7.0D;
			}
			StringConstant sizeAttr = new StringConstant("size",
					NumberParser.format((int) level));
			font.getAttributes().add(sizeAttr);
		}
	}

	/**
	 * The background color comes from the element's own style. When that has none, it falls back
	 * to the style of an owning div. text-align becomes an align attribute.
	 */
	private static void applyBlockStyle(Element2 element) {
		WordStyleMapper.isHeadingOrParagraphTag(element.getName());
		NamedAttribute styleAttr = element.getAttributes().getAttribute("style");
		if (styleAttr == null) {
			return;
		}
		CssStyle style = CssParser.parseDeclarations(styleAttr.getValue(), 0);

		Color2 backgroundColor = style
				.getPaintProperty("background-color");
		if (backgroundColor == null) {
			Element2 owner = element.getOwner();
			if ("div".equals(owner.getName())) {
				NamedAttribute ownerStyleAttr = owner.getAttributes()
						.getAttribute("style");
				if (ownerStyleAttr != null) {
					CssStyle ownerStyle = CssParser.parseDeclarations(
							ownerStyleAttr.getValue(), 0);
					backgroundColor = ownerStyle
							.getPaintProperty("background-color");
				}
			}
		}
		if (backgroundColor != null) {
			StringConstant bgcolorAttr = new StringConstant("bgcolor",
					WordStyleMapper.toHexColor(backgroundColor));
			element.getAttributes().add(bgcolorAttr);
		}

		CssProperty textAlign = style.getProperty("text-align");
		if (textAlign != null) {
			StringConstant alignAttr = null;

			// Each of the four values is tested in turn, so when several match, the last one wins.
			for (CssClassSelector val : new CssClassSelector[] {
					CssValue.center, CssValue.justify, CssValue.left,
					CssValue.right }) {
				if (textAlign.getValue().getFlags().sameAs(val)) {
					alignAttr = new StringConstant("align", val.getValue());
				}
			}

			if (alignAttr != null)
				element.getAttributes().add(alignAttr);
		}
	}

	/**
	 * Gives list items explicit numbers. The counter starts at the start attribute or at 1. An
	 * item with its own value resets the counter to that value plus one, and each other li gets
	 * the current counter. Example: start 3 with items none, value 10, none gives 3, 10 and 11.
	 * Children that are not li leave the counter unchanged.
	 */
	private static void convertOrderedList(Element2 element) {
		element.getName();
		int counter = 1;

		NamedAttribute startAttr = element.getAttributes().getAttribute("start");
		if (startAttr != null) {
			counter = NumberParser.parseInt(startAttr.getValue());
		}

		for (LinkedTreeNode listItem : element.getChildren12()) {
			Element2 li = (Element2) listItem;

			if ("li".equals(li.getName())) {
				NamedAttribute valueAttr = li.getAttributes().getAttribute("value");

				if (valueAttr != null) {
					counter = NumberParser.parseInt(valueAttr.getValue()) + 1;
				} else {
					StringConstant newAttr = new StringConstant("value",
							NumberParser.format(counter));
					li.getAttributes().add(newAttr);
					counter++;
				}
			}
		}
	}

	/**
	 * Every table gets border 1, whatever its style says.
	 */
	private static void applyTableBorder(Element2 table) {
		table.getName();

		StringConstant borderAttr = new StringConstant("border", "1");
		table.getAttributes().add(borderAttr);
	}

	/**
	 * Only the background color in a cell's style is carried over, as bgcolor.
	 */
	private static void applyCellBackground(Element2 cell) {
		cell.getName();
		NamedAttribute styleAttr = cell.getAttributes().getAttribute("style");
		if (styleAttr == null) {
			return;
		}
		CssStyle style = CssParser.parseDeclarations(styleAttr.getValue(), 0);

		Color2 backgroundColor = style
				.getPaintProperty("background-color");
		if (backgroundColor != null) {
			StringConstant bgcolorAttr = new StringConstant("bgcolor",
					WordStyleMapper.toHexColor(backgroundColor));
			cell.getAttributes().add(bgcolorAttr);
		}
	}

	/**
	 * Wrappers nest in a fixed order: b, then i, strike and u, with sub or sup innermost, each
	 * wrapping the children of the previous wrapper. Example: bold, italic and underline give
	 * span, b, i, u, then the original children. sub is tested first and returns, so it wins over
	 * sup.
	 */
	private static void applySpanStyle(Element2 element) {
		element.getName();
		NamedAttribute styleAttr = element.getAttributes().getAttribute("style");
		if (styleAttr == null) {
			return;
		}
		CssStyle style = CssParser.parseDeclarations(styleAttr.getValue(), 0);

		Color2 backgroundColor = style
				.getPaintProperty("background-color");
		if (backgroundColor != null) {
			StringConstant bgcolorAttr = new StringConstant("bgcolor",
					WordStyleMapper.toHexColor(backgroundColor));
			element.getAttributes().add(bgcolorAttr);
		}

		Element2 content = element;

		CssProperty fontWeightProp = style.getProperty("font-weight");
		if ((fontWeightProp != null)
				&& (fontWeightProp.getValue().getFlags().sameAs(CssValue.bold))) {
			content = wrapWithElement(content, "b");
		}

		CssProperty fontStyleProp = style.getProperty("font-style");
		if ((fontStyleProp != null)
				&& (fontStyleProp.getValue().getFlags().sameAs(CssValue.italic))) {
			content = wrapWithElement(content, "i");
		}

		CssProperty textDecorationProp = style.getProperty("text-decoration");
		if (textDecorationProp != null) {
			if (textDecorationProp.getValue().getFlags()
					.sameAs(CssValue.lineThrough)) {
				content = wrapWithElement(content, "strike");
			}

			if (textDecorationProp.getValue().getFlags()
					.sameAs(CssValue.underline)) {
				content = wrapWithElement(content, "u");
			}

		}

		CssProperty verticalAlignProp = style.getProperty("vertical-align");
		if (verticalAlignProp != null) {
			if (verticalAlignProp.getValue().getFlags()
					.sameAs(CssValue.sub)) {
				wrapWithElement(content, "sub");
				return;
			}

			if (verticalAlignProp.getValue().getFlags()
					.sameAs(CssValue.superScript))
				wrapWithElement(content, "sup");
		}
	}

	// Moves all children of the element into a new child element with the given tag
	private static Element2 wrapWithElement(Element2 element,
			String tag) {
		// Returns the new wrapper so callers can chain further wrapping inside it. With no
		// children, nothing is created and the element itself is returned.
		ChildNodeList children = element.getChildren12();
		if (children.getCount() > 0) {
			return children.createRange(tag, 0, children.getCount());
		}
		return element;
	}

	/**
	 * A br whose style has page-break-before set to always is replaced, at the same index in its
	 * parent, by an mbp:pagebreak element; any other br is left as it is.
	 */
	private static void applyPageBreak(Element2 element) {
		element.getName();
		NamedAttribute styleAttr = element.getAttributes().getAttribute("style");
		if (styleAttr == null) {
			return;
		}

		CssStyle style = CssParser.parseDeclarations(styleAttr.getValue(), 0);

		CssProperty pageBreakBeforeProp = style
				.getProperty("page-break-before");
		if ((pageBreakBeforeProp != null)
				&& (pageBreakBeforeProp.getValue().getFlags()
						.sameAs(CssValue.always))) {
			Element2 parent = element.getOwner();
			int index = element.getIndex();

			parent.getChildren12().remove(element);

			Element2 pagebreak = new Element2("mbp:pagebreak", 1);
			parent.getChildren12().insert(index, pagebreak);
		}
	}

	/**
	 * Takes the root's first child as the head and removes only its first style element. Returning
	 * right after the removal stops the loop over the list it just changed.
	 */
	private static void removeHeadStyle(Element2 element) {
		element.getName();

		Element2 head = (Element2) element.getChildren12().get(0);
		head.getName();

		for (LinkedTreeNode child : head.getChildren12()) {
			Element2 el = (Element2) child;

			if ("style".equals(el.getName())) {
				head.getChildren12().remove(el);
				return;
			}
		}
	}

	// Cuts the HTML at tag boundaries once a chunk grows beyond the chunk length
	private static ArrayList<HtmlChunk> splitHtmlChunks(String html, TextEncoding fontMetrics)
  {
    ArrayList<HtmlChunk> chunks = new ArrayList<HtmlChunk>();
    // Each chunk ends just before the first tag start found once the text since the chunk start
    // exceeds 8192 chars, so a chunk can be longer than that. Example: with tag starts at 0, 5000
    // and 9000, the cut falls at 9000 and the next chunk begins there. The text after the last tag
    // start always forms the final chunk.
    int chunkLength = 8192;
    int start = 0;
    int chunkId = 0;
    int chunkOffset = 0;

    int searchPoint = 0;

    for (;;)
    {
      int nextTag = StringUtil.indexOf(html, "<", searchPoint, StringComparison.ORDINAL_IGNORE_CASE);

      int end;

      if (nextTag >= 0)
      {
        end = nextTag;
      }
      else
      {
        end = html.length();
      }

      int length = end - start;

      if ((nextTag < 0) || (length > chunkLength))
      {
        String text = html.substring(start, start + length);
        ListUtil.add(chunks, new HtmlChunk(text, chunkId, chunkOffset));

        start = nextTag;

        chunkId++;

        // Offsets add up encoded byte counts, so each chunk's offset is the byte position of its
        // first char in the merged HTML string.
        chunkOffset += fontMetrics.getByteCount(text);
      }

      searchPoint = nextTag + 1;

      if (nextTag < 0)
      {
        break;
      }

    }

    return chunks;
  }
}
