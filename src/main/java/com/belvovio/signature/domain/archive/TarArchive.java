/*
 * Reads a tar archive into memory and provides a writer for building tar output. The public
 * constructor copies the source via ArchiveBase and walks every entry, storing each non-directory
 * file as a TarEntry with its own byte copy. It then sets up a writer over a buffer seeded with
 * the original bytes. createWriter instead builds a separate TarArchive whose writer targets a
 * caller stream, and addEntry appends named entries through whichever writer the instance holds.
 */
package com.belvovio.signature.domain.archive;

import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.internal.a.a.a.a.a.d_2;
import com.belvovio.signature.internal.a.a.a.a.a.e_2;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TarArchive extends ArchiveBase {
    public TarArchive(Stream fileStream, String password) throws Exception {
        super(fileStream, password);
        
        TarArchiveInputStream reader = null;
        
        // Reads the base class's in-memory copy rather than the caller's stream.
        InputStream inputStream = getStream().toInputStream();
        try
        {
            reader = (TarArchiveInputStream) new e_2().createArchiveInputStream("tar", inputStream);
            TarArchiveEntry entry = null;
            while ((entry = reader.getNextEntry()) != null)
            {
                if (!entry.isDirectory())
                {
                    ByteArrayOutputStream entryStream = new ByteArrayOutputStream();
                    // TarArchiveInputStream reads only to the end of the current entry, so this
                    // copies exactly one file's bytes before getNextEntry moves on.
                    IOUtils.copy(reader, entryStream);
                    getEntries().addItem(new TarEntry(entry, new ByteArrayInputStream(entryStream.toByteArray())));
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
            // Both close quietly, so a close failure does not replace the read error thrown above.
            IOUtils.closeQuietly(reader);
            IOUtils.closeQuietly(inputStream);
        }

        
        // The writer starts from a copy of the original archive bytes
        byte[] buffer = ((MemoryStream)getStream()).getBuffer();
        ByteArrayOutputStream tarOutput = new ByteArrayOutputStream();
        try
        {
            tarOutput.write(buffer);
            // Closing a ByteArrayOutputStream has no effect, so its bytes stay available to the
            // writer built next.
            tarOutput.close();
        }
        catch (IOException ex){
            throw new BelvoVioSignatureException(ex.getMessage());
        }
        setWriter(new com.belvovio.signature.internal.a.a.a.a.a.f.c(tarOutput));
    }


    /**
     * Writer-only instance used by createWriter: the no-argument base constructor leaves stream,
     * entries and password empty, and only the given writer is kept.
     */
    TarArchive(String password, com.belvovio.signature.internal.a.a.a.a.a.f.c writer) {
        setWriter(writer);
    }




    private com.belvovio.signature.internal.a.a.a.a.a.f.c writer;


    public final com.belvovio.signature.internal.a.a.a.a.a.f.c getWriter()
    {
        return writer;
    }

    final void setWriter(com.belvovio.signature.internal.a.a.a.a.a.f.c value)
    {
        writer = value;
    }


    @Override
    public void addEntry(String entryName, InputStream source)
    {
        try
        {
            // The whole source is buffered first so the entry's size can be set from its length
            // before the entry is opened in the writer.
            byte[] buffer = IOUtils.toByteArray(source);
            ByteArrayInputStream inStream = new ByteArrayInputStream(buffer);
            com.belvovio.signature.internal.a.a.a.a.a.f.c writer = getWriter();
            TarArchiveEntry entry = new TarArchiveEntry(entryName);            
            entry.setSize(buffer.length);
            writer.putArchiveEntry(entry);
            
            // Transfer bytes from the input stream to the output stream
            byte[] transferBuffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks, so 2500 bytes go as 1024, 1024 and 452; read returns -1
            // at the end, which ends the loop.
            while ((len = inStream.read(transferBuffer)) > 0) {
                writer.write(transferBuffer, 0, len);
            }
            writer.closeArchiveEntry();
            
        }
        catch(Exception ex)
        {
            // Only the message is kept; the original exception is not attached as the cause.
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
            com.belvovio.signature.internal.a.a.a.a.a.f.c writer = new com.belvovio.signature.internal.a.a.a.a.a.f.c(outputStream);
            return new TarArchive(getPassword(), writer);
        }
        catch(Exception ex)
        {
            // Unlike addEntry, this keeps the original exception as the cause.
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
