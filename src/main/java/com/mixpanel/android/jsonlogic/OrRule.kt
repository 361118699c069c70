package com.mixpanel.android.jsonlogic

/**
 * Logical OR rule: {"or": [false, 0, "hello"]}
 */
internal data class OrRule(val operands: List<JsonLogicRule>) : JsonLogicRule
