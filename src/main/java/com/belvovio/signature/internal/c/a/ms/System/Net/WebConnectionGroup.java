/*
 * Pools the WebConnections of one named group of a service point. The connections list is kept
 * most recently used first, and every read or change of it happens while synchronized on the
 * ServicePoint. getConnection hands out an idle connection, a busy one once the point's connection
 * limit is reached, or a new one; tryRecycle drops connections that have been idle too long or sit
 * beyond the limit; close shuts them all. Each ConnectionState pairs a connection with its busy
 * flag and idle timestamp, which it also changes under the same ServicePoint lock.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.LinkedList;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.LinkedListNode;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Queue;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.EventArgs;
import com.belvovio.signature.internal.c.a.ms.System.EventHandler;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.TimeSpan;
import com.belvovio.signature.internal.c.a.ms.lang.Event;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Iterator;

class WebConnectionGroup {
    private ServicePoint sPoint;
    private String name;
    private LinkedList<ConnectionState> connections;
    private Queue queue;
    private boolean closing;
    /**
     * Holds the single handler that fans an event out to every subscriber of ConnectionClosed; it
     * has no initializer of its own, so the value assigned while ConnectionClosed is built is
     * kept.
     */
    private EventHandler ConnectionClosedDelegate;
    public final Event<EventHandler> ConnectionClosed = new Event<EventHandler>() {
        {
            // Dispatches to every handler subscribed to this event
            WebConnectionGroup.this.ConnectionClosedDelegate = new EventHandler() {
                @Override
                public void invoke(Object o, EventArgs args) {
                    for (Iterator iterator = invocationList.iterator(); iterator.hasNext();) {
                        EventHandler handler = (EventHandler) iterator.next();
                        handler.invoke(o, args);
                    }
                }
            };
        }
    };

    public WebConnectionGroup(ServicePoint sPoint, String name) {
        this.sPoint = sPoint;
        this.name = name;
        connections = new LinkedList<>();
        queue = new Queue();
    }

    /**
     * Raised with this group as sender and null arguments, and only when at least one handler is
     * subscribed.
     */
    private void onConnectionClosed() {
        if (!ConnectionClosed.isEmpty()) {
            ConnectionClosedDelegate.invoke(this, null);
        }
    }

    /**
     * Setting closing makes a later tryRecycle report the group as finished at once. The next node
     * is read before the current one is removed from the list, and each connection is closed and
     * the event raised while the ServicePoint lock is still held.
     */
    public void close() {
        synchronized (sPoint) {
            closing = true;
            LinkedListNode<ConnectionState> node = connections.getFirst();
            while (node != null) {
                WebConnection cnc = node.getValue().getConnection();
                LinkedListNode<ConnectionState> current = node;
                node = node.getNext();
                connections.remove(current);
                cnc.close(false);
                onConnectionClosed();
            }
        }
    }

    /**
     * created is a one-element out array, set to true only when a fresh connection was built.
     */
    public WebConnection getConnection(HttpWebRequest request, boolean[] created) {
        WebConnection cnc = null;
        synchronized (sPoint) {
            cnc = createOrReuseConnection(request, created);
        }

        return cnc;
    }

    /**
     * Does nothing unless the connection is NTLM-authenticated. The request's credentials come
     * from the request itself when there is no proxy or the proxy is bypassed for the URI, and
     * from the proxy otherwise.
     */
    static void prepareSharingNtlm(WebConnection cnc, HttpWebRequest request) {
        if (!cnc.getNtlmAuthenticated()) {
            return;
        }

        // Take the connection over if credentials don't match
        boolean mismatch = false;
        NetworkCredential cnc_cred = cnc.getNtlmCredential();
        ICredentials req_icreds = (request.getProxy() == null || request.getProxy().isBypassed(request.getRequestUri())) ?
                request.getCredentials() : request.getProxy().getCredentials();
        NetworkCredential req_cred;
        req_cred = req_icreds != null ? req_icreds.getCredential(request.getRequestUri(), "NTLM") : null;
        // A missing credential on either side counts as a mismatch, as does any difference in
        // domain, user name or password.
        if (cnc_cred == null || req_cred == null ||
                !StringExtensions.equals(cnc_cred.getDomain(), req_cred.getDomain()) ||
                !StringExtensions.equals(cnc_cred.getUserName(), req_cred.getUserName()) ||
                !StringExtensions.equals(cnc_cred.getPassword(), req_cred.getPassword())) {
            mismatch = true;
        }

        // Take the connection over if the connection sharing setting doesn't match
        if (!mismatch) {
            boolean req_value = request.getUnsafeAuthenticatedConnectionSharing();
            boolean cnc_value = cnc.getUnsafeAuthenticatedConnectionSharing();
            // Sharing is kept only when the request allows it and the connection has the same
            // setting.
            if (!req_value || req_value != cnc_value) {
                mismatch = true;
            }
        }

        // On a mismatch the connection is closed and its NTLM state reset before it is handed to
        // the request.
        if (mismatch) {
            cnc.close(false);
            cnc.resetNtlm();
        }
    }

    // Connection has to be locked
    private ConnectionState findIdleConnection() {
        // Returns the first non-busy connection, which is the most recently used idle one because
        // of the list order; returning right after the move means the loop never goes on over the
        // changed list.
        ConnectionState cstate;
        for (ConnectionState current : connections) {
            cstate = current;
            if (cstate.getBusy()) {
                continue;
            }

            // Move the most recently used connection to the beginning of the queue.
            connections.removeItem(cstate);
            connections.addFirst(cstate);
            return cstate;
        }

        return null;
    }

    // Connection has to be locked
    private WebConnection createOrReuseConnection(HttpWebRequest request, boolean[] created) {
        ConnectionState cstate;
        WebConnection cnc = null;
        cstate = findIdleConnection();
        if (cstate != null) {
            created[0] = false;
            cnc = cstate.getConnection();
            prepareSharingNtlm(cnc, request);
            return cnc;
        }

        // Example: with limit 2 and busy [A, B], this takes B, moves it to the front giving [B,
        // A], and returns it still busy with created false. The size check keeps getLast off an
        // empty list when the limit is 0 or less, so that case creates a connection.
        if (sPoint.getConnectionLimit() <= connections.size() && connections.size() != 0) {
            created[0] = false;
            cstate = connections.getLast().getValue();
            connections.removeItem(cstate);
            connections.addFirst(cstate);
            return cstate.getConnection();
        }

        // Example: with limit 2 and one busy connection [A], a new C is added, giving [C, A] and
        // created true.
        created[0] = true;
        cstate = new ConnectionState(this);
        connections.addFirst(cstate);
        return cstate.getConnection();
    }

    public String getName() {
        return name;
    }

    Queue getQueue() {
        return queue;
    }

    /**
     * Repeats passes until one finds nothing to close, and closes connections outside the lock.
     * Returns whether the group has no connections left; while closing it returns true at once and
     * sets nextRecycle[0] to DateTime.MinValue, so nextRecycle[0] must already hold a DateTime.
     */
    boolean tryRecycle(TimeSpan maxIdleTime, DateTime[] nextRecycle) {
        // now is taken once, so every pass measures idleness against the same instant.
        DateTime now = DateTime.getUtcNow().Clone();

        while (true) {
            List<WebConnection> closeList = null;
            boolean empty;
            synchronized (sPoint) {
                if (closing) {
                    DateTime.MinValue.CloneTo(nextRecycle[0]);
                    return true;
                }

                // Example: limit 2, maxIdleTime 100 s, list [A busy, B idle 10 s, C idle 5 s]. A
                // is skipped, B is kept at count 2, and C at count 3 is closed; the next pass
                // closes nothing and returns false.
                int count = 0;
                LinkedListNode<ConnectionState> current;
                LinkedListNode<ConnectionState> cnode = connections.getFirst();
                while (cnode != null) {
                    ConnectionState cstate = cnode.getValue();
                    current = cnode;
                    cnode = cnode.getNext();
                    // count includes busy connections, so a connection's position in the list, and
                    // not only its idleness, decides whether it falls beyond the limit.
                    count++;

                    if (cstate.getBusy()) {
                        continue;
                    }

                    // Keep connections within the limit that have not been idle for too long.
                    if (count <= sPoint.getConnectionLimit() &&
                            TimeSpan.op_LessThan(DateTime.op_Subtraction(now, cstate.getIdleSince()),
                                    maxIdleTime)) {
                        // nextRecycle[0] is raised to the latest idleSince among the kept
                        // connections.
                        if (DateTime.op_GreaterThan(cstate.getIdleSince(), nextRecycle[0])) {
                            cstate.getIdleSince().CloneTo(nextRecycle[0]);
                        }
                        continue;
                    }

                    if (closeList == null) {
                        closeList = new List<>();
                    }

                    closeList.addItem(cstate.getConnection());
                    connections.remove(current);
                }

                empty = connections.size() == 0;
            }

            if (closeList == null) {
                return empty;
            }

            for (WebConnection cnc : closeList) {
                cnc.close(false);
            }
        }
    }

    /**
     * Pairs one connection with its busy flag and the time it became idle.
     */
    private static class ConnectionState implements IWebConnectionState {
        private WebConnectionGroup group;
        private boolean busy;
        private DateTime idleSince = new DateTime();
        private WebConnection connection;

        public WebConnection getConnection() {
            return connection;
        }

        private void setConnection(WebConnection value) {
            connection = value;
        }

        public WebConnectionGroup getGroup() {
            return group;
        }

        private void setGroup(WebConnectionGroup value) {
            group = value;
        }

        public ServicePoint getServicePoint() {
            return getGroup().sPoint;
        }

        /* Busy */
        public boolean getBusy() {
            return busy;
        }

        public DateTime getIdleSince() {
            return idleSince;
        }

        /**
         * Claims the connection under the ServicePoint lock and fails if it is already busy.
         * idleSince is pushed 3650 days ahead, so until setIdle stores the real time, now minus
         * idleSince is negative and stays below any non-negative maxIdleTime.
         */
        public boolean trySetBusy() {
            synchronized (getServicePoint()) {
                if (busy) {
                    return false;
                }

                busy = true;
                DateTime.op_Addition(DateTime.getUtcNow(),
                        TimeSpan.fromDays(Operators.castToDouble(3650, 9))).
                        CloneTo(idleSince);
                return true;
            }
        }

        /**
         * Marks the connection free and restarts the idle clock that tryRecycle measures against.
         */
        public void setIdle() {
            synchronized (getServicePoint()) {
                busy = false;
                DateTime.getUtcNow().CloneTo(idleSince);
            }
        }

        /* ctor */
        public ConnectionState(WebConnectionGroup group) {
            // idleSince is set before the connection is built, and the connection receives this
            // state object together with the group's ServicePoint.
            setGroup(group);
            DateTime.getUtcNow().CloneTo(idleSince);
            setConnection(new WebConnection(this, group.sPoint));
        }
    }
}
