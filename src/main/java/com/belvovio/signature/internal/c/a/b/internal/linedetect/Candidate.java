/*
 * Holds one detection result: a box with a score, a validity flag that starts false, and level and
 * scale that start at 1.
 */
package com.belvovio.signature.internal.c.a.b.internal.linedetect;

import com.belvovio.signature.internal.drawing4.Rect2;

public class Candidate {
    public float score = 0;
    public boolean valid = false;
    public Rect2 box = new Rect2(0, 0, 0, 0);
    public int level = 1;
    public float scale = 1;

    public Candidate() {}

    public Candidate(Rect2 box, float score) {
        this.box = box;
        this.score = score;
    }

}
