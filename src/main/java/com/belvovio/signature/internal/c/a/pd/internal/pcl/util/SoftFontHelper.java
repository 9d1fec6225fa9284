/*
 * Turns PCL soft fonts held on a draw state, either downloaded TrueType data or bitmap glyph sets,
 * into TrueType fonts the drawing layer can use, and caches them per font name and soft font
 * number. resolveFont sends soft-font states to getCachedFont, which reuses a cached font whose
 * glyph layout, height and style match, and rebuilds it when glyphs have been added. If nothing
 * matches, it builds a new font under a unique name. buildFontBinary feeds builder entries to
 * FontProgram.build and passes the resulting bytes and char map to CmapWriter. Static helpers
 * shift char codes by 32 and dump raw soft font data to files, and two instance helpers write BMP
 * and TTF files.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pcl.util;

import com.belvovio.signature.internal.c.a.pd.internal.fontbuilder.TrueTypeFontBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.fontbuilder.TrueTypeFontBuilder.BitmapEntry;
import com.belvovio.signature.internal.c.a.pd.internal.fontbuilder.TrueTypeFontBuilder.HeadTable;
import com.belvovio.signature.internal.c.a.pd.internal.fontbuilder.TrueTypeFontBuilder.IndexedTableEntry;
import com.belvovio.signature.internal.c.a.pd.internal.fontbuilder.TrueTypeFontBuilder.MetricsEntry;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.fontbuilder.FontProgram;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Font;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.CmapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclFontChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclTrueTypeSoftFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclTrueTypeFontBase;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclTrueTypeChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclBitmapChar;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclBitmapFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclfonts.PclBitmapFontData;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileSystemHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SoftFontHelper extends BaseFontHelper {
    /**
     * Maps a base key to every font variant built for it; this class only adds entries and never
     * removes them.
     */
    private Map<String, ArrayList<FontCacheItem>> fontCache;
    private final static int CHAR_BASE_OFFSET = 32;
    /**
     * Shared by all keys of this helper, so suffixes keep growing across keys: the first collision
     * on any key gets "_0", the next collision gets "_1" even if it is on another key.
     */
    private int nameCounter;
    /**
     * Passed to the bitmap orientation getValue call when building headers, so it changes the
     * orientation value stored for each bitmap glyph.
     */
    private boolean compactMode;

    public SoftFontHelper(PclComposer composer) {
        super(composer);
        fontCache = new HashMap<String, ArrayList<FontCacheItem>>();
        nameCounter = 0;
        compactMode = false;
    }

    /**
     * Same as the one-argument constructor, except that compactFonts sets compactMode instead of
     * leaving it false.
     */
    public SoftFontHelper(PclComposer composer, boolean compactFonts) {
        super(composer);
        fontCache = new HashMap<String, ArrayList<FontCacheItem>>();
        nameCounter = 0;
        compactMode = compactFonts;
    }

    /**
     * Only soft-font states go through the cache; any other state returns its own font unchanged.
     */
    public Font resolveFont(com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState state) {

        // check if we have to create soft font at first...
        if (state.isSoftFontSelected())
            return getCachedFont(state);
        else
            return state.getFont();
    }

    public Font getCachedFont(com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState state) {
        // A state with no soft font throws a RuntimeException instead of returning null.
        if (state.getSoftFont() != null) {

            // cache key is built from the font name and the soft font number
            String fontKey = StringHelper.format("{0}_{1}",
                    new Object[]{StringHelper.replace(state.getFontName(), "#", "FontNum"),
                    TypeConverter.convertToString(state.getSoftFont().getFontNumber())});
            // The key is the font name with each "#" replaced by "FontNum", then "_" and the soft
            // font number; for example, name "A#2" with font number 7 gives "AFontNum2_7".
            String fontKeySource = fontKey;

            // Ensures that fontCol below is never null, so the first lookup for a key starts with
            // an empty list.
            if(!fontCache.containsKey(fontKey))
                fontCache.put(fontKey, new ArrayList<FontCacheItem>());

            ArrayList<FontCacheItem> fontCol = fontCache.get(fontKey);
            FontCacheItem font = null;

            // The first match wins, and it needs a compatible glyph set plus an exactly equal
            // height and style. A font already built at one height is never rescaled for another.
            for (FontCacheItem item : fontCol) {
                // check if we have compatible font based on glyphs set
                if (canShareFont(state, item.source)
                        && state.getFontHeight() == item.source.getFontHeight()
                        && state.getFontStyle() == item.source.getFontStyle()) {
                    font = item;
                    refreshCacheItem(item);
                    break;
                }
            }

            // A hit returns the same Font object as before, after refreshCacheItem may have
            // updated it in place.
            if (font != null) {
                return font.font;
            } else{
                // The first variant for a key is built under the bare key. Later variants get
                // "key_N", so each built font carries its own name while the item still records
                // the base key.
                if(fontCol.size() > 0) {
                    fontKeySource = fontKey;
                    fontKey = uniqueName(fontKey);
                }

                TrueTypeFont trueTypeFont = buildFontBinary(fontKey, state);
                // The Font takes the absolute height, while buildFontBinary received the signed
                // height from the state.
                Font fontFile = new Font(Math.abs(state.getFontHeight()), state.getFontStyle(), trueTypeFont);

                fontCol.add(new FontCacheItem(fontKeySource, fontKey, state, fontFile));

                return fontFile;
            }
        } else
            throw new RuntimeException("Soft font is absent");
    }

    /**
     * Nothing needs setting up here: the cache is created in the constructors.
     */
    @Override
    public void initialize(){
    }

    // rebuilds the cached font when the soft font has gained glyphs since it was built
    private void refreshCacheItem(FontCacheItem item){
        // For example, a font built when the soft font had 10 chars holds fewer than 11 glyphs
        // once the soft font has 12 chars, because the test needs at least 12 + 1 = 13. It is then
        // rebuilt under the same unique key from the stored state.
        if(item.font.getFontSource().getGlyphs().getCount() <
                (item.source.getSoftFont().getChars().size() + 1)){

            TrueTypeFont trueTypeFont = buildFontBinary(item.uniqueKey, item.source);
            Font fontFile = new Font(Math.abs(item.source.getFontHeight()), item.source.getFontStyle(), trueTypeFont);

            // The cached Font is updated rather than replaced, so references already handed out
            // through getCachedFont stay the ones held in the cache.
            item.font.update(fontFile);
        }
    }

    /**
     * Chooses the TrueType or bitmap path by the soft font's runtime type and adds one builder
     * entry per glyph. It then serialises the built dictionary and wraps it with a cmap to produce
     * the returned font.
     */
    private TrueTypeFont buildFontBinary(String fontKey, com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState state){
        TrueTypeFontBuilder ttFontBuilder = new TrueTypeFontBuilder();

        if(state.getSoftFont() instanceof PclTrueTypeSoftFont){

            PclTrueTypeSoftFont truetype = (PclTrueTypeSoftFont) state.getSoftFont();
            PclTrueTypeFontBase truetypeDesc = (PclTrueTypeFontBase)truetype.getDescriptor();
            List<PclTrueTypeChar> truetypeChars = truetype.getChars();
            byte[] truetypeFontBuffer = truetypeDesc.getFontData();

            // The header entry carries the downloaded TrueType font data along with the name,
            // height, font type, pitch and stroke weight taken from the state.
            BitmapEntry metricsEntry = new BitmapEntry(false,
                    fontKey,
                    state.getFontHeight(),
                    state.getSoftFont().getDescriptor().getFontType(), state.getPitch(), state.getStrokeWeight(),
                    truetypeFontBuffer
            );

            ttFontBuilder.addEntry(metricsEntry);

            // remap char indexes...
            Map<Integer, Integer> charMap = new HashMap<Integer, Integer>();

            // With a glyph count of zero, no glyph entries are added and the font holds only the
            // header entry.
            if(truetype.getGlyphCount() > 0) {
                for (PclTrueTypeChar ttc : truetypeChars) {

                    // Null slots in the char list are skipped.
                    if (ttc == null)
                        continue;

                    int idx = ttc.getCharCode();

                    // charMap maps glyph id to the first char code seen for it. For example, if
                    // char 65 and char 97 both use glyph 36, the entry for 97 is added with index
                    // 65.
                    if (!charMap.containsKey(ttc.getGlyphId())) {
                        charMap.put(ttc.getGlyphId(), idx);
                    } else
                        idx = charMap.get(ttc.getGlyphId());

                    IndexedTableEntry indexedEntry = new IndexedTableEntry(idx,
                            ttc.getGlyphId(),
                            ttc.getData(),
                            (short) ttc.getFormat()
                    );

                    ttFontBuilder.addEntry(indexedEntry);

                    // add component glyphs of composite glyphs that are not in the font yet
                    if(ttc.hasComponents() && ttc.getComponents() != null){
                        // Components are looked up by glyph id in charMap, so a component already
                        // added as a char earlier in the list is skipped. Component entries take
                        // the index of the composite char that lists them.
                        for(int compGlyph : ttc.getComponents().keySet()){
                            if(!charMap.containsKey(compGlyph)) {

                                IndexedTableEntry componentEntry = new IndexedTableEntry(idx,
                                        compGlyph,
                                        ttc.getComponents().get(compGlyph),
                                        (short) ttc.getFormat()
                                );

                                ttFontBuilder.addEntry(componentEntry);
                            }
                        }
                    }
                }
            }
        } else{

            // Any soft font that is not a PclTrueTypeSoftFont is cast to PclBitmapFont here, and
            // the cast fails with a ClassCastException for any other type.
            PclBitmapFont bitmapFont = (PclBitmapFont) state.getSoftFont();
            PclBitmapFontData fontDesc = (PclBitmapFontData) bitmapFont.getDescriptor();
            List<PclBitmapChar> bitmapChars = bitmapFont.getChars();

            MetricsEntry metricsEntry = new MetricsEntry(
                    fontKey,
                    state.getFontHeight(),
                    state.getSoftFont().getDescriptor().getFontType(), state.getPitch(), state.getStrokeWeight(),
                    fontDesc.getCellWidth(), fontDesc.getCellHeight());

            // For bitmap fonts the cell width and height go into the header set by setHeader, not
            // into an added entry.
            ttFontBuilder.setHeader(metricsEntry);

            // remap char indexes...
            Map<Integer, Integer> charMap = new HashMap<Integer, Integer>();

            for (PclBitmapChar bmc : bitmapChars) {

                int idx = bmc.getCharCode();

                // Here charMap is keyed by char code, so only the first char with a given code is
                // added and later duplicates add nothing.
                if (!charMap.containsKey(idx)) {
                    charMap.put(idx, idx);

                    // One entry per bitmap glyph: the index, orientation (which depends on
                    // compactMode), offsets, size, advance deltaX, char class ordinal and raw
                    // bitmap data.
                    HeadTable headTable = new HeadTable(
                            idx,
                            (short) bmc.getOrientation().getValue(compactMode),
                            bmc.getLeftOffset(),
                            bmc.getTopOffset(),
                            bmc.getCharWidth(),
                            bmc.getCharHeight(),
                            bmc.getDeltaX(),
                            (short) bmc.getCharClass().ordinal(),
                            bmc.getData()
                    );

                    ttFontBuilder.addEntry(headTable);
                } else
                    idx = charMap.get(idx);
            }
        }

        // FontProgram.build turns the collected entries into a font dictionary whose output and
        // char map are used below.
        FontDictionary ttStruct = FontProgram.build(ttFontBuilder);

        ByteArrayOutputStream fontDataStream = new ByteArrayOutputStream();
        ttStruct.getOutput().writeTo(fontDataStream);
        // The serialised bytes are read back as a table source so that CmapWriter can add the
        // dictionary's char map.
        FontTableSource otfFont = new FontTableSource(fontDataStream.toByteArray());

        CmapWriter cmapWriter = new CmapWriter();
        return cmapWriter.createFont(otfFont, ttStruct.getCharMap());
    }

    private String uniqueName(String fontKey){
        // Returns the key with "_" and the current counter value, then increments the counter, so
        // no two calls on this helper return the same suffix.
        return fontKey + "_" + nameCounter++;
    }

    private boolean canShareFont(com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState state1,
                                 com.belvovio.signature.internal.c.a.pd.internal.pcl.document.DrawState state2){

        // The same state or the same soft font object always matches, and no per-char checks are
        // made for it.
        if(state1 == state2 || state1.getSoftFont() == state2.getSoftFont())
            return true;

        // checking if glyphs are compatible or have different footprint...
        List<PclFontChar> fontChars1 = state1.getSoftFont().getChars();
        List<PclFontChar> fontChars2 = state2.getSoftFont().getChars();

        // Only chars of the first state are checked below; the equal counts stop a second font
        // with extra codes from passing.
        if(fontChars1.size() != fontChars2.size())
            return false;

        for(PclFontChar ch1 : fontChars1){

            int chCode = ch1.getCharCode();
            PclFontChar ch2 = state2.getSoftFont().getChar(chCode);

            // Only codes and data lengths are compared, not bytes. Two fonts with chars 65, 66 and
            // 67 of lengths 10, 12 and 8 count as compatible even if their bitmaps differ.
            if(ch2 == null || ch2.getData().length != ch1.getData().length)
                return false;
        }

        return true;
    }

    // shifts char codes by 32; code 'd' maps to 0xFF
    public static char[] shiftCharCodes(char[] charsSet){
        // 'A' (65) becomes 97, while 'd' (100) becomes 255 instead of 132. mapCharCode applies the
        // same rule to a single code, and the two must stay in step.
        char[] converted = new char[charsSet.length];

        for(int i=0; i < charsSet.length; i++){

            converted[i] = (char)(CHAR_BASE_OFFSET + charsSet[i]);
            if (charsSet[i] == 'd') {
                converted[i] = 255;
            }
        }

        return converted;
    }

    /**
     * Static, so every helper instance adds to the same count.
     */
    private static int loadCount;

    /**
     * Starts true and only saveFontFile reads it.
     */
    private boolean saveToDisk = true;

    /**
     * Writes a one-bit-per-pixel BMP file: a 14-byte file header, a 40-byte info header, an 8-byte
     * two-colour palette, then the bitmap bytes exactly as given. The caller must supply rows
     * already padded and ordered as BMP expects.
     */
    private void saveBitmap(byte[] bitmapData, int wdth, int height, String fName, int glyphIndex)
    {
        FileStream2 fileStream = new FileStream2(StringHelper.format("../../../test/TestOut/pcl/{0}_code{1}.bmp",
                new Object[]{fName, TypeConverter.convertToString(glyphIndex)}), 2);
        try{

            BinaryWriter binWriter = new BinaryWriter(fileStream);

            binWriter.write(TypeConverter.toByte(0x42, 9)); //66 'B
            binWriter.write(TypeConverter.toByte(0x4D, 9)); //77 'M

            // The file size is the 8-byte palette plus the data plus both headers; for 100 data
            // bytes that gives 8 + 100 + 40 + 14 = 162. The pixel data offset written after the
            // reserved fields is 14 + 40 = 54.
            binWriter.writeInt(8 + bitmapData.length + 40 + 14);
            binWriter.write(TypeConverter.toInt16(0, 9));
            binWriter.write(TypeConverter.toInt16(0, 9));
            binWriter.writeInt(14 + 40);

            // Info header: its size of 40, width, height, one plane, one bit per pixel, no
            // compression, the image size in bytes, zero resolution, and two colours used and
            // important.
            binWriter.writeInt(40);
            binWriter.writeInt(wdth);
            binWriter.writeInt(height);
            binWriter.write(TypeConverter.toInt16(1, 9));
            binWriter.write(TypeConverter.toInt16(1, 9));
            binWriter.writeInt(0);
            binWriter.writeInt(bitmapData.length);
            binWriter.writeInt(0);
            binWriter.writeInt(0);
            binWriter.writeInt(2);
            binWriter.writeInt(2);

            // black and white palette
            binWriter.write(TypeConverter.toByte(0xFF, 9));
            binWriter.write(TypeConverter.toByte(0xFF, 9));
            binWriter.write(TypeConverter.toByte(0xFF, 9));
            binWriter.write(TypeConverter.toByte(0, 9));

            // Second palette entry: all-zero bytes, black, so set bits draw black.
            binWriter.write(TypeConverter.toByte(0, 9));
            binWriter.write(TypeConverter.toByte(0, 9));

            binWriter.write(TypeConverter.toByte(0, 9));
            binWriter.write(TypeConverter.toByte(0, 9));

            binWriter.write(bitmapData);

        } finally {
            // The stream is disposed even when a write throws.
            if (fileStream != null)
                fileStream.dispose();
        }
    }


    /**
     * For example, 1 maps to 33 and 'd' (100) maps to 255.
     */
    public static int mapCharCode(int original){
        return (original == 'd' ? 255 : original + CHAR_BASE_OFFSET);
    }

    /**
     * Writes the dictionary's output as a .ttf named after the dictionary. loadCount is
     * incremented on every call, whether or not the file is written.
     */
    public void saveFontFile(FontDictionary dictionary){

        if(saveToDisk) {

            dictionary.getOutput().saveAs(PathHelper.getFullPath("../../test-out/pcl/afonts/" + dictionary.getName() + ".ttf"));
        }

        loadCount++;
    }

    /**
     * Static dump of the state's soft font into a directory that is created on first use. Nothing
     * happens when the state has no soft font.
     */
    public static void dumpFontData(DrawState state, boolean compactFonts){
        if(state.getSoftFont() != null) {
            String dumpPath = PathHelper.getFullPath(StringHelper.format("{0}{1}{2}",
                    new Object[]{"../../test-out/", "pcl/", "FontDumps/"}));
            if (!FileSystemHelper.exists(dumpPath))
                FileSystemHelper.createDirectory(dumpPath);

            if(state.getSoftFont() instanceof PclTrueTypeSoftFont){

                PclTrueTypeSoftFont truetype = (PclTrueTypeSoftFont) state.getSoftFont();
                PclTrueTypeFontBase truetypeDesc = (PclTrueTypeFontBase)truetype.getDescriptor();
                List<PclTrueTypeChar> truetypeChars = truetype.getChars();
                byte[] truetypeFontBuffer = truetypeDesc.getFontData();

                String path = dumpPath
                        + state.getFontName() + ".ttdata";
                // The file is only written if none exists for this font name, so the first dump of
                // a name is kept and later calls leave it as is.
                if(!FileStreams.exists(path)){

                    Stream saveStream = FileStreams.create(path);
                    try{

                        // Text header in brackets. Height, spacing, pitch, weight, typeface and
                        // symbol set are cast to int, which truncates them, and the last field is
                        // the length of the raw font buffer written next.
                        String head = "GT[" + truetypeDesc.getFontType()
                                + "][" + (int) state.getFontHeight()
                                + "][" + (int) state.getSpacing()
                                + "][" + (int) state.getPitch()
                                + "][" + (int) state.getStrokeWeight()
                                + "][" + state.getFontStyle()
                                + "][" + (int) state.getTypeface()
                                + "][" + (int) state.getSymbolSet()
                                + "][" + truetypeFontBuffer.length + "]";

                        byte[] headArray = EncodingHelper.getDefaultEncoding().getBytes(head);
                        saveStream.write(headArray, 0, headArray.length);

                        saveStream.write(truetypeFontBuffer, 0, truetypeFontBuffer.length);

                        // Each char is written as a "CH[code][glyphId][length]" header followed by
                        // exactly length data bytes, so a reader can walk the file record by
                        // record.
                        for (PclTrueTypeChar ttc : truetypeChars) {

                            String chHead = "CH[" + ttc.getCharCode()
                                    + "][" + ttc.getGlyphId()
                                    + "][" + ttc.getData().length + "]";
                            byte[] headChArray = EncodingHelper.getDefaultEncoding().getBytes(chHead);

                            saveStream.write(headChArray, 0, headChArray.length);
                            saveStream.write(ttc.getData(), 0,
                                    ttc.getData().length);
                        }

                    } catch(Exception e){
                        // Any failure while writing is rethrown unchecked, after the finally block
                        // has disposed the stream.
                        throw new RuntimeException(e);
                    } finally {
                        saveStream.dispose();
                    }
                }

            } else{

                // As in buildFontBinary, every non-TrueType soft font is cast to the bitmap type
                // here.
                PclBitmapFont bitmapFont = (PclBitmapFont) state.getSoftFont();
                PclBitmapFontData fontDesc = (PclBitmapFontData) bitmapFont.getDescriptor();
                List<PclBitmapChar> bitmapChars = bitmapFont.getChars();

                String path = dumpPath
                        + state.getFontName() + ".bmdata";
                if (!FileStreams.exists(path)) {

                    Stream saveStream = FileStreams.create(path);
                    try{

                        // Unlike the TrueType header, these values are written without int casts
                        // and there is no data length, because bitmap fonts carry no whole-font
                        // buffer.
                        String head = "**[" + fontDesc.getCellWidth()
                                + "][" + fontDesc.getCellHeight()
                                + "][" + fontDesc.getFontType()
                                + "][" + state.getFontHeight()
                                + "][" + state.getSpacing()
                                + "][" + state.getPitch()
                                + "][" + state.getStrokeWeight()
                                + "][" + state.getFontStyle()
                                + "][" + state.getTypeface()
                                + "][" + state.getSymbolSet() + "]";

                        byte[] headArray = EncodingHelper.getDefaultEncoding().getBytes(head);
                        saveStream.write(headArray, 0, headArray.length);

                        for (PclBitmapChar bmc : bitmapChars) {

                            // Nine fields matching the HeadTable arguments in buildFontBinary,
                            // with the orientation taken from the compactFonts parameter. The
                            // final field is the data length, and the bitmap bytes follow it.
                            String chHead = StringHelper.format("CH[{0}][{1}][{2}][{3}][{4}][{5}][{6}][{7}][{8}]",
                                    new Object[]{
                                    Integer.valueOf(bmc.getCharCode()),
                                    Short.valueOf((short) bmc.getOrientation().getValue(compactFonts)),
                                    Short.valueOf(bmc.getLeftOffset()),
                                    Short.valueOf(bmc.getTopOffset()),
                                    Short.valueOf(bmc.getCharWidth()),
                                    Short.valueOf(bmc.getCharHeight()),
                                    Short.valueOf(bmc.getDeltaX()),
                                    Short.valueOf((short) (bmc.getCharClass().ordinal())),
                                    Integer.valueOf(bmc.getData().length)});

                            byte[] headChArray = EncodingHelper.getDefaultEncoding().getBytes(chHead);

                            saveStream.write(headChArray, 0, headChArray.length);
                            saveStream.write(bmc.getData(), 0,
                                    bmc.getData().length);
                        }

                    } catch(Exception e){
                        throw new RuntimeException(e);
                    } finally{
                        saveStream.dispose();
                    }
                }
            }
        }
    }


    /**
     * An inner, non-static class, so each item holds a reference to the helper that created it.
     */
    public class FontCacheItem{

        /**
         * The key the item is filed under in fontCache, before any "_N" suffix.
         */
        public String baseKey;
        /**
         * The name the font was built under; refreshCacheItem reuses it so a rebuilt font keeps
         * its name.
         */
        public String uniqueKey;
        /**
         * The draw state the font was built from. Its soft font, height and style are what later
         * lookups compare against, and refreshCacheItem rebuilds from it.
         */
        public DrawState source;
        public Font font;

        public FontCacheItem(String baseKey, String uniqueKey, DrawState source,
                             Font font){
            this.baseKey = baseKey;
            this.uniqueKey = uniqueKey;
            this.source = source;
            this.font = font;
        }
    }
}
