package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.bundled.engine.base.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
 * A printer tray identified by a name and an integer kind. The custom flag can also be set through
 * the package-private constructor.
 */
@FormatInfoMarker
public class PaperSource {
    private int kind;
    private String name;
    boolean custom;

    /**
     * Initializes a new instance of this class with a default source value.
     */
    public PaperSource() {
        // 257 is also the value getNormalizedKind reports for any kind of 256 or above.
        this.kind = 257;
        this.name = ErrorText.empty;
    }

    /**
     * Initializes a new instance of this class with the specified name and kind.
     *
     * @param name
     *            The name for the new paper source.
     * @param kind
     *            The kind associated with this paper source.
     */
    public PaperSource(String name, int kind) {
        // The custom flag stays false with this constructor.
        this.name = name;
        this.kind = kind;
    }

    /**
     * Initializes a new instance of this class with the specified name, kind, and custom status. This constructor is
     * for internal use only.
     *
     * @param name
     *            The name of the paper source.
     * @param kind
     *            The kind of paper source.
     * @param custom
     *            Whether the tray is a custom tray.
     */
    PaperSource(String name, int kind, boolean custom) {
        this.name = name;
        this.kind = kind;
        this.custom = custom;
    }

    /**
     * Normalizes the kind: every value of 256 or above is reported as 257.
     */
    public int getNormalizedKind() {
        // For example, a kind of 300 reports 257, and 255 reports 255.
        if (this.kind >= 256) {
            return 257;
        }
        return this.kind;
    }

    /**
     * Gets or sets the name of this paper source.
     */
    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets or sets the integer kind of this paper source.
     */
    public int getKind() {
        return this.kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    public boolean isCustom() {
        return this.custom;
    }

    public void setCustom(boolean value) {
        this.custom = value;
    }

    /**
     * Returns a string containing the name and normalized kind of the paper source.
     */
    @Override
    public String toString() {
        // This uses the normalized kind, so sources of kind 256 and 300 print alike even though
        // equals tells them apart.
        return ErrorText.format("[PaperSource {0} Kind={1}]", new Object[]{getName(), getNormalizedKind()});
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PaperSource that = (PaperSource) o;

        // Compares the raw kind, not the normalized one. hashCode uses the same three fields, so
        // equal sources hash alike.
        if (custom != that.custom) return false;
        if (kind != that.kind) return false;
        // Two null names count as equal.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = kind;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (custom ? 1 : 0);
        return result;
    }
}
