/*
 * Builds JsonLogic rule trees by hand and checks what JsonLogicEvaluator returns for them, against
 * JSONObject, JSONArray, Map and List data. The expected values fix the result types (Long,
 * Double, or the original element), truthiness, loose versus strict comparison, and the handling
 * of missing paths. Literal rules stand in for constants and variable rules read from the data.
 */
package com.mixpanel.android.jsonlogic

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonLogicEvaluatorTest {

    private fun literal(value: Any?) = LiteralRule(value)
    private fun literals(vararg values: Any?) = values.map { LiteralRule(it) }
    /**
     * A null default yields no default rule, so a missing path evaluates to null.
     */
    private fun variable(path: Any?, default: Any? = null) = VarRule(literal(path), default?.let { literal(it) })
    private fun evaluate(rule: JsonLogicRule, data: Any? = null) = JsonLogicEvaluator.evaluate(rule, data)

    @Test
    fun evaluatesRuleTreeAgainstEventProperties() {
        val rule = AndRule(
            listOf(
                GreaterThanRule(variable("cart.total"), literal(100)),
                InRule(variable("country"), ArrayRule(literals("FR", "DE"))),
            )
        )
        // 150.5 > 100 and "DE" is listed, so the rule is true; the Map below fails on 50 > 100,
        // showing nested Maps are walked like JSONObjects.
        assertEquals(true, evaluate(rule, JSONObject("""{"cart": {"total": 150.5}, "country": "DE"}""")))
        assertEquals(false, evaluate(rule, mapOf("cart" to mapOf("total" to 50), "country" to "DE")))
    }

    @Test
    fun looseAndStrictEquality() {
        assertEquals(true, evaluate(EqualsRule(literal("5"), literal(5))))
        // Loose equality of "" and 0 is false here, though "5" equals 5.
        assertEquals(false, evaluate(EqualsRule(literal(""), literal(0))))
        assertEquals(true, evaluate(NotEqualsRule(literal(""), literal(0))))
        // Strict equality compares numbers by value, so 1 and 1.0 match, but a string never
        // matches a number.
        assertEquals(true, evaluate(StrictEqualsRule(literal(1), literal(1.0))))
        assertEquals(false, evaluate(StrictEqualsRule(literal("5"), literal(5))))
        assertEquals(true, evaluate(StrictNotEqualsRule(literal("5"), literal(5))))
    }

    @Test
    fun lessThanChainsOperands() {
        // Operands are compared pairwise in order, so 1 < 10 < 5 fails on the second pair and 1 <
        // 1 fails too.
        assertEquals(true, evaluate(LessThanRule(literals(1, 5, 10))))
        assertEquals(false, evaluate(LessThanRule(literals(1, 10, 5))))
        assertEquals(false, evaluate(LessThanRule(literals(1, 1, 2))))
        assertEquals(true, evaluate(LessThanOrEqualRule(literals(1, 1, 2))))
        // A single operand gives false rather than true.
        assertEquals(false, evaluate(LessThanRule(literals(1))))
        assertEquals(true, evaluate(GreaterThanOrEqualRule(literal(2), literal("2"))))
    }

    @Test
    fun andOrReturnDecidingOperandAndIfPicksBranch() {
        // And returns the first falsy operand or else the last one; or returns the first truthy
        // operand or else the last one.
        assertEquals(0, evaluate(AndRule(literals(1, 0, "never"))))
        assertEquals("last", evaluate(AndRule(literals(1, "last"))))
        assertEquals("hello", evaluate(OrRule(literals(false, 0, "hello"))))
        assertEquals(0, evaluate(OrRule(literals(false, 0))))
        // If reads condition and branch pairs, with a trailing odd operand as the else; with no
        // else and no true condition it returns null.
        assertEquals("b", evaluate(IfRule(literals(false, "a", true, "b", "else"))))
        assertEquals("else", evaluate(IfRule(literals(false, "a", 0, "b", "else"))))
        assertEquals(null, evaluate(IfRule(literals(false, "a"))))
    }

    @Test
    fun truthiness() {
        // Empty lists and JSONArrays are falsy, an empty JSONObject is truthy, and so is the
        // string "0".
        assertEquals(false, evaluate(DoubleBangRule(literal(emptyList<Any>()))))
        assertEquals(false, evaluate(DoubleBangRule(literal(JSONArray()))))
        assertEquals(true, evaluate(DoubleBangRule(literal(JSONObject()))))
        assertEquals(true, evaluate(NotRule(literal(""))))
        assertEquals(false, evaluate(NotRule(literal("0"))))
    }

    @Test
    fun numericResults() {
        // Whole-number results are Long; a fractional or string operand such as "0.5" gives a
        // Double, and division always gives a Double.
        assertEquals(4L, evaluate(AddRule(literals(2, 2))))
        assertEquals(2.5, evaluate(AddRule(literals(2, "0.5"))))
        assertEquals(2.0, evaluate(DivideRule(literal(6), literal(3))))
        assertEquals(1L, evaluate(ModuloRule(literal(7), literal(3))))
        // Modulo by zero returns 0 instead of throwing.
        assertEquals(0L, evaluate(ModuloRule(literal(7), literal(0))))
        // A single operand is negated, so 3 becomes -3.
        assertEquals(-3L, evaluate(SubtractRule(literals(3))))
        assertEquals(7L, evaluate(SubtractRule(literals(10, 3))))
        assertEquals(10L, evaluate(MultiplyRule(literals(1, 2, 5))))
        // Min and max return Doubles even for integer operands.
        assertEquals(1.0, evaluate(MinRule(literals(3, 1, 2))))
        assertEquals(3.0, evaluate(MaxRule(literals(3, 1, 2))))
    }

    @Test
    fun stringOperators() {
        // A negative start counts back from the end, so -5 gives "world"; a negative length drops
        // that many characters from the end.
        assertEquals("world", evaluate(SubstrRule(literal("hello world"), literal(-5), null)))
        assertEquals("hello", evaluate(SubstrRule(literal("hello world"), literal(0), literal(-6))))
        assertEquals("ell", evaluate(SubstrRule(literal("hello"), literal(1), literal(3))))
        // A start past the end yields an empty string.
        assertEquals("", evaluate(SubstrRule(literal("hello"), literal(9), null)))
        assertEquals("a1b", evaluate(CatRule(literals("a", 1, "b"))))
        assertEquals(true, evaluate(InRule(literal("ell"), literal("hello"))))
        // Membership in an array uses loose equality, so "2" is found in [1, 2] and a computed 2L
        // is found among Int literals.
        assertEquals(true, evaluate(InRule(literal("2"), literal(JSONArray("[1, 2]")))))
        assertEquals(true, evaluate(InRule(AddRule(literals(1, 1)), ArrayRule(literals(1, 2)))))
    }

    @Test
    fun arrayOperatorsOverJsonArrayData() {
        val data = JSONObject("""{"numbers": [1, 2, 3], "empty": []}""")
        // An empty var path refers to the element currently being visited.
        val positive = GreaterThanRule(variable(""), literal(0))
        val doubled = MultiplyRule(listOf(variable(""), literal(2)))
        assertEquals(listOf(2L, 4L, 6L), evaluate(MapRule(variable("numbers"), doubled), data))
        // Filter returns the original Int elements, while map returns newly computed Longs.
        assertEquals(listOf(2, 3), evaluate(FilterRule(variable("numbers"), GreaterThanRule(variable(""), literal(1))), data))
        val sum = AddRule(listOf(variable("current"), variable("accumulator")))
        // Reduce binds current and accumulator starting from 10: 10 + 1 + 2 + 3 = 16.
        assertEquals(16L, evaluate(ReduceRule(variable("numbers"), sum, literal(10)), data))
        assertEquals(true, evaluate(AllRule(variable("numbers"), positive), data))
        // All is false over an empty array even though no element fails.
        assertEquals(false, evaluate(AllRule(variable("empty"), positive), data))
        assertEquals(true, evaluate(SomeRule(variable("numbers"), GreaterThanRule(variable(""), literal(2))), data))
        assertEquals(false, evaluate(NoneRule(variable("numbers"), positive), data))
        // Merge flattens one level only, so [[4]] contributes the list [4].
        assertEquals(
            listOf(1, 2, 3, listOf(4)),
            evaluate(MergeRule(listOf(literal(1), literal(listOf(2, 3)), literal(JSONArray("[[4]]"))))),
        )
    }

    @Test
    fun varResolvesPathsAndDefaults() {
        val data = JSONObject("""{"a": {"b": [10, {"c": "deep"}]}, "n": null}""")
        // Numeric path segments index arrays, so b.1 selects the object holding c.
        assertEquals("deep", evaluate(variable("a.b.1.c"), data))
        assertEquals(20, evaluate(variable(1), JSONArray("[10, 20]")))
        // A numeric path, Int or Double, indexes a List or JSONArray directly.
        assertEquals(20, evaluate(variable(1.0), listOf(10, 20)))
        assertEquals(listOf(10, 20), evaluate(variable(""), JSONArray("[10, 20]")))
        assertEquals("fallback", evaluate(variable("absent", "fallback"), data))
        // The default applies both to a missing key and to a key holding JSON null.
        assertEquals("fallback", evaluate(variable("n", "fallback"), data))
        // An out-of-range index with no default gives null instead of throwing.
        assertEquals(null, evaluate(variable("a.b.5"), data))
    }

    @Test
    fun missingAndMissingSome() {
        val data = JSONObject("""{"a": 1, "b": null}""")
        // A key holding null counts as missing, so b and c are reported.
        assertEquals(listOf("b", "c"), evaluate(MissingRule(ArrayRule(literals("a", "b", "c"))), data))
        assertEquals(emptyList<String>(), evaluate(MissingRule(literal("a")), data))
        // One present key meets the minimum of 1, so nothing is reported; with a minimum of 2 only
        // a is present, so b and c are listed.
        assertEquals(emptyList<String>(), evaluate(MissingSomeRule(literal(1), ArrayRule(literals("a", "b"))), data))
        assertEquals(listOf("b", "c"), evaluate(MissingSomeRule(literal(2), ArrayRule(literals("a", "b", "c"))), data))
    }
}
