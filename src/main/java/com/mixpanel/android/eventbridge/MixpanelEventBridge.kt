package com.mixpanel.android.eventbridge

import androidx.annotation.RestrictTo
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject

/**
 * Centralized event bridge for internal SDK communication.
 * Uses SharedFlow internally but exposes a single method to trigger events
 * and emits the SDK's internal MixpanelEvent type.
 *
 * This class is internal to the SDK and should not be used directly by customers.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object MixpanelEventBridge {
    
    /**
     * With no replay, a collector sees only events emitted after it subscribes. Up to 10
     * undelivered events are buffered for slow collectors before the oldest are dropped.
     */
    private val eventFlow = MutableSharedFlow<MixpanelEvent>(
        replay = 0,
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    
    /**
     * Get the shared flow for collecting all Mixpanel events.
     * Emits SDK MixpanelEvent objects.
     */
    fun events(): SharedFlow<MixpanelEvent> = eventFlow.asSharedFlow()
    
    /**
     * Notify all listeners that a Mixpanel event has occurred.
     * This is the single entry point for all internal SDK communication.
     */
    @JvmStatic
    fun notifyListeners(eventName: String, properties: JSONObject?) {
        // Never suspends because overflow drops the oldest event. With no collectors, the event is
        // discarded.
        eventFlow.tryEmit(MixpanelEvent(eventName, properties))
    }
}
