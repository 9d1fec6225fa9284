/*
 * Replays an ApsNode tree onto a stack of canvas builders and saves the result as text.
 * writeToFile runs the traversal first, so the builder is complete before its toString() is
 * written out as UTF-8 bytes. Leaf visits draw into whichever builder is on top at that moment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l27if;

import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidColorBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.Bookmark;
import com.belvovio.signature.internal.foundation.rendering.CubicBezier;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.FormTextField;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.CheckboxField2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.FormComboBox;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.UTF8Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;

/**
 * Walks an ApsNode tree and forwards each element to the current CanvasBuilder. Paths and canvases
 * other than group nodes push a nested RasterCanvas, and their end visits merge it into its parent.
 */
public class ApsFileVisitor extends RenderVisitor {
    /**
     * Top of a stack linked through getParent, with the parentless RootCanvasBuilder at the
     * bottom. It is never reset, so a second writeToFile call visits into the same builder.
     */
    private CanvasBuilder builder = new RootCanvasBuilder(null);

    public void writeToFile(ApsNode node, String fileName) {
        node.accept(this);

        // Any existing file is deleted before the new stream is opened.
        if (FileStreams.exists(fileName)) {
            FileStreams.delete(fileName);
        }
        FileStream2 stream = new FileStream2(fileName, 2, 2);
        byte[] data = new UTF8Encoding(true).getBytes(builder.toString());
        stream.write(data, 0, data.length);
        stream.close();
    }

    @Override
    public void visitGlyphs(GlyphRun run) {
        // The builder gets the end point of the run's location and a duplicate of its size; a null
        // text decoration becomes an empty name.
        builder.drawText(run.getFont(), run.getFillColor(), run.getOutlineColor(), run.getLocation().getEndPoint(), run.getText(), run.getSize().duplicate(), run.getSpaceAdjustment(), resourceName(run.getTextDecoration()));
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment lineSegment) {
        builder.drawPolyLine(lineSegment.getPoints());
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        CubicBezier curve = segment.getCurve().copy();
        builder.drawBezier(curve.getStartPoint().getEndPoint(), curve.getControlPoint1().getEndPoint(), curve.getControlPoint2().getEndPoint(), curve.getEndPoint().getEndPoint());

    }

    @Override
    public void visitBookmark(Bookmark item) {
        builder.addBookmark(item.getPosition().getEndPoint(), item.getName());
    }

    @Override
    public void visitOutlineItem(OutlineItem item) {
        builder.drawOutlineItem(item.getPosition().getEndPoint(), item.getBounds(), item.getName());
    }

    @Override
    public void visitFormComboBox(FormComboBox comboBox) {
        builder.drawFormComboBox(comboBox.getPosition().getEndPoint(), comboBox.getValue(), comboBox.getItems(), comboBox.getSelectedIndex(), comboBox.getFont().getLabel());
    }

    @Override
    public void visitFormFieldCheckbox(CheckboxField2 checkbox) {
        builder.drawFormCheckbox(checkbox.getPosition().getEndPoint(), checkbox.getValue(), checkbox.getCaption(), checkbox.getFont().getLabel());
    }

    @Override
    public void visitFormFieldText(FormTextField textField) {
        builder.drawFormText(textField.getPosition().getEndPoint(), textField.getValue(), textField.getTextFormat().getName(), textField.getName());
    }

    @Override
    public void visitPathStart(ApsPath path) {
        // The new canvas wraps the current builder as its parent, so everything inside the path
        // draws into it until visitPathEnd.
        builder = new RasterCanvas(builder);

        if (path.getBrush() != null) {
            Brush2 brush = path.getBrush().getSettings();
            // Only solid brushes fit this cast; any other settings type throws ClassCastException.
            // Without a brush, the canvas keeps its default black pen.
            TypeConverter.convert(builder, RasterCanvas.class).setPen(new Pen2(((SolidColorBrush) brush).getColor().toNativeColor().toAwtColor()));
        }

    }

    @Override
    public void visitCanvasStart(Canvas canvas) {
        // A GroupNode pushes nothing, matching visitCanvasEnd, which neither merges nor pops it.
        if (TypeConverter.is(canvas, GroupNode.class)) {
            return;
        }
        builder = new RasterCanvas(builder);
        // A canvas without a layout gets an empty label rather than null.
        TypeConverter.convert(builder, RasterCanvas.class).setLabel((canvas.getLayout() == null) ? "" : canvas.getLayout().getName());
    }

    @Override
    public void visitCanvasEnd(Canvas canvas) {
        if (TypeConverter.is(canvas, GroupNode.class)) {
            return;
        }
        // The merge must come before the pop: drawCanvas runs on the parent while the child is
        // still current, and only then does builder move up one level.
        builder.getParent().drawCanvas(TypeConverter.convert(builder, RasterCanvas.class));
        builder = builder.getParent();
    }

    @Override
    public void visitPathEnd(ApsPath path) {
        // There is no GroupNode check here, because visitPathStart pushes a canvas for every path.
        builder.getParent().drawCanvas(TypeConverter.convert(builder, RasterCanvas.class));
        builder = builder.getParent();
    }

    @Override
    public void visitImage(ImageNode image) {
        builder.drawImage(image.getSize().duplicate(), image.getPosition().getEndPoint(), image.getImageData(), image.getTransform(), resourceName(image.getFilter()));
    }

    /**
     * Shared null guard for optional resources: null gives an empty string, otherwise the
     * resource's name.
     */
    private static String resourceName(CanvasResource resource) {
        return (resource == null) ? "" : resource.getName();
    }
}
