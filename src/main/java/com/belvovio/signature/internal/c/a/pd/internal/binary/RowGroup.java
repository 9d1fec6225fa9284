/*
 * Reads a header followed by as many rows as the header declares, then writes the header and each
 * row. The row count and an extended flag both come from the header's layout, so the header must
 * load before any row. Rows are read through a RowReader built on the same underlying stream and
 * told whether that flag is nonzero in its low 16 bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.binary;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import java.util.ArrayList;
import java.util.List;

public class RowGroup extends AbstractMlVisitor {
    private TextElementEnumerator header = new TextElementEnumerator();
    private List<OneEraCalendar> rows = new ArrayList<OneEraCalendar>();

    public TextElementEnumerator getHeader() {
        return header;
    }

    public void setHeader(TextElementEnumerator arg){
        header = arg;
    }

    public List<OneEraCalendar> getRows() {
        return rows;
    }

    public void setRows(List<OneEraCalendar> arg){
        rows = arg;
    }

    @Override
    protected void read(BinaryReader i) {
        getHeader().load(i);
        int rowsCount = getHeader().getInfo().getLayout().getRowCount();
        boolean has8 = (header.getInfo().getLayout().getExtendedFlag() & 0xFFFF) > 0;
        RowReader src = new RowReader(i.getBaseStream(), has8);
        // The row count is masked to 16 bits, so a count of 0 reads no rows and -1 reads 65535.
        for (int j = 0; j < (rowsCount & 0xFFFF); j++) {
            OneEraCalendar value = new OneEraCalendar();
            value.load(src);
            // Rows are appended, so a second load adds to the rows already in the list.
            getRows().add(value);
        }
    }

    @Override
    protected void write(BinaryWriter2 o) {
        getHeader().save(o);
        // Rows are written in list order without a separate count, so the header's row count must
        // match the list for a later read to take the same rows.
        for(OneEraCalendar row : getRows()){
            row.save(o);
        }
    }
}
