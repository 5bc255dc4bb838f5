package rtsp;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import collect.ListBuilder;
import media.ParsingException;

/** Replacement for ExoPlayer's SessionDescriptionParser; only the members the app's code uses. */
public final class SdpParser {

    private static final Pattern LINE = Pattern.compile("([a-z])=\\s?(.*)");
    private static final Pattern MEDIA = Pattern.compile("(\\S+) (\\d+) (\\S+) (\\S+)");
    private static final Pattern RTPMAP = Pattern.compile("(\\d+) ([^/]+)/(\\d+)(?:/.*)?");

    private SdpParser() {
    }

    public static SessionDescription parse(String sdp) throws ParsingException {
        Map<String, String> attributes = new HashMap<>();
        ListBuilder media = new ListBuilder();
        String mediaType = null;
        MediaDescription.RtpMap rtpMap = null;
        for (String line : sdp.split("\\r?\\n")) {
            if (line.isEmpty()) {
                continue;
            }
            Matcher matcher = LINE.matcher(line);
            if (!matcher.matches()) {
                throw ParsingException.malformed("Malformed SDP line: " + line, null);
            }
            String type = matcher.group(1);
            String value = matcher.group(2);
            // Only m= and a= lines are read here, while ExoPlayer's parser also reads the other
            // line types and rejects a description that lacks its session name, origin or timing.
            if (type.equals("m")) {
                if (mediaType != null) {
                    media.add(finish(mediaType, rtpMap));
                }
                Matcher m = MEDIA.matcher(value);
                if (!m.matches()) {
                    throw ParsingException.malformed("Malformed SDP media line: " + line, null);
                }
                mediaType = m.group(1);
                rtpMap = null;
            } else if (type.equals("a")) {
                int colon = value.indexOf(':');
                String name = colon < 0 ? value : value.substring(0, colon);
                String attr = colon < 0 ? "" : value.substring(colon + 1);
                if (mediaType == null) {
                    attributes.put(name, attr);
                } else if (name.equals("rtpmap")) {
                    Matcher m = RTPMAP.matcher(attr);
                    if (!m.matches()) {
                        throw ParsingException.malformed("Malformed rtpmap: " + attr, null);
                    }
                    try {
                        rtpMap = new MediaDescription.RtpMap(Integer.parseInt(m.group(1)), m.group(2), Integer.parseInt(m.group(3)));
                    } catch (NumberFormatException e) {
                        throw ParsingException.malformed("Malformed rtpmap: " + attr, e);
                    }
                }
            }
        }
        if (mediaType != null) {
            media.add(finish(mediaType, rtpMap));
        }
        return new SessionDescription(attributes, media.build());
    }

    private static MediaDescription finish(String mediaType, MediaDescription.RtpMap rtpMap) throws ParsingException {
        if (rtpMap == null) {
            throw ParsingException.malformed("Media section without rtpmap", null);
        }
        return new MediaDescription(mediaType, rtpMap);
    }
}
