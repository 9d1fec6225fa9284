package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import java.util.ArrayList;
import java.util.HashMap;

/// Mutable class responsible for generating layout items based on document nodes.
final class NodeSpanBuilder {

	private HashMap<StyleKey, RunProperties> styleCache = new HashMap<StyleKey, RunProperties>();

	private DashPatternMap<RangeMarkers> commentInfos = new DashPatternMap<RangeMarkers>();
	private ArrayList<RunPart> spans = new ArrayList<RunPart>();

	private WriterContext2 layoutContext;

	NodeSpanBuilder(Document document, LayoutBuildOptions layoutOptions,
									ObjectMappingTables objectMappingTables) {
		layoutContext = new WriterContext2(new LayoutContextImpl(document, objectMappingTables, layoutOptions),
			(document).getCompatibilityOptions(), layoutOptions);
	}

	/// Creates layout item for a non-text node.
	final RunPart createNodeSpan(Node node) throws Exception {
		RunPart runPart;
		switch (node.getNodeType()) {
			case 9:
			case 10:
				runPart = new BookmarkNodeWrapper(node);
				break;
			case 19:
				FontDescriptor fontCommentWrapper = new FontDescriptor();

				RangeMarkers groupCommentInfo = getCommentInfo(((Identifiable) node).getIdInternal());
				groupCommentInfo.setComment((Comment) node);
				groupCommentInfo.setMarker(fontCommentWrapper, 1);
				runPart = fontCommentWrapper;
				break;
			case 33:
				groupCommentInfo = getCommentInfo(((Identifiable) node).getIdInternal());
				fontCommentWrapper = new FontDescriptor();

				groupCommentInfo.setMarker(fontCommentWrapper, 2);
				runPart = fontCommentWrapper;
				break;
			case 34:
				groupCommentInfo = getCommentInfo(((Identifiable) node).getIdInternal());
				fontCommentWrapper = new FontDescriptor();

				groupCommentInfo.setMarker(fontCommentWrapper, 3);
				runPart = fontCommentWrapper;
				break;
			case 17:
			case 18:
			case 35:
				runPart = new ShapeLayoutItem(node);
				runPart.setLayout(layoutContext.getDocument().getShapeLayoutFor(node));
				break;
			case 27:
				return null;
			case 22:
			case 23:
			case 24:
				runPart = new FieldCharSpan((FieldChar) node);
				break;
			case 28:
				runPart = new SdtTagNode((StructuredDocumentTag) node);
				break;
			case 20:
				runPart = new FootnoteNode((Footnote) node);
				break;
			case 25:
				runPart = new FormCheckBoxRun((FormField) node);
				break;
			default:
				throw new IllegalArgumentException(
					"The node cannot be used to generate span.\r\nParameter name: node");
		}

		runPart.setMergeKey(MergeUtil.getMergeKey(node));
		runPart.setRunProperties(RunProperties.intern(layoutContext.getDocument().getFormattingFor(node)));

		notifyCollector(node, runPart);
		return runPart;
	}

	/// Creates layout items for the text contained by "inline" node.
	final ArrayList<RunPart> buildSpans(Inline inline, String text, boolean isInline) throws Exception {
		if (!hasContent(inline, text))
			return null;

		text = text == null ? inline.getText() : text;
		int mergeKey = MergeUtil.getMergeKey(inline);

		AttrSet attrs = layoutContext.getDocument().getAttrSetFor(inline);
		FormattedTextBuilder textBuilder = new FormattedTextBuilder(inline, attrs, text, layoutContext);

		// Clear array for iteration instead of creating new one.
		spans.clear();
		styleCache.clear();

		while (textBuilder.moveNext()) {
			int layoutModifiers = (textBuilder.getRunWidth() == 1) ? 2 : 0;
			RunPart runPart = NodeSpanBuilder.createSpanOfType(
				textBuilder.getRunLeading(), textBuilder.getText(), layoutModifiers, inline);
			runPart.setLocaleId(textBuilder.getRunLocaleId());

			StyleKey key = textBuilder.currentStyle();
			key.isRtl(MergeUtil.isRtlLocale(runPart.getLocaleId()));

			RunProperties charProps = ObjectUtil.get(styleCache, key);
			if (charProps == null) {
				charProps = RunProperties.intern(layoutContext.getDocument().getRunPropertiesFor(inline, attrs, key));
				ObjectUtil.put(styleCache, key, charProps);
			}

			runPart.setRunProperties(charProps);
			runPart.setMergeKey(mergeKey);
			runPart.setInlineFlag(isInline);
			ListUtil.addItem(spans, runPart);
		}

		layoutContext.setInline(layoutContext.isInline() | textBuilder.hasLineBreak());
		return spans;
	}

	final void applyParagraphFormatting(Paragraph nodeParagraph) {
		layoutContext.setHasContent(layoutContext.getDocument().hasContentFor(nodeParagraph));
		layoutContext.setWritten(layoutContext.getDocument().getParagraphStyleFor(nodeParagraph).getBidi());
	}

	/// Creates the layout item for the given span type.
	///
	/// @param runLeading span type.
	/// @param text text content of span.
	/// @param layoutModifiers modifiers for the span.
	/// @param styleSource style source.
	static RunPart createSpanOfType(int runLeading, String text, int layoutModifiers, Inline styleSource)
		throws Exception
	{
		if (runLeading == 21514 && styleSource.getRunProperties().getLineSpacing() != 0)
			runLeading = 21513;
		if (runLeading == 21537)
			runLeading = 21514;

		switch (runLeading) {
			case 9217: {
				boolean isFootnoteRef = '\u0005' == text.charAt(0)
					|| '\u0002' == text.charAt(0);

				if (styleSource != null && styleSource.getNodeType() == 26 && isFootnoteRef) {
					text.length();
					return new NoteReferenceSpan(styleSource);
				} else {
					return new TextRun2(text, layoutModifiers);
				}
			}
			case 21513:
			case 21514:
			case 21515:
			case 21779:
			case 21788:
				return new StoryReader(runLeading, null);

			case 9238:
			case 9747:
			case 9752:
			case 9753:
			case 10768:
			case 10769:
			case 10770:
			case 10782:
			case 10783:
			case 10784:
			case 10785:
			case 11284:
			case 11285:
			case 11799:
				return new SymbolRun(runLeading);

			case 12803:
				return TabCharacter.fromInline(styleSource);
			case 9754:
				return new TextSpan(text);
			case 10754:
				return new LengthSpan(text.length());
			case 9244:
				return new MaxWidthCalculator();
			case 9245:
				return new ChildCountToken();

			default:
				String message = "Unrecognized span type, ";
				message += Integer.toString(runLeading);
				throw new IllegalStateException(message);
		}
	}

	/// Generates item indicating the end of document part.
	private StoryReader createEndOfDocumentSpan(Paragraph paragraph) throws Exception {
		StoryReader reader = new StoryReader(21639, paragraph);

		if (paragraph.getParentContainer() instanceof Body) {
			reader.setRunProperties(
				RunFormatConverter.fromRunProperties(
					layoutContext.getDocument().getRunFormattingFor(paragraph.getRunSource())));
			reader.setFormat(
				BorderOptions.fromSection(
					layoutContext.getDocument().getSectionFormatting((Section) paragraph.getParentContainer().getParentNode())));
		}
		return reader;
	}

	/// Creates item indicating the end of section.
	private StoryReader createEndOfSectionSpan(Paragraph paragraph) {
		StoryReader reader = new StoryReader(21857, paragraph);

		if (paragraph.getParentContainer().getNodeType() == 3) {
			reader.setFormat(
				BorderOptions.fromSection(
					layoutContext.getDocument().getSectionFormatting((Section) paragraph.getParentContainer().getParentNode())));
		}
		return reader;
	}

	/// Creates item indicating the end of row.
	private StoryReader createRowEndSpan(Row row) {
		Cell cell = row.getLastCell();
		Paragraph markerSource = cell.getLastParagraph();

		StoryReader reader =
			new StoryReader(row.isLastRow() ? 21595 : 21586,
				cell.getLastParagraph());

		reader.setLayout(layoutContext.getDocument().getRowFormatFor(row));
		
		if (row.isLastRow()) {
			Table table = (Table) row.getParentContainer();
			reader.setLayout(layoutContext.getDocument().getTableFormatFor(table));
		}
		
		return reader;
	}

	private StoryReader createEndOfCellSpan(Paragraph paragraph) {
		StoryReader reader = new StoryReader(21577, paragraph);
		reader.setFormat(layoutContext.getDocument().getParagraphFormatFor(paragraph));
		return reader;
	}

	final StoryReader createSpanForNode(Node node) throws Exception {
		StoryReader markerSpan;
		if (6 == node.getNodeType())
			markerSpan = createRowEndSpan((Row) node);
		else {
			Paragraph paragraph = (Paragraph) node;

			if (paragraph.getListInfo() == null && (paragraph.isEndOfHeaderFooter() || paragraph.isEndOfNote() ||
				paragraph.isEndOfDocument()))
				markerSpan = createEndOfDocumentSpan(paragraph);
			else if (paragraph.getListInfo() == null &&
				(paragraph.isEndOfSection() || paragraph.isEndOfTextBox()
					|| paragraph.isEndOfBody() || paragraph.isEndOfPageBlock()))
				markerSpan = createEndOfSectionSpan(paragraph);
			else if (paragraph.isEndOfCell())
				markerSpan = createEndOfCellSpan(paragraph);
			else
				markerSpan = new StoryReader(21537, paragraph);
		}

		RunProperties nodeProps = layoutContext.getDocument().getFormattingFor(node);
		markerSpan.setFormat(
			ParagraphFormat2.fromParagraphFormatting(
				layoutContext.getDocument().getParagraphFormattingFor(node)));
		if (6 == node.getNodeType())
			nodeProps.isHidden(markerSpan.getTableFormat().isHidden());
		else if (!((Paragraph) node).isEndOfCell() && markerSpan.getBorders().getTopBorder().isVisible())
			nodeProps.isHidden(false);
		markerSpan.setRunProperties(RunProperties.intern(nodeProps));

		markerSpan.setMergeKey(MergeUtil.getMergeKey(node));

		notifyCollector(node, markerSpan);
		layoutContext.setInline(false);
		return markerSpan;
	}

	final Annotation2 createSpanForParagraph(Node node) throws Exception {
		Paragraph paragraph = (Paragraph) node;
		RunProperties paragraphProperties = layoutContext.getDocument().getFormattingFor(paragraph);

		Annotation2 annoObject = new Annotation2(paragraph);
		annoObject.setRunProperties(RunProperties.intern(paragraphProperties));
		annoObject.setMergeKey(MergeUtil.getMergeKey(paragraph));
		return annoObject;
	}

	private void notifyCollector(Node documentNode, RunPart layoutItem) {
		LayoutCollector collector = layoutContext.getSettings().getCollector();
		if (collector != null)
			collector.collect(documentNode, layoutItem);
	}

	final WriterContext2 getLayoutContext() {
		return layoutContext;
	}

	/// Gets information on comment ranges.
	private RangeMarkers getCommentInfo(int id) {
		RangeMarkers info = commentInfos.get(id);
		if (info == null) {
			info = new RangeMarkers();
			commentInfos.put(id, info);
		}

		return info;
	}

	private static boolean hasContent(Inline inline, String text) {
		if (inline.getNodeType() == 21 && StringUtil2.hasText(
			text) || inline.getNodeType() != 21 && inline.getTextLength() > 0)
			return true;
		else
			return false;
	}
}
