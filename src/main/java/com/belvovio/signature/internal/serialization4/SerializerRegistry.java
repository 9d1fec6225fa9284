/*
 * Fills SerializerFactory with a write delegate and a matching read delegate for each listed type:
 * boolean, char, byte, short, int, long, float and double in both boxed and primitive form, plus
 * DateTimeType, String, byte arrays and six point, size and rectangle types. Each writer casts the
 * object and sends its fields to a BinaryStreamWriter. Its reader takes the same fields back from
 * a BinaryStreamReader in the same order and rebuilds the value. Strings and byte arrays start
 * with a presence flag so that null can be written and read back. The format stays readable only
 * while each pair keeps its write and read order in step.
 */
package com.belvovio.signature.internal.serialization4;

import com.belvovio.signature.internal.array.DateTimeType;
import com.belvovio.signature.internal.graphics.Dimensions;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.graphics.IntRect;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.serializers.SerializerFactory;
import com.belvovio.signature.internal.core.engine.runtime.internal.streams.BinaryStreamReader;
import com.belvovio.signature.internal.core.engine.runtime.internal.streams.BinaryStreamWriter;

/**
* Registers the serializers of frequently used types.
*/
public final class SerializerRegistry
{

	/** 
	 Prevents instantiation of the <see cref="SerializerRegistry" /> class.
	*/
	private SerializerRegistry()
	{

	}

	/** 
	 Performs known serializers registration.
	*/
	public static void registerSerializers()
	{
		// The boxed class and its primitive class get identical pairs, so a Boolean and a boolean
		// value produce the same bytes whichever Class they are registered under.
		SerializerFactory.registerDelegates(Boolean.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				// The target is cast with boolean.class as the type argument and unboxed into the
				// writer call.
				destination.writeBoolean(TypeHelper.<Boolean>cast(target, boolean.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				// The value is returned as Object, so a primitive that is read comes back boxed.
				return source.readBoolean();
			}
		});

		// Same encoding as the Boolean.class entry above; the two entries must change together or
		// data written under one key reads wrong under the other.
		SerializerFactory.registerDelegates(boolean.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeBoolean(TypeHelper.<Boolean>cast(target, boolean.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readBoolean();
			}
		});

		// Characters go through writeChar and readChar for both Character and char.
		SerializerFactory.registerDelegates(Character.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				// The cast target is unboxed into writeChar, so a null target fails with
				// NullPointerException during unboxing.
				destination.writeChar(TypeHelper.<Character>cast(target, char.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readChar();
			}
		});

		// Primitive twin of the Character entry, with the same encoding.
		SerializerFactory.registerDelegates(char.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeChar(TypeHelper.<Character>cast(target, char.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readChar();
			}
		});

		// Single bytes use writeByte and readByte; byte arrays have their own entry further down.
		SerializerFactory.registerDelegates(Byte.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeByte(TypeHelper.<Byte>cast(target, byte.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readByte();
			}
		});

		// Primitive twin of the Byte entry.
		SerializerFactory.registerDelegates(byte.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeByte(TypeHelper.<Byte>cast(target, byte.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readByte();
			}
		});

		// Shorts use writeShort and readShort in both forms.
		SerializerFactory.registerDelegates(Short.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeShort(TypeHelper.<Short>cast(target, short.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readShort();
			}
		});

		// Primitive twin of the Short entry.
		SerializerFactory.registerDelegates(short.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeShort(TypeHelper.<Short>cast(target, short.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readShort();
			}
		});

		// Ints use writeInt and readInt; the structure types below reuse writeInt for their
		// fields.
		SerializerFactory.registerDelegates(Integer.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeInt(TypeHelper.<Integer>cast(target, int.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readInt();
			}
		});

		// Primitive twin of the Integer entry.
		SerializerFactory.registerDelegates(int.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeInt(TypeHelper.<Integer>cast(target, int.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readInt();
			}
		});

		// Longs use writeLong and readLong in both forms.
		SerializerFactory.registerDelegates(Long.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeLong(TypeHelper.<Long>cast(target, long.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readLong();
			}
		});

		// Primitive twin of the Long entry.
		SerializerFactory.registerDelegates(long.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeLong(TypeHelper.<Long>cast(target, long.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readLong();
			}
		});

		// Floats use writeFloat and readFloat; FloatPoint, SizeF2 and RectangleF2 below store
		// their fields the same way.
		SerializerFactory.registerDelegates(Float.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeFloat(TypeHelper.<Float>cast(target, float.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readFloat();
			}
		});

		// Primitive twin of the Float entry.
		SerializerFactory.registerDelegates(float.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeFloat(TypeHelper.<Float>cast(target, float.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readFloat();
			}
		});

		// Doubles use writeDouble and readDouble in both forms.
		SerializerFactory.registerDelegates(Double.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				// The cast's type argument is inferred from writeDouble's parameter, not written
				// out as in the entries above.
				destination.writeDouble(TypeHelper.cast(target, double.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readDouble();
			}
		});

		// Primitive twin of the Double entry.
		SerializerFactory.registerDelegates(double.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				destination.writeDouble(TypeHelper.cast(target, double.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readDouble();
			}
		});
		// DateTimeType has only one entry, and its whole encoding is left to writeDateTime and
		// readDateTime.
		SerializerFactory.registerDelegates(DateTimeType.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				// Cast to DateTimeType before being passed to the writer.
				destination.writeDateTime(TypeHelper.<DateTimeType>cast(target, DateTimeType.class));
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				return source.readDateTime();
			}
		});
		// A String is written as a presence flag followed by the text, so null survives the round
		// trip.
		SerializerFactory.registerDelegates(String.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{		
				// A null string writes only the false flag and nothing else; the reader must stop
				// after that flag.
				if (target == null)
				{
					destination.writeBoolean(false);
				}
				else
				{
					// A non-null string writes true first, so the reader knows a string follows,
					// including the empty string.
					destination.writeBoolean(true);
					destination.writeString((String) target);
				}
			}

		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				// The flag is read first; false returns null without reading further, which keeps
				// the stream aligned with what the writer produced.
				if (!source.readBoolean())
				{
					return null;
				}
				else
				{
					return source.readString();
				}
			}
		});
		// A byte array is written as a presence flag, an int length and then the raw bytes.
		SerializerFactory.registerDelegates(byte[].class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{		
				if (target == null)
				{
					destination.writeBoolean(false);
				}
				else
				{
					destination.writeBoolean(true);
					// Cast with castReference because the target is an array, not a boxed value.
					byte[] bytes = TypeHelper.castReference(target, byte[].class);
					// The length comes before the bytes so the reader knows how many to take: a
					// 3-byte array writes true, then 3, then its three bytes.
					destination.writeInt(bytes.length);
					destination.writeBytes(bytes);
				}
			}

		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				// A false flag means a null array, and no length or data follows it.
				if (!source.readBoolean())
				{
					return null;
				}
				else
				{
					// The length read here decides how many bytes readBytes consumes next; an
					// empty array writes length 0.
					int length = source.readInt();
					return source.readBytes(length);
				}
			}
		});

		// IntPoint is stored as two ints, x then y.
		SerializerFactory.registerDelegates(IntPoint.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				IntPoint structure = TypeHelper.cast(target, IntPoint.class);
				// Field order is part of the format: x is written first and y second, and the
				// reader follows the same order.
				destination.writeInt(structure.getX());
				destination.writeInt(structure.getY());
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				// Read back in write order; swapping these lines would swap x and y in every
				// stored point.
				int x = source.readInt();
				int y = source.readInt();
				return new IntPoint(x, y);
			}
		});

		// FloatPoint is stored like IntPoint but as floats, x then y.
		SerializerFactory.registerDelegates(FloatPoint.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				FloatPoint structure = TypeHelper.cast(target, FloatPoint.class);
				destination.writeFloat(structure.getX());
				destination.writeFloat(structure.getY());
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				float x = source.readFloat();
				float y = source.readFloat();
				return new FloatPoint(x, y);
			}
		});

		// Dimensions is stored as two ints, width then height.
		SerializerFactory.registerDelegates(Dimensions.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				Dimensions structure = TypeHelper.cast(target, Dimensions.class);
				// Width goes first, matching the reader's width-then-height order.
				destination.writeInt(structure.getWidth());
				destination.writeInt(structure.getHeight());
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				int width = source.readInt();
				int height = source.readInt();
				return new Dimensions(width, height);
			}
		});

		// SizeF2 is stored as two floats, width then height, rebuilt through its two-argument
		// constructor.
		SerializerFactory.registerDelegates(SizeF2.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				SizeF2 structure = TypeHelper.cast(target, SizeF2.class);
				destination.writeFloat(structure.getWidth());
				destination.writeFloat(structure.getHeight());
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				float width = source.readFloat();
				float height = source.readFloat();
				return new SizeF2(width, height);
			}
		});

		// IntRect is stored as four ints in the order x, y, width, height.
		SerializerFactory.registerDelegates(IntRect.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{

				IntRect structure = TypeHelper.cast(target, IntRect.class);
				// All four fields are written in the order the IntRect constructor takes them, so
				// the reader can pass them straight through.
				destination.writeInt(structure.getX());
				destination.writeInt(structure.getY());
				destination.writeInt(structure.getWidth());
				destination.writeInt(structure.getHeight());
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				// Read in the write order: x, y, width and height each go to the same constructor
				// position they came from.
				int x = source.readInt();
				int y = source.readInt();
				int width = source.readInt();
				int height = source.readInt();
				return new IntRect(x, y, width, height);
			}
		});

		// RectangleF2 follows the IntRect layout with floats: x, y, width, height.
		SerializerFactory.registerDelegates(RectangleF2.class, new SerializerFactory.WriteDelegate()
		{
			@Override
			public void invoke(Object target, BinaryStreamWriter destination)
			{
				RectangleF2 structure = TypeHelper.cast(target, RectangleF2.class);
				// Float fields are written in the same order the reader below expects.
				destination.writeFloat(structure.getX());
				destination.writeFloat(structure.getY());
				destination.writeFloat(structure.getWidth());
				destination.writeFloat(structure.getHeight());
			}
		}, new SerializerFactory.ReadDelegate()
		{
			@Override
			public Object invoke(BinaryStreamReader source)
			{
				// Read x, y, width and height in write order, then rebuild the rectangle from
				// them.
				float x = source.readFloat();
				float y = source.readFloat();
				float width = source.readFloat();
				float height = source.readFloat();
				return new RectangleF2(x, y, width, height);
			}
		});
	}
}
