/*
 * Contract for reading and writing object graphs on a stream; BinaryFormatter implements it with a
 * binary format.
 */
package com.belvovio.signature.internal.serialization;

import com.belvovio.signature.internal.io2.ColorSpace2;

public interface ObjectFormatter
{
	void setSurrogateSelector(SurrogateSelector value);

	Object readObject(ColorSpace2 serializationStream);

	void writeObject(ColorSpace2 serializationStream, Object graph);
}
