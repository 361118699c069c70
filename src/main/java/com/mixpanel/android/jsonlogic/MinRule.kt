/*
 * Node for a minimum, keeping any number of operand rules in one ordered list.
 */
package com.mixpanel.android.jsonlogic

internal data class MinRule(
    val operands: List<JsonLogicRule>,
) : JsonLogicRule
