/*
 * Keeps a static map from file extension to the list of image option objects registered for it,
 * filled through register.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.shaded.vendor.drawing.engine.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class FormatRegistry
{
    /**
     * Created in the static initializer. Keys are the extension strings after normalize, and a
     * key's list grows each time more options are registered for it.
     */
    private static Dictionary2<String, ItemList2<ImageOptionsBase2>> registry;
    
    public static void register(final String extensions, final ImageOptionsBase2 options) {
        final String normalized = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.canonicalize(com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.normalize(extensions));
        if (com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.isNullOrEmpty(normalized)) {
            throw new ArgumentException2("Must contain supported extension list!", "extensions");
        }
        if (options == null) {
            throw new ArgumentNullException2("options");
        }
        // Entries may be separated by commas or semicolons, so a normalized list such as a,b;c
        // yields three keys, and each key gets the same options object.
        final String[] parts = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.split(normalized, ',', ';');
        for (final String part : parts) {
            final String key = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.normalize(part);
            // Registering again for a known key appends rather than replaces, so the same options
            // object can appear in one list more than once.
            if (FormatRegistry.registry.containsKey(key)) {
                FormatRegistry.registry.get_Item(key).addItem(options);
            }
            else {
                final ItemList2 list = new ItemList2(1);
                list.addItem(options);
                FormatRegistry.registry.set_Item(key, list);
            }
        }
    }
    
    static {
        FormatRegistry.registry = new Dictionary2<String, ItemList2<ImageOptionsBase2>>();
    }
}
