/*
 * Keeps three static lookup tables filled once by the static initializer: pen widths keyed by
 * small signed ids, font names keyed by numeric ids, and code page numbers keyed by short strings
 * made of a number and a trailing letter. The lookups return a default instead of failing on
 * unknown keys: 0 for a pen width, null for a font name, and code page 20127 for an encoding.
 * registerFontName can add font names at run time but leaves existing entries untouched.
 * getFontName adds fallbacks for small ids by probing derived keys.
 */
package com.belvovio.signature.internal.c.a.a.g.bitmap;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.lib.core.common.imaging.binary.BinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

public final class FontTables
{
    /**
     * Keys run from -7 to 7 with -5 absent, so getPenWidth(-5) returns 0.
     */
    private static Dictionary2<Integer, Float> penWidths = new Dictionary2<Integer, Float>();
    /**
     * Some names sit under a small id and under that id plus 0x1000, for example 3 and 4099 for
     * Courier New; getFontName's probing relies on this spacing.
     */
    private static Dictionary2<Integer, String> fontNames = new Dictionary2<Integer, String>();
    /**
     * Only the static initializer fills this table, so getCodePageSuffixes always sees the same
     * keys.
     */
    private static Dictionary2<String, Integer> codePages = new Dictionary2<String, Integer>();

    static
    {
        penWidths.addItem((int)-7, (float)0.5F);
        penWidths.addItem((int)-6, (float)0.5F);
        penWidths.addItem((int)-4, (float)0.5F);
        penWidths.addItem((int)-3, (float)0.5F);
        penWidths.addItem((int)-2, (float)0.75F);
        penWidths.addItem((int)-1, (float)0.875F);
        penWidths.addItem((int)0, (float)1.0F);
        penWidths.addItem((int)1, (float)1.25F);
        penWidths.addItem((int)2, (float)2.0F);
        penWidths.addItem((int)3, (float)2.25F);
        penWidths.addItem((int)4, (float)2.5F);
        penWidths.addItem((int)5, (float)2.75F);
        penWidths.addItem((int)6, (float)2.75F);
        penWidths.addItem((int)7, (float)2.75F);
        fontNames.addItem((int)0, "Line Printer");
        fontNames.addItem((int)3, "Courier New");
        fontNames.addItem((int)4, "Helvetica");
        fontNames.addItem((int)5, "Times New Roman");
        fontNames.addItem((int)52, "Univers");
        fontNames.addItem((int)4362, "Albertus");
        fontNames.addItem((int)4168, "Antique Olive");
        fontNames.addItem((int)16602, "Arial");
        fontNames.addItem((int)4113, "CG Omega");
        fontNames.addItem((int)4101, "CG Times");
        fontNames.addItem((int)4140, "Clarendon");
        fontNames.addItem((int)4116, "Coronet");
        fontNames.addItem((int)4099, "Courier New");
        fontNames.addItem((int)4197, "Garamond Antiqua");
        fontNames.addItem((int)48, "HP-GL Stick font");
        fontNames.addItem((int)4102, "Letter Gothic");
        fontNames.addItem((int)4297, "Marigold");
        fontNames.addItem((int)16901, "Times New Roman");
        fontNames.addItem((int)16686, "Symbol");
        fontNames.addItem((int)4148, "Univers");
        fontNames.addItem((int)31402, "Wingdings");
        codePages.addItem("0U", (int)20127);
        codePages.addItem("8U", (int)20127);
        codePages.addItem("10U", (int)437);
        codePages.addItem("11U", (int)865);
        codePages.addItem("12U", (int)850);
        codePages.addItem("17U", (int)852);
        codePages.addItem("19U", (int)20127);
        codePages.addItem("26U", (int)770);
        codePages.addItem("0N", (int)1250);
        codePages.addItem("2N", (int)1111);
        codePages.addItem("5N", (int)920);
        codePages.addItem("6N", (int)919);
        codePages.addItem("9N", (int)28605);
        codePages.addItem("10N", (int)808);
        codePages.addItem("12N", (int)813);
        codePages.addItem("5T", (int)1254);
        codePages.addItem("9T", (int)857);
        codePages.addItem("9E", (int)882);
        codePages.addItem("1G", (int)20106);
        codePages.addItem("8G", (int)737);
        codePages.addItem("9G", (int)111);
        codePages.addItem("12G", (int)813);
        codePages.addItem("2S", (int)854);
        codePages.addItem("3R", (int)866);
        codePages.addItem("9R", (int)1124);
        codePages.addItem("7H", (int)916);
        codePages.addItem("8H", (int)856);
        codePages.addItem("15H", (int)862);
        codePages.addItem("8V", (int)151);
        codePages.addItem("9V", (int)1256);
        codePages.addItem("10V", (int)916);
    }

    /**
     * Collects each distinct final character of the code-page keys and then appends 'M' if it is
     * absent. With this table the distinct letters are U, N, T, E, G, S, R, H and V, so the result
     * holds those nine plus M.
     */
    public static Character[] getCodePageSuffixes()
    {
        ItemList2<Character> result = new ItemList2<Character>();
        Iterator<String> iter = codePages.getKeyCollection().iterate();
        try
        {
            while (iter.hasNext())
            {
                String value = iter.next();
                if (!result.containsItem(value.charAt(value.length() - 1)))
                    result.addItem(value.charAt(value.length() - 1));
            }
        }
        finally
        {
            // The finally block disposes the iterator even if iteration throws, but only when it
            // implements Disposable.
            if(TypeUtils.isInstance(iter, Disposable.class))
            {
                ((Disposable)iter).dispose();
            }
        }
        // 'M' has no code-page key, yet it is always part of the result.
        if (!result.containsItem('M'))
            result.addItem('M');
        return (Character[])result.toArray(new Character[0]);
    }

    public static float getPenWidth(int id)
    {
        return penWidths.containsKey(id) ? (float)penWidths.get_Item(id) : 0;
    }

    public static void registerFontName(int fontId, String fontName)
    {
        // The first name for an id wins, so re-registering an id is ignored, including ids from
        // the static table.
        if (!fontNames.containsKey(fontId))
            fontNames.set_Item(fontId, fontName);
    }

    public static String getFontName(int id)
    {
        String fontName = null;
        if (fontNames.containsKey(id))
            fontName = (String)fontNames.get_Item(id);
        // For unknown ids below 0x1000, try the id with multiples of 0x1000 added, then the first byte of its 16-bit form
        if (fontName == null && id < 0x1000)
        {
            // Probes id + 4096*i for i from 1 to 8 and stops at the first hit. For example, id 101
            // has no entry, so the first probe tries 4197 and returns Garamond Antiqua.
            for (int i = 1; i < 9; i++)
            {
                fontName = null;
                if (fontNames.containsKey(id + 0x1000*i))
                {
                    fontName = (String)fontNames.get_Item(id + 0x1000*i);
                }
                if (fontName != null)
                    break;
            }
            if (fontName == null)
            {
                // When no probe matches, the id is written as a 16-bit short into a two-byte
                // buffer, and whichever byte BinaryWriter writes first becomes the next key.
                byte [] bytes = new byte[2];
                MemoryStream2 ms = new MemoryStream2(bytes);
                try
                {
                    BinaryWriter writer = new BinaryWriter(ms);
                    try
                    {
                        writer.writeShort((short)id);
                    }
                    finally
                    {
                        if (writer != null)
                            writer.dispose();
                    }
                }
                finally
                {
                    if (ms != null)
                        ms.dispose();
                }
                fontName = null;
                // The mask turns the signed byte into 0 to 255, so this last fallback can match
                // only keys up to 255, which in the static table are 0, 3, 4, 5, 48 and 52.
                if (fontNames.containsKey((int)bytes[0]&0xFF))
                {
                    fontName = (String)fontNames.get_Item((int)bytes[0]&0xFF);
                }
                return fontName;
            }
            else
                return fontName;
        }
        return fontName;
    }

    /**
     * Unknown charSet strings fall back to 20127, the value that 0U, 8U and 19U also map to.
     */
    public static AsciiEncoding getEncoding(String charSet)
    {
        int value = 20127;
        if (codePages.containsKey(charSet))
            value = (int)codePages.get_Item(charSet);
        return AsciiEncoding.getEncoding(value);
    }
}
