/*
 * Node for a less-than-or-equal comparison, keeping its operands in a list, so it can hold more
 * than two.
 */
package com.mixpanel.android.jsonlogic

internal data class LessThanOrEqualRule(
    val operands: List<JsonLogicRule>,
) : JsonLogicRule
