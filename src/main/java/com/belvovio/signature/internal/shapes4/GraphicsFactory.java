/*
 * Creates the single supported render context and wires into it an evaluator that wraps the
 * context together with a new default drawing surface.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.engine.spreadsheet.shapes4.common.rendering.RenderingSettings;
import com.belvovio.signature.internal.engine.spreadsheet.shapes4.runtime.system.io.BinaryStream;

/**
 * Creates render contexts for graphics output.
 */
public class GraphicsFactory {
    /**
     * Creates a render context of the given type. Only type 2 is supported.
     */
    public static RenderContext3 createGraphics(int type, int width, int height, ImageFormat method, ImageOrPrintOptions image_Options, BinaryStream stream, FrameControl default_value, RenderingSettings options) {
        RenderContext3 result = null;
        // Only type 2 builds a context; any other value throws IllegalArgumentException, so the
        // method never returns null.
        switch (type) {
            case 2:
                result = new ApsGraphics(width, height, method, image_Options, stream, default_value, options);
                ((Font2) result).setEvaluator(new DelegatingEvaluator((ApsGraphics) result, createDefaultContext()));
                break;
            default:
                throw new IllegalArgumentException("Only ApsGraphcis supported.");
        }

        return result;
    }

    /**
     * Returns a new surface on each call, so every created context gets its own.
     */
    public static DrawingSurface createDefaultContext() {
        return new DefaultDrawingSurface();
    }    
    
}
