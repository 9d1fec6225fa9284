/*
 * Writes one binary record to a ByteSink: a fixed header of five ints and, for variant 2 only, a
 * body holding the content string, the data stream bytes and three RevisionDate buffers. The
 * setters fill in the body before write is called.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class StyleRecordWriter extends BaseRecord
{
    private com.belvovio.signature.internal.document.layout.internal.RevisionDate firstPartBuffer;
    private com.belvovio.signature.internal.document.layout.internal.RevisionDate secondPartBuffer;
    private com.belvovio.signature.internal.document.layout.internal.RevisionDate thirdPartBuffer;
    
    private String content;
    
    private com.belvovio.signature.internal.document.layout.internal.ClassId dataStream;
    
    private int variant;

    /**
     * Each buffer starts from RevisionDate.createEmpty, so variant 2 can be written even if no
     * buffer setter was called.
     */
    StyleRecordWriter ( int var )
    {
        this . variant = var;
        firstPartBuffer = com.belvovio.signature.internal.document.layout.internal.RevisionDate . createEmpty (  );
        secondPartBuffer = com.belvovio.signature.internal.document.layout.internal.RevisionDate . createEmpty (  );
        thirdPartBuffer = com.belvovio.signature.internal.document.layout.internal.RevisionDate . createEmpty (  );
    }
    
    @Override
    protected final void write ( ByteSink o )  throws  Exception
    {
        o . writeInt ( 33554433 );

        // The second int is 1 for variant 2 and 0 otherwise, matching whether a body follows.
        o . writeInt ( variant == 0x2? 0x1 : 0x0 );
        o.writeInt((int)0x2);
        o . writeInt ( 0x0 );
        o . writeInt ( 0x0 );
        // Only variant 2 writes more; other variants end after the header. content and dataStream
        // must be set before this branch runs, since dataStream is dereferenced directly.
        if ( variant == 0x2 )
        {
            o . writeInt ( 0x0 );

            OleObjectBase ypc = null;
            // Content that HrefBuilder recognizes is written as a StringRecord, and any other text
            // as a NameRecord.
            if ( com.belvovio.signature.internal.document.layout.internal.HrefBuilder.isHref ( content ) )
            {
                ypc = new StringRecord ( content );
            }
            else
            {
                NameRecord e = new NameRecord ();
                e . setText ( content );
                ypc = e;
            }

            MergeUtil.write ( o, ypc );


            o.writeInt(-0x1);
            o . writeBytes ( dataStream . toByteArray (  ) );
            o . writeInt ( 0 );
            o . writeInt ( 0 );
            // Each buffer goes through DateConverter.convert with a null second argument, in
            // first, second, third order.
            o . writeRecord ( com.belvovio.signature.internal.document.layout.internal.DateConverter . convert ( firstPartBuffer, null ) );
            o . writeRecord ( com.belvovio.signature.internal.document.layout.internal.DateConverter . convert ( secondPartBuffer, null ) );
            o . writeRecord ( com.belvovio.signature.internal.document.layout.internal.DateConverter . convert ( thirdPartBuffer, null ) );
        }
    }
    
    @Override
    protected final String getName (  ) 
    {
        return "";
    }
    
    final void setContent ( String value )
    {
        content = value;
    }
    
    final void setDataStream ( com.belvovio.signature.internal.document.layout.internal.ClassId value )
    {
        dataStream = value;
    }
    
    final void setFirstPartBuffer ( com.belvovio.signature.internal.document.layout.internal.RevisionDate value )
    {
        firstPartBuffer = value;
    }
    
    final void setSecondPartBuffer ( com.belvovio.signature.internal.document.layout.internal.RevisionDate value )
    {
        secondPartBuffer = value;
    }
    
    final void setThirdPartBuffer ( com.belvovio.signature.internal.document.layout.internal.RevisionDate value )
    {
        thirdPartBuffer = value;
    }
}
