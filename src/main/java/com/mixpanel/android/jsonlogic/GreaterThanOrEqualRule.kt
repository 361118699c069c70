package com.mixpanel.android.jsonlogic

/**
 * Greater than or equal operation: {">=": [left, right]}
 * Returns true if left is greater than or equal to right
 */
data class GreaterThanOrEqualRule(val left: JsonLogicRule, val right: JsonLogicRule) : JsonLogicRule
