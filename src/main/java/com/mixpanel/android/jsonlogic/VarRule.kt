package com.mixpanel.android.jsonlogic

/** Variable accessor with an optional default. */
internal data class VarRule(
    /** The path expression. */
    val path: JsonLogicRule,
    /** The default expression, or null. */
    val default: JsonLogicRule?,
) : JsonLogicRule
