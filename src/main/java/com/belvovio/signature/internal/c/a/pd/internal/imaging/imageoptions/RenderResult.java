/*
 * Holds a render outcome as a message string and an integer code; both start as null and 0 and
 * have no checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.imageoptions;

public class RenderResult
{
	public String getMessage()
	{
		return message;
	}
	public void setMessage(String value)
	{
		message = value;
	}
	
        private int renderCode;
	public int getRenderCode()
	{
		return renderCode;
	}
	public void setRenderCode(int value)
	{
		renderCode = value;
	}
	
    private String message;
}
