/*
 * Maps integer character codes to glyph names and exposes them through the generic dictionary
 * interface. populateStandardNames fills the map from a fixed table whose codes are written in
 * octal and parsed by addNameFromOctal. A write to a code that already has a name replaces that
 * name. The Object-typed interface methods cast their arguments and forward to the typed methods,
 * which all work on one Dictionary. The pair-based operations and isReadOnly throw
 * NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericCollection;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.ms.System.NumberParser;

public class StandardEncodingMap implements IGenericDictionary {
    /**
     * The only storage: every read and write in the class goes through this dictionary.
     */
    private Dictionary<Integer, String> codeToName = new Dictionary<Integer, String>();

    /**
     * Sets or overwrites the name for a code; putName, replaceName, set_Item and addItem(key,
     * value) all do the same.
     */
    public final void putName(int code, String name) {
        codeToName.set_Item(code, name);
    }

    /**
     * Writes the found name into name[0] and returns whether the code is present; the array must
     * have at least one slot.
     */
    public final boolean tryGetName(int code, String[] name) {
        return codeToName.tryGetValue(code, name);
    }

    /**
     * The holder starts as null, so a code with no name yields null rather than an exception.
     */
    public final String getName(int code) {
        String[] name = new String[]{null};
        codeToName.tryGetValue(code, name);
        return name[0];
    }

    /**
     * Same effect as putName; it exists under a second name for the interface adapters below.
     */
    public final void replaceName(int code, String name) {
        codeToName.set_Item(code, name);
    }

    /**
     * Returns whatever key collection the underlying dictionary returns.
     */
    @Override
    public final IGenericCollection<Integer> getKeys() {
        return codeToName.getKeys();
    }

    @Override
    public final IGenericCollection<String> getValues() {
        return codeToName.getValues();
    }

    public final void addPair(KeyValuePair<Integer, String> item) {
        throw new NotImplementedException();
    }

    /**
     * Removes all names, including those added by populateStandardNames.
     */
    @Override
    public final void clear() {
        codeToName.clear();
    }

    public final boolean containsPair(KeyValuePair<Integer, String> item) {
        throw new NotImplementedException();
    }

    public final void copyPairsTo(KeyValuePair<Integer, String>[] array, int arrayIndex) {
        throw new NotImplementedException();
    }

    public final boolean removePair(KeyValuePair<Integer, String> item) {
        throw new NotImplementedException();
    }

    /**
     * Counts mapped codes, so it is 0 until a name is added.
     */
    @Override
    public final int size() {
        return codeToName.size();
    }

    @Override
    public final boolean isReadOnly() {
        throw new NotImplementedException();
    }

    /**
     * Boxed overload; the code is used as the key directly.
     */
    public final void putName(Integer code, String name) {
        codeToName.set_Item(code, name);
    }

    /**
     * A null Integer key is passed on to the dictionary unchanged.
     */
    public final boolean containsCode(Integer key) {
        return codeToName.containsKey(key);
    }

    /**
     * Returns false when the code had no name.
     */
    public final boolean removeCode(Integer key) {
        return codeToName.removeItemByKey(key);
    }

    /**
     * The Object holder is cast to String[], so the caller must pass a String array; an Object[]
     * fails with ClassCastException, and a null code with NullPointerException.
     */
    public final boolean tryGetName(Integer code, Object[] name) {
        return tryGetName(code.intValue(), (String[]) (name));
    }

    /**
     * Unboxes the code, so a null Integer throws NullPointerException.
     */
    public final String getName(Integer code) {
        return getName(code.intValue());
    }

    /**
     * Unboxes the key before storing it, so a null Integer throws NullPointerException.
     */
    public final void replaceName(Integer code, String name) {
        codeToName.set_Item(code.intValue(), name);
    }

    /**
     * Codes run from octal 040 (32, space) to 373 (251, germandbls). Letters and digits use their
     * ASCII values, and names at 241 and above (161 and above in decimal) fill the upper half of
     * the byte range.
     */
    public final void populateStandardNames() {
        // Uppercase A to Z take octal 101 to 132, that is 65 to 90; calls are ordered by name, not
        // by code.
        addNameFromOctal("101", "A");
        addNameFromOctal("341", "AE");
        addNameFromOctal("102", "B");
        addNameFromOctal("103", "C");
        addNameFromOctal("104", "D");
        addNameFromOctal("105", "E");
        addNameFromOctal("106", "F");
        addNameFromOctal("107", "G");
        addNameFromOctal("110", "H");
        addNameFromOctal("111", "I");
        addNameFromOctal("112", "J");
        addNameFromOctal("113", "K");
        addNameFromOctal("114", "L");
        addNameFromOctal("350", "Lslash");
        addNameFromOctal("115", "M");
        addNameFromOctal("116", "N");
        addNameFromOctal("117", "O");
        addNameFromOctal("352", "OE");
        addNameFromOctal("351", "Oslash");
        addNameFromOctal("120", "P");
        addNameFromOctal("121", "Q");
        addNameFromOctal("122", "R");
        addNameFromOctal("123", "S");
        addNameFromOctal("124", "T");
        addNameFromOctal("125", "U");
        addNameFromOctal("126", "V");
        addNameFromOctal("127", "W");
        addNameFromOctal("130", "X");
        addNameFromOctal("131", "Y");
        addNameFromOctal("132", "Z");
        // Lowercase a to z take octal 141 to 172, that is 97 to 122.
        addNameFromOctal("141", "a");
        addNameFromOctal("302", "acute");
        addNameFromOctal("361", "ae");
        addNameFromOctal("046", "ampersand");
        addNameFromOctal("136", "asciicircum");
        addNameFromOctal("176", "asciitilde");
        addNameFromOctal("052", "asterisk");
        addNameFromOctal("100", "at");
        addNameFromOctal("142", "b");
        addNameFromOctal("134", "backslash");
        addNameFromOctal("174", "bar");
        addNameFromOctal("173", "braceleft");
        addNameFromOctal("175", "braceright");
        addNameFromOctal("133", "bracketleft");
        addNameFromOctal("135", "bracketright");
        addNameFromOctal("306", "breve");
        addNameFromOctal("267", "bullet");
        addNameFromOctal("143", "c");
        addNameFromOctal("317", "caron");
        addNameFromOctal("313", "cedilla");
        addNameFromOctal("242", "cent");
        addNameFromOctal("303", "circumflex");
        addNameFromOctal("072", "colon");
        addNameFromOctal("054", "comma");
        addNameFromOctal("250", "currency");
        addNameFromOctal("144", "d");
        addNameFromOctal("262", "dagger");
        addNameFromOctal("263", "daggerdbl");
        addNameFromOctal("310", "dieresis");
        addNameFromOctal("044", "dollar");
        addNameFromOctal("307", "dotaccent");
        addNameFromOctal("365", "dotlessi");
        addNameFromOctal("145", "e");
        // Digits take octal 060 to 071, that is 48 to 57, so "eight" is 56.
        addNameFromOctal("070", "eight");
        addNameFromOctal("274", "ellipsis");
        addNameFromOctal("320", "emdash");
        addNameFromOctal("261", "endash");
        addNameFromOctal("075", "equal");
        addNameFromOctal("041", "exclam");
        addNameFromOctal("241", "exclamdown");
        addNameFromOctal("146", "f");
        // The ligatures fi and fl take octal 256 and 257, that is 174 and 175.
        addNameFromOctal("256", "fi");
        addNameFromOctal("065", "five");
        addNameFromOctal("257", "fl");
        addNameFromOctal("246", "florin");
        addNameFromOctal("064", "four");
        addNameFromOctal("244", "fraction");
        addNameFromOctal("147", "g");
        addNameFromOctal("373", "germandbls");
        addNameFromOctal("301", "grave");
        addNameFromOctal("076", "greater");
        addNameFromOctal("253", "guillemotleft");
        addNameFromOctal("273", "guillemotright");
        addNameFromOctal("254", "guilsinglleft");
        addNameFromOctal("255", "guilsinglright");
        addNameFromOctal("150", "h");
        addNameFromOctal("315", "hungarumlaut");
        addNameFromOctal("055", "hyphen");
        addNameFromOctal("151", "i");
        addNameFromOctal("152", "j");
        addNameFromOctal("153", "k");
        addNameFromOctal("154", "l");
        addNameFromOctal("074", "less");
        addNameFromOctal("370", "lslash");
        addNameFromOctal("155", "m");
        addNameFromOctal("305", "macron");
        addNameFromOctal("156", "n");
        addNameFromOctal("071", "nine");
        addNameFromOctal("043", "numbersign");
        addNameFromOctal("157", "o");
        addNameFromOctal("372", "oe");
        addNameFromOctal("316", "ogonek");
        addNameFromOctal("061", "one");
        addNameFromOctal("343", "ordfeminine");
        addNameFromOctal("353", "ordmasculine");
        addNameFromOctal("371", "oslash");
        addNameFromOctal("160", "p");
        addNameFromOctal("266", "paragraph");
        addNameFromOctal("050", "parenleft");
        addNameFromOctal("051", "parenright");
        addNameFromOctal("045", "percent");
        addNameFromOctal("056", "period");
        addNameFromOctal("264", "periodcentered");
        addNameFromOctal("275", "perthousand");
        addNameFromOctal("053", "plus");
        addNameFromOctal("161", "q");
        addNameFromOctal("077", "question");
        addNameFromOctal("277", "questiondown");
        addNameFromOctal("042", "quotedbl");
        addNameFromOctal("271", "quotedblbase");
        addNameFromOctal("252", "quotedblleft");
        addNameFromOctal("272", "quotedblright");
        addNameFromOctal("140", "quoteleft");
        addNameFromOctal("047", "quoteright");
        addNameFromOctal("270", "quotesinglbase");
        addNameFromOctal("251", "quotesingle");
        addNameFromOctal("162", "r");
        addNameFromOctal("312", "ring");
        addNameFromOctal("163", "s");
        addNameFromOctal("247", "section");
        addNameFromOctal("073", "semicolon");
        addNameFromOctal("067", "seven");
        addNameFromOctal("066", "six");
        addNameFromOctal("057", "slash");
        // Space at octal 040 is the lowest code in the table.
        addNameFromOctal("040", "space");
        addNameFromOctal("243", "sterling");
        addNameFromOctal("164", "t");
        addNameFromOctal("063", "three");
        addNameFromOctal("304", "tilde");
        addNameFromOctal("062", "two");
        addNameFromOctal("165", "u");
        addNameFromOctal("137", "underscore");
        addNameFromOctal("166", "v");
        addNameFromOctal("167", "w");
        addNameFromOctal("170", "x");
        addNameFromOctal("171", "y");
        addNameFromOctal("245", "yen");
        addNameFromOctal("172", "z");
        // The call order matters only for a repeated code, where the later name wins, because
        // every call overwrites.
        addNameFromOctal("060", "zero");
    }

    /**
     * Parses the code with radix 8 and stores it with replaceName; for example, "341" gives
     * 3*64+4*8+1 = 225 for AE.
     */
    protected final void addNameFromOctal(String octCode, String name) {
        replaceName(NumberParser.parseRadix(octCode, 8), name);
    }

    /**
     * Iterates over the underlying dictionary's key/value pairs directly.
     */
    @Override
    public final IGenericEnumerator<KeyValuePair<Integer, String>> iterator() {
        return codeToName.iterator();
    }

    @Override
    public void set_Item(Object key, Object value) {
        // The key is cast to Integer and the value to String; an argument of another type throws
        // ClassCastException.
        this.replaceName((Integer) key, (String) (value));
    }

    @Override
    public Object get_Item(Object key) {
        // Goes through getName, so a missing code gives null.
        return this.getName((Integer) key);
    }

    @Override
    public boolean tryGetValue(Object key, Object[] value) {
        // The value array must be a String[], because tryGetName(Integer, Object[]) casts it.
        return this.tryGetName((Integer) key, value);
    }

    @Override
    public boolean removeItemByKey(Object key) {
        // Returns false when the key was not present.
        return this.removeCode((Integer) key);
    }

    @Override
    public boolean containsKey(Object key) {
        // The key must be an Integer, or the cast throws ClassCastException.
        return this.containsCode((Integer) key);
    }

    @Override
    public void addItem(Object key, Object value) {
        // Adding overwrites, so adding an existing code replaces its name instead of throwing.
        this.putName((Integer) key, (String) (value));
    }

    @Override
    public boolean removeItem(Object item) {
        // Forwards to removePair, which throws NotImplementedException, so every call throws.
        return this.removePair((KeyValuePair<Integer, String>) item);
    }

    @Override
    public void copyToTArray(Object[] array, int arrayIndex) {
        // Forwards to copyPairsTo, which throws NotImplementedException, so every call throws.
        this.copyPairsTo((KeyValuePair<Integer, String>[]) array, arrayIndex);
    }

    @Override
    public boolean containsItem(Object item) {
        // Forwards to containsPair, which throws NotImplementedException.
        return this.containsPair((KeyValuePair<Integer, String>) item);
    }

    @Override
    public void addItem(Object item) {
        // Forwards to addPair, which throws NotImplementedException; use addItem(key, value) to
        // add a name.
        this.addPair((KeyValuePair<Integer, String>) item);
    }
}
