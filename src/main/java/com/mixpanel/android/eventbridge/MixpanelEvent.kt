package com.mixpanel.android.eventbridge

import androidx.annotation.RestrictTo
import org.json.JSONObject

/**
 * Model class representing a Mixpanel event emitted via the event bridge.
 *
 * This class is internal to the SDK and should not be used directly by customers.
 *
 * @property eventName The name of the event that was tracked
 * @property properties The event properties as a JSON object, or null if no properties were provided
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
data class MixpanelEvent(
    val eventName: String,
    val properties: JSONObject?
)
