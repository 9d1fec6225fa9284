package com.belvovio.signature.internal.c.a.i.internal.opentype;

/**
 * All state is static and shared by every caller in the process.
 */
class CodecState {
	/** Mode of codec (0x30 by default).
	*/ 
	private static int mode;
	
	/**  Has codec been enabled?
	*/
	private static boolean enabled;
	
	/**  Has codec been prepared for use?
	*/
	private static boolean ready;
	
	/**  Run size counter.
	*/
	private static int counter;
	
	static {
		reset();
	}
	
	/** 
	 Resets codec to its initial state (0 run size, etc...)
	*/	
	static void reset() {
		// reset leaves the ready flag as it is; that flag starts false.
		mode = 0x30;
		enabled = true;
		counter = 0;
	}
	
	/** 
	 Returns the current codec buffer size.
	 
	 @return Buffer size.
	*/	
	static int getSize() {
		// The size is 0x100 only for mode 0x80 with the codec disabled, and 0x1000 otherwise.
		return (mode == 0x80 && !enabled ? 0x100 : 0x1000);
	}
	
	
	static int getCounter() {
		return counter;
	}
	
	static void setCounter(int value) {
		counter = value;
	}
	
	static int getMode() {
		return mode;
	}
	
	static void setMode(int value) {
		mode = value;
	}
	
	static boolean isEnabled() {
		return enabled;
	}
	
	static void setEnabled(boolean value) {
		enabled = value;
	}
	
	static boolean isReady() {
		return ready;
	}
	
	static void setReady(boolean value) {
		ready = value;
	}
}
