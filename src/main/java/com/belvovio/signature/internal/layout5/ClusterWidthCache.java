/*
 * Caches shaped text clusters per run and turns them into widths. Each query first calls
 * ensureLoaded, which shapes through ShaperHelper.shapeRuns and may cache several runs at once.
 * splitClusters and mergeClusters keep the cache aligned when runs are split or joined, and
 * removeClusters drops an entry. Widths are computed from the run's font metrics at query time, so
 * only the clusters are cached, not their widths.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil2;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.layout5.internal.FontUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.ref.Ref;

import java.util.HashMap;
import java.util.Map;

final class ClusterWidthCache {
    private ITextShaperFactory shaperFactory;
    /**
     * An entry stays until removeClusters or mergeClusters removes it.
     */
    private HashMap<RunPart, Cluster[]> clustersByNode = new HashMap<RunPart, Cluster[]>();

    ClusterWidthCache(ITextShaperFactory shaperFactory) {
        this.shaperFactory = shaperFactory;
    }

    static float measureClusters(FontMetrics2 metrics, Cluster[] clusters) {
        float result = 0.0f;
        for (Cluster cluster : clusters) {
            result += measureCluster(metrics, cluster);
        }
        return result;
    }

    final int getTotalWidth(RunPart run) throws Exception {
        ensureLoaded(run);
        float result = 0.0f;
        for (Cluster cluster : clustersByNode.get(run)) {
            result += measureCluster(run.getFont().getMetrics(), cluster);
        }
        // Rounds once after summing, so the total can differ from the sum of getClusterWidth
        // values for the same run.
        return ObjectUtil.roundToInt(result);
    }

    /**
     * Both bounds are inclusive: begin 2 and end 4 add clusters 2, 3 and 4.
     */
    final int getWidthRange(RunPart run, int begin, int end) throws Exception {
        ensureLoaded(run);
        Cluster[] clusters = clustersByNode.get(run);
        float result = 0.0f;
        for (int i = begin; i <= end; i++) {
            result += measureCluster(run.getFont().getMetrics(), clusters[i]);
        }
        return ObjectUtil.roundToInt(result);
    }

    final int getClusterWidth(RunPart run, int index) throws Exception {
        ensureLoaded(run);
        return ObjectUtil.roundToInt(measureCluster(run.getFont().getMetrics(), clustersByNode.get(run)[index]));
    }

    final int getClusterCount(RunPart run) throws Exception {
        ensureLoaded(run);
        Cluster[] clusters = clustersByNode.get(run);
        return clusters.length;
    }

    final Cluster[] getClusters(RunPart run) throws Exception {
        ensureLoaded(run);
        return clustersByNode.get(run);
    }

    /**
     * The new run takes the leading clusters and the source keeps the rest. Five clusters split at
     * 2 give newRun the former 0–1 and leave the source with 2–4. A source with no entry is left
     * to be shaped later.
     */
    final void splitClusters(RunPart source, RunPart newRun, int splitIndex) {
        if (!clustersByNode.containsKey(source))
            return;

        Cluster[] clusters = clustersByNode.get(source);
        Cluster[] first = new Cluster[splitIndex];
        Cluster[] second = new Cluster[clusters.length - splitIndex];
        ArrayUtil2.copy(clusters, 0, first, 0, splitIndex);
        ArrayUtil2.copy(clusters, splitIndex, second, 0, clusters.length - splitIndex);

        clustersByNode.put(source, second);

        ObjectUtil.put(clustersByNode, newRun, first);
    }

    final void mergeClusters(RunPart target, RunPart source) {
        // Merges only when both runs are cached. If exactly one is, nothing changes.
        if (!clustersByNode.containsKey(target) && !clustersByNode.containsKey(source))
            return;

        if (clustersByNode.containsKey(target) != clustersByNode.containsKey(source))
            return;

        if (clustersByNode.containsKey(target) && clustersByNode.containsKey(source)) {
        }
        Cluster[] targetCluster = clustersByNode.get(target);
        Cluster[] sourceCluster = clustersByNode.get(source);
        int targetCount = targetCluster.length;
        int sourceCount = sourceCluster.length;

        Ref cluster;
        // Grows a copy of the target array to hold both runs, appends the source clusters after
        // the target's, and then drops the source entry.
        ArrayUtil2.resize(cluster = new Ref(targetCluster), targetCount + sourceCount);
        Cluster[] combined = (Cluster[]) cluster.get();
        ArrayUtil2.copy(sourceCluster, 0, combined, targetCount, sourceCount);
        clustersByNode.put(target, combined);

        ObjectUtil.remove(clustersByNode, source);
    }

    final void removeClusters(RunPart run) {
        ObjectUtil.remove(clustersByNode, run);
    }

    private static float measureCluster(FontMetrics2 metrics, Cluster cluster) {
        float charWidth = metrics.getCharWidth();
        int fontSize = metrics.getFontInfo().getFontSize();
        // Spacing adds charWidth times the scaled spacing to each cluster. With a char width of 10
        // and a scale of 0.1, each cluster gains 1.0.
        float spacing = metrics.hasSpacing() ? FontUtil.scaleOf(metrics.getSpacing()) : 0.0f;

        return cluster.getWidth(fontSize, charWidth) + charWidth * spacing;
    }

    private void ensureLoaded(RunPart run) throws Exception {
        if (clustersByNode.containsKey(run)) {
            return;
        }
        HashMap<RunPart, Cluster[]> loaded = ShaperHelper.shapeRuns(run, shaperFactory);
        for (Map.Entry<RunPart, Cluster[]> pair : loaded.entrySet()) {
            RunPart node = pair.getKey();
            Cluster[] sequences = pair.getValue();
            // Existing entries win, so clusters already split or merged for a run are not replaced
            // by the new shaping result.
            if (!clustersByNode.containsKey(node)) {
                ObjectUtil.put(clustersByNode, node, sequences);
            }
        }
    }
}
