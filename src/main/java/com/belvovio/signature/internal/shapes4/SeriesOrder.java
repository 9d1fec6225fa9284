package com.belvovio.signature.internal.shapes4;

/**
 * Series order class.
 */
class SeriesOrder implements Comparable {

    private int order;
    private Series series;

    /**
     * Initializes a new instance of the SeriesOrder class.
     */
    SeriesOrder(Series series) {
        this.series = series;
        // -1 marks an order that has not been assigned yet.
        order = -1;
    }

    /**
     * Gets series order.
     */
    int getOrder() {
        return order;
    }

    /**
     * Sets series order.
     */
    void setOrder(int order) {
        this.order = order;
    }

    /**
     * Gets series.
     */
    Series getSeries() {
        return series;
    }

    /**
     * Gets sort key (actually, series index).
     */
    int getSortKey() {
        return series.getIndex();
    }

    @Override
    public int compareTo(Object obj) {
        if (obj == null) {
            return -1;
        }

        SeriesOrder rhs = (SeriesOrder) obj;
        if (this.getSortKey() == rhs.getSortKey()) {
            return 0;
        } else if (this.getSortKey() > rhs.getSortKey()) {
            return 1;
        }
        return -1;
    }
}
