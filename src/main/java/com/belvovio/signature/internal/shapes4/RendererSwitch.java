/*
 * Sends page rendering to one of two renderers built over the same worksheets. In strict mode
 * calls go to the alternate renderer's parse, otherwise to the default render, with every argument
 * passed through unchanged. setCompatibilityMode sets the flag on both.
 */
package com.belvovio.signature.internal.shapes4;

class RendererSwitch {
    private DefaultRenderer defaultRenderer;
    private FormulaDecompiler alternateRenderer;
    private final WorksheetCollection worksheets;

    RendererSwitch(WorksheetCollection worksheets) {
        this.worksheets = worksheets;
        this.defaultRenderer = new DefaultRenderer(worksheets);
        this.alternateRenderer = new FormulaDecompiler(worksheets);
    }

    void setCompatibilityMode(boolean compatibilityMode) {
        this.defaultRenderer.compatibilityMode = compatibilityMode;
        alternateRenderer.bracketRefs = compatibilityMode;
    }

    String renderPage(int pageIndex, byte[] data, int offset, int length, boolean flag) {
        // rangeEnd -1 marks a single-page request, with no range end.
        return renderPageRange(pageIndex, -1, data, offset, length, flag);
    }

    String renderPageRange(int pageIndex, int rangeEnd, byte[] data, int offset, int length, boolean flag) {
        // Strict mode is read on each call, so a change to the workbook settings applies to the
        // next render.
        if (this.worksheets.getWorkbookSettings().isStrictMode()) {
            return this.alternateRenderer.parse(pageIndex, rangeEnd, data, offset, length, flag);
        }
        return this.defaultRenderer.render(pageIndex, rangeEnd, data, offset, length, flag);
    }
}
