/*
 * Writes the WordprocessingML mail-merge settings. write caches the context's writer and passes
 * the context, cast to ChartWriter, to the inherited writeMailMerge, which calls the overrides
 * below. The overrides depend on write having set writer first.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.TextEncoding;

final class MailMergeWriter2 extends MailMergeWriter
{
    private WmlWriter writer;

    final void write(MailMergeSettings settings, DocumentContext ctx) throws Exception
    {
        writer = ctx.getWriter();
        // The context must also be a ChartWriter, or the cast throws.
        writeMailMerge(settings, ((ChartWriter)ctx));
    }

    @Override
    protected final void writeMailMergeDataSource(String value)
    {
        writer.writeStringValue("w:dataSource", value);
    }

    @Override
    protected final void writeHeaderSource(String value)
    {
        writer.writeStringValue("w:headerSource", value);
    }

    @Override
    protected final void writeOdsoDataSource(String value)
    {
        writer.writeStringValue("w:src", value);
    }

    @Override
    protected final void writeOdsoOptions(Odso odso)
    {
        writer.writeStringValue("w:jdsoType", MailMergeTypes.dataTypeName(odso.getDataSourceType(), false));

        // w:fHdr is written only when true, so its absence means the first row holds data.
        if (odso.getFirstRowContainsColumnNames())
            writer.writeIntValue("w:fHdr", 1);
    }

    @Override
    protected final void writeOdso(Odso odso)
    {
        for (OdsoRecipientData i : odso.getRecipientDatas())
        {
            writer.writeStartElement("w:recipientData");

            // w:active is written only as 0, for inactive recipients; omitting it means active.
            if (!i.getActive())
                writer.writeIntValue("w:active", 0);

            // Column and hash are omitted when they are 0.
            writer.writeIntIfDifferent("w:column", i.getColumn(), 0);
            writer.writeIntIfDifferent("w:hash", i.getHash(), 0);

            byte[] mid = i.getUniqueTag();
            // The unique tag bytes are decoded with the default TextEncoding, and the element is
            // skipped when the tag is null.
            if (mid != null)
                writer.writeStringValue("w:uniqueTag", TextEncoding.getDefault().getString(mid));

            writer.writeEndElement();
        }
    }
}
