/*
 * Keeps a set of names stored only as XOR-masked bytes, grouped in a cache under a checksum of a
 * second masking. The mask is generated from a SeededRandom seeded with Environment2.getUserId.
 * initialize must run before add, because it creates both the key and the cache; reset runs it
 * again and drops every stored name. checkType does not read the stored set: it compares against
 * the two standard Code 39 names and otherwise returns FallbackResolver.resolve().
 */
package com.belvovio.signature.internal.c.a.b.internal.typecheck;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.c.a.b.generation.EncodeTypes;
import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.arrayutil.SeededRandom;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Checksum;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.fallback.FallbackResolver;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.c.a.b.internal.refs.Pair;
import com.belvovio.signature.internal.c.a.b.internal.refs.Ref2;

import java.util.Iterator;

@SuppressWarnings("MismatchedReadAndWriteOfArray")
public class TypeMatcher
{
    /**
     * Holds the minimum and maximum key length and the minimum and maximum key byte, in that
     * order.
     */
    private int[] params = null;

    private byte[] key = null;

    private Dictionary2<Integer, GenericList<byte[]>> cache = null;

    TypeMatcher()
    {
        // Defaults: a key length bounded by 42 and 182, and key bytes bounded by 10 and 254.
        this(42, 182, (byte) 10, (byte) 254);
    }

    TypeMatcher(int minimalLength, int maximalLength, byte minim, byte maxim)
    {
        // The bytes are masked to 0..255; for example, (byte) 254 is stored as 254 rather than -2.
        params = new int[]{minimalLength, maximalLength, minim & 0x00FF, maxim & 0x00FF};
        initialize();
    }

    void reset()
    {
        initialize();
    }

    boolean isCode39Type(String name)
    {
        Ref2<Integer> r = new Ref2<Integer>(0);
        this.checkType(new Ref2<String>(name), r);
        // Any nonzero result counts as a match.
        return 0 != r.value;
    }

    /**
     * Sets the result to 1 for the standard Code 39 type names, otherwise to the fallback value.
     *
     * @param name Barcode type name
     * @param app Receives the result
     */
    public void checkType(Ref2<String> name, Ref2<Integer> app)
    {
        // name.value must be non-null, since equals is called on it.
        app.value = name.value.equals("gen" + EncodeTypes.CODE_39_STANDARD.getTypeName())
                || name.value.equals("rec" + DecodeType.CODE_39_STANDARD.getTypeName())
                ? 1 : FallbackResolver.resolve();
    }

    void addRange(Ref2<String[]> code39Names)
    {
        for (String tempString : code39Names.value)
        {
            this.add(new Ref2<String>(tempString));
        }
    }

    /**
     * Stores the name once: the checksum picks a bucket, and the masked bytes are added only if no
     * identical array is already in it.
     */
    public void add(Ref2<String> code39Name)
    {
        boolean found = false;
        Pair key = new Pair(0, null);
        computeKeys(code39Name, key);
        GenericList<byte[]>[] subtable = new GenericList[]{null};
        // The one-element array receives the bucket when the checksum is already present.
        if (cache.tryGetValue((Integer) key.first, subtable))
        {
            Iterator iterator = subtable[0].enumerate();
            while (iterator.hasNext())
            {
                byte[] data = (byte[]) iterator.next();
                // Arrays of a different length cannot match and are skipped before the
                // byte-by-byte comparison.
                if (((byte[]) key.second).length != data.length)
                {
                    continue;
                }

                found = true;
                for (int i = 0; i < data.length; i++)
                {
                    if (data[i] != ((byte[]) key.second)[i])
                    {
                        found = false;
                        break;
                    }
                }

                if (found)
                {
                    break;
                }
            }
        }
        else
        {
            // A missing bucket leaves the holder null, which triggers its creation below.
            subtable[0] = null;
        }

        if (null == subtable[0])
        {
            subtable[0] = new GenericList<byte[]>();
            cache.add((Integer) key.first, subtable[0]);
        }

        if (!found)
        {
            subtable[0].add((byte[]) key.second);
        }
    }

    protected void initialize()
    {
        // The key depends only on the user id and params, so instances built in the same
        // environment mask a given name identically.
        SeededRandom rnd = new SeededRandom(Environment2.getUserId());
        key = new byte[rnd.nextInt(params[0], params[1])];
        for (int i = 0; i < key.length; i++)
        {
            key[i] = (byte) rnd.nextInt(params[2], params[3]);
        }
        cache = new Dictionary2<Integer, GenericList<byte[]>>();
    }

    // The first pair member is a checksum of the name XOR-ed with the key, the second the name XOR-ed with the key shifted by one.
    private void computeKeys(Ref2<String> code39Name, Pair key)
    {
        // The name is lowercased first, so "ABC" and "abc" produce the same stored bytes.
        final byte[] temp = CharsetHolder.getUTF8().getBytes(code39Name.value.toLowerCase());
        byte[] hashed = new byte[temp.length];
        byte[] shifted = new byte[temp.length];
        for (int i = 0; i < hashed.length; i++)
        {
            // The key repeats cyclically. For example, with a 42-byte key, name byte 42 is masked
            // with key[0] for the checksum and key[1] for the stored bytes.
            hashed[i] = (byte) (temp[i] ^ this.key[i % this.key.length]);
            shifted[i] = (byte) (temp[i] ^ this.key[(i + 1) % this.key.length]);
        }

        // The checksum result is cast to int to serve as the cache bucket.
        key.first = (int) Checksum.compute(hashed);
        key.second = shifted;
    }
}
