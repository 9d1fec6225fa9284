/*
 * Wraps a drawing2 FontMetrics2 and turns its font's raw values into size-scaled integers. Each
 * scale* method multiplies a font value by the size s, divides by a factor fixed at construction,
 * and rounds through TypeConverter.round. TextMetrics calls these with its font size and divides
 * the results by 1000. Glyph lookup goes through the font's glyph map: mapChar and scaleGlyphWidth
 * fetch a glyph with getGlyph, and hasGlyph tests presence with findGlyph.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.fonts;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class FontMetrics2 {
       /**
        * Set once in the constructor from the wrapped font; every scale* method divides by it.
        */
       private final float scale;
        private com.belvovio.signature.internal.codec.core.pd.internal.drawing2.FontMetrics2 font;


        public FontMetrics2(com.belvovio.signature.internal.codec.core.pd.internal.drawing2.FontMetrics2 font) {
            this.setFont(font);
            // With a typo descender of 1000 the factor is 1.0, so the scale* results are the raw
            // value times s; with 2000 they are halved.
            scale = font.getFont().getTypoDescender() / 1000f;
        }


        public com.belvovio.signature.internal.codec.core.pd.internal.drawing2.FontMetrics2 getFont() {
            return font;
        }


        private void setFont(com.belvovio.signature.internal.codec.core.pd.internal.drawing2.FontMetrics2 value) {
            font = value;
        }


        public String getFamilyName() {
            return null;
        }

        

        /**
         * Returns the code of the glyph found for c; hasGlyph reports beforehand whether findGlyph
         * has an entry for c.
         */
        public char mapChar(char c) {
            return this.getFont().getFont().getGlyphMap().getGlyph(c).getCode();
        }


        public boolean hasGlyph(char c) {
            return this.getFont().getFont().getGlyphMap().findGlyph(c) != null;
        }


        /**
         * Example: ascender 800, scale 1.0 and s 12000 give 800 * 12000 / 1.0 = 9,600,000, which
         * TextMetrics then divides by 1000 to get 9600.
         */
        public int scaleAscent(int s) {
            return TypeConverter.round((this.getFont().getFont().getAscender() * s) / scale, 13);
        }


        public int scaleCapHeight(int s) {
            return TypeConverter.round(this.getFont().getFont().getHeight() * s / scale, 13);
        }


        public int scaleFontSize(int s) {
            return TypeConverter.round((this.getFont().getFont().getStemWidth() * s * 0.75) / (double) scale, 14);
        }


        public int scaleLineGap(int s) {
            return TypeConverter.round((this.getFont().getFont().getLineGap() * s * 1.5) / (double) scale, 14);
        }


        public int scaleDescent(int s) {
            // Invert the descent
            return TypeConverter.round(-this.getFont().getFont().getDescender() * s / scale, 13);
        }


        public int scaleXHeight(int s) {
            return TypeConverter.round(this.getFont().getFont().getXHeight() * s / scale, 13);
        }


        /**
         * c is narrowed to char before lookup, so values above 0xFFFF wrap;
         * TextMetrics.getCharWidth returns -1 for those before reaching here.
         */
        public int scaleGlyphWidth(int c, int s) {
            return TypeConverter.round(this.getFont().getFont().getGlyphMap().getGlyph((char) c).getAdvanceWidth() * s / scale,
                    13);
        }


        /**
         * TextMetrics treats this as its kerning flag and asks for getKerningTable only when it is
         * true.
         */
        public boolean isSubset() {
            return false;
        }


        public Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningTable() {
            return null;
        }
    }
