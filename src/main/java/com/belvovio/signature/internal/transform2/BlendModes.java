/*
 * Holds one shared instance of each blend mode in a static table keyed by numeric mode id, and
 * returns it by id. Every lookup returns the same object, so any state a mode keeps, such as the
 * random source in Darken, is shared by all callers.
 */
package com.belvovio.signature.internal.transform2;

import com.belvovio.signature.internal.ported.runtime.imaging.internal.Exceptions.ComponentModel.InvalidEnumArgumentException;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.blend.BlendModeKind;
import com.belvovio.signature.internal.ported.runtime.imaging.internal.collections.LongKeyDictionary;

public final class BlendModes {

    // Blend implementations keyed by mode id.
    private static final LongKeyDictionary<BlendMode2> modes = new LongKeyDictionary<BlendMode2>();

    private BlendModes() {
    }

    static {
        // For the mode classes shown here, each key equals the id the class passes to its own
        // constructor, so getModeId returns the key the mode was found under; a new mode needs
        // both values kept in step.
        modes.add(1852797549L, new Multiply());
        modes.add(1684632435L, new Darken());
        modes.add(1768188278L, new ColorBurn());
        modes.add(1684633120L, new ColorDodge());
        modes.add(1684107883L, new Screen());
        modes.add(1684629094L, new Lighten());
        modes.add(1936553316L, new Difference());
        modes.add(1718842722L, new Normal());
        modes.add(1717856630L, new Divide());
        modes.add(1749838196L, new HardLight());
        modes.add(1749903736L, new Threshold());
        modes.add(1818850405L, new Exclusion());
        modes.add(1818391150L, new LinearDodge());
        modes.add(1684751212L, new DarkerColor());
        modes.add(1818518631L, new LinearBurn());
        modes.add(1818706796L, new LighterColor());
        modes.add(1816947060L, new LinearLight());
        modes.add(1836411936L, new PinLight());
        modes.add(1870030194L, new Overlay());
        modes.add(1884055924L, new ByteRotator());
        modes.add(1935897198L, new Subtract());
        modes.add(1934387572L, new SoftLight());
        modes.add(1984719220L, new VividLight());
        modes.add(1752524064L, new Hue());
        modes.add(1935766560L, new FloatScaleTransform());
        modes.add(1668246642L, new Color2());
        modes.add(1819634976L, new Saturation());
    }

    /**
     * An id missing from the table throws InvalidEnumArgumentException, with the id formatted by
     * BlendModeKind in the message, so this method never returns null.
     */
    public static BlendMode2 byId(long id) {
        if (modes.containsKey(id)) {
            return modes.getValue(id);
        }

        throw new InvalidEnumArgumentException("mode : "
                + BlendModeKind.toString(BlendModeKind.class, id));
    }
}
