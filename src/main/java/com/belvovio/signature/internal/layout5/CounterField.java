package com.belvovio.signature.internal.layout5;

/// <summary>
///     Represents a counter field.
/// </summary>
final class CounterField extends ListStyle {
	/** Initializes a new instance of the {@link CounterField} class. */
	private CounterField(String styleName, int align) {
		super(styleName, align);
	}

	/**
	 Creates a counter field from a field function with one or three arguments.

	 @param fun
	 Field function with its arguments.
	 @return A counter field, or {@code null} for an unsupported function.
	 */
	static CounterField fromCounterField(FunctionValue fun) {
		// Only "counter" with one or three separated arguments is accepted; a two-argument call
		// returns null.
		if (!("counter".equals(fun.getName()) && isSeparatedList(fun.getArguments())
				&& (fun.getArguments().getCount() == 1 || fun.getArguments().getCount() == 3))) {
			return null;
		}

		String style;
		if ((style = asStringValue(fun.getArguments().getArgument(0))) == null) {
			return null;
		}

		int align = 0;
		if (fun.getArguments().getCount() == 3) {
			String alignValue;
			if ((alignValue = asStringValue(fun.getArguments().getArgument(2))) == null) {
				return null;
			}

			// Only the first and third arguments are read, and the third contributes only its
			// digit count.
			align = getDigitCount(alignValue);
		}

		return new CounterField(style, align);
	}

	/**
	 Writes the counter.

	 @param writer
	 Text serializer.
	 */
	@Override
	final void writeTo(TextSink writer) {
		writer.writeNumber(this.getStyleName(), getStyleType());
	}
}
