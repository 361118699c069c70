package com.mixpanel.android.jsonlogic

/**
 * Logical NOT rule: {"!": true}
 */
internal data class NotRule(val operand: JsonLogicRule) : JsonLogicRule
