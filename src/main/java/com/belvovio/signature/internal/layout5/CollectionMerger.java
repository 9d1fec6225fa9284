/*
 * Merges font-level declarations into a local style collection in two passes. First, each
 * inherited local declaration is removed; if fontStyles has a non-inherited declaration of the
 * same name, that declaration and its index are put in its place. Second, every fontStyles
 * declaration whose registry entry is enabled and that has no local counterpart is added along
 * with its index.
 */
package com.belvovio.signature.internal.layout5;

import java.util.ArrayList;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

final class CollectionMerger
{
    static void merge(StyleCollection2 styles, FontPropertyList fontStyles)
    {
        // Replace inherited local declarations with the matching declarations from fontStyles

        ArrayList inherited = new ArrayList();

        for (Declaration declaration : styles)
        {
            if (declaration.getValue().isInherited())
            {
                ListUtil.add(inherited, declaration.getName());
            }
        }

        for (String name : (ArrayList<String>) inherited)
        {
            styles.remove(name);

            Declaration baseDecl = fontStyles.getProperty(name);

            if (baseDecl != null && !baseDecl.getValue().isInherited())
            {
                styles.add(baseDecl);

                styles.copyIndexFrom(name, fontStyles);
            }
        }

        // Add enabled declarations that are missing from the local collection

        for (Declaration declaration : fontStyles)
        {
            AbstractNamedItem item = PropertyRegistry.lookup(declaration.getName());

            if (item.isEnabled() &&
                styles.get(declaration.getName()) == null)
            {
                styles.add(declaration);

                styles.copyIndexFrom(declaration.getName(), fontStyles);
            }
        }
    }
}
