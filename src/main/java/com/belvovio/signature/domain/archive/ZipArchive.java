/*
 * Zip counterpart of TarArchive. The public constructor reads every non-directory entry of an
 * in-memory copy of the source into a ZipEntry2 with its own bytes. It then creates a writer over
 * a buffer seeded with the original archive bytes. createWriter gives a separate ZipArchive whose
 * writer targets the caller's stream, and addEntry writes a named entry through whichever writer
 * the instance holds.
 */
package com.belvovio.signature.domain.archive;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.a.a.a.a.a.d_2;
import com.belvovio.signature.internal.a.a.a.a.a.e_2;
import com.belvovio.signature.internal.a.a.a.a.a.g.G;
import com.belvovio.signature.internal.a.a.a.a.a.g.H;
import com.belvovio.signature.internal.a.a.a.a.a.g.I;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZipArchive extends ArchiveBase {
    public ZipArchive(Stream fileStream, String password) throws Exception {
        super(fileStream, password);
        
        H reader = null;
        InputStream inputStream = getStream().toInputStream();
        try
        {
            reader = (H) new e_2().createArchiveInputStream("zip", inputStream);
            G entry = null;
            while ((entry = reader.getNextEntry()) != null)
            {
                if (!entry.isDirectory())
                {
                    ByteArrayOutputStream entryStream = new ByteArrayOutputStream();
                    // Copies what the reader yields for the current entry into a byte array before
                    // getNextEntry is called again.
                    IOUtils.copy(reader, entryStream);
                    getEntries().addItem(new ZipEntry2(entry, new ByteArrayInputStream(entryStream.toByteArray())));
                }
            }
        }
        catch (Exception ex)
        {
            // Any read failure surfaces as BelvoVioSignatureException carrying only the original
            // message.
            throw new BelvoVioSignatureException(ex.getMessage());
        }
        finally
        {
            // Closing quietly keeps any close failure from masking the exception raised in the
            // catch block.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(inputStream);
        }

        // The writer starts from a copy of the original archive bytes
        byte[] buffer = ((MemoryStream)getStream()).getBuffer();
        ByteArrayOutputStream zipOutput = new ByteArrayOutputStream();
        try
        {
            zipOutput.write(buffer);
            // Closing a ByteArrayOutputStream has no effect, so its bytes remain available to the
            // writer built next.
            zipOutput.close();
        }
        catch (IOException ex){
            throw new BelvoVioSignatureException(ex.getMessage());
        }
        setWriter(new I(zipOutput));
    }


    /**
     * Used by createWriter; the no-argument base constructor leaves stream, entries and password
     * empty here, and only the writer is set.
     */
    ZipArchive(String password, I writer) {
        setWriter(writer);
    }




    private I writer;


    public final I getWriter()
    {
        return writer;
    }

    final void setWriter(I value)
    {
        writer = value;
    }


    @Override
    public void addEntry(String entryName, InputStream source) throws Exception
    {
        try
        {
            // Reading the source fully first gives the length recorded on the entry before
            // putArchiveEntry is called.
            byte[] buffer = IOUtils.toByteArray(source);
            ByteArrayInputStream inStream = new ByteArrayInputStream(buffer);
            I writer = getWriter();
            G entry = new G(entryName);            
            entry.setSize(buffer.length);
            writer.putArchiveEntry(entry);
            
            // Transfer bytes from the input stream to the output stream
            byte[] transferBuffer = new byte[1024];
            int len;
            // The 1024-byte loop ends when read returns -1, so a 3000-byte source is written as
            // 1024, 1024 and 952.
            while ((len = inStream.read(transferBuffer)) > 0) {
                writer.write(transferBuffer, 0, len);
            }
            writer.closeArchiveEntry();
            
        }
        catch(Exception ex)
        {
            // Any failure, checked or not, leaves as a RuntimeException carrying just the message,
            // without the cause.
            throw new RuntimeException(ex.getMessage());
        }
    }


    @Override
    public Archive createWriter(Stream stream)
    {
        OutputStream outputStream;
        try
        {
            outputStream = stream.toOutputStream();
            I writer = new I(outputStream);
            return new ZipArchive(getPassword(), writer);
        }
        catch(Exception ex)
        {
            throw new RuntimeException(ex);
        }        
    }


    @Override
    protected Object createHandle()
    {
        return getWriter();
    }


    @Override
    public d_2 getArchive()
    {
        return getWriter();
    }
}
