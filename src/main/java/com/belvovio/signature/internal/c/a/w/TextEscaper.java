package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.HrefBuilder;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.MatchList;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OleStorage;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;

/// <summary>
/// Provides helper methods to convert values between the document formats.
/// </summary>
final class TextEscaper {
    
    // Characters that make a link path invalid.
    private static char[] invalidChars = new char[]{};
    private static PatternMatcher leadingCharLookup = new PatternMatcher("", 0);
    private static PatternMatcher trailingCharLookup = new PatternMatcher("", 0);
    private static PatternMatcher underscoreLookup = new PatternMatcher("", 0);
    private static char[] pathSeparators = new char[]{'\\', '/'};
    private final static KeywordTable presetKeywords = new KeywordTable(
            "table-of-content", "alphabetical-index", "illustration-index", "table-index", "object-index", "user-index", "bibliography", "", "", "", "", //index mapping
            "ArrowShortNarrow", "ArrowMediumNarrow", "ArrowLongNarrow", "ArrowShortMedium", "ArrowMediumMedium", "ArrowLongMedium", "ArrowShortWide", "ArrowMediumWide", "ArrowLongWide", //arrows
            "DiamondShortMedium", "DiamondMediumMedium", "DiamondLongNarrow", "DiamondShortNarrow", "DiamondMediumNarrow", "DiamondMediumWide", "DiamondShortWide", "DiamondLongMedium", "DiamondLongWide",
            "OpenShortMedium", "OpenMediumMedium", "OpenLongNarrow", "OpenShortNarrow", "OpenMediumNarrow", "OpenMediumWide", "OpenShortWide", "OpenLongMedium", "OpenLongWide",
            "OvalShortMedium", "OvalMediumMedium", "OvalLongNarrow", "OvalShortNarrow", "OvalMediumNarrow", "OvalMediumWide", "OvalShortWide", "OvalLongMedium", "OvalLongWide",
            "BlockShortMedium", "BlockMediumMedium", "BlockLongNarrow", "BlockShortNarrow", "BlockMediumNarrow", "BlockMediumWide", "BlockShortWide", "BlockLongMedium", "BlockLongWide"
    );

    static boolean isSupportedCode(int code){
        if (CharacterClassifier.classify(code) == 2) return true;
        if (ObjectUtil.isValidChar(code))
            return true;

        return false;
    }

    /// <summary>
    /// Optionally reads a CompObj record in the stream if exists within an OleStorage object.
    /// </summary>
    /// <param name="storage">The OleStorage object.</param>
    /// <returns>A CompObjRecord or null</returns>
    static CompObjRecord readOptionalRecord(OleStorage storage) throws Exception {
        MemoryStream2 ms = storage.getStream("");
        CompObjRecord compObjRec = null;
        if (ms != null && ms.length() >= 32L) {
            compObjRec = CompObjRecord.fromStorage(storage);
        }

        return compObjRec;
    }

    /// <summary>
    /// Returns the position for an absolute tab in points.
    /// </summary>
    static double getTabPosition(Paragraph paragraph, AbsolutePositionTab tab) {
        double indent = getTabIndent(paragraph, tab);

        Section section = paragraph.getParentSection();

        switch (tab.getAlignment()) {
            case 0:
                return 0;
            case 1:
                return getColumnTabOffset(paragraph, section, indent);
            case 2:
                return section.getPageSetup().getPageWidth() + indent;
            default:
                throw new IllegalStateException("Unexpected alignment value.");
        }
    }

    private static double getColumnTabOffset(Paragraph paragraph, Section section, double offset) {

        double columnWidth;
        if (paragraph.isInCell() && paragraph.getCell() != null) {
            //Use the cell if we can
            CellFormat cellFormat = paragraph.getCell().getCellFormat();
            columnWidth = cellFormat.getWidth() - cellFormat.getLeftPadding() - cellFormat.getRightPadding();
        } else {
            //Otherwise use the section column settings
            SectionProperties sectionProps = section.getSectionProperties();
            double pageWidth = section.getPageSetup().getPageWidth();
            double columnMargins = sectionProps.getColumnSpacing() / 20.0;
            int columnCount = sectionProps.getColumnsCount();
            columnWidth = (pageWidth - (columnCount - 1) * columnMargins) / columnCount;
        }

        return offset + columnWidth / 2;
    }

    private static double getTabIndent(Paragraph paragraph, AbsolutePositionTab tab) {
        ParagraphProperties paraProps = paragraph.getParagraphProperties();
        double offset = 0;
        if (tab.getRelativeTo() == 0) {

            int margin = paraProps.getLineSpacing();

            if (paraProps.getLeftIndent() > margin) {
                offset = (paraProps.getLeftIndent() - margin) / 20.0;
            }
            if (Math.abs(paraProps.getRightIndent()) > margin) {
                offset = (Math.abs(paraProps.getRightIndent()) - margin) / 20.0;
            }

            //If we are aligned to the right then account for the hanging indent
            if (tab.getAlignment() == 2) {
                offset += paraProps.getHangingIndent() / 20.0;
            }
        }

        return offset;
    }

    /// <summary>
    /// Determines the ODF leader-char-code that corresponds to the OOX tab leader char enumeration value.
    /// </summary>
    /// <param name="value">Value</param>
    /// <returns>The ODF leader char code.</returns>
    static int toLeaderCharCode(int value) {
        switch (value) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 5;
            case 3:
                return 0;
            case 4:
                return 3;
        }

        throw new IllegalStateException("Unexpected leader character value.");
    }

    /// <summary>
    /// Determines the ODF Alignment Type that corresponds to the OOX tab alignment enumeration value.
    /// </summary>
    /// <param name="value">Value</param>
    /// <returns>The ODF alignment type.</returns>
    static int toAlignmentCode(int value) {
        switch (value) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }

        throw new IllegalStateException("Unexpected alignment value.");
    }

    /// <summary>
    /// Tests whether the paragraph contains only marker nodes (no text or other inline constructs).
    /// </summary>
    /// <param name="paragraph">Paragraph</param>
    /// <returns>True if the paragraph contains only marker nodes, false otherwise.</returns>
    static boolean hasOnlyMarkerNodes(Paragraph paragraph) {
        for (Node childNode : paragraph.getChildNodes(0, false)) {
            if (childNode.getNodeType() != 18 && childNode.getNodeType() != 17)
                return false;
        }
        return true;
    }

    static String findPropertyValue(OdfImporter importer, String fullEntryPath) {
        for (ManifestEntry entry : importer.getDigitalSignatureEntries()) {
            if (StringUtil.equals(entry.getFullPath(), fullEntryPath))
                return entry.getMediaType();
        }
        return null;
    }

    /// <summary>
    /// Evaluates whether the FldChar instance belongs to one of the automatically numbered field types.
    /// </summary>
    /// <param name="fieldChar">Field char that represents extracted sequence part.</param>
    /// <returns>True if the field represents a sequence. Otherwise, false. </returns>
    static boolean isNumberedField(FieldChar fieldChar) {
        if (fieldChar.getFieldType() != 8 && fieldChar.getFieldType() != 13)
            return false;


        return true;
    }

    /// <summary>
    /// Checks whether the keyword names one of the index types.
    /// </summary>
    /// <param name="fieldCode">The keyword to look up.</param>
    /// <returns>True if the string is an index keyword.</returns>
    static boolean isIndexKeyword(String fieldCode) {
        int index = presetKeywords.lookup(fieldCode);
        switch (index) {
            case 0: //table-of-content
            case 1: //alphabetical-index
            case 2: //illustration-index
            case 3: //table-index
            case 4: //object-index
            case 5: //user-index
            case 6: //bibliography
                return true;
        }
        return false;
    }

    static int scaleBy(int value, double scaleFactor) {
        return (int) (value * scaleFactor);
    }

    /// <summary>
    /// Returns a suggested scale factor based on the line width.
    /// </summary>
    /// <param name="rdWidth">Line width.</param>
    /// <param name="rdHeight">Line height.</param>
    static double getScaleFactor(int rdWidth, int rdHeight) {
        if (!isValidDimensionPair(rdWidth, rdHeight))
            return 1;

        int smallerEdge = rdWidth < rdHeight ? rdWidth : rdHeight; //Get the smallest edge

        if (smallerEdge == 0) return 1;

        return 1000000d / smallerEdge;
    }

    private static boolean isValidDimensionPair(int width, int height) {
        if (width <= 0 || height <= 0) return false;
        if (width >= 500000 && height >= 500000) return false;
        return true;
    }

    /// <summary>
    /// Returns the string representing the angle in tenths of a degree.
    /// </summary>
    /// <param name="angle">The angle in 1/65536 units of a degree.</param>
    /// <returns>The string representing the angle in tenths of a degree.</returns>
    static String formatAngle(int angle) {
        double value = angle / 65536d + (angle < 0 ? 180 : 0);
        value %= 360;
        value *= 10;
        return NumberParser.formatDecimal(value);
    }

    /// <summary>
    /// Computes the scaling value represented as a string from a value in 1/65536 units.
    /// </summary>
    /// <param name="scaling">The integer value in 1/65536 units representing the scaling</param>
    /// <returns>The correct string for the current scaling.</returns>
    static String formatFraction(int scaling) {
        double value = scaling / 65536d;
        return NumberParser.formatDecimal(value);
    }

    static int parseRoundedInt(String value) {
        return ObjectUtil.toInt(NumberParser.parseDouble(value));
    }

    static int parseAngleToInt(String value) {
        String stripped = value.replace("grad", "").replace("", "").replace("", "");
        double angle = NumberParser.parseDouble(stripped);
        if (StringUtil.contains(value, "grad", StringComparison.ORDINAL)) {
            angle = angle * (360 / 400d);
        } else if (StringUtil.contains(value, "", StringComparison.ORDINAL)) {
            angle = angle * 180 / Math.PI;
        } else {
            angle = NumberParser.parseDouble(stripped);
        }
        return ObjectUtil.toInt(angle);
    }

    /// <summary>
    /// Returns the trimmed text that follows the given switch, up to the next backslash.
    /// </summary>
    static String getSwitchArgument(String fieldCode, String switchName) {
        if (!StringUtil2.hasText(fieldCode))
            return "";

        int switchIndex = StringUtil.indexOf(fieldCode, switchName, StringComparison.ORDINAL);
        if (switchIndex == -1)
            return "";

        int start = switchIndex + switchName.length();
        int end = StringUtil.indexOfFrom(fieldCode, "\\", start, StringComparison.ORDINAL);
        if (end == -1)
            end = fieldCode.length();
        return StringUtil.trim(fieldCode.substring(start, end), ' ');
    }

    /// <summary>
    /// Returns the quoted text of the "\@" switch, or null if there is none.
    /// </summary>
    static String getFormatSwitchValue(String fieldCode) {
        int switchIndex = StringUtil.indexOf(fieldCode, "\\@", StringComparison.ORDINAL);
        if (switchIndex == -1)
            return null;

        int start = StringUtil.indexOfFrom(fieldCode, "\"", switchIndex, StringComparison.ORDINAL) + 1;
        int end = StringUtil.indexOfFrom(fieldCode, "\"", start, StringComparison.ORDINAL);
        if (end != -1)
            return fieldCode.substring(start, end);
        return null;
    }

    /// <summary>
    /// Returns the name that follows "SET " in the field code.
    /// </summary>
    static String getSetFieldName(String fieldCode) {
        if (!StringUtil2.hasText(fieldCode))
            return "";

        int setIndex = StringUtil.indexOf(fieldCode, "SET ", StringComparison.ORDINAL);
        if (setIndex == -1)
            return "";

        String rest = StringUtil.trim(fieldCode.substring(setIndex + 4), ' ');
        int end = StringUtil.indexOf(rest, "\"", StringComparison.ORDINAL);
        if (end == -1)
            end = StringUtil.indexOf(rest, " ", StringComparison.ORDINAL);
        return StringUtil.trim(StringUtil.trim(rest.substring(0, end != -1 ? end : rest.length()), ' '), '"');
    }

    /// <summary>
    /// Returns the quoted or space delimited argument that follows the given switch.
    /// </summary>
    static String getQuotedSwitchArgument(String fieldCode, String switchName) {
        if (!StringUtil2.hasText(fieldCode))
            return "";

        int switchIndex = StringUtil.indexOf(fieldCode, switchName, StringComparison.ORDINAL);
        if (switchIndex == -1)
            return "";

        int start = switchIndex + switchName.length();
        String delimiter = StringUtil.indexOfFrom(fieldCode, "\"", start, StringComparison.ORDINAL) != -1 ? "\"" : " ";
        int open = StringUtil.indexOfFrom(fieldCode, delimiter, start, StringComparison.ORDINAL);
        if (open == -1)
            return "";

        open++;
        int close = StringUtil.indexOfFrom(fieldCode, "\"", open, StringComparison.ORDINAL);
        if (close == -1)
            close = StringUtil.indexOfFrom(fieldCode, " ", open, StringComparison.ORDINAL);
        return fieldCode.substring(open, close != -1 ? close : fieldCode.length());
    }

    /// <summary>
    /// Returns the numbering format for a "\*" switch with a roman or alphabetic argument, otherwise null.
    /// </summary>
    static String getNumberFormatSwitch(String fieldCode) {
        if (StringUtil.indexOf(fieldCode, "\\*", StringComparison.ORDINAL) == -1)
            return null;
        if (StringUtil.indexOf(fieldCode, "ROMAN", StringComparison.ORDINAL) != -1)
            return "";
        if (StringUtil.indexOf(fieldCode, "roman", StringComparison.ORDINAL) != -1)
            return "";
        if (StringUtil.indexOf(fieldCode, "ALPHABETIC", StringComparison.ORDINAL) != -1)
            return "";
        if (StringUtil.indexOf(fieldCode, "alphabetic", StringComparison.ORDINAL) != -1)
            return "";
        return null;
    }

    /// <summary>
    /// Returns the "\*" switch text for the numbering format keyword, or null if it is not known.
    /// </summary>
    static String getNumberFormatSwitchText(String format) {
        switch (presetKeywords.lookup(format)) {
            case 7:
                return " \\* ROMAN";
            case 8:
                return " \\* roman";
            case 9:
                return " \\* ALPHABETIC";
            case 10:
                return " \\* alphabetic";
            default:
                return null;
        }
    }

    static String getFileNameDisplay(String fieldCode) {
        if (StringUtil.indexOf(fieldCode, "", StringComparison.ORDINAL) != -1)
            return "full";
        return "name-and-extension";
    }

    static String getFileNameFieldCode(String display) {
        String switchValue;
        if (!"path".equals(display) && !"full".equals(display))
            switchValue = null;
        else
            switchValue = "";

        if (switchValue == null)
            return "FILENAME";
        return StringUtil.format("FILENAME \\* \\{0} \\*", switchValue);
    }

    /// <summary>
    /// Converts a scaling value in 1/65536 units into a percentage string.
    /// </summary>
    /// <param name="scaling">The scaling value in 1/65536 units</param>
    /// <returns>The percentage string.</returns>
    static String formatScaledPercent(int scaling) {
        double value = scaling / 65536d;
        value = ImageData.normalize(value);
        double percentage = (value - 0.5) * 2.0;
        return toPercentString(percentage);
    }

    /// <summary>
    /// Converts a ODF percentage to an OOXML measurement.
    /// </summary>
    static int parsePercentToInt(String scaling) {
        double percentValue = parsePercentValue(scaling);
        percentValue /= 2f;
        percentValue += 0.5;
        percentValue = ImageData.round(percentValue);
        return ObjectUtil.toInt(percentValue);
    }

    /// <summary>
    /// Computes the doubled zoom value represented as a percentage string from a value in 1/65536 units.
    /// </summary>
    /// <param name="zoom">The integer value in 1/65536 units representing the scaling</param>
    /// <returns>The correct string for the current scaling.</returns>
    static String formatDoubledPercent(int zoom) {
        double nZoom = zoom << 1;
        return toPercentString(nZoom / 65536d);
    }

    static int parseHalfPercent(String zoomValue) {
        double i = parsePercentValue(zoomValue) / 2f;
        return ObjectUtil.toInt(i);
    }

    /// <summary>
    /// Computes the zoom value represented as a percentage string from a value in 1/65536 units.
    /// </summary>
    /// <param name="zoom">The integer value in 1/65536 units representing the scaling</param>
    /// <returns>The correct string for the current scaling.</returns>
    static String formatPercent(int zoom) {
        double value = zoom / 65536d;
        return toPercentString(value);
    }


    static int parsePercent(String zoomValue) {
        double i = parsePercentValue(zoomValue);
        return ObjectUtil.toInt(i);
    }

    private static String toPercentString(double value) {
        value = MathUtil.truncate(value * 100);
        return NumberParser.formatNumber(value) + "%";
    }

    private static double parsePercentValue(String zoomValue) {
        zoomValue = zoomValue.replace("%", "");
        double d = NumberParser.parseDouble(zoomValue);
        d /= 100f;
        return d;
    }

    static int parseYearsToMonths(String page) {
        if (NumberParser.isNumeric(page)) {
            double i = 1.0;
            return ObjectUtil.toIntValue(i * 12);
        } else if (StringUtil.contains(page, "%", StringComparison.ORDINAL)) {
            double i = NumberParser.parseDouble(page.replace("%", ""));
            i /= 100;
            return ObjectUtil.toIntValue(i * 12);
        } else {
            return CssLengthParser.parseLength(page);
        }
    }

    static double getBorderStyleWidth(int lineStyle, int points) {
        double width = points / 8d;
        switch (lineStyle) {
            case 3:
                width *= 3;
                break;
            case 10:
                width *= 5;
                break;
            case 11:
            case 12:
                width *= 2.5d;
                break;
            case 13:
                width *= 1.5d;
                break;
            case 14:
            case 15:
                width *= 2;
                break;
            case 16:
                width *= 3;
                break;
            case 17:
            case 18:
                width *= 3.25d;
                break;
            case 19:
                width *= 3;
                break;
            case 20:
                width *= 3;
                break;
            case 21:
                width *= 5;
                break;
            case 24:
            case 25:
                width *= 3d / 2;
                break;
        }

        return width;
    }

    static int getBorderWidthInTwips(Border border, double borderWidth) {
        switch (border.getLineStyle()) {
            case 3:
                borderWidth /= 3d;
                break;
            case 10:
                borderWidth /= 5d;
                break;
            case 11:
            case 12:
                borderWidth /= 2.5d;
                break;
            case 13:
                borderWidth /= 1.5d;
                break;
            case 14:
            case 15:
                borderWidth /= 2d;
                break;
            case 16:
                borderWidth /= 3d;
                break;
            case 17:
            case 18:
                borderWidth /= 3.25d;
                break;
            case 19:
                borderWidth /= 3;
                break;
            case 20:
                borderWidth /= 3;
                break;
            case 21:
                borderWidth /= 5d;
                break;
            case 24:
            case 25:
                borderWidth /= 1.5d;
                break;
        }

        final double pointsPerCentimetre = 28.34645669291339;
        borderWidth *= pointsPerCentimetre;
        int eighthPoints = MathUtils.round(borderWidth * 8);
        // If the value is not zero but rounded as zero due to approximation issues, set the resulting value to 1
        if (eighthPoints == 0 && borderWidth > 0)
            eighthPoints = 1;
        return eighthPoints;
    }

    static Shading applyShadingColor(String fillColor, Shading shading) {
        if (shading == null)
            shading = new Shading();
        shading.setBackgroundColor("transparent".equals(fillColor) ? Color2.EMPTY : parseColor(fillColor));
        return shading;
    }

    /// <summary>
    /// Provides the style names for the shape head or tail based on the
    /// arrow style and size from the source document.
    /// </summary>
    static ValuePair2 getArrowEndStyle(DefaultStyle drawingStyle, int arrowIndex, boolean startArrow) {
        int arrowSize = 1; //set default
        final int expectedFill = startArrow ? 467 : 469;
        if (drawingStyle.hasProperty(expectedFill)) {
            arrowSize = (Integer) drawingStyle.getProperty(expectedFill); //set the current arrow size
        }

        String typeAndSize = StringUtil.format("{0}{1}", AlignmentConverter.getArrowTypeName(arrowIndex), arrowSize);

        int value = presetKeywords.lookup(typeAndSize);

        switch (value) {
            case 11:
                return createArrowStyle("msArrowEnd_20_1", "msArrowEnd 1", "", "");
            case 12:
                return createArrowStyle("msArrowEnd_20_2", "msArrowEnd 2", "", "");
            case 13:
                return createArrowStyle("msArrowEnd_20_3", "msArrowEnd 3", "", "");
            case 14:
                return createArrowStyle("msArrowEnd_20_4", "msArrowEnd 4", "", "");
            case 15:
                return createArrowStyle("msArrowEnd_20_5", "msArrowEnd 5", "", "");
            case 16:
                return createArrowStyle("msArrowEnd_20_6", "msArrowEnd 6", "", "");
            case 17:
                return createArrowStyle("msArrowEnd_20_7", "msArrowEnd 7", "", "");
            case 18:
                return createArrowStyle("msArrowEnd_20_8", "msArrowEnd 8", "", "");
            case 19:
                return createArrowStyle("msArrowEnd_20_9", "msArrowEnd 9", "", "");
            case 20:
                return createArrowStyle("msArrowDiamondEnd_20_1", "msArrowDiamondEnd 1", "", "");
            case 21:
                return createArrowStyle("msArrowDiamondEnd_20_2", "msArrowDiamondEnd 2", "", "");
            case 22:
                return createArrowStyle("msArrowDiamondEnd_20_3", "msArrowDiamondEnd 3", "", "");
            case 23:
                return createArrowStyle("msArrowDiamondEnd_20_4", "msArrowDiamondEnd 4", "", "");
            case 24:
                return createArrowStyle("msArrowDiamondEnd_20_5", "msArrowDiamondEnd 5", "", "");
            case 25:
                return createArrowStyle("msArrowDiamondEnd_20_6", "msArrowDiamondEnd 6", "", "");
            case 26:
                return createArrowStyle("msArrowDiamondEnd_20_7", "msArrowDiamondEnd 7", "", "");
            case 27:
                return createArrowStyle("msArrowDiamondEnd_20_8", "msArrowDiamondEnd 8", "", "");
            case 28:
                return createArrowStyle("msArrowDiamondEnd_20_9", "msArrowDiamondEnd 9", "", "");
            case 29:
                return createArrowStyle("msArrowOpenEnd_20_1", "msArrowOpenEnd 1", "", "");
            case 30:
                return createArrowStyle("msArrowOpenEnd_20_2", "msArrowOpenEnd 2", "", "");
            case 31:
                return createArrowStyle("msArrowOpenEnd_20_3", "msArrowOpenEnd 3", "", "");
            case 32:
                return createArrowStyle("msArrowOpenEnd_20_4", "msArrowOpenEnd 4", "", "");
            case 33:
                return createArrowStyle("msArrowOpenEnd_20_5", "msArrowOpenEnd 5", "", "");
            case 34:
                return createArrowStyle("msArrowOpenEnd_20_6", "msArrowOpenEnd 6", "", "");
            case 35:
                return createArrowStyle("msArrowOpenEnd_20_7", "msArrowOpenEnd 7", "", "");
            case 36:
                return createArrowStyle("msArrowOpenEnd_20_8", "msArrowOpenEnd 8", "", "");
            case 37:
                return createArrowStyle("msArrowOpenEnd_20_9", "msArrowOpenEnd 9", "", "");
            case 38:
                return createArrowStyle("msArrowOvalEnd_20_1", "msArrowOvalEnd 1", "", "");
            case 39:
                return createArrowStyle("msArrowOvalEnd_20_2", "msArrowOvalEnd 2", "", "");
            case 40:
                return createArrowStyle("msArrowOvalEnd_20_3", "msArrowOvalEnd 3", "", "");
            case 41:
                return createArrowStyle("msArrowOvalEnd_20_4", "msArrowOvalEnd 4", "", "");
            case 42:
                return createArrowStyle("msArrowOvalEnd_20_5", "msArrowOvalEnd 5", "", "");
            case 43:
                return createArrowStyle("msArrowOvalEnd_20_6", "msArrowOvalEnd 6", "", "");
            case 44:
                return createArrowStyle("msArrowOvalEnd_20_7", "msArrowOvalEnd 7", "", "");
            case 45:
                return createArrowStyle("msArrowOvalEnd_20_8", "msArrowOvalEnd 8", "", "");
            case 46:
                return createArrowStyle("msArrowOvalEnd_20_9", "msArrowOvalEnd 9", "", "");
            case 47:
                return createArrowStyle("msArrowStealthEnd_20_1", "msArrowStealthEnd 1", "", "");
            case 48:
                return createArrowStyle("msArrowStealthEnd_20_2", "msArrowStealthEnd 2", "", "");
            case 49:
                return createArrowStyle("msArrowStealthEnd_20_3", "msArrowStealthEnd 3", "", "");
            case 50:
                return createArrowStyle("msArrowStealthEnd_20_4", "msArrowStealthEnd 4", "", "");
            case 51:
                return createArrowStyle("msArrowStealthEnd_20_5", "msArrowStealthEnd 5", "", "");
            case 52:
                return createArrowStyle("msArrowStealthEnd_20_6", "msArrowStealthEnd 6", "", "");
            case 53:
                return createArrowStyle("msArrowStealthEnd_20_7", "msArrowStealthEnd 7", "", "");
            case 54:
                return createArrowStyle("msArrowStealthEnd_20_8", "msArrowStealthEnd 8", "", "");
            case 55:
                return createArrowStyle("msArrowStealthEnd_20_9", "msArrowStealthEnd 9", "", "");
            default:
                return createArrowStyle("msArrowEnd_20_5", "msArrowEnd 5", "", "");
        }
    }

    private static ValuePair2 createArrowStyle(String name, String displayName, String width, String length) {
        ValuePair2 vp = new ValuePair2();
        vp.setName(name);
        vp.setDisplayName(displayName);
        vp.setFirstValue(width);
        vp.setSecondValue(length);
        return vp;
    }

    /// <summary>
    /// Returns the string representing a value that is one-half of the integer numeric representing the value.
    /// </summary>
    static String formatHalfValue(Object sender) {
        return StringUtil.format("", NumberParser.formatNumber(((Integer) sender).intValue() / 2d));
    }

    static AttributeValue parseItalicStyle(String fontStyle) {
        if ("italic".equals(fontStyle))
            return AttributeValue.ITALIC;

        return AttributeValue.NORMAL;
    }

    static AttributeValue parseBoldStyle(OdfImporter importer, String value) {
        //Set the bold attribute if required
        if ("normal".equals(value)) return AttributeValue.NORMAL;
        if (!"bold".equals(value))
            importer.warnImportValue(256, "style:text-properties", "fo:font-weight", value);
        return AttributeValue.ITALIC;
    }

    /// <summary>
    /// Returns the ratio as a percentage string such as "50% 100%".
    /// </summary>
    static String formatPercentOfRatio(Object nominatorDivObject, Object denominatorDivObject) {

        Integer nominatorDiv = (Integer) nominatorDivObject;
        Integer denominatorDiv = (Integer) denominatorDivObject;

        int denominatorDivIntValue = denominatorDiv.intValue();
        int result = denominatorDivIntValue == 0 ? 0 :
                MathUtils.round((nominatorDiv.intValue() * 100.0) / denominatorDivIntValue);
        if (Math.abs(result) > 100) {
            result = Integer.signum(result) * 100;
        }

        return StringUtil.format("{0}% 100%", NumberParser.formatNumber(result));
    }

    static int getPercentOfValue(String value, int nominalValue) {
        int percentSymbolIndex = StringUtil.indexOf(value, "%", StringComparison.ORDINAL);
        String superscriptPos = getScriptPosition(value);
        if (StringUtil2.hasText(superscriptPos) || percentSymbolIndex == -1)
            return 0;

        value = value.substring(0, 0 + percentSymbolIndex); //Example mapping: "65%"
        int iSetValue = MathUtils.round(NumberParser.parseDouble(value));
        return MathUtils.round(iSetValue * nominalValue / 100d);
    }

    /// <summary>
    /// Returns the HTML color string for the drawing color.
    /// </summary>
    static String colorToHex(Color2 color, boolean ignoreDefaultColor) {
        if (ignoreDefaultColor && color.isEmpty())
            color = Color2.DEFAULT_COLOR;
        else if (Color2.isSameColor(color, Color2.TRANSPARENT))
            return "transparent";
        else if (color.isEmpty()) return "";
        if (Color2.isSameColor(color, new Color2(239, 240, 2 ,0)))
            return "";

        String strAlpha = (color.getAlpha() == 255 || color.getAlpha() == 0 ? "" : NumberParser.toHexByte(color.getAlpha()));
        String strRed = NumberParser.toHexByte(color.getRed());
        String strGreen = NumberParser.toHexByte(color.getGreen());
        String strBlue = NumberParser.toHexByte(color.getBlue());

        return StringUtil.format("#{0}{1}{2}{3}", strAlpha , strRed, strGreen, strBlue);
    }

    static String colorToHexString(Color2 color) {
        return colorToHex(color, true);
    }

    static Color2 parseColor(String color) {
        if ("transparent".equals(color))
            return Color2.TRANSPARENT;

        if (color.charAt(0) != '#')
            return Color2.EMPTY;

        String stripped = StringUtil.trimLeading(color, '#');
        if (stripped.length() == 6) {
            return new Color2(NumberParser.parseHex(stripped.substring(0, 0 + 2)),
                    NumberParser.parseHex(stripped.substring(2, 2 + 2)),
                    NumberParser.parseHex(stripped.substring(4, 4 + 2)));
        } else if (stripped.length() == 8) {
            return new Color2(
                    NumberParser.parseHex(stripped.substring(0, 0 + 2)),
                    NumberParser.parseHex(stripped.substring(2, 2 + 2)),
                    NumberParser.parseHex(stripped.substring(4, 4 + 2)),
                    NumberParser.parseHex(stripped.substring(6, 6 + 2))); // ARGB
        }
        return Color2.EMPTY;
    }

    private static int parsePercentOrFraction(String value, boolean invert) {
        double color;

        if (StringUtil.contains(value, "%", StringComparison.ORDINAL)) {
            value = value.replace("%", "");
            double percent = NumberParser.parseDouble(value);
            color = percent / 100;
        } else {
            color = NumberParser.parseDouble(value);
        }

        if (invert)
            color = 1 - color;

        return ObjectUtil.toInt(color);
    }

    static int parseNormalPercent(String value) {
        return parsePercentOrFraction(value, false);
    }

    static int parseInvertedPercent(String value) {
        return parsePercentOrFraction(value, true);
    }

    /// <summary>
    /// Formats a percentage value in 1/65536 units as a string in the form "25%".
    /// </summary>
    /// <param name="value">A percentage value in 1/65536 units</param>
    /// <param name="reverse">True if the value should be reversed relative to the value of 100%</param>
    /// <returns>A string in the form "25%".</returns>
    private static String formatPercentInt(int value, boolean reverse) {
        double percent = value / 65536d * 100;
        percent = MathUtil.truncate(percent);
        if (reverse)
            percent = 100 - percent;
        return StringUtil.format("{0}%", NumberParser.formatNumber(percent));
    }

    static String formatDirectPercent(int value) {
        return formatPercentInt(value, false);
    }

    static String formatInvertedPercent(int value) {
        return formatPercentInt(value, true);
    }

    /// <summary>
    /// Returns the scaled shading color (a combination of the background and foreground color).
    /// </summary>
    static String getShadingHex(Shading shading) {
        Color2 foregroundColor = shading.getForegroundColor();
        Color2 backgroundColor = shading.getBackgroundColor();
        int texture = shading.getTexture();

        String shadingHexColor;
        if (texture != 0 && texture != 65535) {
            double scaleFactor = AlignmentConverter.getTextureScale(texture);

            boolean foreAlphaTransparent = foregroundColor.getAlpha() != 255 && foregroundColor.getAlpha() != 0;
            String strAlpha =  (foreAlphaTransparent
                    ? blendColorComponent(foregroundColor, backgroundColor, foregroundColor.getAlpha(), backgroundColor.getAlpha(), scaleFactor)
                    : "");

            String strRed = blendColorComponent(foregroundColor, backgroundColor, foregroundColor.getRed(), backgroundColor.getRed(), scaleFactor);
            String strGreen = blendColorComponent(foregroundColor, backgroundColor, foregroundColor.getGreen(), backgroundColor.getGreen(), scaleFactor);
            String strBlue = blendColorComponent(foregroundColor, backgroundColor, foregroundColor.getBlue(), backgroundColor.getBlue(), scaleFactor);

            shadingHexColor = StringUtil.format("#{0}{1}{2}{3}", strAlpha, strRed, strGreen, strBlue);
        } else {
            if (!backgroundColor.isEmpty() && !Color2.isSameColor(backgroundColor, Color2.TRANSPARENT)) {
                shadingHexColor = colorToHex(backgroundColor, true);
            } else {
                shadingHexColor = null;
            }
        }

        return shadingHexColor;
    }

    private static String blendColorComponent(Color2 foregroundColor, Color2 backgroundColor, int foregroundAlphaComp, int backgroundAlphaComp, double scaleFactor) {
        if (MathUtils.isApproxEqual(scaleFactor, 1)) {
            return NumberParser.toHexByte(foregroundColor.isEmpty() ? backgroundAlphaComp : foregroundAlphaComp);
        } else if (foregroundAlphaComp == 0 && backgroundAlphaComp == 0) {
            if (foregroundColor.isEmpty() && !backgroundColor.isEmpty()) {
                return NumberParser.toHexByte((byte)(backgroundAlphaComp - backgroundAlphaComp * scaleFactor) & 0xFF);
            } else {
                return NumberParser.toHexByte((byte)(0xff - 0xff * scaleFactor) & 0xFF);
            }
        } else if (foregroundAlphaComp == 255) {
            return NumberParser.toHexByte(backgroundAlphaComp);
        } else {
            //For mixed color we calculate the resulting value by 'subtracting' the scaling factor off of the difference between the two
            int comp = (byte)(Math.max(foregroundAlphaComp, backgroundAlphaComp) - Math.abs(foregroundAlphaComp - backgroundAlphaComp) * scaleFactor) & 0xff;
            return NumberParser.toHexByte(comp);
        }
    }

    /// <summary>
    /// Retrieves a boolean property value and returns the specified string based on that value.
    /// </summary>
    /// <param name="_paragraphItem">The _paragraph item.</param>
    /// <param name="runAttr">The run attribute.</param>
    /// <param name="nodeProperty">The node property.</param>
    /// <param name="prefixString">The string item to return if the property is true.</param>
    /// <returns>The value of the prefixString if the property value is true, otherwise the method returns null</returns>
    static String getFlagValue(AttributeValue _paragraphItem, RunAttributes runAttr, int nodeProperty, String prefixString) {
        return getFlagValueOrDefault(_paragraphItem, runAttr, nodeProperty, prefixString, null);
    }

    /// <summary>
    /// Retrieves a boolean property value and returns the specified string based on that value.
    /// </summary>
    /// <param name="attributeValue">A _paragraph item object that contains the attributes for a paragraph and any runs.</param>
    /// <param name="runAttr">The _paragraph run attributes that store flags for the _paragraph runs.</param>
    /// <param name="nodeProperty">The node property to check.</param>
    /// <param name="prefixString">The prefix string to return.</param>
    /// <param name="defaultString">The default string value if the property is false.</param>
    /// <returns>The value of the prefixString if the property value is true, the default string if it is false, or null if it is not set.</returns>
    static String getFlagValueOrDefault(AttributeValue attributeValue, RunAttributes runAttr, int nodeProperty, String prefixString, String defaultString) {
        String targetString = null;

        Object boolObject = attributeValue.getValue(runAttr, nodeProperty);
        if (boolObject != null) {
            boolean isTrue = (Boolean) boolObject;

            // If the condition is true, return the prefix string, otherwise the default string
            if (isTrue) {
                targetString = prefixString;
            } else {
                targetString = defaultString;
            }
        }
        return targetString;
    }

    private static final char UNDERSCORE_CHAR = '_';
    /// <summary>
    /// Un-escapes encoded hex values in the given string.
    /// </summary>
    /// <param name="input">The string to decode.</param>
    /// <returns>The un-escaped string.</returns>
    static String decodeUnderscoreEscapes(String input) {
        if (!StringUtil2.hasText(input))
            return input;

        boolean onlyAlphaNumericAndUnderscores = true;

        int underscoreCount = 0;
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (!(StringUtil2.isLetterOrDigit(ch) || ch == UNDERSCORE_CHAR)) {
                onlyAlphaNumericAndUnderscores = false;
                break;
            } else if (ch == UNDERSCORE_CHAR) {
                underscoreCount++;
            }
        }
        if (onlyAlphaNumericAndUnderscores && underscoreCount < 2)
            return input;
        String processed = input;
        final MatchList matches = underscoreLookup.matchAll(input);
        for (Match2 match : matches) {
            final String matchString = match.getValue();
            if (StringUtil2.hasText(matchString)) {
                String revertedHex = StringUtil.trim(matchString, UNDERSCORE_CHAR);
                processed = processed.replace(matchString, Character.toString((char) NumberParser.parseHex(revertedHex)));
            }
        }

        return processed;
    }

    /// <summary>
    /// Replaces matched characters with their hexadecimal code surrounded by underscores.
    /// </summary>
    /// <param name="input">The input string value.</param>
    /// <returns>An encoded string value.</returns>
    static String encodeIdentifier(String input) {
        boolean isNumeric = true;
        if (!StringUtil2.hasText(input))
            return input;

        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (!(StringUtil2.isLetter(ch) || (StringUtil2.isDigit(ch) && i != 0) || (ch == UNDERSCORE_CHAR) && i != 0)) {
                isNumeric = false;
                break;
            }
        }
        if (isNumeric)
            return input;

        String processed = input;
        String leadingChar = input.substring(0, 1);
        final MatchList leadingMatches = leadingCharLookup.matchAll(leadingChar);

        if (leadingMatches.getCount() > 0) {
            final Match2 leadingMatch = leadingMatches.get(0);
            final String revertedHex = NumberParser.toHexChar(leadingMatch.getValue().charAt(0));
            final String escapedHex = StringUtil.format("{0}{1}", StringUtil.format("_{0}_", revertedHex), input.substring(1));
            processed = escapedHex;
        }

        String remainingText = input.substring(1);

        final MatchList matches = trailingCharLookup.matchAll(remainingText);
        for (Match2 match : matches) {
            String revertedHex = NumberParser.toHexChar(match.getValue().charAt(0));
            String replacedHex = StringUtil.format("_{0}_", revertedHex);
            processed = processed.replace(match.getValue(), replacedHex);
        }
        return processed;
    }

    static String resolveLinkPath(String word, String baseDirectory, boolean simpleHyperlink) {
        String linkSrc = word;
        if (!simpleHyperlink) {
            final HyperlinkField hyperlinkFieldCode = HyperlinkField.parseFieldCode(word);
            linkSrc = hyperlinkFieldCode.getHRef();
        }

        if (HrefBuilder.isAbsoluteUri(linkSrc)) {
            return linkSrc;
        }

        if (!isValidLinkPath(linkSrc))
            return "";
        String targetTarget = "";
        if (!HrefBuilder.isRootedUri(linkSrc)) {
            String lastPathSegment = StringUtil.lastSegmentOf(linkSrc, pathSeparators);
            String sourceFileName = HrefBuilder.combinePath(baseDirectory, lastPathSegment);
            targetTarget = HrefBuilder.toUri(sourceFileName);
        } else {
            targetTarget = HrefBuilder.getUriPath(linkSrc);
        }

        targetTarget = targetTarget.replace("\\", "/");
        return targetTarget;
    }

    static boolean hasVisibleBorder(String border) {
        if ("none".equals(border))
            return false;
        else if (CssLengthParser.parseLength(StringUtil.split(border, ' ')[1]) <= 0) return false;

        return true;
    }

    static String normalizeUri(String originalTargetPath) {
        return HrefBuilder.normalize(originalTargetPath);
    }

    static String getScriptPosition(String position) {
        if (StringUtil.startsWith(position, "super", StringComparison.ORDINAL))
            return "super";
        else if (StringUtil.startsWith(position, "sub", StringComparison.ORDINAL))
            return "sub";
        return "";
    }

    static String getPathName(String packageRelativePath) {
        return StringUtil.trimLeading(packageRelativePath, '/');
    }

    static String toAbsolutePath(String name) {
        return "/" + name;
    }


    static boolean isKnownPartPath(String absolutePartPath) {
        if ("/content.xml".equals(absolutePartPath) || "/meta.xml".equals(absolutePartPath)
                || "/settings.xml".equals(absolutePartPath) || "/styles.xml".equals(absolutePartPath))
            return true;

        return false;
    }

    static boolean isEncryptedEntry(PackagePart source, ArrayList<ManifestEntry> manifestEntries) {
        if (manifestEntries != null) {
            for (ManifestEntry entry : manifestEntries) {
                if (StringUtil.equals(entry.getDecodedPath(), source.getName()))
                    return entry.isEncrypted();
            }
        }
        return false;
    }

    private static boolean isValidLinkPath(String path) {
        return StringUtil2.hasText(path) && StringUtil.indexOfAny(path, invalidChars) == -1;
    }
}
