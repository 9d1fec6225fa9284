/*
 * Holds the fixed tables and helpers for preset fills: it maps numeric texture and pattern ids to
 * resource names, display labels and base colors, and loads the matching embedded images.
 * detectPatternId and convertPatternIndex turn an image or a format code into a pattern id, and
 * toLegacyPatternId maps such ids back to the source index. Loaded images go into one shared byte
 * cache, and a default theme is loaded on first need. presetColor and presetColorIndex turn theme
 * color indices into colors and back. lighten, darken and toByteFromFactor do per-channel RGB
 * arithmetic.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.ResourceLoader;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

/**
 * Only static members; all mutable state is the shared cache, the default theme and their lock
 * objects at the end of the class.
 */
final class FillPresets
{
    /**
     * Maps each of 24 fixed hash values to a distinct texture id from 1 to 24, so any non-negative
     * result is valid for presetTextureName, presetTextureLabel and presetTextureColor.
     */
    static int textureIdForHash(final int hash)
    {
        switch (hash)
        {
            case (2106835803): {
                return 5;
            }
            case (1956607870): {
                return 4;
            }
            case (1905506180): {
                return 12;
            }
            case (1616950334): {
                return 3;
            }
            case (1376628040): {
                return 8;
            }
            case (1363902298): {
                return 18;
            }
            case (1265578227): {
                return 1;
            }
            case (1238806992): {
                return 6;
            }
            case (732990073): {
                return 20;
            }
            case (580622167): {
                return 9;
            }
            case (435772622): {
                return 2;
            }
            case (167950425): {
                return 17;
            }
            case (117884837): {
                return 10;
            }
            case (-85068313): {
                return 21;
            }
            case (-138862260): {
                return 11;
            }
            case (-444055046): {
                return 16;
            }
            case (-644631200): {
                return 24;
            }
            case (-968723007): {
                return 15;
            }
            case (-994115862): {
                return 7;
            }
            case (-1299543104): {
                return 19;
            }
            case (-1407464916): {
                return 13;
            }
            case (-1437275498): {
                return 23;
            }
            case (2063077389): {
                return 22;
            }
            case (-2101496606): {
                return 14;
            }
            // Unknown hashes give -1, which the texture-name methods reject with an exception, so
            // callers must test for it first.
            default: {
                return -1;
            }
        }
    }

    /**
     * Returns the resource file stem for texture ids 1 to 24, in the same order as
     * presetTextureLabel; loadPresetTexture uses the result as both cache key and part of the
     * resource path.
     */
    static String presetTextureName(final int presetId)
    {
        switch (presetId)
        {
            case 1:
                return "BlueTissuePaper";
            case 2:
                return "Bouquet";
            case 3:
                return "BrownMarble";
            case 4:
                return "Canvas";
            case 5:
                return "Cork";
            case 6:
                return "Denim";
            case 7:
                return "FishFossil";
            case 8:
                return "Granite";
            case 9:
                return "GreenMarble";
            case 10:
                return "MediumWood";
            case 11:
                return "Newsprint";
            case 12:
                return "Oak";
            case 13:
                return "PaperBag";
            case 14:
                return "Papyrus";
            case 15:
                return "Parchment";
            case 16:
                return "PinkTissuePaper";
            case 17:
                return "PurpleMesh";
            case 18:
                return "RecycledPaper";
            case 19:
                return "Sand";
            case 20:
                return "Stationery";
            case 21:
                return "Walnut";
            case 22:
                return "WaterDroplets";
            case 23:
                return "WhiteMarble";
            case 24:
                return "WovenMat";
            default:
                // Any id outside 1 to 24, including -1 from textureIdForHash, ends here.
                throw new IllegalArgumentException(
                    "The specified texture is out of range.\r\nParameter name: presetTexture");
        }
    }

    /**
     * Returns the resource file stem for pattern ids 1 to 55; loadPattern uses it as cache key and
     * path part.
     */
    static String patternName(final int patternId)
    {
        switch (patternId)
        {
            case 1:
                return "10Percent";
            case 2:
                return "20Percent";
            case 3:
                return "25Percent";
            case 4:
                return "30Percent";
            case 5:
                return "40Percent";
            case 6:
                return "50Percent";
            case 7:
                return "5Percent";
            case 8:
                return "60Percent";
            case 9:
                return "70Percent";
            case 10:
                return "75Percent";
            case 11:
                return "80Percent";
            case 12:
                return "90Percent";
            case 13:
                return "Cross";
            case 14:
                return "DarkDownwardDiagonal";
            case 15:
                return "DarkHorizontal";
            case 16:
                return "DarkUpwardDiagonal";
            case 17:
                return "DarkVertical";
            case 18:
                return "DashedDownwardDiagonal";
            case 19:
                return "DashedHorizontal";
            case 20:
                return "DashedUpwardDiagonal";
            case 21:
                return "DashedVertical";
            case 22:
                return "DiagonalBrick";
            case 23:
                return "DiagonalCross";
            case 24:
                return "Divot";
            case 25:
                return "DottedDiamond";
            case 26:
                return "DottedGrid";
            case 27:
                return "DownwardDiagonal";
            case 28:
                return "Horizontal";
            case 29:
                return "HorizontalBrick";
            case 30:
                return "LargeCheckerBoard";
            case 31:
                return "LargeConfetti";
            case 32:
                return "LargeGrid";
            case 33:
                return "LightDownwardDiagonal";
            case 34:
                return "LightHorizontal";
            // There is no case 35, so id 35 throws like any out-of-range id; convertPatternIndex
            // never yields 35.
            case 36:
                return "LightUpwardDiagonal";
            case 37:
                return "LightVertical";
            case 38:
                return "NarrowHorizontal";
            case 39:
                return "NarrowVertical";
            case 40:
                return "OutlinedDiamond";
            case 41:
                return "Plaid";
            case 42:
                return "Shingle";
            case 43:
                return "SmallCheckerBoard";
            case 44:
                return "SmallConfetti";
            case 45:
                return "SmallGrid";
            case 46:
                return "SolidDiamond";
            case 47:
                return "Sphere";
            case 48:
                return "Trellis";
            case 49:
                return "UpwardDiagonal";
            case 50:
                return "Vertical";
            case 51:
                return "Wave";
            case 52:
                return "Weave";
            case 53:
                return "WideDownwardDiagonal";
            case 54:
                return "WideUpwardDiagonal";
            case 55:
                return "ZigZag";
            default:
                throw new IllegalArgumentException(
                    "The specified pattern is out of range.\r\nParameter name: patternType");
        }
    }

    /**
     * Finds a pattern id, in patternName's numbering, for image bytes, or -1 when the image is not
     * recognized. The detected format code decides directly, unless it is one of a few codes that
     * need a check of the image content.
     */
    static int detectPatternId(final byte[] imageData)
        throws Exception
    {
        final int fmtType = EnumConverter2.detectFormat(imageData);
        // The codes that fall through (0, 1, 2, 3, 5, 22, 23) are exactly those that
        // convertPatternIndex would map to 28, 50, 49, 27, 23, 53 and 54. Those are the ids the
        // content switch below can return, so for them the bytes, not the format code, pick the
        // id.
        switch (fmtType)
        {
            case 0:
            case 1:
            case 23:
            case 22:
            case 3:
            case 2:
            case 5:
                break;
            default:
                // For example, format code 4 returns convertPatternIndex(4), which is 32
                // (LargeGrid), with no content check.
                return convertPatternIndex(fmtType);
        }
        // Reads the whole byte array as a string, so the match depends on every byte of the image
        // and not only on its header.
        final String fmt = ObjectUtil.readAsString(imageData);
        // Known images are recognized by the hash code of their key string alone.
        switch (fmt.hashCode())
        {
            case (-2040599672):
                return 50;
            case (-1871181775):
            case (185385795):
                return 54;
            case (-1517391564):
                return 28;
            case (-1394701485):
            case (-487908717):
                return 53;
            case (-1036026683):
                return 27;
            case (337800898):
                return 49;
            case (599498664):
                return 23;
            // A fall-through format whose content matches no known hash gives -1 rather than the
            // id its format code would map to.
            default:
                return -1;
        }
    }

    /**
     * Same ids and out-of-range rule as presetTextureName, but returns words separated by spaces
     * for display, such as 7 giving "Fish fossil".
     */
    static String presetTextureLabel(final int presetId)
    {
        switch (presetId)
        {
            case 1:
                return "Blue tissue paper";
            case 2:
                return "Bouquet";
            case 3:
                return "Brown marble";
            case 4:
                return "Canvas";
            case 5:
                return "Cork";
            case 6:
                return "Denim";
            case 7:
                return "Fish fossil";
            case 8:
                return "Granite";
            case 9:
                return "Green marble";
            case 10:
                return "Medium wood";
            case 11:
                return "Newsprint";
            case 12:
                return "Oak";
            case 13:
                return "Paper bag";
            case 14:
                return "Papyrus";
            case 15:
                return "Parchment";
            case 16:
                return "Pink tissue paper";
            case 17:
                return "Purple mesh";
            case 18:
                return "Recycled paper";
            case 19:
                return "Sand";
            case 20:
                return "Stationery";
            case 21:
                return "Walnut";
            case 22:
                return "Water droplets";
            case 23:
                return "White marble";
            case 24:
                return "Woven mat";
            default:
                throw new IllegalArgumentException(
                    "The specified texture is out of range.\r\nParameter name: presetTexture");
        }
    }

    /**
     * Gives a base color for a texture id, or null where no color is defined. Several ids share a
     * value, for example 4, 15 and 20 all give (255, 255, 204). Unlike the name methods, an
     * unknown id returns null instead of throwing.
     */
    static Color2 presetTextureColor(final int presetId)
    {
        switch (presetId)
        {
            case 1:
                return Color2.ofRgb(204, 236, 255);
            case 2:
                return Color2.ofRgb(204, 204, 255);
            case 3:
                return Color2.ofRgb(102, 51, 0);
            case 4:
                return Color2.ofRgb(255, 255, 204);
            case 5:
                return Color2.ofRgb(153, 102, 0);
            case 6:
                return Color2.ofRgb(102, 153, 255);
            case 8:
                return Color2.ofRgb(221, 221, 221);
            case 9:
                return Color2.ofRgb(0, 102, 0);
            case 10:
                return Color2.ofRgb(153, 102, 51);
            case 11:
                return Color2.ofRgb(248, 248, 248);
            case 15:
                return Color2.ofRgb(255, 255, 204);
            case 16:
                return Color2.ofRgb(255, 204, 204);
            case 17:
                return Color2.ofRgb(153, 0, 204);
            case 19:
                // Id 19 uses Color2.fallbackColor instead of an explicit RGB triple.
                return Color2.fallbackColor;
            case 20:
                return Color2.ofRgb(255, 255, 204);
            case 21:
                return Color2.ofRgb(102, 51, 0);
            case 22:
                return Color2.ofRgb(204, 255, 255);
            case 24:
                return Color2.ofRgb(255, 204, 102);
            case 7:
            case 12:
            case 13:
            case 14:
                return Color2.ofRgb(255, 204, 153);
            // Ids 18 and 23 have no color and behave like an unknown id; callers must handle null.
            case 18:
            case 23:
                return null;
            default:
                return null;
        }
    }

    /**
     * Returns the image bytes for a texture name, loading them on the first request and caching
     * them under the bare name. A failed load yields an empty array, not an exception.
     */
    static byte[] loadPresetTexture(final String textureName)
    {
        byte[] data;
        // An empty cached array counts as not loaded, so after a failed load the resource is
        // looked up again on the next call instead of the failure being cached.
        if ((data = getByteCache().get(textureName)) == null || data.length == 0)
        {
            // Builds a dotted resource name with a .jpeg suffix; patterns use a different folder
            // and .png, so texture and pattern names resolve to separate resources.
            final String resourceName = StringUtil.format("Aspose.Words.Resources.PresetTextures.{0}.jpeg",
                textureName);
            data = loadResourceBytes(resourceName);
            getByteCache().set(textureName, data);
        }
        return data;
    }

    /**
     * Same cache-then-load steps as loadPresetTexture, for pattern images. The shared cache is
     * keyed by the bare name only, so a pattern and a texture with the same name would share one
     * entry.
     */
    static byte[] loadPattern(final String patternName)
    {
        byte[] data;
        if ((data = getByteCache().get(patternName)) == null || data.length == 0)
        {
            final String resourceName = StringUtil.format("Aspose.Words.Resources.Patterns.{0}.png", patternName);
            data = loadResourceBytes(resourceName);
            getByteCache().set(patternName, data);
        }
        return data;
    }

    /**
     * Maps a source pattern index from 0 to 52 to the id used by patternName. For example, 0 gives
     * 28 (Horizontal) and 35 gives 31 (LargeConfetti). Any other input gives -1. No input maps to
     * Cross (13) or to 35.
     */
    static int convertPatternIndex(final int opaquePatternId)
    {
        switch (opaquePatternId)
        {
            case 0:
                return 28;
            case 1:
                return 50;
            case 2:
                return 49;
            case 3:
                return 27;
            case 4:
                return 32;
            case 5:
                return 23;
            case 6:
                return 7;
            case 7:
                return 1;
            case 8:
                return 2;
            case 9:
                return 3;
            case 10:
                return 4;
            case 11:
                return 5;
            case 12:
                return 6;
            case 13:
                return 8;
            case 14:
                return 9;
            case 15:
                return 10;
            case 16:
                return 11;
            case 17:
                return 12;
            case 18:
                return 33;
            case 19:
                return 36;
            case 20:
                return 14;
            case 21:
                return 16;
            case 22:
                return 53;
            case 23:
                return 54;
            case 24:
                return 37;
            case 25:
                return 34;
            case 26:
                return 39;
            case 27:
                return 38;
            case 28:
                return 17;
            case 29:
                return 15;
            case 30:
                return 18;
            case 31:
                return 20;
            case 32:
                return 19;
            case 33:
                return 21;
            case 34:
                return 44;
            case 35:
                return 31;
            case 36:
                return 55;
            case 37:
                return 51;
            case 38:
                return 22;
            case 39:
                return 29;
            case 40:
                return 52;
            case 41:
                return 41;
            case 42:
                return 24;
            case 43:
                return 26;
            case 44:
                return 25;
            case 45:
                return 42;
            case 46:
                return 48;
            case 47:
                return 47;
            case 48:
                return 45;
            case 49:
                return 43;
            case 50:
                return 30;
            case 51:
                return 40;
            case 52:
                return 46;
            default:
                return -1;
        }
    }

    /**
     * Reverses convertPatternIndex: for each id it produces, this returns the source index again,
     * for example 31 back to 35 and 28 back to 0. Cross (13) has no source index and shares result
     * 4 with LargeGrid (32).
     */
    static int toLegacyPatternId(final int patternType)
    {
        switch (patternType)
        {
            case 1:
                return 7;
            case 2:
                return 8;
            case 3:
                return 9;
            case 4:
                return 10;
            case 5:
                return 11;
            case 6:
                return 12;
            case 7:
                return 6;
            case 8:
                return 13;
            case 9:
                return 14;
            case 10:
                return 15;
            case 11:
                return 16;
            case 12:
                return 17;
            case 13:
                return 4;
            case 14:
                return 20;
            case 15:
                return 29;
            case 16:
                return 21;
            case 17:
                return 28;
            case 18:
                return 30;
            case 19:
                return 32;
            case 20:
                return 31;
            case 21:
                return 33;
            case 22:
                return 38;
            case 23:
                return 5;
            case 24:
                return 42;
            case 25:
                return 44;
            case 26:
                return 43;
            case 27:
                return 3;
            case 28:
                return 0;
            case 29:
                return 39;
            case 30:
                return 50;
            case 31:
                return 35;
            case 32:
                return 4;
            case 33:
                return 18;
            case 34:
                return 25;
            case 36:
                return 19;
            case 37:
                return 24;
            case 38:
                return 27;
            case 39:
                return 26;
            case 40:
                return 51;
            case 41:
                return 41;
            case 42:
                return 45;
            case 43:
                return 49;
            case 44:
                return 34;
            case 45:
                return 48;
            case 46:
                return 52;
            case 47:
                return 47;
            case 48:
                return 46;
            case 49:
                return 2;
            case 50:
                return 1;
            case 51:
                return 37;
            case 52:
                return 40;
            case 53:
                return 22;
            case 54:
                return 23;
            case 55:
                return 36;
            // Unknown ids, including 35 and -1, return 0, the same value as Horizontal (28), so
            // the result alone cannot tell an unknown id from a valid one.
            default:
                return 0;
        }
    }

    /**
     * Keeps values 0 to 8 as they are and maps everything else, including negatives, to 9. For
     * example, 5 gives 5 and 12 gives 9. Same results as clampIndexOrNineSecond.
     */
    static int clampIndexOrNine(final int patternType)
    {
        switch (patternType)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            default:
                return 9;
        }
    }

    static int clampIndexOrNineSecond(final int patternType)
    {
        switch (patternType)
        {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            default:
                return 9;
        }
    }

    /**
     * Resolves a theme color index to a concrete color by setting it on a ThemeColorValue and
     * resolving against the given theme, or the default theme when none is given.
     */
    static Color2 presetColor(final int presetIndex, Theme theme)
        throws Exception
    {
        if (presetIndex == -1)
        {
            return Color2.noColor;
        }
        final ThemeColorValue themeRef = new ThemeColorValue();
        themeRef.setColorIndex(presetIndex);
        // A null theme triggers the lazy default-theme load, which may throw; later calls reuse
        // the stored theme.
        if (theme == null)
        {
            theme = getDefaultTheme();
        }
        return themeRef.resolveColor(theme, null);
    }

    /**
     * Finds which of 16 theme color indices resolves to the given color by resolving each in turn
     * with presetColor. Returns that index, or -1 for null or no match. Each call resolves up to
     * 16 colors, so it costs more than a table lookup.
     */
    static int presetColorIndex(final Color2 color, Theme theme)
        throws Exception
    {
        // The search stops at the first match, so when two indices resolve to equal colors in a
        // theme, the one listed earlier here wins, for example 4 before 0.
        final int[] presetIds = new int[] { 4, 5, 6, 7, 8, 9, 1, 3, 0, 2, 12, 13, 14, 15, 11, 10 };
        if (color == null)
        {
            return -1;
        }
        int idx = 0;
        for (int len = presetIds.length; idx < len; ++idx)
        {
            final int presetId = presetIds[idx];
            final Color2 presetIdColor = presetColor(presetId, theme);
            // Matching uses Color2.equals, so the result depends on how that class compares
            // colors, not on a tolerance applied here.
            if (presetIdColor.equals(color))
            {
                return presetId;
            }
        }
        return -1;
    }

    /**
     * Scales 255 by one minus the absolute factor, so the sign of the factor is ignored. The
     * product goes to MathUtil.clamp with bounds 0 and 255, and the int cast truncates it. For
     * example, 0.25 gives 191.25, then 191.
     */
    static int toByteFromFactor(final double factor)
    {
        final double channel = MathUtil.clamp(255.0 * (1.0 - Math.abs(factor)), 0, 255);
        return (int)channel;
    }

    /**
     * Moves each channel toward 255 by the share of the remaining distance set by factor, so a
     * larger lightAmount means less lightening. For example, channel 100 with amount 153 has
     * factor 0.4, so 100 + 155 * 0.4 = 162.
     */
    static Color2 lighten(final Color2 color, final int lightAmount)
    {
        // An amount of 255 gives factor 0 and leaves the color as it is; 0 gives factor 1 and
        // turns every channel to 255.
        final double factor = 1.0 - lightAmount / 255.0;
        final double red = color.red();
        final double green = color.green();
        final double blue = color.blue();
        final double lightenRed = MathUtil.clamp(red + (255 - color.red()) * factor, 0, 255);
        final double lightenGreen = MathUtil.clamp(green + (255 - color.green()) * factor,
            0, 255);
        final double lightenBlue = MathUtil.clamp(blue + (255 - color.blue()) * factor, 0,
            255);
        return Color2.ofRgb((int)lightenRed, (int)lightenGreen, (int)lightenBlue);
    }

    /**
     * Since 1 - factor equals darkenAmount / 255, each channel is scaled by that share and
     * truncated. For example, channel 200 with amount 51 becomes 40. An amount of 255 keeps the
     * color, and 0 turns it black. Unlike lighten, there is no clamping step here.
     */
    static Color2 darken(final Color2 color, final int darkenAmount)
    {
        final double factor = 1.0 - darkenAmount / 255.0;
        return Color2.ofRgb((int)(color.red() * (1.0 - factor)),
            (int)(color.green() * (1.0 - factor)), (int)(color.blue() * (1.0 - factor)));
    }

    /**
     * Reads a whole embedded resource into memory and closes the stream in the finally block
     * whether or not the read fails. Any exception, including a missing resource, is swallowed and
     * turned into an empty array, which the callers' cache check treats as not loaded.
     */
    private static byte[] loadResourceBytes(final String resourcePath)
    {
        try
        {
            // Document.class is passed as the anchor class for the resource lookup.
            final XmlInput stream = ResourceLoader.open(resourcePath,
                Document.class);
            try
            {
                return ObjectUtil.readAllBytes(stream);
            }
            finally
            {
                if (stream != null)
                {
                    stream.close();
                }
            }
        }
        catch (Exception ignored)
        {
            // This empty array is the only sign of failure the callers receive.
            return new byte[0];
        }
    }

    /**
     * Creates the shared byte cache on first use and returns the same instance afterwards, for
     * textures and patterns alike.
     */
    private static ExtensionList<byte[]> getByteCache()
    {
        if (FillPresets.byteCache == null)
        {
            synchronized (FillPresets.cacheLock)
            {
                // Checked again under the lock, so two threads that both saw null on the first
                // check still create only one cache.
                if (FillPresets.byteCache == null)
                {
                    FillPresets.byteCache = new ExtensionList<byte[]>();
                }
            }
        }
        return FillPresets.byteCache;
    }

    /**
     * Loads the default theme through a new ThemeLoader on first need and keeps it for later
     * calls. Exceptions from loading pass to the caller and leave the field null, so the next call
     * tries again.
     */
    private static Theme getDefaultTheme()
        throws Exception
    {
        if (FillPresets.defaultTheme == null)
        {
            synchronized (FillPresets.themeLock)
            {
                final ThemeLoader themeLoader = new ThemeLoader();
                FillPresets.defaultTheme = themeLoader.getTheme();
            }
        }
        return FillPresets.defaultTheme;
    }

    /**
     * Guards the default-theme load in getDefaultTheme.
     */
    private static Object themeLock = new Object();
    /**
     * Set by getDefaultTheme; presetColor reads it through that method whenever it is given a null
     * theme.
     */
    private static Theme defaultTheme;
    /**
     * Guards creation of byteCache in getByteCache.
     */
    private static Object cacheLock = new Object();
    // Shared by preset textures and patterns, keyed by resource name.
    private static ExtensionList<byte[]> byteCache;
}
