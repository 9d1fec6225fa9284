/*
 * Builds and draws the bullet text that starts a text line. tryCreate resolves the bullet font,
 * normalizes the line text for its direction and lays it out to measure its width. It then returns
 * a glyph placed at the given origin, or null when there is nothing to draw. renderTo later draws
 * the stored text at the node bounds, shifted right by the stored left margin.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.drawing8.SizeF2;

class BulletGlyph extends LayoutNodeBase {
    private final PortionStyle portion;
    private final float baseline;
    public final String text;

    public static BulletGlyph tryCreate(TextLine line, TextFontResolver fontResolver,
                                        TextLayoutEngine layoutEngine, float fontSize, PointF2 origin) {
        // Lines with no visible text get no bullet, and callers must handle the null result.
        if (!BulletTextFormatter.hasVisibleText(line))
            return null;

        NamedPortion bulletPortion = line.getSegments().get_Item(0);

        // A bullet whose type code is 3 yields no glyph, even when the line has text.
        if (bulletPortion.portion.getParagraph().getParagraphFormat().getBullet().getType() == 3)
            return null;

        PortionStyle style = fontResolver.resolveBulletFont(line, bulletPortion, fontSize);
        String text = ParagraphIndents.normalizeString(line.getText(), line.textFormat.getRightToLeft());

        if (text == null)
            return null;

        TextFont font = style.getFont();
        Vector34 vector = new Vector34();
        // single-element array carries the layout state back out of layoutRuns
        Vector34[] vectors = new Vector34[] {vector};
        SizeF2 size = layoutEngine.layoutRuns(text, font, style, true, Integer.MIN_VALUE, vectors).copy();
        // Copies the layout state that layoutRuns wrote into slot 0 back into the local vector.
        vectors[0].copyTo(vector);

        float width = ParagraphIndents.getLeftWithOffset(line, size.getWidth());
        // The effective left margin becomes the glyph's baseline field, which renderTo adds to the
        // x coordinate.
        float marginLeft = ParagraphIndents.getEffectiveMarginLeft(line.textFormat);
        // The line offset stays at origin, and the advance (depth) takes the indent-adjusted width.
        Vector3D2 size3 = new Vector3D2(origin.x, origin.y);
        size3.depth = width;
        return new BulletGlyph(text, size3.duplicate(), style, marginLeft);
    }

    public BulletGlyph(String text, Vector3D2 size, PortionStyle portion, float baseline) {
        this.text = text;
        this.portion = portion;
        setTransform(size.duplicate());
        this.baseline = baseline;
    }

    @Override
    public void updateLayout(RenderState state, boolean overflow, float fontSize) {
    }

    @Override
    public void renderTo(GraphicsRendererBase renderer) {
        // The rectangle has zero size and only carries the draw position: bounds x plus the
        // margin, and bounds y plus the offset's dy.
        renderer.renderText(text,
                new RectangleF2(getBounds().coordX + baseline, getBounds().coordY + getOffset().dy, 0, 0),
                portion);
    }
}
