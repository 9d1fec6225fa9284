package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.office.cells.model.system.runtime.GC;

/**
 * Line style built from a chart: fill store, effect store, line width and a line count.
 */
class ShapeStyle implements StyleProvider
{
	private Object owner;
	private PrimaryStore fillStyle;
	private SecondaryStore effectStyle;
	
	private int lineWidth;
	/**
	 * Color, initially empty.
	 */
	private Color primaryColor = Color.getEmpty();
	
	/**
	 * Color, initially empty.
	 */
	private Color secondaryColor = Color.getEmpty();
	
	private int lineCount = 0;
	private int countMode = 1;
	
	private boolean disposed = false;

	ShapeStyle(Chart chart, Object ownerObj)
	{
		owner = ownerObj;
		float dpi = 0;
		if (chart.getRenderSettings() == null)
		{
			dpi = 96;
		}
		else
		{
			dpi = chart.getRenderSettings().getResolution();
		}

		// Five points converted to pixels and rounded. At the 96 dpi default, 5*96/72 = 6.67,
		// which gives 7.
		this.lineWidth = (int) (5 * dpi / 72 + 0.5f);

		fillStyle = new PrimaryStore(chart);
		effectStyle = new SecondaryStore(chart);
	}

	PrimaryStore getFillStyle()
	{
		return fillStyle;
	}

	@Override
	public FillFormatBase getStyle()
	{
		return fillStyle;
	}

	SecondaryStore getEffectStyle()
	{
		return effectStyle;
	}

	@Override
	public FillSettings getEffects()
	{
		return effectStyle;
	}

	@Override
	public int getLineWidth()
	{
		return lineWidth;
	}

	@Override
	public void setLineWidth(int value)
	{
		lineWidth = value;
	}

	@Override
	public int getLineCount()
	{
		// A countMode of 0 forces a count of 1 whatever lineCount holds.
		if (countMode == 0)
		{
			return 1;
		}
		else
		{
			return lineCount;
		}
	}

	@Override
	public void setLineCount(int value)
	{
		lineCount = value;
	}

	/**
	 * Any count other than 1 counts as multiline, including the initial 0.
	 */
	public boolean isMultiline()
	{
		if (getLineCount() == 1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	/**
	 * Compares this style with another. Only styles that are both multiline are compared;
	 * otherwise they count as equal.
	 *
	 * @param obj1 the style to compare with
	 */
	public boolean equalsStyle(ShapeStyle obj1)
	{
		if ((isMultiline() == obj1.isMultiline()) && isMultiline())
		{
			if (getLineCount() != obj1.getLineCount())
			{
				return false;
			}

			if (!fillStyle.equalsStyle(obj1.getFillStyle()))
			{
				return false;
			}

			if (!effectStyle.equalsStyle(obj1.getEffectStyle()))
			{
				return false;
			}

			if (getLineCount() != obj1.getLineCount())
			{
				return false;
			}

			if (getLineWidth() != obj1.getLineWidth())
			{
				return false;
			}
		}
		return true;
	}

	@Override
	protected void finalize()
		throws Exception
	{
		this.release(false);
	}

	/**
	 * Disposes resources used by this ShapeStyle object.
	 */
	@Override
	public void dispose()
	{
		// Suppressing finalization after release keeps finalize from running the release path
		// again.
		this.release(true);
		GC.suppressFinalize(this);
	}

	/**
	 * Releases the fill style when disposing; runs only once.
	 *
	 * @param disposing true when called from {@link #dispose()}
	 */
	protected void release(boolean disposing)
	{
		// The guard makes a second call do nothing. A call with false, as from finalize, only sets
		// the flag and does not dispose fillStyle.
		if (!this.disposed)
		{
			if (disposing)
			{
				if (fillStyle != null)
				{
					fillStyle.dispose();
				}
			}
			// Mark as disposed.
			disposed = true;
		}
	}
}
