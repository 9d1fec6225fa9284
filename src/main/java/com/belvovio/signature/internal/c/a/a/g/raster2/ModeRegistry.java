/*
 * Maps numeric blend mode keys to blend mode implementations for lookup by key. The static
 * initializer builds the table once, with 27 entries under distinct keys, each bound to a single
 * instance constructed there. forMode is the lookup path, returning the registered implementation
 * or throwing InvalidEnumArgumentException2 for any key outside the table. Within this class no
 * entry is added or removed after initialization, so the set of accepted keys is exactly the list
 * in the static block.
 */
package com.belvovio.signature.internal.c.a.a.g.raster2;

import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.BlendMode2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.ColorBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.ColorBurnBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.ColorDodgeBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.DarkenBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.DarkerColorBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.DifferenceBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.DissolveBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.DivideBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.ExclusionBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.HardLightBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.HardMixBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.HueBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.LightenBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.LighterColorBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.LinearBurnBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.LinearDodgeBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.LinearLightBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.LuminosityBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.MultiplyBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.NormalBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.OverlayBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.PinLightBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.SaturationBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.ScreenBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.SoftLightBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.SubtractBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.blending.VividLightBlendMode;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.enums.BlendModeKey;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.componentmodel.InvalidEnumArgumentException2;
import com.belvovio.signature.internal.thirdparty.imaging.core.engine.tables.ModeTable;

public final class ModeRegistry {
    /**
     * The reference is final, but the table itself is filled by put calls; in this class only the
     * static block writes to it.
     */
    private final static ModeTable<BlendMode2> registry;

    static {
        // The table is created before any put, and Java runs a static initializer once per loaded
        // class, so the entries are built a single time before forMode can be called.
        registry = new ModeTable<BlendMode2>();

        // Keys are four-character blend mode codes packed into integers.
        registry.put(1852797549L, new NormalBlendMode());
        // Each entry pairs a key with a newly constructed mode object; supporting another mode
        // means adding a put here with its key, because forMode rejects anything not registered.
        registry.put(1684632435L, new DissolveBlendMode());
        registry.put(1768188278L, new ColorBurnBlendMode());
        registry.put(1684633120L, new ColorDodgeBlendMode());
        registry.put(1684107883L, new DarkenBlendMode());
        registry.put(1684629094L, new DifferenceBlendMode());
        registry.put(1936553316L, new ExclusionBlendMode());
        registry.put(1718842722L, new SubtractBlendMode());
        registry.put(1717856630L, new DivideBlendMode());
        registry.put(1749838196L, new HardLightBlendMode());
        registry.put(1749903736L, new HardMixBlendMode());
        registry.put(1818850405L, new LightenBlendMode());
        registry.put(1818391150L, new LinearBurnBlendMode());
        registry.put(1684751212L, new DarkerColorBlendMode());
        registry.put(1818518631L, new LinearDodgeBlendMode());
        registry.put(1818706796L, new LighterColorBlendMode());
        registry.put(1816947060L, new LinearLightBlendMode());
        registry.put(1836411936L, new MultiplyBlendMode());
        registry.put(1870030194L, new OverlayBlendMode());
        registry.put(1884055924L, new PinLightBlendMode());
        registry.put(1935897198L, new ScreenBlendMode());
        registry.put(1934387572L, new SoftLightBlendMode());
        registry.put(1984719220L, new VividLightBlendMode());
        registry.put(1752524064L, new HueBlendMode());
        registry.put(1935766560L, new SaturationBlendMode());
        registry.put(1668246642L, new ColorBlendMode());
        registry.put(1819634976L, new LuminosityBlendMode());
    }

    /**
     * Takes the key as a long, so int callers are widened. The key must be one of the values
     * registered above; an unknown key does not fall back to NormalBlendMode.
     */
    public static BlendMode2 forMode(long mode) {
        // containsKey is checked first so that a missing key reaches the throw below rather than
        // depending on what get does for an absent key.
        if (registry.containsKey(mode)) return registry.get(mode);

        // The message text is built from BlendModeKey.toString applied to the rejected value; this
        // call sits only on the failure path, so lookups of registered keys never reach it.
        throw new InvalidEnumArgumentException2("mode : " + BlendModeKey.toString(BlendModeKey.class, mode));
    }
}
