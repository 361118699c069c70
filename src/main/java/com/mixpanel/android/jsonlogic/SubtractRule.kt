package com.mixpanel.android.jsonlogic

/** Subtraction over its operands. */
internal data class SubtractRule(val operands: List<JsonLogicRule>) : JsonLogicRule
