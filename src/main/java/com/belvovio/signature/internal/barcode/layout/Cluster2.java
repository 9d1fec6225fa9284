/*
 * Describes one segment layout that a cluster was matched to: parallel arrays give, per slot, the
 * RNA index and the cluster number, with a lookup from RNA index to slot. The constructor copies
 * both arrays, rejects them if their lengths differ, and then builds the lookup that clusterFor
 * and indexFor read.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.collections2.Dictionary2;

public class Cluster2
{
    ClusterType type = ClusterType.ISO_24728_Main;
    public int count;
    public int[] rnaIndexes,clusters,clusterIds;
    public int familyId;
    public double score = 0;
    // Maps an RNA index to its position and cluster
    public Dictionary2<Integer, IndexEntry> entries = new Dictionary2<Integer, IndexEntry>();

    /**
     * Returns the cluster number of the first slot holding rna, or fallback when rna is not in the
     * layout.
     */
    public int clusterFor(int rna, int fallback)
    {
        IndexEntry[] dummy = new IndexEntry[] {null};
        boolean miss = !entries.tryGetValue(Integer.valueOf(rna), dummy);
        IndexEntry dv = dummy[0];
        if (miss) return fallback;
        return dv.cluster;
    }

    /**
     * Performs the same lookup but returns the slot position; matchGroup passes -1 as the fallback
     * to skip members outside the layout.
     */
    public int indexFor(int rna, int fallback)
    {
        IndexEntry[] dummy = new IndexEntry[] {null};
        boolean miss = !entries.tryGetValue(Integer.valueOf(rna), dummy);
        IndexEntry itm = dummy[0];
        if (miss) return fallback;
        return itm.index;
    }

    public Cluster2(ClusterType type,
                    int familyId,
                    int[] clusters,
                    int[] RNAIndexes,
                    int matchingRNA,
                    double score)
    {
        this.type = type;
        this.familyId = familyId;
        this.clusters = new int[clusters.length];
        System.arraycopy(clusters, 0, this.clusters, 0, this.clusters.length);
        rnaIndexes = new int[RNAIndexes.length];
        System.arraycopy(RNAIndexes, 0, rnaIndexes, 0, rnaIndexes.length);
        count = rnaIndexes.length;
        this.score = score;
        // clusterIds holds only the single matchingRNA value.
        this.clusterIds = new int[] {matchingRNA};

        // The length check comes after both copies and count are set; on a mismatch
        // ArgumentException2 is thrown before entries is built.
        if (this.clusters.length != rnaIndexes.length)
            throw new ArgumentException2("Clusters.Length != RNAIndexes.Length");
        buildEntries();
    }

    /**
     * For example, rnaIndexes {5, 7, 5} map 5 to slot 0, so indexFor never returns slot 2.
     */
    protected void buildEntries()
    {
        // The first occurrence of an RNA index wins
        for (int i = 0; i < rnaIndexes.length; i++)
        {
            if (!entries.containsKey(rnaIndexes[i]))
                entries.add(rnaIndexes[i], new IndexEntry(rnaIndexes[i], i, clusters[i]));
        }
    }

    static class IndexEntry
    {
        public int rnaId, index, cluster;

        public IndexEntry(int rna, int index, int cluster)
        {
            this.rnaId = rna;
            this.index = index;
            this.cluster = cluster;
        }
    }
}
