/*
 * Decodes SettingsResponse from JSON strings to fix which keys are required: recording must be
 * present, while sdk_config and its config and error may be left out.
 */
package com.mixpanel.android.sessionreplay.network

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class SettingsResponseTest {

    private fun decode(payload: String) = Json.decodeFromString<SettingsResponse>(payload)

    @Test
    fun decodesFullPayload() {
        val settings = decode("""{"recording":{},"sdk_config":{"config":{},"error":"e"}}""")
        assertNotNull(settings.recording)
        assertNotNull(settings.sdkConfig?.config)
        assertEquals("e", settings.sdkConfig?.error)
    }

    @Test
    fun optionalKeysDefaultToNull() {
        // A missing sdk_config decodes to null, and an empty one gives a wrapper whose fields are
        // both null.
        assertNull(decode("""{"recording":{}}""").sdkConfig)
        val wrapper = decode("""{"recording":{},"sdk_config":{}}""").sdkConfig!!
        assertNull(wrapper.config)
        assertNull(wrapper.error)
    }

    @Test(expected = SerializationException::class)
    fun missingRecordingFails() {
        // Without recording the decode throws even though sdk_config is valid.
        decode("""{"sdk_config":{"error":"e"}}""")
    }
}
