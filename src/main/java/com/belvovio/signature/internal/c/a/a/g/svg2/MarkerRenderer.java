/*
 * Places and renders SVG markers for one path. applyMarker resolves the url in the attribute named
 * by getMarkerName to a definition and reads its size, orientation, units and reference point. It
 * then makes a child canvas per marker instance. Subclasses set the instance count through
 * createMarkerInstances and each placement through layoutMarkerVertices, which gets the flattened
 * path points and the instance matrices. Last, the definition is rendered into every instance
 * canvas.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DecimalValue;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.core.shared.rendering.graphics.elements.ElementRenderer;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.core.shared.rendering.graphics.imaging.PointF2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Canvas;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.core.shared.rendering.graphics.rendering3.PathRecorder;
import com.belvovio.signature.internal.svg.model.StyledNode;
import com.belvovio.signature.internal.core.shared.rendering.graphics.units.UnitsParser;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

abstract class MarkerRenderer {
    /**
     * Implementations set each matrix from the points; refX and refY arrive already negated, and
     * strokeScale is the marker scale.
     */
    protected abstract void layoutMarkerVertices(PointF2[] points, float refX, float refY, ItemList2<Matrix2> matrices, float markerWidth, float markerHeight, float angle, boolean isAutoOrient, float strokeScale);

    protected abstract String getMarkerName();

    /**
     * The default keeps the caller's single instance; overrides may add instances or clear both
     * lists through the one-element arrays.
     */
    protected void createMarkerInstances(Canvas canvas, PointF2[] points, ItemList2<Canvas>[] refCanvasInstances, ItemList2<Matrix2>[] refTransformMatrices) {
    }

    final void applyMarker(StyledNode styledNode, GraphicsPath2 path, Canvas canvas, FloatSize floatSize, SvgPathConverter converter, LengthConverter valueResolver, ElementRenderer elementRenderer) {
        String attValue = (String) styledNode.attributes.get(getMarkerName());
        // Nothing happens unless the attribute is a url reference whose id is among the renderer's
        // definitions.
        if (attValue != null && converter.isUrlReference(attValue)) {
            String extractUrlId = converter.extractUrlId(attValue);
            if (converter.getElementRenderer().getDefinitions().containsKey(extractUrlId)) {
                StyledNode value = (StyledNode) converter.getElementRenderer().getDefinitions().get(extractUrlId);
                // markerWidth and markerHeight default to 3 and are parsed with the invariant
                // culture.
                float markerWidth = 3.0f;
                if (value.attributes.containsKey("markerWidth")) {
                    DecimalValue parsedWidth = DecimalValue.parseWithProvider((String) value.attributes.get("markerWidth"), Culture.getInvariant());
                    markerWidth = TypeUtils.toFloatRounded(parsedWidth, 15);
                }

                float markerHeight = 3.0f;
                if (value.attributes.containsKey("markerHeight")) {
                    DecimalValue parsedHeight = DecimalValue.parseWithProvider((String) value.attributes.get("markerHeight"), Culture.getInvariant());
                    markerHeight = TypeUtils.toFloatRounded(parsedHeight, 15);
                }

                float strokeWidth = 1.0f;
                if (styledNode.attributes.containsKey("stroke-width")) {
                    strokeWidth = valueResolver.parseLength(StringUtils.trim(styledNode.attributes.get("stroke-width").toString()), "xy", styledNode);
                }

                float angle = 0.0f;
                boolean autoOrient = false;
                if (value.attributes.containsKey("orient")) {
                    String orient = (String) value.attributes.get("orient");
                    float[] angleRef = new float[]{0.0f};
                    // A parsable angle is used as is. Otherwise orientation is automatic only for
                    // the trimmed word auto; any other text keeps autoOrient false along with
                    // whatever angle the parser left.
                    autoOrient = !AngleParser.tryParseAngle(orient, angleRef);
                    angle = angleRef[0];
                    if (autoOrient) {
                        autoOrient = "auto".equals(StringUtils.trim(orient));
                    }
                }

                // If markerUnits is absent or parses to 0, the marker is scaled by the stroke
                // width; otherwise it is scaled by 1.
                int markerUnits = 0;
                if (value.attributes.containsKey("markerUnits")) {
                    int[] unitsRef = new int[]{0};
                    UnitsParser.parseUnits((String) value.attributes.get("markerUnits"), unitsRef);
                    markerUnits = unitsRef[0];
                }

                ItemList2 markerCanvases = new ItemList2();
                ItemList2 markerMatrices = new ItemList2();

                // The first instance is attached before the path is examined, so it is rendered
                // even when layout never runs.
                Canvas markerCanvas = new Canvas();
                markerCanvas.setRenderTransform(new Matrix2());
                markerCanvases.addItem(markerCanvas);
                markerMatrices.addItem(markerCanvas.getMatrix());
                canvas.addChild(markerCanvas);

                if (path.getChildCount() > 0) {
                    PathRecorder pathRecorder = new PathRecorder();
                    // Flattens the path through a recorder to get its vertices, and layout needs
                    // more than one of them.
                    path.accept(pathRecorder);
                    if (pathRecorder.getBuilder().getPoints().length > 1) {
                        PointF2[] points = pathRecorder.getBuilder().getPoints();
                        ItemList2[] canvasesRef = new ItemList2[]{markerCanvases};
                        ItemList2[] matricesRef = new ItemList2[]{markerMatrices};
                        // Subclasses may change the lists held in the arrays, so the lists are
                        // read back afterwards.
                        createMarkerInstances(canvas, points, canvasesRef, matricesRef);
                        markerCanvases = canvasesRef[0];
                        ItemList2 matrices = matricesRef[0];
                        float refX = 0.0f;
                        if (value.attributes.containsKey("refX")) {
                            refX = converter.getLengthConverter().parseLength(value.attributes.get("refX").toString(), "x", value);
                        }

                        float refY = 0.0f;
                        if (value.attributes.containsKey("refY")) {
                            refY = converter.getLengthConverter().parseLength(value.attributes.get("refY").toString(), "y", value);
                        }

                        // The negated reference point makes the final translation land the
                        // marker's reference point on the vertex.
                        layoutMarkerVertices(points, -refX, -refY, matrices, markerWidth, markerHeight, angle, autoOrient, markerUnits == 0 ? strokeWidth : 1.0f);
                    }
                }
                if (elementRenderer != null) {
                    int size = markerCanvases.size();
                    for (int i = 0; i < size; i++) {
                        // floatSize goes through each render call and its updated value is copied
                        // back, so later instances see the size left by earlier ones.
                        FloatSize[] sizeRef = new FloatSize[]{floatSize};
                        elementRenderer.render(value, (Canvas) markerCanvases.get_Item(i), IntSize.empty.copy(), sizeRef);
                        sizeRef[0].copyTo(floatSize);
                    }
                }
            }
        }
    }
}
