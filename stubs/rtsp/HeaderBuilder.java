package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement for ExoPlayer's RtspHeaders.Builder; only the members the app's code uses. */
public final class HeaderBuilder {

    final Map<String, List<String>> entries = new LinkedHashMap<>();

    public HeaderBuilder() {
    }

    public HeaderBuilder(int cseq, String userAgent, String sessionId) {
        add("User-Agent", userAgent);
        add("CSeq", String.valueOf(cseq));
        if (sessionId != null) {
            add("Session", sessionId);
        }
    }

    private void add(String name, String value) {
        entries.computeIfAbsent(Headers.canonicalName(name.trim()), k -> new ArrayList<>()).add(value.trim());
    }

    public HeaderBuilder addLines(List lines) {
        for (Object line : lines) {
            String text = (String) line;
            int colon = text.indexOf(':');
            if (colon >= 0) {
                add(text.substring(0, colon), text.substring(colon + 1));
            }
        }
        return this;
    }
}
