/*
 * Node for a greater-than comparison, keeping its left and right operands as separate child rules.
 */
package com.mixpanel.android.jsonlogic

internal data class GreaterThanRule(
    val left: JsonLogicRule,
    val right: JsonLogicRule,
) : JsonLogicRule
