package com.belvovio.signature.internal.shape.adapter;

import com.belvovio.signature.internal.imaging.core.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.effects.OffsetPoint;
import com.belvovio.signature.internal.gradient.ColorTarget;
import com.belvovio.signature.internal.gradient.GradientParams;
import com.belvovio.signature.internal.gradient.TextureSettings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DescriptorResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.GradientSettingsResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StampSettings;
import com.belvovio.signature.internal.c.a.a.g.linkdata.StyleRunTable;

final public class ShapeCopier {
    public static void copyColor(ColorTarget shape, DescriptorResource shapeResource) {
        Color2 color = shape.getColor();
        shapeResource.setColor(color);
    }

    public static void copyPageSettings(GradientParams shape, GradientSettingsResource shapeResource) {
        shapeResource.setAngle(shape.getAngle());
        shape.setColor(shapeResource.getValueSet());
        shapeResource.setColorStops(shape.getColorStops());
        shapeResource.setTransparencyStops(shape.getTransparencyStops());
        shapeResource.setReverse(shape.isReverse());
        shapeResource.setDither(shape.isDither());
        shapeResource.setAlign(shape.isAlign());
        shapeResource.setInterval(4096D);
        shapeResource.setScale(shape.getScale());
        OffsetPoint offsetPoint = shapeResource.getOffset();
        if (offsetPoint != null) {
            offsetPoint.setHorizontal(shape.getOffsetX());
            offsetPoint.setVertical(shape.getOffsetY());
        }
    }

    public static void copyTextSettings(TextureSettings shape, StampSettings shapeResource,
            StyleRunTable textTable) {
        shapeResource.setScale(shape.getScale());
        shapeResource.setBox(new Point2(shape.getOffsetX(), shape.getOffsetY()));
        shapeResource.setValue(ensureNullTerminated(shape.getResourceName()));
        shapeResource.setName(ensureNullTerminated(shape.getData()));
        shapeResource.setLinked(shape.isTiled());
        textTable.addStyle(shape);
    }

    private static String ensureNullTerminated(String s) {
        if (s.isEmpty()) {
            return "\u0000";
        }
        char lastCharacter = s.charAt(s.length() - 1);
        if (lastCharacter != '\u0000') {
            s = StringUtils.concat(s, '\u0000');
        }
        return s;
    }
}
