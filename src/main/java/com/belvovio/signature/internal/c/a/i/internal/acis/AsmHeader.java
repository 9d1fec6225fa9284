package com.belvovio.signature.internal.c.a.i.internal.acis;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

/**
 * ACIS формат.
 */
public class AsmHeader extends PathSegment {
    /**
     * Все строки этого сегмента.
     */
    private List<String> lines = new List<String>();

    /**
     * Получает атомарный вид сегмента.
     */
    @Override
    public String getKind() {
        return "asmheader";
    }

    /**
     * Задаёт строки сегмента, добавляет к ним текущее имя и собирает имя заново из всех строк.
     *
     * @param value Значение свойства.
     */
    public final void setLines(List<String> value) {
        // The caller's list is stored as is, not copied, and the current name is appended to it,
        // so the caller sees that extra line.
        lines = value;
        lines.addItem(name);
        name = StringFormatter.EMPTY;
        lines.forEach(new ActionDelegate2<String>() {
            @Override
            public void invoke(String it) {
                // The name is rebuilt as all lines joined with no separator, so the old name ends
                // up as its final part.
                name = StringFormatter.concat(name, it);
            }
        });
    }
    
    /**
     * Получает копию строк сегмента, в которой к последней строке добавлено " #".
     *
     * @return Список строк.
     */
    @Override
    public List<String> getChunks() {
        List<String> chunks = new List<String>((IGenericEnumerable) lines);
        // Assumes at least one line; setLines always leaves one because it appends the name.
        chunks.set_Item(chunks.size() - 1, chunks.get_Item(chunks.size() - 1) + " #");
        return chunks;
    }
}
