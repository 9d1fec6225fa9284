/*
 * Turns text and stroke attributes into CSS declaration blocks, gives each distinct block a
 * generated class name, and prints all blocks as a stylesheet. buildTextStyle and buildStrokeStyle
 * assemble declarations through the append helpers. They pass the finished text to registerStyle,
 * which returns the existing class name when identical text was already registered. classNames
 * keeps the blocks in registration order and classNameMap maps each block to its name.
 * buildStyleSheet reads both, so it only includes styles built before it is called.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.imaging.core.graphics.Color;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;
import com.belvovio.signature.internal.imaging.core.graphics.system.lang.StringBuilderUtil;
import com.belvovio.signature.internal.imaging.core.graphics.system.lang.collections.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * CSS stylesheet writer with automatic style deduplication.
 */
public class CssWriter {
    private String classPrefix;
    private String lineSeparator;
    private CssValueFormatter formatter;
    /**
     * Block texts in the order they were first registered; a block's position is the index that
     * forms its class name.
     */
    private ArrayList classNames = new ArrayList();
    /**
     * Maps block text to class name by exact string equality, so two blocks that differ only in
     * property order get separate classes.
     */
    private HashMap classNameMap = new HashMap();

    public CssWriter(String classPrefix, String lineSeparator, CssValueFormatter
                     formatter) {
        this.classPrefix = classPrefix;
        this.lineSeparator = lineSeparator;
        this.formatter = formatter;
    }

    /**
     * The color may be null, in which case no fill property is written; bold, italic and
     * strike-through are added only when set, always in that order.
     */
    public String buildTextStyle(FontDescriptor font, Color color) {
        StringBuilder css = new StringBuilder();
        appendProperty("font-family", CssEnumMapper.fontFamily(font.family()), css);
        appendFloatProperty("font-size", font.size(), css);
        appendColorProperty("fill", color, css);

        if (font.isBold()) {
            appendProperty("font-weight", "bold", css);
        }

        if (font.isItalic()) {
            appendProperty("font-style", "italic", css);
        }

        if (font.isStrikethrough()) {
            appendProperty("text-decoration", "line-through", css);
        }

        // Each property starts with the separator, so this trailing one ends the block before the
        // closing brace that buildStyleSheet adds.
        css.append(this.lineSeparator);
        return registerStyle(StringBuilderUtil.toText(css));
    }

    public String buildStrokeStyle(StrokeStyle pen, boolean excludeCapJoin) throws
            Exception {
        StringBuilder css = new StringBuilder();
        appendColorProperty("stroke", pen.color(), css);

        // The mask keeps the low eight bits, so alpha reads as 0 to 255. An opaque color writes no
        // opacity, and alpha 51 passes 51 / 255 = 0.2 to the formatter.
        if ((pen.color().getA() & 0xFF) != 255) {
            appendProperty("stroke-opacity",
                    this.formatter.formatFloat((pen.color().getA() & 0xFF) / 255.0F), css);
        }

        appendFloatProperty("stroke-width", pen.width(), css);

        // A zero dash style writes cap and join only when excludeCapJoin is false. Any other style
        // always writes the dash cap and dash array and never a line join.
        if (pen.dashStyle() == 0) {
            if (!excludeCapJoin) {
                appendProperty("stroke-linecap",
                        CssEnumMapper.endCap(pen.cap()).toLowerCase(), css);
                appendProperty("stroke-linejoin",
                        this.formatter.lineJoin(pen.join()).toLowerCase(), css);
            }
        } else {
            appendProperty("stroke-linecap",
                    CssEnumMapper.dashEndCap(pen.dashCap()).toLowerCase(), css);
            appendProperty("stroke-dasharray",
                    this.formatter.dashArray(this.formatter.dashes(pen)), css);
        }

        css.append(this.lineSeparator);
        return registerStyle(StringBuilderUtil.toText(css));
    }

    private String registerStyle(String css) {
        String className = (String) this.classNameMap.get(css);
        if (className != null) {
            return className;
        }

        // The index is read before adding, so the first block gets 0 and the second gets 1.
        int index = this.classNames.size();
        ListUtil.add(this.classNames, css);
        className = this.classPrefix + DateFormatter.format(index);
        this.classNameMap.put(css, className);
        return className;
    }

    private void appendProperty(String name, String value, StringBuilder sb) {
        sb.append(this.lineSeparator);
        sb.append(name);
        sb.append(":");
        sb.append(value);
        sb.append(";");
    }

    private void appendFloatProperty(String name, float value, StringBuilder sb) {
        // The formatter decides the number text and px is appended, so a size the formatter
        // renders as 12 yields font-size:12px;.
        appendProperty(name, this.formatter.formatFloat(value) + "px", sb);
    }

    private void appendColorProperty(String name, Color color, StringBuilder sb) {
        if (color != null) {
            appendProperty(name, CssEnumMapper.colorValue(color), sb);
        }
    }

    public String buildStyleSheet() {
        StringBuilder css = new StringBuilder();

        for (int i = 0; i < this.classNames.size(); i++) {
            css.append(this.lineSeparator);
            String style = (String) this.classNames.get(i);
            // Each entry prints a dot and its class name, then the block wrapped in braces, each
            // on its own line.
            css.append("." + (String) this.classNameMap.get(style));
            css.append(this.lineSeparator);
            css.append("{" + style + "}");
            css.append(this.lineSeparator);
        }

        return StringBuilderUtil.toText(css);
    }
}
