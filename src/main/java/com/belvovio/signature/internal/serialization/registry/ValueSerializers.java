/*
 * Registers a writer and reader pair with SerializerFactory for each supported value type: the
 * eight primitives in both boxed and primitive class form, DecimalValue, String, byte[], and the
 * point, size and rectangle types. Each reader consumes fields in the same order and with the same
 * widths as its writer, so a stream written by one handler reads back through the matching one.
 * Boxed and primitive registrations use identical encodings, so a value written under
 * Integer.class reads back under int.class. Only String and byte[] encode null, using a leading
 * presence flag.
 */
package com.belvovio.signature.internal.serialization.registry;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.core.engine.runtime.graphics.serialization.SerializerFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DecimalValue;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.IntSize;
import com.belvovio.signature.internal.core.shared.lib.graphics.geometry.PointF;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointI;

public final class ValueSerializers {
    /**
     * Performs 23 separate register calls; it must run before SerializerFactory is asked to handle
     * any of these types.
     */
    public static void registerDefaultHandlers() {
        // Boolean and boolean share one encoding: a single writeBoolean on write and readBoolean
        // on read, returned boxed via Boolean.valueOf.
        SerializerFactory.register(Boolean.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeBoolean(TypeUtils.unbox(object, boolean.class).booleanValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Boolean.valueOf(in.readBoolean());
            }
        });
        // Primitive class key: the writer still receives an Object and unboxes it with
        // TypeUtils.unbox, exactly as for the boxed key.
        SerializerFactory.register(boolean.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeBoolean(TypeUtils.unbox(object, boolean.class).booleanValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Boolean.valueOf(in.readBoolean());
            }
        });

        // Character and char both use writeChar and readChar; the reader boxes the result with
        // Character.valueOf.
        SerializerFactory.register(Character.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeChar(TypeUtils.unbox(object, char.class).charValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Character.valueOf(in.readChar());
            }
        });
        SerializerFactory.register(char.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeChar(TypeUtils.unbox(object, char.class).charValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Character.valueOf(in.readChar());
            }
        });

        // Byte and byte both use writeByte and readByte, boxed with Byte.valueOf.
        SerializerFactory.register(Byte.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeByte(TypeUtils.unbox(object, byte.class).byteValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Byte.valueOf(in.readByte());
            }
        });
        SerializerFactory.register(byte.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeByte(TypeUtils.unbox(object, byte.class).byteValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Byte.valueOf(in.readByte());
            }
        });

        // Short and short both use writeShort and readShort, boxed with Short.valueOf.
        SerializerFactory.register(Short.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeShort(TypeUtils.unbox(object, short.class).shortValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Short.valueOf(in.readShort());
            }
        });
        SerializerFactory.register(short.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeShort(TypeUtils.unbox(object, short.class).shortValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Short.valueOf(in.readShort());
            }
        });

        // Integer and int both use writeInt and readInt; this is the same int encoding that the
        // byte[] length prefix and the integer geometry types use below.
        SerializerFactory.register(Integer.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeInt(TypeUtils.unbox(object, int.class).intValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Integer.valueOf(in.readInt());
            }
        });
        SerializerFactory.register(int.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeInt(TypeUtils.unbox(object, int.class).intValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Integer.valueOf(in.readInt());
            }
        });

        // Long and long both use writeLong and readLong, boxed with Long.valueOf.
        SerializerFactory.register(Long.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeLong(TypeUtils.unbox(object, long.class).longValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Long.valueOf(in.readLong());
            }
        });
        SerializerFactory.register(long.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeLong(TypeUtils.unbox(object, long.class).longValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Long.valueOf(in.readLong());
            }
        });

        // Float and float both use writeFloat and readFloat; the float geometry types below reuse
        // this per-field encoding.
        SerializerFactory.register(Float.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeFloat(TypeUtils.unbox(object, float.class).floatValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Float.valueOf(in.readFloat());
            }
        });
        SerializerFactory.register(float.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeFloat(TypeUtils.unbox(object, float.class).floatValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Float.valueOf(in.readFloat());
            }
        });

        // Double and double both use writeDouble and readDouble, boxed with Double.valueOf.
        SerializerFactory.register(Double.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeDouble(TypeUtils.unbox(object, double.class).doubleValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Double.valueOf(in.readDouble());
            }
        });
        SerializerFactory.register(double.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeDouble(TypeUtils.unbox(object, double.class).doubleValue());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return Double.valueOf(in.readDouble());
            }
        });

        // The writer passes writeDecimal the result of copy() on the unboxed value rather than the
        // value itself. The reader returns readDecimal's result directly.
        SerializerFactory.register(DecimalValue.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                binaryWriter.writeDecimal(TypeUtils.unbox(object, DecimalValue.class).copy());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                return in.readDecimal();
            }
        });

        // Strings carry a presence flag so null survives a round trip. null is written as just
        // false; "ab" is written as true followed by writeString("ab").
        SerializerFactory.register(String.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                // A null string writes only the flag, so the reader must stop after reading false
                // and never call readString.
                if (object == null) {
                    binaryWriter.writeBoolean(false);
                    return;
                }

                // The flag comes first, and the reader checks it in the same order.
                binaryWriter.writeBoolean(true);
                binaryWriter.writeString((String) object);
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                // When the flag is false, the reader returns null without consuming any further
                // input.
                if (!in.readBoolean()) {
                    return null;
                }

                return in.readString();
            }
        });

        // A byte array is encoded as a presence flag, an int length and the raw bytes. For
        // example, {7, 8, 9} is written as true, 3, then the three bytes; null is written as just
        // false.
        SerializerFactory.register(byte[].class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                if (object == null) {
                    binaryWriter.writeBoolean(false);
                    return;
                }

                binaryWriter.writeBoolean(true);
                // castTo rather than unbox, since the value is an array and is written as it is.
                byte[] arr = TypeUtils.castTo(object, byte[].class);
                // The length is written before the bytes so the reader knows how many to take; an
                // empty array writes true, 0 and no bytes.
                binaryWriter.writeInt(arr.length);
                binaryWriter.writeBytes(arr);
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                if (!in.readBoolean()) {
                    return null;
                }

                // readInt is evaluated first to supply the count, which matches the writer's order
                // of length then bytes.
                return in.readBytes(in.readInt());
            }
        });

        // PointI is written as two ints, x then y; for example, (3, -4) becomes writeInt(3),
        // writeInt(-4).
        SerializerFactory.register(PointI.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                PointI point = TypeUtils.unbox(object, PointI.class);
                binaryWriter.writeInt(point.getX());
                binaryWriter.writeInt(point.getY());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                // Reads into locals in x-then-y order before constructing, so the evaluation order
                // matches the writer.
                int x = in.readInt();
                int y = in.readInt();
                return new PointI(x, y);
            }
        });

        // PointF is written as two floats, x then y, mirroring the PointI layout.
        SerializerFactory.register(PointF.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                PointF point = TypeUtils.unbox(object, PointF.class);
                binaryWriter.writeFloat(point.getX());
                binaryWriter.writeFloat(point.getY());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                float x = in.readFloat();
                float y = in.readFloat();
                return new PointF(x, y);
            }
        });

        // IntSize is written as two ints, width then height, and read back in that order.
        SerializerFactory.register(IntSize.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                IntSize size = TypeUtils.unbox(object, IntSize.class);
                binaryWriter.writeInt(size.getWidth());
                binaryWriter.writeInt(size.getHeight());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                int width = in.readInt();
                int height = in.readInt();
                return new IntSize(width, height);
            }
        });

        // FloatSize is written as two floats, width then height, and read back in that order.
        SerializerFactory.register(FloatSize.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                FloatSize size = TypeUtils.unbox(object, FloatSize.class);
                binaryWriter.writeFloat(size.getWidth());
                binaryWriter.writeFloat(size.getHeight());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                float width = in.readFloat();
                float height = in.readFloat();
                return new FloatSize(width, height);
            }
        });

        // IntRectangle is written as four ints: x, y, width, height. For example, (1, 2, 30, 40)
        // is written in exactly that order.
        SerializerFactory.register(IntRectangle.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                IntRectangle rect = TypeUtils.unbox(object, IntRectangle.class);
                binaryWriter.writeInt(rect.getX());
                binaryWriter.writeInt(rect.getY());
                binaryWriter.writeInt(rect.getWidth());
                binaryWriter.writeInt(rect.getHeight());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                // Each field is read into a local in writer order; passing readInt calls straight
                // into the constructor would depend on argument evaluation order.
                int x = in.readInt();
                int y = in.readInt();
                int width = in.readInt();
                int height = in.readInt();
                return new IntRectangle(x, y, width, height);
            }
        });

        // FloatRectangle uses the same four-field order as IntRectangle (x, y, width, height),
        // with floats in place of ints.
        SerializerFactory.register(FloatRectangle.class, new SerializerFactory.Writer() {
            @Override
            public void write(Object object, BinaryWriter binaryWriter) {
                FloatRectangle rect = TypeUtils.unbox(object, FloatRectangle.class);
                binaryWriter.writeFloat(rect.getX());
                binaryWriter.writeFloat(rect.getY());
                binaryWriter.writeFloat(rect.getWidth());
                binaryWriter.writeFloat(rect.getHeight());
            }
        }, new SerializerFactory.Reader() {
            @Override
            public Object read(DataReader in) {
                // Fields are read in the writer's order before the rectangle is constructed.
                float x = in.readFloat();
                float y = in.readFloat();
                float width = in.readFloat();
                float height = in.readFloat();
                return new FloatRectangle(x, y, width, height);
            }
        });
    }
}
