package com.example.myfirstapplication.todoapp

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.json.JSONArray
import org.json.JSONObject

data class ToDoItem(val text: String, val done: Boolean = false)

/**
 * Holds the to-do items as Compose state. They are kept as one JSON array in the application's
 * SharedPreferences and read back here, so the list survives a restart.
 */
class ToDoViewModel(application: Application) : AndroidViewModel(application) {
    private val preferences = application.getSharedPreferences("todo", Context.MODE_PRIVATE)
    val items = mutableStateListOf<ToDoItem>()

    init {
        // A missing key reads as an empty array, so a first launch starts with no items.
        val saved = JSONArray(preferences.getString("items", "[]"))
        for (i in 0 until saved.length()) {
            val item = saved.getJSONObject(i)
            items.add(ToDoItem(item.getString("text"), item.getBoolean("done")))
        }
    }

    // Blank or spaces-only text is not added.
    fun addItem(text: String) {
        if (text.isNotBlank()) {
            items.add(ToDoItem(text))
            save()
        }
    }

    fun setDone(index: Int, done: Boolean) {
        items[index] = items[index].copy(done = done)
        save()
    }

    fun deleteItem(index: Int) {
        items.removeAt(index)
        save()
    }

    private fun save() {
        val saved = JSONArray()
        items.forEach { saved.put(JSONObject().put("text", it.text).put("done", it.done)) }
        preferences.edit().putString("items", saved.toString()).apply()
    }
}

class ToDoViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ToDoViewModel(application) as T
}
