/*
 * Mutable settings for rendering. The preamble, scale, background color, margin, log stream,
 * terminal flag and input locator are public. The error report, renderer and formula source can be
 * set only from within the package. Defaults are a scale of 1000, a margin of 0.5, and a
 * background with all four color channels at zero, which is fully transparent black. No setter
 * checks its value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.awt.Color;
import java.io.OutputStream;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;

public class RenderOptions
{
	private String preamble = l10l.lI;
	private int scale = 1000;
	private Color backgroundColor = new Color(0, 0, 0, 0);
	private OutputStream logStream;
	private boolean terminal = false;
	private String errorReport;
	private Renderer renderer;
	private ResourceProvider formulaSource;
	private FileLocator requiredInputDirectory;

	private float margin = 0.5f;

	public String getPreamble()
	{
		return preamble;
	}

	public void setPreamble(String value)
    {
		preamble = value;
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int value)
    {
		scale = value;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color value)
    {
		backgroundColor = value;
	}

	public OutputStream getLogStream()
	{
		return logStream;
	}

	public void setLogStream(OutputStream value)
    {
		logStream = value;
	}

	/**
	 * showTerminal is overloaded: with no argument it reads the terminal flag, and with a boolean
	 * it sets it.
	 */
	public boolean showTerminal()
	{
		return terminal;
	}

	public void showTerminal(boolean value)
    {
		terminal = value;
	}

	public String getErrorReport()
	{
		return errorReport;
	}

	void setErrorReport(String value)
    {
		errorReport = value;
	}

	public FileLocator getRequiredInputDirectory()
	{
		return requiredInputDirectory;
	}

	public void setRequiredInputDirectory(FileLocator value)
    {
		requiredInputDirectory = value;
	}

	Renderer getRenderer()
	{
		return renderer;
	}

	void setRenderer(Renderer value)
    {
		this.renderer = value;
	}

	ResourceProvider getFormulaSource()
	{
		return formulaSource;
	}

	void setFormulaSource(ResourceProvider value)
    {
		formulaSource = value;
	}

	public float getMargin()
	{
		return margin;
	}

	public void setMargin(float value)
    {
		margin = value;
	}
}
