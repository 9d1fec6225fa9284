package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadFormatApplier extends DocumentVisitor {
	private LoadOptions loadOptions;
	private ProgressiveDocumentLoader progressLoader;
	private CommentRangeTracker commentTracker;
	private Stack2<FieldChar> fieldStack = new Stack2<>();
	private TableGridLayout tableLayout = new TableGridLayout();
	private Stack2<Table> tableStack = new Stack2<Table>();
	private ParagraphSpacingAdjuster spacingAdjuster = new ParagraphSpacingAdjuster();

	private XmlPartCache xmlPartCache = new XmlPartCache();
	private void warn(int level,int statusCode, String message)  {
		if (getWarningCallback() != null)
			getWarningCallback().warning(new WarningInfo(65536, statusCode, message));
	}

	final void apply(Document doc, LoadOptions options, int LoadFormat) throws Exception
	{
		loadOptions = options;

		if (options != null)
			options.getLanguagePreferences().applyTo(doc);

		progressLoader = (options.getLoadFormat() != 64 && LoadFormat != 64) ? new ProgressiveDocumentLoader(doc, options) : null;
		doc.accept(this);
		progressLoader = null;

		if (doc.getGlossaryDocument() != null)
			doc.getGlossaryDocument().accept(this);

		doc.getFontInfos().applyFontSource(doc.getFontSource());

		if (doc.getThemeRaw() == null && doc.getStyles().getAttributes().requiresTheme())
			doc.setTheme(Theme.getDefaultTheme().copy());
	}

	@Override
	public final int visitDocumentStart(Document doc) throws Exception
	{
		spacingAdjuster = new ParagraphSpacingAdjuster();
		spacingAdjuster.visitDocumentStart(doc);
		initBase(doc);

		return 0;
	}

	@Override
	public final int visitGlossaryDocumentStart(GlossaryDocument glossaryDoc)
	{
		initBase(glossaryDoc);
		return 0;
	}

	@Override
	public final int visitDocumentEnd(Document doc) throws Exception
	{
		commentTracker.finish();
		CharacterClassifier.processDocument(doc);
		flushFields(doc);
		if (progressLoader != null)
			progressLoader.notifyLoading(true);

		return 0;
	}

	private void flushFields(Document doc)
	{
		if (fieldStack.size() == 0)
			return;

		while (fieldStack.size() > 0)
		{
			FieldChar fieldChar = fieldStack.pop();
			boolean hasIncorrectNesting = fieldStack.size() > 0 && fieldStack.peek().getNodeType() == 22;
			if (hasIncorrectNesting && fieldChar.getNodeType() == 23)
			{
				fixFieldSeparator(doc, (FieldSeparator)fieldChar);
			}
			else
			{
				fieldChar.remove();
			}
		}

		MergeUtil.warn(getWarningCallback(),
				16777216, 17,
				TextEncoding.getInstance().decode(new byte[]{}));
	}

	private void fixFieldSeparator(Document doc, FieldSeparator fieldSeparator)
	{
		Paragraph paragraph = fieldSeparator.getParentParagraph();
		if (paragraph == null)
			return;

		Node fieldInCell = fieldSeparator.findNodeOfType(22);
		boolean isAfter = true;
		Node refNode = fieldInCell;
		if (refNode == null)
		{
			isAfter = true;
			refNode = paragraph.getLastChild();
		}
		else
		{
			isAfter = false;
			refNode = refNode.getPreviousSibling();
		}

		PropertyCollection attrs = fieldSeparator.getProperties() == null
				? new PropertyCollection()
				: (PropertyCollection)fieldSeparator.getProperties().deepClone();
		FieldEnd fieldEnd = new FieldEnd(doc, attrs, fieldSeparator.getFieldType(), true);

		if (!ObjectUtil.areEqual(refNode, fieldSeparator) && !isAfter)
			paragraph.insertBefore(fieldEnd, refNode);
		else
			paragraph.insertAfter(fieldEnd, refNode);

		FieldStart fieldStart = (FieldStart)fieldStack.pop();
		fieldEnd.setFieldType(fieldStart.getFieldType());
		fieldSeparator.setFieldType(fieldStart.getFieldType());
	}

	@Override
	public final int visitGlossaryDocumentEnd(GlossaryDocument glossaryDoc)
	{
		commentTracker.finish();
		return 0;
	}

	private void initBase(DocumentBase doc)
	{
		updateLists(doc.getLists());
		validateStyles(doc.getStyles());
		resetStyleFlags(doc.getStyleRegistry());
		commentTracker = new CommentRangeTracker(doc, null, getWarningCallback());
	}

	private static void updateLists(ListCollection lists)
	{
		for (int i = 0, count = lists.getTemplateCount(); i < count; i++)
		{
			ListTemplate list = lists.getTemplateAt(i);
			if (!list.isListStyleReference())
				list.getLevels().resolve(list.getTemplateType(), lists.getDocument());
		}
	}

	private void validateStyles(StyleCollection styles)
	{
		styles.finishStyleUpdates();
		for (Style s : styles)
			s.validate(getWarningCallback());
	}

	@Override
	public final int visitSectionStart(Section section) throws Exception
	{
		section.getSectionAttributes().validateAttributes(getWarningCallback());
		spacingAdjuster.visitSectionStart(section);
		return 0;
	}

	@Override
	public final int visitShapeStart(Shape shape) throws Exception
	{
		shape.normalize();
		if (shape.getMarkupLanguage() == 0)
		{
			acceptChild(shape);
			return 0;
		}

		checkOleObject(shape);
		fixOleProgId(shape);
		fixImageDimensions(shape);
		if ((loadOptions != null) && loadOptions.getConvertShapeToOfficeMath())
			OfficeMathHelper.importMathFromShape(shape, getWarningCallback());

		return 0;
	}

	@Override
	public final int visitGroupShapeStart(GroupShape groupShape) throws Exception
	{
		groupShape.normalize();
		if (groupShape.getMarkupLanguage() == 0)
		{
			acceptChild(groupShape);
			return 0;
		}

		return 0;
	}

	private void acceptChild(ShapeBase shape) throws Exception
	{
		if (shape.getInnerContent() == null)
			return;

		shape.getInnerContent().accept(this);
		shape.releaseInnerContent();
	}

	private static void fixOleProgId(Shape shape) throws Exception
	{
		if (!shape.canHaveProgId())
			return;

		DefaultStyle shapeAttr = shape.getShapeAttrs();
		String oleProgId = (String)shapeAttr.get(4113);
		OleObjectImpl oleObject = ObjectUtil.safeCast(shapeAttr.get(4112), OleObjectImpl.class);
		if (!StringUtil2.hasChars(oleProgId) && oleObject != null)
		{
			CompObjRecord oleInfo = CompObjRecord.fromStorage(oleObject.getCompoundFile());
			if (oleInfo != null)
				shape.setShapeAttr(4113, oleInfo.getProgId());
		}
	}

	private void checkOleObject(Shape shape) throws Exception
	{
		if (shape.isOleObject() && shape.getOleFormat().getOleData() == null)
		{
			int objectKind = shape.getObjectKind();
			switch (objectKind)
			{
				case 2:
					// Leave it alone
					break;
				case 1:
				case 3:
					// This is a dangling reference, data is missing.
					warnFormatted("Embedded OLE object without data found, converted to image.");
					shape.setShapeType(75);
					break;
				default:
					throw new IllegalStateException(TextEncoding.getInstance().decode(new byte[]{}));
			}
		}
	}

	private void fixImageDimensions(Shape shape) throws Exception
	{
		if (!shape.hasImage())
			return;

		if (MathUtils.isZero(shape.getWidth()) && MathUtils.isZero(shape.getHeight()))
		{
			warnFormatted("Image has zero dimensions, used defaults.");
			shape.setWidthInternal(Shape.DEFAULT_SIZE);
			shape.setHeightInternal(Shape.DEFAULT_SIZE);
		}

		if (!shape.getShapeAttrs().containsAttr(4131))
			shape.setWidthInternal(50.25);
		if (!shape.getShapeAttrs().containsAttr(4132))
			shape.setHeightInternal(50.25);
	}

	@Override
	public final int visitCellStart(Cell cell)
	{
		if (shouldProcess())
		{
			if (cell.getCellAttributes() == null)
				cell.setCellAttributes(new CellAttributes());
			cell.getCellAttributes().applyDefaultWidth();
		}
		return 0;
	}

	@Override
	public final int visitParagraphStart(Paragraph paragraph) throws Exception
	{
		ParagraphProperties format = paragraph.getParagraphProperties();
		if (hasInvalidNumbering(paragraph))
		{
			warnFormatted("Invalid number revision found, removed.");
			format.remove(1125);
		}

		Style paraStyle = paragraph.getDocument().getStyles().getStyleById(format.getStyleId(), false);
		if (paraStyle != null)
			applyStyleToParagraph(paraStyle, paragraph);

		spacingAdjuster.visitParagraphStart(paragraph);

		if (paragraph.getParagraphProperties().getListLevel() > 9)
		{
			paragraph.getParagraphProperties().setAttr(1120, Integer.valueOf(0));
			paragraph.getParagraphProperties().setAttr(1110, Integer.valueOf(12));

			if (loadOptions.getMswVersion() <= 5)
				paragraph.insertBefore(new Run(paragraph.getDocument(), ControlChar.TAB), paragraph.getFirstChild());
		}
		if (progressLoader != null)
			progressLoader.notifyLoading(false);

		return 0;
	}

	private static void applyStyleToParagraph(Style paraStyle, Paragraph paragraph)
	{
		if (paraStyle.getType() == 2)
			paragraph.getParagraphProperties().remove(1000);
		else if (paraStyle.isHeading())
			fixHeadingLevel(paragraph, paraStyle);
	}

	private static void fixHeadingLevel(Paragraph paragraph, Style paraStyle)
	{
		if (!paraStyle.isHeading())
			return;

		ParagraphProperties format = paragraph.getParagraphProperties();
		if (!format.hasAttr(1280))
			return;

		if (paragraph.isInCell())
			format.setOutlineLevel(paraStyle.getStyleParagraphProperties().getOutlineLevel());
		else
			format.remove(1280);
	}

	private static boolean hasInvalidNumbering(Paragraph paragraph)
	{
		NumberFormatAttributes numberFormat = paragraph.getParagraphProperties().getNumberFormat();
		if (numberFormat != null)
		{
			if (!numberFormat.isGroupingUsed() && !numberFormat.isScientific())
				return true;

			if (!numberFormat.isGroupingUsed() && numberFormat.isScientific() && paragraph.isListItem())
				return true;

			if (numberFormat.isGroupingUsed() && !numberFormat.isScientific() && !paragraph.isListItem())
				return true;
		}
		return false;
	}

	@Override
	public final int visitSmartTagStart(SmartTag smartTag)
	{
		mergeSmartTags(smartTag);
		return 0;
	}

	@Override
	public final int visitStructuredDocumentTagStart(StructuredDocumentTag sdt) throws Exception
	{
		sdt.setDirty(false);
		sdt.updateState();

		selectListItem(sdt);

		if (loadOptions.isCustomXmlBindingEnabled() && sdt.getXmlMapping().canUpdateFrom(xmlPartCache)
				&& sdt.getDeleteRevision() == null)
			sdt.getXmlMapping().updateFrom(xmlPartCache);

		return 0;
	}

	private void selectListItem(StructuredDocumentTag sdt)
	{
		if (!(sdt.getSdtType() == 4 || sdt.getSdtType() == 5) || sdt.getListItems().getSelectedValue() != null)
			return;

		String displayedText = StringUtil.trimChars(sdt.getText(), '\u0007', '\r', '\f');
		for (int i = 0; i < sdt.getListItems().getCount(); ++i)
		{
			if (StringUtil.textEquals(sdt.getListItems().get(i).getDisplayText(), displayedText))
			{
				sdt.getListItems().setSelectedValue(sdt.getListItems().get(i));
				return;
			}
		}
		warn(
				65536, 13,
				TextEncoding.getInstance().decode(new byte[]{})
		);
	}

	private static void mergeSmartTags(SmartTag smartTag)
	{
		Node firstChild = smartTag.getFirstChild();
		if (!(firstChild instanceof SmartTag))
			return;

		SmartTag childTag = (SmartTag)firstChild;
		if (TextEncoding.getInstance().decode(new byte[]{}).equals(childTag.getElement())
				|| TextEncoding.getInstance().decode(new byte[]{}).equals(childTag.getElement())
				|| TextEncoding.getInstance().decode(new byte[]{}).equals(childTag.getElement()))
			smartTag.mergeChild(childTag);
	}

	@Override
	public final int visitCommentStart(Comment comment)
	{
		return commentTracker.registerComment(comment);
	}

	@Override
	public final int visitCommentRangeStart(CommentRangeStart commentRangeStart)
	{
		return commentTracker.visitCommentRangeStart(commentRangeStart);
	}

	@Override
	public final int visitCommentRangeEnd(CommentRangeEnd commentRangeEnd)
	{
		return commentTracker.visitCommentRangeEnd(commentRangeEnd);
	}

	@Override
	public final int visitEditableRangeStart(EditableRangeStart editableRangeStart)
	{
		return commentTracker.visitEditableRangeStart(editableRangeStart);
	}

	@Override
	public final int visitEditableRangeEnd(EditableRangeEnd editableRangeEnd)
	{
		return commentTracker.visitEditableRangeEnd(editableRangeEnd);
	}

	@Override
	public final int visitTableStart(Table table) throws Exception
	{
		ArrayList<Row> rowList = table.getRows().toList();
		for (Iterator<Row> it = rowList.iterator(); it.hasNext(); )
		{
			Row row = it.next();
			if (row.getCells().getCount() == 0)
			{
				warn(
						65536, 17,
						"Empty table row was removed."
				);
				row.remove();
			}
		}

		if (shouldProcess())
		{
			Row firstRow = table.getPendingRow();
			if (firstRow != null)
			{
				firstRow.detach();
				firstRow.getParentTable().accept(this);
			}
			table.normalizeRows();
		}
		return 0;
	}

	@Override
	public final int visitTableEnd(Table table)
	{
		if (shouldProcess() && table.getDocument() instanceof Document)
		{
			MergeUtil.prepareTable(table);
			Table finalTable = tableLayout.mergeTable(table);
			if (finalTable == null)
				return 0;

			if (table == finalTable)
				mergeTableRows(finalTable);
			processTableStack(finalTable, tableStack, true);
		}
		return 0;
	}

	private static void mergeTableRows(Table table)
	{
		if (table == null)
			return;

		Row firstRow = table.getFirstRow();
		if (firstRow == null)
			return;

		TableAttributes tableAttrs = firstRow.getRowAttributes();
		if (tableAttrs == null)
			return;

		int outerPadding = tableAttrs.getOuterPadding();
		int paddingLeft = tableAttrs.getCellPaddingLeft();
		int paddingRight = tableAttrs.getCellPaddingRight();
		if (outerPadding != 0 || paddingLeft != 0 || paddingRight != 0)
		{
			boolean sameParams = true;
			boolean hasIrregularRow = false;

			for (Row curRow : table.getRows())
			{
				TableAttributes curAttr = curRow.getRowAttributes();
				if (curAttr == null)
				{
					TextEncoding.getInstance().decode(new byte[]{});
					sameParams = false;
					break;
				}

				hasIrregularRow = curAttr.hasRevisions() || curAttr.isIrregular();
				if (hasIrregularRow)
					break;

				sameParams = outerPadding == curAttr.getOuterPadding() && paddingLeft == curAttr.getCellPaddingLeft() && paddingRight == curAttr.getCellPaddingRight();
				if (!sameParams)
					break;
			}

			if (!hasIrregularRow && sameParams)
			{
				for (Row nextRow : table.getRows())
				{
					TableAttributes nextAttrs = nextRow.getRowAttributes();

					nextAttrs.remove(5104);

					nextAttrs.remove(4250);
					nextAttrs.remove(4251);
				}

				trimColumnWidths(table.getTableAttributes(), outerPadding);
			}
		}
	}

	private static void trimColumnWidths(TableAttributes tableAttrs, int outerPadding)
	{
		ColumnInfo2 columnInfo = (ColumnInfo2)tableAttrs.get(5103);
		trimColumns(columnInfo, outerPadding);

		ColumnWidthsAttr colWidths = (ColumnWidthsAttr)tableAttrs.get(5107);
		if (colWidths != null)
			trimColumns(colWidths.columnWidths, outerPadding);
	}

	private static void trimColumns(ColumnInfo2 columnInfo, int outerPadding)
	{
		if (columnInfo == null)
			return;

		int colCount = Math.min(columnInfo.getCount(), outerPadding);
		if (colCount > 0)
			columnInfo.removeRange(0, colCount);
	}

	@Override
	public final int visitRowStart(Row row)
	{
		row.normalizeAttributes();
		TableLayoutVisitor.removeNegativeRowAttributes(row);
		return 0;
	}

	@Override
	public final int visitFieldStart(FieldStart fieldStart)
	{
		fieldStack.push(fieldStart);
		return 0;
	}

	@Override
	public final int visitFieldSeparator(FieldSeparator fieldSeparator)
	{
		fieldStack.push(fieldSeparator);
		return 0;
	}

	@Override
	public final int visitFieldEnd(FieldEnd fieldEnd)
	{
		if (fieldStack.size() > 0 && fieldStack.peek().getNodeType() == 23)
			fieldStack.pop();
		if (fieldStack.size() > 0 && fieldStack.peek().getNodeType() == 22)
			fieldStack.pop();

		return 0;
	}

	static void processTableStack(Table finalTable, Stack2<Table> tableStack, boolean redistributeExcess)
	{
		tableStack.push(finalTable);
		if (!finalTable.hasFixedLayout())
		{
			while (tableStack.size() != 0)
			{
				Table linkedTable = tableStack.pop();
				TableAutofit.applyAutofit(linkedTable, redistributeExcess);
			}
		}
	}

	private static void resetStyleFlags(StyleRegistry styleRegistry)
	{
		for (int regIdx = 0; regIdx < styleRegistry.getCount(); ++regIdx)
		{
			BorderSettings2 region = styleRegistry.getEntry(regIdx);
			if (region.getStyle() == region.getId())
				region.setStyle(0);
		}
	}

	private void warnFormatted(String format, Object... args)
	{
		MergeUtil.warnFormatted(getWarningCallback(), 0, format, args);
	}

	private IWarningCallback getWarningCallback()
	{
		if (loadOptions != null)
			return loadOptions.getWarningCallback();
		return null;
	}

	private boolean shouldProcess()
	{
		if (loadOptions != null)
			return !loadOptions.isTableProcessingDisabled();
		return false;
	}

}
