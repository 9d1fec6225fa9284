/*
 * Keeps a static catalog of preset marker geometries keyed by type 1 to 5, size index 0 to 2 and
 * variant 0 to 2. The static block fills flat path and text-rect arrays for the forward lookups
 * getPath and getTextRect, and a dictionary from path text back to its triple. fitPreset uses that
 * reverse map. When the path is unknown or its height does not match, it falls back to classifying
 * the height-to-width ratio and the text rectangle's proportions.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PathWriter;
import com.belvovio.signature.internal.drawing8.RectangleF2;

class ShapePresets2
{
    /**
     * There are 45 slots: five types times three size indices times three variants. These arrays
     * and the dictionary sit above the static block because Java runs static initializers in
     * textual order; otherwise register would see null.
     */
    private static final String[] paths = new String[3 * 3 * 5];
    private static final String[] textRects = new String[3 * 3 * 5];
    private static final Dictionary<String, PresetInfo> presetsByPath = new Dictionary<String, PresetInfo>();

    /**
     * Indexed by type minus 1, so type 1 maps to the first name and type 5 to the last.
     */
    private static final String[] markerNames = { "msArrowEnd_", "msArrowStealthEnd_", "msArrowDiamondEnd_", "msArrowOvalEnd_", "msArrowOpenEnd_" };

    private static class PresetInfo
    {
        public PresetInfo(byte type, byte sizeIndex, byte variant)
        {
			this.type = type;
			this.sizeIndex = sizeIndex;
			this.variant = variant;
        }

        public final byte type;
        public final byte sizeIndex;
        public final byte variant;
    }

    /**
     * Uses a row-major flat index: for example, type 2, sizeIndex 1, variant 2 gives 9 + 3 + 2 =
     * 14. Types outside 1 to 5 fall outside the 45 slots, and the array access throws.
     */
    private static int indexOf(byte type, byte sizeIndex, byte variant)
    {
        // negative size indices fall back to the middle size
        if (variant < 0) variant = 1;
        if (sizeIndex < 0) sizeIndex = 1;

        return (type - 1) * 3 * 3 + sizeIndex * 3 + variant;
    }

    /**
     * The first registration for a slot wins; later calls that reach a filled index only add a
     * reverse entry. Every marker registration passes -1, -1, which indexOf turns into the 1, 1
     * slot already filled by the sized presets, so markers never change getPath or getTextRect
     * results.
     */
    private static void register(byte type, byte sizeIndex, byte variant, String textRect, String path)
    {
        int index = indexOf(type, sizeIndex, variant);

        if (paths[index] == null)
        {
            paths[index] = path;
            textRects[index] = textRect;
        }

        // The info keeps the caller's sizeIndex and variant, including -1, because indexOf changes
        // only its own parameter copies.
        presetsByPath.addItem(path, new PresetInfo(type, sizeIndex, variant));
    }

    public static String getPath(byte type, byte sizeIndex, byte variant)
    {
        return paths[indexOf(type, sizeIndex, variant)];
    }

    /**
     * Types 1 to 5 get their marker prefix; any other value, including 0 and negatives, gets
     * Marker_.
     */
    public static String getMarkerName(byte type)
    {
        int index = type - 1;

        if (index >= 0 && index < markerNames.length)
        {
            return markerNames[index];
        }
        else
        {
            return "Marker_";
        }
    }

    public static String getTextRect(byte type, byte sizeIndex, byte variant)
    {
        return textRects[indexOf(type, sizeIndex, variant)];
    }

    /**
     * Results come back through the first element of the type, sizeIndex and variant arrays, so
     * each array needs at least one element. A known path whose height is within 3 percent of the
     * expected height keeps all three stored values. Otherwise type keeps the stored value or
     * defaults to 1, and variant and sizeIndex are recomputed.
     */
    public static void fitPreset(String path, String textRect, double width, double height, byte[] type, byte[] sizeIndex, byte[] variant)
    {
        type[0] = -1;
        PresetInfo[] infos = {null};

        boolean tryGetValue = presetsByPath.tryGetValue(StringHelper.normalize(path), infos);
        PresetInfo info = infos[0];
        if (tryGetValue)
        {
            type[0] = info.type;
            sizeIndex[0] = info.sizeIndex;
            variant[0] = info.variant;

            // Expected height is (1 + 2^variant) * width * 1.2, with a negative variant treated as
            // 0. Variant 0 gives 2.4w, 1 gives 3.6w, 2 gives 6w, and a marker's -1 gives 2.4w. For
            // width 10 and variant 1, the height must lie strictly between 34.92 and 37.08.
            double expected = (1 + (1 << MathUtil.max(0, (int)variant[0]))) * width * 1.2;

            if (height > expected * 0.97 && height < expected * 1.03)
            {
                return;
            }
        }

        // Type is still -1 here only when the path was not found.
        if (type[0] == -1)
        {
            type[0] = 1;
        }

        // Variant comes from height/width alone. sizeIndex starts equal to variant and is shifted
        // by the text rectangle's proportions: down for wide rectangles, up for tall ones.
        variant[0] = computeSizeClass(width, height);
        sizeIndex[0] = variant[0];
		RectangleF2 rect = PathWriter.parseRect(textRect).getBounds();
        // Worked case: variant 1 with text bounds 880 by 352 is more than 1.8 times wider than
        // tall, so sizeIndex becomes -1 and is then clamped to 0 below.
        if (rect.getWidth() > rect.getHeight() * 1.8)
        {
            sizeIndex[0] = (byte)(variant[0] - 2);
        }
        else if (rect.getWidth() > rect.getHeight() * 1.2)
        {
            sizeIndex[0] = (byte)(variant[0] - 1);
        }
        else if (rect.getHeight() > rect.getWidth() * 1.8)
        {
            sizeIndex[0] = (byte)(variant[0] + 2);
        }
        else if (rect.getHeight() > rect.getWidth() * 1.2)
        {
            sizeIndex[0] = (byte)(variant[0] + 1);
        }

        // Clamps to 0 to 2, since the shifts can move up to two steps past either end.
        if (sizeIndex[0] < 0) sizeIndex[0] = 0;
        if (sizeIndex[0] > 2) sizeIndex[0] = 2;
    }

    /**
     * Classifies height/width: under 2.5 gives 0, over 4.5 gives 2, and 2.5 to 4.5 inclusive gives
     * 1. For example, width 10 and height 30 give 3 and class 1. A zero width with positive height
     * gives infinity and class 2, while 0/0 gives NaN, which fails both tests and yields 1.
     */
    public static byte computeSizeClass(double width, double height)
    {
        double ratio = height / width;

        if (ratio < 2.5)
        {
            return 0;
        }
        else if (ratio > 4.5)
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    /**
     * The sized presets come first so they own the forward slots. In each sized group the
     * text-rect width grows with variant and the height with sizeIndex, for example 352, 528 and
     * 880 for the triangle.
     */
    static
    {
        //Triangle
		register((byte)(1), (byte)(0), (byte)(0), "0 0 352 352", "m176 0 176 352h-352z");

		register((byte)(1), (byte)(1), (byte)(0), "0 0 352 528", "m176 0 176 528h-352z");
		register((byte)(1), (byte)(2), (byte)(0), "0 0 352 880", "m176 0 176 880h-352z");
		register((byte)(1), (byte)(0), (byte)(1), "0 0 528 352", "m264 0 264 352h-528z");
		register((byte)(1), (byte)(1), (byte)(1), "0 0 528 528", "m264 0 264 528h-528z");
		register((byte)(1), (byte)(2), (byte)(1), "0 0 528 880", "m264 0 264 880h-528z");
		register((byte)(1), (byte)(0), (byte)(2), "0 0 880 352", "m440 0 440 352h-880z");
		register((byte)(1), (byte)(1), (byte)(2), "0 0 880 528", "m440 0 440 528h-880z");
		register((byte)(1), (byte)(2), (byte)(2), "0 0 880 880", "m440 0 440 880h-880z");
		//Open arrow
        register((byte)(5), (byte)(0), (byte)(0), "0 0 616 616", "m308 0 308 561-92 55-216-394-216 394-92-55z");
        register((byte)(5), (byte)(1), (byte)(0), "0 0 616 792", "m308 0 308 721-92 71-216-507-216 507-92-71z");
        register((byte)(5), (byte)(2), (byte)(0), "0 0 616 1056", "m308 0 308 961-92 95-216-676-216 676-92-95z");
        register((byte)(5), (byte)(0), (byte)(1), "0 0 792 616", "m396 0 396 561-119 55-277-394-277 394-119-55z");
        register((byte)(5), (byte)(1), (byte)(1), "0 0 792 792", "m396 0 396 721-119 71-277-507-277 507-119-71z");
        register((byte)(5), (byte)(2), (byte)(1), "0 0 792 1056", "m396 0 396 961-119 95-277-676-277 676-119-95z");
        register((byte)(5), (byte)(0), (byte)(2), "0 0 1056 616", "m528 0 528 561-158 55-370-394-370 394-158-55z");
        register((byte)(5), (byte)(1), (byte)(2), "0 0 1056 792", "m528 0 528 721-158 71-370-507-370 507-158-71z");
        register((byte)(5), (byte)(2), (byte)(2), "0 0 1056 1056", "m528 0 528 961-158 95-370-676-370 676-158-95z");
        //Notched triangle
		register((byte)(2), (byte)(0), (byte)(0), "0 0 352 352", "m176 0 176 352-176-141-176 141z");
		register((byte)(2), (byte)(1), (byte)(0), "0 0 352 528", "m176 0 176 528-176-211-176 211z");
		register((byte)(2), (byte)(2), (byte)(0), "0 0 352 880", "m176 0 176 880-176-352-176 352z");
		register((byte)(2), (byte)(0), (byte)(1), "0 0 528 352", "m264 0 264 352-264-141-264 141z");
		register((byte)(2), (byte)(1), (byte)(1), "0 0 528 528", "m264 0 264 528-264-211-264 211z");
		register((byte)(2), (byte)(2), (byte)(1), "0 0 528 880", "m264 0 264 880-264-352-264 352z");
		register((byte)(2), (byte)(0), (byte)(2), "0 0 880 352", "m440 0 440 352-440-141-440 141z");
		register((byte)(2), (byte)(1), (byte)(2), "0 0 880 528", "m440 0 440 528-440-211-440 211z");
		register((byte)(2), (byte)(2), (byte)(2), "0 0 880 880", "m440 0 440 880-440-352-440 352z");
		//Diamond
		register((byte)(3), (byte)(0), (byte)(0), "0 0 352 352", "m176 0 176 176-176 176-176-176z");
		register((byte)(3), (byte)(1), (byte)(0), "0 0 352 528", "m176 0 176 264-176 264-176-264z");
		register((byte)(3), (byte)(2), (byte)(0), "0 0 352 880", "m176 0 176 440-176 440-176-440z");
		register((byte)(3), (byte)(0), (byte)(1), "0 0 528 352", "m264 0 264 176-264 176-264-176z");
		register((byte)(3), (byte)(1), (byte)(1), "0 0 528 528", "m264 0 264 264-264 264-264-264z");
		register((byte)(3), (byte)(2), (byte)(1), "0 0 528 880", "m264 0 264 440-264 440-264-440z");
		register((byte)(3), (byte)(0), (byte)(2), "0 0 880 352", "m440 0 440 176-440 176-440-176z");
		register((byte)(3), (byte)(1), (byte)(2), "0 0 880 528", "m440 0 440 264-440 264-440-264z");
		register((byte)(3), (byte)(2), (byte)(2), "0 0 880 880", "m440 0 440 440-440 440-440-440z");
		//Circle
		register((byte)(4), (byte)(0), (byte)(0), "0 0 352 352",  "m352 0c0-97-79-176-176-176s-176 79-176 176 79 176 176 176 176-79 176-176z");
		register((byte)(4), (byte)(1), (byte)(0), "0 0 352 528",  "m352 0c0-145-79-264-176-264s-176 119-176 264 79 264 176 264 176-119 176-264z");
		register((byte)(4), (byte)(2), (byte)(0), "0 0 352 880",  "m352 0c0-243-79-440-176-440s-176 197-176 440 79 440 176 440 176-197 176-440z");
		register((byte)(4), (byte)(0), (byte)(1), "0 0 528 352",  "m528 0c0-97-119-176-264-176s-264 79-264 176 119 176 264 176 264-79 264-176z");
		register((byte)(4), (byte)(1), (byte)(1), "0 0 528 528",  "m528 0c0-145-119-264-264-264s-264 119-264 264 119 264 264 264 264-119 264-264z");
		register((byte)(4), (byte)(2), (byte)(1), "0 0 528 880",  "m528 0c0-243-119-440-264-440s-264 197-264 440 119 440 264 440 264-197 264-440z");
		register((byte)(4), (byte)(0), (byte)(2), "0 0 880 352",  "m880 0c0-97-197-176-440-176s-440 79-440 176 197 176 440 176 440-79 440-176z");
		register((byte)(4), (byte)(1), (byte)(2), "0 0 880 528",  "m880 0c0-145-197-264-440-264s-440 119-440 264 197 264 440 264 440-119 440-264z");
		register((byte)(4), (byte)(2), (byte)(2), "0 0 880 880",  "m880 0c0-243-197-440-440-440s-440 197-440 440 197 440 440 440 440-197 440-440z");
        
        //Common markers
		register((byte)(1), (byte)(-1), (byte)(-1), null, "m10 0-10 30h20z");
		register((byte)(1), (byte)(-1), (byte)(-1), null, "m1321 3493h-1321l702-3493z");
		register((byte)(1), (byte)(-1), (byte)(-1), null, "m737 1131h394l-564-1131-567 1131h398l-398 787h1131z");
		register((byte)(1), (byte)(-1), (byte)(-1), null, "m1009 1050-449-1008-22-30-29-12-34 12-21 26-449 1012-5 13v8l5 21 12 21 17 13 21 4h903l21-4 21-13 9-21 4-21v-8z");
		register((byte)(1), (byte)(-1), (byte)(-1), null, "m564 0-564 902h1131z");
		register((byte)(1), (byte)(-1), (byte)(-1), null, "m1127 2120-449-2006-9-42-25-39-38-25-38-8-43 8-38 25-25 39-9 42-449 2006v13l-4 9 9 42 25 38 38 25 42 9h903l42-9 38-25 26-38 8-42v-9z");
        register((byte)(3), (byte)(-1), (byte)(-1), null, "m0 0h10v10h-10z");
		register((byte)(3), (byte)(-1), (byte)(-1), null, "m0 564 564 567 567-567-567-564z");
		register((byte)(5), (byte)(-1), (byte)(-1), null, "m0 2108v17 17l12 42 30 34 38 21 43 4 29-8 30-21 25-26 13-34 343-1532 339 1520 13 42 29 34 39 21 42 4 42-12 34-30 21-42v-39-12l-4 4-440-1998-9-42-25-39-38-25-43-8-42 8-38 25-26 39-8 42z");
		register((byte)(4), (byte)(-1), (byte)(-1), null, "m462 1118-102-29-102-51-93-72-72-93-51-102-29-102-13-105 13-102 29-106 51-102 72-89 93-72 102-50 102-34 106-9 101 9 106 34 98 50 93 72 72 89 51 102 29 106 13 102-13 105-29 102-51 102-72 93-93 72-98 51-106 29-101 13z");
		register((byte)(2), (byte)(-1), (byte)(-1), null, "m1013 1491 118 89-567-1580-564 1580 114-85 136-68 148-46 161-17 161 13 153 46z");
    }
}
