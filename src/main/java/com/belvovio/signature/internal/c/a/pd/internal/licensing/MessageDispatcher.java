/*
 * At class load, walks a fixed list of types and uses TypeInstantiator.tryInstantiate to keep an
 * instance of one that passes its constructor and static-method checks. CTR2_TYPES supplies the
 * parameter list for the static-method check. If no type passes, the static initializer throws
 * InvalidOperationException2. That failure surfaces to the first user of this class as an
 * ExceptionInInitializerError, and later uses fail as well. send relies on that instance: it masks
 * a string into bytes and hands an array of its three arguments to the instance's equals. equals
 * is called only for its side effects, and its result is ignored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.licensing;

import com.belvovio.signature.internal.c.a.pd.internal.logging.LoggerFactory;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.DirectoryFileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.FileLocator;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.FormulaRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.ImageRendererFactory;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.ResourceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.StreamFileLoader;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.StreamFileProvider;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexCommandSet;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexCreateOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexEngine;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexEnvironment;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexFileSystem;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexFormat;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexLoader;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexOutputDirectory;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexRendererBase;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexSaver;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexSession;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TexTokenizer;
import com.belvovio.signature.internal.c.a.pd.internal.tex2.TrmFileWriter;
import com.belvovio.signature.internal.c.a.pd.internal.export.GraphicsDevice;
import com.belvovio.signature.internal.c.a.pd.internal.export.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageDispatcher {

    private static final Logger logger = LoggerFactory.getLogger(MessageDispatcher.class.getName());
    /**
     * Written by the scan below; with no break in the loop, the last type that qualifies wins.
     */
    private static Object instance;
    private static Object messageProcFallback;
    /**
     * Passed as the parameter list that a public static method of a candidate type must accept.
     */
    private static final Class<?>[] CTR2_TYPES = new Class<?>[] {
            float.class,
            int.class,
            float.class,
            String.class,
            String.class,
            String.class,
            int.class,
            boolean.class
    };
    static Class<?>[] classes;
    // Picks the listed type that has a public four-long constructor and a matching public static method.
    static {
        // Keeps the INFO records this class logs away from parent handlers.
        logger.setUseParentHandlers(false);
        classes = new Class<?>[] {
                TexEngine.class,
                TexTokenizer.class,
                FileLocator.class,
                TexCommandSet.class,
                ResourceProvider.class,
                TexFormat.class,
                TexFileSystem.class,
                DirectoryFileLoader.class,
                StreamFileLoader.class,
                FormulaRenderer.class,
                TexCreateOptions.class,
                TexEnvironment.class,
                TexOutputDirectory.class,
                TrmFileWriter.class,
                StreamFileProvider.class,
                ImageRendererFactory.class,
                TexRendererBase.class,
                TexSaver.class,
                TexLoader.class,
                TexSession.class,
                TexOptions.class,
                GraphicsDevice.class,
                Matrix2.class,
                Envelope.class,
                ResultExtractor.class,
                ByteHolder.class,
                StateToken.class,
                Probe.class,
                Marker.class
        };

        long[] ordinals = new long[]{
                28892064699741297L,
                250L,
                2739810463524684970L,
                5494523165219191046L,
                108264880984851748L,
                25L,
                42L
        };

        long arg0 = ordinals[0] * ordinals[1] + 2 ;
        long arg1 = ordinals[2] + ordinals[3];
        long arg2 = ordinals[4] * ordinals[5] + ordinals[6];

        for (Class<?> type : classes) {
            // A fresh one-element holder on each pass keeps tryInstantiate's non-null guard from
            // tripping, so every type in the list is checked.
            Object[] instance = new Object[1];

            try {
                if (TypeInstantiator.tryInstantiate(
                        new Class<?>[]{long.class, long.class, long.class, long.class},
                        instance,
                        CTR2_TYPES,
                        type)) {
                    MessageDispatcher.instance = instance[0];
                }
            }
            catch (InstantiationException e) {
                // A reflection failure on one type is logged, and the scan moves on to the next
                // type.
                logger.log(Level.INFO, "Exception occur", e);
            }
            catch (IllegalAccessException e) {
                logger.log(Level.INFO, "Exception occur", e);
            }
        }

        if (MessageDispatcher.instance == null)
            throw new InvalidOperationException2();
    }

    /**
     * Passes param1, param2 and the masked bytes of param3 as one Object array, so the receiving
     * equals override has to unpack them by position.
     */
    public static void send(Object param1, boolean param2, String param3) {

        {
            // The text is passed on as XOR-masked bytes.
            byte[] access = EncodingHelper.getEncoding().getBytes(param3);
            // The compound ^= narrows the result to byte, so only the low eight bits of 417 (161)
            // take effect; for example, byte 0x41 becomes 0xE0.
            for (int it = 0; it < access.length; it++) {
                access[it] ^= 417;
            }

            ((Object) instance).equals(new Object[]{param1, param2, access});
        }
    }
}
