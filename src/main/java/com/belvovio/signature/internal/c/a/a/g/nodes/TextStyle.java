package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.BooleanHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.datautil.UriUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;

/**
 * Represents a text style.
 */
public class TextStyle {
    /**
     * Never shared: both constructors copy the caller's rectangle into it.
     */
    private final FloatRectangle matrix = FloatRectangle.empty.copy();
    private boolean enabled;
    private String name;
    private int kind;
    private int size;
    private int index;

    protected boolean equalFields(TextStyle other) {
        // Compares the same six fields that hashCode mixes. Keep the two in step.
        return this.matrix.equals(other.matrix) && BooleanHelper.areEqual(this.enabled, other.enabled) && StringUtils.stringsEqual(this.name, other.name) && this.kind == other.kind && this.size == other.size && this.index == other.index;
    }

    /**
     * Requires the exact same runtime type, so a subclass instance never equals a plain TextStyle.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        } else if (ObjectUtil.getType(obj) != ObjectUtil.getType(this)) {
            return false;
        } else {
            return this.equalFields((TextStyle) obj);
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in order with multiply-by-397 and XOR. A null name contributes 0.
        return ((((this.matrix.hashCode() * 397 ^ BooleanHelper.toInt(this.enabled)) * 397 ^ (this.name != null ? this.name.hashCode() : 0)) * 397 ^ this.kind) * 397 ^ this.size) * 397 ^ this.index;
    }

    /**
     * Initializes a new instance of the {@code TextStyle} class.
     *
     * @param matrix the matrix.
     * @param name   the name.
     */
    public TextStyle(FloatRectangle matrix, String name) {
        matrix.copyTo(this.matrix);
        // When UriUtils.hasFragment accepts the name, its first character is dropped and the style
        // is enabled. Otherwise the name is kept whole and the style is disabled.
        if (UriUtils.hasFragment(name)) {
            this.enabled = true;
            this.name = StringUtils.substringFrom(name, 1);
        } else {
            this.enabled = false;
            this.name = name;
        }

        this.kind = 0;
        this.size = 0;
        // An index of -1 means no index.
        this.index = -1;
    }

    /**
     * Creates a style of kind 1 with the specified size value and no index.
     *
     * @param matrix    the matrix.
     * @param enumValue the enum value.
     * @return TextStyle
     */
    public static TextStyle createWithIndex(FloatRectangle matrix, int enumValue) {
        // Starts from the style-number constructor, then replaces size with enumValue and resets
        // index to -1. The name stays null.
        TextStyle result = new TextStyle(matrix, 0);
        result.kind = 1;
        result.size = enumValue;
        result.enabled = true;
        result.index = -1;
        return result;
    }


    /**
     * Initializes a new instance of the {@code TextStyle} class.
     *
     * @param matrix      the matrix.
     * @param styleNumber the style number.
     */
    public TextStyle(FloatRectangle matrix, int styleNumber) {
        // Name stays null. kind is 1, the size is fixed at 7, and the style number becomes the
        // index.
        this.kind = 1;
        this.size = 7;
        matrix.copyTo(this.matrix);
        this.enabled = true;
        this.index = styleNumber;
    }

    /**
     * Gets the matrix.
     *
     * @return FloatRectangle
     */
    public FloatRectangle getMatrix() {
        return this.matrix;
    }

    /**
     * Determines whether this instance is enabled.
     *
     * @return {@code true} if requested; otherwise, {@code false}.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Gets the name.
     *
     * @return String
     */
    public String getName() {
        return this.name;
    }

    /**
     * Gets the kind.
     *
     * @return int
     */
    public int getKind() {
        return this.kind;
    }

    /**
     * Gets the size.
     *
     * @return int
     */
    public int getSize() {
        return this.size;
    }

    /**
     * Gets the index.
     *
     * @return int
     */
    public int getIndex() {
        return this.index;
    }
}
