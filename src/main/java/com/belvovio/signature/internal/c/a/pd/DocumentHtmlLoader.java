/*
 * Parses an HTML stream into a document tree and renders it into the given document through an
 * element renderer. When the load options are MdLoadOptions, page size, margins and the CSS
 * page-rule priority are built from their page info; any other options get default layout
 * settings. The page setup is told to adjust to the widest page unless the target document has a
 * fixed page size, and the render context is disposed once rendering ends.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.dom.HtmlConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Margin;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Size;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.Unit;
import com.belvovio.signature.internal.html.rendering.ElementRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.htmlpdf.LayoutRenderContext;
import com.belvovio.signature.internal.c.a.pd.internal.htmlpdf.LayoutSettings;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class DocumentHtmlLoader {
    private static LayoutSettings createLayout(MdLoadOptions md) {
        LayoutSettings layout = new LayoutSettings();

        // The page size is overridden only for fixed or custom sizes, so other layouts keep the
        // size that LayoutSettings starts with.
        if (md.getPageInfo().isFixedSize() || md.getPageInfo().isCustomSize()) {
            layout.getPageSetup().getAnyPage().setSize(new Size(Unit.fromPoints((float) md.getPageInfo().getWidth()), Unit.fromPoints((float) md.getPageInfo().getHeight())));
        }

        // Margins are copied only when the page info has a margin set.
        if (md.getPageInfo().hasMargin) {
            applyMargins(md.getPageInfo().getMargin(), layout.getPageSetup().getAnyPage().getMargin());
        }

        // With priority 1, CSS page rules take precedence over the size and margins set above.
        if (md.isPriorityCssPageRule()) {
            layout.getPageSetup().setAtPagePriority(1);
        }

        return layout;
    }

    /**
     * Writes all four sides in points. For example, a top margin of 72 becomes
     * Unit.fromPoints(72f).
     */
    private static void applyMargins(MarginInfo margin, Margin all) {
        all.getTop().setLength(Unit.fromPoints((float) margin.getTop()));
        all.getLeft().setLength(Unit.fromPoints((float) margin.getLeft()));
        all.getRight().setLength(Unit.fromPoints((float) margin.getRight()));
        all.getBottom().setLength(Unit.fromPoints((float) margin.getBottom()));
    }

    public static void loadHtml(Stream stream, ADocument doc, LoadOptions loadOptions) {
        HtmlDocument htmlDocument = HtmlConverter.loadStream(stream, "");
        // Options of any other type, null included, fall back to default LayoutSettings.
        LayoutSettings layouting = TypeConverter.isInstanceOf(loadOptions, MdLoadOptions.class) ? createLayout((MdLoadOptions) loadOptions) : new LayoutSettings();

        // This flag depends on the target document's page info, not on the load options.
        layouting.getPageSetup().setAdjustToWidestPage(!doc.getPageInfo().isFixedSize());
        ElementRenderer renderer = new ElementRenderer();
        doc.setRenderer(renderer);
        doc.setRenderer(renderer);
        LayoutRenderContext context = new LayoutRenderContext((Document) doc, layouting, true);
        // The finally block disposes the context even when rendering throws.
        try {
            renderer.render(context, htmlDocument);
        } finally {
            if (context != null) {
                context.dispose();
            }
        }
    }
}
