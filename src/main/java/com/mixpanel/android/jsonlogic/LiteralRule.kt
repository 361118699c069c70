package com.mixpanel.android.jsonlogic

/** Holds a literal JSON value. */
data class LiteralRule(
    val value: Any?,
) : JsonLogicRule
