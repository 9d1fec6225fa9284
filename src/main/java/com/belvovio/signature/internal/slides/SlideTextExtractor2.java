/*
 * Extracts run text from markup with regular expressions, returning the joined text plus a
 * TextSpan per run. extractTextOrPlaceholders picks a pattern and processor by its flag,
 * matchAndProcess runs the first match and hands it on, and the processor walks the matches,
 * reading group 1 as a tag. Tag matches act as markers and all others as runs. With addSpaces on,
 * a space can separate text around markers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.compat.lib.slides.internal.regex.Match2;
import com.belvovio.signature.internal.compat.lib.slides.internal.regex.PatternCompiler;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class SlideTextExtractor2
{
    private boolean addSpaces;

    public final boolean isAddSpaces()
    {
        return addSpaces;
    }

    public final void setAddSpaces(boolean value)
    {
        addSpaces = value;
    }

    public final StringBuilderHolder extractText(String inStr)
    {
        return extractTextOrPlaceholders(inStr, false);
    }

    public final StringBuilderHolder extractTextOrPlaceholders(String inStr, boolean removePlaceholders)
    {
        if (removePlaceholders)
        {
            // With removePlaceholders, textPattern and processPlaceholders are used; otherwise
            // paragraphPattern and processShapes.
            return matchAndProcess(inStr, PresentationPatterns.textPattern, new MatchProcessor()
            {
                @Override
                public String getDelegateId()
                {
                    // Fixed identifier string for this delegate; the work is done in process.
                    return "Aspose.Slides.Util.Generator.ProcessExcludePlaceholders(System.Text.RegularExpressions.Match)";
                }

                @Override
                public StringBuilderHolder process(Match2 m)
                {
                    return processPlaceholders(m);
                }
            });
        }
        else
        {
            return matchAndProcess(inStr, PresentationPatterns.paragraphPattern, new MatchProcessor()
            {
                @Override
                public String getDelegateId()
                {
                    return "Aspose.Slides.Util.Generator.Process(System.Text.RegularExpressions.Match)";
                }

                @Override
                public StringBuilderHolder process(Match2 m)
                {
                    return processShapes(m);
                }
            });
        }
    }

    private StringBuilderHolder matchAndProcess(String inStr, PatternCompiler regex, MatchProcessor processor)
    {
        Match2 m = regex.match(inStr);
        if (!m.isSuccess())
        {
            // Returns null rather than an empty holder when the pattern does not match at all.
            return null;
        }

        return processor.process(m);
    }

    private StringBuilderHolder processShapes(Match2 m)
    {
        StringBuilderHolder result = new StringBuilderHolder();
        Match2 first = m;
        boolean wasRun = false;

        // m.copy() supplies the match examined next; the loop ends when a match reports no
        // success.
        while (m.isSuccess())
        {
            String tag = m.getGroups().get(1).getValue();
            boolean isText = "<a:p>".equals(tag);
            boolean isShape = "<p:sp>".equals(tag);

            if (isShape || isText)
            {
                if (isAddSpaces())
                {
                    // A space goes before a marker only after the first match and once any run was
                    // seen, so leading markers add nothing; runs A and B split by a paragraph
                    // marker give "A B".
                    if (m != first && (!isShape || "<p:sp>".equals(tag)))
                    {
                        if (wasRun)
                        {
                            result.getBuilder().append(" ");
                        }
                    }
                }
            }
            else
            {
                wasRun = true;

                // Run text is group 4 here and group 5 in processPlaceholders.
                String text = m.getGroups().get(4).getValue();

                appendRun(m.getIndex(), text, result);
            }

            m = m.copy();
        }

        return result;
    }

    private StringBuilderHolder processPlaceholders(Match2 m)
    {
        StringBuilderHolder result = new StringBuilderHolder();
        boolean wasPlaceholder = false;
        String text = "";

        while (m.isSuccess())
        {
            String tag = m.getGroups().get(1).getValue();
            boolean isParagraph = "<p:sp>".equals(tag);
            boolean isPlaceholder = "<p:ph".equals(tag);

            if (isParagraph || isPlaceholder)
            {
                if (isAddSpaces())
                {
                    wasPlaceholder = "<p:ph".equals(tag);

                    // text holds the last run since the previous marker, so a space precedes a
                    // shape only if that run was non-empty.
                    if ("<p:sp>".equals(tag) && !StringHelper.isNullOrEmpty(text))
                    {
                        result.getBuilder().append(" ");
                    }

                    text = "";
                }
            }
            else
            {
                // A run is skipped while the last recorded tag was "<p:ph"; tags are recorded only
                // while addSpaces is on.
                if (!wasPlaceholder)
                {
                    text = m.getGroups().get(5).getValue();

                    appendRun(m.getIndex(), text, result);
                }
            }

            m = m.copy();
        }

        return result;
    }

    private void appendRun(int index, String text, StringBuilderHolder result)
    {
        result.getBuilder().append(text);
        // The span stores the whole match's index in the input and the length of the run text.
        result.getItems().addItem(new TextSpan(index, text.length()));
    }
    
    /**
     * Delegate base for the two processors passed to matchAndProcess.
     */
    private static abstract  class MatchProcessor extends MulticastDelegate2
    {
        public abstract StringBuilderHolder process(Match2 match);
    }
}
