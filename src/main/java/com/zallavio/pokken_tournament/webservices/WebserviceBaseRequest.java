/*
 * Base class for Ion requests. Each request is the FutureCallback of its own mFuture, which
 * subclasses must assign in their constructor. A transport error goes straight to onRequestFailed.
 * A result goes to an AsyncTask whose doInBackground runs the subclass's processResponse off the
 * main thread, and whose onPostExecute sends the result to success or failure depending on whether
 * an exception was set. cancel() stops both the download and the processing step.
 */
package com.zallavio.pokken_tournament.webservices;

import android.content.Context;
import android.os.AsyncTask;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;

public abstract class WebserviceBaseRequest <ResponseType> implements FutureCallback<ResponseType> {

    //region PROPERTIES
    AsyncTask<ResponseType, Void, ResponseObject> task;

    public Future<ResponseType> mFuture;
    Context mContext;
    RequestListener mListener;

    // Pagination variables
    int mPage;
    /**
     * When true, a failed processing step rolls mPage back by one.
     */
    boolean mIsPaginated;
    //endregion

    //region CONTRUCT
    public WebserviceBaseRequest(Context context, RequestListener listener)
    {
        mContext = context;
        mListener = listener;
    }
    //endregion

    //region HANDLE RESPONSE
    public boolean isNotRequesting() {
        // True if the request never started (for example offline), was cancelled, or has finished.
        return (mFuture == null || mFuture.isCancelled() || mFuture.isDone());
    }

    public abstract int getRequestId();

    @Override
    public void onCompleted(Exception e, ResponseType result)
    {
        // With no listener, the error is dropped.
        if(e != null)
        {
            if (mListener != null)
            {
                ResponseObject obj = new ResponseObject();
                obj.exception = e;
                obj.requestId = getRequestId();
                mListener.onRequestFailed(obj);
            }
        }
        else
        {
            // A new task is created for each completion, and the field keeps it so that cancel()
            // can reach it.
            task = new AsyncTask<ResponseType, Void, ResponseObject>()
            {
                @Override
                protected ResponseObject doInBackground(ResponseType... data)
                {
                    // data[0] is the result passed to execute below.
                    return processResponse(data[0]);
                }

                @Override
                protected void onPostExecute(ResponseObject responseObject)
                {
                    if(mListener != null)
                    {
                        // processResponse reports failure by setting exception, not by throwing.
                        if(responseObject.exception == null){
                            mListener.onRequestCompleted(responseObject);
                        }
                        else
                        {
                            // need to decrement page if request has been failed
                            if (mIsPaginated)  {
                                mPage--;
                            }
                            mListener.onRequestFailed(responseObject);
                        }
                    }

                    super.onPostExecute(responseObject);
                }
            };
            task.execute(result);
        }
    }

    public abstract ResponseObject processResponse(ResponseType data);
    //endregion

    //region METHODS
    public void cancel()
    {
        // Cancelling the task keeps onPostExecute from running, so a cancelled request calls
        // neither listener method from that stage.
        if (mFuture != null && !mFuture.isDone()) {
            mFuture.cancel(true);
        }

        if (task != null)
            task.cancel(true);
    }
    //endregion
}
