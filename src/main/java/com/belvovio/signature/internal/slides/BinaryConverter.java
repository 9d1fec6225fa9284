package com.belvovio.signature.internal.slides;

/**
 * Binary helper
 */
class BinaryConverter {

    /**
     * Converts a string to array of bytes.
     *
     * @param text A string.
     * @return An array of bytes.
     */
   public static byte[] encode(String text) {
		// Input this check rejects fails here with yqg naming the parameter. The encoder is never
		// called for it.
		if (com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(text)) {
			throw new yqg(com.belvovio.signature.internal.c.a.s.ms.System.qn
					.l0("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] { "BinaryHelper", "text" }));
		}
	
		// Any runtime failure from the encoder is rethrown as yqg with the original as its cause,
		// so callers only need to handle one exception type.
		try {
			return com.belvovio.signature.internal.c.a.s.internal.vc.og.i8().ic(text);
		} catch (RuntimeException ex) {
			throw new yqg(
					com.belvovio.signature.internal.c.a.s.ms.System.qn
							.l0("Error during converting string to binary data. Details: {0}", new Object[] { ex.getMessage() }),
					ex);
		}
    }
    
    /**
     * Converts a binary data to a string.
     *
     * @param binaryData An array of bytes.
     * @return A string.
     */
   public static String decode(byte[] binaryData) {
		// A null array is rejected before decoding. The decoder is never called for it.
		if (binaryData == null) {
			throw new yqg(com.belvovio.signature.internal.c.a.s.ms.System.qn
					.l0("In the '{0}' class was put a parameter '{1}' equal 'null'.", new Object[] { "BinaryHelper", "binaryData" }));
		}

		try {
			return com.belvovio.signature.internal.c.a.s.internal.vc.og.i8().ql(binaryData);
		} catch (RuntimeException ex) {
			throw new yqg(
					com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(
							"Error during converting binary data to string. Details: {0}.", new Object[] { ex.getMessage() }),
					ex);
		}
    }
}
