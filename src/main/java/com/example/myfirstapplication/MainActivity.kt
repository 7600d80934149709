/*
 * Shows a two-button menu and swaps the whole activity content between that menu, the to-do screen
 * and the calculator screen. MainActivity hosts MainScreen, which keeps the current screen as a
 * string. Menu sets that string through its callback, and each wrapper screen gets an onBack
 * callback that sets it back to "menu". Both wrappers draw the same round CloseButton over the
 * top-right corner of their content.
 */
package com.example.myfirstapplication

import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.myfirstapplication.calculator.Calculator
import com.example.myfirstapplication.todoapp.ToDoApp
import com.example.myfirstapplication.todoapp.ToDoViewModel
import com.example.myfirstapplication.todoapp.ToDoViewModelFactory

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MainScreen()
        }
    }
}

@Composable
fun MainScreen() {
    // Held with remember, so it survives recomposition but starts at "menu" again whenever the
    // composition is created anew, for example after the activity is recreated.
    var currentScreen by remember { mutableStateOf("menu") }
    // A value that matches no branch draws nothing, so the strings passed to onNavigate must be
    // exactly these keys.
    when (currentScreen) {
        "todo" -> ToDoAppWithClose(
            onBack = { currentScreen = "menu" },
        )
        "calculator" -> CalculatorWithClose(
            onBack = { currentScreen = "menu" },
        )
        "menu" -> Menu { currentScreen = it }
    }
}

@Composable
fun Menu(
    onNavigate: (String) -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Button(
                onClick = {
                    onNavigate("todo")
                }
            ) {
                Text("Apri TODO APP")
            }

            Spacer(modifier = Modifier.height(16.dp))

            Button(
                onClick = {
                    onNavigate("calculator")
                }
            ) {
                Text("Apri CALCOLATRICE")
            }
        }
    }
}

@Composable
fun ToDoAppWithClose(onBack: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        val app = LocalContext.current.applicationContext as Application
        val todoViewModel: ToDoViewModel = viewModel(factory = ToDoViewModelFactory(app))
        ToDoApp(todoViewModel)
        CloseButton(onBack, Modifier.align(Alignment.TopEnd).padding(top = 32.dp, end = 16.dp))
    }
}

@Composable
fun CalculatorWithClose(onBack: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Calculator()
        CloseButton(onBack, Modifier.align(Alignment.TopEnd).padding(top = 32.dp, end = 16.dp))
    }
}

@Composable
fun CloseButton(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // size(56.dp) comes before padding(8.dp), so the bounds are 56 dp but the visible circle is 56
    // − 2·8 = 40 dp. Zero contentPadding keeps the button's default padding from squeezing the
    // "x".
    Button(
        onClick = onBack, colors = ButtonDefaults.buttonColors(
            containerColor = Color.White
        ), shape = CircleShape, contentPadding = PaddingValues(0.dp), modifier = modifier
            .size(56.dp)
            .padding(8.dp)
    ) {
        Text("x", style = TextStyle(textAlign = TextAlign.Center, color = Color.Red))
    }
}
