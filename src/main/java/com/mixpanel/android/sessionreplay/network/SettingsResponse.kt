/*
 * Settings reply with required recording settings and an optional config wrapper read from the
 * sdk_config key.
 */
package com.mixpanel.android.sessionreplay.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SettingsResponse(
    val recording: RecordingSettings,
    @SerialName("sdk_config") val sdkConfig: SdkConfigWrapper? = null
)
