/*
 * Builds a random curve of count values, smooths it by repeated neighbour averaging, and raises
 * each value to the fourth power. applyBlend then rescales that curve into the smoothed array,
 * which getSmoothed exposes and which holds zeros until the first blend.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.SubtractiveRandom;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

final class RandomSmoothingCurve
{
	private final float[] noise;
	private final float[] smoothed;
	private float weight;
	private float weightSquared;
	
	public RandomSmoothingCurve(int count, SubtractiveRandom random)
	{
		noise = new float[count];
		smoothed = new float[count];
	
		for (int i = 0; i < count; i++)
		{
			noise[i] = (float)random.nextDouble();
		}
		float[] smoothingBuffer = new float[count];
		// One averaging pass per 30 values, so a count of 90 gives 3 passes and a count below 30
		// gives none.
		int smoothingCount = count / 30;
		for (int i = 0; i < smoothingCount; i++)
		{
			for (int j = 0; j + 1 < count; j++)
				smoothingBuffer[j] = (noise[j] + noise[j + 1]) / 2;
			// The loop stops one short of the end, so the last slot takes the average of the final
			// pair.
			smoothingBuffer[count - 1] = (noise[count - 2] + noise[count - 1]) / 2;
			SystemArray.copy(SystemArray.wrap(smoothingBuffer), SystemArray.wrap(noise), count);
		}
	
		for (int i = 0; i < count; i++)
		{
			// Squaring twice gives the fourth power, which keeps values in [0, 1) but pulls them
			// towards 0.
			noise[i] *= noise[i];
			noise[i] *= noise[i];
		}
	}
	
	public final float[] getSmoothed()
	{
		return smoothed;
	}
	
	public final void applyBlend(float blend)
	{
		if (blend <= 0.5f)
		{
			// For blends up to 0.5 the values scale from 0 up to noise; above 0.5 they rise
			// towards 1, so a blend of 0.75 gives 0.25 + 0.75 * noise and a blend of 1 gives all
			// ones.
			weight = 2 * blend;
			weightSquared = 0.0f;
		}
		else
		{
			weight = 1.0f;
			weightSquared = 2 * blend - 1;
			weightSquared *= weightSquared;
		}
	
		for (int i = 0; i < smoothed.length; i++)
		{
			smoothed[i] = weightSquared + (weight - weightSquared) * noise[i];
		}
	}
}
