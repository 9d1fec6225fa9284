/*
 * Picks and builds a drawing writer for a stream by looking at a file name's extension. Handler
 * types are registered against ids parsed from CadFileFormat names into a shared static map.
 * createWritable takes the name from the stream's FileStream2 canvas when there is one, else from
 * the fileName argument. It maps that name to id 2 for .dwg or 1 otherwise, then reflectively
 * constructs the registered type with arguments chosen for that id. A handler must be registered
 * for an id before a stream resolving to that id is passed in.
 */
package com.belvovio.signature.internal.cad.engine.core.formats.drawing.persistence.writing.factory;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.cad.dwg.DwgFileFormat;
import com.belvovio.signature.internal.c.a.a.e.c.property.Drawing;
import com.belvovio.signature.internal.io.PathUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.cad.engine.core.runtime.bootstrap.Module;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.ReferenceCountedStream;
import com.belvovio.signature.internal.cad.engine.core.runtime.exceptions.InvalidStateException;
import com.belvovio.signature.internal.bundled.engine.core.runtime.cad.CadFileFormat;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Activator2;
import com.belvovio.signature.internal.shared.lib.core.options.QualityLevel;
import com.belvovio.signature.internal.cad.engine.core.util.EnumBase;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.io2.FileStream2;
import com.belvovio.signature.internal.cad.engine.core.util.io.Stream;

public final class WritableFactory
{
    /**
     * Shared by every call; maps a format id to a handler type and is filled only through
     * registerHandler.
     */
    private static Dictionary2<Integer, RuntimeType> handlers = new Dictionary2<Integer, RuntimeType>();

    static
    {
        Module.initialize(2);
    }
    
    
    public static Writable createWritable(Stream stream, StreamSlice slice, Drawing drawing, CodePage defaultCodePage, String fileName)
    {
        // Any stream that is not a ReferenceCountedStream, null included, ends here with the
        // exception below.
        ReferenceCountedStream wrapper = TypeUtils.tryCast(stream, ReferenceCountedStream.class);
        if (wrapper == null)
            throw new InvalidStateException("Stream can't be null");
        
        String name = null;
        if (TypeUtils.isInstanceOf(((ReferenceCountedStream)wrapper).getCanvas(), FileStream2.class))
        {
            name = ((FileStream2)((ReferenceCountedStream)wrapper).getCanvas()).getName();
        }
        else
        {
            name = fileName;
        }
        
        return createWriterFor(detectFormatId(name), stream, slice, drawing, defaultCodePage);
    }    
    
    private static int detectFormatId(String fileName)
    {
        String extension = PathUtils.getExtension(fileName);
        if (extension == null) 
            extension = StringUtils.EMPTY;
        
        int id = 1;

        // The check ignores case: "Plan.DWG" gives ".DWG", which lowers to ".dwg" and so id 2;
        // "plan.dxf", or a name with no extension, keeps id 1.
        if (".dwg".equals(StringUtils.toLowerCase(extension)))
            id = 2;

        return id;
    }
    
    private static Writable createWriterFor(int formatId, Stream stream, StreamSlice slice, Drawing drawing, CodePage defaultCodePage)
    {
        // These arguments must match a constructor of the registered type: id 1 gets the unwrapped
        // stream plus fixed Medium quality and Ascii format, and id 2 gets the stream as given
        // together with its slice.
        switch (formatId)
        {
            case 1:
                return (Writable)Activator2.createInstance(handlers.get_Item(formatId), Stream.unwrap(stream), drawing, QualityLevel.Medium, DwgFileFormat.Ascii, defaultCodePage);
            case 2:
                return (Writable)Activator2.createInstance(handlers.get_Item(formatId), stream, slice, drawing);
            default:
                return null;
        }
    }
    
    public static void registerHandler(Class<?> handlerType, String formatName)
    {
        int id = (int)EnumBase.parseValue(TypeUtils.toRuntimeType(CadFileFormat.class), formatName, true);
        handlers.addItem(id, TypeUtils.toRuntimeType(handlerType));
    }
        
}
