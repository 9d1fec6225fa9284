/*
 * Finds the palette index whose color is closest to a given RGB value, using an eight-level tree
 * that sorts entries by successive bits of their red, green and blue bytes. The constructor
 * inserts every entry once. Each lookup scores only the entries of the deepest node that matches
 * the color.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.compat.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ExtensionBase 
{
	
	  private final PaletteTree tree;

	  
	  
	  public ExtensionBase(int[] entries) 
	  {
	    if (entries == null)
	    {
	      throw new ArgumentNullException("entries");
	    }
	    // Rejecting an empty palette means every node on a lookup path holds at least one entry,
	    // so findNearestIndex never returns -1.
	    if (entries.length == 0)
	    {
	      throw new ArgumentOutOfRangeException("entries", "At least one palette entry should be specified.");
	    }

	    this.tree = new PaletteTree();
	    this.tree.add(entries);
	  }

	  public final int findNearestIndex(int colorValue) {
	    return this.tree.findNearestIndex(colorValue);
	  }

	  private static class PaletteTree 
	  {
	    private final PaletteNode root;

	    public PaletteTree() {
	        this.root = new PaletteNode();
	    }

	    public final void add(int[] entries) {
	      for (int i = 0; i < entries.length; ++i)
	      { 
	          this.root.add(entries[i], i, 0);
	      }
	    }

	    public final int findNearestIndex(int color) {
	      int r = (color >> 16) & 0xFF;
	      int g = (color >> 8) & 0xFF;
	      int b = color & 0xFF;
	      Dictionary<Integer,Integer> candidatesEntries = this.root.getCandidates(color, 0);
	      // 1024 is larger than the largest possible sum of three byte differences (765), so the
	      // first candidate always replaces it. On ties, the entry iterated first is kept.
	      int distance = 1024;
	      int index  = -1;
	      Iterator<KeyValuePair<Integer,Integer>> iterator = candidatesEntries.iterator();
	      try
	      {
	        while (iterator.hasNext())
	        {
	          KeyValuePair<Integer,Integer> entry = iterator.next();
	          // Manhattan distance over the three bytes; for example, 0x102030 against 0x0F2533
	          // gives 1 + 5 + 3 = 9.
	          int currentDistance = MathUtil.abs(r - ((entry.getValue() >> 16) & 0xFF)) + MathUtil.abs(g - ((entry.getValue() >> 8) & 0xFF)) + MathUtil.abs(b - (entry.getValue() & 0xFF));
	          if (currentDistance < distance)
	          {
	            distance = currentDistance;
	            index = entry.getKey();
	          }
	        }
	      }
	      finally
	      {
	        if (TypeHelper.instanceOf(iterator, IDisposable.class))
	        {
	          ((IDisposable) iterator).dispose();
	        }
	      }

	      return index;
	    }

	    private static class PaletteNode {
	      private static final byte[] MASKS =  { -128, 64, 32, 16, 8, 4, 2, 1 };
	      /**
	       * Maps palette index to color value for every entry whose bit path passes through this
	       * node; the root holds the whole palette.
	       */
	      private final Dictionary<Integer,Integer> entries;
	      private final PaletteNode[] children;

	      public PaletteNode() {
	        this.children = new PaletteNode[8];
	        this.entries = new Dictionary<Integer,Integer>();
	      }

	      public final void add(int colorValue, int index, int level) {
	        // Storing the entry at every level lets each node on the path list all entries below
	        // it. Recursion stops at level 8, after all eight bit planes are used.
	        this.entries.addItem(index, colorValue);
	        if (level < 8) {
	          int i = childIndex(colorValue, level);
	          if (this.children[i] == null) {
	        	  this.children[i] = new PaletteNode();
	          }
	          this.children[i].add(colorValue, index, level + 1);
	        }
	      }

	      public final Dictionary<Integer,Integer> getCandidates(int colorValue, int level) {
	        Dictionary<Integer,Integer> result = this.entries;
	        if (level < 8) {
	          int i = childIndex(colorValue, level);
	          if (this.children[i] != null)
	          { 
	              // Stops at the first missing child or after level 8, whichever comes first.
	              result = this.children[i].getCandidates(colorValue, level + 1);
	          }
	        }

	        return result;
	      }

	      private static int childIndex(int colorValue, int level) {
	        // Packs bit (7 - level) of red, green and blue into a child slot from 0 to 7; the -128
	        // mask becomes 128 after & 0xFF. For 0xFF8000 the slot is 4|2|0 = 6 at level 0, and 4
	        // at level 1 (mask 64).
	        return (((colorValue >> 16) & 0xFF & (MASKS[level] & 0xFF)) == (MASKS[level] & 0xFF) ? 4 : 0) |
	               (((colorValue >> 8) & 0xFF & (MASKS[level] & 0xFF)) == (MASKS[level] & 0xFF) ? 2 : 0) |
	               ((colorValue & 0xFF & (MASKS[level] & 0xFF)) == (MASKS[level] & 0xFF) ? 1 : 0);
	      }

	    }
	  }
}
