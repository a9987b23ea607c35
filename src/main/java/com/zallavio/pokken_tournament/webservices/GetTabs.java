/*
 * Downloads a JSON array of tabs with Ion and maps each element to a TabsObject. It also gives
 * each tab a position according to the menu flag. Starting the request, the offline failure and
 * the background processing work as in GetPosts, through the base class callback. With menu set,
 * tabs are numbered from 1 in array order; otherwise every position is 0.
 */
package com.zallavio.pokken_tournament.webservices;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.koushikdutta.ion.Ion;
import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.objects.TabsObject;
import com.zallavio.pokken_tournament.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GetTabs extends WebserviceBaseRequest<JsonArray>
{

    //region PROPERTIES
    private boolean menu;
    /**
     * Position counter that is never reset, so if processResponse runs again on this instance,
     * numbering continues from where it stopped.
     */
    private int cpt = 1;
    //endregion

    //region CONTRUCT
    public GetTabs(Context context, String url, boolean menu, RequestListener listener)
    {
        super(context, listener);

        // Set before the request starts, because processResponse reads it when the callback fires.
        this.menu = menu;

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
            mListener.onRequestFailed(response);
        }
    }
    //endregion

    @Override
    public ResponseObject processResponse(JsonArray tabsResult)
    {
        ResponseObject response = new ResponseObject();
        response.requestId = getRequestId();

        if(tabsResult != null)
        {
            List<TabsObject> tabsObjectList = new ArrayList<>();
            Gson myGson = new Gson();
            for (JsonElement element : tabsResult)
            {
                TabsObject tabsObject = myGson.fromJson(element, TabsObject.class);

                if(menu)
                {
                    // With three elements and menu true, the positions are 1, 2 and 3.
                    tabsObject.setPosition(cpt++);
                }
                else
                {
                    tabsObject.setPosition(0);
                }

                tabsObjectList.add(tabsObject);
            }

            response.data = tabsObjectList;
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
        return 0;
    }
}
