/*
 * Builds a formula expression tree one token at a time, keeping PathNode tokens as a stack in
 * InnerList. Level-1 tokens are operands. Level-2 tokens need an operand right before them. A
 * level-6 token with index 3 is a prefix token still waiting for its operand. Each push first
 * flushes the caller's pending operand text. When an operand arrives, pushParsedText,
 * pushNumericLiteral and addToken fold it into every waiting prefix token at the top of the stack.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.system.collections.ListUtil;
import com.belvovio.signature.internal.shapes4.runtime.system.StringBuilderUtil;

class FormulaTokenList extends CollectionBase
{
    public PathNode getToken(int index)
    {

        return (PathNode) InnerList.get(index);
    }

    /**
     * Flushes pending text, then replaces the top token with a new level-6 "%" node whose only
     * child is that token. Throws CellsException 5 when there is no operand at all or when the top
     * token is level 2. Returns true whenever it does not throw.
     */
    boolean applyPercent(StringBuilder formula) {
        if (formula.length() != 0) {
            pushParsedText(formula);
        } else if (getCount() == 0) {
            throw new CellsException(5, "Invalid formula.");
        }
        PathNode lastToken = (PathNode) InnerList.get(getCount() - 1);
        if (lastToken.getLevel() == 2) {
            throw new CellsException(5, "Invalid formula.");
        }
        InnerList.remove(getCount() - 1);
        PathNode newToken = new PathNode();
        newToken.setLevel(6);
        newToken.setName("%");
        newToken.setData(RecordTypeBytes.marker20);
        newToken.addChild(lastToken);
        ListUtil.add(InnerList, newToken);
        return true;
    }

    /**
     * After an operand, the token becomes level 2 with marker3 or marker4. At the start, or after
     * a level-2 token or a still-waiting prefix, it becomes a level-6 prefix with index 3 and
     * marker18 or marker19. isUnicode chooses within each pair.
     */
    void pushTextOperand(StringBuilder formula, String data, boolean isUnicode) {
        PathNode token = new PathNode();
        token.setLevel(2);
        token.setName(data);
        token.index = 3;
        if (formula.length() != 0) {
            pushParsedText(formula);
            token.setData(isUnicode ? RecordTypeBytes.marker3 : RecordTypeBytes.marker4);
        } else if (getCount() == 0) {
            token.setLevel(6);
            if (isUnicode) {
                token.setData(RecordTypeBytes.marker18);
            } else {
                token.setData(RecordTypeBytes.marker19);
            }
        } else {
            PathNode lastToken = (PathNode) InnerList.get(getCount() - 1);
            switch (lastToken.getLevel()) {
                case 2:
                    token.setLevel(6);
                    if (isUnicode) {
                        token.setData(RecordTypeBytes.marker18);
                    } else {
                        token.setData(RecordTypeBytes.marker19);
                    }
                    break;
                case 6:
                    // Only a level-6 token still at index 3 is waiting; any other level-6 token
                    // counts as a finished operand.
                    if (lastToken.index == 3) {
                        token.setLevel(6);
                        if (isUnicode) {
                            token.setData(RecordTypeBytes.marker18);
                        } else {
                            token.setData(RecordTypeBytes.marker19);
                        }
                    } else {
                        if (isUnicode) {
                            token.setData(RecordTypeBytes.marker3);
                        } else {
                            token.setData(RecordTypeBytes.marker4);
                        }
                    }
                    break;
                default:
                    if (isUnicode) {
                        token.setData(RecordTypeBytes.marker3);
                    } else {
                        token.setData(RecordTypeBytes.marker4);
                    }
                    break;
            }
        }
        ListUtil.add(InnerList, token);
    }

    /**
     * Appends a level-2 token holding the name, the data bytes and type in index, after flushing
     * pending text. Throws CellsException 5 on an empty stack with no pending text, after another
     * level-2 token, or after a waiting prefix token.
     */
    boolean pushNameToken(StringBuilder formula, String v, int type, byte[] array) {
        if (formula.length() != 0) {
            pushParsedText(formula);
        } else if (getCount() == 0) {
            throw new CellsException(5, "Invalid formula.");
        }
        PathNode lastToken = (PathNode) InnerList.get(getCount() - 1);
        switch (lastToken.getLevel()) {
            case 2:
                throw new CellsException(5, "Invalid formula.");
            case 6:
                if (lastToken.index == 3) {
                    throw new CellsException(5, "Invalid formula.");
                }
                break;
            default:
                break;
        }
        PathNode newToken = new PathNode();
        newToken.setName(v);
        newToken.setData(array);
        newToken.setLevel(2);
        newToken.index = type;
        ListUtil.add(InnerList, newToken);
        return true;
    }

    /**
     * Same checks and result as the StringBuilder overload, but the pending text arrives as a
     * String and is flushed through pushNumericLiteral.
     */
    boolean pushNameToken(String formula, String v, int type, byte[] array) {
        if (formula.length() != 0) {
            pushNumericLiteral(formula);
        } else if (getCount() == 0) {
            throw new CellsException(5, "Invalid formula.");
        }
        PathNode lastToken = (PathNode) InnerList.get(getCount() - 1);
        switch (lastToken.getLevel()) {
            case 2:
                throw new CellsException(5, "Invalid formula.");
            case 6:
                if (lastToken.index == 3) {
                    throw new CellsException(5, "Invalid formula.");
                }
                break;
            default:
                break;
        }
        PathNode newToken = new PathNode();
        newToken.setName(v);
        newToken.setData(array);
        newToken.setLevel(2);
        newToken.index = type;
        ListUtil.add(InnerList, newToken);
        return true;
    }

    /**
     * Nests the ready-made operand into each waiting prefix at the top, nearest first. Each
     * absorbing token gets index 0 and is removed, and the outermost one is appended in their
     * place. So [-, -] followed by x ends as a single "-" token whose child is a "-" token holding
     * x.
     */
    void addToken(PathNode token) {
        PathNode newToken = token;
        if (getCount() != 0) {
            for (int i = getCount() - 1; i >= 0; --i) {
                PathNode currentToken = (PathNode) InnerList.get(i);
                if (currentToken.getLevel() != 6 || currentToken.index != 3) {
                    break;
                }
                currentToken.addChild(newToken);
                newToken = currentToken;
                newToken.index = 0;
                this.removeAt(i);
            }
        }
        ListUtil.add(InnerList, newToken);
    }

    /**
     * Folds like addToken, with one extra rule for the nearest waiting token. If that token is
     * named "-" and NumberHelper says the text is numeric, it becomes the level-1 literal "-" plus
     * the text, with its data cleared. For [-, -] followed by "5", the nearer token becomes "-5"
     * and the outer one takes it as its child. signedValue limits this merge to the nearest token.
     */
    void pushNumericLiteral(String formula) {
        PathNode newToken = new PathNode();
        newToken.setName(formula);
        newToken.setLevel(1);
        if (getCount() != 0) {
            boolean signedValue = true;
            for (int i = getCount() - 1; i >= 0; --i) {
                PathNode currentToken = (PathNode) InnerList.get(i);
                if (currentToken.getLevel() == 6 && currentToken.index == 3) {
                    if (signedValue) {
                        if ("-".equals(currentToken.getName()) && NumberHelper.isNumeric(newToken.getName())) {
                            currentToken.setLevel(1);
                            currentToken.setName("-" + newToken.getName());
                            currentToken.setData((byte[]) null);
                        } else {
                            currentToken.addChild(newToken);
                        }
                        signedValue = false;
                    } else {
                        currentToken.addChild(newToken);
                    }
                    currentToken.index = 0;
                    newToken = currentToken;
                    this.removeAt(i);
                } else {
                    break;
                }
            }
        }
        ListUtil.add(InnerList, newToken);
    }

    /**
     * Same folding as pushNumericLiteral, but it empties the builder first, so the callers'
     * formula.length() checks never flush the same text twice.
     */
    void pushParsedText(StringBuilder formula) {
        String v = StringBuilderUtil.asString(formula);
        formula.delete(0, 0 + formula.length());
        PathNode newToken = new PathNode();
        newToken.setName(v);
        newToken.setLevel(1);
        if (getCount() != 0) {
            boolean signedValue = true;
            for (int i = getCount() - 1; i >= 0; --i) {
                PathNode currentToken = (PathNode) InnerList.get(i);
                if (currentToken.getLevel() == 6 && currentToken.index == 3) {
                    if (signedValue) {
                        if ("-".equals(currentToken.getName()) && NumberHelper.isNumeric(newToken.getName())) {
                            currentToken.setLevel(1);
                            currentToken.setName("-" + newToken.getName());
                            currentToken.setData((byte[]) null);
                        } else {
                            currentToken.addChild(newToken);
                        }
                        signedValue = false;
                    } else {
                        currentToken.addChild(newToken);
                    }
                    currentToken.index = 0;
                    newToken = currentToken;
                    this.removeAt(i);
                } else {
                    break;
                }
            }
        }
        ListUtil.add(InnerList, newToken);
    }

    /**
     * Sends the untyped CollectionBase accessor to getToken, so both return the same PathNode.
     */
    @Override
    public Object get(int index) {
        return getToken(index);
    }
}
