package com.mixpanel.android.jsonlogic

/**
 * Strict not equality rule: {"!==": [10, "10"]}
 */
internal data class StrictNotEqualsRule(val left: JsonLogicRule, val right: JsonLogicRule) : JsonLogicRule
