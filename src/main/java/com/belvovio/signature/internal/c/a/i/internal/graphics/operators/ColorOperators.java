/*
 * Implements PostScript graphics-state and colour operators as Runnable factories that read and
 * write the current GraphicsState (from getMatrix()) and the shared operand stack. Most operators
 * come in set/push pairs whose stack orders mirror each other, so pushing a value and then setting
 * it restores the state. saveColorState and restoreColorState pair a context snapshot on the
 * operand stack with a flagged clone on the graphics-state stack, and unwinding stops at the first
 * state whose isTextKnockout() is true. Colour setting and reading dispatch on the current
 * colour-space name through the index order of colorSpaceNames.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics.operators;

import com.belvovio.signature.internal.common.rendering.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.common.rendering.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.ColorConverter;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.LineCapConverter;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.LineJoinConverter;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.TypeConverter;
import com.belvovio.signature.internal.common.rendering.imaging.internal.context.ContextSnapshot;
import com.belvovio.signature.internal.components.rendering.engine.internal.context.ContextSnapshots;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsFlaggedObject;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsName;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsString;
import com.belvovio.signature.internal.components.rendering.engine.internal.colors.ObjectPair;
import com.belvovio.signature.internal.postscript.stack.OperandStack;
import com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate.DashPattern;
import com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate.GraphicsState;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.common.rendering.imaging.internal.convert.FloatArrayConverter;
import com.belvovio.signature.internal.common.rendering.imaging.internal.collections.PathSource;
import com.belvovio.signature.internal.common.rendering.imaging.internal.lists.DoubleList;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;

/** 
 Реализация операций работы с цветом.
*/
public class ColorOperators extends OperatorBase
{
	
	private PathSource<GraphicsState> getColorStack()
	{
		// The graphics-state stack lives on the shared context, so every operator instance pushes
		// to and pops from the same stack.
		return super.getContext().getGraphicsStateStack();
	}
	
	
	/** 
	 * Сохранить снимок контекста в стек операндов.
	*/
	public final Runnable saveColorState()
	{
		return new Runnable()
		{
			public void run()
			{
				// The snapshot goes on the operand stack, and a clone made with flag true goes on
				// the state stack; restoreColorState expects both to be there.
				ContextSnapshot snapshot = ContextSnapshots.createSnapshot(getContext());
				getOperandStack().push(snapshot);
				applyColorSpace(true);
			}
		};
	}
	
	/** 
	 * Восстановить снимок контекста из стека операндов.
	*/
	public final Runnable restoreColorState()
	{
		return new Runnable()
		{
			public void run()
			{
				// Takes the snapshot that saveColorState pushed, writes it back into the context,
				// then unwinds state clones without putting the last one back.
				ContextSnapshot snapshot = (ContextSnapshot) getOperandStack().popAs(ContextSnapshot.class);
				ContextSnapshots.saveSnapshot(getContext(), snapshot);
				unwindColorStack(false);
			}
		};
	}
	
	/** 
	 * Поместить копию графического состояния в стек без флага.
	*/
	public final Runnable resetColorSpace()
	{
		return new Runnable()
		{
			public void run()
			{
				// Pushes an unflagged clone, unlike saveColorState, which passes true.
				applyColorSpace(false);
			}
		};
	}
	
	/** 
	 * Поместить копию графического состояния в стек состояний.
	 
	 <param name="flag">Флаг копии.</param>
	*/
	private void applyColorSpace(boolean flag)
	{
		/*
		 Возьмем клон графического состояния с флагом сохранения и помещение в стек
		*/
		GraphicsState state = super.getMatrix().cloneWithFlag(flag);
		getColorStack().push(state);
	}

	/** 
	 Проверяет, является ли операнд помеченным объектом.
	*/
	public final Runnable isNamedOperand()
	{
		return new Runnable()
		{
			public void run()
			{
				// Pushes true only when the popped operand is a PsFlaggedObject; the operand is
				// consumed either way.
				boolean isFlagged = getOperandStack().pop() instanceof PsFlaggedObject;
				getOperandStack().push(isFlagged);
			}
		};

	}
	
	/** 
	 * Загрузить графическое состояние из стека.
	*/
	public final Runnable loadColorSpaceState()
	{
		return new Runnable()
		{
			public void run()
			{
				/*Сбросить глобальный буфер устройства.*/
				getMatrix().flushDevice();

				/*
				 Удаляем значение из стека и применяем
				*/
				applyOperation((GraphicsState) getColorStack().pop());
			}
		};
	}
	
	/** 
	 * Снимает стек состояний, последнее снятое состояние возвращается в стек.
	*/
	public final Runnable unwindColorStackAndRemove()
	{
		return new Runnable()
		{
			public void run()
			{
				unwindColorStack(true);
			}
		};
	}

	/** 
	 * Снимает стек состояний.
	 
	 <param name="keepLast">Вернуть последнее снятое состояние в стек.</param>
	*/
	private void unwindColorStack(boolean keepLast)
	{
		GraphicsState state;
		PathSource<GraphicsState> stack = getColorStack();
		// Pops states until the stack is empty (pop yields null) or a state reports
		// isTextKnockout(); each popped state is applied, including the one that stops the loop.
		while ((state = (GraphicsState) stack.pop()) != null)
		{
			/*сбросить глобальный буфер устройства.*/
			getMatrix().flushDevice();

			applyOperation(state);
			if (state.isTextKnockout()) {
				break;
			}
		}

		// state is non-null here only when the loop ended on a knockout state, so keepLast
		// re-pushes that boundary state and leaves it in place for a later unwind.
		if (state != null && keepLast) {
			stack.push(state);
		}
	}

	/** 
	 Помещает текущий путь текста в стек состояний.
	*/
	public final Runnable pushColorSpaceValue()
	{
		return new Runnable()
		{
			public void run()
			{
				GraphicsState state = getMatrix();
				// Saves the current text path on the state's own stack, which is separate from the
				// graphics-state stack.
				state.getStateStack().push(state.getTextPath());
			}
		};
	}
	
	/** 
	 Восстанавливает путь текста из стека состояний.
	*/
	public final Runnable popColorSpaceValue()
	{
		return new Runnable()
		{
			public void run()
			{
				GraphicsState state = getMatrix();
				// An unmatched pop on an empty stack changes nothing instead of failing.
				if (state.getStateStack().size() > 0) {
					state.setTextPath((StyledPath)state.getStateStack().pop());
				}
			}
		};
	}

	/** 
	 Задает стиль окончания линии.
	*/
	public final Runnable setRenderingIntent()
	{
		// Pops an integer and stores it as the text state's line cap, mapped through
		// LineCapConverter.swapLineCapEu; getRenderingIntent maps it back.
		return new Runnable()
		{
			public void run()
			{
				/*
				 Получим значение
				 */
				int value = getOperandStack().popInt();

				/*
				 Заменим линь. наш формат
				*/
				getMatrix().getTextState().setLineCap(LineCapConverter.swapLineCapEu(value));
			}
		};
	}

	/** 
	 Помещает в стек стиль окончания линии.
	*/
	public final Runnable getRenderingIntent()
	{
		return new Runnable()
		{
			public void run()
			{
				/*
				 Получим значение текущего линейного заголовка
				 */
				int value = LineCapConverter.swapLineCap(getMatrix().getTextState().getLineCap());
				// Pushes the stored line cap after the reverse mapping, so a value set by
				// setRenderingIntent round-trips.
				getOperandStack().push(value);
			}
		};
	}

	/** 
	 Задает стиль соединения линий.
	*/
	public final Runnable setLineCapStyle()
	{
		return new Runnable()
		{
			public void run()
			{
				/*
				 Получим значение
				 */
				int value = getOperandStack().popInt();
				// Same pattern as the line cap, but stores the line join through
				// LineJoinConverter.
				getMatrix().getTextState().setLineJoin(LineJoinConverter.swapLineJoinEu(value));
			}
		};
	}

	/** 
	 Помещает в стек стиль соединения линий.
	*/
	public final Runnable getLineCapStyle()
	{
		return new Runnable()
		{
			public void run()
			{
				int value = LineJoinConverter.swapLineJoin(getMatrix().getTextState().getLineJoin());
				getOperandStack().push(value);
			}
		};
	}

	/** 
	 Задает ширину линии.
	*/
	public final Runnable setLineWidth()
	{
		return new Runnable()
		{
			public void run()
			{
				getMatrix().getTextState().setLineWidth(getOperandStack().popFloat());
			}
		};
	}

	/** 
	 Помещает в стек текущую ширину линии.
	*/
	public final Runnable getLineWidth()
	{
		return new Runnable()
		{
			public void run()
			{
				getOperandStack().push(getMatrix().getTextState().getLineWidth());
			}
		};
	}

	/** 
	 Задает адаптацию для окантовки.
	*/
	public final Runnable setStrokeAdjustFlag()
	{
		return new Runnable()
		{
			public void run()
			{
				// Pops a Boolean into the stroke-adjust flag; pushOverprintFlag is the operator
				// that reads it back.
				getMatrix().setStrokeAdjust(getOperandStack().popAs(Boolean.class));
			}
		};
	}

	/** 
	 Push stroke adjust flag.
	*/
	public final Runnable pushOverprintFlag()
	{
		return new Runnable()
		{
			public void run()
			{
				getOperandStack().push(getMatrix().isStrokeAdjust());
			}
		};
	}

	/** 
	 Set dash pattern.
	*/
	public final Runnable setDecodeValues()
	{
		return new Runnable()
		{
			public void run()
			{
				DashPattern dashPattern = getMatrix().getTextState().getDashPattern();
				OperandStack stack = getOperandStack();
				// The phase is on top of the stack and the dash array is below it, so the phase is
				// popped first; getDecodeValues pushes them in the reverse order.
				dashPattern.setDashPhase(stack.popFloat());
				// The PsArray elements are read as Float objects and unboxed into a float[] for
				// the dash pattern.
				dashPattern.setDashArray(FloatArrayConverter.toFloatArray((Float[])stack.popAs(PsArray.class).toArray(Float.class)));
			}
		};
	}

	/** 
	 Get dash pattern.
	*/
	public final Runnable getDecodeValues()
	{
		return new Runnable()
		{
			public void run()
			{
				OperandStack stack = getOperandStack();
				DashPattern dashPattern = getMatrix().getTextState().getDashPattern();
				stack.push(TypeConverter.convertWholeArray(Object.class, dashPattern.getDashArray()));
				stack.push(dashPattern.getDashPhase());
			}
		};
	}

	/** 
	 Set color space operand.
	*/
	public final Runnable setColorSpaceOperand()
	{
		return new Runnable() 
		{
			public void run()
			{
				OperandStack stack = getOperandStack();
				GraphicsState state = getMatrix();

				Object operand = stack.pop();
				// A bare name sets the colour space directly; an array takes its name from element
				// 0.
				if (operand instanceof PsName)
				{
					state.setColorSpace(operand.toString());
				}
				else
				{
					if (operand instanceof PsArray)
					{
						PsArray array = (PsArray) operand;
						String name = array.getItem(0).toString();
						state.setColorSpace(name);
						// For an Indexed array laid out as [/Indexed base hival lookup], the base
						// goes into first, hival into firstIndex and the lookup into second.
						// secondIndex, the current colour index, is reset to 0.
						if ("Indexed".equals(name))
						{
							ObjectPair indexed = state.getTextSettings();
							indexed.setFirst(array.getItem(1));
							indexed.setFirstIndex((int) Convert2.toNumber(array.getItem(2)));
							indexed.setSecond(array.getItem(3));
							indexed.setSecondIndex(0);
						}
					}
					else
					{
						// Any operand that is neither a name nor an array is rejected.
						throw new ArgumentException("undefined operand", "setcolorspace");
					}
				}
			}
		};
	}

	/** 
	 Push color space name array.
	*/
	public final Runnable pushColorSpaceNameArray()
	{
		return new Runnable()
		{
			public void run()
			{
				// Wraps the colour-space name in a one-element array of PsString.
				getOperandStack().push(new PsArray(new Object[] { new PsString(getMatrix().getColorSpace()) }));
			}
		};
	}

	/** 
	 Apply color operands.
	*/
	public final Runnable applyColorOperands()
	{
		return new Runnable() 
		{
			public void run()
			{
				PsArray array = (PsArray) getOperandStack().popAs(PsArray.class);
				GraphicsState state = getMatrix();
				// The same array object is stored as the blend, non-stroke, fill and stroke state.
				state.setBlendState(array);
				state.setNonStrokeState(array);
				state.setFillState(array);
				state.setStrokeState(array);
			}
		};
	}

	/** 
	 Push blend state.
	*/
	public final Runnable pushFlatness()
	{
		return new Runnable()
		{
			public void run()
			{
				getOperandStack().push(getMatrix().getBlendState());
			}
		};
	}

	/** 
	 Pop color operands.
	*/
	public final Runnable popColorOperands()
	{
		return new Runnable()
		{
			public void run()
			{
				GraphicsState state = getMatrix();
				OperandStack stack = getOperandStack();

				// Pops in the reverse of pushColorOperands' push order (blend on top, stroke at
				// the bottom), so a push followed by a pop restores all four fields.
				state.setBlendState(stack.popAs(PsArray.class));
				state.setNonStrokeState(stack.popAs(PsArray.class));
				state.setFillState(stack.popAs(PsArray.class));
				state.setStrokeState(stack.popAs(PsArray.class));
			}
		};
	}

	/** 
	 Push color operands.
	*/
	public final Runnable pushColorOperands()
	{
		return new Runnable()
		{
			public void run()
			{
				GraphicsState state = getMatrix();
				OperandStack stack = getOperandStack();

				stack.push(state.getStrokeState());
				stack.push(state.getFillState());
				stack.push(state.getNonStrokeState());
				stack.push(state.getBlendState());
			}
		};
	}

	/** 
	 Set dash operand value.
	*/
	public final Runnable setDashOperand()
	{
		return new Runnable() 
		{
			public void run()
			{
				getMatrix().setDashOperand((PsArray)getOperandStack().popAs(PsArray.class));
			}
		};
	}

	/** 
	 Push soft mask.
	*/
	public final Runnable pushLineCapValue()
	{
		return new Runnable() 
		{
			public void run()
			{
				// Pushes the soft mask; this is the read side of setDashOperand.
				getOperandStack().push(getMatrix().getSoftMask());
			}
		};
	}

	/** 
	 Set line join array.
	*/
	public final Runnable setLineJoinArray()
	{
		return new Runnable() 
		{
			public void run()
			{
				getMatrix().setLineJoinArray((PsArray)getOperandStack().popAs(PsArray.class));
			}
		};
	}

	/** 
	 Push alpha state.
	*/
	public final Runnable pushLineJoinValue()
	{
		return new Runnable()
		{
			public void run()
			{
				// Pushes the alpha state, the read side of setLineJoinArray.
				getOperandStack().push(getMatrix().getAlphaState());
			}
		};
	}

	/** 
	 Set miter limit.
	*/
	public final Runnable setMiterLimit()
	{
		return new Runnable()
		{
			public void run()
			{
				getMatrix().getTextState().setMiterLimit(getOperandStack().popDouble());
			}
		};
	}

	/** 
	 Push miter limit.
	*/
	public final Runnable pushMiterLimit()
	{
		return new Runnable() 
		{
			public void run()
			{
				getOperandStack().push(getMatrix().getTextState().getMiterLimit());
			}
		};
	}

	/** 
	 Set overprint flag.
	*/
	public final Runnable setOverprintFlag()
	{
		return new Runnable() 
		{
			public void run()
			{
				// Casts the popped operand straight to Boolean and unboxes it, so a non-Boolean
				// operand throws a ClassCastException.
				getMatrix().setOverprint(((Boolean)getOperandStack().pop()).booleanValue());
			}
		};
	}

	/** 
	 Push overprint flag.
	*/
	public final Runnable pushStrokeAdjustFlag()
	{
		return new Runnable() 
		{
			public void run()
			{
				// Pushes the overprint flag set by setOverprintFlag.
				getOperandStack().push(getMatrix().isOverprint());
			}
		};
	}

	/** 
	 Set color from the stack according to the current color space.
	*/
	public final Runnable setColorSpaceByName()
	{
		return new Runnable()
		{
			public void run()
			{
				// Case numbers follow the order of colorSpaceNames: 0 CIEBasedABC, 1 Separation, 2
				// DeviceRGB, 3 DeviceCMYK, 4 DeviceGray, 5 Indexed. Any name not matched by these
				// cases reaches default.
				switch (colorSpaceNames.indexOf(getMatrix().getColorSpace()))
				{
					case 0:
					case 1:
						// Cases 0 and 1 switch the space to DeviceRGB and then fall through into
						// case 2, so their operands are read as three RGB values.
						getMatrix().setColorSpace("DeviceRGB");
					case 2:
						setRgbValues().run();
						break;
					case 3:
						setCmykValues().run();
						break;
					case 4:
						setGrayFromStack().run();
						break;
					case 5:
						setIndexedBase();
						break;
					default:
						throw new NotSupportedException(StringFormatter.format("Color space '{0}' is not supported", new Object[] { getMatrix().getColorSpace() }));
				}
			}
		};
	}

	/** 
	 Set rgb color.
	*/
	public final Runnable setRgbColor()
	{
		return new Runnable()
		{
			public void run()
			{
				OperandStack stack = getOperandStack();
				// Blue is on top of the stack and red is deepest; the three values go to
				// ColorConverter.hsvToRgb in red, green, blue order.
				float blue = stack.popFloat();
				float green = stack.popFloat();
				float red = stack.popFloat();

				GraphicsState state = getMatrix();
				state.setColorSpace("DeviceRGB");
				state.setFillColor(ColorConverter.hsvToRgb(red, green, blue));
			}
		};
	}

	/** 
	 Push current color according to the current color space.
	*/
	public final Runnable setDeviceColor()
	{
		return new Runnable()
		{
			public void run()
			{
				// Same index order as setColorSpaceByName, but Separation (1) is not listed and
				// falls to default.
				switch (colorSpaceNames.indexOf(getMatrix().getColorSpace()))
				{
					case 0:
					case 2:
						pushRgbValues().run();
						break;
					case 3:
						pushCmykValues().run();
						break;
					case 4:
						pushGrayValue().run();
						break;
					case 5:
						pushIndexedHival();
						break;
					default:
						throw new NotSupportedException(StringFormatter.format("Color space '{0}' is not supported", new Object[] { getMatrix().getColorSpace() }));
				}
			}
		};
	}

	/** 
	 Push color components.
	*/
	public final Runnable pushColorComponents()
	{
		return new Runnable()
		{
			public void run()
			{
				// Converts the fill colour's component values to RGB and pushes them in array
				// order, so the last component ends on top.
				float[] components = ColorConverter.toRgb(getMatrix().getFillColor().getValues());

				OperandStack stack = getOperandStack();
				for (float component : components) {
					stack.push(component);
				}
			}
		};
	}

	/** 
	 Set gray from stack.
	*/
	public final Runnable setGrayFromStack()
	{
		return new Runnable() 
		{
			public void run()
			{
				getMatrix().setFillColor(ColorConverter.fromGray(getOperandStack().popDouble()));
			}
		};
	}

	/** 
	 Pushes the gray value.
	*/
	public final Runnable pushGrayValue()
	{
		return new Runnable()
		{
			public void run()
			{
				getOperandStack().push(ColorConverter.getLuminance(getMatrix().getFillColor()));
			}
		};
	}

	/** 
	 Set rgb values.
	*/
	public final Runnable setRgbValues()
	{
		return new Runnable()
		{
			public void run()
			{
				try
				{
					OperandStack stack = getOperandStack();
					int componentCount = 3;
					DoubleList components = new DoubleList(componentCount);
					for (int i = 0; i < componentCount; i++)
					{
						Object operand = stack.peekObject();
						// Only Double or Float operands are taken; the first operand of another
						// type stops collection and stays on the stack.
						if (TypeHelper.isInstanceOf(operand, Double.class) || TypeHelper.isInstanceOf(operand, Float.class))
						{
							components.add(stack.popDouble());
						}
						else
						{
							break;
						}
					}

					// The fill colour changes only when all three values were read. Numbers popped
					// before a short read are dropped, and any RuntimeException is swallowed.
					// Example: with 0.1 0.2 0.3 on the stack (0.3 on top), the list is [0.3, 0.2,
					// 0.1], and get(2), get(1), get(0) gives fromRgbFractions(0.1, 0.2, 0.3).
					if (components.size() == componentCount)
					{
						getMatrix().setFillColor(ColorConverter.fromRgbFractions(components.get(2), components.get(1), components.get(0)));
					}
				}
				catch (RuntimeException ignored)
				{
				}
			}
		};
	}

	/** 
	 Push rgb values.
	*/
	public final Runnable pushRgbValues()
	{
		return new Runnable() 
		{
			public void run()
			{
				double red = 0;
				double green = 0;
				double blue = 0;

				// The one-element arrays act as out-parameters that toRgbFractions fills; the zero
				// starting values are overwritten.
				double[] refR = { red };
				double[] refG = { green };
				double[] refB = { blue };
				ColorConverter.toRgbFractions(getMatrix().getFillColor(), refR, refG, refB);

				red = refR[0];
				green = refG[0];
				blue = refB[0];

				OperandStack stack = getOperandStack();
				// Pushes red, green, then blue, so blue ends on top, which is the order
				// setRgbValues pops.
				stack.push(red);
				stack.push(green);
				stack.push(blue);
			}
		};
	}

	/** 
	 Set CMYK values.
	*/
	public final Runnable setCmykValues()
	{
		return new Runnable() 
		{
			public void run()
			{
				OperandStack stack = getOperandStack();
				// Black is popped first because it is on top; pushCmykValues pushes c, m, y, k in
				// that order, so the two round-trip.
				double k = stack.popDouble();
				double y = stack.popDouble();
				double m = stack.popDouble();
				double c = stack.popDouble();

				getMatrix().setFillColor(ColorConverter.fromCmyk(c, m, y, k));
			}
		};
	}

	/** 
	 Push CMYK values.
	*/
	public final Runnable pushCmykValues()
	{
		return new Runnable()
		{
			public void run()
			{
				double cyan = 0;
				double magenta = 0;
				double yellow = 0;
				double black = 0;

				double[] refC = { cyan };
				double[] refM = { magenta };
				double[] refY = { yellow };
				double[] refK = { black };
				ColorConverter.toCmyk(getMatrix().getFillColor(), refC, refM, refY, refK);

				cyan = refC[0];
				magenta = refM[0];
				yellow = refY[0];
				black = refK[0];

				OperandStack stack = getOperandStack();
				stack.push(cyan);
				stack.push(magenta);
				stack.push(yellow);
				stack.push(black);
			}
		};
	}

	/** 
	 Discard three operands.
	*/
	public final Runnable discardThreeOperands()
	{
		return new Runnable()
		{
			public void run()
			{
				OperandStack stack = getOperandStack();
				stack.pop();
				stack.pop();
				stack.pop();
			}
		};
	}

	/** 
	 Push zero integers.
	*/
	public final Runnable pushZeroIntegers()
	{
		return new Runnable()
		{
			public void run()
			{
				OperandStack stack = getOperandStack();
				// Pushes three integer zeros.
				stack.push(0);
				stack.push(0);
				stack.push(0);
			}
		};
	}

	/** 
	 Discard operand.
	*/
	public final Runnable discardOperand()
	{
		return new Runnable()
		{
			public void run()
			{
				getOperandStack().pop();
			}
		};
	}

	/** 
	 Push an empty dictionary.
	*/
	public final Runnable pushNullOperand()
	{
		return new Runnable()
		{
			public void run()
			{
				// Pushes a new empty PsDictionary instead of a null value.
				getOperandStack().push(new PsDictionary());
			}
		};
	}

	/** 
	 Set indexed color index from the stack.
	*/
	private void setIndexedBase()
	{
		// Stores the popped integer in secondIndex, the Indexed colour index that
		// setColorSpaceOperand resets to 0.
		getMatrix().getTextSettings().setSecondIndex(getOperandStack().popInt());
	}

	/** 
	 Pushes the indexed color index.
	*/
	private void pushIndexedHival()
	{
		// Pushes secondIndex, the same field that setIndexedBase writes.
		getOperandStack().push(getMatrix().getTextSettings().getSecondIndex());
	}
	
	/**
	 * The order of these names defines the case numbers in setColorSpaceByName and setDeviceColor,
	 * so reordering or inserting names changes which branch each space takes.
	 */
	public static final StringIndexMap colorSpaceNames = new StringIndexMap("CIEBasedABC", "Separation", "DeviceRGB", "DeviceCMYK", "DeviceGray", "Indexed");
}
