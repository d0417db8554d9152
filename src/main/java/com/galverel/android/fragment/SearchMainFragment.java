/*
 * Hosts three search pages in a ViewPager, with a header row whose background and text color mark
 * the selected page. Red dots on the question and product tabs are shown according to flags stored
 * in shared preferences. init reads those flags, builds the child fragments in page order (0
 * question, 1 expert, 2 product) and keeps the header in step with page swipes and tab taps. Both
 * the swipe path and the tap path go through initTabBg to restyle the header.
 */
package com.galverel.android.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.full.expert.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMainFragment extends BaseFragmentEx
{

	@Bind(R.id.search_expert_tab)
	TextView					tvSearchExpert;
	@Bind(R.id.search_question_tab)
	TextView					tvSearchQuestion;
	@Bind(R.id.search_product_tab)
	TextView					tvSearchProduct;
	@Bind(R.id.viewpager)
	ViewPager					mViewPager;
	@Bind(R.id.ll_search_expert_tab)
	LinearLayout				llSearchExpertTab;
	@Bind(R.id.ll_search_product_tab)
	LinearLayout				llSearchProductTab;
	@Bind(R.id.question_red_dot)
	ImageView				ivQuestionRedDot;
	@Bind(R.id.product_red_dot)
	ImageView				ivProductRedDot;

	private SharedPreferencesUtil	spUtil;

	/**
	 * These defaults are overwritten in init by the stored values, which default to true.
	 */
	private boolean					isShowQuestionRedDot	= false;
	private boolean					isShowProductRedDot		= false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The view is reused and detached as in the other fragments. Binding happens before
		// super.onCreateView, so the fields are already set if the base class runs init from
		// there.
		if (mView == null)
		{
			mView = inflater.inflate(R.layout.fragment_search_main, container, false);
		}
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null)
		{
			parent.removeView(mView);
		}
		ButterKnife.bind(this, mView);
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}

	@Override
	protected void init()
	{

		// 禁止自动弹出软键盘
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		spUtil = new SharedPreferencesUtil(mContext);
		// On first use no value is stored, so both dots are shown.
		isShowQuestionRedDot = spUtil.getValue("isShowQuestionRedDot", true);
		isShowProductRedDot = spUtil.getValue("isShowProductRedDot", true);

		if (isShowQuestionRedDot)
		{
			ivQuestionRedDot.setVisibility(View.VISIBLE);
		}
		else
		{
			ivQuestionRedDot.setVisibility(View.GONE);
		}

		if (isShowProductRedDot)
		{
			ivProductRedDot.setVisibility(View.VISIBLE);
		}
		else
		{
			ivProductRedDot.setVisibility(View.GONE);
		}

		// The order of this list sets the page indices that onClick and initTabBg rely on.
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		SearchQuestionFragment mSearchQuestionFragment = new SearchQuestionFragment();
		fragmentList.add(mSearchQuestionFragment);
		SearchExpertFragment mSearchExpertFragment = new SearchExpertFragment();
		fragmentList.add(mSearchExpertFragment);
		SearchProductFragment mSearchProductFragment = new SearchProductFragment();
		fragmentList.add(mSearchProductFragment);

		// The child fragment manager is used because these pages live inside this fragment, not
		// directly in the activity.
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentList));

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			@Override
			public void onPageSelected(int position)
			{
				initTabBg(position);
				// Selecting page 1 clears the question dot, and selecting page 2 clears the
				// product dot. Each flag is written false once and then stays hidden on later
				// launches.
				if (position == 1)
				{
					// 隐藏问题红点
					if (ivQuestionRedDot.isShown())
					{
						// isShown is true only when the dot and all its ancestors are visible, so
						// this write happens at most once while the dot is on screen.
						spUtil.setValue("isShowQuestionRedDot", false);
						ivQuestionRedDot.setVisibility(View.GONE);
					}
				}

				if (position == 2)
				{
					// 隐藏产品红点
					if (ivProductRedDot.isShown())
					{
						spUtil.setValue("isShowProductRedDot", false);
						ivProductRedDot.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});

		// Styles the header for the starting page, since selecting the page the pager opens on
		// does not fire onPageSelected.
		initTabBg(0);
	}

	@OnClick(
	{ R.id.search_question_tab, R.id.ll_search_expert_tab, R.id.ll_search_product_tab })
	public void onClick(View v)
	{
		// If the page actually changes, setCurrentItem also fires onPageSelected, so initTabBg can
		// run twice with the same position.
		switch (v.getId())
		{
			case R.id.search_question_tab:
				mViewPager.setCurrentItem(0);
				initTabBg(0);
				break;

			case R.id.ll_search_expert_tab:
				mViewPager.setCurrentItem(1);
				initTabBg(1);
				break;

			case R.id.ll_search_product_tab:
				mViewPager.setCurrentItem(2);
				initTabBg(2);
				break;

			default:
				break;
		}
	}

	private void initTabBg(int position)
	{
		// Every tab is first reset to no background and white text, then only the selected one is
		// highlighted. Any position other than 0, 1 or 2 leaves all three tabs plain.
		Resources mResources = getResources();
		tvSearchQuestion.setBackgroundDrawable(null);
		llSearchExpertTab.setBackgroundDrawable(null);
		llSearchProductTab.setBackgroundDrawable(null);

		tvSearchExpert.setTextColor(mResources.getColor(com.galverel.service.R.color.text_white));
		tvSearchQuestion.setTextColor(mResources.getColor(com.galverel.service.R.color.text_white));
		tvSearchProduct.setTextColor(mResources.getColor(com.galverel.service.R.color.text_white));

		switch (position)
		{
			case 0:
				tvSearchQuestion.setBackgroundResource(R.drawable.green_border_view_with_radius_left);
				tvSearchQuestion.setTextColor(mResources.getColor(com.galverel.service.R.color.text_black));
				break;

			case 1:
				// The middle tab gets a plain white fill. The outer tabs use drawables with left
				// and right rounded borders.
				llSearchExpertTab.setBackgroundColor(mResources.getColor(com.galverel.service.R.color.white));
				tvSearchExpert.setTextColor(mResources.getColor(com.galverel.service.R.color.text_black));
				break;

			case 2:
				llSearchProductTab.setBackgroundResource(R.drawable.green_border_view_with_radius_right);
				tvSearchProduct.setTextColor(mResources.getColor(com.galverel.service.R.color.text_black));
				break;
		}
	}

	/**
	 * Wraps the fixed fragment list. FragmentPagerAdapter keeps fragments it has created in the
	 * FragmentManager and calls getItem only for a page it cannot find there.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter

	{
		private List<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list)
		{
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public int getCount()
		{
			// Always 3 here, matching the three fragments added in init.
			return list.size();
		}

	}
}
