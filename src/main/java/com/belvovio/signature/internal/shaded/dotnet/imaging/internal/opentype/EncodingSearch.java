package com.belvovio.signature.internal.shaded.dotnet.imaging.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// Collects code values from the output of an encoding context.
class EncodingSearch {
    /// The encoding context whose output is read.
    private EncodingContext context;

    /**
     * Initializes a new instance of the EncodingSearch class
     * with the specified encoding context.
     *
     * @param context The encoding context to read from.
     */
    EncodingSearch(EncodingContext context) {
        this.context = context;
    }

    /**
     * Collects the unsigned values of the first half of the context output.
     * The first slot starts as the sum of both arguments.
     *
     * @param typeFlag    First value of the sum stored in the first slot.
     * @param versionFlag Second value of the sum stored in the first slot.
     * @return An array as long as the output, holding the collected values.
     */
    int[] collectCodes(long typeFlag, long versionFlag) {
        // The result is as long as the output. An empty output makes result[0] out of range.
        int[] result = new int[(int) this.context.getOutput().getLength()];

        result[0] = TypeHelper.toInt(Long.valueOf(TypeHelper.toLong(Long.valueOf(typeFlag), 10) + TypeHelper.toLong(Long.valueOf(versionFlag), 10)), 10);
        // Only a non-empty, readable output is scanned. Otherwise slot 0 keeps the sum.
        if (this.context.getOutput().getLength() > 0L && this.context.getOutput().canRead()) {
            // Scans the first length / 2 + 1 bytes: an output of 6 bytes gives 4.
            int count = TypeHelper.toInt(Long.valueOf(this.context.getOutput().getLength()), 11) / 2 + 1;
            byte[] array = this.context.getOutput().toArray();

            for (int i = 0; i < count; i++) {
                // Needs the secondary state of the context to be set, with codes at least count
                // long.
                if (TypeHelper.toInt(Byte.valueOf(array[i]), 6) != TypeHelper.toInt(Byte.valueOf(TypeHelper.toByte(Integer.valueOf(this.context.getSecondary().getCodes()[i]), 9)), 6)) {
                    CodecState.setCounter(150);
                }

                result[i] = TypeHelper.toInt(Byte.valueOf(array[i]), 6);
            }

            // Disables the shared CodecState after any scan.
            CodecState.setEnabled(false);
        }

        return result;
    }

    /**
     * Get the current context associated with this search.
     */
    EncodingContext getContext() {
        return context;
    }

    /**
     * Set or update the context associated with this search.
     *
     * @param context The new context to assign.
     */
    void setContext(EncodingContext context) {
        this.context = context;
    }
}
