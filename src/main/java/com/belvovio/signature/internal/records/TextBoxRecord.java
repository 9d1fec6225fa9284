/*
 * Writes multi-leader content as one root holding one leader line, followed by the common content
 * fields, then either a text block or a zeroed block placeholder, and a closing set of points. The
 * three hooks from ShapeRecord3 are called per leader line, per root and at the very end, which is
 * where TextBoxFontRecord adds its fields.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.MultiLeaderContent;
import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.Point3D;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;

import java.util.Iterator;

public class TextBoxRecord extends ShapeRecord3 {
    public TextBoxRecord(BitBuffer bitBuffer, MultiLeaderContent mLeader, Document2 document) {
        super(bitBuffer, mLeader, document);
    }

    @Override
    public void write() {
        // The root count is fixed at 1 and written before the loop, so the loop body runs once.
        int pm = 1;
        this.writeInt(pm);

        for (int b = 0; b < pm; b++) {
            this.writeInt(this.content.getTextContext().getRootIndex());
            this.writeInt(this.content.getTextContext().getRootFlags());
            this.writePoint3D(this.content.getTextContext().getConnectionPoint());
            this.writePoint3D(this.content.getTextContext().getDirection());
            // A fixed zero sits between the direction and the line index.
            this.writeInt(0);
            this.writeInt(this.content.getTextContext().getLineIndex());
            this.writeDouble(this.content.getTextContext().getRootLength());
            // Each root likewise gets exactly one leader line, with its count written first.
            int pn = 1;
            this.writeInt(pn);


            for (int b1 = 0; b1 < pn; b1++) {
                // The point count precedes the points, so a leader with two points writes 2 then
                // two 3D points.
                this.writeInt(this.content.getTextContext().getLeader().getPoints().size());


                Iterator superpointsEnumerator = this.content.getTextContext().getLeader().getPoints().iterator();
                try {
                    while (superpointsEnumerator.hasNext()) {
                        Point3D vector = (Point3D) superpointsEnumerator.next();
                        this.writePoint3D(vector);
                    }
                } finally {
                    if (TypeUtils.isInstanceOf(superpointsEnumerator, Disposable.class)) {
                        ((Disposable) superpointsEnumerator).dispose();
                    }
                }

                this.writeInt(0);
                this.writeInt(this.content.getTextContext().getLeader().getLeaderFlags());
                // Per-line hook, after the leader flags.
                this.writeExtraHeader();
            }

            // Per-root hook, after all leader lines of the root.
            this.writeExtraBody();
        }

        this.writeDouble(this.content.getLandingGap());
        this.writePoint3D(this.content.getContentLocation());
        this.writeDouble(this.content.getArrowheadSize());
        this.writeDouble(this.content.getDoglegLength());
        this.writeDouble(this.content.getLandingDistance());
        this.writeInt(this.content.getTextStyleIndex());
        this.writeInt(this.content.getLeaderLineTypeIndex());
        this.writeInt(this.content.getVerticalAlignment());
        this.writeInt(this.content.getHorizontalAlignment());
        this.writeBit(this.content.hasTextContent());


        // The bit above decides the branch: with text content the block bit is never written,
        // otherwise it follows immediately.
        if (this.content.hasTextContent()) {
            this.writePoint3D(this.content.getTextLocation());
            this.writePoint3D(this.content.getTextNormal());
            this.writePoint3D(this.content.getTextDirection());
            // Rotation passes through MathUtil.toRadians before writing.
            this.writeDouble(MathUtil.toRadians(this.content.getTextRotation()));
            this.writeDouble(this.content.getTextLineSpacing());
            // A null height factor is written as 0.0.
            this.writeDouble(NullCoalescer.<Double>coalesce(this.content.getTextHeightFactor(), 0.0));
            this.writeDouble(this.content.getTextWidthFactor());
            this.writeInt(this.content.getTextAttachment());
            this.writeRecordShort(this.content.getTextColor());
            this.writeInt(this.content.getTextBackgroundStyle());
            this.writeInt(this.content.getTextFlowDirection());
            this.writeRecordShort(this.content.getTextBackgroundColorIndex());
            this.writeDouble(this.content.getTextSpacing());
            this.writeInt(this.content.getTextLineCount());
            this.writeInt(this.content.getTextHorizontalAlign());
            this.writeInt(this.content.getTextVerticalAlign());
            this.writeInt(this.content.getTextAnchorFlags());
            this.writeInt(this.content.getTextDirectionFlags());
            this.writeDouble(this.content.getColumnWidth());
            this.writeDouble(this.content.getTextGutter());
            this.writeInt(this.content.getTextFillMode());
            this.writeInt(0);
            this.writeInt(this.content.getTextBorderFlags());
            // Closes the text block with a fixed false bit.
            this.writeBit(false);

        } else {

            this.writeBit(this.content.hasBlockContent());

            // Block content writes only placeholders: three default points, 0.0, a zero short and
            // sixteen 0.0 doubles.
            if (this.content.hasBlockContent()) {
                this.writePoint3D(new Point3D());
                this.writePoint3D(new Point3D());
                this.writePoint3D(new Point3D());
                this.writeDouble(0.0);
                this.writeRecordShort(0);

                for (int b = 0; b < 16; b++) {
                    this.writeDouble(0.0);
                }

            }

        }

        // Written after either branch, even when neither text nor block content is present.
        this.writePoint3D(this.content.getTextRefPoint());
        this.writePoint3D(this.content.getTextPoint());
        this.writePoint3D(this.content.getTextOrigin());
        this.writeInt(this.content.getTextAnchorIndex());
        // Final hook, after the anchor index.
        this.writeExtraFooter();
    }

    @Override
    protected void writeEntities() {
        // advance runs before the inherited entities are written.
        this.advance();
        super.writeEntities();
    }
}
