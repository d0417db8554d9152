/*
 * Connects SearchMainFragment's views to its package-visible fields by resource id. bind looks up
 * eight views, casts each one to its field's type and stores it. Three of them (the question tab
 * text, the expert tab layout and the product tab layout) also forward taps to target.onClick.
 * unbind sets the same eight fields back to null.
 */
package com.galverel.android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galverel.android.full.expert.R;

public class SearchMainFragment$$ViewBinder<T extends SearchMainFragment> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		View view;
		// findRequiredView fails with the quoted field description when the layout has no view
		// with this id.
		view = finder.findRequiredView(source, R.id.search_expert_tab, "field 'tvSearchExpert'");
		target.tvSearchExpert = finder.castView(view, R.id.search_expert_tab, "field 'tvSearchExpert'");

		view = finder.findRequiredView(source, R.id.search_question_tab, "field 'tvSearchQuestion' and method 'onClick'");
		target.tvSearchQuestion = finder.castView(view, R.id.search_question_tab, "field 'tvSearchQuestion'");
		// A DebouncingOnClickListener collapses rapid repeat taps before they reach the fragment's
		// onClick.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.search_product_tab, "field 'tvSearchProduct'");
		target.tvSearchProduct = finder.castView(view, R.id.search_product_tab, "field 'tvSearchProduct'");
		view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
		target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
		view = finder.findRequiredView(source, R.id.ll_search_expert_tab, "field 'llSearchExpertTab' and method 'onClick'");
		target.llSearchExpertTab = finder.castView(view, R.id.ll_search_expert_tab, "field 'llSearchExpertTab'");
		// The expert tab is bound through its enclosing layout, not its text view, so the whole
		// layout area responds to taps.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_search_product_tab, "field 'llSearchProductTab' and method 'onClick'");
		target.llSearchProductTab = finder.castView(view, R.id.ll_search_product_tab, "field 'llSearchProductTab'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = finder.findRequiredView(source, R.id.question_red_dot, "field 'ivQuestionRedDot'");
		target.ivQuestionRedDot = finder.castView(view, R.id.question_red_dot, "field 'ivQuestionRedDot'");
		view = finder.findRequiredView(source, R.id.product_red_dot, "field 'ivProductRedDot'");
		target.ivProductRedDot = finder.castView(view, R.id.product_red_dot, "field 'ivProductRedDot'");
	}

	@Override
	public void unbind(T target)
	{
		// Drops the fragment's references to the bound views. The click listeners set in bind stay
		// on the views.
		target.tvSearchExpert = null;
		target.tvSearchQuestion = null;
		target.tvSearchProduct = null;
		target.mViewPager = null;
		target.llSearchExpertTab = null;
		target.llSearchProductTab = null;
		target.ivQuestionRedDot = null;
		target.ivProductRedDot = null;
	}
}
