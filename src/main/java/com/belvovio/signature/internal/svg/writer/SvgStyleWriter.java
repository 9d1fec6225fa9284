package com.belvovio.signature.internal.svg.writer;

import com.belvovio.signature.internal.embedded.rendering.core.internal.drawing.User2;

/**
 * Represents a style writer of a shape.
 */
public class SvgStyleWriter {
    private SvgWriter writer;

    public SvgStyleWriter(SvgWriter writer) {
        this.writer = writer;
    }

    public SvgStyleWriter appendRaw(String str) {
        this.writer.writeRaw(str);

        return this;
    }

    public SvgStyleWriter appendFormat(String format, Object... values) {
        this.writer.writeFormat(format, values);

        return this;
    }

    /**
     * Begin the style operation
     *
     * @return The writer instance.
     */
    public SvgStyleWriter open() {
        // Must be paired with close, which writes the closing quote; declarations written in
        // between end up inside the style attribute.
        this.writer.writeSeparator(true);
        this.appendRaw("style=\"");

        return this;
    }

    /**
     * Ends the style operation.
     *
     * @return The writer instance.
     */
    public SvgWriter close() {
        // Returns the underlying SvgWriter so attribute writing can continue after the style.
        this.appendRaw("\"");
        return this.writer;
    }

    /**
     * Fill a color of a object.
     *
     * @param color The color.
     * @return The writer instance.
     */
    public SvgStyleWriter fill(User2 color) {
        // Each declaration ends in ';', so any number can follow one another inside the style.
        this.writer.writeRaw("fill:").writeColor(color).writeRaw(";");

        return this;
    }

    /**
     * Stroke a color of a object.
     *
     * @param color The color.
     * @return The writer instance.
     */
    public SvgStyleWriter stroke(User2 color) {
        this.writer.writeRaw("stroke:").writeColor(color).writeRaw(";");

        return this;
    }

    /**
     * Always writes "stroke:none;" whatever color is passed.
     */
    public SvgStyleWriter strokeNone(String color) {
        this.writer.writeRaw("stroke:").writeRaw("none").writeRaw(";");

        return this;
    }

    /**
     * Uses the writer's en-US number format, so the size always has '.' as its decimal separator.
     */
    public SvgStyleWriter fontSize(float size) {
        this.writer.writeRaw("font-size:").writeNumber(size).writeRaw(";");

        return this;
    }

    /**
     * The value is written exactly as given; names with spaces or quotes have to be prepared by
     * the caller.
     */
    public SvgStyleWriter fontFamily(String fontFamily) {
        this.writer.writeRaw("font-family:").writeRaw(fontFamily).writeRaw(";");

        return this;
    }

    public SvgStyleWriter fontStyle(String fontStyle) {
        this.writer.writeRaw("font-style:").writeRaw(fontStyle).writeRaw(";");

        return this;
    }

    public SvgStyleWriter fontWeight(String fontWeight) {
        this.writer.writeRaw("font-weight:").writeRaw(fontWeight).writeRaw(";");

        return this;
    }
}
