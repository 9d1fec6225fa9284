/*
 * Keeps one static registry of ImageOpener instances and picks one for a given stream. Five
 * openers are registered when the class loads, and addOpener and removeOpener change the shared
 * list after that. detectOpener asks each opener, newest first, whether the stream matches.
 * loadImage then uses the winning opener to load a GifBlock through a fresh BoundedStream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif3;

import com.belvovio.signature.internal.c.a.pd.internal.colors.Palette;
import com.belvovio.signature.internal.c.a.pd.internal.gif2.DefaultImageOpener;
import com.belvovio.signature.internal.c.a.pd.internal.gif2.GifApplicationExtensionParser;
import com.belvovio.signature.internal.c.a.pd.internal.gif2.GifCommentParser;
import com.belvovio.signature.internal.c.a.pd.internal.gif2.GifGraphicsControlParser;
import com.belvovio.signature.internal.c.a.pd.internal.gif2.GifPlainTextParser;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringExtensions;

import java.io.IOException;

public class ImageOpeners {
    /**
     * Registration order matters because detectOpener scans from the end, so later entries take
     * priority.
     */
    private static final List<ImageOpener> openers = new List<ImageOpener>();

    static {
        // DefaultImageOpener is added first, so detection tries it last, after the four block
        // parsers.
        addOpener(new DefaultImageOpener());
        addOpener(new GifApplicationExtensionParser());
        addOpener(new GifCommentParser());
        addOpener(new GifGraphicsControlParser());
        addOpener(new GifPlainTextParser());
    }

    public static ImageOpener[] getOpeners() {
        return openers.toArray(new ImageOpener[0]);
    }


    public static ImageOpener getOpenerByName(String name) {
        ImageOpener result = null;
        // The loop has no break, so each later match overwrites result. The one left is the
        // lowest-index match, which is the earliest registered, or null when no type name equals
        // name.
        for (int i = openers.size() - 1; i >= 0; i--) {
            ImageOpener opener = openers.get_Item(i);

            if (StringExtensions.equals(ObjectHelper.getType(opener).getName(), name)) {
                result = opener;
            }
        }

        return result;
    }

    public static ImageOpener detectOpener(Stream stream) {
        ImageOpener result = null;
        BoundedStream boundedStream = new BoundedStream(stream);
        try {
            for (int i = openers.size() - 1; i >= 0; i--) {
                ImageOpener opener = openers.get_Item(i);
                // Rewinding before each test gives every opener the same starting position,
                // however much the previous matches call consumed.
                boundedStream.rewind();
                if (opener.matches(boundedStream)) {
                    result = opener;
                    // Stopping at the first hit means the most recently added matching opener
                    // wins.
                    break;
                }
            }
            boundedStream.rewind();
        } finally {
            if (boundedStream != null) {
                boundedStream.dispose();
            }
        }
        return result;
    }


    public static GifBlock loadImage(Stream stream, Palette imagePalette) throws IOException {
        GifBlock result = null;
        // Detection runs on its own wrapper, and a second BoundedStream is then made over the same
        // stream for loading. When no opener matches, the method returns null without reading
        // further.
        ImageOpener opener = detectOpener(stream);
        if (opener != null) {
            BoundedStream boundedStream = new BoundedStream(stream);
            try {
                result = opener.load(boundedStream, imagePalette);
            } finally {
                if (boundedStream != null) {
                    boundedStream.dispose();
                }
            }
        }
        return result;
    }

    public static void addOpener(ImageOpener openerDescriptor) {
        // Null is rejected, but nothing checks for duplicates, so the same opener can be added
        // more than once.
        if (openerDescriptor == null)
            throw new ArgumentNullException("openerDescriptor");

        openers.addItem(openerDescriptor);
    }

    public static void removeOpener(ImageOpener openerDescriptor) {
        if (openerDescriptor == null)
            throw new ArgumentNullException("openerDescriptor");

        openers.removeItem(openerDescriptor);
    }

}
