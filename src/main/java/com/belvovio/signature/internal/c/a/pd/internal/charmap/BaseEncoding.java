package com.belvovio.signature.internal.c.a.pd.internal.charmap;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * BaseEncoding class represents a table, mapping character codes to glyph names.
 *
 */
public class BaseEncoding implements Encoding2
{
    /**
     * Both maps are written together; a later entry for the same code or the same name overwrites
     * the earlier one.
     */
    protected Dictionary2<Integer, String> codeToName;
    protected Dictionary2<String, Integer> nameToCode;

    /**
     * Both lookups have defaults: an unknown name gives code 0 and an unknown code gives
     * ".notdef".
     */
    protected static final int notdefCode = 0;
    public static final String notdefName = ".notdef";
    private boolean frozen = false;

    public BaseEncoding()
    {
        this(false);
    }

    public BaseEncoding(boolean isFrozen)
    {
        codeToName = new Dictionary2<Integer, String>();
        nameToCode = new Dictionary2<String, Integer>();
    }

    public BaseEncoding(BaseEncoding newEncoding)
    {
        // Builds new dictionaries from the source encoding's maps.
        copyFrom(newEncoding);
    }

    public void copyFrom(BaseEncoding dupEncoding)
    {
        codeToName = new Dictionary2<Integer, String>(dupEncoding.codeToName);
        nameToCode = new Dictionary2<String, Integer>(dupEncoding.nameToCode);
    }

    /**
     * Determines if a name is contained in this encoding.
     *
     * @param glyphName glyph name
     * @return true - the name is contained in this encoding
     */
    public boolean containsName(String glyphName)
    {
        return nameToCode.containsKey(glyphName);
    }

    /**
     * Determines if a character code is contained in this encoding.
     *
     * @param code character code
     * @return true - the code is contained in this encoding
     */
    public boolean containsCode(int code)
    {
        return codeToName.containsKey(code);
    }

    /**
     * Gets the list of all glyph names of this encoding.
     *
     * @return the list of all glyph names of this encoding.
     */
    public String[] getNames()
    {
        GenericList<String> names = new GenericList<String>();
        for (String name : nameToCode.getKeys())
        {
            names.addItem(name);
        }
        return names.toArray(new String[0]);
    }

    /**
     * Gets glyph name, corresponding to a character code.
     *
     * @param code character code which glyph name is being returned.
     * @return the glyph name, corresponding to the given character code.
     */
    public String getName(int code)
    {
        String[] result = new String[]{null};
        boolean resultRef_IsSet = codeToName.tryGetValue(code, result);
        String resultRef = result[0];
        // A code that is absent yields notdefName rather than null.
        return resultRef_IsSet ? resultRef : notdefName;
    }

    /**
     * Gets character code, corresponding to the glyph name.
     *
     * @param name glyph name which code is being returned.
     * @return the character code corresponding to the given name.
     */
    public int getCode(String name)
    {
        Integer[] result = new Integer[]{0};
        boolean resultRef_IsSet = nameToCode.tryGetValue(name, result);
        Integer resultRef = result[0];
        // An unknown name returns 0, the same value as a name stored at code 0, so callers cannot
        // tell the two apart.
        return resultRef_IsSet ? resultRef : notdefCode;
    }

    /**
     * Sets a glyph name for a character code.
     *
     * @param index character code written in octal.
     * @param name glyph name corresponding to the code.
     */
    public void addName(String index, String name)
    {
        if (!frozen && !("\u2014".equals(index)))
        {
            addEntry(ValueConverter.parseInt(index, 8), name);
        }
    }

    /**
     * Sets a glyph name for a character code.
     *
     * @param code character code corresponding to the given glyph name.
     * @param name glyph name corresponding to the given character code
     */
    public void addEntry(int code, String name)
    {
        if (!frozen)
        {
            codeToName.set_Item(code, name);
            nameToCode.set_Item(name, code);
        }
    }

    /**
     * Replaces a glyph name for a character code.
     *
     * @param index character code written in octal.
     * @param name glyph name corresponding to the given code.
     */
    public void replaceName(String index, String name)
    {
        if (!frozen)
        {
            if (!("\u2014".equals(index)))
            {
                replaceEntry(ValueConverter.parseInt(index, 8), name);
            }
        }
    }

    /**
     * Replaces a glyph name for a character code.
     *
     * @param code character code.
     * @param name a glyph name corresponding to the given code.
     */
    public void replaceEntry(int code, String name)
    {
        if (!frozen)
        {
            if (codeToName.containsKey(code))
            {
                codeToName.removeItemByKey(code);
            }
            codeToName.set_Item(code, name);
            nameToCode.set_Item(name, code);
        }
    }

    /**
     * Makes a duplicate of this encoding and unfreezes it.
     *
     * @return encoding, which copies this one and which is not frozen.
     */
    public MutableEncoding copy()
    {
        // The copy gets new dictionaries built from this encoding's maps, as a MutableEncoding.
        MutableEncoding copy = new MutableEncoding();
        copy.codeToName = new Dictionary2<Integer, String>(codeToName);
        copy.nameToCode = new Dictionary2<String, Integer>(nameToCode);
        return copy;
    }

    /**
     * Encodes the source text to a text string.
     *
     * @param sourceText srouce text
     * @return target text
     */
    @Override
    public String encodeText(String sourceText)
    {
        String targetText = StringHelper.EMPTY;
        // Output length equals input length: each character passes through mapChar exactly once.
        for (int i = 0; i < sourceText.length(); i++)
            targetText = StringHelper.append(targetText, (char)mapChar(sourceText.charAt(i)));
        return targetText;
    }

    /**
     * Decodes the encoded text to the source text.
     *
     * @param text encoded text
     * @param defferences not used
     * @param remap not used
     * @return source text
     */
    @Override
    public String decodeText(String text, boolean defferences, boolean remap)
    {
        String sourceText = StringHelper.EMPTY;
        for (int i = 0; i < text.length(); i++)
            sourceText = StringHelper.append(sourceText, (char)unmapChar(text.charAt(i)));
        return sourceText;
    }

    @Override
    public char mapChar(char code)
    {
        // Mapping and unmapping both go through the same CharCodeMap.mapCode call with this
        // encoding.
        return (char)(CharCodeMap.mapCode(code, this));
    }

    @Override
    public char unmapChar(char code)
    {
        return (CharCodeMap.mapCode((int) code, this));
    }

    @Override
    public char[] mapCharToArray(char code)
    {
        // Always a one-element array.
        return new char[]{(CharCodeMap.mapCode((int) code, this))};
    }

}
