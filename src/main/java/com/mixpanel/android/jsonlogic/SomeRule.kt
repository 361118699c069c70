package com.mixpanel.android.jsonlogic

/**
 * Some rule: {"some": [{"var": "numbers"}, {">": [{"var": ""}, 100]}]}
 */
internal data class SomeRule(val array: JsonLogicRule, val predicate: JsonLogicRule) : JsonLogicRule
