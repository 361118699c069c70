package com.mixpanel.android.jsonlogic

/**
 * Add operation: {"+": [operand1, operand2, ...]}
 * Adds multiple numeric values
 */
data class AddRule(val operands: List<JsonLogicRule>) : JsonLogicRule
