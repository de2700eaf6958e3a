package ads.sdk.libs.adsbase;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RegionSelectorTest {
    /**
     * Captured when the test instance is made, before the test changes the default locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        // Restores mode 2 and the saved locale so later tests do not see this test's changes.
        RegionSelector.setMode(2);
        Locale.setDefault(locale);
    }

    @Test
    public void modeChoosesMainlandOrOverseasValues() {
        assertEquals(AdsStrings.primaryMainland(), RegionSelector.getPrimaryKey());
        RegionSelector.setMode(1);
        assertEquals(AdsStrings.octonaryOverseas(), RegionSelector.getOctonaryKey());
        // Mode 0 follows the locale's country.
        RegionSelector.setMode(0);
        // Locale.setDefault is JVM-wide, hence the restore in @After.
        Locale.setDefault(Locale.CHINA);
        assertEquals(AdsStrings.senaryMainland(), RegionSelector.getSenaryKey());
        Locale.setDefault(Locale.US);
        assertEquals(AdsStrings.senaryOverseas(), RegionSelector.getSenaryKey());
        // An unknown mode falls back to mainland.
        RegionSelector.setMode(7);
        assertEquals(AdsStrings.tertiaryMainland(), RegionSelector.getTertiaryKey());
    }
}
