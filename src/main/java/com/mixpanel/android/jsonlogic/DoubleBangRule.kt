package com.mixpanel.android.jsonlogic

/**
 * Double bang operation: {"!!": operand}
 * Converts operand to boolean
 */
data class DoubleBangRule(val operand: JsonLogicRule) : JsonLogicRule
