/*
 * Reacts to incoming-SMS broadcasts. For each PDU in the intent it decodes an SmsMessage and reads
 * the sender, the body and the send time, formatting the time as yyyy-MM-dd HH:mm:ss.
 */
package com.mitenor.teacher.manager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMSBroadcastReceiver extends BroadcastReceiver {   

	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	/**
	 * The listener is static, so one set through any instance is shared by all instances and
	 * replaced by the next set call.
	 */
	private static OnReceivedMessageListener sListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with any other action are ignored.
		if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
			// The "pdus" extra holds one byte array per PDU, so a long message split into parts
			// arrives as several loop passes.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			for (Object pdu : pdus) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
				String phone = sms.getDisplayOriginatingAddress();
				String content = sms.getDisplayMessageBody();
				long date = sms.getTimestampMillis(); // 时间 
				Date date1 = new Date(date);
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = format.format(date1);
			}
		}
	}

	public void setOnReceivedMessageListener(OnReceivedMessageListener l) {
		sListener = l;
	}

	public interface OnReceivedMessageListener {
		public void onMessageReceived(String messageText);
	}
}
