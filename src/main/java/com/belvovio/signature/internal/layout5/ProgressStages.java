package com.belvovio.signature.internal.layout5;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements multi-stage progress calculation. 
 * 
 */
class ProgressStages
{
	protected int[] stageIds;
	
	protected Map<Integer, Double> stageWeights = new HashMap<Integer, Double>();
	
	protected ProgressStages() { }
	
	/**
	 * Returns a value that reflects actual progress 
	 * considering precomputed stage weights.
	 */
	final double getProgress(ProgressState progressState)
	{
		double result = 0;
		
		// Loop through stages
		for (int i = 0; i < stageIds.length; ++i)
		{
			int stageId = stageIds[i];
			double stageWeight = stageWeights.get(stageId);
			
			if (stageId == progressState.getIndex())
			{
				result += progressState.getEstimatedProgress() * stageWeight / 100;
				break;
			}
			
			result += stageWeight;
		}
			
		return result;
	}
	
	/**
	 * Returns the index of the progress stage.
	 * @param stageId Stage identifier.
	 */
	final int indexOfStage(int stageId)
	{
		for (int i = 0; i < stageIds.length; ++i)
		{
			if (stageId == stageIds[i])
			{
				return i;
			}
		}
			
		return -1;
	}
	
	/**
	 * @param index Actual progress stage index.
	 * @return Previous progress stage identifier.
	 */
	final int getPreviousStage(int index)
	{
		if (index <= 0)
		{
			throw new IllegalArgumentException("Progress stage has not previous stages.");
		}
		if (index > stageIds.length - 1)
		{
			throw new IllegalArgumentException("There is not a progress stage with specified index.");
		}
		return stageIds[index - 1];
	}
}
