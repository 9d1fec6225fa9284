/*
 * Holds a name with an integer value and a rank. Sorting orders items by value, while equality and
 * hashing use the name only, so two items with equal values but different names compare as 0 yet
 * are not equal.
 */
package com.belvovio.signature.internal.shapes4;

class RankedItem implements Comparable {
    private String name;
    private int value;
    private int rank;

    RankedItem(String name, int value) {
        this.name = name;
        this.value = value;
    }

    String getName() {
        return this.name;
    }

    int getValue() {
        return this.value;
    }

    void setValue(int value) {
        this.value = value;
    }

    int getRank() {
        return this.rank;
    }

    void setRank(int rank) {
        this.rank = rank;
    }

    // Orders items by descending value.
    public int compareTo(Object other) {
        RankedItem item = (RankedItem)other;
        if (item.getValue() == this.getValue()) {
            return 0;
        } else {
            // Example: an item of value 3 compared with one of value 5 returns 1, so 3 sorts after
            // 5.
            return item.getValue() > this.getValue() ? 1 : -1;
        }
    }

    /**
     * Value and rank are ignored here, and a non-RankedItem argument makes the cast throw.
     */
    public boolean equals(Object other) {
        RankedItem item = (RankedItem)other;
        return this.getName().equals(item.getName());
    }

    public int hashCode() {
        return this.name.hashCode();
    }
}
