package com.meldemex.hpgdj.util

import android.content.Context

/** Typed preferences: the stored type follows the type of the value or default given. */
class SharedPreferencesUtils(context: Context) {
    private val prefs = context.getSharedPreferences("share_data", Context.MODE_PRIVATE)

    fun setParam(key: String, value: Any) {
        val e = prefs.edit()
        when (value) {
            is Boolean -> e.putBoolean(key, value)
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        e.apply()
    }

    fun getParam(key: String, def: Any): Any = when (def) {
        is Boolean -> prefs.getBoolean(key, def)
        is Int -> prefs.getInt(key, def)
        is Long -> prefs.getLong(key, def)
        is Float -> prefs.getFloat(key, def)
        else -> prefs.getString(key, def.toString()) ?: def
    }
}
