/*
 * The main screen is a ViewPager holding the two account pages, each half as wide as the pager, so
 * both are on screen together. A view-less HandlePermissionFragment is also added by tag. Activity
 * results are forwarded to that fragment by hand, which the permission guide flow relies on to see
 * its result.
 */
package com.quavafen.stepaward.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.stepaward.module.main.fragment.HandlePermissionFragment;
import com.quavafen.stepaward.module.mine.MoreStepMineFragment;
import com.quavafen.stepaward.module.mine.PandaRunMineFragment;

public class MainActivity extends FragmentActivity {

    /**
     * Created together with the activity; it must be the same instance that is added below and
     * that receives the forwarded results.
     */
    private final HandlePermissionFragment permissionFragment = new HandlePermissionFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter tags its fragments with the container id, so the pager needs one.
        pager.setId(View.generateViewId());
        setContentView(pager);
        // getItem returns these same two instances every time.
        Fragment[] pages = {new PandaRunMineFragment(), new MoreStepMineFragment()};
        // The legacy constructor, so that the pages receive setUserVisibleHint.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public float getPageWidth(int position) {
                // A width of 0.5 makes each page half as wide as the pager, so both pages fit side
                // by side.
                return 0.5f;
            }
        });
        // Added without a container, so this fragment never has a view.
        getSupportFragmentManager().beginTransaction().add(permissionFragment, "permission").commit();
    }

    /**
     * Results of activity.startActivityForResult do not reach the fragment by themselves.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        permissionFragment.onActivityResult(requestCode, resultCode, data);
    }
}
