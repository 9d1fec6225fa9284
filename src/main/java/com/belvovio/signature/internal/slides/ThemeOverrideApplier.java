/*
 * Reads and writes the override theme held by an IOverrideThemeManager. One method loads it from
 * the first theme-override relationship of a package part; the other serializes it and links its
 * part into a relationship collection.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.ThemeOverrideType;

class ThemeOverrideApplier
{
    static void applyDefaultOverrideTheme(IOverrideThemeManager obj, PresentationContext4 context)
    {
        // Clearing first means that when the part has no such relationship, no earlier override
        // content is left behind.
        obj.getOverrideTheme().clear();
        PackageRelationship[] relationships = context.getPackagePart().getRelationshipsByType(ThemeOverrideType.relationshipType);
        if (relationships.length > 0)
        {
            // Only the first relationship is read; any others are ignored.
            final ThemeOverrideElement element = new ThemeOverrideElement(relationships[0].getPart(), context);
            element.readThemeOverride(obj);
        }
    }

    static void applyOverrideThemeItem(IOverrideThemeManager obj, RelationshipCollection relationships, PptxExportContext context)
    {
        // When this is false, nothing is written and no relationship is added.
        if (obj.isOverrideThemeEnabled())
        {
            PptxSerializer.writeThemeOverride(obj.getOverrideTheme(), context);
            // The relationship is looked up in the context using the same override-theme object
            // that was just written.
            relationships.addPartRelationship((RelationshipPart) context.getThemeRelationships().get_Item(obj.getOverrideTheme()));
        }
    }
}
