/*
 * Groups three separate jobs. The constructor reads a fixed-size record from a BaseReader.
 * writeParagraphBorders emits the document's paragraph groups as an RTF \pgptbl table.
 * adjustShape, through the nested ShapeAdjuster, moves four attributes of an image shape when a
 * value changes from n to n2, using a stepped offset table.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;

class ParagraphBorderRecord
{
    XPathHelper helper;
    boolean enabled;
    byte[] data;

    /**
     * Does nothing when the shape is null, when the two values are equal, or when the shape is not
     * an image.
     */
    static void adjustShape(final ShapeBase shapeBase, final double n, final double n2) {
        if (shapeBase != null && !MathUtils.areEqual(n, n2)) {
            shapeBase.getMarkupLanguage();
            if (shapeBase.isImage()) {
                ShapeAdjuster.applyOffsets(shapeBase, n, n2);
            }
        }
    }

    /**
     * After the XPathHelper is built from the same reader, reads 36 more bytes: one flag byte
     * (nonzero means enabled), three ignored bytes, then 32 bytes kept as data.
     */
    ParagraphBorderRecord(final BaseReader baseReader) throws Exception {
        this.helper = new XPathHelper(baseReader);
        this.enabled = (baseReader.readByte() != 0);
        baseReader.readByte();
        baseReader.readByte();
        baseReader.readByte();
        this.data = baseReader.readBytes(32);
    }

    static void writeParagraphBorders(final FontTableWriter fontTableWriter) throws Exception {
        final StyleRegistry groups;
        // With no groups nothing is written, not even an empty table.
        if ((groups = fontTableWriter.getDocument().getParagraphGroups()).getCount() == 0) {
            return;
        }
        final RtfWriter writer = fontTableWriter.getWriter();
        writer.beginLine();
        writer.startGroup("\\*\\pgptbl");
        for (int i = 0; i < groups.getCount(); ++i) {
            final BorderSettings2 group = groups.getAt(i);
            writer.startGroup("\\pgp");
            // \ipgp is the 1-based position of the group's style within the same registry.
            writer.writeValue("\\ipgp", groups.indexOf(group.getStyle()) + 1);
            writer.writeValue("\\itap", group.getLineWidth());
            // Indents and spacing come from property ids 1592 to 1595, cast to int.
            writer.writeValue("\\li", (int)group.getProperties().fetchAttr(1592));
            writer.writeValue("\\ri", (int)group.getProperties().fetchAttr(1593));
            writer.writeValue("\\sb", (int)group.getProperties().fetchAttr(1594));
            writer.writeValue("\\sa", (int)group.getProperties().fetchAttr(1595));
            writeBorder(fontTableWriter, "\\brdrt", group.getProperties().getTopBorder());
            writeBorder(fontTableWriter, "\\brdrl", group.getProperties().getLeftBorder());
            writeBorder(fontTableWriter, "\\brdrb", group.getProperties().getBottomBorder());
            writeBorder(fontTableWriter, "\\brdrr", group.getProperties().getRightBorder());
            writer.endGroup();
            writer.newLine();
        }
        writer.endGroup();
        writer.newLine();
    }

    private static void writeBorder(final FontTableWriter fontTableWriter, final String s, final Border border) throws Exception {
        // An invisible border is left out entirely, control word included.
        if (border.isVisible()) {
            fontTableWriter.getWriter().writeControlWord(s);
            MergeUtil.writeBorder(fontTableWriter, border);
        }
    }

    static final class ShapeAdjuster
    {
        private static int[] edgeWidths;
        private static int[] zeroOffsets;

        // Shifts shape attributes 4143..4146 by the difference between the offsets for the two widths.
        static void applyOffsets(final ShapeBase shapeBase, final double n, final double n2) {
            if (shapeBase != null) {
                shapeBase.isImage();
            }
            final int[] newOffsets = computeOffsets(n2);
            final int[] oldOffsets = computeOffsets(n);
            for (int i = 4143; i <= 4146; ++i) {
                final int current = (Integer)shapeBase.fetchShapeAttr(i);
                // Attribute 4143 pairs with offset index 0, and so on up to 4146 with index 3.
                final int n6 = i - 4143;
                int n5 = current + (newOffsets[n6] - oldOffsets[n6]);
                // A result pushed below zero falls back to the new offset when that offset is
                // positive, and otherwise to 0. For example, current 10000, old value 5 (offset
                // 57150) and new value 0 (offset 0) give -47150, which becomes 0.
                if (n5 < 0 && newOffsets[n6] > 0) {
                    n5 = newOffsets[n6];
                }
                shapeBase.setShapeAttr(i, n5 < 0 ? 0 : n5);
            }
        }
        
        /**
         * Zero maps to all zeros and anything up to 2 maps to edgeWidths. Above 2, each started
         * 1.5 adds 19050 to every entry of edgeWidths. For example, 4 gives ceil(2 / 1.5) = 2
         * steps, so {57150, 57150, 66675, 57150}.
         */
        private static int[] computeOffsets(final double n) {
            int[] array;
            if (MathUtils.isZero(n)) {
                array = ShapeAdjuster.zeroOffsets;
            }
            else if (n < 2.0 || MathUtils.areEqual(n, 2.0)) {
                array = ShapeAdjuster.edgeWidths;
            }
            else {
                final int n2 = (int)MathUtil.floor((n - 2.0) / 1.5);
                final int n3 = n2 + (MathUtils.isZero((n - 2.0) % 1.5) ? 0 : 1);
                array = new int[] { 19050 * n3 + ShapeAdjuster.edgeWidths[0], 19050 * n3 + ShapeAdjuster.edgeWidths[1], 19050 * n3 + ShapeAdjuster.edgeWidths[2], 19050 * n3 + ShapeAdjuster.edgeWidths[3] };
            }
            return array;
        }

        static {
            ShapeAdjuster.edgeWidths = new int[] { 19050, 19050, 28575, 19050 };
            ShapeAdjuster.zeroOffsets = new int[] { 0, 0, 0, 0 };
        }
    }
}
