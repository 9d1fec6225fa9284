/*
 * Finds and decodes barcodes in an image by running several detection passes and merging what they
 * return. The main overload of a builds the decoder list, may seed results from ffe.a, then runs
 * pass tasks (tt always; ee_2, yy and rr when their flags are set) through the ff.oo runner. It
 * pools each task's g list and filters the pool twice. Every pass detects blobs and sends them
 * through the blob overload of a, which groups candidates by decode type and hands them to the ww
 * collector. ctx.f.a(true) is called between steps, and a true result from ctx.f.a(false) ends a
 * collector chunk early.
 */
package com.belvovio.signature.internal.c.a.b.internal.qq;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.arrayutil.ggt;

import java.util.ArrayList;
import java.util.List;

/**
 * Main barcode decoder engine.
 */
class ee {
    /**
     * Turns on flags.a so the ffe.a pre-pass can run, and uses a fresh yyq for options.
     */
    public static List<llq> a(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type, zzd context) {
        ttq flags = new ttq();
        flags.a = true;
        return a(image, type, flags, context, new yyq());
    }

    public static List<llq> a(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type,
                              ttq flags, zzd ctx, yyq opts) {
        List<llq> results = new ArrayList<llq>();
        List<wwq> decoders = wwq.a(type, ctx, opts);
        // With no decoder for the requested type, nothing is run and the result is an empty list.
        if (decoders.size() <= 0) {
            return results;
        }
        // The ffe.a result replaces the empty list only when flags.a is set and image.f is below
        // 2000; otherwise pooling starts from an empty list.
        if (flags.a && image.f < 2000) {
            ctx.f.a(true);
            results = ffe.a(image, type, ctx);
        }
        ctx.f.a(true);
        List<uu> tasks = new ArrayList<uu>();
        // The base pass is always added; yy and rr share pass index 2, so their results carry the
        // same tag in l.
        tasks.add(new tt(image, type, ctx, opts, flags, 0));
        if (flags.b) {
            tasks.add(new ee_2(image, type, ctx, opts, flags, 1));
        }
        if (flags.d) {
            tasks.add(new yy(image, type, ctx, opts, flags, 2));
        }
        if (flags.c) {
            tasks.add(new rr(image, type, ctx, opts, flags, 2));
        }
        com.belvovio.signature.internal.c.a.b.internal.ff.oo.a.b(tasks.toArray(new uu[0]));
        // Each task's g list is read only after the runner call above has returned.
        for (int i = 0; i < tasks.size(); i ++) {
            results.addAll(tasks.get(i).g);
        }
        ctx.f.a(true);
        // Two filtering steps from the package-level ww class: the first also takes the type,
        // image and context, the second takes only the list.
        List<llq> candidates = com.belvovio.signature.internal.c.a.b.internal.qq.ww.a(results, type, image, ctx);
        ctx.f.a(true);
        candidates = com.belvovio.signature.internal.c.a.b.internal.qq.ww.a(candidates);
        ctx.f.a(true);
        return candidates;
    }

    /**
     * Searches the whole image with fixed options (a, b and h off, d set to 1), over the rectangle
     * from (0,0) spanning image.e by image.f.
     */
    public static List<llq> b(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type, zzd ctx) {
        ctx.f.a(true);
        yyq opts = new yyq();
        opts.b = false;
        opts.d = 1;
        opts.a = false;
        opts.h = false;
        List<wwq> decoders = wwq.a(type, ctx, opts);
        if (decoders.size() <= 0) {
            return new ArrayList<llq>();
        }
        ctx.f.a(true);
        List<bb> groups = dd.a(image, new com.belvovio.signature.internal.c.a.b.internal.uut.ccd(0, 0, image.e, image.f), decoders, opts, ctx.f);
        ctx.f.a(true);
        // The dd.a groups go straight to decoding, without the yy.a filter that the blob overload
        // applies.
        return a(groups, decoders, image, type, ctx, opts);
    }

    public static List<llq> a(List<com.belvovio.signature.internal.c.a.b.internal.ww.ll> blobs,
                              com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type,
                              zzd ctx, yyq opts) {
        List<wwq> decoders = wwq.a(type, ctx, opts);
        if (decoders.size() <= 0) {
            return new ArrayList<llq>();
        }
        ctx.f.a(true);
        // pp.a turns blobs into candidates, which qq.yy.a then filters with the thresholds 0.96
        // and 0.9 before decoding.
        List<bb> cands = pp.a(blobs, image, decoders, opts, ctx.f);
        ctx.f.a(true);
        cands = com.belvovio.signature.internal.c.a.b.internal.qq.yy.a(cands, 0.96F, 0.9F);
        ctx.f.a(true);
        return a(cands, decoders, image, type, ctx, opts);
    }

    protected static List<llq> a(List<bb> cands, List<wwq> decoders,
                                 com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type,
                                 zzd ctx, yyq opts) {
        List<llq> results = new ArrayList<llq>();
        ctx.f.a(true);
        // cc.b splits the candidates into lists; the decode type of each list is read from its
        // first element.
        List<List<bb>> byType = cc.b(cands);
        com.belvovio.signature.internal.c.a.b.internal.qqt.ww<SingleDecodeType, wwq> index =
                new com.belvovio.signature.internal.c.a.b.internal.qqt.ww<SingleDecodeType, wwq>();
        // Maps each decoder's g() type to the decoder so that each group can find its decoder.
        for (int i = 0; i < decoders.size(); i ++) {
            index.e(decoders.get(i).g(), decoders.get(i));
        }
        List<qq> pairs = new ArrayList<qq>();
        ctx.f.a(true);
        for (int i = 0; i < byType.size(); i ++) {
            List<bb> item = byType.get(i);
            SingleDecodeType t = item.get(0).a;
            // One-element array used as the out parameter of index.a; ok reports whether the type
            // was found.
            wwq[] holder = { null };
            boolean ok = index.a(t, holder);
            wwq d = holder[0];
            // Groups whose type has no decoder are dropped; a kept group is paired with d.b()
            // rather than with the decoder itself.
            if (ok) {
                pairs.add(new qq(d.b(), item));
            }
        }
        ctx.f.a(true);
        ww collector = new ww(pairs, image, type, ctx, opts);
        results = collector.b();
        ctx.f.a(true);
        return results;
    }

    /**
     * Runs the decode pairs in parallel chunks and collects their results into f.
     */
    protected static class ww implements com.belvovio.signature.internal.c.a.b.internal.ff.ee {
        protected List<qq> a;
        protected com.belvovio.signature.internal.c.a.b.internal.bbq.tt b;
        protected BaseDecodeType c;
        protected zzd d;
        protected yyq e;

        public List<llq> f = new ArrayList<llq>();

        public ww(List<qq> candidates, com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type,
                  zzd context, yyq params) {
            this.a = candidates;
            this.b = image;
            this.c = type;
            this.d = context;
            this.e = params;
        }

        protected int a() {
            return ggt.b(a.size(), 1);
        }

        public List<llq> b() {
            d.f.a(true);
            // f is replaced on every call, so calling b again does not keep results from an
            // earlier run.
            f = new ArrayList<llq>();
            // With no pairs, no workers are started.
            if (this.a.size() <= 0) {
                return f;
            }
            int count = a();
            com.belvovio.signature.internal.c.a.b.internal.ff.oo.a.a(count, this);
            d.f.a(true);
            return f;
        }

        @Override
        public void a(com.belvovio.signature.internal.c.a.b.internal.ff.uu workChunk) {
            List<llq> found = new ArrayList<llq>();
            // Strided split: a chunk with start b and step c takes the indices b, b+c and so on;
            // with b=1 and c=3 over 7 pairs it takes indices 1 and 4.
            for (int i = workChunk.b; i < a.size(); i += workChunk.c) {
                // When the check reports true, the chunk returns without adding the results it has
                // found so far.
                if (d.f.a(false)) {
                    return;
                }
                qq candidate = a.get(i);
                List<llq> items = candidate.a.a(candidate.b, this.b, c, d, e);
                found.addAll(items);
            }
            // Results are built locally and merged once under the lock on workChunk.a, because f
            // is shared by all chunks.
            synchronized (workChunk.a) {
                f.addAll(found);
            }
        }
    }

    /**
     * Holds a decoder's b() result together with the candidate group it decodes.
     */
    protected static class qq {
        public wwq a;
        public List<bb> b;

        public qq(wwq pattern, List<bb> entries) {
            this.a = pattern;
            this.b = entries;
        }
    }

    protected static class yy extends uu {
        public yy(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type, zzd context, yyq params,
                  ttq options, int passIndex) {
            super(image, type, context, params, options, passIndex);
        }

        @Override
        public void a(com.belvovio.signature.internal.c.a.b.internal.ff.ii state) {
            // d is this task's own copy of the options, made in the uu constructor, so setting h
            // does not affect the other passes.
            this.d.h = false;
            c.f.a(true);
            float k = com.belvovio.signature.internal.c.a.b.internal.hh.tt.d(this.a);
            // Skips the pass when the hh.tt.d score of the image is below 0.6.
            if (k < 0.6F) {
                return;
            }
            c.f.a(true);
            com.belvovio.signature.internal.c.a.b.internal.bbq.tt temp = com.belvovio.signature.internal.c.a.b.internal.rr.ee.d(this.a);
            c.f.a(true);
            int numArr[] = new int[] {0};
            com.belvovio.signature.internal.c.a.b.internal.bbq.tt numArray =
                    com.belvovio.signature.internal.c.a.b.internal.nnq.ee.a(temp, numArr, c.f);
            int n = numArr[0];
            c.f.a(true);
            com.belvovio.signature.internal.c.a.b.internal.ssq.ww detector =
                    new com.belvovio.signature.internal.c.a.b.internal.ssq.ww(numArray, d.a(), c.f);
            List<com.belvovio.signature.internal.c.a.b.internal.ww.ll> blobs = detector.a();
            c.f.a(true);
            // Decoding runs against the transformed image numArray, not the original input.
            List<llq> found = ee.a(blobs, numArray, b, c, d);
            a(found, this.f);
            c.f.a(true);
            synchronized (state.a) {
                g.addAll(found);
            }
        }
    }

    protected static class rr extends uu {
        public rr(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type, zzd context, yyq params,
                  ttq options, int passIndex) {
            super(image, type, context, params, options, passIndex);
        }

        protected static com.belvovio.signature.internal.c.a.b.internal.bbq.tt a(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image) {
            // Builds a new image from the input and rewrites the new image's pixels as 255 minus
            // nnz.tt.e(pixel, 6).
            com.belvovio.signature.internal.c.a.b.internal.bbq.tt temp = new com.belvovio.signature.internal.c.a.b.internal.bbq.tt(image);
            byte[] pixels = temp.d;
            for (int i = 0; i < pixels.length; i ++) {
                pixels[i] = (byte) (255 - com.belvovio.signature.internal.c.a.b.internal.nnz.tt.e(pixels[i], 6));
            }
            return temp;
        }

        @Override
        public void a(com.belvovio.signature.internal.c.a.b.internal.ff.ii state) {
            this.d.h = false;
            c.f.a(true);
            com.belvovio.signature.internal.c.a.b.internal.bbq.tt temp = rr.a(this.a);
            c.f.a(true);
            com.belvovio.signature.internal.c.a.b.internal.ssq.ww detector =
                    new com.belvovio.signature.internal.c.a.b.internal.ssq.ww(temp, d.a(), c.f);
            List<com.belvovio.signature.internal.c.a.b.internal.ww.ll> blobs = detector.a();
            c.f.a(true);
            List<llq> found = ee.a(blobs, temp, b, c, d);
            a(found, this.f);
            c.f.a(true);
            synchronized (state.a) {
                g.addAll(found);
            }
        }
    }

    protected static class ee_2 extends uu {
        public ee_2(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type, zzd context, yyq params,
                    ttq options, int passIndex) {
            super(image, type, context, params, options, passIndex);
        }

        @Override
        public void a(com.belvovio.signature.internal.c.a.b.internal.ff.ii state) {
            c.f.a(true);
            this.d.h = false;
            // The pass does work only when either dimension is above 800; otherwise found stays
            // empty but is still tagged and pooled.
            int MaxImageSize = 8 * 100;
            List<llq> found = new ArrayList<llq>();
            if (MaxImageSize < this.a.e || MaxImageSize < this.a.f) {
                int scale = 3;
                // The image is shrunk by a factor of 3, and d.g records the ratio as 1/3.
                d.g = 1.0F / scale;
                // For a 2400 by 1200 image, ggt.b receives 800 and 400 before nnz.tt.e(…, 14)
                // adjusts each one.
                int w2 = com.belvovio.signature.internal.c.a.b.internal.nnz.tt.e(ggt.b((double) this.a.e / scale), 14);
                int h2 = com.belvovio.signature.internal.c.a.b.internal.nnz.tt.e(ggt.b((double) this.a.f / scale), 14);
                com.belvovio.signature.internal.c.a.b.internal.bbq.tt temp = com.belvovio.signature.internal.c.a.b.internal.rr.yyd.b(this.a,
                        new com.belvovio.signature.internal.c.a.b.internal.uut.uuq(w2, h2));
                c.f.a(true);
                com.belvovio.signature.internal.c.a.b.internal.ssq.ww detector =
                        new com.belvovio.signature.internal.c.a.b.internal.ssq.ww(temp, d.a(), c.f);
                List<com.belvovio.signature.internal.c.a.b.internal.ww.ll> blobs = detector.a();
                c.f.a(true);
                found = ee.a(blobs, temp, b, c, d);
                // xxd.a is given the same scale of 3 that shrank the image, before the 5.0 filter
                // is applied to the found results.
                xxd.a(found, scale);
                c.f.a(true);
                found = com.belvovio.signature.internal.c.a.b.internal.qq.ww.a(found, 5.0F, c.f);
            }
            a(found, this.f);
            c.f.a(true);
            synchronized (state.a) {
                g.addAll(found);
            }
        }
    }

    protected static class tt extends uu {
        public tt(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type, zzd context, yyq params,
                  ttq options, int passIndex) {
            super(image, type, context, params, options, passIndex);
        }

        /**
         * Base pass: detects blobs directly on the input image with no transform.
         */
        @Override
        public void a(com.belvovio.signature.internal.c.a.b.internal.ff.ii state) {
            c.f.a(true);
            com.belvovio.signature.internal.c.a.b.internal.ssq.ww detector =
                    new com.belvovio.signature.internal.c.a.b.internal.ssq.ww(this.a, d.a(), c.f);
            List<com.belvovio.signature.internal.c.a.b.internal.ww.ll> blobs = detector.a();
            c.f.a(true);
            List<llq> found = ee.a(blobs, this.a, b, c, d);
            a(found, this.f);
            c.f.a(true);
            synchronized (state.a) {
                g.addAll(found);
            }
        }
    }

    /**
     * Base class of the pass tasks; the runner calls a, and the main overload reads g afterwards.
     */
    protected static abstract class uu implements com.belvovio.signature.internal.c.a.b.internal.ff.rr {
        protected com.belvovio.signature.internal.c.a.b.internal.bbq.tt a;
        protected BaseDecodeType b;
        protected zzd c;
        protected yyq d;
        protected ttq e;
        protected int f = 0;

        /**
         * Filled under the lock on state.a by a, then read by the main overload of ee.a after the
         * runner returns.
         */
        public List<llq> g = new ArrayList<llq>();

        public uu(com.belvovio.signature.internal.c.a.b.internal.bbq.tt image, BaseDecodeType type, zzd context,
                  yyq opts, ttq flags, int passIndex) {
            this.a = image;
            this.b = type;
            // Context, options and flags are copied, so a task that changes d.h or d.g does not
            // change the caller's objects or those of other tasks.
            this.c = new zzd(context);
            this.d = new yyq(opts);
            this.e = new ttq(flags);
            this.f = passIndex;
        }

        @Override
        public abstract void a(com.belvovio.signature.internal.c.a.b.internal.ff.ii state);

        /**
         * Stamps each result's l field with the pass index that found it.
         */
        protected static void a(List<llq> results, int passIndex) {
            for (int i = 0; i < results.size(); i ++) {
                results.get(i).l = passIndex;
            }
        }
    }
}
