// Stand-in for Google Play services tasks (com.google.android.gms.tasks): an already completed
// operation; listeners are called on the main thread, as the real ones are.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
	public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Task.this);
			}
		});
		return this;
	}
}
