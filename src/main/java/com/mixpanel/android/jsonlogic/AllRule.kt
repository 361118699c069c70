package com.mixpanel.android.jsonlogic

/**
 * All operation: {"all": array, predicate}
 * Returns true if predicate returns true for all elements
 */
data class AllRule(val array: JsonLogicRule, val predicate: JsonLogicRule) : JsonLogicRule
