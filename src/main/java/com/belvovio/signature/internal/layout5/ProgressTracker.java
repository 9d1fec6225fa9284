package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;

import java.util.HashMap;

/**
 * The abstract logic for tracking a progress.
 * Assumes that progresses will be reported in percentage values (0 to 100%).
 */
abstract class ProgressTracker<CallbackType, ArgsType>
{
	/**
	 * When base is not a Document, every field stays at its default: document and callback null,
	 * index 0. hasDocument and hasCallback then return false.
	 */
	protected ProgressTracker(DocumentBase base, CallbackType coreObject, int padIndex)
	{
		Document document;

		if ((document = ObjectUtil.castTo(base, Document.class)) == null)
		{
			return;
		}
		this.document = document;
		this.index = padIndex;
		this.callback = coreObject;
	}

	/**
	 * Creates a progress step, if it's allowed to be reported.
	 * Assumes that a progress inside a single step is accomplished linearly.
	 * @param elapsed
	 * 		The elapsed progress units.
	 * @param total
	 * 		The total progress units for the step.
	 * @param stages
	 * 		Stages of the progress.
	 * @return A reported progress (<code>null</code> if shan't be reported).
	 */
	protected final ProgressState createStep(int elapsed, int total, ProgressStages stages)
	{
		// Within a step, the reported value never drops below the value already stored for this
		// part. For example, a stored 45 with 3 of 10 done reports 45, and 6 of 10 reports 60.
		int index = stages.indexOfStage(this.index);
		double value = storedValueOrEstimate(this.index, index, stages);
		double fraction = computeFraction(elapsed, total, value);
		return createStepAt(fraction, stages);
	}

	/**
	 * Creates a progress step from the position reached in an input.
	 * @param input
	 * 		The input to inquire.
	 * @param stages
	 * 		Stages of the progress.
	 * @param done Whether this step will signalize the end of progress.
	 * @return A reported progress (<code>null</code> if shan't be reported).
	 * @throws Exception
	 */
	protected final ProgressState createStepFromCounter(XmlInput input, ProgressStages stages, boolean done) throws Exception
	{
		// When done is true, 100% is reported regardless of the input position.
		return createStepAt(done ? 100.0 : percentOf(input), stages);
	}

	protected boolean hasDocument()
	{
		if (document == null)
		{
			return false;
		}

		return true;
	}

	protected Document document;
	protected CallbackType callback;
	private int index;
	private HashMap<Integer, Double> storedValues = new HashMap<>();

	private static double percentOf(XmlInput input) throws Exception
	{
		input.refresh();

		// Empty input counts as complete, which avoids the NaN that 0.0 / 0 would give.
		if (input.getLength() == 0L)
		{
			return 100d;
		}

		// For example, position 250 of length 1000 gives 25.0.
		return (double) input.getPosition() / input.getLength() * 100.0;
	}

	/**
	 * @param elapsed elapsed units
	 * @param total total units
	 * @param minimum the lowest percentage to report while the step is not finished
	 * @return The reported progress fraction (up to 100%).
	 */
	private static double computeFraction(int elapsed, int total, double minimum)
	{
		double fraction;

		// This also covers a total of zero or less, so that case never divides.
		if (elapsed >= total)
		{
			fraction = 100d;
		}
		else
		{
			double percent = (double) elapsed / total * 100d;
			fraction = Math.max(percent, minimum);
		}

		return fraction;
	}

	/**
	 * Fetches a stored percentage for a stage or estimates one from the progress of the previous stage
	 * (if the current stage does not have a stored percentage).
	 * @param progressPadPageIndex The index for a part of progress, where the desired stage belongs to.
	 * @param padIndex The index of the desired stage.
	 * @param stages Stages of the progress.
	 * @return The stored or estimated percentage.
	 */
	private double storedValueOrEstimate(int progressPadPageIndex, int padIndex, ProgressStages stages)
	{
		double value = 0d;

		// A stored value always wins. Without one, only slot 0 (overall progress) gets an
		// estimate, which is the end of the previous stage; every other case gives 0.
		if (storedValues.containsKey(progressPadPageIndex))
		{
			value = storedValues.get(progressPadPageIndex);
		}
		else
		{
			if (0 == progressPadPageIndex && padIndex > 0)
			{
				int previousStage = stages.getPreviousStage(padIndex);
				value = stages.getProgress(new ProgressState(previousStage, 100.0));
			}
		}

		return value;
	}

	private ProgressState createStepAt(double value, ProgressStages stages)
	{
		int stageIndex = stages.indexOfStage(index);
		ProgressState step = new ProgressState(index, value);
		double v = stages.getProgress(step);
		double stored = storedValueOrEstimate(0, stageIndex, stages);
		double squared = ObjectUtil.pow(v, 2);
		// The step is dropped unless the new overall progress exceeds the stored one. Equal values
		// are dropped too, so repeats are never reported.
		if (ObjectUtil.pow(stored, 2) >= squared)
		{
			return null;
		}

		// Values are stored only after the step passes the check. If index is 0, the second call
		// overwrites the first with the overall value.
		storeValue(this.index, value);
		storeValue(0, v);

		return step;
	}

	/**
	 * Stores a percentage value.
	 * @param prgPadIndex The index of the part of progress in which the stage belongs to.
	 *                    Value 0 stands for the overall progress.
	 * @param value The value to store.
	 */
	private void storeValue(int prgPadIndex, double value)
	{
		if (storedValues.containsKey(prgPadIndex))
		{
			storedValues.put(prgPadIndex, value);
		}
		else
		{
			ObjectUtil.put(storedValues, prgPadIndex, value);
		}
	}

	protected final boolean hasCallback()
	{
		if (callback != null)
		{
			return true;
		}

		return false;
	}
}
