/*
 * Static helpers that let callers holding a plain GraphicsObject reach the drawing, text and size
 * methods of BaseRenderer. The drawing and text helpers check the type first and do nothing for
 * any other target. getEncodedSize casts without checking. wrapNode and drawNode hand off to
 * TextLayoutBuilder and GlyphRunVisitor.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.VectorPath;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsObject;

public class RenderingUtils {
    public static GlyphRun wrapNode(GlyphRun sourceRun) {
        // Lays out the run's text with a TextLayoutBuilder built from it, and returns the
        // resulting run.
        return new TextLayoutBuilder(sourceRun).layoutText();
    }

    public static void drawNode(ApsNode targetNode, GraphicsContext context) {
        new GlyphRunVisitor().visit(targetNode, context);
    }

    public static void drawPathSegment(GraphicsObject context, Matrix2 matrix, VectorPath vectorPath) {
        // A target that is not a BaseRenderer ignores the call without any error.
        if (context instanceof BaseRenderer) {
            ((BaseRenderer) context).drawPathSegment(matrix, vectorPath);
        }
    }

    public static void drawText(GraphicsObject context, String text, float x, float y, float textWidth, com.belvovio.signature.internal.foundation.rendering.PathData data) {
        if (context instanceof BaseRenderer) {
            ((BaseRenderer) context).drawText(text, x, y, textWidth, data);
        }
    }

    public static void drawTextWithFlag(GraphicsObject context, String text, float x, float y, float textWidth, com.belvovio.signature.internal.foundation.rendering.PathData data, boolean flag) {
        if (context instanceof BaseRenderer) {
            ((BaseRenderer) context).drawTextWithFlag(text, x, y, textWidth, data, flag);
        }
    }

    public static long getEncodedSize(GraphicsObject context) {
        // A target that is not a BaseRenderer throws ClassCastException here.
        return ((BaseRenderer) context).getEncodedSize();
    }
}
