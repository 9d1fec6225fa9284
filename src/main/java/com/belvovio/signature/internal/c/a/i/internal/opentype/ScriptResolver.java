/*
 * Chooses a script code for a piece of text and turns it into a language-system tag that the font
 * actually contains, with 123 used throughout for no script. getScriptCode first collects the
 * scripts whose bits are set in the font's OS/2 Unicode range words. It keeps the first of those
 * whose block covers the whole text, and otherwise falls back to the block of the text's first
 * character. selectLanguageTagWithScript maps that code to candidate tags and returns the first
 * one found in the chosen language list, or null.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.ported.runtime.core.system.collections.Generic.List;
import com.belvovio.signature.internal.ported.runtime.core.system.collections.Generic.SortedDictionary;

public class ScriptResolver
{
    /**
     * The order of these names fixes the positions that getScriptCodeFromTag switches on.
     */
    private final static StringIndexMap scriptTags = new StringIndexMap("deva", "dev2", "telu", "tel2", "latn");

    public static String selectLanguageTag(TrueTypeFont font, int tableTag, String text)
    {
        return selectLanguageTagWithScript(font, tableTag, text, new byte[]{0});
    }

    /**
     Selects a language (script) tag
    
     @param font The font
     @param tableTag Selects which language list is searched (0 or 1)
     @param text The text.
     @param scriptCode Receives the text script code
     @return The first available tag, or null
    */
    public static String selectLanguageTagWithScript(TrueTypeFont font, int tableTag, String text, byte[] scriptCode)
    {
        // evaluate based on the script
        scriptCode[0] = ScriptResolver.getScriptCode(font, text);

        // The no-script code falls back to the DFLT tag, just as the default case does.
        if (scriptCode[0] == 123)
            return ScriptResolver.firstAvailableLanguage(font, tableTag, new String[]{"DFLT"});

        // assign the language
        switch(scriptCode[0])
        {
            case 24:
                return ScriptResolver.firstAvailableLanguage(font, tableTag, new String[]{"thai"});

            case 15:
                // Candidates are tried in order, so dev2 is preferred to deva when the font has
                // both.
                return ScriptResolver.firstAvailableLanguage(font, tableTag, new String[]{"dev2", "deva"});

            case 21:
                return ScriptResolver.firstAvailableLanguage(font, tableTag, new String[]{"telu", "tel2"});

            case 0:
            case 1:
            case 2:
            case 3:
                return ScriptResolver.firstAvailableLanguage(font, tableTag, new String[]{"latn"});

            default:
                return ScriptResolver.firstAvailableLanguage(font, tableTag, new String[]{"DFLT"});

        }
    }


    private static boolean hasLanguage(TrueTypeFont font, int listIndex, String tag)
    {

        LanguageRecord record = null;

        // A listIndex of 1 reads the primary list and 0 reads the secondary list; any other value
        // leaves record null, so the result is false.
        if (listIndex == 1)
        {
            if (font.getFontProgram2().getLangSysPrimary() != null)
                record = font.getFontProgram2().getLangSysPrimary().getRecords().findByTag(tag);
        }

        if (listIndex == 0)
        {
            if (font.getFontProgram2().getLangSysSecondary() != null)
                record = font.getFontProgram2().getLangSysSecondary().getRecords().findByTag(tag);
        }

        return record != null;

    }

    private static String firstAvailableLanguage(TrueTypeFont font, int tableTag, String[] variants)
    {
        for (String tag : variants)
        {
            if (hasLanguage(font, tableTag, tag))
            {
                return tag;
            }
        }

        return null;

    }

    public static byte getScriptCode(TrueTypeFont font, String text)
    {
        // Without an OS/2 table, the result is 123 before the text is examined, and the
        // resolveScript fallback is skipped.
        if (font.getFontProgram2().getOs2Table() == null)
            return 123;

        List<Byte> matchingScripts = new List<Byte>();

        // we test for the range only, using data from an OS/2 table
        for (int i = 0; i < 123; i++)
        {
            int bitRangeIndex;

            // Each of the four 32-bit range words covers 32 script numbers; for example, i = 70
            // selects word 2, bit 70 - 64 = 6.
            if (i < 0x20)
                bitRangeIndex = 0;
            else if (i < 0x40)
                bitRangeIndex = 1;
            else if (i < 0x60)
                bitRangeIndex = 2;
            else
                bitRangeIndex = 3;



            if (PrimitiveHelper.isBitSet(
                    font.getFontProgram2().getOs2Table().getUnicodeRanges()[bitRangeIndex],
                    TypeHelper.castBits(i - 0x20 * bitRangeIndex, 9)))
                matchingScripts.addItem((byte)i);
        }

        byte selectedScript = 123;

        // we have at least one matching script
        if (matchingScripts.size() != 0)
        {
            // Candidates are tried in ascending order, so the lowest-numbered script that covers
            // the text wins.
            for (byte scriptByte : matchingScripts)
            {
                if (matchesScript(text, scriptByte))
                {
                    selectedScript = scriptByte;
                    break;
                }
            }
        }

        if (selectedScript != 123)
        {
            return selectedScript;
        }


        // try to resolve for common unicode ranges
        return resolveScript(text);

    }

    /**
    Gets the script code.
    */
    public static byte getScriptCodeByTag(String tag)
    {
        return ScriptResolver.resolveScript(tag);
    }

    /**
     * Returns the distinct block ids of the characters in the text, in ascending order; the
     * dictionary values are unused placeholders.
     */
    public static Byte[] getScriptCodes(String text)
    {
        SortedDictionary<Byte, Integer> scripts = new SortedDictionary<Byte, Integer>();

        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            UnicodeBlock script = getRangeForChar(ch);

			if (!scripts.containsKey(script.id))
                scripts.addItem(script.id, 0);
        }

        Byte[] result = new Byte[scripts.size()];
        scripts.getKeys().copyTo(result, 0);
        return result;
    }

    /**
     * Positions 0 to 4 follow the order of scriptTags, and any other result yields 123.
     */
    static byte getScriptCodeFromTag(String tag)
    {
        switch (scriptTags.indexOf(tag))
        {
            case 0: // deva
            case 1: // dev2
                return 15;

            case 2: // telu
            case 3: // tel2
                return 21;

            case 4: // latn
                return 0;

            default:
                return 123;
        }
    }


    private static boolean matchesScript(String text, byte scriptCode)
    {
        if (text.length() == 0)
            return false;

        UnicodeBlock block = getRange(scriptCode);

        // The first character is tested here because matchesRange starts at index 1; empty text
        // never matches.
        if (!isInRange(text.charAt(0), block))
            return false;

        return matchesRange(text, block);
    }

    private static boolean matchesRange(String text, UnicodeBlock block)
    {
        for (int i = 1; i < text.length(); i++)
        {
            if (!isInRange(text.charAt(i), block))
                return false;
        }

        return true;
    }

    private static boolean isInRange(char ch, UnicodeBlock range)
    {
        // Basic Latin characters count as belonging to every block, so spaces, digits and
        // punctuation do not break a match.
        return range.contains(ch) || isCommonChar(ch);
    }

    /**
     * Only these six codes have a block; every other code, including 21, gets Unknown.
     */
    private static UnicodeBlock getRange(byte script)
    {
        switch (script)
        {
            case 0:
                return UnicodeBlock.BasicLatin;

            case 1:
                return UnicodeBlock.Latin1Supplement;

            case 2:
                return UnicodeBlock.LatinExtendedA;

            case 3:
                return UnicodeBlock.LatinExtendedB;

            case 15:
                return UnicodeBlock.Devanagari;

            case 24:
                return UnicodeBlock.Thai;

            default:
                return UnicodeBlock.Unknown;
        }
    }

    private static byte resolveScript(String text)
    {
        // Also reached with an empty tag from getScriptCodeByTag, which runs the tag's own
        // characters through this method.
        if (text.length() == 0)
            return 123;

        UnicodeBlock block = getRangeForChar(text.charAt(0));

        // The whole text must fit the first character's block, allowing common characters;
        // otherwise the result is 123.
        return (matchesRange(text, block)) ? block.id : (byte) 123;
    }

    private static UnicodeBlock getRangeForChar(char ch)
    {
        UnicodeBlock defaultBlock = UnicodeBlock.Unknown;

        // The first block in UnicodeBlock.blocks that contains the character wins, so the order of
        // that array decides overlaps.
        for (UnicodeBlock block : UnicodeBlock.blocks)
        {
            if (block.contains(ch))
                return block;
        }

        return defaultBlock;
    }

    private static boolean isCommonChar(char ch)
    {
        return UnicodeBlock.BasicLatin.contains(ch);
    }

}
