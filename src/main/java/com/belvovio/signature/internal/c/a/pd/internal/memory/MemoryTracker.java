/*
 * Meters how much data documents, streams and browsing contexts push through the library, in
 * megabytes, and reports it to MemoryAccountant while the license state is not Licensed. The
 * private constructor registers string-keyed hooks that defer each tracking call into an Action
 * from SubscriptionFactory. Per-context sizes go into timedEntries, and memoryReleaser later
 * subtracts them so the same bytes are not charged twice. Four lists of weak handles hold the
 * shared state, all guarded by syncLock and pruned of dead entries as they are scanned. Contexts
 * held through contextLockAcquirer are skipped by the size trackers until contextReleaser drops
 * them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.memory;

import com.belvovio.signature.internal.c.a.pd.internal.callbacks.SubscriptionFactory;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.LicenseProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.LicenseState;
import com.belvovio.signature.internal.c.a.pd.internal.html.MeteredStreamCounter;
import com.belvovio.signature.internal.c.a.pd.internal.html.MimeType;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document2;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.ResponseMessage;
import com.belvovio.signature.internal.html.rendering.DocumentRenderer;
import com.belvovio.signature.internal.html.rendering.RenderTarget;
import com.belvovio.signature.internal.html.rendering.RendererBase;
import com.belvovio.signature.internal.c.a.pd.internal.identity.Envelope;
import com.belvovio.signature.internal.c.a.pd.internal.identity.IdentityCache;
import com.belvovio.signature.internal.c.a.pd.internal.metering.ExecutionCounter;
import com.belvovio.signature.internal.c.a.pd.internal.metering.MemoryAccountant;
import com.belvovio.signature.internal.c.a.pd.internal.functions.Func4;
import com.belvovio.signature.internal.c.a.pd.internal.functions.Func5;
import com.belvovio.signature.internal.c.a.pd.internal.functions.MethodInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter;
import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueSetter3;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Pair;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Quadruple;
import com.belvovio.signature.internal.c.a.pd.internal.pool.StringKeyedStore;
import com.belvovio.signature.internal.c.a.pd.internal.pool.Triple;
import com.belvovio.signature.internal.c.a.pd.internal.textmetrics.WeakHandle;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Action;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class MemoryTracker {

    /**
     * Each entry holds a weak handle to a top-level browsing context, the megabytes recorded for
     * it, and a flag. memoryReleaser sets the flag once it has subtracted that size from a stream,
     * so each recorded size is subtracted at most once until contextStreamReplacer clears the
     * flag.
     */
    private static final GenericList<Triple<WeakHandle, Double, Boolean>> timedEntries =
            new GenericList<Triple<WeakHandle, Double, Boolean>>();
    /**
     * Pairs a weak handle to a render target with one to its renderer. renderAction drops a pair
     * once either side has been collected, while the registrars prune only on a dead target.
     */
    private static GenericList<Pair<WeakHandle, WeakHandle>> contextPairs =
            new GenericList<Pair<WeakHandle, WeakHandle>>();
    /**
     * Weak handles to streams whose next memoryReleaser call must charge nothing. Each entry is
     * consumed by that call.
     */
    private static final GenericList<WeakHandle> pendingStreams = new GenericList<WeakHandle>();
    /**
     * Weak handles to top-level contexts currently held through contextLockAcquirer. While a
     * context is listed here, contextSizeTracker and contextStreamReplacer return without
     * recording anything for it.
     */
    private static final GenericList<WeakHandle> trackedContexts = new GenericList<WeakHandle>();
    private static MemoryTracker instance;
    /**
     * Guards all four lists and the lazy creation of instance. Java monitors are reentrant, so a
     * hook holding it may still call another hook that takes it.
     */
    private static Object syncLock = new Object();
    /**
     * Equals 1,048,576. Every byte count is divided by it, so all sizes and thresholds below are
     * in megabytes.
     */
    private static final double bytesPerMegabyte = 1024 * 1024d;
    /**
     * Decides whether a call is metered. It returns true only when all of these hold: the state is
     * not Licensed, neither the document, its browsing context nor the given instance has an
     * IdentityCache entry whose value is 2, and ExecutionCounter reports exactly 1. Either
     * argument may be null, and that check is then skipped. The lookup uses the object's hashCode.
     */
    private static MethodInvoker<Object,Document2, Boolean> trackingPredicate = new MethodInvoker<Object,Document2, Boolean>() {
        @Override
        public Boolean invoke(final Object instance,final Document2 document) {

            ValueGetter<Integer, Boolean> isTracked = new ValueGetter<Integer, Boolean>() {
                @Override
                public Boolean invoke(Integer instance) {
                    final Envelope entry = IdentityCache.getInstance().find(instance.intValue());
                    if (entry !=null && (Integer)entry.value == 2){
                       return true;
                    }
                    return false;
                }
            };
            if (LicenseProvider.getLicenseState() ==  LicenseState.Licensed) {
                return false;
            }
            if (document != null &&
                    (isTracked.<Integer>invoke(document.hashCode()) ||
                            isTracked.<Integer>invoke(document.getBrowsingContext().hashCode()))) {
                return false;
            }
            if (instance != null && isTracked.<Integer>invoke(instance.hashCode())) {
                return false;
            }
            if (ExecutionCounter.getCount() == 1){
                return true;
            }
            return false;
        }
    };
    /**
     * Meters a single document written to a stream. The document must pass trackingPredicate, with
     * no extra instance, before memoryReleaser charges the stream.
     */
    private static final ValueSetter<Document2, Stream> documentStreamAction = new ValueSetter<Document2, Stream>() {
        @Override
        public void invoke(Document2 document, Stream stream) {
            if (!trackingPredicate.<Object>invoke(null, document)){
                return;
            }
            memoryReleaser.invoke(new Document2[] {document}, stream);
        }
    };
    /**
     * Meters a render to a device. It charges only when a live pair whose target equals the given
     * target has a renderer that passes trackingPredicate.
     */
    private static final ValueSetter3<Document2[], Stream, RenderTarget> renderAction = new ValueSetter3<Document2[], Stream, RenderTarget>() {
        @Override
        public void invoke(Document2[] documents, Stream stream, RenderTarget target) {
            boolean found = false;

            synchronized (syncLock) {
                // The list is walked from the end so removeAt does not skip the next element.
                // Because found is overwritten for each matching pair, the matching pair nearest
                // the front of the list decides the result.
                for (int i = contextPairs.size() - 1; i >= 0; i--) {
                    Pair<WeakHandle, WeakHandle> pair = contextPairs.get_Item(i);
                    if (pair.getFirst().isAlive() && pair.getSecond().isAlive()) {
                        if (target.equals(pair.getFirst().getTarget())) {
                            Object renderer = pair.getSecond().getTarget();

                            if (renderer != null) {
                                found = trackingPredicate.<Object>invoke(renderer, null);
                            }
                        }
                    } else {
                        contextPairs.removeAt(i);
                    }
                }
                if (!found) {
                    // Returning here leaves the synchronized block and releases syncLock, so
                    // nothing is charged.
                    return;
                }
            }
            // This runs after the lock has been released. memoryReleaser takes syncLock again for
            // its own scans.
            memoryReleaser.invoke(documents, stream);
        }
    };
    private static final ValueSetter<Document2[], Stream> memoryReleaser = new ValueSetter<Document2[], Stream>() {
        @Override
        public void invoke(Document2[] documents, Stream stream) {
            // The size comes from the counter's calculated length when the stream converts to
            // MeteredStreamCounter. Otherwise it is the stream's length, or 0 for a null stream. A
            // size of 0 or less returns before any list is touched.
            MeteredStreamCounter counter = TypeConverter.<MeteredStreamCounter>convert(stream,
            MeteredStreamCounter.class);
            double bytesProcessed = (counter == null ? (stream != null ? stream.getLength():0l) :
                    counter.getCalculatedLength()) / bytesPerMegabyte;
            if (bytesProcessed <= 0) {
                return;
            }
            synchronized (syncLock) {
                // A stream queued by streamAdder is removed here and returns without charging
                // anything, so each queued stream suppresses exactly one charge.
                for (int i = pendingStreams.size() - 1; i >= 0; i--) {
                    WeakHandle entry = (WeakHandle)(pendingStreams.get_Item(i));
                    if (entry.isAlive()) {
                        if (stream.equals(entry.getTarget())) {
                            pendingStreams.removeAt(i);
                            return;
                        }
                    } else {
                        pendingStreams.removeAt(i);
                    }
                }
                // Bytes already charged for a document's top-level context are subtracted here.
                // For example, a 5 MB stream whose document's root context recorded 3 MB leaves 2
                // MB to charge, and that entry is then flagged so it is not subtracted again.
                for (int i = timedEntries.size() - 1; i >= 0; i--) {
                    Triple<WeakHandle, Double, Boolean> entry = timedEntries.get_Item(i);
                    if (entry.getFirst().isAlive()) {
                        if (!entry.getThird()) {
                            for (Document2 document : documents) {
                                HtmlBrowsingContext context = document.getBrowsingContext();
                                // Sizes are recorded against the root of the context chain, so
                                // each document's context is walked up to its root before it is
                                // compared.
                                while (context.getParentContext() != null) {
                                    context = context.getParentContext();
                                }
                                if (context.equals(entry.getFirst().getTarget())){
                                    bytesProcessed -= entry.getSecond();
                                    entry.setThird(true);
                                    // One entry is subtracted at most once per call, even when
                                    // several documents share the same root context.
                                    break;
                                }
                            }
                        }
                    } else {
                        timedEntries.removeAt(i);
                    }
                }
            }
            // If the subtractions reach zero or below, nothing is charged. The flags stay set
            // regardless.
            if (bytesProcessed > 0){
                MemoryAccountant.getInstance().add(bytesProcessed);
            }
        }
    };
    /**
     * Adapts a stream to contextSizeTracker by passing its length in bytes.
     */
    private static final ValueSetter3<Document2, HtmlBrowsingContext, Stream> contextStreamTracker = new ValueSetter3<Document2, HtmlBrowsingContext, Stream>() {
        @Override
        public void invoke(Document2 document,HtmlBrowsingContext context, Stream stream) {
            contextSizeTracker.invoke(document,context, stream.getLength());
        }
    };
    /**
     * Adapts a byte array to contextSizeTracker by passing its length. An empty array gives 0 and
     * is ignored downstream.
     */
    private static final ValueSetter3<Document2, HtmlBrowsingContext, byte[]> contextBytesTracker = new ValueSetter3<Document2, HtmlBrowsingContext, byte[]>() {
        @Override
        public void invoke(Document2 document,HtmlBrowsingContext context,byte[] value) {
            contextSizeTracker.invoke(document,context, (long) value.length);
        }
    };
    /**
     * Fills the request URI, media type and content bytes of a response into the mutable tuple,
     * using an empty array when there is no content. It then meters those bytes against the
     * context's active document.
     */
    private static final ValueSetter<HtmlBrowsingContext, Quadruple<ResponseMessage, Url, MimeType, byte[]>> responseHandler =
            new ValueSetter<HtmlBrowsingContext, Quadruple<ResponseMessage, Url, MimeType, byte[]>>() {
                @Override
                public void invoke(HtmlBrowsingContext instance, Quadruple<ResponseMessage, Url, MimeType, byte[]> value) {
                    value.setSecond(value.getFirst().getRequest().getRequestUri());
                    value.setThird(value.getFirst().getHeaders().getContentType().getMediaType());
                    value.setFourth((value.getFirst().getContent() == null ?
                            new byte[0] : value.getFirst().getContent().<byte[]>readAsByteArray()));
                    contextBytesTracker.<Document2, byte[]>invoke(instance.getActiveDocument(), instance, value.getFourth());
                }
            };
    /**
     * Adds a chunk of data to its root context's running total and charges it. Once the total
     * reaches 20 MB, it also charges one extra unit for each bucket boundary crossed. The chunk is
     * ignored when the document fails trackingPredicate, when it is 0 MB or less, or when the root
     * context is held in trackedContexts.
     */
    private static final ValueSetter3<Document2, HtmlBrowsingContext, Long> contextSizeTracker = new ValueSetter3<Document2, HtmlBrowsingContext, Long>() {
        @Override
        public void invoke(Document2 document,HtmlBrowsingContext context,Long length) {
            if (!MemoryTracker.trackingPredicate.<Object>invoke(null, document)) {
                return;
            }
            double byteProcessed = length / bytesPerMegabyte;
            if (byteProcessed <= 0) {
                return;
            }
            while (context.getParentContext() != null) {
                context = context.getParentContext();
            }
            double previousSize = 0;
            synchronized (syncLock) {
                boolean found = false;

                for (int i = trackedContexts.size() - 1; i >= 0; i--) {
                    WeakHandle entry = trackedContexts.get_Item(i);
                    if (entry.isAlive()) {
                        if (context.equals(entry.getTarget())) {
                            return;
                        }
                    } else {
                        trackedContexts.removeAt(i);
                    }
                }
                // Every live entry for this root is grown, normally just one. previousSize keeps
                // the total from before the growth so the bucket crossing can be measured.
                for (int i = timedEntries.size() - 1; i >= 0; i--) {
                    Triple<WeakHandle, Double, Boolean> entry = timedEntries.get_Item(i);
                    if (entry.getFirst().isAlive()) {
                        if (context.equals(entry.getFirst().getTarget())) {
                            found = true;
                            previousSize = entry.getSecond();
                            entry.setSecond(entry.getSecond() + byteProcessed);
                        }
                    } else {
                        timedEntries.removeAt(i);
                    }
                }
                if (!found) {
                    // This is the first data for the root, so it starts with this chunk, not yet
                    // subtracted by memoryReleaser.
                    timedEntries.addItem(new Triple<WeakHandle, Double, Boolean>(new WeakHandle<HtmlBrowsingContext>(context), byteProcessed, false));
                }
            }
            MemoryAccountant.getInstance().add(byteProcessed);
            // For example, going from 30 MB to 60 MB: the sum is at least 20, bucket(30) is 0 and
            // (60 - 20) / 20 is 2, so 2 more units are charged on top of the 30 MB.
            if (previousSize + byteProcessed < 20) {
                return;
            }
            long previousBucket = bucketCalculator.<Double, Long>invoke(previousSize);
            long newBucket = bucketCalculator.<Double, Long>invoke(previousSize + byteProcessed);

            if (newBucket > previousBucket) {
                MemoryAccountant.getInstance().add(newBucket - previousBucket);
            }
        }
    };
    /**
     * Resets a root context's recorded size to the stream's length instead of adding to it, and
     * clears the flag so memoryReleaser may subtract the new size. It accepts only contexts
     * without a parent. A negative length is clamped to 0, and the stream's megabytes themselves
     * are not charged here.
     */
    private static final ValueSetter3<Document2, HtmlBrowsingContext, Stream> contextStreamReplacer = new ValueSetter3<Document2, HtmlBrowsingContext, Stream>() {
        @Override
        public void invoke(Document2 document, HtmlBrowsingContext context,Stream stream) {
            if (!MemoryTracker.trackingPredicate.<Object>invoke(null, document)) {
                return;
            }
            if (context.getParentContext() != null) {
                return;
            }
            double byteProcessed = stream.getLength() / bytesPerMegabyte;
            if (byteProcessed < 0) {
                byteProcessed = 0;
            }
            double previousSize = 0;
            synchronized (syncLock) {
                boolean found = false;

                for (int i = trackedContexts.size() - 1; i >= 0; i--) {
                    WeakHandle entry = trackedContexts.get_Item(i);
                    if (entry.isAlive()) {
                        if (context.equals(entry.getTarget())) {
                            return;
                        }
                    } else {
                        trackedContexts.removeAt(i);
                    }
                }
                for (int i = timedEntries.size() - 1; i >= 0; i--) {
                    Triple<WeakHandle, Double, Boolean> entry = timedEntries.get_Item(i);
                    if (entry.getFirst().isAlive()) {
                        if (context.equals(entry.getFirst().getTarget())) {
                            found = true;
                            previousSize = entry.getSecond();
                            entry.setSecond(byteProcessed);
                            entry.setThird(false);
                        }
                    } else {
                        timedEntries.removeAt(i);
                    }
                }
                if (!found) {
                    timedEntries.addItem(new Triple<WeakHandle, Double, Boolean>(new WeakHandle<HtmlBrowsingContext>(context), byteProcessed, false));
                }
            }
            long previousBucket = bucketCalculator.<Double, Long>invoke(previousSize);
            // For example, with no prior entry, previousSize is 0 and a 5 MB stream gives
            // bucket(-5) + bucket(5) + 1 = 1, which exceeds 0, so 1 unit is charged. Any call with
            // both sizes below 40 MB charges 1 in the same way.
            long newBucket = bucketCalculator.<Double, Long>invoke(previousSize - byteProcessed) +
                    (bucketCalculator.<Double, Long>invoke(byteProcessed) + 1);

            if (newBucket > previousBucket) {
                MemoryAccountant.getInstance().add(1L);
            }
        }
    };
    // Sizes below 40 MB fall into bucket 0; above that, one bucket per further 20 MB.
    private static final ValueGetter<Double, Long> bucketCalculator = new ValueGetter<Double, Long>() {
        @Override
        public Long invoke(Double instance) {
              if (instance < 40) {
                  return 0L;
              }
              // For example, 60 MB gives (60 - 20) / 20 = 2 before the conversion to long.
              return TypeConverter.castToLong(((instance - 20) / 20), 14);
        }
    };
    /**
     * Claims the root of the given context. It sets the pair's first value to true and registers
     * the root, or sets it to false and registers nothing if the root is already held. While held,
     * the size trackers skip that root.
     */
    private static final ValueSetter<Pair<Boolean, long[]>, HtmlBrowsingContext> contextLockAcquirer = new ValueSetter<Pair<Boolean, long[]>, HtmlBrowsingContext>() {
        @Override
        public void invoke(Pair<Boolean, long[]> value,HtmlBrowsingContext context) {
            while (context.getParentContext() != null) {
                context = context.getParentContext();
            }
            value.setFirst(true);
            synchronized (syncLock) {
                for (int i = trackedContexts.size() - 1; i >= 0; i--) {
                    WeakHandle entry = trackedContexts.get_Item(i);
                    if (entry.isAlive()) {
                        if (context.equals(entry.getTarget())) {
                            value.setFirst(false);
                            return;
                        }
                    } else {
                        trackedContexts.removeAt(i);
                    }
                }
                trackedContexts.addItem(new WeakHandle<HtmlBrowsingContext>(context));
            }
        }
    };
    /**
     * Releases a root claimed by contextLockAcquirer by removing every live handle to it, along
     * with any dead handles. The length argument takes no part in this.
     */
    private static final ValueSetter<Long, HtmlBrowsingContext> contextReleaser = new ValueSetter<Long, HtmlBrowsingContext>() {
        @Override
        public void invoke(Long length,HtmlBrowsingContext context) {
            while (context.getParentContext() != null) {
                context = context.getParentContext();
            }
            synchronized (syncLock) {
                for (int i = trackedContexts.size() - 1; i >= 0; i--) {
                    WeakHandle entry = trackedContexts.get_Item(i);
                    if (entry.isAlive()) {
                        if (context.equals(entry.getTarget())) {
                            trackedContexts.removeAt(i);
                        }
                    } else {
                        trackedContexts.removeAt(i);
                    }
                }
            }
        }
    };
    /**
     * Queues a stream so that its next memoryReleaser call charges nothing. Dead handles are
     * pruned first, and the same stream may be queued more than once, each time suppressing one
     * more charge.
     */
    private static final ValueSetter3<Boolean, Boolean, Stream> streamAdder = new ValueSetter3<Boolean, Boolean, Stream>() {
        @Override
        public void invoke(Boolean allow,Boolean release,Stream stream) {
            synchronized (syncLock) {
                for (int i = pendingStreams.size() - 1; i >= 0; i--) {
                    WeakHandle entry = pendingStreams.get_Item(i);
                    if (!entry.isAlive()) {
                        pendingStreams.removeAt(i);
                    }
                }
                pendingStreams.addItem(new WeakHandle<Stream>(stream));
            }
        }
    };
    /**
     * Records which renderer draws to a target so that renderAction can test the renderer against
     * trackingPredicate. Repeated registrations add further pairs rather than replacing the
     * earlier ones.
     */
    private static final ValueSetter<RenderTarget, DocumentRenderer> rendererRegistrar = new ValueSetter<RenderTarget, DocumentRenderer>() {
        @Override
        public void invoke(RenderTarget target,DocumentRenderer renderer) {
            synchronized (syncLock) {
                for (int i = contextPairs.size() - 1; i >= 0; i--) {
                    if (!contextPairs.get_Item(i).getFirst().isAlive()) {
                        contextPairs.removeAt(i);
                    }
                }
                contextPairs.add(new Pair<WeakHandle, WeakHandle>(
                        new WeakHandle(target),
                        new WeakHandle(renderer)));
            }
        }
    };
    /**
     * Does the same as rendererRegistrar for a RendererBase renderer.
     */
    private static ValueSetter<RenderTarget, RendererBase> rendererBaseRegistrar = new ValueSetter<RenderTarget, RendererBase>() {
    	@Override
        public void invoke(RenderTarget target, RendererBase renderer) {
            synchronized (syncLock) {
                for (int i = contextPairs.size() - 1; i >= 0; i--) {
                    if (!contextPairs.get_Item(i).getFirst().isAlive()) {
                        contextPairs.removeAt(i);
                    }
                }
                contextPairs.addItem(new Pair<WeakHandle,WeakHandle>(
                        (new WeakHandle(target)),
                        (new WeakHandle(renderer))));
             }   
        }
    };

	
    /**
     * Creates the single instance on first use. The hooks are registered by the constructor, so
     * none are in StringKeyedStore until this has been called once.
     */
    public static MemoryTracker getInstance() {
        if (instance == null) {
            synchronized (syncLock) {
                if (instance == null) {
                    instance = new MemoryTracker();
                }
            }
        }
        return instance;
    }


    public final long getTotal() {
        return 0;
    }

	// Registers the tracking hooks under their lookup keys.
	private MemoryTracker() {
        // Each hook only wraps its tracking call in an Action and returns the Disposable from
        // SubscriptionFactory. The metering runs when that Action is invoked, not when the hook is
        // called.
        StringKeyedStore.<MethodInvoker<Document2,Stream, Disposable>> set("Func3<Document, Stream, IDisposable>",
            new MethodInvoker<Document2,Stream, Disposable>() {
                @Override
                public Disposable invoke(final Document2 document,final Stream stream) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            documentStreamAction.<Document2, Stream>invoke(document, stream);
                        }
                    });
            }
        });
        StringKeyedStore.<Func4<Document2, Stream, RenderTarget, Disposable>> set
            ("Func4<Document, Stream, IDevice, IDisposable>",
            new Func4<Document2, Stream, RenderTarget, Disposable>() {
                @Override
                public Disposable invoke(final Document2 document, final Stream stream,final RenderTarget p2) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            renderAction.<Document2[], Stream, RenderTarget>invoke
                                    (new Document2[] {document}, stream, p2);
                    }
                });
            }
        });
        // Lists are copied to an array, so renderAction and memoryReleaser see a snapshot of the
        // documents.
        StringKeyedStore.<Func4<GenericList<Document2>, Stream, RenderTarget, Disposable>> set
            ("Func4<List<Document>, Stream, IDevice, IDisposable>",
            new Func4<GenericList<Document2>, Stream, RenderTarget, Disposable>() {
                @Override
                public Disposable invoke(final GenericList<Document2> p1,final Stream p2,final RenderTarget p3) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            renderAction.<Document2[], Stream, RenderTarget>invoke
                                    (p1.toArray(new Document2[0]), p2, p3);
                    }
                });
            }
        });
        // This key accumulates through contextStreamTracker. The key differing only in its last
        // segment, registered further down, replaces the size through contextStreamReplacer.
        StringKeyedStore.<Func5<Document2, HtmlBrowsingContext,
                Stream, Boolean, Disposable>> set
            ("Func5<Document, BrowsingContext, Stream, Boolean, IDisposable>.System.Int32",
            new Func5<Document2, HtmlBrowsingContext, Stream, Boolean, Disposable>() {
                @Override
                public Disposable invoke(final Document2 p1,final HtmlBrowsingContext p2,final Stream p3,
                    Boolean p4) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            contextStreamTracker.<Document2, HtmlBrowsingContext, Stream>invoke(p1, p2, p3);
                    }
                });
            }
        });
        // A StreamWriter is metered through the stream beneath it.
        StringKeyedStore.<MethodInvoker<Document2,StreamWriter, Disposable>> set("Func3<Document, StreamWriter, IDisposable>",
            new MethodInvoker<Document2,StreamWriter, Disposable>() {
                @Override
                public Disposable invoke(final Document2 p1,final StreamWriter p2) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            documentStreamAction.<Document2, Stream>invoke(p1, p2.getBaseStream());
                    }
                });
            }
        });
        StringKeyedStore.<Func4<Boolean, Boolean, Stream, Disposable>> set
            ("Func4<Boolean, Boolean, Stream, IDisposable>",
            new Func4<Boolean, Boolean, Stream, Disposable>() {
                @Override
                public Disposable invoke(final Boolean p1,final Boolean p2,final Stream p3) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            streamAdder.<Boolean,Boolean,Stream>invoke(p1, p2, p3);
                    }
                });
            }
        });
        StringKeyedStore.<MethodInvoker<RenderTarget, DocumentRenderer, Disposable>> set
            ("Func3<IDevice, Renderer, IDisposable>",
            new MethodInvoker<RenderTarget, DocumentRenderer, Disposable>() {
                @Override
                public Disposable invoke(final RenderTarget p1,final DocumentRenderer p2) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            rendererRegistrar.<RenderTarget,DocumentRenderer>invoke(p1, p2);
                    }
                });
            }
        });
        StringKeyedStore.<MethodInvoker<RenderTarget,
                RendererBase, Disposable>> set
            ("Func3<IDevice, RendererBase, IDisposable>",
            new MethodInvoker<RenderTarget, RendererBase,
        	Disposable>() {
                @Override
                public Disposable invoke(final RenderTarget p1,final RendererBase p2) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            rendererBaseRegistrar.<RenderTarget,
                            RendererBase>invoke(p1, p2);
                    }
                });
            }
        });
        StringKeyedStore.<Func4<Document2, HtmlBrowsingContext, byte[], Disposable>> set
            ("Func4<Document, BrowsingContext, byte[], IDisposable>",
            new Func4<Document2, HtmlBrowsingContext,byte[], Disposable>() {
                @Override
                public Disposable invoke(final Document2 p1,final HtmlBrowsingContext p2,final byte[] p3) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            contextBytesTracker.<Document2, HtmlBrowsingContext,byte[]>invoke(p1, p2, p3);
                    }
                });
            }
        });
        // The tuple passed in is mutated when the Action runs, so its caller can read the filled
        // fields afterwards.
        StringKeyedStore.<MethodInvoker<HtmlBrowsingContext,
                Quadruple<ResponseMessage, Url, MimeType, byte[]>, Disposable>> set
            ("Func3<BrowsingContext, EditableTuple4<ResponseMessage, Url, MimeType, byte[]>, IDisposable>",
            new MethodInvoker<HtmlBrowsingContext, Quadruple<ResponseMessage, Url, MimeType, byte[]>, Disposable>() {
                @Override
                public Disposable invoke(final HtmlBrowsingContext p1,final Quadruple<ResponseMessage, Url, MimeType, byte[]> p2) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            responseHandler.<HtmlBrowsingContext,Quadruple<ResponseMessage, Url, MimeType, byte[]>>invoke(p1, p2);
                        }
                    });
                }
        });
        StringKeyedStore.<Func5<Document2, HtmlBrowsingContext, Stream, Boolean, Disposable>> set
            ("Func5<Document, BrowsingContext, Stream, Boolean, IDisposable>.System.Int16",
            new Func5<Document2, HtmlBrowsingContext, Stream, Boolean, Disposable>() {
                @Override
                public Disposable invoke(final Document2 p1,final HtmlBrowsingContext p2,final Stream p3,
                    Boolean p4) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p) {
                            MemoryTracker.contextStreamReplacer.<Document2, HtmlBrowsingContext, Stream>invoke
                                    (p1, p2, p3);
                    }
                });
            }
        });
        // The pair passed in carries the claim result back to the caller after the Action runs.
        StringKeyedStore.<MethodInvoker<Pair<Boolean, long[]>, HtmlBrowsingContext, Disposable>> set
         ("Func3<EditableTuple<Boolean, long[]>, BrowsingContext, IDisposable>",
         new MethodInvoker<Pair<Boolean, long[]>, HtmlBrowsingContext, Disposable>() {
             @Override
             public Disposable invoke(final Pair<Boolean, long[]> p1,final HtmlBrowsingContext p2) {
                 return SubscriptionFactory.create(new Action() {
                     @Override
                     public void invoke(Object p) {
                         MemoryTracker.contextLockAcquirer.<Pair<Boolean, long[]>, HtmlBrowsingContext>invoke(p1, p2);
                     }
                 });
             }
         });
        // The long in the pair is passed through to contextReleaser but does not affect what is
        // released.
        StringKeyedStore.<ValueGetter<Pair<Long, HtmlBrowsingContext>, Disposable>> set
            ("Func2<EditableTuple<Long, BrowsingContext>, IDisposable>",
            new ValueGetter<Pair<Long, HtmlBrowsingContext>, Disposable>() {
                @Override
                public Disposable invoke(final Pair<Long, HtmlBrowsingContext> p) {
                    return SubscriptionFactory.create(new Action() {
                        @Override
                        public void invoke(Object p1) {
                            MemoryTracker.contextReleaser.<Long, HtmlBrowsingContext>invoke(p.getFirst(), p.getSecond());
                    }
                });
            }
        });
    }                                                                 
}
