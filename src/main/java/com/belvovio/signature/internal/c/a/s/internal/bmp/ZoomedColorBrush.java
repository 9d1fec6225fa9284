/*
 * A brush that paints with a ZoomedPaint built from its spread mode, the renderer's scale and its
 * colour converted to a device colour.
 */
package com.belvovio.signature.internal.c.a.s.internal.bmp;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;

import java.awt.Color;

public final class ZoomedColorBrush extends Brush2
{
	private int spreadMode;
	private Color color;

	public ZoomedColorBrush(int spreadMode, Color color)
	{
		this.spreadMode = spreadMode;
		this.color = color;
	}

	@Override
	public void apply(AbstractRenderer renderer)
	{
		// The context's end colour is used only when useEndColor is set; otherwise ZoomedPaint
		// ends in transparent.
		if (renderer.getRenderContext().useEndColor)
		{
			renderer.getGraphics().setPaint(new ZoomedPaint(spreadMode, renderer.getScale(), renderer.toDeviceColor(color), renderer.getRenderContext().endColor));
		}
		else
		{
			renderer.getGraphics().setPaint(new ZoomedPaint(spreadMode, renderer.getScale(), renderer.toDeviceColor(color)));
		}
	}

	@Override
	public Object deepClone()
	{
		// A null colour stays null in the clone.
		return new ZoomedColorBrush(spreadMode, color == null ? color : new Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha()));
	}
}
