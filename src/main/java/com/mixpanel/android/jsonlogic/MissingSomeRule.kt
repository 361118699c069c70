/*
 * Node for missing-some, pairing a rule for the required minimum with a rule for the keys.
 */
package com.mixpanel.android.jsonlogic

internal data class MissingSomeRule(
    val minimum: JsonLogicRule,
    val keys: JsonLogicRule,
) : JsonLogicRule
