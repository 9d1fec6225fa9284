/*
 * Maps a drawing-layer brush object to the matching imaging-layer BrushBase by testing its runtime
 * type in a fixed order: hatch, linear gradients, path gradients, texture, then solid color. Each
 * branch converts colors through ArgbConverter, rectangles through RectangleConverter, paths and
 * points through their converters, and transforms through StreamWriter2 or EntityData. An input
 * that matches none of these types, or a GradientBase of neither linear subtype, gives null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.converters3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ArgbConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ByteArrayBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.render4.GraphicsPathConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.PointFConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.RectangleConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.ArgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.BrushBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.BrushHandle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.RectangleF;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.SolidBrush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.ChannelBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing2d.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.GradientBase;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.HatchBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.LinearGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PathGradientBase;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.PolygonGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.SimpleLinearGradientBrush;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.StampAnnotation2;
import com.belvovio.signature.internal.c.a.pd.internal.brushes.TextureBrush2;

/**
 * Helper class for converting brushes
 */
public final class ShapeConverter {
    private ShapeConverter(){}

    /**
     * Converts to BrushBase
     * @param brush Annotation
     * @return BrushBase, or null if the brush type is not supported
     */
    public static BrushBase convertShape(Annotation2 brush) {
        BrushBase brushBase = null;
        // The checks run in order and the first matching branch wins.
        if (TypeHelper.<HatchBrush2>isOfType(brush, HatchBrush2.class)) {
            HatchBrush2 hatchBrush = TypeHelper.<HatchBrush2>castTo(brush, HatchBrush2.class);
            // A hatch brush becomes a ListUtil built from its style and its foreground and
            // background colors in ARGB.
            brushBase = new ListUtil(hatchBrush.getHatchStyle(), ArgbConverter.toArgb(hatchBrush.getForegroundColor()), ArgbConverter.toArgb(hatchBrush.getBackgroundColor()));
        } else if (TypeHelper.<GradientBase>isOfType(brush, GradientBase.class)) {
            GradientBase gradientBase = TypeHelper.<GradientBase>castTo(brush, GradientBase.class);

            // This stays null for a GradientBase that is neither a LinearGradientBrush2 nor a
            // SimpleLinearGradientBrush, and brushBase then stays null as well.
            ChannelBlock gradientBrush = null;
            if (TypeHelper.<LinearGradientBrush2>isOfType(brush, LinearGradientBrush2.class)) {
                LinearGradientBrush2 linearGradientBrush = TypeHelper.<LinearGradientBrush2>castTo(brush, LinearGradientBrush2.class);
                RectangleF rect = RectangleConverter.toRectangle(linearGradientBrush.getRectangle());
                // A zero width or height is raised to 1, so a 0x40 rectangle becomes 1x40;
                // negative sizes are left as they are.
                if (rect.getWidth() == 0) {
                    rect.setWidth(1);
                }
                if (rect.getHeight() == 0) {
                    rect.setHeight(1);
                }

                gradientBrush = new ChannelBlock(rect, ArgbConverter.toArgb(linearGradientBrush.getStartColor()), ArgbConverter.toArgb(linearGradientBrush.getEndColor()), linearGradientBrush.getAngle(), linearGradientBrush.isScalable());
                gradientBrush.setTransform(StreamWriter2.convertTransform(linearGradientBrush.getLinearTransform()));
            } else if (TypeHelper.<SimpleLinearGradientBrush>isOfType(brush, SimpleLinearGradientBrush.class)) {
                SimpleLinearGradientBrush simpleLinearGradientBrush = TypeHelper.<SimpleLinearGradientBrush>castTo(brush, SimpleLinearGradientBrush.class);

                // The simple linear gradient is built with two ArgbColor.createEmpty() colors and
                // then given the converted blend. The linear branch above instead passes real
                // start and end colors and sets a transform.
                gradientBrush = new ChannelBlock(RectangleConverter.toRectangle(simpleLinearGradientBrush.getRectangle()), ArgbColor.createEmpty(), ArgbColor.createEmpty(), simpleLinearGradientBrush.getAngle(), simpleLinearGradientBrush.isScalable());
                gradientBrush.setBlend(DashConverter.convertBlend(simpleLinearGradientBrush.getBlend()));
            }

            // Settings common to both linear kinds are applied after construction. Gamma
            // correction and kind are always copied; the clip from the base transform is set only
            // when isModified() is true.
            if (gradientBrush != null) {
                gradientBrush.setGammaCorrection(gradientBase.isGammaCorrection());
                if (gradientBase.isModified()) {
                    gradientBrush.setClip(EntityData.convert(gradientBase.getTransform()));
                }
                gradientBrush.setKind(gradientBase.getKind());
                brushBase = gradientBrush;
            }
        } else if (TypeHelper.<PathGradientBase>isOfType(brush, PathGradientBase.class)) {
            PathGradientBase pathGradientBase = TypeHelper.<PathGradientBase>castTo(brush, PathGradientBase.class);
            ImageDataBlock gradientBrush = null;
            // A path gradient is built from its GraphicsPath3 when one is set, otherwise from its
            // point list.
            if (pathGradientBase.getPath() != null) {
                gradientBrush = new ImageDataBlock(GraphicsPathConverter.toGraphicsPath(pathGradientBase.getPath()));
            }
            else {
                gradientBrush = new ImageDataBlock(PointFConverter.toPoints(pathGradientBase.getPoints()));
            }

            // Center, focus, transform and kind come from the shared base type before any
            // subtype-specific settings are added.
            gradientBrush.setCenter(PointFConverter.toPoint(pathGradientBase.getCenter()));
            gradientBrush.setFocus(PointFConverter.toPoint(pathGradientBase.getFocus()));
            gradientBrush.setTransform(EntityData.convert(pathGradientBase.getTransform()));

            gradientBrush.setKind(pathGradientBase.getKind());
            // PathGradientBrush2 adds a path transform, a center color and surround colors; a null
            // surround array stays null through ColorConverter.toColors. PolygonGradientBrush adds
            // only a blend. Other PathGradientBase subtypes get neither.
            if (TypeHelper.<PathGradientBrush2>isOfType(brush, PathGradientBrush2.class)) {
                PathGradientBrush2 pathGradientBrush = TypeHelper.<PathGradientBrush2>castTo(brush, PathGradientBrush2.class);
                gradientBrush.setPathTransform(StreamWriter2.convertTransform(pathGradientBrush.getPathTransform()));
                gradientBrush.setCenterColor(ArgbConverter.toArgb(pathGradientBrush.getCenterColor()));
                gradientBrush.setSurroundColors(ColorConverter.toColors(pathGradientBrush.getSurroundColors()));
            }
            else if (TypeHelper.<PolygonGradientBrush>isOfType(brush, PolygonGradientBrush.class)) {
                PolygonGradientBrush polygonGradientBrush = TypeHelper.<PolygonGradientBrush>castTo(brush, PolygonGradientBrush.class);
                gradientBrush.setBlend(DashConverter.convertBlend(polygonGradientBrush.getBlend()));
            }
            brushBase = gradientBrush;
        } else if (TypeHelper.<TextureBrush2>isOfType(brush, TextureBrush2.class)) {
            TextureBrush2 textureBrush = TypeHelper.<TextureBrush2>castTo(brush, TextureBrush2.class);
            // A texture brush wraps its image through ByteArrayBlock.create, together with its
            // bounds and converted image attributes, and then takes its clip from its transform
            // and copies its kind.
            BrushHandle textureBrushBase = new BrushHandle(ByteArrayBlock.create(textureBrush.getImage()), RectangleConverter.toRectangle(textureBrush.getBounds()), ShapeContext.convertImageAttributes(textureBrush.getImageAttributes()));
            textureBrushBase.setClip(EntityData.convert(textureBrush.getTransform()));
            textureBrushBase.setKind(textureBrush.getKind());
            brushBase = textureBrushBase;
        } else if (TypeHelper.<StampAnnotation2>isOfType(brush, StampAnnotation2.class)) {
            // A StampAnnotation2 maps to a plain SolidBrush of its one color.
            StampAnnotation2 solidBrush = TypeHelper.<StampAnnotation2>castTo(brush, StampAnnotation2.class);
            brushBase = new SolidBrush(ArgbConverter.toArgb(solidBrush.getColor()));
        }
        return brushBase;
    }

}
