/*
 * Node for a maximum, keeping any number of operand rules in one ordered list.
 */
package com.mixpanel.android.jsonlogic

internal data class MaxRule(
    val operands: List<JsonLogicRule>,
) : JsonLogicRule
