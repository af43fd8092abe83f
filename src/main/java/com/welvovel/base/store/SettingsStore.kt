package com.welvovel.base.store

import com.welvovel.base.AppConfig
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The prompter's settings, kept in the app's preferences: light text on a dark background at first. */
object SettingsStore {
    var webTextColor by IntPref(0)
    var webTextBgColor by IntPref(1)
    var webTextZoom by IntPref(30)
    var webTextHeight by IntPref(200)
    var webTextSpeed by IntPref(3)

    private class IntPref(val default: Int) : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>) =
            AppConfig.prefs().getInt(property.name, default)

        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) =
            AppConfig.prefs().edit().putInt(property.name, value).apply()
    }
}
