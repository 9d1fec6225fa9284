package com.belvovio.signature.internal.c.a.pd.internal.encoding;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Nonproprietary encoding scheme.
 */
public abstract class AbstractEncoding implements Encoding2 {
    /**
     * Escape character shared by all encodings; it is a public static field, so any code can
     * reassign it for every instance.
     */
    public static char DEFAULT_ESCAPE = '#';

    private long useCount = 0L;

    protected EncodingListener listener;
    private GenericList<Character> usedChars;

    /**
     * Gets the name.
     */
    public abstract String getName();

    /**
     * @param c the character to map to glyph code.
     * @return a glyph code as indexed by the current encoding scheme.
     */
    public abstract char charToCode(char c);

    /**
     * Marks this encoding used.
     */
    protected void markUsed() {
        this.useCount++;
    }

    /**
     * Gets whether the encoding is being used.
     */
    public boolean isUsed() {
        // True after at least one markUsed call; nothing in this class resets the count.
        return this.useCount > 0L;
    }

    /**
     * @param c the character to lookup.
     * @return true if the encoding can encode the character 'c'.
     */
    public abstract boolean hasChar(char c);

    /**
     * Gets the symbolic flag.
     */
    public boolean isSymbolic() {
        // The base reports non-symbolic; subclasses may override.
        return false;
    }

    /**
     * Gets the base font name of an encoding.
     */
    public abstract String getBaseName();

    /**
     * Gets the description.
     */
    public abstract String getDescription();

    /**
     * Gets the glyph names.
     */
    public abstract GenericList<String> getGlyphNames();

    /**
     * Gets the font name.
     */
    public abstract String getFontName();

    /**
     * Gets the font mapping.
     */
    public abstract FontType getMapping();

    /**
     * @param code the character to map to glyph index.
     * @return a glyph index in a font.
     */
    public int getCode(int code) {
        // Same result as decodeChar, so subclasses change both by overriding decodeChar.
        return this.decodeChar(code);
    }

    /**
     * @param code the character to map to glyph index.
     * @return a glyph index in a font.
     */
    public abstract int decodeChar(int code);

    /**
     * @param code the character to process.
     * @return a path width.
     */
    public abstract int getWidth(int code);

    /**
     * @param code the character to process.
     * @return a glyph id.
     */
    public abstract int getGlyphId(int code);

    /**
     * @param code the character to process.
     * @return a name.
     */
    public abstract int getCharName(int code);

    /**
     * @param code the character to process.
     * @return an unicode value.
     */
    public abstract int getUnicode(int code);

    /**
     * @param code the character to process.
     * @return a glyph Id.
     */
    public abstract int getBounds(int code);

    /**
     * @param key1 the first key.
     * @param key2 the second key.
     * @return a value which specifies kerning between 2 characters.
     */
    public abstract int getKerning(int key1, int key2);

    /**
     * Gets all valid codes.
     */
    public abstract int[] getCodes();

    /**
     * Gets a value indicating whether the encoding contains all codes in the encoding scheme.
     */
    public abstract boolean isComplete();

    /**
     * Gets the kerning table.
     */
    public abstract Dictionary2<Integer, Dictionary2<Integer, Integer>> getKerningTable();

    /**
     * Sets an internal listener.
     */
    public void setListener(EncodingListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a new used char.
     *
     * @param c a char to add.
     */
    protected void addUsedChar(char c) {
        // The list is created on first use, so an encoding that never records a character
        // allocates nothing.
        if (this.usedChars == null) this.usedChars = new GenericList<Character>();
        // At most 8 distinct characters are kept. Once the list is full, later characters are
        // dropped without notice and the listener is not told about them.
        if (this.usedChars.size() >= 8)
            return;
        // Duplicates are ignored, so the listener hears once per distinct character, along with
        // the base font name.
        if (!this.usedChars.containsItem(c)) {
            this.usedChars.addItem(c);
            if (this.listener != null)
                this.listener.onCharUsed(this, c, getBaseName());
        }
    }

    /**
     * Get description.
     */
    @Override
    public String toString() {
        TextBuilder2 sb = new TextBuilder2();
        // Wraps the description in braces, e.g. "{abc}" for the description "abc".
        sb.append('{');
        sb.append(this.getDescription());
        sb.append('}');
        return sb.toString();
    }
}
