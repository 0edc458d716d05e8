package com.lorvavo.lyreco.comon.task;

/**
 * What a task hands back to its controller: either its result or the error that stopped it.
 */
public class AsyncTaskResult<T> {

    private T mResult;
    private Exception mError;

    public AsyncTaskResult(T result) {
        mResult = result;
    }

    public AsyncTaskResult(Exception error) {
        mError = error;
    }

    public T getResult() {
        return mResult;
    }

    public Exception getError() {
        return mError;
    }
}
