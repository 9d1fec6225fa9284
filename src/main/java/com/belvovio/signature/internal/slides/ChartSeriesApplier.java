/*
 * Copies embedded resources into an OPC package and links relationships to them. applyDataPoints
 * looks up each item's resource in the shape index by format code and makes sure its part exists.
 * A flagged item then adds that part to the package's root relationships, and any other item adds
 * a relationship on the given part. ensureSeriesExists creates a part only when none has the
 * resource's name yet, and copies the resource's relationships onto the new part.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.openxml.OpcPackage;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipRef;
import com.belvovio.signature.internal.c.a.s.internal.runtime.TypeChecker;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class ChartSeriesApplier
{
    public static void applyDataPoints(RelationshipPart part, ShapeIndex shapeIndex, List<NamedTypeInfo> list)
    {
        Iterator iterator = list.iterator();
        try
        {
            while (iterator.hasNext())
            {
                NamedTypeInfo item = (NamedTypeInfo) iterator.next();
                EmbeddedResource resource = shapeIndex.find(item.getFormatCode());
                // An item whose format code matches no resource is skipped without error.
                if (resource != null)
                {
                    // This must run first, because the flagged branch fetches the part by the
                    // resource name.
                    ensureSeriesExists(part.getPackage(), resource);
				
                    if (item.isFlag())
                    {
                        part.getPackage().getRootRelationships().addPart(part.getPackage().getPart(resource.getName()));
                    }
                    else
                    {
                        part.getRelationships().addRelationship(item.getName(), item.getLabel(), item.getFormatCode(), item.getKind());
                    }
                }
            }
        }
        finally
        {
            // The iterator is disposed in the finally block, so it is released even if adding a
            // relationship throws.
            if (TypeChecker.isInstanceOf(iterator, IDisposable.class))
            {
                ((IDisposable) iterator).dispose();
            }
        }
    }
	
	public static void ensureSeriesExists(OpcPackage opcPackage, EmbeddedResource resource)
	{
		RelationshipPart relationshipPart = null;
		// If a part with this name already exists, it and its relationships are left as they are,
		// so calling this again with the same resource changes nothing.
		if (opcPackage.getPart(resource.getName()) == null)
		{
			relationshipPart = opcPackage.createPart(resource.getName(), null, new RelationshipRef(resource.getMimeType(), resource.getLocation()), resource.getData());
			opcPackage.reserveName(relationshipPart.getPartName());
			if (resource.getKey() != null)
			{
				Iterator iterator = resource.getKey().iterator();
				try
				{
					while (iterator.hasNext())
					{
						PackageRelationship rel = (PackageRelationship) iterator.next();
						// The relationships part is created lazily on the first relationship, so a
						// resource with an empty key list gets none.
						if (relationshipPart.getRelationships() == null)
						{
							relationshipPart.addRelationshipsPart();
						}
						relationshipPart.getRelationships().addRelationship(rel.getRelationshipId(), rel.getPartName(), rel.getTargetUri(), rel.getTargetMode());
					}
				}
				finally
				{
					if (TypeChecker.isInstanceOf(iterator, IDisposable.class))
					{
						((IDisposable) iterator).dispose();
					}
				}
			}
		}
	}
}
