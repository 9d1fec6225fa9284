/*
 * Maps six path-bracket type codes to their own record classes, none of which carry data beyond
 * the header. read only swaps the generic record for the matching subclass and keeps its size.
 * write emits nothing, so the header written elsewhere is the whole record.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfhandlers;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfAbortPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfBeginPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfCloseFigure;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfEndPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfFlatternPath;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfPathBracketRecordType;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emf.records.EmfWidenPath;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordhandling.RecordHandler;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;

public class PathBracketHandler extends RecordHandler
{
    @Override
    public boolean read(EmfRecord[] result, BinaryReader reader, EmfReadContext readContext)
    {
        EmfPathBracketRecordType record;

        // The type code already read from the header picks the class: 59 yields EmfBeginPath, 68
        // EmfAbortPath and 66 EmfWidenPath, for example.
        switch (result[0].getType())
        {
            case 59:
            {
                record = new EmfBeginPath();
                break;
            }

            case 68:
            {
                record = new EmfAbortPath();
                break;
            }

            case 60:
            {
                record = new EmfEndPath();
                break;
            }

            case 61:
            {
                record = new EmfCloseFigure();
                break;
            }

            case 65:
            {
                record = new EmfFlatternPath();
                break;
            }

            case 66:
            {
                record = new EmfWidenPath();
                break;
            }

            // Any other code returns false and leaves result[0] as the generic record, so this
            // handler does not claim it.
            default:
            {
                return false;
            }
        }

        // These classes are built with no-argument constructors instead of from result[0], as the
        // other handlers do. The header size therefore has to be copied across by hand before the
        // swap.
        record.setSize(result[0].getSize());
        result[0] = record;

        return true;
    }

    @Override
    public void write(EmfRecord record, BinaryWriter writer, EmfWriteContext writeContext)
    {
        // No data
    }
}
