/*
 * Meters library use by charging growth in stream sizes, in megabytes, and counts of calls to the
 * shared Meter singleton. At class load the static block registers four hooks on the Image2 and
 * CacheableStreamSource event lists. The stream and length hooks route through chargeDelta, and
 * the call hook routes through chargeCalls. Charging happens only while
 * MeteredLicense.getBuildFlag() returns 1, and a missing Meter raises MeteredException. Byte
 * charging and hook registration share syncLock, call counting uses its own countLock, and each
 * charge also adds to a running total kept here.
 */
package com.belvovio.signature.internal.lib.common.core.system.metered;

import com.belvovio.signature.internal.lib.common.core.errors.MeteredException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.EvaluationState;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.IntProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LongStreamTask;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LongTransform;
import com.belvovio.signature.internal.c.a.a.g.imaging2.StreamProcessor;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Version;
import com.belvovio.signature.internal.purchase.MeteredLicense;
import com.belvovio.signature.internal.purchase.Meter;
import com.belvovio.signature.internal.drawing.text.CacheableStreamSource;
import com.belvovio.signature.internal.io2.ColorSpace2;

import java.math.BigDecimal;

/**
 * The class with static utility methods for Metered accounting.
 * Allows setting up the counters on library API calls for internal byte consumption
 *
 */
public class MeteredSetup 
{
    /**
     * Guards hook registration, the initialized flag and every byte charge, including the
     * caller-owned last[0] marks and totalCharged.
     */
    public static final Object syncLock = new Object();
    /**
     * Guards call counting and totalCalls only, so counting calls never waits on a byte charge.
     */
    private static final Object countLock = new Object();
    
    /**
     * Set once under syncLock; after that, registerHooks does nothing.
     */
    private static boolean initialized = false; // Tracks state of metered setup

    /**
     * Running sum of the megabyte amounts that chargeDelta passes to the Meter.
     */
    private static BigDecimal totalCharged = BigDecimal.ZERO; // Metered cost in total
	/**
	 * Running sum of the counts that chargeCalls passes to the Meter.
	 */
	private static BigDecimal totalCalls = BigDecimal.ZERO; // Metered calls in total    
    
    /**
     * Registered on Image2.streamEvent; charges whatever part of a stream's current length lies
     * beyond the caller's last[0] mark.
     */
    private static StreamProcessor byteHook = new StreamProcessor() 
    {
        @Override
        public void process(long[] last, ColorSpace2 stream) 
        {
            chargeBytes(last, stream);
        }
    };
    
    /**
     * Registered on CacheableStreamSource.eventHandlerFactory; charges the same way as byteHook.
     */
    private static LongStreamTask writeHook = new LongStreamTask() 
    {
        @Override
        public void processPositions(long[] last, ColorSpace2 stream) 
        {
            chargeBytes(last, stream);
        }
    };
    
	/**
	 * Registered on CacheableStreamSource.dataHandlerFactory; passes the reported count straight
	 * to chargeCalls.
	 */
	private static IntProcessor callHook = new IntProcessor() 
	{
        @Override
        public void process(int count)
        {
            chargeCalls(count);
        }
    };
    
    /**
     * Registered on Image2.lengthEvent; takes the length as given instead of reading it from a
     * stream.
     */
    private static LongTransform lengthHook = new LongTransform() 
    {
        // Hook to meter the length of a stream

        @Override
        public void fill(long[] last, long length)
        {
            chargeDelta(last, length);
        }
    };
    
    /**
     * Runs at class load, so the hooks are in place as soon as any member of this class is first
     * used; it also sets the evaluation license name to a fixed string and the key to
     * Version.VERSION.
     */
    static 
    {
        registerHooks();        
        EvaluationState.licenseName = "Aspose.CAD for Java";
        EvaluationState.licenseKey = Version.VERSION;
    }
    
    /**
     * Returns MeteredLicense.getBuildFlag() unchanged, the same value the charge methods compare
     * with 1.
     */
    public static int getCallCount() 
    {
        return MeteredLicense.getBuildFlag();
    }
    
    /**
     * Registers hooks for metering library logic calls and byte flow
     */
    public static void registerHooks() 
    {
        synchronized (MeteredSetup.syncLock) 
        {
            // Each hook is removed before it is added, so a hook already on a list is not
            // registered twice, and once the flag is set any later call skips this block.
            if (!MeteredSetup.initialized) 
            {
                // Hooks for storing and metering byte consumption.
                Image2.streamEvent.remove(MeteredSetup.byteHook);
                Image2.lengthEvent.remove(MeteredSetup.lengthHook);
                CacheableStreamSource.eventHandlerFactory.remove(MeteredSetup.writeHook);
                CacheableStreamSource.dataHandlerFactory.remove(MeteredSetup.callHook);
                
                Image2.streamEvent.add(MeteredSetup.byteHook);
                Image2.lengthEvent.add(MeteredSetup.lengthHook);
                CacheableStreamSource.eventHandlerFactory.add(MeteredSetup.writeHook);
                CacheableStreamSource.dataHandlerFactory.add(MeteredSetup.callHook);
                
                MeteredSetup.initialized = true;
            }
        }
    }
    
    private static void chargeBytes(long[] last, ColorSpace2 stream) 
    {
        // The length is read at event time, so a stream that has shrunk below last[0] charges
        // nothing and leaves the mark where it is.
        MeteredSetup.chargeDelta(last, stream.getLength());
    }
    
    private static void chargeDelta(long[] last, long length) 
    {
        // With any build flag other than 1, the method returns without charging or moving last[0].
        if (MeteredLicense.getBuildFlag() == 1) 
        {
            synchronized (MeteredSetup.syncLock) 
            {
                // last[0] is a caller-owned high-water mark, and only growth past it is charged.
                // With last[0] = 1048576 and length 3145728, the 2097152-byte difference becomes
                // 2.0 megabytes and the mark moves to 3145728; a length at or below the mark
                // charges nothing.
                if (length > last[0]) 
                {
                    double megabytes = MeteredSetup.bytesToMegabytes(length - last[0]);
                    Meter meter = Meter.getInstance();
                    if (meter != null) 
                    {
                        BigDecimal amount = BigDecimal.valueOf(megabytes);
                        meter.addAmount(amount);
                        totalCharged = totalCharged.add(amount);
                    }
                    else
                    {
                    	// Throwing here skips the update of last[0], so the same growth is still
                    	// uncharged on the next event.
                    	throw new MeteredException("Metered service is not ready for use");
                    }
                    
                    last[0] = length;
                }
            }
        }
    }
    
    /**
	 * Charges a number of calls.
	 * */
	public static void chargeCalls(int count)
	{
		// Counts are charged only when the build flag is 1; zero or negative counts are passed on
		// unchanged.
		if (MeteredLicense.getBuildFlag() == 1)
		{
			synchronized (MeteredSetup.countLock)
			{
				Meter meter = Meter.getInstance();
				if (meter != null)
				{
					meter.addCount(count);
					totalCalls = totalCalls.add(BigDecimal.valueOf(count));
				}
				else
				{
					throw new MeteredException("Metered service is not ready for use");
				}
			}
		}
	}
    
    public static double bytesToMegabytes(long bytes) 
    {
        // Uses binary megabytes: 1048576 bytes give 1.0 and 524288 give 0.5, as a double.
        return bytes / (1024.0 * 1024.0);
    }
}
