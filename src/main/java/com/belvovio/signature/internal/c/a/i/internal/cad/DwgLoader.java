/*
 * Chooses and builds a CAD loader for a stream. load derives a format number from a file name.
 * createLoader looks up the type registered under that number and constructs it through
 * Activator2, with constructor arguments that depend on the format. The static loaders table is
 * shared by all callers and is filled only by registerHandler, so a type must be registered for
 * format 1 or 2 before load can reach it.
 */
package com.belvovio.signature.internal.c.a.i.internal.cad;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.bundled.library.imaging.internal.Exceptions.NullReferenceException;
import com.belvovio.signature.internal.c.a.i.internal.cadflags.CadFormatFlags;
import com.belvovio.signature.internal.bundled.library.imaging.internal.paths.PathNames;
import com.belvovio.signature.internal.bundled.library.imaging.system.Enum;
import com.belvovio.signature.internal.c.a.i.system.io.FileStream;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;
import com.belvovio.signature.internal.array.AbstractType;
import com.belvovio.signature.internal.array.Activator2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.database.LayoutManager;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.pixels.SharedStream;

public final class DwgLoader {
    /**
     * Maps a format number, parsed from a CadFormatFlags name, to the loader type to construct.
     */
    private static final IntKeyDictionary<AbstractType> loaders = new IntKeyDictionary<>();

    public static ShapePathRenderer load(Stream stream, StreamContainer streamContainer, LayoutManager layoutManager, int i, String str) {
        // load requires a SharedStream: when the cast yields null, a NullReferenceException is
        // thrown, even for a non-null stream of another type.
        SharedStream sharedStream = TypeHelper.tryCast(stream, SharedStream.class);
        if (sharedStream == null) {
            throw new NullReferenceException("Stream can't be null");
        }
        // Prefer the name of the underlying file, if there is one
        return createLoader(TypeHelper.isInstance(sharedStream.getBaseStream(), FileStream.class) ? detectFormat(((FileStream) sharedStream.getBaseStream()).getName()) : detectFormat(str), stream, streamContainer, layoutManager, i);
    }

    /**
     * Only a ".dwg" extension, in any letter case, maps to 2; a null or missing name and every other
     * extension map to 1.
     */
    private static int detectFormat(String str) {
        // For example 'plans/site.DWG' yields 2, while 'site.dxf' or a name with no extension
        // yields 1.
        String fileName = PathNames.getFileName(str);
        if (fileName == null) {
            fileName = StringFormatter.EMPTY;
        }
        String extension = StringFormatter.getExtension(fileName);
        return ".dwg".equalsIgnoreCase(extension) ? 2 : 1;
    }

    private static ShapePathRenderer createLoader(int i, Stream stream, StreamContainer streamContainer, LayoutManager layoutManager, int i2) {
        switch (i) {
            case 1:
                // Format 1 constructors receive the stream, the layout manager and the boxed int
                // argument; the stream container is not passed.
                return (ShapePathRenderer) Activator2.invoke(loaders.getValue(i), new Object[]{stream, layoutManager, Integer.valueOf(i2)});
            case 2:
                // Format 2 constructors receive the stream, the stream container and the layout
                // manager; the int argument from load is not passed.
                return (ShapePathRenderer) Activator2.invoke(loaders.getValue(i), new Object[]{stream, streamContainer, layoutManager});
            default:
                // detectFormat only returns 1 or 2, so load never takes this branch.
                return null;
        }
    }

    public static void registerHandler(AbstractType type, String str) {
        // The handler name is parsed as a CadFormatFlags constant and its numeric value becomes
        // the key. It must therefore name the same number that detectFormat produces for the
        // intended files.
        int format = (int) Enum.parse(TypeHelper.typeOf(CadFormatFlags.class), str, Boolean.valueOf(true));
        loaders.add(format, type);
    }

    private DwgLoader() {
    }
}
