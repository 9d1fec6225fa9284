/*
 * Base for layer resources that writes the common header: a four-byte signature, a four-byte key
 * and a length whose width depends on the signature. Subclasses supply the signature, key, length
 * and body. A static set of keys decides, through updateUseLargeLength, whether a resource uses
 * the large length, and getHeaderSize turns that into a 16-byte header for PSD version 2. toString
 * shows the signature and key both as text and as hexadecimal.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.StreamContainer;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.conversion.ByteConverter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.datasources.StreamSource;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.helpers.NumberFormatter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.helpers.StringHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.text.TextEncoding;

import java.util.HashMap;

public abstract class LayerResource
{
    public abstract int getSignature();
    public abstract int getKey();
    public abstract int getLength();

    /** 
     Keys of the resources that use the large data length.
    */
    private static final HashMap<Integer, Byte> integerKeys = new HashMap<Integer, Byte>(13, 1);

    /**
     * Fills the key set once at class load. Only membership is tested; the byte values are never
     * read. Capacity 13 with load factor 1 holds all 13 keys without rehashing.
     */
    static
    {
        integerKeys.put(1280144235, (byte) 0);
        integerKeys.put(1282552118, (byte) 0);
        integerKeys.put(1282552626, (byte) 0);
        integerKeys.put(1281456498, (byte) 0);
        integerKeys.put(1299460406, (byte) 0);
        integerKeys.put(1299460914, (byte) 0);
        integerKeys.put(1299477102, (byte) 0);
        integerKeys.put(1097625704, (byte) 0);
        integerKeys.put(1179480939, (byte) 0);
        integerKeys.put(1819175730, (byte) 0);
        integerKeys.put(1178954084, (byte) 0);
        integerKeys.put(1180199268, (byte) 0);
        integerKeys.put(1350062916, (byte) 0);
    }

    private boolean useLargeLength;

    /** 
     Gets a value indicating whether the large data length is used.
    */
    public final boolean isUseLargeLength()
    {
        return useLargeLength;
    }

    /** 
     The data source.
    */
    private StreamSource dataSource;


    public void setDataSource(StreamSource value)
    {
        dataSource = value;
    }

    /** 
     Initializes a new instance of the {@link LayerResource} class.
    */
    protected LayerResource()
    {
        useLargeLength = false;
    }

    /** 
     Gets the size of the header.
    
     @param psdVersion The PSD version.
     @return Size of header.
    */
    public final int getHeaderSize(int psdVersion)
    {
        // Four bytes each for signature and key plus a four- or eight-byte length. Version 2 with
        // a large-length key gives 4+4+8 = 16; every other case gives 4+4+4 = 12, including a
        // large-length key in version 1.
        return (psdVersion == 2 && useLargeLength) ? 16 : 12;
    }

    @Override
    public String toString()
    {
        byte[] signatureBytes = ByteConverter.intToBytes(getSignature());
        byte[] keyBytes = ByteConverter.intToBytes(getKey());
        // Decodes each four-byte value with the default text encoding, so a readable
        // four-character code appears beside its hex form.
        String signatureText = TextEncoding.getDefault().getString(signatureBytes, 0, signatureBytes.length);
        String keyText = TextEncoding.getDefault().getString(keyBytes, 0, keyBytes.length);
        return StringHelper.concat(new String[]{TypeHelper.getType(this).getTypeName(), ". Signature: ", signatureText, " (0x",
                NumberFormatter.format(getSignature(), "x"), ") ID: ", keyText, " (0x",
                NumberFormatter.format(getKey(), "x"), ") Length: 0x", NumberFormatter.format(getLength(), "x")});
    }

    /** 
     Saves the resource to the stream.
    */
    public abstract void save(StreamContainer stream, int psdVersion);

    protected void saveHeader(StreamContainer container)
    {
        writeHeader(container, getSignature());
    }

    /** 
     Decides from the key whether the large data length is used.
    */
    public final void updateUseLargeLength(int key)
    {
        // Overwrites the flag on every call, so a key that is not in the set resets it to false.
        useLargeLength = integerKeys.containsKey(key);
    }

    public final void writeHeader(StreamContainer container, int signature)
    {
        if (container == null)
        {
            throw new ArgumentNullException("streamContainer");
        }

        // The length width here follows the signature argument alone; useLargeLength is not
        // consulted when writing.
        byte[] signatureBytes = ByteConverter.intToBytes(signature);
        byte[] keyBytes = ByteConverter.intToBytes(getKey());
        byte[] lengthBytes;
        // the "8B64" signature stores the length in the long form
        if (signature == 943863348)
        {
            lengthBytes = ByteConverter.intToLongBytes(getLength());
        }
        else
        {
            lengthBytes = ByteConverter.intToBytes(getLength());
        }

        container.write(signatureBytes);
        container.write(keyBytes);
        container.write(lengthBytes);
    }
}
