package com.belvovio.signature.internal.c.a.i.internal.tiffrecords;

import com.belvovio.signature.internal.vendor.media.imaging.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.pathresources.PathResource;
import com.belvovio.signature.internal.c.a.i.imageoptions.TiffOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pathtags.PathResourceTags;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
/// Provides <see cref="PathResource"/> objects for <see cref="TiffOptions"/>.
/// </summary>
public class TiffPathResourceStore {
    private final TiffOptions options;

    /// <summary>
    /// Initializes a new instance of the <see cref="TiffPathResourceStore"/> class.
    /// </summary>
    /// <param name="options">The options.</param>
    public TiffPathResourceStore(TiffOptions options) {
        if (options == null) {
            throw new ArgumentNullException("options");
        }
        this.options = options;
    }

    /// <summary>
    /// Gets list of <see cref="PathResource"/> objects.
    /// </summary>
    /// <returns>The list of <see cref="PathResource"/> objects.</returns>
    public final List<PathResource> getPathResources() {
        // Resources from all matching tags are flattened into one list. If no tags match, the list
        // is empty.
        List<PathResource> resources = new List<PathResource>();
        Iterator<TiffDataType> iterator = getPathTags().iterator();
        try {
            while (iterator.hasNext()) {
                resources.addRange(PathResourceTags.toPathResources(iterator.next()));
            }
        } finally {
            // The iterator is disposed even if reading a tag throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        return resources;
    }

    /// <summary>
    /// Sets <see cref="PathResource"/> objects to <see cref="TiffOptions"/> object.
    /// </summary>
    /// <param name="resources">The list of <see cref="PathResource"/> objects.</param>
    public final void setPathResources(List<PathResource> resources) {
        if (resources == null) {
            throw new ArgumentNullException("resources");
        }

        // The tag array is wrapped in a list so the path tags can be found within it. The array
        // rebuilt from that list is then stored back on the options.
        List<TiffDataType> tiffDataTypeList = new List<TiffDataType>(BaseArray
                .wrapArray(options.getTags()));
        // Uses the same tag id as getPathTags, so what is written here is what getPathResources
        // reads.
        PathResourceTags.writePathResources(PathResourceTags.findTags(tiffDataTypeList, 34377), resources);
        options.setTags(tiffDataTypeList.toArray(new TiffDataType[0]));
    }

    private IGenericEnumerable<TiffDataType> getPathTags() {
        return PathResourceTags.findTags(BaseArray.wrapArray(options.getTags()), 34377);
    }
}
