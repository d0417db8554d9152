/*
 * Hosts three child pages in a ViewPager and drives it from three tab TextViews that act as a
 * single-choice bar. Tab clicks and page swipes both go through initTabBg, which resets all three
 * tabs and then highlights the one at the given index. The list built in findViewById fixes page
 * order 0, 1, 2, and onClick and initTabBg use the same numbers. setListener and initTabBg use the
 * fields that findViewById assigns, so findViewById has to run first. init requests the menu data
 * only when the application does not hold it yet.
 */
package com.galverel.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.bean.responsebean.GetAllMenuRes;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private TextView homepage;
    private TextView mOrderExpertProductTab;
    private TextView mFansTab;
    private ViewPager mViewPager;

    public static MainFragment instance;

    private HomePageFragment homePageFragment;
    private OrderExpertProductFragment orderExpertProductFragment;
    private MyFansFragment myFansFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView and reused when the fragment's view is created
        // again, so widgets keep their state and are not inflated twice.
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_my_experts, container, false);
        }
        // A reused view may still be attached to its previous container; detaching it first lets
        // it be returned and added again without the framework rejecting a child that already has
        // a parent.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Static handle to the most recently created instance. It is overwritten on every view
        // creation and cleared when that instance is destroyed.
        instance = this;
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the handle if it still points here, so destroying an older instance does not
        // wipe the handle of a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void findViewById() {
        homepage = (TextView) findViewById(R.id.homepage);
        mOrderExpertProductTab = (TextView) findViewById(R.id.order_expert_product_tab);
        mFansTab = (TextView) findViewById(R.id.my_fans_tab);
        // Insertion order sets the page indexes: home page 0, expert products 1, fans 2.
        List<Fragment> fragmentList = new ArrayList<>();
        homePageFragment = new HomePageFragment();
        fragmentList.add(homePageFragment);
        orderExpertProductFragment = new OrderExpertProductFragment();
        fragmentList.add(orderExpertProductFragment);
        myFansFragment = new MyFansFragment();
        fragmentList.add(myFansFragment);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));
        // The pager starts on page 0, so the first tab is highlighted to match.
        initTabBg(0);
    }

    @Override
    protected void setListener() {
        homepage.setOnClickListener(this);
        mOrderExpertProductTab.setOnClickListener(this);
        mFansTab.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in step when the user swipes instead of tapping.
                initTabBg(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void init() {
        //菜单数据尚未加载时请求获取
        GetAllMenuRes allMenuBean = BaseApplication.getInstance().getAllMenuBean();
        if (allMenuBean == null) {
            ExpertAction.getInstance(mActivity).getAllMenuReq();
        }

    }

    //初始化标题的样式颜色等等
    private void initTabBg(int position) {
        //初始化按钮高亮效果
        homepage.setBackgroundDrawable(null);
        mOrderExpertProductTab.setBackgroundDrawable(null);
        mFansTab.setBackgroundDrawable(null);
        //修改tab颜色为白色
        homepage.setTextColor(mActivity.getApplicationContext().getResources().getColor(com.galverel.service.R.color.text_white));
        mOrderExpertProductTab.setTextColor(mActivity.getApplicationContext().getResources().getColor(com.galverel.service.R.color.text_white));
        mFansTab.setTextColor(mActivity.getApplicationContext().getResources().getColor(com.galverel.service.R.color.text_white));

        // Position 0 gets the left rounded border, 1 a plain white background, and any other
        // value, such as 2, the right rounded border; each selected tab gets black text.
        if (position == 0) {
            //选中的tab文字颜色改为黑色
            homepage.setBackgroundResource(R.drawable.green_border_view_with_radius_left);
            homepage.setTextColor(mActivity.getApplicationContext().getResources().getColor(com.galverel.service.R.color.text_black));
        } else if (1 == position) {
            mOrderExpertProductTab.setBackgroundColor(getResources().getColor(com.galverel.service.R.color.white));
            mOrderExpertProductTab.setTextColor(mActivity.getApplicationContext().getResources().getColor(com.galverel.service.R.color.text_black));
        } else {
            mFansTab.setBackgroundResource(R.drawable.green_border_view_with_radius_right);
            mFansTab.setTextColor(mActivity.getApplicationContext().getResources().getColor(com.galverel.service.R.color.text_black));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homepage:
                // setCurrentItem fires onPageSelected only when the page actually changes, so the
                // direct initTabBg call also covers a tap on the tab that is already shown.
                mViewPager.setCurrentItem(0);
                initTabBg(0);
                break;
            case R.id.order_expert_product_tab:
                mViewPager.setCurrentItem(1);
                initTabBg(1);
                break;
            case R.id.my_fans_tab:
                mViewPager.setCurrentItem(2);
                initTabBg(2);
                break;
        }
    }

    //自定义适配器
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment
            // for that position yet.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
