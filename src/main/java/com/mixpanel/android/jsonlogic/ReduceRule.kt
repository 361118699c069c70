package com.mixpanel.android.jsonlogic

/**
 * Reduce rule: {"reduce": [{"var": "items"}, {"+": [{"var": "current"}, {"var": "accumulator"}]}, 0]}
 */
internal data class ReduceRule(val array: JsonLogicRule, val operation: JsonLogicRule, val initial: JsonLogicRule) : JsonLogicRule
