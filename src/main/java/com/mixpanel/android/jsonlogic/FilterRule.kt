package com.mixpanel.android.jsonlogic

/**
 * Filter operation: {"filter": array, predicate}
 * Returns elements from array that match predicate
 */
data class FilterRule(val array: JsonLogicRule, val predicate: JsonLogicRule) : JsonLogicRule
