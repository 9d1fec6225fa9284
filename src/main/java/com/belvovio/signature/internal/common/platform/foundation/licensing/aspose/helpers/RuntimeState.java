package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.helpers;

//
// Класс хранит режим, признак активности и код ошибки текущего потока
//
public class RuntimeState
{

	// Коды ошибок потока
	public static final int ERROR_BAD_KEY_LEN = 0x01;

	public static final int ERROR_NO_SIGS = 0x0B;

	public static final int ERROR_NO_BLOCK_PAD = 0x80;

	public static final int ERROR_UNEXPECTED_BEHAVIOR = 0x96;

	// Режимы
	public static final int MODE_ON = 0x30;

	public static final int MODE_SUSPEND = 0x80;

	public static final int MODE_OFF = 0xFF;

	// Текущий режим
	private static int mode;

	// Признак активности
	private static boolean enabled;

	// Код ошибки, свой для каждого потока
	private static final ThreadLocal<Integer> threadError = new ThreadLocal<Integer>()
	{
		@Override
		protected Integer initialValue()
		{
			// Every thread starts with error code 0.
			return 0;
		}
	};

	// Class initializer
	static
	{
		clear();
	}

	// Сбрасывает режим, признак активности и код ошибки потока
	public static void clear()
	{
		// mode and enabled are static and shared by all threads. Only the error code is kept per
		// thread.
		mode = MODE_ON;
		enabled = true;
		// Resets the error of the calling thread only. The static initializer does this for the
		// thread that loads the class.
		threadError.set(0);
	}

	static int getThreadError()
	{
		return threadError.get().intValue();
	}

	static void setThreadError(int value)
	{
		threadError.set(value);
	}

	static int getMode()
	{
		return mode;
	}

	static void setMode(int value)
	{
		mode = value;
	}

	static void setEnabled(boolean value)
	{
		enabled = value;
	}
	
}
