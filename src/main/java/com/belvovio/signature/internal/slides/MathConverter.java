/*
 * Converts each in-memory math element into its markup counterpart by testing its runtime type in
 * a fixed order and dispatching to a per-kind converter. Text runs and the script forms are built
 * inline instead. Child elements go to MathElementFactory.appendMathElement with the same export
 * context. Control and run properties are written through ValueProvider callbacks: invoke adds the
 * property node to its owner on demand, and the id joins the owner's identity hash with a fixed
 * suffix. An element whose type matches no branch throws NotImplementedException.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AccentContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BorderBox;
import com.belvovio.signature.internal.c.a.s.internal.markup2.BoxContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ControlProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ControlPropertiesContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ControlPropertiesElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupChr;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathControlElement;
import com.belvovio.signature.internal.slides.internal.markup2.MathMatrixElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathParagraph2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathScriptElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathSubSup;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MathSubSupElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.Run2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.RunPropertiesHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextFormattingElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TextRunProperties;

import java.util.Iterator;

class MathConverter
{
	/**
	 * The first matching type check wins, so a type tested earlier takes precedence over any later
	 * check it would also satisfy.
	 */
	public static ElementBase convert(IMathElement element, final ExportContext exportContext)
	{
		if (TypeHelper.is(element, MathDelimiter.class))
		{
			return MathDelimiterConverter.fromMathDelimiter((MathDelimiter)element, exportContext);
		}
		else if (TypeHelper.is(element, MathArray.class))
		{
			return MathArrayConverter.fromMathArray((MathArray)element, exportContext);
		}
		else if (TypeHelper.is(element, MathFraction.class))
		{
			return FractionConverter.writeFraction((MathFraction)element, exportContext);
		}
		else if (TypeHelper.is(element, MathFunction.class))
		{
			return MathFunctionConverter.fromMathFunction((MathFunction)element, exportContext);
		}
		else if (TypeHelper.is(element, MathLimit.class))
		{
			MathLimit mathLimit = (MathLimit)element;
			// An upper limit goes to MathUpperLimitConverter; any other limit goes to
			// MathLimitConverter.
			if (mathLimit.getUpperLimit())
			{
				return MathUpperLimitConverter.toPart(mathLimit, exportContext);
			}

			return MathLimitConverter.toPart(mathLimit, exportContext);
		}
		else if (TypeHelper.is(element, MathematicalText.class))
		{
			MathematicalText mathematicalText = (MathematicalText)element;
			// Mathematical text is rewrapped as a MathTextElement with its value and its format
			// cast to PortionFormat, then converted again through this method.
			MathTextElement mathTextElement = new MathTextElement(mathematicalText.getValue(), (PortionFormat)mathematicalText.getFormat());

			return convert(mathTextElement, exportContext);
		}
		else if (TypeHelper.is(element, MathNaryOperator.class))
		{
			return MathNaryConverter.toModel((MathNaryOperator)element, exportContext);
		}
		else if (TypeHelper.is(element, MathRadical.class))
		{
			return MathRadicalConverter.writeRadical((MathRadical)element, exportContext);
		}
		else if (TypeHelper.is(element, MathTextElement.class))
		{
			MathTextElement mathText = (MathTextElement)element;
			final Run2 run = new Run2();
			// Each portion in the text container becomes run content through
			// PortionFormatConverter, in container order, all with the element's portion format.
			PortionFormatConverter portionFormatConverter = new PortionFormatConverter(mathText.getPortionFormat());

			Iterator<Element2> portionEnumerator = mathText.getTextContainer().iterator();
			try
			{
				while (portionEnumerator.hasNext())
				{
					Element2 portion = portionEnumerator.next();
					run.addContent(portionFormatConverter.writePart(portion));
				}
			}
			finally
			{
				// The iterator is disposed only if it also implements IDisposable.
				if (TypeHelper.isAssignable(portionEnumerator, IDisposable.class))
				{
					((IDisposable)portionEnumerator).dispose();
				}
			}

			// The portion format is captured into the run's secondary run properties. The identity
			// hash in the id keeps the ids of two runs distinct even when their text is the same.
			PortionFormatter.captureProperties(mathText.getPortionFormat(), new ValueProvider()
			{
				@Override
				public String getDelegateId()
				{
					return (Integer.valueOf(System.identityHashCode(run))).toString()
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_RElementData.AddRPr2()";
				}

				@Override
				public TextRunProperties invoke()
				{
					return run.addSecondaryRunProperties();
				}
			}, exportContext);

			StyleSettings2 styleSettings = new StyleSettings2();
			// The math style is taken from the portion format. Run properties are written only
			// when the resulting settings differ from the defaults, so a plain run gets no extra
			// properties node.
			styleSettings.setMathStyle(MathematicalText.getMathStyle(mathText.getPortionFormat()));

			if (!styleSettings.isDefault())
			{
				RunPropertiesWriter.applyRunProperties(styleSettings, new ValueProvider()
				{
					@Override
					public String getDelegateId()
					{
						return (Integer.valueOf(System.identityHashCode(run))).toString()
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_RElementData.AddRPr()";
					}

					@Override
					public TextFormattingElement invoke()
					{
						return run.addRunProperties();
					}
				}, exportContext);
			}

			return run;
		}
		else if (TypeHelper.is(element, MathSubscriptElement.class))
		{
			MathSubscriptElement mathSub = (MathSubscriptElement)element;
			MathSubSupElement mathSubSup = new MathSubSupElement();

			if (mathSub.getBase() != null)
			{
				MathElementFactory.appendMathElement(mathSubSup.getSuperScript(), mathSub.getBase(), exportContext);
			}
			if (mathSub.getSubscript() != null)
			{
				MathElementFactory.appendMathElement(mathSubSup.getSub(), mathSub.getSubscript(), exportContext);
			}

			// Control properties are written only when the holder is not empty; an empty holder
			// leaves the element with no properties node.
			PortionFormatHolder properties = mathSub.controlProperties;
			if (!properties.isEmpty())
			{
				final ControlPropertiesElement2 ctrlPr = mathSubSup.addSubScript();
				DomHelper.applyPortionPropertiesDelegate(properties, new ValueProvider()
				{
					@Override
					public String getDelegateId()
					{
						return (Integer.valueOf(System.identityHashCode(ctrlPr))).toString()
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_SSubPrElementData.AddCtrlPr()";
					}

					@Override
					public RunPropertiesHolder invoke()
					{
						return ctrlPr.addControlProperties();
					}
				}, exportContext);
			}
			return mathSubSup;
		}
		else if (TypeHelper.is(element, MathSuperscriptElement.class))
		{
			MathSuperscriptElement mathSup = (MathSuperscriptElement)element;
			com.belvovio.signature.internal.c.a.s.internal.markup2.MathSuperscriptElement mathSupElm = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathSuperscriptElement();

			// Base and superscript are each optional, and a null child leaves its slot empty.
			if (mathSup.getBase() != null)
			{
				MathElementFactory.appendMathElement(mathSupElm.getBase(), mathSup.getBase(), exportContext);
			}
			if (mathSup.getSuperscript() != null)
			{
				MathElementFactory.appendMathElement(mathSupElm.getSuperscript(), mathSup.getSuperscript(), exportContext);
			}

			PortionFormatHolder properties = mathSup.controlProperties;
			// As in the subscript branch, a properties node is added only when the holder has
			// content.
			if (!properties.isEmpty())
			{
				final ControlProperties ctrlPr = mathSupElm.addSuperscriptProps();
				DomHelper.applyPortionPropertiesDelegate(properties, new ValueProvider()
				{
					@Override
					public String getDelegateId()
					{
						return (Integer.valueOf(System.identityHashCode(ctrlPr))).toString()
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_SSupPrElementData.AddCtrlPr()";
					}

					@Override
					public RunPropertiesHolder invoke()
					{
						return ctrlPr.addCtrlPr();
					}
				}, exportContext);
			}

			return mathSupElm;
		}
		else if (TypeHelper.is(element, MathRightSubSuperscriptElement.class))
		{
			MathRightSubSuperscriptElement mathRSub = (MathRightSubSuperscriptElement)element;

			MathSubSup mathSubSup = new MathSubSup();
			MathControlElement mathCtrlElement = new MathControlElement();
			// The align-scripts flag is converted to a state value on the control element.
			mathCtrlElement.setAlignmentScreen(BoolToStateConverter.toState(mathRSub.getAlignScripts()));

			final MathControlElement mathCtrlElm = mathCtrlElement;
			// Here the control properties are applied without an isEmpty check, and setSubSupPr
			// always attaches the control element, unlike the other script branches.
			DomHelper.applyPortionPropertiesDelegate(mathRSub.controlProperties, new ValueProvider()
			{
				@Override
				public String getDelegateId()
				{
					return (Integer.valueOf(System.identityHashCode(mathCtrlElm))).toString()
							+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_SSubSupPrElementData.AddCtrlPr()";
				}

				@Override
				public RunPropertiesHolder invoke()
				{
					return mathCtrlElm.addControlProperties();
				}
			}, exportContext);

			mathSubSup.setSubSupPr(mathCtrlElement);

			// Base, subscript and superscript fill the E, Sub and Sup slots; each is skipped when
			// null.
			if (mathRSub.getBase() != null)
			{
				MathElementFactory.appendMathElement(mathSubSup.getE(), mathRSub.getBase(), exportContext);
			}
			if (mathRSub.getSubscript() != null)
			{
				MathElementFactory.appendMathElement(mathSubSup.getSub(), mathRSub.getSubscript(), exportContext);
			}
			if (mathRSub.getSuperscript() != null)
			{
				MathElementFactory.appendMathElement(mathSubSup.getSup(), mathRSub.getSuperscript(), exportContext);
			}

			return mathSubSup;
		}
		else if (TypeHelper.is(element, MathLeftSubSuperscriptElement.class))
		{
			MathLeftSubSuperscriptElement mathRSub = (MathLeftSubSuperscriptElement)element;

			// A left sub/superscript maps to a script element whose expression, sub and sup slots
			// take the base, subscript and superscript.
			MathScriptElement mathScriptElement = new MathScriptElement();

			if (mathRSub.getBase() != null)
			{
				MathElementFactory.appendMathElement(mathScriptElement.getExpression(), mathRSub.getBase(), exportContext);
			}

			if (mathRSub.getSubscript() != null)
			{
				MathElementFactory.appendMathElement(mathScriptElement.getSub(), mathRSub.getSubscript(), exportContext);
			}

			if (mathRSub.getSuperscript() != null)
			{
				MathElementFactory.appendMathElement(mathScriptElement.getSup(), mathRSub.getSuperscript(), exportContext);
			}

			// The pre-script properties container is created only when the properties are
			// non-empty.
			PortionFormatHolder properties = mathRSub.controlProperties;
			if (!properties.isEmpty())
			{
				final ControlPropertiesContainer ctrlPropertiesContainer = mathScriptElement.createSPrePr();
				DomHelper.applyPortionPropertiesDelegate(properties, new ValueProvider()
				{
					@Override
					public String getDelegateId()
					{
						return (Integer.valueOf(System.identityHashCode(ctrlPropertiesContainer))).toString()
								+ "Aspose.Slides.PptxSerialization.PartParser.XmlParser.m_CT_SPrePrElementData.AddCtrlPr()";
					}

					@Override
					public RunPropertiesHolder invoke()
					{
						return ctrlPropertiesContainer.addControlProperties();
					}
				}, exportContext);
			}

			return mathScriptElement;
		}
		else if (TypeHelper.is(element, MathBlock.class))
		{
			// From here on, each branch creates an empty markup container and lets the per-kind
			// converter fill it, then returns that container.
			MathParagraph2 mathPara = new MathParagraph2();
			MathBlockConverter.writeBlockElements((MathBlock)element, mathPara, exportContext);
			return mathPara;
		}
		else if (TypeHelper.is(element, MathAccent.class))
		{
			AccentContainer accentContainer = new AccentContainer();
			MathAccentConverter.writeAccent((MathAccent)element, accentContainer, exportContext);
			return accentContainer;
		}
		else if (TypeHelper.is(element, MathBar.class))
		{
			com.belvovio.signature.internal.c.a.s.internal.markup2.MathBar mathBar = new com.belvovio.signature.internal.c.a.s.internal.markup2.MathBar();
			MathBarConverter.writeBar((MathBar)element, mathBar, exportContext);

			return mathBar;
		}
		else if (TypeHelper.is(element, MathBox.class))
		{
			BoxContainer boxContainer = new BoxContainer();
			MathBoxConverter.updateMathBox((MathBox)element, boxContainer, exportContext);

			return boxContainer;
		}
		else if (TypeHelper.is(element, MathGroupingCharacter.class))
		{
			GroupChr groupCharacterContainer = new GroupChr();
			MathGroupingCharacterConverter.writeGroupingCharacter((MathGroupingCharacter)element, groupCharacterContainer, exportContext);

			return groupCharacterContainer;
		}
		else if (TypeHelper.is(element, MathBorderBox.class))
		{
			BorderBox borderBox = new BorderBox();
			MathBorderBoxMapper.applyBorderBox((MathBorderBox)element, borderBox, exportContext);

			return borderBox;
		}
		else if (TypeHelper.is(element, MathMatrix.class))
		{
			MathMatrixElement math = new MathMatrixElement();
			MathMatrixConverter.writeMathMatrix((MathMatrix)element, math, exportContext);

			return math;
		}
		else
		{
			// Any element kind not matched above is rejected here.
			throw new NotImplementedException();
		}
	}
}
