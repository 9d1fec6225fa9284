/*
 * Builds three loaders and fills each from its table in data.fileInfo through the given reader. A
 * table is read only when data.hasTables is set and that table's length is above zero.
 */
package com.belvovio.signature.internal.layout5;

final class StyleCacheLoader
{
    PlcfList frameLoader;
    ChartStringList borderLoader;
    ValueList2 shadingLoader;
    
    StyleCacheLoader(final DocumentData data, final com.belvovio.signature.internal.document.layout.internal.BaseReader reader) throws Exception {
        // All three loaders are created before the early return, so the fields hold non-null
        // objects even when nothing is read.
        this.frameLoader = new PlcfList(0);
        this.borderLoader = new ChartStringList();
        this.shadingLoader = new ValueList2();
        if (!data.hasTables) {
            return;
        }
        if (data.fileInfo.frameTable.length > 0) {
            this.frameLoader.read(reader, data.fileInfo.frameTable);
        }
        if (data.fileInfo.borderTable.length > 0) {
            this.borderLoader.load(reader, data.fileInfo.borderTable.offset, data.fileInfo.borderTable.length);
        }
        if (data.fileInfo.shadingTable.length > 0) {
            this.shadingLoader.load(reader, data.fileInfo.shadingTable.offset, data.fileInfo.shadingTable.length);
        }
    }
}
