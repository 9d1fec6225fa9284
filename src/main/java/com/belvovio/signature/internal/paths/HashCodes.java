/*
 * Combines the hash codes of any number of objects using the multiply-by-31 scheme.
 */
package com.belvovio.signature.internal.paths;

public class HashCodes {

    public static int hashOf(Object... args) {
        return combineHashes(args);
    }

    /**
     * A null array gives 0, an empty one gives 1, and null elements add 0.
     */
    public static int combineHashes(Object[] args) {
        if (args == null) {
            return 0;
        }

        int h = 1;
        for (Object arg : args) {
            h = 31 * h + ((arg == null) ? 0 : arg.hashCode());
        }
        return h;
    }

}
