package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.imaging.core.engine.internal.arrayutil.MathHelper;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections2.BucketEntry;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

/**
 * Maps a color to the index of a close palette entry, using a tree that branches on one bit of
 * red, green and blue per level, most significant bit first.
 */
class PaletteMapper2
{
	/** 
	 The tree for storing all palette entries data. This helps to quickly find nearest color.
	
	*/
	private final ColorTree tree;
	/** 
	 Initializes a new instance of the PaletteMapper2 class.
	 
	 @param entries The palette entries.
	
	*/
	public PaletteMapper2(int[] entries)
	{
		if (entries == null)
		{
			throw new ArgumentNullException2("entries");
		}
		// An empty palette would leave the root without entries, and findNearest would then return
		// -1.
		if (entries.length == 0)
		{
			throw new ArgumentOutOfRangeException2("entries", "At least one palette entry should be specified.");
		}
		this.tree = new ColorTree();
		// Each entry is keyed by its position in the array, so duplicate colors keep separate
		// indices.
		this.tree.addEntries(entries);
	}
	
	/** 
	 Finds the nearest color index.
	 
	 @param color The color to match.
	 @return The index of the nearest color.
	
	*/
	public final int findNearest(int color)
	{
		return this.tree.findNearest(color);
	}

	
	private static class ColorTree
	{
		public ColorTree()
		{
			this.root = new ColorTreeNode();
		}
		
		/** 
		 A single node.
		
		*/
		private static class ColorTreeNode
		{
			/** 
			 The masks.
			
			*/
			private static final byte[] masks = { (byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x8, (byte)0x4, (byte)0x2, (byte)0x1 };
			/** 
			 The entries at this point.
			
			*/
			private final Dictionary2<Integer, Integer> entries;
			/** 
			 The children nodes.
			
			*/
			private final ColorTreeNode[] children = new ColorTreeNode[8];

			public ColorTreeNode()
			{
				this.entries = new Dictionary2<Integer, Integer>();
			}
			
			/** 
			 Adds the entry.
			 
			 @param color The color.
			 @param index The index.
			 @param bitIndex Index of the bit.
			
			*/
			public final void addEntry(int color, int index, int bitIndex)
			{
				// Every node on the path records the entry, so a node holds all entries that share
				// its bit prefix. Leaves at depth 8 hold colors equal in all 24 RGB bits.
				this.entries.put(index, color);
				if (bitIndex < 8)
				{
					int childIndex = childIndex(color, bitIndex);
					if (this.children[childIndex] == null)
					{
						this.children[childIndex] = new ColorTreeNode();
					}
					
					this.children[childIndex].addEntry(color, index, bitIndex + 1);
				}
			}
			
			/** 
			 Finds the entries that most likely contain the color.
			 
			 @param color The color.
			 @param bitIndex Index of the bit.
			 @return The possible entries.
			
			*/
			public final Dictionary2<Integer, Integer> findEntries(int color, int bitIndex)
			{
				// Descends while a matching child exists and returns the deepest node's entries.
				// Entries in sibling branches are not considered, even when closer.
				Dictionary2<Integer, Integer> result = this.entries;
				if (bitIndex < 8)
				{
					int childIndex = childIndex(color, bitIndex);
					if (this.children[childIndex] != null)
					{
						result = this.children[childIndex].findEntries(color, bitIndex + 1);
					}
				}
				
				return result;
			}
			
			/** 
			 Selects the child index on basis of color and bit index.
			 
			 @param color The color.
			 @param bitIndex Index of the bit.
			 @return The child index.
			
			*/
			private static int childIndex(int color, int bitIndex)
			{
				// Bit 2 comes from red, bit 1 from green and bit 0 from blue. Example: 0x80FF00 at
				// bitIndex 0 gives 4 | 2 = 6.
				return (((color >> 16) & (masks[bitIndex] & 0xFF)) == (masks[bitIndex] & 0xFF) ? 0x4 : 0)
					| (((color >> 8) & (masks[bitIndex] & 0xFF)) == (masks[bitIndex] & 0xFF) ? 0x2 : 0)
					| ((color & (masks[bitIndex] & 0xFF)) == (masks[bitIndex] & 0xFF) ? 0x1 : 0);
			}
		}
		/** 
		 The root node.
		
		*/
		private final ColorTreeNode root;
		
		/** 
		 Adds the entries.
		 
		 @param palette The palette.
		
		*/
		public final void addEntries(int[] palette)
		{
			for (int i = 0; i < palette.length; i++)
			{
				this.root.addEntry(palette[i], i, 0);
			}
		}
		
		/** 
		 Finds the nearest color to the specified color.
		 
		 @param color The color.
		 @return The index of the nearest color.
		
		*/
		public final int findNearest(int color)
		{
			// Alpha is ignored; only RGB takes part in the distance.
			int r = (color >> 16) & 0xFF;
			int g = (color >> 8) & 0xFF;
			int b = color & 0xFF;
			Dictionary2<Integer, Integer> candidates = this.root.findEntries(color, 0);
			// 1024 is above the largest possible distance of 3 * 255 = 765, so the first candidate
			// always sets nearestIndex. On a tie, the first one iterated is kept.
			int min = 1024;
			int nearestIndex = -1;
			Iterator<BucketEntry<Integer, Integer>> tempVar = candidates.entryIterator();
			try
			{
				while (tempVar.hasNext())
				{
					BucketEntry<Integer, Integer> colorPair = tempVar.next();
					int distance = MathHelper.abs(r - ((colorPair.getValue() >> 16) & 0xFF)) + 
						MathHelper.abs(g - ((colorPair.getValue() >> 8) & 0xFF)) + 
						MathHelper.abs(b - (colorPair.getValue() & 0xFF));
					if (distance < min)
					{
						min = distance;
						nearestIndex = colorPair.getKey();
					}
				}
			}
			finally
			{
				if (TypeHelper.isInstance(tempVar, Releasable.class))
				{
					((Releasable) tempVar).release();
				}
			}
			return nearestIndex;
		}
	}
}
