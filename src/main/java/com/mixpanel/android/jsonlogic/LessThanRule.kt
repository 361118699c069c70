/*
 * Node for a less-than comparison, keeping its operands in a list, so it can hold more than two.
 */
package com.mixpanel.android.jsonlogic

internal data class LessThanRule(
    val operands: List<JsonLogicRule>,
) : JsonLogicRule
