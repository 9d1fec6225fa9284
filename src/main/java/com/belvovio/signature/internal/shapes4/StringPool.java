/*
 * Interns strings in a chained hash table, so that equal text, whether given as a String or as a
 * char range, yields one shared String instance. Both intern overloads compute the same hash for
 * the same characters, so an entry added by one is found by the other. The bucket count is always
 * a power of two, mask is that count minus one, and the table doubles once the entry count reaches
 * the bucket count.
 */
package com.belvovio.signature.internal.shapes4;

class StringPool {
    private int mask = 31;
    private Entry[] buckets;
    private int count;
    private int hashSeed;

    public StringPool() {
        buckets = new Entry[mask + 1];
        double dateValue = CellsHelper.getDoubleFromDateTime(DateTime.getNow(), false);
        hashSeed = (int) (dateValue - (long) (dateValue));
        hashSeed *= 24 * 3600 * 1_000;
    }

    public String intern(String value) {
        // null and empty input both return "" and are never stored.
        if (value == null) {
            return "";
        }

        int length = value.length();
        if (length == 0) {
            return "";
        }

        int hashCode = hashSeed + length;
        for (int i = 0; i < value.length(); i++) {
            hashCode += (hashCode << 7) ^ value.charAt(i);
        }

        // final avalanche
        hashCode -= hashCode >> 17;
        hashCode -= hashCode >> 11;
        hashCode -= hashCode >> 5;

        // The low bits of the hash pick the bucket, and a match needs both the full hash and equal
        // text.
        Entry e = buckets[hashCode & mask];
        while (e != null) {
            if (e.hash == hashCode && e.value.equals(value)) {
                return e.value;
            }
            e = e.next;
        }

        return addEntry(value, hashCode);
    }

    public String intern(char[] value, int i, int len) {
        if (len == 0) {
            return "";
        }

        int hashCode = hashSeed + len;
        hashCode += (hashCode << 7) ^ value[i];
        for (int j = i + 1, end = i + len; j < end; j++) {
            hashCode += (hashCode << 7) ^ value[j];
        }

        // final avalanche
        hashCode -= hashCode >> 17;
        hashCode -= hashCode >> 11;
        hashCode -= hashCode >> 5;

        Entry e = buckets[hashCode & mask];
        while (e != null) {
            if (e.hash == hashCode && contentEquals(e.value, value, i, len)) {
                return e.value;
            }
            e = e.next;
        }

        // Only a miss copies the characters into a new String.
        return addEntry(new String(value, i, len), hashCode);
    }

    private String addEntry(String str, int hashCode) {
        int ind = hashCode & mask;
        Entry e = new Entry(str, hashCode, buckets[ind]);
        buckets[ind] = e;
        // With 32 buckets, adding the 32nd entry (count goes from 31 to 32) triggers a resize to
        // 64 buckets and mask 63.
        if (count++ == mask) {
            resize();
        }

        return e.value;
    }

    private void resize() {
        int newMask = mask * 2 + 1;
        Entry[] oldTable = buckets;
        Entry[] newTable = new Entry[newMask + 1];

        for (int j = 0; j < oldTable.length; j++) {
            Entry e = oldTable[j];
            while (e != null) {
                // Entries are relinked using their stored hash, so no hash is recomputed, and each
                // chain's order may reverse.
                int ind = e.hash & newMask;
                Entry next = e.next;
                e.next = newTable[ind];
                newTable[ind] = e;
                e = next;
            }
        }

        this.buckets = newTable;
        this.mask = newMask;
    }

    private static boolean contentEquals(String str, char[] value, int i, int len) {
        if (str.length() != len) {
            return false;
        }

        for (int j = 0; j < str.length(); j++) {
            if (str.charAt(j) != value[i + j]) {
                return false;
            }
        }

        return true;
    }

    private class Entry {
        final String value;
        final int hash;
        Entry next;

        public Entry(String value, int hash, Entry next) {
            this.value = value;
            this.hash = hash;
            this.next = next;
        }
    }
}
