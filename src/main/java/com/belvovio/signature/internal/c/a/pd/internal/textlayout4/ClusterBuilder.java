/*
 * Groups content glyph operations into vertical TextCluster bands and splits their text into words
 * keyed by rounded x position. buildClusters first buckets ops by their starting y. It then walks
 * each bucket, deciding whether each op extends the current cluster or opens a new one, and fills
 * that cluster's line groups with words as TextLine entries and standalone spaces as CharPosition
 * entries. Finally it removes duplicate words and empty groups and stores the clusters in reverse
 * map order for getClusters. Each buildClusters call replaces the previous result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textlayout4;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ClusterMap;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.collections7.ObjectMap;
import com.belvovio.signature.internal.c.a.pd.internal.text6.ContentGlyphOp;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class ClusterBuilder
{
	public ClusterBuilder()
	{
	}

	/**
	 * Null until buildClusters has run, and an empty array when the input held no operations.
	 */
	private TextCluster[] clusters;

	public TextCluster[] getClusters()
	{
		return this.clusters;
	}

	public void buildClusters(GenericList<ContentGlyphOp> contentOperations)
	{
		ClusterMap dict = this.groupByPosition(contentOperations);
		TextCluster cluster = null;
		ClusterMap map2 = new ClusterMap();
		// True while the current character is inside a word; it is reset at the end of each op, so
		// a word never continues into the next op.
		boolean flag = false;
		TextLine line = new TextLine();
		for (int p = 0; p < dict.size(); p++)
		{
			double lastY = (Double) dict.getKey(p);
			Iterable<ContentGlyphOp> itemList = (Iterable<ContentGlyphOp>) dict.get(Double.valueOf(lastY));
			for (ContentGlyphOp op : itemList)
			{
				double bbTop = 0.0;
				double bbBottom = 0.0;
				double[] pointX = { 0.0 };
				double[] pointY = { 0.0 };

				// map the glyph origin through the text matrix, then through the state transform
				op.getState().getTextMatrix().transform(bbTop, op.getState().getY(), pointX, pointY);
				bbTop = pointX[0];
				bbBottom = pointY[0];

				op.getState().getTransform().transform(bbTop, bbBottom, pointX, pointY);
				bbTop = pointX[0];
				// The op's height is the y coordinate of the point (0, state y) after both
				// transforms.
				double height = pointY[0];
				// For whitespace-only text the height is capped at the current cluster's length:
				// with length 12 and a transformed height of 30, the height becomes 12.
				if ((cluster != null) && (StringHelper.trim(StringHelper.trim(op.getContent().getText(), new char[] {}), new char[] {}).length() == 0))
				{
					height = MathHelper.min(height, cluster.getLength());
				}
				// For example, lastY 100 and height 12 give top 112 and midpoint y 106.
				double top = lastY + height;
				double y = lastY + (top - lastY) / 2.0;
				// The op joins the current cluster unless either its y is past the cluster's
				// middle and its midpoint is past the end, or its midpoint is more than one
				// cluster length past the end while its y is past the start. For a cluster from
				// 100 to 112, lastY 104 with y 110 joins, while lastY 108 with y 114 opens a new
				// cluster.
				if ((cluster != null) && (!(lastY > cluster.getMiddle()) || !(y > cluster.getEnd())) && !(y > (cluster.getEnd() + (cluster.getEnd() - cluster.getStart())) && (lastY > cluster.getStart())))
				{
					// A joining op can only lower the cluster's end, never raise it.
					if (top < cluster.getEnd())
					{
						cluster.setEnd(top);
					}
				}
				else
				{
					boolean flag3 = false;
					boolean[] errBox;
					// a large gap gets intermediate clusters before the new one
					if ((cluster != null) && (Double.compare(cluster.getLength(), 0.0) != 0) && (lastY > (cluster.getEnd() + cluster.getLength())))
					{
						if (lastY <= (cluster.getEnd() + (cluster.getLength() * 3.0)))
						{
							double errorTopLeft = lastY - (cluster.getLength() / 2);
							errBox = new boolean[] { flag3 };
							getOrCreateCluster(lastY, map2, errorTopLeft, errBox);
							flag3 = errBox[0];
						}
						else
						{
							double errorTopLeft2 = lastY - (cluster.getLength() / 3.0);
							errBox = new boolean[] { flag3 };
							getOrCreateCluster(lastY, map2, errorTopLeft2, errBox);
							flag3 = errBox[0];

							double errorBottomRight = lastY - ((cluster.getLength() / 3.0) * 2.0);
							errBox = new boolean[] { flag3 };
							getOrCreateCluster(lastY, map2, errorBottomRight, errBox);
							flag3 = errBox[0];
						}
					}
					// The cluster for this y is looked up under key lastY, and only a newly
					// created one gets its end set to top. The word state is reset so that a word
					// never spans two clusters.
					errBox = new boolean[] { flag3 };
					cluster = getOrCreateCluster(lastY, map2, lastY, errBox);
					flag3 = errBox[0];
					if (flag3)
					{
						cluster.setEnd(top);
					}
					line = null;
					flag = false;
				}

				// split the item text into words at spaces
				String itemText = op.getContent().getText();
				for (int k = 0; k < itemText.length(); k++)
				{
					char currentChar = itemText.charAt(k);
					// Rounded to two decimals and used as the group key in the cluster's lines, so
					// characters at the same rounded x share one group.
					double key = MathHelper.round(op.getX(k), 2);
					if (flag)
					{
						// A space ends the current word and is itself recorded as a CharPosition
						// at its own x.
						if (currentChar == 32)
						{
							flag = false;
							line = null;
							cluster.getLines().add(key, new CharPosition(op, k));
						}
						else
						{
							// Later characters only extend the word's end offset and text; the op
							// is added to the line's style only when the word starts.
							line.setEndOffset(k);
							line.append(currentChar);
						}
					}
					else if (currentChar != 32)
					{
						flag = true;
						if (line == null)
						{
							line = new TextLine();
							line.setStartOffset(k);
							line.setEndOffset(k);
							cluster.getLines().add(key, line);
							line.append(currentChar);
						}
						line.getStyle().add(key, op);
					}
					else
					{
						// A space outside a word is recorded on its own as a CharPosition.
						cluster.getLines().add(key, new CharPosition(op, k));
					}
				}
				if (flag)
				{
					flag = false;
					line = null;
				}
			}
		}
		// Duplicates are removed before empty groups are pruned, because removing a duplicate can
		// leave its group empty.
		removeOverlaps(map2);
		pruneEmpty(map2);
		this.clusters = new TextCluster[map2.size()];
		// Filled back to front, so the last map entry becomes clusters[0].
		for (int i = map2.size() - 1; i >= 0; i--)
		{
			this.clusters[map2.size() - 1 - i] = (TextCluster)map2.getValueAt(i);
		}
	}

	/**
	 * Within each cluster, an unmarked reference line marks every other line whose text compares
	 * equal and which passes both CharClassifier.areClose checks: tolerance 1.0, then the other
	 * line's style metric measure divided by five. Marked lines are skipped as references, so the
	 * first line met stays. The marked lines are removed from their groups only after the scan.
	 */
	private static void removeOverlaps(ClusterMap clusterMap)
	{
		for (int clusterMapIndex = 0; clusterMapIndex < clusterMap.size(); clusterMapIndex++)
		{
			TextCluster cluster = (TextCluster)clusterMap.getValueAt(clusterMapIndex);
			ObjectMap duplicates = new ObjectMap();
			for (int i = 0; i < cluster.getLines().size(); i++)
			{
				ItemList upperLine1 = cluster.getLines().getGroupAt(i);
				for (int j = 0; j < upperLine1.size(); j++)
				{
					TextLine textLine1 = upperLine1.get_Item(j);
					if (!duplicates.containsKey(textLine1))
					{
						for (int i_temp = 0; i_temp < cluster.getLines().size(); i_temp++)
						{
							ItemList upperLine2 = cluster.getLines().getGroupAt(i_temp);
							for (int j_temp = 0; j_temp < upperLine2.size(); j_temp++)
							{
								TextLine textLine2 = upperLine2.get_Item(j_temp);
								if (textLine2 != textLine1)
								{
									if (!CharClassifier.areClose(textLine2.getWidth(), textLine1.getWidth(), 1.0))
									{
									}
									else if (!CharClassifier.areClose(textLine2.getWidth(), textLine1.getWidth(), (textLine2.getStyle().getMetrics().measure(0, 0, false) / 5.0)))
									{
									}
									else if (StringHelper.compare(textLine2.toText(), textLine1.toText()) != 0)
									{
									}
									else
									{
										duplicates.setItem(textLine2, upperLine2);
									}
								}
							}
						}
					}
				}
			}
			Iterator lineInKeyIterator = duplicates.getKeys().iterator();
			while (lineInKeyIterator.hasNext())
			{
				TextLine lineInKey = (TextLine) lineInKeyIterator.next();
				ItemList upperLine = (ItemList)duplicates.getItem(lineInKey);
				upperLine.removeItem(lineInKey);
			}
		}
	}

	/**
	 * Keys of empty groups are gathered first and removed after the iteration, so the lines are
	 * not changed while being iterated.
	 */
	private static void pruneEmpty(ClusterMap clusterMap)
	{
		for (int clusterMapIndex = 0; clusterMapIndex < clusterMap.size(); clusterMapIndex++)
		{
			TextCluster c = (TextCluster)clusterMap.getValueAt(clusterMapIndex);
			ObjectMap emptyLineGroups = new ObjectMap();

			Iterator lineGroupIterator = c.getLines().iterator();
			while (lineGroupIterator.hasNext())
			{
				KeyValuePair keyValue = (KeyValuePair) lineGroupIterator.next();
				if (((ItemList) keyValue.getValue()).size() == 0)
				{
					emptyLineGroups.addItem(keyValue.getKey(), c);
				}
			}

			Iterator groupIterator = emptyLineGroups.getKeys().iterator();
			while (groupIterator.hasNext())
			{
				double y = (Double) groupIterator.next();
				c.getLines().removeItemByKey(y);
			}
		}
	}

	/**
	 * Looks up a cluster by key errBox2; on a miss it creates one starting at errBox and stores it
	 * under that key. errBox3[0] reports through the one-element array whether a cluster was
	 * created, so the caller sets an end only on new clusters.
	 */
	private TextCluster getOrCreateCluster(double errBox, ClusterMap clusterMap, double errBox2, boolean[] errBox3)
	{
		TextCluster cluster = (TextCluster)clusterMap.get(Double.valueOf(errBox2));
		if (cluster != null)
		{
			errBox3[0] = false;
		}
		else
		{
			cluster = new TextCluster(errBox);
			clusterMap.add(Double.valueOf(errBox2), cluster);
			errBox3[0] = true;
		}
		return cluster;
	}

	/**
	 * Buckets ops by the y of their first character, op.getY(0), with one list per distinct y and
	 * input order kept within each list.
	 */
	private ClusterMap groupByPosition(GenericList<ContentGlyphOp> contentOperations)
	{
		ClusterMap dict = new ClusterMap();

		Iterator opIterator = contentOperations.iterator();
		while (opIterator.hasNext())
		{
			ContentGlyphOp op = (ContentGlyphOp) opIterator.next();
			double y = op.getY(0);
			if (!dict.containsKey(y))
			{
				dict.add(Double.valueOf(y), new GenericList<ContentGlyphOp>());
			}
			GenericList<ContentGlyphOp> contentGlyphOps = (GenericList<ContentGlyphOp>) dict.get(Double.valueOf(y));
			contentGlyphOps.addItem(op);
		}
		return dict;
	}
}
