/*
 * Renders a full-screen keypad calculator in Jetpack Compose whose only state is the display
 * string held in Calculator. Each button press edits that string through rules that stop doubled
 * operators, extra commas and mismatched brackets, with canInsertComma deciding comma entry.
 * Pressing "=" hands the string to evaluateExpression, which converts the shown symbols into exp4j
 * syntax and returns null on any failure so the display is left as it was. A placeholder text sits
 * in the display until the first input and is replaced rather than appended to.
 * animatedGradientBackground supplies the radial gradient behind the layout, with its radius
 * animating continuously.
 */
package com.example.myfirstapplication.calculator

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.objecthunter.exp4j.ExpressionBuilder

@Composable
fun Calculator() {
    // Returns a new brush each time the animated radius changes, so the background keeps being
    // redrawn while this screen is shown.
    val gradientBackground = animatedGradientBackground()
    // The same string holds both typed input and results. It starts as the placeholder, while AC
    // later sets it to "" instead.
    val displayText = remember { mutableStateOf("Calculator\nMade by Sam") }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .background(gradientBackground)
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .weight(1.5f)
                    .border(2.dp, Color.Black, RoundedCornerShape(16.dp))
                    .background(Color.White.copy(alpha = 0.5f))
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // An empty string only shows the placeholder text; the state stays "", so the next
                // key appends normally instead of replacing it.
                Text(
                    text = if (displayText.value.isEmpty()) "Calculator\nMade by Sam" else displayText.value,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(2f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The labels double as the characters appended to the display, except AC, (), D
                // and =, which are handled separately in onClick.
                val buttonRows = listOf(
                    listOf("AC", "()", "%", "/"),
                    listOf("7", "8", "9", "x"),
                    listOf("4", "5", "6", "-"),
                    listOf("1", "2", "3", "+"),
                    listOf("0", ",", "D", "=")
                )

                for (row in buttonRows) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        for (buttonText in row) {
                            Button(
                                onClick = {
                                    when {
                                        buttonText == "=" -> {
                                            // evaluateExpression returns null when exp4j cannot
                                            // evaluate the text, and the display then stays
                                            // unchanged.
                                            val result = evaluateExpression(displayText.value)
                                            if (result != null) {
                                                // A whole-number result is shown without decimals,
                                                // so 6/3 gives 2.0, which equals its Int conversion
                                                // and is shown as "2". 7/2 gives 3.5 and is shown as
                                                // "3,5", keeping the comma decimal style the keypad
                                                // uses.
                                                displayText.value = if (result == result.toInt().toDouble()) {
                                                    result.toInt().toString()
                                                } else {
                                                    result.toString().replace('.', ',')
                                                }
                                            }
                                        }
                                        buttonText == "D" -> {
                                            // Keeps D from deleting characters of the placeholder
                                            // text.
                                            if (displayText.value.isNotEmpty() && displayText.value != "Calculator\nMade by Sam") {
                                                displayText.value = displayText.value.dropLast(1)
                                            }
                                        }
                                        buttonText == "AC" -> {
                                            displayText.value = ""
                                        }
                                        else -> {
                                            // Closes a bracket only when more "(" than ")" exist
                                            // and a digit appears at or after the last "(". For
                                            // example, "(5+3" gets ")" and becomes "(5+3)", while
                                            // "5x(" has no digit after its last "(" and gets
                                            // another "(".
                                            val char = if (buttonText == "()") {
                                                val openBracketsCount = displayText.value.count { it == '(' }
                                                val closeBracketsCount = displayText.value.count { it == ')' }
                                                if (openBracketsCount > closeBracketsCount) {
                                                    val lastOpenBracketIndex = displayText.value.lastIndexOf('(')
                                                    val charsAfterBracket = if (lastOpenBracketIndex != -1) {
                                                        displayText.value.substring(lastOpenBracketIndex)
                                                    } else {
                                                        ""
                                                    }
                                                    if (charsAfterBracket.any { it.isDigit() }) {
                                                        ")"
                                                    } else {
                                                        "("
                                                    }
                                                } else {
                                                    "("
                                                }
                                            } else if ("+-x/".contains(buttonText) && (displayText.value.isNotEmpty() && "+-x/".contains(displayText.value.last()) || displayText.value == "Calculator\nMade by Sam")) {
                                                ""
                                            } else if (buttonText == "," && !canInsertComma(displayText.value)) {
                                                ""
                                            } else {
                                                // Reached only when no rule above blocked the key.
                                                // An operator becomes "" when the display already
                                                // ends in an operator or shows the placeholder, and
                                                // a comma becomes "" when canInsertComma refuses.
                                                // Digits and "%" always pass through unchanged.
                                                buttonText
                                            }
                                            // The placeholder is replaced outright rather than
                                            // appended to. An operator or a comma gives "" in that
                                            // case, so the display ends up empty.
                                            if (displayText.value == "Calculator\nMade by Sam") {
                                                displayText.value = char
                                            } else {
                                                displayText.value += char
                                            }
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(1f) // Ensure the buttons are square
                            ) {
                                Text(buttonText, fontSize = 20.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Allows a comma only right after a digit and only once per number. The number is the text after
 * the last +, -, x or /, so "3,5+2" splits to "2" and returns true, while "3,5" returns false.
 * Brackets and "%" are not split on, so "(2" counts as one segment.
 */
fun canInsertComma(displayText: String): Boolean {
    if (displayText.isEmpty() || displayText == "Calculator\nMade by Sam" || !displayText.last().isDigit()) {
        return false
    }
    val lastNumber = displayText.split("+", "-", "x", "/").last()
    return !lastNumber.contains(",")
}

fun evaluateExpression(expression: String): Double? {
    return try {
        // Maps display symbols to exp4j syntax: x becomes multiplication and the decimal comma
        // becomes a point. For example, "3,5x2" becomes "3.5*2" and evaluates to 7.0.
        val formattedExpression = expression.replace('x', '*').replace(',', '.')
        ExpressionBuilder(formattedExpression).build().evaluate()
    } catch (e: Exception) {
        // Any exception from building or evaluating, such as a syntax error or an unmatched
        // bracket, is turned into null for the "=" handler.
        null
    }
}

@Composable
fun animatedGradientBackground(): Brush {
    val infiniteTransition = rememberInfiniteTransition()
    // The radius moves linearly from 500 to 1000 over 8000 ms, then back again because of Reverse.
    // One full out-and-back cycle therefore takes 16 seconds, and it repeats for as long as this
    // is composed.
    val radius by infiniteTransition.animateFloat(
        initialValue = 500f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            animation = tween(8000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )

    val gradientColors = listOf(
        Color(0xFFFF6B6B),
        Color(0xFFF8E71C),
        Color(0xFF50E3C2),
        Color(0xFF4A90E2),
        Color(0xFF6A00FF)
    )

    // The centre is a fixed pixel offset, (500, 500), and does not follow the size of the area
    // being drawn.
    return Brush.radialGradient(
        colors = gradientColors,
        center = Offset(500f, 500f),
        radius = radius
    )
}
