// Stand-in for Google Analytics' hit builders: an event hit is a map of its fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {

        private final Map<String, String> hit = new LinkedHashMap<String, String>();

        /** Category. */
        public EventBuilder a(String category) {
            hit.put("category", category);
            return this;
        }

        /** Action. */
        public EventBuilder b(String action) {
            hit.put("action", action);
            return this;
        }

        /** Label. */
        public EventBuilder c(String label) {
            hit.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put("value", String.valueOf(value));
            return this;
        }

        /** Builds the hit. */
        public Map<String, String> a() {
            return new LinkedHashMap<String, String>(hit);
        }
    }
}
