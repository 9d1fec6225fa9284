/*
 * Expands a reader's style runs into a per-position lookup, so each character position maps to the
 * style of the run that covers it. For every run i, the style sheet i is stored once and the index
 * i is appended once per position in the run. For example, run lengths [2, 3] give the index map
 * [0, 0, 1, 1, 1], so position 3 resolves to style 1. The no-argument constructor leaves both
 * collections null, so every lookup then returns -1 or null.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.engine.media.core.imaging.lists.IndexedColorList;
import com.belvovio.signature.internal.c.a.a.g.layout.EngineDictReader;
import com.belvovio.signature.internal.c.a.a.g.layout.TextAttributes;
import com.belvovio.signature.internal.engine.media.core.runtime.collections.generic.ItemList;

public class LayerIndexMap
{
	private ItemList<TextAttributes> layers;
	private IndexedColorList indexMap;

	public LayerIndexMap(EngineDictReader reader)
	{
		indexMap = new IndexedColorList();
		layers = new ItemList<TextAttributes>();
		initLayers(reader);
	}

	public LayerIndexMap()
	{
	}

	/**
	 * A position past the end of the map falls back to the first stored style. A map built with
	 * the no-argument constructor returns null instead.
	 */
	public TextAttributes getLayer(int position)
	{
		int index = getLayerIndex(position);
		if (index < 0)
		{
			return layers == null ? null : layers.get_Item(0);
		}

		return layers.get_Item(index);
	}

	/**
	 * Returns -1 when the map is uninitialised or when position is at or beyond the total of all
	 * run lengths.
	 */
	public int getLayerIndex(int position)
	{
		if (layers != null && position < indexMap.size())
		{
			return indexMap.get(position);
		}

		return -1;
	}

	private void initLayers(EngineDictReader reader)
	{
		ItemList<Integer> runLengths = reader.getStyleRunLengths();
		int count = runLengths.size();
		for (int i = 0; i < count; i++)
		{
			int runLen = runLengths.get_Item(i);
			TextAttributes styleAttr = reader.getStyleSheet(i);
			layers.addItem(styleAttr);
			// Each position covered by the run maps to the run's style index
			for (int j = 0; j < runLen; j++)
			{
				indexMap.add(i);
			}

		}

	}
}
