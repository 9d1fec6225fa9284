/*
 * Keeps a list of pooled connections under one shared SyncLock, handing them to requests and
 * pruning them when idle. acquire picks an idle entry, creates one while under the lock's
 * connection limit, or else shares the last entry. PoolEntry tracks in-use state and last-use
 * time, which awaitIdle reads to close expired or surplus entries. close marks the pool closed and
 * empties it.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.arrayutil.AsyncConsumer;
import com.belvovio.signature.internal.arrayutil.DateTimeValue;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TimeSpan;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.compat.runtime.system.internal.collections2.LinkedCollection;
import com.belvovio.signature.internal.compat.runtime.system.internal.collections2.LinkedCollectionNode;
import com.belvovio.signature.internal.collections4.RingQueue;
import com.belvovio.signature.internal.engine.core.base.internal.lang.EventSource;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

class ConnectionPool {
    /**
     * Shared monitor for pool and entry state, also the source of the connection limit; closed
     * below is set only by close.
     */
    private SyncLock syncLock;
    private String name;
    private LinkedCollection<PoolEntry> entries;
    private RingQueue queue;
    private boolean closed;

    private static class PoolEntry implements PoolSlot {
        private Connection2 connection;

        public Connection2 getConnection() {
            return connection;
        }

        private void setConnection(Connection2 value) {
            connection = value;
        }

        private ConnectionPool pool;

        public ConnectionPool getPool() {
            return pool;
        }

        private void setPool(ConnectionPool value) {
            pool = value;
        }

        public SyncLock getLock() {
            return getPool().syncLock;
        }

        private boolean inUse;

        public boolean isInUse() {
            return inUse;
        }

        private DateTimeValue lastUsed = new DateTimeValue();

        @Override
        public DateTimeValue getLastUsed() {
            return lastUsed;
        }

        /**
         * Returns false if already held; otherwise marks the slot in use and sets lastUsed 3650
         * days past now, where it stays until release resets it to the current time.
         */
        public boolean tryAcquire() {
            synchronized (getLock()) {
                if (inUse)
                    return false;

                inUse = true;
                DateTimeValue.add(DateTimeValue.now(), TimeSpan.fromDays(TypeHelper.convert(Integer.valueOf(3650), 9))).copyTo(lastUsed);

                return true;
            }
        }

        public void release() {
            synchronized (getLock()) {
                inUse = false;
                DateTimeValue.now().copyTo(lastUsed);
            }
        }

        public PoolEntry(ConnectionPool pool) {
            setPool(pool);
            DateTimeValue.now().copyTo(lastUsed);
            setConnection(new Connection2(this, pool.syncLock));
        }
    }

    /**
     * Raises the idle event through the relay only when something is subscribed, passing this pool
     * as sender and null arguments.
     */
    private void fireIdle() {
        if (!idleEvent.isEmpty()) {
            asyncConsumer.accept(this, null);
        }
    }

    /**
     * The cursor moves on before its node is removed so the walk can continue; each connection is
     * closed and idle fired once per entry while still holding syncLock.
     */
    public void close() {
        synchronized (syncLock) {
            closed = true;
            LinkedCollectionNode<PoolEntry> it = entries.getFirst();
            while (it != null) {
                Connection2 connection = it.getValue().getConnection();
                LinkedCollectionNode<PoolEntry> entry = it;
                it = it.getNext();
                entries.removeNode(entry);
                connection.close(false);
                fireIdle();
            }
        }
    }

    /**
     * Assigned as a side effect of building idleEvent: the anonymous EventSource's initializer
     * wraps itself in an IdleEventRelay.
     */
    AsyncConsumer asyncConsumer;
    public final EventSource<AsyncConsumer> idleEvent = new EventSource<AsyncConsumer>() {
        {
            asyncConsumer = new IdleEventRelay(this);
        }
    };

    public ConnectionPool(SyncLock syncLock, String name) {
        this.syncLock = syncLock;
        this.name = name;
        this.entries = new LinkedCollection<PoolEntry>();
        this.queue = new RingQueue();
    }

    /**
     * created is an out flag of length at least one; created[0] becomes true only when a new entry
     * was added.
     */
    public Connection2 acquire(HttpWebRequest request, boolean[] created) {
        synchronized (syncLock) {
            return acquireLocked(request, created);
        }
    }

    /**
     * Only NTLM connections are checked, using proxy credentials when a proxy is set and not
     * bypassed for the URI, else request credentials. The connection is closed and its
     * authentication reset when either credential is missing, any of user name, password or domain
     * differ, or sharing is not enabled on both request and connection.
     */
    static void revalidate(Connection2 connection, HttpWebRequest request) {
        if (!connection.hasNtlmAuthentication())
            return;

        boolean mismatch = false;
        NtlmToken current = connection.getNtlmCredential();

        CredentialProvider creds = ((request.getProxy() == null || request.getProxy().isBypassed(request.getRequestUri())) == false)
                ? request.getProxy().getCredentials()
                : request.getCredentials();

        NtlmToken requested = (creds != null) ? creds.getCredential(request.getRequestUri(), "NTLM") : null;

        if (current == null || requested == null || !StringHelper.isEqual(current.getUserName(), requested.getUserName())
                || !StringHelper.isEqual(current.getPassword(), requested.getPassword())
                || !StringHelper.isEqual(current.getDomain(), requested.getDomain())) {
            mismatch = true;
        }

        if (!mismatch) {
            boolean b1 = request.isConnectionSharingEnabled();
            boolean b2 = connection.isConnectionSharingEnabled();
            mismatch = (b1 && b1 == b2) == false;
        }

        if (mismatch) {
            connection.close(false);
            connection.resetAuthentication();
        }
    }

    /**
     * Returns the first entry not in use, moving it to the tail so later scans reach other idle
     * entries first; null when all are busy or the list is empty.
     */
    private PoolEntry findIdle() {
        for (PoolEntry entry : this.entries) {
            if (entry.isInUse()) {
                continue;
            }

            this.entries.remove(entry);
            this.entries.addLast(entry);
            return entry;
        }

        return null;
    }

    private Connection2 acquireLocked(HttpWebRequest request, boolean[] created) {
        PoolEntry entry = findIdle();

        if (entry != null) {
            created[0] = false;
            Connection2 connection = entry.getConnection();
            revalidate(connection, request);

            return entry.getConnection();
        }

        // Creates while under the limit, and always for an empty pool even with a limit of zero;
        // with limit 2 and one busy entry a second is created.
        if (syncLock.getConnectionLimit() > this.entries.size() || this.entries.size() == 0) {
            created[0] = true;
            entry = new PoolEntry(this);
            this.entries.addLast(entry);

            return entry.getConnection();
        }

        // At the limit with every entry busy, the last entry's connection is shared again;
        // removing and re-adding it leaves it at the tail.
        created[0] = false;
        entry = this.entries.getLast().getValue();
        this.entries.remove(entry);
        this.entries.addLast(entry);

        return entry.getConnection();
    }

    public String getName() {
        return name;
    }

    RingQueue getQueue() {
        return this.queue;
    }

    /**
     * Prunes in passes until one closes nothing, then returns whether the pool is empty.
     * idleSince[0] must hold a value and is only raised, to the latest lastUsed of kept idle
     * entries. now is taken once, so every pass measures against the same instant.
     */
    boolean awaitIdle(TimeSpan timeout, DateTimeValue[] idleSince) {
        DateTimeValue now = DateTimeValue.now();

        while (true) {
            GenericList<Connection2> toClose = null;
            boolean zeroAfter;

            synchronized (syncLock) {
                if (closed) {
                    DateTimeValue.MIN_VALUE.copyTo(idleSince[0]);
                    return true;
                }

                LinkedCollectionNode<PoolEntry> it = entries.getFirst();
                int index = 0;

                for (; it != null; index++) {
                    PoolEntry entry = it.getValue();
                    LinkedCollectionNode<PoolEntry> remove = it;
                    it = it.getNext();

                    if (entry.isInUse()) {
                        continue;
                    }

                    // entries within the connection limit that have not been idle for the timeout are kept
                    if (index < syncLock.getConnectionLimit() && TimeSpan
                            .lessThan(DateTimeValue.subtract(now, entry.getLastUsed()), timeout)) {
                        if (DateTimeValue.greaterThan(entry.getLastUsed(), idleSince[0])) {
                            entry.getLastUsed().copyTo(idleSince[0]);
                        }

                        continue;
                    }

                    // index counts every node, busy ones too. Example: limit 2, timeout 100 s, A
                    // idle 30 s, B idle 200 s, C idle 10 s: A is kept, B is too old and C sits at
                    // index 2, so both are removed.
                    if (toClose == null) {
                        toClose = new GenericList<Connection2>();
                    }

                    toClose.addItem(entry.getConnection());
                    entries.removeNode(remove);
                }

                zeroAfter = entries.size() == 0;
            }

            // Connections close only after the synchronized block is left, then another pass runs
            // over what remains.
            if (toClose == null) {
                return zeroAfter;
            }

            for (Connection2 closeConnection : toClose) {
                closeConnection.close(false);
            }
        }
    }
}
