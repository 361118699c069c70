/*
 * Node for the missing operator, holding its keys as one child rule rather than a list.
 */
package com.mixpanel.android.jsonlogic

internal data class MissingRule(
    val keys: JsonLogicRule,
) : JsonLogicRule
