/*
 * Converts ClusteringOptions to and from a stream: a presence flag, then two ints, a double and
 * three arrays. read takes each value in the same order write emits it and fills a new
 * ClusteringOptions through its setters. The arrays go through ObjectConverter with their exact
 * array types, so write and read have to agree on each type as well as on the order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization2;

import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization3.Serializer;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.segmentation.ClusteringOptions;

public class GroupSerializer implements Serializer
{
    /**
     * Null writes just false; any other obj must be a ClusteringOptions.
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

        ClusteringOptions group = (ClusteringOptions) obj;

        // The scalars come first: maxIterations and fuzziness as ints, epsilon as a double.
        // Changing the write method for one of them without changing the matching read would
        // misalign every later value.
        writer.writeInt(group.getMaxIterations());
        writer.writeInt(group.getFuzziness());
        writer.writeDouble(group.getEpsilon());
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(group.getSeeds(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2[].class), writer);
        // Samples are a two-level Point2 array, given to ObjectConverter as Point2[][] and read
        // back with the same type.
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(group.getSamples(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Point2[][].class), writer);
        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.writeObject(group.getCentroids(), com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Point2[].class), writer);
    }

    /**
     * Returns null on a false presence flag; otherwise reads the six values in write order.
     */
    @Override
    public final Object read(DataReader reader)
    {
        if (!reader.readBoolean())
        {
            return null;
        }

        int maxIterations = reader.readInt();
        int fuzziness = reader.readInt();
        double epsilon = reader.readDouble();
        Rectangle2[] seeds = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castArray(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Rectangle2[].class), reader), Rectangle2[].class);
        Point2[][] samples = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castArray(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Point2[][].class), reader), Point2[][].class);
        Point2[] centroids = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.castArray(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ObjectConverter.readObject(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.types.TypeHelper.typeOf(Point2[].class), reader), Point2[].class);

        // The arrays are set as read with no Clone() calls, unlike the rectangle and colour values
        // in the other serializers here.
        ClusteringOptions result = new ClusteringOptions();

        result.setMaxIterations(maxIterations);
        result.setFuzziness(fuzziness);
        result.setEpsilon(epsilon);
        result.setSeeds(seeds);
        result.setSamples(samples);
        result.setCentroids(centroids);

        return result;
    }
}
