/*
 * Downloads a JSON array of posts from the given URL with Ion and maps each element to a
 * PostsObject. The constructor starts the request at once. When the device is offline, it instead
 * reports failure to the listener synchronously, before the caller has received the object. On
 * success, the base class runs processResponse on a background thread and delivers the result on
 * the main thread.
 */
package com.zallavio.pokken_tournament.webservices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.koushikdutta.ion.Ion;
import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.objects.PostsObject;
import com.zallavio.pokken_tournament.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GetPosts extends WebserviceBaseRequest<JsonArray>
{

    //region CONTRUCT
    public GetPosts(Context context, String url, RequestListener listener)
    {
        super(context, listener);

        // When offline, mFuture stays null, so isNotRequesting() reports true.
        if(Utils.isOnline(context))
        {
            mContext = context;


            //Construct async load using ION
            mFuture = Ion.with(context)
                    .load(url)
                    .asJsonArray()
                    .setCallback(this);
        }
        else
        {
            ResponseObject response = new ResponseObject();
            response.exception = new Exception(context.getString(R.string.error_network));
            // This failure leaves requestId at its default of 0.
            mListener.onRequestFailed(response);
        }
    }
    //endregion

    @Override
    public ResponseObject processResponse(JsonArray postsResult)
    {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        // A null array becomes a failure carrying the error_element message, which the base class
        // sends to onRequestFailed.
        if(postsResult != null)
        {
            List<PostsObject> postsObjectList = new ArrayList<>();
            Gson myGson = new Gson();
            for (JsonElement element : postsResult)
            {
                // Elements are mapped one by one, so the list keeps the server's order.
                PostsObject postsObject = myGson.fromJson(element, PostsObject.class);
                postsObjectList.add(postsObject);
            }

            response.data = postsObjectList;
        }
        else
        {
            response.exception = new Exception(mContext.getString(R.string.error_element));
        }
        return response;
    }

    @Override
    public int getRequestId()
    {
        // GetTabs also returns 0, so a listener cannot tell the two apart by id.
        return 0;
    }
}
