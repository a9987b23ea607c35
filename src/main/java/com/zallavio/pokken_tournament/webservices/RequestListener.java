/*
 * Callbacks a request uses to report success or failure.
 */
package com.zallavio.pokken_tournament.webservices;

public interface RequestListener {
    void onRequestCompleted(ResponseObject response);

    void onRequestFailed(ResponseObject response);
}
