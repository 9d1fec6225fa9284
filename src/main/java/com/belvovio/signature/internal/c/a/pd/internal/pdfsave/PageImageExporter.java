/*
 * Renders each page's text elements into a separate image file under a target directory.
 * exportPages picks one output path per page and hands each page to exportPage. exportPage sizes a
 * surface from the page's raster size and the requested resolution, and sets the quality hints on
 * the canvas. It then draws the page with a GlyphRunVisitor and saves the surface in the style
 * given by the options. The canvas is disposed before the surface, in nested finally blocks, so
 * both are released even if drawing or saving throws.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfsave;

import com.belvovio.signature.internal.foundation.rendering.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.NativeCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.PageOutput;

class PageImageExporter {
    static void exportPages(TextElementEnumerator[] sourceDocument, String targetDirectory, String fileNameTemplate, String extension, RenderHints options) {
        for (int i = 0; i < sourceDocument.length; i++) {
            String path;
            // A non-empty dash array supplies the number for each page's file name and is indexed
            // by page position, so it needs at least as many entries as there are pages.
            if (options.getDashArray() != null && options.getDashArray().length != 0) {
                path = StringHelper.format("{0}/{1}_{2}{3}", new Object[]{targetDirectory, fileNameTemplate, Integer.valueOf(options.getDashArray()[i]), extension});
            } else {
                // A single page gets no suffix; with several pages the suffix is the one-based
                // index, so the second page becomes "{dir}/{name}_2" followed by the extension
                // exactly as given.
                path = sourceDocument.length == 1 ? StringHelper.format("{0}/{1}{2}", new Object[]{targetDirectory, fileNameTemplate, extension}) : StringHelper.format("{0}/{1}_{2}{3}", new Object[]{targetDirectory, fileNameTemplate, Integer.toString(i + 1), extension});
            }

            exportPage(sourceDocument[i], path, options);
        }
    }

    private static void exportPage(TextElementEnumerator textEnumerator, String path, RenderHints options) {
        // The raster size is converted at 96 per inch and truncated, e.g. a raster width of 960 at
        // resolution 192 gives 960 * 192 / 96 = 1920 pixels.
        PageOutput surface = new PageOutput((int) (textEnumerator.getRasterWidth() * options.getResolution() / 96f), (int) (textEnumerator.getRasterHeight() * options.getResolution() / 96f), options.getResolution(), options.getResolution());
        try
        {
            NativeCanvas nativeCanvas = new NativeCanvas(surface);
            try
            {

                // The hints must be set before the visitor draws, or they would not affect the
                // rendered glyphs.
                nativeCanvas.getNative().setDashPhase(RenderHints.toNativeHint(options.getTextQuality()));
                nativeCanvas.getNative().setCompositeMode(RenderHints.toNativeHint(options.getTextAntialias()));
                nativeCanvas.getNative().setQuality(RenderHints.toNativeHint(options.getImageInterpolation()));

                new GlyphRunVisitor().visit(textEnumerator, nativeCanvas.getNative());
                // Saving happens while the canvas is still open, after all drawing has finished.
                surface.save(path, options.getStyleCode());
            } finally
            {
                if (nativeCanvas != null) {
                    nativeCanvas.dispose();
                }
            }
        } finally
        {
            if (surface != null) {
                surface.dispose();
            }
        }
    }
}
