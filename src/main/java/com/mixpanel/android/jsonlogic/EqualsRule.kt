package com.mixpanel.android.jsonlogic

/**
 * Equals operation: {"==": [left, right]}
 * Loose equality comparison with type coercion
 */
data class EqualsRule(val left: JsonLogicRule, val right: JsonLogicRule) : JsonLogicRule
