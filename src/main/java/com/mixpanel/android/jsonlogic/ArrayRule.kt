package com.mixpanel.android.jsonlogic

/**
 * Array literal: [element1, element2, ...]
 */
data class ArrayRule(val elements: List<JsonLogicRule>) : JsonLogicRule
