/*
 * Evaluates a tree of JsonLogicRule nodes against a data context and returns a plain Kotlin value
 * such as a Boolean, a Number, a String, a List or whatever the data holds. evaluate dispatches on
 * the rule subtype and recurses into child rules, while the helpers apply loose JavaScript-like
 * coercions for numbers, truthiness, strings and equality. Array operators call evaluate again
 * with each element as the new data context, and reduce passes a map holding current and
 * accumulator. Variable lookups go through resolvePath, which walks dot paths over JSONObject,
 * Map, JSONArray and List, turning JSONObject.NULL into null and JSONArray into List.
 */
package com.mixpanel.android.jsonlogic

import androidx.annotation.RestrictTo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state, so a result depends only on the rule and the data passed in.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal object JsonLogicEvaluator {

    /**
     * Recurses depth-first; every branch evaluates its children against the same data except the
     * array operators, which evaluate their inner rule once per element. The when has no else
     * branch, so each new JsonLogicRule subtype needs a branch here.
     */
    @JvmStatic
    fun evaluate(rule: JsonLogicRule, data: Any?): Any? = when (rule) {
        is LiteralRule -> rule.value
        is ArrayRule -> rule.elements.map { evaluate(it, data) }

        // Comparison
        is EqualsRule -> looseEquals(evaluate(rule.left, data), evaluate(rule.right, data))
        is StrictEqualsRule -> strictEquals(evaluate(rule.left, data), evaluate(rule.right, data))
        is NotEqualsRule -> !looseEquals(evaluate(rule.left, data), evaluate(rule.right, data))
        is StrictNotEqualsRule -> !strictEquals(evaluate(rule.left, data), evaluate(rule.right, data))
        is GreaterThanRule -> compareNumbers(evaluate(rule.left, data), evaluate(rule.right, data)) > 0
        is GreaterThanOrEqualRule -> compareNumbers(evaluate(rule.left, data), evaluate(rule.right, data)) >= 0
        is LessThanRule -> evaluateLessThan(rule.operands, data, strict = true)
        is LessThanOrEqualRule -> evaluateLessThan(rule.operands, data, strict = false)

        // Logical
        is NotRule -> !isTruthy(evaluate(rule.operand, data))
        is DoubleBangRule -> isTruthy(evaluate(rule.operand, data))
        is AndRule -> evaluateAnd(rule.operands, data)
        is OrRule -> evaluateOr(rule.operands, data)
        is IfRule -> evaluateIf(rule.conditions, data)

        // Numeric
        is AddRule -> evaluateAdd(rule.operands, data)
        is SubtractRule -> evaluateSubtract(rule.operands, data)
        is MultiplyRule -> evaluateMultiply(rule.operands, data)
        is DivideRule -> {
            // Plain Double division with no normalizeNumber, so 6 / 3 gives 2.0 rather than 2, and
            // a zero divisor gives Infinity or NaN instead of throwing.
            val left = toNumber(evaluate(rule.left, data))
            val right = toNumber(evaluate(rule.right, data))
            left / right
        }
        is ModuloRule -> {
            val left = toNumber(evaluate(rule.left, data))
            val right = toNumber(evaluate(rule.right, data))
            // A zero divisor returns 0 instead of the NaN that Double % 0.0 would give; otherwise
            // 7 % 3 gives 1.0, normalized to 1L.
            if (right == 0.0) normalizeNumber(0.0) else normalizeNumber(left % right)
        }
        is MinRule -> rule.operands.minOfOrNull { toNumber(evaluate(it, data)) } ?: 0.0
        is MaxRule -> rule.operands.maxOfOrNull { toNumber(evaluate(it, data)) } ?: 0.0

        // String
        is CatRule -> rule.operands.joinToString("") { toString(evaluate(it, data)) }
        is SubstrRule -> evaluateSubstr(rule, data)
        is InRule -> evaluateIn(rule, data)

        // Array
        is MapRule -> evaluateMap(rule, data)
        is FilterRule -> evaluateFilter(rule, data)
        is ReduceRule -> evaluateReduce(rule, data)
        is AllRule -> evaluateAll(rule, data)
        is SomeRule -> evaluateSome(rule, data)
        is NoneRule -> evaluateNone(rule, data)
        is MergeRule -> evaluateMerge(rule, data)

        // Data
        is VarRule -> evaluateVar(rule, data)
        is MissingRule -> evaluateMissing(rule, data)
        is MissingSomeRule -> evaluateMissingSome(rule, data)

        // Log
        is LogRule -> evaluate(rule.value, data)
    }

    // ── Comparison helpers ──────────────────────────────────────────────

    private fun looseEquals(a: Any?, b: Any?): Boolean {
        // equals fails for Long 5 against Double 5.0, so such pairs fall through to the numeric
        // check below.
        if (a == b) return true
        if (a == null || b == null) return false
        // Numeric loose equality: "5" == 5
        val numA = a as? Number ?: (a as? String)?.toDoubleOrNull()
        // Numbers and numeric strings both become numbers, so "5" against 5 compares 5.0 with 5.0
        // and matches.
        val numB = b as? Number ?: (b as? String)?.toDoubleOrNull()
        if (numA != null && numB != null) return numA.toDouble() == numB.toDouble()
        // Anything else compares by string form, so true and "true" count as equal.
        return a.toString() == b.toString()
    }

    /**
     * Any two numbers compare by Double value, so 1L and 1.0 are strictly equal.
     */
    private fun strictEquals(a: Any?, b: Any?): Boolean {
        if (a == null && b == null) return true
        if (a == null || b == null) return false
        // Numeric strict equality: 1 === 1.0
        if (a is Number && b is Number) return a.toDouble() == b.toDouble()
        // Values of different classes are never strictly equal, so "1" against 1 is false.
        if (a.javaClass != b.javaClass) return false
        return a == b
    }

    /**
     * Both sides go through toNumber, so null, non-numeric strings and objects all compare as 0.0.
     */
    private fun compareNumbers(a: Any?, b: Any?): Int {
        val numA = toNumber(a)
        val numB = toNumber(b)
        return numA.compareTo(numB)
    }

    /**
     * All operands are evaluated first, then each adjacent pair is checked, so [1, 2, 3] is true
     * and [1, 3, 2] false. Strict fails on an equal pair, non-strict only on a decreasing pair.
     * Fewer than two operands gives false.
     */
    private fun evaluateLessThan(operands: List<JsonLogicRule>, data: Any?, strict: Boolean): Boolean {
        // 2-arg: a < b, 3-arg: a < b < c (between)
        if (operands.size < 2) return false
        val values = operands.map { toNumber(evaluate(it, data)) }
        for (i in 0 until values.size - 1) {
            val cmp = values[i].compareTo(values[i + 1])
            if (strict) {
                if (cmp >= 0) return false
            } else {
                if (cmp > 0) return false
            }
        }
        return true
    }

    // ── Truthiness ──────────────────────────────────────────────────────

    private fun isTruthy(value: Any?): Boolean = when (value) {
        // Maps, JSONObjects and any other objects fall to the else branch and are truthy even when
        // empty.
        null -> false
        is Boolean -> value
        is Number -> value.toDouble() != 0.0
        is String -> value.isNotEmpty()
        is List<*> -> value.isNotEmpty()
        is JSONArray -> value.length() > 0
        else -> true
    }

    // ── Logical evaluation ──────────────────────────────────────────────

    private fun evaluateAnd(operands: List<JsonLogicRule>, data: Any?): Any? {
        // Returns the first falsy value itself, not a Boolean, and evaluates no further operands;
        // [1, 0, 2] gives 0. When all are truthy the last value is returned.
        if (operands.isEmpty()) return true
        var lastResult: Any? = true
        for (operand in operands) {
            lastResult = evaluate(operand, data)
            if (!isTruthy(lastResult)) return lastResult
        }
        return lastResult
    }

    /**
     * Mirrors evaluateAnd: the first truthy value is returned unevaluated further, otherwise the
     * last value; [0, "", 3] gives 3.
     */
    private fun evaluateOr(operands: List<JsonLogicRule>, data: Any?): Any? {
        if (operands.isEmpty()) return false
        var lastResult: Any? = false
        for (operand in operands) {
            lastResult = evaluate(operand, data)
            if (isTruthy(lastResult)) return lastResult
        }
        return lastResult
    }

    private fun evaluateIf(conditions: List<JsonLogicRule>, data: Any?): Any? {
        // Conditions are read as (condition, result) pairs;
        // a trailing unpaired operand is the else value.
        if (conditions.isEmpty()) return null
        // A lone operand is returned as its own value, not tested.
        if (conditions.size == 1) return evaluate(conditions[0], data)
        // For [c1, r1, c2, r2, e]: i=0 tests c1 and returns r1 if truthy, i=2 tests c2, and i=4
        // has no partner so the evaluated e is returned.
        for (i in conditions.indices step 2) {
            val conditionResult = evaluate(conditions[i], data)
            if (i + 1 >= conditions.size) {
                return conditionResult
            }
            if (isTruthy(conditionResult)) {
                return evaluate(conditions[i + 1], data)
            }
        }
        // Reached only with an even count when no condition was truthy.
        return null
    }

    // ── Numeric helpers ─────────────────────────────────────────────────

    private fun toNumber(value: Any?): Double = when (value) {
        // Unparseable strings, lists and objects become 0.0 rather than NaN, so "abc" + 1 gives 1.
        null -> 0.0
        is Number -> value.toDouble()
        is String -> value.toDoubleOrNull() ?: 0.0
        is Boolean -> if (value) 1.0 else 0.0
        else -> 0.0
    }

    /**
     * Sums as Doubles and then normalizes, so "2" + 3 gives 5L and 1 + 2.5 gives 3.5. An empty
     * list returns Int 0.
     */
    private fun evaluateAdd(operands: List<JsonLogicRule>, data: Any?): Number {
        if (operands.isEmpty()) return 0
        return normalizeNumber(operands.sumOf { toNumber(evaluate(it, data)) })
    }

    private fun evaluateSubtract(operands: List<JsonLogicRule>, data: Any?): Number {
        if (operands.isEmpty()) return 0
        // One operand is negated: [5] gives -5L.
        if (operands.size == 1) {
            return normalizeNumber(-toNumber(evaluate(operands[0], data)))
        }
        // Only the first two operands take part: [10, 3] gives 7L.
        val first = toNumber(evaluate(operands[0], data))
        val second = toNumber(evaluate(operands[1], data))
        return normalizeNumber(first - second)
    }

    private fun evaluateMultiply(operands: List<JsonLogicRule>, data: Any?): Number {
        if (operands.isEmpty()) return 1
        // Starts from 1.0, so [2, "3"] gives 6L; an empty list returns Int 1 directly.
        return normalizeNumber(operands.fold(1.0) { acc, operand ->
            acc * toNumber(evaluate(operand, data))
        })
    }

    /** Returns a Long when the result is a whole number, otherwise the Double. */
    private fun normalizeNumber(d: Double): Number {
        // NaN and infinities stay Double because the round trip through toLong changes them, while
        // 3.0 becomes 3L and 2.5 stays 2.5.
        return if (d == d.toLong().toDouble()) d.toLong() else d
    }

    // ── String helpers ──────────────────────────────────────────────────

    private fun toString(value: Any?): String = when (value) {
        // Lists join with commas and no brackets, so cat of [1, 2] yields "1,2"; a Double prints
        // as "1.0".
        null -> ""
        is List<*> -> value.joinToString(",")
        else -> value.toString()
    }

    /**
     * For "jsonlogic": start -5 becomes 4, giving "logic"; start 4 with length 3 gives "log";
     * start 4 with length -2 ends at 7, also giving "log". Start and length are truncated toward
     * zero.
     */
    private fun evaluateSubstr(rule: SubstrRule, data: Any?): String {
        val str = toString(evaluate(rule.string, data))
        var start = toNumber(evaluate(rule.start, data)).toInt()
        val length = rule.length?.let { toNumber(evaluate(it, data)).toInt() }

        // Negative start: count from end
        if (start < 0) start = (str.length + start).coerceAtLeast(0)

        // Guards substring, which throws when start exceeds the length.
        if (start >= str.length) return ""

        return when {
            length == null -> str.substring(start)
            length < 0 -> {
                // Negative length: leave that many chars off end
                val end = (str.length + length).coerceAtLeast(start)
                str.substring(start, end)
            }
            else -> {
                val end = (start + length).coerceAtMost(str.length)
                str.substring(start, end)
            }
        }
    }

    /**
     * A String haystack tests for the needle's string form as a substring; arrays use looseEquals,
     * so 1 is found in ["1"]; any other haystack gives false.
     */
    private fun evaluateIn(rule: InRule, data: Any?): Boolean {
        val needle = evaluate(rule.needle, data)
        val haystack = evaluate(rule.haystack, data)
        return when (haystack) {
            is String -> haystack.contains(toString(needle))
            is List<*> -> haystack.any { looseEquals(needle, it) }
            is JSONArray -> {
                for (i in 0 until haystack.length()) {
                    if (looseEquals(needle, haystack.get(i))) return true
                }
                false
            }
            else -> false
        }
    }

    // ── Array helpers ───────────────────────────────────────────────────

    /** Convert to list for array iteration operators. Null gives an empty list, other scalars a 1-element list. */
    private fun toList(value: Any?): List<Any?> = when (value) {
        null -> emptyList()
        is List<*> -> value
        is JSONArray -> (0 until value.length()).map { normalizeJsonValue(value.get(it)) }
        else -> listOf(value) // single value treated as 1-element list
    }

    /**
     * Turns JSONObject.NULL into null and nested JSONArrays into Lists recursively, but leaves a
     * JSONObject as it is, so later path steps go through resolvePath's JSONObject branch.
     */
    private fun normalizeJsonValue(value: Any?): Any? = when {
        value == JSONObject.NULL -> null
        value is JSONObject -> value
        value is JSONArray -> (0 until value.length()).map { normalizeJsonValue(value.get(it)) }
        else -> value
    }

    // All array operators handle both List and JSONArray via toList()

    private fun evaluateMap(rule: MapRule, data: Any?): List<Any?> {
        val array = toList(evaluate(rule.array, data))
        // The operation sees only the element as its data, so {"var": ""} yields the element and
        // the outer data is out of reach.
        return array.map { evaluate(rule.operation, it) }
    }

    private fun evaluateFilter(rule: FilterRule, data: Any?): List<Any?> {
        val array = toList(evaluate(rule.array, data))
        // Keeps the original elements, not the predicate results.
        return array.filter { isTruthy(evaluate(rule.predicate, it)) }
    }

    private fun evaluateReduce(rule: ReduceRule, data: Any?): Any? {
        val array = toList(evaluate(rule.array, data))
        // The initial value is evaluated against the outer data; an empty array returns it
        // unchanged.
        var accumulator = evaluate(rule.initial, data)
        for (current in array) {
            // Summing [1, 2, 3] from 0 with + of current and accumulator passes 0, 1L, 3L and ends
            // at 6L.
            val reduceData = mapOf("current" to current, "accumulator" to accumulator)
            accumulator = evaluate(rule.operation, reduceData)
        }
        return accumulator
    }

    private fun evaluateAll(rule: AllRule, data: Any?): Boolean {
        val array = toList(evaluate(rule.array, data))
        if (array.isEmpty()) return false // all([]) => false
        // Stops at the first falsy element.
        return array.all { isTruthy(evaluate(rule.predicate, it)) }
    }

    private fun evaluateSome(rule: SomeRule, data: Any?): Boolean {
        val array = toList(evaluate(rule.array, data))
        // Stops at the first truthy element; an empty array gives false.
        return array.any { isTruthy(evaluate(rule.predicate, it)) }
    }

    private fun evaluateNone(rule: NoneRule, data: Any?): Boolean {
        val array = toList(evaluate(rule.array, data))
        // An empty array gives true.
        return array.none { isTruthy(evaluate(rule.predicate, it)) }
    }

    /**
     * Flattens one level only: [1, [2, [3]]] gives [1, 2, [3]]; a null operand is kept as a null
     * element.
     */
    private fun evaluateMerge(rule: MergeRule, data: Any?): List<Any?> {
        val result = mutableListOf<Any?>()
        for (operand in rule.operands) {
            val value = evaluate(operand, data)
            when (value) {
                is List<*> -> result.addAll(value)
                is JSONArray -> result.addAll(toList(value))
                else -> result.add(value)
            }
        }
        return result
    }

    // ── Data operators ──────────────────────────────────────────────────

    private fun evaluateVar(rule: VarRule, data: Any?): Any? {
        // A path of 1.0 becomes "1" so it can index an array, while 2.5 stays "2.5" and is split
        // into "2" and "5".
        val pathValue = evaluate(rule.path, data)
        val path = when (pathValue) {
            null -> ""
            is Number -> {
                val str = pathValue.toString()
                // Whole-number paths drop the trailing ".0" so they can be used as indices
                if (str.endsWith(".0")) str.dropLast(2) else str
            }
            else -> pathValue.toString()
        }

        // Empty path returns the entire data context
        if (path.isEmpty()) return normalizeJsonValue(data)

        val result = resolvePath(data, path)
        // The default replaces any null result, including a key present with a null value, and is
        // evaluated against the outer data; false and 0 are kept.
        return result ?: rule.default?.let { evaluate(it, data) }
    }

    private fun evaluateMissing(rule: MissingRule, data: Any?): List<String> {
        val keysValue = evaluate(rule.keys, data)
        val keys = when (keysValue) {
            is List<*> -> keysValue.map { it.toString() }
            is String -> listOf(keysValue) // single key
            else -> emptyList() // null, {}, etc. => no keys to check
        }
        // Keys keep their order and duplicates; a key holding null counts as missing, and a null
        // entry in the list becomes the key "null".
        return keys.filter { resolvePath(data, it) == null }
    }

    private fun evaluateMissingSome(rule: MissingSomeRule, data: Any?): List<String> {
        // With keys [a, b], minimum 1 and only a present, one key is present, so an empty list is
        // returned; otherwise every missing key is. Unlike evaluateMissing, a single String key
        // gives no keys.
        val minimum = toNumber(evaluate(rule.minimum, data)).toInt()
        val keysValue = evaluate(rule.keys, data)
        val keys = when (keysValue) {
            is List<*> -> keysValue.map { it.toString() }
            else -> emptyList()
        }
        val missingKeys = keys.filter { resolvePath(data, it) == null }
        val presentCount = keys.size - missingKeys.size
        return if (presentCount >= minimum) emptyList() else missingKeys
    }

    // Dot-path resolution across JSONObject, Map, JSONArray and List
    private fun resolvePath(data: Any?, path: String): Any? {
        // Null data resolves every path to null.
        if (data == null) return null
        // Splitting on dots means a key that itself contains a dot cannot be reached; "a.0" on
        // {"a": [x]} gives x.
        val parts = path.split(".")
        var current: Any? = data

        for (part in parts) {
            current = when (current) {
                null -> return null
                is JSONObject -> {
                    if (!current.has(part)) return null
                    normalizeJsonValue(current.get(part))
                }
                is Map<*, *> -> {
                    // Absent keys and keys mapped to null are indistinguishable here.
                    current[part]
                }
                is JSONArray -> {
                    val index = part.toIntOrNull() ?: return null
                    // Checked first because JSONArray.get throws for an out-of-range index.
                    if (index < 0 || index >= current.length()) return null
                    normalizeJsonValue(current.get(index))
                }
                is List<*> -> {
                    val index = part.toIntOrNull() ?: return null
                    // getOrNull returns null for negative or out-of-range indices.
                    current.getOrNull(index)
                }
                else -> return null
            }
        }

        return current
    }
}
