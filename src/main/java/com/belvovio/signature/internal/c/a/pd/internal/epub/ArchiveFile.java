/*
 * Models one entry of an archive tree: a named node that may own a content stream, with parent and
 * child links inherited from ArchiveNode. resolve walks a path from this entry, honouring ".." and
 * "." and creating any missing entries on the way. collectFiles gathers the entries that carry a
 * stream, depth-first in the order children were added, so a caller can write each one under its
 * path.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epub;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.List;

public class ArchiveFile extends ArchiveNode
{
    /**
     * Null marks a folder-like entry, and collectFiles descends into such entries instead of
     * listing them.
     */
    private Stream stream = null;

    public Stream getStream()
    {
        return stream;
    }

    public void setStream(Stream value)
    {
        stream = value;
    }

    public ArchiveFile(String name, ArchiveFile parent)
    {
        setName(name);
        setParent(parent);
    }

    // collects every entry that has content, descending into entries without a stream
    public void collectFiles(List<ArchiveFile> files)
    {
        for (ArchiveNode node : getChildren())
        {
            ArchiveFile file = TypeConverter.tryCast(node, ArchiveFile.class);

            if (file == null)
            {
                continue;
            }

            // An entry with a stream is listed, and its own children are not visited even if it
            // has some.
            if (file.stream != null)
            {
                files.add(file);
            }
            else if (file.getChildren().size() > 0)
            {
                file.collectFiles(files);
            }
        }
    }

    /**
     * Index 0 is ".." and index 1 is "."; resolve switches on these indexes, and any other segment
     * falls to its default case.
     */
    private static final ElementTagIndex DOT_SEGMENTS = new ElementTagIndex("..", ".");

    // walks the path from this entry, creating entries that do not exist yet
    public ArchiveFile resolve(String path)
    {

        // Both separators split, so resolving META-INF\container.xml from the root creates
        // META-INF, then container.xml under it, and returns container.xml.
        String[] segments = StringHelper.split(path, new char[]{('\\'), ('/')}, (short) 1);

        if (segments.length == 0)
        {
            return null;
        }

        ArchiveNode current = this;
        // A ".." above the root gives a null parent, which ends the loop and makes the result
        // null.
        for (int i = 0; i < segments.length && current != null; i++)
        {
            switch (DOT_SEGMENTS.indexOf(segments[i]))
            {
                case 0:
                    current = current.getParent();
                    break;
                case 1:
                    break;
                default:

                    // Reusing a matching child means resolving the same path twice returns the
                    // same entry, not a duplicate.
                    ArchiveNode child = current.findChild(segments[i]);
                    if (child == null)
                    {
                        child = new ArchiveFile(segments[i], (ArchiveFile) current);
                        current.getChildren().add(child);
                    }

                    current = child;
                    break;
            }
        }

        return (ArchiveFile) current;
    }
}
