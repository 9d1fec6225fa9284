/*
 * Holds a parsed number format with separate positive, negative and zero sections plus a percent
 * flag, on top of the ParsedCellValue base state, and reports kind 4.
 */
package com.belvovio.signature.internal.shapes4;

class NumberFormatData extends ParsedCellValue {
    private String positiveFormat;
    private String negativeFormat;
    private String zeroFormat;
    private boolean isPercent = false;

    @Override // com.belvovio.signature.internal.shapes4.ParsedCellValue
    ParsedCellValue createCopy() {
        NumberFormatData copy = new NumberFormatData();
        copy.copyFrom(this);
        return copy;
    }

    @Override // com.belvovio.signature.internal.shapes4.ParsedCellValue
    void copyFrom(ParsedCellValue obj) {
        super.copyFrom(obj);
        // Section fields are copied only from another NumberFormatData; from any other
        // ParsedCellValue only the base state is copied, and this object's own sections stay as
        // they were.
        if ((obj instanceof NumberFormatData)) {
            NumberFormatData other = (NumberFormatData) obj;
            this.positiveFormat = other.positiveFormat;
            this.negativeFormat = other.negativeFormat;
            this.zeroFormat = other.zeroFormat;
            this.isPercent = other.isPercent;
        }
    }

    @Override // com.belvovio.signature.internal.shapes4.ParsedCellValue
    public int getKind() {
        return 4;
    }

    @Override // com.belvovio.signature.internal.shapes4.ParsedCellValue
    public int getFormatCategory() {
        // Category 0 requires no percent flag, no positive or negative section, and a format
        // string that is null or made only of '.', '0' and '#'. For example "#0.00" gives 0, while
        // "0%" gives -1 as soon as the scan from the end reaches '%'. The zero section is not
        // consulted.
        if (!this.isPercent && this.negativeFormat == null && this.positiveFormat == null) {
            String format = getFormatString();
            if (format == null) {
                return 0;
            }
            for (int i = format.length() - 1; i > -1; i--) {
                switch (format.charAt(i)) {
                    case '.':
                    case '0':
                    case '#':
                        break;
                    default:
                        return -1;
                }
            }
            return 0;
        }
        return -1;
    }

    @Override // com.belvovio.signature.internal.shapes4.ParsedCellValue
    void reset() {
        // Clears the sections and the percent flag after the base reset, so the object can be
        // reused for a new format.
        super.reset();
        this.positiveFormat = null;
        this.negativeFormat = null;
        this.zeroFormat = null;
        this.isPercent = false;
    }

    void setPositiveFormat(String str) {
        this.positiveFormat = str;
    }

    public String getPositiveFormat() {
        return this.positiveFormat;
    }

    void setNegativeFormat(String str) {
        this.negativeFormat = str;
    }

    public String getNegativeFormat() {
        return this.negativeFormat;
    }

    void setPercent(boolean z) {
        this.isPercent = z;
    }

    public boolean isPercent() {
        return this.isPercent;
    }

    void setZeroFormat(String str) {
        this.zeroFormat = str;
    }

    public String getZeroFormat() {
        return this.zeroFormat;
    }
}
