/*
 * Stores operand values by integer key in an ObjectList, linked through a Snapshot to a shared
 * static default table. That table sets key 0 to NaN, key 1 to -1 and key 2 to null. Each new
 * table sets keys 3 and 4, the offsets, to zero LengthValues. copy clones a table for
 * Snapshot.deepCopy, and the typed getters unbox or cast fixed keys.
 */
package com.belvovio.signature.internal.layout5;

final class OperandTable implements Cloneable {
    private ObjectList storage = new DefaultsBase();
    private static OperandTable defaultInstance;

    OperandTable() {
        // When the static default itself is constructed, defaultInstance is still null, so its
        // Snapshot holds no owner and getStorage returns null.
        this.snapshotFrom(defaultInstance);
        this.set(3, LengthValue.of(0.0D));
        this.set(4, LengthValue.of(0.0D));
    }

    final OperandTable copy() {
        OperandTable table;
        (table = (OperandTable)this.memberwiseClone()).storage = this.storage.getParent();
        // Keys 3 and 4 on the clone are replaced with the results of LengthValue.copy().
        table.set(3, ((LengthValue)this.get(3)).copy());
        table.set(4, ((LengthValue)this.get(4)).copy());
        return table;
    }

    private void snapshotFrom(OperandTable source) {
        this.storage.setNode(new OperandTable.Snapshot(source));
    }

    final void set(int key, Object value) {
        this.storage.set(key, value);
    }

    final Object get(int key) {
        return this.storage.get(key);
    }

    final Object getOrNull(int key) {
        return this.storage.getOrNull(key);
    }

    final int getCount() {
        return this.storage.getCount();
    }

    final int getIntSlot() {
        // Unboxing means key 1 must hold an Integer; a null there throws NullPointerException.
        return (Integer)this.get(1);
    }

    final double getNumber() {
        return (Double)this.get(0);
    }

    final LengthValue getOffsetX() {
        return (LengthValue)this.get(3);
    }

    final LengthValue getOffsetY() {
        return (LengthValue)this.get(4);
    }

    private Object memberwiseClone() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            // Cloneable is implemented, so the checked exception is only wrapped as an unchecked
            // one.
            throw new IllegalStateException(e);
        }
    }

    static {
        (defaultInstance = new OperandTable()).set(0, Double.NaN);
        // These defaults are set after construction, on the shared instance that every later table
        // links to.
        defaultInstance.set(1, -1);
        defaultInstance.set(2, null);
    }

    static final class Snapshot implements StyleHolder, Cloneable {
        private OperandTable owner;

        Snapshot(OperandTable owner) {
            this.owner = owner;
        }

        @Override
        public final ObjectList getStorage() {
            // A null owner gives null storage, which is the case for the default table's own
            // snapshot.
            return this.owner != null ? this.owner.storage : null;
        }

        @Override
        public final StyleHolder deepCopy() {
            OperandTable.Snapshot snapshot = (OperandTable.Snapshot)this.memberwiseClone();
            if (this.owner != null) {
                // With an owner, the copied snapshot points to owner.copy() rather than to the
                // same table.
                snapshot.owner = this.owner.copy();
            }

            return snapshot;
        }

        private Object memberwiseClone() {
            try {
                return this.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
