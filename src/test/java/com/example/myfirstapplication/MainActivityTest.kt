package com.example.myfirstapplication

import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.myfirstapplication.todoapp.ToDoItem
import com.example.myfirstapplication.todoapp.ToDoViewModel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A phone-sized screen: the default one squeezes the keypad until its rows overlap.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h914dp")
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    // "x" is both the multiply key and, drawn after the calculator, the close button.
    private fun press(vararg keys: String) = keys.forEach { rule.onAllNodesWithText(it).onFirst().performClick() }

    /**
     * Clickable nodes are excluded so the display is told apart from a key with the same label,
     * such as "5".
     */
    private fun assertDisplay(text: String) = rule.onNode(hasText(text) and !hasClickAction()).assertExists()

    @Test
    fun menuOpensEachScreenAndCloseReturns() {
        rule.onNodeWithText("Apri CALCOLATRICE").performClick()
        assertDisplay("Calculator\nMade by Sam")
        rule.onAllNodesWithText("x").onLast().performClick()
        rule.onNodeWithText("Apri TODO APP").performClick()
        rule.onNodeWithText("Aggiungi").assertExists()
        // The to-do screen shows a single "x", so a single-node match is enough here.
        rule.onNodeWithText("x").performClick()
        rule.onNodeWithText("Apri CALCOLATRICE").assertExists()
    }

    @Test
    fun calculatorEvaluatesWhatTheKeysBuild() {
        rule.onNodeWithText("Apri CALCOLATRICE").performClick()
        press("2", "+", "3", "=")
        assertDisplay("5")
        press("AC", "7", "/", "2", "=")
        // The comma is the decimal separator: 7/2 shows as "3,5".
        assertDisplay("3,5")
        press("+", "=")
        // "=" after a trailing operator leaves the display unchanged.
        assertDisplay("3,5+")
    }

    @Test
    fun calculatorKeyRules() {
        rule.onNodeWithText("Apri CALCOLATRICE").performClick()
        // As asserted, the leading "+" does not survive, "()" first opens and then closes a
        // bracket, and "x" right after "+" is not added. The second comma is rejected, and "D"
        // removes the first one.
        press("+", "()", "3", "()", "+", "x", "1", ",", ",", "D")
        assertDisplay("(3)+1")
        press("x", "2", "=")
        // "(3)+1x2" evaluates as 3 + 1×2 = 5.
        assertDisplay("5")
        press("AC")
        assertDisplay("Calculator\nMade by Sam")
    }

    @Test
    fun toDoListAddsTicksDeletesAndKeepsItems() {
        rule.onNodeWithText("Apri TODO APP").performClick()
        // The spaces-only entry is blank, so only two items are added.
        for (text in listOf("Pane", "Latte", "   ")) {
            rule.onNode(hasText("Nuova attività")).performTextInput(text)
            rule.onNodeWithText("Aggiungi").performClick()
        }
        // The last checkbox belongs to "Latte".
        rule.onAllNodes(isToggleable()).onLast().performClick().assertIsOn()
        rule.onAllNodesWithText("Elimina").onFirst().performClick()
        rule.onNodeWithText("Pane").assertDoesNotExist()
        // A new view model reads SharedPreferences again, so this checks that the tick and the
        // deletion were saved.
        assertEquals(listOf(ToDoItem("Latte", true)), ToDoViewModel(rule.activity.application).items.toList())
    }
}
