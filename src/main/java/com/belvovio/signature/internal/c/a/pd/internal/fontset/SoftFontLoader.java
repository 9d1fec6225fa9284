/*
 * Builds PCL soft fonts from data that arrives in pieces and registers each result as a DrawState
 * under its font name. startFont opens a fragment list and loadFont appends to it. endFont joins
 * the fragments, reads the font descriptor and tagged header segments, chooses a bitmap or
 * TrueType program with a matching parser, and resets the current font. Glyph data then flows
 * through appendGlyphData, which parses a character header with that parser, and finishCharacter
 * adds the pending glyph to the current program. These steps share the inherited fontProgram,
 * glyphReader, charIndex and lastGlyph fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontset;

import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclBitmapChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclBitmapFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclBitmapFontData;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclCodes;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclFontChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclFontFormat;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclFontType;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclOrientation;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclSegmentId;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclSymbolSet;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclTrueTypeSoftFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclTrueTypeFontBase;
import com.belvovio.signature.internal.c.a.pd.internal.pclfont.PclTrueTypeChar;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SoftFontLoader extends FontSet {

    /**
     * A repeated name replaces the earlier DrawState.
     */
    private Map<String, DrawState> fonts = new HashMap<String, DrawState>();
    private String fontName;
    private int fontId2;
    private List<byte[]> fragments;
    /**
     * Holds the last TrueType glyph that was not a continuation, and it is passed to the parser as
     * the predecessor.
     */
    private PclFontChar lastGlyph2;

    public SoftFontLoader(PclComposer composer) {
        super(composer);
    }

    // Methods used to provide font data in mult-part download fashion.
    public void startFont(String name, int id) {
        // startFont must run before loadFont, because it creates the fragment list. Calling it
        // again discards any fragments not yet ended.
        fontName = name;
        fontId2 = id;
        fragments = new LinkedList<byte[]>();
    }

    @Override
    public void loadFont(byte[] fragment) {
        fragments.add(fragment);
    }

    public void endFont() {
        // With no fragments, nothing is registered and only the reset below runs.
        if (fragments.size() != 0) {
            byte[] fontData = concatFragments();

            FontDataReader fontReader = new FontDataReader(new MemoryStream(fontData));
            fontReader.readByte();
            // The orientation byte is used directly as an index into the enum values.
            PclOrientation orientation = PclOrientation.getValues()[fontReader.readByte()];
            PclSymbolSet defaultSymbolSet = PclCodes.toSymbolSet(fontReader.readInt32());
            // The type byte is masked to read it as unsigned before lookup.
            PclFontType fType = PclFontType.fromCode(fontReader.readByte() & 0x0FF);
            fontReader.readByte();
            int typeFamily = fontReader.readInt32();
            PclFontFormat fFormat = PclFontFormat.PCL_XL;

            PclFont fontData2 = null;

            // Each branch pairs a font program with its parser, and any other type throws before
            // segments are read.
            if (fType == PclFontType.BITMAP) {
                PclBitmapFontData bfData = new PclBitmapFontData(fFormat);
                bfData.setOrientation(orientation);
                bfData.setSymbolSet(defaultSymbolSet);
                glyphReader = new BitmapFontCharParser();
                fontProgram = new PclBitmapFont(bfData, fontName, typeFamily);
                fontData2 = bfData;
            } else if (fType == PclFontType.TRUE_TYPE) {
                PclFontFormat ffFormat = PclFontFormat.TRUE_TYPE;
                PclTrueTypeFontBase ttData = new PclTrueTypeFontBase(ffFormat);
                ttData.setSymbolSet(defaultSymbolSet);
                glyphReader = new TrueTypeCharParser();
                fontProgram = new PclTrueTypeSoftFont(ttData, fontName, typeFamily);
                fontData2 = ttData;
            } else
                throw new UnsupportedOperationException("Only Bitmap (254) and TrueType (1) font scaling technologieas are supported.");

            // read header segments up to the null segment
            String segID = null;
            PclFontChar prevChar = null;
            // Two-byte tags are read and dispatched until the Null tag, so header data must end
            // with it.
            while (!PclSegmentId.Null.getTag().equals(segID = new String(fontReader.readBytes(2)))) {
                glyphReader.parseSegment(fontReader, fontData2, segID);
            }

            // register the font under its name, falling back to Courier New
            DrawState state = null;
            // A missing program falls back to a 12-point Courier New lookup.
            if (fontProgram == null)
                state = new DrawState(FontDataReader.getFontProvider().findFont("Courier New", 12f, 0));
            else
                state = new DrawState(fontProgram);
            fonts.put(fontName, state);
        }
        // The current program is cleared, so selectFont is needed before glyphs can be added to a
        // registered font.
        fontProgram = null;
        fontId2 = -1;
        fontName = null;
    }

    public void selectFont(String fontName) {
        // An unknown name leaves the current program unchanged.
        if (fonts.get(fontName) != null)
            fontProgram = fonts.get(fontName).getFontProgram();
    }

    @Override
    public void appendGlyphData(byte[] data) {
        FontDataReader bReader = new FontDataReader(new MemoryStream(data));
        // The leading format byte must match the current program type, or the call throws.
        byte scalingType = bReader.readByte();
        if (scalingType == PclFontFormat.BITMAP.getCode() && fontProgram instanceof PclBitmapFont) {
            PclBitmapChar loadedChar = new PclBitmapChar(PclFontFormat.BITMAP);
            loadedChar.setCharCode(charIndex);
            // A glyph at code 32 is stored under code 255.
            if (loadedChar.getCharCode() == 32) loadedChar.setCharCode(255);

            glyphReader.parseCharacterHeader(bReader, loadedChar, null);
            lastGlyph = loadedChar;
        } else if (scalingType == PclFontFormat.TRUE_TYPE.getCode() && fontProgram instanceof PclTrueTypeSoftFont) {
            PclTrueTypeChar loadedChar = new PclTrueTypeChar(PclFontFormat.TRUE_TYPE);
            // charIndex 65535 marks a continuation. The previous TrueType glyph is flagged
            // continued and lastGlyph is left unchanged, so the data attaches to that glyph.
            if (charIndex == 65535 && lastGlyph2 != null)
                ((PclTrueTypeChar) lastGlyph2).setContinued(true);
            else
                lastGlyph = loadedChar;
            loadedChar.setCharCode(charIndex);
            glyphReader.parseCharacterHeader(bReader, loadedChar, lastGlyph2);
            // The predecessor advances only for non-continuation glyphs.
            if (charIndex != 65535 || lastGlyph2 == null)
                lastGlyph2 = loadedChar;
        } else
            throw new UnsupportedOperationException("Only Bitmap (0) and TrueType (1) character formats are supported, but it is " + scalingType);
    }

    public void finishCharacter() {
        if (lastGlyph instanceof PclBitmapChar) {
            ((PclBitmapFont) fontProgram).addChar((PclBitmapChar) lastGlyph, charIndex);
        } else if (lastGlyph != null) {
            // For TrueType, charIndex is replaced by the glyph's own code before adding, and the
            // program is marked loaded.
            charIndex = ((PclTrueTypeChar) lastGlyph).getCharCode();
            if (!fontProgram.isLoaded())
                fontProgram.setLoaded(true);
            ((PclTrueTypeSoftFont) fontProgram).addChar((PclTrueTypeChar) lastGlyph, charIndex);
        }
        // Clearing the pending glyph makes a second finishCharacter call do nothing.
        lastGlyph = null;
    }

    public DrawState getFont(String name) {
        return fonts.get(name);
    }

    public void putFont(String name, DrawState state) {
        fonts.put(name, state);
    }

    public void removeFont(String name) {
        fonts.remove(name);
    }

    public String getFontName() {
        return fontName;
    }

    void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getFontId2() {
        return fontId2;
    }

    void setFontId2(int fontId) {
        this.fontId2 = fontId;
    }

    public List<byte[]> getFragments() {
        return fragments;
    }

    void setFragments(List<byte[]> fragments) {
        this.fragments = fragments;
    }

    /**
     * Two passes: the first sums the lengths, and the second copies the fragments in order. For
     * example, fragments of 3 and 5 bytes give 8 bytes, with the second fragment starting at
     * offset 3.
     */
    protected byte[] concatFragments() {
        int totalSize = 0;
        for (byte[] fragment : fragments) {
            totalSize += fragment.length;
        }
        byte[] result = new byte[totalSize];
        int resultInc = 0;
        for (byte[] fragment : fragments) {
            System.arraycopy(fragment, 0, result, resultInc, fragment.length);
            resultInc += fragment.length;
        }
        return result;
    }

}
