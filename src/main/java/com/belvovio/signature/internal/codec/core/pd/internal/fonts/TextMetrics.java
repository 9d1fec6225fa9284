/*
 * Binds a FontMetrics2 to a font size and a line height, and measures characters and strings with
 * them. Scaled metrics pass fontSize to a FontMetrics2 scale* method and integer-divide the result
 * by 1000. measureChar caches one width per char. Characters with no usable glyph width get
 * fallback widths, such as fractions of the font size for Unicode space characters. Kerning goes
 * through a per-first-character table that is used only when the metrics report isSubset.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.fonts;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TextMetrics {
   
        /**
         * Passed as s to every FontMetrics2 scale* call before the division by 1000.
         */
        private final int fontSize;
        private final int lineHeight;
        /**
         * Holds each width measureChar computed, fallback widths included; this class never clears
         * it.
         */
        private final Dictionary2<Character, Integer> widthCache;
        private FontMetrics2 metrics;


        public TextMetrics(FontMetrics2 m, int fs, int lh) {
            this.setMetrics(m);
            this.fontSize = fs;
            this.lineHeight = lh;
            this.widthCache = new Dictionary2<Character, Integer>();
        }


        public FontMetrics2 getMetrics() {
            return metrics;
        }


        private void setMetrics(FontMetrics2 value) {
            metrics = value;
        }


        public com.belvovio.signature.internal.codec.core.pd.internal.drawing2.FontMetrics2 getFont() {
            return getMetrics().getFont();
        }


        /**
         * Example: with scale 1.0, ascender 800 and fontSize 12000, scaleAscent gives 9,600,000
         * and this returns 9600.
         */
        public int getAscent() {
            return getMetrics().scaleAscent(fontSize) / 1000;
        }


        public int getDescent() {
            return getMetrics().scaleCapHeight(fontSize) / 1000;
        }


        public int getCapHeight() {
            return getMetrics().scaleDescent(fontSize) / 1000;
        }


        public int getXHeight() {
            return getMetrics().scaleLineGap(fontSize) / 1000;
        }


        public int getStemWidth() {
            return getMetrics().scaleFontSize(fontSize) / 1000;
        }


        public int getFontSize() {
            return fontSize;
        }


        public int getLineHeight() {
            return lineHeight;
        }


        public int getLeading() {
            return getMetrics().scaleXHeight(fontSize) / 1000;
        }


        public boolean hasKerning() {
            return getMetrics().isSubset();
        }


        /**
         * Example: a table entry of -80 at fontSize 12000 gives -80 * 12000 / 1000 = -960; at
         * fontSize 12 the integer division yields 0.
         */
        public int getKerning(char first, char second) {
            // first get the kerning table for the first letter
            Dictionary2<Integer, Integer> letterTable = getKerningTable().get_Item((int) first);

            if (letterTable != null && letterTable.containsKey((int) second)) {
                return letterTable.get_Item((int) second) * getFontSize() / 1000;
            }

            return 0;
        }


        /**
         * Only pairs where both values are at most 0x10000 and lie outside 0xD800 to 0xE000
         * inclusive reach the char lookup. For example, previous 0x1F600 returns 0.
         */
        public int getKerning(int previous, int next) {
            if (previous <= 0x10000 && (previous < 0xD800 || previous > 0xE000) &&
                    next <= 0x10000 && (next < 0xD800 || next > 0xE000)) {
                return getKerning((char) previous, (char) next);
            }

            return 0;
        }


        /**
         * Example: advance 500 with scale 1.0 and fontSize 12000 gives 6,000,000 from
         * scaleGlyphWidth, then 6000.0 after dividing by 1000f, rounded to 6000.
         */
        public int getRoundedWidth(int c) {
            return TypeConverter.round((float) (this.getMetrics().scaleGlyphWidth(c, fontSize) / 1000f),
                    13);
        }


        public char mapChar(char c) {
            return getMetrics().mapChar(c);
        }


        public boolean hasGlyph(char c) {
            return getMetrics().hasGlyph(c);
        }


        @Override
        public String toString() {
            TextBuilder2 sb = new TextBuilder2();
            sb.append('{');
            sb.append(fontSize);
            sb.append('}');
            return sb.toString();
        }


        public int measureChar(char c) {
            // One-slot out parameter that tryGetValue fills on a cache hit.
            Integer[] width = new Integer[] {0};

            if (widthCache.tryGetValue(c, width)) {
                return width[0];
            }

            int result;

            // Line breaks, tabs and the no-break space take the width of a normal space, which the
            // recursive call computes and caches.
            if (c == '\n' || c == '\r' || c == '\t' || c == 0xA0) {
                result = measureChar(' ');
            }
            // LRE, RLE, PDF, LRO, RLO need to be 0 since they have no glyph but may have a value > 0
            else if (c >= 0x202A && c <= 0x202E) {
                result = 0;
            } else {
                // -1 marks a missing glyph so the fallback below runs; a glyph whose width rounds
                // to zero or less lands there too.
                result = hasGlyph(c) ? getRoundedWidth((char) mapChar(c)) : -1;

                if (result <= 0) {

                    // a is the full font size and b half of it; at fontSize 12 a thin space gets
                    // 12 / 5 = 2 and a hair space 12 / 10 = 1.
                    int a = this.getFontSize();
                    int b = this.getFontSize() / 2;

                    //Some other default values for width if the glyph has no match
                    if (c == 0x0020)
                        result = a;
                    else if (c == 0x2000) // A en quad?!
                        result = b;
                    else if (c == 0x2001) // An em quad?!
                        result = a;
                    else if (c == 0x2002) // An en space?!
                        result = a / 2;
                    else if (c == 0x2003) // An em space?!
                        result = this.getFontSize();
                    else if (c == 0x2004) // A 3 per em space?!
                        result = a / 3;
                    else if (c == 0x2005) // A 4 per em space?!
                        result = a / 4;
                    else if (c == 0x2006) // A 6 per em space?!
                        result = a / 6;
                    else if (c == 0x2007) // A figure space?!
                        result = measureChar('0');
                    else if (c == 0x2008) // A punctation space?!
                        result = measureChar('.');
                    else if (c == 0x2009) // Thin space?!
                        result = a / 5;
                    else if (c == 0x200A) // Hair space?!
                        result = a / 10;
                    else if (c == 0x200B) // Zero width space?!
                        result = 0;
                    else if (c == 0x202F) // A narrow space?!
                        result = measureChar(' ') / 2;
                    else if (c == 0x2060) // A word joiner?!
                        result = 0;
                    else if (c == 0x3000) // A ideographic space?!
                        result = measureChar(' ') * 2;
                    else if (c == 0xFEFF) // A zero width non-breaking space?! (Also known as BOM)
                        result = 0;
                    else {
                        // Any other character takes its mapped glyph width without the hasGlyph
                        // check used above.
                        result = getRoundedWidth((char) mapChar(c));
                    }
                }
            }

            // Every branch stores its result, zero widths included. The recursive calls for ' ',
            // '0' and '.' also fill the cache for those characters.
            widthCache.set_Item(c, result);
            return result;
        }


        /**
         * For example, 0x1F600 returns -1 without touching the cache.
         */
        public int getCharWidth(int c) {
            //Only 2 byte chars are returned, else -1
            return c < 0x10000 ? measureChar((char) c) : -1;
        }


        /**
         * Sums measureChar over UTF-16 units, so a surrogate pair counts as two separate chars and
         * no kerning is added; null gives 0.
         */
        public int measureString(String text) {
            if (text == null) {
                return 0;
            }

            int width = 0;
            int length = text.length();
            char[] array = StringHelper.toCharArray(text, 0, length);

            for (int i = 0; i < length; i++) {
                width += measureChar(array[i]);
            }

            return width;
        }


        /**
         * When isSubset is false, a fresh empty table is returned instead of asking the metrics
         * for theirs.
         */
        private Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningTable() {
            return this.getMetrics().isSubset() ? this.getMetrics().getKerningTable() : new Dictionary2<Integer, Dictionary2<Integer, Integer>>();
        }
    }
