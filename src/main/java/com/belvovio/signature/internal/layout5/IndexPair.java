/*
 * Holds an int id and rank, with value equality and a hash built from both. The fields have no
 * setters. The no-argument constructor gives (0, 0), and EMPTY uses Integer.MIN_VALUE for both
 * fields.
 */
package com.belvovio.signature.internal.layout5;

final class IndexPair {
    static IndexPair EMPTY = new IndexPair(Integer.MIN_VALUE, Integer.MIN_VALUE);
    private int id;
    private int rank;

    public IndexPair() {
    }

    IndexPair(int page, int order) {
        this.id = page;
        this.rank = order;
    }

    final int getId() {
        return id;
    }

    final int getRank() {
        return rank;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        return matches((IndexPair) obj);
    }

    private boolean matches(IndexPair other) {
        return id == other.id && rank == other.rank;
    }

    @Override
    public final int hashCode() {
        // Example: id 1, rank 2 gives 397 ^ 2 = 399.
        return id * 397 ^ rank;
    }

    /**
     * a must not be null, and b is dereferenced too. Unlike equals, this does not check the class.
     */
    public static boolean areEqual(IndexPair a, IndexPair b) {
        return a.matches(b);
    }
}
