/*
 * Stores CSS property values keyed by integer property id and renders them as CSS text, either as
 * bare declarations or wrapped in a selector block. Every public getter and setter funnels through
 * getRaw/setRaw into a single DeclarationMap. That map keeps insertion order, which fixes the
 * output order, and caches an order-independent XOR hash that is recomputed lazily after any
 * write. Equality between blocks first compares these cached hashes and only then checks entries.
 * Property names for output are looked up in PropertyNameTable by id.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css6;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Contains the property declarations for a single CSS rule.
 */
public final class DeclarationBlock
{
    /**
     * Owned by this block alone; a LinkedHashMap keeps a key's first insertion position, so
     * overwriting an id does not move it in the rendered output.
     */
    private DeclarationMap declarations = new DeclarationMap();

    /**
     * Returns null both when the id was never set and when it was set to null, because
     * DeclarationMap.get cannot tell those cases apart.
     */
    public String getValue(int cssPropertyId) {
		return getRaw(cssPropertyId);
	}

	/**
	 * Overwrites any earlier value for the id; a null value is still stored as an entry, so it
	 * counts toward size and keeps toCss from returning an empty string.
	 */
	public void setValue(int cssPropertyId, String value) {
		setRaw(cssPropertyId, value);
	}

	/**
	 * Each fixed-id accessor pair from here on reads or writes one hard-coded id through
	 * getRaw/setRaw; the ids are not contiguous, and ids without a pair are reachable only through
	 * getValue/setValue.
	 */
	public String getProperty0() {
		return getRaw(0);
	}

	public void setProperty0(String value) {
		setRaw(0, value);
	}

	public String getProperty1() {
		return getRaw(1);
	}

	public void setProperty1(String value) {
		setRaw(1, value);
	}

	public String getProperty2() {
		return getRaw(2);
	}

	public void setProperty2(String value) {
		setRaw(2, value);
	}

	public String getProperty3() {
		return getRaw(3);
	}

	public void setProperty3(String value) {
		setRaw(3, value);
	}

	public String getProperty4() {
		return getRaw(4);
	}

	public void setProperty4(String value) {
		setRaw(4, value);
	}

	public String getProperty5() {
		return getRaw(5);
	}

	public void setProperty5(String value) {
		setRaw(5, value);
	}

	public String getProperty11() {
		return getRaw(11);
	}

	public void setProperty11(String value) {
		setRaw(11, value);
	}

	public String getProperty21() {
		return getRaw(21);
	}

	public void setProperty21(String value) {
		setRaw(21, value);
	}

	public String getProperty22() {
		return getRaw(22);
	}

	public void setProperty22(String value) {
		setRaw(22, value);
	}

	public String getProperty23() {
		return getRaw(23);
	}

	public void setProperty23(String value) {
		setRaw(23, value);
	}

	public String getProperty24() {
		return getRaw(24);
	}

	public void setProperty24(String value) {
		setRaw(24, value);
	}

	public String getProperty12() {
		return getRaw(12);
	}

	public void setProperty12(String value) {
		setRaw(12, value);
	}

	public String getProperty13() {
		return getRaw(13);
	}

	public void setProperty13(String value) {
		setRaw(13, value);
	}

	public String getProperty14() {
		return getRaw(14);
	}

	public void setProperty14(String value) {
		setRaw(14, value);
	}

	public String getProperty25() {
		return getRaw(25);
	}

	public void setProperty25(String value) {
		setRaw(25, value);
	}

	public String getProperty15() {
		return getRaw(15);
	}

	public void setProperty15(String value) {
		setRaw(15, value);
	}

	public String getProperty16() {
		return getRaw(16);
	}

	public void setProperty16(String value) {
		setRaw(16, value);
	}

	public String getProperty26() {
		return getRaw(26);
	}

	public void setProperty26(String value) {
		setRaw(26, value);
	}

	public String getProperty19() {
		return getRaw(19);
	}

	public void setProperty19(String value) {
		setRaw(19, value);
	}

	public String getProperty20() {
		return getRaw(20);
	}

	public void setProperty20(String value) {
		setRaw(20, value);
	}

	public String getProperty28() {
		return getRaw(28);
	}

	public void setProperty28(String value) {
		setRaw(28, value);
	}

	public String getProperty29() {
		return getRaw(29);
	}

	public void setProperty29(String value) {
		setRaw(29, value);
	}

	public String getProperty30() {
		return getRaw(30);
	}

	public void setProperty30(String value) {
		setRaw(30, value);
	}

	public String getProperty31() {
		return getRaw(31);
	}

	public void setProperty31(String value) {
		setRaw(31, value);
	}

	public String getProperty32() {
		return getRaw(32);
	}

	public void setProperty32(String value) {
		setRaw(32, value);
	}

	public String getProperty35() {
		return getRaw(35);
	}

	public void setProperty35(String value) {
		setRaw(35, value);
	}

	public String getProperty36() {
		return getRaw(36);
	}

	public void setProperty36(String value) {
		setRaw(36, value);
	}

	public String getProperty34() {
		return getRaw(34);
	}

	public void setProperty34(String value) {
		setRaw(34, value);
	}

	public String getProperty37() {
		return getRaw(37);
	}

	public void setProperty37(String value) {
		setRaw(37, value);
	}

	public String getProperty38() {
		return getRaw(38);
	}

	public void setProperty38(String value) {
		setRaw(38, value);
	}

	public String getProperty39() {
		return getRaw(39);
	}

	public void setProperty39(String value) {
		setRaw(39, value);
	}

	public String getProperty40() {
		return getRaw(40);
	}

	public void setProperty40(String value) {
		setRaw(40, value);
	}

	public String getProperty41() {
		return getRaw(41);
	}

	public void setProperty41(String value) {
		setRaw(41, value);
	}

	public String getProperty43() {
		return getRaw(43);
	}

	public void setProperty43(String value) {
		setRaw(43, value);
	}

	public String getProperty44() {
		return getRaw(44);
	}

	public void setProperty44(String value) {
		setRaw(44, value);
	}

	public String getProperty17() {
		return getRaw(17);
	}

	public void setProperty17(String value) {
		setRaw(17, value);
	}

	public String getProperty46() {
		return getRaw(46);
	}

	public void setProperty46(String value) {
		setRaw(46, value);
	}

	public String getProperty47() {
		return getRaw(47);
	}

	public void setProperty47(String value) {
		setRaw(47, value);
	}

	public String getProperty45() {
		return getRaw(45);
	}

	public void setProperty45(String value) {
		setRaw(45, value);
	}

	public String getProperty48() {
		return getRaw(48);
	}

	public void setProperty48(String value) {
		setRaw(48, value);
	}

	public String getProperty18() {
		return getRaw(18);
	}

	public void setProperty18(String value) {
		setRaw(18, value);
	}

	public String getProperty49() {
		return getRaw(49);
	}

	public void setProperty49(String value) {
		setRaw(49, value);
	}

	public String getProperty50() {
		return getRaw(50);
	}

	public void setProperty50(String value) {
		setRaw(50, value);
	}

	public String getProperty54() {
		return getRaw(54);
	}

	public void setProperty54(String value) {
		setRaw(54, value);
	}

	public String getProperty55() {
		return getRaw(55);
	}

	public void setProperty55(String value) {
		setRaw(55, value);
	}

	public String getProperty56() {
		return getRaw(56);
	}

	public void setProperty56(String value) {
		setRaw(56, value);
	}

	public String getProperty53() {
		return getRaw(53);
	}

	public void setProperty53(String value) {
		setRaw(53, value);
	}

	public String getProperty57() {
		return getRaw(57);
	}

	/**
	 * Same pattern as the other pairs: the write marks the map's cached hash as stale.
	 */
	public void setProperty57(String value) {
		setRaw(57, value);
	}

    private String getRaw(int cssPropertyId) {

        // A missing id yields null rather than an exception.
        return declarations.get(cssPropertyId);
    }

    private void setRaw(int cssPropertyId, String value) {

        // Marks the map dirty, so the next hashCode or equals call recomputes the cached hash.
        declarations.put(cssPropertyId, value);
    }

    @Override
    public boolean equals(Object obj) {
        // When tryCast yields null, equalsDeclarations returns false at its null check.
        return equalsDeclarations(TypeConverter.tryCast(obj, DeclarationBlock.class));
    }

    @Override
    public int hashCode() {

        // Delegates to the map's cached hash, so blocks with the same entries hash alike
        // regardless of insertion order.
        return declarations.hashCode();
    }

    public boolean equalsDeclarations(DeclarationBlock decl2) {

        if (ObjectHelper.referenceEquals(null, decl2)) return false;
        if (ObjectHelper.referenceEquals(this, decl2)) return true;

        // Cheap reject: differing cached hashes prove the contents differ, so the entry-by-entry
        // walk runs only on a hash match.
        if (declarations.hashCode() != decl2.declarations.hashCode()) return false;

        return declarations.equals(decl2.declarations);
    }

    /**
     * Returns the CSS representation of the declaration block.
     *
     * @return CssText
     */
    public String toCss() {

        // An empty block produces empty text instead of an empty rule.
        if (declarations.size() == 0) return StringHelper.EMPTY;

        TextBuilder2 sb = new TextBuilder2();
        for (Map.Entry<Integer, String> entry : declarations) {
            // Compact form with no spaces or newlines: if the table name for an entry's id is "x"
            // and its value is "1", this appends "x:1;".
            sb.appendFormat("{0}:{1};", new Object[]{PropertyNameTable.getName(entry.getKey().intValue()), entry.getValue()});
        }

        return sb.toString();
    }

    /**
     * Renders a CSS rule with the specified name.
     *
     * @param ruleName Name of the CSS rule.
     * @return CssText
     */
    public String toCssWithSelector(String ruleName) {

        if (declarations.size() == 0) return StringHelper.EMPTY;

        TextBuilder2 sb = new TextBuilder2();
        // ruleName is written verbatim, so callers that want a class selector must add the leading
        // "." themselves, as FontFaceWriter.addDeclarations does.
        sb.appendLine(StringHelper.concat(new String[]{ruleName, " {"}));
        for (Map.Entry<Integer, String> entry : declarations) {
            // Each declaration goes on its own tab-indented line ending in the platform newline;
            // ruleName ".c" with one entry named "x" valued "1" gives ".c {", "\tx: 1;", "}".
            sb.appendFormat("\t{0}: {1};{2}",
                                 new Object[]{PropertyNameTable.getName(entry.getKey().intValue()),
                                 entry.getValue(),
                                 Environment2.getNewLine()});
        }

        sb.appendLine("}");

        return sb.toString();
    }

    /**
     * Integer-keyed value map whose iteration and hash drive DeclarationBlock's rendering and
     * equality.
     */
    private static class DeclarationMap implements Iterable<Map.Entry<Integer, String>>
    {
        private Map<Integer, String> values = new LinkedHashMap<Integer, String>();
        /**
         * Starts clean with cachedHash 0, which already equals the XOR hash of an empty map, so no
         * computation is needed until the first put.
         */
        private boolean dirty = false;
        private int cachedHash;

        public void put(int cssPropertyId, String value) {

            // Every put sets dirty, even if it stores the value already there.
            values.put(cssPropertyId, value);
            dirty = true;
        }

        public String get(int cssPropertyId) {

            // A containsKey check followed by get still returns null for a key mapped to null, the
            // same as for a missing key.
            if (values.containsKey(cssPropertyId)) {
                return values.get(cssPropertyId);
            } else {
                return null;
            }
        }

        public int size() {

            return values.size();
        }

        public Iterator<Map.Entry<Integer, String>> iterator() {

            return values.entrySet().iterator();
        }

        @Override
        public boolean equals(Object obj) {

            DeclarationMap d1 = this;
            DeclarationMap d2 = TypeConverter.tryCast(obj, DeclarationMap.class);

            if (ObjectHelper.referenceEquals(null, d2)) return false;

            // Unequal hashes are an early exit; hashCode may recompute on either side here if that
            // side is dirty.
            if (d1.hashCode() != d2.hashCode()) return false;

            // Each entry of this map must exist in d2 with an equal value, where null matches only
            // null.
            for (Map.Entry<Integer, String> entry : d1.values.entrySet()) {
                if (!d2.values.containsKey(entry.getKey())
                		|| (entry.getValue() == null ? d2.values.get(entry.getKey()) != null
                				: !entry.getValue().equals(d2.values.get(entry.getKey())))) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int hashCode() {

            // Recomputes only after a put, so repeated equality checks on an unchanged map reuse
            // cachedHash.
            if (dirty) {
                int result = 0;
                for (Map.Entry<Integer, String> entry : values.entrySet()) {
                    // XOR makes the hash independent of entry order; for example, a key whose hash
                    // is 3 paired with a value whose hash is 5 contributes 3^5 = 6.
                    result ^= entry.getKey().hashCode() ^ (entry.getValue() == null ? 0 : entry.getValue().hashCode());
                }

                cachedHash = result;
                // Cleared only after cachedHash is stored, so the next call returns the fresh
                // value.
                dirty = false;
            }

            return cachedHash;
        }
    }
}
