/*
 * Rasterises the text of a drawing element into an image. A call to layout reads the element's
 * free-text annotation, if there is one, and turns each paragraph into TextStyle lines. Every
 * character of a line is rendered through GraphicsContext, and the line's pixels are stored on the
 * line itself; the lines are collected into pages (RowState) of the PageLayout lineBuffer.
 * composeImage then trims and reflows those pages, measures them and blends each page's line image
 * onto one canvas at its alignment. That canvas is either copied into a bitmap or run through
 * ImageWarp with the element's transform, and the element's bounds, raster and channel masks may
 * be updated along the way. Nothing in this class empties lineBuffer before adding to it, so a
 * second call to layout adds to the lines of the first.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.imaging.core.api.Color2;
import com.belvovio.signature.internal.drawing.text.MeasureUnit;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.RectangleF2;
import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.imaging.core.api.SizeF2;
import com.belvovio.signature.internal.drawing.text.StringAlignment;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.CharHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.imaging.engine.drawing.core.brushes.ColorHolder;
import com.belvovio.signature.internal.imaging.core.api.engine.bytes.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.fontnames.FontManager;
import com.belvovio.signature.internal.c.a.a.g.fontnames.FontNameInfo;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.image.FontCache;
import com.belvovio.signature.internal.c.a.a.g.imaging2.FontDetails;
import com.belvovio.signature.internal.c.a.a.g.imaging2.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.c.a.a.g.imaging2.PixelFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RasterImage3;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RegionProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RenderContextHolder;
import com.belvovio.signature.internal.c.a.a.g.imaging2.RowHandlerAdapter;
import com.belvovio.signature.internal.c.a.a.g.layers.PixelBlender;
import com.belvovio.signature.internal.c.a.a.g.layout.EngineDictReader;
import com.belvovio.signature.internal.c.a.a.g.layout.ReadOnlyParagraphLayout;
import com.belvovio.signature.internal.c.a.a.g.layout.TextAttributes;
import com.belvovio.signature.internal.c.a.a.g.layout.TextParagraphInfo;
import com.belvovio.signature.internal.mapping.FontConverter;
import com.belvovio.signature.internal.imaging.core.api.engine.options.TextLoadOptions;
import com.belvovio.signature.internal.engine.text.core.shared.pages.PageLayout;
import com.belvovio.signature.internal.c.a.a.g.pixels.CachedBitmap;
import com.belvovio.signature.internal.c.a.a.g.pixels.CachedRasterSource;
import com.belvovio.signature.internal.c.a.a.g.psd.ChannelInfo;
import com.belvovio.signature.internal.c.a.a.g.psd.ColorConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.DrawingElement;
import com.belvovio.signature.internal.c.a.a.g.psd.FreeTextAnnotation2;
import com.belvovio.signature.internal.c.a.a.g.psd.ImageWarp;
import com.belvovio.signature.internal.c.a.a.g.psd.MatrixDecomposition;
import com.belvovio.signature.internal.c.a.a.g.raster2.ArrayRaster;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.raster2.PixelOps;

import java.util.Iterator;
import java.util.List;

public class TextRenderer {
    /**
     * Handed to GraphicsContext.setRenderOptions before every glyph is drawn in renderText.
     */
    public static final Color2 defaultFont = Color2.fromKnownColorIndex27();
    private final DrawingElement drawContext;
    /**
     * Source image of the element when it is a PsdImage, else null. It supplies the font cache for
     * measuring and drawing, the fallback font name, and the owner of every CachedBitmap created
     * here.
     */
    private final PsdImage textStyle;
    /**
     * Collects the laid-out TextStyle lines into pages. It is built once, with the page width from
     * getPageBounds at construction, so later changes to boundSize do not change that width.
     */
    private final PageLayout lineBuffer;
    /**
     * Starts as the element's bounds size; readMargins replaces it with the annotation's scaled
     * bounding box. It gives the page width, the overflow limit in reflowOverflow and, together
     * with fixedWidth, the image width.
     */
    private final SizeF2 boundSize = new SizeF2();
    /**
     * Taken from the first style sheet's selectable flag. While true, composeImage stops drawing
     * at the first page wider than boundSize and reflowOverflow does nothing.
     */
    private boolean wrapText = true;
    /**
     * Set by layout, and forced on by readMargins when needsReflow reports a change. It enables
     * reflowOverflow and lets boundSize fix the image width.
     */
    private boolean fixedWidth = false;
    /**
     * True only when the source's load context is TextLoadOptions with isStrike set. It keeps
     * composeImage from narrowing the image to the boundSize width.
     */
    private final boolean fixedSize;
    /**
     * Holds the superscript and subscript factors read in readMargins, and splits paragraph text
     * into font/text pairs.
     */
    private final TextWrapper margins = new TextWrapper();
    /**
     * Set only by the two-argument constructor; while it is null, writeChannels writes no masks.
     */
    private RawDataSettings2 renderOptions;

    public TextRenderer(DrawingElement drawContext) {
        this.drawContext = drawContext;
        // boundSize must be filled before getPageBounds runs below, because that method reads its
        // width and height.
        drawContext.getBoundsF().toSizeF().copyTo(boundSize);
        textStyle = TypeUtils.castTo(drawContext.getSource(), PsdImage.class);
        LoadContext loadContext = textStyle != null ? textStyle.getLayerAndMaskInfo().getLoadContext() : null;
        // Any case other than a PsdImage source whose load context is TextLoadOptions with
        // isStrike set leaves fixedSize false.
        fixedSize = loadContext != null && TypeUtils.isInstance(loadContext, TextLoadOptions.class)
                && ((TextLoadOptions) loadContext).isStrike();
        // Without a free-text annotation this is the element's own width. Otherwise it is the
        // rounded boundSize width, which at this point still holds the element's bounds size.
        int width = getPageBounds().getWidth();
        lineBuffer = new PageLayout(width);
    }

    public TextRenderer(DrawingElement drawing, RawDataSettings2 renderOptions) {
        // Runs the single-argument constructor first, so lineBuffer already has its width. Copying
        // the bounds again below yields the same size the constructor stored.
        this(drawing);
        this.renderOptions = renderOptions;
        drawing.getBoundsF().toSizeF().copyTo(boundSize);
    }

    /**
     * Lays out and renders the text in one pass. readMargins must run before composeImage because
     * it is the step that fills lineBuffer. With no free-text annotation the buffer stays empty,
     * computeBounds yields a height of 0, and composeImage returns an empty bitmap. readMargins
     * may turn fixed on but never turns it off.
     */
    public final RasterImage3 layout(boolean fixed) {
        fixedWidth = fixed;
        readMargins();
        return composeImage();
    }

    // Merges neighbouring style runs that share the same attributes, summing their lengths.
    public static void groupRuns(EngineDictReader dict, ItemList2<TextAttributes>[] runs, ItemList2<Integer>[] lengths) {
        // runs and lengths are single-slot out parameters. lengths[0] receives the dictionary's
        // run-length list and is shortened by removeAt as runs merge; runs[0] gets one
        // TextAttributes per merged group, in order.
        lengths[0] = dict.getStyleRunLengths();
        int size = lengths[0].size();
        TextAttributes prev = dict.getStyleSheet(0);
        // A single run needs no comparison, so its length list is left as it came.
        if (size == 1) {
            ItemList2 single = new ItemList2<>();
            single.addItem(prev);
            runs[0] = single;
            return;
        }
        runs[0] = new ItemList2<>();
        int index = 1;
        // removed counts the lengths deleted so far, so index - removed maps a sheet index to its
        // slot in the shrinking list.
        int removed = 0;
        int merged = 0;
        TextAttributes cur;
        do {
            cur = dict.getStyleSheet(index);
            // merged is zero when prev starts a new group, so each group's attributes are added
            // once, at the group's first sheet.
            if (merged == 0) {
                runs[0].addItem(prev);
            }
            // Example: lengths [3,2,4] with sheets A, A, B. At index 1 the second A matches, slot
            // 0 becomes 5 and slot 1 is removed, giving [5,4]. At index 2 B differs, so prev
            // becomes B, and B is added after the loop: runs [A,B], lengths [5,4].
            if (TextAttributes.sameAttributes(cur, prev)) {
                lengths[0].set_Item(index - 1 - removed,
                        lengths[0].get_Item(index - 1 - removed).intValue() + lengths[0].get_Item(index - removed).intValue());
                lengths[0].removeAt(index - removed);
                removed++;
                merged = 1;
            } else {
                merged = 0;
                prev = cur;
            }
        } while (++index < size);
        // The last sheet is added here only if it did not merge into the group before it; a merged
        // group was already added at its first sheet.
        if (merged == 0) {
            runs[0].addItem(cur);
        }
    }

    /**
     * Reads layout settings from the element's free-text annotation and fills lineBuffer. Without
     * an annotation it returns before anything is added, leaving wrapText true and boundSize at
     * the element's size.
     */
    private void readMargins() {
        FreeTextAnnotation2 annotation = TypeUtils.castTo(drawContext.getImplementation(), FreeTextAnnotation2.class);
        if (annotation != null) {
            wrapText = annotation.getFontList().getStyleSheet(0).getSelectable();
            // boundSize is overwritten with the annotation's bounding box at the transform's
            // scale, so every later width check uses the scaled box.
            float scale = TextWrapper.computeScale(drawContext.getTransformMatrix());
            annotation.getFontList().getBoundingBox(scale).toSizeF().copyTo(boundSize);
        }
        if (annotation == null) {
            return;
        }
        EngineDictReader dict = annotation.getFontList();
        // The superscript size and position and the subscript size feed the baseline shift and
        // font scaling in measureSpan; the small-cap size becomes the wrapper's spacing factor.
        margins.setBoldWidth((float) dict.getSuperscriptSize());
        margins.setBoldHeight((float) dict.getSuperscriptPosition());
        margins.setLightWidth((float) dict.getSubscriptSize());
        margins.setSpacingFactor((float) dict.getSmallCapSize());
        dict.getText();
        // A mismatch between the dictionary text and the element content forces fixed-width
        // handling, even when layout was called with false.
        if (needsReflow(annotation, new boolean[]{false})) {
            fixedWidth = true;
        }
        layoutLines();
    }

    /**
     * Reports whether the dictionary text differs from the element's content. Both strings are
     * normalised the same way: separators[1] becomes separators[0], then every carriage return and
     * NUL character is removed. If the two still match, a difference between the raw dictionary
     * text length and the sum of the merged style-run lengths counts as a change. result[0] is set
     * true when nothing changed or when the runs cover at least the content length.
     */
    private boolean needsReflow(FreeTextAnnotation2 annotation, boolean[] result) {
        EngineDictReader dict = annotation.getFontList();
        String text = dict.getText();
        char[] separators = TextWrapper.getSeparators();
        boolean changed = !StringUtils.isSame(
                StringUtils.replace(StringUtils.replace(StringUtils.replaceChar(text, separators[1], separators[0]), "\r", StringUtils.EMPTY), "\0", StringUtils.EMPTY),
                StringUtils.replace(StringUtils.replace(StringUtils.replaceChar(drawContext.getContent(), separators[1], separators[0]), "\r", StringUtils.EMPTY), "\0", StringUtils.EMPTY));
        // Example: a dictionary text of "Hi" plus a carriage return and a content of "Hi"
        // normalise to the same string. Runs of 2 and 1 total 3, equal to the raw length 3, so no
        // change is reported; a single run of 2 would report one.
        int total = 0;
        ItemList2[] runs = {null};
        ItemList2[] lengths = {null};
        groupRuns(dict, runs, lengths);
        Iterator iterator = lengths[0].iterator();
        while (iterator.hasNext()) {
            total += ((Integer) iterator.next()).intValue();
        }
        if (!changed) {
            changed = text.length() != total;
        }
        result[0] = !changed || total >= drawContext.getContent().length();
        return changed;
    }

    /**
     * Resolves font against the source's font cache at the given scale. If the resolved font is
     * not available there and the source has a non-empty name, that name replaces the family. The
     * holder reads textStyle only when its render context is requested.
     */
    private FontDetails measureLine(FontDetails font, float scale) {
        RenderContextHolder holder = new RenderContextHolder() {
            @Override
            public FontCache getRenderContext() {
                return TextRenderer.this.textStyle.getFontCache();
            }
        };
        FontDetails resolved = DrawingElement.resolveFont(font, font.getSize(), scale, holder);
        String fontName = getFontName();
        if (!DrawingElement.isFontAvailable(resolved, holder) && !StringUtils.isEmpty(fontName)) {
            resolved = DrawingElement.withFamily(resolved, fontName);
        }
        return resolved;
    }

    /**
     * Turns the element's paragraphs into lines in lineBuffer. count is the line index handed to
     * each new TextStyle. It grows by one after every paragraph that ends in separators[0], and by
     * the extra lines each wrapped paragraph produced. A blank paragraph becomes an empty line
     * styled like the paragraph before it; a paragraph with text is split and wrapped.
     */
    private void layoutLines() {
        TextParagraphInfo[] paragraphs = drawContext.getLayoutHelper().getParagraphs();
        if (paragraphs.length > 0) {
            // layoutLines has a single caller, readMargins, which calls it only after the
            // annotation cast succeeded, so this cast yields that same annotation.
            EngineDictReader dict = TypeUtils.castTo(drawContext.getImplementation(), FreeTextAnnotation2.class).getFontList();
            LayerIndexMap indexMap = new LayerIndexMap(dict);
            char[] separators = TextWrapper.getSeparators();
            int skipped = 0;
            TextParagraphInfo[] items = paragraphs;
            int length = items.length;
            // Skip leading paragraphs that hold only separators.
            for (int i = 0; i < length
                    && StringUtils.isEmpty(StringUtils.trimStart(StringUtils.replaceChar(items[i].getText(), separators[1], separators[0]), separators)); i++) {
                skipped++;
            }
            int count = 0;
            TextParagraphInfo prev = null;
            for (int j = skipped; j < paragraphs.length; j++) {
                TextParagraphInfo paragraph = paragraphs[j];
                String text = StringUtils.replaceChar(paragraph.getText(), separators[1], separators[0]);
                // Example: with two paragraphs where the first ends in separators[0], the second
                // is placed at index 1.
                if (prev != null
                        && StringUtils.endsWith(StringUtils.replaceChar(prev.getText(), separators[1], separators[0]), CharHelper.charToString(separators[0]))) {
                    count++;
                }
                // A paragraph that trims to nothing adds an empty line built from prev's style.
                // The first paragraph kept after the skip loop has no prev, but that loop already
                // ensures it is not blank.
                if (prev != null && StringUtils.isEmpty(StringUtils.trimStart(text, separators))) {
                    addLine(prev, count);
                } else if (!StringUtils.isEmpty(StringUtils.trimEnd(text, separators))) {
                    // addWrappedLines returns the number of lines it added, and the lines beyond
                    // the first push later paragraphs to higher indices. Example: a paragraph
                    // wrapped into 3 lines adds 2 to count.
                    count += addWrappedLines(paragraph, count, indexMap) - 1;
                }
                prev = paragraph;
            }
        }
    }

    /**
     * Builds the font for a paragraph's span at the given scale and writes its vertical offset to
     * offset[0]. Alignment index 1 adds the font size times the superscript position to the offset
     * and scales the size by the superscript size. Index 2 subtracts the size times the wrapper's
     * light height and scales the size by the subscript size. When needsReflow reports a change
     * and the annotation's size changed, the annotation's font size replaces the computed one.
     */
    private FontDetails measureSpan(TextParagraphInfo paragraph, float scale, double[] offset) {
        ReadOnlyParagraphLayout layout = paragraph.getParagraphLayout();
        FontNameInfo fontInfo = FontManager.findFontByName(layout.getFontName());
        // An unknown font name still gets a FontNameInfo carrying that name as its family, so a
        // FontDetails can be built either way.
        if (fontInfo == null) {
            fontInfo = new FontNameInfo();
            fontInfo.setFamilyName(layout.getFontName());
        }
        FontNameInfo info = fontInfo;
        int none = 0;
        int style = info.getStyleFlags();
        // Each set attribute ORs in its bit (bold 1, italic 2, underline 4, strike 8), and each
        // unset attribute ORs in the font's existing flags instead. Example: existing flags 2 with
        // only bold set give 1 | 2 | 2 | 2 = 3.
        info.setStyleFlags(none | (layout.isBold() ? 1 : style) | (layout.isItalic() ? 2 : style)
                | (layout.isUnderline() ? 4 : style) | (layout.isStrike() ? 8 : style));
        // Falls back to the PostScript name when no family name is stored.
        String familyName = info.getFamilyName() != null ? info.getFamilyName() : info.getPostScriptName();
        FontDetails font = measureLine(new FontDetails(familyName, (float) layout.getFontSize(), info.getStyleFlags(), MeasureUnit.Pixel), scale);
        // Example: a layout offset of 4 at scale 1.5 gives 6 before any superscript or subscript
        // adjustment.
        offset[0] = layout.getOffset() * scale;
        if (layout.getAlignmentIndex() == 1) {
            offset[0] += (double) (font.getSize() * margins.getBoldHeight());
            font = new FontDetails(font.getName(), font.getSize() * margins.getBoldWidth(), font.getStyle(), font.getUnit());
        } else if (layout.getAlignmentIndex() == 2) {
            offset[0] -= (double) (font.getSize() * margins.getLightHeight());
            font = new FontDetails(font.getName(), font.getSize() * margins.getLightWidth(), font.getStyle(), font.getUnit());
        }
        FreeTextAnnotation2 annotation = (FreeTextAnnotation2) drawContext.getImplementation();
        if (needsReflow(annotation, new boolean[]{false}) && annotation.isSizeChanged()) {
            font = new FontDetails(font.getName(), annotation.getFont().getSize(), font.getStyle(), font.getUnit());
        }
        return font;
    }

    /**
     * Empty when there is no PsdImage source; measureLine then keeps the resolved font unchanged.
     */
    private String getFontName() {
        if (textStyle != null) {
            return textStyle.getName6();
        }
        return StringUtils.EMPTY;
    }

    /**
     * Adds a placeholder line for a blank paragraph. Its text is a single carriage return. Its
     * pixel buffer is an all-zero column one pixel wide and as tall as the font size, so the line
     * takes vertical space without drawing anything. The pixel array, width and height go into
     * tabStops, baseline and flags, the same slots wrapSegment fills for rendered lines, and the
     * em scale goes into kerning.
     */
    private void addLine(TextParagraphInfo paragraph, int lineIndex) {
        float scale = TextWrapper.computeScale(drawContext.getTransformMatrix());
        double offset = 0.0D;
        double[] offsets = {0.0D};
        FontDetails font = measureSpan(paragraph, scale, offsets);
        double baselineShift = offsets[0];
        ReadOnlyParagraphLayout layout = paragraph.getParagraphLayout();
        // Layout scale values are in thousandths of the font size. Example: font size 12 with a
        // scale of 500 gives 6.
        int scaleX = ValueConverter.doubleToInt32(Double.valueOf(font.getSize() * layout.getScaleX() / 1000.0D));
        double scaleY = ValueConverter.doubleToInt32(Double.valueOf(font.getSize() * layout.getScaleY() / 1000.0D));
        int leading = TypeUtils.toInt(layout.getLeading() * scale);
        float scaleFactor = (float) paragraph.getAttributes().getScaleFactor();
        StringAlignment alignment = TextWrapper.alignmentFromIndex(paragraph.getAttributes().getAlignmentIndex());
        TextStyle style = new TextStyle("\r", lineIndex, font, layout.getColor(), scaleX, scaleY, layout.isHidden() ? 0 : 1, leading, scaleFactor, baselineShift, alignment);
        style.setKerning(ValueConverter.floatToInt32(Float.valueOf(FontConverter.getEmScale(font))));
        Size2 size = new Size2(1, ValueConverter.floatToInt32(Float.valueOf(FontConverter.getFontSize(font))));
        style.setTabStops(new int[size.getWidth() * size.getHeight()]);
        style.setBaseline(size.getWidth());
        style.setFlags(size.getHeight());
        lineBuffer.addLine(style, true);
    }

    /**
     * Splits one paragraph into font/text pairs with margins.splitLines and wraps each pair
     * through addSegment. Every pair starts at the same lineIndex. The return value is one plus
     * the extra lines each pair produced. Example: pairs that wrap into 1 and 3 lines return 1 + 0
     * + 2 = 3.
     */
    private int addWrappedLines(TextParagraphInfo paragraph, int lineIndex, LayerIndexMap indexMap) {
        // Trailing separators are trimmed before splitting, after separators[1] has been mapped to
        // separators[0].
        String text = StringUtils.trimEnd(StringUtils.replaceChar(paragraph.getText(), TextWrapper.getSeparators()[1],
                TextWrapper.getSeparators()[0]), TextWrapper.getSeparators());
        float scale = TextWrapper.computeScale(drawContext.getTransformMatrix());
        int leading = TypeUtils.toInt(paragraph.getParagraphLayout().getLeading() * scale);
        float scaleFactor = (float) paragraph.getAttributes().getScaleFactor();
        double offset = 0.0D;
        double[] offsets = {0.0D};
        FontDetails font = measureSpan(paragraph, scale, offsets);
        double baselineShift = offsets[0];
        Pair[] lines = margins.splitLines(paragraph.getParagraphLayout().getSplitMode(), font, text);
        int added = 1;
        for (Pair line : lines) {
            int scaleX = ValueConverter.doubleToInt32(Double.valueOf(((FontDetails) line.getFirst()).getSize()
                    * paragraph.getParagraphLayout().getScaleX() / 1000.0D));
            // Unlike scaleX here and scaleY in addLine, this value is rounded half-even instead of
            // being converted with doubleToInt32.
            double scaleY = MathHelper.roundHalfEven(((FontDetails) line.getFirst()).getSize()
                    * paragraph.getParagraphLayout().getScaleY() / 1000.0D);
            StringAlignment alignment = TextWrapper.alignmentFromIndex(paragraph.getAttributes().getAlignmentIndex());
            String lineText = (String) line.getSecond();
            added += addSegment(new TextStyle(lineText, lineIndex, (FontDetails) line.getFirst(), paragraph.getParagraphLayout().getColor(), scaleX,
                    scaleY, paragraph.getParagraphLayout().isHidden() ? 0 : 1, leading, scaleFactor, baselineShift, alignment), indexMap) - 1;
        }
        return added;
    }

    /**
     * Wraps one styled segment starting where the last page leaves off, appends each resulting
     * line to lineBuffer in order, and returns the line count.
     */
    private int addSegment(TextStyle style, LayerIndexMap indexMap) {
        ItemList2 lines = wrapSegment(style, indexMap, getLineBounds(style));
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            TextStyle line = (TextStyle) lines.get_Item(i);
            lineBuffer.addLine(line, false);
        }
        return lines.size();
    }

    /**
     * Without an annotation this is the element's rectangle. Otherwise width and height are
     * boundSize rounded half-even, and left is the smallest start implied by any paragraph's
     * alignment: Near uses the element's left, Far adds the spare width, Center adds half of it.
     * Example: left 100, element width 200 and bound width 150 give 100, 150 and 125. If no
     * paragraph sheet has one of these three alignments, left stays Integer.MAX_VALUE.
     */
    private Rectangle2 getPageBounds() {
        int left = Integer.MAX_VALUE;
        FreeTextAnnotation2 annotation = TypeUtils.castTo(drawContext.getImplementation(), FreeTextAnnotation2.class);
        if (annotation == null) {
            return new Rectangle2(drawContext.getLeft(), drawContext.getTop(), drawContext.getWidth4(), drawContext.getHeight4());
        }
        EngineDictReader dict = annotation.getFontList();
        int runCount = dict.getRunCount();
        for (int i = 0; i < runCount; i++) {
            StringAlignment alignment = TextWrapper.alignmentFromIndex(dict.getParagraphSheet(i).getAlignmentIndex());
            if (alignment == StringAlignment.Near) {
                left = MathHelper.min(left, drawContext.getLeft());
            } else if (alignment == StringAlignment.Far) {
                left = MathHelper.min(left,
                        TypeUtils.toInt(MathHelper.roundHalfEven(drawContext.getLeft() + (drawContext.getWidth4() - boundSize.getWidth()))));
            } else if (alignment == StringAlignment.Center) {
                left = MathHelper.min(left,
                        TypeUtils.toInt(MathHelper.roundHalfEven(drawContext.getLeft()
                        + (drawContext.getWidth4() - boundSize.getWidth()) / 2.0F)));
            }
        }
        return new Rectangle2(left, drawContext.getTop(),
                TypeUtils.toInt(MathHelper.roundHalfEven(boundSize.getWidth())),
                TypeUtils.toInt(MathHelper.roundHalfEven(boundSize.getHeight())));
    }

    /**
     * Gives the horizontal start for a new segment. When the last page's index is at least the
     * style's index, the segment continues that page: it starts at the page's column plus the last
     * line's width, and the page's remaining space is its width. Otherwise it starts at 0 with the
     * full page width. wrapSegment reads only the left edge, and the height is a fixed 1. The last
     * page must hold at least one line.
     */
    private Rectangle2 getLineBounds(TextStyle style) {
        int pageCount = lineBuffer.getPageCount();
        int width = getPageBounds().getWidth();
        Rectangle2 bounds;
        if (pageCount > 0) {
            RowState page = lineBuffer.getPage(pageCount - 1);
            ItemList2 items = page.getItems();
            TextStyle last = (TextStyle) items.get_Item(items.size() - 1);
            if (pageCount - 1 >= style.getIndex()) {
                bounds = new Rectangle2(TypeUtils.toInt(page.getColumn() + last.getWidth()), 0, page.getRemaining(), 1);
            } else {
                bounds = new Rectangle2(0, 0, width, 1);
            }
        } else {
            bounds = new Rectangle2(0, 0, width, 1);
        }
        return bounds;
    }

    /**
     * Splits a styled segment into lines that fit the page and renders each one. A first
     * renderLine pass with renderEmpty only measures the characters. LineWrapper groups those
     * placements into lines starting at the bounds' left edge, and each group's size is the number
     * of characters taken from the text. A second pass draws the glyphs of each non-empty line and
     * composites them into one pixel buffer stored on that line. Line i gets index
     * style.getIndex() + i.
     */
    private ItemList2<TextStyle> wrapSegment(TextStyle style, LayerIndexMap indexMap, Rectangle2 bounds) {
        float emphasis = TextWrapper.getEmphasisScale(style);
        int spacing = lineBuffer.measureSpacing(style);
        Pair measured = renderLine(style, emphasis, spacing, new SegmentRenderer() {
            @Override
            public Pair<int[], Rectangle2> renderSegment(String text, FontDetails font, Color2 color, SizeF2 size) {
                return TextRenderer.renderEmpty(size);
            }
        });
        ItemList2 wrapped;
        // Blank text skips wrapping and stays as a single group holding all of its placements.
        if (!StringUtils.isEmpty(StringUtils.trimStart(style.getText()))) {
            wrapped = new LineWrapper((List) measured.getFirst(), indexMap).wrapLines(getPageBounds().toSize(), bounds.getLeft());
        } else {
            wrapped = new ItemList2<>();
            wrapped.addItem(measured.getFirst());
        }
        int position = 0;
        int kerning = ValueConverter.floatToInt32(Float.valueOf(FontConverter.getEmScale(style.getBounds())));
        int skip = 0;
        ItemList2 result = new ItemList2<>();
        for (int i = 0; i < wrapped.size(); i++) {
            String text = StringUtils.substringOf(style.getText(), position, ((ItemList2) wrapped.get_Item(i)).size());
            // Continuation lines drop their leading whitespace.
            if (i > 0 && !StringUtils.isSame(text, StringUtils.trimLeft(text)) && bounds.getLeft() == 0
                    && StringUtils.trimLeft(text).length() > 0) {
                skip = text.length() - StringUtils.trimLeft(text).length();
                text = StringUtils.substringOf(style.getText(), position + skip, ((ItemList2) wrapped.get_Item(i)).size() - skip);
            }
            String lineText = text;
            TextStyle line = new TextStyle(style, style.getIndex() + i, lineText);
            position += ((ItemList2) wrapped.get_Item(i)).size();
            skip = 0;
            result.addItem(line);
            if (!StringUtils.isEmpty(lineText)) {
                Pair rendered = renderLine(line, emphasis, spacing, new SegmentRenderer() {
                    @Override
                    public Pair<int[], Rectangle2> renderSegment(String text, FontDetails font, Color2 color, SizeF2 size) {
                        return TextRenderer.this.renderText(text, font, color, size);
                    }
                });
                line.setRuns((ItemList2) rendered.getFirst());
                // The buffer gets one column more than the measured width; the list of runs is
                // kept on the line for computeBounds.
                Rectangle2 area = new Rectangle2(0, 0, ((Rectangle2) rendered.getSecond()).getWidth() + 1,
                        ((Rectangle2) rendered.getSecond()).getHeight());
                int[] pixels = new int[area.getHeight() * area.getWidth()];
                // x starts at the line's minimum left and walks along the placements. A positive
                // left padding is added, every glyph after the first adds its right padding and
                // glyph x, and the cursor then moves by the advance minus glyph x.
                double x = ((Rectangle2) rendered.getSecond()).getLeft();
                double right = 0.0D;
                for (int j = 0; j < ((ItemList2) rendered.getFirst()).size(); j++) {
                    LayerPlacement placement = (LayerPlacement) ((ItemList2) rendered.getFirst()).get_Item(j);
                    if (placement.getPaddingLeft() > 0.0D) {
                        x += placement.getPaddingLeft();
                    }
                    Rectangle2 glyph = placement.getBounds();
                    if (j > 0) {
                        x += placement.getPaddingRight() + glyph.getX();
                    }
                    Rectangle2 target = new Rectangle2(TypeUtils.toInt(x), glyph.getTop(), glyph.getWidth(),
                            MathHelper.min(area.getHeight(), glyph.getHeight()));
                    PixelOps.composeLayers(pixels, area, placement.getIndices(), target, 1852797549L, (byte) -1);
                    float advance = placement.getSize().getWidth();
                    // right records the furthest pixel reached, using the larger of the truncated
                    // advance and the glyph width. It becomes the line's angle, which later limits
                    // the drawn width in renderLineImage.
                    right = MathHelper.max(x + MathHelper.max(TypeUtils.toInt(advance), glyph.getWidth()), right);
                    x = x + advance - glyph.getX();
                }
                // The same slot use as addLine: kerning holds the em scale, tabStops the pixels,
                // baseline the width and flags the height.
                line.setKerning(kerning);
                line.setTabStops(pixels);
                line.setBaseline(area.getWidth());
                line.setFlags(area.getHeight());
                line.setAngle(right);
            }
        }
        return result;
    }

    // Index of the first row holding a non-zero pixel, or the height if there is none.
    private static int findTopOffset(int[] pixels, Rectangle2 bounds) {
        int height = bounds.getHeight();
        int width = bounds.getWidth();
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                if (pixels[column + row * width] != 0) {
                    return row;
                }
            }
        }
        return height;
    }

    // Index of the first column holding a non-zero pixel, or the width if there is none.
    private static int findLeftOffset(int[] pixels, Rectangle2 bounds) {
        int width = bounds.getWidth();
        int height = bounds.getHeight();
        for (int column = 0; column < width; column++) {
            for (int row = 0; row < height; row++) {
                if (pixels[column + row * width] != 0) {
                    return column;
                }
            }
        }
        return width;
    }

    /**
     * Measures and renders the character at index with the style's font and color. A tab is
     * measured as four spaces, but the tab character itself is passed to the renderer. The offset
     * is the style's line count, plus the style's width for every character after the first. The
     * fraction is the measured width minus its integer conversion.
     */
    private static LayerPlacement measureCharacter(int index, TextStyle style, SegmentRenderer renderer) {
        String character = CharHelper.charToString(style.getText().charAt(index));
        FontDetails font = style.getBounds();
        Color2 color = style.getMatrix();
        SizeF2 size = new SizeF2();
        if ("\t".equals(character)) {
            GraphicsContext.measureStringSize(font, "    ").copyTo(size);
        } else {
            GraphicsContext.measureStringSize(font, character).copyTo(size);
        }
        Pair rendered = renderer.renderSegment(character, font, color, size);
        double width = style.getWidth();
        double offset = style.getLineCount() + ((index > 0 ? 1 : 0) != 0 ? width : 0.0D);
        float fraction = size.getWidth() - TypeUtils.toInt(size.getWidth());
        return new LayerPlacement(character, (int[]) rendered.getFirst(), (Rectangle2) rendered.getSecond(), offset,
                offset < 0.0D ? offset : 0.0D, style.getHeight(), size, fraction);
    }

    /**
     * Draws text into a temporary bitmap and returns its pixels together with a rectangle whose
     * left is the rounded measured x. The string is drawn at -left + 1, so its measured left edge
     * lands on column 1. The bitmap is two pixels wider than the rounded width and one pixel
     * taller than the bottom. A single space returns a region of the measured size at left, and
     * other text reads from column 1 - max(left, 0). The finally block closes the bitmap on every
     * path.
     */
    private Pair<int[], Rectangle2> renderText(String text, FontDetails font, Color2 color, SizeF2 size) {
        if (TypeUtils.toInt(size.getWidth()) > 0 && TypeUtils.toInt(size.getHeight()) > 0) {
            RectangleF2 bounds = GraphicsContext.measureStringBounds(font, text, new RenderContextHolder() {
                @Override
                public FontCache getRenderContext() {
                    return TextRenderer.this.textStyle.getFontCache();
                }
            });
            int left = roundToPixel(bounds.getX());
            CachedBitmap bitmap = new CachedBitmap(textStyle, roundToPixel(bounds.getWidth()) + 2,
                    TypeUtils.toInt(bounds.getBottom()) + 1);
            try {
                GraphicsContext graphics = new GraphicsContext(bitmap);
                graphics.beginRecording();
                graphics.setRenderOptions(defaultFont);
                graphics.drawStringAt(text, font, new ColorHolder(color), -left + 1.0F, 0.0F);
                Rectangle2 region;
                if (" ".equals(text)) {
                    region = new Rectangle2(left, 0, TypeUtils.toInt(size.getWidth()), TypeUtils.toInt(size.getHeight()));
                } else {
                    int max = Math.max(left, 0);
                    region = new Rectangle2(-max + 1, 0, bitmap.getWidth4() + max - 1, bitmap.getBounds().getBottom());
                }
                graphics.endRecording();
                int[] pixels = bitmap.readRegion(region);
                Rectangle2 result = new Rectangle2(left, 0, region.getWidth(), region.getBottom());
                return new Pair<>(pixels, result);
            } finally {
                bitmap.close();
            }
        }
        // A zero width or height skips drawing and returns an empty pixel array with the measured
        // size.
        return new Pair<>(new int[0],
                new Rectangle2(0, 0, TypeUtils.toInt(size.getWidth()), TypeUtils.toInt(size.getHeight())));
    }

    /**
     * Gives an all-zero buffer of the measured size, which lets renderLine measure without
     * drawing.
     */
    private static Pair<int[], Rectangle2> renderEmpty(SizeF2 size) {
        return new Pair<>(new int[TypeUtils.toInt(size.getWidth() * size.getHeight())],
                new Rectangle2(0, 0, TypeUtils.toInt(size.getWidth()), TypeUtils.toInt(size.getHeight())));
    }

    /**
     * Measures the pages after trimming trailing blank pages and reflowing overflow, and returns
     * in sizes[0] the widest page column and the total height. For each page, bits grows when a
     * line's height (flags minus kerning) exceeds bits minus offset. Lines with a positive or
     * negative getHeight grow position or count. A final empty line and the runs of trailing
     * whitespace are dropped, and row is then set to bits + position + count.
     */
    private void computeBounds(Size2[] sizes, double[] top, double[] bottom) {
        top[0] = 0.0D;
        bottom[0] = 0.0D;
        trimTrailingLines();
        reflowOverflow(0);
        int maxWidth = 0;
        int pageCount = lineBuffer.getPageCount();
        double cursor = 0.0D;
        double maxBottom = 0.0D;
        for (int i = 0; i < pageCount; i++) {
            RowState page = lineBuffer.getPage(i);
            ItemList2 items = page.getItems();
            if (maxWidth < page.getColumn()) {
                maxWidth = page.getColumn();
            }
            for (int j = 0; j < items.size(); j++) {
                TextStyle line = (TextStyle) items.get_Item(j);
                // Example: flags 20, kerning 4, bits 18 and offset 6 give a height of 16, which
                // exceeds 12 by 4, so bits becomes 22.
                int height = line.getFlags() - line.getKerning();
                int overflow = height - (page.getBits() - page.getOffset());
                if (overflow > 0) {
                    page.setBits(page.getBits() + overflow);
                }
                // getHeight is the value renderLineImage subtracts from the vertical position. A
                // positive value needs room above, kept in position; a negative one needs room
                // below, kept in count.
                if (line.getHeight() > 0.0D) {
                    int extra = TypeUtils.toInt(MathHelper.roundHalfEven(-(page.getOffset() - line.getHeight() + height - line.getFlags())));
                    if (extra > 0 && page.getPosition() < extra) {
                        page.setPosition(extra);
                    }
                } else if (line.getHeight() < 0.0D) {
                    int extra = TypeUtils.toInt(MathHelper.roundHalfEven(page.getOffset() + height - line.getHeight() - page.getBits() + 1.0D));
                    if (extra > 0 && page.getCount() < extra) {
                        page.setCount(extra);
                    }
                }
            }
            // Each page must hold at least one line, and one more after an empty last line is
            // removed, because the next statement reads the last item.
            if (((TextStyle) items.get_Item(items.size() - 1)).getText().length() == 0) {
                items.removeAt(items.size() - 1);
            }
            int trailing = ((TextStyle) items.get_Item(items.size() - 1)).getText().length()
                    - StringUtils.trimEnd(((TextStyle) items.get_Item(items.size() - 1)).getText()).length();
            // Drop the runs of trailing whitespace from the last line of the page.
            if (trailing > 0) {
                TextStyle last = (TextStyle) items.get_Item(items.size() - 1);
                ItemList2 runs = last.getRuns();
                if (runs != null) {
                    // Each trailing whitespace character removes one run from the end, and that
                    // run's total width comes off both the page column and the line's angle.
                    for (int k = 0; k < trailing; k++) {
                        int lastIndex = runs.size() - 1;
                        int runWidth = TypeUtils.toInt(((LayerPlacement) runs.get_Item(lastIndex)).getTotalWidth());
                        page.setColumn(page.getColumn() - runWidth);
                        last.setAngle(last.getAngle() - runWidth);
                        runs.removeAt(lastIndex);
                        if (maxWidth < page.getColumn()) {
                            maxWidth = page.getColumn();
                        }
                    }
                    // When every run is gone, the line's leading is also taken off maxWidth.
                    if (runs.size() == 0) {
                        maxWidth -= ValueConverter.doubleToInt32(Double.valueOf(last.getLeading()));
                    }
                }
            }
            // row becomes the page's full height, and offset moves down by the space reserved
            // above.
            page.setRow(page.getBits() + page.getPosition() + page.getCount());
            page.setOffset(page.getOffset() + page.getPosition());
            if (i > 0) {
                RowState previous = lineBuffer.getPage(i - 1);
                // step is this page's base, minus the previous page's height below its offset,
                // minus this page's offset. Example: previous row 30 and offset 10, with base 25
                // and offset 8, give a step of 25 - 20 - 8 = -3. cursor adds row plus step, and
                // maxBottom keeps the largest cursor as the height.
                page.setStep(page.getBase() - (previous.getRow() - previous.getOffset()) - page.getOffset());
                if (cursor + page.getStep() < 0.0D) {
                    top[0] -= (double) (previous.getRow() + page.getStep());
                }
                cursor += (double) (page.getRow() + page.getStep());
                if (maxBottom < cursor) {
                    maxBottom = cursor;
                }
            } else {
                top[0] = page.getPosition();
                maxBottom = page.getRow();
                cursor = maxBottom;
            }
        }
        sizes[0] = new Size2(maxWidth, TypeUtils.toInt(MathHelper.roundHalfEven(maxBottom)));
    }

    /**
     * Removes pages from the end while every line on them is blank after trimming its start, and
     * stops at the first page with visible text. When no page has visible text, every page is
     * removed.
     */
    private void trimTrailingLines() {
        boolean found = false;
        int pageCount = lineBuffer.getPageCount();
        for (int i = pageCount - 1; i >= 0; i--) {
            ItemList2 items = lineBuffer.getPage(i).getItems();
            for (int j = items.size() - 1; j >= 0; j--) {
                if (!StringUtils.isEmpty(StringUtils.trimStart(((TextStyle) items.get_Item(j)).getText()))) {
                    found = true;
                    break;
                }
            }
            if (found) {
                return;
            }
            lineBuffer.removePage(i);
            pageCount--;
        }
    }

    // Moves lines that exceed the fixed width onto the following page and lays the pages out again.
    private void reflowOverflow(int startIndex) {
        // Runs only when fixedWidth is on, boundSize is non-empty and wrapText is off.
        int enabled = fixedWidth && !boundSize.isEmpty() && !wrapText ? 1 : 0;
        int maxWidth = TypeUtils.toInt(MathHelper.roundHalfEven(boundSize.getWidth()));
        int pageCount = lineBuffer.getPageCount();
        if (enabled != 0) {
            for (int i = startIndex; i < pageCount; i++) {
                RowState page = lineBuffer.getPage(i);
                int width = page.getColumn();
                ItemList2 items = page.getItems();
                if (width > maxWidth) {
                    int size = items.size();
                    double removed = 0.0D;
                    for (int j = size - 1; j >= 0; j--) {
                        TextStyle line = (TextStyle) items.get_Item(j);
                        removed += (double) line.getBaseline();
                        if (line.getLeading() < 0.0D) {
                            removed -= line.getLeading();
                        }
                        if (width - removed < maxWidth) {
                            if (j > 0) {
                                // With a following page, the moved lines go to its front, taken
                                // from the end so that their order is kept, and each index rises
                                // by one. Both pages are then reset and their lines are added back
                                // through lineBuffer.
                                if (i < pageCount - 1) {
                                    RowState next = lineBuffer.getPage(i + 1);
                                    for (; j < size; j++) {
                                        TextStyle moved = (TextStyle) items.get_Item(items.size() - 1);
                                        moved.setIndex(moved.getIndex() + 1);
                                        next.getItems().insertItem(0, moved);
                                        items.removeItem(moved);
                                    }
                                    lineBuffer.getPage(i).reset();
                                    Iterator iterator = items.iterator();
                                    try {
                                        while (iterator.hasNext()) {
                                            TextStyle moved = (TextStyle) iterator.next();
                                            lineBuffer.addLine(moved, false);
                                        }
                                    } finally {
                                        if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                                            ((Disposable) iterator).dispose();
                                        }
                                    }
                                    RowState nextPage = lineBuffer.getPage(i + 1);
                                    ItemList2 nextItems = nextPage.getItems();
                                    nextPage.reset();
                                    Iterator nextIterator = nextItems.iterator();
                                    try {
                                        while (nextIterator.hasNext()) {
                                            TextStyle moved = (TextStyle) nextIterator.next();
                                            lineBuffer.addLine(moved, false);
                                        }
                                    } finally {
                                        if (TypeUtils.isInstanceOf(nextIterator, Disposable.class)) {
                                            ((Disposable) nextIterator).dispose();
                                        }
                                    }
                                } else {
                                    // On the last page, the moved lines are taken from position
                                    // first each time and re-added to lineBuffer with their index
                                    // raised by one. The remaining lines are added back after the
                                    // reset.
                                    int first = j;
                                    for (; j < size; j++) {
                                        TextStyle moved = (TextStyle) items.get_Item(first);
                                        moved.setIndex(moved.getIndex() + 1);
                                        items.removeItem(moved);
                                        lineBuffer.addLine(moved, false);
                                    }
                                    page.reset();
                                    Iterator iterator = items.iterator();
                                    try {
                                        while (iterator.hasNext()) {
                                            TextStyle moved = (TextStyle) iterator.next();
                                            lineBuffer.addLine(moved, false);
                                        }
                                    } finally {
                                        if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                                            ((Disposable) iterator).dispose();
                                        }
                                    }
                                }
                                // Recursing from the same page checks it and the pages after it
                                // again, because the moved lines may make the next page overflow.
                                reflowOverflow(i);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the final raster from lineBuffer. The width is the wider of the measured content and
     * the element. It becomes the rounded boundSize width when fixedWidth is on, boundSize is
     * non-empty and fixedSize is off. Pages are drawn top to bottom, each shifted by its step,
     * aligned by its stream value and clipped to the canvas. widestIndex records the page whose
     * alignment placeImage later applies to the element.
     */
    private RasterImage3 composeImage() {
        Size2 size = new Size2();
        double offsetX = 0.0D;
        double offsetY = 0.0D;
        Size2[] sizes = {size};
        computeBounds(sizes, new double[]{0.0D}, new double[]{0.0D});
        sizes[0].copyTo(size);
        int imageWidth = MathHelper.max(size.getWidth(), drawContext.getWidth4());
        int height = size.getHeight();
        double y = 0.0D;
        boolean empty = boundSize.isEmpty();
        if (!empty && fixedWidth && !fixedSize) {
            imageWidth = TypeUtils.toInt(MathHelper.roundHalfEven(boundSize.getWidth()));
        }
        // A zero width or height returns an empty bitmap without changing the element's bounds.
        if (imageWidth == 0 || height == 0) {
            return new CachedBitmap(textStyle, imageWidth, height);
        }
        Rectangle2 canvas = new Rectangle2(0, 0, imageWidth, height);
        int[] pixels = new int[imageWidth * height];
        int pageCount = lineBuffer.getPageCount();
        RectangleF2 bounds = drawContext.getBoundsF();
        boolean boundsEmpty = bounds.isEmpty();
        float limit = bounds.getWidth();
        int widestIndex = 0;
        for (int i = 0; i < pageCount; i++) {
            RowState page = lineBuffer.getPage(i);
            int lineWidth = page.getColumn();
            y += (double) page.getStep();
            // With wrapText on, drawing stops at the first page wider than a non-empty boundSize,
            // so the pages after it are dropped as well.
            if (!empty && wrapText && lineWidth > boundSize.getWidth()) {
                break;
            }
            int x = 0;
            Pair rendered = renderLineImage(page);
            // A page wider than the element's bounds is skipped when those bounds are non-empty.
            // With empty bounds the limit rises to the widest page seen so far, and that page's
            // index is kept.
            if (lineWidth > limit) {
                if (!boundsEmpty) {
                    continue;
                }
                widestIndex = i;
                limit = lineWidth;
            }
            StringAlignment alignment = page.getStream();
            if (alignment == StringAlignment.Center) {
                // Example: with image width 200 and line width 120, Center gives x 40, Far gives
                // 80 and anything else gives 0.
                x = (imageWidth - lineWidth) / 2;
            } else if (alignment == StringAlignment.Far) {
                x = imageWidth - lineWidth;
            }
            int top = TypeUtils.toInt(MathHelper.roundHalfEven(y));
            Rectangle2 target = new Rectangle2(x, top, ((Rectangle2) rendered.getSecond()).getWidth(),
                    ((Rectangle2) rendered.getSecond()).getHeight());
            Rectangle2 area = Rectangle2.intersect(canvas, target);
            int[][] buffer = {pixels};
            blendPixels(buffer, canvas, (int[]) rendered.getFirst(), target, area);
            pixels = buffer[0];
            // y then moves past this page's row height, so the next page starts below it plus that
            // page's own step.
            y += (double) page.getRow();
        }
        RasterImage3 result = null;
        MatrixDecomposition decomposition = new MatrixDecomposition();
        decomposition.setMatrix(drawContext.getTransformMatrix());
        // When the decomposition is not identity, the pixels go straight into a bitmap of the
        // canvas size, and placeImage runs on the same pixels. Otherwise the canvas passes through
        // ImageWarp with the element's transform, and the result takes the warped size.
        if (!decomposition.isIdentity()) {
            RasterImage3 bitmap = new CachedBitmap(textStyle, imageWidth, height);
            bitmap.writeRegion(bitmap.getBounds(), pixels);
            placeImage(imageWidth, height, widestIndex, pixels);
            return bitmap;
        }
        ArrayRaster raster = new ArrayRaster(new Rectangle2(0, 0, imageWidth, height));
        raster.readPixels(raster.getBounds(), pixels);
        // failed stays true until the bitmap is filled, so the finally block closes a partly built
        // result if an exception escapes.
        boolean failed = true;
        try {
            ImageWarp warp = new ImageWarp(drawContext.getTransformMatrix(), imageWidth, height);
            RowHandlerAdapter handler = new RowHandlerAdapter(raster, warp);
            RegionProcessor.processRegion(raster.getBounds(), handler);
            Rectangle2 warpedBounds = warp.getBounds();
            result = new CachedBitmap(textStyle, warpedBounds.getWidth(), warpedBounds.getHeight());
            placeImage(warpedBounds.getWidth(), warpedBounds.getHeight(), widestIndex, warp.getPixels());
            result.writeRegion(warpedBounds, warp.getPixels());
            failed = false;
        } finally {
            if (failed && result != null) {
                result.close();
            }
        }
        return result;
    }

    /**
     * Fills per-channel masks from ARGB pixels when the render options ask for CMYK. Each channel
     * up to the channel count gets a byte array with one entry per pixel, and byte c of each
     * converted colour goes to channel c. Five channels use argbToCmyk and any other count uses
     * argbToHwbBytes, so the converter must return at least channelCount bytes. Other formats, or
     * null renderOptions, leave the masks alone.
     */
    private void writeChannels(int[] pixels) {
        // Only the low 16 bits of the count are kept, so the value is read as unsigned.
        int channelCount = drawContext.getChannelCount() & 0xFFFF;
        ChannelInfo[] channels = drawContext.getChannels();
        if (renderOptions != null) {
            PixelFormat2 format = renderOptions.getPixelFormat();
            byte[] bytes = new byte[pixels.length * 4];
            ByteConverter.DEFAULT.getBytes(pixels, bytes);
            int fiveChannels = channelCount == 5 ? 1 : 0;
            if (PixelFormat2.isEqual(format, PixelFormat2.getCmyk()) || PixelFormat2.isEqual(format, PixelFormat2.createCmyk5())) {
                for (int i = 0; i < channelCount; i++) {
                    channels[i].setMask(new byte[pixels.length]);
                }
                for (int i = 0; i < pixels.length; i++) {
                    byte[] color;
                    if (fiveChannels != 0) {
                        color = ColorConverter.argbToCmyk(pixels[i]);
                    } else {
                        color = ColorConverter.argbToHwbBytes(pixels[i]);
                    }
                    for (int c = 0; c < channelCount; c++) {
                        channels[c].getMask()[i] = color[c];
                    }
                }
            }
        }
    }

    /**
     * Moves and resizes the element to hold an image of width by height. Its left edge shifts by
     * the alignment of the page at index: by half the spare width for Center, by all of it for
     * Far. Example: left 10, element width 100, image width 60 with Center give left 30 and right
     * 90. If the bounds changed, the element gets a new raster filled with pixels unless it is
     * both cached and read-only, and the channel masks are rewritten.
     */
    private void placeImage(int width, int height, int index, int[] pixels) {
        switch (lineBuffer.getPage(index).getStream()) {
            case Center:
                drawContext.setLeft(drawContext.getLeft() + (drawContext.getWidth4() - width) / 2);
                break;
            case Far:
                drawContext.setLeft(drawContext.getLeft() + (drawContext.getWidth4() - width));
                break;
            default:
                break;
        }
        Rectangle2 oldBounds = drawContext.getBounds();
        drawContext.setRight(drawContext.getLeft() + width);
        drawContext.setBottom(drawContext.getTop() + height);
        if (Rectangle2.notEqual(drawContext.getBounds(), oldBounds)) {
            if (!drawContext.isCached() || !drawContext.isReadOnly()) {
                Rectangle2 area = new Rectangle2(0, 0, width, height);
                drawContext.setRaster(new CachedRasterSource(width, height,
                        drawContext.getLoadContext(), drawContext.getPalette()));
                drawContext.writeRegion(area, pixels);
            }
            writeChannels(pixels);
        }
    }

    /**
     * Draws one page's lines into a buffer of the page's column by row size. Each line starts at
     * the previous line's right edge plus its leading, never below 0, at the rounded y = offset -
     * kerning - getHeight. Its baseline gives the width, flags the height and tabStops the pixels.
     * The drawn width is cut to the smaller of angle and baseline and clipped to the page. Blank
     * rows at the top and blank columns at the left are then cut away, and the returned rectangle
     * shrinks by them.
     */
    private static Pair<int[], Rectangle2> renderLineImage(RowState page) {
        Rectangle2 bounds = new Rectangle2(0, 0, page.getColumn(), page.getRow());
        int[] pixels = new int[page.getColumn() * page.getRow()];
        ItemList2 items = page.getItems();
        double x = 0.0D;
        int offset = page.getOffset();
        Iterator iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                TextStyle line = (TextStyle) iterator.next();
                Rectangle2 target = new Rectangle2(ValueConverter.doubleToInt32(Double.valueOf(MathHelper.max(0.0D, x + line.getLeading()))),
                        TypeUtils.toInt(MathHelper.roundHalfEven(offset - line.getKerning() - line.getHeight())), line.getBaseline(), line.getFlags());
                Rectangle2 area = Rectangle2.intersect(new Rectangle2(target.getX(), target.getY(),
                        TypeUtils.toInt(MathHelper.roundHalfEven(MathHelper.min(line.getAngle(), line.getBaseline()))),
                        target.getHeight()), bounds);
                // Invalid targets are skipped and do not move x.
                if (!target.isValid()) {
                    continue;
                }
                int[][] buffer = {pixels};
                blendPixels(buffer, bounds, line.getTabStops(), target, area);
                pixels = buffer[0];
                x = area.getRight();
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Example: a 50 by 20 buffer whose first ink is at row 3 and column 2 comes back as 48 by
        // 17.
        int top = findTopOffset(pixels, bounds);
        int left = findLeftOffset(pixels, bounds);
        int[] trimmed = PixelOps.cutArea(pixels, bounds, new Rectangle2(left, top,
                bounds.getWidth() - left, bounds.getHeight() - top));
        bounds.setWidth(bounds.getWidth() - left);
        bounds.setHeight(bounds.getHeight() - top);
        return new Pair<>(trimmed, bounds);
    }

    /**
     * buffer carries the destination array. The destination is indexed by the target width, the
     * source by the sourceBounds width counted from the corner of sourceBounds; blending uses a
     * factor of 1.
     */
    private static void blendPixels(int[][] buffer, Rectangle2 target, int[] source, Rectangle2 sourceBounds, Rectangle2 area) {
        int right = area.getRight();
        int bottom = area.getBottom();
        int top = area.getTop();
        int[] dest = buffer[0];
        int width = target.getWidth();
        int y = area.getY();
        int width1 = sourceBounds.getWidth();
        // Columns form the outer loop. area must lie inside both target and sourceBounds, because
        // no index is checked. Example: area left 5 with sourceBounds x 3 reads source column 2.
        for (int left = area.getLeft(); left < right; left++) {
            for (int row = top; row < bottom; row++) {
                int destIndex = left + row * width;
                int srcIndex = left - sourceBounds.getX() + (row - sourceBounds.getY()) * width1;
                dest[destIndex] = PixelBlender.blend(dest[destIndex], source[srcIndex], 1.0F);
            }
        }
    }

    // Values close to zero snap to zero; others round away from it.
    private static int roundToPixel(double value) {
        // The zero band is lopsided, from -0.17 to 0.83 exclusive, so 0.8 still gives 0.
        if (value < 0.83D && value > -0.17D) {
            return 0;
        }
        return value >= 0.0D ? TypeUtils.toInt(value + 0.5D) : TypeUtils.toInt(value) - 1;
    }

    /**
     * Measures each character of the style's text through renderer and lays the characters out on
     * one line. It keeps the largest glyph top (ignoring -1) and the largest height, tightens
     * padding when emphasis exceeds 1, and advances a cursor by the larger of each placement's
     * rounded and total width. It writes the first character's padding into the style's leading
     * and the final cursor into its tracking, so each call changes style. The rectangle holds the
     * smallest left reached, the top, the extent rounded half-even and the height.
     */
    private static Pair<ItemList2<LayerPlacement>, Rectangle2> renderLine(TextStyle style, float emphasis, int spacing, SegmentRenderer renderer) {
        String text = style.getText();
        ItemList2 placements = new ItemList2<>();
        LayerPlacement previous = null;
        int top = 0;
        int maxHeight = 0;
        int length = text.length();
        double cursor = 0.0D;
        double maxRight = 0.0D;
        double minLeft = 0.0D;
        for (int i = 0; i < length; i++) {
            LayerPlacement placement = measureCharacter(i, style, renderer);
            Rectangle2 glyph = placement.getBounds();
            if (glyph.getTop() != -1) {
                top = MathHelper.max(top, glyph.getTop());
            }
            if (maxHeight < glyph.getHeight()) {
                maxHeight = glyph.getHeight();
            }
            // Example: emphasis 1.2 and a previous glyph 10 wide take 2 off this character's right
            // padding.
            if (previous != null && emphasis > 1.0F) {
                placement.setPaddingRight(placement.getPaddingRight() - (int) (previous.getBounds().getWidth() * (emphasis - 1.0F)));
            } else if (previous == null && spacing != 0) {
                if (emphasis > 1.0F) {
                    int shift = -TypeUtils.toInt(glyph.getWidth() * (emphasis - 1.0F));
                    if (shift < spacing) {
                        spacing = shift;
                    }
                }
                placement.setPaddingRight(placement.getPaddingRight() + spacing);
            }
            if (i == 0) {
                style.setLeading(placement.getPaddingRight());
                cursor = MathHelper.max(placement.getRoundedWidth(), placement.getTotalWidth());
                maxRight = MathHelper.max(placement.getRoundedWidth(), placement.getTotalWidth());
                minLeft = 0.0D;
            } else {
                cursor += MathHelper.max(placement.getRoundedWidth(), placement.getTotalWidth());
                if (maxRight < cursor) {
                    maxRight = cursor;
                }
                // left is the cursor before this character. It drops below zero only when advances
                // are negative, and minLeft keeps the lowest value.
                double left = cursor - MathHelper.max(placement.getRoundedWidth(), placement.getTotalWidth());
                if (left < minLeft) {
                    minLeft = left;
                }
            }
            placements.addItem(placement);
            previous = placement;
        }
        int width = TypeUtils.toInt(MathHelper.roundHalfEven(maxRight - minLeft));
        style.setTracking(cursor);
        return new Pair<>(placements, new Rectangle2(TypeUtils.toInt(minLeft), top, width, maxHeight));
    }

    /**
     * Lets renderLine either measure only, through renderEmpty's zero pixels, or draw glyphs
     * through renderText, while using the same placement logic.
     */
    private interface SegmentRenderer {
        Pair<int[], Rectangle2> renderSegment(String text, FontDetails font, Color2 color, SizeF2 size);
    }
}
