/*
 * Turns a fixed set of English class-name strings into Chinese display labels. Unmatched names
 * pass through unchanged. Null or anything StringUtil.isEmpty rejects comes back as an empty
 * string, so callers always get a non-null label.
 */
package com.milalio.shipper.util;

public class UmengStringUtil {
	/**
	 * Each branch calls equals on the literal, not on the argument, so a null enName never throws;
	 * it fails every comparison and reaches the final check. Matching is exact and case-sensitive,
	 * and names are used as spelled here. For example, "MineCunponActivtiy" matches but
	 * "MineCouponActivity" does not and is returned as it is.
	 */
	public static String getCNName(String enName) {
		// Only the first equal literal reassigns enName; the else-if chain then skips the rest. No
		// literal appears twice and comparisons are exact, so branch order never changes the
		// result and a new mapping can go anywhere. For example, "LoginActivity" becomes
		// "账户密码登录界面", while "Foo" falls through every branch and stays "Foo".
		if ("MoreActivity".equals(enName)) {
			enName = "设置界面";
		} else if ("MineFragment".equals(enName)) {
			enName = "\"我的\"主界面";
		} else if ("GuideFragment".equals(enName)) {
			enName = "引导Fragment界面";
		} else if ("ToStoreFragment".equals(enName)) {
			enName = "\"到店\"主界面";
		} else if ("ToDoorFragment".equals(enName)) {
			enName = "\"上门\"主界面";
		} else if ("FoundFragment".equals(enName)) {
			enName = "\"发现\"主界面";
		} else if ("SplashActivity".equals(enName)) {
			enName = "程序启动loading界面";
		} else if ("MainActivity".equals(enName)) {
			enName = "主框架界面";
		} else if ("GuideActivity".equals(enName)) {
			enName = "引导Activity界面";
		} else if ("BindPhoneNumActivity".equals(enName)) {
			enName = "绑定手机号码/安全验证界面";
		} else if ("ConfirmRechargeActivity".equals(enName)) {
			enName = "购卡支付界面";
		} else if ("FillAssessmentActivity".equals(enName)) {
			enName = "填写评价界面";
		} else if ("LoginActivity".equals(enName)) {
			enName = "账户密码登录界面";
		} else if ("LoginQuickActivity".equals(enName)) {
			enName = "快速登录界面";
		} else if ("MineCollectActivity".equals(enName)) {
			enName = "我的收藏界面";
		} else if ("MineCommentActivity".equals(enName)) {
			enName = "我的跟帖列表界面";
		} else if ("MineCunponActivtiy".equals(enName)) {
			enName = "我的优惠券列表界面";
		} else if ("MineOrderActivity".equals(enName)) {
			enName = "我的订单列表界面";
		} else if ("MineOrderDetailActivity".equals(enName)) {
			enName = "我的订单详情界面";
		} else if ("MineRemianMoneyActivity".equals(enName)) {
			enName = "我的账户余额界面";
		} else if ("ModifyMinePassword".equals(enName)) {
			enName = "修改密码界面";
		} else if ("ModifyNicknameActivity".equals(enName)) {
			enName = "修改昵称界面";
		} else if ("ModifySignatureActivity".equals(enName)) {
			enName = "修改个性签名界面";
		} else if ("PersonInfoActivity".equals(enName)) {
			enName = "个人信息界面";
		} else if ("RechargeActivity".equals(enName)) {
			enName = "实物卡列表界面";
		} else if ("RegisterActivity".equals(enName)) {
			enName = "注册界面/找回密码界面";
		} else if ("SelectUseCunponActivtiy".equals(enName)) {
			enName = "选择可用优惠券界面";
		} else if ("BNavigatorActivity".equals(enName)) {
			enName = "百度导航界面";
		} else if ("AssessmentActivity".equals(enName)) {
			enName = "店铺/推拿师评价列表界面";
		} else if ("CityListActivity".equals(enName)) {
			enName = "城市选择列表界面";
		} else if ("FillOrderActivity".equals(enName)) {
			enName = "到店-填写订单界面";
		} else if ("SearchActivity".equals(enName)) {
			enName = "搜索界面";
		} else if ("SearchResultActivity".equals(enName)) {
			enName = "搜索结果界面";
		} else if ("ShowHtmlActivity".equals(enName)) {
			enName = "首页广告显示Html界面";
		} else if ("StoreDetailActivity".equals(enName)) {
			enName = "店铺详情界面";
		} else if ("StoreMapActivity".equals(enName)) {
			enName = "店铺地图导航开始界面";
		} else if ("StoreDetailPathActivity".equals(enName)) {
			enName = "店铺详细路径展示界面";
		} else if ("StoreDetailMapNewActivity".equals(enName)) {
			enName = "店铺详情地图导航界面(新)";
		} else if ("StoreDetailMapActivity".equals(enName)) {
			enName = "店铺详情地图界面";
		} else if ("StoreMapModeActivity".equals(enName)) {
			enName = "地图模式界面";
		} else if ("TimeTableActivity".equals(enName)) {
			enName = "时间表界面";
		} else if ("ToStoreConfirmOrderActivity".equals(enName)) {
			enName = "到店提交订单界面";
		} else if ("ToStorePayOrderActivity".equals(enName)) {
			enName = "到店去付款界面";
		} else if ("YeePayActivity".equals(enName)) {
			enName = "易宝支付界面";
		} else if ("ArticleDetailActivity".equals(enName)) {
			enName = "文章详情界面";
		} else if ("CommentActivity".equals(enName)) {
			enName = "文章跟帖列表界面";
		} else if ("AddOrModifyAddressActivity".equals(enName)) {
			enName = "添加/修改地址界面";
		} else if ("BodyRunnerDetailActivity".equals(enName)) {
			enName = "推拿师详情界面";
		} else if ("BodyrunnerPopWindow".equals(enName)) {
			enName = "推拿师详情-立即预约弹出界面";
		} else if ("FillOrderAddressActivity".equals(enName)) {
			enName = "上门-填写订单地址界面";
		} else if ("FillOrderTimeActivity".equals(enName)) {
			enName = "上门-选择推拿师界面";
		} else if ("InputAddressActivity".equals(enName)) {
			enName = "输入地址界面";
		} else if ("PopTimeTableActivity".equals(enName)) {
			enName = "推拿师详情-弹出时间表界面";
		} else if ("ServiceDetailActivity".equals(enName)) {
			enName = "服务项目详情界面";
		} else if ("SettingAddressActivity".equals(enName)) {
			enName = "设置地址列表界面";
		} else if ("ToDoorConfirmOrderActivity".equals(enName)) {
			enName = "上门提交订单界面";
		} else if ("ToDoorPayOrderActivity".equals(enName)) {
			enName = "上门-去付款界面";
		}
		// The mapped labels are non-empty, so this only affects unmatched input. Null or any value
		// StringUtil.isEmpty accepts is normalised to "".
		return StringUtil.isEmpty(enName) ? "" : enName;
	}
}
