/*
 * Node for the log operator, wrapping exactly one child rule.
 */
package com.mixpanel.android.jsonlogic

internal data class LogRule(
    val value: JsonLogicRule,
) : JsonLogicRule
