/*
 * Describes one coupon as received and shown in a list. Every data field is a String, including
 * amounts, counts, dates and the 0/1 flags, so callers compare against text such as "1" and parse
 * numbers themselves. Alongside the data sits one client-side field, isSelected, that holds the
 * on-screen selection. Getters and setters only copy values; none validates or converts them.
 */
package com.mitenor.teacher.bean.coupon;

import java.io.Serializable;

/**
 * 获得优惠券
 */

public class CouponListItem implements Serializable {
	/**
	 * total_payment : null type :
	 * 1.单门课程规定实际支付金额且不提供优惠券，2.单门课程可使用优惠券且可以享受满减优惠，3.单门课程可使用优惠券且不可以享受满减优惠
	 * 4.多门课程规定实际支付金额且不提供优惠券，5.多门课程可使用优惠券且可以享受满减优惠，6.多门课程可使用优惠券且不可以享受满减优惠
	 *
	 */
	private String total_payment;
	/**
	 * A separate field from singlePayment below; setting one leaves the other unchanged, so code
	 * must read whichever name the data actually fills.
	 */
	private String single_payment;
	private String created_by; // 1--校内，2--校外
	private String total_course_num; // 赠送课时
	private String coupon_discount; // 优惠券折扣
	/**
	 * Likewise distinct from couponReduction; nothing here keeps the two in step.
	 */
	private String coupon_reduction; // 优惠券立减
	private String activity_link; // 活动链接
	/**
	 * Holds the text as received; nothing here turns it into a number of days or a date.
	 */
	private String expired_days; // 优惠券过期时间
	private String preferential_policy; // 优惠政策
	private String new_register; // 是否为新用户专享，1--是，0--否
	/**
	 * Compared as text, so "0", "1" and a null value are three separate cases.
	 */
	private String is_deleted; // 0正常，1删除
	private String share_register_num; // 分享者奖励数量
	private String created_at; // 优惠券创建时间
	private String id; // 优惠券Id
	private String couponName; // 优惠券名称
	/**
	 * Start and end are plain strings, so any validity check must parse them; no ordering between
	 * them is enforced here.
	 */
	private String validityStartTime; // 优惠券有效期起始时间
	private String validityEndTime; // 优惠券有效期结束时间
	private String couponReduction; // 立减金额
	private String singlePayment; // 单门课程实际支付金额
	/**
	 * Text, not a boolean, so a test must compare the string value and handle null when the value
	 * is absent.
	 */
	private String isAcquired; // 是否领取

	public String getIsAcquired() {
		return isAcquired;
	}
	public void setIsAcquired(String isAcquired) {
		this.isAcquired = isAcquired;
	}
	/**
	 * Starts false for every new item and is client state rather than coupon data; its getter is
	 * named getIsSelected rather than isIsSelected.
	 */
	private boolean isSelected = false;// 是否选中
	
	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	/**
	 * 优惠券激活 1：未激活 0：激活
	 */
	private String reductionActivation; // 优惠券激活

	public String getReductionActivation() {
		return reductionActivation;
	}

	public void setReductionActivation(String reductionActivation) {
		this.reductionActivation = reductionActivation;
	}

	/**
	 * The status field is declared after these accessors, which Java allows; the getter returns
	 * null until setStatus runs.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * 优惠券状态 1:生效，2：失效
	 */
	private String status;

	public String getCoupon_reduction() {
		return coupon_reduction;
	}

	public void setCoupon_reduction(String coupon_reduction) {
		this.coupon_reduction = coupon_reduction;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getShare_register_num() {
		return share_register_num;
	}

	public void setShare_register_num(String share_register_num) {
		this.share_register_num = share_register_num;
	}

	public String getCreated_by() {
		return created_by;
	}

	public void setCreated_by(String created_by) {
		this.created_by = created_by;
	}

	public String getTotal_payment() {
		return total_payment;
	}

	public void setTotal_payment(String total_payment) {
		this.total_payment = total_payment;
	}

	public String getSingle_payment() {
		return single_payment;
	}

	public void setSingle_payment(String single_payment) {
		this.single_payment = single_payment;
	}

	public String getActivity_link() {
		return activity_link;
	}

	public void setActivity_link(String activity_link) {
		this.activity_link = activity_link;
	}

	public String getTotal_course_num() {
		return total_course_num;
	}

	public void setTotal_course_num(String total_course_num) {
		this.total_course_num = total_course_num;
	}

	public String getPreferential_policy() {
		return preferential_policy;
	}

	public void setPreferential_policy(String preferential_policy) {
		this.preferential_policy = preferential_policy;
	}

	public String getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(String is_deleted) {
		this.is_deleted = is_deleted;
	}

	public String getNew_register() {
		return new_register;
	}

	public void setNew_register(String new_register) {
		this.new_register = new_register;
	}

	public String getExpired_days() {
		return expired_days;
	}

	public void setExpired_days(String expired_days) {
		this.expired_days = expired_days;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoupon_discount() {
		return coupon_discount;
	}

	public void setCoupon_discount(String coupon_discount) {
		this.coupon_discount = coupon_discount;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getValidityStartTime() {
		return validityStartTime;
	}

	public void setValidityStartTime(String validityStartTime) {
		this.validityStartTime = validityStartTime;
	}

	public String getValidityEndTime() {
		return validityEndTime;
	}

	public void setValidityEndTime(String validityEndTime) {
		this.validityEndTime = validityEndTime;
	}

	public String getCouponReduction() {
		return couponReduction;
	}

	public void setCouponReduction(String couponReduction) {
		this.couponReduction = couponReduction;
	}

	public String getSinglePayment() {
		return singlePayment;
	}

	public void setSinglePayment(String singlePayment) {
		this.singlePayment = singlePayment;
	}

}
