package com.mixpanel.android.jsonlogic

/**
 * Concatenate operation: {"cat": [string1, string2, ...]}
 * Concatenates multiple string values
 */
data class CatRule(val operands: List<JsonLogicRule>) : JsonLogicRule
