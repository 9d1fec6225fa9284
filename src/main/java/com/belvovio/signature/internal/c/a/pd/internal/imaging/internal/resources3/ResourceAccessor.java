package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.resources3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.entities.Entity2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tiff.types.TiffTag;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.pd.internal.l57h.PathResource2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ResettableIterable;

import java.util.Iterator;

/**
 * TIFF resource accessor.
 */
public class ResourceAccessor {
	/**
	 * The options are both the source and the sink of the tags; the accessor keeps no tag copy
	 * between calls.
	 */
	private final TiffOptions2 options;

	/**
	 * Initializes a new instance of the {@link ResourceAccessor} class.
	 *
	 * @param options
	 *            The TIFF options.
	 * @throws ArgumentNullException
	 *             The <paramref name="options"/> is a <c>null</c> reference.
	 */
	public ResourceAccessor(TiffOptions2 options)
	{
        if (options == null) {
            throw new ArgumentNullException("options");
        }

		this.options = options;
	}

	/**
	 * Gets the resources.
	 *
	 * @return List of ({@link PathResource2}) objects.
	 */
	public final ObjectList<PathResource2> getResources()
	{
		ObjectList<PathResource2> resources = new ObjectList<PathResource2>();
		// Each matching tag may yield several resources, which are appended in tag order.
		Iterator<TiffTag> iterator = loadResourceRecords().iterator();
		try {
            while (iterator.hasNext()) {
                TiffTag resourceRecord = (TiffTag) iterator.next();
                resources.addRange(Entity2.toResources(resourceRecord));
            }

		} finally {
            // Disposable iterators are released even if converting a tag throws.
            if (TypeHelper.isOfType(iterator, Disposable.class))
            {
                ((Disposable) iterator).dispose();
            }
        }

		return resources;
	}

	/**
	 * Sets the resources.
	 *
	 * @param resources
	 *            The resources.
	 * @throws ArgumentNullException
	 *             The <paramref name="resources"/> is a <c>null</c> reference.
	 */
	public final void setResources(ObjectList<PathResource2> resources)
	{
        if (resources == null) {
            throw new ArgumentNullException("resources");
        }

		// The tags are copied into one list so that the filtered view and the final write use the
		// same tags.
		ObjectList tlist = new ObjectList(ArrayUtils.toList(this.options.getTags()));
		// The tag id must match the one in loadResourceRecords so that reading and writing see the
		// same tags.
		ResettableIterable<TiffTag> tiffTags = Entity2.filterTags(tlist, 34377);

		Entity2.writeResources(tiffTags, resources);
		// The whole list is written back, so tags outside the filter are kept.
		this.options.setTags((TiffTag[]) tlist.toArray(new TiffTag[0]));
	}

	/**
	 * Loads the resource records.
	 *
	 * @return List of ({@link TiffTag}) objects.
	 */
	private ResettableIterable<TiffTag> loadResourceRecords() {
		return Entity2.filterTags(ArrayUtils.toList(this.options.getTags()),
				34377);
	}

}
