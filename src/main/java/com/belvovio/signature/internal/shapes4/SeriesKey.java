/*
 * Wraps a Series as a sort key ordered by group first, then index; e.g. group 1 index 5 sorts
 * before group 2 index 0.
 */
package com.belvovio.signature.internal.shapes4;

class SeriesKey implements Comparable {
    private Series series;

    SeriesKey(Series serie) {
        this.series = serie;
    }

    Series getSeries() {
        return this.series;
    }

    int getIndex() {
        return this.series.getIndex();
    }

    int getGroup() {
        return this.series.getGroup();
    }

    @Override
    public int compareTo(Object obj) {
        // A null argument makes this key sort first; equal group and index compare as 0.
        if (null == obj)
            return -1;

        SeriesKey sk = (SeriesKey) obj;
        if (this.getGroup() == sk.getGroup() && this.getIndex() == sk.getIndex())
            return 0;

        if (this.getGroup() > sk.getGroup())
            return 1;
        else if (this.getGroup() < sk.getGroup())
            return -1;

        if (this.getIndex() > sk.getIndex())
            return 1;
        else
            return -1;
    }
}
