package com.belvovio.signature.internal.gif.lzw;

/**
 * Yields row indices in GIF interlace order: every 8th row from 0,
 * every 8th from 4, every 4th from 2, then every 2nd from 1.
 */
public class LzwCodeGenerator  {
    /**
     * Only values up to limit - 1 are returned. When a stage passes that bound, the next stage
     * starts counting from the current count.
     */
    private final int limit;
    private int stage;
    private int mark;
    private int count;

    public LzwCodeGenerator(int initialCodeSize) {
        this.limit = initialCodeSize;
        this.stage = 1;
    }

    /**
     * For limit 10 the sequence is 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
     */
    public final int nextCode() {
        int lzwCode;

        while (true) {
            lzwCode = computeCodeSize();
            if (lzwCode <= limit - 1) {
                break;
            }
            stage++;
            mark = count;
        }

        count++;
        return lzwCode;
    }

    private int computeCodeSize() {
        int workingCount = count;

        switch (stage) {
            case 1:
                return workingCount * 8;
            case 2:
                return 8 * (workingCount - mark) + 4;
            case 3:
                return 4 * (workingCount - mark) + 2;
            default:
                return 2 * (workingCount - mark) + 1;
        }
    }
}
