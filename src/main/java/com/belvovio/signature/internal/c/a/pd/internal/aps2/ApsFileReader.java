/*
 * Reads APS content from a plain file or a ZIP archive and yields it as Page2 objects, either as a
 * pipeline source or through static helpers. As a source, run reads keyed requests from the pipe
 * and parses the matching file or archive entry with ApsSerializer. It checks that the root is a
 * GroupNode of Page2 children and puts each page back into the pipe under a derived key. The
 * static readAps methods instead return the pages as a list, choosing an archive entry by index or
 * by name, or taking all entries in order. A pipe must be set before run is called.
 */
package com.belvovio.signature.internal.c.a.pd.internal.aps2;

import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontEntryReader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStreams;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.KeyedItem;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.Pipe;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.SourceNode;

import java.util.LinkedList;
import java.util.List;

public class ApsFileReader implements SourceNode<Page2>
{
    /**
     * When set, only the archive entry whose font name equals this value is parsed.
     */
    private final String entryName;

    private Pipe<Page2> pipe;

    public Pipe<Page2> getPipe()
    {
        return pipe;
    }

    public void setPipe(Pipe<Page2> pipe)
    {
        this.pipe = pipe;
    }

    /**
     * Puts no cap on how many workers the pipeline may use for this source; setMaxRuntime below
     * ignores its argument.
     */
    public int getMaxWorkers()
    {
        return Integer.MAX_VALUE;
    }

    public void setMaxRuntime(long maxTime)
    {
    }

    private final String path;

    /**
     * One-based number of the archive entry to parse; 0, the default, means no fixed entry.
     */
    private final int entryIndex;

    public ApsFileReader(String path)
    {
        this(path, 0);
    }

    public ApsFileReader(String path, int entryIndex)
    {
        this(path, entryIndex, null);
    }

    public ApsFileReader(String path, int entryIndex, String entryName)
    {
        this.path = path;
        this.entryIndex = entryIndex;
        this.entryName = entryName;
    }

    public void run()
    {
        // Fails before any trace or file access, because both results and errors are reported
        // through the pipe.
        if (pipe == null)
            throw new IllegalArgumentException("Pipe not specified.");

        try
        {
            PipeTrace.trace("started", this);

            // Every "src" in the path is replaced with StringHelper.SOURCE_ROOT, and each run of
            // three backslashes becomes two, before the file is opened; the archive helpers below
            // rewrite the path the same way.
            FileStream2 stream = FileStreams.open(path.replace("src", StringHelper.SOURCE_ROOT).replace("\\\\\\", "\\\\"));
            try
            {
                // A file not ending in .zip holds a single document, so only a request keyed 0 or
                // 1 is served; a higher key closes the pipe without producing output.
                if (!StringHelper.toLowerCase(path).endsWith(".zip"))
                {
                    KeyedItem<Page2> part = pipe.read();
                    if (part.getKey() > 1)
                    {
                        pipe.close();
                        PipeTrace.trace("terminated", this);
                        return;
                    }
                    GroupNode root = parseRoot(stream, path);
                    writeNodes(part, root, path);
                    pipe.close();
                    PipeTrace.trace("terminated", this);
                    return;
                }
                else
                {
                    FontEntryReader reader = new FontEntryReader(stream);
                    // Counts archive entries from 1 as the reader advances, and is compared with
                    // the requested key so that earlier entries are skipped.
                    int entryIndex = 1;
                    while (!pipe.isStopped() && !pipe.isCancelled())
                    {
                        KeyedItem<Page2> part = pipe.read();
                        boolean loop = true;
                        // loop records whether another entry exists, so once the reader is drained
                        // the outer loop ends too.
                        while (!pipe.isStopped() && !pipe.isCancelled() && (loop = reader.hasNext()))
                        {

                            // Skips entries until the counter reaches the requested key; for key
                            // 3, entries 1 and 2 are passed over and entry 3 is parsed.
                            if (entryIndex < part.getKey())
                            {
                                ++entryIndex;
                                continue;
                            }
                            if (this.entryIndex > 0 && this.entryIndex != entryIndex)
                            {
                                ++entryIndex;
                                break;
                            }
                            // When a fixed index or name is configured, loop is cleared so the
                            // outer loop stops after the one matching entry is written.
                            if (this.entryIndex > 0)
                                loop = false;
                            if (!StringHelper.isNullOrEmpty(this.entryName) && !this.entryName.equals(reader.getFontName()))
                            {
                                ++entryIndex;
                                break;
                            }
                            if (!StringHelper.isNullOrEmpty(this.entryName))
                                loop = false;

                            MemoryStream2 fontFile = reader.getStream();
                            try
                            {
                                GroupNode root = parseRoot(fontFile, reader.getFontName());
                                writeNodes(part, root, reader.getFontName());
                            }
                            finally
                            {
                                // The extracted entry stream is released even when parsing or
                                // writing fails.
                                if (fontFile != null)
                                    fontFile.dispose();
                            }

                            ++entryIndex;
                            break;
                        }
                        if (!loop)
                            break;
                    }
                }
            }
            finally
            {
                if (stream != null)
                    stream.dispose();
            }
        }
        catch (Exception e)
        {
            // A failure is handed to the pipe as its error rather than thrown, and the finally
            // block still closes the pipe and traces termination.
            pipe.setError(e);
        }
        finally
        {
            pipe.close();
            PipeTrace.trace("terminated", this);
        }
    }

    /**
     * Each page gets the name as its id and a key equal to the request key times ten plus its
     * child position. For example, request key 4 with children 0 to 2 yields keys 40, 41 and 42,
     * each paired with the request key 4.
     */
    private void writeNodes(KeyedItem<Page2> part, GroupNode root, String name)
    {
        for (int i = 0; i < root.getChildCount(); ++i)
        {
            if (!(root.getChild(i) instanceof Page2))
                throw new IllegalArgumentException(StringHelper.format("Incorrect format of APS file: {0}", new Object[]{path}));

            int newKey = part.getKey() * 10 + i;
            ((Page2)root.getChild(i)).setId(name);
            pipe.put(new KeyedItem<Page2>(part.getKey(), newKey), (Page2)root.getChild(i), "pipe key - " + newKey + ", file - " + name, this);
        }
    }

    // Resolve all elements from an APS file.
    public static List<Page2> readApsFile(String filePath)
    {
        return readApsEntry(filePath, 0);
    }

    // Resolve a specific embedded element from a ZIP file.
    public static List<Page2> readApsEntry(String filePath, int entryIndex)
    {
        return readApsEntryNamed(filePath, entryIndex, null);
    }

    // Resolve a specific embedded element from a ZIP file by name or index.
    public static List<Page2> readApsEntryNamed(String filePath, int entryIndex, String entry)
    {
        // Elements for recording
        List<Page2> result = new LinkedList<Page2>();

        // Check if our APS file is a ZIP file
        if (StringHelper.toLowerCase(filePath).endsWith(".zip"))
        {
            // Retrieve number of files
            int numOfEntries = countEntries(filePath);
            // An index from 1 to the entry count selects that one entry and returns its pages at
            // once. An index outside that range falls through, first to the name search and then
            // to reading all entries.
            if (entryIndex > 0 && entryIndex <= numOfEntries)
            {
                MemoryStream2 fontFile = openEntry(filePath, entryIndex);
                try
                {
                    result = readEntriesFrom(filePath, fontFile);
                    DisposeHelper.release();
                    return result;
                }
                finally
                {
                    if (fontFile != null)
                        fontFile.dispose();
                }
            }
            if (!StringHelper.isNullOrEmpty(entry))
            {
                // Searches all entries by name; a missing entry gives null, which becomes an
                // ArgumentException3 naming the entry and the file.
                MemoryStream2 fontFile = openEntryNamed(filePath, numOfEntries, entry);
                try
                {
                    if (fontFile == null)
                        throw new ArgumentException3(StringHelper.format("{0}: No such entry in file {1}", new Object[]{entry, filePath}));

                    result = readEntriesFrom(filePath, fontFile);
                    DisposeHelper.release();
                    return result;
                }
                finally
                {
                    if (fontFile != null)
                        fontFile.dispose();
                }
            }
            // Loop through each embedded element
            for (int fIndex = 1; fIndex <= numOfEntries; fIndex++)
            {
                MemoryStream2 fontFile = openEntry(filePath, fIndex);
                try
                {
                    result.addAll(readEntriesFrom(filePath, fontFile));
                }
                finally
                {
                    if (fontFile != null)
                        fontFile.dispose();
                }
            }
        }
        else
        {
            // Plain files are opened without the path rewriting that the archive helpers apply.
            FileStream2 fontFile = new FileStream2(filePath, 3);
            try
            {
                ApsNode obj;
                ApsSerializer serializer = new ApsSerializer();
                obj = serializer.read(fontFile);

                GroupNode root = null;
                if (obj instanceof GroupNode)
                {
                    root = (obj instanceof GroupNode) ? (GroupNode)obj : null;
                }
                // A lone Page2 at the root is wrapped in a new GroupNode so it is handled like a
                // one-page document; any other root type fails the check below.
                if (root == null)
                {
                    if (obj instanceof Page2)
                    {
                        root = new GroupNode();
                        root.addChild(obj);
                    }
                }

                if (root == null || !(root.getChild(0) instanceof Page2))
                    throw new ArgumentException3(StringHelper.format("Incorrect APS format of file: {0}", new Object[]{filePath}));

                for (int i = 0; i < root.getChildCount(); ++i)
                {
                    if (!(root.getChild(i) instanceof Page2))
                        throw new ArgumentException3(StringHelper.format("Incorrect APS format of file: {0}", new Object[]{filePath}));

                    result.add((Page2)root.getChild(i));
                }
            }
            finally
            {
                if (fontFile != null)
                    fontFile.dispose();
            }
        }

        // Cleanup
        DisposeHelper.release();

        return result;
    }

    /**
     * Counts entries by calling hasNext until it returns false, so an archive with three entries
     * yields 3; the file is reopened and read from the start on each call.
     */
    private static int countEntries(String filePath)
    {
        String actPath = filePath.replace("src", StringHelper.SOURCE_ROOT).replace("\\\\\\", "\\\\");
        FileStream2 fontFile = new FileStream2(actPath, 3);
        try
        {
            FontEntryReader reader = new FontEntryReader(fontFile);

            int numOfEntries = 0;
            for (numOfEntries = 0; reader.hasNext(); ++numOfEntries)
            {
            }
            return numOfEntries;
        }
        finally
        {
            if (fontFile != null)
                fontFile.dispose();
        }
    }

    private static MemoryStream2 openEntry(String filePath, int index)
    {
        return openEntryNamed(filePath, index, null);
    }

    /**
     * Advances the reader index times, so index 3 leaves it on the third entry. With a name, it
     * returns the first of those entries whose font name matches, or null if none does. Without a
     * name, it returns the entry reached last.
     */
    private static MemoryStream2 openEntryNamed(String filePath, int index, String entry)
    {
        String actPath = filePath.replace("src", StringHelper.SOURCE_ROOT).replace("\\\\\\", "\\\\");
        FileStream2 fontFile = new FileStream2(actPath, 3);
        try
        {
            FontEntryReader reader = new FontEntryReader(fontFile);

            for (int fIndex = 0; fIndex < index; ++fIndex)
            {
                reader.hasNext();
                if (!StringHelper.isNullOrEmpty(entry) && entry.equals(reader.getFontName()))
                {
                    return reader.getStream();
                }
            }

            if (!StringHelper.isNullOrEmpty(entry))
                return null;

            return reader.getStream();
        }
        finally
        {
            if (fontFile != null)
                fontFile.dispose();
        }
    }

    /**
     * A GroupNode root is returned as is, and a Page2 root is wrapped through the GroupNode
     * constructor; any other result throws ArgumentException3 naming fileName. Children are not
     * checked here, because writeNodes does that.
     */
    private static GroupNode parseRoot(Stream fontStream, String fileName)
    {
        ApsNode obj;
        ApsSerializer serializer = new ApsSerializer();

        obj = serializer.read(fontStream);

        GroupNode root = null;
        if (obj instanceof GroupNode)
        {
            root = (obj instanceof GroupNode) ? (GroupNode)obj : null;
        }
        if (root == null)
        {
            if (obj instanceof Page2)
            {
                root = new GroupNode(obj);
                return root;
            }
        }
        if (root == null)
            throw new ArgumentException3(StringHelper.format("Incorrect format of APS file: {0}", new Object[]{fileName}));

        return root;
    }

    /**
     * Converts the parsed root to GroupNode via TypeConverter. A null conversion, or any child
     * that is not a Page2, throws IllegalArgumentException naming the file; otherwise the pages
     * are returned in child order.
     */
    private static List<Page2> readEntriesFrom(String filePath, MemoryStream2 fontFile)
    {
        ApsNode obj = new ApsSerializer().read(fontFile);
        GroupNode root = TypeConverter.convert(obj, GroupNode.class);
        if (root == null)
            throw new IllegalArgumentException(StringHelper.format("Incorrect APS format of file: {0}", new Object[]{filePath}));

        List<Page2> drawShapes = new LinkedList<Page2>();
        for (int i = 0; i < root.getChildCount(); ++i)
        {
            if (!(root.getChild(i) instanceof Page2))
                throw new IllegalArgumentException(StringHelper.format("Incorrect APS format of file: {0}", new Object[]{filePath}));

            drawShapes.add((Page2)root.getChild(i));
        }
        return drawShapes;
    }
}
