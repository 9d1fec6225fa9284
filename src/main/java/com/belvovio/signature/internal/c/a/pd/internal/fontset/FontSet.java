/*
 * Keeps the PCL soft fonts downloaded so far, keyed by a font id, along with glyph descriptors
 * keyed by a glyph index. A caller selects an id with setFontId. loadFont then parses a header
 * into a bitmap or TrueType font program and stores it under that id. appendGlyphData adds
 * characters to the selected program at the code set by setCharIndex, and lastGlyph joins
 * character data that spans several calls. findClosestFont scores the stored fonts against
 * requested attributes, and copy makes a copy that shares the font map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontset;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.FontMappings;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryStreamReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.FontPosture;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.FontWeight;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.GraphemeString;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclBitmapChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclBitmapFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclBitmapFontData;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclFontChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclFontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclTrueTypeChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclTrueTypeFontBase;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclTrueTypeSoftFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PdfVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontSet {
    /**
     * Font states by font id, filled by loadFont and putFont and read by setFontId, getFont and
     * findClosestFont.
     */
    private Map<Integer, DrawState> fontsById = new HashMap<Integer, DrawState>();
    /**
     * Descriptors keyed by the glyph index that was current when loadDescriptor ran.
     */
    private Map<Integer, GraphemeString> descriptorsById = new HashMap<Integer, GraphemeString>();
    private int fontId;
    private int glyphIndex;
    /**
     * Code under which appendGlyphData stores the next new character; for TrueType data the value
     * 65535 has its own handling.
     */
    protected int charIndex;

    protected PdfVisitor<? extends PclFont, ? extends PclFontChar> fontProgram;
    protected GraphemeString fontDescriptor;
    /**
     * Character that the next continuation record extends; null after a complete bitmap character.
     */
    protected PclFontChar lastGlyph;
    /**
     * Parser chosen by loadFont to match the font format; appendGlyphData passes each character's
     * bytes to it.
     */
    protected PclFontCommandParser glyphReader;
    protected PclComposer composer;

    public FontSet(PclComposer composer) {

        this.composer = composer;
    }

    /**
     * Reads a 4-byte size and a format byte, builds the matching font program under the current
     * font id and makes it the selected program. The header parser gets the reader already past
     * those five bytes, while the font object receives the whole array. Intellifont and unknown
     * formats throw IllegalArgumentException before anything is stored or selected.
     */
    public void loadFont(byte[] fontProgData) {
        BinaryReader fontReader = new BinaryReader(new MemoryStream(fontProgData));
        int fontSize = fontReader.readInt32();
        // Masking keeps the format in 0..255, so codes above 127 still compare equal to getCode().
        int fontFormat = fontReader.readByte() & 0xFF;

        if (fontFormat == PclFontFormat.BITMAP.getCode() || fontFormat == PclFontFormat.BITMAP_WITH_RESOLUTION.getCode()) {
            // It's an bitmap font.

            PclBitmapFontData bitmapFontBase = new PclBitmapFontData(fontFormat == PclFontFormat.BITMAP.getCode() ? PclFontFormat.BITMAP : PclFontFormat.BITMAP_WITH_RESOLUTION);
            PclBitmapFont bitmapFont = new PclBitmapFont(bitmapFontBase, this.fontId);
            bitmapFont.loadFontData(fontProgData);
            this.glyphReader = new BitmapFontCharParser();
            this.glyphReader.parseFontHeader(fontReader, bitmapFontBase, fontSize);
            this.fontProgram = bitmapFont;
        } else if (fontFormat == PclFontFormat.TRUE_TYPE.getCode()) {
            // It's a TrueType font.

            PclTrueTypeFontBase TrueTypeFontBase = new PclTrueTypeFontBase(PclFontFormat.TRUE_TYPE);
            PclTrueTypeSoftFont TrueTypeFont = new PclTrueTypeSoftFont(TrueTypeFontBase, this.fontId);
            TrueTypeFont.loadFontData(fontProgData);
            this.glyphReader = new TrueTypeCharParser();
            this.glyphReader.parseFontHeader(fontReader, TrueTypeFontBase, fontSize);
            this.fontProgram = TrueTypeFont;
        } else if (fontFormat == PclFontFormat.INTELLIFONT_BOUND.getCode() || fontFormat == PclFontFormat.INTELLIFONT_UNBOUND.getCode()) {
            // It's an Intellifont.
            PclFontFormat format = fontFormat == PclFontFormat.INTELLIFONT_BOUND.getCode() ? PclFontFormat.INTELLIFONT_BOUND : PclFontFormat.INTELLIFONT_UNBOUND;
            throw new IllegalArgumentException(format.getName() + " fonts are not supported.");
        } else {
            throw new IllegalArgumentException("Font format " + String.valueOf(fontFormat) + " is not supported.");
        }

        DrawState fontState;
        if (this.fontProgram == null) {
            fontState = new DrawState(composer.getFontManager().createFont("Courier New", 12.0f, 0));
        } else {
            fontState = new DrawState(fontProgram);
        }

        // Replaces any font already stored under this id.
        fontsById.put(this.fontId, fontState);
        int[] paintUrl = new int[1];
        // Font names that are plain integers, such as "12", are also registered with FontMappings
        // under that number.
        if (IntParser.tryParse(fontProgram.getFont().getFontName(), paintUrl)) {
            FontMappings.registerFontName(paintUrl[0], fontProgram.getFont().getFontName());
        }
    }


    /**
     * Adds one character record to the selected font program at charIndex. It reads fontProgram's
     * format, so a font must be loaded or selected first. Each record starts with a format byte
     * and a continuation flag, and a record whose format differs from the font's character format
     * is ignored.
     */
    public void appendGlyphData(byte[] charData) {
        BinaryReader charReader = new BinaryReader(new MemoryStream(charData));
        byte format = charReader.readByte();

        boolean extendedCharacter;
        PclBitmapChar bitmapChar;
        PclTrueTypeChar TrueTypeChar;
        // Intellifont records are dropped before the continuation flag is read.
        if (format == PclFontFormat.INTELLIFONT_BOUND.getCode() || format == PclFontFormat.INTELLIFONT_UNBOUND.getCode()) {
            // Intellifont characters are skipped.
            return;
        }

        extendedCharacter = charReader.readBoolean();
        // The record is compared with the character code of the font's format, not with the font
        // format code itself.
        if (format != this.fontProgram.getFont().getFormat().getCharacterCode()) {
            return;
        }

        if (this.fontProgram.getFont().getFormat().equals(PclFontFormat.BITMAP) || this.fontProgram.getFont().getFormat().equals(PclFontFormat.BITMAP_WITH_RESOLUTION)) {
            // It's a bitmap character.
            if (extendedCharacter) {
                // A continuation that has no pending character to extend fails here.
                if (this.lastGlyph == null) {
                    throw new java.lang.RuntimeException("Character continuation for unknown character has met.");
                }

                bitmapChar = (PclBitmapChar) this.lastGlyph;
            } else {
                bitmapChar = new PclBitmapChar(this.fontProgram.getFont().getFormat());
                // The character is added under charIndex even when its own code moves from 32 to
                // 255.
                bitmapChar.setCharCode(this.charIndex);

                // The space character is stored under code 255.
                if (bitmapChar.getCharCode() == 32) {
                    bitmapChar.setCharCode(255);
                }

                ((PclBitmapFont) this.fontProgram).addChar(bitmapChar, this.charIndex);
            }

            // Parsing may leave the bitmap incomplete, and the check below decides whether the
            // next record may continue it.
            glyphReader.parseCharacter(charReader, bitmapChar);
            if (bitmapChar.isComplete()) {
                // A complete character takes no continuation.
                this.lastGlyph = null;
            } else {
                this.lastGlyph = bitmapChar;
            }

        } else if (format == PclFontFormat.TRUE_TYPE.getCode()) {
            // It's a TrueType character.
            if (extendedCharacter) {
                // Continuation data goes into the character that the previous record created.
                TrueTypeChar = (PclTrueTypeChar) this.lastGlyph;
            } else if (this.charIndex == 65535) {
                // Index 65535 adds glyph data to the last glyph, which is not replaced.
                TrueTypeChar = (PclTrueTypeChar) this.lastGlyph;
                TrueTypeChar.setHasAdditionalGlyphs(true);
            } else {
                TrueTypeChar = new PclTrueTypeChar(this.fontProgram.getFont().getFormat());
                ((PclTrueTypeSoftFont) this.fontProgram).addChar(TrueTypeChar, this.charIndex);
                // The character is registered under charIndex before its code is set, so the map
                // key stays charIndex while the code may become 255.
                TrueTypeChar.setCharCode(this.charIndex);

                // The space character is stored under code 255.
                if (TrueTypeChar.getCharCode() == 32) {
                    TrueTypeChar.setCharCode(255);
                }
            }

            this.glyphReader.parseCharacter(charReader, TrueTypeChar);
            // With index 65535, lastGlyph stays on the glyph that received the extra data, so
            // several such records can follow one another.
            if (this.charIndex != 65535) {
                this.lastGlyph = TrueTypeChar;
            }
        }
    }

    public int getFontId() {
        return this.fontId;
    }

    /**
     * Selects the font stored under value, or clears fontProgram when none is stored. Setting the
     * same id again leaves fontProgram untouched, so a program set through setFontProgram is kept.
     */
    public void setFontId(int value) {
        if (this.fontId != value) {
            if (this.fontsById.containsKey(value)) {
                DrawState fontState = this.fontsById.get(value);
                this.fontProgram = fontState.getFontProgram();
            } else {
                this.fontProgram = null;
            }
        }
        this.fontId = value;
    }

    public int getGlyphIndex() {
        return this.glyphIndex;
    }

    /**
     * Same pattern as setFontId, applied to the descriptor map and fontDescriptor.
     */
    public void setGlyphIndex(int value) {
        if (this.glyphIndex != value) {
            if (this.descriptorsById.containsKey(value)) {
                this.fontDescriptor = this.descriptorsById.get(value);
            } else {
                this.fontDescriptor = null;
            }
        }
        this.glyphIndex = value;
    }

    public PclFontChar getLastGlyph() {
        return this.lastGlyph;
    }

    public void setLastGlyph(PclFontChar value) {
        this.lastGlyph = value;
    }

    public int getCharIndex() {
        return this.charIndex;
    }

    public void setCharIndex(int value) {
        this.charIndex = value;
    }

    public PdfVisitor<? extends PclFont, ? extends PclFontChar> getFontProgram() {
        return this.fontProgram;
    }

    public void setFontProgram(PdfVisitor<? extends PclFont, ? extends PclFontChar> value) {
        this.fontProgram = value;
    }

    public DrawState getFont(int fontId) {
        return this.fontsById.get(fontId);
    }

    public void putFont(int fontId, DrawState fontState) {
        this.fontsById.put(fontId, fontState);
    }

    /**
     * Scores each stored font. A matching name gives 16. Only with a name match, a format code
     * above 1 or sizes that round to the same point add 8, and then matching boldness adds 4,
     * matching italics 1 and a matching symbol set 2, for at most 31. Later fonts replace the best
     * only when their score is strictly higher, so a tie goes to whichever comes first in
     * HashMap's unspecified order. A best score below 24, or an empty map, gives null.
     */
    public DrawState findClosestFont(String typeFace, boolean italic, boolean bold, float pointSize, boolean symbolSet) {
        int weight = 0;
        int checkedFonts = 0;
        int matchedWeight = 0;
        DrawState closestMatch = null;
        int fontToCheck = 0;
        int bestMatchingFont = 0;
        for (int fontKey : this.fontsById.keySet()) {
            fontToCheck = fontKey;
            DrawState font = this.fontsById.get(fontToCheck);
            if (font.getFontProgram().getFont().getFontName().equals(typeFace)) {
                weight += 16;
                if (font.getFontProgram().getFont().getFormat().getCode() > 1 || sizeDifference(font.getPointSize(), pointSize) == 0) {
                    weight += 8;
                    if (isHeavyWeight(font.getFontProgram().getFont().getStrokeWeight()) == bold) {
                        weight += 4;
                        if (isItalic(font.getFontProgram().getFont().getPosture()) == italic) {
                            weight++;
                            if (font.getFontProgram().getFont().isSymbolSet() == symbolSet) {
                                weight += 2;
                            }
                        } else if (font.getFontProgram().getFont().isSymbolSet() == symbolSet) {
                            weight += 2;
                        }
                    } else if (isItalic(font.getFontProgram().getFont().getPosture()) == italic) {
                        weight++;
                        if (font.getFontProgram().getFont().isSymbolSet() == symbolSet) {
                            weight += 2;
                        }
                    } else if (font.getFontProgram().getFont().isSymbolSet() == symbolSet) {
                        weight += 2;
                    }
                }
            }

            if (checkedFonts == 0) {
                matchedWeight = weight;
                bestMatchingFont = fontKey;
            } else if (weight > matchedWeight) {
                matchedWeight = weight;
                bestMatchingFont = fontKey;
            }

            weight = 0;
            checkedFonts++;
        }

        // Example: same name, a format code of 0 or 1, and 12 against 12.4 points (rounds to 0)
        // gives 24, and matching italics and symbol set raise it to 27. With size 14 against 12
        // the score stays at 16 and nothing is returned.
        if (matchedWeight >= 24) {
            closestMatch = this.fontsById.get(bestMatchingFont);
        }

        return closestMatch;
    }

    private static int sizeDifference(float sizeA, float sizeB) {
        // The absolute gap is rounded, so gaps under 0.5 count as 0 and a gap of 0.5 counts as 1.
        return Math.round(Math.abs(sizeA - sizeB));
    }

    private static boolean isHeavyWeight(FontWeight weight) {
        // Only weights strictly above Medium count as bold.
        return weight.getValue() > FontWeight.Medium.getValue();
    }

    private static boolean isItalic(FontPosture posture) {
        // Both italic postures count as italic.
        return posture.equals(FontPosture.ITALIC) || posture.equals(FontPosture.ALTERNATE_ITALIC);
    }

    /**
     * Parses a descriptor and stores it under the current glyph index, replacing any earlier one;
     * fontDescriptor is not updated.
     */
    public void loadDescriptor(byte[] descriptorData) {
        BinaryStreamReader fontReader = new BinaryStreamReader(new MemoryStream(descriptorData));
        GraphemeString descriptor = new GraphemeString(fontReader);

        descriptorsById.put(this.glyphIndex, descriptor);
    }

    public void clearDescriptors() {
        this.descriptorsById.clear();
    }

    /**
     * Keys are collected first and removed afterwards, because removing entries while iterating
     * the key set would throw ConcurrentModificationException.
     */
    public void removeDescriptors(boolean charCode) {
        List<Integer> toBeRemoved = new ArrayList<Integer>();
        for (int glyphIndex : this.descriptorsById.keySet()) {
            if (this.descriptorsById.get(glyphIndex).getFlag() == charCode) {
                toBeRemoved.add(glyphIndex);
            }
        }

        for (int glyphIndex : toBeRemoved) {
            this.descriptorsById.remove(glyphIndex);
        }
    }

    public void removeCurrentDescriptor() {
        this.descriptorsById.remove(this.glyphIndex);
    }

    /**
     * Needs a descriptor under the current glyph index, or get returns null and this throws
     * NullPointerException.
     */
    public void setCurrentDescriptorFlag(boolean flag) {
        this.descriptorsById.get(this.glyphIndex).setFlag(flag);
    }

    public void setGlyphReader(PclFontCommandParser glyphReader) {
        this.glyphReader = glyphReader;
    }

    /**
     * The new set shares the same fontsById map, so fonts added through either object are seen by
     * both. Glyph index, fontDescriptor and descriptors are not carried over, so the copy starts
     * at glyph index 0 with no descriptors.
     */
    public Object copy(){

        com.belvovio.signature.internal.c.a.pd.internal.fontset.FontSet copy = new FontSet(composer);
        copy.lastGlyph = this.lastGlyph;
        copy.charIndex = this.charIndex;
        copy.fontProgram = this.fontProgram;
        copy.fontId = this.fontId;
        copy.glyphReader = this.glyphReader;
        copy.fontsById = this.fontsById;
        return copy;
    }
}
