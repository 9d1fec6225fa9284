/*
 * Models a container of ignoredError children followed by an optional extLst. Reading appends each
 * ignoredError in document order and keeps the last extLst seen, and unknown children are reported
 * back to readChildren as unhandled. writeElement emits all stored errors under the ssml prefix
 * before the extension, so the output order is fixed no matter where extLst appeared in the input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class IgnoredErrors extends XmlElementBase
{
    /**
     * Set by reset in both constructors, so it is never null; an empty list writes no ignoredError
     * children.
     */
    private List<IgnoredError> errors;
    private ExtensionList2 extension;
    
    public IgnoredErrors(XmlReader reader)
    {
        reset();
        readChildren
        (
            reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader child)
                {
                    switch (childNames.indexOf(reader.getLocalName()))
                    {
                        case 0:
                            {
                                IgnoredError ignoredError = new IgnoredError(reader);
                                errors.addItem(ignoredError);
                                break;
                            }
                        case 1:
                            // A later extLst replaces an earlier one.
                            extension = new ExtensionList2(reader);
                            break;
                        default:
                            return false;
                    }
                    
                    return true;
                }
            }
        );
    }
    
    public IgnoredErrors()
    {
        reset();
    }
    
    private void reset()
    {
        errors = new List<IgnoredError>();
    }
    
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        Iterator<IgnoredError> iterator = errors.iterator();
        try
        {
            while (iterator.hasNext())
            {
                iterator.next().writeElement("ssml", writer, "ignoredError");
            }
        }
        finally
        {
            // Disposes the iterator only when it implements IDisposable; the finally block runs
            // even if an element write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        
        if (extension != null)
        {
            // Written after every error, so an extLst read between errors moves to the end on
            // output.
            extension.writeElement("ssml", writer, "extLst");
        }
        
        writer.writeEndElement();
    }
    
    private static final KeywordTable childNames = new KeywordTable
    (
        "ignoredError",
        "extLst"
    );
}
