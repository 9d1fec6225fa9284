package com.belvovio.signature.internal.shared.imaging.engine.internal.errors;

import com.belvovio.signature.internal.c.a.b.internal.codec2.BlockHeader;
import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Represents error that occurs during data processing.
 **/
public class DataException extends ParseException2
{
	
	/**
	 * The errors codes.
	 **/
	public static final class ErrorCodes extends EnumBase
	{
		/**
		 * The basic error.
		 **/
		public static final int BASIC_ERROR = 0;

		/**
		 * Not enough data to complete operation.
		 **/
		public static final int NOT_ENOUGH_DATA = 1;

		/**
		 * Registering with EnumBase lets the codes be shown by name; the names and numbers below
		 * must stay in step with the constants above.
		 */
		static
		{
			EnumBase.register(new EnumBase.ValueEnumInfo(ErrorCodes.class, Integer.class)
			{
				{
					// The value here must equal BASIC_ERROR.
					addValue("BasicError", (long)0);
					// The value here must equal NOT_ENOUGH_DATA.
					addValue("NotEnoughData", (long)1);
				}
			});
		}
		
		/**
		 * Private so the class only holds constants and is never instantiated.
		 */
		private ErrorCodes()
		{
		}
	}
	
	/**
	 * The flags.
	 **/
	private int flags = ErrorCodes.BASIC_ERROR;
	
	/**
	 * Gets the flags.
	 * 
	 * @return The flags.
	 **/
	public final int getFlags()
	{
		return this.flags;
	}
	
	/**
	 * Sets the flags.
	 * 
	 * @param value
	 *            The flags.
	 **/
	public final void setFlags(int value)
	{
		// Any int is accepted; the value is not checked against ErrorCodes.
		this.flags = value;
	}
	
	/**
	 * The items.
	 **/
	private BlockHeader[] items1 = null;
	
	/**
	 * Gets the items.
	 * 
	 * @return The items.
	 **/
	public final BlockHeader[] getItems()
	{
		// Null until setItems is called.
		return this.items1;
	}
	
	/**
	 * Sets the items.
	 * 
	 * @param value
	 *            The items.
	 **/
	public final void setItems(BlockHeader[] value)
	{
		// The array reference is stored as is, so later changes the caller makes to it show
		// through getItems.
		this.items1 = value;
	}
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param message
	 *            the message.
	 **/
	public DataException(String message)
	{
		super(message);
	}
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param message
	 *            the message.
	 * @param innerException
	 *            the inner exception.
	 **/
	public DataException(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param message
	 *            the message.
	 * @param flags
	 *            the flags.
	 **/
	public DataException(String message, int flags)
	{
		super(message);
		// Replaces the BASIC_ERROR default.
		this.flags = flags;
	}
	
	/**
	 * Initializes a new instance of the class.
	 * 
	 * @param message
	 *            the message.
	 * @param innerException
	 *            the inner exception.
	 * @param flags
	 *            the flags.
	 **/
	public DataException(String message, RuntimeException innerException, int flags)
	{
		super(message, innerException);
		this.flags = flags;
	}
}
