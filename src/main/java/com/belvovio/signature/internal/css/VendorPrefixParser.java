package com.belvovio.signature.internal.css;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class VendorPrefixParser {
    /**
     * Built lazily on first use and reached only through the synchronized getter.
     */
    private static ItemList<VendorPrefixEntry> prefixTable;

    /**
	 * Gets the prefix table.
	 *
	 * @return the prefix table
	 */
    private synchronized static ItemList<VendorPrefixEntry> getPrefixTable() {
        if (prefixTable == null) {
            prefixTable = new ItemList2<>();
            // Entries are tried in insertion order and the first matching prefix wins, so
            // reordering these lines changes which vendor is reported.
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Ms, "-ms-", "mso-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Moz, "-moz-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.O, "-o-", "-xv-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Atsc, "-atsc-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Wap, "-wap-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Khtml, "-khtml-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Webkit, "-webkit-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Prince, "prince-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Ah, "-ah-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Hp, "-hp-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Ro, "-ro-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Rim, "-rim-"));
            prefixTable.addItem(new VendorPrefixEntry(CssVendor.Tc, "-tc-"));
        }
        return prefixTable;
    }

    /**
	 * Extracts a vendor prefix from a property or value.
	 *
	 * @param name       The name or value to be extracted.
	 * @param vendor The vendor that was extracted, CssVendor.None if name does not start with a vendor prefix
	 * @param strippedName  The part of the name without the vendor prefix.
	 * @return true if a vendor prefix was extracted from the name.
	 */
    public static boolean extractVendorPrefix(String name, CssVendor[] vendor, String[] strippedName) {
        // Cheap first-character test that skips the table scan for ordinary names.
        if (name.charAt(0) != '-' && name.charAt(0) != 'm' && name.charAt(0) != 'p') {
            strippedName[0] = name;
            vendor[0] = CssVendor.None;
            return false;
        }

        Iterator iterator = getPrefixTable().iterator();
        while (iterator.hasNext()) {
            VendorPrefixEntry entry = (VendorPrefixEntry) iterator.next();
            // matchPrefix writes strippedName[0] even on a miss, so the fallback below has to
            // restore it.
            if (entry.matchPrefix(name, strippedName)) {
                vendor[0] = entry.getVendor();
                return true;
            }
        }

        // No entry matched, so the caller gets the whole name back unchanged.
        strippedName[0] = name;
        vendor[0] = CssVendor.None;
        return false;
    }


    /**
     * Pairs one vendor with one or more prefix strings that all map to it.
     */
    static class VendorPrefixEntry {
        private CssVendor vendor = new CssVendor();
        private String[] prefixes;

        public VendorPrefixEntry(CssVendor source, String... prefixes) {
            vendor = source;
            this.prefixes = prefixes;
        }

        public CssVendor getVendor() {
            return vendor;
        }

        /**
		 * @return true if prefix was found
		 */
        public boolean matchPrefix(String name, String[] strippedName) {
            if (name.charAt(0) != '-' && name.charAt(0) != 'm' && name.charAt(0) != 'p') {
                strippedName[0] = name;
                vendor = CssVendor.None;
                return false;
            }

            for (String prefix : prefixes) {
                if (StringUtils.startsWith(name, prefix)) {
                    strippedName[0] = StringUtils.substring(name, prefix.length());
                    return true;
                }
            }
            strippedName[0] = null;
            return false;
        }
    }

}
