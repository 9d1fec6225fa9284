/*
 * Describes a record owned under the skylight background object type, holding an image name, a
 * count and a list of properties; the constructor sets the owner and creates the empty property
 * list.
 */
package com.belvovio.signature.internal.cad.entities;

import com.belvovio.signature.internal.cad.dwg.DwgObjectType;
import com.belvovio.signature.internal.c.a.a.e.c.c.properties.PropertyBase;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

/**
 * Skylight background.
 */
public class BackgroundRecord extends OwnedObjectEntity
{
    private String imageName;
    private int count;
    
    private ItemList2<PropertyBase> items;
    
    public BackgroundRecord()
    {
        setOwner(DwgObjectType.SKYLIGHT_BACKGROUND);
        items = new ItemList2<PropertyBase>();
    }

    public final int getCount() {
		return count;
	}

    public final String getImageName() {
		return imageName;
	}
	/**
     * Gets the type code.
     * 
     * @return The type code.
     */
    @Override
    public int getTypeCode()
    {
        // Constant for every instance, independent of any field.
        return 125;
    }
}
