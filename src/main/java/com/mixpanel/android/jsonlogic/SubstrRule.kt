package com.mixpanel.android.jsonlogic

/**
 * Substring rule: {"substr": ["hello world", 0, 5]}
 */
internal data class SubstrRule(val string: JsonLogicRule, val start: JsonLogicRule, val length: JsonLogicRule?) : JsonLogicRule
