/*
 * Keeps parsed rules, each a key, a value and a keyword list, in a set shared across the process.
 * RuleParser.load clears that set and refills it from a JSON object whose top-level names become
 * rule keys. getRulesCopy and getKeywordSet give callers snapshots of the set. Each accessor on
 * SdkRule returns null when N2.a_2.d returns true for its class or instance, or when it catches a
 * Throwable.
 */
package app.rules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkRule {
    private final String key;
    private final String value;
    /**
     * Built by splitting the rule's "k" string on commas. getKeywords returns a new ArrayList, so
     * changes a caller makes do not reach this list.
     */
    private final List<String> keywords;
    @NotNull
    public static final RuleParser companion = new RuleParser(null);
    /**
     * Shared by every load and every read. As a copy-on-write set, it lets readers iterate a
     * snapshot while load clears and refills it. SdkRule does not override equals, so two rules
     * with identical fields are both kept.
     */
    private static final Set<SdkRule> rules = new CopyOnWriteArraySet<>();

    public static final Set getRules() {
        if (!N2.a_2.d(SdkRule.class)) {
            try {
                return rules;
            } catch (Throwable e) {
                N2.a_2.b(e, SdkRule.class);
            }
        }

        return null;
    }

    public final List<String> getKeywords() {
        if (!N2.a_2.d(this)) {
            try {
                return new ArrayList<>(this.keywords);
            } catch (Throwable e) {
                N2.a_2.b(e, this);
            }
        }

        return null;
    }

    public final String getKey() {
        if (!N2.a_2.d(this)) {
            try {
                return this.key;
            } catch (Throwable e) {
                N2.a_2.b(e, this);
            }
        }

        return null;
    }

    public final String getValue() {
        if (!N2.a_2.d(this)) {
            try {
                return this.value;
            } catch (Throwable e) {
                N2.a_2.b(e, this);
            }
        }

        return null;
    }

    private SdkRule(String key, List<String> keywords, String value) {
        this.key = key;
        this.value = value;
        this.keywords = keywords;
    }

    public static final class RuleParser {
        private RuleParser() {
        }

        /**
         * For each top-level name whose value is a JSON object, reads "k" and "v" with optString.
         * Names whose value is not an object, or whose "k" has length zero, are skipped. For
         * example, {"a":{"k":"x,y","v":"1"}} adds a rule with key a, keywords [x, y] and value 1.
         */
        private final void parseRules(JSONObject rulesJsonObject) {
            Iterator<String> it = rulesJsonObject.keys();
            // The outer loop runs only once, because the return comes right after the inner loop
            // has used up the iterator.
            while(true) {
                while(it.hasNext()) {
                    final String key = it.next();
                    JSONObject sdkRuleKey = rulesJsonObject.optJSONObject(key);
                    if (sdkRuleKey != null) {
                        String keyWordsString = sdkRuleKey.optString("k");
                        String v = sdkRuleKey.optString("v");
                        if (keyWordsString.length() != 0) {
                            Set rules = SdkRule.getRules();
                            // The split uses ignoreCase false and limit 0, which means no limit.
                            // Spaces around commas stay in the keywords, so "x, y" gives x and "
                            // y".
                            List keywords = StringsKt.split(keyWordsString, new String[]{","}, false, 0);
                            rules.add(new SdkRule(key, keywords, v));
                        }
                    }
                }

                return;
            }
        }

        @NotNull
        public final Set getKeywordSet() {
            Set set = new HashSet();
            Iterator iterator = SdkRule.getRules().iterator();

            while (iterator.hasNext()) {
                SdkRule rule = (SdkRule) iterator.next();
                set.add(rule.getKey());
            }
            return set;
        }

        @NotNull
        public final Set getRulesCopy() {
            // Returns a HashSet snapshot, so a later load does not change the set the caller
            // already holds.
            return new HashSet(SdkRule.getRules());
        }

        public final void load(@NotNull String rulesFromServer) {
            try {
                // The clear runs before parsing. If the JSON is malformed, the JSONException is
                // swallowed after the clear, which leaves the set empty.
                SdkRule.getRules().clear();

                JSONObject serverRules = new JSONObject(rulesFromServer);
                this.parseRules(serverRules);
            } catch (JSONException e) {
            }
        }

        /**
         * Public constructor used to build companion, with null passed as the marker; it delegates
         * to the private constructor.
         */
        public RuleParser(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
