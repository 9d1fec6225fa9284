package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dxf.DwgEntity;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.owners.ObjectOwner;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

/**
 * Contains object entities.
 */
public class EntityContainer
{

       /**
         * Gets or sets entities.
         *
         */
        private ObjectList<DwgEntity> entities;

        public final ObjectList<DwgEntity> getEntities()
        {
            return entities;
        }

        public final void setEntities(ObjectList<DwgEntity> value)
        {
            entities = value;
        }

	/**
	 * Gets or sets the name of the entity container.
	 */
        private String name;

        public final String getName()
        {
            return name;
        }

        public final void setName(String value)
        {
            name = value;
        }

	/**
	 * Gets object owner.
	 */
        public ObjectOwner owner;

	/**
	 * Initializes a new instance of the {@link EntityContainer} class.
	 */
	public EntityContainer()
	{
		// Starts with an empty list so findEntity can read its size without a null check;
		// setEntities(null) would break that.
		setEntities(new ObjectList<DwgEntity>());
	}

	/**
	 * Returns entity defined by its handle from specified entity container.
	 *
	 * @param entityContainer
	 * Entity container containing an entity.
	 * @param handle
	 * Entity handle.
	 * @return The entity with the specified handle if found, otherwise null.
	 */
	public static DwgEntity findEntity(EntityContainer entityContainer, int handle)
	{
                // A null container or an empty list returns null without scanning.
                if (entityContainer != null && entityContainer.getEntities().size() > 0)
                {
                    // Linear scan in list order; if several entities share a handle, the first one
                    // is returned.
                    for (int index = 0; index < entityContainer.getEntities().size(); index++)
                        if (entityContainer.getEntities().get_Item(index).getHandle() == handle)
                            return entityContainer.getEntities().get_Item(index);
                }

                return null;
	}
}
