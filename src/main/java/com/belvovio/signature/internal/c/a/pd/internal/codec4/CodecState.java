package com.belvovio.signature.internal.c.a.pd.internal.codec4;

/**
 * Static state shared by every caller and not synchronized. reset leaves active untouched.
 */
class CodecState {
    private static int mode;
    private static boolean ready;
    private static boolean active;
    private static int count;

    static {
        reset();
    }

    static void reset() {
        mode = 0x30;
        ready = true;
        count = 0;
    }

    /**
     * Gives 256 only for mode 128 with ready false. Everything else, including the state right
     * after reset, gives 4096.
     */
    static int getLimit() {
        if (mode == 128 && !ready) {
            return 256;
        } else {
            return 4096;
        }
    }

    static int getCount() {
        return count;
    }

    static void setCount(int value) {
        count = value;
    }

    static int getMode() {
        return mode;
    }

    static void setMode(int value) {
        mode = value;
    }

    static boolean getReady() {
        return ready;
    }

    static void setReady(boolean value) {
        ready = value;
    }

    static boolean getActive() {
        return active;
    }

    static void setActive(boolean value) {
        active = value;
    }
}
