/*
 * Draws SVG markers for one shape. A subclass names the node attribute to read and draws the
 * marker path, while renderMarkers resolves that attribute to a marker element and reads its size,
 * orientation, units and reference point. The shape's path is rendered through a PathRecorder onto
 * a small bitmap. The recorded points, converted with the current DPI, go to prepareMarker and
 * then to drawPath. The marker DrawingGroup is added to the caller's graphics up front and, when a
 * ShapeRenderer is given, drawn with the marker element, passing the cumulative translation along
 * from call to call.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.thirdparty.office.cells.core.render.DrawingElement;
import com.belvovio.signature.internal.thirdparty.office.cells.core.render.DrawingGroup;
import com.belvovio.signature.internal.c.a.c.a.css.MathHelper;
import com.belvovio.signature.internal.thirdparty.office.cells.core.render.PathRecorder;
import com.belvovio.signature.internal.c.a.c.a.css.VectorPath;
import com.belvovio.signature.internal.thirdparty.office.cells.port.system.StringUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.GraphicsRenderer;
import com.belvovio.signature.internal.thirdparty.office.cells.port.system.drawing.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.thirdparty.office.cells.port.system.drawing.drawing2d.ArcTransformer;
import com.belvovio.signature.internal.thirdparty.office.cells.port.system.drawing.drawing2d.geometry.AesCbcCipher;
import java.util.ArrayList;

/**
 * Base class for marker rendering in the SVG to raster pipeline.
 */
abstract class MarkerRenderer
{
    /**
     * Returns the SVG attribute name for this marker type.
     */
    protected abstract String getMarkerKey();

    /**
     * Draws the marker path at the specified reference point.
     */
    protected abstract void drawPath(PointF2[] path, float dx, float dy, ArrayList pathContainer, float canvasWidth, float canvasHeight, float orientAngle, boolean autoOrient, float strokeWidth);

    /**
     * Optional hook to pre-prepare marker graphics before rendering.
     */
    protected void prepareMarker(DrawingGroup graphics, PointF2[] pathPoints, ArrayList[] pathContainer, ArrayList[] shapeContainer) {}

    /**
     * Returns early, drawing nothing, when the attribute is missing, is not a reference, or names
     * an id absent from the document's element map.
     */
    void renderMarkers(SvgNode currentBaseNode, VectorPath shapePath, DrawingGroup graphics, SizeF3 cumulatedTranslate, RectangleF2[] absWorldClip, SvgRenderer svgRenderer, CssLengthConverter lengthConverter, ShapeRenderer shapeRenderer) throws Exception
    {
        String markerSvgAttr = getMarkerKey();
        String markerAttrValue = (String)currentBaseNode.getAttributes().get(markerSvgAttr);

        if (markerAttrValue == null)
            return;
        //need to parse an id from a marker url
        if (!svgRenderer.isReference(markerAttrValue))
            return;
        String markerSvgId = svgRenderer.getReferenceId(markerAttrValue);
        if (!svgRenderer.getDocument().getElementMap().containsKey(markerSvgId))
            return;
        SvgNode marker = (SvgNode)svgRenderer.getDocument().getElementMap().get(markerSvgId);
        // The specified width and height of the marker viewport.
        float canvasWidth = 3;
        // The viewport defaults to 3 by 3 when markerWidth or markerHeight is absent; given values
        // are trimmed and converted by lengthConverter.
        float canvasHeight = 3;
        if (marker.getAttributes().containsKey("markerWidth"))
        {
            String s = StringUtil.valueOf(marker.getAttributes().get("markerWidth")).trim();
            canvasWidth = lengthConverter.convert(s, "markerWidth", marker);
        }
        if (marker.getAttributes().containsKey("markerHeight"))
        {
            String s = StringUtil.valueOf(marker.getAttributes().get("markerHeight")).trim();
            canvasHeight = lengthConverter.convert(s, "markerHeight", marker);
        }
        // Stroke width defaults to 1 and is read from the shape node, not from the marker.
        float strokeWidth = 1;
        if (currentBaseNode.getAttributes().containsKey("stroke-width"))
        {
            String s = StringUtil.valueOf(currentBaseNode.getAttributes().get("stroke-width")).trim();
            strokeWidth = lengthConverter.convert(s, "xy", currentBaseNode);
        }
        float orientAngle = 0;
        boolean autoOrient = false;
        if (marker.getAttributes().containsKey("orient"))
        {
            String orientStr = (String)marker.getAttributes().get("orient");
            float[] result2 = new float[1];
            // If parsing fails, autoOrient is set only when the trimmed text is auto; orientAngle
            // is read from result2 in either case.
            boolean flag1 = !AngleParser.tryParse(orientStr, result2); // not a number, can be: "auto" or garbage
            orientAngle = result2[0];
            if (flag1)
            {
                autoOrient = "auto".equals(orientStr.trim());
            }
        }
        // markerUnits 0 means sizing by stroke width: drawPath then gets strokeWidth, while any
        // other value passes 1. The parsed value is used whether or not tryParse succeeds.
        int markerUnits = 0; //strokeWidth
        if (marker.getAttributes().containsKey("markerUnits"))
        {
            int[] result2 = new int[1];
            MarkerUnitsParser.tryParse((String)marker.getAttributes().get("markerUnits"), result2);
            markerUnits = result2[0];
        }

        //graphics and shape renderers to draw over it a marker shape
        ArrayList markerGraphicsArray = new ArrayList();
        ArrayList markerShapesArray = new ArrayList();

        // One marker group is created with a new ArcTransformer as its transform and added to
        // graphics before any path work, so it stays in the drawing even when no points are drawn.
        n_qStoreMarkerGraphics:
        {
            DrawingGroup markerGraphics = new DrawingGroup();
            markerGraphics.setTransform(new ArcTransformer());
            markerGraphicsArray.add(markerGraphics);
            // This list holds the group's shapes collection, not the group itself.
            markerShapesArray.add(markerGraphics.getShapes());
            graphics.addElement((DrawingElement) markerGraphics);
        }

        if (shapePath.getPointCount() > 0)
        {
            // The bitmap is sized by the truncated viewport, so 3.7 becomes 3. The path is
            // rendered onto it through a PathRecorder so that the recording can supply the path
            // points.
            GraphicsRenderer markerImageGraphics = GraphicsRenderer.createFor(new Bitmap2((int)canvasWidth, (int)canvasHeight));
            markerImageGraphics.setColor(Color.getTransparent());
            markerImageGraphics.setUnit(2);
            PathRecorder baseRenderer = new PathRecorder(new FontNameResolver());
            baseRenderer.render(shapePath, markerImageGraphics);
            AesCbcCipher decryptor = new AesCbcCipher(baseRenderer.getRecording());
            // Fewer than two recorded points skip drawing. Otherwise each point is converted in
            // place with MathHelper.convertUnits at UnitConverter's DPI.
            if (decryptor.getPathData().getPoints().length > 1)
            {
                PointF2[] pts = decryptor.getPathData().getPoints();
                for (int i = 0; i < pts.length; i++)
                {
                    //these points will be used as translation vector
                    pts[i].setX((float)MathHelper.convertUnits(pts[i].getX(), UnitConverter.getDpi()));
                    pts[i].setY((float)MathHelper.convertUnits(pts[i].getY(), UnitConverter.getDpi()));
                }
                // The one-element arrays let prepareMarker swap in new lists. Both are read back
                // afterwards, so the loop below iterates over whatever group list the hook leaves.
                ArrayList[] graphicsHolder = new ArrayList[]{markerGraphicsArray};
                ArrayList[] shapesHolder = new ArrayList[]{markerShapesArray};
                prepareMarker(graphics, pts, graphicsHolder, shapesHolder);
                markerGraphicsArray = graphicsHolder[0];
                ArrayList markerShapes = shapesHolder[0];

                // refX and refY default to 0, are converted with the renderer's unit converter,
                // and reach drawPath negated as the offset.
                float refX = 0;
                float refY = 0;
                if (marker.getAttributes().containsKey("refX"))
                {
                    String s = StringUtil.valueOf(marker.getAttributes().get("refX"));
                    refX = svgRenderer.getUnitConverter().convert(s, "x", marker);
                }

                if (marker.getAttributes().containsKey("refY"))
                {
                    String s = StringUtil.valueOf(marker.getAttributes().get("refY"));
                    refY = svgRenderer.getUnitConverter().convert(s, "y", marker);
                }
                this.drawPath(pts, -refX, -refY, markerShapes, canvasWidth, canvasHeight, orientAngle, autoOrient, markerUnits == 0 ? strokeWidth : 1);
            }
        }

        // Without a ShapeRenderer the groups stay only in graphics. Otherwise each one is drawn
        // with the marker element and an empty translation vector; tr passes cumulatedTranslate in
        // and carries whatever drawShape leaves back into the next iteration.
        if (shapeRenderer != null)
        {
            for (int i = 0, count = markerGraphicsArray.size(); i < count; i++)
            {
                RectangleF2[] clip = absWorldClip;

                SizeF3[] tr = new SizeF3[1];
                tr[0] = cumulatedTranslate;

                SizeF2 translationVector = SizeF2.empty();
                shapeRenderer.drawShape(marker, (DrawingGroup)markerGraphicsArray.get(i), translationVector, tr, clip, shapeRenderer);
                cumulatedTranslate = tr[0];
            }
        }
    }
}
