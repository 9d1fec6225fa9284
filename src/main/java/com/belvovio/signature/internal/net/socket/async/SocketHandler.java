/*
 * Defines the operations of a socket implementation; SocketFactory.create returns SocketEndpoint
 * or UdpSocketEndpoint through this type. Most methods report status by writing element 0 of an
 * int[] the caller passes, and SocketFactory.select treats a nonzero value there as failure.
 * Asynchronous work is split into begin calls that return an AsyncOperation and end calls that
 * take it back.
 */
package com.belvovio.signature.internal.net.socket.async;

import com.belvovio.signature.internal.arrayutil.ArraySegment;
import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.dns.EndPoint;
import com.belvovio.signature.internal.c.a.b.internal.dns.ReceiveBuffer;
import com.belvovio.signature.internal.c.a.b.internal.socket.SocketState;
import com.belvovio.signature.internal.collections2.BufferList;

import java.nio.channels.Selector;

public interface SocketHandler {
    int getAvailable(int[] errorCode);

    void setBlocking(boolean shouldBlock, int[] errorCode);

    EndPoint getLocalEndPoint(int[] errorCode);

    EndPoint getRemoteEndPoint(int[] errorCode);

    SocketHandler accept(int[] errorCode);

    void bind(EndPoint ep, int[] errorCode);

    void close(int[] errorCode);

    void connect(EndPoint ep, int[] errorCode);

    /**
     * Sending takes Object[] while receiving takes byte[][], so the two buffer forms are not
     * interchangeable.
     */
    void sendBuffers(int flag, int size, Object[] buff, int[] errorCode);

    void receiveBuffers(int flag, int size, byte[][] buff, int[] errorCode);

    int getSocketOption(int level, byte[] name, byte[] value, int[] errorCode);

    void ioControl(int level, int[] errorCode);

    boolean poll(int t, int mode, SocketState state, int[] errorCode);

    int receive(byte[] arr, int offset, int size, int flag, int[] errorCode);

    int receiveMessage(byte[] arr, int offset, int size, int flag, ReceiveBuffer[] buff, int[] errorCode);

    int send(byte[] arr, int offset, int size, int flag, int[] errorCode);

    int sendTo(byte[] arr, int offset, int size, int flag, EndPoint ep, int[] errorCode);

    void setSocketOption(int level, int name, Object value, byte[] bytes, int intValue, int[] errorCode);

    void shutdown(int how, int[] errorCode);

    /**
     * SocketFactory.select passes the entry's group number and its SocketState. It later casts
     * each selected key's attachment to SocketState and abandons the whole select when
     * errorCode[0] comes back nonzero.
     */
    void registerWithSelector(Selector selector, int group, SocketState state, int[] errorCode);

    /**
     * SocketFactory.select reads this for connectable keys, to choose between the writable group
     * and the still-connecting group.
     */
    boolean isOpen();

    SocketHandler bindTo(EndPoint endPoint);

    boolean isConnected();

    boolean isBound();

    /**
     * Each begin call returns an AsyncOperation that is handed to the matching end call:
     * beginAccept to endAccept, the receive forms to endReceive, and the send forms to endSendTo.
     */
    AsyncOperation beginAccept(SocketState container,
                               int receiveSize,
                               AsyncAction callback, Object state);

    SocketState endAccept(byte[] [] buffers,
                          int[] bytesReceived,
                          AsyncOperation asyncResult);

    AsyncOperation beginReceive(byte[] buffer, int offset, int size, int flags, int[] error, AsyncAction callback, Object state);

    AsyncOperation beginReceiveBuffers(BufferList<ArraySegment<Byte>> buffers,
                                       int flags,
                                       int[] error,
                                       AsyncAction callback,
                                       Object state);

    int endReceive(AsyncOperation asyncResult, int[] errorCode);

    AsyncOperation beginSendTo(byte[] buffer,
                               int offset,
                               int size,
                               int flags,
                               int[] errorCode,
                               AsyncAction callback,
                               Object state);

    AsyncOperation beginSendBuffersTo(BufferList<ArraySegment<Byte>> buffers,
                                      int flags,
                                      int[] errorCode,
                                      AsyncAction callback,
                                      Object state);

    int endSendTo(AsyncOperation asyncResult, int[] errorCode);
}
