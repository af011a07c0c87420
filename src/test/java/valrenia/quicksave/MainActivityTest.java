package valrenia.quicksave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start; the Pro screen and the ads for those who have not bought it. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsBothTabsAndTheMenuOpensTheProScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Download", tabs.getTabAt(0).getText());
        assertEquals("History", tabs.getTabAt(1).getText());
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayout_from_link).getVisibility());
        // unpaid, as everyone is here: the banner stays
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());

        shadowOf(main).clickMenuItem(R.id.proVersion_menu);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProVersion.class.getName(), started.getComponent().getClassName());

        ProVersion pro = Robolectric.buildActivity(ProVersion.class, started).setup().get();
        pro.findViewById(R.id.getProVersion).performClick();
        shadowOf(pro.getMainLooper()).idle();
        // not bought: no "purchased" message, and the purchase buys nothing without a store
        assertEquals(1, ((ViewGroup) pro.findViewById(android.R.id.content)).getChildCount());
        assertNull(shadowOf(pro).getNextStartedActivity());
    }
}
