/*
 * Describes a comparison: the left and right expression text, the operator between them, and a
 * FieldResult for each side.
 */
package com.belvovio.signature.internal.layout5;

interface ConditionExpression
{

    String getLeftExpression() throws Exception;

    FieldResult getLeftResult();

    String getComparisonOperator() throws Exception;

    String getRightExpression() throws Exception;

    FieldResult getRightResult();
}
