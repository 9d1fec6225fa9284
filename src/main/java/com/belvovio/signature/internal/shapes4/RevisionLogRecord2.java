/*
 * Writes a revision log part in a fixed order: a start through XmlWriterFactory, a header record
 * for the whole collection, one entry per revision log in iteration order, and a closing empty
 * record with id 403. Sort order is 91.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.deflate.streams.BinaryWriter;

class RevisionLogRecord2 extends RangeHandlerBase
{
  private RevisionLogCollection revisionLogs;

  RevisionLogRecord2(RevisionLogCollection log)
  {
    revisionLogs = log;
  }

  @Override
  int getSortOrder()
  {
    return 91;
  }

  @Override
  void writeTo(BinaryWriter output) throws Exception
  {
    XmlWriterFactory.writeStart(name, output);

    RevisionLogRecord revisionLogRecord = new RevisionLogRecord(revisionLogs);
    revisionLogRecord.writeTo(output);

    for (RevisionLog revisionRecord : (Iterable<RevisionLog>) revisionLogs)
    {
      new RevisionLogEntry(revisionRecord).writeTo(output);
    }

    BiffRecord2.writeEmptyRecord(403, output);
  }
}
