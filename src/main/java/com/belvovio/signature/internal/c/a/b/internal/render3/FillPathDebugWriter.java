/*
 * Writes each fill-path call as a block of source-like text appended to a fixed debug file, so the
 * call can be replayed elsewhere. dump gathers the graphics state, clip, brush and path into one
 * string through formatMatrix, textureBrushCode and pathCode, then appends it. The static counter,
 * shared by all calls, numbers the generated functions and texture images.
 */
package com.belvovio.signature.internal.c.a.b.internal.render3;

import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.InterpolationMode;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathData;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PathGradientBrush2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.RenderingQuality;
import com.belvovio.signature.internal.c.a.b.internal.gradient.SmoothingMode;
import com.belvovio.signature.internal.c.a.b.internal.gradient.WrapMode;
import com.belvovio.signature.internal.metafile.ppt.ImageFormat2;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.DrawingGraphics;
import com.belvovio.signature.internal.drawing4.GraphicsUnit3;
import com.belvovio.signature.internal.drawing4.Point3;
import com.belvovio.signature.internal.c.a.b.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.drawing4.TextureBrush2;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.Decoder;

import java.awt.Rectangle;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

/**
 * C-like debug writer, that appends all fill path arguments (graphics state, brush &amp; path) as code
 * to <code>d:/tmp/_debug-fill-path/fillPath-debug.java</code>.
 */
class FillPathDebugWriter {
    /**
     * Counts finished dumps and names both fillPath_N and texture-N.png. It grows only after the
     * write, so both names in one block share the same N.
     */
    private static int counter = 0;
    /**
     * When true, the first dump (counter still 0) deletes the old output file instead of appending
     * to it.
     */
    private static boolean clearOnStart = false;
    private static String debugDir = "d:/tmp/_debug-fill-path/";
    private static String debugFile = debugDir + "fillPath-debug.java";

    public static void dump(DrawingGraphics context, Brush2 brush, GraphicsPath2 path) {
        File dir = new File(debugDir);
        // Created first because both the output file and the texture images are written into it.
        if (!dir.exists())
            dir.mkdirs();
        if (counter == 0 && clearOnStart)
            new File(debugFile).delete();

        if (counter == 20)
            System.err.println("");

        StringBuilder debugString = new StringBuilder();

        // Get paint information
        Rectangle clipBounds = ((RasterGraphics) context).getShape().getBounds();
        debugString.append(String.format("//%d, %d\n", (int) clipBounds.getWidth(), (int) clipBounds.getHeight()));
        debugString.append(String.format("void fillPath_%d(Graphics g) {\n", counter));
        // Each state setting is emitted only when it differs from the value treated as default
        // here (0, or 1 for the page unit). The number is turned into a constant name by
        // Decoder.getName with the listed enum class.
        if (context.getFillRule() != 0)
            debugString.append(String.format("g.setPixelOffsetMode(PixelOffsetMode.%s);\n", Decoder.getName(RenderingQuality.class, context.getFillRule())));
        if (context.getLineCap() != 0)
            debugString.append(String.format("g.setInterpolationMode(InterpolationMode.%s);\n", Decoder.getName(InterpolationMode.class, context.getLineCap())));
        if (context.getTextAlign() != 0)
            debugString.append(String.format("g.setSmoothingMode(SmoothingMode.%s);\n", Decoder.getName(SmoothingMode.class, context.getTextAlign())));
        if (context.getLineJoin() != 1)
            debugString.append(String.format("g.setPageUnit(GraphicsUnit.%s);\n", Decoder.getName(GraphicsUnit3.class, context.getLineJoin())));
        // set transform
        if (!context.getTransform5().isIdentity())
            debugString.append(String.format("g.setTransform(%s);\n", formatMatrix(context.getTransform5())));
        Point3 clip = context.getFont();
        // A missing clip, or one for which isRedundant(context) returns true, becomes resetClip.
        // Otherwise the clip is rebuilt as a GraphicsPath2 and emitted as a named path.
        if (clip == null || clip.isRedundant(context)) {
            debugString.append("g.resetClip();\n");
        } else {
            GraphicsPath2 clipPath = GraphicsPath2.fromObject((Object) clip);
            debugString.append(pathCode(clipPath, "clipPath"));
            debugString.append("g.setClip(clipPath);\n");
        }

        if (brush instanceof SolidBrush2) {
            DrawingColor color = ((SolidBrush2) brush).getColor();
            // Masking with 0xff prints each component in 0..255, so a byte value -1 prints as 255.
            debugString.append(String.format(Locale.ENGLISH, "Brush brush = new SolidBrush(Color.fromArgb(%d, %d, %d, %d));\n", color.getAlpha() & 0xff, color.getRed() & 0xff, color.getGreen() & 0xff, color.getBlue() & 0xff));
        } else if (brush instanceof PathGradientBrush2) {
            GraphicsPath2 pathGradient = ((PathGradientBrush2) brush).getPath();
            debugString.append(pathCode(pathGradient, "pgbPath"));
            debugString.append("PathGradientBrush brush = new PathGradientBrush(pgbPath);\n");
        } else if (brush instanceof TextureBrush2) {
            String textureBrushString = textureBrushCode((TextureBrush2) brush);
            debugString.append(textureBrushString);
        } else {
            // Any other brush type yields only a text line naming its class, with no brush
            // declaration.
            debugString.append("Brush is type of " + brush.getClass() + "\n");
        }

        debugString.append(pathCode(path, "path"));
        debugString.append("g.fillPath(brush, path);\n");
        debugString.append("}\n");

        try {
            // Append mode lets blocks from all dumps accumulate. An IOException is swallowed, so a
            // failed write does not propagate to the caller.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(debugFile, true)));
            out.println("\n//================================================================\n");
            out.print(debugString.toString());
            out.close();
        } catch (IOException ignore) {
        }

        counter++;
    }

    private static String formatMatrix(AffineMatrix matrix) {
        // Prints the six coefficients in AffineTransform.getMatrix order as float literals.
        // Locale.ENGLISH keeps the decimal point, and %ff appends an f, so 1.5 becomes 1.500000f.
        return String.format(Locale.ENGLISH,
                "new Matrix(%ff, %ff, %ff, %ff, %ff, %ff)",
                matrix.getTransform().getScaleX(), matrix.getTransform().getShearY(), matrix.getTransform().getShearX(), matrix.getTransform().getScaleY(), matrix.getTransform().getTranslateX(), matrix.getTransform().getTranslateY());
    }

    private static String textureBrushCode(TextureBrush2 brush) {
        StringBuilder debugString = new StringBuilder();
        // The texture is saved as a PNG in the debug directory and referenced by that path, so
        // each block loads its own image.
        String textureFile = debugDir + "texture-" + counter + ".png";
        brush.getImage().save(textureFile, ImageFormat2.png());
        debugString.append(String.format("Image texture = Image.fromFile(\"%s\");\n", textureFile));
        debugString.append(String.format("TextureBrush brush = new TextureBrush(texture, WrapMode.%s);\n", Decoder.getName(WrapMode.class, brush.getWrapMode())));
        debugString.append(String.format("brush.setTransform(%s);\n", formatMatrix(brush.getTransform())));
        return debugString.toString();
    }

    private static String pathCode(GraphicsPath2 path, String name) {
        // The cached PathData supplies parallel arrays: the i-th type byte belongs to the i-th
        // point.
        PathData pathData = path.getCache();
        PointF2[] points = pathData.getPoints();
        byte[] types = pathData.getPointTypes();

        StringBuilder debugString = new StringBuilder();
        debugString.append(String.format("GraphicsPath %s = new GraphicsPath(new PointF[] { \n", name));
        for (PointF2 point : points)
            debugString.append(String.format(Locale.ENGLISH, "new PointF(%ff, %ff), ", point.getX(), point.getY()));
        debugString.append("\n}, new byte[] {");
        for (byte type : types)
            debugString.append(String.format("(byte)(%d & 0xFF), ", type));
        debugString.append("}\n");
        debugString.append(");\n");
        return debugString.toString();
    }
}
