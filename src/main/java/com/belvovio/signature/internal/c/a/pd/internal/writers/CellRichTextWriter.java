/*
 * Turns a formatted cell into the text written for a given export format. buildCellText walks each
 * fragment of the cell and each Cell2 inside it, and hands that entry's runs to
 * buildParagraphText. buildParagraphText joins the runs, and for rich formats it calls
 * buildRunXml, which emits a run as raw text, as RunXmlBuilder output, or as a SpreadsheetML <r>
 * element with bold, italic, underline, size, font and vertical-alignment properties.
 * buildCellText also raises the cell's run count as it goes, and later entries read that count to
 * decide whether to add a leading line break. The static flags includeCellPosition and
 * useSimpleText in ExportOptions change the output.
 */
package com.belvovio.signature.internal.c.a.pd.internal.writers;

import com.belvovio.signature.internal.c.a.pd.internal.xmlss.RunXmlBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentPosition;
import com.belvovio.signature.internal.c.a.pd.internal.layout.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.core.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.core.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.core.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.common.StringBuilderResult;
import com.belvovio.signature.internal.c.a.pd.internal.common.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.options.DocumentFormat;
import com.belvovio.signature.internal.c.a.pd.internal.options.ExportOptions;
import com.belvovio.signature.internal.c.a.pd.internal.style.FontStyleHelper;
import com.belvovio.signature.internal.c.a.pd.internal.util.StringClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.util.XmlEscaper;

public class CellRichTextWriter extends BaseObject {
	public CellRichTextWriter(LayoutContext layoutContext) {
	}

	public CellRichTextWriter() {
		init(this);
	}

	protected static void init(CellRichTextWriter writer) {
	}

	/**
	 * valueIndex counts Cell2 entries across all fragments and is compared with cell.values.count
	 * - 1 to find the last value.
	 */
	public static String buildCellText(DocumentFormat format, CellFormat cell, boolean trim) {
		String text = "";

		// The position prefix is row, then colon and column, then a bar: row 4, column 2 gives
		// "4:2|", and column -1 gives "4|".
		if (ExportOptions.includeCellPosition) {
			text += ObjectUtils.asString((Object) Integer.valueOf(cell.rowIndex));
			if (cell.columnIndex != -1) {
				text += ":" + cell.columnIndex;
			}
			text += "|";
		}

		// Hidden, merged and overflow cells return an empty string, even when a position prefix
		// was built.
		if (cell.hidden || cell.isMerged() || cell.isOverflow()) {
			return "";
		}

		int valueIndex = 0;

		// With simple text on and no fragments, the cell's toString result is returned without the
		// position prefix.
		if (ExportOptions.useSimpleText && (cell.fragments == null || cell.fragments.count == 0)) {
			return cell.toString();
		}

		if (cell.fragments != null) {
			ObjectList fragments = cell.fragments;
			for (int fragmentIndex = 0; fragmentIndex < fragments.count; fragmentIndex++) {
				FragmentPosition fragment = (FragmentPosition) fragments.get(fragmentIndex);
				ObjectList cells = fragment.cells;
				for (int cellIndex = 0; cellIndex < cells.count; cellIndex++) {
					Cell2 cell2 = (Cell2) cells.get(cellIndex);
					if (format == DocumentFormat.XLSX || format == DocumentFormat.XMLSpreadSheet2003
							|| format == DocumentFormat.XLSM) {
						// A value that is not the last one gets a leading break only when the run
						// count is not 1 and it is not the first value, and the run count is then
						// raised by one. The last value gets a break whenever the run count is
						// above 1.
						if (valueIndex < cell.values.count - 1) {
							text += buildParagraphText(cell2.runs, cell.isInline(), cell.getRunCount() != 1
									&& valueIndex != 0, trim, format);
							cell.setRunCount(cell.getRunCount() + 1);
						} else {
							// In XML Spreadsheet 2003, every value after the first is preceded by
							// the "&#10;" line-feed entity.
							if (format == DocumentFormat.XMLSpreadSheet2003 && valueIndex != 0) {
								text += "&#10;";
							}
							text += buildParagraphText(cell2.runs, cell.isInline(), cell.getRunCount() > 1, trim,
									format);
						}
					} else {
						text += buildParagraphText(cell2.runs, cell.isInline(), false, trim, format);
					}

					// For a cell that is not inline, values are separated by CRLF with none after
					// the last: with three values A, B and C, valueIndex 0 and 1 add CRLF and 2
					// does not, giving "A\r\nB\r\nC".
					if (!cell.isInline() && valueIndex < cell.values.count - 1) {
						text += "\r\n";
					}
					valueIndex++;
				}
			}
		}
		return text;
	}

	/**
	 * An empty run list returns "". When the cell is not inline or simple text is on, CSV takes
	 * raw text, XML Spreadsheet 2003 and ODS go through buildRunXml, and other formats take
	 * escaped text without run markup. Inline runs always go through buildRunXml.
	 */
	public static String buildParagraphText(ObjectList<TextRun> runs, boolean inline, boolean leadingBreak,
			boolean trim, DocumentFormat format) {
		String text = "";
		for (int runIndex = 0; runIndex < runs.count; runIndex++) {
			TextRun run = runs.get(runIndex);
			if (!inline || ExportOptions.useSimpleText) {
				if (format == DocumentFormat.CSV) {
					text += run.getText();
				} else if (format == DocumentFormat.XMLSpreadSheet2003 || format == DocumentFormat.ODS) {
					text += StringUtils.toText(buildRunXml(run, leadingBreak, trim, format));
				} else {
					text += XmlEscaper.xmlEscape(run.getText());
				}
			} else {
				text += StringUtils.toText(buildRunXml(run, leadingBreak, trim, format));
				// Only the first inline run gets the leading line break.
				leadingBreak = false;
			}
		}
		return text;
	}

	public static StringBuilderResult buildRunXml(TextRun run, boolean newLineForContent, boolean trim,
			DocumentFormat format) {
		StringBuilderResult xml = new StringBuilderResult();

		Object style = run.getStyle();

		// An empty run produces no output at all, in every format.
		if (ObjectUtils.isEqual(run.getText(), "")) {
			return xml;
		}

		// CSV and ODS text is appended without XML escaping.
		if (format == DocumentFormat.CSV || format == DocumentFormat.ODS) {
			xml.append(ObjectUtils.asString(run.getText()));
			return xml;
		}

		if (format == DocumentFormat.XMLSpreadSheet2003) {
			xml.append((Object) RunXmlBuilder.build(run));
			return xml;
		}

		// With an empty prefix the tags have no namespace prefix. The sz, rFont and vertAlign tags
		// are written as literals, so the prefix never reaches them.
		String prefix = "";

		xml.append(ObjectUtils.asString("<"));
		xml.append(ObjectUtils.asString(prefix));
		xml.append(ObjectUtils.asString("r><"));
		xml.append(ObjectUtils.asString(prefix));
		xml.append(ObjectUtils.asString("rPr>"));
		// Each flag test decides one element, in the fixed order b, i, u, and all three read the
		// same numeric style value.
		if ((boolean) (FontStyleHelper.hasFlagOne((int) ObjectUtils.getNumber(style, "style", true)))) {
			xml.append(ObjectUtils.asString("<"));
			xml.append(ObjectUtils.asString(prefix));
			xml.append(ObjectUtils.asString("b/>"));
		}
		if ((boolean) (FontStyleHelper.hasFlagTwo((int) ObjectUtils.getNumber(style, "style", true)))) {
			xml.append(ObjectUtils.asString("<"));
			xml.append(ObjectUtils.asString(prefix));
			xml.append(ObjectUtils.asString("i/>"));
		}
		if ((boolean) (FontStyleHelper.hasFlagThree((int) ObjectUtils.getNumber(style, "style", true)))) {
			xml.append(ObjectUtils.asString("<"));
			xml.append(ObjectUtils.asString(prefix));
			xml.append(ObjectUtils.asString("u/>"));
		}
		xml.append(ObjectUtils.asString("<sz val=\""));
		// The size is truncated to an int, so 10.5 is written as val="10".
		xml.append(Integer.valueOf((int) ObjectUtils.getNumber(style, "size", true)));
		xml.append(ObjectUtils.asString("\"/>"));
		xml.append(ObjectUtils.asString("<rFont val=\""));
		xml.append(ObjectUtils.asString(ObjectUtils.getProperty(style, "fontName", true)));
		xml.append(ObjectUtils.asString("\"/>"));
		// If both flags are true, superscript wins and subscript is skipped.
		if ((boolean) (ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(run.getStyle(), "isSuperScript", true)))) {
			xml.append(ObjectUtils.asString("<vertAlign val=\"superscript\"/>"));
		} else if ((boolean) (ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(run.getStyle(), "isSubScript", true)))) {
			xml.append(ObjectUtils.asString("<vertAlign val=\"subscript\"/>"));
		}
		xml.append(ObjectUtils.asString("</"));
		xml.append(ObjectUtils.asString(prefix));
		xml.append(ObjectUtils.asString("rPr>"));

		// xml:space="preserve" is added when a line break is requested or the text contains a
		// space, so the whitespace is kept. The CRLF goes inside <t>, before the text, so it
		// becomes part of the cell value.
		if (newLineForContent || StringClassifier.containsSpace(run.getText())) {
			xml.append(ObjectUtils.asString("<"));
			xml.append(ObjectUtils.asString(prefix));
			xml.append(ObjectUtils.asString("t xml:space=\"preserve\">"));
			if (newLineForContent) {
				xml.append(ObjectUtils.asString("\r\n"));
			}
		} else {
			xml.append(ObjectUtils.asString("<"));
			xml.append(ObjectUtils.asString(prefix));
			xml.append(ObjectUtils.asString("t>"));
		}

		xml.append(ObjectUtils.asString(XmlEscaper.xmlEscape(run.getText())));
		xml.append(ObjectUtils.asString("</"));
		xml.append(ObjectUtils.asString(prefix));
		xml.append(ObjectUtils.asString("t></"));
		xml.append(ObjectUtils.asString(prefix));
		xml.append(ObjectUtils.asString("r>"));

		return xml;
	}
}
