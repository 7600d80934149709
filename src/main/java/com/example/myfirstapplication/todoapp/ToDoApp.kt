package com.example.myfirstapplication.todoapp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ToDoApp(viewModel: ToDoViewModel) {
    // The text is cleared after every click, even when addItem ignores it, so "   " vanishes from
    // the field without adding an item.
    var newItem by remember { mutableStateOf("") }
    // The 96dp top padding leaves the top-right corner to the round "x" of ToDoAppWithClose.
    Column(modifier = Modifier.fillMaxSize().padding(start = 16.dp, top = 96.dp, end = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = newItem,
                onValueChange = { newItem = it },
                label = { Text("Nuova attività") },
                modifier = Modifier.weight(1f)
            )
            Spacer(modifier = Modifier.width(8.dp))
            Button(
                onClick = {
                    viewModel.addItem(newItem)
                    newItem = ""
                }
            ) {
                Text("Aggiungi")
            }
        }
        LazyColumn {
            // Rows have no key, so they are tracked by position. After index 0 is deleted, the
            // item that was at 1 is drawn at 0, and its callbacks then pass 0.
            itemsIndexed(viewModel.items) { index, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // setDone swaps in a copy of the item, so the state list sees the change and
                    // this row redraws.
                    Checkbox(checked = item.done, onCheckedChange = { viewModel.setDone(index, it) })
                    Text(item.text, modifier = Modifier.weight(1f))
                    Button(onClick = { viewModel.deleteItem(index) }) {
                        Text("Elimina")
                    }
                }
            }
        }
    }
}
