/*
 * Describes one paper size: a name, a width and height, a kind code and a rotated flag. Name,
 * width and height can be edited only while the kind code is 0. getKind reduces codes above 118 to
 * 0, while getKindCode returns the stored value unchanged. equals and hashCode both use all five
 * fields.
 */
package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

@FormatInfoMarker
public class PaperSize {

    private String name;
    private int width;
    private int height;
    /**
     * The raw kind code. setKindCode and setKindInternal store any int without checks, so the
     * value may lie outside the PaperKind range.
     */
    private int kindCode;
    boolean rotated;

    public PaperSize() {
    }

    public PaperSize(String name, int width, int height) {
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public PaperSize(String name, int width, int height, int kind, boolean rotated) {
        this.width = width;
        this.height = height;
        this.name = name;
        this.kindCode = kind;
        this.rotated = rotated;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        // A sized kind locks its dimensions. For example, with kindCode 9 this throws, so a caller
        // must call setKindCode(0) before editing.
        if (this.kindCode != 0) {
            throw new ArgumentException2();
        } else {
            this.width = value;
        }
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        if (this.kindCode != 0) {
            throw new ArgumentException2();
        } else {
            this.height = value;
        }
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        if (this.kindCode != 0) {
            throw new ArgumentException2();
        } else {
            this.name = value;
        }
    }

    public int getKind() {
        // Codes above the highest PaperKind value, 118, collapse to 0: 200 gives 0 and 118 gives
        // 118. Negative codes pass through unchanged.
        return this.kindCode > 118 ? 0 : this.kindCode;
    }

    public int getKindCode() {
        return this.kindCode;
    }

    public void setKindCode(int value) {
        this.kindCode = value;
    }

    public boolean isRotated() {
        return this.rotated;
    }

    public void setRotated(boolean value) {
        this.rotated = value;
    }

    void setKindInternal(int kind) {
        this.kindCode = kind;
    }

    @Override
    public String toString() {
        // Uses getKind, so a stored code such as 200 prints as Kind=0 even though equals still
        // sees 200.
        return StringHelper.format("[PaperSize {0} Kind={1} Height={2} Width={3}]", new Object[]{this.getName(), this.getKind(), this.getHeight(), this.getWidth()});
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            PaperSize paperSize = (PaperSize)o;
            if (this.height != paperSize.height) {
                return false;
            } else if (this.rotated != paperSize.rotated) {
                return false;
            } else if (this.kindCode != paperSize.kindCode) {
                return false;
            } else if (this.width != paperSize.width) {
                return false;
            } else {
                // Names are compared null-safely, so two sizes with null names and equal numbers
                // are equal.
                return this.name != null ? this.name.equals(paperSize.name) : paperSize.name == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines exactly the fields that equals compares, so equal sizes hash alike.
        int result = this.name != null ? this.name.hashCode() : 0;
        result = 31 * result + this.width;
        result = 31 * result + this.height;
        result = 31 * result + this.kindCode;
        result = 31 * result + (this.rotated ? 1 : 0);
        return result;
    }

}
