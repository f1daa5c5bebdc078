package com.torralia.challenge.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.a.a.a_2;
import com.torralia.challenge.R;
import com.torralia.challenge.customviews.MyLinearLayout;
import com.torralia.challenge.util.Prefs;

/**
 * Scales and shifts neighbouring pages during a swipe so the centre page looks zoomed in and the
 * side pages tuck behind it.
 */
public class LevelPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{

    // Value applied to the side pages
    private static float sideScale = 0.6f;
    // We make the center bigger or "zoom in" on the center
    private static float centerScale = 1.0f;
    // How far the side layouts hang off from the center layout
    private static float pageOffset = 60;
    private float scale;
    private boolean blurred;
    private boolean movingForward = false;
    private  int lastPosition = 9;
    // So we can look up the pages of the ViewPager
    private FragmentManager fragmentManager;
    private LevelSelectionActivityNew activity;
    // Our various view layouts
    private MyLinearLayout centerLayout = null;
    private MyLinearLayout rightLayout = null;
    private MyLinearLayout leftLayout = null;
    private MyLinearLayout extraLayout = null;
    private MyLinearLayout farRightLayout = null;

    private int initialPage = 0;

    public LevelPagerAdapter(LevelSelectionActivityNew context, FragmentManager fm){
        super(fm);
        fragmentManager = fm;
        activity = context;
    }

    public static float getPageOffset()
    {
        return pageOffset;
    }

    public static float getSideScale()
    {
        return sideScale;
    }

    // Root layout of the page at the given position, or null if it is not created yet
    private MyLinearLayout getCardLayout(int pos){
        MyLinearLayout curCard = null;
        try {
            curCard = (MyLinearLayout)(fragmentManager.findFragmentByTag(getPageTag(pos)).getView().findViewById(R.id.root));
            if (curCard == null) return null;
        } catch (Exception ex) {
        }
        return curCard;
    }

    // Tag under which the page fragment at the given position is registered
    private String getPageTag(int pos){
        // Must match the tag FragmentPagerAdapter gives its fragments, or every lookup returns
        // null.
        return "android:switcher:" + activity.pager.getId() + ":" + pos;
    }

    @Override
    public Fragment getItem(int position) {
        // Set our scale for the current layout
        if (position == Prefs.startPage){
            scale = 1;
            blurred = false;
        } else{
            // We want to scale our left and right items at 80%
            scale = 0.8f;
            blurred = true;
        }

        Log.d("position", String.valueOf(position));
        Fragment fragment = LevelPageFragment.newInstance(activity, position, scale,blurred);
        centerLayout = getCardLayout(position);
        rightLayout = getCardLayout(position + 1);
        leftLayout = getCardLayout(position - 1);
        return fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset runs from 0 to 1 across a swipe. Squaring it delays the change: halfway,
        // 0.5 becomes 0.25, giving a centre scale of 0.95 and a right scale of 0.85.
        float right = positionOffset;
        if (right >= 0 && right <= 1) {
            // Square the offset for a smoother transition
            right *= right;

            centerLayout = getCardLayout(position);
            rightLayout = getCardLayout(position + 1);
            leftLayout = getCardLayout(position - 1);
            farRightLayout = getCardLayout(position + 2);

            a_2.a(centerLayout, centerScale - 0.5f*right);
            a_2.a(rightLayout,  sideScale + 0.5f*right );
            a_2.a(leftLayout, sideScale + 0.5f*right);


            if(farRightLayout!=null) {
                a_2.a(farRightLayout, sideScale);
                a_2.b(farRightLayout, -pageOffset);
            }
            // Set our scales and offsets
            if (centerLayout != null)
            {
                // Centre shrinks from 1.0 to 0.8 while the right page grows from 0.8 to 1.0, so
                // the two swap sizes as the swipe ends.
                centerLayout.setScaleBoth(1.0f - (1.0f - 0.8f)*right);
                a_2.b(centerLayout, 0.0f);
            }
            if (rightLayout != null){
                rightLayout.setScaleBoth(0.8f + (1.0f - 0.8f)*right);
                // The right page starts 60 px in toward the centre and moves back as the swipe
                // completes.
                a_2.b(rightLayout, -pageOffset);
            }

            if (leftLayout != null)  a_2.b(leftLayout, pageOffset);

            if(movingForward){
                if (rightLayout!=null)a_2.b(rightLayout, -pageOffset + pageOffset*right);
                if (centerLayout!=null)a_2.b(centerLayout, 0.0f +pageOffset* right);
            }
            else{
                if (rightLayout!=null)a_2.b(rightLayout, -pageOffset + pageOffset*right);
                if (centerLayout!=null)a_2.b(centerLayout, 0.0f +pageOffset* right);
            }
        }

        if(right>=1.0f)
        a_2.a(centerLayout, centerScale);
    }

    @Override
    public void onPageSelected(int position) {
        // Reselecting the same position counts as moving forward.
        if(lastPosition <= position){
            movingForward = true;
        }else if(lastPosition > position){
            movingForward = false;
        }
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public int getCount() {
        return Prefs.pageCount;
    }
}
