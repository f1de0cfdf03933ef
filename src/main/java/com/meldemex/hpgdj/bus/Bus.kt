package com.meldemex.hpgdj.bus

import org.greenrobot.eventbus.EventBus

/** The app's event bus, over EventBus. */
object Bus {
    @JvmStatic
    fun getInstance(): Bus = this

    fun sendEvent(event: Any) {
        // Only subscribers registered on the default EventBus receive the event.
        EventBus.getDefault().post(event)
    }
}
