package com.belvovio.signature.internal.shared.imaging.engine.internal.errors;

import com.belvovio.signature.internal.shared.imaging.engine.internal.planner.ClusterPlanner;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.c.a.b.internal.xmp.XmpOperationException;

/**
 * Represents error that occurs during application execution.
 * 
 **/
public class CodedException extends XmpOperationException
{
	/**
	 * The coded error code.
	 **/
	private int code;
	
	/**
	 * Gets the coded error code.
	 * 
	 * @return The coded error code.
	 **/
	public final int getCode()
	{
		// Stays 0 when the instance is built by a constructor that takes no code.
		return code;
	}
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param message
	 *            The message.
	 * @param innerException
	 *            The inner exception.
	 **/
	public CodedException(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param message
	 *            The message.
	 **/
	public CodedException(String message)
	{
		super(message);
	}
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param message
	 *            The message.
	 * @param code
	 *            The coded error.
	 **/
	public CodedException(String message, int code)
	{
		// The message is taken as given; the code is not used to build or check it.
		super(message);
		this.code = code;
	}
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param code
	 *            The coded error.
	 **/
	public CodedException(int code)
	{
		// The message is the text EnumHelper.formatEnum gives for this code in ClusterPlanner, so
		// the message and the code always match.
		super(EnumHelper.formatEnum(ClusterPlanner.class, code));
		this.code = code;
	}
}
