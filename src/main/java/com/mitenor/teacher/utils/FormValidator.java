/*
 * Checks registration, password-reset and login forms by reading EditText contents and running a
 * fixed chain of checks backed by StringUtils and PhoneUtils. Each form method stops at the first
 * failing check, shows one short toast for it and returns false, and returns true only if every
 * check passes. validateAccount shows no message.
 */
package com.mitenor.teacher.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 表单验证
 */
public class FormValidator {

	/**
	 * 注册界面信息提交的表单
	 */
	public static boolean validateRegister(EditText et_phone,EditText et_verifyCode,EditText et_password,EditText et_password_confirm,Context context){
		String phone = et_phone.getText().toString();//手机号码
		String verifyCode = et_verifyCode.getText().toString();//验证码
		String password = et_password.getText().toString();//密码
		String password_confirm = et_password_confirm.getText().toString();//再次输入密码
		
		// The order of the branches decides which single message the user sees. Only the first
		// failing check is reported.
		if(StringUtils.isEmpty(phone)){
			Toast.makeText(context, "请输入手机号码",Toast.LENGTH_SHORT).show();
		}else if(!PhoneUtils.isMobileNumber(phone)){
			Toast.makeText(context, "请输入正确的手机号（11位）",Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(verifyCode)){
			Toast.makeText(context, "请输入验证码",Toast.LENGTH_SHORT).show();
		}else if(!PhoneUtils.isValidPassword(password)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(password)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(password_confirm)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else if(!PhoneUtils.isValidPassword(password_confirm)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else if(!PhoneUtils.isSamePassword(password, password_confirm)){
			Toast.makeText(context, "两次密码输入不一致，请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}
		else{
			return true;
		}
		return false;
	}
	
	/**
	 * 修改密码界面的表单
	 */
	public static boolean validateResetPassword(EditText et_verifyCode, EditText et_new_password, EditText et_conf_password,Context context){
		String verifyCode = et_verifyCode.getText().toString();//验证码
		String newPassword = et_new_password.getText().toString();//新密码
		String confPassword = et_conf_password.getText().toString();//确认新密码
		
		// The same chain as registration, without the phone checks.
		if(StringUtils.isEmpty(verifyCode)){
			Toast.makeText(context, "请输入验证码",Toast.LENGTH_SHORT).show();
		}else if(!PhoneUtils.isValidPassword(newPassword)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(newPassword)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(confPassword)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else if(!PhoneUtils.isValidPassword(confPassword)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else if(!PhoneUtils.isSamePassword(newPassword, confPassword)){
			Toast.makeText(context, "两次密码输入不一致，请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
	
	/**
	 * 验证是否是手机号码或者邮箱
	 */
	public static boolean validateAccount(EditText et_account){
		String account = et_account.getText().toString();//账号
		// True if the text passes either the mobile-number check or the email check.
		return PhoneUtils.isMobileNumber(account)||PhoneUtils.isEmail(account);
	}
	
	/**
	 * 验证登录信息的表单
	 */
	public static boolean validateLogin(EditText et_phone,EditText et_password,Context context){
		String phone = et_phone.getText().toString();//手机号码
		String password = et_password.getText().toString();//密码
		if(StringUtils.isEmpty(phone)){
			Toast.makeText(context, "请输入手机号",Toast.LENGTH_SHORT).show();
		}else if(!PhoneUtils.isValidPhone(phone)){
			Toast.makeText(context, "请输入正确的手机号（11位）",Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(password)){
			Toast.makeText(context, "请输入6-20位密码",Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
}
