/*
 * Holds a color specification box whose payload starts with a method byte. Method 1 carries a
 * 4-byte big-endian color space value at offset 3, and method 2 carries ICC profile bytes from
 * offset 3 to the end. One constructor builds the 7-byte method-1 payload from a color space value
 * through createColorSpaceData. Another parses a payload read from a stream and rejects data that
 * is too short or has an unknown method.
 */
package com.belvovio.signature.internal.jp2.box;

import com.belvovio.signature.internal.imaging.engine.core.base.exceptions.ImagingException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.binaryio.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.binaryio.EndianBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ColorSpecBox extends GenericBox {

    // Enumerated color space
    private int colorSpace = 16;
    /**
     * Set only when a parsed payload has method 2, and null otherwise.
     */
    private ColorSpace2 iccStream;

    // Method
    private int methodId = 0;

    public ColorSpecBox() {
    	this(16);
    }

    public ColorSpecBox(int colorSpace) {
        super(1668246642, createColorSpaceData(colorSpace));
        this.colorSpace = colorSpace;
        methodId = 1;
    }

    /**
     * Parses a payload read from a stream. Data shorter than 7 bytes is rejected before the method
     * byte is examined, so the 4-byte read at offset 3 stays within bounds for method 1.
     */
    public ColorSpecBox(int boxType, byte[] boxData)
        {
            super(boxType, boxData);
            if (super.boxData.length < 7)
            {
                throw new ImagingException(StringUtils.format("Invalid length of box data {0}", this.boxData.length));
            }

            methodId = (int)(boxData[0]&0xFF);

            switch (methodId)
            {
                case 1:
                    this.colorSpace = (int)(ByteConverter.readUint32(this.boxData, 3) & 0xFFFFFFFFL);
                    break;
                case 2:
                    // In this case colorSpace keeps its initial value of 16, and the stream
                    // exposes every byte after the first three.
                    this.iccStream = new MemoryStream2(this.boxData, 3, this.boxData.length - 3);
                    break;
                default:
                    throw new ImagingException(StringUtils.format("Invalid method identifier value {0}", this.methodId));
            }
        }

    /// <summary>
    /// Gets the internated ICC profile stream when MethodId is 2
    /// </summary>
    /// <returns>The stream</returns>
    public ColorSpace2 getIccStream() {
        return this.iccStream;
    }

    /// <summary>
    /// Creates the ColorSpec box contents for color space
    /// </summary>
    /// <param name="colorSpace">Color space</param>
    /// <returns>Box contents</returns>
    public static byte[] createColorSpaceData(int colorSpace) {
        if (colorSpace == 0)
        {
            throw new ImagingException(StringUtils.format("Invalid color space {0}", colorSpace));
        }
        byte[] data = new byte[] { 0x01, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 }; // Method is 1 for enumerated colorspace, and two bytes of zero after it should follow

        long value = colorSpace;
        // The writer targets the 4-byte window of data that starts at offset 3, so the value lands
        // after the method byte and the two zero bytes.
        MemoryStream2 ms = new MemoryStream2(data, 3, 4);
        try {
            EndianBinaryWriter ebw = new EndianBinaryWriter(BitConverter2.getBigEndianConverter(), ms, true);
            try {
                ebw.writeUInt(value);
            } finally {
                ebw.close();
            }
            return data;
        } finally {
            ms.close();
        }
    }
}
