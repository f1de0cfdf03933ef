package com.meldemex.hpgdj.bus.event

/** Sent once the drama SDK's start finished: whether it succeeded. */
class DJXStartEvent(val success: Boolean)
