package com.mixpanel.android.sessionreplay.network

import kotlinx.serialization.Serializable

/**
 * The config object inside sdk_config; no member of it is read.
 */
@Serializable
internal class SdkConfig
