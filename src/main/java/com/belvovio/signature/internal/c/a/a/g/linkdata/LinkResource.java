/*
 * Holds an ordered array of data sources of one type, plus a map from a copy of each unique id to
 * its source for duplicate checks. Its length is the sum of each source's encoded size plus 8, and
 * writeContent writes the header and then each source in array order. The first source fixes the
 * type; setType may only fill in type 0 or confirm the current type.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;
import com.belvovio.signature.internal.thirdparty.imaging.core.common.exceptions.InvalidStructureException;

public abstract class LinkResource extends SignatureRecord {
    private final Dictionary2<DescriptorKey, DataSource> dataSourceById;
    private int type;
    private DataSource[] dataSources;

    /**
     * A null array becomes empty, giving type 0. Sources given here are not checked against each
     * other, and a repeated unique id overwrites its map entry while both sources stay in the
     * array. A type-0 source makes getUniqueId throw.
     */
    LinkResource(DataSource[] dataSources) {
        if (dataSources == null) {
            dataSources = new DataSource[0];
        }

        dataSourceById = new Dictionary2<DescriptorKey, DataSource>();
        this.dataSources = dataSources;
        this.type = dataSources.length > 0 ? dataSources[0].getType() : 0;

        for (DataSource dataSource : dataSources) {
            dataSourceById.set_Item(dataSource.getUniqueId().copy(), dataSource);
        }
    }

    @Override
    public int getSignatureCode() {
        return 0x3842494d;
    }

    /**
     * Each source contributes 8 bytes plus getEncodedSize; the long sum is narrowed to int, so a
     * total above Integer.MAX_VALUE wraps.
     */
    @Override
    public int getLength() {
        long size = 0;
        for (DataSource source : dataSources) {
            size += (8 + source.getEncodedSize());
        }
        return (int)size;
    }

    /**
     * Example: a resource built from no sources has type 0, so setType(1) makes it 1; one built
     * from type-2 sources keeps 2, and setType(1) throws CodecException.
     */
    final void setType(int type) {
        if (this.type == 0) {
            this.type = type;
        }
        else if (this.type != type) {
            throw new CodecException("Cannot change type of the initialized link resource.");
        }
    }

    public final DataSource[] getDataSources() { return this.dataSources; }

    @Override
    public void writeContent(StreamSlice stream, int version) {
        // The flag passed to writeHeader is true for versions above 1; after the sources,
        // PaddingUtil.padTo pads from the current position.
        writeHeader(stream, getHeaderTypeId(version), version > 1);
        for (DataSource DataSource : this.dataSources) {
            DataSource.writeTo(stream);
        }
        PaddingUtil.padTo(stream, stream.getPosition());
    }

    int getHeaderTypeId(int version) { return getSignatureCode(); }

    /**
     * Checks the type, rejects a unique id already in the map with InvalidStructureException, then
     * appends to a new array one element longer so earlier sources keep their order.
     */
    public final void addDataSource(DataSource dataSource) {
        checkType(dataSource);
        if (dataSourceById.containsKey(dataSource.getUniqueId().copy())) {
            throw new InvalidStructureException("Cannot add the data source because the specified uniqueId is not found.");
        }

        dataSourceById.addItem(dataSource.getUniqueId().copy(), dataSource);

        DataSource[] newArray = new DataSource[this.dataSources.length + 1];
        newArray[this.dataSources.length] = dataSource;
        for (int i = 0; i < this.dataSources.length; i++)
            newArray[i] = this.dataSources[i];

        this.dataSources = newArray;
    }

    /**
     * Only validates each source's type against this resource; it adds nothing to the array or the
     * map.
     */
    final void addDataSources(DataSource[] dataSources) {
        if (dataSources != null) {
            for (DataSource dataSource : dataSources) {
                checkType(dataSource);
            }
        }
    }

    private void checkType(DataSource dataSource) {
        if (type != dataSource.getType() || type != dataSource.getType()) {
            throw new InvalidStructureException("The data source type is wrong.");
        }
    }
}
