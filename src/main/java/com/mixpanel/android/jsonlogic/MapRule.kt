/*
 * Node for mapping, pairing the rule that yields the array with the rule applied to its elements.
 */
package com.mixpanel.android.jsonlogic

internal data class MapRule(
    val array: JsonLogicRule,
    val operation: JsonLogicRule,
) : JsonLogicRule
