package com.mixpanel.android.jsonlogic

/**
 * Multiplication rule: {"*": [1, 2, 5]}
 */
internal data class MultiplyRule(val operands: List<JsonLogicRule>) : JsonLogicRule
