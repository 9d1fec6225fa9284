/*
 * Adapts a java.nio DatagramChannel to the GHSocket interface. Most failures are reported as
 * numeric codes in a one-element errorCode array rather than thrown. The constructor opens the
 * channel, and jSocket is that channel's socket view. close_internal nulls both fields, and later
 * calls that check jSocket report an error code instead. Receive and send need a connected
 * channel, and sendTo connects on first use. poll builds a short-lived selector through
 * registerSelector, which leaves the channel non-blocking. accept, changeToSSL, the byte-array
 * option getter and wSAIoctl throw NotImplementedException, and the asynchronous members return
 * fixed null or zero values.
 */
package com.belvovio.signature.internal.c.a.ms.core.System.Net.Sockets;

import a.a.a_2;

import com.belvovio.signature.internal.c.a.ms.System.ArraySegment;
import com.belvovio.signature.internal.c.a.ms.System.AsyncCallback;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.Net.Dns;
import com.belvovio.signature.internal.c.a.ms.System.Net.EndPoint;
import com.belvovio.signature.internal.c.a.ms.System.Net.IPEndPoint;
import com.belvovio.signature.internal.c.a.ms.System.Net.IPHostEntry;
import com.belvovio.signature.internal.c.a.ms.System.Net.SocketAddress;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.AlreadyConnectedException;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ConnectionPendingException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

class UdpSocket implements GHSocket {

    /**
     * Socket view of jSocketChannel, so options set here apply to the channel's socket; null after
     * close_internal, and most methods treat that null as "closed".
     */
    private DatagramSocket jSocket;
    private DatagramChannel jSocketChannel;

	/**
	 * Set by bind_internal to the concrete address a temporary TCP socket obtained;
	 * localEndPoint_internal reports it in preference to the datagram socket's own local address,
	 * and close_internal does not clear it.
	 */
	private InetSocketAddress jTempLocalSocketAddress;

    // methods

    public UdpSocket() {

        try {
			// An IOException from opening is rethrown as RuntimeException, so a constructed
			// instance always has both fields set.
			jSocketChannel = DatagramChannel.open();

	    } catch (IOException e) {
		    throw new RuntimeException(e);
	    }

	    jSocket = jSocketChannel.socket();
    }

    @Override
    public int hashCode() {

        // Closed sockets all hash to -1; open ones hash the socket's string form.
        if (jSocket == null) {return -1;}

        return jSocket.toString().hashCode();
    }

    public int available_internal(int[] errorCode) { // const

        // The returned count is always 0; only the code varies, 10054 when the channel has no
        // connected peer.
        errorCode[0] = jSocket.getChannel().isConnected() ?  0 : 10054;

        return 0;
    }

    public void blocking_internal(boolean value, int[] errorCode) { // set

        errorCode[0] = 0;

        if (jSocket == null) { // TODO: исследовать - не отключен ли

            errorCode[0] = 10022;
            return;
        }

        try {
            // Any failure here, such as a closed channel, is reported as 10022 rather than thrown.
            jSocketChannel.configureBlocking(value);

        }
        catch (Exception e) { errorCode[0] = 10022;}
    }

    public EndPoint localEndPoint_internal(int[] errorCode) { // const

        errorCode[0] = 0;

		InetSocketAddress socketAddress = null;

		try {

			// A temporary address from bind_internal wins; an unbound socket yields null, and any
			// exception from the cast or call also leaves null.
			socketAddress = jTempLocalSocketAddress != null ?
				jTempLocalSocketAddress : (InetSocketAddress) jSocket.getLocalSocketAddress();

		}
        catch (Exception e) {}

        // Unlike remoteEndPoint_internal, a missing local address returns null with the code left
        // at 0.
        if (
        		socketAddress == null ||
                socketAddress.getAddress() == null ||
                socketAddress.getPort() < 0) {return null;}

		// The address returned is the first entry resolved from the numeric bound address.
		IPHostEntry ipHostEntry = Dns.resolve(socketAddress.getAddress().getHostAddress());

		// Only the first resolved address is used, paired with the port taken from the bound
		// address.
		return new IPEndPoint(ipHostEntry.getAddressList()[0], socketAddress.getPort());
    }

    public EndPoint remoteEndPoint_internal(int[] errorCode) { // const

        errorCode[0] = 0;

		InetSocketAddress socketAddress = null;

		try {

            // An unbound socket returns null with code 0, before the 10057 path below is reached.
            if (jSocket == null || !jSocket.isBound()) {return null;}

			socketAddress = (InetSocketAddress) jSocket.getRemoteSocketAddress();
		}
        catch (Exception e) {}

        // A socket with no connected peer reports null here, giving 10057; port 0 is also
        // rejected, while the local endpoint accepts it.
        if (
        		socketAddress == null ||
                socketAddress.getAddress() == null ||
                socketAddress.getPort() <= 0) {

        	errorCode[0] = 10057;

		    return null;
        }

	    IPHostEntry ipHostEntry = Dns.resolve(socketAddress.getAddress().getHostAddress());

	    return new IPEndPoint(ipHostEntry.getAddressList()[0], socketAddress.getPort());
    }

    public GHSocket accept_internal(int[] errorCode) {

        throw new NotImplementedException();
    }

    public void bind_internal(EndPoint endPoint, int[] errorCode) { // java.net.UnknownHostException

        errorCode[0] = 0;

        IPEndPoint ipEndPoint = (IPEndPoint)Operators.as(endPoint, IPEndPoint.class);

        if (ipEndPoint == null) {

            errorCode[0] = 10044;
            return;
        }

        // Binding twice, or binding after connect, is rejected with 10022.
        if (jSocket == null || jSocket.isBound() || jSocket.isConnected()) {

            errorCode[0] = 10022;
            return;
        }

        try {

	        // A plain TCP socket is bound first to learn the concrete address, then closed, and
	        // the datagram socket binds that same address; for example, port 0 becomes the port
	        // the system assigned to the test socket, say 54321, and the datagram socket binds
	        // 54321.
	        Socket testSocket = new Socket();
	        testSocket.bind(new InetSocketAddress(InetAddress.getByName(ipEndPoint.getAddress().toString()), ipEndPoint.getPort()));

	        jTempLocalSocketAddress = (InetSocketAddress) testSocket.getLocalSocketAddress();
	        testSocket.close();

	        jSocket.bind(jTempLocalSocketAddress);
        }
        catch (Exception e) {

	        e.printStackTrace();

	        // Every failure here, whether name lookup, test bind or datagram bind, collapses to
	        // 10048 after the stack trace is printed.
	        errorCode[0] = 10048;
        }
    }

    public void close_internal(int[] errorCode) {

        errorCode[0] = 0;

        if (jSocket == null) {return;}

        // Socket and channel are closed in separate try blocks, so a failure on one still attempts
        // the other; either failure leaves 10022, but both fields are nulled regardless.
        try { jSocket.close(); }
        catch (Exception e) { errorCode[0] = 10022;}

        try { jSocketChannel.close(); }
        catch (Exception e) { errorCode[0] = 10022;}

        jSocket = null;
        jSocketChannel = null;
    }

    public void connect_internal(EndPoint endPoint, int[] errorCode) {

        errorCode[0] = 0;

        IPEndPoint ipEndPoint = (IPEndPoint)Operators.as(endPoint, IPEndPoint.class);
        if (ipEndPoint == null) {

            errorCode[0] = 10044;
            return;
        }

        if (jSocket == null) {

            errorCode[0] = 10022;
            return;
        }

        // A second connect is refused with 10056 before the channel is touched.
        if (jSocket.isConnected() || jSocketChannel.isConnected()) {

            errorCode[0] = 10056;
            return;
        }

        try {

        	// DatagramChannel.connect only fixes the peer address without any exchange, so each
        	// nio exception is mapped to its own code; anything else, including a lookup failure
        	// from getByName, becomes 10061.
        	jSocketChannel.connect(
        			new InetSocketAddress(
        					InetAddress.getByName(ipEndPoint.getAddress().toString()), ipEndPoint.getPort()));
        }
		catch (AlreadyConnectedException e) {
            errorCode[0] = 10056;
        }
		catch (ConnectionPendingException e) {
            errorCode[0] = 10036;
		}
		catch (UnresolvedAddressException e) {
            errorCode[0] = 10039;
		}
		catch (UnsupportedAddressTypeException e) {
            errorCode[0] = 10041;
		}
		catch (AsynchronousCloseException e) {
            errorCode[0] = 10004;
		}
        catch(Exception e) {
            errorCode[0] = 10061;
        }
    }

    public void listen_internal(int backlog, int[] errorCode) {

        errorCode[0] = 0;

        // Only the precondition failures produce error codes; a bound, unconnected socket always
        // ends in the SocketException thrown below.
        if (jSocket == null || !jSocket.isBound()) {

            errorCode[0] = 10022;
            return;
        }

        if (jSocket.isConnected() || jSocketChannel.isConnected() ) {

            errorCode[0] = 10056;
            return;
        }

        throw new com.belvovio.signature.internal.c.a.ms.System.Net.Sockets.SocketException(0);
    }

    public boolean poll_internal(int mode, int microSeconds, com.belvovio.signature.internal.c.a.ms.System.Net.Sockets.Socket socket, int[] errorCode) {

        errorCode[0] = 0;

	    Selector selector = null;
	    try { selector = Selector.open(); }
	    catch (IOException e) { errorCode[0] = 0;}

	    // Mode 0 asks for readability and any other mode for writability.
	    registerSelector(selector,  mode == 0 ? 0 : 1, socket,  errorCode);

	    // When registration fails the code is cleared and the result depends only on mode: true
	    // for 2, false otherwise.
	    if ( errorCode[0] != 0 ) {

	    	errorCode[0] = 0;

	    	GHSocketFactory.closeSelector(selector);

	    	return mode == 2;
	    }

        boolean result = false;
        int seconds = 0;

        // Timeout source: negative microSeconds passes 0 to castToInt64, values above 999 pass
        // microSeconds / 1000 (2500 passes 2), and 0 through 999 keep the default of 1.
        long timeout = Operators.castToInt64(1, 9);

		if (microSeconds < 0) {

			timeout = Operators.castToInt64(0, 9);
		}
		else if (microSeconds > 999) {

		    timeout = Operators.castToInt64(microSeconds / 1000, 9);
	    }

	    // True when at least one key is ready; closing the selector afterwards also cancels the
	    // registration, but the channel stays non-blocking.
	    try { result = selector.select(timeout) > 0; }
	    catch (Exception e) { errorCode[0] = 10022;}

	    GHSocketFactory.closeSelector(selector);

	    return result;
    }

    public void registerSelector(Selector selector, int mode, com.belvovio.signature.internal.c.a.ms.System.Net.Sockets.Socket socket, int[] errorCode) {

    	errorCode[0] = 0;

		try {
			int interestOps = SelectionKey.OP_READ;

			// Any positive mode selects OP_WRITE; zero and negative modes keep OP_READ.
			if (mode > 0) {
				interestOps = SelectionKey.OP_WRITE;
			}

			// a channel must be non-blocking to be registered with a selector
			if (jSocketChannel.isBlocking()) {
				// Blocking mode is not restored later, so after any poll the receive and send
				// calls run non-blocking and may report 10035.
				jSocketChannel.configureBlocking(false);
			}

			// The high-level socket is attached to the key so selector users can map a ready key
			// back to it.
			jSocketChannel.register(selector, interestOps, socket);
		}
		catch(Exception e) {
			errorCode[0] = 10022;
		}
    }

	public boolean checkConnectionFinished() {
		// A datagram connect completes within connect_internal, so this only reports whether a
		// peer is currently set.
		return jSocketChannel.isConnected();
	}

    public int receive_internal(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode) {

        errorCode[0] = 0;

        int receivedCount = 0;

        if (jSocket == null) {
            errorCode[0] = 10057;
            return receivedCount;
        }

        try {

            // Reading requires a connected peer; an unconnected channel gives 10057 even when
            // datagrams are waiting.
            if (!jSocketChannel.isConnected()) {
                errorCode[0] = 10057;
                return receivedCount;
            }
	
	        // Reads into buffer from offset up to size bytes; a negative count is clamped to 0
	        // below.
	        receivedCount = jSocketChannel.read(ByteBuffer.wrap(buffer, offset, size));

            if (receivedCount < 0) {receivedCount = 0;}
        }
        catch (Exception e) {
            errorCode[0] = 10054;
        }

        // This runs after the catch, so in non-blocking mode a zero count gives 10035 even when
        // 10054 was just set; a zero-length datagram is reported the same way.
        if (receivedCount == 0 && !jSocketChannel.isBlocking()) {errorCode[0] = 10035;}

        return receivedCount;
    }

    public int recvFrom_internal(byte[] buffer, int offset, int size, int socketFlags, SocketAddress[] remoteAddress, int[] errorCode) {

        // Delegates to receive_internal, so remoteAddress is never written and only the connected
        // peer's data is read.
        return receive_internal(buffer, offset, size, socketFlags,  errorCode);
    }

    public int send_internal(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode) {

        errorCode[0] = 0;

        int sentCount = 0;

        if (jSocket == null) {
            errorCode[0] = 10057;
            return sentCount;
        }

        try {

            if (!jSocketChannel.isConnected()) {
                errorCode[0] = 10057;
                return sentCount;
            }

            // offset and size apply to the array returned by a_2.ah, not to buffer directly.
            ByteBuffer wrapBuffer = ByteBuffer.wrap(a_2.ah(buffer), offset, size);

            // A datagram write sends all size bytes as one datagram or, in non-blocking mode,
            // possibly nothing.
            sentCount = jSocketChannel.write(wrapBuffer);

            if (sentCount < 0) {sentCount = 0;}
        }
        catch (Exception e) {

            errorCode[0] = 10054;
        }

        if (sentCount == 0 && !jSocketChannel.isBlocking()) {errorCode[0] = 10035;}

        return sentCount;
    }

    public int sendTo_internal(byte[] buffer, int offset, int size, int socketFlags, EndPoint endPoint, int[] errorCode) {

        // Only the first call connects, so later calls go to that first peer whatever endPoint
        // they pass; if the connect fails, send_internal resets the code and then reports 10057.
        if (!jSocketChannel.isConnected()) {
            connect_internal(endPoint,  errorCode);
        }

        return send_internal(buffer, offset, size, socketFlags, errorCode);
    }

    public void setSocketOption_internal(int level, int name, Object obj_val, byte[] byte_val, int int_val, int[] errorCode){

        errorCode[0] = 0;

        boolean bool_val = false;

        // Byte-array option values are not supported: the code becomes -1 and the call throws.
        if (byte_val != null) { // TODO: Найти реализацию

            errorCode[0] = -1;
            throw new NotImplementedException();
        }

        if (jSocket == null) {

            errorCode[0] = 10022;
            return;
        }

        // Level filter: IPv6 gives 10042; UDP returns at once, 10022 unless name is 1; IP and TCP
        // pass only name 1, which then reaches the name switch's default and gives 10022. So
        // options 4, 4097, 4098 and 4102 are applied only for levels outside this switch.
        switch (level) {

            case 41: // IPv6

                errorCode[0] = 10042;
                return;

            case 0:

                // IP
                if (name != 1) {

                    errorCode[0] = 10042;
                    return;
                }
                else {break;}

            case 17:

                // UDP
                if (name != 1) {errorCode[0] = 10022;}
                return;

            case 6:

                // TCP
                if (name != 1) {

                    errorCode[0] = 10022;
                    return;
                }
                else {break;}

            default:

                break;
        }

        try {

            switch (name) {

                case 4:

                    // obj_val, unboxed as an int, takes precedence over int_val; any nonzero value
                    // means true.
                    if (obj_val != null) { bool_val = (Operators.unboxing(obj_val, int.class).intValue() != 0); }
                    else { bool_val = (int_val != 0); }

                    jSocket.setReuseAddress(bool_val);
                    break;

                case 4097:

	                // Same precedence as above: a non-null obj_val replaces int_val.
	                if (obj_val != null) {int_val = Operators.unboxing(obj_val, int.class).intValue();}

	                jSocket.setSendBufferSize(int_val);
                    break;

                case 4098:

	                if (obj_val != null) {int_val = Operators.unboxing(obj_val, int.class).intValue();}

	                jSocket.setReceiveBufferSize(int_val);
                    break;

                case 4102:

	                if (obj_val != null) {int_val = Operators.unboxing(obj_val, int.class).intValue();}

	                jSocket.setSoTimeout(int_val);
                    break;

                default:

                    errorCode[0] = 10022;
                    break;
            }
        }
        catch (Exception e) {

        	Object nullObj = null;

        	errorCode[0] = 10022;
            nullObj = null;
        }
    }

    public void getSocketOption_obj_internal(int level, int name, Object[] optionValue, int[] errorCode) {  // const

        optionValue[0] = null;
        errorCode[0] = 0;

        if (jSocket == null) {

            errorCode[0] = 10022;
            return;
        }

        // Uses the same level filter as setSocketOption_internal, so only unlisted levels reach
        // the name switch.
        switch (level) {

            case 41: // IPv6

                errorCode[0] = 10042;
                return;

            case 0: // IP
                if (name != 1) {

                    errorCode[0] = 10042;
                    return;
                }
                else {break;}

            case 17: // UDP
                if (name != 1) {errorCode[0] = 10022;}

                return;

            case 6: // TCP
                if (name != 1) {

                    errorCode[0] = 10022;
                    return;
                }
                else {break;}

            default:
                break;
        }

        try {

            boolean bool_val = false;
            int int_val = 0;

            switch (name) {

                case 4:

                    // The boolean is reported as a boxed 1 or 0, matching the integer form the
                    // setter accepts.
                    optionValue[0] = Operators.boxing(jSocket.getReuseAddress() ? 1 : 0);
                    break;

                case 4097:

                    optionValue[0] = Operators.boxing(jSocket.getSendBufferSize());
                    break;

                case 4098:

	                optionValue[0] = Operators.boxing(jSocket.getReceiveBufferSize());
                    break;

                case 4102:

                    optionValue[0] = Operators.boxing(jSocket.getSoTimeout());
                    break;

                default:

                    errorCode[0] = 10022;
                    break;
            }
        }
        catch (Exception e) {

            errorCode[0] = 10022;
            optionValue[0] = null;
        }
    }

    public void getSocketOption_arr_internal(int level, int name, byte[][] optionValue, int[] errorCode) { // const

        errorCode[0] = -1;
        throw new NotImplementedException();
    }

    public int wSAIoctl(int controlCode, byte[] optionInValue, byte[] optionOutValue, int[] errorCode) {

        errorCode[0] = -1;
        throw new NotImplementedException();
    }

    public void shutdown_internal(int how, int[] errorCode) {

        errorCode[0] = 0;

        // Only a connected socket can be shut down; others get 10057.
        if (jSocket == null || !jSocket.isConnected()) {
            errorCode[0] = 10057;
            return;
        }

        try {

            // Every value of how takes the default branch, which disconnects the peer entirely;
            // afterwards receive and send report 10057 until connect_internal runs again.
            switch (how) {

                default:
                    //SHUT_WR | SHUT_RW | SHUT_RD
                    jSocket.disconnect();
                    break;
            }
        }
        catch (Exception e) {
            errorCode[0] = 10022;
        }
    }

    private FileInputStream searchDefaultCacerts() {

        try {

            String sysPropsJavaHome = System.getProperty("java.home");
            if (sysPropsJavaHome == null) {return null;}

            // Builds the path by appending "/lib/security/cacerts" to java.home; a missing
            // property, a missing file or an open failure each yield null.
            String defaultCacerts = StringExtensions.concat(new String[]{sysPropsJavaHome, "/lib/security/cacerts"});

            File fileCacerts = new File(defaultCacerts);

            if (!fileCacerts.exists()) {return null;}

            return new FileInputStream(fileCacerts);
        }
        catch (Exception e) {
            return null;
        }
    }

    private SSLSocketFactory getSSLSocketFactory() {

        SSLSocketFactory result = null;

        try {
            FileInputStream keyStoreSource = null;

            String sysPropsKeyStore = System.getProperty("javax.net.ssl.keyStore");

            // The configured keystore is used only if its file exists; otherwise, or when unset,
            // the default cacerts path is tried.
            if (sysPropsKeyStore != null) {

                File fileKeyStore = new File(sysPropsKeyStore);

                if (fileKeyStore.exists()) {

                    keyStoreSource = new FileInputStream(fileKeyStore);
                }
                else {

                    keyStoreSource = searchDefaultCacerts();
                }
            }
            else {

                keyStoreSource = searchDefaultCacerts();
            }

            String storePass = System.getProperty("javax.net.ssl.keyStorePassword");
            // A fixed fallback password is used when the keyStorePassword property is unset.
            if (storePass == null) {storePass = "changeit";}

            char[] passwArray = StringExtensions.toCharArray(storePass);

            SSLContext sslcontext = SSLContext.getInstance("TLS");

            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
	        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            KeyStore keyStore = KeyStore.getInstance("JKS");

            // With no source stream the JKS store is loaded empty; the same store feeds both the
            // key and the trust managers.
            if (keyStoreSource != null) {keyStore.load(keyStoreSource, passwArray);}
            else {keyStore.load(null, null);}

	        kmf.init(keyStore, passwArray);
	        tmf.init(keyStore);

            sslcontext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

            result = sslcontext.getSocketFactory();
        }
        catch (Exception e) {
        }

        // Any exception while building the context gives a null factory.
        return result;
    }

    public GHSocket changeToSSL(EndPoint endPoint) {

        throw new NotImplementedException();
    }

    /**
     * Both report false regardless of the socket's actual state.
     */
    public boolean isBound(){ return false;}
    public boolean isListen(){ return false;}

    /**
     * The asynchronous members do no I/O: they return null or 0 and never write errorCode.
     */
    public IAsyncResult beginAccept(com.belvovio.signature.internal.c.a.ms.System.Net.Sockets.Socket acceptSocket, int receiveSize, AsyncCallback callback, Object state) { return null;}
    public com.belvovio.signature.internal.c.a.ms.System.Net.Sockets.Socket endAccept(byte[][] buffer, int[] errorCode, IAsyncResult asyncResult) { return null;}

    public IAsyncResult beginReceive(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode, AsyncCallback callback, Object state) { return null;}

    public IAsyncResult beginReceive(IGenericList<ArraySegment<Byte>> buffers, int socketFlags, int[] errorCode, AsyncCallback callback, Object state) { return null;}
    public int endReceive(IAsyncResult asyncResult, int[] errorCode) { return 0;}

    public IAsyncResult beginSend(byte[] buffer, int offset, int size, int socketFlags, int[] errorCode, AsyncCallback callback, Object state) { return null;}

    public IAsyncResult beginSend(IGenericList<ArraySegment<Byte>> buffers, int socketFlags, int[] errorCode, AsyncCallback callback, Object state) { return null;}
    public int endSend(IAsyncResult asyncResult, int[] errorCode) { return 0;}

}
