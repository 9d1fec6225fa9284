/*
 * Writes the CSS declarations of one SVG style attribute straight into its SvgWriter.
 * beginStyleAttribute opens style=" after a space when one is needed, each setter appends a
 * name:value; pair, and endStyleAttribute closes the quote and hands back the writer. Calls must
 * follow that order, because nothing is buffered here and an unclosed quote would stay in the
 * output.
 */
package com.belvovio.signature.internal.core.engine.impl.platform.svg;

import com.belvovio.signature.internal.c.a.a.g.drawing.Color2;

/**
 * Fluent builder to make style attribute of SVG elements
 */
public class SvgStyleBuilder {

    private SvgWriter owner;

    public SvgStyleBuilder(SvgWriter owner) {
        this.owner = owner;
    }

    public SvgStyleBuilder append(String text) {
        owner.append(text);
        return this;
    }

    public SvgStyleBuilder beginStyleAttribute() {
        owner.appendOptionalSpace(true);
        this.append("style=\"");
        return this;
    }

    public SvgWriter endStyleAttribute() {
        this.append("\"");
        return owner;
    }

    public SvgStyleBuilder setFill(Color2 color) {
        // The colour is written as # followed by the red, green and blue hex values from
        // SvgWriter.appendColor, so alpha never reaches the style.
        owner
                .append("fill:")
                .appendColor(color)
                .append(";");
        return this;
    }

    public SvgStyleBuilder setFontFamily(String fontFamily) {
        owner
                .append("font-family:")
                .append(fontFamily)
                .append(";");
        return this;
    }

    public SvgStyleBuilder setFontStyle(String fontStyle) {
        owner
                .append("font-style:")
                .append(fontStyle)
                .append(";");
        return this;
    }

    public SvgStyleBuilder setFontWeight(String fontWeight) {
        owner
                .append("font-weight:")
                .append(fontWeight)
                .append(";");
        return this;
    }

}
