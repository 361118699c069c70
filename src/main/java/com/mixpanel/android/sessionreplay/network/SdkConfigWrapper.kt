/*
 * Decodes an optional SDK config or error message, each null if absent.
 */
package com.mixpanel.android.sessionreplay.network

import kotlinx.serialization.Serializable

@Serializable
internal data class SdkConfigWrapper(
    val config: SdkConfig? = null,
    val error: String? = null
)
