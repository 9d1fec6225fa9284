package com.belvovio.signature.internal.codec.core.base.internal.runtime;

import com.belvovio.signature.internal.arrayutil.Environment2;
import com.belvovio.signature.internal.codec.core.base.internal.diagnostics.LogSink;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public final class ConsoleRedirect
{
	/**
	 * Buffers bytes until the whole line separator has been seen, then flushes, so the wrapped
	 * stream gets output a line at a time.
	 */
	private static class MarkerFilterStream extends BufferedOutputStream
	{

	    /**
	     * Marker to watch for, the line separator
	     */
	    private char[] marker = Environment2.lineSeparator.toCharArray();

	    /**
	     * Last index of marker (array lengh - 1)
	     */
	    private int markerLastIndex = marker.length - 1;

	    /**
	     * Index of current position in the marker array
	     */
	    private int matchIndex = -1;

	    /**
	     * Marker that flush is needed and buffered data must be written to output stream
	     */
	    private boolean pendingFlush = false;

	    public MarkerFilterStream(OutputStream out)
	    {
	        super(out);
	    }

	    @Override
	    public synchronized void write(int b) throws IOException
	    {
	        matchMarker(b);
	        // The separator's last byte is never forwarded, but earlier bytes such as the '\r' of
	        // "\r\n" are still written.
	        if(matchIndex == markerLastIndex)
	        {
	            //matched the whole marker, reset matching index
	            matchIndex = -1;

	            //pending flush
	            pendingFlush = true;
	            flush();
	        }
	        else
	        {
	        	super.write(b);
	        }
	    }

	    /**
	     * Matching next byte to the marker
	     * @param b -  next byte
	     */
	    private void matchMarker(int b)
	    {
	        //current position in the marker
	        int curMatchIdx = matchIndex + 1;               

	        //if current byte matches next byte in the marker 
	        //then current position in marker becomes next marker position
	        //else until to begining
	        matchIndex = b == marker[curMatchIdx] ? matchIndex + 1 : -1;
	    }

	    /**
	     * Goes byte by byte so the bulk path of BufferedOutputStream cannot skip marker matching.
	     */
	    @Override
	    public synchronized void write(byte[] b, int off, int len) throws IOException
	    {
	        //writing byte by byte so that every byte goes through marker matching

	        while(--len >= 0)
	        {
	            write(b[off++]);
	        }
	    }

	    @Override
	    public synchronized void flush() throws IOException
	    {
	        // Flush requests from elsewhere do nothing unless a separator was just matched; a full
	        // buffer still spills on its own.
	        if(pendingFlush)
	        {
	            pendingFlush = false;
	            super.flush();
	        }
	    }

	    @Override
	    public void close() throws IOException
	    {
	        // Forces a real flush during close so a last line without a separator is not lost.
	        pendingFlush = true;
	        super.close();
	    }
	}
	
	private static class LoggerOutputStream extends OutputStream
	{

	    @Override
	    public synchronized void write(int b) throws IOException
	    {
	    	LogSink.write(String.valueOf(b));
	    }

	    @Override
	    public void write(byte[] b) throws IOException
	    {
	    	LogSink.write(new String(b));
	    }

	    @Override
	    public synchronized void write(byte[] b, int off, int len) throws IOException
	    {
	    	LogSink.write(new String(b, off, len));
	    }
	}
	
	/**
	 * Autoflush makes PrintStream call flush after println, which the filter honours only after a
	 * separator.
	 */
	public static final PrintStream stdoutStream = new PrintStream( new MarkerFilterStream(new LoggerOutputStream()), true );
	public static final PrintStream stderrStream = new PrintStream( new MarkerFilterStream(new LoggerOutputStream()), true );
	   
	private ConsoleRedirect()
	{
		
	}
	
	static{
		// The hook is registered only if logging is enabled when this class loads. Closing drains
		// any unfinished line, and a failed registration is ignored.
		if(LogSink.isEnabled())
		{
			try
	        {
		        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable(){
		            public void run()
		            {
		            	ConsoleRedirect.stdoutStream.close();
		            	ConsoleRedirect.stderrStream.close();
		            }
		        }, "hook"));
	        }
	        catch(Exception e)
	        {
	        }
		}
	}
}
