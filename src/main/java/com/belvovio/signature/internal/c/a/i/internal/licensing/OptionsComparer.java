/*
 * Uses equals as an entry point that takes an Object array and builds an OptionsState from it. It
 * then attaches that state to the Image or LoadOptions held in args[0]; other targets get nothing.
 * hashCode keeps the inherited identity hash.
 */
package com.belvovio.signature.internal.c.a.i.internal.licensing;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RasterLoaderRegistry;

public class OptionsComparer
{
    // Returns its first argument unchanged.
    private static OptionsComparer passThrough(OptionsComparer self, int intValue, OptionsComparer second, double doubleValue, OptionsComparer third, String text, OptionsComparer fourth)
    {
        return self;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Anything other than an Object array is not equal. An array with fewer than six entries
        // is reported equal without building or attaching any state.
        if (!(obj instanceof Object[]))
            return false;
        Object[] args = TypeHelper.as(obj, Object[].class);
        if (args == null || args.length < 6)
            return true;
        OptionsState state = new OptionsState();
        // args[1] chooses the mode: true gives 2, false gives 1.
        state.mode = TypeHelper.convert(args[1], boolean.class) ? 2 : 1;
        state.arguments = new Object[7];
        // Copies from args[2] onward, at most seven items. A ten-element array copies args[2..8],
        // since min(8, 7) = 7; a six-element array copies four and leaves the last three slots
        // null.
        System.arraycopy(args, 2, TypeHelper.cast(state.arguments, Object[].class), 0, MathUtils.min(args.length - 2, 7));
        boolean f = false;
        // The flag comes from args[9] only when the array reaches that index and the value is a
        // Boolean; otherwise it stays false.
        if (args.length >= 10 && TypeHelper.isInstance(args[9], Boolean.class))
            f = TypeHelper.convert(args[9], boolean.class);
        // The checksum XORs the state's own hashCode with three fixed constants.
        state.checksum = state.hashCode() ^ 0x126f101 ^ 0x3209a02 ^ 0x40bda04;
        Object s = args[0];
        // An Image receives the tag, then a loader refresh, then the flag. LoadOptions receive
        // only the tag and the flag.
        if (TypeHelper.isInstance(s, Image.class))
        {
            ((Image)s).setTag(state);
            RasterLoaderRegistry.refreshLoaders(s);
            ((Image)s).setFlag(f);
        }
        else if (TypeHelper.isInstance(s, LoadOptions.class))
        {
            ((LoadOptions)s).setTag(state);
            ((LoadOptions)s).setFlag(f);
        }

        passThrough(this,0,this,0,this,null,this);

        return true;
    }

    @Override
    public int hashCode()
    {
        int hash = super.hashCode();
        return hash;
    }
}
