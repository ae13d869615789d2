/*
 * Volley filter that cancels every request the queue passes it.
 */
package com.mitenor.teacher.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class CancelAllFilter implements RequestQueue.RequestFilter {
	@Override
	public boolean apply(Request<?> request) {
		request.cancel();
		// Returning false leaves the queue's own cancellation step unused, because the request was
		// already cancelled.
		return false;
	}
}
