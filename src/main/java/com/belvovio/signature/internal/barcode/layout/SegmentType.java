/*
 * Static helpers that relate candidate barcodes to Cluster2 segments. selectEntries filters
 * candidates by family and entry membership, and updateClusterIndices refreshes their
 * clusterIndex; ClusterGroup calls them in that order. pickCluster chooses a segment list from the
 * first candidate's kind, and pickSegment votes for the best segment in it. buildCyclicIndices
 * walks indices around the range 1 to MAX_INDEX.
 */
package com.belvovio.signature.internal.barcode.layout;

import com.belvovio.signature.internal.collections2.GenericList;

import java.util.ArrayList;
import java.util.List;

class SegmentType {
    /**
     * Upper end of the cyclic index range, whose lower end is 1.
     */
    protected static final int MAX_INDEX = 52;

    /**
     * Returns arg1 indices stepping down from arg0 as the pair's first list and arg1 indices
     * stepping up as its second, wrapping between 1 and MAX_INDEX and excluding arg0 itself. For
     * arg0 = 2 and arg1 = 3, the first list is 1, 52, 51 and the second is 3, 4, 5. A count of
     * zero or less gives two empty lists.
     */
    static com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair<List<Integer>, List<Integer>>
    buildCyclicIndices(int arg0, int arg1) {
        List<Integer> lAscending = new ArrayList<>();
        List<Integer> lDescending = new ArrayList<>();

        int lVal = arg0;
        for (int i = 0; i < arg1; i++) {
            lVal--;
            if (lVal < 1) {
                lVal = MAX_INDEX;
            }
            lDescending.add(lVal);
        }

        lVal = arg0;
        for (int i = 0; i < arg1; i++) {
            lVal++;
            if (MAX_INDEX < lVal) {
                lVal = 1;
            }
            lAscending.add(lVal);
        }

        return new com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair<List<Integer>, List<Integer>>(lDescending, lAscending);
    }

    /**
     * Keeps, in input order, only candidates whose kind equals the cluster's familyId and whose
     * index is a key of its entries; the input list is not modified.
     */
    static List<CandidateBarcode> selectEntries(List<CandidateBarcode> arg0, Cluster2 arg1) {
        List<CandidateBarcode> lRet = new ArrayList<>();
        for (int i = 0; i < arg0.size(); i++) {
            CandidateBarcode lEntry = arg0.get(i);
            if (lEntry.info.kind != arg1.familyId) {
                continue;
            }
            if (arg1.entries.containsKey(lEntry.info.index)) {
                lRet.add(lEntry);
            }
        }
        return lRet;
    }

    /**
     * Updates matching-family candidates in place, passing the current clusterIndex to clusterFor
     * as its second argument.
     */
    static void updateClusterIndices(List<CandidateBarcode> arg0, Cluster2 arg1) {
        for (int i = 0; i < arg0.size(); i++) {
            CandidateBarcode lVal = arg0.get(i);
            if (lVal.info.kind != arg1.familyId) {
                continue;
            }

            lVal.clusterIndex = arg1.clusterFor(lVal.info.index, lVal.clusterIndex);
        }
    }

    /**
     * Only the first candidate's kind picks the list: 3 reads firstSegments, 4 reads
     * secondSegments and 2 reads thirdSegments. Any other kind, or an empty candidate list,
     * returns null.
     */
    public static com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair<Cluster2, Integer>
    pickCluster(List<CandidateBarcode> arg0, SegmentList arg1) {
        if (arg0.size() <= 0) {
            return null;
        }

        GenericList<Cluster2> lSegments;
        switch (arg0.get(0).info.kind) {
            case 0x03:
                lSegments = arg1.firstSegments;
                break;
            case 0x04:
                lSegments = arg1.secondSegments;
                break;
            case 0x02:
                lSegments = arg1.thirdSegments;
                break;
            default:
                return null;
        }

        // A segment list with no clusters yields null as well.
        if (((List<Cluster2>) lSegments).isEmpty()) {
            return null;
        }

        return pickSegment((List<CandidateBarcode>) arg0, (List<Cluster2>) lSegments);
    }

    /**
     * Each segment's score starts at its count. Every distinct candidate index then adds one to
     * segments that lack it or belong to another family, and subtracts one from the rest. The
     * lowest score wins, and strict < keeps the earliest segment on ties. Example: A has count 10
     * and B count 12, and three distinct indices are all in B's entries and family; A ends at 13
     * and B at 9, so B is returned. arg1 must not be empty because lRet[0] is read; pickCluster
     * checks this.
     */
    public static com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair<Cluster2, Integer>
    pickSegment(List<CandidateBarcode> arg0, List<Cluster2> arg1) {
        com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair
                <Cluster2, Integer>[] lRet = new com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair[arg1.size()];
        for (int i = 0; i < lRet.length; i++) {
            lRet[i] = new com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair<Cluster2, Integer>(arg1.get(i), arg1.get(i).count);
        }

        // remove duplicates so we don't vote for the same element twice
        com.belvovio.signature.internal.collections2.Dictionary2<Integer, Integer> lZapDups =
                new com.belvovio.signature.internal.collections2.Dictionary2<>();
        for (int i = 0; i < arg0.size(); i++) {
            CandidateBarcode lEntry = arg0.get(i);
            // A repeated index votes only once, when first seen.
            if (!lZapDups.containsKey(lEntry.info.index)) {
                lZapDups.put(lEntry.info.index, lEntry.info.index);
                for (int p = 0; p < lRet.length; p++) {
                    com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair<Cluster2, Integer> lVal = lRet[p];
                    if (!lVal.first.entries.containsKey(lEntry.info.index) ||
                            lVal.first.familyId != lEntry.info.kind) {
                        lVal.second++;
                    } else {
                        lVal.second--;
                    }
                }
            }
        }

        com.belvovio.signature.internal.codec.core.base.internal.tuples.Pair<Cluster2, Integer> lBest = lRet[0];
        for (int i = 0; i < lRet.length; i++) {
            if (lRet[i].second < lBest.second) {
                lBest = lRet[i];
            }
        }

        return lBest;
    }
}
