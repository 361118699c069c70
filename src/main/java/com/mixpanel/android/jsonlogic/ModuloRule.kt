package com.mixpanel.android.jsonlogic

/**
 * Modulo rule: {"%": [10, 3]}
 */
internal data class ModuloRule(val left: JsonLogicRule, val right: JsonLogicRule) : JsonLogicRule
