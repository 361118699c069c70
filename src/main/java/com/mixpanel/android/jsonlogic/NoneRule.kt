package com.mixpanel.android.jsonlogic

/**
 * None rule: {"none": [{"var": "numbers"}, {">": [{"var": ""}, 100]}]}
 */
internal data class NoneRule(val array: JsonLogicRule, val predicate: JsonLogicRule) : JsonLogicRule
