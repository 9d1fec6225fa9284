/*
 * Draws a text frame through an off-screen bitmap when a portion carries an inner shadow or a
 * reflection with non-zero scale, and returns whether it did. It scans the portions' effective
 * effect formats, sizes a white bitmap from the shape, renders the frame into it with a
 * RotatedGraphicsRenderer, then draws the bitmap onto the given renderer under the frame's shape
 * transform.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

import java.util.Iterator;

class TextFrameRenderer {
    public static boolean renderTextFrame(GraphicsRendererBase renderer, ShapeRenderContext shapeRenderContext, GeometryShape shape, TextFrame textFrame) {
        // The bitmap pass below uses a RotatedGraphicsRenderer, so a call made with one returns
        // false at once instead of starting another pass.
        if (TypeHelper.isOfType(renderer, RotatedGraphicsRenderer.class))
            return false;

        if (textFrame.hasBulletStyle()) {
            return false;
        }

        try {
            boolean hasEffect = false;
            boolean hasReflection = false;
            boolean hasSoftEdge = false;
            boolean hasGlow = false;
            boolean hasText = false;

            float pad = 0;
            Iterator paragraphs = textFrame.getParagraphs().iterator();
            try {
                while (paragraphs.hasNext()) {
                    IParagraph p = (IParagraph) paragraphs.next();
                    // The scan stops at the next paragraph once an inner shadow is found, and
                    // within a paragraph once both effects are seen, so pad counts only
                    // reflections met before that point.
                    if (hasEffect) {
                        break;
                    }

                    Iterator portions = p.getPortions().iterator();
                    try {
                        while (portions.hasNext()) {
                            IEffectFormatEffectiveData effectEffective = ((IPortion) portions.next()).getPortionFormat().getEffective().getEffectFormat();

                            hasEffect = hasEffect || effectEffective.getInnerShadowEffect() != null;

                            // Consider only reflections with a non-zero scale in both directions
                            if (effectEffective.getReflectionEffect() != null
                                    && effectEffective.getReflectionEffect().getScaleHorizontal() != 0 && effectEffective.getReflectionEffect().getScaleVertical() != 0) {
                                hasReflection = true;
                                pad = MathUtil.max(pad, (float) effectEffective.getReflectionEffect().getDistance());
                            }

                            if (hasEffect && hasReflection) {
                                break;
                            }
                        }
                    } finally {
                        // Iterators are disposed whenever they implement IDisposable, even if the
                        // scan throws.
                        if (TypeHelper.implementsType(portions, IDisposable.class)) {
                            ((IDisposable) portions).dispose();
                        }
                    }
                }
            } finally {
                if (TypeHelper.implementsType(paragraphs, IDisposable.class)) {
                    ((IDisposable) paragraphs).dispose();
                }
            }

            if (!hasEffect && !hasReflection && !hasSoftEdge && !hasGlow) {
                return false;
            }

            int w = TypeHelper.toRoundedInt(java.lang.Float.valueOf(shape.getWidth()), 13);
            int h = TypeHelper.toRoundedInt(java.lang.Float.valueOf(shape.getHeight()), 13);

            if (hasReflection) {
                // A reflection doubles the height and adds three times pad: height 100 and pad 5
                // give 100 + 15 + 100 = 215.
                h += TypeHelper.toRoundedInt(java.lang.Float.valueOf(3 * pad), 13) + h;
            }

            if (hasGlow) {
                h += TypeHelper.toRoundedInt(java.lang.Float.valueOf(3 * pad), 13);
            }

            Bitmap2 img = new Bitmap2(w, h, 2498570);
            try {
                img.setResolution(96, 96);
                GraphicsContext gr = GraphicsContext.forBitmap(img);
                try {
                    gr.clear(ColorValue.getWhite().toArgb());
                } finally {
                    if (gr != null) {
                        gr.dispose();
                    }
                }

                RotatedGraphicsRenderer renderer1 = new RotatedGraphicsRenderer(img, img.getWidth(), img.getHeight());
                try {
                    textFrame.internalFrame.render(renderer1, shapeRenderContext);
                } finally {
                    if (renderer1 != null) {
                        renderer1.dispose();
                    }
                }

                // The pushed transform is popped in finally, so the renderer's transform stack
                // stays balanced even if drawing throws.
                renderer.concatTransform(ShapeTextLayout.computeShapeTransform(textFrame.internalFrame, shapeRenderContext));
                try {
                    renderer.drawBitmap(img, 0, 0, w, h);
                } finally {
                    renderer.popTransform();
                }
            } finally {
                if (img != null) {
                    img.dispose();
                }
            }

            return true;
        } catch (RuntimeException ex) {
            PptHelper.ignore(ex);
        }

        return false;
    }
}
