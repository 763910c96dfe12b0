// Stand-in for the JAnalytics count event (cn.jiguang.analytics.android.api.CountEvent): an id and its extras.
package cn.jiguang.analytics.android.api;

import java.util.HashMap;
import java.util.Map;

public class CountEvent {
    private final String eventId;
    private final Map<String, String> extra = new HashMap<>();

    public CountEvent(String eventId) {
        this.eventId = eventId;
    }

    public CountEvent addExtMap(Map<String, String> map) {
        extra.putAll(map);
        return this;
    }

    @Override
    public String toString() {
        return eventId + " " + extra;
    }
}
