package com.mixpanel.android.sessionreplay.network

import kotlinx.serialization.Serializable

/**
 * The required recording object of a settings response; no member of it is read.
 */
@Serializable
internal class RecordingSettings
