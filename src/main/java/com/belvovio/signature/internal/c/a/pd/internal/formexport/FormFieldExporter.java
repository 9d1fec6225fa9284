/*
 * Exports form field values to one text file. process accepts only ExportOptions. exportCollection
 * checks the sources and takes the file name of the first save target. writeFields opens each data
 * item as a Document, joins the values of the fields the filter accepts with the separator, and
 * writes one line per item. The writer is disposed before the result is built, and the result
 * lists the output file name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formexport;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.Field;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.processing.FieldEvaluator;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.datasources.FileNameDataSource;
import com.belvovio.signature.internal.c.a.pd.internal.processors.IDataItem;
import com.belvovio.signature.internal.c.a.pd.internal.processors.ProcessResult;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * FormField Exporter.
 */
public final class FormFieldExporter
{
    /**
     * Process the operation with specified options
     *
     * @param options Options for the operation.
     *
     * @return Result of the operation.
     */
    public final ProcessResult process( ProcessOptions options )
    {
        if ( options == null )
        {
            throw new ArgumentException3( "Must not be null.", "options" );
        }

        // A null from the conversion is treated as an options type this exporter does not support.
        ExportOptions exportOptions = TypeConverter.convert( options, ExportOptions.class );
        if ( exportOptions != null )
        {
            return exportCollection( exportOptions );
        }
        else
        {
            throw new InvalidOperationException2( "Unknown option type on call Process method." );
        }
    }

    /**
     * Writes the field values of the data items to the first save target.
     *
     * @param exportOptions - Export from FormField options
     *
     * @return ProcessResult Object, containing Process Result information.
     */
    private ProcessResult exportCollection( ExportOptions exportOptions )
    {

        if ( !exportOptions.allFileDataSources() )
        {
            throw new ArgumentException3( "For this operation, all parameters in the DataCollection must be must be of type FileDataSource." );
        }

        // Only the first save target is used; any further targets are ignored.
        FileDataSource source = TypeConverter.convert(exportOptions.getSaveTargets().get_Item( 0 ), FileDataSource.class);
        if ( source == null )
        {
            throw new ArgumentException3( "For this operation, the first parameter in the SaveTargetsCollection must be of type FileDataSource." );
        }

        String fileName = source.getFileName();

        // The file is fully written and closed before the output entry is created, so a write
        // failure throws instead of returning a result.
        writeFields(exportOptions, fileName);

        ProcessResult result = new ProcessResult();
        result.getOutputs().addItem( new FileNameDataSource( fileName ) );

        return result;
    }

    // exports fields into one CSV-file
    private static void writeFields( ExportOptions exportOptions, String fileName )
    {
        BinaryWriter writer = new BinaryWriter( fileName, true );
        try
        {
            Iterator iterator = exportOptions.getDataItems().iterator();
            while ( iterator.hasNext() )
            {
                IDataItem dataItem = (IDataItem) iterator.next();
                TextBuilder2 builder = new TextBuilder2();
                // Each data item is opened from its file name as a separate Document, and the form
                // is prepared before its fields are read.
                Document document = new Document( TypeConverter.convert(dataItem, FileDataSource.class).getFileName() );
                InternalHelper.prepareDocument( document, 4 );

                FieldEvaluator evaluator = exportOptions.getFieldFilter();
                char separator = exportOptions.getSeparator();
                // Fields are visited in the order the form returns them, so column order follows
                // the form, and a field the filter rejects leaves no empty column.
                for ( Field field : document.getForm().getFields() )
                {
                    if ( evaluator.evaluateField( field ) )
                    {
                        // Every accepted value is followed by one separator: for values a and b
                        // with a comma, the builder holds a,b with a trailing comma before the
                        // trim below.
                        builder.append( StringHelper.join( new Object[]{ field.getValue(), separator } ) );
                    }
                }
                // drop the trailing separator
                if ( builder.getLength() > 1 )
                {
                    builder.setLength( builder.getLength() - 1 );
                }
                // An item with no accepted fields gives an empty builder, which is still written
                // as an empty line, so the file has one line per data item.
                writer.writeLine( builder );
            }
        }
        finally
        {
            if ( writer != null )
            {
                // Disposal in finally closes the file even when loading a document or evaluating a
                // field throws.
                writer.dispose();
            }
        }
    }
}
