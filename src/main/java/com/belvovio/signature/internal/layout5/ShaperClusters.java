/*
 * Cluster source that shapes text through the shaper factory given at construction, then widens
 * every cluster by the font's character spacing before returning the array.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.engine.internal.ClusterSource;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.engine.internal.UnitConverter;

final class ShaperClusters implements ClusterSource {
  private ITextShaperFactory shaperFactory;
  
  public ShaperClusters(ITextShaperFactory shaperFactory) {
    this.shaperFactory = shaperFactory;
  }
  
  @Override
  public final Cluster[] cluster(String text, FontMetrics2 fontMetrics, boolean flag) throws Exception {
    Cluster[] clusters = ShaperHelper.shapeString(text, fontMetrics, flag, this.shaperFactory);
    adjustWidths(fontMetrics, clusters);
    return clusters;
  }
  
  // Adds the extra character spacing to the width of every cluster.
  private static void adjustWidths(FontMetrics2 fontMetrics, Cluster[] clusters) {
    // With no spacing, or with spacing that converts to zero, the shaped clusters are returned
    // unchanged.
    if (!fontMetrics.hasCharacterSpacing())
      return; 
    float spacing = UnitConverter.toPoints(fontMetrics.getCharacterSpacing());
    if (MathUtils.isZero(spacing))
      return; 
    for (int i = 0; i < clusters.length; i++) {
      Cluster cluster = clusters[i];
      float width = cluster.getWidth(fontMetrics.getFont().getTypeface(), fontMetrics.getFontSize());
      // The spacing in points is scaled by the font size: 0.05 at size 20 adds 1.0 to each width.
      width += spacing * fontMetrics.getFontSize();
      // The resized cluster replaces the original in the same array that cluster returns.
      clusters[i] = ObjectUtil.resizeCluster(fontMetrics, cluster, width);
    } 
  }
}
