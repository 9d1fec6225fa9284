package com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing8.ShapeType2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

public class VendorPrefixes {

    /**
     * The known vendor prefixes.
     */
    private static volatile IGenericList<VendorPrefix> prefixes;

    /**
     * Lock for thread synchronization.
     */
    private static Object lock = new Object();

    /**
     * Gets the collection of prefixes.
     */
    public static IGenericList<VendorPrefix> getPrefixes() {
        // The outer test skips locking once the list exists. The inner test stops two threads that
        // passed the outer test from both building it.
        if (prefixes == null) {
            synchronized (lock) {
                if (prefixes == null) {
                    IGenericList<VendorPrefix> prefixes = new GenericList<VendorPrefix>();
                    // List order is match order: the first entry with a spelling that starts the
                    // name wins.
                    prefixes.addItem(new VendorPrefix(ShapeType2.MICROSOFT, "-ms-", "mso-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.MOZILLA, "-moz-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.OPERA, "-o-", "-xv-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.ATSC, "-atsc-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.WAP, "-wap-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.KHTML, "-khtml-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.WEBKIT, "-webkit-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.PRINCE, "prince-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.AH, "-ah-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.HP, "-hp-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.RO, "-ro-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.RIM, "-rim-"));
                    prefixes.addItem(new VendorPrefix(ShapeType2.TC, "-tc-"));
                    VendorPrefixes.prefixes = prefixes;
                }
            }
        }
        return prefixes;
    }

    /**
     * Strips the vendor prefix if available.
     * @param name The name of the property.
     * @param prefix The prefix of the property.
     * @param result The name of the property without the prefix.
     * @return A value indicating if a prefix was available or not.
     */
    public static boolean stripVendorPrefix(String name, ShapeType2[] prefix, String[] result) {
        // Throws for a null or empty name. A name that cannot start a listed prefix skips the
        // search and comes back unchanged with NONE.
        if (name.charAt(0) != '-' && name.charAt(0) != 'm' && name.charAt(0) != 'p') {
            result[0] = name;
            prefix[0] = ShapeType2.NONE;
            return false;
        }

        // prefix and result are one-element out-parameters, so each array needs at least one slot.
        Iterator<VendorPrefix> iterator = VendorPrefixes.getPrefixes().iterator();
        try {
            while (iterator.hasNext()) {
                VendorPrefix vendorPrefix = iterator.next();
                if (vendorPrefix.matchPrefix(name, result)) {
                    prefix[0] = vendorPrefix.getPrefixType();
                    return true;
                }
            }
        } finally {
            // Runs on every exit, including the early return on a match, so a disposable iterator
            // is always released.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // This overwrite is needed because a failed matchPrefix leaves null in result; the
        // unmatched name is returned unchanged.
        result[0] = name;
        prefix[0] = ShapeType2.NONE;

        return false;
    }

    /**
     * A vendor prefix type and its possible spellings.
     */
    public static class VendorPrefix {

        /**
         * Holds the type of the prefix.
         */
        private ShapeType2 prefixType = new ShapeType2();

        /**
         * Holds the prefixes for the type.
         */
        private String[] prefixStrings;

        /**
         * Creates a new prefix.
         * @param prefixType The type of the prefix.
         * @param prefixStrings Possible values for this prefix.
         */
        public VendorPrefix(ShapeType2 prefixType, String... prefixStrings) {
            this.prefixType = prefixType;
            this.prefixStrings = prefixStrings;
        }

        /**
         * Gets the prefix type.
         */
        public ShapeType2 getPrefixType() {
            return prefixType;
        }

        /**
         * Matches the given name with the prefixes.
         * @param name       The name to check for a prefix.
         * @param baseResult The base name if a prefix was found, the name itself if it cannot start
         *                   a listed prefix, or null otherwise.
         * @return The value indicating if a prefix was found or not.
         */
        public boolean matchPrefix(String name, String[] baseResult) {
            if (name.charAt(0) != '-' && name.charAt(0) != 'm' && name.charAt(0) != 'p') {
                baseResult[0] = name;
                prefixType = ShapeType2.NONE;
                return false;
            }

            // The first spelling that starts the name wins, and the rest of the name is the base:
            // "-webkit-transform" gives "transform".
            for (String prefix : prefixStrings) {
                if (StringHelper.startsWith(name, prefix)) {
                    baseResult[0] = StringHelper.substring(name, prefix.length());
                    return true;
                }
            }

            // null tells the caller that none of this entry's spellings matched.
            baseResult[0] = null;
            return false;
        }
    }
}
