package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Contains immutable data for path.
 */
public class PathData {
    // fields
    private float[] distances;
    private float[] angles;
    private float[] weights;
    private Size2[] segments;
    private byte[] flags;

    /**
     * Initializes a new instance of the {@link PathData} class.
     */
    public PathData() {
    }

    // private constructors
    private PathData(Builder builder) {
        // Each builder list is copied into a new array here, so adding to the builder after
        // build() does not change this instance.
        this.distances = toFloatArray(builder.getDistances());
        this.angles = toFloatArray(builder.getAngles());
        this.weights = toFloatArray(builder.getWeights());
        this.segments = builder.getSegments().toArray(new Size2[0]);
        this.flags = toByteArray(builder.getFlags());
    }

    /**
     * Unboxes the list into a primitive array of the same length; an empty list gives an empty
     * array.
     */
    private float[] toFloatArray(List<Float> list) {
        int length = list.size();
        float[] array = new float[length];
        SystemArray.copy(SystemArray.wrap((Object) list.toArray(new Float[length])), SystemArray.wrap(array), length);
        return array;
    }

    private byte[] toByteArray(List<Byte> list) {
        int length = list.size();
        byte[] array = new byte[length];
        SystemArray.copy(SystemArray.wrap((Object) list.toArray(new Byte[length])), SystemArray.wrap(array), length);
        return array;
    }

    /**
     * Collects per-point values into parallel lists. Each addPoint call appends exactly one flag
     * byte but adds to only the value lists whose value is present.
     */
    public static class Builder {

        // fields
        private List<Float> distanceValues = new List<Float>();
        private List<Float> angleValues = new List<Float>();
        private List<Float> weightValues = new List<Float>();
        private List<Size2> segmentValues = new List<Size2>();
        private List<Byte> flagValues = new List<Byte>();

        /**
         * Gets the segments.
         *
         * @return The segments.
         */
        public final List<Size2> getSegments() {
            // The getters return the live lists. Adding to them directly skips the flag byte,
            // which puts the value lists out of step with the flags.
            return segmentValues;
        }

        /**
         * Gets the distances.
         *
         * @return The distances.
         */
        public final List<Float> getDistances() {
            return distanceValues;
        }

        /**
         * Gets the angles.
         *
         * @return The angles.
         */
        public final List<Float> getAngles() {
            return angleValues;
        }

        /**
         * Gets the weights.
         *
         * @return The weights.
         */
        public final List<Float> getWeights() {
            return weightValues;
        }

        /**
         * Gets the flags.
         *
         * @return The flags.
         */
        public final List<Byte> getFlags() {
            return flagValues;
        }

        /**
         * Adds the distance.
         *
         * @param distance The distance.
         */
        public final void addDistance(float distance) {
            // A distance of zero or less is not stored, so the call then records only a zero flag.
            addPoint(null, distance, 0, 0);
        }

        /**
         * Adds next point. Only the given values are stored; the flag byte records which of them were present.
         *
         * @param segment  The segment.
         * @param distance The distance.
         * @param angle    The angle.
         * @param weight   The weight.
         */
        public final void addPoint(Size2 segment, float distance, float angle, float weight) {
            // Flag bits: 1 means a distance is present, 2 an angle, 4 a weight, 8 a segment. For
            // example, addPoint(null, 2.5f, 0, 1f) stores the distance and the weight and records
            // flag 5.
            byte flag = 0;
            // Only positive distances count as present. Angles and weights count when non-zero,
            // including negative values.
            if (distance > 0) {
                distanceValues.addItem(distance);
                flag |= 1;
            }
            if (angle != 0) {
                angleValues.addItem(angle);
                flag |= 2;
            }
            if (weight != 0) {
                weightValues.addItem(weight);
                flag |= 4;
            }
            if (segment != null) {
                segmentValues.addItem(segment);
                flag |= 8;
            }
            // There is one flag per call. To find the values of point n, count the matching bits
            // in the flags before it.
            flagValues.addItem(flag);
        }

        /**
         * Build new instance of PathData.
         *
         * @return New PathData instance.
         */
        public final PathData build() {
            // Can be called more than once; each call takes a copy of the lists as they are now.
            return new PathData(this);
        }
    }

    /**
     * Width and height both start at 1.
     */
    public static class Size2 {

        // fields
        private int width = 1;
        private int height = 1;
    }
}
