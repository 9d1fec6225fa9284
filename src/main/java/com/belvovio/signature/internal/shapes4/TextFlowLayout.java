/*
 * Lays out a shape's text lines with TextMeasurer4 measurers and turns each measured segment into
 * a positioned text run with its own font and colour. layoutLines has to run before appendRuns,
 * because appendRuns walks the lines that layoutLines adds. In vertical text, a lone punctuation
 * character is wrapped in a transformed group so that it is drawn rotated.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.port.system.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.shapes4.port.system.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.c.a.c.a.css.DataStream;
import com.belvovio.signature.internal.c.a.c.a.css.FontDescriptor;
import com.belvovio.signature.internal.shapes4.rendering.text.RenderElement;
import com.belvovio.signature.internal.shapes4.rendering.text.TextRunGroup;

import java.util.ArrayList;

/**
 * Lays out text lines and emits the resulting text runs for rendering.
 */
class TextFlowLayout extends StackedLabelLayout {
    TextFlowLayout(LayoutContext context, float top, float bottom, float left,
            double[] glyphMatrix) {
        super(context, top, bottom, left, glyphMatrix);
    }

    @Override
    protected void layoutLines(double[] glyphMatrix) throws Exception {
        // The loop body removes nothing from context.getLines(), so the loop ends only once the
        // measurer empties that list. Only the first measurer is flagged as the first line, and
        // each gets the width less unitScale times unitDivisor over 72.
        while (context.getLines().size() > 0) {
            TextMeasurer4 lineMeasurer = new TextMeasurer4(this.lines.size() == 0,
                    defaultFont, this.top, this.width
                            - this.context.getUnitScale() * this.unitDivisor
                            / 72.0F, this.context, bodyFontScale, glyphMatrix);
            lineMeasurer.scale = this.fontScale;
            lineMeasurer.layout();
            ListUtil.add(lines, lineMeasurer);
        }
    }

    @Override
    protected float scaleSize(double value, float bodyFontScale) {
        return NodeRef.scaleTo(value, bodyFontScale);
    }

    @Override
    void appendRuns(TextRunGroup runGroup) throws Exception {

        float eps = 0.0F;
        for (int i = 0; i < this.lines.size(); i++) {
            AbstractTextMeasurer line = (AbstractTextMeasurer) this.lines
                    .get(i);
            int segNum = 0;
            for (TextLineSegment seg : (ArrayList<TextLineSegment>) line.items) {
                // Skip empty slots.
                if (seg == null) {
                    continue;
                }
                // eps is declared outside both loops, so a shift set by a kind-1 segment carries
                // into later segments and lines. Example: if width / unitDivisor * 72 is 100 and
                // offset is 40, eps becomes 60 and offset rises to 100, so the next kind-1 segment
                // gets an eps of 0.
                if (seg.record.kind == 1) {
                    eps = this.width / this.unitDivisor * 72.0F - this.offset;
                    if (eps < 0.0F) {
                        eps = 0.0F;
                    }
                    if (this.offset < this.width / this.unitDivisor * 72.0F) {
                        this.offset = this.width / this.unitDivisor * 72.0F;
                    }
                }
                Color color = Color.fromArgb(seg.record.format.getColor()
                        .toArgb());
                int code = seg.record.format.getStyleFlags();

                // Carriage returns become spaces and the record's text is overwritten, so the
                // change stays in the segment.
                seg.record.text = seg.record.text.replace('\r', ' ');
                String text = seg.record.text;

                // Empty segments are skipped before segNum advances, so they take no vertical
                // slot.
                if (text.length() == 0) {
                    continue;
                }
                // Build the font descriptor for this segment:
                // face, effective size and style flags.
                float effectiveSize = Math.max(0.1F, this.scaleSize(
                        seg.record.format.getDoubleSize(),
                        this.bodyFontScale));
                // The 0.1 floor is applied before this scaling, so a sub- or superscript size can
                // end up below it.
                if (seg.record.format.isSubscript()
                        || seg.record.format.isSuperscript()) {
                    effectiveSize *= this.subscriptScale;
                }
                FontDescriptor fontDescriptor = FontDescriptor.create(
                        seg.record.format.getName(), effectiveSize, code);

                // x centres the segment width inside the line's topMargin, offset by bottomMargin.
                // y stacks segments by segNum times the line height, shifted by eps and raised by
                // the baseline.
                DataStream run = new DataStream(fontDescriptor, color,
                        new PointF2(
                                line.bottomMargin
                                        + (line.topMargin - seg.width)
                                        / 2.0F,
                                line.leftMargin
                                        + seg.top
                                        + eps
                                        + segNum
                                                * line.height
                                        - seg.baseline),
                        text, seg.record.format.isSuperscript(),
                        seg.record.format.isSubscript());
                TextRunGroup runs = createRotatedRun(line, seg, run);
                run.setUnderline(seg.record.format.getUnderline());
                // A run is built for kind-4 segments but never added, though segNum still advances
                // for them; where a rotated group was made, it replaces the plain run.
                if (seg.record.kind != 4) {
                    if (runs != null) {
                        runGroup
                                .addRun((RenderElement) runs);
                        runs = null;
                    } else {
                        runGroup.addRun(run);
                    }
                }
                ++segNum;
            }
        }
    }

    private TextRunGroup createRotatedRun(AbstractTextMeasurer line,
            TextLineSegment seg, DataStream run) {
        TextRunGroup runs = null;
        String text = run.getText();
        // Vertical text: a single punctuation character is drawn rotated by 90 degrees.
        if (this.context.getShapeProperties().getRotationAngle() == 255
                && text.length() == 1
                && CharClassifier.isPunctuation(text.charAt(0))) {
            // Example: a run at (50, 100) with height 12, width 8 and baseline 10 gives xPrim 50 -
            // 2 = 48 and yPrim 100 + 10 - 6 - 4 = 100.
            float xPrim = run.getPosition().getX();
            float yPrim = run.getPosition().getY() + seg.baseline;
            yPrim -= seg.height / 2.0F;
            yPrim -= seg.width / 2.0F;
            xPrim -= (seg.height - seg.width) / 2.0F;
            runs = new TextRunGroup();
            runs.setTransform(new ArcTransform(1.0F, 0.0F, 0.0F, 1.0F, xPrim,
                    yPrim));
            // The rotation is about the group's local origin, which the translation part of the
            // transform places at (xPrim, yPrim).
            runs.getTransform().rotate(90.0F,
                    new PointF2(0.0F, 0.0F));

            // The run is moved up by its baseline before it joins the rotated group.
            run.translate(new PointF2(0.0F, -seg.baseline));
            runs.addRun(run);
        }
        return runs;
    }
}
