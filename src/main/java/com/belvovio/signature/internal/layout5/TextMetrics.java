/*
 * Text visitor that measures runs through each run's font measurer and splits or joins runs and
 * spans by editing their text or lengths. Start nodes report character counts, while end nodes,
 * ranges and single characters report measured sizes.
 */
package com.belvovio.signature.internal.layout5;

final class TextMetrics extends TextVisitor
{
    @Override
    final int visitStartNode(final TextRun2 textRun2) throws Exception {
        return textRun2.getText().length();
    }
    
    @Override
    final int visitEndNode(final RunPart runPart) throws Exception {
        return runPart.getFontInfo().getMeasurer().measureString(runPart.getText());
    }
    
    @Override
    final int visitRange(final TextRun2 textRun2, final int n, final int n2) throws Exception {
        final String text = textRun2.getText();
        // n2 is an inclusive end index, so the substring is n to n2 + 1; for n 2 and n2 4 the
        // characters at 2, 3 and 4 are measured.
        return textRun2.getFontInfo().getMeasurer().measureString(text.substring(n, n + (n2 - n + 1)));
    }
    
    @Override
    final int visitCharacter(final RunPart runPart, final int n) throws Exception {
        return runPart.getFontInfo().getMeasurer().measureChar(runPart.getText().charAt(n));
    }
    
    @Override
    final void visitPair(final TextSpan textSpan, final TextSpan textSpan2, final int length) throws Exception {
        // Moves length units from the first span to the second; the second's old length is
        // overwritten, not added to.
        textSpan.setLength(textSpan.getLength() - length);
        textSpan2.setLength(length);
    }
    
    @Override
    final void visitSpanNodes(final TextRun2 textRun2, final TextRun2 textRun3, final int n) throws Exception {
        final String text = textRun2.getText();
        // Splits at n: the first n characters go to textRun3 and the rest stay in textRun2, so
        // "hello" with n 2 leaves "llo" and gives "he".
        final String substring = text.substring(0, 0 + n);
        textRun2.setText(text.substring(n, n + (text.length() - n)));
        textRun3.setText(substring);
    }
    
    @Override
    final char readCharAt(final RunPart runPart, final int n) throws Exception {
        return runPart.getText().charAt(n);
    }
    
    @Override
    final void visitNodePair(final TextRun2 textRun2, final TextRun2 textRun3) throws Exception {
        // Appends the second run's text to the first and leaves the second run's text unchanged.
        textRun2.setText(textRun2.getText() + textRun3.getText());
    }
    
    @Override
    final void visitPair(final TextSpan textSpan, final TextSpan textSpan2) throws Exception {
        // Adds the second span's length to the first and leaves the second span unchanged.
        textSpan.setLength(textSpan.getLength() + textSpan2.getLength());
    }
    
    @Override
    final void visitEnd(final RunPart runPart) {
    }
}
