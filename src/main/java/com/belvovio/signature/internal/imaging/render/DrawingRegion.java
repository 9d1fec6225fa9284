/*
 * Immutable pixel rectangle with a horizontal and vertical resolution. It can be built from a size
 * at the origin, from edges, or from pixel edges plus a physical size in EMU that gives the
 * resolution. When either resolution is zero, both become 96 and the region records that it uses
 * the default resolution.
 */
package com.belvovio.signature.internal.imaging.render;

import com.belvovio.signature.internal.c.a.a.g.datautil.UnitConverter;

public class DrawingRegion
{
	// 6: Fields

	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private double horizontalDpi;
	private double verticalDpi;
    /**
     * True when the constructor replaced a zero resolution with 96.
     */
    private boolean usesDefaultDpi;

	// 5: Constructors

	public static DrawingRegion create (int width, int height, double horizontalDpi, double verticalDpi)
		{
			return new DrawingRegion(0, 0, width, height, horizontalDpi, verticalDpi);
		}

	public static DrawingRegion createBounds (int left, int top, int right, int bottom, double horizontalDpi, double verticalDpi)
		{
			// Edges become origin and size, for example left 10 and right 110 give width 100.
			return new DrawingRegion(left, top, right - left, bottom - top, horizontalDpi, verticalDpi);
		}

	public static DrawingRegion createFromPixels (int left, int top, int right, int bottom, int widthEmu, int heightEmu)
		{
			int w = right - left;
			int h = bottom - top;
			// Resolution is pixels per inch, for example 200 pixels over 2 inches gives 100; a
			// zero EMU size gives 0, which the constructor then replaces.
			double horizontalDpi = widthEmu != 0 ? w / UnitConverter.emuToInches(widthEmu) : 0d;
			double verticalDpi = heightEmu != 0 ? h / UnitConverter.emuToInches(heightEmu) : 0d;
			return new DrawingRegion(left, top, w, h, horizontalDpi, verticalDpi);
		}

	private DrawingRegion (int x, int y, int width, int height, double horizontalDpi, double verticalDpi)
		{
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.horizontalDpi = horizontalDpi;
			this.verticalDpi = verticalDpi;

			// A zero on either axis resets both axes, for example 300 and 0 become 96 and 96;
			// negative values are kept.
			if (horizontalDpi == 0d || verticalDpi == 0)
			{
				this.usesDefaultDpi = true;
				this.horizontalDpi = 96d;
				this.verticalDpi = 96d;
			}
		}

	// 3: Properties

	public int getWidth ()
		{
			return this.width;
		}

	public int getHeight ()
		{
			return this.height;
		}

    public boolean isUsingDefaultDpi ()
    {
        return this.usesDefaultDpi;
    }
}
