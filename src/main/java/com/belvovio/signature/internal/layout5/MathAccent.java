/*
 * Lays out an accent as two LayoutItem3 children: one holds the content added through addChild,
 * the other holds a combining-character glyph. Position 1 adds the content item first, and any
 * other value adds the glyph item first. layout may shrink the content, stretches the glyph to the
 * content width, and sets the vertical offset before the matrix layout runs.
 */
package com.belvovio.signature.internal.layout5;

final class MathAccent extends MathMatrix {
    private MathCharacter2 properties;
    private CombiningCharacterBox glyph;
    private LayoutItem3 denominator;
    private LayoutItem3 numerator;

    MathAccent(DocumentContext3 context, OfficeMath start) {
        super(context, start);
        this.properties = (MathCharacter2)start.getProperties();
        numerator = new LayoutItem3(context, start);
        denominator = new LayoutItem3(context, start);
        if (properties.getPosition() == 1) {
            super.addChild(numerator);
            super.addChild(denominator);
        }
        else {
            super.addChild(denominator);
            super.addChild(numerator);
        }

        glyph = new CombiningCharacterBox(context, properties.getCharacter(), start.getFontSize());
        denominator.addChild(glyph);
    }

    @Override
    final void addChild(LayoutItem3 item) {
        numerator.addChild(item);
    }

    @Override
    final void layout() throws Exception {
        // Only the position/spacing pairs 1/1 and 0/0 scale the content items by 0.72.
        if (properties.getPosition() == 1 && properties.getSpacing() == 1 ||
                properties.getPosition() == 0 && properties.getSpacing() == 0) {
            for (LayoutItem3 item : numerator.getChildren()) {
                item.resetLayout();
                item.setScale(scaleByFactor(0.72f));
            }
        }

        numerator.resetLayout();
        // The content is reset first so its box width is current when copied to the glyph; the
        // glyph item is reset afterwards so it picks up the new width.
        glyph.setWidth(numerator.getBox().getWidth());
        denominator.resetLayout();
        // Example: position 0, spacing 1, glyph item height 10 and content measure 20 give an
        // offset of 30; pairs other than 0/0, 0/1, 1/0 and 1/1 leave the offset unchanged.
        if (properties.getPosition() == 0 && properties.getSpacing() == 0) {
            setOffsetY(denominator.measure());
        }
        else if (properties.getPosition() == 0 && properties.getSpacing() == 1) {
            setOffsetY(denominator.getBox().getHeight() + numerator.measure());
        }
        else if (properties.getPosition() == 1 && properties.getSpacing() == 0) {
            setOffsetY(numerator.measure());
        }
        else if (properties.getPosition() == 1 && properties.getSpacing() == 1) {
            setOffsetY(denominator.measure() + numerator.getBox().getHeight());
        }

        super.layout();
    }
}
