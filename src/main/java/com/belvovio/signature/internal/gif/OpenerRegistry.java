/*
 * Keeps a process-wide list of ImageOpener instances, seeded with five block readers in a static
 * block, and picks the one that accepts a stream. findOpener probes the openers from the most
 * recently added back to the first, so an opener added through register is tried before the
 * built-in ones. loadImage calls findOpener first and then opens the stream with the chosen opener
 * through a new OffsetStream wrapper. Because the list is static, register and unregister change
 * the result for every caller.
 */
package com.belvovio.signature.internal.gif;

import com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders.GifApplicationBlockReader;
import com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders.GifCommentBlockReader;
import com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders.GifGraphicsControlReader;
import com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders.GifImageDescriptorReader;
import com.belvovio.signature.internal.codecs.lib.base.internal.gifreaders.GifPlainTextReader;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.external.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.io.IOException;

public class OpenerRegistry
{
    /**
     * Shared by all the static methods; its order matters because findOpener scans it from the
     * end.
     */
    private static final GenericList<ImageOpener> openers = new GenericList<ImageOpener>();

    static
    {
        openers.append(new GifImageDescriptorReader());
        openers.append(new GifApplicationBlockReader());
        openers.append(new GifCommentBlockReader());
        openers.append(new GifGraphicsControlReader());
        openers.append(new GifPlainTextReader());
    }

    public static ImageOpener[] getOpeners()
    {
        return openers.toArray(new ImageOpener[0]);
    }

    /**
     * Scans from the end without stopping, so with several matches the opener at the lowest index,
     * the earliest added, wins; returns null when no opener's full type name equals name.
     */
    public static ImageOpener findOpenerByName(String name)
    {
        ImageOpener result = null;
        for (int i = openers.size() - 1; i >= 0; i--)
        {
            ImageOpener opener = openers.getItem(i);
            if (StringHelper.isEqual(ObjectTypes.typeOf(opener).getFullName(), name))
            {
                result = opener;
            }
        }
        return result;
    }

    public static ImageOpener findOpener(AsyncStream stream)
    {
        OffsetStream offsetStream = new OffsetStream(stream);
        try
        {
            ImageOpener result = null;
            for (int i = openers.size() - 1; i >= 0; i--)
            {
                ImageOpener opener = openers.getItem(i);
                // A probe may read from the wrapper, so it is rewound before every canOpen call
                // and each opener sees the data from the same starting point.
                offsetStream.rewind();
                if (opener.canOpen(offsetStream))
                {
                    result = opener;
                    break;
                }
            }
            offsetStream.rewind();
            return result;
        }
        finally
        {
            if (offsetStream != null)
            {
                // Released whether the probes return normally or one of them throws.
                offsetStream.release();
            }
        }
    }

    public static Handler loadImage(AsyncStream stream, IndexedPalette palette) throws IOException
    {
        Handler handler = null;
        // findOpener has already released its own wrapper, so a new one is made over the same
        // stream for open; the result stays null when no opener accepts the stream.
        final ImageOpener opener = findOpener(stream);
        if (opener != null)
        {
            OffsetStream offsetStream = new OffsetStream(stream);
            try
            {
                handler = opener.open(offsetStream, palette);
            }
            finally
            {
                if (offsetStream != null)
                {
                    offsetStream.release();
                }
            }
        }
        return handler;
    }

    public static void register(ImageOpener opener)
    {
        if (opener == null)
        {
            throw new ArgumentNullException2("openerDescriptor");
        }
        // Appended last, so findOpener tries it before every opener added earlier.
        openers.append(opener);
    }

    public static void unregister(ImageOpener opener)
    {
        if (opener == null)
        {
            throw new ArgumentNullException2("openerDescriptor");
        }
        openers.removeItem(opener);
    }

}
