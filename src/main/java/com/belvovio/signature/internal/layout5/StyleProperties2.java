/*
 * Stores style values by integer key with inheritance. Each instance has its own map and an
 * optional parent, and get looks a key up locally, then in each ancestor, then in one static table
 * of defaults shared by all instances. set2 writes only the local map, so it can shadow an
 * ancestor or a default but never alters either.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

final class StyleProperties2 {
    /**
     * Defaults are filled once below; key 9 has no entry, and key 4 starts at -Double.MAX_VALUE.
     */
    private static DashPatternMap<Object> defaults;

    static {
        (defaults = new DashPatternMap<Object>()).set(0, 90.0D);
        defaults.set(1, Boolean.TRUE);
        defaults.set(2, Boolean.TRUE);
        defaults.set(3, 0);
        defaults.set(4, -1.7976931348623157E308D);
        defaults.set(5, Boolean.FALSE);
        defaults.set(6, 0);
        defaults.set(7, Boolean.FALSE);
        defaults.set(8, Boolean.FALSE);
        defaults.set(10, Boolean.FALSE);
        defaults.set(11, Boolean.FALSE);
        defaults.set(12, 0);
        defaults.set(13, Boolean.FALSE);
        defaults.set(14, Double.NaN);
        defaults.set(15, "");
        defaults.set(16, Double.NaN);
        defaults.set(17, Double.NaN);
        defaults.set(18, Boolean.FALSE);
        defaults.set(19, Double.NaN);
        defaults.set(20, "");
        defaults.set(21, 100);
        defaults.set(22, Boolean.FALSE);
        defaults.set(23, 0.0D);
        defaults.set(24, Boolean.TRUE);
        defaults.set(25, 0);
        defaults.set(26, Double.NaN);
        defaults.set(27, -1);
        defaults.set(28, Boolean.FALSE);
        defaults.set(29, 0);
        defaults.set(30, 0);
        defaults.set(31, 12);
        defaults.set(32, Boolean.FALSE);
        defaults.set(33, Boolean.FALSE);
        defaults.set(34, Boolean.FALSE);
        defaults.set(35, Double.NaN);
        defaults.set(36, Boolean.FALSE);
        defaults.set(37, Double.NaN);
        defaults.set(38, Double.NaN);
        defaults.set(39, 0);
        defaults.set(40, 0);
        defaults.set(41, Boolean.FALSE);
        defaults.set(42, 0);
        defaults.set(43, Boolean.FALSE);
        defaults.set(44, Boolean.FALSE);
        defaults.set(45, Boolean.FALSE);
        defaults.set(46, 0);
        defaults.set(47, Boolean.FALSE);
        defaults.set(48, 0);
        defaults.set(49, 0);
        defaults.set(50, 0);
        defaults.set(51, Boolean.FALSE);
        defaults.set(52, Double.NaN);
        defaults.set(53, 0);
        defaults.set(54, 0);
        defaults.set(55, Double.NaN);
        defaults.set(56, Boolean.FALSE);
        defaults.set(57, Boolean.FALSE);
        defaults.set(58, Boolean.FALSE);
        defaults.set(59, Boolean.TRUE);
        defaults.set(60, Boolean.FALSE);
        defaults.set(61, Boolean.FALSE);
        defaults.set(62, 0);
        defaults.set(63, 0);
        defaults.set(64, Boolean.FALSE);
        defaults.set(65, Boolean.TRUE);
        defaults.set(66, 0.0D);
    }

    private DashPatternMap<Object> values = new DashPatternMap<Object>();
    private StyleProperties2 parent;

    /**
     * Only the reference is stored, so later changes to the parent's values show through get.
     */
    final void setParent(StyleProperties2 parent) {
        this.parent = parent;
    }

    final Object getLocal(int key) {
        return values.get(key);
    }

    // Walks up the parent chain; falls back to the defaults when no ancestor defines the key.
    final Object get(int key) {
        // A null from getLocal counts as unset and moves the search to the parent. If a child
        // lacks key 3 and its parent holds 5, get(3) returns 5; if neither holds it, the default 0
        // comes back. The chain must end at an instance with no parent, since the loop stops only
        // there or at a hit.
        StyleProperties2 current;
        Object value;
        for (current = this; (value = current.getLocal(key)) == null; current = current.parent) {
            if (current.parent == null) {
                return defaults.get(key);
            }
        }

        return value;
    }

    final void set2(int key, Object value) {
        values.set(key, value);
    }
}
