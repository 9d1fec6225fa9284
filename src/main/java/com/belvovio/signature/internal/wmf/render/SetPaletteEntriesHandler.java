package com.belvovio.signature.internal.wmf.render;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.emf.emf.objects.EmfLogPalette;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfSetPalentries;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.render2.RenderContext2;

/**
 * Handles a WMF set-palette-entries record by copying the record's entries into the current
 * palette, starting at the record's start index.
 */
public class SetPaletteEntriesHandler extends WmfObjectRenderer
{
	/// <summary>
	/// Render object to the specified render context.
	/// </summary>
	/// <param name="o">The object for render.</param>
	/// <param name="onlyBounds">if set to <c>true</c> [only bounds].</param>
	/// <param name="renderContext">The render context.</param>
	/// <exception cref="ArgumentException">o is not of the handled record type.</exception>
	@Override
	public void render(WmfObject o, boolean onlyBounds, RenderContext2 renderContext)
	{
		// A null from tryCast means o is not a WmfSetPalentries, and it is rejected with an
		// ArgumentException.
		WmfSetPalentries p = TypeHelper.<WmfSetPalentries>tryCast(o, WmfSetPalentries.class);
		if(p == null)
		{
			throw new ArgumentException(StringFormatter.concat(new String[] { TypeUtils.getType(this).getName(), " don't render object ", TypeUtils.getType(o).getName() }));
		}

		EmfLogPalette emfPal = renderContext.getRenderer().getPaletteState().getCurrentPalette();
		
		// i walks the record's entries from 0, and idx walks the target from getStart(). For
		// example, start 2 with 5 entries writes slots 2 through 6. Start plus the entry count
		// must fit within the current palette, or Java throws ArrayIndexOutOfBoundsException. With
		// no entries, nothing is written.
		for (int i = 0, idx = p.getStart(); i < p.getLogPalette().getPaletteArgb32Entries().length; i++, idx++)
		{
			emfPal.getPaletteArgb32Entries()[idx] = p.getLogPalette().getPaletteArgb32Entries()[i];
		}
	}
}
