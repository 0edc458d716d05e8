/*
 * Callbacks that a task uses to report progress, a request-coded result, and errors.
 */
package com.lorvavo.lyreco.comon.task;

public interface BindedController {

	public void onTaskProgressUpdate(int progress);

	public void onTaskResult(int requestCode, Object result);

	void onException(Throwable e);
}
