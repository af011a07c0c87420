/*
 * Sets up the launcher screen. A ViewPager adapter creates a DownloadFromLink fragment at position
 * 0 and a HistoryFiles fragment at position 1, and TabLayout.setupWithViewPager takes the tab
 * labels from getPageTitle. The options menu's Pro item starts the ProVersion activity.
 */
package valrenia.quicksave;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Launcher screen: the Download and History fragments as two tabs, and a menu item that opens the
 * Pro screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = findViewById(R.id.viewPager_main);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches resumed and
        // the other page stays at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields HistoryFiles, so getCount and getPageTitle must
                // change together with this ternary if a page is added.
                return position == 0 ? new DownloadFromLink() : new HistoryFiles();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Download" : "History";
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabLayout_main);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.proVersion_menu) {
            startActivity(new Intent(this, ProVersion.class));
            return true;
        }
        // Items not handled here go to the superclass so its default menu handling still applies.
        return super.onOptionsItemSelected(item);
    }
}
