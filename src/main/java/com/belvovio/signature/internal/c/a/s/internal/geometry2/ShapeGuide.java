/*
 * Holds a scale, a step count and a Triple context. copy builds a fresh instance through the
 * three-argument constructor, and cloneT returns copy, so cloning and copying go through one path.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.util2.KeywordTable;

public final class ShapeGuide implements IGenericCloneable
{
    private int scale;
    private int steps;
    private Triple context;

    private static final KeywordTable PRESET_NAMES = new KeywordTable(
            "balanced",
            "brightRoom",
            "chilly",
            "contrasting",
            "flat",
            "flood",
            "freezing",
            "glow",
            "harsh",
            "legacyFlat1",
            "legacyFlat2",
            "legacyFlat3",
            "legacyFlat4",
            "legacyHarsh1",
            "legacyHarsh2",
            "legacyHarsh3",
            "legacyHarsh4",
            "legacyNormal1",
            "legacyNormal2",
            "legacyNormal3",
            "legacyNormal4",
            "morning",
            "soft",
            "sunrise",
            "sunset",
            "threePt",
            "twoPt",
            "b",
            "bl",
            "br",
            "l",
            "r",
            "t",
            "tl",
            "tr");


    public ShapeGuide()
    {
        this.scale = 25;
        this.steps = 1;
        this.context = Triple.zero().copy();
    }

    public ShapeGuide(int scale, int steps, Triple context)
    {
        this.scale = scale;
        this.steps = steps;
        // Stores the result of context.copy() instead of the argument itself; a null context makes
        // this line throw NullPointerException.
        this.context = context.copy();
    }

    public ShapeGuide copy()
    {
        // Because this goes through the three-argument constructor, the new guide's context is the
        // result of copy() called on this guide's context.
        return new ShapeGuide(
                this.scale,
                this.steps,
                this.context);
    }

    @Override
    public Object cloneT()
    {
        return this.copy();
    }
}
