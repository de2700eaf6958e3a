package dd.ff.aa.libs.a.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePrefsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void savedValueLoadsBackTrimmed() {
        assertTrue(SecurePrefs.save(ctx, "secure", "token", " abc123 ", "token_key"));
        assertEquals("abc123", SecurePrefs.load(ctx, "secure", "token", "token_key", "none"));
    }

    @Test
    public void missingBlankOrForeignGivesDefault() {
        // no value saved
        assertEquals("none", SecurePrefs.load(ctx, "secure", "other", "other_key", "none"));
        // key data missing
        SecurePrefs.save(ctx, "secure", "token", "abc123", "token_key");
        ctx.getSharedPreferences("secure", Context.MODE_PRIVATE).edit().remove("token_key").commit();
        assertEquals("none", SecurePrefs.load(ctx, "secure", "token", "token_key", "none"));
        // blank value
        SecurePrefs.save(ctx, "secure", "token", "   ", "token_key");
        assertEquals("none", SecurePrefs.load(ctx, "secure", "token", "token_key", "none"));
        // saved under another package name
        SecurePrefs.save(ctx, "secure", "token", "abc123", "token_key");
        Context other = new ContextWrapper(ctx) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        assertEquals("none", SecurePrefs.load(other, "secure", "token", "token_key", "none"));
    }
}
