/*
 * Creates and owns a primary and a secondary fill store for a chart, gives each a default color
 * from the owner's color scheme, and exposes both through DataTableView. Release happens once.
 * dispose disposes the primary store and suppresses finalization, while finalize only sets the
 * released flag.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.FinalizationHelper;

class DisposableResources implements DataTableView
{
	private PrimaryStore primary;
	private SecondaryStore secondary;
	private boolean released = false;

	DisposableResources(Chart owner)
	{
		this.secondary = new SecondaryStore(owner);
		this.primary = new PrimaryStore(owner);
		this.primary.setDefaultColor(owner.getColorScheme(false).getColor(55));
		this.secondary.setDefaultColor(owner.getColorScheme(false).getColor(40));
	}

	@Override
	public FillSettings getSecondary()
	{
		return this.secondary;
	}

	SecondaryStore getSecondaryStore()
	{
		return this.secondary;
	}

	@Override
	public FillFormatBase getPrimary()
	{
		return this.primary;
	}

	PrimaryStore getPrimaryStore()
	{
		return this.primary;
	}

	@Override
	protected void finalize() throws Exception
	{
		this.releaseResources(false);
	}

	@Override
	public void dispose()
	{
		this.releaseResources(true);
		FinalizationHelper.suppressFinalize(this);
	}

	protected void releaseResources(boolean managed)
	{
		// The released flag turns repeat calls into no-ops, whether they come from dispose or
		// finalize.
		if (!this.released)
		{
			if (managed && this.primary != null)
			{
				this.primary.dispose();
			}
			this.released = true;
		}
	}
}
