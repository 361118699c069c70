/*
 * Node for a conditional, keeping all of its operands as one ordered list of child rules.
 */
package com.mixpanel.android.jsonlogic

internal data class IfRule(
    val conditions: List<JsonLogicRule>,
) : JsonLogicRule
