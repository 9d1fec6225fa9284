/*
 * Static lookup from presentation attribute names to the LengthConverter that resolves their
 * values. Widths and x positions use the horizontal converter, heights and y positions the
 * vertical one, and stroke-width and r the percentage converter.
 */
package com.belvovio.signature.internal.c.a.pd.internal.presentationattr;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.process.Debug2;

public class PresentationAttributes {
    private static final Dictionary2<String, LengthConverter> registry;

    static {
        // Filled once when the class loads; register stays public, so more names can be added
        // later.
        registry = new Dictionary2<String, LengthConverter>();
        register("width", new HorizontalLengthConverter());
        register("height", new VerticalLengthConverter());
        register("x", new HorizontalLengthConverter());
        register("y", new VerticalLengthConverter());
        register("cx", new HorizontalLengthConverter());
        register("cy", new VerticalLengthConverter());
        register("stroke-width", new PercentageLengthConverter());
        register("r", new PercentageLengthConverter());
    }

    public static LengthConverter get(String name) {
        // The name is expected to be registered, and Debug2 checks this before the lookup.
        Debug2.assertCondition(registry.containsKey(name));
        return registry.get_Item(name);
    }

    public static void register(String name, LengthConverter converter) {
        registry.addItem(name, converter);
    }
}
