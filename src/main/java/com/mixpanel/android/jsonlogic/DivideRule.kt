package com.mixpanel.android.jsonlogic

/**
 * Divide operation: {"/": [left, right]}
 * Divides left by right
 */
data class DivideRule(val left: JsonLogicRule, val right: JsonLogicRule) : JsonLogicRule
