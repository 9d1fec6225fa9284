/*
 * Reads and writes object graphs in a binary stream format. Writing puts a fixed header on the
 * stream, lets ObjectWriter serialize the graph, then flushes. Reading checks the stream and
 * consumes the header. It then reads one record code and hands the reader to PathSource, which
 * builds the root object. Results come back through one-element arrays used as out parameters. The
 * surrogate selector starts from the static default and can be replaced through the setter.
 */
package com.belvovio.signature.internal.ported.platform.core.system.binary;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.serialization.ObjectFormatter;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.serialization.SurrogateCache;
import com.belvovio.signature.internal.serialization.SurrogateSelector;
import com.belvovio.signature.internal.ported.platform.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ported.platform.core.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.runtime.serialization.SerializationException2;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public final class BinaryFormatter implements ObjectFormatter
{
	private int depth = 0;
	private SurrogateCache root;
	private ObjectIdTable identityTable = new ObjectIdTable();
	private SurrogateSelector surrogateSelector;
	private int majorVersion = 1;
	private int minorVersion = 3;
	private static SurrogateSelector defaultSurrogateSelector;

	public BinaryFormatter()
	{
		this.surrogateSelector = BinaryFormatter.getDefaultSurrogateSelector();
		// Replaces the table built by the field initializer, so every instance uses the one
		// constructed with 255.
		this.identityTable = new ObjectIdTable(255);
	}

	static SurrogateSelector getDefaultSurrogateSelector()
	{
		return defaultSurrogateSelector;
	}

	public int getDepth()
	{
		return this.depth;
	}

	public SurrogateCache getRoot()
	{
		return this.root;
	}

	public ObjectIdTable getIdentityTable()
	{
		return this.identityTable;
	}

	public SurrogateSelector getSurrogateSelector()
	{
		return this.surrogateSelector;
	}

	@Override
	public void setSurrogateSelector(SurrogateSelector value)
	{
		this.surrogateSelector = value;
	}

	public int getMajorVersion()
	{
		return this.majorVersion;
	}

	@Override
	public Object readObject(ColorSpace2 serializationStream)
	{
		return this.readObjectGraph(serializationStream, null);
	}

	private Object readObjectGraph(ColorSpace2 serializationStream, Object headers)
	{
		if (serializationStream == null)
		{
			throw new ArgumentNullException2("serializationStream");
		}
		// Only a seekable stream can be checked for emptiness up front; a stream that cannot seek
		// skips this length test.
		if (serializationStream.canSeek() && serializationStream.getLength() == 0)
		{
			throw new SerializationException2("serializationStream supports seeking, but its length is 0");
		}
		DataReader reader = new DataReader(serializationStream);
		Object rootObject = null;
		boolean hasHeaders = false;
		// One-element array used as an out parameter so readHeader can report the headers flag.
		boolean[] tempHasHeaders = new boolean[1];
		this.readHeader(reader, tempHasHeaders);
		hasHeaders = tempHasHeaders[0];
		// The first record code after the header selects how PathSource reads the rest; 21 and 22
		// are MethodCall and MethodResponse in RecordType and are rejected.
		byte code = (byte)reader.read();
		switch (code)
		{
			case 21:
			{
				throw new NotSupportedException2();
			}
			case 22:
			{
				throw new NotSupportedException2();
			}
		}

		PathSource placeholder = new PathSource(this);
		PathSource tempObject = placeholder;
		Object[] tempObject2 = null;

		// readObjects returns the root object and a second array through these one-element arrays;
		// only the root is returned to the caller.
		Object[] tempValues = new Object[] {rootObject};
		Object[][] tempRefs = new Object[][] {tempObject2};
		tempObject.readObjects(code, reader, hasHeaders, tempValues, tempRefs);
		rootObject = tempValues[0];
		tempObject2 = tempRefs[0];
		// This check runs after the graph has been read, so a non-null headers argument consumes
		// the stream before failing.
		if (headers != null)
		{
			throw new NotSupportedException2();
		}
		return rootObject;
	}

	@Override
	public void writeObject(ColorSpace2 serializationStream, Object graph)
	{
		this.writeObjectGraph(serializationStream, graph, null);
	}

	public void writeObjectGraph(ColorSpace2 serializationStream, Object graph, Object[] headers)
	{
		if (serializationStream == null)
		{
			throw new ArgumentNullException2("serializationStream");
		}
		BinaryWriter writer = new BinaryWriter(serializationStream);
		// The flag is true only when headers is non-null; it becomes the Int32 value 2 that
		// readHeader turns back into hasHeaders.
		this.writeHeader(writer, headers != null);
		ObjectWriter writer2 = new ObjectWriter(this);
		writer2.writeObjects(writer, graph, headers);
		// Pushes any buffered bytes to the stream before returning.
		writer.flush();
	}

	private void writeHeader(BinaryWriter writer, boolean hasHeaders)
	{
		// With no headers this writes 17 bytes: a 0 byte, then the Int32 values 1, -1, 1 and 0,
		// the same values TypeTable.headerBytes holds in little-endian order.
		writer.writeByte((byte)0);
		writer.writeInt32(1);
		if (hasHeaders)
		{
			writer.writeInt32(2);
		}
		else
		{
			writer.writeInt32(-1);
		}
		writer.writeInt32(1);
		writer.writeInt32(0);
	}

	private void readHeader(DataReader reader, boolean[] hasHeaders)
	{
		// Fields are read in the order writeHeader wrote them. All but the third are discarded, so
		// other values in those positions are accepted.
		reader.readByte();
		reader.readInt32();
		int tempByte = reader.readInt32();
		// Only the value 2 means headers are present; -1 or any other value means none.
		hasHeaders[0] = tempByte == 2;
		reader.readInt32();
		reader.readInt32();
	}
}
