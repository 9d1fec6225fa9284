package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.TextRun;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays out text glyph by glyph.
 */
public class GlyphLayout2 extends TextLayout2<HpglGraphicsState> {
    static final float GLYPH_SPACING_FACTOR = 0.735f;

    /**
     * Constructor.
     * @param painter Painter to set within a layout.
     */
    public GlyphLayout2(HpglGraphicsState painter) {
        super(painter);
    }

    /**
     * Sets a scale factor while rendering the text.
     * @param value Scale factor value.
     */
    @Override
    public void setScaleFactor(float value) {
        this.scaleFactor = value / (Math.abs(HpglGraphicsState.getDefaultPenWidth()) *
                painter.getStrokeWidth() * painter.getRise());
    }

    /**
     * Layouts glyphs for a text run.
     * @param entry Font entry.
     * @param location Location.
     * @return List of text runs.
     */
    static List<TextRun> layoutGlyphs(TextRun entry, Point2D.Float location){
        List<TextRun> glyphs = new ArrayList<TextRun>(entry.getText().length());

        // Define spacing values.
        float fontSize = entry.getFont().getSize();
        float spacing = fontSize * GLYPH_SPACING_FACTOR;
        float angle = entry.getAngle() + 90;

        // Layout each glyph separately.
        char[] buffer = entry.getText().toCharArray();
        for(int i = 0; i < buffer.length; i++){
            TextRun glyph = (TextRun)entry.clone();
            glyph.setText(String.valueOf(buffer[i]));
            glyph.setX(location.x);
            glyph.setY(location.y);
            glyph.setAlignment(Alignment.RIGHT);

            // Add analyzed glyph to collection.
            glyphs.add(glyph);

            // Next glyph.
            offsetPoint(entry, location, spacing, angle);
        }

        return glyphs;
    }

    /**
     * Offsets a point value relative to source point.
     * @param entry Source font entry.
     * @param location Source value.
     * @param spacing Spacing value to apply.
     * @param angle Rotation angle.
     */
    static void offsetPoint(TextRun entry, Point2D.Float location, float spacing, float angle){
        // Compute next glyph point.
        if(entry.getDirection().equals(Alignment.DOWN) && entry.getAnchor().equals(Anchor.BEGIN) ||
                entry.getDirection().equals(Alignment.UP) && entry.getAnchor().equals(Anchor.END)){
            location.x -= (spacing * Math.cos(angle * Math.PI / 180));
            location.y -= (spacing * Math.sin(angle * Math.PI / 180));
        } else {
            location.x += (spacing * Math.cos(angle * Math.PI / 180));
            location.y += (spacing * Math.sin(angle * Math.PI / 180));
        }
    }
}
