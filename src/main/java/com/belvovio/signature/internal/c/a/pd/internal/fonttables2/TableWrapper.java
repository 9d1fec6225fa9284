/*
 * Wraps a table's data blob and builds such wrappers through TableBuilder. A builder holds at most
 * one data source, either a plain blob or a FontWriter that also serves as a blob, and the public
 * setters swap it, mark the builder dirty and call invalidate. build either wraps that source or,
 * while rebuilding is on, has the subclass size a new writer through getCount and fill it through
 * getSize, then passes the data to createTable and the result to onBuilt.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables2;

import com.belvovio.signature.internal.c.a.pd.internal.binaryio.FontWriter;
import com.belvovio.signature.internal.c.a.pd.internal.binaryio.TableBlob;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;

public abstract class TableWrapper {
    public TableWrapper(TableBlob data) {
        this.table = data;
    }

    public TableBlob getData() {
        return table;
    }

    @Override
    public String toString() {
        return this.table.toString();
    }

    public int getLength() {
        return this.table.getLength();
    }

    public int readIndex(BinaryWriter writer) {
        return this.table.readIndex(writer);
    }

    protected int writeTo(FontWriter target) {
        return this.table.writeTo(target);
    }

    protected TableBlob table;

    public abstract static class TableBuilder {
        /**
         * When set, build and buildWriter produce fresh data from the subclass instead of copying
         * the stored source.
         */
        private boolean rebuilding;
        private boolean preset;
        /**
         * Set only by the public setters; the private path used by getFontWriter leaves it
         * unchanged.
         */
        private boolean dirty;
        private TableBlob blob;
        private FontWriter fontWriter;

        protected TableBuilder(int maxSize) {
            this(FontWriter.create(maxSize));
        }

        protected TableBuilder(FontWriter fontWriter) {
            this.fontWriter = fontWriter;
        }

        protected TableBuilder(TableBlob blob) {
            this.blob = blob;
        }

        public FontWriter buildWriter() {
            FontWriter target;
            if (this.rebuilding) {
                if (!this.isReady())
                        throw new CssException("Table not ready to build.");

                // getCount sets the writer's capacity and getSize is expected to write into it;
                // its return value is ignored here.
                target = FontWriter.create(this.getCount());
                this.getSize(target);
            } else {
                TableBlob data = this.getBlob();
                // With no data this yields an empty writer rather than null.
                target = FontWriter.create(data != null ? data.getLength() : 0);
                if (data != null) {
                    data.writeTo(target);
                }
            }

            return target;
        }

        public void setWriter(final FontWriter value) {
            this.setWriter(value, true);
        }

        public void setBlob(final TableBlob value) {
            this.setBlob(value, true);
        }

        /**
         * With checkDirty false, getFontWriter can swap the blob for a writer holding its bytes
         * without marking the builder dirty or calling invalidate.
         */
        private void setWriter(final FontWriter writer, boolean checkDirty) {
            this.fontWriter = writer;
            this.blob = null;

            if (checkDirty){
                this.dirty = true;
                this.invalidate();
            }
        }

        private void setBlob(final TableBlob blob, boolean checkDirty){
            this.blob = blob;
            this.fontWriter = null;

            if (checkDirty) {
                this.dirty = true;
                this.invalidate();
            }
        }

        /**
         * Returns null when rebuilding but not ready, or when there is no data. Except after that
         * early not-ready return, both sources are cleared, so a second build without new data
         * yields null unless rebuilding.
         */
        public TableWrapper build() {
            TableWrapper table = null;
            TableBlob data = this.getBlob();

            if (this.rebuilding) {
                if (!this.isReady())
                    return null;

                FontWriter target = FontWriter.create(this.getCount());
                this.getSize(target);
                data = target;
            }

            if (data != null) {
                table = this.createTable(data);
                this.onBuilt(table);
            }

            blob = null;
            fontWriter = null;
            return table;
        }

        public abstract int getSize(FontWriter target);

        public abstract int getCount();

        public abstract boolean isReady();

        public boolean isBuildable() {
            return true;
        }

        protected void onBuilt(TableWrapper table) {
        }

        protected abstract void invalidate();

        protected abstract TableWrapper createTable(TableBlob blob);

        protected TableBlob getBlob() {
            // The blob takes precedence, and a FontWriter stands in as the TableBlob when no blob
            // is set.
            return (blob != null) ? blob : fontWriter;
        }

        protected FontWriter getFontWriter() {
            if (this.fontWriter == null) {
                // Writes the blob into a new writer of the same length. With no source at all the
                // new writer has length 0.
                FontWriter target = FontWriter.create((this.blob == null) ? 0 : this.blob.getLength());
                if (this.blob != null)
                    this.blob.writeTo(target);

                this.setWriter(target, false);
            }

            return this.fontWriter;
        }

        public boolean isModified() {
            // A builder counts as modified after a public setter call, or while rebuilding or
            // preset is on.
            return (this.isDirty() || this.isBuildNeeded());
        }

        protected boolean isDirty() {
            return this.dirty;
        }

        protected boolean isBuildNeeded() {
            return (this.isRebuilding() || this.isPreset());
        }

        protected boolean isRebuilding() {
            return this.rebuilding;
        }

        protected boolean isPreset() {
            return this.preset;
        }

        protected boolean enableRebuild() {
            return this.setRebuilding(true);
        }

        protected boolean setRebuilding(boolean value) {
            // Returns the previous flag, which enableRebuild passes on to its caller.
            boolean oldValue = this.rebuilding;
            this.rebuilding = value;
            return oldValue;
        }
    }
}
