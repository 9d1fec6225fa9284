/*
 * Serializes SegmentationSettings and its subtypes ExtendedElement and SegmentationData into one
 * flat stream through DataWriter, and rebuilds the matching subtype through DataReader. write
 * emits the base fields first and then a boolean before each deeper layer, so the record ends
 * early for a plain or an extended element. read takes the same values in the same order and uses
 * those two booleans to choose which class to construct. Nested values such as the handler,
 * rectangles, colour, seed arrays and regions go through ObjectConverter with an explicit type, so
 * any field added, removed or reordered on one side has to change on the other too.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization2;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ArrayUtils;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Region2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ExtendedElement;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Base;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationSettings;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.SegmentationData;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.Wrapper;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public class CompositeElementSerializer implements Serializer
{
    /**
     * Writes a leading presence flag, so a null obj costs one boolean and read returns null for
     * it; any other obj must be a SegmentationSettings or the cast below throws
     * ClassCastException.
     */
    @Override
    public final void write(Object obj, DataWriter writer)
    {
        boolean hasValue = obj != null;
        writer.writeBoolean(hasValue);
        if (!hasValue)
        {
            return;
        }

        SegmentationSettings element = (SegmentationSettings) obj;

        writer.writeInt(element.getThreshold());

        // false marks a Wrapper handler, true a ClusteringOptions handler
        if (com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(element.getHandler(), Wrapper.class))
        {
            writer.writeBoolean(false);
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(element.getHandler(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Wrapper.class), writer);
        }
        else
        {
            writer.writeBoolean(true);
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(element.getHandler(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(ClusteringOptions.class), writer);
        }

        // The region and the background colour are written with the fixed types Rectangle2 and
        // Color2, which are the same types that read passes to ObjectConverter.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(element.getRegion().Clone(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2.class), writer);

        writer.writeBoolean(element.isEnabled());

        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(element.getBackgroundColor().Clone(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Color2.class), writer);

        // First layer flag: false ends the record for a plain SegmentationSettings, and true means
        // an int extra follows. Example: a plain element writes presence true, threshold, handler
        // flag and handler, region, enabled, colour and then false, and read stops at its second
        // flag check and returns a new SegmentationSettings.
        if (!com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(element, ExtendedElement.class))
        {
            writer.writeBoolean(false);
            return;
        }

        writer.writeBoolean(true);
        writer.writeInt(((ExtendedElement) element).getExtra());

        // Second layer flag, written only for ExtendedElement instances: false ends the record
        // after extra, and true means the SegmentationData fields follow.
        if (!com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.isInstanceOf(element, SegmentationData.class))
        {
            writer.writeBoolean(false);
            return;
        }

        writer.writeBoolean(true);

        SegmentationData data = (SegmentationData) element;

        // The three arrays go out in a fixed order: foreground seeds, background seeds, then
        // regions. read assigns them by position, so swapping two of them here would silently swap
        // the values read back.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(data.getForegroundSeeds(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Point2[].class), writer);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(data.getBackgroundSeeds(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Point2[].class), writer);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(data.getRegions(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2[].class), writer);

        // The region set is optional, and a boolean tells read whether a Region2 array follows. It
        // is written as an array and read back into a new ObjectList, so the list class itself is
        // not part of the stream.
        if (data.getRegionSet() != null)
        {
            writer.writeBoolean(true);
            com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(data.getRegionSet().toArray(new Region2[0]), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Region2[].class), writer);
        }
        else
        {
            writer.writeBoolean(false);
        }

        writer.writeBoolean(data.isAutoSeed());

        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(data.getRect().Clone(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2.class), writer);

        // initialized is the last value of a full record, and nothing of this record follows it.
        writer.writeBoolean(data.isInitialized());
    }

    /**
     * Reads in exactly the order write emits and returns null when the presence flag is false. The
     * handler kind flag picks the type given to ObjectConverter, ClusteringOptions for true and
     * Wrapper for false; the result is cast to Base, so either kind must be a Base.
     */
    @Override
    public final Object read(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        // The base fields are read into locals before any flag that selects the class, because
        // they come first in every record whatever its subtype.
        int threshold = reader.readInt();
        Base handler = (Base) com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(reader.readBoolean() ? com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(ClusteringOptions.class) : com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Wrapper.class), reader);
        Rectangle2 region = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castTo(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2.class), reader), Rectangle2.class).Clone();
        boolean enabled = reader.readBoolean();
        Color2 backgroundColour = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castTo(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Color2.class), reader), Color2.class).Clone();

        // false here means the writer found no ExtendedElement, so only the base fields are set.
        if (!reader.readBoolean())
        {
            SegmentationSettings simpleResult = new SegmentationSettings();

            simpleResult.setThreshold(threshold);
            simpleResult.setHandler(handler);
            simpleResult.setRegion(region.Clone());
            simpleResult.setEnabled(enabled);
            simpleResult.setBackgroundColor(backgroundColour.Clone());

            return simpleResult;
        }

        // extra is read before the second flag because write places it there for every
        // ExtendedElement, including SegmentationData.
        int extra = reader.readInt();

        // false means an ExtendedElement that is not a SegmentationData, and the record ends here.
        if (!reader.readBoolean())
        {
            ExtendedElement extendedResult = new ExtendedElement();

            extendedResult.setThreshold(threshold);
            extendedResult.setHandler(handler);
            extendedResult.setRegion(region.Clone());
            extendedResult.setEnabled(enabled);
            extendedResult.setBackgroundColor(backgroundColour.Clone());
            extendedResult.setExtra(extra);

            return extendedResult;
        }

        Point2[] foregroundSeeds = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castArray(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Point2[].class), reader), Point2[].class);
        Point2[] backgroundSeeds = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castArray(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Point2[].class), reader), Point2[].class);
        Rectangle2[] regions = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castArray(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2[].class), reader), Rectangle2[].class);
        // Stays null unless the flag says a Region2 array follows, so a null region set that was
        // written out comes back as null, not as an empty list.
        ObjectList<Region2> regionSet = null;

        if (reader.readBoolean())
        {
            regionSet = new ObjectList<Region2>();
            regionSet.addRange(ArrayUtils.toList(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castArray(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Region2[].class), reader), Region2[].class)));
        }

        boolean autoSeed = reader.readBoolean();
        Rectangle2 rect = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castTo(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2.class), reader), Rectangle2.class).Clone();
        boolean initialized = reader.readBoolean();
        // The three arrays are passed to the setters as read, while Clone() is called on the
        // rectangles as in the shorter branches.
        SegmentationData result = new SegmentationData();

        result.setThreshold(threshold);
        result.setHandler(handler);
        result.setRegion(region.Clone());
        result.setEnabled(enabled);
        result.setBackgroundColor(backgroundColour.Clone());
        result.setExtra(extra);
        result.setForegroundSeeds(foregroundSeeds);
        result.setBackgroundSeeds(backgroundSeeds);
        result.setRegions(regions);
        result.setRegionSet(regionSet);
        result.setAutoSeed(autoSeed);
        result.setRect(rect.Clone());
        result.setInitialized(initialized);

        return result;
    }
}
