package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.SystemColors2;

/**
 * Builds a 12-byte record of type 4103. Bytes 0-2 hold red, green and blue, byte 4 the style,
 * bytes 6-7 the weight, byte 8 a flag byte whose bit 0 follows isAuto, and byte 10 the palette
 * index.
 */
class LineFormatWriter extends RecordBase {
    private ColorPalette2 palette;
    private Line line;

    /**
     * Defaults equal the auto-color branch below (index 77, flag 9), with weight bytes as written
     * for weight -1.
     */
    LineFormatWriter(ColorPalette2 palette) {
        this.palette = palette;
        this.setRecordType(4103);
        this.setDataLength(12);
        this.data = new byte[12];

        this.data[6] = (byte) 255; // LineWeight
        this.data[7] = (byte) 255; // LineWeight
        this.data[8] = 9;
        this.data[10] = 77; // Foreground
    }

    /**
     * Leaves the color and weight bytes untouched.
     */
    void resetFormat() {
        this.data[4] = 5; // Linestyle
        this.data[8] = 8;
        this.data[10] = 77;
    }

    void applyLineIndexed(Line line, int defaultColor) {
        this.line = line;

        // Returns before style, weight and auto bit are written, so the color bytes keep their
        // previous values.
        if (!this.line.isVisible()) {
            // No line
            this.data[4] = 5; // Linestyle
            this.data[6] = (byte) 255; // LineWeight
            this.data[7] = (byte) 255; // LineWeight
            this.data[8] = 8;
            this.data[10] = 77;
            return;
        }

        // indexOf gives -1 on no match. In both cases the exact RGB is stored and only the index
        // byte differs.
        if (!SystemColors2.isNullOrEmpty(this.line.getColor())) {
            int colorNum = this.palette.indexOf(this.line.getColor());
            if (colorNum != -1) {
                // The color exists - update it
                this.data[0] = SystemColors2.getRed(this.line.getColor());
                this.data[1] = SystemColors2.getGreen(this.line.getColor());
                this.data[2] = SystemColors2.getBlue(this.line.getColor());
                // The byte cast keeps the low 8 bits of the index.
                this.data[10] = (byte) colorNum; // Foreground
                this.data[8] = 0; // Fill
            } else {
                // The color is not found in the palette
                Color newColor = this.line.getColor();

                int nearestPaletteNo = this.palette.nearestIndex(newColor);

                this.data[0] = SystemColors2.getRed(this.line.getColor());
                this.data[1] = SystemColors2.getGreen(this.line.getColor());
                this.data[2] = SystemColors2.getBlue(this.line.getColor());
                this.data[10] = (byte) nearestPaletteNo; // Foreground
                this.data[8] = 0; // Fill
            }
        } else {
            // The color is missing.
            if (line.isAuto()) {
                // Auto shape options. Set the auto color
                this.data[0] = 0;
                this.data[1] = 0;
                this.data[2] = 0;
                this.data[10] = 77;
                // Bit 0 is already set, so the isAuto step at the end leaves this at 9.
                this.data[8] = 9;
            } else {
                // Gives 42 for defaultColor 10 and 6 for 30; the RGB bytes keep their previous
                // values.
                int adjustedCol = ((32 + defaultColor) % 56);
                this.data[10] = (byte) adjustedCol; // Foreground
                this.data[8] = 0; // Fill
            }
        }

        // Line style
        this.data[4] = (byte) this.line.getStyle();

        // Weight -1 is written as 255/255. Any other weight goes into byte 6 truncated to 8 bits,
        // with byte 7 set to zero.
        if (this.line.getWeight() == -1) {
            this.data[6] = (byte) 255; // LineWeight
            this.data[7] = (byte) 255; // LineWeight
        } else {
            this.data[6] = (byte) this.line.getWeight(); // LineWeight
            this.data[7] = 0; // LineWeight
        }

        // Line
        if (this.line.isAuto()) {
            // Runs last, so bit 0 of byte 8 always ends up matching isAuto, whatever the branches
            // above wrote.
            this.data[8] |= 1;
        } else {
            this.data[8] &= 254;
        }
    }

    /// <summary>
    /// Applies the line options using the color index in the palette.
    /// </summary>
    /// <param name="line">The line to apply.</param>
    /// <param name="useFlaggedPal">If set to <c>true</c> the fill flag is set to 4.</param>
    void applyLineFlagged(Line line, boolean useFlaggedPal) {
        this.line = line;

        if (!SystemColors2.isNullOrEmpty(this.line.getColor())) {

            Color color = this.line.getColor();

            int colorNum = this.palette.indexOf(color);
            if (colorNum != -1) {
                // color exists - update it
                this.data[0] = SystemColors2.getRed(this.line.getColor());
                this.data[1] = SystemColors2.getGreen(this.line.getColor());
                this.data[2] = SystemColors2.getBlue(this.line.getColor());
                this.data[10] = (byte) colorNum; // Foreground
                // Keeps only the low three bits of the flag byte; useFlaggedPal then replaces the
                // whole byte with 4.
                this.data[8] &= 7;

                // Fill Flag
                if (useFlaggedPal) {
                    this.data[8] = 4;
                }
            } else {
                // Could not match color in palette
                int nearestPaletteNo = this.palette.nearestIndex(color);

                // When no nearest index is found, every byte written by the previous call stays as
                // it was.
                if (nearestPaletteNo != -1) {
                    this.data[0] = SystemColors2.getRed(this.line.getColor());
                    this.data[1] = SystemColors2.getGreen(this.line.getColor());
                    this.data[2] = SystemColors2.getBlue(this.line.getColor());
                    this.data[10] = (byte) nearestPaletteNo; // Foreground
                    this.data[8] &= 7;

                    // Fill Flag
                    if (useFlaggedPal) {
                        this.data[8] = 4;
                    }
                }
            }
        } else {
            // The color is missing. Set the auto color
            this.data[0] = 0;
            this.data[1] = 0;
            this.data[2] = 0;
            this.data[10] = 77;
            this.data[8] = 9;
        }

        // Line style
        this.data[4] = (byte) this.line.getStyle();
        // Unlike applyLineIndexed, an invisible line does not return early: the style becomes 5,
        // and the weight and auto bit are still written.
        if (!this.line.isVisible()) {
            // No line
            this.data[4] = 5;

            // Fill Flag
            if (useFlaggedPal) {
                this.data[8] = 4;
            }
        }

        // When useFlaggedPal is true, any nonzero style, 5 included, sets the flag byte to 4, so
        // only style 0 keeps the bits set above. The auto bit then turns 4 into 5.
        if (this.data[4] != 0) {
            // Fill Flag
            if (useFlaggedPal) {
                this.data[8] = 4;
            }
        }

        if (this.line.getWeight() == -1) {
            this.data[6] = (byte) 255; // LineWeight
            this.data[7] = (byte) 255; // LineWeight
        } else {
            this.data[6] = (byte) this.line.getWeight(); // LineWeight
            this.data[7] = 0; // LineWeight
        }

        // Line
        if (this.line.isAuto()) {
            this.data[8] |= 1;
        } else {
            this.data[8] &= 254;
        }
    }
}
