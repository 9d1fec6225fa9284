package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

/**
 * Each named flag is a single distinct bit, so flags combine with OR and are tested with a nonzero
 * AND. For example, tab | space is 3.
 */
@ObfuscatedAttribute
/**
 * Flags selecting kinds of nodes.
 */
public final class NodeFlags extends EnumBase {

    /**
     * Describes tab character (\t)
     */
    public static final int tab = 1;
    /**
     * Space character
     */
    public static final int space = 2;
    /**
     * Paragraph mark (return carriage symbol)
     */
    public static final int paragraphMark = 4;
    /**
     * Describes bookmark.
     */
    public static final int bookmark = 8;
    /**
     * Describes highlighting.
     */
    public static final int highlight = 16;
    /**
     * Describes SmartTag
     */
    public static final int smartTag = 32;
    /**
     * Describes picture placeholders.
     */
    public static final int picturePlaceholder = 64;
    /**
     * Optional hyphen, marks possible position for breaking the text into separate lines
     */
    public static final int optionalHyphen = 128;
    /**
     * Object anchor.
     */
    public static final int objectAnchor = 256;
    /**
     * Text bounds.
     */
    public static final int textBounds = 512;
    /**
     * Background graphics.
     */
    public static final int backgroundGraphics = 1024;
    /**
     * Field shading.
     */
    public static final int fieldShading = 2048;
    /**
     * Field codes.
     */
    public static final int fieldCodes = 4096;
    /**
     * Table grid.
     */
    public static final int tableGrid = 8192;
    /**
     * Unknown elements.
     */
    public static final int unknownElements = 16384;
    /**
     * Choose all nodes
     */
    public static final int all = -1;
    /**
     * Choose none of nodes.
     */
    public static final int none = 0;

    /**
     * The private constructor means no instances exist; callers pass plain int masks.
     */
    private NodeFlags() {
    }

    static {
        // Registers the names for every bit plus the two masks. A new flag needs the next unused
        // power of two and its own addValue line.
        register(new EnumRegistration(NodeFlags.class, Integer.class) {
            {
                addValue("Tab", NodeFlags.tab);
                addValue("Space", NodeFlags.space);
                addValue("ParagraphMark", NodeFlags.paragraphMark);
                addValue("Bookmark", NodeFlags.bookmark);
                addValue("Highlight", NodeFlags.highlight);
                addValue("SmartTag", NodeFlags.smartTag);
                addValue("PicturePlaceholder", NodeFlags.picturePlaceholder);
                addValue("OptionalHyphen", NodeFlags.optionalHyphen);
                addValue("ObjectAnchor", NodeFlags.objectAnchor);
                addValue("TextBounds", NodeFlags.textBounds);
                addValue("BackgroundGraphics", NodeFlags.backgroundGraphics);
                addValue("FieldShading", NodeFlags.fieldShading);
                addValue("FieldCodes", NodeFlags.fieldCodes);
                addValue("TableGrid", NodeFlags.tableGrid);
                addValue("UnknownElements", NodeFlags.unknownElements);
                // All is -1, so every bit is set and a test against any flag passes, even one
                // added later. None is 0, so every test fails.
                addValue("All", NodeFlags.all);
                addValue("None", NodeFlags.none);
            }
        });
    }
}
