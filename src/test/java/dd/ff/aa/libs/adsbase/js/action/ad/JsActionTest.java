package dd.ff.aa.libs.adsbase.js.action.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.sdk.core.libs.adsbase.js.EProcessStatus;
import app.libs.adsbase.js.model.AdSizing;
import app.libs.adsbase.js.model.AdSlotList;
import com.adsdk.core.libs.common.util.ScreenMetrics;
import dd.ff.aa.libs.adsbase.js.base.action.JsActionBase;
import dd.ff.aa.libs.adsbase.js.base.action.JsCallback;
import dd.ff.aa.libs.adsbase.js.base.action.JsRequest;
import dd.ff.aa.libs.adsbase.ui.progress.FourStringCallback;

@RunWith(RobolectricTestRunner.class)
public class JsActionTest {

    /** The host's side a page script reaches; answers {@link #status} and keeps what it got. */
    static class TestRequest implements JsRequest {
        Activity activity;
        Context context;
        EProcessStatus status = EProcessStatus.Success;
        AdSizing sizing;
        AdSlotList slots;
        int calls;

        public Activity getActivity() { return activity; }
        public Context getContext() { return context; }
        public int getOwner() { return 1; }
        public int getSource() { return 2; }
        public EProcessStatus addAdSlots(AdSlotList s) { calls++; slots = s; return status; }
        public EProcessStatus showAd(AdSizing s) { calls++; sizing = s; return status; }
        public EProcessStatus showActivityAd(AdSizing s) { calls++; sizing = s; return status; }
        public EProcessStatus getDataStatus() { calls++; return status; }
        public EProcessStatus getResultStatus() { calls++; return status; }
        public void setCallback(JsCallback callback) { }
    }

    static class PlainCallback implements JsCallback {
        public boolean post(Runnable action) { return false; }
        public EProcessStatus requestClearHistory() { return EProcessStatus.Success; }
        public void onMessage(String msg) { }
    }

    static class EchoCallback extends PlainCallback implements FourStringCallback {
        final List<String> echoed = new ArrayList<String>();
        public void onEcho(String key, String title, String content, String backMsg) {
            echoed.add(key + "|" + title + "|" + content + "|" + backMsg);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static int code(JsActionBase action, JsRequest request, JsCallback callback, String json) throws Exception {
        JSONObject result = action.handle(request, callback, json);
        return result.getInt(JsActionBase.CODE);
    }

    private TestRequest request(boolean withActivity) {
        TestRequest request = new TestRequest();
        request.context = app;
        if (withActivity) {
            request.activity = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return request;
    }

    @Test
    public void showAdSizesFromScreenAndAnswersTheRequestStatus() throws Exception {
        TestRequest request = request(false);
        // the hidden keys are all "", so the one value is the ad key
        assertEquals(0, code(new AdShowAction(), request, null, "{\"\":\"k1\"}"));
        ScreenMetrics screen = ScreenMetrics.get(app);
        AdSizing sizing = request.sizing;
        assertEquals("k1", sizing.getFullKey());
        assertEquals(1, sizing.getHeight());
        assertEquals(2, sizing.getWidth());
        assertEquals(-9999, sizing.getPortraitWidth());
        assertEquals((int) (screen.getWidth() - 40.0F * screen.getDensity()), sizing.getLandscapeWidth());
        assertEquals((int) (screen.getHeight() - 40.0F * screen.getDensity()), sizing.getLandscapeHeight());

        request.status = EProcessStatus.UnSupport;
        assertEquals(4, code(new AdShowAction(), request, null, "{\"\":\"k1\"}"));
        request.status = EProcessStatus.Exception;
        assertEquals(3, code(new AdShowAction(), request, null, "{\"\":\"k1\"}"));
    }

    @Test
    public void missingKeyOrRequestIsRefused() throws Exception {
        TestRequest request = request(true);
        assertEquals(3, code(new AdShowAction(), request, null, "{}"));
        assertEquals(3, code(new AdShowAction(), request, null, "not json"));
        assertEquals(3, code(new ActivityAdAction(), request, null, "{}"));
        assertEquals(2, code(new ContextAdAction(), request, null, "{}"));
        assertEquals(2, code(new AdListAction(), request, null, "{}"));
        assertEquals(2, code(new AdListAction(), request, null, "{\"\":[{}]}"));
        assertEquals(3, code(new ActivityAdAction(), null, null, "{\"\":\"k\"}"));
        assertEquals(3, code(new ContextAdAction(), null, null, "{\"\":\"k\"}"));
        // the activity actions need an activity
        request.activity = null;
        assertEquals(3, code(new ActivityAdAction(), request, null, "{\"\":\"k\"}"));
        assertEquals(3, code(new AdListAction(), request, null, "{\"\":[{\"\":\"k\"}]}"));
        assertEquals(0, request.calls);
    }

    @Test
    public void openShareFlagStartsTheShareChooser() throws Exception {
        // the value 1 is the key, the share title, the link and the open-share flag
        TestRequest request = request(true);
        assertEquals(0, code(new ContextAdAction(), request, null, "{\"\":1}"));
        assertEquals("1", request.slots.getSlot(0).getSuffix());
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("1 1", send.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(0, code(new ActivityAdAction(), request, null, "{\"\":1}"));
        assertEquals("1", request.sizing.getSuffix());
        assertEquals(Intent.ACTION_CHOOSER, nextStartedActivity().getAction());
    }

    private Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        fail("no activity started");
        return null;
    }

    @Test
    public void listAddsOneSlotPerObject() throws Exception {
        TestRequest request = request(true);
        assertEquals(0, code(new AdListAction(), request, null, "{\"\":[{\"\":\"a\"},5,{\"\":\"b\"}]}"));
        assertEquals("a", request.slots.getSlot(0).getFullKey());
        assertEquals("b", request.slots.getSlot(1).getFullKey());
        try {
            request.slots.getSlot(2);
            fail("only two slots");
        } catch (IndexOutOfBoundsException expected) {
        }
        request.status = EProcessStatus.UnSupport;
        assertEquals(4, code(new AdListAction(), request, null, "{\"\":[{\"\":\"a\"}]}"));
    }

    @Test
    public void fourFieldsEchoToAFourStringCallbackOnly() throws Exception {
        EchoCallback echo = new EchoCallback();
        assertEquals(0, code(new FourFieldCallAction(), null, echo, "{\"\":\"x\"}"));
        assertEquals("[x|x|x|x]", echo.echoed.toString());
        assertEquals(4, code(new FourFieldCallAction(), null, new PlainCallback(), "{\"\":\"x\"}"));
        assertEquals(4, code(new FourFieldCallAction(), null, null, "{\"\":\"x\"}"));
        assertEquals(1, echo.echoed.size());
    }

    @Test
    public void statusActionsMapTheRequestStatus() throws Exception {
        TestRequest request = request(false);
        int[] expected = {0, 4, 3};
        EProcessStatus[] statuses = {EProcessStatus.Success, EProcessStatus.UnSupport, EProcessStatus.Exception};
        for (int i = 0; i < statuses.length; i++) {
            request.status = statuses[i];
            assertEquals(expected[i], code(new DataStatusAction(), request, null, null));
            assertEquals(expected[i], code(new ResultStatusAction(), request, null, null));
        }
        assertEquals(6, request.calls);
        assertEquals(3, code(new DataStatusAction(), null, null, null));
        assertEquals(3, code(new ResultStatusAction(), null, null, null));
    }
}
