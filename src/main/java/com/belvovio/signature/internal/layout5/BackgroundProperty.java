/*
 * Models the background shorthand as a group of five longhand properties. getChildren names the
 * five, and wrapGroup reads them back from a style and packs them into one BackgroundValue.
 */
package com.belvovio.signature.internal.layout5;

final class BackgroundProperty extends StyleListBuilder {
    private NamedHandle[] definitions;

    BackgroundProperty() {
        super("background", false);
    }

    @Override
    protected final ItemSet wrapGroup(CssStyle style) {
        CssProperty color = style.getProperty("background-color");
        CssProperty image = style.getProperty("background-image");
        CssProperty repeat = style.getProperty("background-repeat");
        CssProperty attachment = style.getProperty("background-attachment");
        CssProperty position = style.getProperty("background-position");
        if (position != null) {
            position.getValue();
        }
        // Each absent longhand becomes a null argument. Color, image, repeat and attachment keep
        // only the first item of their value, while position is passed whole as a PositionValue.
        return new BackgroundValue(
                color != null ? color.getValue().first() : null,
                image != null ? image.getValue().first() : null,
                repeat != null ? repeat.getValue().first() : null,
                attachment != null ? attachment.getValue().first() : null,
                position != null ? (PositionValue) position.getValue() : null
        );
    }

    @Override
    protected final NamedHandle[] getChildren() {
        // The array is built on the first call and cached, so every later caller gets the same
        // array instance.
        if (definitions != null) {
            return definitions;
        }
        definitions = new NamedHandle[]{new NamedHandle("background-color", false), new NamedHandle("background-image", false), new NamedHandle("background-repeat", false), new NamedHandle("background-attachment", false), new NamedHandle("background-position", false)}
        ;
        return definitions;
    }
}
