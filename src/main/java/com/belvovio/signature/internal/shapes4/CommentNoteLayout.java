/*
 * Lays out the header text of a cell comment box as positioned TextPath pieces: an author label
 * followed by the cell's name on the first line, and a date label followed by the note text on the
 * second. The constructor stores geometry and zoom factors and calls initialize, which derives the
 * labels, default font, dpi and box sizes that every later layout uses. layoutNotes resets the
 * cursor and calls layoutText once per piece. layoutText and createBounds share the cursor,
 * textWidth, lineHeight and alignment fields, so layoutNotes sets alignment and moves the cursor
 * before each call. getNoteCount runs a full layout lazily to learn the line count.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.RenderElement;
import com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.vendor.spreadsheet.engine.system.util.geometry.graphics.ArcTransform;

import java.util.ArrayList;

class CommentNoteLayout {
    private Worksheet worksheet;
    private Comment comment;
    private float left;
    private float top;
    private float width;
    private float height;
    private double[] guideValues;
    private double[] zoomFactors;
    private int defaultFlags = 528;
    private float dpi;
    private float paddingX;
    private String authorLabel;
    private String dateLabel;
    private Font defaultFont;
    private int alignment;
    private com.belvovio.signature.internal.c.a.c.a.css.FontVisitor fontVisitor;
    private float cursorX;
    private float cursorY;
    private float textWidth;
    private float lineHeight;
    private com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath output;
    private int noteCount = 0;
    private float heightPoints;
    private float widthPoints;
    private float offsetY;
    private float offsetX;
    private float boxWidth;
    private float boxHeight;

    CommentNoteLayout(float left, float top, Comment comment, Worksheet worksheet, double[] zoomFactors,
                      float shapeWidth, float shapeHeight, com.belvovio.signature.internal.c.a.c.a.css.FontVisitor fontVisitor, float
                              paddingX, double[] guideValues) {
        this.left = left;
        this.top = top;
        this.comment = comment;
        this.worksheet = worksheet;
        this.zoomFactors = zoomFactors;
        this.width = shapeWidth;
        this.height = shapeHeight;
        this.fontVisitor = fontVisitor;
        this.paddingX = paddingX;
        this.guideValues = guideValues;
        initialize();
    }

    private void initialize() {
        GlobalizationSettings globSettings = this.worksheet.a().getSettings().getGlobalizationSettings();

        // Labels are the first and second comment title names from the globalization settings,
        // each with a colon appended.
        authorLabel = globSettings.getCommentTitleName(0) + ":";
        dateLabel = globSettings.getCommentTitleName(1) + ":";

        defaultFont = this.worksheet.a().getDefaultStyle().getFont();
        dpi = UnitConverter.getDpi();

        // Integer division, then up to the next multiple of 8: for example s = 2 and r = 5 give
        // (16 + 5) / 8 = 2, then (2 + 1) * 8 = 24.
        int defaultRowHeight = (worksheet.d.s * 8 + worksheet.d.r) / 8;
        defaultRowHeight = (defaultRowHeight + 1) * 8;

        // Example: a value of 1440 at 96 dpi gives 1440 / 20 = 72 points, then 72 * 96 / 72 = 96
        // pixels.
        boxWidth = (float) (int) worksheet.d.a / 20.0F * dpi / 72.0F; // convert from twips to pixels
        boxHeight = defaultRowHeight;

        // heightPoints turns boxWidth back into points scaled by zoomFactors[1], and widthPoints
        // turns boxHeight into points scaled by zoomFactors[0]; below they serve as per-line
        // height and label slot width.
        heightPoints = boxWidth / dpi * 72.0F * (float) zoomFactors[1];
        widthPoints = boxHeight / dpi * 72.0F * (float) zoomFactors[0];
        // offsetY and offsetX convert the shape's width and height from points to pixels.
        offsetY = width / 72.0F * dpi;
        offsetX = height / 72.0F * dpi;
    }

    com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath layoutNotes(int row) throws Exception {
        output = new com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath();

        // All cursor and measurement state is reset, so repeated calls from the same position give
        // the same layout.
        int currentLine = 0;
        textWidth = 0.0F;
        lineHeight = 0.0F;
        cursorX = left;
        cursorY = top;
        // row selects the lines: 0 lays out only the author line, 1 only the date and note line, 2
        // both.
        if (row == 0 || row == 2) {
            // The label uses alignment 259, which createBounds right-aligns inside a slot
            // widthPoints wide; the value after it uses 257, placed one unit scaled by
            // zoomFactors[0] right of the cursor.
            alignment = 259;
            int[] lineArray = new int[] {0};
            com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath textPath = layoutText(authorLabel, widthPoints, boxHeight *
                    (float) zoomFactors[0] + 100.0F, lineArray);
            currentLine = lineArray[0];
            output.add((RenderElement) textPath);

            // layoutText set textWidth to the slot width, so the cursor moves to the start of the
            // value slot.
            cursorX += textWidth;
            String cellName = CellsHelper.cellIndexToName(comment.getRow(), comment.getColumn());

            alignment = 257;
            lineArray[0] = currentLine;
            textPath = layoutText(cellName, width - widthPoints, offsetY - boxHeight * (float) zoomFactors[0], lineArray);
            currentLine = lineArray[0];
            output.add((RenderElement) textPath);

            if (row == 0) {
                return output;
            }
        }

        if (row == 1 || row == 2) {
            // The second line starts back at the left edge, one lineHeight lower; lineHeight is
            // the cell name's height when row is 2 and zero when row is 1.
            cursorX = left;
            cursorY += lineHeight;

            alignment = 259;
            int[] lineArray = new int[] {currentLine};
            com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath textPath = layoutText(dateLabel, widthPoints, boxHeight *
                    (float) zoomFactors[0] + 100.0F, lineArray);
            currentLine = lineArray[0];
            output.add((RenderElement) textPath);

            cursorX += textWidth;

            alignment = 257;
            lineArray[0] = currentLine;
            textPath = layoutText(comment.getNote(), width - widthPoints, offsetY - boxHeight * (float) zoomFactors[0],
                    lineArray);
            currentLine = lineArray[0];
            output.add((RenderElement) textPath);

            // The note's line count plus one for the author line; layoutNotes(0) leaves noteCount
            // unchanged.
            noteCount = 1 + currentLine;
            if (row == 1) {
                return output;
            }
        }

        return output;
    }

    com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath layoutNotes() throws Exception {
        return layoutNotes(2);
    }

    private com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath layoutText(String text, float lineWidth, float clipWidth,
                                                                             int[] lines) throws Exception {
        // The text goes through as a single run in the worksheet's default font, which
        // applyFontFallbacks may replace before layout.
        TextRun body = new TextRun();
        body.text = text;
        body.font = defaultFont;

        ArrayList<TextRun> runs = new ArrayList<>();
        ListUtil.add(runs, body);

        applyFontFallbacks(runs);

        TextBlockLayout textBlock = new TextBlockLayout(runs, clipWidth, (float) zoomFactors[1] * boxWidth, paddingX,
                zoomFactors, alignment, fontVisitor);

        // lines is an out-parameter: its first element receives the block's line count for the
        // caller.
        lines[0] = textBlock.getLineCount();
        textWidth = lineWidth;

        // Example: 3 lines with heightPoints 15 give lineHeight 45, which createBounds then uses
        // to bottom-align the block.
        lineHeight = (float) textBlock.getLineCount() * heightPoints;

        com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath textBox = new com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath();
        textBlock.render(textBox);

        // createBounds must run after textWidth and lineHeight are updated above, since it reads
        // both.
        RectangleF2 bounds = createBounds(textBlock.getWidth(), textBlock.getHeight());

        com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath wrapper = new com.belvovio.signature.internal.vendor.spreadsheet.engine.render.text.TextPath();
        // The rendered box is placed by a transform on a wrapper, built from the bounds' left and
        // top, rather than by moving its contents.
        ArcTransform translateTransform = new ArcTransform(1.0F, 0.0F, 0.0F, 1.0F, bounds.getLeft(), bounds.getTop());

        wrapper.setTransform(translateTransform);
        wrapper.add((RenderElement) textBox);

        return wrapper;
    }

    private RectangleF2 createBounds(float modifiedTextWidth, float modifiedHeaderHeight) {
        float boundLeft;
        // Bottom-aligns the block within the current line span: with cursorY 100, lineHeight 45,
        // block height 40 and zoom 1, the top is 100 + 45 - 40 - 1 = 104.
        float boundTop = cursorY + lineHeight - modifiedHeaderHeight - (float) (1.0 * zoomFactors[1]);

        switch (alignment) {
            case 257:
                boundLeft = cursorX + (float) (1.0 * zoomFactors[0]);
                break;
            case 259:
                // Example: with textWidth 80 and measured width 50 the block starts 29 units right
                // of the cursor, ending one unit before the slot's right edge.
                boundLeft = cursorX + (textWidth - modifiedTextWidth - 1.0F);
                break;
            default:
                boundLeft = cursorX + (float) (1.0 * zoomFactors[0]);
                break;
        }

        return new RectangleF2(boundLeft, boundTop, modifiedTextWidth, modifiedHeaderHeight);
    }

    void setPosition(com.belvovio.signature.internal.drawing.model.PointF2 hierarchyPoint) {
        // Only the stored origin changes; the new position takes effect on the next layoutNotes
        // call.
        left = hierarchyPoint.getX();
        top = hierarchyPoint.getY();
    }

    int getNoteCount() throws Exception {
        // A count of zero or less triggers a full layout of both lines, which sets noteCount as a
        // side effect.
        if (noteCount <= 0) {
            layoutNotes();
        }

        return noteCount;
    }

    int getLastNoteIndex() throws Exception {
        return getNoteCount() - 1;
    }

    private void applyFontFallbacks(ArrayList<TextRun> textRunCollection) throws Exception {
        boolean isFontListUpdated = false;

        Style ds = worksheet.a().getDefaultStyle();

        Font dsFont = ds.o();

        for (TextRun ptr : textRunCollection) {
            // Runs whose font can render their text are left unchanged.
            if (FontRegistry.getFontSettings().canRender(ptr.font.getName(), ptr.font.o(), ptr.text)) {
                continue;
            }

            Font fontToApply = new Font(this.worksheet.a().getWorksheets(), null, false);
            fontToApply.a(ptr.font, null);

            String newFontFamilyName = fontVisitor.getFontSubstitutor().findSubstituteFontName(
                    ptr.font.getName(),
                    ptr.font.o(),
                    false,
                    ptr.text);

            // When no substitute name exists the loop stops, and the whole run list is handed to
            // CellTextMetrics.resolveFontFallbacks instead.
            if (newFontFamilyName == null) {
                isFontListUpdated = true;
                break;
            }

            // Otherwise the run gets a new Font, built from its current font and the substitute
            // family name, in place of the old one.
            fontToApply.a(newFontFamilyName, true, 0);
            ptr.font = fontToApply;
        }

        if (isFontListUpdated) {
            CellTextMetrics.resolveFontFallbacks(textRunCollection, worksheet.a(), false, fontVisitor.getFontSubstitutor());
        }
    }
}
