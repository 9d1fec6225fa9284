/*
 * Returns the Java arrays that back the standard java.awt.image DataBuffer subclasses, so callers
 * can read and write samples in place instead of going through getElem and setElem. One method
 * dispatches over all six buffer types and throws on any other type. Each typed method checks a
 * single buffer type and returns null when the buffer is of another type.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imageops;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferDouble;
import java.awt.image.DataBufferFloat;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferShort;
import java.awt.image.DataBufferUShort;

/**
 * Gives direct access to the arrays backing the standard DataBuffer types.
 */
class DataBufferAccessor {
	/**
	 * Returns the bank-0 array as an Object whose runtime type matches the buffer, for example
	 * byte[] for DataBufferByte. A null buffer fails every instanceof test and then throws
	 * NullPointerException while the message is built.
	 */
	public Object getRawData(DataBuffer data) {
		if (data instanceof DataBufferByte) {
			return ((DataBufferByte) data).getData();
		} else if (data instanceof DataBufferUShort) {
			return ((DataBufferUShort) data).getData();
		} else if (data instanceof DataBufferShort) {
			return ((DataBufferShort) data).getData();
		} else if (data instanceof DataBufferInt) {
			return ((DataBufferInt) data).getData();
		} else if (data instanceof DataBufferFloat) {
			return ((DataBufferFloat) data).getData();
		} else if (data instanceof DataBufferDouble) {
			return ((DataBufferDouble) data).getData();
		}
		throw new IllegalArgumentException("Wrong Data Buffer type :  " + data.getClass());
	}

	public int[] getIntArray(DataBuffer data) {
		if (data instanceof DataBufferInt) {
			return ((DataBufferInt) data).getData();
		}
		return null;
	}

	public byte[] getByteArray(DataBuffer data) {
		if (data instanceof DataBufferByte) {
			return ((DataBufferByte) data).getData();
		}
		return null;
	}

	public short[] getShortArray(DataBuffer data) {
		if (data instanceof DataBufferShort) {
			return ((DataBufferShort) data).getData();
		}
		return null;
	}

	public short[] getUShortArray(DataBuffer data) {
		if (data instanceof DataBufferUShort) {
			return ((DataBufferUShort) data).getData();
		}
		return null;
	}

	public double[] getDoubleArray(DataBuffer data) {
		if (data instanceof DataBufferDouble) {
			return ((DataBufferDouble) data).getData();
		}
		return null;
	}

	public float[] getFloatArray(DataBuffer data) {
		if (data instanceof DataBufferFloat) {
			return ((DataBufferFloat) data).getData();
		}
		return null;
	}
}
