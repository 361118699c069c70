/*
 * Node for merging, keeping any number of operand rules in one ordered list.
 */
package com.mixpanel.android.jsonlogic

internal data class MergeRule(
    val operands: List<JsonLogicRule>,
) : JsonLogicRule
