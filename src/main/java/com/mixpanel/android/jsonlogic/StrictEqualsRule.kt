package com.mixpanel.android.jsonlogic

/**
 * Strict equality rule: {"===": [10, 10]}
 */
internal data class StrictEqualsRule(val left: JsonLogicRule, val right: JsonLogicRule) : JsonLogicRule
