package com.mixpanel.android.jsonlogic

/**
 * Logical AND operation: {"and": [operand1, operand2, ...]}
 * Returns true if all operands are true
 */
data class AndRule(val operands: List<JsonLogicRule>) : JsonLogicRule
