/*
 * Wraps one SharedPreferences file in typed getters and setters behind a single shared instance.
 * init must run first: it keeps the application context and opens the named file, and
 * getLocalDataConfigImpl throws until then. Each setter writes through apply, so later reads see
 * the new value at once while the disk write finishes in the background.
 */
package com.meldemex.hpgdj.utils

import android.content.Context
import android.content.SharedPreferences

/** The app's key-value store (token, vi, flags), kept in one SharedPreferences file. */
class LocalDataConfigImpl private constructor(private val prefs: SharedPreferences) {
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def
    /**
     * Passing null here removes the key, so a later getString returns def.
     */
    fun setString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)
    fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)
    fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    companion object {
        private var instance: LocalDataConfigImpl? = null

        /** The application context given to init. */
        @JvmStatic
        var appContext: Context? = null
            private set

        @JvmStatic
        fun init(context: Context, name: String) {
            // Only the application context is kept in this static field, so no activity is held
            // alive by it.
            appContext = context.applicationContext
            // Calling init again replaces the instance, even with another file name.
            instance = LocalDataConfigImpl(context.getSharedPreferences(name, Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getLocalDataConfigImpl(): LocalDataConfigImpl =
            instance ?: throw IllegalStateException("LocalDataConfigImpl.init was not called")
    }
}
