/*
 * Drives RalviVexPlugin's trackEvent through the bridge and checks two things: Cordova's encoded
 * reply, and the lines InfiniaManager logs, which show the event and parameter names the plugin
 * passed on.
 */
package ralvivex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.developappsplay.meBio15901700.PageBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RalviVexPluginTest {

    /**
     * The leading 44 counts the characters after the first space, S marks success, and cb1 is the
     * first call's callback id.
     */
    private static final String TRACKED = "44 S01 cb1 s[RalviVex] event tracked successful";

    /**
     * JUnit makes a new instance for each test, so each test starts its own app and callback ids
     * restart at cb1.
     */
    private final PageBridge bridge = new PageBridge();

    private static List<String> sdkLines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InfiniaManager")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void trackEventReachesTheSdkWithImNames() throws Exception {
        assertEquals(TRACKED, bridge.exec("trackEvent",
                "[\"purchased\",\"price\",9.99,\"foo\",\"x\",\"currency\",\"EUR\"]"));
        // Names gain an im_ prefix, the unmapped foo pair is dropped, 9.99 arrives as text, and
        // the map prints sorted, so currency comes before price.
        assertEquals(List.of("trackEvent im_purchased {im_currency=EUR, im_price=9.99}"), sdkLines());
    }

    @Test
    public void unknownEventGetsTheErrorReplyAndIsNotTracked() throws Exception {
        assertEquals("45 F09 cb1 s[RalviVex] error when tracking event",
                bridge.exec("trackEvent", "[\"nope\",\"price\",\"1\"]"));
        assertTrue(sdkLines().isEmpty());
    }

    @Test
    public void otherActionsAndMissingArgsGetCordovaErrors() throws Exception {
        assertEquals("23 F07 cb1 sInvalid action", bridge.exec("track", "[\"purchased\"]"));
        // An empty argument array gives Cordova's JSON error, and it is cb2 because it is this
        // bridge's second call.
        assertEquals("19 F08 cb2 sJSON error", bridge.exec("trackEvent", "[]"));
        assertTrue(sdkLines().isEmpty());
    }

    @Test
    public void parametersKeepOnlyMappedCompletePairsAndTheLaterValue() throws Exception {
        // The trailing level has no value and foo is unmapped, so only name is kept, with b
        // replacing the earlier a.
        bridge.exec("trackEvent", "[\"shared\",\"name\",\"a\",\"foo\",\"x\",\"name\",\"b\",\"level\"]");
        assertEquals("44 S01 cb2 s[RalviVex] event tracked successful",
                bridge.exec("trackEvent", "[\"app_opened\"]"));
        assertEquals(List.of("trackEvent im_shared {im_name=b}", "trackEvent im_app_opened {}"),
                sdkLines());
    }

    @Test
    public void savedAndCountryMapToTheirImNames() throws Exception {
        assertEquals(TRACKED, bridge.exec("trackEvent", "[\"saved\",\"country\",\"ES\"]"));
        assertEquals(List.of("trackEvent im_saved {im_country=ES}"), sdkLines());
    }
}
