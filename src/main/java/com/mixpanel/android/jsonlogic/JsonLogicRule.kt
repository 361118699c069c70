package com.mixpanel.android.jsonlogic

import androidx.annotation.RestrictTo

/**
 * Supported rule nodes for an embedded JsonLogic subset.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
sealed interface JsonLogicRule
