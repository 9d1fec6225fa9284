/*
 * Creates socket handlers and runs a select over several sockets, reporting status through a
 * one-element int[] that callers pass in. create maps a numeric family, type and protocol to a
 * handler class. select registers each listed SocketState's handler with a new java.nio Selector,
 * waits, then replaces the caller's array with the ready sockets. closeSelector cancels the
 * registrations and puts blocking sockets back into blocking mode.
 */
package com.belvovio.signature.internal.net.socket.async;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.socket.SocketState;

import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Set;

public class SocketFactory {

    /**
     * Returns a SocketEndpoint or UdpSocketEndpoint and sets errorCode[0] to 0, or returns null
     * with 10044. For the stream case, -1 acts as a wildcard type and -1 or 0 as a wildcard
     * protocol, while the datagram case needs exact values. For example, (2, -1, 0) yields a
     * SocketEndpoint, but (2, 2, 6) yields null.
     */
    public static SocketHandler create(int addressFamily, int socketType, int protocolType, int[] errorCode) {
        // IPv4 stream socket over TCP
        if ((addressFamily == 2) && (socketType == 1 || socketType == -1) && (protocolType == 6 || protocolType == -1 || protocolType == 0)) {
            errorCode[0] = 0;
            return new SocketEndpoint();
        }

        // IPv4 datagram socket over UDP
        if ((addressFamily == 2) && socketType == 2 && protocolType == 17) {
            errorCode[0] = 0;
            return new UdpSocketEndpoint();
        }
        errorCode[0] = 10044;
        return null;
    }

    public static void select(SocketState[][] receive,
                              int microseconds,
                              int[] errorCode) {
        Selector selector = null;
        errorCode[0] = 0;

        try {
            selector = Selector.open();
        } catch (java.io.IOException ex1) {
            errorCode[0] = 0;
        }
        // ix counts the nulls seen so far and is passed as the group, so the input [a, null, b]
        // registers a in group 0 and b in group 1.
        int ix = 0;
        int len = receive[0].length;
        for (int i = 0; i < len; i++) {

            if (receive[0][i] == null) {
                ix++;
            } else {
                SocketHandler socketHandler = receive[0][i].getHandler();
                if (socketHandler == null) {
                    throw new ArgumentNullException2("GHSocket handle is null");
                }
                socketHandler.registerWithSelector(selector, ix, receive[0][i], errorCode);

                if (errorCode[0] != 0) {
                    //error occurred, do not proceed
                    errorCode[0] = 0;
                    // A failed registration ends the call with receive[0] null after closing the
                    // selector, so no partial result is returned.
                    receive[0] = null;
                    closeSelector(selector);
                    return;
                }
            }
        }

        receive[0] = null;
        long selectTimeout = TypeHelper.toInt64(1, 9);
        // Microseconds become whole milliseconds for Selector.select, so 2500 gives 2. Inputs from
        // 0 to 999 keep the value built from 1, and negative input uses the one built from 0.
        if (microseconds < 0)
            selectTimeout = TypeHelper.toInt64(0, 9);
        else if (microseconds > 999)
            selectTimeout = TypeHelper.toInt64(microseconds / 1000, 9);

        int selectedCount = 0;
        try {
            selectedCount = selector.select(selectTimeout);
        } catch (Exception ex) {
            // On failure selectedCount stays 0, so no result array is built and receive[0] stays
            // null.
            errorCode[0] = 10022;
        }

        if (selectedCount > 0) {
            try {
                // With n ready keys the array gets n slots plus two null separators; slots left
                // unfilled at the end stay null.
                receive[0] = new SocketState[1 + selectedCount + 1];
                SocketState[] writeList = new SocketState[selectedCount];
                SocketState[] connectingList = new SocketState[selectedCount];
                Set<SelectionKey> selectedKeys = selector.selectedKeys();
                int receiveIndex = 0;
                int writeIndex = 0;
                int connectionIndex = 0;
                // result layout: readable, null, writable, null, still connecting
                for (SelectionKey key : selectedKeys) {
                    if (key.isAcceptable() || key.isReadable()) {
                        receive[0][receiveIndex++] = (SocketState) key.attachment();
                    }
                    if (key.isWritable()) {
                        writeList[writeIndex++] = (SocketState) key.attachment();
                    }
                    // A connectable key joins the writable sockets once its handler reports open;
                    // otherwise it goes to the still-connecting group after the second separator.
                    if (key.isConnectable()) {
                        SocketState socketState = (SocketState) key.attachment();
                        if (socketState.getHandler().isOpen()) {
                            writeList[writeIndex++] = socketState;
                        } else {
                            connectingList[connectionIndex++] = socketState;
                        }
                    }
                    //no errorList....
                }
                receive[0][receiveIndex++] = null;
                for (int i = 0; i < writeIndex; i++) {
                    receive[0][receiveIndex++] = writeList[i];
                }
                receive[0][receiveIndex++] = null;
                for (int i = 0; i < connectionIndex; i++) {
                    receive[0][receiveIndex++] = connectingList[i];
                }
            } catch (Exception ex) {
                errorCode[0] = 10022;
            }
        }

        closeSelector(selector);
    }

    /**
     * Closing the selector first deregisters its keys, which java.nio requires before a channel
     * can return to blocking mode. RuntimeExceptions from setBlocking are swallowed so the
     * remaining keys are still processed.
     */
    static void closeSelector(Selector selector) {
        //selector related close
        Set<SelectionKey> keys = selector.keys();
        java.util.Iterator<SelectionKey> iterator = keys.iterator();
        try {
            selector.close();
        } catch (Exception ex) {
            //just close
        }
        while (iterator.hasNext()) {
            SelectionKey key = iterator.next();

            SocketState socketState = (SocketState) key.attachment();
            key.cancel();

            try {
                if (socketState.isBlocking()) {
                    socketState.setBlocking(true);
                }
            } catch (RuntimeException re) {
                //just close
            }
        }

        try {
            selector.close();
        } catch (Exception ex) {
            //just close :-)
        }

    }

}
