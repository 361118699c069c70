/*
 * Checks the event bridge: a notified event reaches a subscriber with the same properties object,
 * events sent before subscribing are not replayed, and a burst beyond what the collector has read
 * loses its oldest events. Every test subscribes through the helper so that subscribing comes
 * before notifying.
 */
package com.mixpanel.android.eventbridge

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class MixpanelEventBridgeTest {

    /** Collects [count] events, subscribing before [notify] runs and reading only after it. */
    private fun collect(count: Int, notify: () -> Unit): List<MixpanelEvent> = runBlocking {
        val events = mutableListOf<MixpanelEvent>()
        // Starting undispatched subscribes before notify runs on the same runBlocking thread.
        val collector = launch(start = CoroutineStart.UNDISPATCHED) {
            MixpanelEventBridge.events().take(count).toList(events)
        }
        notify()
        collector.join()
        events
    }

    @Test
    fun notifiedEventReachesCollector() {
        val properties = JSONObject().put("price", 9.99)
        val events = collect(1) { MixpanelEventBridge.notifyListeners("Purchase", properties) }
        assertEquals("Purchase", events.single().eventName)
        // assertSame shows the properties object is passed through by reference.
        assertSame(properties, events.single().properties)
    }

    @Test
    fun lateCollectorSeesNoEarlierEvent() {
        // No collector is subscribed yet, so this event is lost rather than delivered later.
        MixpanelEventBridge.notifyListeners("before", null)
        val events = collect(1) { MixpanelEventBridge.notifyListeners("after", null) }
        assertEquals(listOf("after"), events.map { it.eventName })
    }

    @Test
    fun overflowDropsOldestEvents() {
        // All twelve are sent before the collector resumes; the test expects e1 and e2 to be
        // dropped and e3 through e12 to be kept.
        val events = collect(10) { (1..12).forEach { MixpanelEventBridge.notifyListeners("e$it", null) } }
        assertEquals((3..12).map { "e$it" }, events.map { it.eventName })
    }
}
