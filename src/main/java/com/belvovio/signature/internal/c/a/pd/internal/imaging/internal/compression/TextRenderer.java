/*
 * Renders a text layer into a raster image and writes the result back into the layer's bounds and
 * pixel cache. Construction captures the text box size, the PsdImage container (if any), whether
 * its load options ask for a fixed frame, and a LineBuffer sized to the text width. render runs
 * applyTemplate, which reads engine-data metrics, decides whether a relayout is needed and lays
 * out lines. During layout, runs are split by fallback font, wrapped by TextLineLayouter and
 * rasterized glyph by glyph into RleSegment pixel strips stored in lines. renderImage then
 * measures and trims those lines, composites each one by alignment, applies any resampling
 * transform, and resizes the layer. The shared mutable state is lines, boxSize and wrapped, and
 * render must run for this to happen.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression;

import com.belvovio.signature.internal.c.a.pd.internal.brushes.StampAnnotation2;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.PixelDataFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RasterImage3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RawDataSettings2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RecordingGraphics;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Size2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.exporters.ArgbBlender;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.cache.CachedRasterImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rastercache.PixelCacheImage;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PartialRasterLoader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.PixelCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.ColorEncoder;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.MatrixFactory;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layout.LineBuffer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.loading.RasterLoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterSurface;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.LayerRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.TextLayerData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.TransformAnalyzer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.TransformedRaster;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textengine.FontEntry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textengine.ParagraphSheet;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.TextEngineData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.textengine.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.CharUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Converter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.util.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.util.Iterator;
import java.util.List;

public class TextRenderer {
    /**
     * Fill used to clear each per-character canvas before the character is drawn, so pixels
     * outside the glyph stay zero for the ink scans.
     */
    public static final Color2 TRANSPARENT = Color2.getTransparent();
    /**
     * Layer being rendered; renderImage and resizeCanvas move its edges and may replace its pixel
     * cache and channel data.
     */
    private final LayerRecord source;
    /**
     * Null when the layer's container is not a PsdImage; it then supplies no default font name and
     * is passed as a null owner to the raster images created here.
     */
    private final PsdImage context;
    /**
     * Per-line segment store shared by layout, measurement, overflow breaking and rasterization;
     * its width comes from getTextBounds at construction.
     */
    private final LineBuffer lines;
    /**
     * Segment list walked by measureContent to accumulate a vertical extent into topmostY.
     */
    private final ObjectList<RleSegment> segments = new ObjectList<RleSegment>();
    /**
     * Text box size, first taken from the layer's box bounds and then replaced by the scaled
     * engine bounds in applyTemplate; an empty box disables both the width override and the
     * overflow breaking.
     */
    private final SizeF2 boxSize = new SizeF2();
    /**
     * Taken from the first paragraph sheet; when true, renderImage stops at the first line wider
     * than the box, and when false, breakOverflowLines may move segments down.
     */
    private boolean wrapText = true;
    /**
     * Set by render and forced to true when the engine text no longer matches the layer text.
     */
    private boolean wrapped = false;
    /**
     * True only when the container's load options are RasterLoadOptions reporting a fixed frame;
     * it keeps renderImage from narrowing the width to the box.
     */
    private final boolean hasFrame;
    /**
     * Holds the small-cap, superscript and subscript values copied from engine data, and splits
     * run text into fallback-font pieces.
     */
    private final ImageDataBlock metrics = new ImageDataBlock();
    /**
     * Optional raw-data settings; only when they are present does applyColorSpace write CMYK
     * channel data.
     */
    private RawDataSettings2 imageData;

    /**
     * Order matters here: boxSize must be filled before getTextBounds runs, because getTextBounds
     * reads it to size the LineBuffer.
     */
    public TextRenderer(LayerRecord source) {
        this.source = source;
        // SizeF2.CloneTo(SizeF2) применяет значения к выходному объекту.
        source.getBoxBounds().getSize().CloneTo(boxSize);
        // tryCast gives null rather than throwing when the container is some other type, and the
        // hasFrame test below relies on that null.
        this.context = TypeHelper.tryCast(source.getContainer(), PsdImage.class);
        this.hasFrame = context != null && context.getImageOptions().getLoadOptions() instanceof RasterLoadOptions &&
                ((RasterLoadOptions) context.getImageOptions().getLoadOptions()).hasFixedFrame();
        // Without TextLayerData this is the layer's own width; otherwise it is the rounded box
        // width.
        int width = getTextBounds().getWidth();
        this.lines = new LineBuffer(width);
    }

    /**
     * Runs the full construction first, so the LineBuffer width is already fixed before the raw
     * settings are stored and the box size is copied again.
     */
    public TextRenderer(LayerRecord source, RawDataSettings2 imageData) {
        this(source);
        this.imageData = imageData;
        // SizeF2.CloneTo(SizeF2) применяет значения к выходному объекту.
        source.getBoxBounds().getSize().CloneTo(boxSize);
    }

    public final LineBuffer getLines() {
        return lines;
    }

    /**
     * The flag is stored before applyTemplate runs, because applyTemplate may override it to true
     * and renderImage reads the final value.
     */
    public final RasterImage3 render(boolean wrapped) {
        this.wrapped = wrapped;
        applyTemplate();
        return renderImage();
    }

    // Объединяет подряд идущие одинаковые абзацы, суммируя длины их участков.
    public static void mergeRuns(TextEngineData data, ObjectList<ParagraphSheet>[] paragraphs, ObjectList<Integer>[] paragraphRunLengths) {
        // Results come back through single-element arrays. The list object returned by
        // getParagraphRunIndices is edited in place here, not a copy made in this method.
        paragraphRunLengths[0] = data.getParagraphRunIndices();
        int originalLength = paragraphRunLengths[0].size();
        ParagraphSheet previous = data.getParagraphSheet(0);
        // A single run needs no merging: one sheet is returned and the lengths are left as they
        // are.
        if (originalLength == 1) {
            ObjectList<ParagraphSheet> sheets = new ObjectList<ParagraphSheet>();
            sheets.addItem(previous);
            paragraphs[0] = sheets;
            return;
        }
        paragraphs[0] = new ObjectList<ParagraphSheet>();
        // i indexes the original runs and skip counts removed entries, so i - skip is the current
        // position in the shrinking list. With lengths [3,4,5] and sheets A,A,B, the lengths
        // become [7,5] and the sheets [A,B].
        int i = 1;
        int skip = 0;
        boolean merged = false;
        ParagraphSheet s;
        do {
            s = data.getParagraphSheet(i);
            // The group's sheet is added only when the previous step did not merge, so each group
            // of equal sheets is added once.
            if (!merged) {
                paragraphs[0].addItem(previous);
            }
            // previous changes only when the sheets differ, so every sheet is compared with the
            // first sheet of its current group.
            if (ParagraphSheet.areEqual(s, previous)) {
                paragraphRunLengths[0].set_Item(i - 1 - skip, paragraphRunLengths[0].get_Item(i - 1 - skip).intValue() + paragraphRunLengths[0].get_Item(i - skip).intValue());
                paragraphRunLengths[0].removeAt(i - skip);
                skip++;
                merged = true;
            } else {
                merged = false;
                previous = s;
            }
        } while (++i < originalLength);
        // The final sheet starts a new group that the loop has not added yet; when it merged, its
        // group's sheet is already in the list.
        if (!merged) {
            paragraphs[0].addItem(s);
        }
    }

    /**
     * Without TextLayerData nothing is laid out and lines stays empty, so renderImage later
     * measures a height of zero and returns an empty image.
     */
    private void applyTemplate() {
        TextLayerData text = TypeHelper.tryCast(source.getTextResource(), TextLayerData.class);
        if (text != null) {
            wrapText = text.getEngineData().getParagraphSheet(0).isWrapText();
            // The scale is derived from the layer transform, so the box size is expressed in the
            // same scaled units as the fonts built in createRunFont.
            float scale = ImageDataBlock.getScale(source.getTransform());
            // SizeF2.CloneTo(SizeF2) применяет значения к выходному объекту.
            text.getEngineData().getScaledBounds(scale).getSize().CloneTo(boxSize);
        }
        if (text == null) {
            return;
        }
        TextEngineData data = text.getEngineData();
        // These values are read later in createRunFont to size and shift superscript and subscript
        // runs.
        metrics.setSmallCapSize((float) data.getSmallCapSize());
        metrics.setSuperscriptSize((float) data.getSuperscriptSize());
        metrics.setSuperscriptPosition((float) data.getSuperscriptPosition());
        metrics.setSubscriptPosition((float) data.getSubscriptPosition());
        data.getText();
        boolean[] relayoutPossible = new boolean[1];
        // A relayout forces wrapped, which lets breakOverflowLines run when wrapText is false and
        // lets renderImage narrow the width to the box.
        if (needsRelayout(text, relayoutPossible)) {
            wrapped = true;
        }
        layoutLines();
    }

    // Сравнивает текст движка с текстом слоя без учёта переводов строк и нулевых символов.
    private boolean needsRelayout(TextLayerData text, boolean[] relayoutPossible) {
        // The two texts are compared after both have newLineChars[1] replaced by newLineChars[0]
        // and all "\r" and "\0" removed, so line-break style alone never counts as a change.
        TextEngineData data = text.getEngineData();
        String updatedText = data.getText();
        char[] newLineChars = ImageDataBlock.getNewLineChars();
        boolean changed = !StringFormatter.areEqual(
                StringFormatter.replace(StringFormatter.replace(StringFormatter.replace(updatedText, newLineChars[1], newLineChars[0]), "\r", StringFormatter.EMPTY), "\0", StringFormatter.EMPTY),
                StringFormatter.replace(StringFormatter.replace(StringFormatter.replace(source.getText(), newLineChars[1], newLineChars[0]), "\r", StringFormatter.EMPTY), "\0", StringFormatter.EMPTY));
        // Even when the texts match, a mismatch between the engine text length and the summed
        // merged run lengths counts as a change. For example, text of length 3 with run lengths
        // [2,2] summing to 4 is treated as changed.
        int totalLength = 0;
        ObjectList<ParagraphSheet>[] sheets = (ObjectList<ParagraphSheet>[]) new ObjectList[1];
        ObjectList<Integer>[] runLength = (ObjectList<Integer>[]) new ObjectList[1];
        // mergeRuns edits the engine's run-length list, and this method also runs once for every
        // run through createRunFont.
        mergeRuns(data, sheets, runLength);
        for (Integer i : runLength[0]) {
            totalLength += i.intValue();
        }
        if (!changed) {
            changed = updatedText.length() != totalLength;
        }
        // Set to true when nothing changed or when the runs cover at least the layer text's
        // length.
        relayoutPossible[0] = !changed || totalLength >= source.getText().length();
        return changed;
    }

    /**
     * The font is scaled by the transform factor. If the scaled font is not installed and the
     * container has a non-empty default font name, that family replaces it; without a container
     * the name is empty and no swap happens.
     */
    private Font2 applyFontScale(Font2 font, float scale) {
        Font2 scaledFont = LayerRecord.scaleFont(font, font.getSize(), scale);
        String fontName = getFontName();
        if (!LayerRecord.isFontInstalled(scaledFont) && !StringFormatter.isNullOrEmpty(fontName)) {
            scaledFont = LayerRecord.withFamily(scaledFont, fontName);
        }
        return scaledFont;
    }

    private void layoutLines() {
        // Runs are handled in order. The newLines counter, passed as each segment's line index,
        // carries line breaks from one run to the next.
        TextRun[] runs = source.getTextLayout().getRuns();
        if (runs.length > 0) {
            TextEngineData data = TypeHelper.tryCast(source.getTextResource(), TextLayerData.class).getEngineData();
            ChannelBlock channel = new ChannelBlock(data);
            int newLineBeginning = 0;
            // Counts leading runs that hold only line breaks; these runs are skipped entirely, so
            // no blank lines appear above the first visible text.
            for (TextRun run : runs) {
                String text = StringFormatter.replace(run.getText(), ImageDataBlock.getNewLineChars()[1], ImageDataBlock.getNewLineChars()[0]);
                if (!StringFormatter.isNullOrEmpty(StringFormatter.trim(text, ImageDataBlock.getNewLineChars()))) break;
                ++newLineBeginning;
            }
            int newLines = 0;
            TextRun prevRun = null;
            // The first run visited always has content, so prevRun is set before any blank run
            // reaches addRun.
            for (int iRun = newLineBeginning; iRun < runs.length; ++iRun) {
                TextRun run = runs[iRun];
                String text = StringFormatter.replace(run.getText(), ImageDataBlock.getNewLineChars()[1], ImageDataBlock.getNewLineChars()[0]);
                if (prevRun != null) {
                    String prevRunString = StringFormatter.replace(prevRun.getText(), ImageDataBlock.getNewLineChars()[1], ImageDataBlock.getNewLineChars()[0]);
                    // A previous run ending in a line break moves the following content to the
                    // next line index.
                    if (StringFormatter.endsWith(prevRunString, CharUtils.charToString(ImageDataBlock.getNewLineChars()[0]))) {
                        ++newLines;
                    }
                }
                // A run of only line breaks adds an empty placeholder line sized by the previous
                // run's font.
                if (StringFormatter.isNullOrEmpty(StringFormatter.trim(text, ImageDataBlock.getNewLineChars()))) {
                    addRun(prevRun, newLines);
                } else if (!StringFormatter.isNullOrEmpty(StringFormatter.trimEnd(text, ImageDataBlock.getNewLineChars()))) {
                    // addWrappedRuns returns 1 plus the extra lines that wrapping created. For
                    // example, a run wrapped into three lines returns 3, so newLines grows by 2.
                    newLines += addWrappedRuns(run, newLines, channel) - 1;
                }
                prevRun = run;
            }
        }
    }

    /**
     * The style bits 1, 2, 4 and 8 (bold, italic, underline, strikethrough) are ORed into the font
     * entry shared in the layer's font table. When a flag is off, the entry's own style is ORed
     * back in, which leaves it unchanged.
     */
    private Font2 createRunFont(TextRun run, float scale, double[] baseline) {
        FontEntry fontEntry = source.getFonts()[run.getStyle().getFontIndex()];
        fontEntry.setStyle(fontEntry.getStyle() | (run.getStyle().isFauxBold() ? 1 : fontEntry.getStyle()));
        fontEntry.setStyle(fontEntry.getStyle() | (run.getStyle().isFauxItalic() ? 2 : fontEntry.getStyle()));
        fontEntry.setStyle(fontEntry.getStyle() | (run.getStyle().isUnderline() ? 4 : fontEntry.getStyle()));
        fontEntry.setStyle(fontEntry.getStyle() | (run.getStyle().isStrikethrough() ? 8 : fontEntry.getStyle()));
        // The mapped family name is preferred over the stored name whenever one exists.
        String familyName = fontEntry.getMappedName() != null ? fontEntry.getMappedName() : fontEntry.getName();
        Font2 font = applyFontScale(new Font2(familyName, (float) run.getStyle().getFontSize(), fontEntry.getStyle(), 2), scale);
        // The baseline shift is scaled by the same factor as the font and returned through
        // baseline[0].
        double yOffset = run.getStyle().getBaselineShift() * scale;
        // Font baseline 1 raises the offset by size times the superscript position and shrinks the
        // font by the superscript size. For example, size 20 with position 0.3 and size 0.6 adds 6
        // to the offset and gives a 12-point font.
        if (run.getStyle().getFontBaseline() == 1) {
            yOffset += (double) (font.getSize() * this.metrics.getSuperscriptPosition());
            font = new Font2(font.getName(), font.getSize() * this.metrics.getSuperscriptSize(), font.getStyle(), font.getUnit());
        } else if (run.getStyle().getFontBaseline() == 2) {
            yOffset -= (double) (font.getSize() * this.metrics.getSubscriptPosition());
            font = new Font2(font.getName(), font.getSize() * this.metrics.getSubscriptSize(), font.getStyle(), font.getUnit());
        }
        TextLayerData text = (TextLayerData) source.getTextResource();
        boolean[] relayoutPossible = new boolean[1];
        // When the engine text differs from the layer text and the layer has a custom font, that
        // font's size replaces the computed size.
        if (this.needsRelayout(text, relayoutPossible) && text.hasCustomFont()) {
            font = new Font2(font.getName(), text.getFont().getSize(), font.getStyle(), font.getUnit());
        }
        baseline[0] = yOffset;
        return font;
    }

    private String getFontName() {
        if (this.context != null) {
            return this.context.getDefaultFontName();
        }
        return StringFormatter.EMPTY;
    }

    /**
     * Builds the placeholder segment for a blank line: text "\r", one pixel wide, one font
     * line-height tall and zero-filled (transparent). It still carries the run's leading and
     * alignment, so it takes up vertical space in measureContent.
     */
    private void addRun(TextRun currRun, int newLines) {
        float multiplier = ImageDataBlock.getScale(source.getTransform());
        double[] baseline = new double[1];
        Font2 font = this.createRunFont(currRun, multiplier, baseline);
        double yOffset = baseline[0];
        // Tracking and kerning are in thousandths of the font size; tracking 50 at size 20 gives a
        // horizontal offset of 1.
        int xOffset = Converter.toInt32(Double.valueOf(font.getSize() * currRun.getStyle().getTracking() / 1000.0));
        double leftOffset = Converter.toInt32(Double.valueOf(font.getSize() * currRun.getStyle().getKerning() / 1000.0));
        // Leading is scaled by the transform factor so line spacing matches the scaled fonts.
        int baselineShift = TypeHelper.toInt(currRun.getStyle().getLeading() * multiplier);
        float lineHeight = (float) currRun.getParagraphStyle().getAutoLeading();
        int alignment = ImageDataBlock.getAlignment(currRun.getParagraphStyle().getJustification());
        RleSegment segment = new RleSegment("\r", newLines, font, currRun.getStyle().getFillColor().Clone(), xOffset, leftOffset, currRun.getStyle().isAutoKerning() ? 0 : 1, baselineShift, lineHeight, yOffset, alignment);
        segment.setAscent(Converter.toInt32(Float.valueOf(MatrixFactory.getAscent(font))));
        Size2 tmpSize = new Size2(1, Converter.toInt32(Float.valueOf(MatrixFactory.getLineHeight(font))));
        segment.setPixels(new int[tmpSize.getWidth() * tmpSize.getHeight()]);
        segment.setWidth(tmpSize.getWidth());
        segment.setHeight(tmpSize.getHeight());
        // The true flag is used only for these placeholders; every wrapped text segment passes
        // false.
        lines.addSegment(segment, true);
    }

    /**
     * Trailing line breaks are removed first, because layoutLines has already counted them through
     * its endsWith check.
     */
    private int addWrappedRuns(TextRun currRun, int newLines, ChannelBlock channel) {
        int totalNewLines = 1;
        String runText = StringFormatter.trimEnd(StringFormatter.replace(currRun.getText(), ImageDataBlock.getNewLineChars()[1], ImageDataBlock.getNewLineChars()[0]), ImageDataBlock.getNewLineChars());
        float multiplier = ImageDataBlock.getScale(source.getTransform());
        int baselineShift = TypeHelper.toInt(currRun.getStyle().getLeading() * multiplier);
        float lineHeight = (float) currRun.getParagraphStyle().getAutoLeading();
        double[] baseline = new double[1];
        Font2 font = this.createRunFont(currRun, multiplier, baseline);
        double yOffsetBase = baseline[0];
        // Splits the run text into pieces paired with the font that can draw them, using the run's
        // fallback list; each piece becomes its own segment.
        RasterResult<Font2, String>[] fonts = this.metrics.splitFontRuns(currRun.getStyle().getFallbackFonts(), font, runText);
        for (RasterResult<Font2, String> nextFont : fonts) {
            // Tracking is derived from each piece's own font size, because fallback fonts may
            // differ in size.
            int xOffset = Converter.toInt32(Double.valueOf(nextFont.getFirst().getSize() * currRun.getStyle().getTracking() / 1000.0));
            double leftOffset = MathUtils.round(nextFont.getFirst().getSize() * currRun.getStyle().getKerning() / 1000.0);
            int alignment = ImageDataBlock.getAlignment(currRun.getParagraphStyle().getJustification());
            String fontRunText = nextFont.getSecond();
            // Every piece is given the same starting line index newLines, and any wrap lines it
            // creates are added to the returned count.
            totalNewLines += this.addWrappedLine(new RleSegment(fontRunText, newLines, nextFont.getFirst(), currRun.getStyle().getFillColor().Clone(), xOffset, leftOffset, currRun.getStyle().isAutoKerning() ? 0 : 1, baselineShift, lineHeight, yOffsetBase, alignment), channel) - 1;
        }
        return totalNewLines;
    }

    /**
     * The returned count of line pieces is what addWrappedRuns and layoutLines use to advance
     * later line indexes.
     */
    private int addWrappedLine(RleSegment segment, ChannelBlock channel) {
        Rectangle2 availableBounds = this.getLineBounds(segment);
        ObjectList<RleSegment> wrappedLines = this.wrapLine(segment, channel, availableBounds);
        for (int j = 0; j < wrappedLines.size(); ++j) {
            RleSegment wrapped = wrappedLines.get_Item(j);
            lines.addSegment(wrapped, false);
        }
        return wrappedLines.size();
    }

    /**
     * x is the smallest left edge over all paragraphs: alignment 0 uses the layer left, 2 the left
     * plus (layer width - box width), and 1 half of that. With left 100, width 300 and box width
     * 200, centered gives 150 and right-aligned gives 200.
     */
    private Rectangle2 getTextBounds() {
        int x = Integer.MAX_VALUE;
        TextLayerData text = TypeHelper.tryCast(source.getTextResource(), TextLayerData.class);
        // Without TextLayerData the layer's own rectangle is used and boxSize is ignored.
        if (text == null) {
            return new Rectangle2(source.getLeft(), source.getTop(), source.getWidth(), source.getHeight());
        }
        TextEngineData data = text.getEngineData();
        int paragraphsLength = data.getParagraphCount();
        for (int i = 0; i < paragraphsLength; ++i) {
            int alignment = ImageDataBlock.getAlignment(data.getParagraph(i).getJustification());
            if (alignment == 0) {
                x = MathUtils.min(x, source.getLeft());
                continue;
            }
            if (alignment == 2) {
                x = MathUtils.min(x, TypeHelper.toInt(MathUtils.round(source.getLeft() + (source.getWidth() - boxSize.getWidth()))));
                continue;
            }
            // Any other alignment value leaves x unchanged; with no paragraphs at all, x stays at
            // Integer.MAX_VALUE.
            if (alignment != 1) continue;
            x = MathUtils.min(x, TypeHelper.toInt(MathUtils.round(source.getLeft() + (source.getWidth() - boxSize.getWidth()) / 2.0f)));
        }
        return new Rectangle2(x, source.getTop(), TypeHelper.toInt(MathUtils.round(boxSize.getWidth())), TypeHelper.toInt(MathUtils.round(boxSize.getHeight())));
    }

    /**
     * By default a segment starts a fresh line with the full text width available.
     */
    private Rectangle2 getLineBounds(RleSegment segment) {
        int height = 1;
        int top = 0;
        int width = getTextBounds().getWidth();
        int left = 0;
        int lineCount = lines.getLineCount();
        if (lineCount > 0) {
            RasterState lastLine = lines.getLine(lineCount - 1);
            ObjectList<RleSegment> lineSegments = lastLine.getSegments();
            RleSegment lineSegment = lineSegments.get_Item(lineSegments.size() - 1);
            // When the segment's line already exists, it continues that line: it starts after the
            // line's width plus the last segment's tracking, with only the line's remaining width
            // available. For example, width 80 and tracking 2 give left 82.
            if (lineCount - 1 >= segment.getLineIndex()) {
                left = TypeHelper.toInt(lastLine.getWidth() + lineSegment.getTracking());
                top = 0;
                width = lastLine.getAvailableWidth();
                height = 1;
            }
        }
        return new Rectangle2(left, top, width, height);
    }

    /**
     * Measures every character through the given rasterizer and returns the glyphs plus a
     * rectangle. Its x is the leftmost pen position (min), its width is max - min, its top is the
     * largest glyph top (ignoring -1), and its height is the tallest non-space glyph.
     */
    private static RasterResult<ObjectList<RleSegmentGlyph>, Rectangle2> layoutCharacters(RleSegment segmentParam, float widthMultiplier, int firstLineLeftOffset, GlyphRasterizer rasterizer) {
        String segmentText = segmentParam.getText();
        ObjectList<RleSegmentGlyph> glyphs = new ObjectList<RleSegmentGlyph>();
        RleSegmentGlyph previousGlyph = null;
        int top = 0;
        int height = 0;
        int length = segmentText.length();
        double textWidth = 0.0;
        double max = 0.0;
        double min = 0.0;
        for (int iGlyph = 0; iGlyph < length; ++iGlyph) {
            RleSegmentGlyph currentGlyph = TextRenderer.measureCharacter(iGlyph, segmentParam, rasterizer);
            if (currentGlyph.getBounds().getTop() != -1) {
                top = MathUtils.max(top, currentGlyph.getBounds().getTop());
            }
            if (height < currentGlyph.getBounds().getHeight() && !" ".equals(currentGlyph.getCharacter())) {
                height = currentGlyph.getBounds().getHeight();
            }
            // A width multiplier above 1 pulls each glyph back by the previous glyph's width times
            // (multiplier - 1), so stretched glyphs do not widen the spacing.
            if (previousGlyph != null && widthMultiplier > 1.0f) {
                currentGlyph.setSpacing(currentGlyph.getSpacing() - (int) (previousGlyph.getBounds().getWidth() * (widthMultiplier - 1.0f)));
            } else if (previousGlyph == null && firstLineLeftOffset != 0) {
                // For the first glyph, the first-line offset is replaced by -(width times
                // (multiplier - 1)) whenever that value is smaller, before being added to its
                // spacing.
                if (widthMultiplier > 1.0f) {
                    int buff = -TypeHelper.toInt(currentGlyph.getBounds().getWidth() * (widthMultiplier - 1.0f));
                    if (buff < firstLineLeftOffset) {
                        firstLineLeftOffset = buff;
                    }
                }
                currentGlyph.setSpacing(currentGlyph.getSpacing() + firstLineLeftOffset);
            }
            // The first glyph's spacing becomes the segment's start offset, and its advance seeds
            // the running width.
            if (iGlyph == 0) {
                segmentParam.setStartOffset(currentGlyph.getSpacing());
                textWidth = currentGlyph.getAdvance() + currentGlyph.getSpacing();
                max = currentGlyph.getAdvance();
                min = 0.0;
            } else {
                // The running width sums each glyph's advance plus spacing. max keeps the farthest
                // right reach and min the farthest left start. For glyphs with advance 10 and
                // spacing 0, then advance 10 and spacing -3, the width is 17 with min 0.
                textWidth += currentGlyph.getAdvance() + currentGlyph.getSpacing();
                if (max < textWidth) {
                    max = textWidth;
                }
                if (textWidth - currentGlyph.getAdvance() < min) {
                    min = textWidth - currentGlyph.getAdvance();
                }
            }
            glyphs.addItem(currentGlyph);
            previousGlyph = currentGlyph;
        }
        int newWidth = TypeHelper.toInt(max - min);
        // The final running width, not the bounds width, becomes the segment's advance, which
        // rasterizeLine uses to move its pen.
        segmentParam.setAdvance(textWidth);
        return new RasterResult<ObjectList<RleSegmentGlyph>, Rectangle2>(glyphs, new Rectangle2(TypeHelper.toInt(min), top, newWidth, height));
    }

    /**
     * Works in two passes. The first measures with zero-filled glyph buffers so TextLineLayouter
     * can split the text into lines; the second rasterizes each line chunk for real and blends its
     * glyphs into one pixel strip.
     */
    private ObjectList<RleSegment> wrapLine(RleSegment segment, ChannelBlock channel, Rectangle2 suggestedSize) {
        float widthMultilplier = ImageDataBlock.getWidthMultiplier(segment);
        int firstLineBeginning = lines.getFirstLineOffset(segment);
        RasterResult<ObjectList<RleSegmentGlyph>, Rectangle2> charResult = TextRenderer.layoutCharacters(segment, widthMultilplier, firstLineBeginning, new GlyphRasterizer(){

            @Override
            public RasterResult<int[], Rectangle2> rasterize(String text, Font2 font, Color2 color, SizeF2 sizeF) {
                return TextRenderer.emptyGlyph(sizeF);
            }
        });
        TextLineLayouter layouter = new TextLineLayouter((List)charResult.getFirst(), channel);
        Rectangle2 textBounds = this.getTextBounds();
        // Blank text skips the layouter and is kept as a single line holding all of its measured
        // glyphs.
        ObjectList<ObjectList<RleSegmentGlyph>> textLines = StringFormatter.isNullOrEmpty(StringFormatter.trim(segment.getText())) ? new ObjectList<ObjectList<RleSegmentGlyph>>() : layouter.layout(textBounds.getSize(), suggestedSize.getLeft());
        if (StringFormatter.isNullOrEmpty(StringFormatter.trim(segment.getText()))) {
            textLines.addItem(charResult.getFirst());
        }
        int chunkStart = 0;
        int ascent = Converter.toInt32(Float.valueOf(MatrixFactory.getAscent(segment.getFont())));
        int textBeginning = 0;
        ObjectList<RleSegment> rleSegments = new ObjectList<RleSegment>();
        for (int j = 0; j < textLines.size(); ++j) {
            // Glyphs map one to one to characters, so each line's glyph count is the length of its
            // substring.
            String chunkText = StringFormatter.substring(segment.getText(), chunkStart, ((ObjectList)textLines.get_Item(j)).size());
            // On continuation lines that start at left 0, leading whitespace is cut from the chunk
            // text. chunkStart still advances by the full glyph count, so later substrings stay
            // aligned.
            if (j > 0 && (!StringFormatter.areEqual(chunkText, StringFormatter.trimStart(chunkText)) && suggestedSize.getLeft() == 0 && StringFormatter.trimStart(chunkText).length() > 0)) {
                textBeginning = chunkText.length() - StringFormatter.trimStart(chunkText).length();
                chunkText = StringFormatter.substring(segment.getText(), chunkStart + textBeginning, ((ObjectList)textLines.get_Item(j)).size() - textBeginning);
            }
            // Each chunk goes on the line after the previous one: the segment's base index plus j.
            RleSegment chunkSegment = new RleSegment(segment, segment.getLineIndex() + j, chunkText);
            chunkStart += ((ObjectList)textLines.get_Item(j)).size();
            textBeginning = 0;
            rleSegments.addItem(chunkSegment);
            // An empty chunk is still returned so its line index is kept, but it gets no glyphs or
            // pixels.
            if (StringFormatter.isNullOrEmpty(chunkText)) continue;
            RasterResult<ObjectList<RleSegmentGlyph>, Rectangle2> charResult2 = TextRenderer.layoutCharacters(chunkSegment, widthMultilplier, firstLineBeginning, new GlyphRasterizer(){

                @Override
                public RasterResult<int[], Rectangle2> rasterize(String text, Font2 font, Color2 color, SizeF2 sizeF) {
                    return TextRenderer.this.rasterize(text, font, color, sizeF);
                }
            });
            chunkSegment.setGlyphs(charResult2.getFirst());
            Rectangle2 imageBounds2 = charResult2.getSecond();
            // The strip is sized from the rasterized chunk's bounds and starts all zero, so
            // blending over it only adds ink.
            int[] imageData2 = new int[imageBounds2.getHeight() * imageBounds2.getWidth()];
            Rectangle2 boxBounds = new Rectangle2(0, 0, imageBounds2.getWidth(), imageBounds2.getHeight());
            // yOffset2 is the horizontal pen position, starting at the chunk's leftmost x (min)
            // from layoutCharacters.
            double yOffset2 = imageBounds2.getLeft();
            int maxLeftBearing = 0;
            for (int i2 = 0; i2 < charResult2.getFirst().size(); ++i2) {
                RleSegmentGlyph glyph = charResult2.getFirst().get_Item(i2);
                if (glyph.getOverhang() > 0.0) {
                    yOffset2 += glyph.getOverhang();
                }
                // Spacing is added from the second glyph onward; the first glyph's spacing is
                // already part of the start position.
                if (i2 > 0) {
                    yOffset2 += glyph.getSpacing();
                }
                maxLeftBearing = TypeHelper.toInt(MathUtils.maxOf(glyph.getAscent() - ascent, maxLeftBearing));
                // Each glyph is placed at the pen position and at its own top, then clipped to the
                // strip so overhangs cannot index past the buffer.
                Rectangle2 glyphBounds = new Rectangle2(TypeHelper.toInt(yOffset2), glyph.getBounds().getTop(), glyph.getBounds().getWidth(), glyph.getBounds().getHeight());
                Rectangle2 inter = Rectangle2.intersect(boxBounds, glyphBounds);
                int[][] targetBox = new int[][]{imageData2};
                TextRenderer.blendGlyph(targetBox, boxBounds, glyph.getPixels(), glyphBounds, inter);
                imageData2 = targetBox[0];
                yOffset2 += (double) glyph.getBounds().getWidth();
            }
            chunkSegment.setAscent(ascent);
            chunkSegment.setPixels(imageData2);
            chunkSegment.setWidth(imageBounds2.getWidth());
            chunkSegment.setHeight(imageBounds2.getHeight());
            // The final pen position is stored as the rendered width that measureContent later
            // shortens when trimming trailing spaces.
            chunkSegment.setRenderedWidth(yOffset2);
        }
        return rleSegments;
    }

    /**
     * Returns the index of the first row holding any nonzero pixel, or the full height when the
     * buffer has no ink.
     */
    private static int firstInkRow(int[] pixels, Rectangle2 size) {
        int height = size.getHeight();
        int width = size.getWidth();
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                if (pixels[j + i * width] == 0) continue;
                return i;
            }
        }
        return height;
    }

    /**
     * Returns the index of the first column holding any nonzero pixel, or the full width when the
     * buffer has no ink.
     */
    private static int firstInkColumn(int[] pixels, Rectangle2 size) {
        int width = size.getWidth();
        int height = size.getHeight();
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                if (pixels[i + j * width] == 0) continue;
                return i;
            }
        }
        return width;
    }

    /**
     * A tab is measured as four spaces. Kerning applies to every character, but tracking only
     * applies after the first one, and a negative spacing is also passed as the glyph's overhang
     * value.
     */
    private static RleSegmentGlyph measureCharacter(int charIndex, RleSegment segment, GlyphRasterizer rasterizer) {
        String character = CharUtils.charToString(segment.getText().charAt(charIndex));
        Font2 font = segment.getFont();
        Color2 color = segment.getColor();
        SizeF2 glyphSize = new SizeF2();
        if ("\t".equals(character)) {
            RecordingGraphics.measureString(font, "    ").CloneTo(glyphSize);
        } else {
            RecordingGraphics.measureString(font, character).CloneTo(glyphSize);
        }
        RasterResult<int[], Rectangle2> rasterizationResult = rasterizer.rasterize(character, font, color, glyphSize);
        double spacingBefore = segment.getTracking();
        double letterSpacing = segment.getKerning() + (charIndex > 0 ? spacingBefore : 0.0);
        // This is the part of the measured width that TypeHelper.toInt drops, kept as the glyph's
        // fractional advance.
        float characterWidthAdvance = glyphSize.getWidth() - TypeHelper.toInt(glyphSize.getWidth());
        return new RleSegmentGlyph(character, rasterizationResult.getFirst(), rasterizationResult.getSecond(), letterSpacing, letterSpacing < 0.0 ? letterSpacing : 0.0, segment.getBaselineShift(), glyphSize.getHeight(), characterWidthAdvance);
    }

    /**
     * Draws one character at the origin of a canvas sized to its measured size, then returns the
     * pixels of a rectangle at the origin whose size matches the detected content bounds. The
     * canvas is closed even when drawing fails.
     */
    private RasterResult<int[], Rectangle2> rasterize(String character, Font2 font, Color2 color, SizeF2 size) {
        if (TypeHelper.toInt(size.getWidth()) > 0 && TypeHelper.toInt(size.getHeight()) > 0) {
            CachedRasterImage rasterImage = new CachedRasterImage(this.context, TypeHelper.toInt(size.getWidth()), TypeHelper.toInt(size.getHeight()));
            try {
                RecordingGraphics graphics = new RecordingGraphics(rasterImage);
                graphics.beginUpdate();
                graphics.clear(TRANSPARENT);
                graphics.drawString(character, font, new StampAnnotation2(color), 0.0f, 0.0f);
                graphics.endUpdate();
                Rectangle2 imageBounds = ImageDataBlock.getContentBounds(rasterImage);
                Rectangle2 cropped = new Rectangle2(0, 0, imageBounds.getWidth(), imageBounds.getHeight());
                int[] resultData = rasterImage.loadArgb32Pixels(cropped);
                RasterResult<int[], Rectangle2> rasterResult = new RasterResult<int[], Rectangle2>(resultData, cropped);
                return rasterResult;
            } finally {
                rasterImage.close();
            }
        }
        // A measured size under one pixel in either direction gives an empty pixel array but still
        // reports the measured size as bounds.
        return new RasterResult<int[], Rectangle2>(new int[0], new Rectangle2(0, 0, TypeHelper.toInt(size.getWidth()), TypeHelper.toInt(size.getHeight())));
    }

    /**
     * Used for the measuring pass: the buffer is zero-filled, so nothing is drawn but every glyph
     * still has bounds for the layout.
     */
    private static RasterResult<int[], Rectangle2> emptyGlyph(SizeF2 size) {
        return new RasterResult<int[], Rectangle2>(new int[TypeHelper.toInt(size.getWidth() * size.getHeight())], new Rectangle2(0, 0, TypeHelper.toInt(size.getWidth()), TypeHelper.toInt(size.getHeight())));
    }

    /**
     * Results come back through single-element arrays: size[0] holds the widest row width and the
     * total height. Trailing empty lines and overflow breaking are applied first, so they change
     * what gets measured.
     */
    private void measureContent(Size2[] size, double[] leftmostX, double[] topmostY) {
        int totalExtraLeftOffset;
        leftmostX[0] = 0.0;
        topmostY[0] = 0.0;
        int segmentsLength = this.segments.size();
        for (int i = 0; i < segmentsLength; ++i) {
            RleSegment currSegment = this.segments.get_Item(i);
            if (i == 0) {
                topmostY[0] += (double) currSegment.getHeight();
                continue;
            }
            RleSegment prevSegment = this.segments.get_Item(i - 1);
            // The gap between segments is the previous leading, minus the previous segment's part
            // below its ascent, minus the current ascent.
            double prevLineDistance = prevSegment.getLeading() - (prevSegment.getHeight() - prevSegment.getAscent()) - currSegment.getAscent();
            topmostY[0] += prevLineDistance + currSegment.getHeight();
        }
        this.trimEmptyLines();
        this.breakOverflowLines(0);
        double boxWidth = 0.0;
        double boxHeight = 0.0;
        int base = 0;
        int linesCount = this.lines.getLineCount();
        for (int i = 0; i < linesCount; ++i) {
            RasterState row = this.lines.getLine(i);
            ObjectList<RleSegment> segmentsRow = row.getSegments();
            if (base < row.getWidth()) {
                base = row.getWidth();
            }
            for (int iSeg = 0; iSeg < segmentsRow.size(); ++iSeg) {
                RleSegment seg = segmentsRow.get_Item(iSeg);
                // A segment reaching further below its ascent than the row currently allows makes
                // the row's descent grow by the difference.
                int dLead = seg.getHeight() - seg.getAscent();
                totalExtraLeftOffset = dLead - (row.getDescent() - row.getAscent());
                if (totalExtraLeftOffset > 0) {
                    row.setDescent(row.getDescent() + totalExtraLeftOffset);
                }
                // A positive baseline shift can push the segment above the row, so top padding
                // grows to fit; a negative shift grows bottom padding instead.
                if (seg.getBaselineShift() > 0.0) {
                    int dAscent = TypeHelper.toInt(MathUtils.round(-(row.getAscent() - seg.getBaselineShift() + dLead - seg.getHeight())));
                    if (dAscent > 0 && row.getTopPadding() < dAscent) {
                        row.setTopPadding(dAscent);
                    }
                    continue;
                }
                if (!(seg.getBaselineShift() < 0.0)) continue;
                int dDescent = TypeHelper.toInt(MathUtils.round(row.getAscent() + dLead - seg.getBaselineShift() - row.getDescent() + 1.0));
                if (dDescent <= 0 || row.getBottomPadding() >= dDescent) continue;
                row.setBottomPadding(dDescent);
            }
            // Counts the trailing characters that trimEnd removes from the row's last segment;
            // that many final glyph advances are then taken off the row width and the segment's
            // rendered width.
            totalExtraLeftOffset = segmentsRow.get_Item(segmentsRow.size() - 1).getText().length() - StringFormatter.trimEnd(segmentsRow.get_Item(segmentsRow.size() - 1).getText(), new char[0]).length();
            if (totalExtraLeftOffset > 0) {
                RleSegment trLastSegment = segmentsRow.get_Item(segmentsRow.size() - 1);
                ObjectList<RleSegmentGlyph> trLastGlyphs = trLastSegment.getGlyphs();
                if (trLastGlyphs != null) {
                    for (int iTrLastGlyph = 0; iTrLastGlyph < totalExtraLeftOffset; ++iTrLastGlyph) {
                        int iGlyph = trLastGlyphs.size() - 1;
                        row.setWidth(row.getWidth() - trLastGlyphs.get_Item(iGlyph).getAdvance());
                        trLastSegment.setRenderedWidth(trLastSegment.getRenderedWidth() - trLastGlyphs.get_Item(iGlyph).getAdvance());
                        base = row.getWidth();
                        trLastGlyphs.removeAt(iGlyph);
                    }
                    // When every glyph was trimmed, the segment's left offset is also taken off
                    // the recorded width.
                    if (trLastGlyphs.size() == 0) {
                        base -= Converter.toInt32(Double.valueOf(trLastSegment.getLeftOffset()));
                    }
                }
            }
            // Row height is descent plus both paddings, and the baseline sits one ascent plus the
            // top padding down.
            row.setHeight(row.getDescent() + row.getTopPadding() + row.getBottomPadding());
            row.setBaseline(row.getAscent() + row.getTopPadding());
            if (i > 0) {
                RasterState prevRow = this.lines.getLine(i - 1);
                // A row's offset is its line spacing minus the previous row's part below its
                // ascent and minus its own ascent; renderImage adds this offset before drawing the
                // row.
                row.setOffset(row.getLineSpacing() - (prevRow.getHeight() - prevRow.getAscent()) - row.getAscent());
                if (boxHeight + row.getOffset() < 0.0) {
                    // If the running height plus this offset would go below zero, leftmostX is
                    // increased by the overlap.
                    leftmostX[0] += (double) -(prevRow.getHeight() + row.getOffset());
                }
                boxHeight += (double) (row.getHeight() + row.getOffset());
                // boxWidth keeps the largest running height seen, and it is that value, rounded,
                // that becomes the reported height.
                if (boxWidth < boxHeight) {
                    boxWidth = boxHeight;
                }
            } else {
                leftmostX[0] = row.getTopPadding();
                boxWidth = boxHeight = (double) row.getHeight();
            }
        }
        size[0] = new Size2(base, TypeHelper.toInt(MathUtils.round(boxWidth)));
    }

    /**
     * Removes lines from the end whose segments are all blank, stopping at the last line with
     * visible text; blank lines between text lines are kept.
     */
    private void trimEmptyLines() {
        boolean endTrim = false;
        int iLine = this.lines.getLineCount();
        while (--iLine >= 0) {
            ObjectList<RleSegment> line = this.lines.getLine(iLine).getSegments();
            int iSegment = line.size();
            while (--iSegment >= 0) {
                if (StringFormatter.isNullOrEmpty(StringFormatter.trim(line.get_Item(iSegment).getText()))) continue;
                endTrim = true;
                break;
            }
            if (!endTrim) {
                this.lines.removeLine(iLine);
                continue;
            }
            break;
        }
    }

    // Переносит сегменты, не помещающиеся в ширину рамки, на следующую строку.
    private void breakOverflowLines(int startLine) {
        // Breaking happens only when the text was flagged as wrapped, the box has a size, and the
        // paragraph itself does not wrap.
        boolean wrapLines = this.wrapped && !this.boxSize.isEmpty() && !this.wrapText;
        int boxWidth = TypeHelper.toInt(MathUtils.round(this.boxSize.getWidth()));
        int linesCount = this.lines.getLineCount();
        if (!wrapLines) {
            return;
        }
        for (int iLine = startLine; iLine < linesCount; ++iLine) {
            RasterState rasterLine = this.lines.getLine(iLine);
            int currentX = rasterLine.getWidth();
            ObjectList<RleSegment> lineSegments = rasterLine.getSegments();
            if (currentX <= boxWidth) continue;
            int count = lineSegments.size();
            double x = 0.0;
            // Sums segment widths from the end of the line, counting a negative left offset as
            // extra width, until dropping those segments would make the line fit; segments from
            // that index onward are moved.
            for (int segment = count - 1; segment >= 0; --segment) {
                RleSegment seg = lineSegments.get_Item(segment);
                x += (double) seg.getWidth();
                if (seg.getLeftOffset() < 0.0) {
                    x -= seg.getLeftOffset();
                }
                if ((double) currentX - x >= (double) boxWidth) continue;
                // When only the first segment would remain to move, nothing is moved, so a single
                // oversized segment keeps its line.
                if (segment > 0) {
                    if (iLine < linesCount - 1) {
                        RasterState nextLine = this.lines.getLine(iLine + 1);
                        // Taking the tail segment each time and inserting it at index 0 keeps the
                        // moved segments in their original order at the front of the next line.
                        for (; segment < count; ++segment) {
                            RleSegment tf = lineSegments.get_Item(lineSegments.size() - 1);
                            tf.setLineIndex(tf.getLineIndex() + 1);
                            nextLine.getSegments().insertItem(0, tf);
                            lineSegments.removeItem(tf);
                        }
                        // Both lines' metrics are rebuilt by resetting them and passing every
                        // remaining segment back through addSegment. Each iterator is disposed
                        // only when it implements Disposable.
                        this.lines.getLine(iLine).resetMetrics();
                        Iterator<RleSegment> currentIterator = lineSegments.iterator();
                        try {
                            while (currentIterator.hasNext()) {
                                RleSegment s = currentIterator.next();
                                this.lines.addSegment(s, false);
                            }
                        } finally {
                            if (TypeHelper.isInstance(currentIterator, Disposable.class)) {
                                ((Disposable) currentIterator).dispose();
                            }
                        }
                        RasterState followingLine = this.lines.getLine(iLine + 1);
                        ObjectList<RleSegment> followingSegments = followingLine.getSegments();
                        followingLine.resetMetrics();
                        Iterator<RleSegment> nextIterator = followingSegments.iterator();
                        try {
                            while (nextIterator.hasNext()) {
                                RleSegment s = nextIterator.next();
                                this.lines.addSegment(s, false);
                            }
                        } finally {
                            if (TypeHelper.isInstance(nextIterator, Disposable.class)) {
                                ((Disposable) nextIterator).dispose();
                            }
                        }
                    } else {
                        // On the last line, moved segments get the next line index and are passed
                        // to addSegment, and the remaining segments are then re-added to rebuild
                        // the line's metrics.
                        int first = segment;
                        for (; segment < count; ++segment) {
                            RleSegment tf = lineSegments.get_Item(first);
                            tf.setLineIndex(tf.getLineIndex() + 1);
                            lineSegments.removeItem(tf);
                            this.lines.addSegment(tf, false);
                        }
                        rasterLine.resetMetrics();
                        Iterator<RleSegment> iterator = lineSegments.iterator();
                        try {
                            while (iterator.hasNext()) {
                                RleSegment s = iterator.next();
                                this.lines.addSegment(s, false);
                            }
                        } finally {
                            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                                ((Disposable) iterator).dispose();
                            }
                        }
                    }
                    // Restarts from the same line; that line now fits, so the pass goes on to
                    // check the lines that received the moved segments.
                    this.breakOverflowLines(iLine);
                }
                break;
            }
        }
    }

    /**
     * The content size sets the image height; the width is at least the layer width, narrowed to
     * the box width when the box has a size, the text is wrapped and there is no fixed frame.
     */
    private RasterImage3 renderImage() {
        Size2 contentPixelSize = new Size2();
        Size2[] contentSize = new Size2[]{contentPixelSize};
        this.measureContent(contentSize, new double[]{0.0}, new double[]{0.0});
        contentSize[0].CloneTo(contentPixelSize);
        int width = MathUtils.max(contentPixelSize.getWidth(), source.getWidth());
        int height = contentPixelSize.getHeight();
        double boxTop = 0.0;
        boolean isEmptyBox = this.boxSize.isEmpty();
        if (!isEmptyBox && wrapped && !this.hasFrame) {
            width = TypeHelper.toInt(MathUtils.round(this.boxSize.getWidth()));
        }
        // A zero width or height returns a blank image of that size without drawing any lines.
        if (width == 0 || height == 0) {
            return new CachedRasterImage(this.context, width, height);
        }
        Rectangle2 box = new Rectangle2(0, 0, width, height);
        int[] imageData = new int[width * height];
        int linesCount = this.lines.getLineCount();
        RectangleF2 sourceBounds = this.source.getBoxBounds();
        boolean frameFitToContent = sourceBounds.isEmpty();
        float largestWidth = sourceBounds.getWidth();
        int largestWidthLine = 0;
        for (int j = 0; j < linesCount; ++j) {
            RasterState line = this.lines.getLine(j);
            int lineWidth = line.getWidth();
            boxTop += (double) line.getOffset();
            RasterResult<int[], Rectangle2> rasterizedLine = TextRenderer.rasterizeLine(line);
            // With wrapping on and a non-empty box, the first line wider than the box ends
            // drawing; the lines after it are not drawn.
            if (!isEmptyBox && this.wrapText && lineWidth > this.boxSize.getWidth()) break;
            int x = 0;
            // Lines wider than the layer's box are skipped unless the box is empty (fit to
            // content); in that case the widest line's index is kept so resizeCanvas can use its
            // alignment.
            if (lineWidth > largestWidth) {
                if (!frameFitToContent) continue;
                largestWidthLine = j;
                largestWidth = lineWidth;
            }
            // Alignment 1 centers the line and 2 right-aligns it; a 120-pixel line in a 200-pixel
            // image centered starts at x 40.
            int alignment = line.getAlignment();
            if (alignment == 1) {
                x = (width - lineWidth) / 2;
            } else if (alignment == 2) {
                x = width - lineWidth;
            }
            // boxTop has already advanced by this line's offset and by all earlier line heights,
            // so y is the line's top.
            int y = TypeHelper.toInt(MathUtils.round(boxTop));
            Rectangle2 glyphsBounds = new Rectangle2(x, y, rasterizedLine.getSecond().getWidth(), rasterizedLine.getSecond().getHeight());
            Rectangle2 inter = Rectangle2.intersect(box, glyphsBounds);
            int[][] box2 = new int[][]{imageData};
            TextRenderer.blendGlyph(box2, box, rasterizedLine.getFirst(), glyphsBounds, inter);
            imageData = box2[0];
            boxTop += (double) line.getHeight();
        }
        RasterImage3 image = null;
        TransformAnalyzer transformAnalyzer = new TransformAnalyzer();
        transformAnalyzer.analyze(source.getTransform());
        // Without resampling, the pixels go straight into an image of the content size and the
        // layer is resized to match.
        if (!transformAnalyzer.requiresResampling()) {
            image = new CachedRasterImage(this.context, width, height);
            image.saveArgb32Pixels(image.getBounds(), imageData);
            resizeCanvas(width, height, largestWidthLine, imageData);
        } else {
            RasterSurface canvas = new RasterSurface(new Rectangle2(0, 0, width, height));
            canvas.saveArgb32Pixels(canvas.getBounds(), imageData);
            boolean failed = true;
            try {
                // With resampling, the canvas is copied through the transform, and the image and
                // the layer resize use the transformed target bounds and pixels. If this fails
                // after the image was created, the image is disposed before the error propagates.
                TransformedRaster transformedRaster = new TransformedRaster(source.getTransform(), width, height);
                PixelCopier pixelCopier = new PixelCopier(canvas, transformedRaster);
                PartialRasterLoader.process(canvas.getBounds(), pixelCopier);
                image = new CachedRasterImage(this.context, transformedRaster.getTargetBounds().getWidth(), transformedRaster.getTargetBounds().getHeight());
                resizeCanvas(transformedRaster.getTargetBounds().getWidth(), transformedRaster.getTargetBounds().getHeight(), largestWidthLine, transformedRaster.getPixels());
                image.saveArgb32Pixels(transformedRaster.getTargetBounds(), transformedRaster.getPixels());
                failed = false;
            } finally {
                if (failed && image != null) {
                    image.dispose();
                }
            }
        }
        return image;
    }

    /**
     * Acts only when raw settings were given and their format is CMYK or CMYKA. It fills one fresh
     * byte array per channel, converting each pixel with alpha when there are five channels.
     */
    private void applyColorSpace(int[] pixels) {
        // The channel count is masked to its low 16 bits, so it is read as an unsigned value.
        int samplesPerPixel = this.source.getChannelCount() & 0xFFFF;
        ChannelImageData[] channels = this.source.getChannels();
        if (this.imageData != null) {
            PixelDataFormat2 pixelDataFormat = this.imageData.getPixelDataFormat();
            byte[] imageDataArray = new byte[pixels.length * 4];
            ColorEncoder.DEFAULT.toBytes(pixels, imageDataArray);
            boolean includesAlpha = samplesPerPixel == 5;
            if (PixelDataFormat2.op_Equality(pixelDataFormat, PixelDataFormat2.getCmyk()) || PixelDataFormat2.op_Equality(pixelDataFormat, PixelDataFormat2.getCmyka())) {
                for (int i = 0; i < samplesPerPixel; ++i) {
                    channels[i].setData(new byte[pixels.length]);
                }
                for (int i = 0; i < pixels.length; ++i) {
                    byte[] cmyk;
                    if (includesAlpha) {
                        cmyk = ColorConverter.toCmykWithAlpha(pixels[i]);
                    } else {
                        cmyk = ColorConverter.toCmyk(pixels[i]);
                    }
                    for (int ch = 0; ch < samplesPerPixel; ++ch) {
                        channels[ch].getData()[i] = cmyk[ch];
                    }
                }
            }
        }
    }

    /**
     * Moves the layer's left edge by the widest line's alignment: centered shifts by half the
     * width difference, right-aligned by all of it. Layer left 100 and width 300 becoming width
     * 200 centered gives left 150. renderImage calls this only with a nonzero height, which needs
     * at least one line.
     */
    private void resizeCanvas(int width, int height, int largestWidthLine, int[] imageData) {
        switch (this.lines.getLine(largestWidthLine).getAlignment()) {
            case 1: {
                this.source.setLeft(this.source.getLeft() + (this.source.getWidth() - width) / 2);
                break;
            }
            case 2: {
                this.source.setLeft(this.source.getLeft() + (this.source.getWidth() - width));
                break;
            }
            default:
                break;
        }
        Rectangle2 lastBounds = this.source.getBounds();
        this.source.setRight(this.source.getLeft() + width);
        this.source.setBottom(this.source.getTop() + height);
        // New pixels are written only when the bounds actually change. The cache is replaced
        // unless raw data is both in use and available, and the channel conversion runs in either
        // case.
        if (Rectangle2.op_Inequality(this.source.getBounds(), lastBounds)) {
            if (!this.source.getUseRawData() || !this.source.isRawDataAvailable()) {
                Rectangle2 sourceBounds = new Rectangle2(0, 0, width, height);
                this.source.setCache(new PixelCacheImage(width, height, this.source.getRawDataFormat(), this.source.getPalette()));
                this.source.saveArgb32Pixels(sourceBounds, imageData);
            }
            this.applyColorSpace(imageData);
        }
    }

    /**
     * Places each segment at x = max(0, pen + left offset) and y = round(line ascent - segment
     * ascent - baseline shift), so an ascent of 10 over a segment ascent of 8 gives y 2. The pen
     * advances by each segment's advance.
     */
    private static RasterResult<int[], Rectangle2> rasterizeLine(RasterState line) {
        Rectangle2 bounds = new Rectangle2(0, 0, line.getWidth(), line.getHeight());
        int[] imageData = new int[line.getWidth() * line.getHeight()];
        ObjectList<RleSegment> segments = line.getSegments();
        double baseline = 0.0;
        int baseLine = line.getAscent();
        Iterator<RleSegment> iterator = segments.iterator();
        try {
            while (iterator.hasNext()) {
                RleSegment segment = iterator.next();
                Rectangle2 itemBounds = new Rectangle2(Converter.toInt32(Double.valueOf(MathUtils.maxOf(0.0, baseline + segment.getLeftOffset()))), TypeHelper.toInt(MathUtils.round(baseLine - segment.getAscent() - segment.getBaselineShift())), segment.getWidth(), segment.getHeight());
                Rectangle2 inter = Rectangle2.intersect(itemBounds, bounds);
                // A segment with no area is skipped without moving the pen, so it does not affect
                // where the next segment starts.
                if (!itemBounds.hasArea()) continue;
                int[][] stub = new int[][]{imageData};
                TextRenderer.blendGlyph(stub, bounds, segment.getPixels(), itemBounds, inter);
                imageData = stub[0];
                baseline += segment.getAdvance();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Leading rows and columns without ink are cropped, so the line image starts at its first
        // visible pixel.
        int firstRow = TextRenderer.firstInkRow(imageData, bounds);
        int firstColumn = TextRenderer.firstInkColumn(imageData, bounds);
        int[] resultData = RasterOps.crop(imageData, bounds, new Rectangle2(firstColumn, firstRow, bounds.getWidth() - firstColumn, bounds.getHeight() - firstRow));
        bounds.setWidth(bounds.getWidth() - firstColumn);
        bounds.setHeight(bounds.getHeight() - firstRow);
        return new RasterResult<int[], Rectangle2>(resultData, bounds);
    }

    /**
     * Blends the glyph pixels over the target at full opacity, but only inside the given
     * intersection. The target offset uses the target width alone, so the target rectangle must
     * start at the origin, as every caller's does. The updated array is handed back through
     * imageDataBox[0].
     */
    private static void blendGlyph(int[][] imageDataBox, Rectangle2 tf, int[] glyphData, Rectangle2 glyphBounds, Rectangle2 inter) {
        int x1 = inter.getRight();
        int y1 = inter.getBottom();
        int y = inter.getTop();
        int[] imageData = imageDataBox[0];
        int tfWidth = tf.getWidth();
        int interY = inter.getY();
        int glyphWidth = glyphBounds.getWidth();
        for (int x = inter.getLeft(); x < x1; ++x) {
            for (int glyphY = y; glyphY < y1; ++glyphY) {
                int tfOffset = x + glyphY * tfWidth;
                int glyphOffset = x - glyphBounds.getX() + (glyphY - glyphBounds.getY()) * glyphWidth;
                imageData[tfOffset] = ArgbBlender.blend(imageData[tfOffset], glyphData[glyphOffset], 1.0f);
            }
        }
    }

    /**
     * Turns one character into pixels and bounds; wrapLine supplies a zero-filled version for
     * measuring and a drawing version for the final output.
     */
    private static interface GlyphRasterizer {
        public RasterResult<int[], Rectangle2> rasterize(String text, Font2 font, Color2 color, SizeF2 size);
    }
}
