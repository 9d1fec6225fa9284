/*
 * Maps an ARGB color to the index of the nearest palette entry, comparing luma first and ignoring
 * alpha. The constructor gives each entry an integer luma and inserts it with insertSorted into a
 * list kept sorted by luma. White gives 25500, which fits a short. Entries of equal luma are also
 * linked into a ring through next. findClosest binary-searches that array: on an exact luma hit it
 * picks the ring member with the smallest summed channel difference, otherwise the neighbour whose
 * luma is nearer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class ColorPalette3 {
    private final PaletteEntry[] sortedEntries;
    private final int[] palette;

    /**
     * Rejecting null and empty input guarantees that sortedEntries is never empty, which
     * findClosest relies on when it indexes the array.
     */
    public ColorPalette3(int[] entries) {
        if (entries == null) {
            throw new ArgumentNullException2("entries");
        } else if (entries.length == 0) {
            throw new ArgumentOutOfRangeException2("entries", "At least one palette entry should be specified.");
        } else {
            GenericList<ColorPalette3.PaletteEntry> sortedEntryList = new GenericList<>();
            boolean containsNull = false;

            for (int i = 0; i < entries.length; ++i) {
                int entry = entries[i];
                // Integer luma approximation with weights 30/59/11.
                short luma = (short)((entry >> 16 & 255) * 30 + (entry >> 8 & 255) * 59 + (entry & 255) * 11);
                ColorPalette3.PaletteEntry sortedEntry = new ColorPalette3.PaletteEntry();
                sortedEntry.luma = luma;
                sortedEntry.index = i;
                // Once a zero-luma (pure black) entry is in, later zero-luma entries are skipped,
                // so only the first one's index can be returned.
                containsNull = insertSorted(sortedEntryList, sortedEntry, containsNull);
            }

            this.sortedEntries = (ColorPalette3.PaletteEntry[])sortedEntryList.toArray(new ColorPalette3.PaletteEntry[0]);
            this.palette = entries;
        }
    }

    public int findClosest(int argb) {
        int red = argb >> 16 & 255;
        int green = argb >> 8 & 255;
        int blue = argb & 255;
        short luma = (short)(red * 30 + green * 59 + blue * 11);
        int highIndex = this.sortedEntries.length;
        int lowIndex = 0;
        int index = -1;

        while (highIndex != lowIndex) {
            int curIndex = (highIndex + lowIndex) / 2;
            ColorPalette3.PaletteEntry entry = this.sortedEntries[curIndex];
            if (luma != entry.luma) {
                if (luma > entry.luma) {
                    // Rounds the midpoint up, e.g. low 0 and high 3 give 2; with an even sum it
                    // equals curIndex, which is still above lowIndex, so the loop always ends.
                    lowIndex = (int)((double)(highIndex + lowIndex) / 2.0D + 0.5D);
                } else {
                    highIndex = curIndex;
                }
                continue;
            }

            if (entry.next != entry) {
                // Several entries share this luma: pick the one with the smallest RGB distance.
                ColorPalette3.PaletteEntry firstEntry = entry;
                // 765 is 3×255, the largest possible summed difference, so the first ring member
                // always sets index.
                int delta = 765;

                do {
                    int match = this.palette[firstEntry.index];
                    int redDelta = (match >> 16 & 255) - red;
                    int greenDelta = (match >> 8 & 255) - green;
                    int blueDelta = (match & 255) - blue;
                    int totalDelta = MathHelper.abs(redDelta) + MathHelper.abs(greenDelta) + MathHelper.abs(blueDelta);
                    if (totalDelta < delta) {
                        delta = totalDelta;
                        index = firstEntry.index;
                    }

                    firstEntry = firstEntry.next;
                } while (firstEntry.next != entry.next);
            } else {
                index = entry.index;
            }
            break;
        }

        if (index < 0) {
            // No exact match: highIndex is now the insertion point, and past the end the last,
            // brightest entry is the nearest.
            if (highIndex == this.sortedEntries.length) {
                --highIndex;
            } else if (highIndex > 0) {
                // E.g. lumas 1000 and 3000 with query 1800 give differences 1200 and 800, so the
                // lower entry wins; ties keep the upper one, and highIndex 0 keeps the first
                // entry.
                int leftDiff = this.sortedEntries[highIndex].luma - luma;
                int rightDiff = luma - this.sortedEntries[highIndex - 1].luma;
                if (rightDiff < leftDiff) {
                    --highIndex;
                }
            }

            index = this.sortedEntries[highIndex].index;
        }

        return index;
    }

    private static boolean insertSorted(GenericList<ColorPalette3.PaletteEntry> sortedList, ColorPalette3.PaletteEntry newEntry, boolean containsNull) {
        if (!containsNull || newEntry.luma > 0) {
            int count = sortedList.size();
            int lowIndex = 0;
            int highIndex = count;
            newEntry.next = newEntry;

            while (highIndex != lowIndex) {
                int index = (highIndex + lowIndex) / 2;
                ColorPalette3.PaletteEntry entry = sortedList.get_Item(index);
                if (newEntry.luma > entry.luma) {
                    lowIndex = (int)((double)(highIndex + lowIndex) / 2.0D + 0.5D);
                    continue;
                }

                if (newEntry.luma < entry.luma) {
                    highIndex = index;
                    continue;
                }

                // On equal luma the new entry is spliced into the ring just before entry and also
                // inserted at entry's position, so equal lumas sit side by side in the array.
                lowIndex = index;
                // Entries with equal luma are chained in a circular list.
                ColorPalette3.PaletteEntry firstEntry = entry;
                while (firstEntry.next != entry) {
                    firstEntry = firstEntry.next;
                }

                firstEntry.next = newEntry;
                newEntry.next = entry;
                break;
            }

            sortedList.insertItem(lowIndex, newEntry);
        }

        return containsNull || newEntry.luma == 0;
    }

    private static class PaletteEntry {
        public short luma;
        public int index;
        public ColorPalette3.PaletteEntry next;
    }
}
