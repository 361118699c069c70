/*
 * Node for a membership test, keeping the needle and haystack as separate child rules.
 */
package com.mixpanel.android.jsonlogic

internal data class InRule(
    val needle: JsonLogicRule,
    val haystack: JsonLogicRule,
) : JsonLogicRule
