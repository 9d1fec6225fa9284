/*
 * Holds the filter-effects state of an owning object: five boolean flags and an ordered list of
 * filters. They are loaded once from the owner's filterFX descriptor during construction and
 * written back by save. Loading reads each flag by key and turns each filterFX-class object in
 * filterFXList into a filter, using FilterFactory and falling back to UnknownFilter. Saving finds
 * or creates the filterFX descriptor on the owner, replaces the flags and the filter list inside
 * it, and keeps its other entries. Changes made through the filter list reach the owner only when
 * save is called.
 */
package com.belvovio.signature.internal.embedded.graphics.imaging.internal.filtereffects;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.SwfObjectBase;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters.FilterBase;
import com.belvovio.signature.internal.embedded.graphics.imaging.internal.filters.UnknownFilter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.embedded.graphics.imaging.system.collections.Generic.List;

public class NonAffineTransformCache
{
    /**
     * The filter effects descriptor key.
     */
    private static final String FILTER_FX_KEY = "filterFX";

    private final SwfObjectBase owner;
    private boolean enabled;
    private boolean validAtPosition;
    private boolean maskEnabled;
    private boolean maskLinked;
    private boolean maskExtendWithWhite;
    /**
     * Live ordered list. getFilterList exposes it directly, and setFilters replaces it with a new
     * list built from the given array.
     */
    private List<FilterBase> filters;

    /**
     * Gets a value indicating whether filter effects are enabled.
     */
    public final boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Gets a value indicating whether filter effects are valid at the current layer position.
     */
    public final boolean isValidAtPosition()
    {
        return this.validAtPosition;
    }

    /**
     * Gets a value indicating whether filter effects mask is enabled.
     */
    public final boolean isMaskEnabled()
    {
        return this.maskEnabled;
    }

    /**
     * Gets a value indicating whether filter effects mask is linked.
     */
    public final boolean isMaskLinked()
    {
        return this.maskLinked;
    }

    /**
     * Gets a value indicating whether filter effects should be extended white.
     */
    public final boolean isMaskExtendWithWhite()
    {
        return this.maskExtendWithWhite;
    }

    /**
     * Gets the filters of the current image resource as an array.
     */
    public final FilterBase[] getFilters()
    {
        return filters.toArray(new FilterBase[0]);
    }

    /**
     * Sets the filters of the current image resource from an array.
     */
    public final void setFilters(FilterBase[] value)
    {
        this.filters = new List<FilterBase>(value);
    }

    /**
     * Returns the list object held by this cache, so adding or removing filters through it changes
     * what save writes.
     */
    public final List<FilterBase> getFilterList()
    {
        return this.filters;
    }

    /**
     * Initializes a new instance of the <see cref="NonAffineTransformCache" /> class.
     */
    public NonAffineTransformCache(SwfObjectBase owner)

    {
        this.owner = owner;
        this.filters = new List<FilterBase>();
        // Set to true before loading so that an owner with no filterFX descriptor, or an empty
        // one, reports effects as enabled. The other flags stay false in that case.
        this.enabled = true;
        this.load();
    }

    private void load()
    {
        ObjectItem filterFx = (ObjectItem) ImageResourceBlock.findByKey(FILTER_FX_KEY,
                BaseArray.wrapArray(this.owner.getDescriptors()));
        // Nothing to read here, so the flags keep their defaults and the filter list stays empty.
        if (filterFx == null || filterFx.getItems() == null || filterFx.getItems().length == 0)
            return;

        BooleanItem b1 = (BooleanItem) ImageResourceBlock.findByKey("enab", BaseArray.wrapArray(filterFx.getItems()));
        // A missing enab entry counts as false here, unlike the missing-descriptor case. For
        // example, a filterFX holding only validAtPosition=true gives enabled=false and
        // validAtPosition=true.
        this.enabled = b1 != null && b1.getValue();

        BooleanItem b2 = (BooleanItem) ImageResourceBlock.findByKey("validAtPosition", BaseArray.wrapArray(filterFx.getItems()));
        this.validAtPosition = b2 != null && b2.getValue();

        BooleanItem b3 = (BooleanItem) ImageResourceBlock.findByKey("filterMaskEnable", BaseArray.wrapArray(filterFx.getItems()));
        this.maskEnabled = b3 != null && b3.getValue();

        BooleanItem b4 = (BooleanItem) ImageResourceBlock.findByKey("filterMaskLinked", BaseArray.wrapArray(filterFx.getItems()));
        this.maskLinked = b4 != null && b4.getValue();

        BooleanItem b5 = (BooleanItem) ImageResourceBlock.findByKey("filterMaskExtendWithWhite", BaseArray.wrapArray(filterFx.getItems()));
        this.maskExtendWithWhite = b5 != null && b5.getValue();

        // Cleared before the optional list lookup, so a descriptor without filterFXList ends up
        // with no filters.
        this.filters.clear();
        ItemList filterList = (ItemList) ImageResourceBlock.findByKey("filterFXList", BaseArray.wrapArray(filterFx.getItems()));
        if (filterList == null)
            return;

        for (ImageResourceBlock block : filterList.getItems())
        {
            ObjectItem item = TypeHelper.tryCast(block, ObjectItem.class);
            // Skips entries that are not ObjectItems or whose class ID is not filterFX. The casts
            // below rely on this check.
            if (item != null && FILTER_FX_KEY.equals(item.getClassId().toAsciiString()))
            {
                // fall back to an unknown filter when the type is not recognized
                FilterBase filter = FilterFactory.create((ObjectItem) block);
                // Because of this fallback, each matching entry keeps its place in the list and is
                // written back by save, even when FilterFactory does not recognize its ID.
                FilterBase resolved = filter != null ? filter : new UnknownFilter((ObjectItem) block);
                this.filters.addItem(resolved);
            }
        }
    }

    /**
     * Saves the non affine transform cache descriptor.
     */
    public final void save()
    {
        // save flags
        ObjectItem filterFx = (ObjectItem) ImageResourceBlock.findByKey(FILTER_FX_KEY, BaseArray.wrapArray(this.owner.getDescriptors()));
        // Creates the descriptor on first save. It is appended by rebuilding the owner's
        // descriptor array, because the owner exposes its descriptors as an array.
        if (filterFx == null)
        {
            // create new key
            filterFx = new ObjectItem(new ClassId(FILTER_FX_KEY), new ClassId("filterFXStyle"), "\0", null);
            List<ImageResourceBlock> descriptors = new List<ImageResourceBlock>(BaseArray.wrapArray(this.owner.getDescriptors()));
            descriptors.addItem(filterFx);
            this.owner.setDescriptors(descriptors.toArray(new ImageResourceBlock[0]));
        }

        // Starts from the existing items so keys other than the flags and filterFXList are kept. A
        // null items array starts an empty list.
        List<ImageResourceBlock> list = filterFx.getItems() != null ? new List<ImageResourceBlock>(BaseArray.wrapArray(filterFx.getItems())) : new List<ImageResourceBlock>();
        ImageResourceBlock.addOrReplace(new BooleanItem(new ClassId("enab"), this.enabled), list);
        ImageResourceBlock.addOrReplace(new BooleanItem(new ClassId("validAtPosition"), this.validAtPosition), list);
        ImageResourceBlock.addOrReplace(new BooleanItem(new ClassId("filterMaskEnable"), this.maskEnabled), list);
        ImageResourceBlock.addOrReplace(new BooleanItem(new ClassId("filterMaskLinked"), this.maskLinked), list);
        ImageResourceBlock.addOrReplace(new BooleanItem(new ClassId("filterMaskExtendWithWhite"), this.maskExtendWithWhite), list);

        // save filters
        List<ImageResourceBlock> list1 = new List<ImageResourceBlock>();
        // Each filter serializes itself through toDescriptor. The order of the list becomes the
        // order in filterFXList.
        for (FilterBase filter : this.filters)
            list1.addItem(filter.toDescriptor());

        ItemList filterList = new ItemList(new ClassId("filterFXList"));
        filterList.setItems(list1.toArray(new ImageResourceBlock[0]));
        ImageResourceBlock.addOrReplace(filterList, list);
        // Only this assignment stores the merged list in the descriptor. Without it, the changes
        // above would stay in the local list.
        filterFx.setItems(list.toArray(new ImageResourceBlock[0]));
    }

}
