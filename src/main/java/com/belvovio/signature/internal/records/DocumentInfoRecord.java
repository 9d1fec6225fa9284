/*
 * Writes a DimStyle entity on top of ExtendedShapeRecord's field layout. It overrides the reserved
 * byte, fill, text, effects and spacing hooks with entity-specific values. write places the
 * inherited body between writeHeader and flushContext. processReferences appends three fiveByte
 * handle references after the inherited ones, taken from the entity's first, second and third hex
 * handle strings. writeItems advances the stream before the inherited reference output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.DimStyle;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;

public class DocumentInfoRecord extends ExtendedShapeRecord {
    public DocumentInfoRecord(BitBuffer stream, DimStyle entity, Document2 owner)
    {
        super(stream, entity, owner);
        // Marks the record visible whatever the superclass constructor set.
        visible = true;
    }
    @Override
    public void write()
    {
        // The header must come before the inherited body and flushContext after it, so this
        // bracket order has to stay as it is.
        writeHeader();
        super.write();
        flushContext();
    }
    @Override
    public void processReferences(DwgObjectCollection dependency)
    {
        // Inherited references are added first, so the three handles below always follow them, in
        // first, second, third order.
        super.processReferences(dependency);

        // A null or empty handle string gives handle 0. Otherwise the string is parsed as
        // hexadecimal, so "1F" gives 31.
        long h1OwnerHandle = !StringUtils.isNullOrEmpty(getSource().getFirstHandle())
                ? ValueConverter.parseInt64(getSource().getFirstHandle(), 16) : 0;
        HandleRef h1 = new HandleRef();
        h1.setTypeCode(ByteWidths.fiveByte);
        // The owner index is countSignificantBytes of the parsed handle. All three references here
        // use the fiveByte type code.
        h1.setOwnerIndex(countSignificantBytes(h1OwnerHandle));
        h1.setHandle(h1OwnerHandle);
        getItems().addItem(h1);

        long h2OwnerHandle = !StringUtils
                .isNullOrEmpty(getSource().getSecondHandle()) ? ValueConverter
                .parseInt64(getSource().getSecondHandle(), 16) : 0;
        HandleRef h2 = new HandleRef();
        h2.setTypeCode(ByteWidths.fiveByte);
        h2.setOwnerIndex(countSignificantBytes(h2OwnerHandle));
        h2.setHandle(h2OwnerHandle);
        getItems().addItem(h2);

        long h3OwnerHandle = !StringUtils
                .isNullOrEmpty(getSource().getThirdHandle()) ? ValueConverter
                .parseInt64(getSource().getThirdHandle(), 16) : 0;
        HandleRef h3 = new HandleRef();
        h3.setTypeCode(ByteWidths.fiveByte);
        h3.setOwnerIndex(countSignificantBytes(h3OwnerHandle));
        h3.setHandle(h3OwnerHandle);
        getItems().addItem(h3);
    }
    /**

     Writes Entity Text.

     @param data Entity Text.*/
    @Override
    public void writeText(String data)
    {
        writeStringTo(data);
    }
    @Override
    protected void writeReserved(short reserved)
    {
        // DO NOTHING. Avoid writing reserved byte for this type of entity.
    }
    @Override
    protected void writeFillProperties()
    {
        // The Z value is cast to double before writing, and a record short of 0 closes the fill
        // block.
        writeDouble(getSource().getFillX());
        writeDouble(getSource().getFillY());
        writeDouble((double) getSource().getFillZ());
        writeRecordShort(0);
    }
    @Override
    protected void writeTextProperties()
    {
        writeShort((short)getSource().getTextFlags());
    }
    @Override
    protected void writeEffects()
    {
        writeInt(getSource().getEffectFlags());
    }
    @Override
    protected void writeSpacing()
    {
        writeInt(getSource().getSpacingFlags());
        writeDouble(getSource().getLineSpacing());
        writeDouble(getSource().getCharacterSpacing());

        // A null primary or secondary text is replaced by the empty string, so writeText never
        // gets null. The primary text is always written before the secondary.
        String strSource = getSource().getPrimaryText();
        if (strSource == null)
            strSource = StringUtils.empty;
        writeText(strSource);

        strSource = getSource().getSecondaryText();
        if (strSource == null)
            strSource = StringUtils.empty;
        writeText(strSource);
    }
    @Override
    protected void writeItems()
    {
        // The stream is advanced before the inherited handle references are written.
        advance();

        super.writeItems();
    }
}
