package com.zallavio.pokken_tournament.webservices;

/**
 * A null exception marks success. Offline failures keep the default requestId of 0.
 */
public class ResponseObject
{
    public int requestId;
    public Exception exception;
    // data returned. Can be null or different data type (int, object,..). It's the developer responsability to cast it.
    public Object data;
}
