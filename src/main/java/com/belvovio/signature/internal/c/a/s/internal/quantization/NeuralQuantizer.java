/*
 * Builds a 256-color palette from RGB pixels with a self-organizing set of 256 neurons, each
 * holding blue, green and red as fixed point scaled by 16 while learning. quantize runs the stages
 * in the order they depend on: learn pulls neurons toward sampled pixels, normalizeNeurons scales
 * them back to 0..255 and stamps each with its slot, buildNetIndex sorts them by green and fills a
 * green lookup table, and buildPalette emits colors in the pre-sort slot order. nearestIndex reads
 * the sorted neurons and netIndex, so it depends on buildNetIndex having run. The neurons, bias,
 * frequency and radiusBias arrays are state shared and changed across these calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.quantization;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.drawing9.RgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class NeuralQuantizer<TPixels extends IGenericList<RgbColor>>
{
    /**
     * One neuron per palette entry; learn keeps them in slot order, buildNetIndex re-sorts them by
     * green.
     */
    protected final Neuron[] neurons;
    /**
     * For a green value 0..255, the sorted-neuron position where nearestIndex starts its search.
     */
    protected int[] netIndex = new int[256];
    /**
     * Win statistics used by selectWinner: frequency starts at 256 and rises by 64 when a neuron
     * is closest, bias then falls by 65536, and bias>>12 is subtracted from that neuron's
     * distance, so frequent winners are pushed back.
     */
    protected int[] bias = new int[256];
    protected int[] frequency = new int[256];
    /**
     * Neighbour weights by offset from the winner; at alpha 1024, radiusBias[0] is 1024*256 =
     * 262144, the divisor used in alterNeighbours. Its 32 entries cover the largest radius,
     * 2048>>6 = 32.
     */
    protected int[] radiusBias = new int[32];
    /**
     * Learning-rate divisor set by learn as 30 + (samplingFactor-1)/3, e.g. 33 for the default
     * factor 10.
     */
    protected int alphaDecay;
    /**
     * Three bytes per pixel; learn walks byte offsets and divides by 3 to get a pixel index.
     */
    protected int sampleBytes;
    protected int samplingFactor;

    public NeuralQuantizer(int pixelsCount)
    {
        this(pixelsCount, 10);
    }

    public NeuralQuantizer(int pixelsCount, int samplingFactor)
    {
        this.sampleBytes = pixelsCount * 3;
        this.samplingFactor = samplingFactor;
        this.neurons = (Neuron[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Neuron.class), 256));
        for (int i1 = 0; i1 < 256; i1++)
        {
            // Spreads the neurons along the gray diagonal: neuron i gets i*16 in every channel,
            // e.g. 255 gives 4080, which is 255 in the <<4 scale learn uses.
            int p = (i1 << 12) / 256;
            neurons[i1] = new Neuron();
            neurons[i1].blue = p;
            neurons[i1].green = p;
            neurons[i1].red = p;
            frequency[i1] = 256;
            bias[i1] = 0;
        }
    }


    /**
     * After buildNetIndex, index maps each pre-sort slot to its sorted position, so result[k] gets
     * the color of the neuron that was in slot k, matching the indices nearestIndex returns.
     */
    public final RgbColor[] buildPalette()
    {
        RgbColor[] result = (RgbColor[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(RgbColor.class), 256));
        int[] index = new int[256];

        for (int i = 0; i < 256; i++)
        {
            index[neurons[i].index] = i;
        }

        for (int i = 0; i < 256; i++)
        {
            neurons[index[i]].toRgb().copyTo(result[i]);
        }

        return result;
    }

    /**
     * Selection-sorts the neurons by ascending green, then sets netIndex[g] to the midpoint
     * between the start of the run with green g and the start of the next run. Greens with no
     * neuron point at the next higher run's start, and greens above the largest point at 255.
     */
    public final void buildNetIndex()
    {
        int previousCol = 0;
        int startPos = 0;

        for (int i = 0; i < 256; i++)
        {
            Neuron p = neurons[i].duplicate();
            int smallPos = i;
            int smallVal = p.green;

            for (int j = i + 1; j < 256; j++)
            {
                Neuron q = neurons[j].duplicate();

                if (q.green < smallVal)
                {
                    smallPos = j;
                    smallVal = q.green;
                }
            }

            Neuron q = neurons[smallPos].duplicate();

            // The swap exchanges the contents of p and q, and both are then stored back into slots
            // i and smallPos.
            if (i != smallPos)
            {
                Neuron item = q.duplicate();
                p.copyTo(q);
                item.copyTo(p);
            }

            p.copyTo(neurons[i]);
            q.copyTo(neurons[smallPos]);

            if (smallVal != previousCol)
            {
                // Java binds + before >>, so this is (startPos + i) >> 1. Example: sorted greens
                // 0, 0, 5 in slots 0..2; at slot 2, netIndex[0] = (0+2)>>1 = 1 and netIndex[1..4]
                // = 2.
                netIndex[previousCol] = startPos + i >> 1;

                for (int j = previousCol + 1; j < smallVal; j++)
                {
                    netIndex[j] = i;
                }

                previousCol = smallVal;
                startPos = i;
            }
        }

        netIndex[previousCol] = startPos + 255 >> 1;

        for (int i = previousCol + 1; i < 256; i++)
        {
            netIndex[i] = 255;
        }
    }

    public final void learn(TPixels pixels)
    {
        // Images under 503 pixels (1509 bytes) are sampled in full.
        if (sampleBytes < 1509)
        {
            samplingFactor = 1;
        }

        alphaDecay = 30 + (samplingFactor - 1) / 3;
        int pix = 0;
        int limit = sampleBytes;
        // Example: a 100x100 image is 30000 bytes; with factor 10 that gives 1000 samples and a
        // decay every 10 samples.
        int samples = sampleBytes / (3 * samplingFactor);
        int delta = samples / 100;
        int alpha = 1024;
        // radius is kept scaled by 64, so rad starts at 2048>>6 = 32 neighbours.
        int radius = 2048;
        int rad = radius >> 6;

        // A radius of 1 or less turns neighbour updates off.
        if (rad <= 1)
        {
            rad = 0;
        }

        for (int i = 0; i < rad; i++)
        {
            // Weights fall off quadratically: with rad 32 and alpha 1024, offset 0 gets 262144 and
            // offset 16 gets 1024*192 = 196608, three quarters of it.
            radiusBias[i] = alpha * ((rad * rad - i * i) * 256 / (rad * rad));
        }

        // Step through the pixels by a prime-based stride so samples spread over the whole image.
        int step;

        // Each stride is 3 times a prime, which keeps pix on pixel boundaries; the first of 499,
        // 491, 487 that does not divide sampleBytes picks it, else 503 is used. For 30000 bytes,
        // 30000 % 499 = 60, so step is 1497, i.e. 499 pixels.
        if (sampleBytes < 1509)
        {
            step = 3;
        }
        else if (sampleBytes % 499 != 0)
        {
            step = 1497;
        }
        else if (sampleBytes % 491 != 0)
        {
            step = 1473;
        }
        else if (sampleBytes % 487 != 0)
        {
            step = 1461;
        }
        else
        {
            step = 1509;
        }

        int i = 0;

        while (i < samples)
        {
            RgbColor piXps = pixels.get_Item(pix / 3);
            RgbColor p = piXps.duplicate();
            // Channels are scaled by 16 to match the neuron scale; & 0xff reads the bytes as
            // unsigned.
            int b = (p.blue & 0xff) << 4;
            int g = (p.green & 0xff) << 4;
            int r = (p.red & 0xff) << 4;
            // selectWinner returns the bias-adjusted winner, which need not be the plainly closest
            // neuron.
            int j = selectWinner(b, g, r);

            // The one-element array lets the static adjustNeuron update the neuron, whose result
            // is then written back to slot j.
            Neuron[] winner = new Neuron[] { neurons[j] };
            adjustNeuron(alpha, b, g, r, winner);
            winner[0].copyTo(neurons[j]);

            if (rad != 0)
            {
                alterNeighbours(rad, j, b, g, r);
            }

            pix += step;

            // limit equals sampleBytes, so the offset wraps back into the image.
            if (pix >= limit)
            {
                pix -= sampleBytes;
            }

            i++;

            // Guards the modulo below when fewer than 100 samples are taken.
            if (delta == 0)
            {
                delta = 1;
            }

            // Every delta samples the rate and radius shrink, e.g. alpha 1024 to 993 with decay
            // 33, radius 2048 to 1980 and rad 32 to 30, and the weight table is rebuilt for the
            // new values.
            if (i % delta == 0)
            {
                alpha -= alpha / alphaDecay;
                radius -= radius / 30;
                rad = radius >> 6;

                if (rad <= 1)
                {
                    rad = 0;
                }

                for (int j1 = 0; j1 < rad; j1++)
                {
                    radiusBias[j1] = alpha * ((rad * rad - j1 * j1) * 256 / (rad * rad));
                }
            }
        }
    }

    /**
     * Returns the palette index (a neuron's pre-sort slot) of the color closest to p in Manhattan
     * distance. Starting at netIndex[green], it walks up and down the green-sorted neurons
     * together; a direction stops once its green gap alone reaches the best distance, since
     * neurons further along differ even more in green. Red is added only when green plus blue
     * already beat the best.
     */
    public final int nearestIndex(RgbColor p)
    {
        // 1000 exceeds the largest distance, 3*255 = 765, so the first fully scored neuron always
        // becomes best.
        int bestdist = 1000;
        int best = -1;
        int i = netIndex[p.green & 0xff];
        int j = i - 1;

        while (i < 256 || j >= 0)
        {
            if (i < 256)
            {
                Neuron n = neurons[i].duplicate();
                int dist = n.green - (p.green & 0xff);

                // The neuron that triggers the stop is still scored before this direction ends.
                if (dist >= bestdist)
                {
                    i = 256;
                }

                if (dist < 0)
                {
                    dist = -dist;
                }

                int diff = n.blue - (p.blue & 0xff);

                if (diff < 0)
                {
                    diff = -diff;
                }

                dist += diff;

                if (dist < bestdist)
                {
                    diff = n.red - (p.red & 0xff);

                    if (diff < 0)
                    {
                        diff = -diff;
                    }

                    dist += diff;

                    if (dist < bestdist)
                    {
                        bestdist = dist;
                        best = n.index;
                    }
                }

                i++;
            }

            // Once the downward side is done, continue re-tests the loop condition so the upward
            // side can finish.
            if (j < 0)
            {
                continue;
            }

            Neuron n = neurons[j].duplicate();
            int dist = (p.green & 0xff) - n.green;

            if (dist >= bestdist)
            {
                j = -1;
            }

            if (dist < 0)
            {
                dist = -dist;
            }

            int diff = n.blue - (p.blue & 0xff);

            if (diff < 0)
            {
                diff = -diff;
            }

            dist += diff;

            if (dist < bestdist)
            {
                diff = n.red - (p.red & 0xff);

                if (diff < 0)
                {
                    diff = -diff;
                }

                dist += diff;

                if (dist < bestdist)
                {
                    bestdist = dist;
                    best = n.index;
                }
            }

            j--;
        }

        return best;
    }

    public final RgbColor[] quantize(TPixels pixels)
    {
        learn(pixels);
        normalizeNeurons();
        buildNetIndex();
        return buildPalette();
    }

    /**
     * Drops the <<4 scale to give 0..255 channels and stamps each neuron with its current slot,
     * which the sort carries along and buildPalette uses to restore this order. It must run before
     * buildNetIndex, whose table is indexed by green.
     */
    public final void normalizeNeurons()
    {
        for (int i = 0; i < 256; i++)
        {
            Neuron neuron = neurons[i].duplicate();
            neuron.blue >>= 4;
            neuron.green >>= 4;
            neuron.red >>= 4;
            neuron.index = i;
            neuron.copyTo(neurons[i]);
        }
    }

    /**
     * Pulls the neurons on both sides of winner i toward (b, g, r): neuron i±m moves by
     * radiusBias[m]/262144 of its difference. lo and hi are exclusive bounds clamped to -1 and
     * 256, so only slots 0..255 are touched; e.g. rad 3 at i 0 updates only neurons 1 and 2.
     */
    protected final void alterNeighbours(int rad, int i, int b, int g, int r)
    {
        int lo = i - rad;

        if (lo < -1)
        {
            lo = -1;
        }

        int hi = i + rad;

        if (hi > 256)
        {
            hi = 256;
        }

        int j = i + 1;
        int k = i - 1;
        int m = 1;

        while (j < hi || k > lo)
        {
            int weight = radiusBias[m++];

            if (j < hi)
            {
                Neuron p = neurons[j].duplicate();

                try
                {
                    p.blue -= weight * (p.blue - b) / 262144;
                    p.green -= weight * (p.green - g) / 262144;
                    p.red -= weight * (p.red - r) / 262144;
                }

                catch (RuntimeException ignored)
                {
                }

                p.copyTo(neurons[j++]);
            }

            if (k > lo)
            {
                Neuron p = neurons[k].duplicate();

                try
                {
                    p.blue -= weight * (p.blue - b) / 262144;
                    p.green -= weight * (p.green - g) / 262144;
                    p.red -= weight * (p.red - r) / 262144;
                }

                catch (RuntimeException ignored)
                {
                }

                p.copyTo(neurons[k--]);
            }
        }
    }

    /**
     * Moves the neuron by alpha/1024 of its distance to the sample; at the starting alpha of 1024
     * it lands exactly on the sample.
     */
    protected static void adjustNeuron(int alpha, int b, int g, int r, Neuron[] n)
    {
        n[0].blue -= alpha * (n[0].blue - b) / 1024;
        n[0].green -= alpha * (n[0].green - g) / 1024;
        n[0].red -= alpha * (n[0].red - r) / 1024;
    }

    /**
     * Scans all 256 neurons by Manhattan distance in b, g, r, tracking both the plainly closest
     * one and the one with the smallest distance minus bias>>12. The closest then gains 64
     * frequency and loses 65536 bias, which adds 16 to its next biased distance, while the biased
     * winner is what is returned.
     */
    protected final int selectWinner(int b, int g, int r)
    {
        int i = 0;
        int bestd = Integer.MAX_VALUE;
        int bestBiasDist = bestd;
        int bestPos = -1;
        int bestBiasPos = bestPos;

        for (; i < 256; i++)
        {
            Neuron n = neurons[i].duplicate();
            int dist = n.blue - b;

            if (dist < 0)
            {
                dist = -dist;
            }

            int diff = n.green - g;

            if (diff < 0)
            {
                diff = -diff;
            }

            dist += diff;
            diff = n.red - r;

            if (diff < 0)
            {
                diff = -diff;
            }

            dist += diff;

            if (dist < bestd)
            {
                bestd = dist;
                bestPos = i;
            }

            int biasDist = dist - (bias[i] >> 12);

            if (biasDist < bestBiasDist)
            {
                bestBiasDist = biasDist;
                bestBiasPos = i;
            }

            // Each frequency decays by 1/1024, with that share moved into bias; below 1024, as at
            // the starting 256, the shift is 0 and nothing changes.
            diff = frequency[i] >> 10;
            frequency[i] -= diff;
            bias[i] += diff << 10;
        }

        frequency[bestPos] += 64;
        bias[bestPos] -= 65536;
        return bestBiasPos;
    }
}
