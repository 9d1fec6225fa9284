/*
 * Mutable record of count, capacity, rank, order and phase, a stamp, a seed, a weight, a Segment
 * array and a fixed sample buffer.
 */
package com.belvovio.signature.internal.imaging.codecs.core.raster.model;

public class Profile {
    private int count;
    private int capacity;
    private int rank;
    private int order;
    private long stamp;
    /**
     * count and capacity are stored on their own; nothing here keeps count within capacity or
     * within the length of items.
     */
    private Segment[] items;
    private int phase;
    private double weight;
    private double[] samples;
    private long seed;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public Segment[] getItems() {
        return items;
    }

    public void setItems(Segment[] items) {
        this.items = items;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double[] getSamples() {
        return samples;
    }

    {
        // Each Profile gets its own 100-element array of 0.0. With no setter, its length stays
        // 100, and getSamples hands out this array for in-place writes.
        samples = new double[100];
    }

    public void setSeed(long seed) {
        this.seed = seed;
    }

    public long getSeed() {
        return seed;
    }
}
