/*
 * Sends two events through the bridge, evaluates one rule against each event's properties, and
 * decodes three settings payloads. The collector must subscribe before the first notification and
 * be joined before the events are read. Each payload either decodes into a SettingsResponse or
 * fails with a SerializationException, and both outcomes are printed.
 */
import com.mixpanel.android.eventbridge.MixpanelEvent
import com.mixpanel.android.eventbridge.MixpanelEventBridge
import com.mixpanel.android.jsonlogic.AndRule
import com.mixpanel.android.jsonlogic.ArrayRule
import com.mixpanel.android.jsonlogic.GreaterThanRule
import com.mixpanel.android.jsonlogic.InRule
import com.mixpanel.android.jsonlogic.JsonLogicEvaluator
import com.mixpanel.android.jsonlogic.LiteralRule
import com.mixpanel.android.jsonlogic.VarRule
import com.mixpanel.android.sessionreplay.network.SettingsResponse
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.json.JSONObject

/**
 * A caller's part for each job of the library: notify and collect events, evaluate a rule
 * against each event's properties, and decode settings payloads.
 */
fun main() = runBlocking {
    // The bridge replays nothing, so the collector subscribes before anything is notified.
    val events = mutableListOf<MixpanelEvent>()
    // UNDISPATCHED runs the body at once on this thread until it suspends to wait for an event, so
    // the subscription exists before the next line.
    val collector = launch(start = CoroutineStart.UNDISPATCHED) {
        // take(2) ends the flow after the second event, which lets join below return.
        MixpanelEventBridge.events().take(2).toList(events)
    }
    // The notify calls do not suspend, so the collector only resumes to store events once join
    // yields the thread.
    MixpanelEventBridge.notifyListeners("Purchase", JSONObject("""{"item": {"price": 25.5}, "currency": "EUR"}"""))
    MixpanelEventBridge.notifyListeners("Sign Up", JSONObject("""{"plan": "free", "currency": "USD"}"""))
    // Waits until both events are in the list; reading it earlier could find it empty.
    collector.join()

    // {"and": [{">": [{"var": "item.price"}, 10]}, {"in": [{"var": "currency"}, ["EUR", "USD"]]}]}
    val rule = AndRule(
        listOf(
            GreaterThanRule(VarRule(LiteralRule("item.price"), null), LiteralRule(10)),
            InRule(VarRule(LiteralRule("currency"), null), ArrayRule(listOf(LiteralRule("EUR"), LiteralRule("USD")))),
        )
    )
    // For Purchase, item.price 25.5 is above 10 and EUR is in the list, so the and yields the in
    // result, true.
    for (event in events) {
        println("event collected: ${event.eventName} ${event.properties}")
        println("  item.price > 10 and currency in [EUR, USD]: ${JsonLogicEvaluator.evaluate(rule, event.properties)}")
    }

    // The first payload decodes with a config and a null error, the second with no sdk_config, and
    // the third lacks recording and throws.
    val payloads = listOf(
        """{"recording": {}, "sdk_config": {"config": {}, "error": null}}""",
        """{"recording": {}}""",
        """{"sdk_config": {"error": "no recording"}}""",
    )
    for (payload in payloads) {
        println("settings $payload")
        try {
            val settings = Json.decodeFromString<SettingsResponse>(payload)
            // sdkConfig is null when the sdk_config key is absent, so both branches below are
            // reached.
            val sdkConfig = settings.sdkConfig
            println(
                "  decoded: recording present, sdk_config " +
                    if (sdkConfig == null) "absent" else "config present: ${sdkConfig.config != null}, error: ${sdkConfig.error}"
            )
        } catch (e: SerializationException) {
            // Catching here lets the loop go on to the remaining payloads after a failed decode.
            println("  not decoded: ${e.message}")
        }
    }
}
