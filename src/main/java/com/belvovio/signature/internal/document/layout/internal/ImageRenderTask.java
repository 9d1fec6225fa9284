/*
 * Renders into a device chosen from the state: a raster preparation step may end the task early
 * with just a fill; otherwise a ShapeRenderer draws and its completion flag and result become the
 * task's, with the device disposed in every case.
 */
package com.belvovio.signature.internal.document.layout.internal;

class ImageRenderTask extends RenderTaskBase
{
	public ImageRenderTask(RenderState state, ShapeNodeResolver shapeSource)
	{
		super(state, shapeSource);
	}

	@Override
	protected EmptyRenderResult renderImage() throws Exception
	{
		RenderDevice target = this.createDevice();
		try
		{
			if (getSettings().hasRasterOperations() || getSettings().getEmulateRasterOperations())
			{
				RasterData data = Rasterizer.prepare(getState(), getSettings().hasRasterOperations(), target);
				if (getSettings().hasRasterOperations() && data.isEmpty())
				{
					this.setCompleted(true);
					getState().getFillStyle().apply(2, 3, data.getRaster());
					return null;
				}
				if (data.isCopyRequired())
					RasterCopier.copy(getState(), data, target);
			}

			ShapeRenderer renderer = new ShapeRenderer(getState(), target, getSettings().hasRasterOperations());
			renderer.render();
			this.setCompleted(renderer.isCompleted());
			return renderer.getResult();
		}
		finally
		{
			if (target != null)
				target.dispose();
		}
	}

	private RenderDevice createDevice()
	{
		// When the state emulates raster operations, single-layer settings pick ImageDevice and
		// others RasterDevice; otherwise the shared NULL_DEVICE is used.
		return getState().getEmulateRasterOperations()
				? getSettings().isSingleLayer()
				? new ImageDevice(getContext(), getState().getOffset())
				: new RasterDevice(getContext(), getState().getOffset(), getSettings().getParams())
				: RenderDevices.NULL_DEVICE;
	}
}
