package com.belvovio.signature.internal.c.a.pd.internal.font5;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.ArgumentException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Turns TrueType data into an AWT Font and registers it, unless a font of the same family is
 * already known.
 */
public final class FontLoader extends FontBase
{
    private static final AtomicLong TEMP_FILE_COUNTER = new AtomicLong();

    /**
     * Loads a font from file.
     * 
     * @param fontPath
     *            file
     * @throws ArgumentException2
     *             if the font cannot be created
     */
    public void loadFromFile(String fontPath) throws ArgumentException2
    {
        Stream stream = new FileStream2(fontPath, 3, 1);
        try
        {
            loadFromStream(stream);
        }
        finally
        {
            stream.close();
        }
    }

    /**
     * Loads a font from a given stream.
     * 
     * @param stream
     *            Stream instance with font data.
     * @throws ArgumentException3
     *             if the stream is null
     */
    public void loadFromStream(Stream stream)
    {
        if (stream == null)
            throw new ArgumentException3("Value of parameter is incorrect");

        // The whole stream goes into one array. The length is narrowed to int.
        byte[] bytes = new byte[(int) stream.getLength()];
        stream.read(bytes, 0, bytes.length);
        loadFromBytes(bytes);
    }

    /**
     * Loads a font from buffer.
     * 
     * @param buffer
     *            A data buffer containing the font data.
     * @param cb
     *            The size of the data buffer.
     * @throws ArgumentException3
     *             if the buffer is null
     */
    public void loadFromBuffer(NativeHandle buffer, int cb)
    {
        if (buffer == null)
            throw new ArgumentException3("Value of parameter is incorrect");

        // The handle's holder must contain a byte[], or the cast throws ClassCastException.
        loadFromBytes((byte[]) buffer.getHolder().getValue(), cb);
    }

    /**
     * Loads a font from buffer.
     * 
     * @param buffer
     *            A data buffer containing the font data.
     * @throws ArgumentException3
     *             if the buffer is null
     */
    public void loadFromBuffer(NativeHandle buffer)
    {
        if (buffer == null)
            throw new ArgumentException3("Value of parameter is incorrect");

        loadFromBytes((byte[]) buffer.getHolder().getValue());
    }

    /**
     * Loads a font from byte array.
     * 
     * @param fontDataArray
     *            byte array
     * @throws ArgumentException3
     *             if the array is null
     */
    public void loadFromBytes(byte[] fontDataArray)
    {
        if (fontDataArray == null)
            throw new ArgumentException3("Value of parameter is incorrect");

        loadFromBytes(fontDataArray, fontDataArray.length);
    }

    /**
     * Loads a font from byte array.
     * 
     * @param fontDataArray
     *            byte array
     * @param length
     *            byte array length
     * @throws ArgumentException3
     *             if the array is null
     */
    public void loadFromBytes(byte[] fontDataArray, int length)
    {
        if (fontDataArray == null)
            throw new ArgumentException3("Value of parameter is incorrect");

        // Only the first length bytes are used. ByteArrayInputStream clamps a length larger than
        // the array to the array's end.
        ByteArrayInputStream _streamData = new ByteArrayInputStream(fontDataArray, 0, length);
        byte[] data = new byte[_streamData.available()];
        _streamData.read(data, 0, data.length);

        Font fnt = createFontFromBytes(data);
        // The first font loaded for a family wins. Later data for the same family is parsed and
        // then discarded.
        if (hasFamily(fnt.getFamily()))
            return;

        registerFont(fnt);
    }

    private Font createFontFromBytes(byte[] fontDataArray)
    {
        String tempPath = PathHelper.getTempPath();
        // The file name includes the thread id, the current millisecond and a counter, so loads
        // at the same time, or in the same millisecond, write to separate files.
        String fontFileName = StringHelper.concat("fontdata_", Thread.currentThread().getId(), "_",
                System.currentTimeMillis(), "_", TEMP_FILE_COUNTER.incrementAndGet(), ".tmp");
        File fontFile = new File(tempPath + fontFileName);
        FileOutputStream fontFileStream = null;
        try
        {
            fontFileStream = new FileOutputStream(fontFile);
            fontFileStream.write(fontDataArray, 0, fontDataArray.length);
            Font result = Font.createFont(Font.TRUETYPE_FONT, fontFile);
            return result;
        }
        catch (Exception e)
        {
            // Any failure, whether in I/O or in parsing the font, is reported as
            // ArgumentException2.
            throw new ArgumentException2("Unable to create java.awt.Font.TRUETYPE_FONT", e);
        }
        finally
        {
            // The temporary file is removed only when the JVM exits, so each load leaves a file
            // until then.
            if (fontFile != null)
                fontFile.deleteOnExit();
            try
            {
                if (fontFileStream != null)
                    fontFileStream.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
    }

    @Override
    public void dispose()
    {
        fonts.clear();
        // fonts is null afterwards, so dispose must be the last call on this loader.
        fonts = null;
    }

}
