/*
 * Unit tests for canInsertComma and evaluateExpression. Both read the display's syntax, where "x"
 * multiplies and a comma marks decimals.
 */
package com.example.myfirstapplication.calculator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CalculatorRulesTest {
    @Test
    fun commaFollowsADigitOfANumberWithoutOne() {
        assertTrue(canInsertComma("1,5+23"))
        assertFalse(canInsertComma(""))
        assertFalse(canInsertComma("Calculator\nMade by Sam"))
        assertFalse(canInsertComma("12+"))
        assertFalse(canInsertComma("1+2,5"))
    }

    @Test
    fun evaluationReadsTheDisplaySyntaxAndGivesNullOnErrors() {
        // 2 × 3.5 = 7.
        assertEquals(7.0, evaluateExpression("2x3,5")!!, 0.0)
        assertNull(evaluateExpression("2+"))
        // Division by zero yields null, like a malformed expression.
        assertNull(evaluateExpression("1/0"))
    }
}
