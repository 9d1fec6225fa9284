/*
 * Maps LaTeX size commands to point sizes and snaps arbitrary sizes onto those points. fitSize
 * compares the input against the constants' points in ascending order and returns a smaller
 * constant's points for each band.
 */
package com.belvovio.signature.internal.c.a.pd.internal.processor;

import java.util.LinkedList;
import java.util.List;

public enum FontSize {
    Tiny("\\tiny", 5),
    Small("\\small", 9),
    Normalsize("\\normalsize", 10),
    LargeSmall("\\large", 12),
    LargeMedium("\\Large", 14),
    LargeBig("\\LARGE", 17),
    HugeSmall("\\huge", 20),
    HugeBig("\\Huge", 25);
    private final static List<FontSize> registry;
    private final String command;
    private final int points;

    static {
        registry = new LinkedList<FontSize>();
    }

    FontSize(String command, int points) {
        this.command = command;
        this.points = points;
    }

    public static Iterable<FontSize> getRegistry() {
        return registry;
    }

    public int getPoints() {
        return points;
    }

    public static float fitSize(float size) {
        // Zero or negative sizes throw IllegalArgumentException.
        if (size <= 0) {
            throw new IllegalArgumentException("Specified size can't be less than zero");
        }

        // Traced: any size up to 10 gives 5, 11 gives 9, 14 gives 10, 15 gives 12, 18 gives 14,
        // and anything above 17 and past 20 gives 17.
        if (size <= Small.getPoints()) {
            return Tiny.getPoints();
        } else if (size <= Normalsize.getPoints()) {
            return Tiny.getPoints();
        } else if (size <= LargeSmall.getPoints()) {
            return Small.getPoints();
        } else if (size <= LargeMedium.getPoints()) {
            return Normalsize.getPoints();
        } else if (size <= LargeBig.getPoints()) {
            return LargeSmall.getPoints();
        } else if (size <= HugeSmall.getPoints()) {
            return LargeMedium.getPoints();
        } else if (size <= HugeBig.getPoints()) {
            return LargeBig.getPoints();
        } else {
            return LargeBig.getPoints();
        }
    }

    public String getCommand() {
        return command;
    }
}
