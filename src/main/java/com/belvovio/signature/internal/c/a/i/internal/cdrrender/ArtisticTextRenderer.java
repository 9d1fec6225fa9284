/*
 * Renders an artistic-text object by looking up its entries in the document's text collection
 * under the object's text index. When entries exist, layoutText feeds them all through one
 * TextRenderer and draws once. When none exist, a stored text fragment is drawn instead. Both
 * paths use the style sheet's default font name and size, in black. computeBounds sizes the object
 * from the context offsets, and layoutText reads that size back, so bounds must be computed before
 * rendering. renderEnd does nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.Font;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrArtisticText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrGraphicObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrText;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.types.CdrTextCollection;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.CdrGroup;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.NamedText;
import com.belvovio.signature.internal.external.vendor.imaging.internal.cdrmodel.PathNode;
import com.belvovio.signature.internal.c.a.i.internal.cdrpath.TextFragment;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.Color;
import com.belvovio.signature.internal.engine.graphics.imaging.internal.textlayout.TextRenderer;
import com.belvovio.signature.internal.c.a.i.internal.vectorrendering.CdrPageRenderer;

/// <summary>
/// Renderer for <see cref="CdrArtisticText"/> object.
/// </summary>
public class ArtisticTextRenderer extends CdrObjectHandler {
    @Override
    public void computeBounds(CdrGraphicObject graphic, CdrPageRenderer context) {
        // The rectangle starts at (0,0) and takes its width and height from the context's current
        // offsets, not from the text. If the Y offset was stored negated, as the bbox handler
        // does, the height here is negative.
        graphic.setBoundsInPixels(new RectangleF(0, 0, context.getOffsetX(), context.getOffsetY()));
    }

    @Override
    public void renderBegin(CdrPageRenderer context, CdrObject obj) {
        CdrArtisticText artText = TypeHelper.as(obj, CdrArtisticText.class);

        // Objects of any other type are skipped without drawing.
        if (artText == null) return;
        final CdrTextCollection documentTexts = context.getDocument().getTexts();

        // Render any available text data
        final CdrText[] cdrTexts = documentTexts.getText(artText.getTextIndex());
        // A non-empty text array takes precedence, and the fragment lookup is never reached.
        if (cdrTexts.length > 0) {
            layoutText(cdrTexts, context, artText);
            return;
        }

        // If no any text data available, render text fragment
        final TextFragment fragment = documentTexts.getTextFragment(artText.getTextIndex());
        // With neither texts nor a fragment under this index, nothing is drawn.
        if (fragment == null) return;

        final Font fontModel = context.getDocument().getStyleSheet().getDefaultFont();
        // Text formatting parameters from the default font
        final float size = fontModel.getSize();
        final String name = fontModel.getName();

        // The fragment path has no layout size and is drawn at the empty point, so its own
        // coordinates place it.
        final SizeF size2 = SizeF.getEmpty();
        int version = context.getDocument().getVersion();
        final TextRenderer renderer2 = new TextRenderer(
                name, size, Color.getBlack(), size2, version);
        renderer2.setNode(fragment);
        renderer2.render(context, true, PointF.getEmpty());
    }

    /**
     * Each text gets a PathNode carrying its style id and styles, plus a one-item group holding
     * the raw text with 0. All nodes are added to a single renderer and drawn in one call.
     */
    private static void layoutText(CdrText[] texts, CdrPageRenderer context, CdrArtisticText artText) {
        // The context's scale values, not its offsets, become the point passed to render.
        final float offsetX = context.getScaleX();
        final float offsetY = context.getScaleY();

        final Font fontModel = context.getDocument().getStyleSheet().getDefaultFont();
        // Text formatting parameters from the default font
        final float size = fontModel.getSize();
        final String name = fontModel.getName();

        // This is the size computeBounds stored, which came from the context offsets.
        final SizeF size2 = artText.getBoundsInPixels().getSize();
        int version = context.getDocument().getVersion();
        final TextRenderer renderer = new TextRenderer(name, size, Color.getBlack(), size2, version);
        for (CdrText cdrText : texts) {
            final PathNode node = new PathNode();
            node.setIndex(cdrText.getStyleId());
            node.setStyles(cdrText.getStyles());

            final CdrGroup group = new CdrGroup();
            group.addItem(new NamedText(cdrText.getText(), 0));

            // The parent must be set first, because addNode receives it through node.getParent().
            node.setParent(group);
            renderer.addNode(node.getParent(), node.getStyles(), node.getFill(), node.getChildren());
        }
        renderer.render(context, true, new PointF(offsetX, offsetY));
    }

    @Override
    public void renderEnd(CdrPageRenderer context, CdrObject obj) {
    }
}
