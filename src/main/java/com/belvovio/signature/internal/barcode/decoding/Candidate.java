/*
 * Holds one decoded symbol guess: the pattern, its kind, a position and a score where higher is
 * better. Constructors either take these directly or derive the score from a raw distance and look
 * the position up in CodeTables, while better and scoreOf compare guesses and treat null as
 * absent.
 */
package com.belvovio.signature.internal.barcode.decoding;

class Candidate {
    public Candidate() {

    }

    public Candidate(int pattern, int group, int ean8Code, float score) {
        this.index = pattern;
        this.kind = group;
        this.position = ean8Code;
        this.score = score;
    }

    public Candidate(int pattern, int bits, float score)
    {
        this.index = pattern;
        this.kind = bits;
        // Maps a distance of 0 to 1.0 and 17 to 0; a distance of 3.4 gives 0.8.
        float st = (17.0F - score) / 17.0F;
        // Only kinds 0, 3 and 6 are looked up, in table kind/3; otherwise, or if the lookup fails,
        // position stays -1 and score stays 0.
        if (this.kind == 0 || this.kind == 3 || this.kind == 6) {

            Integer[] value = {0};
            boolean result = CodeTables.tables[kind/3].lookup(pattern, value);
            int posR = value[0];
            if (result)
            {
                this.position = posR;
                this.score = st;
            }
        }
    }

    public Candidate(int pattern, float score)
    {
        this.index = pattern;
        float st = (17.0F - score) / 17.0F;
        // Tries every table without stopping, so when several match, the last one sets kind and
        // position.
        for (int i = 0; i < 3; i++) {
            Integer[] value = {0};
            boolean result = CodeTables.tables[i].lookup(pattern, value);
            int posR = value[0];
            if (result) {
                this.kind = i * 3;
                this.position = posR;
                this.score = st;
            }
        }
    }

    public Candidate(Candidate candidate)
    {
        index = candidate.index;
        kind = candidate.kind;
        position = candidate.position;
        score = candidate.score;
    }

    public static Candidate better(Candidate a, Candidate b) {
        if (null == a && null == b) {
            return null;
        } else if (null == a || null == b) {
            if (null != a) {
                return a;
            } else if (null != b) {
                return b;
            }
        }
        // Ties go to a.
        if (b.score <= a.score) {
            return a;
        }
        return b;
    }

    public static float scoreOf(Candidate a) {
        if (null == a) {
            return 0;
        }
        return a.score;
    }

    public int index = -1;
    public int kind = -1;
    public int position = -1;
    public float score = 0;
}
