/*
 * Reads drawing-object keywords into a ShapeBase. Outside a group, handleNode interprets each
 * keyword by its index in DRAWING_NAMES. Positions and sizes go into fields after dividing by 20,
 * line and shape-kind keywords write the shape's style at once, and unknown names are tried as
 * horizontal then vertical anchors. On context type 101, end() turns the stored fields into
 * position, size, flip and two packed style values, but only for a top-level shape whose kind
 * keyword was seen; a shape with no kind keyword is removed with a warning. Context type 102 opens
 * a nested group handled by this same instance, because createChild returns this; while inGroup is
 * set, keywords go to the base handler.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class DrawingShapeReader extends XmlElementHandler {

    /**
     * Shape being filled; end() removes it if no shape-kind keyword arrived.
     */
    private ShapeBase shape;
    /**
     * Set only by the five shape-kind keywords at indices 19 to 23; end() lays out and keeps the
     * shape only when this is true.
     */
    private boolean legacyDrawing;

    /**
     * Raw keyword values divided by 20; a negative extent is read as a flip by applyPosition.
     * Example: "\dpx" with 1440 gives 72.0.
     */
    private double offsetX;
    private double offsetY;
    private double extentX;
    private double extentY;

    /**
     * Combined by applyLayout, in this order, into style 448 through Color2.fromRgb.
     */
    private int wrapType;
    private int wrapSide;
    private int wrapFlags;

    /**
     * Combined the same way into style 385, but only when style 443 is locally true.
     */
    private int fillType;
    private int fillColor;
    private int fillAlpha;

    /**
     * True from process() to end() of a type 102 context; while set, handleNode defers to the base
     * class.
     */
    private boolean inGroup;

    /**
     * handleNode switches on each keyword's position in this list, so inserting or reordering
     * entries would shift every later case.
     */
    private static final KeywordTable DRAWING_NAMES = new KeywordTable(
            "\\dpx",
            "\\dpy",
            "\\dpxsize",
            "\\dpysize",
            "\\dodhgt",
            "\\dplinesolid",
            "\\dplinedado",
            "\\dplinedadodo",
            "\\dplinedash",
            "\\dplinedot",
            "\\dpfillpat",
            "\\dplinecor",
            "\\dplinecog",
            "\\dplinecob",
            "\\dpfillbgcr",
            "\\dpfillbgcg",
            "\\dpfillbgcb",
            "\\dplinew",
            "\\dplinehollow",
            "\\dpline",
            "\\dprect",
            "\\dproundr",
            "\\dpellipse",
            "\\dptxbx");

    public DrawingShapeReader(final RtfReaderContext context, final ShapeBase shape) {
        super(context);
        this.shape = shape;
    }

    @Override
	final void process(final TokenBuffer token) throws Exception {
        switch (getContext().getType()) {
            case 102:
                final DocumentWriter w = getStyles2();
                w.getCursor().reset();
                flushFields();
                resetDefaults();
                // A shape kind already set on the style is kept; only a missing one becomes 202.
                if (shape.getStyle().hasValue(4155) == false) {
                    shape.setShapeType(202);
                }
                inGroup = true;
                break;
            default:
                // Any other context type just sets the defaults for styles 443 and 954.
                applyLegacyDefaults();
                break;
        }
    }

    @Override
    final void end() throws Exception {
        switch (getContext().getType()) {
            case 101:
                // Layout runs only for top-level legacy drawings; a nested legacy shape is kept,
                // but its stored fields are not applied here.
                if (shape.isTopLevel() && legacyDrawing) {
                    applyLayout();
                }

                // finishLine runs whether or not the shape survives.
                getStyles2().finishLine();

                if (!legacyDrawing) {
                    shape.remove();
                    ImportWarnings.warn(1, "Legacy drawing object is not supported.");
                }
                break;
            case 102: {
                // Closes the group, so later keywords go through the switch in handleNode again.
                getStyles2().finishTableRow();
                inGroup = false;
                break;
            }
            default:
                super.end();
                break;
        }
    }

    @Override
	final void visitNode(final TokenBuffer token) throws Exception {
        switch (getContext().getType()) {
            case 102: {
                // In a type 102 context, a shape that already has a frame reference swallows the
                // node; otherwise the base handler sees it.
                if (shape.getFrameRef() != null) {
                    return;
                }
            }
            break;
            default:
                break;
        }

        super.visitNode(token);
    }

    @Override
	final void handleNode(final TokenBuffer token) throws Exception {
        // Group content is not interpreted here, so keywords inside a group never touch the fields
        // above.
        if (inGroup) {
            super.handleNode(token);
            return;
        }

        switch (DRAWING_NAMES.lookup(token.getName())) {
            case 0:
                offsetX = token.parseInt() / 20.0;
                break;
            case 1:
                offsetY = token.parseInt() / 20.0;
                break;
            case 2:
                extentX = token.parseInt() / 20.0;
                break;
            case 3:
                extentY = token.parseInt() / 20.0;
                break;
            case 4:
                shape.setZOrder(token.parseInt());
                // Recomputed from the stored z-order each time the keyword appears; see
                // isBehindText.
                shape.setBehindText(isBehindText(shape.getZOrder()));
                break;
            case 5:
                // Keywords 5 to 9 each write a different value into style 462, and the last one
                // read wins.
                shape.getStyle().setLocalValue(462, 0);
                break;
            case 6:
                shape.getStyle().setLocalValue(462, 3);
                break;
            case 7:
                shape.getStyle().setLocalValue(462, 4);
                break;
            case 8:
                shape.getStyle().setLocalValue(462, 1);
                break;
            case 9:
                shape.getStyle().setLocalValue(462, 5);
                break;
            case 10:
                // This is what later lets applyLayout write the fill into style 385; resetDefaults
                // and applyLegacyDefaults set 443 back to false.
                shape.getStyle().setLocalValue(443, true);
                break;
            case 11:
                wrapType = token.parseInt();
                break;
            case 12:
                wrapSide = token.parseInt();
                break;
            case 13:
                wrapFlags = token.parseInt();
                break;
            case 14:
                fillType = token.parseInt();
                break;
            case 15:
                fillColor = token.parseInt();
                break;
            case 16:
                fillAlpha = token.parseInt();
                break;
            case 17:
                // The width passes through ObjectUtil.toValue before it is stored in style 459.
                shape.getStyle().setLocalValue(459, ObjectUtil.toValue(token.parseInt()));
                break;
            case 18:
                shape.getStyle().setLocalValue(508, false);
                break;
            case 19:
                // Each shape-kind keyword writes its own value into style 4155 and marks the
                // drawing as legacy, so end() keeps it.
                shape.getStyle().setLocalValue(4155, 20);
                legacyDrawing = true;
                break;
            case 20:
                shape.getStyle().setLocalValue(4155, 1);
                legacyDrawing = true;
                break;
            case 21:
                shape.getStyle().setLocalValue(4155, 2);
                legacyDrawing = true;
                break;
            case 22:
                shape.getStyle().setLocalValue(4155, 3);
                legacyDrawing = true;
                break;
            case 23:
                shape.getStyle().setLocalValue(4155, 202);
                legacyDrawing = true;
                break;
            default:
                // Names missing from the table are not errors; readPosition ignores them if they
                // are not anchors either.
                readPosition(token);
                break;
        }
    }

    @Override
	final NodeExporter createChild(final NameTypePair nameInfo) throws Exception {
        switch (nameInfo.getType()) {
            case 102:
                // A nested type 102 element reuses this reader, so group state and fields are
                // shared with the enclosing drawing.
                return this;
            default:
                return super.createChild(nameInfo);
        }
    }

    /**
     * Called at the start of a group: clearing 443 means no fill is applied unless a fill keyword
     * follows, and styles 129 to 132 are zeroed.
     */
    private void resetDefaults() {
        shape.getStyle().setLocalValue(443, false);
        shape.getStyle().setLocalValue(129, 0);
        shape.getStyle().setLocalValue(131, 0);
        shape.getStyle().setLocalValue(130, 0);
        shape.getStyle().setLocalValue(132, 0);
    }

    private void applyLegacyDefaults() {
        shape.getStyle().setLocalValue(443, false);
        shape.getStyle().setLocalValue(954, true);
    }

    private void readPosition(final TokenBuffer token) throws Exception {
        // Integer.MIN_VALUE means no match; the vertical table is consulted only when the
        // horizontal one fails.
        int pos = RtfPositionMaps.parseHorizontalPosition(token.getName());

        if (pos != Integer.MIN_VALUE) {
            shape.setRelativeHorizontalPosition(pos);
            return;
        }

        pos = RtfPositionMaps.parseVerticalPosition(token.getName());

        if (pos != Integer.MIN_VALUE) {
            shape.setRelativeVerticalPosition(pos);
        }
    }

    /**
     * A negative extent becomes a positive size measured from the far edge, and style 4096 records
     * which axis was negative. Example: offsetY 100 and extentY -30 give top 70, adjustHeight(30)
     * and 4096 = 2. With extentX also negative, the final check sets 4096 to 3, replacing the 1
     * from the horizontal branch. When both extents are non-negative, 4096 is not written.
     */
    private void applyPosition() {

        if (extentY < 0) {
            shape.setTop(offsetY + extentY);
            shape.adjustHeight(-extentY);
            shape.getStyle().setLocalValue(4096, 2);
        } else {
            shape.setTop(offsetY);
            shape.adjustHeight(extentY);
        }

        if (extentX < 0) {
            shape.setLeft(offsetX + extentX);
            shape.adjustWidth(-extentX);
            shape.getStyle().setLocalValue(4096, 1);
        } else {
            shape.setLeft(offsetX);
            shape.adjustWidth(extentX);
        }

        if (extentX < 0 && extentY < 0) {
            shape.getStyle().setLocalValue(4096, 3);
        }
    }

    private void applyLayout() {
        applyPosition();
        shape.getStyle().setLocalValue(448, Color2.fromRgb(wrapType, wrapSide, wrapFlags));


        // A local value that is also true is required; an inherited 443 does not count.
        if (shape.getStyle().hasLocalValue(443) && (boolean) shape.getStyle().get(443)) {
            shape.getStyle().setLocalValue(385, Color2.fromRgb(fillType, fillColor, fillAlpha));
        }
    }

    private static boolean isBehindText(final int zOrder) {
        // Values outside the open range -24577 to 31682 count as behind text. Inside it, the short
        // cast leaves the value unchanged, so only bit 8192 decides. Example: 100 has the bit
        // clear and gives true, while 8192 has it set and gives false.
        if (zOrder > -24577 && zOrder < 31682) {
            return ((short) zOrder & 65535 & 8192) == 0;
        }
        return true;
    }
}
