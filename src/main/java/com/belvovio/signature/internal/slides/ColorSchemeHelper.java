/*
 * Moves the eight base colors of a slide color scheme between a list of packed long colors and an
 * ExtraColorScheme, whose color map routes each slot to a scheme entry. setColorSchemeFromList
 * writes list colors into the entries the map selects. sortColorSchemeIndices fills four map
 * entries by ordering the first four list colors by lightness. writeColorScheme serializes the
 * mapped colors into a ColorSchemeAtom that it appends to a container.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.ppt.records.ColorSchemeAtom;
import com.belvovio.signature.internal.ppt.records.ContainerRecord4;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ColorSchemeHelper 
{
	/// Initialises ColorMap and ColorScheme from List of long ints
	static void setColorSchemeFromList(List<Long> colorList, ExtraColorScheme extraScheme) 
	{
		ColorMap2 colorMap = extraScheme.getColorMap();
		IColorScheme colorScheme = extraScheme.getColorScheme();

		// Slot b is resolved through the color map, so list item b lands in whichever scheme entry
		// the map assigns to that slot, with alpha forced to 255.
		for (int b = 0; b < 8; b++) {
		    ColorFormat colorFormat = (ColorFormat)colorScheme.getByColorSchemeIndex(colorMap.getEntry(PlaceholderTypes.clampedIndexValue(b)));
		    colorFormat.setColorValue(PptHelper.colorWithAlpha(255, colorList.get_Item(b)).copy());
		}

		// NOTE: extended scheme colors are always same.	
		((ColorFormat)colorScheme.getByColorSchemeIndex((byte)6)).setColorValue(ColorValue.fromRgb(155, 187, 89).copy());
		((ColorFormat)colorScheme.getByColorSchemeIndex((byte)7)).setColorValue(ColorValue.fromRgb(128, 100, 162).copy());
		((ColorFormat)colorScheme.getByColorSchemeIndex((byte)8)).setColorValue(ColorValue.fromRgb(75, 172, 198).copy());
		((ColorFormat)colorScheme.getByColorSchemeIndex((byte)9)).setColorValue(ColorValue.fromRgb(247, 150, 70).copy());
	}

	/// Writes color scheme data
	static void writeColorScheme(ExtraColorScheme extraScheme, ContainerRecord4 colorSchemeContainer, boolean isMaster) 
	{
		if (extraScheme == null) 
		{
		    return;
		}

		ColorSchemeAtom colorSchemeAtom = new ColorSchemeAtom();
		colorSchemeAtom.getHeader().setInstance(isMaster ? (short)6 : (short)1);
		// Slots whose format is null or has color type -1 are skipped, leaving that index of the
		// atom untouched.
		for (int b = 0; b < 8; b++) {
		    IColorFormat colorFmt = extraScheme.getColorScheme().getByColorSchemeIndex(extraScheme.getColorMap().getEntry(PlaceholderTypes.clampedIndexValue(b)));

		    if (colorFmt != null && colorFmt.getColorType() != -1) // Check if color was set
		    {
		        colorSchemeAtom.getColors().set_Item(b, PptHelper.colorToLong(((ColorFormat)colorFmt).getColorValue().copy()));
		    }
		}

		colorSchemeContainer.insertChild(colorSchemeAtom);
	}





	/// Sort color indices according to lightness and fill the color map.
	static void sortColorSchemeIndices(List<Long> colorList, ExtraColorScheme extraScheme) 
	{
		// After sorting, indexArray[0] holds the list position of the darkest of the first four
		// colors and indexArray[3] the lightest.
		int[] indexArray = new int[]{ 0, 1, 2, 3};

		double[] hueArray = new double[4];
		for (int i = 0; i < 4; i++) {
		    hueArray[i] = ColorSchemeHelper.toHue(colorList.get_Item(i));
		}

		// Bubble sort by ascending lightness; equal values are not swapped, so ties keep list
		// order.
		for (int j = 0; j < 3; j++)
		{
			for (int i = 3; i > j; i--)
			{
				if (hueArray[indexArray[i - 1]] > hueArray[indexArray[i]])
				{
					indexArray[i] ^= indexArray[i - 1]; // swap indices using the XOR-swap algorithm
					indexArray[i - 1] ^= indexArray[i];
					indexArray[i] ^= indexArray[i - 1];
				}
			}
		}

		// fill color map

		extraScheme.getColorMap().setEntry(indexArray[0], (byte)0);

		// The darkest entry gets 0, the next two get 2 and 3, and the lightest gets 1; e.g.
		// lightnesses [200, 10, 90, 150] sort to indexArray [1, 2, 3, 0], so entry 1 gets 0, entry
		// 2 gets 2, entry 3 gets 3 and entry 0 gets 1.
		extraScheme.getColorMap().setEntry(indexArray[1], (byte)2);
		extraScheme.getColorMap().setEntry(indexArray[2], (byte)3);
		extraScheme.getColorMap().setEntry(indexArray[3], (byte)1);

	}

	// Convert long color (BGR order) to its lightness
	private static double toHue(long val) // [0 - 255]
	{
		// The low byte is red, then green, then blue; the result is (max+min)/2 scaled to 0–255,
		// so 0xFFFFFF gives (1+1)*127.5 = 255 and black gives 0.
		double r = (double)(val & 0xFF) / 255;
		double g = (double)((val >> 8) & 0xFF) / 255;
		double b = (double)((val >> 16) & 0xFF) / 255;
		return (MathUtil.max(r, MathUtil.max(g, b)) + MathUtil.min(r, MathUtil.min(g, b))) * 127.5;
	}
}
