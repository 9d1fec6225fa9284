/*
 * Maps GlyphPath nodes to a Path tag. Writing always emits FillMode and adds RenderTransform,
 * Brush, Clip, Pen and Hyperlink only for values that are set. Reading creates an empty GlyphPath
 * and applies each of these attributes through its setter only when found, so a Path tag with no
 * attributes still yields a path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Brush2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.FillMode;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.HyperlinkTarget;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Node2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Ser/der for Path elements.
 *
 */
public class PathSerializer extends ElementHandler {
    @Override
    protected String getTagName() {
        return "Path";
    }

    @Override
    public boolean canHandle(Node2 instance) {
        return TypeConverter.isInstance(instance, GlyphPath.class);
    }

    @Override
    protected void writeContent(Node2 instance, ElementWriter elementWriter) {
        GlyphPath path = TypeConverter.cast(instance, GlyphPath.class);

        elementWriter.getAttributes().writeIntField("FillMode", path.getFillMode());
        // The transform is written under the name RenderTransform, the same name createElement
        // reads. Brush, Clip, Pen and Hyperlink are written as entries, while FillMode and
        // RenderTransform use field writers.
        if (path.getTransform() != null) {
            elementWriter.getAttributes().writeObjectField("RenderTransform", path.getTransform());
        }
        if (path.getBrush() != null) {
            elementWriter.getAttributes().writeObjectEntry("Brush", path.getBrush());
        }
        if (path.getClip() != null) {
            elementWriter.getAttributes().writeObjectEntry("Clip", path.getClip());
        }
        if (path.getPen() != null) {
            elementWriter.getAttributes().writeObjectEntry("Pen", path.getPen());
        }
        if (path.getHyperlink() != null) {
            elementWriter.getAttributes().writeObjectEntry("Hyperlink", path.getHyperlink());
        }
    }

    /**
     * Never returns null, because every attribute is optional. Each attribute uses its own typed
     * lookup, for example Pen through tryGetStrokeStyle and Hyperlink through tryGetDestination,
     * so renaming an attribute means changing both this method and writeContent.
     */
    @Override
    protected Node2 createElement(AttributeReader attributeReader) {
        GlyphPath instance = new GlyphPath();

        AffineMatrix _transform = null;
        int _fillMode = 0;
        GlyphPath _clip = null;
        Pen2 _pen = null;
        Brush2 _brush = null;
        HyperlinkTarget _hyperlink = null;

        AffineMatrix[] tempTransform = {_transform};
        boolean hasTransform = attributeReader.tryGetMatrix("RenderTransform", tempTransform);
        _transform = tempTransform[0];
        if (hasTransform) {
            instance.setTransform(_transform);
        }

        GlyphPath[] tempClip = {_clip};
        boolean hasClip = attributeReader.tryGetObject("Clip", tempClip);
        _clip = tempClip[0];
        if (hasClip) {
            instance.setClip(_clip);
        }

        HyperlinkTarget[] tempDest = {_hyperlink};
        boolean hasHyperlink = attributeReader.tryGetDestination("Hyperlink", tempDest);
        _hyperlink = tempDest[0];
        if (hasHyperlink) {
            instance.setHyperlink(_hyperlink);
        }

        Pen2[] tempStrokeStyle = {_pen};
        boolean hasPen = attributeReader.tryGetStrokeStyle("Pen", tempStrokeStyle);
        _pen = tempStrokeStyle[0];
        if (hasPen) {
            instance.setPen(_pen);
        }

        Brush2[] tempBrush = {_brush};
        boolean hasBrush = attributeReader.tryGetBrush("Brush", tempBrush);
        _brush = tempBrush[0];
        if (hasBrush) {
            instance.setBrush(_brush);
        }

        int[] tempFillMode = {_fillMode};
        // The fill mode is read as the int value of the FillMode enum, matching the int that
        // writeContent writes.
        boolean hasFillMode = attributeReader.tryGetEnum("FillMode", tempFillMode, FillMode.class);
        _fillMode = tempFillMode[0];
        if (hasFillMode) {
            instance.setFillMode(_fillMode);
        }

        return instance;
    }
}
