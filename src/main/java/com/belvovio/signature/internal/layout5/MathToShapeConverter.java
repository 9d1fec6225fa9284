/*
 * Swaps office math nodes for image-based shapes while a document is saved to a format without
 * math support, and later puts them back. tryConvertMath lays out the math and removes it from the
 * tree. It records the math-shape pair in two maps, lets the save visitor visit the shape and
 * sends a warning. restoreAllMath walks the map, reattaches each math node and removes its shape.
 * The maps are the only link between the two phases, so converted math stays out of the tree until
 * restoreAllMath runs.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

import java.util.HashMap;
import java.util.Map;

class MathToShapeConverter {
    private Document document;
    private int format;
    private HashMap<OfficeMath, Shape> mathShapes;
    private HashMap<ShapeBase, OfficeMath> shapeMaths;

    MathToShapeConverter(Document document, int format) {
        this.document = document;
        this.format = format;
        mathShapes = new HashMap<>();
        shapeMaths = new HashMap<>();
    }

    /**
     * Returns 1 when the math was converted and 0 when it was left in place, as happens when its
     * document node has type 31.
     */
    int convertMath(OfficeMath math, DocumentSaveVisitor visitor) throws Exception {
        if (tryConvertMath(math, visitor)) {
            return 1;
        }
        return 0;
    }

    /**
     * Always returns 0 and leaves the math untouched.
     */
    int skipMath(OfficeMath math, DocumentSaveVisitor visitor) throws Exception {
        return 0;
    }

    /**
     * Each shape is removed only after its math has been reattached and linked back to it.
     */
    final void restoreAllMath() {
        for (Map.Entry entry : mathShapes.entrySet()) {
            Map.Entry mathEntry;
            Shape value = (Shape) (mathEntry = entry).getValue();
            restoreMath((OfficeMath) mathEntry.getKey(), value);
            value.remove();
        }
    }

    protected void restoreMath(OfficeMath math, Shape shape) {
        math.attachTo(document);
        MergeUtil.linkShape(math, shape);
    }

    /**
     * The math is removed before the shape is visited, so the visitor writes only the shape.
     * onShapeCreated gives subclasses a chance to act on the pair before that visit.
     */
    protected boolean tryConvertMath(OfficeMath math, DocumentSaveVisitor visitor) throws Exception {
        if (math.getDocument().getNodeType() == 31) {
            return false;
        }
        Shape shape = MathToShapeConverter.createShape(math);
        math.remove();
        ObjectUtil.putEntry(mathShapes, math, shape);
        ObjectUtil.putEntry(shapeMaths, shape, math);
        onShapeCreated(math, shape);
        shape.accept(visitor);
        warn(65536, 3,
                StringUtil.format("Office math is not supported in {0} format and will be converted to shape.",
                        FileFormatUtil.toFormatName(format)));
        return true;
    }

    protected void onShapeCreated(OfficeMath math, Shape shape) throws Exception {
    }

    /**
     * The shape is as wide as the laid-out math and 1.0 taller than it. Example for the position:
     * baseline 10 and ascent 8 give -(10 - 4) = -6.
     */
    protected static Shape createShape(OfficeMath math) throws Exception {
        MathLayoutVisitor layoutVisitor;
        LayoutItem3 layout = (layoutVisitor = new MathLayoutVisitor()).layoutMath(math);
        EmptyRenderResult renderResult;
        (renderResult = new EmptyRenderResult())
                .setTransform(new Transform3());
        renderResult.getFillFormat().setColor(0.0F, 0.5F, 1);
        renderResult.setSource(layout.getLayoutSource());
        double width = layout.getMetrics().getWidth();
        double height = layout.getMetrics().getHeight() + 1.0F;
        Shape shape;
        (shape = Shape.createFromImage((Document) math.getDocument(), renderResult, width, height)).setWrapType(0);
        // Shift the shape so that its middle lines up with the text baseline.
        shape.getFont().setPosition(-(layout.getBaseline() - layout.getFontMetrics().getAscentPoints() / 2.0F));
        MergeUtil.linkShape(shape, math);
        return shape;
    }

    /**
     * Does nothing when the document has no warning callback.
     */
    private void warn(int flags, int warnType, String warnText) {
        IWarningCallback warningCallback;
        if ((warningCallback = document.getWarningCallback()) != null) {
            warningCallback.warning(new WarningInfo(65536, 3, warnText));
        }
    }

    /**
     * These getters return the live maps, so callers see later conversions.
     */
    final Map<OfficeMath, Shape> getMathShapes() {
        return mathShapes;
    }

    final Map<ShapeBase, OfficeMath> getShapeMaths() {
        return shapeMaths;
    }
}
