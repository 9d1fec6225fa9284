/*
 * Reads and writes a layer's vector shape as a ShapeGroup. read finds the layer's path property
 * record and descriptor resource and builds a group scaled by the container size. write fills a
 * path property record, an origin resource and a descriptor resource from a group and puts them
 * into the layer's resource array. Both first check that the layer has a container whose size is
 * not empty, and both scale knot points by that size.
 */
package com.belvovio.signature.internal.imaging.codec.core.psd.vectormasks;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.imaging.codec.core.psd.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.DescriptorResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.PropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.SimplePropertyRecord;
import com.belvovio.signature.internal.c.a.a.g.linkdata.VectorShapeOriginResource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.EmptyRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.FlagRecord;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;
import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathOriginState;

import java.util.Iterator;

public final class VectorMaskCodec
{
    /**
     * Missing records are replaced by new defaults, so a layer with no path property record still
     * yields a group, built from a fresh SimplePropertyRecord.
     */
    public static ShapeGroup read(PsdLayer layer)
    {
        checkLayer(layer);
        Size2 origin = layer.getContainer().getSize().copy();
        PropertyRecord propertyRecord = findPropertyRecord(layer, true);
        DescriptorResource descriptorResource = findDescriptorResource(layer, true);
        ShapeGroup result = new ShapeGroup(propertyRecord, origin.copy());
        if (descriptorResource != null)
        {
            result.setDescriptor(descriptorResource.getDescriptor().copy());
        }

        return result;
    }

    /**
     * With update true, missing resources are created; with update false, only resources already
     * on the layer are found and used.
     */
    public static void write(PsdLayer layer, ShapeGroup shapeGroup, boolean update)
    {
        checkLayer(layer);

        PropertyRecord property = findPropertyRecord(layer, update);
        VectorShapeOriginResource origin = findOriginResource(layer, update);
        DescriptorResource descriptor = findDescriptorResource(layer, update);
        // The records are filled before they are placed, so the array written back holds records
        // that already carry the group's data.
        fillRecords(property, origin, descriptor, shapeGroup, layer.getContainer().getSize().copy().copy());
        replaceResources(layer, property, origin, descriptor);
    }

    /**
     * Appends a copy of each source subpath with height 3 and flags one above the destination's
     * last subpath, wrapped to 16 bits. The destination must not be empty, because its last
     * element is read. Each copy is added before the next is made, so if the last flags are 4, two
     * copies get 5 and 6; 65535 wraps to 0.
     */
    public static void copySubpaths(ItemList2<Subpath> source, ItemList2<Subpath> destination)
    {
        {
            final Iterator<Subpath> fillIterator = source.getItemIterator();
            Subpath path;
            try
            {
                while (fillIterator.hasNext())
                {
                    path = fillIterator.next();
                    Subpath newSubpath = new Subpath();
                    newSubpath.setCompressed(path.isCompressed());
                    newSubpath.setHeight(3);
                    newSubpath.setFlags(((destination.get_Item(destination.size() - 1).getFlags() & 0xFFFF) + 1) & 0xFFFF);
                    {
                        final Iterator<KnotPoints> knotIterator = path.getKnots().getItemIterator();
                        KnotPoints knot;
                        try
                        {
                            while (knotIterator.hasNext())
                            {
                                knot = knotIterator.next();
                                // The source's KnotPoints objects are added as they are, without
                                // calling copy().
                                newSubpath.getKnots().addItem(knot);
                            }
                        }
                        finally
                        {
                            if( TypeUtils.isInstanceOf(knotIterator, Disposable.class) ) ((Disposable)knotIterator).dispose();
                        }
                    }

                    destination.addItem(newSubpath);
                }
            }
            finally
            {
                if( TypeUtils.isInstanceOf(fillIterator, Disposable.class) ) ((Disposable)fillIterator).dispose();
            }
        }
    }

    /**
     * Example: two subpaths with three and four knots give the entries Empty, Flag, Length, three
     * knots, Length, four knots (eleven in all), and origin states with indexes 0 and 1.
     */
    private static void fillRecords(PropertyRecord record, VectorShapeOriginResource origin, DescriptorResource descriptor, ShapeGroup shapeGroup, Size2 canvasSize)
    {
        record.setVersion(shapeGroup.getVersion());
        record.setLocked(shapeGroup.isLocked());
        record.setCompressed(shapeGroup.isCompressed());
        record.setHidden(shapeGroup.isHidden());
        ItemList2<PathOriginState> shapeOriginStates = new ItemList2<PathOriginState>();
        ItemList2<PathEntry> pathEntries = new ItemList2<PathEntry>();
        // The entry list always starts with an empty record and then the flag record, ahead of any
        // subpath entries.
        pathEntries.addItem(new EmptyRecord(null));
        pathEntries.addItem(new FlagRecord(shapeGroup.isFlag()));

        {
            int i = 0;
            for (; (i & 0xFFFF) < shapeGroup.getSubpaths().size(); i += 1)
            {
                Subpath path = shapeGroup.getSubpaths().get_Item(i & 0xFFFF);
                // Renumbers each subpath's flags to its index, which changes the group passed in.
                // This happens before the entries are built, so the length record carries the new
                // number.
                path.setFlags(i);
                pathEntries.addAll(path.toEntries(canvasSize.copy()));
                PathOriginState pathOriginState = new PathOriginState();
                // Each subpath gets one origin state, marked as invalidated, that points at the
                // subpath's index.
                pathOriginState.setShapeInvalidated(true);
                pathOriginState.setOriginIndex(i & 0xFFFF);
                shapeOriginStates.addItem(pathOriginState);
            }
        }

        record.setItems((PathEntry[]) pathEntries.toArray(new PathEntry[0]));
        origin.setShapeOriginSettings((PathOriginState[]) shapeOriginStates.toArray(new PathOriginState[0]));
        descriptor.setDescriptor(shapeGroup.getDescriptor().copy());
    }

    /**
     * Works on a copy of the layer's array. Every existing resource of each of the three types is
     * replaced in its own position, and any type that is absent is appended in the order property,
     * origin, descriptor.
     */
    private static void replaceResources(PsdLayer layer, PropertyRecord property, VectorShapeOriginResource origin, DescriptorResource descriptor)
    {
        boolean hasProperty = false;
        boolean hasOrigin = false;
        boolean hasDescriptor = false;
        ItemList2<SignatureRecord> resources = new ItemList2<SignatureRecord>(SystemArray.fromArray(layer.getResources()));
        {
            int i = 0;
            for (; i < resources.size(); i++)
            {
                SignatureRecord resource = resources.get_Item(i);
                if (TypeUtils.isInstance(resource, PropertyRecord.class))
                {
                    resources.set_Item(i, property);
                    hasProperty = true;
                }
                else if (TypeUtils.isInstance(resource, VectorShapeOriginResource.class))
                {
                    resources.set_Item(i, origin);
                    hasOrigin = true;
                }
                else if (TypeUtils.isInstance(resource, DescriptorResource.class))
                {
                    resources.set_Item(i, descriptor);
                    hasDescriptor = true;
                }
            }
        }

        if (!hasProperty)
        {
            resources.addItem(property);
        }

        if (!hasOrigin)
        {
            resources.addItem(origin);
        }

        if (!hasDescriptor)
        {
            resources.addItem(descriptor);
        }

        // The replaced and appended entries reach the layer only when this new array is set.
        layer.setResources((SignatureRecord[]) resources.toArray(new SignatureRecord[0]));
    }

    /**
     * Returns the first matching resource. With createDefault, a missing one becomes a new
     * SimplePropertyRecord that is not yet on the layer; without it, the result may be null.
     */
    private static PropertyRecord findPropertyRecord(PsdLayer layer, boolean createDefault)
    {
        PropertyRecord result = null;
        for (SignatureRecord record : layer.getResources())
        {
            if (TypeUtils.isInstance(record, PropertyRecord.class))
            {
                result = (PropertyRecord)record;
                break;
            }
        }

        if (createDefault && result == null)
        {
            result = new SimplePropertyRecord();
        }

        return result;
    }

    /**
     * Same search as findPropertyRecord, but for the shape origin resource.
     */
    private static VectorShapeOriginResource findOriginResource(PsdLayer layer, boolean createDefault)
    {
        VectorShapeOriginResource result = null;
        for (SignatureRecord record :  layer.getResources())
        {
            if (TypeUtils.isInstance(record, VectorShapeOriginResource.class))
            {
                result = (VectorShapeOriginResource)record;
                break;
            }
        }

        if (createDefault && result == null)
        {
            result = new VectorShapeOriginResource();
        }

        return result;
    }

    /**
     * Same search, for the descriptor resource; read passes true, so it gets a new
     * DescriptorResource when the layer has none.
     */
    private static DescriptorResource findDescriptorResource(PsdLayer layer, boolean createDefault)
    {
        DescriptorResource result = null;
        for (SignatureRecord record : layer.getResources())
        {
            if (TypeUtils.isInstance(record, DescriptorResource.class))
            {
                result = (DescriptorResource)record;
                break;
            }
        }

        if (createDefault && result == null)
        {
            result = new DescriptorResource();
        }

        return result;
    }

    /**
     * Throws ArgumentNullException2 for a null layer, a null container, or a container whose size
     * reports empty, because later steps read the container size and scale points by it.
     */
    private static void checkLayer(PsdLayer layer)
    {
        if (layer == null)
        {
            throw new ArgumentNullException2("The layer is NULL.");
        }

        if (layer.getContainer() == null || layer.getContainer().getSize().isEmpty())
        {
            throw new ArgumentNullException2("The layer should have a Container with no empty size.");
        }
    }
}
