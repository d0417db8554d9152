/*
 * Shows one expert's profile, loaded through a chain of asynchronous requests whose replies arrive
 * on this activity's two callback interfaces. init hides the main layout and asks ExpertAction for
 * the expert's info. call receives that reply and finishes the screen on an error; otherwise it
 * fills the avatar and text views and starts a product-list request through CommonApi. success
 * handles the product reply (mission 14), adds one row per product, and only then requests
 * comments (mission 200), whose reply adds a header and one row per parsed comment. Both later
 * requests send the expertId field set while filling the profile, so that step must come first.
 */
package com.galverel.android.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.AddExpertRes;
import com.galverel.android.framework.bean.responsebean.DelExpertRes;
import com.galverel.android.framework.bean.responsebean.ExpertCommentRes;
import com.galverel.android.framework.bean.responsebean.GetExpertInfoRes;
import com.galverel.android.framework.bean.responsebean.GetExpertProductRes;
import com.galverel.android.framework.bean.responsebean.GetExpertProductResItem;
import com.galverel.android.framework.json.BizException;
import com.galverel.android.framework.json.HttpJsonAdapter;
import com.galverel.android.framework.network.CommonApi;
import com.galverel.android.framework.network.UICallBack;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家详情Activity
 * 
 */
public class ExpertDetailActivity extends BaseActivity implements UICallback, UICallBack {
	/**
	 * This id comes from the com.galverel.service R class, not the expert R class used by the
	 * other bindings; the binder looks it up the same way.
	 */
	@Bind(com.galverel.service.R.id.toolbar) Toolbar toolbar;
	/**
	 * Holds the last info reply received in call, for onShowBigAvatarClick; it is null until that
	 * reply arrives.
	 */
	private GetExpertInfoRes expertInfo;

	@Bind(R.id.expert_name_tv) TextView expertNameTv;
	@Bind(R.id.company_tv) TextView companyTv;
	@Bind(R.id.specialty_tv) TextView specialtyTv;

	@Bind(R.id.expert_detail_tv) TextView expertDetailTv;
	@Bind(R.id.short_des_tv) TextView shortDetailTv;
	@Bind(R.id.expert_price) TextView priceTv;
	@Bind(R.id.add_or_del_expert) TextView addOrDelBt;
	@Bind(R.id.expert_auth_view) TextView authInfoTv;
	@Bind(R.id.typename_tv) TextView expertTypenameTv;
	@Bind(R.id.main_layout) LinearLayout mainLayout;

	@Bind(R.id.user_photo) ImageView photoImageView;

	@Bind(R.id.fans_nums) TextView fansTv;
	@Bind(R.id.credit_nums) TextView creditTv;
	@Bind(R.id.tv_freeanswer) TextView tvFreeanswer;

	@Bind(R.id.online_status_tv) TextView onlineStatusTv;

	@Bind(R.id.rate_tv) TextView rateTv;

	@Bind(R.id.produce_ll) LinearLayout produceLl;
	@Bind(R.id.detail_ll) LinearLayout detailLl;
	@Bind(R.id.ll_comment) LinearLayout ll_comment;

	@Bind(R.id.expert_sex) TextView sexTv;
	@Bind(R.id.age_tv) TextView ageTv;

	/**
	 * These are set from the info reply in initExperInfo, not from the intent. The product and
	 * comment requests read expertId, so they can only be sent after it is filled.
	 */
	private String expertId, expertName;
	private String expertDetail;
	private String expertCompany;
	private String expertSpecialty;

	private ExpertAction expertAction;
	/**
	 * Created only when the info reply succeeds, and reused in success for the comment request.
	 */
	private CommonApi mCommonApi;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_expert_detial;
	}

	@Override
	protected void init() {
		addActionBar(toolbar, "专家详情");
		expertAction = ExpertAction.getInstance(this);
		// The callback is registered before the request is sent, so the reply is delivered to
		// call.
		expertAction.setCallback(this);

		// Stays hidden until initExperInfo has set every text and makes it visible again.
		mainLayout.setVisibility(View.GONE);
		// This local value, read from the intent extra "expert_id", is used only for the info
		// request; the expertId field stays null until the reply fills it.
		String expertId = getIntent().getExtras().getString("expert_id");
		ExpertAction.getInstance(this).setCallback(this);
		ExpertAction.getInstance(this).getExpertInfoReq(expertId);
	}

	private void initAvatar(GetExpertInfoRes res) {

		String status = res.getLoginstatus();
		String avatarName = res.getFaceJPG();
		String avatarUrl = ConstantUtil.AVATAR_URL_OFFLINE;

		// Any login status other than exactly "1" keeps the offline template.
		if (status.equals("1")) {
			avatarUrl = ConstantUtil.AVATAR_URL_ONLINE;
		}

		// String.format puts the avatar file name into the chosen template, and the upload time is
		// appended as a query. For uptime 42 the URL ends in "?42", so a new upload time gives a
		// new URL for the same file name.
		LoadingImgUtil.loadimgAnimate(String.format(avatarUrl, avatarName) + "?" + res.getUptime(), photoImageView);
	}

	public void onShowBigAvatarClick(View v) {
		Bundle pBundle = new Bundle();
		// Reads expertInfo, so this handler depends on the info reply having arrived first.
		pBundle.putString("bigImageUrl", "http://images.example/" + expertInfo.getFaceJPG());
		openActivity(BigImageActivity.class, pBundle);
	}

	/**
	 * This and the four handlers below only show a toast; none of them sends a request or changes
	 * the follow state.
	 */
	public void onAddOrDelExpertClick(View v) {
		showToast("仅限用户版操作");
	}

	public void callToExpert(View v) {
		showToast("仅限用户版操作");
	}

	public void chatToExpert(View v) {
		showToast("仅限用户版操作");
	}

	public void payToExpert(View v) {
		showToast("我要直接付款");
	}

	public void giftFlowerToExpert(View v) {
		showToast("我要赠送鲜花");
	}

	/**
	 * 初始化专家信息
	 * @param res
	 */
	private void initExperInfo(GetExpertInfoRes res) {
		sexTv.setText("性别：" + res.getSex());
		ageTv.setText("年龄：" + res.getAge() + "岁");

		expertId = res.getID();
		expertName = res.getNickname();
		expertTypenameTv.setText("分类：" + res.getTypename());
		fansTv.setText(res.getFans());
		creditTv.setText(res.getCredit());
		tvFreeanswer.setText(res.getFreeanswer());
		expertCompany = res.getCompany();

		// Html.fromHtml renders the font tag, so only the part inside it is coloured. For base
		// price 30, the part "30元(72小时内仅收一次)" is shown in orange after the plain label.
		String expertPriceHtml = "起价：" + "<font color=\"#ff7800\">" + res.getBaseprice() + "元(72小时内仅收一次)" + "</font>";
		priceTv.setText(Html.fromHtml(expertPriceHtml));

		expertSpecialty = res.getSpecialty();
		expertDetail = res.getDetails();

		String loginStatus = res.getLoginstatus();
		String loginType = res.getLogintype();
		String status = res.getStatus();

		if (loginStatus.equals("1")) {
			String loginStatusTemp = "当前" + loginType + "在线";
		}

		expertNameTv.setText(expertName + "(ID:" + expertId + ")");
		onlineStatusTv.setText(status);
		// This second setText replaces the first, so the view ends up showing the status followed
		// by the city.
		onlineStatusTv.setText(status + " 位置：" + res.getCity());

		String title = res.getTitle();
		// An empty or null title shows the company alone. Company "A" with title "B" shows "A●B".
		if (TextUtils.isEmpty(title)) {
			companyTv.setText(expertCompany);
		} else {
			companyTv.setText(expertCompany + "●" + res.getTitle());
		}

		String specialty = "专长：" + "<font color=\"#63b60f\">" + expertSpecialty + "</font>";
		specialtyTv.setText(Html.fromHtml(specialty));

		shortDetailTv.setText("签名：" + res.getSummary());
		// The details section is hidden when details are null or empty, so no empty block is left
		// on screen.
		if (TextUtils.isEmpty(expertDetail)) {
			detailLl.setVisibility(View.GONE);
		} else {
			detailLl.setVisibility(View.VISIBLE);
			expertDetailTv.setText(expertDetail);
		}

		mainLayout.setVisibility(View.VISIBLE);

		// The value is trimmed before comparing. Any value other than "0" or "1" leaves the button
		// text as it was.
		String addStatus = res.getIsguanzhu().trim();
		if (addStatus.equals("0")) {
			addOrDelBt.setText("关注专家");
		} else if (addStatus.equals("1")) {
			addOrDelBt.setText("取消关注");
		}

		// 10元/分钟
		String rate = "费率：" + "<font color=\"#ff7800\">" + res.getRate() + "元/分钟</font>";
		rateTv.setText(Html.fromHtml(rate));

		// Only an exact "0" counts as unverified; any other value, including an empty one, shows
		// the verified label.
		if (res.getAuth().equals("0")) {
			authInfoTv.setText("未认证");
		} else {
			authInfoTv.setText("认证专家");
		}

	}

	/**
	 * Dispatches on the reply's runtime type; a reply of any other type is ignored.
	 */
	@Override
	public void call(Object object) {
		if (object instanceof GetExpertInfoRes) {
			GetExpertInfoRes res = (GetExpertInfoRes) object;
			expertInfo = res;
			String error = res.getError();
			// A non-empty error closes the screen, so neither the product request nor the comment
			// request is sent.
			if (!TextUtils.isEmpty(error)) {
				showToast(error);
				finish();
			} else {
				initAvatar(res);
				initExperInfo(res);

				// 获取产品列表
				mCommonApi = new CommonApi(mContext);
				mCommonApi.setCallback(this);
				// This must follow initExperInfo, because expertId is only filled there.
				mCommonApi.getExpertProduct((short) 14, expertId);
			}
		} else if (object instanceof AddExpertRes) {
			// The button is re-enabled before the result is examined, so every branch below leaves
			// it usable.
			addOrDelBt.setEnabled(true);
			addOrDelBt.setClickable(true);
			AddExpertRes res = (AddExpertRes) object;
			String result = res.getResult();
			String error = res.getError();
			// Success requires the trimmed result to equal "success", so " success " also counts.
			// Otherwise the server error is shown, or a generic message when there is none.
			if (!TextUtils.isEmpty(result) &&result.trim().equals("success")) {
				showToast("关注专家成功");
				addOrDelBt.setText("取消关注");
			} else if (!TextUtils.isEmpty(error)) {
				showToast(error);
			} else {
				showToast("请求异常");
			}
		} else if (object instanceof DelExpertRes) {
			addOrDelBt.setEnabled(true);
			addOrDelBt.setClickable(true);
			DelExpertRes res = (DelExpertRes) object;
			String result = res.getResult();
			String error = res.getError();
			if (!TextUtils.isEmpty(result) && result.trim().equals("success")) {
				showToast("取消关注专家成功");
				addOrDelBt.setText("关注专家");
			} else if (!TextUtils.isEmpty(error)) {
				showToast(error);
			} else {
				showToast("请求异常");
			}
		}
	}

	/**
	 * Failures of either CommonApi request end the chain here. A failed product request therefore
	 * never triggers the comment request.
	 */
	@Override
	public void fail(short MISSION, String error) {

	}

	@Override
	public void success(short MISSION, Object baseRes) {
		// These codes match the short values passed to getExpertProduct and getExpertComment.
		if (MISSION == 14) {
			GetExpertProductRes res = (GetExpertProductRes) baseRes;
			String error = res.getError();
			if (TextUtils.isEmpty(error)) {
				produceLl.setVisibility(View.VISIBLE);
				List<GetExpertProductResItem> data = res.getData();
				// Rows are appended after any children produceLl already holds. Each row captures
				// its own item, so a click opens ProductDetailActivity with that row's product
				// serialized into the bundle.
				for (int i = 0; i < data.size(); i++) {
					LayoutInflater inflater = LayoutInflater.from(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(com.galverel.service.R.dimen.margin48));
					View productView = inflater.inflate(R.layout.view_expert_product_list, null);
					final GetExpertProductResItem item = data.get(i);
					TextView productName = (TextView) productView.findViewById(R.id.product_name);
					TextView productPrice = (TextView) productView.findViewById(R.id.product_price);
					productName.setText(item.getProductname());
					productPrice.setText(item.getPrice() + "元");
					productView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("GetExpertProductResItem", item);
							openActivity(ProductDetailActivity.class, mBundle);
						}
					});
					produceLl.addView(productView);
				}
			} else {
				// The list is hidden when the reply carries an error, but the comment request
				// below is still sent after either branch.
				produceLl.setVisibility(View.GONE);
			}
			mCommonApi.setCallback(this);
			mCommonApi.getExpertComment((short) 200, expertId);

		} else if (MISSION == 200) {
			// A mission-200 reply that is not a JSONArray adds nothing, not even the header.
			if (baseRes instanceof JSONArray) {
				List<ExpertCommentRes> dataList = new ArrayList<ExpertCommentRes>();// 评论列表
				dataList.clear();
				JSONArray array = (JSONArray) baseRes;
				
				for (int i = 0; i < array.length(); i++) {
					// An element that fails to read or convert is printed and skipped, so dataList
					// can be shorter than the array.
					try {
						JSONObject jsonObject = array.getJSONObject(i);
						ExpertCommentRes res = HttpJsonAdapter.getInstance().get(jsonObject.toString(), ExpertCommentRes.class);
						MyLog.d("onResponse", jsonObject.toString());
						dataList.add(res);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (BizException e) {
						e.printStackTrace();
					}
				}
				// The header is added even when no comment was parsed.
				TextView tvTitle = new TextView(this);
				tvTitle.setText("用户评语");
				tvTitle.setTextColor(getResources().getColor(R.color.black));
				int padding = getResources().getDimensionPixelOffset(com.galverel.service.R.dimen.margin6);
				tvTitle.setPadding(0, padding, 0, padding);
				// The size is given in dip, so the header text scales with screen density rather
				// than the user's font setting.
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				ll_comment.addView(tvTitle);
				for (ExpertCommentRes item : dataList) {
					View view = LayoutInflater.from(this).inflate(R.layout.view_expert_comment_item, null);
					TextView tv_mark = (TextView) view.findViewById(R.id.tv_mark);
					TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
					TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
					TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
					tv_mark.setText("评分："+item.getScore());
					tv_money.setText("金额："+item.getMoney());
					tv_time.setText(item.getAddtime());
					tv_comment.setText(item.getContent());
					ll_comment.addView(view);
				}
			}
		}

	}

}
