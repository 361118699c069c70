package com.mixpanel.android.jsonlogic

/**
 * Not equality rule: {"!=": [10, "10"]}
 */
internal data class NotEqualsRule(val left: JsonLogicRule, val right: JsonLogicRule) : JsonLogicRule
