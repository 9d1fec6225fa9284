/*
 * Lays out the paragraphs of a ShapeDefinition as text lines within the context size, adding one
 * PathSegmentBuilder child per paragraph and stacking them down by each one's extent. All the work
 * runs in the constructor. buildLines walks paragraphs and runs, text runs are wrapped character
 * by character into GlyphRun pieces, line-finish runs commit the current line, and numbered
 * bullets draw on per-level counters that persist across paragraphs.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;

final class GeometryPathBuilder extends CompositeShapeBase {

    @Override
    public Size2 getSize() {
        return context.getSize();
    }

    private final ShapeContext context;
    private final ShapeDefinition source;
    private final ShapeFormat bounds;
    private PathSegmentBuilder shapePath;
    /**
     * Line being filled; commitFigure hands it to shapePath and replaces it with an empty one.
     */
    private StackLayout currentFigure;
    private double currentX;
    /**
     * Vertical offset of the next paragraph, grown by each paragraph's extent.
     */
    private double totalHeight;
    /**
     * Largest miter limit seen across all handled runs.
     */
    private double maxWidth;

    /**
     * Records the miter limit, then always throws NotImplementedException, so any FillableStyle
     * run stops construction of the whole builder.
     */
    private void addUnsupportedSegment(FillableStyle textElement) {
        if (textElement.getFormat().getMiterLimit() > maxWidth)
            maxWidth = textElement.getFormat().getMiterLimit();
        throw new NotImplementedException();
    }

    /**
     * Running bullet numbers keyed by indent level.
     */
    private Dictionary<Integer, Integer> pointCounts;

    public GeometryPathBuilder(ShapeDefinition source, ShapeContext context, ShapeFormat bounds) {
        this.source = source;
        this.context = context;
        this.bounds = bounds;
        currentX = 0;
        totalHeight = 0;
        maxWidth = 0;
        pointCounts = new Dictionary<Integer, Integer>();
        // Seeds counters for levels 0 to 8 before buildLines reads them.
        for (int i = 0; i < 9; i++)
            pointCounts.addItem(i, 0);
        buildLines();
    }

    /**
     * Order matters: the finished line goes to shapePath before currentFigure is replaced by a
     * fresh one from buildProperties.
     */
    private void commitFigure() {
        shapePath.setLayout(currentFigure);
        currentFigure = shapePath.buildProperties();
    }

    /**
     * Appends an empty GlyphRun in the run's format and commits, ending the current line even if
     * it is short.
     */
    private void addLine(TextPropertiesCopy lineFinish) {
        if (lineFinish.getFormat().getMiterLimit() > maxWidth)
            maxWidth = lineFinish.getFormat().getMiterLimit();
        ShapeFormat format = lineFinish.getFormat();
        GlyphRun subFigure = new GlyphRun(format, context.getSize());
        currentFigure.appendItem(subFigure);
        commitFigure();
    }

    private void addTextRun(StringValue textElement, Size2 size) {
        ShapeFormat format = textElement.getFormat();
        GlyphRun subFigure = new GlyphRun(format, context.getSize());
        if (textElement.getFormat().getMiterLimit() > maxWidth)
            maxWidth = textElement.getFormat().getMiterLimit();
        for (int j = 0; j < textElement.getValue().length(); j++) {
            subFigure.appendChar(textElement.getValue().charAt(j));
            // Wrap onto a new line once the run no longer fits the available width
            if (currentFigure.getSize().getWidth() + subFigure.getSize().getWidth() > size.getWidth()) {
                boolean carry = currentFigure.getTrailing().length != 0 && subFigure.getText().length() > 1;
                if (carry)
                    subFigure.removeLastChar();
                currentFigure.appendItem(subFigure);
                commitFigure();
                subFigure = new GlyphRun(format, context.getSize());
                if (carry)
                    subFigure.appendChar(textElement.getValue().charAt(j));
            }
        }
        // The leftover run stays on the open line, which the next line finish or the paragraph's
        // end commits.
        currentFigure.appendItem(subFigure);
    }

    private void buildLines() {
        Size2 size = context.getSize();
        for (TextParagraph2 item : source.getParagraphs()) {
            shapePath = new PathSegmentBuilder(item.getParagraphProperties(), bounds);
            shapePath.setPosition(new DoublePair(currentX, totalHeight));
            currentFigure = shapePath.buildProperties();
            if (null != item.getParagraphProperties().getBullet()) {
                // A bulleted paragraph must have at least one run, since the first run's format is
                // read here.
                ShapeFormat sampleFormat = item.getTextRuns()[0].getFormat();
                CloneableShapeBase sampleBrush = resolveBrush(item);
                ChildShape preset = ShapeFactory.getInstance().create(
                        sampleBrush,
                        item.getParagraphProperties().getPreset(), item.getParagraphProperties().getStyle(), item.getParagraphProperties().getFormatting(), sampleFormat, context.getSize());
                currentFigure.setHead(preset);
            }
            // Runs that are none of the three checked types are skipped.
            for (StyleCopy text : item.getTextRuns()) {
                StringValue textElement = com.belvovio.signature.internal.util2.TypeHelper.cast(text, StringValue.class);
                if (null != textElement)
                    addTextRun(textElement, size);
                else {
                    TextPropertiesCopy lineFinish = com.belvovio.signature.internal.util2.TypeHelper.cast(text, TextPropertiesCopy.class);
                    if (null != lineFinish)
                        addLine(lineFinish);
                    else {
                        FillableStyle textElement2 = com.belvovio.signature.internal.util2.TypeHelper.cast(text, FillableStyle.class);
                        if (null != textElement2)
                            addUnsupportedSegment(textElement2);
                    }
                }
            }
            // Commits the last line before the paragraph is added and the height advanced.
            commitFigure();
            addChild(shapePath);
            totalHeight += shapePath.getBounds().getExtent();
        }
    }

    private CloneableShapeBase resolveBrush(TextParagraph2 item) {
        if (null == item.getParagraphProperties().getBullet())
            return null;
        CffOperand input = com.belvovio.signature.internal.util2.TypeHelper.cast(item.getParagraphProperties().getBullet(), CffOperand.class);
        // Numbered bullets get a new CffOperand holding the level's counter; any other bullet is
        // copied and leaves the counters untouched.
        if (null != input) {
            int counter = countRepeats(item);
            return new CffOperand(new BoundedCount(counter), input.getBrush());
        } else
            return item.getParagraphProperties().getBullet().copy();
    }

    // Updates the running number for the paragraph's level and resets all deeper levels
    private int countRepeats(TextParagraph2 item) {
        int previousTypeId = 0;
        CffOperand bullet = com.belvovio.signature.internal.util2.TypeHelper.cast(item.getParagraphProperties().getBullet(), CffOperand.class);
        if (null != bullet) {
            int index = 0;
            // A paragraph with no indent counts as level 0.
            if (null != item.getParagraphProperties().getIndent())
                index = item.getParagraphProperties().getIndent().getLevel();
            // An explicit operand restarts the level at its value, otherwise the level counts up.
            // Levels 0, 1, 1, 0, 1 give 1, 1, 2, 2, 1, since returning to level 0 clears level 1.
            if (null != bullet.getOperand())
                pointCounts.set_Item(index, bullet.getOperand().getValue());
            else
                pointCounts.set_Item(index, pointCounts.get_Item(index) + 1);
            previousTypeId = pointCounts.get_Item(index);
            for (int i = index + 1; i < 9; i++)
                pointCounts.set_Item(i, 0);
        }
        return previousTypeId;
    }
}
